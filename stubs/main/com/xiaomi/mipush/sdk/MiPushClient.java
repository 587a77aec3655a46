// Stand-in for the Xiaomi MiPush SDK, which needs Xiaomi's push service and which no registry
// serves here: only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Registers the app with Xiaomi's push service. */
public class MiPushClient {

    private MiPushClient() {
    }

    /** Asks the push service for a reg id. Without Xiaomi's push service no answer comes. */
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": no Xiaomi push service reached");
    }

    /** The reg id, or null while the app is not registered, which it never is here. */
    public static String getRegId(Context context) {
        return null;
    }
}
