// Stand-in for the OPPO (HeyTap) push SDK, which needs the HeyTap push service on the device and
// which no registry serves here: only the members this app calls.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/** The app's handle on the HeyTap push service. */
public class HeytapPushManager {

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }

    /** Whether the device has the HeyTap push service: not here. */
    public static boolean isSupportPush() {
        return false;
    }

    /**
     * Asks the push service for a register id; the answer would come to the callback. Without the
     * service no answer comes.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static void requestNotificationPermission() {
    }

    /** Asks again for the register id; without the service no answer comes. */
    public static void getRegister() {
    }
}
