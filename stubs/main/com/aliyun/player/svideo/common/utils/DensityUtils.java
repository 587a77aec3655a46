// Stand-in for the Aliyun player demo module svideo common utils, which no registry serves here:
// only the members this app calls.
package com.aliyun.player.svideo.common.utils;

import android.content.Context;

/** dp and px conversions. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
