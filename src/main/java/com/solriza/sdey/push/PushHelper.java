/*
 * Registers the device with one vendor push service, chosen from Build.BRAND at startup.
 * Credentials live in the nested per-brand holder classes. init compares Build.BRAND
 * case-insensitively against each holder's brand and brand1 strings and calls the SDK of the first
 * matching branch. Branches exist for XiaoMi, MeiZu, Oppo and Vivo, so any other brand, including
 * those listed in HuaWei, falls through with nothing registered here. The Oppo branch passes the
 * static mPushCallback, which logs registration and status results and calls
 * HeytapPushManager.getRegister when registration fails.
 */
package com.solriza.sdey.push;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.meizu.cloud.pushsdk.PushManager;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.tools.CLogger;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * @PackageName: com.solriza.sdey.push
 */
public class PushHelper
{

    /**
     * Brand and credential constants for one service; where present, brand1 holds a second
     * Build.BRAND value that is accepted for the same service.
     */
    public static final class HuaWei {
        public static final String brand = "huawei";
        public static final String brand1 = "honor";
        public static final String app_id = "YOUR_HUAWEI_APP_ID";
    }

    public static final class XiaoMi {
        public static final String brand = "xiaomi";
        public static final String brand1 = "redmi";
        public static final String app_id = "YOUR_XIAOMI_APP_ID";
        public static final String app_key = "YOUR_XIAOMI_APP_KEY";
    }


    public static final class Oppo {
        public static final String brand = "oppo";
        public static final String brand1 = "realme";
        public static final String app_key = "YOUR_OPPO_APP_KEY";
        public static final String app_secret = "YOUR_OPPO_APP_SECRET";
    }

    public static final class MeiZu {
        public static final String brand = "meizu";
        public static final String app_id = "YOUR_MEIZU_APP_ID";
        public static final String app_key = "YOUR_MEIZU_APP_KEY";
    }

    public static final class Vivo {
        public static final String brand = "vivo";
        public static final String brand1 = "iqoo";
        public static final String app_id = "YOUR_VIVO_APP_ID";
        public static final String api_key = "YOUR_VIVO_API_KEY";
    }


    public static void init(Application app) {
        CLogger.e("当前手机品牌: " + Build.BRAND);

        // Example: Build.BRAND "Redmi" fails brand but matches brand1 through equalsIgnoreCase, so
        // the XiaoMi service is registered; because the tests form an else-if chain, at most one
        // branch runs.
        if (XiaoMi.brand.equalsIgnoreCase(Build.BRAND) || XiaoMi.brand1.equalsIgnoreCase(Build.BRAND)) {
            MiPushClient.registerPush(app, XiaoMi.app_id, XiaoMi.app_key);
            Log.i("jdy"," MiPushClient.getRegId(application) "+MiPushClient.getRegId(app));
            // Routes the XiaoMi SDK's own log output into CLogger, tagging each line and turning
            // any throwable into text with exception2String.
            com.xiaomi.mipush.sdk.Logger.setLogger(app, new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    CLogger.i("setTag小米推送: " + tag);

                }

                @Override
                public void log(String content, Throwable throwable) {
                    CLogger.i("log t小米推送: " + content + ", " + CLogger.exception2String(throwable));
                }

                @Override
                public void log(String content) {
                    CLogger.i("log小米推送: " + content);
                }
            });

        } else if (MeiZu.brand.equalsIgnoreCase(Build.BRAND)) {
            PushManager.register(app, MeiZu.app_id, MeiZu.app_key);
        } else if (Oppo.brand.equalsIgnoreCase(Build.BRAND) || Oppo.brand1.equalsIgnoreCase(Build.BRAND)) {
            // 调试期，打开Debug模式，打印相关日志
            HeytapPushManager.init(app, true);
            // Registration and the notification-permission request happen only if isSupportPush is
            // true; otherwise this branch ends after init.
            if (HeytapPushManager.isSupportPush()) {
                // mPushCallback is declared below init, but as a static field it is assigned
                // during class initialization, which completes before init can run, so this call
                // never passes null.
                HeytapPushManager.register(app, Oppo.app_key, Oppo.app_secret, mPushCallback);
                HeytapPushManager.requestNotificationPermission();
            }
        } else if (Vivo.brand.equalsIgnoreCase(Build.BRAND) || Vivo.brand1.equalsIgnoreCase(Build.BRAND)) {
            PushClient pushClient = PushClient.getInstance(app);
            // Unsupported devices skip both initialize and turnOnPush; on supported ones,
            // initialize runs before turnOnPush.
            if (pushClient.isSupport()) {
                PushClient.getInstance(app).initialize();
                // The lambda logs whatever asyncApiResult the client reports back after push is
                // switched on.
                PushClient.getInstance(app).turnOnPush(asyncApiResult -> {
                    CLogger.e("VIVO Push turnOnPush : " + asyncApiResult);
                });
            }
        }
    }


    /**
     * OPPO推送
     */
    private static ICallBackResultService mPushCallback = new ICallBackResultService() {
        @Override
        public void onRegister(final int code, final String registerID) {
            // Only a zero code counts as success. Any other value takes the failure path, which
            // calls getRegister and then logs the code with the registerID string as the message.
            if (code == 0) {
                //TODO 注册成功，上报返回的 registerID
                Logger.e("注册成功", "registerId:" + registerID);
                Log.i("jdy", "registerId " + registerID);
            } else {
                //TODO 注册失败；可重试；
                HeytapPushManager.getRegister();
                Log.i("jdy", "注册失败 " + registerID);
                Logger.e("注册失败", "code=" + code + ",msg=" + registerID);
            }
        }

        @Override
        public void onUnRegister(final int code) {
            // Only code 0 is logged as a successful unregister; every other code is logged as a
            // failure.
            if (code == 0) {
                //注销成功
                Logger.e("jdy 注销成功", "code=" + code);
            } else {
                //注销失败
                Logger.e("jdy 注销失败", "code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(final int code, int status) {
            //调试Push是否正常
            if (code == 0 && status == 0) {
                // Push is reported as healthy only when both code and status are 0; for example,
                // code 0 with status 1 goes to the error log.
                Logger.e("jdy Push状态正常", "code=" + code + "," + "status=" + status);
            } else {
                Logger.e("jdy Push状态错误", "code=" + code + "," + "status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(final int code, final int status) {
            //调试通知是否正常
            if (code == 0 && status == 0) {
                // Same rule as onGetPushStatus: both values must be 0 for the normal log.
                Logger.e("jdy 通知状态正常", "code=" + code + "," + "status=" + status);
            } else {
                Logger.e("jdy 通知状态错误", "code=" + code + "," + "status=" + status);
            }
        }

        // Logs code and result with no success check.
        @Override
        public void onSetPushTime(final int code, final String result) {
            //调试设置Push时间是否正常
            Logger.e("jdy SetPushTime", "code=" + code + ",result:" + result);
        }
    };

}
