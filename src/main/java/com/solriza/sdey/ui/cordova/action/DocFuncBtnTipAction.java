package com.solriza.sdey.ui.cordova.action;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * Back to the chat with a reminder to send ({"data": {"msgType": "paytip"}} sends the payment
 * reminder; ChatFragment, TAG_EVENT_BUS_DOC_FUNC_BTN_PAY_TIP), then closes the page.
 */
public class DocFuncBtnTipAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args.length() == 0) {
            return;
        }
        String message = String.valueOf(args.get(0));
        Logger.i(message);
        EventBus.getDefault().post(message, "TAG_EVENT_BUS_DOC_FUNC_BTN_PAY_TIP");
        callbackContext.success("");
        cordovaPlugin.cordova.getActivity().finish();
    }
}
