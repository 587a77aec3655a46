/*
 * Runs the video call screen on top of the shared CallManager singleton, which holds the call
 * state, mic flag, call time and paid total across screen instances. onCreate calls initView to
 * fill in the other party's name, pick the incoming or outgoing buttons and attach the two video
 * surfaces to the SDK, and it arms a 60-second timeout unless the call is already accepted.
 * CallEvent posts from EventBus then drive it: state events go to refreshCallView, which on
 * ACCEPTED shrinks the local preview, shows the in-call controls and picks an audio route, and on
 * DISCONNECTED finishes; time events go to refreshCallTime. Button clicks reach clickListener for
 * mute, camera switch, extension, minimizing to a float window and confirmed hang-up.
 */
package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aliyun.player.aliyunlistplayer.bottomdailog.BottomDialog;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoCallHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.utils.AudioUtils;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.hyphenate.utils.PhoneStateManager;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.superrtc.sdk.VideoView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.em_activity_video_call)
public class VideoCallActivity extends CallActivity {


    @ViewInject(R.id.text_call_time)
    TextView callTimeView;
    @ViewInject(R.id.tv_allow_video)
    TextView answerCallFab;
    @ViewInject(R.id.tv_refuse_video)
    TextView rejectCallFab;
    @ViewInject(R.id.tv_intro)
    TextView callStateView;
    @ViewInject(R.id.tv_opposite_side_name)
    TextView mTvOppositeSideName;
    @ViewInject(R.id.tv_userhead_name)
    TextView mTvUserHeadName;
    @ViewInject(R.id.layout_surface_container)
    RelativeLayout surfaceLayout;
    @ViewInject(R.id.rl_control_container)
    RelativeLayout controlLayout;
    @ViewInject(R.id.rl_top_layout)
    RelativeLayout topContainer;
    @ViewInject(R.id.rl_photo_header)
    RelativeLayout mRlPhotoHeader;
    @ViewInject(R.id.ll_bottom_layout)
    LinearLayout bottomContainer;
    @ViewInject(R.id.tv_end_call)
    TextView endCallFab;
    @ViewInject(R.id.tv_mute)
    TextView micSwitch;
    @ViewInject(R.id.tv_change_camera)
    TextView mTvChangeCamera;
    @ViewInject(R.id.img_min_surface)
    ImageView imgMinSurface;
    @ViewInject(R.id.img_extend_time)
    ImageView imgExtendTime;
    @ViewInject(R.id.root_layout)
    RelativeLayout rootContainer;
    @ViewInject(R.id.surface_view)
    SurfaceView surfaceView;


    /**
     * Held so the dp conversions, drawables and snackbar calls below all use this activity as
     * their Context.
     */
    private Context mContext = this;
    private EMVideoCallHelper videoCallHelper;


    /**
     * Pixel sizes for the small local preview and its offsets from the right and top edges.
     * initView fills them from dp before any surface is laid out.
     */
    private int rightMargin;
    private int topMargin;
    private int littleWidth;
    private int littleHeight;

    /**
     * -1 until the call is accepted. 0 means the local camera shows in the small view and the
     * remote video fills the screen. 1 means the two are swapped.
     */
    private int surfaceState = -1;
    private boolean isMonitor = false;


    // 本地图像显示View
    private EMCallSurfaceView localSurface = null;
    // 对方图像显示View
    private EMCallSurfaceView oppositeSurface = null;

    /**
     * Kept so onCallSurface can replace the local surface's full-screen parameters with the small
     * top-right ones.
     */
    private RelativeLayout.LayoutParams localParams = null;
    private RelativeLayout.LayoutParams oppositeParams = null;

    /**
     * Created on the first ACCEPTED event and only used once, to set the audio route one second
     * later. onDestroy cancels it.
     */
    private Timer timer;
    private static final int MAKE_CALL_TIMEOUT = 60 * 1000;
    /**
     * Posted on the inherited handler by onCreate. acceptStatus and the DISCONNECTED branch remove
     * it, so it only fires if the call is neither answered nor ended within MAKE_CALL_TIMEOUT
     * milliseconds.
     */
    private Runnable timeOutRun = new Runnable() {
        @Override
        public void run() {
            endCall();
        }
    };

