/*
 * Binds a list of PublishDeptList.DataBean items into item_publish_dept_select rows, showing only
 * each department name. The name view is looked up once per ViewHolder in its constructor and
 * reused on every bind.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.PublishDeptList;
import com.solriza.sdey.weight.ListBaseAdapter;

public class SelectPublishDeptDataAdapter extends ListBaseAdapter<PublishDeptList.DataBean> {

    private LayoutInflater mLayoutInflater;

    public SelectPublishDeptDataAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_publish_dept_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        ViewHolder holder = (ViewHolder) baseHolder;

        // Position indexes mDataList, the list kept by ListBaseAdapter, whose size is also
        // returned by getItemCount.
        holder.mTvDeptName.setText(mDataList.get(position).getDeptName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDeptName;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvDeptName = itemView.findViewById(R.id.mTvDeptName);
        }
    }
}
