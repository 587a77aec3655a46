/*
 * Shows each hospital entry's name in an item_hospital_select row of a RecyclerView. The list
 * comes from mDataList in the base class, and each adapter position maps straight to the same list
 * index.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.HospitalListGsonBean;
import com.solriza.sdey.weight.ListBaseAdapter;

public class HospitalDataAdapter20170419 extends ListBaseAdapter<HospitalListGsonBean.HospitalInfo> {

    private LayoutInflater mLayoutInflater;
    public HospitalDataAdapter20170419(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are applied.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_hospital_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh=(ViewHolder)holder;
        HospitalListGsonBean.HospitalInfo data=mDataList.get(position);
        vh.mTvName.setText(data.getHospitalName());
    }

    @Override
    public int getItemCount() {
        // The row count follows mDataList directly, so changes to that list need a notify call
        // before they show.
        return mDataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvName;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvName= (TextView) itemView.findViewById(R.id.mTvName);
        }
    }
}
