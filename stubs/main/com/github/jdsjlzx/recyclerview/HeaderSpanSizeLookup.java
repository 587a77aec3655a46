// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/** Grid span lookup giving the header and footer rows of an LRecyclerViewAdapter the full width. */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final LRecyclerViewAdapter adapter;
    private final int mSpanSize;

    public HeaderSpanSizeLookup(LRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean whole = adapter.isRefreshHeader(position) || adapter.isFooter(position);
        return whole ? mSpanSize : 1;
    }
}
