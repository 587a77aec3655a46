/*
 * Opens the team-settings page in a new H5Activity. The fixed route is stored as CURRENT_PAGE and
 * appended to IHOSPITAL_URL as the startUrl. The page's args are never read, and it always gets
 * success once startActivity has been called.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.solriza.sdey.http.Api;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 团队设置: opens the bundled page #/DoctorConfigIndexPage in a new H5Activity.
 */
public class DoctorConfigIndexPageAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        String route = Api.CORDOVA_IHOSPITAL_TEAM_SET_PAGE;
        // The route is saved before the activity starts, under the same key the other
        // route-opening actions use.
        SPUtils.setSP("CURRENT_PAGE", route);
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), H5Activity.class);
        intent.putExtra("startUrl", Api.IHOSPITAL_URL + route);
        cordovaPlugin.cordova.getActivity().startActivity(intent);
        callbackContext.success("");
    }
}
