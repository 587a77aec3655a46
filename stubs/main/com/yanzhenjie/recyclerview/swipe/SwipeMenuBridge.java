// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe); the one Maven
// Central serves (1.1.4) is built on android.support RecyclerView, not the androidx one this app
// uses. Only the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

/** What a menu tap was on: which side, which button, which row; and a way to close the menu. */
public class SwipeMenuBridge {

    private final SwipeMenuLayout layout;
    private final int direction;
    private final int position;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position, int adapterPosition) {
        this.layout = layout;
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    /** {@link SwipeMenuRecyclerView#LEFT_DIRECTION} or {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}. */
    public int getDirection() {
        return direction;
    }

    /** Index of the tapped button within its menu. */
    public int getPosition() {
        return position;
    }

    /** Adapter position of the row whose menu was tapped. */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        layout.smoothClose();
    }
}