    /**
     * This is read once when the activity is built. Extensions change this field and CallManager's
     * total, so a screen reopened during the call keeps them. refreshCallTime subtracts
     * CallManager's callTime from it.
     */
    private int totalTime = CallManager.getInstance().getTotalTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // If neither acceptStatus nor a DISCONNECTED event removes this callback within 60
        // seconds, the call is ended automatically. A screen opened again during an answered call
        // (from the float window) sets no such limit and keeps the call's flags.
        if (CallManager.getInstance().getCallState() != CallManager.CallState.ACCEPTED) {
            handler.postDelayed(timeOutRun, MAKE_CALL_TIMEOUT);
            CallManager.getInstance().setRefused(false);
            CallManager.getInstance().setAnswered(false);
        }
    }



    /**
     * The dp sizes are converted before super.initView, so they are ready when the surfaces are
     * built further down.
     */
    @Override
    protected void initView() {
        Utils.getAllChildViews(getWindow().getDecorView(), 1);
        littleWidth = Utils.dp2px(mContext, 96);
        littleHeight = Utils.dp2px(mContext, 128);
        rightMargin = Utils.dp2px(mContext, 16);
        topMargin = Utils.dp2px(mContext, 32);

        super.initView();
        // The name comes from callNeedModel when isPatient is set, otherwise from the cached
        // EaseUser for the chat id, and the bare chat id is shown if no user is cached. A null
        // nickname falls back to the default label.
        if (isPatient) {
            mTvOppositeSideName.setText(callNeedModel.getPatientName());
            String mName = "患者";
            if (callNeedModel.getPatientName() != null) {
                mName = callNeedModel.getPatientName();
            }
            mTvOppositeSideName.setText(mName);
            // The head badge fits only a short label: a name longer than three characters is cut
            // to its last two. For example "ABCD" becomes "CD", while a three-character name is
            // shown whole.
            if (mName.length() > 3) {
                mName = mName.substring(mName.length() - 2);
            }
            mTvUserHeadName.setText(mName);
            if (callNeedModel.getPatientSex().equals("1")) {
                mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
            } else {
                mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
            }
        } else {
            if (EaseUserUtils.getUserInfo(CallManager.getInstance().getCallNeedModel().getChatId()) != null) {
                EaseUser mUser = EaseUserUtils.getUserInfo(CallManager.getInstance().getCallNeedModel().getChatId());
                if (mUser != null) {
                    mTvOppositeSideName.setText(mUser.getNickname());
                    String mName = "患者";

                    if (mUser.getNickname() != null) {
                        mName = mUser.getNickname();
                    }
                    if (mName.length() > 3) {
                        mName = mName.substring(mName.length() - 2);
                    }
                    mTvUserHeadName.setText(mName);
                    if (mUser.getSex().equals("1")) {
                        mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
                    } else {
                        mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
                    }
                }
            } else {
                mTvOppositeSideName.setText(CallManager.getInstance().getCallNeedModel().getChatId());
            }
        }
        // An incoming call shows answer and reject. An outgoing call shows only end call, since
        // the other side must answer.
        if (CallManager.getInstance().isInComingCall()) { // 如果是接收到的通话
            toStatus();
            callStateView.setText(R.string.call_connected_is_incoming);
        } else {
            fromStatus();
            callStateView.setText(R.string.call_connecting);
        }
        // The mic button's activated state means muted, so it is the inverse of CallManager's
        // open-mic flag. onMicrophone depends on this.
        micSwitch.setActivated(!CallManager.getInstance().isOpenMic());
        videoCallHelper = EMClient.getInstance().callManager().getVideoCallHelper();
        initCallSurface();
        // When the screen is reopened during an accepted call, no ACCEPTED event will arrive
        // again. These calls restore the time display, the small preview, the in-call controls and
        // the phone-state listener directly.
        if (CallManager.getInstance().getCallState() == CallManager.CallState.ACCEPTED) {
            callStateView.setText(R.string.call_accepted);
            refreshCallTime();
            onCallSurface();
            PhoneStateManager.get(this).addStateCallback(phoneStateCallback);
        }
        if (CallManager.getInstance().isOpenMic()) {
            micSwitch.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_unmute_state), null, null);
        } else {
            micSwitch.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_mute_state), null, null);
        }
        try {
            // 1 为前置摄像头
            EMClient.getInstance().callManager().setCameraFacing(1);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // A PreviewManager is built on the layout's surfaceView only when CallManager reports
        // external input data.
        if (CallManager.getInstance().isExternalInputData()) {
            new PreviewManager(surfaceView);
        }
    }

    /**
     * 通话已接通
     */
    private void acceptStatus() {
        // Switches the screen from ringing to in-call: the answer, reject and status views go away
        // and the in-call controls appear. Removing timeOutRun here stops the 60-second auto
        // hang-up once the call is live.
        mRlPhotoHeader.setVisibility(View.INVISIBLE);
        handler.removeCallbacks(timeOutRun);
        rejectCallFab.setVisibility(View.GONE);
        answerCallFab.setVisibility(View.GONE);
        callStateView.setVisibility(View.GONE);
        endCallFab.setVisibility(View.VISIBLE);
        micSwitch.setVisibility(View.VISIBLE);
        // The extend button only shows for the patient side, so extendTime can only be reached
        // from there.
        if (isPatient) {
            imgExtendTime.setVisibility(View.VISIBLE);
        } else {
            imgExtendTime.setVisibility(View.GONE);
        }
        imgMinSurface.setVisibility(View.VISIBLE);
        mTvChangeCamera.setVisibility(View.VISIBLE);
        AudioUtils.choiceAudioModel();
    }

    /**
     * 拨打电话
     */
    private void fromStatus() {
        // The caller gets only end call and minimize. The answer and reject buttons keep their
        // layout visibility.
        endCallFab.setVisibility(View.VISIBLE);
        imgMinSurface.setVisibility(View.VISIBLE);

    }

    /**
     * 接听来电
     */
    private void toStatus() {
        rejectCallFab.setVisibility(View.VISIBLE);
        answerCallFab.setVisibility(View.VISIBLE);
        imgMinSurface.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onEventBus on time events and once from initView for a reopened screen. The
     * patient side counts down from totalTime. The other side shows the elapsed call time.
     */
    private void refreshCallTime() {
        if (isPatient) {
            // For example, with totalTime 600 and callTime 560, showTime is 40. That is under 60,
            // nonzero and a multiple of 20, so the warning snackbar shows, and it shows again at
            // 20.
            int showTime = totalTime - CallManager.getInstance().getCallTime();
            if (showTime < 60 && showTime != 0 && showTime % 20 == 0) {
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "通话时长不足，如需继续请延时");
            } else if (showTime <= 0) {
                CallManager.getInstance().setCallTime(totalTime);
                endCall();
            }
            String time = Utils.toTimeFormat(showTime);
            if (!callTimeView.isShown()) {
                callTimeView.setVisibility(View.VISIBLE);
            }
            callTimeView.setText(time);
        } else {
            String time = Utils.toTimeFormat(CallManager.getInstance().getCallTime());
            callTimeView.setText(time);

        }

    }

    /**
     * 初始化通话界面
     */
    private void initCallSurface() {
        // Both views start full screen. The local one is added second so it sits above the remote
        // one in the container. Before the call is accepted, a tap on the local view toggles the
        // controls.
        oppositeSurface = new EMCallSurfaceView(this);
        oppositeParams = new RelativeLayout.LayoutParams(0, 0);
        oppositeParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        oppositeParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        oppositeSurface.setLayoutParams(oppositeParams);
        surfaceLayout.addView(oppositeSurface);

        localSurface = new EMCallSurfaceView(this);
        localParams = new RelativeLayout.LayoutParams(0, 0);
        localParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        localParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // ALIGN_PARENT_RIGHT has no visible effect while the view is MATCH_PARENT. It matters once
        // onCallSurface shrinks the view to the top-right corner.
        localParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        localSurface.setLayoutParams(localParams);
        surfaceLayout.addView(localSurface);
        localSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlLayout();
            }
        });
        // setZOrderMediaOverlay puts the local SurfaceView's window layer above the remote
        // SurfaceView. Without it, the small preview could be hidden behind the full-screen video.
        localSurface.setZOrderOnTop(false);
        localSurface.setZOrderMediaOverlay(true);
        localSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        // The first view receives the local camera stream and the second the remote stream.
        // changeCallSurface swaps them by calling this again with the arguments reversed.
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
    }

    /**
     * Runs on acceptance, or directly from initView for a reopened screen. It shrinks the local
     * view to littleWidth by littleHeight at the top-right corner and sets surfaceState to 0.
     */
    private void onCallSurface() {
        surfaceState = 0;
        localParams = new RelativeLayout.LayoutParams(littleWidth, littleHeight);
        localParams.width = littleWidth;
        localParams.height = littleHeight;
        localParams.rightMargin = rightMargin;
        localParams.topMargin = topMargin;
        localParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        localSurface.setLayoutParams(localParams);
        // From here on, a tap on the small view swaps the two streams and a tap on the full-screen
        // view toggles the controls. This replaces the earlier listener set in initCallSurface.
        localSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCallSurface();
            }
        });
        oppositeSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlLayout();
            }
        });
        acceptStatus();
    }

    /**
     * Only the streams move. The views keep their sizes, so in state 1 the remote video shows in
     * the small corner view and the local camera fills the screen.
     */
    private void changeCallSurface() {
        if (surfaceState == 0) {
            surfaceState = 1;
            EMClient.getInstance().callManager().setSurfaceView(oppositeSurface, localSurface);
        } else {
            surfaceState = 0;
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        }
    }

    /**
     * Runs on the main thread because both branches touch views. One event may carry a state, a
     * time tick or both, and they are handled in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallEvent event) {
        if (event.isState()) {
            refreshCallView(event);
        }
        if (event.isTime()) {
            refreshCallTime();
        }
    }

    /**
     * Maps each SDK call state from the event to screen updates. Most network and media states
     * only log or show a toast.
     */
    private void refreshCallView(CallEvent event) {
        EMCallStateChangeListener.CallError callError = event.getCallError();
        EMCallStateChangeListener.CallState callState = event.getCallState();
        switch (callState) {
            case CONNECTING: // 正在呼叫对方
                Logger.i("正在呼叫对方" + callError);
                break;
            // Outgoing and incoming calls show different waiting texts here.
            case CONNECTED: // 正在等待对方接受呼叫申请（对方申请与自己通话）
                Logger.i("正在连接" + callError);
                if (CallManager.getInstance().isInComingCall()) {
                    callStateView.setText(R.string.call_connected_is_incoming);
                } else {
                    callStateView.setText(R.string.call_connected);
                }

                break;
            // Besides switching to the in-call layout, this starts listening to the phone's own
            // call state, so a regular phone call can interrupt the video call.
            case ACCEPTED: // 通话已接通
                Logger.i("通话已接通");
                callStateView.setText(R.string.call_accepted);
                onCallSurface();
                PhoneStateManager.get(this).addStateCallback(phoneStateCallback);
                if (timer == null) {
                    timer = new Timer();
                }
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on a background thread, so the audio routing is posted
                        // back to the UI thread. A Bluetooth headset wins over a wired one, a
                        // wired headset uses the receiver, and with neither the speaker is used.
                        // The choice is stored in CallManager's speaker flag.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                if (AudioUtils.isBluetoothHeadsetConnected() || AudioUtils.isWiredHeadsetOn()) {
                                    if (AudioUtils.isBluetoothHeadsetConnected()) {
                                        AudioUtils.changeToHeadset();
                                    } else {
                                        AudioUtils.changeToReceiver();
                                    }
                                    CallManager.getInstance().setOpenSpeaker(false);
                                } else {
                                    AudioUtils.changeToSpeaker();
                                    CallManager.getInstance().setOpenSpeaker(true);
                                }
                            }
                        });
                    }
                };
                // Runs once, one second after acceptance, and is not repeated.
                timer.schedule(timerTask, 1000);
                break;
            // The timeout and the phone-state listener are removed before onFinish, so neither can
            // act on a call that is already over.
            case DISCONNECTED: // 通话已中断
                handler.removeCallbacks(timeOutRun);
                Logger.i("通话已结束" + callError);
                PhoneStateManager.get(this).removeStateCallback(phoneStateCallback);
                onFinish();
                break;
            case NETWORK_DISCONNECTED:
                Toast.makeText(this, "对方网络断开", Toast.LENGTH_SHORT).show();
                Logger.i("对方网络断开");
                break;
            case NETWORK_NORMAL:
                Logger.i("网络正常");
                break;
            case NETWORK_UNSTABLE:
                if (callError == EMCallStateChangeListener.CallError.ERROR_NO_DATA) {
                    Logger.i("没有通话数据" + callError);
                } else {
                    Logger.i("网络不稳定" + callError);
                }
                break;
            case VIDEO_PAUSE:
                Toast.makeText(this, "对方已暂停视频传输", Toast.LENGTH_SHORT).show();
                Logger.i("对方已暂停视频传输");
                break;
            case VIDEO_RESUME:
                Toast.makeText(this, "对方已恢复视频传输", Toast.LENGTH_SHORT).show();
                Logger.i("对方已恢复视频传输");
                break;
            case VOICE_PAUSE:
                Toast.makeText(this, "对方已暂停语音传输", Toast.LENGTH_SHORT).show();
                Logger.i("对方已暂停语音传输");
                break;
            case VOICE_RESUME:
                Toast.makeText(this, "对方已恢复语音传输", Toast.LENGTH_SHORT).show();
                Logger.i("对方已恢复语音传输");
                break;
        }
    }

    /**
     * Set by onMicrophone and only read in the log lines of the phone-state callback.
     */
    private boolean isMuteStatus;
    /**
     * Registered when the call is accepted. Picking up a regular phone call (OFFHOOK) ends the
     * video call. Ringing and idle are only logged.
     */
    PhoneStateManager.PhoneStateCallback phoneStateCallback = new PhoneStateManager.PhoneStateCallback() {
        @Override
        public void onCallStateChanged(int callState, String number) {
            switch (callState) {
                case TelephonyManager.CALL_STATE_RINGING:// 响铃:来电
                    Logger.i("来电话了");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 接听
                    Logger.i("来电接通==" + isMuteStatus);
                    endCall();
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 挂断
                    Logger.i("电话挂断==" + isMuteStatus);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles the control overlay based on whether it is currently shown.
     */
    private void onControlLayout() {
        if (controlLayout.isShown()) {
            controlLayout.setVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换静音状态
     */
    private void onMicrophone() {
        try {
            // Activated means muted, so this branch unmutes. The button state, the SDK voice
            // transfer, CallManager's open-mic flag and the icon are updated together, so a
            // reopened screen restores the same state from CallManager.
            if (micSwitch.isActivated()) {
                isMuteStatus = false;
                micSwitch.setActivated(false);
                EMClient.getInstance().callManager().resumeVoiceTransfer();
                CallManager.getInstance().setOpenMic(true);
                micSwitch.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_unmute_state), null, null);
            } else {
                micSwitch.setActivated(true);
                isMuteStatus = true;
                EMClient.getInstance().callManager().pauseVoiceTransfer();
                CallManager.getInstance().setOpenMic(false);
                micSwitch.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_mute_state), null, null);
            }
        } catch (HyphenateException e) {
            Logger.e("exception code: %d, %s", e.getErrorCode(), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 切换前后摄像头（1 为前置，0 为后置）
     */
    private void changeCamera() {
        // The SDK's facing value is read to decide the new one. After switchCamera it is set to
        // the other value (1 front, 0 back), so the next tap takes the other branch.
        try {
            if (EMClient.getInstance().callManager().getCameraFacing() == 1) {
                EMClient.getInstance().callManager().switchCamera();
                EMClient.getInstance().callManager().setCameraFacing(0);
            } else {
                EMClient.getInstance().callManager().switchCamera();
                EMClient.getInstance().callManager().setCameraFacing(1);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通话时延时2分钟
     */
    private void extendTime() {
        // This adds 120 to the total, which the method comment calls two minutes. It shows up on
        // the next time refresh. Only patients see the button, per acceptStatus.
        totalTime = totalTime + (2 * 60);
        CallManager.getInstance().setTotalTime(totalTime);
    }

    /**
     * 检测并显示浮窗
     */
    public void checkPermissionThenShowFloatingWindow() {
        // Asks for the draw-over-other-apps permission. If granted, CallManager adds the float
        // window and this screen finishes while the call goes on. If denied, nothing happens and
        // the screen stays open.
        AndPermission.with(this)
                .overlay()
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        CallManager.getInstance().addFloatWindow();
                        onFinish();
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                    }
                }).start();
    }

    /**
     * xUtils routes clicks from these view ids here. Ending the call goes through a confirmation
     * dialog, while reject and answer act at once.
     */
    @Event(value = {R.id.tv_refuse_video, R.id.tv_allow_video, R.id.tv_mute, R.id.tv_change_camera, R.id.img_min_surface, R.id.rl_control_container, R.id.img_extend_time, R.id.tv_end_call})
    private void clickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_refuse_video:
                rejectCall();
                break;
            case R.id.tv_allow_video:
                answerCall();
                break;
            case R.id.tv_mute:
                onMicrophone();
                break;
            case R.id.tv_change_camera:
                changeCamera();
                break;
            case R.id.img_min_surface:
                checkPermissionThenShowFloatingWindow();
                break;
            case R.id.rl_control_container:
                onControlLayout();
                break;
            case R.id.img_extend_time:
                extendTime();
                break;
            case R.id.tv_end_call:
                showEndCallDialog();
                break;
        }

    }

    /**
     * Tapping yes ends the call and then sends the hang-up command message. Tapping no or the
     * dialog's screen_rl area only cancels the dialog.
     */
    private void showEndCallDialog() {
        BottomDialog dialog = new BottomDialog(this, R.layout.dialog_call_sure, new int[]{R.id.no, R.id.yes, R.id.screen_rl}, false);
        dialog.show();
        dialog.setOnBottomItemClickListener((dialog1, view) -> {
            switch (view.getId()) {
                case R.id.yes:
                    endCall();
                    sendCMDHangMessage();
                    break;
                case R.id.no:
                case R.id.screen_rl:
                    dialog1.cancel();
                    break;
            }
        });
        dialog.setCanceledOnTouchOutside(true);//点击外部Dialog消失

    }
    /**
     * 发送CMD消息，告诉对方医生已挂断
     */
    private void sendCMDHangMessage() {
        // With no callNeedModel there is no chat id to address, so nothing is sent.
        if (callNeedModel == null) return;
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("DOCTOR_HANG_MESSAGE");
        cmdMsg.addBody(cmdBody);
        cmdMsg.setTo(callNeedModel.getChatId());
        // The visit and business ids ride along as attributes, and the command name is repeated as
        // an attribute.
        cmdMsg.setAttribute("VisitsId", callNeedModel.getVisitsId());
        cmdMsg.setAttribute("BusinessId", callNeedModel.getBusinessId());
        cmdMsg.setAttribute("DOCTOR_HANG_MESSAGE", "DOCTOR_HANG_MESSAGE");
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);

    }

    /**
     * An empty body without a call to super means the back key does nothing, so the screen can
     * only be left through the end, reject or minimize paths.
     */
    @Override
    public void onBackPressed() {

    }

    private void exitFullScreen() {

    }

    /**
     * The phone-state callback is removed here as well, because the screen can be destroyed by
     * minimizing without a DISCONNECTED event. purge and cancel stop the pending audio-route task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhoneStateManager.get(this).removeStateCallback(phoneStateCallback);
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }
}
