/*
 * Extends EMVivoMsgReceiver, adding a log of each received registration ID and delegating both
 * overridden callbacks to the superclass.
 */
package com.solriza.sdey.push.receiver;

import android.content.Context;

import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver;
import com.orhanobut.logger.Logger;
import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushReceiver extends EMVivoMsgReceiver {

    @Override
    public void onReceiveRegId(Context context, String s) {
        Logger.i("VIVO RegId===" + s);

        // Calling super after logging keeps the base receiver's own handling of the regId.
        super.onReceiveRegId(context, s);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        super.onNotificationMessageClicked(context, upsNotificationMessage);
    }

}
