// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.interfaces;

/** Called when the list is scrolled to its end and more rows may be loaded. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
