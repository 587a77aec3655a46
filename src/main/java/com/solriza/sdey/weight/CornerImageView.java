/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The constructor reads the
 * radius once. Each onDraw rebuilds the path from the current width and height, clips the canvas
 * to it and lets the ImageView draw its picture inside.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solriza.sdey.R;

/**
 * An ImageView with rounded corners (the user's photo, the doctor's QR card). The radius comes
 * from the cornerRadius attribute, 8dp when absent.
 */
public class CornerImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fallback radius is 8dp in pixels, so a density-3 screen gets 24px.
        float defaultRadius = 8 * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView, defStyleAttr, 0);
        mRadius = a.getDimension(R.styleable.CornerImageView_civ_cornerRadius, defaultRadius);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving first and restoring afterwards keeps the clip from reaching anything drawn after
        // this view's own content.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
