/*
 * Opens the native chat screen from a Cordova call and holds the JavaScript callback until a
 * specific app broadcast arrives. execute first stores the callback and registers a broadcast
 * receiver on the host activity. It then reads the first argument with Gson and sets the chat
 * model's message-roaming flag from isHistory. Finally it starts ChatActivity with a peer id
 * derived from cid, plus order and source extras. When the broadcast arrives, the receiver answers
 * the stored callback with an empty success and unregisters itself, so the web side resumes only
 * then.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.entity.ShowChatViewBean;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowChatViewAction extends BaseAction {

    /**
     * Created on the first registration and reused by later execute calls on this same instance.
     */
    private ShowChatViewReceiver showChatViewReceiver;

    /**
     * Holds the callback of the most recent execute; the receiver answers whichever callback is
     * stored when the broadcast arrives.
     */
    private CallbackContext mShowChatViewCallBack;

    /**
     * Lets onReceive unregister the receiver once, and only after registerReceiver has returned
     * without throwing.
     */
    private boolean isRegisterReceiver = false;

    public ShowChatViewAction() {
    }

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.mShowChatViewCallBack = callbackContext;
        // Registration comes before parsing, so the receiver is already listening even if a later
        // step throws or shows the error snackbar.
        registerShowChatViewReceiver(cordovaPlugin);
        //showChatView
        JSONObject jsonObject = args.getJSONObject(0);
        Gson gson = new Gson();
        ShowChatViewBean showChatViewBean = null;
        showChatViewBean = gson.fromJson(jsonObject.toString(), ShowChatViewBean.class);

        // isHistory equal to "1" in any letter case turns roaming on; null, empty or any other
        // value turns it off. For example, "1" gives true and "0" gives false.
        if (!TextUtils.isEmpty(showChatViewBean.getIsHistory()) && showChatViewBean.getIsHistory().equalsIgnoreCase("1")) {
            EMHelper.getInstance().getModel().setMsgRoaming(true);
        } else {
            EMHelper.getInstance().getModel().setMsgRoaming(false);
        }

        String cid = showChatViewBean.getCid();
        if (TextUtils.isEmpty(cid)) {
            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "数据异常");
        } else {

            Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), ChatActivity.class);
            // The chat peer id is derived from cid through Utils rather than passed on as given.
            String emobId = Utils.cidToHxName(showChatViewBean.getCid());
            intent.putExtra("userId", emobId);
            intent.putExtra("extra_igid", showChatViewBean.getIGID());
            intent.putExtra("extra_igsaleid", showChatViewBean.getIGSaleID());
            intent.putExtra("hasReceiptIntg", showChatViewBean.getHasReceiptIntg());
            intent.putExtra("BefDiagnosis", showChatViewBean.getBefDiagnosis());
            intent.putExtra("sourceType", showChatViewBean.getSourceType());
            cordovaPlugin.cordova.getActivity().startActivity(intent);
        }


    }

    private void registerShowChatViewReceiver(CordovaPlugin cordovaPlugin) {
        // An exception during registration is swallowed, and isRegisterReceiver keeps its previous
        // value.
        try {
            if (showChatViewReceiver == null) {
                showChatViewReceiver = new ShowChatViewReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.careate.doctor.BROADCAST_ACTION_SHOW_CHAT_VIEW_ACTION");
            cordovaPlugin.cordova.getActivity().registerReceiver(showChatViewReceiver, intentFilter);
            isRegisterReceiver = true;
        } catch (Exception e) {
        }
    }

    private class ShowChatViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Until the chat client has a previous login, broadcasts are ignored; the callback
            // stays pending and the receiver stays registered.
            if (!EMClient.getInstance().isLoggedInBefore()) {
                return;
            }
            if (intent.getAction().equals("com.careate.doctor.BROADCAST_ACTION_SHOW_CHAT_VIEW_ACTION")) {
                if (mShowChatViewCallBack != null) {
                    // Resolves the pending JavaScript call with an empty string, then removes the
                    // receiver so that one broadcast completes at most one wait.
                    mShowChatViewCallBack.success("");
                    if (isRegisterReceiver) {
                        isRegisterReceiver = false;
                        context.unregisterReceiver(this);
                    }
                }
            }
        }
    }


}
