package com.solriza.sdey.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences that SPUtils.cleanAllSP leaves alone: the login user, the stored user info,
 * the refresh token, the device id and drafts survive a new login.
 */
public class SPNoClearUtils {
    private static final String FILE_NAME = "qyi_no_clear_data";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setSP(String key, Object value) {
        SPUtils.put(sp, key, value);
    }

    public static Object getSp(String key, Object defaultValue) {
        return SPUtils.get(sp, key, defaultValue);
    }
}
