/*
 * Runs a one-to-one video call screen on the TRTC SDK. onCreate reads the intent, binds the views
 * and arms a 50-second timeout. A caller then enters the room at once and sees a cancel button; a
 * callee only starts local preview and audio and enters the room when answer is tapped. The inner
 * listener tracks remote users joining and leaving in mRemoteUidList, which drives the remote
 * view, the in-call controls and finishing the screen. State is shared through fields, static
 * values on GenerateTestUserSig and the CallManager singleton. Unless the call was handed to a
 * floating window, onDestroy leaves the room and releases the SDK.
 */
package com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.videocall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.aliyun.player.aliyunlistplayer.bottomdailog.BottomDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.TRTCBaseActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallEvent;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

/**
 * The activity is the click listener for every view wired in initView. handler, isDoctorCall,
 * isPatient, callNeedModel, streamId, totalTime, callTimeView and the call-time and room helpers
 * it uses are not declared here and are inherited.
 */
public class VideoCallingActivity extends TRTCBaseActivity implements View.OnClickListener {

    private static final String TAG = "VideoCallingActivity";
    private TXCloudVideoView mTXCVVLocalPreviewView;
    private TXCloudVideoView txCloudVideoView;
    private Button mButtonMuteVideo, mButtonMuteAudio, mButtonSwitchCamera, mButtonAudioRoute;
    TextView answerCallFab, endCallFab, cancelCallFab, mTvChangeCamera, micSwitch, rejectCallFab;
    ImageView imgMinSurface, imgExtendTime;
    TextView callStateView;
    private RelativeLayout rlTopLayout;
    private LinearLayout llBottomLayout;
    TextView tvOppositeSideName, tvUserheadName; // 对方姓名，头像上显示的姓名
    private RelativeLayout mRlPhotoHeader;
    private TRTCCloud mTRTCCloud;  // SDK 核心类
    private String mUserId;
    private String mRoomId;
    private TXDeviceManager mTXDeviceManager;
    /**
     * Passed to startLocalPreview and to switchCamera; switchCamera flips it before handing it to
     * the device manager.
     */
    private boolean mIsFrontCamera = true; // 是否是前置摄像头
    private int mUserCount = 0;  // 远端用户数量
    /**
     * Also the state audioRoute toggles: true routes to the speakerphone, so the first tap moves
     * audio to the earpiece.
     */
    private boolean mAudioRouteFlag = true; // 是否使用扬声器
    private ImageView userAvatarView;
    private TRTCCloudDef.TRTCParams trtcParams;
    /**
     * Paired by index with mRemoteUidList: view i renders uid i. Only trtc_view_1 is ever added,
     * so at most the first remote uid is shown.
     */
    private List<TXCloudVideoView> mRemoteViewList; // 远端画面控件
    private List<String> mRemoteUidList;  // 远端用户ID
    private int seconds = 15 * 60; // 15分钟
    private int positiveSeconds = 0; // 正计时
    /**
     * True while the local preview is the small corner window and the remote view fills the
     * screen; changeVideoWindow flips it on each call.
     */
    private boolean videoChange;
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * Set only when minimizing succeeds; onDestroy reads it to keep the room and the SDK instance
     * alive for the floating window.
     */
    private boolean isFloatVideo; // 是否是最小化
    /**
     * Reset to false by toStatus and fromStatus. Set to true after answering or when a remote user
     * enters.
     */
    private boolean callStatus; // 当前是否连接成功状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videocall_activity_calling);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The order matters: handleIntent sets isDoctorCall, which initView reads for the status
        // text. initView creates the preview view and mRemoteUidList, which the SDK setup and the
        // float-return branch below use.
        handleIntent();
        initView();
        tvOppositeSideName.setText(GenerateTestUserSig.docName);

        // timeOutRun deletes the room and finishes after 50000 ms unless acceptStatus removes it
        // when the call connects.
        handler.postDelayed(timeOutRun, 50000);

        // The preference flag marks a return from the floating window. It is cleared at the end of
        // this method and in onDestroy.
        boolean isOpenFloat = (boolean) SPUtils.getSp("SP_IS_OPEN_FLOAT", false);
        // The caller path is taken only when both the intent flag and the static flag are false;
        // either flag being true selects the callee path.
        if (!isDoctorCall && !GenerateTestUserSig.isDoctorCall) {
            initEnterRoom();
        } else {
            initTRTCCloud();
        }
        CallManager.getInstance().attemptPlayCallSound();

