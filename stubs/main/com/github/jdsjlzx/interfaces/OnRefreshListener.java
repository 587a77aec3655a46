// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.interfaces;

/** Called when the list is pulled down far enough, or refresh() is called. */
public interface OnRefreshListener {
    void onRefresh();
}
