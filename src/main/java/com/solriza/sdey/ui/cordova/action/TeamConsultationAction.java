/*
 * Opens the group chat screen for a team consultation, after checking that the first JSON argument
 * carries IGID and IGSaleID. If either is missing, a snackbar is shown and nothing opens.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;
import android.text.TextUtils;

import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//团队会诊跳转聊天界面
public class TeamConsultationAction extends BaseAction{
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray data, CallbackContext callbackContext) throws JSONException {
        JSONObject json = data.getJSONObject(0);
        String igid = json.optString("IGID");
        String igSaleId  = json.optString("IGSaleID");
        String groupId  = json.optString("GroupID");
        String befDiagnosis = json.optString("BefDiagnosis");
        String hasReceiptIntg = json.optString("hasReceiptIntg");

        // optString yields "" for a missing key and the text "null" for a JSON null, so both cases
        // are rejected.
        if (TextUtils.isEmpty(igid)||igid.equals("null")){
            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(),"IGID不能为空");
            return;
        }
        if (TextUtils.isEmpty(igSaleId)||igSaleId.equals("null")){
            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(),"IGSaleID不能为空");
            return;
        }

        GreenDaoManager.getInstance().getLoginUser();
        // The values go to ChatActivity as extras. GroupID, used as the chat's userId, and the
        // other two fields are passed without checks, as "" if absent.
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), ChatActivity.class);
        //intent 设置需要接收消息的用户id
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("hasReceiptIntg", hasReceiptIntg);
        intent.putExtra("BefDiagnosis", befDiagnosis);
        intent.putExtra("userId", groupId);
        intent.putExtra("extra_igid",igid);
        intent.putExtra("extra_igsaleid",igSaleId);
        cordovaPlugin.cordova.getActivity().startActivity(intent);
    }
}
