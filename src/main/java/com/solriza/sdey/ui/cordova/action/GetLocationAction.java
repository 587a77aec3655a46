/*
 * Answers the page with one location fix. It first asks for coarse and fine location through
 * CustomRequestPermission without a denial hint, so a refusal shows no dialog and only answers an
 * error. When access is granted, a single AMap location request starts. Its listener stops the
 * request on the first callback and answers either a JSON text with coordinates and address parts
 * or an error text.
 */
package com.solriza.sdey.ui.cordova.action;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.solriza.sdey.tools.GetLocationUtils;
import com.solriza.sdey.tools.permission.CustomRequestPermission;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前位置: one location fix, answered as {latitude, longitude, address, province, city,
 * district}; an error text when permission is refused or the fix fails.
 */
public class GetLocationAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final Activity activity = cordovaPlugin.cordova.getActivity();
        CustomRequestPermission.requestPermisson(activity, new CustomRequestPermission.RequestPermissonResult() {
            @Override
            public void onGranted() {
                GetLocationUtils.initLocationSingle(activity, new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // The request is stopped before the result is checked, so it also ends on
                        // the error paths.
                        GetLocationUtils.stopLocation(this);
                        // AMap reports success as error code 0; any other code answers AMap's own
                        // error info, and a null location answers a fixed failure text.
                        if (location == null || location.getErrorCode() != 0) {
                            callbackContext.error(location == null ? "定位失败" : location.getErrorInfo());
                            return;
                        }
                        try {
                            JSONObject result = new JSONObject();
                            result.put("latitude", location.getLatitude());
                            result.put("longitude", location.getLongitude());
                            result.put("address", location.getAddress());
                            result.put("province", location.getProvince());
                            result.put("city", location.getCity());
                            result.put("district", location.getDistrict());
                            // The result goes back as a JSON string, not an object, so the page
                            // has to parse it.
                            callbackContext.success(result.toString());
                        } catch (JSONException e) {
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                callbackContext.error("未获得定位权限");
            }
        }, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
    }
}
