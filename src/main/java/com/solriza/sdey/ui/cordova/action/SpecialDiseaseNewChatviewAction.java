/*
 * Opens ChatActivity as a group chat for a groupid sent from the web page, after switching message
 * roaming off; an empty groupid shows a snackbar instead. The groupid is sent both as userId and
 * as groupid, together with serviceid and the group chat type.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDiseaseNewChatviewAction extends BaseAction{
    /**
     * Set at the start of each execute and used as the source of the host activity for the rest of
     * that call.
     */
    private CordovaPlugin currentCordovaPlugin;

    public SpecialDiseaseNewChatviewAction() {
	}

	@Override
	public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
		Logger.i(args.toString());
        this.currentCordovaPlugin = cordovaPlugin;
		JSONObject json = args.getJSONObject(0);

        //是否开启聊天记录漫游
        EMHelper.getInstance().getModel().setMsgRoaming(false);
        GreenDaoManager.getInstance().getLoginUser();


        String groupid = json.optString("groupid");
        // A missing groupid becomes an empty string through optString and takes this branch, so no
        // chat opens.
        if (TextUtils.isEmpty(groupid)) {
            SnackBarUtils.getInstance().showLongSnackBar(currentCordovaPlugin.cordova.getActivity(), "数据异常");
        } else {
            // serviceid is not checked and may be an empty string.
            String serviceid = json.optString("serviceid");
            Intent intent = new Intent(currentCordovaPlugin.cordova.getActivity(), ChatActivity.class);
            intent.putExtra("userId", groupid);
            intent.putExtra("serviceid", serviceid);
            intent.putExtra("groupid", groupid);
            intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);

            currentCordovaPlugin.cordova.getActivity().startActivity(intent);
        }

	}

}
