/*
 * Base of the call screens. onCreate gets the shared CallNeedModel from CallManager, or makes one
 * and stores it there. It copies the stream id and the allowed length, registers on both event
 * buses and asks for any missing camera or microphone permission. A subclass sets callTimeView and
 * calls refreshCallTime. For a patient call whose countdown reaches zero, refreshCallTime stops
 * the timer, deletes the room, records the end and finishes. Room deletion, the hangup command and
 * the mixed-stream layout are left for the subclass to call. onDestroy undoes the bus
 * registrations and clears pending handler posts.
 */
package com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 腾讯 TRTC 音视频通话界面的基类：通话参数、相机和麦克风权限、通话计时与限时、
 * 删除房间、挂断透传消息和云端混流。
 * The screens hear CallManager's timer on both event buses (org.simple tag "startCallTime" and
 * greenrobot CallEvent), so they are registered for as long as they live.
 */
public abstract class TRTCBaseActivity extends AppCompatActivity {

    /**
     * Ties onRequestPermissionsResult to the request made in checkPermission; results under other
     * codes are ignored.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;

    /** 通话计时，由子类找到 */
    protected TextView callTimeView;
    /**
     * CallManager owns this object, not the screen. When CallManager has none, onCreate stores a
     * new one there. Either way the screen and CallManager share one object, so sendCMDHangMessage
     * can read it without a null check.
     */
    protected CallNeedModel callNeedModel;
    /**
     * Runs work on the main thread. onDestroy clears everything still queued on it, so no posted
     * work runs after the screen is gone.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The other side is a patient: every call but a doctor-to-doctor one. Patients get the
     * call-length countdown and the extend button.
     */
    protected boolean isPatient;
    /** 被叫（医生收到的呼叫）：先预览，点接听才进房 */
    protected boolean isDoctorCall;
    /** this call's stream (and record) id, made by the caller */
    protected String streamId;
    /** the call length allowed, in seconds; extendTime adds to it */
    protected int totalTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callNeedModel = CallManager.getInstance().getCallNeedModel();
        if (callNeedModel == null) {
            callNeedModel = new CallNeedModel();
            CallManager.getInstance().setCallNeedModel(callNeedModel);
        }
        // A doctor-to-doctor call, or business id "6", does not count as a patient call. Such a
        // call shows elapsed time instead of a countdown.
        isPatient = !callNeedModel.isDocToDocCalling() && !"6".equals(callNeedModel.getBusinessId());
        // streamId and totalTime are copied once here. Later changes to
        // GenerateTestUserSig.streamId or to CallManager's total do not reach this screen, and
        // extendTime changes only the copy.
        streamId = GenerateTestUserSig.streamId;
        totalTime = CallManager.getInstance().getTotalTime();
        // Each registration is matched by an unregister in onDestroy; without it the buses would
        // keep delivering to a finished screen.
        org.simple.eventbus.EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        checkPermission();
    }

    /**
     * Asks for the camera and microphone when one is missing; onPermissionGranted follows once both
     * are given.
     */
    private void checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // onPermissionGranted is reached only through a request, never when both permissions were
        // already granted at start.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQ_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSION_CODE) {
            return;
        }
        // One denial is enough: the toast shows and onPermissionGranted is skipped. An empty
        // result array skips the loop and falls through to onPermissionGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "需要相机和麦克风权限才能通话", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        onPermissionGranted();
    }

    /**
     * The camera and microphone were granted after the screen had started: the subclass starts
     * its media again.
     */
    protected void onPermissionGranted() {
    }

    /**
     * 刷新通话时间：与患者通话时倒计时，不足一分钟时每 20 秒提醒延时，时间用完时挂断；
     * 医生之间的通话显示已通话时长。
     */
    protected void refreshCallTime() {
        // Until the subclass sets callTimeView, nothing runs here, not even the time-up ending
        // below.
        if (callTimeView == null) {
            return;
        }
        if (isPatient) {
            // Remaining seconds. Example: totalTime 600 and callTime 560 give 40. That is under
            // 60, not 0 and a multiple of 20, so the extend reminder shows and 40 is still
            // displayed.
            int showTime = totalTime - CallManager.getInstance().getCallTime();
            if (showTime < 60 && showTime != 0 && showTime % 20 == 0) {
                SnackBarUtils.getInstance().showLongSnackBar(this, "通话时长不足，如需继续请延时");
            } else if (showTime <= 0) {
                // Sets CallManager's elapsed time to exactly the limit before the screen closes.
                CallManager.getInstance().setCallTime(totalTime);
                onCallTimeUsedUp();
                return;
            }
            if (!callTimeView.isShown()) {
                callTimeView.setVisibility(View.VISIBLE);
            }
            callTimeView.setText(Utils.toTimeFormat(showTime));
        } else {
            if (!callTimeView.isShown()) {
                callTimeView.setVisibility(View.VISIBLE);
            }
            // Doctor-to-doctor calls count up with no limit, so extendTime has no visible effect
            // for them.
            callTimeView.setText(Utils.toTimeFormat(CallManager.getInstance().getCallTime()));
        }
    }

    /**
     * 通话时间用完：删除房间，记一条正常结束的通话记录，关闭界面（onDestroy 退房）。
     */
    private void onCallTimeUsedUp() {
        // The timer stops first, so no further tick re-enters refreshCallTime and ends the call a
        // second time while finish is pending.
        stopMessageTime();
        delRoomByRoomId();
        CallManager.getInstance().stopPlayFromRawFile();
        // An incoming doctor call records nothing here. Otherwise the end type is set, and outside
        // consultations a call message is saved under this stream id.
        if (!isDoctorCall) {
            CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
            if (!GenerateTestUserSig.isConsultation) {
                CallManager.getInstance().saveCallMessage("", streamId);
            }
        }
        finish();
    }

    /**
     * 通话时延时2分钟
     */
    protected void extendTime() {
        // Example: a 600-second limit becomes 720, so the next refreshCallTime shows two more
        // minutes left.
        totalTime = totalTime + (2 * 60);
        Toast.makeText(this, "已延时2分钟", Toast.LENGTH_SHORT).show();
    }

    /**
     * 停止通话计时（CallManager.startTrtcCallTime 每秒发出的"通话计时"消息）
     */
    protected void stopMessageTime() {
        CallManager.getInstance().stopCallTime();
    }

    /**
     * 通话结束或取消后，请服务端删除本次通话的房间
     */
    protected void delRoomByRoomId() {
        try {
            JSONObject json = new JSONObject();
            // The room id is read from GenerateTestUserSig when this runs, so it must still hold
            // this call's room.
            json.put("RoomId", GenerateTestUserSig.roomId);
            Observable<BaseEntity<Integer>> observable = RequestManager.instance().getService8012()
                    .DelRoomByRoomId(RequestManager.instance().encryptionJson(getApplicationContext(), json));
            // The request runs asynchronously and its result is only logged. A failed request or a
            // JSON error is printed and the caller is not told.
            RequestManager.instance().async(observable, new Observer<BaseEntity<Integer>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<Integer> entity) {
                    Logger.i("删除房间 " + GenerateTestUserSig.roomId + "：" + entity.getErrorcode());
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送透传消息告诉对方本端已取消、拒绝或挂断（如 "TX1V1_Cancel"、"TX1V1_Decline"）。
     *
     * @param action the command, sent as the body's action and as an attribute of the same name
     * @param to     the other side's chat name
     */
    protected void sendCMDHangMessage(String action, String to) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        // The command reaches only a recipient who is online at the time.
        cmdBody.deliverOnlineOnly(true);
        cmdMsg.addBody(cmdBody);
        cmdMsg.setTo(to);
        // The action also goes in as an attribute, so the receiver can test either the body or the
        // attribute. Null fields below are sent as empty strings.
        cmdMsg.setAttribute(action, action);
        cmdMsg.setAttribute("RoomID", GenerateTestUserSig.roomId);
        cmdMsg.setAttribute("StreamId", streamId == null ? "" : streamId);
        cmdMsg.setAttribute("VisitsId", callNeedModel.getVisitsId() == null ? "" : callNeedModel.getVisitsId());
        cmdMsg.setAttribute("BusinessId", callNeedModel.getBusinessId() == null ? "" : callNeedModel.getBusinessId());
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 云端混流：本端画面在左、对方画面在右，合成一路 streamId 的流用于录制。
     *
     * @param streamId the mixed stream's id
     * @param roomId   the room both users are in
     */
    protected void setMixConfigLeftRight(String streamId, String roomId, TRTCCloud trtcCloud) {
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        // In manual mode each user is placed by the explicit rectangle set below.
        config.mode = TRTCCloudDef.TRTC_TranscodingConfigMode_Manual;
        config.videoWidth = 720;
        config.videoHeight = 640;
        config.videoBitrate = 1000;
        config.videoFramerate = 15;
        config.videoGOP = 2;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;
        config.streamId = streamId;
        config.mixUsers = new ArrayList<>();

        TRTCCloudDef.TRTCMixUser local = new TRTCCloudDef.TRTCMixUser();
        local.userId = GenerateTestUserSig.mUserId;
        local.roomId = roomId;
        local.zOrder = 1;
        local.x = 0;
        local.y = 0;
        // Each side gets half the 720-wide canvas: local at x 0, remote at x 360, both 360 by 640.
        local.width = config.videoWidth / 2;
        local.height = config.videoHeight;
        config.mixUsers.add(local);

        TRTCCloudDef.TRTCMixUser remote = new TRTCCloudDef.TRTCMixUser();
        // The remote user is the patient's CID in lower case, so it has to match the id that side
        // joined the room with. A null CID becomes "".
        remote.userId = GenerateTestUserSig.patientCid == null ? "" : GenerateTestUserSig.patientCid.toLowerCase();
        remote.roomId = roomId;
        remote.zOrder = 2;
        remote.x = config.videoWidth / 2;
        remote.y = 0;
        remote.width = config.videoWidth / 2;
        remote.height = config.videoHeight;
        config.mixUsers.add(remote);

        trtcCloud.setMixTranscodingConfig(config);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
