package com.solriza.sdey.weight.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.solriza.sdey.R;

/**
 * One step of a vertical time line (the visits list): a marker drawable centred horizontally,
 * with a line above and below it. The marker sits at the top of the view, below its top padding,
 * so a padding moves it down. Sizes are in pixels, like the padding and margins its callers set.
 */
public class TimelineView extends View {

    private Drawable mMarker;
    private int mMarkerSize;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimelineView);
        mMarker = a.getDrawable(R.styleable.TimelineView_tl_marker);
        mMarkerSize = a.getDimensionPixelSize(R.styleable.TimelineView_tl_markerSize, Math.round(20 * density));
        mLinePaint.setColor(a.getColor(R.styleable.TimelineView_tl_lineColor, 0xFFDDDDDD));
        mLinePaint.setStrokeWidth(a.getDimension(R.styleable.TimelineView_tl_lineSize, 2 * density));
        a.recycle();
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
        invalidate();
    }

    /**
     * @param size the marker's width and height in pixels
     */
    public void setMarkerSize(int size) {
        mMarkerSize = size;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize(mMarkerSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(mMarkerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        int top = getPaddingTop();
        int bottom = top + mMarkerSize;
        if (top > 0) {
            canvas.drawLine(centerX, 0, centerX, top, mLinePaint);
        }
        if (bottom < getHeight()) {
            canvas.drawLine(centerX, bottom, centerX, getHeight(), mLinePaint);
        }
        if (mMarker != null) {
            int left = Math.round(centerX - mMarkerSize / 2f);
            mMarker.setBounds(left, top, left + mMarkerSize, bottom);
            mMarker.draw(canvas);
        } else {
            canvas.drawLine(centerX, top, centerX, bottom, mLinePaint);
        }
    }
}
