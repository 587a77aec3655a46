/*
 * Forwards the "data" object of the first argument to native code as a JSON string. The string is
 * posted on the EventBus under the tag TAG_EVENT_BUS_DOC_NURSE_FUNC_BTN, and then the Cordova
 * activity is closed.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class NurseRecommendAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = args.getJSONObject(0);
        // "data" must be present as a JSON object, because optJSONObject returns null otherwise
        // and toString needs a value.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        EventBus.getDefault().post(dataObject.toString(), "TAG_EVENT_BUS_DOC_NURSE_FUNC_BTN");
        cordovaPlugin.cordova.getActivity().finish();
    }
}
