/*
 * Closes a consultation group on the page's behalf. It checks GroupID from args[0], posts it on
 * EventBus under EVENT_BUS_CLOSE_DIAG, answers success and finishes the page's activity.
 */
package com.solriza.sdey.ui.cordova.action;

import android.text.TextUtils;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 解散会诊群: the page has closed the consultation; the open chat of that group (ChatFragment,
 * EVENT_BUS_CLOSE_DIAG) shows its end-of-consultation dialog. args[0] {GroupID}.
 */
public class DissbandGroupAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Empty args return without any answer to the page.
        if (args.length() == 0) {
            return;
        }
        JSONObject json = args.getJSONObject(0);
        String groupId = json.optString("GroupID");
        // optString gives "" for a missing key and "null" for a JSON null; both are rejected with
        // an error.
        if (TextUtils.isEmpty(groupId) || "null".equals(groupId)) {
            callbackContext.error("GroupID不能为空");
            return;
        }
        // The event is posted before the activity finishes, so subscribers get the group id while
        // the page is closing.
        EventBus.getDefault().post(groupId, "EVENT_BUS_CLOSE_DIAG");
        callbackContext.success("");
        cordovaPlugin.cordova.getActivity().finish();
    }
}
