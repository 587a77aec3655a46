/*
 * Moves an overlay window with the finger by changing its LayoutParams offsets and pushing them to
 * the WindowManager. ACTION_DOWN records the finger's raw screen position and the window's
 * offsets. Each ACTION_MOVE sets the offsets from those start values plus the finger's travel. On
 * ACTION_UP, a gesture that never went past 10 px runs onTap.
 */
package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Drags a call's float window (gravity TOP|END) with the finger; a touch that doesn't move is a
 * tap, which runs onTap (back to the call screen).
 */
class FloatDragListener implements View.OnTouchListener {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final Runnable onTap;
    private float downX, downY;
    private int startX, startY;
    private boolean moved;

    FloatDragListener(WindowManager windowManager, WindowManager.LayoutParams layoutParams, Runnable onTap) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.onTap = onTap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                moved = false;
                // Consuming DOWN is what makes the MOVE and UP events of this gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // Once either axis passes 10 px the gesture counts as a drag until the next DOWN,
                // even if the finger returns to where it started.
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    moved = true;
                }
                // gravity END: x grows to the left
                layoutParams.x = startX - dx;
                // Example: start x=48, y=288, finger 30 px right and 20 px down gives x=18, y=308,
                // so the window follows the finger.
                layoutParams.y = startY + dy;
                windowManager.updateViewLayout(v, layoutParams);
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onTap.run();
                }
                return true;
            default:
                return false;
        }
    }
}
