/*
 * Binds a list of doctor entries into rows inflated from item_doctor_select, drawing from
 * mDataList, inherited from ListBaseAdapter. The row at position 0 always shows a fixed label with
 * no level, blank description and no photo. Every other row shows the entry's name, level,
 * introduction and a photo loaded through Glide.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.DoctorListGsonBean;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;

public class DoctorDataAdapter20170419 extends ListBaseAdapter<DoctorListGsonBean.DataBean> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public DoctorDataAdapter20170419(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_doctor_select, parent, false));
    }
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDoctorName, mTvLevel, mTvDes;
        private ImageView mIvHeader;
        public ViewHolder(View view) {
            super(view);
            mTvDoctorName = (TextView) view.findViewById(R.id.mTvDoctorName);
            mTvLevel = (TextView) view.findViewById(R.id.mTvLevel);
            mTvDes = (TextView) view.findViewById(R.id.mTvDes);
            mIvHeader = (ImageView) view.findViewById(R.id.mIvHeader);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      ViewHolder viewHolder = (ViewHolder) holder;
        // The entry at index 0 is never read, yet getItemCount still counts it, so the row count
        // equals the list size.
        if (position == 0) {
            viewHolder.mTvDoctorName.setText("不点名");
            viewHolder.mTvLevel.setVisibility(View.INVISIBLE);
            viewHolder.mTvDes.setVisibility(View.VISIBLE);
            // Holders are recycled, so the description is cleared here and visibility is restored
            // in the else branch; otherwise a doctor's text or a hidden level could carry over
            // between rows.
            viewHolder.mTvDes.setText("");
            viewHolder.mIvHeader.setVisibility(View.GONE);
        } else {
            viewHolder.mTvDoctorName.setText(mDataList.get(position).getDoctorName());
            viewHolder.mTvLevel.setVisibility(View.VISIBLE);
            viewHolder.mTvLevel.setText(mDataList.get(position).getDoctorLevelName());
            viewHolder.mTvDes.setText(mDataList.get(position).getIntroduction());
            viewHolder.mIvHeader.setVisibility(View.VISIBLE);
            // A null photo path loads an empty model, so no remote photo is fetched and the
            // sex-based placeholder stands in. skipMemoryCache makes each bind fetch again rather
            // than reuse the in-memory copy.
            Glide.with(mContext).load(mDataList.get(position).getPhotoUrl() == null? "" : "https://test.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + mDataList.get(position)
                    .getPhotoUrl()).skipMemoryCache(true)
                    .placeholder(Utils.getUserDefalutPhotoUrl("1", mDataList.get(position).getSex()))
                    .into(viewHolder.mIvHeader);
        }
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
