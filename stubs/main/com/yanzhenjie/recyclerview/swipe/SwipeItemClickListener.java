// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe); the one Maven
// Central serves (1.1.4) is built on android.support RecyclerView, not the androidx one this app
// uses. Only the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

/** Hears taps on a row of a {@link SwipeMenuRecyclerView}. */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
