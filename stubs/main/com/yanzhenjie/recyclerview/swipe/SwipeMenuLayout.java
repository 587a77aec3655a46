// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe); the one Maven
// Central serves (1.1.4) is built on android.support RecyclerView, not the androidx one this app
// uses. Only the members this app calls.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a SwipeMenuRecyclerView: the app's row view, with the left menu laid out just left
 * of it and the right menu just right of it. Dragging sideways scrolls a menu into view; on
 * release it opens when dragged past half its width, else closes.
 */
final class SwipeMenuLayout extends ViewGroup {

    /** Told which button of which side was tapped. */
    interface MenuClick {
        void onMenuClick(SwipeMenuLayout layout, int direction, int index);
    }

    final View content;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final OverScroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right, MenuClick click) {
        super(context);
        this.content = content;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams clp = content.getLayoutParams();
        int height = clp != null ? clp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        leftMenu = buildMenu(context, left, click);
        rightMenu = buildMenu(context, right, click);
    }

    private LinearLayout buildMenu(Context context, final SwipeMenu menu, final MenuClick click) {
        if (menu == null || !menu.hasMenuItems()) {
            return null;
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.text);
            button.setTextColor(item.textColor);
            if (item.backgroundRes != 0) {
                button.setBackgroundResource(item.backgroundRes);
            }
            final int index = i;
            button.setOnClickListener(v -> click.onMenuClick(this, menu.getDirection(), index));
            box.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
        }
        addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lpHeight = content.getLayoutParams().height;
        content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (leftMenu != null) leftMenu.measure(free, menuHeight);
        if (rightMenu != null) rightMenu.measure(free, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        content.layout(0, 0, w, h);
        if (leftMenu != null) leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, h);
        if (rightMenu != null) rightMenu.layout(w, 0, w + rightMenu.getMeasuredWidth(), h);
    }

    private int leftWidth() {
        return leftMenu == null ? 0 : leftMenu.getMeasuredWidth();
    }

    private int rightWidth() {
        return rightMenu == null ? 0 : rightMenu.getMeasuredWidth();
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev);
                }
                return dragging;
            }
            case MotionEvent.ACTION_UP:
                // A tap on the row while its menu is open only closes the menu.
                if (!dragging && isMenuOpen() && onContent(ev.getX())) {
                    smoothClose();
                    return true;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    startDrag(ev);
                }
                if (dragging) {
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(-leftWidth(), Math.min(rightWidth(), target)), 0);
                    lastX = ev.getX();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (parent instanceof SwipeMenuRecyclerView) {
            ((SwipeMenuRecyclerView) parent).onMenuDragStarted(this);
        }
    }

    private boolean onContent(float x) {
        float inContent = x + getScrollX();
        return inContent >= 0 && inContent <= getWidth();
    }

    /**
     * Picks the end state from drag distance alone; the library's SwipeMenuLayout also weighs
     * fling velocity, which this stub ignores. With a 200-px right menu, letting go at scroll 101
     * opens it to 200, while letting go at 100 closes it to 0.
     */
    private void settle() {
        int sx = getScrollX();
        if (rightWidth() > 0 && sx > rightWidth() / 2) {
            smoothTo(rightWidth());
        } else if (leftWidth() > 0 && sx < -leftWidth() / 2) {
            smoothTo(-leftWidth());
        } else {
            smoothTo(0);
        }
    }

    void smoothClose() {
        smoothTo(0);
    }

    void closeNow() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void smoothTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
