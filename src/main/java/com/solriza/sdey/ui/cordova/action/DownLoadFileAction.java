package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;
import android.text.TextUtils;

import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.work.DownloadH5FileActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载文件: opens the download screen for the file address the page passes (args[0] is the
 * address, or an object with "url"), as the plain web pages' downloadfile does.
 */
public class DownLoadFileAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args.length() == 0) {
            return;
        }
        JSONObject json = args.optJSONObject(0);
        String url = json != null ? json.optString("url") : args.optString(0);
        if (TextUtils.isEmpty(url)) {
            callbackContext.error("url不能为空");
            return;
        }
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), DownloadH5FileActivity.class);
        intent.putExtra("download_path", url);
        if (json != null && json.has("fileName")) {
            intent.putExtra("fileName", json.optString("fileName"));
        }
        cordovaPlugin.cordova.getActivity().startActivity(intent);
        callbackContext.success("");
    }
}
