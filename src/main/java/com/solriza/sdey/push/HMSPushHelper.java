package com.solriza.sdey.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;

/**
 * 华为推送 token：向 HMS 申请，并缓存到 SP，登录和启动时由缓存同步到 IM 服务端。
 */
public class HMSPushHelper {

    private static final String TAG = "HMSPushHelper";
    /** SP key of the cached HMS push token. */
    private static final String SP_HMS_PUSH_TOKEN = "hms_push_token";

    private static HMSPushHelper instance;

    private HMSPushHelper() {
    }

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    /**
     * Asks HMS for the push token, on Huawei and Honor devices only (Build.BRAND compared
     * case-insensitively, as PushHelper does). The request runs off the main thread; a token that
     * comes back is cached, and a failure (e.g. HMS Core not installed) is only logged.
     */
    public void getHMSToken(Activity activity) {
        if (!PushHelper.HuaWei.brand.equalsIgnoreCase(Build.BRAND)
                && !PushHelper.HuaWei.brand1.equalsIgnoreCase(Build.BRAND)) {
            return;
        }
        final Context context = activity.getApplicationContext();
        new Thread(() -> {
            try {
                String token = HmsInstanceId.getInstance(context).getToken(PushHelper.HuaWei.app_id, "HCM");
                if (!TextUtils.isEmpty(token)) {
                    CLogger.e(TAG, "get huawei hms push token success");
                    cacheTokenToSP(token);
                }
            } catch (ApiException e) {
                CLogger.e(TAG, "get huawei hms push token fail: " + e.getStatusCode() + " " + e.getMessage());
            }
        }, "hms-token").start();
    }

    /**
     * 缓存华为推送 token
     */
    public void cacheTokenToSP(String token) {
        SPUtils.setSP(SP_HMS_PUSH_TOKEN, token);
    }

    /**
     * The cached token, or null when none has been cached.
     */
    public String getCachedToken() {
        Object token = SPUtils.getSp(SP_HMS_PUSH_TOKEN, "");
        if (token == null || TextUtils.isEmpty(token.toString())) {
            return null;
        }
        return token.toString();
    }
}
