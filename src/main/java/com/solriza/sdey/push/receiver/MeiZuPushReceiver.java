/*
 * Receives MeiZu push callbacks. Of the overrides, only onUpdateNotificationBuilder and
 * onRegisterStatus do anything. The first sets the status-bar icon to the launcher mipmap, and the
 * second logs the returned push ID; the other callbacks are empty.
 */
package com.solriza.sdey.push.receiver;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.solriza.sdey.R;
import com.solriza.sdey.tools.CLogger;

public class MeiZuPushReceiver extends MzPushMessageReceiver {


    /**
     * Arrivals are accepted but ignored; nothing is recorded when a notification reaches the
     * device.
     */
    @Override  // 接收通知到达的消息
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    /**
     * 设置通知栏图标
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        builder.setmStatusbarIcon(R.mipmap.ic_launcher);

    }

    /**
     * Clicks are ignored here, so tapping a notification triggers no app-side handling from this
     * receiver.
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

        //获取PushId
        CLogger.e("MeiZuPush PushId: " + registerStatus.getPushId());
    }

    /**
     * Alias, tag, unregister and push-switch status results are all discarded by the empty
     * overrides that follow.
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

}
