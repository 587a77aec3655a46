/*
 * Posts the first JSON argument, as a string, on the event bus under the
 * TAG_EVENT_BUS_APPOINT_MESSAGE tag, then finishes the activity hosting the page.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 *  团队会诊-发送公众号消息
 */

public class TeamSendPublicityAction extends BaseAction{

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray data, CallbackContext callbackContext) throws JSONException {
        JSONObject json = data.getJSONObject(0);
        EventBus.getDefault().post(json.toString(),"TAG_EVENT_BUS_APPOINT_MESSAGE");
        // finish runs only after post has returned.
        cordovaPlugin.cordova.getActivity().finish();
    }
}
