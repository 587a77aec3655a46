/*
 * Downloads an APK from the URL in the start intent and shows its progress in an ongoing
 * notification. When the file arrives, it launches the system installer on it. onCreate picks the
 * target path and fetches a NotificationManager. Each onStartCommand reads the "download_path"
 * extra and starts a download. On every progress tick the download callbacks redraw the
 * notification. On success they open the file and cancel the notification. One lazily created
 * channel and builder are reused for every tick, and all updates go to the same notification id.
 */
package com.solriza.sdey.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.solriza.sdey.R;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.MyProgressCallBack;
import com.solriza.sdey.tools.xutils.XUtil;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 下载APK文件的service
 */

public class DownloadAPKService extends Service {
    /**
     * Absolute save path, fixed in onCreate, so every download during this service's life writes
     * to the same file.
     */
    private String filePath;
    private String downloadPath;
    /**
     * Points at the service itself and serves as the Context for notifications, snackbars and the
     * FileProvider lookup.
     */
    private Context mContext;
    private int progress = 0;
    private String apkSize = "";

    public DownloadAPKService() {
        mContext = this;
    }

    /**
     * Binding is refused with an exception, so the service is driven only through startService and
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //默认下载到SD卡
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.solriza.sdey/zyy_doctor.apk";
        // From Android 6.0 on, the path is replaced by one under the app's internal files
        // directory, which needs no storage permission; older versions keep the external storage
        // path above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //android6.0后下载到私有空间
            filePath = mContext.getFilesDir() + "/apk/zyy_doctor.apk";
        }
        // Stored in manger, which the download callbacks and onDestroy use to cancel the
        // notification; createNotification fills the separate manager field on its own.
        manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so no download starts.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Each start command calls download() again with the new URL and the same filePath.
        downloadPath = intent.getStringExtra("download_path");
        download();
        return super.onStartCommand(intent, flags, startId);
    }

    private NotificationChannel channel;
    private NotificationCompat.Builder builder;
    private NotificationManager manager;
    /**
     * Shared by every post and cancel, so updates replace one entry instead of stacking up.
     */
    private static final int NOTIFICATION_ID = 3;

    /**
     * The channel and builder are created on the first call; later calls only change the text and
     * the progress bar. On Android 8.0+, the channel id passed in also becomes the user-visible
     * channel name. createNotificationChannel runs on every call, and the system ignores it once a
     * channel with that id already exists.
     */
    public void createNotification(Service context, String channelId, int progress) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0及以上
            // Low importance shows the notification without sound, so frequent progress updates
            // stay quiet.
            if (channel == null) {
                // 第一个参数是ChannelId
                //第二个参数是ChannelName，用户可以在系统设置里看到这个名字
                channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(true); //闪光
                channel.setLightColor(Color.RED); //闪光颜色
                channel.setShowBadge(true); //桌面launcher消息角标
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏时不显示通知
            }

            if (builder == null) {
                builder = new NotificationCompat.Builder(mContext, channel.getId());
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                builder.setShowWhen(false);
                builder.setChannelId(channelId);// 关键是这里，要和NotificationChannel的Id保持一致
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }

            // Example: progress 42 gives the text "下载42%" and a bar filled to 42 of 100; false
            // keeps the bar determinate.
            builder.setContentText("下载" + progress + "%");
            builder.setProgress(100, progress, false);

            manager.createNotificationChannel(channel);

            manager.notify(NOTIFICATION_ID, builder.build());
        } else {
            // Below Android 8.0 channels do not exist, so the system ignores the fixed id given to
            // the builder and no channel is created.
            if (builder == null) {
                builder = new NotificationCompat.Builder(mContext, "123");
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                builder.setShowWhen(false);
                builder.setChannelId(channelId);// 关键是这里，要和NotificationChannel的Id保持一致
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setProgress(100, progress, false);
            builder.setContentText("下载" + progress + "%");
            if (null != builder.build()) {
                builder.build().flags = builder.build().flags | Notification.FLAG_AUTO_CANCEL;
            }

            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private void download() {
        // Saves the file at downloadPath to filePath; the callbacks below drive the notification
        // and the final install.
        XUtil.DownLoadFile(downloadPath, filePath, new MyProgressCallBack<File>() {
            @Override
            public void onSuccess(File result) {
                // Opens the installer on the saved file, then removes the progress notification,
                // which the user cannot swipe away because it is set ongoing.
                openFile(mContext, result);
                manger.cancel(NOTIFICATION_ID);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // Multiplying by 100 before dividing keeps integer precision: current 512000 of
                // total 2048000 gives 51200000 / 2048000 = 25. A total of 0 makes this long
                // division throw ArithmeticException.
                progress = (int) (100 * current / total);
                apkSize = Utils.bytes2kb(total) + "";
                createNotification(DownloadAPKService.this, "Careate_Doc",progress);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs and shows the exception text; the progress notification is left as it
                // is.
                ex.printStackTrace();
                SnackBarUtils.getInstance().showLongSnackBar(mContext, ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
                manger.cancel(NOTIFICATION_ID);
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "下载已取消");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private NotificationManager manger;

    /**
     * 打开文件，主要是兼容7.0；
     *
     * @param context 上下文
     * @param file    文件
     */
    public void openFile(Context context, File file) {
        // Builds a VIEW intent with the APK mime type so the system package installer handles it.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0以上要使用FileProvider
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws IllegalArgumentException unless a provider with this authority
            // is registered and its configured paths cover the file.
            Uri contentUri = FileProvider.getUriForFile(context, "com.solriza.sdey.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // setFlags replaces any earlier flags, so NEW_TASK is added afterwards; it is required
        // because the activity is started from a Service rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The context parameter is used only for the FileProvider lookup; the activity is started
        // from this service.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        manger.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }


}
