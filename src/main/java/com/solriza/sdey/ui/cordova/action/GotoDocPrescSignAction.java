/*
 * Runs a multi-signature job through SignetCossApi for the Cordova caller. execute takes msspid
 * and signJobID from the first argument object and passes them, with the activity, to cossSign.
 * cossSign answers success with an empty string when the SDK's error code is 0x00000000. Otherwise
 * it answers the SDK's error message.
 */
package com.solriza.sdey.ui.cordova.action;

import android.app.Activity;
import android.content.Context;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 签名功能
 */
public class GotoDocPrescSignAction extends BaseAction {

    @Override
    public void execute(final CordovaPlugin cordovaPlugin, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // getJSONObject throws JSONException when there is no first argument or it is not an
        // object, and that exception leaves execute.
        JSONObject jsonObject = args.getJSONObject(0);
        String msspid = jsonObject.optString("msspid");
        // The JSON key is "signJobID" with a capital ID. optString gives an empty string when a
        // key is missing.
        String signJobId = jsonObject.optString("signJobID");


        Activity mActivity = cordovaPlugin.cordova.getActivity();
        cossSign(mActivity , msspid ,signJobId, callbackContext);
    }

    /**
     * COSS 多签正文
     *
     * @param context      上下文
     * @param msspid       mssp id
     * @param signJobId    多签业务id
     */
    private void cossSign(Context context, String msspid, final String signJobId,final  CallbackContext callbackContext) {
        Logger.i("Constant.COSS_APP_ID ===YOUR_COSS_APP_ID");
        Logger.i("Api.SIGNET_COSS_INIT_API ===https://coss.example/ca/coss/");
        // An instance is fetched on every call with the same app id and service address. Each
        // branch of the callback answers the context once.
        SignetCossApi.getCossApiInstance("YOUR_COSS_APP_ID", "https://coss.example/ca/coss/").cossSign(context, msspid, signJobId, new CossSignCallBack() {
            @Override
            public void onCossSign(CossSignResult cossSignResult) {

                // Only the exact string 0x00000000 counts as success; any other code, even the
                // same digits in another letter case, is reported as an error.
                if(cossSignResult.getErrCode().equals("0x00000000")){
                    callbackContext.success("");
                }else{
                    callbackContext.error(cossSignResult.getErrMsg());

                }

            }
        });
    }
}
