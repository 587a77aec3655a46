// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** Hears taps on the rows of the adapter wrapped by an LRecyclerViewAdapter. */
public interface OnItemClickListener {
    /** position indexes the wrapped adapter's rows (headers not counted). */
    void onItemClick(View view, int position);
}
