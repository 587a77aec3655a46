/*
 * Opens ChatActivity for a patient conversation requested by the web page. execute reads BussNo
 * and CID from the first argument object. If either is empty, it shows a snackbar and stops.
 * Otherwise it starts the chat with the user name derived from CID and passes BussNo along. The
 * callback is not answered.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;
import android.text.TextUtils;

import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者聊天详情
 */
public class NursePatientChatAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        final JSONObject jsonObject = args.getJSONObject(0);
        String BussNo = jsonObject.optString("BussNo");
        String CID = jsonObject.optString("CID");
        if (TextUtils.isEmpty(BussNo) || TextUtils.isEmpty(CID)) {

            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "数据异常");
            return;
        }

        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), ChatActivity.class);
        // userId is not the raw CID but the chat user name produced by Utils.cidToHxName.
        intent.putExtra("userId", Utils.cidToHxName(CID));
        intent.putExtra("BussNo", BussNo);
        cordovaPlugin.cordova.getActivity().startActivity(intent);
    }
}
