package com.solriza.sdey.weight;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the list adapters that LRecyclerViewAdapter wraps. Subclasses inflate and bind their own
 * rows from mDataList; this class only holds the rows. Every change notifies the whole list,
 * because the wrapping adapter shifts positions by its header count.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the rows with the given ones.
     */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the given rows after the current ones, e.g. the next page.
     */
    public void addAll(Collection<T> list) {
        if (list != null && mDataList.addAll(list)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
