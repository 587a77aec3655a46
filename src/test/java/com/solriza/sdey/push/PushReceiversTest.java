/*
 * Checks that three vendor push actions, each sent as a broadcast limited to this app's package,
 * resolve to exactly one of the app's receivers, and that those receivers' callbacks take effect.
 * push() builds each intent and asserts how the manifest resolves it before the intent is sent.
 * The test then idles the main looper so the queued receivers run. Last, it checks the token
 * cached by HMSPushHelper and the single notification raised by the Meizu message.
 */
package com.solriza.sdey.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.solriza.sdey.R;
import com.solriza.sdey.push.receiver.HMSPushReceiver;
import com.solriza.sdey.push.receiver.MeiZuPushReceiver;
import com.solriza.sdey.push.receiver.VivoPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.solriza.sdey.ui.common.StartPath.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The vendors' push services reach the app's push receivers through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @Test
    public void eachPushServiceBroadcastReachesItsReceiversCallback() throws Exception {
        // Each push() call has already asserted the manifest mapping, so a failure here points at
        // the receiver's code and not at its registration.
        app().sendBroadcast(push(PushReceiver.ACTION_REGISTRATION, HMSPushReceiver.class)
                .putExtra(PushReceiver.EXTRA_TOKEN, "hms-token-1"));
        app().sendBroadcast(push(MzPushMessageReceiver.ACTION_MESSAGE, MeiZuPushReceiver.class)
                .putExtra(MzPushMessageReceiver.EXTRA_TITLE, "会诊").putExtra(MzPushMessageReceiver.EXTRA_CONTENT, "新的会诊邀请"));
        app().sendBroadcast(push(EMVivoMsgReceiver.ACTION_RECEIVE, VivoPushReceiver.class)
                .putExtra(EMVivoMsgReceiver.EXTRA_REG_ID, "vivo-reg-1"));
        // Broadcasts are only queued on the main looper; without idling, no receiver has run and
        // every assertion below would see the empty state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hms-token-1", HMSPushHelper.getInstance().getCachedToken());
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is expected: of the three broadcasts, only the Meizu message
        // carries a title and content to show.
        assertEquals(1, shown.size());
        assertEquals(R.mipmap.ic_launcher, shown.get(0).getSmallIcon().getResId());
        // The notification's text is the content extra, not the title extra.
        assertEquals("新的会诊邀请", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** A push service's broadcast to this app, which the package manager resolves to the receiver. */
    private static Intent push(String action, Class<?> receiver) {
        // Setting the package limits resolution to this app's own receivers, so other apps'
        // receivers for the same action are never counted.
        Intent intent = new Intent(action).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one match means the broadcast reaches only the named receiver; a second
        // registration for the action would fail here.
        assertEquals(1, found.size());
        assertEquals(receiver.getName(), found.get(0).activityInfo.name);
        return intent;
    }
}
