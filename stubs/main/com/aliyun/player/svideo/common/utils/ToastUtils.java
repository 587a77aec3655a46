// Stand-in for the Aliyun player demo module svideo common utils, which no registry serves here:
// only the members this app calls.
package com.aliyun.player.svideo.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast. */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, Toast.LENGTH_SHORT).show();
    }
}
