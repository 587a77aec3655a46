package com.solriza.sdey.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that draws a divider after each child using a drawable, a paint, or neither.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;//分割线Drawable
    /**
     * Defaults to 2px when neither a drawable nor a color is given. In that case nothing is drawn,
     * but the space is still reserved.
     */
    private int mDividerHeight = 2;
    private Paint mPaint;//画笔

    /**
     * 默认分割线：高度为2px
     */
    public RecycleViewDivider(Context context, int orientation) {

        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
    }

    /**
     * 自定义分割线
     *
     * @param orientation 列表方向
     * @param drawableId  分割线图片
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The offset is five times the drawable's own height, e.g. a 1px drawable gives a 5px
        // offset.
        mDividerHeight = mDivider.getIntrinsicHeight() * 5;
    }

    /**
     * 自定义分割线
     *
     * @param orientation 列表方向
     * @param dividerHeight    分割线高度
     * @param color       分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int color) {
        this(context, orientation);
        mDividerHeight = dividerHeight;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        // An alpha of 100 out of 255, about 39% opacity, replaces the alpha of the given color.
        mPaint.setAlpha(100);
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Always reserves space below each item, whatever the orientation.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The strips go below each child, in the space getItemOffsets reserves, whatever the
        // orientation.
        drawHorizontal(c, parent);
    }

    /**
     * 绘制水平分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts after the bottom margin: bottom 200, margin 8 and height 2 give a
            // strip from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


}
