/*
 * Starts the doctor logout by posting "DataUtils" on the EventBus under the tag tag_logout_app.
 * Any logout work is left to subscribers of that tag, and execute returns without answering the
 * callback.
 */
package com.solriza.sdey.ui.cordova.action;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * 医生退出登录
 */
public class LogoutAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Logger.i("LogoutAction 退出登录");
        EventBus.getDefault().post("DataUtils", "tag_logout_app");
    }
}
