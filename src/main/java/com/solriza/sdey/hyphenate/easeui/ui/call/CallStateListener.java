/*
 * Turns Hyphenate call state changes into app-level call tracking. Every change is first reposted
 * as a CallEvent on the default EventBus, then mapped onto the CallManager singleton's state and
 * end type. On ACCEPTED it records the call type and server record id, sends a "start" command
 * message and starts a once-a-second timer that resends an "end" command on every fifth tick. On
 * DISCONNECTED it stops that timer, picks an end type, saves the call message, sends "end" when a
 * record id exists and resets the manager. The fields callType and confrid are shared by the
 * handler and the timer thread, and they live from ACCEPTED until DISCONNECTED clears them.
 */
package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class CallStateListener implements EMCallStateChangeListener {

    /**
     * Created lazily in startTime and set back to null in stopTime, because a cancelled
     * java.util.Timer throws IllegalStateException if asked to schedule again.
     */
    private Timer timer;
    /**
     * Ticks since the last startTime; after the reset there it is changed only on the timer
     * thread.
     */
    private int timeCount;
    /**
     * Either "video" or "audio", set on ACCEPTED and read by the timer task and the DISCONNECTED
     * branch.
     */
    private String callType;
    /**
     * Server record id of the current session; null until ACCEPTED and nulled again after
     * DISCONNECTED.
     */
    private String confrid;

    @Override
    public void onCallStateChanged(CallState callState, CallError error) {
        // Posted before the switch so subscribers see every state, including the ones the switch
        // only logs; setState(true) is the same for all of them.
        CallEvent callEvent = new CallEvent();
        callEvent.setState(true);
        callEvent.setCallError(error);
        callEvent.setCallState(callState);
        EventBus.getDefault().post(callEvent);

        switch (callState) {
            case CONNECTING:
                Logger.i("正在呼叫对方-CONNECTING-" + error);
                CallManager.getInstance().setCallState(CallManager.CallState.CONNECTING);
                break;
            case CONNECTED:
                Logger.i("正在连接-CONNECTED-" + error);
                CallManager.getInstance().setCallState(CallManager.CallState.CONNECTED);
                break;
            case ACCEPTED:
                Logger.i("通话已接通-ACCEPTED-" + error);
                CallManager.getInstance().stopPlayFromRawFile();
                CallManager.getInstance().startCallTime();
                CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
                CallManager.getInstance().setCallState(CallManager.CallState.ACCEPTED);
                callType = CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO ? "video" : "audio";
                // If this id is null or empty, the DISCONNECTED branch skips its "end" command
                // message.
                confrid = EMClient.getInstance().callManager().getCurrentCallSession().getServerRecordId();
                CallManager.getInstance().sendVideoOrVoiceCMDMessage("start", callType, CallManager.getInstance().getCallNeedModel().getChatId(), confrid, "", "Video_Voic_Message");
                startTime();

                break;
            case DISCONNECTED:
                // Stopped first so no later tick sends a command after callType and confrid are
                // cleared below.
                stopTime();
                Logger.i("通话已结束-DISCONNECTED-" + error);
                // Errors are matched before the manager's flags. ERROR_TRANSPORT leaves the end
                // type as it was, and ERROR_SERVICE_FORBIDDEN maps to the same SERVICE_NOT_ENABLE
                // as ERROR_SERVICE_NOT_ENABLE.
                if (error == CallError.REJECTED) {
                    CallManager.getInstance().setEndType(CallManager.EndType.BEREFUSED);
                    LogUtils.i("被拒绝");
                } else if (error == CallError.ERROR_TRANSPORT) {
                    LogUtils.i("连接建立失败！……");
                } else if (error == CallError.ERROR_UNAVAILABLE) {
                    CallManager.getInstance().setEndType(CallManager.EndType.OFFLINE);
                    LogUtils.i("对方不在线");
                } else if (error == CallError.ERROR_BUSY) {
                    CallManager.getInstance().setEndType(CallManager.EndType.BUSY);
                    LogUtils.i("对方正在通话中");
                } else if (error == CallError.ERROR_NORESPONSE) {
                    CallManager.getInstance().setEndType(CallManager.EndType.NO_RESPONSE);
                    LogUtils.i("对方未接听");
                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED || error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                    CallManager.getInstance().setEndType(CallManager.EndType.VERSION_NOT_SAME);
                    LogUtils.i("通话协议版本不一致");
                } else if (error == CallError.ERROR_SERVICE_NOT_ENABLE) {
                    CallManager.getInstance().setEndType(CallManager.EndType.SERVICE_NOT_ENABLE);
                    LogUtils.i("service not enable");
                } else if (error == CallError.ERROR_SERVICE_ARREARAGES) {
                    CallManager.getInstance().setEndType(CallManager.EndType.SERVICE_ARREARAGES);
                    LogUtils.i("service arrearages");
                } else if (error == CallError.ERROR_SERVICE_FORBIDDEN) {
                    CallManager.getInstance().setEndType(CallManager.EndType.SERVICE_NOT_ENABLE);
                    LogUtils.i("service forbidden");
                } else {
                    // With no matching error, precedence is refused, then answered, then incoming;
                    // only an outgoing call that none of these flags covers reaches the last
                    // branch.
                    if (CallManager.getInstance().isRefused()) {
                        CallManager.getInstance().setEndType(CallManager.EndType.REFUSED);
                        LogUtils.i("已拒绝");
                    } else if (CallManager.getInstance().isAnswered()) {
                        CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
                        if (CallManager.getInstance().isEndCallTriggerByMe()) {
                            LogUtils.i("自己挂断");
                        } else {
                            LogUtils.i("对方挂断");
                        }
                    } else if (CallManager.getInstance().isInComingCall()) {
                        CallManager.getInstance().setEndType(CallManager.EndType.UNANSWERED);
                        LogUtils.i("未接听");
                    } else {
                        // NORMAL is set on ACCEPTED, so this branch only logs. Otherwise, for
                        // example an outgoing call hung up before being accepted, the end type is
                        // CANCELLED if this side ended it and BEREFUSED if it did not.
                        if (CallManager.getInstance().getEndType() == CallManager.EndType.NORMAL) {
                            LogUtils.i("挂断");
                        } else {
                            if (CallManager.getInstance().isEndCallTriggerByMe()) {
                                CallManager.getInstance().setEndType(CallManager.EndType.CANCELLED);
                            } else {
                                CallManager.getInstance().setEndType(CallManager.EndType.BEREFUSED);
                            }
                        }
                    }
                }

                // Saved before reset() so the manager's state and end type are still in place when
                // the message is built.
                CallManager.getInstance().saveCallMessage(confrid, "");
                if (!TextUtils.isEmpty(confrid)) {
                    CallManager.getInstance().sendVideoOrVoiceCMDMessage("end", callType, CallManager.getInstance().getCallNeedModel().getChatId(), confrid, "", "Video_Voic_Message");
                }
                CallManager.getInstance().reset();
                confrid = null;
                callType = null;

                break;
            case NETWORK_DISCONNECTED:
                Logger.i("对方网络不可用-NETWORK_DISCONNECTED-" + error);
                break;
            case NETWORK_NORMAL:
                Logger.i("网络正常-NETWORK_NORMAL-" + error);
                break;
            case NETWORK_UNSTABLE:
                // ERROR_NO_DATA is logged separately from plain instability, but both only log.
                if (error == CallError.ERROR_NO_DATA) {
                    Logger.i("没有通话数据-NETWORK_UNSTABLE-" + error);
                } else {
                    Logger.i("网络不稳定-NETWORK_UNSTABLE-" + error);
                }
                break;
            case VIDEO_PAUSE:
                Logger.i("视频传输已暂停-VIDEO_PAUSE-" + error);
                break;
            case VIDEO_RESUME:
                Logger.i("视频传输已恢复-VIDEO_RESUME- " + error);
                break;
            case VOICE_PAUSE:
                Logger.i("语音传输已暂停-VOICE_PAUSE-" + error);
                break;
            case VOICE_RESUME:
                Logger.i("语音传输已恢复-VOICE_RESUME-" + error);
                break;

        }
    }

    public void startTime() {
        if (timer == null) {
            timer = new Timer();
        }
        // Drops cancelled tasks from the queue before the counter restarts at 0 and a new task is
        // added.
        timer.purge();
        timeCount = 0;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timeCount++;
                // With the first run after 1000 ms and then every 1000 ms, timeCount reaches 5,
                // 10, 15 at about 5 s, 10 s and 15 s, and the command is sent on each of those
                // ticks.
                if (timeCount % 5 == 0) {
                    CallManager.getInstance().sendVideoOrVoiceCMDMessage("end", callType, CallManager.getInstance().getCallNeedModel().getChatId(), confrid, "", "Video_Voic_Message");
                }
            }
        };
        // 以固定的频率执行计时器
        timer.scheduleAtFixedRate(task, (long) 1000, (long) 1000);
    }

    /**
     * Cancel discards every task scheduled on this timer. Nulling the reference makes the next
     * startTime build a fresh Timer.
     */
    public void stopTime() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }
}
