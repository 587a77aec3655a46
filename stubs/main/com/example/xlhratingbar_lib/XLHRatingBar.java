// Stand-in for the XLHRatingBar library, which no registry serves here: only the members this app calls.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars. Tapping the n-th star lights stars 1 to n and reports n to the listener.
 */
public class XLHRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int ON = Color.parseColor("#FFB400");
    private static final int OFF = Color.parseColor("#D0D0D0");

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private OnRatingChangeListener listener;
    private int countSelected;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    /**
     * This stub hands layout attributes only to LinearLayout and always draws five text stars in
     * fixed colours, whereas the library's view reads its own attributes, such as the star count,
     * from the layout.
     */
    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (2 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            star.setPadding(pad, 0, pad, 0);
            final int count = i + 1;
            star.setOnClickListener(v -> select(count));
            addView(star);
        }
        paint();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setCountSelected(int count) {
        countSelected = count;
        paint();
    }

    private void select(int count) {
        setCountSelected(count);
        if (listener != null) {
            listener.onChange(count);
        }
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < countSelected ? ON : OFF);
        }
    }
}
