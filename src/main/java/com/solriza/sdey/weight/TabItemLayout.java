/*
 * Makes a layout whose measured width is a quarter of the display width, whatever the parent's
 * width spec allows. Its height takes the size from the parent's height spec.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class TabItemLayout extends LinearLayout {

    public TabItemLayout(Context context) {
        super(context);
    }

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children keep the sizes the superclass measured, and only this view's own size is
        // replaced. A 1080 px display gives 270 px, and integer division drops any remainder.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 设置item的宽度，四等分
        setMeasuredDimension(getScreenWidth() / 4, height);
    }

    private int getScreenWidth(){
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
