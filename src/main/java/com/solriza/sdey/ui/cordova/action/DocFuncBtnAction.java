package com.solriza.sdey.ui.cordova.action;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * Hands a function-button message (prescription advice, medical record, hospital certificate ...)
 * built by the page back to the chat, which sends it (ChatFragment, TAG_EVENT_BUS_DOC_FUNC_BTN),
 * then closes the page. args[0] is the message JSON, as an object or as text.
 */
public class DocFuncBtnAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args.length() == 0) {
            return;
        }
        String message = String.valueOf(args.get(0));
        Logger.i(message);
        EventBus.getDefault().post(message, "TAG_EVENT_BUS_DOC_FUNC_BTN");
        callbackContext.success("");
        cordovaPlugin.cordova.getActivity().finish();
    }
}
