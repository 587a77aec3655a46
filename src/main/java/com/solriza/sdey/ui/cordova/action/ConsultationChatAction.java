/*
 * Opens the consultation chat with the doctor named in args[0] and answers the page only later. A
 * one-time receiver for the refresh broadcast sends success and then unregisters itself. After
 * that, the chat activity is started with the doctor's CID, name, RCID and the single-chat type. A
 * missing or "null" toCID shows a snackbar and returns without ever answering the page.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ConsultationSDChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会诊聊天: opens the consultation chat with a doctor ({toCID, userName, RCID}); the page is answered
 * when the chat closes (BROADCAST_ACTION_REFRESH_PAGE_VIEW_ACTION), so it can refresh.
 */
public class ConsultationChatAction extends BaseAction {

    private static final String ACTION_REFRESH = "com.careate.doctor.BROADCAST_ACTION_REFRESH_PAGE_VIEW_ACTION";

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // getJSONObject throws JSONException when args is empty or its first item is not an
        // object, and the exception propagates to the caller.
        JSONObject json = args.getJSONObject(0);
        String toCID = json.optString("toCID");
        if (TextUtils.isEmpty(toCID) || "null".equals(toCID)) {
            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "未找到会诊医生信息");
            return;
        }
        final Context activity = cordovaPlugin.cordova.getActivity();
        // The receiver is registered before the chat starts, so a broadcast sent when the chat
        // closes cannot be missed; it stays registered until such a broadcast arrives.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The callback is not kept, so the page gets this one answer, and the receiver is
                // then removed so a later broadcast does nothing.
                callbackContext.success("");
                context.unregisterReceiver(this);
            }
        }, new IntentFilter(ACTION_REFRESH));

        Intent intent = new Intent(activity, ConsultationSDChatActivity.class);
        // ConsultationSDChatActivity turns the CID into the chat user name itself.
        intent.putExtra("userId", toCID);
        // The same CID is sent under both userId and toCID.
        intent.putExtra("toCID", toCID);
        intent.putExtra("userName", json.optString("userName"));
        intent.putExtra("RCID", json.optString("RCID"));
        intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        activity.startActivity(intent);
    }
}
