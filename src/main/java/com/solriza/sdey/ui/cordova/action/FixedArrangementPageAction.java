package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.solriza.sdey.entity.UserInfoBean;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 在线问诊排班: opens the bundled page #/FixedArrangementPage for the signed-in doctor
 * (CID / hospital id / 1), the same route the treatment tab opens.
 */
public class FixedArrangementPageAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        UserInfoBean userInfo = Utils.getUserInfoBean();
        String route = Api.CORDOVA_IHOSPITAL_ONLINE_INQUIRE_PAGE + "/" + userInfo.getCID() + "/" + userInfo.gethOrgID() + "/1";
        // H5Activity rebuilds the URL from CURRENT_PAGE, so the route is saved first.
        SPUtils.setSP("CURRENT_PAGE", route);
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), H5Activity.class);
        intent.putExtra("startUrl", Api.IHOSPITAL_URL + route);
        cordovaPlugin.cordova.getActivity().startActivity(intent);
        callbackContext.success("");
    }
}
