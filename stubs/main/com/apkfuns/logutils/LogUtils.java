// Stand-in for the LogUtils library (com.apkfuns.logutils), which no registry serves here:
// only the members this app calls. Everything goes to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Static logging helpers writing to logcat under one tag. */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object... args) {
        Log.d(TAG, join(args));
    }

    public static void i(Object... args) {
        Log.i(TAG, join(args));
    }

    public static void e(Object... args) {
        Log.e(TAG, join(args));
    }

    /** Logs a JSON object or array indented; any other text is logged as it is. */
    public static void json(String json) {
        Log.d(TAG, formatJson(json));
    }

    private static String formatJson(String json) {
        if (json == null) {
            return "null";
        }
        String s = json.trim();
        try {
            if (s.startsWith("{")) {
                return new JSONObject(s).toString(2);
            }
            if (s.startsWith("[")) {
                return new JSONArray(s).toString(2);
            }
        } catch (JSONException e) {
            // not valid JSON: log the text unchanged
        }
        return json;
    }

    private static String join(Object... args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(args[i]));
        }
        return sb.toString();
    }
}
