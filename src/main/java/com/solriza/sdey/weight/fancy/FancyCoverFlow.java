package com.solriza.sdey.weight.fancy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.solriza.sdey.R;

/**
 * A horizontal cover flow: the selected cover in the middle at full size, the others smaller and
 * paler the farther they are from the middle (down to fcf_unselectedScale and fcf_unselectedAlpha,
 * 0.75 and 0.5 by default). A negative spacing lets neighbouring covers overlap; the selected one
 * is drawn on top. Items are laid out with FancyCoverFlow.LayoutParams.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private final float mUnselectedScale;
    private final float mUnselectedAlpha;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow);
        mUnselectedScale = clamp(a.getFloat(R.styleable.FancyCoverFlow_fcf_unselectedScale, 0.75f));
        mUnselectedAlpha = clamp(a.getFloat(R.styleable.FancyCoverFlow_fcf_unselectedAlpha, 0.5f));
        a.recycle();
        setStaticTransformationsEnabled(true);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        int height = child.getHeight();
        if (width == 0) {
            return false;
        }
        float flowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        float childCenter = child.getLeft() + width / 2f;
        // 0 in the middle, 1 at one cover's width from it or farther.
        float distance = Math.min(1f, Math.abs(childCenter - flowCenter) / width);
        float scale = 1f - (1f - mUnselectedScale) * distance;
        float alpha = 1f - (1f - mUnselectedAlpha) * distance;

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(alpha);
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale, width / 2f, height / 2f);
        return true;
    }
}
