/*
 * Requests coarse, fine and background location permission. Once permission is granted, it either
 * starts UploadGPSInfoService or posts a stop event, depending on the type given to the
 * constructor. If a first JSON argument exists, its NID and BussID are saved to SPNoClearUtils
 * beforehand.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.solriza.sdey.service.UploadGPSInfoService;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.permission.CustomRequestPermission;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

//需上传用户信息action
public class UploadInfoAction extends  BaseAction{
    /**
     * 0 starts the upload service; any other value posts the stop event instead.
     */
    private int type;

    public UploadInfoAction(int type) {
        this.type = type;
    }



    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // The same text is used as the permission prompt and, on denial, in a snackbar.
        CustomRequestPermission.requestPermisson(cordovaPlugin.cordova.getActivity(), "请在设置中选择定位权限 始终允许，否则此功能无法正常使用",
                        new CustomRequestPermission.RequestPermissonResult() {
                            @Override
                            public void onGranted() {
                                try {
                                    String nid = "";
                                    // With an empty argument array, nid stays "" and no
                                    // preferences are written, yet type 0 still starts the service
                                    // with an empty NID.
                                    if (data.length()>0){
                                        JSONObject json = data.getJSONObject(0);
                                        nid = json.optString("NID");
                                        SPNoClearUtils.setSP("SP_NURSE_ID", nid);
                                        // The order type is always set to "0". BussID is saved
                                        // under the SP_ORDEI_ID key exactly as written.
                                        SPNoClearUtils.setSP("SP_ORDER_TYPE", "0");
                                        SPNoClearUtils.setSP("SP_ORDEI_ID", json.optString("BussID"));
                                    }

                                    if (type==0) {
                                        // The service intent uses the application context and
                                        // carries the NID read above.
                                        Intent mIntent = new Intent(cordovaPlugin.cordova.getActivity().getApplicationContext(), UploadGPSInfoService.class);
                                        mIntent.putExtra("NID", nid);
                                        cordovaPlugin.cordova.getActivity().startService(mIntent);
                                    }else {
                                        // Posts the string "upload" under the "stop_location" tag.
                                        EventBus.getDefault().post("upload", "stop_location");
                                    }

                                } catch (Exception e) {
                                    // Any exception here, such as a failed getJSONObject, is only
                                    // printed.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied() {
                                SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "请在设置中选择定位权限 始终允许，否则此功能无法正常使用");
                            }
                        },
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_BACKGROUND_LOCATION");
    }
}
