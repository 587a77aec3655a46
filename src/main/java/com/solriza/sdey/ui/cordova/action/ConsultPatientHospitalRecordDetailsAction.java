package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;
import android.text.TextUtils;

import com.solriza.sdey.http.Api;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者医院记录详情: opens a route of the bundled doctor app that the page names in "url" (for
 * example "#/PatientHospitalRecordDetailPage/12/3") in a new H5Activity.
 */
public class ConsultPatientHospitalRecordDetailsAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args.length() == 0) {
            return;
        }
        JSONObject jsonObject = args.getJSONObject(0);
        String route = jsonObject.optString("url");
        if (TextUtils.isEmpty(route) || "null".equals(route)) {
            callbackContext.error("url不能为空");
            return;
        }
        // Routes are appended straight after index.html, so they must start with "#".
        if (route.startsWith("/")) {
            route = route.substring(1);
        }
        if (!route.startsWith("#")) {
            route = "#/" + route;
        }
        SPUtils.setSP("CURRENT_PAGE", route);
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), H5Activity.class);
        intent.putExtra("startUrl", Api.IHOSPITAL_URL + route);
        cordovaPlugin.cordova.getActivity().startActivity(intent);
        callbackContext.success("");
    }
}
