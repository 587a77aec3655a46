/*
 * Runs one TRTC voice call screen for both directions. An outgoing call shows cancel and enters
 * the room at once; an incoming call (isDoctorCall) shows answer and reject and enters only on
 * answer. A 50-second timeout posted in onCreate ends an unanswered call unless acceptStatus
 * removes it first. acceptStatus runs on answer and whenever a new remote user enters, and the
 * enter also starts CallManager's call timer. The call ends on cancel, reject, the end dialog, the
 * timeout, the last remote user leaving or the error tested in onError; onDestroy then stops
 * audio, exits the room and releases the shared TRTCCloud.
 */
package com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.audiocall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.aliyun.player.aliyunlistplayer.bottomdailog.BottomDialog;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.TRTCBaseActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallEvent;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

/**
 * 腾讯 TRTC 语音通话：主叫进房等待对方，被叫（isDoctorCall）点接听后进房。
 * 对方进房即接通并开始计时，对方离开即结束；50 秒无人接听时删除房间并关闭。
 */
public class AudioCallingActivity extends TRTCBaseActivity implements View.OnClickListener {

    /**
     * In milliseconds, as postDelayed expects: 50 seconds.
     */
    private static final int CALL_TIMEOUT = 50 * 1000;

    private TextView callStateView, tvOppositeSideName, tvUserheadName;
    private TextView answerCallFab, rejectCallFab, cancelCallFab, endCallFab, micSwitch, mTvSpeaker;
    private ImageView imgExtendTime;

    private TRTCCloud mTRTCCloud;
    private TXDeviceManager mTXDeviceManager;
    /**
     * Remote users now in the room. It keeps enter and leave callbacks from counting the same user
     * twice and shows when the last one has gone.
     */
    private final List<String> mRemoteUidList = new ArrayList<>();
    /**
     * Tracks the route switchSpeaker last chose, starting from the speaker, so the first tap moves
     * audio to the earpiece.
     */
    private boolean mSpeakerOn = true;

