/*
 * Opens H5Activity at a fixed route of the bundled web app, after first saving that same route
 * under CURRENT_PAGE in shared preferences; the page's arguments are not read.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PushTeamDiagnosePagePageAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The start URL is the asset index page plus the hash route, so the route saved below
        // matches the one that is loaded.
        String s = "file:///android_asset/www_ihospital/index.html" + "#/FixedArrangementPage/3/311/1";
        SPUtils.setSP("CURRENT_PAGE", "#/FixedArrangementPage/3/311/1");
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), H5Activity.class);
        intent.putExtra("startUrl", s);
        cordovaPlugin.cordova.getActivity().startActivity(intent);
    }
}
