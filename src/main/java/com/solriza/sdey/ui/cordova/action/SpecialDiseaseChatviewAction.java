/*
 * Opens ChatActivity as a group chat for the groupid and serviceid sent from the web page, after
 * switching message roaming off.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.ui.cordova.BaseAction;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDiseaseChatviewAction extends BaseAction{

	public SpecialDiseaseChatviewAction() {
	}

	@Override
	public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
		Logger.i(args.toString());

		JSONObject json = args.getJSONObject(0);

        //是否开启聊天记录漫游
        EMHelper.getInstance().getModel().setMsgRoaming(false);

		// optString yields an empty string for a missing field; groupid is passed on unchecked.
		String groupid = json.optString("groupid");
		String serviceid = json.optString("serviceid");
        Intent intent = new Intent(cordovaPlugin.cordova.getActivity(), ChatActivity.class);
        // groupid goes into the userId extra, the key the one-to-one chat actions use for the peer
        // id, and chatType marks the chat as a group.
        intent.putExtra("userId", groupid);
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("serviceid",serviceid);
        cordovaPlugin.cordova.getActivity().startActivity(intent);

	}
}
