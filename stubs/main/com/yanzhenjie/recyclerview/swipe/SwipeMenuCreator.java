// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe); the one Maven
// Central serves (1.1.4) is built on android.support RecyclerView, not the androidx one this app
// uses. Only the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right swipe menus of the rows of one view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
