/*
 * Handles an incoming call broadcast once a user has logged in before. It copies the call's string
 * extras into a CallNeedModel, using "" for each missing one, and picks the video or voice call
 * activity from the type extra. It stores the model, the call type and an incoming flag in the
 * CallManager singleton, then starts that activity in a new task.
 */
package com.solriza.sdey.hyphenate.easeui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.ui.call.VideoCallActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.VoiceCallActivity;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are ignored unless a user has logged in on this device before.
		if (!EMClient.getInstance().isLoggedInBefore()) {
			return;
		}
		CallNeedModel needCallModel = new CallNeedModel();

		// Every setter is called exactly once, with "" when the key is missing from the intent.
		if (intent.hasExtra("from")) {
			String from = intent.getStringExtra("from");
			needCallModel.setChatId(from);
		} else {
			needCallModel.setChatId("");
		}

		if (intent.hasExtra("DocName")) {
			String docName = intent.getStringExtra("DocName");
			needCallModel.setDocName(docName);
		} else {
			needCallModel.setDocName("");
		}
		if (intent.hasExtra("HID")) {
			String hID = intent.getStringExtra("HID");
			needCallModel.setHID(hID);
		} else {
			needCallModel.setHID("");
		}

		if (intent.hasExtra("DeptName")) {
			String deptName = intent.getStringExtra("DeptName");
			needCallModel.setDeptName(deptName);
		} else {
			needCallModel.setDeptName("");
		}

		if (intent.hasExtra("HospitalName")) {
			String hospitalName = intent.getStringExtra("HospitalName");
			needCallModel.setHospitalName(hospitalName);
		} else {
			needCallModel.setHospitalName("");
		}

		if (intent.hasExtra("DocSex")) {
			String docSex = intent.getStringExtra("DocSex");
			needCallModel.setDocSex(docSex);
		} else {
			needCallModel.setDocSex("");
		}

		if (intent.hasExtra("VisitsId")) {
			String visitsId = intent.getStringExtra("VisitsId");
			needCallModel.setVisitsId(visitsId);
		} else {
			needCallModel.setVisitsId("");
		}

		if (intent.hasExtra("BusinessId")) {
			String businessID = intent.getStringExtra("BusinessId");
			needCallModel.setBusinessId(businessID);
		} else {
			needCallModel.setBusinessId("");
		}

        if (intent.hasExtra("conversationID")) {
            String conversataionID = intent.getStringExtra("conversationID");
            needCallModel.setConversataionID(conversataionID);
        } else {
            needCallModel.setConversataionID("");
        }

		String from = intent.getStringExtra("from");
		// 呼叫类型
		String type = intent.getStringExtra("type");
		// 被叫方username
		String to = intent.getStringExtra("to");

		// Logs the ext data of the SDK's current call session.
		Logger.d("call extension data %s", EMClient.getInstance().callManager().getCurrentCallSession().getExt());

		Intent callIntent = new Intent();
		// Only "video" and "voice" set a call type and a target class.
		if (type.equals("video")) {
            CallManager.getInstance().setCallType(CallManager.CallType.VIDEO);
			callIntent.setClass(context, VideoCallActivity.class);
		} else if (type.equals("voice")) {
            CallManager.getInstance().setCallType(CallManager.CallType.VOICE);
			callIntent.setClass(context, VoiceCallActivity.class);
		}
		// CallManager is filled before startActivity, so this state is in place when the call
		// screen starts.
		CallManager.getInstance().setCallNeedModel(needCallModel);
		CallManager.getInstance().setInComingCall(true);
		// NEW_TASK is required because a receiver's context is not an activity.
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(callIntent);
	}

}
