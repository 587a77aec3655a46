/*
 * Opens the patient hospital record page of the bundled web app in a new H5Activity. execute
 * builds a hash route from seven fields of the first argument object plus a url suffix. It saves
 * that route as CURRENT_PAGE in shared preferences, then starts H5Activity with the local
 * index.html followed by the same route.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;
import android.text.TextUtils;

import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生端患者医院记录
 */
public class PatientRecordAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // An empty argument array returns without opening anything.
        if (args.length() == 0) {
            return;
        }
        JSONObject jsonObject = args.getJSONObject(0);
        String PID = jsonObject.optString("PID");
        String PatientName = jsonObject.optString("PatientName");
        String Sex = jsonObject.optString("Sex");
        String Age = jsonObject.optString("Age");
        String Idcard = jsonObject.optString("Idcard");
        String Phone = jsonObject.optString("Phone");
        String MedCardID = jsonObject.optString("MedCardID");
        String url = jsonObject.optString("url");
        // An empty or "null" MedCardID becomes the literal :medcardid, so the route keeps that
        // segment. For example, PID 12, MedCardID "null" and an empty url end the route in
        // /12/…/:medcardid. Values are joined unescaped, and url follows MedCardID with no slash
        // between them.
        if(TextUtils.isEmpty(MedCardID)||MedCardID==null||"null".equals(MedCardID)){
            MedCardID = ":medcardid";
        }
        //保存当前页面路由
        SPUtils.setSP("CURRENT_PAGE", "#/PatientHospitalRecordPage/" + PID + "/" + PatientName + "/" + Sex + "/" + Age + "/" + Idcard + "/" + Phone + "/" + MedCardID +url);
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), H5Activity.class);
        intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + "#/PatientHospitalRecordPage/" + PID + "/" + PatientName + "/" + Sex + "/" + Age + "/" + Idcard + "/" + Phone + "/" + MedCardID +url);
        cordovaPlugin.cordova.getActivity().startActivity(intent);
    }
}
