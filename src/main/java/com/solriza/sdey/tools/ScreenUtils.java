package com.solriza.sdey.tools;

import android.content.Context;

/**
 * 屏幕信息: the status bar height in pixels, as the system's status_bar_height dimension gives it.
 */
public class ScreenUtils {
    private static ScreenUtils instance;

    public static ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;
    }

    public int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
