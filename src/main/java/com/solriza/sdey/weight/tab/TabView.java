package com.solriza.sdey.weight.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of tabs of the main screen. The tab pages (fragments) implement OnBackPressed so that the
 * host can offer the back key to the page shown before it acts on it itself.
 */
public class TabView extends LinearLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnBackPressed {
        /**
         * @return true when the page used the back key (e.g. went back in its web history), false
         * to let the host handle it
         */
        boolean onBackPressed();
    }
}