    /**
     * Fires when nobody answered in time: it deletes the room, marks the end as no response and
     * finishes. Only the caller, and only outside a consultation, saves a call message.
     */
    private final Runnable timeOutRun = () -> {
        Toast.makeText(this, R.string.call_no_response, Toast.LENGTH_SHORT).show();
        delRoomByRoomId();
        CallManager.getInstance().setEndType(CallManager.EndType.NO_RESPONSE);
        if (!isDoctorCall && !GenerateTestUserSig.isConsultation) {
            CallManager.getInstance().saveCallMessage("", streamId);
        }
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiocall_activity_calling);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The static flag is ORed in, so it marks an incoming call even without the extra;
        // onDestroy resets it.
        isDoctorCall = getIntent().getBooleanExtra("isDoctorCall", false) || GenerateTestUserSig.isDoctorCall;
        initView();
        // The timeout runs in both directions and is removed only by acceptStatus.
        handler.postDelayed(timeOutRun, CALL_TIMEOUT);

        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        // The listener is set before either branch enters the room, so the remote enter and leave
        // callbacks reach this screen.
        mTRTCCloud.setListener(new AudioCallListener());
        mTXDeviceManager = mTRTCCloud.getDeviceManager();
        if (isDoctorCall) {
            // 来电：等待接听
            callStateView.setText(R.string.call_connected_is_incoming);
            answerCallFab.setVisibility(View.VISIBLE);
            rejectCallFab.setVisibility(View.VISIBLE);
        } else {
            // 去电：进房等待对方
            callStateView.setText(R.string.call_connected);
            cancelCallFab.setVisibility(View.VISIBLE);
            enterRoom();
        }
        CallManager.getInstance().attemptPlayCallSound();
    }

    private void initView() {
        callStateView = findViewById(R.id.tv_intro);
        tvOppositeSideName = findViewById(R.id.tv_opposite_side_name);
        tvUserheadName = findViewById(R.id.tv_userhead_name);
        callTimeView = findViewById(R.id.text_call_time);
        answerCallFab = findViewById(R.id.tv_allow_video);
        rejectCallFab = findViewById(R.id.tv_refuse_video);
        cancelCallFab = findViewById(R.id.tv_cancel_call);
        endCallFab = findViewById(R.id.tv_end_call);
        micSwitch = findViewById(R.id.tv_mute);
        mTvSpeaker = findViewById(R.id.tv_speaker);
        imgExtendTime = findViewById(R.id.img_extend_time);

        // Shows the full name, or a fixed default when none is set, and puts its last two
        // characters in the avatar circle; for example "ABCD" shows "CD", and names of two
        // characters or fewer are kept whole.
        String name = GenerateTestUserSig.patientName == null || GenerateTestUserSig.patientName.isEmpty()
                ? "患者" : GenerateTestUserSig.patientName;
        tvOppositeSideName.setText(name);
        if (name.length() > 2) {
            name = name.substring(name.length() - 2);
        }
        tvUserheadName.setText(name);
        // Only "1" picks the man background; any other value picks the woman one.
        if (callNeedModel.getPatientSex().equals("1")) {
            tvUserheadName.setBackgroundResource(R.drawable.bg_patient_header_man);
        } else {
            tvUserheadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
        }

        for (View v : new View[]{answerCallFab, rejectCallFab, cancelCallFab, endCallFab, micSwitch, mTvSpeaker, imgExtendTime}) {
            v.setOnClickListener(this);
        }
    }

    private void enterRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0;
        params.userId = GenerateTestUserSig.mUserId;
        // Business "16" joins by string room id. Every other business needs roomId to be a decimal
        // integer, since parseInt throws on anything else.
        if ("16".equals(callNeedModel.getBusinessId())) {
            params.strRoomId = GenerateTestUserSig.roomId;
        } else {
            params.roomId = Integer.parseInt(GenerateTestUserSig.roomId);
        }
        params.userSig = GenerateTestUserSig.USER_SIG;
        // The same streamId names both the recording and the stream, and is passed to
        // saveCallMessage when the call ends.
        params.userDefineRecordId = streamId;
        params.streamId = streamId;
        mTRTCCloud.startLocalAudio(1);
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
    }

    /**
     * 接通：停止响铃和超时，显示通话中的按钮。
     */
    private void acceptStatus() {
        // Runs on answer and again for each new remote user; the view steps only set states, so
        // repeating them changes nothing. Removing the runnable is what stops the 50-second
        // timeout.
        handler.removeCallbacks(timeOutRun);
        CallManager.getInstance().stopPlayFromRawFile();
        callStateView.setText(R.string.call_accepted);
        answerCallFab.setVisibility(View.GONE);
        rejectCallFab.setVisibility(View.GONE);
        cancelCallFab.setVisibility(View.GONE);
        endCallFab.setVisibility(View.VISIBLE);
        micSwitch.setVisibility(View.VISIBLE);
        mTvSpeaker.setVisibility(View.VISIBLE);
        // The extend-time button appears only when isPatient holds.
        imgExtendTime.setVisibility(isPatient ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_allow_video) {
            // The callee enters the room only on answer, and acceptStatus switches the buttons at
            // once instead of waiting for the caller's enter callback.
            enterRoom();
            acceptStatus();
        } else if (id == R.id.tv_refuse_video) {
            CallManager.getInstance().stopPlayFromRawFile();
            // Reject never entered a room; it sends the decline command to callCID and leaves
            // without saving a call message.
            sendCMDHangMessage("TX1V1_Decline", GenerateTestUserSig.callCID);
            finish();
        } else if (id == R.id.tv_cancel_call) {
            // Cancel is the caller's button before anyone answers. It deletes the room, stops the
            // timers, marks the end as cancelled, saves the message outside consultations and
            // sends the cancel command to the chat id.
            delRoomByRoomId();
            stopMessageTime();
            CallManager.getInstance().setEndType(CallManager.EndType.CANCELLED);
            if (!GenerateTestUserSig.isConsultation) {
                CallManager.getInstance().saveCallMessage("", streamId);
            }
            sendCMDHangMessage("TX1V1_Cancel", callNeedModel.getChatId());
            finish();
        } else if (id == R.id.tv_end_call) {
            showEndCallDialog();
        } else if (id == R.id.tv_mute) {
            muteAudio();
        } else if (id == R.id.tv_speaker) {
            switchSpeaker();
        } else if (id == R.id.img_extend_time) {
            extendTime();
        }
    }

    private void showEndCallDialog() {
        // R.id.yes ends the call; R.id.no and R.id.screen_rl, the other registered ids, only
        // cancel the dialog.
        BottomDialog dialog = new BottomDialog(this, R.layout.dialog_call_sure, new int[]{R.id.no, R.id.yes, R.id.screen_rl}, false);
        dialog.show();
        dialog.setOnBottomItemClickListener((dialog1, view) -> {
            int id = view.getId();
            if (id == R.id.yes) {
                delRoomByRoomId();
                CallManager.getInstance().stopPlayFromRawFile();
                // Only the caller side records a normal end and saves a call message here.
                if (!isDoctorCall) {
                    CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
                    CallManager.getInstance().saveCallMessage("", streamId);
                }
                finish();
            } else {
                dialog1.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    private void muteAudio() {
        // The button's activated state holds the mute state; it starts unset, so the first tap
        // mutes.
        boolean mute = !micSwitch.isActivated();
        mTRTCCloud.muteLocalAudio(mute);
        micSwitch.setActivated(mute);
        Drawable top = ContextCompat.getDrawable(this, mute ? R.drawable.icon_mute_state : R.drawable.icon_unmute_state);
        micSwitch.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    private void switchSpeaker() {
        mSpeakerOn = !mSpeakerOn;
        mTXDeviceManager.setAudioRoute(mSpeakerOn ? TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone
                : TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece);
        Drawable top = ContextCompat.getDrawable(this, mSpeakerOn ? R.drawable.icon_speaker_on : R.drawable.icon_speaker_off);
        mTvSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallEvent event) {
        // This CallEvent and the tagged string event below both end in refreshCallTime; CallEvents
        // that are not time events are ignored.
        if (event.isTime()) {
            refreshCallTime();
        }
    }

    @Subscriber(tag = "startCallTime")
    private void onCallTime(String data) {
        refreshCallTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so a later call started without the extra is not treated as incoming.
        GenerateTestUserSig.isDoctorCall = false;
        CallManager.getInstance().stopPlayFromRawFile();
        CallManager.getInstance().stopCallTime();
        CallManager.getInstance().setTotalTime(15 * 60);
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.exitRoom();
            // The listener is cleared before the shared instance is destroyed, so no late callback
            // reaches this finished activity.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        // Destroyed so the next call screen gets a fresh instance from sharedInstance.
        TRTCCloud.destroySharedInstance();
    }

    /**
     * 返回键无效：只能通过按钮、超时或对方离开结束通话
     */
    @Override
    public void onBackPressed() {
    }

    private class AudioCallListener extends TRTCCloudListener {
        @Override
        public void onRemoteUserEnterRoom(String userId) {
            // A user already listed is ignored, so a repeated enter does not restart the call
            // timer.
            if (mRemoteUidList.contains(userId)) {
                return;
            }
            mRemoteUidList.add(userId);
            acceptStatus();
            CallManager.getInstance().startTrtcCallTime();
            refreshCallTime();
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // Users never seen entering are ignored.
            if (!mRemoteUidList.remove(userId)) {
                return;
            }
            // Each listed user who leaves saves a call message outside consultations, but the
            // screen closes only when the last one has gone.
            CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
            if (!GenerateTestUserSig.isConsultation) {
                CallManager.getInstance().saveCallMessage("", streamId);
            }
            if (mRemoteUidList.isEmpty()) {
                finish();
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Every error is logged and shown; only the code tested below closes the screen, and
            // other codes leave the call running.
            Logger.e("TRTC onError " + errCode + " " + errMsg);
            Toast.makeText(AudioCallingActivity.this, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
            // 进房失败
            if (errCode == -3301) {
                finish();
            }
        }
    }
}
