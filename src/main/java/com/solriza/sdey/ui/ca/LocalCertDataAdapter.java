/*
 * Adapter that fills a RecyclerView grid from the LocalCACertBean list it inherits from
 * ListBaseAdapter. Each cell inflates item_ca_cert_grid and shows only the certificate's user
 * name. getItemCount limits the grid to at most four cells, however many certificates the list
 * holds.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.LocalCACertBean;
import com.solriza.sdey.weight.ListBaseAdapter;

/**
 * 本地证书Item(CA证书列表)
 */

public class LocalCertDataAdapter extends ListBaseAdapter<LocalCACertBean> {
    /**
     * Created once from the constructor's context and reused for every cell.
     */
    private LayoutInflater mLayoutInflater;

    public LocalCertDataAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalCertDataAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_ca_cert_grid,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalCertDataAdapter.ViewHolder viewHolder = (LocalCertDataAdapter.ViewHolder) holder;
        // mDataList belongs to ListBaseAdapter. position is always below getItemCount, so it never
        // goes past the first four entries.
        LocalCACertBean localCACertBean = mDataList.get(position);
        viewHolder.mTvName.setText(localCACertBean.getUserName());

    }

    @Override
    public int getItemCount() {
        // With 6 certificates this returns 4, so entries 5 and 6 are never bound. With 2
        // certificates it returns 2.
        return Math.min(mDataList.size(), 4);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView        mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
        }
    }
}
