/*
 * Fills a grid with the doctor names of CAAuthBean.Child entries, one inflated cell per child,
 * with at most four cells shown.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.CAAuthBean;
import com.solriza.sdey.weight.ListBaseAdapter;

public class AuthCertDataAdapter extends ListBaseAdapter<CAAuthBean.Child> {

    private LayoutInflater mLayoutInflater;


    public AuthCertDataAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                return new ViewHolder(mLayoutInflater.inflate(R.layout.item_ca_cert_grid, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this ViewHolder type.
        ViewHolder viewHolder=(ViewHolder)holder;
        viewHolder.mTvName.setText(mDataList.get(position).getDoctorName());
    }

    @Override
    public int getItemCount() {
        // Caps the grid at four cells: seven children show the first four, and two children show
        // both. onBindViewHolder therefore only sees positions 0 to 3.
        return Math.min(mDataList.size(), 4);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName=itemView.findViewById(R.id.mTvName);
        }
    }
}
