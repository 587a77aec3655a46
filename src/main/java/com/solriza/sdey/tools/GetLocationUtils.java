/*
 * Wraps a single AMap location client kept in static fields. Callers start it either continuously
 * through initLocation, which also runs it as background location behind a foreground
 * notification, or once through initLocationSingle; both share getDefaultOption and startLocation.
 * stopLocation tears the current client down and must follow one of the init calls.
 * buildNotification creates the notification channel on first use on API 26+ and caches the built
 * notification, so later continuous starts reuse it. getAppName supplies that notification's
 * title.
 */
package com.solriza.sdey.tools;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;

public class GetLocationUtils {

    /**
     * Each init call replaces this client, and stopLocation acts on whichever client was created
     * last.
     */
    private static AMapLocationClient locationClient;
    private static AMapLocationClientOption locationOption;
    private static AMapLocation aMapLocation;

    /**
     * Notification
     */
    private static NotificationManager notificationManager = null;
    /**
     * Ensures the channel is registered only once per process. currentNotification keeps the last
     * successfully built notification so initLocation can reuse it.
     */
    private static boolean isCreatedChannel = false;
    public static Notification currentNotification = null;
    public static final int NOTIFY_ID = 2001;
    private static final String NOTIFICATION_CHANNEL_NAME = "AMapBackgroundLocation";

    public static void initLocation(Context context, AMapLocationListener listener) {
        locationClient = new AMapLocationClient(context);
        locationOption = getDefaultOption(false);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(listener);

        // Continuous tracking is tied to a notification under NOTIFY_ID. The cached notification
        // is used when present; otherwise one is built, which also fills the cache.
        if (currentNotification == null) {
            locationClient.enableBackgroundLocation(NOTIFY_ID, buildNotification(context));
        } else {
            locationClient.enableBackgroundLocation(NOTIFY_ID, currentNotification);
        }

        startLocation();
    }

    /**
     * One-shot variant: the option turns on single-fix mode, and no background notification is
     * attached.
     */
    public static void initLocationSingle(Context context, AMapLocationListener listener) {
        locationClient = new AMapLocationClient(context);
        locationOption = GetLocationUtils.getDefaultOption(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(listener);

        startLocation();
    }

    /**
     * Both init methods assign locationClient before calling this, so the null check below already
     * applies the option to the new client. The caller then sets the same option a second time.
     */
    private static AMapLocationClientOption getDefaultOption(boolean isSingle) {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。在仅设备模式下无效
        mOption.setInterval(1000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(isSingle);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新。如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        mOption.setMockEnable(true);// 可选，设置是否允许模拟位置
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        if (locationClient != null) {
            locationClient.setLocationOption(mOption);
        }
        return mOption;
    }

    private static void startLocation() {
        // 启动定位
        locationClient.startLocation();
        Logger.i("开始定位");
    }

    /**
     * Needs a prior init call, since locationClient is used without a null check. The listener
     * should be the one given to init for unregistering to take effect. After onDestroy, locating
     * again needs a fresh init.
     */
    public static void stopLocation(AMapLocationListener listener) {
        locationClient.disableBackgroundLocation(true);
        locationClient.unRegisterLocationListener(listener);
        locationClient.stopLocation();
        locationClient.onDestroy();
        Logger.i("结束定位");
    }

    /**
     * 构建Notification，支持SDK大于25 的系统
     *
     * @param context 上下文
     * @return 构建好的Notification，失败时为null
     */
    public static Notification buildNotification(Context context) {
        //构建服务的Notification
        try {
            Notification.Builder builder = null;
            // The application context keeps the cached manager and notification from holding on to
            // the caller's own context.
            Context context_inner = context.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context_inner.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // On API 26+ a notification must name a channel. Here the channel id is the
                // package name, and the channel is created only on the first build.
                String channelId = context_inner.getPackageName();
                if (!isCreatedChannel) {
                    @SuppressLint("WrongConstant")
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableLights(true);//是否开启指示灯
                    notificationChannel.setLightColor(Color.BLUE);//指示灯颜色
                    notificationChannel.setShowBadge(true);//是否在桌面图标上显示角标
                    notificationManager.createNotificationChannel(notificationChannel);
                    isCreatedChannel = true;
                }
                builder = new Notification.Builder(context_inner, channelId);
            } else {
                builder = new Notification.Builder(context_inner);
            }

            // The built notification is cached before it is returned. On any exception this method
            // returns null and leaves the previous cache untouched.
            currentNotification = builder.setSmallIcon(R.mipmap.icon_launcher)
                    .setContentTitle(getAppName(context_inner))
                    .setContentText("正在后台运行")
                    .setWhen(System.currentTimeMillis())
                    .build();

            return currentNotification;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取App名称
     *
     * @param context 上下文
     * @return App名称
     */
    public static String getAppName(Context context) {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the manifest label is a literal string rather than a resource.
            // getString then throws, which is caught, so the result stays empty.
            int labelRes = packageInfo.applicationInfo.labelRes;
            result = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
