/*
 * Binds signing-job rows for CaUserListActivity and reports row taps and sign-button taps back to
 * it through OnItemClickListener. mDataList is the list the activity reads and changes directly
 * through getMyLiveList, so selection flags set there show up on the next bind. mEditMode decides
 * whether each row shows a check box, and a row's status decides whether its sign button can be
 * clicked.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.CaUserSignListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CaUserListAdapter extends RecyclerView.Adapter<CaUserListAdapter.ViewHolder> {
    private Context context;
    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * Only MYLIVE_MODE_CHECK hides the check box; any other value shows it.
     */
    int mEditMode = MYLIVE_MODE_CHECK;

    private CaUserListAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Handed out as is by getMyLiveList, so changes made by the caller land directly here.
     */
    protected ArrayList<CaUserSignListBean.DataBean> mDataList = new ArrayList<>();

    public CaUserListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CaUserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_live, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // Fills the @ViewInject fields of the holder from the inflated row.
        x.view().inject(vh, v);
        return vh;
    }

    public List<CaUserSignListBean.DataBean> getMyLiveList() {
        return mDataList;
    }

    @Override
    public void onBindViewHolder(CaUserListAdapter.ViewHolder holder, final int position) {
        holder.mTvTitle.setText(mDataList.get(position).getTitle());
        // Keeps the part of addTime before the first "T", e.g. "abcTdef" shows "abc"; null or
        // empty shows nothing.
        holder.mTvTime.setText((mDataList.get(position).getAddTime() == null || mDataList.get(position).getAddTime().equals("")) ? "" : mDataList.get(position).getAddTime().split("T")[0]);
        holder.mTvSource.setText(mDataList.get(position).getSignContent());
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);

            if (mDataList.get(position).isSelect()) {
                holder.mCheckBox.setImageResource(R.drawable.ic_checked);
            } else {
                holder.mCheckBox.setImageResource(R.drawable.ic_uncheck);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder's current adapter position together with the whole list; the
                // listener picks the row.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mDataList);
            }
        });
        // Captured so the click looks up the row's current index instead of the index it had when
        // bound.
        final CaUserSignListBean.DataBean signBean = mDataList.get(position);
        holder.mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the row's current index in mDataList, looked up at click time.
                mOnItemClickListener.signBtnOnCLick(mDataList.indexOf(signBean));
            }
        });

        if (mDataList.get(position).getStatus() == 1) {
            holder.mTvSign.setText("已签");
            holder.mTvSign.setTextColor(Color.GRAY);
            // This comes after setOnClickListener, which makes the view clickable again; the
            // reverse order would leave signed rows clickable.
            holder.mTvSign.setClickable(false);
        } else {
            holder.mTvSign.setText("签名");
            holder.mTvSign.setTextColor(ContextCompat.getColor(context, R.color.color_main_old));
            holder.mTvSign.setClickable(true);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setEditMode(int model) {
        mEditMode = model;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Replaces the contents of the same list object, so references from getMyLiveList stay valid.
     */
    public void setDataList(Collection<CaUserSignListBean.DataBean> list) {
        this.mDataList.clear();
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<CaUserSignListBean.DataBean> list) {
        int position = mDataList.size();
        // Notifies only when the list changed, so adding an empty collection sends no
        // notification.
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void delete(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Sends no notification, so the caller must notify the view afterwards.
     */
    public void clear() {
        mDataList.clear();
    }

    public interface OnItemClickListener {
        /**
         * Gets the position as reported by the holder and the adapter's list.
         */
        void onItemClickListener(int position, List<CaUserSignListBean.DataBean> dataBean);

        void signBtnOnCLick(int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_content)
        TextView mTvSource;
        @ViewInject(R.id.tv_sign)
        TextView mTvSign;
        @ViewInject(R.id.tv_title)
        TextView mTvTitle;
        @ViewInject(R.id.tv_time)
        TextView mTvTime;
        @ViewInject(R.id.radio_img)
        ImageView mRadioImg;
        @ViewInject(R.id.check_box)
        ImageView mCheckBox;
        @ViewInject(R.id.root_view)
        RelativeLayout mRootView;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
