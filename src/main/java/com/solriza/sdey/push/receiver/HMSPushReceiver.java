/*
 * Receives HMS push callbacks. A usable token is forwarded to the IM server through EMClient and
 * cached through HMSPushHelper. Notification events go to the superclass first and are then
 * logged.
 */
package com.solriza.sdey.push.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.push.HMSPushHelper;
import com.solriza.sdey.tools.CLogger;

/**
 * 华为推送接受器
 */
public class HMSPushReceiver extends PushReceiver {

    private static final String TAG = HMSPushReceiver.class.getSimpleName();

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        //注册返回的华为推送token
        if (null != token && !token.equals("")) {
            // Both null and empty tokens take the failure branch, so neither is sent to the server
            // or cached.
            CLogger.e("HWHMSPush", "register huawei hms push token success token:" + token);
            //将华为推送token同步到IM服务端
            EMClient.getInstance().sendHMSPushTokenToServer(token);
            HMSPushHelper.getInstance().cacheTokenToSP(token);
        }else {
            //返回为null，请关注huawei hms push日志排查接入问题
            CLogger.e("HWHMSPush", "register huawei hms push token fail!");
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // super.onEvent runs before the log line, so the base receiver's event handling is kept.
        super.onEvent(context, event, extras);
        Logger.i("这是华为通知栏消息的回调  huawei");
    }
}
