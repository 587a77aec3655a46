package com.solriza.sdey.tools;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.solriza.sdey.BuildConfig;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.push.PushHelper;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.tencent.bugly.crashreport.CrashReport;

import org.xutils.x;

/**
 * 第三方SDK初始化. init runs from QYiApplication.onCreate and sets up what collects nothing about
 * the user or the device (xUtils, the logger, the picture loader). initAllSDK sets up the rest
 * (chat client and chat UI, crash reports, vendor push); SplashActivity calls it once the user has
 * accepted the agreement, and init calls it itself when that was done on an earlier start, so a
 * process that Android restores on a later screen has them too. initAllSDK runs once after each init.
 */
public class SDKInitHelper {

    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private static SDKInitHelper instance;

    private Context mContext;
    private Application mApplication;
    private boolean allInited;

    private SDKInitHelper() {
    }

    public static synchronized SDKInitHelper getInstance() {
        if (instance == null) {
            instance = new SDKInitHelper();
        }
        return instance;
    }

    public synchronized void init(Context context, Application application) {
        mContext = context.getApplicationContext();
        mApplication = application;
        allInited = false;
        // x.view()/x.http()/x.image()/x.getDb() all need this first
        x.Ext.init(application);
        x.Ext.setDebug(BuildConfig.LOG_DEBUG);
        // Logger.json / Logger.i / Logger.e print only in a debug build
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .tag("QYi")
                .build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return BuildConfig.LOG_DEBUG;
            }
        });
        // 图片选择器的图片加载
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        if ("1".equalsIgnoreCase(mContext.getSharedPreferences("SP_SHOW_SECRECY_AGREEMENT", Context.MODE_PRIVATE)
                .getString("SP_SHOW_SECRECY_AGREEMENT", ""))) {
            initAllSDK();
        }
    }

    /**
     * The SDKs that may only start after the user agreed to the privacy policy.
     */
    public synchronized void initAllSDK() {
        if (allInited || mContext == null) {
            return;
        }
        allInited = true;
        // 环信: chat client, EaseUI (notifier, providers) and the chat listeners
        EMHelper.getInstance().init(mContext);
        // Bugly: the device id is the one stored when the agreement was accepted
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        strategy.setAppPackageName(BuildConfig.APPLICATION_ID);
        strategy.setDeviceID((String) SPNoClearUtils.getSp("SP_ANDROID_ID", ""));
        CrashReport.initCrashReport(mContext, BUGLY_APP_ID, BuildConfig.DEBUG, strategy);
        // 厂商推送
        PushHelper.init(mApplication);
    }
}
