/*
 * Stores the web bundle version sent from the page under the shared preference key
 * SP_SHOW_H5_VERSION. The callback is never answered.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存h5版本
 */

public class H5VersionAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = args.getJSONObject(0);
        // If "Ver" is missing, an empty string is stored, overwriting any earlier version.
        String ver = jsonObject.optString("Ver");
        SPUtils.setSP("SP_SHOW_H5_VERSION",ver);
    }
}
