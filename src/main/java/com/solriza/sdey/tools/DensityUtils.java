/*
 * Reads the current display's width and height in pixels from the resources' display metrics.
 */
package com.solriza.sdey.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸, in pixels.
 */
public class DensityUtils {

    /**
     * The metrics are fetched again on every call, and nothing is cached here.
     */
    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
