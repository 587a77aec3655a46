// Stand-in for the Huawei HMS push SDK's PushReceiver, which needs Huawei's push service on the
// device and which no registry serves here: only the members this app calls.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives what Huawei's push service sends: the token, and the click on a notification, each handed
 * to its callback.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    /** The token, a String extra of the registration broadcast. */
    public static final String EXTRA_TOKEN = "device_token";

    /** Events the push service reports besides the token. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), intent.getExtras());
        } else if (ACTION_CLICK.equals(intent.getAction())) {
            onEvent(context, Event.NOTIFICATION_OPENED, intent.getExtras());
        }
    }

    /** The push token, once the HMS service has issued one. */
    public void onToken(Context context, String token, Bundle extras) {
    }

    /** A notification event (opened, button clicked). */
    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
