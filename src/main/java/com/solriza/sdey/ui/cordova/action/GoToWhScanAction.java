/*
 * Opens QrScanActivity in wh_scan mode once the camera permission is granted, and shows a snackbar
 * if the permission is refused. The launch sets the boolean extra wh_scan to true and uses request
 * code 10001. The result therefore reaches the activity's onActivityResult rather than this
 * action's callback, which is never answered.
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
 * 跳转到扫码界面（wh_scan 模式）
 */

public class GoToWhScanAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        CustomRequestPermission.requestPermisson(cordovaPlugin.cordova.getActivity(), new CustomRequestPermission.RequestPermissonResult() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), QrScanActivity.class);
                intent.putExtra("wh_scan",true);
                // Request code 10001, unlike the 1001 used by GoToScanAction, lets
                // onActivityResult receive the two scan modes under different codes.
                cordovaPlugin.cordova.getActivity().startActivityForResult(intent, 10001);
            }

            @Override
            public void onDenied() {
                SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(),"您拒绝了相关权限，无法提供扫码功能");
            }
        }, new String []{ Manifest.permission.CAMERA });
    }
}
