/*
 * Stores typed values in a private SharedPreferences file, picking the typed put or get by the
 * runtime class of the value or of the default. init must run first, because every method uses the
 * static sp that it sets. SPNoClearUtils reuses put and get with its own file.
 */
package com.solriza.sdey.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据的SharedPreferences存储. The values here belong to the logged-in session:
 * cleanAllSP empties them at login. Values that must outlive that go to SPNoClearUtils.
 * The type of the default value picks the type that getSp reads.
 */
public class SPUtils {
    private static final String FILE_NAME = "qyi_share_data";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setSP(String key, Object value) {
        put(sp, key, value);
    }

    public static Object getSp(String key, Object defaultValue) {
        return get(sp, key, defaultValue);
    }

    /**
     * 清除所有数据
     */
    public static void cleanAllSP() {
        // apply() writes in the background, but the in-memory values are empty at once.
        sp.edit().clear().apply();
    }

    static void put(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type is stored as its toString() text, e.g. a Double 1.5 becomes "1.5" and
            // must be read back with a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    static Object get(SharedPreferences sp, String key, Object defaultValue) {
        // The default's type must match the stored one: reading a key saved as Integer 3 with a
        // Long default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null or unlisted default type reads the value as a String.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
