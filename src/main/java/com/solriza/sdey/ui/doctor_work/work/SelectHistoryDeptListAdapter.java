/*
 * Binds department history beans to list rows that show only the department name, inflating rows
 * with the inflater that BaseAdapter supplies.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseAdapter;
import com.solriza.sdey.entity.SelectHistoryDeptBean;

import java.util.List;

public class SelectHistoryDeptListAdapter extends BaseAdapter<SelectHistoryDeptListAdapter.SystemMessageViewHolder>{

    /**
     * Null until the first notifyDataSetChanged(List) call, so getItemCount reports zero before
     * any data arrives.
     */
    private List<SelectHistoryDeptBean.DataBean> mDataList;

    public SelectHistoryDeptListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Keeps the caller's list reference and refreshes every row. Later edits to that list appear
     * after the next notify.
     */
    public void notifyDataSetChanged(List<SelectHistoryDeptBean.DataBean> dataSet){
        this.mDataList = dataSet;
        super.notifyDataSetChanged();
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageViewHolder(getInflater().inflate(R.layout.item_select_history_dept_list,parent,false));
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, int position) {
        holder.mTvDeptName.setText(mDataList.get(position).getDeptName());
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * The holder only caches the name TextView. Row taps are handled by the activity's swipe
     * listener.
     */
    class SystemMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvDeptName;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            mTvDeptName = (TextView) itemView.findViewById(R.id.mTvDeptName);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
