/*
 * Opens QrScanActivity from the Cordova activity once the camera permission is granted, and shows
 * a snackbar if the permission is refused. The scan comes back through the activity's
 * onActivityResult with request code 1001, not through this action's callback, which is never
 * answered. The launch is tagged with the "from" extra set to "cordova_nurse".
 */
package com.solriza.sdey.ui.cordova.action;

import android.Manifest;
import android.content.Intent;

import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.permission.CustomRequestPermission;
import com.solriza.sdey.ui.common.QrScanActivity;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转到扫码界面
 */
public class GoToScanAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        CustomRequestPermission.requestPermisson(cordovaPlugin.cordova.getActivity(), new CustomRequestPermission.RequestPermissonResult() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), QrScanActivity.class);
                intent.putExtra("from","cordova_nurse");
                // Request code 1001 differs from the 10001 used by GoToWhScanAction, so the two
                // scan launches return under distinct codes.
                cordovaPlugin.cordova.getActivity().startActivityForResult(intent, 1001);
            }

            @Override
            public void onDenied() {
                SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(),"您拒绝了相关权限，无法提供扫码功能");
            }
        }, new String []{ Manifest.permission.CAMERA });
    }
}
