/*
 * Posts notifications through one channel, which the constructor creates on Android 8 and later,
 * and can clear them. Each instance keeps the application context, its channel id and the
 * NotificationManager. Every method does nothing if that manager is unavailable.
 */
package com.solriza.sdey.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知栏消息 on one channel (created on Android 8 and later). clear removes every notification
 * the app shows.
 */
public class NotifyUtil {
    private final Context context;
    private final String channelId;
    private final NotificationManager manager;

    public NotifyUtil(Context context, String channelId, String channelName) {
        // The application context is kept so that a passed Activity is not held by this object.
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // High importance lets notifications pop up on screen; this channel id must match the
            // one the builder uses in sendNotification.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 发送通知: tapping it sends pendingIntent and removes it.
     */
    public void sendNotification(int notifyId, String title, String content, PendingIntent pendingIntent) {
        if (manager == null) {
            return;
        }
        // The small icon is the app's own launcher icon; DEFAULT_ALL adds the default sound,
        // vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        // Posting again with the same notifyId replaces the earlier notification instead of adding
        // a new one.
        manager.notify(notifyId, builder.build());
    }

    /**
     * 清除所有通知
     */
    public void clear() {
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
