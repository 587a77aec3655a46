// Stand-in for the Aliyun player demo module aliyunplayerbase, which no registry serves here: only
// the members this app calls.
package com.aliyun.player.aliyunplayerbase.util;

import android.content.Context;

/** Screen sizes. */
public class ScreenUtils {

    /** The screen's width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
