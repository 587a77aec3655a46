/*
 * Opens a generic web screen from the page. The first argument's absoluteUrlString and titleStr
 * become the web_url and web_title extras of NoTitleWebActivity.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCommonWebviewAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = (args.getJSONObject(0));
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), NoTitleWebActivity.class);
        // optString turns a missing key into an empty string, so the activity is still started,
        // with an empty URL or title.
        intent.putExtra("web_url", jsonObject.optString("absoluteUrlString"));
        intent.putExtra("web_title", jsonObject.optString("titleStr"));
        cordovaPlugin.cordova.getActivity().startActivity(intent);

    }
}
