/*
 * Opens H5Activity at the bundled local index page, routed to Api.DOCTOR_SPECIAL_SMPKGLISTPAGE
 * with "/1" appended.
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

//关于定向患者，跳转到专病列表界面
public class ToSpecialDiseasePageAction extends BaseAction{

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // The same route is saved as CURRENT_PAGE before the activity starts, so it matches the
        // suffix of startUrl.
        SPUtils.setSP("CURRENT_PAGE",Api.DOCTOR_SPECIAL_SMPKGLISTPAGE+"/1");
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(),H5Activity.class);
        intent.putExtra("startUrl","file:///android_asset/www_ihospital/index.html"+Api.DOCTOR_SPECIAL_SMPKGLISTPAGE+"/1");
        cordovaPlugin.cordova.getActivity().startActivity(intent);
    }
}
