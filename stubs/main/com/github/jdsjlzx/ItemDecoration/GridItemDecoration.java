// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which no registry serves here:
// only the members this app calls.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: every data cell gets a gap of the horizontal size to its right and of the
 * vertical size below it, filled with the colour. Header and footer rows get none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontal;
    private final int mVertical;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(int horizontal, int vertical, int color) {
        mHorizontal = horizontal;
        mVertical = vertical;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (DividerDecoration.isDataRow(parent, view)) {
            outRect.set(0, 0, mHorizontal, mVertical);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!DividerDecoration.isDataRow(parent, child)) {
                continue;
            }
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            c.drawRect(r, t, r + mHorizontal, b + mVertical, mPaint);
            c.drawRect(l, b, r, b + mVertical, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHorizontal;
        private int mVertical;
        private int mColor = 0xFFFFFFFF;

        public Builder(Context context) {
            mContext = context;
        }

        /** Gap between columns, as a dimension resource id. */
        public Builder setHorizontal(int dimenRes) {
            mHorizontal = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** Gap between rows, as a dimension resource id. */
        public Builder setVertical(int dimenRes) {
            mVertical = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(mHorizontal, mVertical, mColor);
        }
    }
}
