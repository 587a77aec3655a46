// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe); the one Maven
// Central serves (1.1.4) is built on android.support RecyclerView, not the androidx one this app
// uses. Only the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** The buttons of one side of a row, revealed by swiping the row sideways. */
public class SwipeMenu {

    private final int direction;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(int direction) {
        this.direction = direction;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    int getDirection() {
        return direction;
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    boolean hasMenuItems() {
        return !items.isEmpty();
    }
}
