/*
 * Answers the Cordova call with the status bar height in density-independent pixels, sent as a
 * string. execute reads the height in pixels from ScreenUtils and converts it with px2dp, using
 * the activity's display density.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Context;

import com.solriza.sdey.tools.ScreenUtils;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取手机状态栏高度
 */
public class GetNativeAppHeightAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        int statusHeight = ScreenUtils.getInstance().getStatusHeight(cordovaPlugin.cordova.getActivity());
        callbackContext.success(""+px2dp(cordovaPlugin.cordova.getActivity(), statusHeight));
    }

    /**
     * Divides the pixel value by the display density and truncates toward zero. For example, 75 px
     * at density 3.0 gives 25, and 80 px at 3.0 gives 26.
     */
    private int px2dp(Context context, float pxValue){
        float scale =context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale);
    }
}
