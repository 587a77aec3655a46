/*
 * Reserves room for a divider below every row except the last, and paints the divider into that
 * room. getItemOffsets adds the divider's height below each such row. onDraw then paints the
 * drawable into that gap for each attached child. Both decide by comparing the adapter position
 * with the state's item count.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows of a vertical selection list (hospitals, departments, doctors). It
 * draws the theme's android:listDivider between two rows, none after the last one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;

    public DividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable divider = a.getDrawable(0);
        a.recycle();
        // A theme without a list divider still gets a visible 1px grey line.
        mDivider = divider != null ? divider : new ColorDrawable(0xFFDDDDDD);
    }

    /**
     * A ColorDrawable reports no intrinsic height (-1), so the fallback drawable gets a 1px line
     * here.
     */
    private int dividerHeight() {
        int h = mDivider.getIntrinsicHeight();
        return h > 0 ? h : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get the gap and position 4 does not. A view being removed
        // (NO_POSITION) gets no gap either.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, dividerHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This uses the same rule as getItemOffsets, so a line is drawn only where room was
            // reserved for it.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The top includes the bottom margin and the translation, so the line moves along with
            // a row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(c);
        }
    }
}
