package com.solriza.sdey.weight.fancy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow. Subclasses build each cover in getCoverFlowItem, reusing the view
 * the flow hands back when there is one; the flow scales and fades the covers itself.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * @param position      the item's position
     * @param reusableView  a view this adapter built before, to fill again, or null
     * @param parent        the FancyCoverFlow
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
