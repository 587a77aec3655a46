// Stand-in for the Hyphenate (Easemob) chat SDK's vivo push receiver, which needs vivo's push
// service on the device and which no registry serves here: only the members this app calls.
package com.hyphenate.push.platform.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Receives what vivo's push service sends. Without the service on the device nothing is ever
 * delivered, so {@link #onReceive} hands nothing on.
 */
public class EMVivoMsgReceiver extends BroadcastReceiver {

    private static final String TAG = "EMVivoMsgReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // No vivo push service here: there is no reg id or message to hand on.
    }

    /** The reg id vivo issued for this device. */
    public void onReceiveRegId(Context context, String regId) {
        Log.i(TAG, "vivo reg id: " + regId);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
