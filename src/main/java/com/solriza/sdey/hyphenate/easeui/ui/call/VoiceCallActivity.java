/*
 * Runs the screen for a one-to-one voice call, from ringing or dialling through the answered call.
 * Call state, speaker and mic flags, elapsed time and the time allowance live in the CallManager
 * singleton, so initView can rebuild the same layout when the screen is opened again. Call-state
 * changes and time ticks arrive as CallEvent objects on the main thread through onEventBus, which
 * switches the button layout and redraws the clock. An unanswered call gets a 60-second timeout
 * that is cancelled on acceptance or disconnect. The proximity sensor, the screen-off wake lock,
 * the phone-state callback and the audio-route Timer are all set up here and released in
 * onDestroy.
 */
package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aliyun.player.aliyunlistplayer.bottomdailog.BottomDialog;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.utils.AudioUtils;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.hyphenate.utils.PhoneStateManager;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 语音通话
 */
@ContentView(R.layout.em_activity_voice_call)
public class VoiceCallActivity extends CallActivity implements SensorEventListener {

    // 控件
    @ViewInject(R.id.tv_end_call)
    TextView endCallFab;                         // 结束通话
    @ViewInject(R.id.tv_allow_video)
    TextView answerCallFab;                      // 应答通话
    @ViewInject(R.id.tv_refuse_video)
    TextView rejectCallFab;                      // 废弃通话
    @ViewInject(R.id.tv_mute)
    TextView micSwitch;                          // 静音开关
    @ViewInject(R.id.tv_speaker)
    TextView mTvSpeaker;                         // 免提
    @ViewInject(R.id.text_call_time)
    TextView callTimeView;                       // 通话时长
    @ViewInject(R.id.img_min_surface)
    ImageView imgMinSurface;                     // 最小化窗口
    @ViewInject(R.id.tv_intro)
    TextView callStateView;                      // 通话状态
    @ViewInject(R.id.iv_userhead)
    ImageView mIvUserHead;                        // 用户头像
    @ViewInject(R.id.tv_userhead_name)
    TextView mTvUserHeadName;                     //用户头像名字
    @ViewInject(R.id.tv_opposite_side_name)
    TextView mTvOppositeSideName;                 //对方名字
    @ViewInject(R.id.img_extend_time)
    ImageView imgExtendTime;     //延长时间图片

    // 属性
    private Context mContext = this;
    /**
     * Set only by onMicrophone. It is read only by the phone-state callback's log lines, so the
     * mute state that matters is the one kept in CallManager and on micSwitch.
     */
    private boolean isMuteStatus;                // 判断静音状态

