/*
 * Single-choice list adapter for doctor entries: each row shows a doctor name and a radio button,
 * and index holds the one checked position. A tap on a row's button reports the position to the
 * registered RadioButtonClickListener, stores it and redraws every row. setAdapterPositon lets the
 * owner preselect a row the same way.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.DoctorListGsonBean;
import com.solriza.sdey.weight.ListBaseAdapter;

public class AddOrDelMembersDataAdapter extends ListBaseAdapter<DoctorListGsonBean.DataBean>{
    private LayoutInflater mLayoutInflater;
    /**
     * -1 means no row is checked; any other value is a position in mDataList.
     */
    private int index = -1;
    private RadioButtonClickListener listener;

    public AddOrDelMembersDataAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Callback that receives the row position chosen by a tap or by setAdapterPositon.
     */
    public interface RadioButtonClickListener {
        public void setPositon(int position);
    }

    public void setRadioButtonClickListener(RadioButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener unconditionally, so one must be registered first. Unlike a tap, it does
     * not refresh the rows, so the new check shows only after the list is rebound.
     */
    public void setAdapterPositon(int position) {
        this.index = position;
        listener.setPositon(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_radiobutton_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvName.setText(mDataList.get(position).getDoctorName());
        // Uses the position captured at bind time. The listener is notified before index is
        // updated, and the rows are then redrawn so only the chosen one stays checked.
        viewHolder.mRBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setPositon(position);
                index = position;
                notifyDataSetChanged();
            }
        });
        // Both branches set the button so a recycled row does not keep a stale check.
        if (index == position) {
            viewHolder.mRBtn.setChecked(true);
        } else {
            viewHolder.mRBtn.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mImgRightArrow;
        private RadioButton mRBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mImgRightArrow = (ImageView) itemView.findViewById(R.id.mImgRightArrow);
            mRBtn = (RadioButton) itemView.findViewById(R.id.mRBtn);
        }
    }
}
