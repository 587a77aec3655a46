// Stand-in for the Meizu push SDK, which needs Meizu's push service on the device and which no
// registry serves here: only the members this app calls.
package com.meizu.cloud.pushsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Receives what Meizu's push service sends: register results, and notification messages, which it
 * shows as the app's builder sets them up; a click on one comes back here.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_UNREGISTER_FEEDBACK = "com.meizu.flyme.push.intent.UNREGISTER.FEEDBACK";
    public static final String ACTION_C2DM_REGISTRATION = "com.meizu.c2dm.intent.REGISTRATION";
    public static final String ACTION_C2DM_RECEIVE = "com.meizu.c2dm.intent.RECEIVE";
    /** String extras: the push id of a register result, the title and content of a message. */
    public static final String EXTRA_PUSH_ID = "push_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /** Boolean extra: the broadcast is the click on a message's notification. */
    public static final String EXTRA_CLICKED = "clicked";
    private static final String CHANNEL = "mz_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER_FEEDBACK.equals(action) || ACTION_C2DM_REGISTRATION.equals(action)) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra(EXTRA_PUSH_ID)));
        } else if (ACTION_UNREGISTER_FEEDBACK.equals(action)) {
            onUnRegisterStatus(context, new UnRegisterStatus());
        } else if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            onNotificationClicked(context, new MzPushMessage());
        } else if (ACTION_MESSAGE.equals(action) || ACTION_C2DM_RECEIVE.equals(action)) {
            show(context, intent);
            onNotificationArrived(context, new MzPushMessage());
        }
    }

    private void show(Context context, Intent message) {
        PushNotificationBuilder builder = new PushNotificationBuilder();
        onUpdateNotificationBuilder(builder);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (int) SystemClock.uptimeMillis();
        Intent click = new Intent(message).setClass(context, getClass()).putExtra(EXTRA_CLICKED, true);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(builder.getmStatusbarIcon())
                .setContentTitle(message.getStringExtra(EXTRA_TITLE))
                .setContentText(message.getStringExtra(EXTRA_CONTENT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    /** Lets the app set up how push notifications look. */
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);
}
