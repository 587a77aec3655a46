package com.solriza.sdey.ui.cordova.action;

import com.hyphenate.chat.EMClient;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Answers the number of unread chat messages now (as text), "0" when not signed in to chat.
 */
public class GetIHospitalNewMessageListennerAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        int unread = 0;
        if (EMClient.getInstance().isLoggedInBefore()) {
            unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        }
        callbackContext.success(String.valueOf(unread));
    }
}
