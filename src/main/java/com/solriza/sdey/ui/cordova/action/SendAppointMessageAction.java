/*
 * Posts the first argument's JSON text on the EventBus tag TAG_EVENT_BUS_APPOINT_MESSAGE, then
 * finishes the hosting activity without answering the callback. A missing argument makes
 * getJSONObject throw a JSONException out of execute.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SendAppointMessageAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordova, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = args.getJSONObject(0);
        EventBus.getDefault().post(jsonObject.toString(), "TAG_EVENT_BUS_APPOINT_MESSAGE");
        cordova.cordova.getActivity().finish();
    }
}
