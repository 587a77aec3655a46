/*
 * Posts the page's first argument as JSON text on the EventBus tag
 * TAG_EVENT_BUS_DOC_FUNC_BTN_EXAMINATION, then finishes the hosting activity.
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
 * @Description：向EventBus发送一条消息，并关闭会话
 */
public class SendPhysicalExaminationMedicalLaboratoryMsgAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordova, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // getJSONObject throws a JSONException when args is empty, and execute passes it on. The
        // callback is never answered.
        JSONObject jsonObject = args.getJSONObject(0);
        EventBus.getDefault().post(jsonObject.toString(), "TAG_EVENT_BUS_DOC_FUNC_BTN_EXAMINATION");
        cordova.cordova.getActivity().finish();
    }
}
