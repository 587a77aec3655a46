// Stand-in for the Huawei HMS push SDK's PushReceiver, which needs Huawei's push service on the
// device and which no registry serves here: only the members this app calls.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives what Huawei's push service sends. Without the HMS service on the device nothing is ever
 * delivered, so {@link #onReceive} hands nothing on.
 */
public class PushReceiver extends BroadcastReceiver {

    /** Events the push service reports besides the token. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No HMS push service here: there is no token or event to hand on.
    }

    /** The push token, once the HMS service has issued one. */
    public void onToken(Context context, String token, Bundle extras) {
    }

    /** A notification event (opened, button clicked). */
    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
