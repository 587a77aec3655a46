package com.solriza.sdey.ui.cordova.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the page's callback and answers it ("", kept open) each time a chat tells the internet
 * hospital about new messages (BROADCAST_ACTION_TO_IHOSPITAL_NEW_MESSAGE), so the page can reload
 * its lists. The listener lives as long as the page's activity.
 */
public class AddIHospitalNewMessageListennerAction extends BaseAction {

    static final String ACTION_NEW_MESSAGE = "com.solriza.sdey.BROADCAST_ACTION_TO_IHOSPITAL_NEW_MESSAGE";

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        cordovaPlugin.cordova.getActivity().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PluginResult result = new PluginResult(PluginResult.Status.OK, "");
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
            }
        }, new IntentFilter(ACTION_NEW_MESSAGE));
        PluginResult pending = new PluginResult(PluginResult.Status.NO_RESULT);
        pending.setKeepCallback(true);
        callbackContext.sendPluginResult(pending);
    }
}
