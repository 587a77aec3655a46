/*
 * Forwards the first Cordova argument as a JSON string on the default EventBus under
 * TAG_EVENT_SPECIAL_RECOMMEND, then closes the host activity.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SpecialRecommendAction extends BaseAction{

    public SpecialRecommendAction() {

    }

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {

        JSONObject jsonObject = args.getJSONObject(0);

        EventBus.getDefault().post(jsonObject.toString(), "TAG_EVENT_SPECIAL_RECOMMEND");
        // finish comes after the post, so the event is already sent when the page closes.
        cordovaPlugin.cordova.getActivity().finish();
    }
}
