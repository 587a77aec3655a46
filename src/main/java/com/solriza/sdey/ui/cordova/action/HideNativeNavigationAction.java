/*
 * Asks the native screen to hide its bottom tab bar. It posts an empty string on the EventBus
 * under the tag TAG_HIDE_TAB_BOTTOM_VIEW, which only subscribers of that tag receive. The callback
 * is not answered.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * 隐藏底部菜单
 */
public class HideNativeNavigationAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        EventBus.getDefault().post("", "TAG_HIDE_TAB_BOTTOM_VIEW");
    }

}
