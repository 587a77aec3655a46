// Stand-in for the Meizu push SDK, which needs Meizu's push service on the device and which no
// registry serves here: only the members this app calls.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

/** Registers the app with Meizu's push service. */
public class PushManager {

    private static final String TAG = "MzPushManager";

    private PushManager() {
    }

    /**
     * Asks the push service for a push id; the answer would come to the app's
     * {@link MzPushMessageReceiver}. Without Meizu's push service no answer comes.
     */
    public static void register(Context context, String appId, String appKey) {
        Log.i(TAG, "register " + appId + ": no Meizu push service on this device");
    }
}
