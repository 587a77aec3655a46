/*
 * Leaves the current web screen. If other activities sit below it in the task, it finishes the
 * Cordova activity; otherwise it sends the whole task to the background, so the root activity is
 * not destroyed. The callback is never answered.
 */
package com.solriza.sdey.ui.cordova.action;

import android.app.Activity;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转首页
 */
public class GoToHomeAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Activity activity = cordovaPlugin.cordova.getActivity();
        // 非任务栈根页面则关闭当前页面，否则将任务退到后台
        if (!activity.isTaskRoot()) {
            activity.finish();
        } else {
            activity.moveTaskToBack(false);
        }
    }
}
