// Stand-in for the Tencent IM SDK's log class, which no registry serves here: only the members
// this app calls, written to android.util.Log.
package com.tencent.imsdk.common;

import android.util.Log;

/** The IM SDK's log: each level goes to the platform log under the given tag. */
public class IMLog {

    protected IMLog() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
