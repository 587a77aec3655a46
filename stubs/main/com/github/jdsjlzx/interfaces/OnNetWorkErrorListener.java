// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.interfaces;

/** Called when the user taps the footer that reports a network error. */
public interface OnNetWorkErrorListener {
    void reload();
}
