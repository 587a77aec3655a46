// Stand-in for the Hyphenate (Easemob) chat SDK's vivo push receiver, which needs vivo's push
// service on the device and which no registry serves here: only the members this app calls.
package com.hyphenate.push.platform.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Receives what vivo's push service sends: the reg id, or the click on a notification, each handed
 * to its callback.
 */
public class EMVivoMsgReceiver extends BroadcastReceiver {

    private static final String TAG = "EMVivoMsgReceiver";
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    /** String extra: the reg id vivo issued. */
    public static final String EXTRA_REG_ID = "reg_id";
    /** Boolean extra: the broadcast is the click on a notification. */
    public static final String EXTRA_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage());
        }
    }

    /** The reg id vivo issued for this device. */
    public void onReceiveRegId(Context context, String regId) {
        Log.i(TAG, "vivo reg id: " + regId);
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
