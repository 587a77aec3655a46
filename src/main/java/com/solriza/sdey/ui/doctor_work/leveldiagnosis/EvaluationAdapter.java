/*
 * Lists evaluation criteria, with each row showing a criterion's meaning next to a star rating
 * bar. Ratings the user picks are kept in mRatings by row position and written back whenever a row
 * is bound. This way a recycled view shows its own row's value rather than the previous row's.
 * Every change is also reported to the RatingChangeListener, which must be set before the user
 * touches a bar.
 */
package com.solriza.sdey.ui.doctor_work.leveldiagnosis;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.EvaluationTypeGsonBean;
import com.solriza.sdey.weight.ListBaseAdapter;

public class EvaluationAdapter extends ListBaseAdapter<EvaluationTypeGsonBean.DataBean> {
    private LayoutInflater mLayoutInflater;
    private int index=-1;
    private Context mContext;
    private RatingChangeListener listener;
    /**
     * Maps row position to the selected star count; a position that was never rated reads back as
     * 0 from SparseIntArray.get.
     */
    private SparseIntArray mRatings = new SparseIntArray();

    public void setRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    public EvaluationAdapter(Context context) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_evalutaion_common, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvName.setText(mDataList.get(position).getMeaning());
        // A new listener is attached on every bind and captures this position, so a reused bar
        // reports changes for the row it now shows.
        viewHolder.mRBtn.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int RatingCount) {
                mRatings.put(position, RatingCount);
                listener.setPositon(RatingCount,position);
            }
        });
        // Restores the stored count, or 0 for an unrated row. For example, after row 2 is given 4
        // stars and scrolled away, it shows 4 again when scrolled back.
        viewHolder.mRBtn.setCountSelected(mRatings.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private XLHRatingBar mRBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.mTvEvaluationName);
            mRBtn = (XLHRatingBar) itemView.findViewById(R.id.mEvaluationRatingbar);

        }
    }

    /**
     * Receives the new star count, widened from int to float, together with the row position it
     * belongs to.
     */
    public interface RatingChangeListener{
        void setPositon(float RatingCount,int position);
    }

}
