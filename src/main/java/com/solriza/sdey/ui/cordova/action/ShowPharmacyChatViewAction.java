/*
 * Opens the native chat screen for a pharmacy conversation and holds the JavaScript callback until
 * a page-refresh broadcast arrives. execute stores the callback, registers a receiver on the host
 * activity and reads the nested sdChatData object with Gson. If the CID is empty it shows a
 * snackbar; otherwise it starts ChatActivity with the derived peer id, order ids and pharmacy
 * type. Unlike ShowChatViewAction, this path leaves the message-roaming setting untouched.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.entity.SdChatDataBean;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPharmacyChatViewAction extends BaseAction {

    private ShowChatViewReceiver showChatViewReceiver;

    /**
     * Callback of the most recent execute; the receiver answers it with an empty success.
     */
    private CallbackContext mShowChatViewCallBack;

    /**
     * Set only after registerReceiver returns, so onReceive unregisters only a receiver that was
     * actually registered.
     */
    private boolean isRegisterReceiver = false;

    public ShowPharmacyChatViewAction() {
    }

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.mShowChatViewCallBack = callbackContext;
        registerShowChatViewReceiver(cordovaPlugin);
        //showChatView
        JSONObject jsonObject = args.getJSONObject(0);
        Gson gson = new Gson();
        SdChatDataBean sdChatDataBean = null;
        // The payload sits under the sdChatData key of the first argument, not at its top level.
        sdChatDataBean = gson.fromJson(jsonObject.optJSONObject("sdChatData").toString(), SdChatDataBean.class);


        // With an empty CID no chat peer can be derived, so only the snackbar is shown and no
        // activity starts; the callback still waits for the broadcast.
        String cid = sdChatDataBean.getCID();
        if (TextUtils.isEmpty(cid)) {
            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "未找到患者cid信息,该患者可能已经解除绑定。");
        } else {

            Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), ChatActivity.class);
            String emobId = Utils.cidToHxName(sdChatDataBean.getCID());
            intent.putExtra("userId", emobId);
            intent.putExtra("extra_igid", sdChatDataBean.getIGID());
            intent.putExtra("extra_igsaleid", sdChatDataBean.getIGSaleID());
            intent.putExtra("hasReceiptIntg", sdChatDataBean.getHasReceiptIntg());
            intent.putExtra("pharmacyType", sdChatDataBean.getPharmacyType());
            cordovaPlugin.cordova.getActivity().startActivity(intent);
        }


    }

    private void registerShowChatViewReceiver(CordovaPlugin cordovaPlugin) {
        try {
            if (showChatViewReceiver == null) {
                showChatViewReceiver = new ShowChatViewReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.careate.doctor.BROADCAST_ACTION_REFRESH_PAGE_VIEW_ACTION");
            cordovaPlugin.cordova.getActivity().registerReceiver(showChatViewReceiver, intentFilter);
            isRegisterReceiver = true;
        } catch (Exception e) {
        }
    }

    private class ShowChatViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without a prior chat login the broadcast is dropped, and the receiver stays
            // registered for the next one.
            if (!EMClient.getInstance().isLoggedInBefore()) {
                return;
            }
            if (intent.getAction().equals("com.careate.doctor.BROADCAST_ACTION_REFRESH_PAGE_VIEW_ACTION")) {
                if (mShowChatViewCallBack != null) {
                    mShowChatViewCallBack.success("");
                    // The flag makes unregistering happen once, after the first matching broadcast
                    // that finds a stored callback.
                    if (isRegisterReceiver) {
                        isRegisterReceiver = false;
                        context.unregisterReceiver(this);
                    }
                }
            }
        }
    }


}
