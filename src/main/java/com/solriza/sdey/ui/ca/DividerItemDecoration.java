/*
 * Draws a divider drawable between RecyclerView items. getItemOffsets reserves the drawable's
 * intrinsic height below each item for VERTICAL, or its width to the right for HORIZONTAL. onDraw
 * paints the drawable into that reserved strip for every attached child. Until setDividerDrawable
 * is given a drawable, no space is reserved and nothing is drawn.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：orientation 为 HORIZONTAL(0) 时画在条目右侧，为 VERTICAL(1) 时画在条目下方，
 * 使用 setDividerDrawable 设置的图形（未设置时不画）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;
    private Drawable mDivider;
    /**
     * A single Rect is reused for every child on every draw pass, which avoids an allocation per
     * frame.
     */
    private final Rect mBounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        // Only 0 or 1 is accepted; any other value fails at construction.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    public void setDividerDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the offset, including the last one, so a divider also appears after the
        // final item.
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || parent.getLayoutManager() == null) {
            return;
        }
        canvas.save();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include the offset reserved above, so the bottom edge minus the
            // divider height falls inside that strip; for example a bottom of 300 with a 2-pixel
            // divider draws from 298 to 300.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                // The translation is added so the divider moves with an item during animations.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // The divider spans the list's width between its left and right padding.
                mDivider.setBounds(parent.getPaddingLeft(), bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                // The horizontal case mirrors this: the strip ends at the translated right edge
                // and spans the height between the top and bottom padding.
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(canvas);
        }
        canvas.restore();
    }
}
