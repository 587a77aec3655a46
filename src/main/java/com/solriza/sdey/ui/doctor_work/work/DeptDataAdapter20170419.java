/*
 * Binds department rows to item_dept_select, and the row's look depends on a status string fixed
 * at construction. Status "2" shows only the department name and an arrow. Any other status hides
 * the arrow and also shows the duty doctor and phone.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.DeptListGsonBean;
import com.solriza.sdey.weight.ListBaseAdapter;

public class DeptDataAdapter20170419 extends ListBaseAdapter<DeptListGsonBean.DataBean> {
    private LayoutInflater mLayoutInflater;
    /**
     * Compared with "2" on every bind, so it must not be null.
     */
    private String request_status;

    public DeptDataAdapter20170419(Context context, String request_status) {
        mLayoutInflater = LayoutInflater.from(context);
        this.request_status = request_status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_dept_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (!request_status.equals("2")) {//显示值班人和电话，隐藏箭头
            viewHolder.mIvArrow.setVisibility(View.GONE);
            viewHolder.mLLGone.setVisibility(View.VISIBLE);
            viewHolder.mTvTel.setVisibility(View.VISIBLE);
            viewHolder.mTvName.setText(mDataList.get(position).getDutyDoctor());
            viewHolder.mTvTel.setText(mDataList.get(position).getDutyPhone());
        } else {//显示箭头，隐藏值班人和电话
            viewHolder.mIvArrow.setVisibility(View.VISIBLE);
            viewHolder.mLLGone.setVisibility(View.GONE);
            viewHolder.mTvTel.setVisibility(View.GONE);
        }
        // The department name is set in both modes.
        viewHolder.mTvDeptName.setText(mDataList.get(position).getDeptName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up its views once per inflated row, so each bind only sets text and visibility.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName, mTvDeptName, mTvTel;
        private ImageView mIvArrow;
        private LinearLayout mLLGone;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mTvDeptName = (TextView) itemView.findViewById(R.id.mTvDeptName);
            mTvTel = (TextView) itemView.findViewById(R.id.mTvTel);
            mIvArrow = (ImageView) itemView.findViewById(R.id.mIvArrow);
            mLLGone = (LinearLayout) itemView.findViewById(R.id.mLLGone);
        }
    }
}