    /**
     * Value is in milliseconds, because it is passed straight to handler.postDelayed.
     */
    private static final int MAKE_CALL_TIMEOUT = 60 * 1000; // 呼叫超时时长(毫秒)
    /**
     * Removed again in acceptStatus and in the DISCONNECTED case. If neither runs within the
     * delay, endCall is called.
     */
    private Runnable timeOutRun = new Runnable() { // 呼叫超时时间后的操作
        @Override
        public void run() {
            endCall();
        }
    };
    /**
     * This is read once, when the activity is created. extendTime() changes this copy and the value
     * held by CallManager, so a screen reopened during the call keeps the extension.
     */
    private int totalTime = CallManager.getInstance().getTotalTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // A screen opened while the call is already ACCEPTED starts no timeout. Any other state,
        // ringing included, starts the 60-second countdown.
        if (CallManager.getInstance().getCallState() != CallManager.CallState.ACCEPTED) {
            handler.postDelayed(timeOutRun, MAKE_CALL_TIMEOUT); // 呼叫超时时间后的操作
            // These reset the shared refused and answered flags, so a new call does not inherit
            // them from the previous one; a screen opened again during an answered call keeps them.
            CallManager.getInstance().setRefused(false);
            CallManager.getInstance().setAnswered(false);
        }
    }

    @Override
    protected void initView() {
        Utils.getAllChildViews(getWindow().getDecorView(), 1);
        super.initView(); // 类的一些属性的初始化

        // These must be ready before onResume registers the sensor listener and before onDestroy
        // releases the lock. getDefaultSensor returns null on a device with no proximity sensor,
        // and onResume checks for that.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // While held, a proximity screen-off wake lock turns the display off when something is
        // close to the sensor. onSensorChanged acquires and releases it.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);

        // For a patient call, the names come from callNeedModel. For other calls, they come from
        // the local user cache keyed by chat id.
        if (isPatient) {
            String name = callNeedModel.getPatientName() == null ? "患者" : callNeedModel.getPatientName();
            mTvOppositeSideName.setText(name);
            if (name.length() > 2) {
                name = name.substring(name.length() - 2);
            }
            // The round header label uses getPatientNameByHead, with "患者" as the fallback. It
            // replaces the value computed on the lines above.
            name = callNeedModel.getPatientNameByHead()==null?"患者" : callNeedModel.getPatientNameByHead();
            mTvUserHeadName.setText(name);
            // A sex value of "1" selects the male header background. Any other value selects the
            // female one.
            if (callNeedModel.getPatientSex().equals("1")) {
                mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
            } else {
                mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
            }
        } else {
            // If no cached EaseUser exists for the chat id, the raw chat id is shown as the other
            // party's name and the header label is left unset.
            if (EaseUserUtils.getUserInfo(CallManager.getInstance().getCallNeedModel().getChatId()) != null) {
                EaseUser userInfo = EaseUserUtils.getUserInfo(CallManager.getInstance().getCallNeedModel().getChatId());
                if (userInfo != null) {
                    mTvOppositeSideName.setText(userInfo.getNickname());
                    String name = userInfo.getNickname() == null ? "患者" : userInfo.getNickname();
                    // Names longer than three characters are cut to their last two. For example,
                    // "abcd" becomes "cd", while "abc" is kept whole.
                    if (name.length() > 3) {
                        name = name.substring(name.length() - 2);
                    }
                    mTvUserHeadName.setText(name);
                    if (userInfo.getSex().equals("1")) {
                        mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
                    } else {
                        mTvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
                    }
                }
            } else {
                mTvOppositeSideName.setText(CallManager.getInstance().getCallNeedModel().getChatId());
            }
        }

        // Both toggles are restored from CallManager. micSwitch being activated means muted, which
        // is why the mic flag is inverted.
        mTvSpeaker.setActivated(CallManager.getInstance().isOpenSpeaker());
        micSwitch.setActivated(!CallManager.getInstance().isOpenMic());

        // An incoming call shows the answer and reject buttons. An outgoing call shows only
        // hang-up, with the mic button shown but not clickable until the call is accepted.
        if (CallManager.getInstance().isInComingCall()) {
            toStatus();
            callStateView.setText(R.string.call_connected_is_incoming);
        } else {
            fromStatus();
            callStateView.setText(R.string.call_connecting);
        }

        // On an already accepted call, the clock is drawn at once and the phone-state callback is
        // registered, because the ACCEPTED event will not arrive again.
        if (CallManager.getInstance().getCallState() == CallManager.CallState.ACCEPTED) {// 修改控件状态
            callStateView.setText(R.string.call_accepted);
            refreshCallTime();
            acceptStatus();
            PhoneStateManager.get(this).addStateCallback(phoneStateCallback);
        } else {
            // 初始化扬声器状态
            AudioUtils.choiceAudioModel();
            // With a Bluetooth or wired headset connected, the speaker is turned off so the audio
            // stays private. Otherwise, audio goes to the loudspeaker.
            if (AudioUtils.isBluetoothHeadsetConnected() || AudioUtils.isWiredHeadsetOn()) {
                setSpeakerOff();
            } else {
                setSpeakerOn();
            }
        }

        // This brings the icon into line with the stored flag. It matters in the accepted branch,
        // where neither setSpeakerOn nor setSpeakerOff ran.
        if (CallManager.getInstance().isOpenSpeaker()) {
            mTvSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_speaker_on), null, null);
        } else {
            mTvSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_speaker_off), null, null);
        }
    }

    /**
     * Accepting cancels the call timeout. It replaces the answer and reject pair with hang-up,
     * mute, minimise and speaker. Only patient calls offer the extend-time button.
     */
    private void acceptStatus() {
        handler.removeCallbacks(timeOutRun);
        // 修改控件状态
        rejectCallFab.setVisibility(View.GONE);
        answerCallFab.setVisibility(View.GONE);
        callStateView.setVisibility(View.GONE);
        endCallFab.setVisibility(View.VISIBLE);
        micSwitch.setVisibility(View.VISIBLE);
        micSwitch.setClickable(true);
        if (isPatient) {
            imgExtendTime.setVisibility(View.VISIBLE);
        } else {
            imgExtendTime.setVisibility(View.GONE);
        }
        imgMinSurface.setVisibility(View.VISIBLE);
        mTvSpeaker.setVisibility(View.VISIBLE);
    }

    /**
     * Outgoing layout: the mic button is shown but made unclickable.
     */
    private void fromStatus() {
        endCallFab.setVisibility(View.VISIBLE);
        imgMinSurface.setVisibility(View.VISIBLE);
        micSwitch.setVisibility(View.VISIBLE);
        micSwitch.setClickable(false);
        mTvSpeaker.setVisibility(View.VISIBLE);
    }

    /**
     * Incoming layout: answer, reject and minimise are shown, and the mic button is not clickable.
     */
    private void toStatus() {
        rejectCallFab.setVisibility(View.VISIBLE);
        answerCallFab.setVisibility(View.VISIBLE);
        imgMinSurface.setVisibility(View.VISIBLE);
        micSwitch.setClickable(false);
    }

    private void refreshCallTime() {
        if (isPatient) {
            // Patient calls count down. For example, totalTime 600 and callTime 560 give
            // remainTime 40, which passes every check on the next line, so the warning appears. A
            // value of 59 or 50 shows nothing.
            int remainTime = totalTime - CallManager.getInstance().getCallTime();
            // The warning appears only on ticks where the remainder is 40 or 20. A remainder of 0
            // falls through to the branch below.
            if (remainTime < 60 && remainTime != 0 && remainTime % 20 == 0) {
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "通话时长不足，如需继续请延时");
            } else if (remainTime <= 0) {
                // When remainTime is 0 or negative, the stored call time is clamped to the
                // allowance before endCall. The label below still shows the computed remainder.
                CallManager.getInstance().setCallTime(totalTime);
                endCall();
            }
            String s = Utils.toTimeFormat(remainTime);
            if (!callTimeView.isShown()) {
                callTimeView.setVisibility(View.VISIBLE);
            }
            callTimeView.setText(s);
        } else {
            // Non-patient calls show the elapsed call time counting up instead.
            callTimeView.setText(Utils.toTimeFormat(CallManager.getInstance().getCallTime()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallEvent event) {
        // One event may carry both a state change and a time tick. Both checks run independently.
        if (event.isState()) {
            refreshCallView(event);
        }
        if (event.isTime()) {
            refreshCallTime();
        }
    }

    private void refreshCallView(CallEvent event) {
        EMCallStateChangeListener.CallError callError = event.getCallError();
        EMCallStateChangeListener.CallState callState = event.getCallState();
        switch (callState) {
            case CONNECTING:
                Logger.i("正在呼叫对方" + callError);
                break;
            case CONNECTED:
                Logger.i("正在连接" + callError);
                if (CallManager.getInstance().isInComingCall()) {
                    callStateView.setText(R.string.call_connected_is_incoming);
                } else {
                    callStateView.setText(R.string.call_connected);
                }
                break;
            case ACCEPTED:
                Logger.i("通话已接通");
                callStateView.setText(R.string.call_accepted);
                acceptStatus();
                // The Timer is created once and reused. onDestroy cancels it.
                if (timer == null) {
                    timer = new Timer();
                }
                // The Timer thread only posts back to the UI thread, because setSpeakerOn and
                // setSpeakerOff touch views. One second after acceptance, the audio route is
                // chosen again from the headset state.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                if (AudioUtils.isBluetoothHeadsetConnected() || AudioUtils.isWiredHeadsetOn()) {
                                    setSpeakerOff();
                                } else {
                                    setSpeakerOn();
                                }
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 1000);
                // The phone-state callback is active only between ACCEPTED and DISCONNECTED, or until
                // this screen is destroyed.
                PhoneStateManager.get(this).addStateCallback(phoneStateCallback);
                break;
            case DISCONNECTED:
                // Removing the timeout and the phone-state callback here stops either one from
                // acting after the call is over.
                handler.removeCallbacks(timeOutRun);
                Logger.i("通话已结束" + callError);
                PhoneStateManager.get(this).removeStateCallback(phoneStateCallback);
                onFinish();
                break;
            case NETWORK_UNSTABLE:
                // ERROR_NO_DATA is logged differently from other instability errors. Neither case
                // changes the UI.
                if (callError == EMCallStateChangeListener.CallError.ERROR_NO_DATA) {
                    Logger.i("没有通话数据" + callError);
                } else {
                    Logger.i("网络不稳定" + callError);
                }
                break;
            case NETWORK_NORMAL:
                Logger.i("网络正常");
                break;
            case NETWORK_DISCONNECTED:
                // These peer-status cases only show a short toast and log. The VIDEO cases can
                // arrive from the SDK even on a voice call.
                Toast.makeText(this, "对方网络断开", Toast.LENGTH_SHORT).show();
                Logger.i("对方网络断开");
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

    PhoneStateManager.PhoneStateCallback phoneStateCallback = new PhoneStateManager.PhoneStateCallback() {
        @Override
        public void onCallStateChanged(int state, String phoneNum) {
            // Reacts to the device's regular telephony. Idle and ringing are only logged.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Logger.i("电话挂断==" + isMuteStatus);
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                Logger.i("来电话了");
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Logger.i("来电接通==" + isMuteStatus);
                // Answering a regular phone call (OFFHOOK) ends this voice call.
                endCall();
            }
        }
    };

    private void onMicrophone() {
        try {
            // The activated state means currently muted, so pressing resumes voice transfer.
            // Otherwise it pauses it. The SDK call, the CallManager flag and the icon change
            // together in each branch. A HyphenateException from the SDK is only logged.
            if (micSwitch.isActivated()) {
                isMuteStatus = false;
                micSwitch.setActivated(false);
                // resume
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

    private void extendTime() {
        // Each press adds 120 to the allowance, in the same unit as getCallTime. It updates both
        // the local copy read by refreshCallTime and the shared value.
        totalTime += 120;
        CallManager.getInstance().setTotalTime(totalTime);
    }

    public void checkPermissionThenShowFloatingWindow() {
        // Minimising needs the overlay permission. Once it is granted, the floating window is
        // added before this screen finishes, so the call keeps a visible control.
        AndPermission.with(this).overlay().onGranted(new Action<Void>() {
            @Override
            public void onAction(Void data) {
                // 显示悬浮窗口
                CallManager.getInstance().addFloatWindow();
                onFinish();
            }
        }).onDenied(new Action<Void>() {
            // If the permission is denied, nothing happens and the call stays on this screen.
            @Override
            public void onAction(Void data) {

            }
        }).start();
    }

    private void onSpeaker() {
        // Toggles based on the button's activated state, which setSpeakerOn and setSpeakerOff keep
        // in step with CallManager.
        if (mTvSpeaker.isActivated()) {
            setSpeakerOff();
        } else {
            setSpeakerOn();
        }
    }

    private void setSpeakerOff() {
        mTvSpeaker.setActivated(false);
        // A Bluetooth headset takes the audio when one is connected. Otherwise it goes to the
        // receiver.
        if (AudioUtils.isBluetoothHeadsetConnected()) {
            AudioUtils.changeToHeadset();
        } else {
            AudioUtils.changeToReceiver();
        }
        CallManager.getInstance().setOpenSpeaker(false);
        mTvSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_speaker_off), null, null);
    }

    private void setSpeakerOn() {
        mTvSpeaker.setActivated(true);
        // 打开扬声器
        AudioUtils.changeToSpeaker();
        CallManager.getInstance().setOpenSpeaker(true);
        mTvSpeaker.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.drawable.icon_speaker_on), null, null);
    }

    /**
     * xUtils binds these view ids to this method, so a new button needs its id here as well as a
     * case below.
     */
    @Event(value = {R.id.img_extend_time, R.id.img_min_surface,R.id.tv_allow_video, R.id.tv_speaker, R.id.tv_mute, R.id.tv_refuse_video, R.id.tv_end_call})
    private void clickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_allow_video:
                answerCall();
                break;
            case R.id.tv_speaker:
                onSpeaker();
                break;
            case R.id.tv_mute:
                onMicrophone();
                break;
            case R.id.tv_refuse_video:
                rejectCall();
                break;
            case R.id.tv_end_call:
                // Hang-up is confirmed through a dialog first. Reject and answer act immediately.
                showEndCallDialog();
                break;
            case R.id.img_min_surface:
                checkPermissionThenShowFloatingWindow();
                break;
            case R.id.img_extend_time:
                extendTime();
                break;
        }
    }

    /**
     * Back is swallowed, so the screen can only be left through the call buttons, minimising, or
     * the call ending.
     */
    @Override
    public void onBackPressed() {
    }

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume. It is unregistered only in onDestroy.
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 如果当前是扬声器模式,就不管理
        if (CallManager.getInstance().isOpenSpeaker()) {
            return;
        }
        float distance = event.values[0];
        // A reading of exactly 0 is treated as near. Any other distance counts as away.
        if (distance == 0.0) { // 贴近手机
            // The isHeld checks matter because wake locks are reference-counted by default. A
            // second acquire would need a second release.
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();   // 申请设备电源锁
            }
        } else {
            if (mWakeLock.isHeld()) {
                mWakeLock.release(); // 释放设备电源锁
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private Timer timer;

    @Override
    protected void onDestroy() {
        // Everything started in initView, onResume and the ACCEPTED case is released here. That
        // covers the phone-state callback, the sensor listener, a held wake lock and the Timer.
        super.onDestroy();
        PhoneStateManager.get(this).removeStateCallback(phoneStateCallback);
        mSensorManager.unregisterListener(this);
        if (mWakeLock.isHeld()) {
            mWakeLock.release(); // 释放设备电源锁
        }
        mWakeLock = null;
        mPowerManager = null;
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    private void showEndCallDialog() {
        // The dialog reports clicks for its no, yes and background ids. Touching outside also
        // cancels it.
        BottomDialog dialog = new BottomDialog(this,
                R.layout.dialog_call_sure, new int[]{R.id.no, R.id.yes, R.id.screen_rl}, false);
        dialog.show();
        dialog.setOnBottomItemClickListener((dlg, v) -> {
            switch (v.getId()) {
                case R.id.no://取消
                // Tapping the background area cancels, the same as "no".
                case R.id.screen_rl://取消
                    dlg.cancel();
                    break;
                case R.id.yes://确定
                    // endCall runs before the hang-up command is sent. Both run on confirmation.
                    endCall();//挂断
                    sendCMDHangMessage();//发送透传消息
                    break;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    //发送医生主动挂断透传消息
    private void sendCMDHangMessage() {
        // Without callNeedModel, there is no recipient or visit data, so no command is sent.
        if (callNeedModel == null) {
            return;
        }
        // A CMD message carries no visible text. It reaches the chat id with the action
        // "DOCTOR_HANG_MESSAGE" and the visit and business ids as attributes.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("DOCTOR_HANG_MESSAGE");
        cmdMsg.addBody(cmdBody);
        cmdMsg.setTo(callNeedModel.getChatId());
        //就诊id， 业务id
        cmdMsg.setAttribute("VisitsId", callNeedModel.getVisitsId());
        cmdMsg.setAttribute("BusinessId", callNeedModel.getBusinessId());
        cmdMsg.setAttribute("DOCTOR_HANG_MESSAGE", "DOCTOR_HANG_MESSAGE");
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }
}