        // 最小化进入通话过来的。
        if (isOpenFloat) {
            // After returning from the floating window, the patient's cid, lowercased, is used as
            // the remote uid so answerCall can render it right away before the floating window is
            // removed.
            mRemoteUidList.add(GenerateTestUserSig.patientCid.toLowerCase());
            refreshCallTime();
            answerCall();
            CallManager.getInstance().removeTRTCFloatWindow();
            SPUtils.setSP("SP_IS_OPEN_FLOAT", false);
        }
    }


    /**
     * Extras that are missing leave mUserId and mRoomId unchanged. isDoctorCall defaults to false.
     * The room parameters used later come from GenerateTestUserSig, not from these fields.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("user_id") != null) {
                mUserId = intent.getStringExtra("user_id");
            }

            if (intent.getStringExtra("room_id") != null) {
                mRoomId = intent.getStringExtra("room_id");
            }
            isDoctorCall = getIntent().getBooleanExtra("isDoctorCall", false);
        }
    }

    private void initView() {
        // 本地视频
        mTXCVVLocalPreviewView = findViewById(R.id.txcvv_main);
        mButtonMuteVideo = findViewById(R.id.btn_mute_video);
        mButtonMuteAudio = findViewById(R.id.btn_mute_audio);
        mButtonSwitchCamera = findViewById(R.id.btn_switch_camera);
        mButtonAudioRoute = findViewById(R.id.btn_audio_route);
        answerCallFab = findViewById(R.id.tv_allow_video);
        endCallFab = findViewById(R.id.tv_end_call);
        cancelCallFab = findViewById(R.id.tv_cancel_call);

        mTvChangeCamera = findViewById(R.id.tv_change_camera);
        micSwitch = findViewById(R.id.tv_mute);
        callStateView = findViewById(R.id.tv_intro);
        // 通话计时
        callTimeView = findViewById(R.id.text_call_time);
        imgMinSurface = findViewById(R.id.img_min_surface);
        rlTopLayout = findViewById(R.id.rl_top_layout);
        llBottomLayout = findViewById(R.id.ll_bottom_layout);
        tvOppositeSideName = findViewById(R.id.tv_opposite_side_name);
        tvUserheadName = findViewById(R.id.tv_userhead_name);
        mRlPhotoHeader = findViewById(R.id.rl_photo_header);
        imgExtendTime = findViewById(R.id.img_extend_time);
        rejectCallFab = findViewById(R.id.tv_refuse_video);
        userAvatarView = findViewById(R.id.iv_userhead);
        // A sex value of "1" selects the male header drawable and any other value selects the
        // female one. getPatientSex must not return null here, or equals would throw.
        if (CallManager.getInstance().getCallNeedModel().getPatientSex().equals("1")) {
            userAvatarView.setImageResource(R.drawable.bg_patient_header_man);
        } else {
            userAvatarView.setImageResource(R.drawable.bg_patient_header_woman);
        }
        if (isDoctorCall) {
            callStateView.setText(R.string.call_connected_is_incoming);
        } else {
            callStateView.setText(R.string.call_connected);
        }

        // Keeps only the last two characters for the avatar label, e.g. a four-character name
        // "abcd" becomes "cd". Names of two characters or fewer are shown whole.
        String name = GenerateTestUserSig.patientName;
        if (name.length() > 2) {
            name = name.substring(name.length() - 2);
        }
        tvUserheadName.setText(name);
        // Reads the sex from the inherited callNeedModel, while the avatar above reads it from
        // CallManager's model.
        if (callNeedModel.getPatientSex().equals("1")) {
            tvUserheadName.setBackgroundResource(R.drawable.bg_patient_header_man);
        } else {
            tvUserheadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
        }

        imgMinSurface.setOnClickListener(this);
        answerCallFab.setOnClickListener(this);
        endCallFab.setOnClickListener(this);
        cancelCallFab.setOnClickListener(this);
        mTvChangeCamera.setOnClickListener(this);
        micSwitch.setOnClickListener(this);
        mButtonMuteVideo.setOnClickListener(this);
        mButtonMuteAudio.setOnClickListener(this);
        mButtonSwitchCamera.setOnClickListener(this);
        mButtonAudioRoute.setOnClickListener(this);
        mTXCVVLocalPreviewView.setOnClickListener(this);
        imgExtendTime.setOnClickListener(this);
        rejectCallFab.setOnClickListener(this);

        // 远端视频
        mRemoteUidList = new ArrayList<>();
        mRemoteViewList = new ArrayList<>();
        // The single remote view is registered as clickable so tapping it swaps the small and
        // large windows.
        txCloudVideoView = findViewById(R.id.trtc_view_1);
        mRemoteViewList.add(txCloudVideoView);
        txCloudVideoView.setOnClickListener(this);
    }

    /**
     * Caller setup: attaches the listener, sets encoder parameters, starts preview and audio, then
     * enters the room immediately. toStatus then shows only the cancel button.
     */
    private void initEnterRoom() {
        // 初始化SDK
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(new TRTCCloudImplListener(VideoCallingActivity.this));
        mTXDeviceManager = mTRTCCloud.getDeviceManager();
        // 配置TRTC通话需要的参数
        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = 0; // SDKAppID
        trtcParams.userId = GenerateTestUserSig.mUserId;        //指定用户id
        // Business id "16" uses the string room id. Any other id parses roomId as an int, which
        // throws NumberFormatException for non-numeric text.
        if ("16".equals(CallManager.getInstance().getCallNeedModel().getBusinessId())) {
            trtcParams.strRoomId = GenerateTestUserSig.roomId;//指定房间号
        } else {
            trtcParams.roomId = Integer.parseInt(GenerateTestUserSig.roomId);
        }
        trtcParams.userSig = GenerateTestUserSig.USER_SIG;
        // 配置视频编码参数（画面分辨率、码率等）
        TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();

        // The resolution is a raw SDK constant. Bitrate 550 and 15 fps are used in portrait mode.
        videoEncParam.videoResolution = 108;
        videoEncParam.videoBitrate = 550;
        videoEncParam.videoFps = 15;
        videoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        // 设置视频编码参数
        mTRTCCloud.setVideoEncoderParam(videoEncParam);
        // 开启本地视频预览
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCVVLocalPreviewView);
        // 开启本地音频采集和上行
        mTRTCCloud.startLocalAudio(1);
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

        toStatus();
    }

    /**
     * Callee setup: preview and audio start but enterRoom is not called. The room is entered from
     * enterRoom when the answer button is tapped.
     */
    private void initTRTCCloud() {
        // 初始化SDK
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(new TRTCCloudImplListener(VideoCallingActivity.this));
        mTXDeviceManager = mTRTCCloud.getDeviceManager();
        // 开启本地视频预览
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCVVLocalPreviewView);
        // 开启本地音频采集和上行
        mTRTCCloud.startLocalAudio(1);
        fromStatus();
    }

    /**
     * Builds the same room parameters as initEnterRoom and adds streamId as both the record id and
     * the stream id. setMixConfigLeftRight then gets the room id as a string, chosen by the same
     * "16" rule.
     */
    private void enterRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0;
        params.userId = GenerateTestUserSig.mUserId;
        if ("16".equals(CallManager.getInstance().getCallNeedModel().getBusinessId())) {
            params.strRoomId = GenerateTestUserSig.roomId;
        } else {
            params.roomId = Integer.parseInt(GenerateTestUserSig.roomId);
        }
        params.userSig = GenerateTestUserSig.USER_SIG;

        params.userDefineRecordId = streamId;
        params.streamId = streamId;

        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

        setMixConfigLeftRight(params.streamId, "16".equals(CallManager.getInstance().getCallNeedModel().getBusinessId()) ? params.strRoomId : String.valueOf(params.roomId), mTRTCCloud);
    }

    /**
     * Switches to in-call controls. It cancels the pending timeout and stops the call sound, so a
     * connected call is never cut by timeOutRun. It runs from answerCall and from
     * onRemoteUserEnterRoom.
     */
    private void acceptStatus() {
        rejectCallFab.setVisibility(View.GONE);
        mRlPhotoHeader.setVisibility(View.INVISIBLE);
        answerCallFab.setVisibility(View.GONE);
        callStateView.setVisibility(View.GONE);
        micSwitch.setVisibility(View.VISIBLE);  // 静音
        endCallFab.setVisibility(View.VISIBLE);
        cancelCallFab.setVisibility(View.GONE);
        handler.removeCallbacks(timeOutRun);
        // The extend-time button is offered only when isPatient is true.
        if (isPatient) {
            imgExtendTime.setVisibility(View.VISIBLE);
        } else {
            imgExtendTime.setVisibility(View.GONE);
        }
        imgMinSurface.setVisibility(View.VISIBLE);
        mTvChangeCamera.setVisibility(View.VISIBLE);
        CallManager.getInstance().stopPlayFromRawFile();
    }

    private void toStatus() {
        // 通话未开始，显示取消按钮
        callStatus = false;
        cancelCallFab.setVisibility(View.VISIBLE);
    }

    /**
     * Callee waiting screen: reject is always shown. If neither doctor-call flag is set, cancel is
     * shown; otherwise answer is shown and cancel is hidden.
     */
    private void fromStatus() {
        // 通话未开始，显示拒绝及接听或取消按钮
        callStatus = false;
        rejectCallFab.setVisibility(View.VISIBLE);
        if (!isDoctorCall && !GenerateTestUserSig.isDoctorCall) {
            cancelCallFab.setVisibility(View.VISIBLE);
        } else {
            answerCallFab.setVisibility(View.VISIBLE);
            cancelCallFab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static flag so the next screen opened without it takes the caller path.
        GenerateTestUserSig.isDoctorCall = false;

        // 最小化为悬浮窗时不退出房间。
        if (!isFloatVideo) {
            // The same teardown runs whether the screen ended by hang-up, cancel, reject, timeout
            // or the remote user leaving; afterwards the call total is reset to 15 * 60 = 900
            // seconds.
            exitRoom();
            CallManager.getInstance().stopPlayFromRawFile();
            CallManager.getInstance().stopCallTime();
            SPUtils.setSP("SP_IS_OPEN_FLOAT", false);
            CallManager.getInstance().setTotalTime(15 * 60);
        }
    }

    /**
     * Audio and preview are stopped before leaving, and the listener is cleared so no SDK
     * callbacks reach the finished activity. It can run twice (onError, then onDestroy); the
     * second run skips the null instance but still calls destroySharedInstance.
     */
    private void exitRoom() {
        if (mTRTCCloud != null) {
            // 关闭本地音频采集和上行
            mTRTCCloud.stopLocalAudio();
            // 关闭本地视频预览
            mTRTCCloud.stopLocalPreview();
            // 退出视频通话房间
            mTRTCCloud.exitRoom();
            // 移除监听
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        // 释放SDK实例
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Pairs each remote view with the uid at the same index and starts rendering it; views with no
     * uid are hidden. For example, with one view and an empty uid list the view is only hidden.
     * acceptStatus then shows the in-call controls.
     */
    private void answerCall() {
        Log.i("jdy", "answerCall mRemoteViewList.size() " + mRemoteViewList.size() + "mRemoteUidList.size() " + mRemoteUidList.size());
        for (int i = 0; i < mRemoteViewList.size(); i++) {
            if (i < mRemoteUidList.size()) {
                String remoteUid = mRemoteUidList.get(i);
                mRemoteViewList.get(i).setVisibility(View.VISIBLE);
                mTRTCCloud.startRemoteView(remoteUid, 1, mRemoteViewList.get(i));
            } else {
                mRemoteViewList.get(i).setVisibility(View.GONE);
            }
        }
        acceptStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Permission hook from the base activity. It repeats the startup sequence of onCreate with the
     * caller and callee test written the other way round, so both pick the same path.
     */
    @Override
    protected void onPermissionGranted() {
        handler.postDelayed(timeOutRun, 50000);

        boolean isOpenFloat = (boolean) SPUtils.getSp("SP_IS_OPEN_FLOAT", false);
        if (isDoctorCall || GenerateTestUserSig.isDoctorCall) {
            initTRTCCloud();
        } else {
            initEnterRoom();
        }
        tvOppositeSideName.setText(GenerateTestUserSig.docName);
        CallManager.getInstance().attemptPlayCallSound();

        // 最小化进入通话过来的。
        if (isOpenFloat) {
            mRemoteUidList.add(GenerateTestUserSig.patientCid.toLowerCase());
            refreshCallTime();
            answerCall();
            CallManager.getInstance().removeTRTCFloatWindow();
            SPUtils.setSP("SP_IS_OPEN_FLOAT", false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.btn_mute_video) {
            muteVideo();

        } else if (id == R.id.btn_mute_audio) {
            muteAudio();

        } else if (id == R.id.btn_switch_camera) {
            switchCamera();

        } else if (id == R.id.btn_audio_route) {
            audioRoute();

        } else if (id == R.id.tv_allow_video) {
            // enterRoom must run before answerCall so the remote views start rendering inside a
            // joined room.
            enterRoom();
            answerCall();
            callStatus = true;

        } else if (id == R.id.tv_end_call) {
            // 点击挂断
            showEndCallDialog();

        } else if (id == R.id.tv_cancel_call) {
            // Cancelling an outgoing call deletes the room, stops the message timer and records a
            // CANCELLED end. The call message is saved unless this is a consultation, then the
            // cancel command goes to the chat id before the screen closes.
            delRoomByRoomId();
            stopMessageTime();
            CallManager.getInstance().setEndType(CallManager.EndType.CANCELLED);
            if (!GenerateTestUserSig.isConsultation) {
                CallManager.getInstance().saveCallMessage("", streamId);
            }
            sendCMDHangMessage("TX1V1_Cancel", CallManager.getInstance().getCallNeedModel().getChatId());
            finish();

        } else if (id == R.id.tv_mute) {
            muteAudio();

        } else if (id == R.id.tv_change_camera) {
            switchCamera();

        } else if (id == R.id.img_min_surface) {
            // 最小化
            checkPermissionThenShowFloatingWindow();

        } else if (id == R.id.img_extend_time) {
            extendTime();

        } else if (id == R.id.tv_refuse_video) {
            // Rejecting sends the decline command to callCID and closes; onDestroy still exits the
            // room.
            sendCMDHangMessage("TX1V1_Decline", GenerateTestUserSig.callCID);
            finish();

        } else if (id == R.id.trtc_view_1 || id == R.id.txcvv_main) {
            // 改变画面
            changeVideoWindow();
        }
    }

    /**
     * The "no" button or the dialog background only dismisses the dialog. "yes" deletes the room
     * and stops the sound; when isDoctorCall is false it also records a NORMAL end and saves the
     * call message before finishing.
     */
    private void showEndCallDialog() {
        final BottomDialog dialog = new BottomDialog(VideoCallingActivity.this, R.layout.dialog_call_sure, new int[]{R.id.no, R.id.yes, R.id.screen_rl}, false);
        dialog.show();

        dialog.setOnBottomItemClickListener((dialog1, bottomView) -> {
            int id = bottomView.getId();
            if (id == R.id.no || id == R.id.screen_rl) {
                dialog1.cancel();

            } else if (id == R.id.yes) {
                delRoomByRoomId();
                CallManager.getInstance().stopPlayFromRawFile();
                if (!isDoctorCall) {
                    CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
                    CallManager.getInstance().saveCallMessage("", streamId);
                }
                finish();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Requests the overlay permission through AndPermission. When it is granted and a remote uid
     * exists, the live TRTCCloud and the first remote uid are handed to CallManager's floating
     * window and the activity finishes without leaving the room. Denial does nothing.
     */
    public void checkPermissionThenShowFloatingWindow() {
        AndPermission.with(this)
                .overlay()
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        // Minimizing waits until a remote uid is in the list.
                        if (mRemoteUidList.isEmpty()) {
                            return;
                        }
                        isFloatVideo = true;
                        // Passes the current call time to CallManager so the floating window
                        // continues from it.
                        CallManager.getInstance().setTotalTime(totalTime);
                        // get(0) needs a remote uid in the list, which the check above ensures.
                        CallManager.getInstance().addTRTCFloatWindow(mTRTCCloud, mRemoteUidList.get(0));
                        finish();
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                    }
                })
                .start();
    }

    /**
     * Reopens this activity with SINGLE_TOP and CLEAR_TOP, so an instance already in the task is
     * reused and activities above it are cleared. Launch failures are only printed.
     */
    private void floatViewClick() {
        Intent intent = new Intent(VideoCallingActivity.this, VideoCallingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button's selected state means the camera is stopped. The first tap stops the preview,
     * shows the open-camera label and becomes selected; the next tap restarts the preview with the
     * current camera.
     */
    private void muteVideo() {
        boolean isSelected = mButtonMuteVideo.isSelected();
        if (!isSelected) {
            mTRTCCloud.stopLocalPreview();
            mButtonMuteVideo.setText(getString(R.string.videocall_open_camera));
        } else {
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCVVLocalPreviewView);
            mButtonMuteVideo.setText(getString(R.string.videocall_close_camera));
        }
        mButtonMuteVideo.setSelected(!isSelected);
    }

    private void muteAudio() {

        // The activated state means the mic is muted, and the top drawable shows the matching mute
        // icon.
        if (micSwitch.isActivated()) {
            mTRTCCloud.muteLocalAudio(false);
            micSwitch.setActivated(false);
            Drawable topDraw = ContextCompat.getDrawable(VideoCallingActivity.this, R.drawable.icon_unmute_state);
            micSwitch.setCompoundDrawablesWithIntrinsicBounds(null, topDraw, null, null);
        } else {
            mTRTCCloud.muteLocalAudio(true);
            micSwitch.setActivated(true);
            Drawable topDraw = ContextCompat.getDrawable(VideoCallingActivity.this, R.drawable.icon_mute_state);
            micSwitch.setCompoundDrawablesWithIntrinsicBounds(null, topDraw, null, null);
        }
    }

    /**
     * The flag is flipped before the call so the device manager receives the new facing.
     */
    private void switchCamera() {
        mIsFrontCamera = !mIsFrontCamera;
        mTXDeviceManager.switchCamera(mIsFrontCamera);

        if (mIsFrontCamera) {
            mButtonSwitchCamera.setText(getString(R.string.videocall_user_back_camera));
        } else {
            mButtonSwitchCamera.setText(getString(R.string.videocall_user_front_camera));
        }
    }

    private void audioRoute() {
        if (mAudioRouteFlag) {
            // 切换至听筒
            mAudioRouteFlag = false;
            mTXDeviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece);
            // The label always names the route a tap would switch to, the opposite of the current
            // one.
            mButtonAudioRoute.setText(getString(R.string.videocall_use_speaker));
        } else {
            // 切换至扬声器
            mAudioRouteFlag = true;
            mTXDeviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone);
            mButtonAudioRoute.setText(getString(R.string.videocall_use_receiver));
        }
    }

    /**
     * Only on API levels above N, and only when overlays are not yet allowed, does it open the
     * system overlay settings for this package; the result returns with
     * OVERLAY_PERMISSION_REQ_CODE.
     */
    public void requestDrawOverLays() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
            }
        }
    }

    /**
     * Fires when no one connects within the 50 seconds armed in onCreate or onPermissionGranted.
     */
    private Runnable timeOutRun = () -> {
        delRoomByRoomId();
        finish();
    };

    /**
     * A greenrobot EventBus handler run on the main thread; only events whose isTime() is true
     * refresh the call time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallEvent event) {
        if (event.isTime()) {
            refreshCallTime();
        }
    }

    /**
     * A handler for the separate simple EventBus, matched by the tag "startCallTime"; its string
     * argument is ignored.
     */
    @Subscriber(tag = "startCallTime")
    private void refreshCallTime(String data) {
        refreshCallTime();
    }

    // 切换本地画面与远端画面的大小窗口
    private void changeVideoWindow() {

        videoChange = !videoChange;
        // The top and bottom bars are raised first, so the small window raised after them stays on
        // top of the bars.
        rlTopLayout.bringToFront();
        llBottomLayout.bringToFront();

        RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) mTXCVVLocalPreviewView.getLayoutParams();
        if (videoChange) {
            // The small window is 90 x 160 dp, set 70 dp from the top and 15 dp from the right
            // edge.
            surfaceParams.width = Utils.dp2px(VideoCallingActivity.this, 90);
            surfaceParams.height = Utils.dp2px(VideoCallingActivity.this, 160);
            surfaceParams.topMargin = Utils.dp2px(VideoCallingActivity.this, 70);
            surfaceParams.rightMargin = Utils.dp2px(VideoCallingActivity.this, 15);
            surfaceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mTXCVVLocalPreviewView.setLayoutParams(surfaceParams);
            mTXCVVLocalPreviewView.bringToFront();

            RelativeLayout.LayoutParams remoteParams = (RelativeLayout.LayoutParams) txCloudVideoView.getLayoutParams();
            remoteParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            remoteParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            remoteParams.topMargin = Utils.dp2px(VideoCallingActivity.this, 0);
            remoteParams.rightMargin = Utils.dp2px(VideoCallingActivity.this, 0);
            txCloudVideoView.setLayoutParams(remoteParams);
        } else {
            surfaceParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceParams.topMargin = Utils.dp2px(VideoCallingActivity.this, 0);
            surfaceParams.rightMargin = Utils.dp2px(VideoCallingActivity.this, 0);
            // The right-align rule is removed so the full-screen local preview is laid out from
            // the parent's left edge again.
            surfaceParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mTXCVVLocalPreviewView.setLayoutParams(surfaceParams);

            RelativeLayout.LayoutParams remoteParams = (RelativeLayout.LayoutParams) txCloudVideoView.getLayoutParams();
            remoteParams.width = Utils.dp2px(VideoCallingActivity.this, 90);
            remoteParams.height = Utils.dp2px(VideoCallingActivity.this, 160);
            remoteParams.topMargin = Utils.dp2px(VideoCallingActivity.this, 70);
            remoteParams.rightMargin = Utils.dp2px(VideoCallingActivity.this, 15);
            remoteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txCloudVideoView.setLayoutParams(remoteParams);

            txCloudVideoView.bringToFront();
        }
    }

    /**
     * A non-static inner class: the callbacks read and change the outer activity's fields
     * directly. The weak reference is used only in onError.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {

        private WeakReference<VideoCallingActivity> mContext;

        public TRTCCloudImplListener(VideoCallingActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        /**
         * Repeated entries for a uid already in the list are ignored. On the first arrival the UI
         * switches to in-call mode, CallManager starts the call timer, the remote view starts
         * rendering and changeVideoWindow runs; with videoChange starting false, the remote view
         * fills the screen.
         */
        @Override
        public void onRemoteUserEnterRoom(String userId) {
            // 更新UI渲染远端视频画面
            if (mRemoteUidList.indexOf(userId) != -1) {
                return;
            }
            mRemoteUidList.add(userId);
            acceptStatus();
            CallManager.getInstance().startTrtcCallTime();
            refreshCallTime();
            refreshRemoteVideoViews();
            changeVideoWindow();
            callStatus = true;
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // 更新UI停止渲染离开用户的画面
            int idx = mRemoteUidList.indexOf(userId);
            if (idx == -1) {
                return;
            }
            CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
            if (!GenerateTestUserSig.isConsultation) {
                CallManager.getInstance().saveCallMessage("", streamId);
            }
            mRemoteUidList.remove(idx);
            if (mRemoteUidList.size() == 0) {
                finish();
                return;
            }

            // Any remaining uid whose cidToHxName result differs from patientCid finishes the
            // screen. The loop does not stop there, so finish can be called more than once.
            for (String uid : mRemoteUidList) {
                String hxName = Utils.cidToHxName(uid);
                if (!hxName.equals(GenerateTestUserSig.patientCid)) {
                    finish();
                }
            }
            refreshRemoteVideoViews();
        }

        /**
         * Uses the same index pairing as answerCall, so after a leave the remaining uid moves into
         * the single remote view.
         */
        public void refreshRemoteVideoViews() {
            for (int i = 0; i < mRemoteViewList.size(); i++) {
                if (i < mRemoteUidList.size()) {
                    String remoteUid = mRemoteUidList.get(i);
                    mRemoteViewList.get(i).setVisibility(View.VISIBLE);
                    mTRTCCloud.startRemoteView(remoteUid, 1, mRemoteViewList.get(i));
                } else {
                    mRemoteViewList.get(i).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            VideoCallingActivity activity = mContext.get();
            if (activity != null) {
                Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
                // 进房失败
                if (errCode == -3301) {
                    activity.exitRoom();
                }
            }
        }

    }

    /**
     * The empty body keeps the screen open; it closes only through hang-up, cancel, reject,
     * timeout, minimizing or the remote side leaving.
     */
    @Override
    public void onBackPressed() {
        // 点击返回键无效
    }

}
