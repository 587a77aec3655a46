/*
 * Singleton that tracks one audio or video call over the EMClient call SDK. init registers a
 * headset receiver and fixes the call options; makeCall, answerCall, rejectCall and endCall move
 * the call along; saveCallMessage writes a history text message once the call ends. Call details
 * come from the shared CallNeedModel, which must be set before placing a call, sending a CMD
 * notice or saving the record. A java.util.Timer counts seconds into callTime and posts events, a
 * MediaPlayer loops the ringing sound, and a notification plus a floating window keep a minimized
 * call reachable. saveCallMessage reads callTime and endType, so it must run before stopCallTime
 * or reset zero the counter.
 */
package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.receiver.HeadsetReceiver;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.utils.AudioUtils;
import com.solriza.sdey.tools.Utils;
import com.tencent.trtc.TRTCCloud;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 视频电话管理类，实现单例模式
 */
public class CallManager {
    /**
     * Fixed id for the ongoing-call notification, so each addCallNotification replaces the
     * previous one and cancelCallNotification removes it by the same id.
     */
    private int callNotificationId = 342;
    /**
     * Created lazily on the first getInstance call and kept for the life of the process; every
     * caller shares this one object and its per-call state.
     */
    private static CallManager instance;
    /**
     * Set only by init; addCallNotification, the floating windows and attemptPlayCallSound all
     * read it, so init has to run before any of them.
     */
    private Context context;
    /**
     * Holds the ringing player between playFromRawFile and stopPlayFromRawFile; null whenever no
     * sound is loaded.
     */
    private MediaPlayer mediaPlayer;

    private CallStateListener callStateListener;
    private HeadsetReceiver headsetReceiver;
    private NotificationManager notificationManager;
    /**
     * Shared by both timing methods; set to null by stopCallTime because a cancelled Timer cannot
     * schedule new tasks.
     */
    private Timer timer;

    /**
     * Chooses the direction of the saved history message (received from the peer or sent to it)
     * and, when false, lets saveCallMessage run whatever the business id is.
     */
    private boolean isInComingCall = true;//是否是呼入电话
    /**
     * Copied into the SDK call options only inside init, so changing it afterwards has no effect
     * on the SDK until init runs again.
     */
    private boolean isExternalInputData = false;//是否使用自定义数据
    private boolean isOpenCamera = true;//是否打开摄像头
    private boolean isOpenMic = true;//是否打开麦克风
    private boolean isOpenSpeaker = true;//是否打开扬声器
    private boolean isOpenRecord = false;//是否开启录音

    private boolean isAnswered = false;//是否已接听
    private boolean isRefused = false;//是否已拒绝
    private boolean isEndCallTriggerByMe = false;//是否是我结束的通话
    /**
     * Seconds elapsed, raised by one on each timer tick; stopCallTime sets it back to 0.
     */
    private int callTime = 0;//通话时长
    /**
     * 15 * 60 = 900; reset restores this same default after each call.
     */
    private int totalTime = 15 * 60;

    /**
     * Starts as DISCONNECTED, and reset puts it back there.
     */
    private CallState callState = CallState.DISCONNECTED;
    private CallType callType = CallType.VIDEO;
    /**
     * CANCELLED is both the initial value and the value saveCallMessage restores after writing a
     * record, so a later call with no explicit end type saves the cancelled texts.
     */
    private EndType endType = EndType.CANCELLED;

    /**
     * Stays null until setCallNeedModel is called; methods that read it fail with a
     * NullPointerException before that.
     */
    private CallNeedModel callNeedModel;

    private CallManager() {
    }

    /**
     * The null check and assignment are not synchronized, so the single-instance guarantee relies
     * on callers reaching this from one thread.
     */
    public static CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * 初始化CallManager
     */
    public void init(Context context) {
        // Stored for later use; the receiver below is registered on this same context.
        this.context = context;

        // Listens for wired plug events, Bluetooth headset connection changes and the
        // audio-becoming-noisy broadcast that fires when output leaves a headset.
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);// 监听有线耳机
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);// 监听本地蓝牙耳机
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);// 监听耳机拔出行为
        this.context.registerReceiver(headsetReceiver, filter);

        // Asks the SDK to push a notification to the callee when they are offline.
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);// 如果用户离线，是否发送apns推送
        // Uses the value of isExternalInputData at the moment init runs.
        EMClient.getInstance().callManager().getCallOptions().setEnableExternalVideoData(isExternalInputData);// 是否使用外部输入的数据
        // 设置是否固定视频分辨率
        EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(true);
        // 设置最大视频码率
        EMClient.getInstance().callManager().getCallOptions().setMaxVideoKbps(800);
        // 设置最小视频码率
        EMClient.getInstance().callManager().getCallOptions().setMinVideoKbps(80);
        // 设置是否固定视频的分辨率
        EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(true);
        // 设置视频分辨率
        EMClient.getInstance().callManager().getCallOptions().setVideoResolution(640, 480);
        // 设置视频帧率
        EMClient.getInstance().callManager().getCallOptions().setMaxVideoFrameRate(20);
        // 设置音频采样率
        EMClient.getInstance().callManager().getCallOptions().setAudioSampleRate(16000);
        // 设置最大音频码率
        EMClient.getInstance().callManager().getCallOptions().setMaxAudioKbps(16);
        // Configures the SDK's video call helper with the MOV format preference flag.
        EMClient.getInstance().callManager().getVideoCallHelper().setPreferMovFormatEnable(true);
    }


    /**
     * 保存通话
     *
     * @param confrId
     * @param streamId
     */
    public void saveCallMessage(String confrId, String streamId) {
        // Proceeds when the business id is "4" or "1", compared case-insensitively, or when the
        // call was outgoing. For example an incoming call with id "9" writes nothing, while an
        // outgoing call with id "9" reaches the save branch.
        if ((!TextUtils.isEmpty(getInstance().getCallNeedModel().getBusinessId()) && (
                getInstance().getCallNeedModel().getBusinessId().equalsIgnoreCase("4") || getInstance().getCallNeedModel().getBusinessId().equalsIgnoreCase("1")))
                || !CallManager.getInstance().isInComingCall) {
            // For ids "7", "11" and "16" no history message is written; the call type is posted
            // instead under the EVENT_BUS_CLOSE_GROUP tag. Only outgoing calls can get here with
            // these ids, since incoming ones pass the check above only with "4" or "1".
            if ("7".equals(getInstance().getCallNeedModel().getBusinessId())
                    || "11".equals(getInstance().getCallNeedModel().getBusinessId())
                    || "16".equals(getInstance().getCallNeedModel().getBusinessId())) {
                EventBus.getDefault().post(CallManager.getInstance().callType, "EVENT_BUS_CLOSE_GROUP");

            } else {
                LogUtils.d("The call ends and the call log message is saved!" + endType);
                String bodyText = "";
                // The bracketed text becomes both the message body and the push content further
                // down.
                if (callType == CallType.VIDEO) {
                    bodyText = "[视频通话]";
                } else {
                    bodyText = "[语音通话]";
                }
                EMMessage message = null;
                // An incoming call is recorded as a message received from the peer, an outgoing
                // one as a message sent to the peer, so it lands on the matching side of the
                // conversation.
                if (isInComingCall) {
                    message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    message.setFrom(callNeedModel.getChatId());
                } else {
                    message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.setTo(callNeedModel.getChatId());
                }
                // Marks the message as a call history entry rather than ordinary chat text.
                message.setAttribute("is_history", true);
                message.setAttribute("video_voice_type", callType == CallType.VIDEO ? "video" : "audio");
                // Default recipient name; the "17" and "6" branches below set toName again from
                // other sources.
                message.setAttribute("toName", GenerateTestUserSig.docName);

                // 根据通话状态，设置提醒文本
                switch (endType) {
                    case NORMAL:
                        //通话时长
                        message.setAttribute("video_voice_doc_text", "通话时长 " + Utils.toTimeFormat(getCallTime()));
                        message.setAttribute("video_voice_pat_text", "通话时长 " + Utils.toTimeFormat(getCallTime()));
                        break;
                    case REFUSED:
                        //已拒绝
                        message.setAttribute("video_voice_doc_text", "已拒绝");
                        message.setAttribute("video_voice_pat_text", "对方已拒绝");
                        break;
                    case BEREFUSED://被拒绝
                        //对方已拒绝
                        message.setAttribute("video_voice_doc_text", "对方已拒绝");
                        message.setAttribute("video_voice_pat_text", "已拒绝");
                        break;
                    case OFFLINE://对方离线
                        //对方不在线
                        message.setAttribute("video_voice_doc_text", "对方不在线");
                        message.setAttribute("video_voice_pat_text", "未接听");
                        break;
                    case BUSY:
                        //对方正在通话中
                        message.setAttribute("video_voice_doc_text", "对方正在通话中");
                        message.setAttribute("video_voice_pat_text", "未接听");
                        break;
                    case NO_RESPONSE:
                        //对方未接听
                        message.setAttribute("video_voice_doc_text", "对方未接听");
                        message.setAttribute("video_voice_pat_text", "未接听");
                        break;
                    case UNANSWERED:
                        //未接听
                        message.setAttribute("video_voice_doc_text", "未接听");
                        message.setAttribute("video_voice_pat_text", "对方未接听");
                        break;
                    // Covers CANCELLED as well as VERSION_NOT_SAME, SERVICE_ARREARAGES and
                    // SERVICE_NOT_ENABLE, none of which has its own case.
                    default:
                        //已取消
                        message.setAttribute("video_voice_doc_text", "已取消");
                        message.setAttribute("video_voice_pat_text", "未接听");
                        break;
                }
                message.setAttribute("confrid", confrId);
                // 设置消息body
                EMTextMessageBody txtBody = new EMTextMessageBody(bodyText);
                message.addBody(txtBody);
                message.setAttribute("BusinessId", CallManager.getInstance().getCallNeedModel().getBusinessId());
                // StreamId is attached only when the caller supplies a non-empty value.
                if (!TextUtils.isEmpty(streamId)) {
                    message.setAttribute("StreamId", streamId);
                }

                //判断是否是TRTC
                if ("17".equals(CallManager.getInstance().getCallNeedModel().getBusinessId())) {
                    // The login user is dereferenced at once, so a missing stored login fails
                    // here.
                    LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
                    message.setAttribute("ConversationId", GenerateTestUserSig.conversataionID);
                    message.setAttribute("VisitsId", GenerateTestUserSig.visitsId);
                    message.setAttribute("toName", GenerateTestUserSig.patientName);
                    message.setAttribute("toSex", GenerateTestUserSig.toSex);
                    message.setAttribute("fromName", loginUser.getUser_name());
                    message.setAttribute("fromSex", loginUser.getSex());
                    message.setAttribute("DocName", loginUser.getUser_name());

                } else {

                    message.setAttribute("VisitsId", CallManager.getInstance().getCallNeedModel().getVisitsId() == null ? "" : CallManager.getInstance().getCallNeedModel().getVisitsId());
                    message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
                }

                message.setAttribute("title", CallManager.getInstance().getCallNeedModel().getDocName());
                //IGSaleID
                message.setAttribute("igsaleid", CallManager.getInstance().getCallNeedModel().getIGSaleID() != null ? CallManager.getInstance().getCallNeedModel().getIGSaleID() : "");
                //病人姓名
                message.setAttribute("em_patient_name", CallManager.getInstance().getCallNeedModel().getPatientName());
                //病人PID
                message.setAttribute("em_patient_pid", CallManager.getInstance().getCallNeedModel().getEm_patient_pid());
                //病人性别
                message.setAttribute("em_patient_sex", CallManager.getInstance().getCallNeedModel().getPatientSex());
                //病人年龄
                message.setAttribute("em_patient_age", CallManager.getInstance().getCallNeedModel().getPatientAge());
                //医生姓名
                message.setAttribute("em_doctor_name", CallManager.getInstance().getCallNeedModel().getDocName());
                //医生性别
                message.setAttribute("em_doctor_sex", CallManager.getInstance().getCallNeedModel().getDocSex());
                //科室
                message.setAttribute("em_doctor_dept", CallManager.getInstance().getCallNeedModel().getDeptName());
                //医院
                message.setAttribute("em_hospitalName", CallManager.getInstance().getCallNeedModel().getHospitalName());
                message.setAttribute("HID", CallManager.getInstance().getCallNeedModel().getHID());
                // 设置为已送达/已发送
                message.setStatus(EMMessage.Status.SUCCESS);

                // Id "6" adds sender and recipient names, sexes, avatars and the RDID and EmpID
                // pairs from the model, setting toName once more.
                if ("6".equals(CallManager.getInstance().getCallNeedModel().getBusinessId())) {
                    message.setAttribute("fromName", CallManager.getInstance().getCallNeedModel().getFromName());
                    message.setAttribute("fromSex", CallManager.getInstance().getCallNeedModel().getFromSex());
                    message.setAttribute("fromAvator", CallManager.getInstance().getCallNeedModel().getFromAvator());
                    message.setAttribute("toName", CallManager.getInstance().getCallNeedModel().getToName());
                    message.setAttribute("toAvator", CallManager.getInstance().getCallNeedModel().getToAvator());
                    message.setAttribute("toSex", CallManager.getInstance().getCallNeedModel().getToSex());
                    message.setAttribute("toRDID", CallManager.getInstance().getCallNeedModel().getToRDID());
                    message.setAttribute("toEmpID", CallManager.getInstance().getCallNeedModel().getToEmpID());
                    message.setAttribute("fromRDID", CallManager.getInstance().getCallNeedModel().getFromRDID());
                    message.setAttribute("fromEmpID", CallManager.getInstance().getCallNeedModel().getFromEmpID());
                }
                // Push extension: the doctor name as title, the bracketed call text as content,
                // and a fixed channel id.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("em_push_name", CallManager.getInstance().getCallNeedModel().getDocName());
                    jsonObject.put("em_push_content", bodyText);
                    jsonObject.put("em_push_channel_id", "careate_patient_talk");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setAttribute("em_apns_ext", jsonObject);

                // The message and the model's patient, doctor, department, hospital, visit and
                // sale fields go to EMHelper with the literal "2"; makeCall passes "4" in the same
                // position.
                EMHelper.getInstance().sendAllTypeMessage(message,
                        CallManager.getInstance().getCallNeedModel().getPatientCid(),
                        CallManager.getInstance().getCallNeedModel().getPatientName(),
                        CallManager.getInstance().getCallNeedModel().getDiseaseDescription(),
                        CallManager.getInstance().getCallNeedModel().getDocName(),
                        CallManager.getInstance().getCallNeedModel().getDocId(),
                        CallManager.getInstance().getCallNeedModel().getDeptName(),
                        CallManager.getInstance().getCallNeedModel().getHID(),
                        CallManager.getInstance().getCallNeedModel().getVisitsId(),
                        CallManager.getInstance().getCallNeedModel().getIGSaleID(),
                        "2");
                // Resets the end type after saving so the next call does not inherit this call's
                // outcome.
                endType = EndType.CANCELLED;
            }

        }
    }

    /**
     * 发送透传
     *
     * @param msgType
     * @param realTimeType
     * @param toChatId
     * @param confrId
     */
    public void sendVideoOrVoiceCMDMessage(String msgType, String realTimeType, String toChatId, String confrId, String message1, String message2) {
        // Signaling command carrying call metadata; it is delivered to online users only, so an
        // offline peer never receives it.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("Video_Voic_Message");
        cmdBody.deliverOnlineOnly(true);  //透传消息设置为仅在线发送
        cmdMsg.addBody(cmdBody);
        cmdMsg.setTo(toChatId);
        // Prefers the model's RCID as the conversation id and falls back to one computed from the
        // recipient and sender when RCID is empty.
        if (!TextUtils.isEmpty(getInstance().getCallNeedModel().getRCID())) {
            cmdMsg.setAttribute("ConversationId", getInstance().getCallNeedModel().getRCID());
        } else {
            cmdMsg.setAttribute("ConversationId", Utils.compareString(cmdMsg.getTo(), cmdMsg.getFrom()));
        }
        //RTC业务 和 业务ID
        cmdMsg.setAttribute("BusinessId", getInstance().getCallNeedModel().getBusinessId());
        // A null visit id is sent as an empty string.
        cmdMsg.setAttribute("VisitsId", CallManager.getInstance().getCallNeedModel().getVisitsId() == null ? "" : CallManager.getInstance().getCallNeedModel().getVisitsId());
        //消息体类型
        cmdMsg.setAttribute("MsgType", msgType);
        //传标识
        cmdMsg.setAttribute("ConfrId", confrId);
        //实时消息参数
        cmdMsg.setAttribute("RealTimeType", realTimeType);
        //病人PID
        cmdMsg.setAttribute("em_patient_pid",
                CallManager.getInstance().getCallNeedModel().getPID());

        // StreamId joins a fixed prefix with the static roomId from GenerateTestUserSig, not with
        // a value passed by the caller.
        cmdMsg.setAttribute("StreamId", "YOUR_SDKAPPID_" + GenerateTestUserSig.roomId);
        //应用扩展消息
        cmdMsg.setAttribute("title", CallManager.getInstance().getCallNeedModel().getDocName());
        //IGSaleID
        cmdMsg.setAttribute("igsaleid", CallManager.getInstance().getCallNeedModel().getIGSaleID() != null ? CallManager.getInstance().getCallNeedModel().getIGSaleID() : "");
        //病人姓名
        cmdMsg.setAttribute("em_patient_name", CallManager.getInstance().getCallNeedModel().getPatientName());
        //病人性别
        cmdMsg.setAttribute("em_patient_sex", CallManager.getInstance().getCallNeedModel().getPatientSex());
        //病人年龄
        cmdMsg.setAttribute("em_patient_age", CallManager.getInstance().getCallNeedModel().getPatientAge());
        //医生姓名
        cmdMsg.setAttribute("em_doctor_name", CallManager.getInstance().getCallNeedModel().getDocName());
        //医生性别
        cmdMsg.setAttribute("em_doctor_sex", CallManager.getInstance().getCallNeedModel().getDocSex());
        //科室
        cmdMsg.setAttribute("em_doctor_dept", CallManager.getInstance().getCallNeedModel().getDeptName());
        //医院
        cmdMsg.setAttribute("em_hospitalName", CallManager.getInstance().getCallNeedModel().getHospitalName());

        // Sent straight through the chat manager rather than through EMHelper, so no history
        // record is written for it.
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }


    /**
     * 获取总通话时长
     */

    public int getTotalTime() {
        // Reset to 900 by reset after each call; setTotalTime changes it only until then.
        return totalTime;
    }

    /**
     * 设置能通话的时长
     *
     * @param totalTime
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * 拨打电话，给对方发送IM消息，和对方通话
     *
     * @return false when the call service was not ready and no call was placed
     */
    public boolean makeCall() {
        try {
            // Cleared at the start of each dial so a flag left over from the previous call does
            // not mark this one as ended by this side.
            setEndCallTriggerByMe(false);

            // Sends the model fields through EMHelper with a null message and the literal "4"
            // before the call itself is placed.
            EMHelper.getInstance().sendAllTypeMessage(null,
                    CallManager.getInstance().getCallNeedModel().getPatientCid(),
                    CallManager.getInstance().getCallNeedModel().getPatientName(),
                    CallManager.getInstance().getCallNeedModel().getDiseaseDescription(),
                    CallManager.getInstance().getCallNeedModel().getDocName(),
                    CallManager.getInstance().getCallNeedModel().getDocId(),
                    CallManager.getInstance().getCallNeedModel().getDeptName(),
                    CallManager.getInstance().getCallNeedModel().getHID(),
                    CallManager.getInstance().getCallNeedModel().getVisitsId(),
                    CallManager.getInstance().getCallNeedModel().getIGSaleID(), "4");

            // The extension is a JSON object built by string concatenation carrying doctor name,
            // department, hospital, visit id, business id, conversation id and doctor sex; both
            // call types send the same fields.
            if (callType == CallType.VIDEO) {//视频通话
                EMClient.getInstance().callManager().makeVideoCall(callNeedModel.getChatId(),
                        "{\"DocName\":\"" + callNeedModel.getDocName() + "\",\"DeptName\":\"" + callNeedModel.getDeptName() + "\",\"HospitalName\":\"" + callNeedModel.getHospitalName() + "\",\"VisitsId\":\"" + callNeedModel.getVisitsId() + "\",\"BusinessId\":\"" + callNeedModel.getBusinessId() + "\",\"conversationID\":\"" + callNeedModel.getConversataionID() + "\",\"DocSex\":\"" + callNeedModel.getDocSex() + "\"}"
                        , true, true);
            } else {//音频通话
                EMClient.getInstance().callManager().makeVoiceCall(callNeedModel.getChatId(),
                        "{\"DocName\":\"" + callNeedModel.getDocName() + "\",\"DeptName\":\"" + callNeedModel.getDeptName() + "\",\"HospitalName\":\"" + callNeedModel.getHospitalName() + "\",\"VisitsId\":\"" + callNeedModel.getVisitsId() + "\",\"BusinessId\":\"" + callNeedModel.getBusinessId() + "\",\"conversationID\":\"" + callNeedModel.getConversataionID() + "\",\"DocSex\":\"" + callNeedModel.getDocSex() + "\"}"
                        , true, true);
            }

            // Sent only after the call request went out; if makeVideoCall or makeVoiceCall throws
            // EMServiceNotReadyException, this notice is skipped and makeCall answers false.
            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
            EMCmdMessageBody cmdBody = new EMCmdMessageBody("video_audio_start");
            cmdBody.deliverOnlineOnly(true);  //透传消息设置为仅在线发送
            cmdMsg.addBody(cmdBody);
            cmdMsg.setTo(callNeedModel.getChatId());
            // Unlike sendVideoOrVoiceCMDMessage this start notice always computes the conversation
            // id from recipient and sender and never uses RCID.
            cmdMsg.setAttribute("ConversationId", Utils.compareString(cmdMsg.getTo(), cmdMsg.getFrom()));
            //RTC业务 和 业务ID
            cmdMsg.setAttribute("BusinessId", callNeedModel.getBusinessId());
            cmdMsg.setAttribute("VisitsId", callNeedModel.getVisitsId() == null ? "" : callNeedModel.getVisitsId());
            cmdMsg.setAttribute("video_voice_type", callType == CallType.VIDEO ? "video" : "audio");

            EMClient.getInstance().chatManager().sendMessage(cmdMsg);
            return true;
        } catch (EMServiceNotReadyException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加悬浮窗
     */
    public void addTRTCFloatWindow(TRTCCloud trtcCloud, String remoteUserId) {
        // Posts the ongoing-call notification before showing the TRTC window, so tapping it
        // reopens the call screen.
        addCallNotification();
        TRTCFloatWindow.getInstance(context).addFloatWindow(trtcCloud, remoteUserId);
    }

    /**
     * 移除TRTC悬浮窗
     */
    public void removeTRTCFloatWindow() {
        // Removes only the TRTC window; the notification from addTRTCFloatWindow stays until
        // cancelCallNotification runs.
        TRTCFloatWindow.getInstance(context).removeTrtcFloatWindow();
    }


    /***
     * 拒绝通话
     */
    public void rejectCall() {
        try {
            Logger.i("rejectCall");
            // REFUSED and the refused flag are set only when the SDK accepts the rejection; with
            // no active call both are skipped.
            EMClient.getInstance().callManager().rejectCall();
            endType = EndType.REFUSED;
            setRefused(true);
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
        }
        // Outside the try, so local state is reset even when there was no active call to reject.
        reset();
    }

    /**
     * 结束通话
     */
    public void endCall() {
        try {
            Logger.i("endCall");
            // The ended-by-me flag is set only if the SDK ends a call; this method leaves the rest
            // of the state for reset.
            EMClient.getInstance().callManager().endCall();
            setEndCallTriggerByMe(true);
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
            Logger.e("结束通话失败：error %d - %s", e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * 接受通话
     */
    public boolean answerCall() {
        // The ringtone stops first, so it goes silent even when answering fails.
        stopPlayFromRawFile();
        try {
            Logger.i("answerCall");
            EMClient.getInstance().callManager().answerCall();
            // Answered is set only after the SDK accepts the answer; with no active call the
            // method returns false and the flag is left as it was.
            setAnswered(true);
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 播放来电声音
     */
    public void attemptPlayCallSound() {
        // Uses the context saved by init.
        CallManager.getInstance().playFromRawFile(context);
    }

    /**
     * 注册电话状态监听
     */
    public void registerCallStateListener() {
        // Reuses the existing listener if there is one, but each call registers it with the SDK
        // again.
        if (callStateListener == null) callStateListener = new CallStateListener();
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * 取消电话状态监听
     */
    private void unregisterCallStateListener() {
        if (callStateListener != null) {
            // Set to null after removal so the next registerCallStateListener creates a new
            // listener.
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
            callStateListener = null;
        }
    }

    /**
     * 添加悬浮窗
     */
    public void addFloatWindow() {
        // Notification first, then the floating window, mirroring removeFloatWindow which cancels
        // both.
        addCallNotification();
        FloatWindow.getInstance(context).addFloatWindow();
    }

    /**
     * 移除悬浮窗
     */
    public void removeFloatWindow() {
        cancelCallNotification();
        FloatWindow.getInstance(context).removeFloatWindow();
    }

    /**
     * 通话运行中的Notification
     */
    private void addCallNotification() {
        // Kept in a field so cancelCallNotification can reach it; until this has run,
        // cancelCallNotification does nothing.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        builder.setContentText("通话进行中，点击恢复");
        builder.setContentTitle(context.getString(R.string.app_name));
        Intent intent = new Intent();
        // The tap target follows callType at the moment the notification is posted: video calls
        // reopen VideoCallActivity, voice calls VoiceCallActivity.
        if (callType == CallType.VIDEO) {
            intent.setClass(context, VideoCallActivity.class);
        } else {
            intent.setClass(context, VoiceCallActivity.class);
        }
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent of this
        // kind, so the notification always opens the screen chosen just above.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        // Ongoing keeps the notification from being swiped away while the call runs.
        builder.setOngoing(true);
        builder.setWhen(System.currentTimeMillis());
        notificationManager.notify(callNotificationId, builder.build());
    }

    public void cancelCallNotification() {
        if (notificationManager != null) notificationManager.cancel(callNotificationId);
    }

    /**
     * 开始计算通话时间
     */
    public void startCallTime() {
        // The first post goes out before setTime(true) runs; after that every tick reposts this
        // same event object.
        final CallEvent event = new CallEvent();
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        event.setTime(true);
        // A timer left from an earlier start is reused; stopCallTime is what creates the need for
        // a new one.
        if (timer == null) timer = new Timer();
        timer.purge();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                callTime += 1;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        };
        // First tick after one second, then every second, so callTime counts whole seconds. Each
        // call adds another task to the timer, so calling twice without stopCallTime makes
        // callTime rise by two per second.
        timer.scheduleAtFixedRate(task, 1000, 1000);
    }


    /**
     * Same one-second counter as startCallTime, but each tick posts a string under the
     * startCallTime tag on the org.simple EventBus instead of a CallEvent.
     */
    public void startTrtcCallTime() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.purge();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread.
                callTime += 1;
                EventBus.getDefault().post("通话计时", "startCallTime");
            }
        };
        timer.scheduleAtFixedRate(task, 1000, 1000);
    }

    /**
     * 停止计算通话时间
     */
    public void stopCallTime() {
        if (timer != null) {
            timer.purge();
            // Cancels every task scheduled by either start method; dropping the reference lets the
            // next start build a fresh Timer.
            timer.cancel();
            timer = null;
        }
        // The duration is lost here, so any record that needs it must be saved first.
        callTime = 0;
    }

    /**
     * 重置
     */
    public void reset() {
        Logger.i("释放资源");
        // Camera, mic and speaker go back to on and recording to off; answered, refused,
        // ended-by-me, direction, call type and end type keep their values.
        isOpenCamera = true;
        isOpenMic = true;
        isOpenSpeaker = true;
        isOpenRecord = false;
        setCallState(CallState.DISCONNECTED);
        // Stops the second counter and zeroes callTime.
        stopCallTime();
        totalTime = 15 * 60;
        // Detaches the SDK call listener, so registerCallStateListener must be called again for
        // the next call.
        unregisterCallStateListener();
        stopPlayFromRawFile();
        AudioUtils.dispose(null);
    }

    /**
     * 拨打/接听 电话时的声音
     *
     * @param context
     */
    public void playFromRawFile(Context context) {
        try {
            // A new player is created on every call and stored in the field that
            // stopPlayFromRawFile releases.
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor file = context.getResources()
                    .openRawResourceFd(R.raw.sound_calling);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has taken it.
                file.close();

                // On a just-created player this is always false, so the sound is prepared
                // synchronously, started and set to loop until stopPlayFromRawFile.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);

                }
            } catch (IOException e) {
                // Released and dropped on failure so stopPlayFromRawFile does not touch a player
                // without a source.
                mediaPlayer.release();
                mediaPlayer = null;
                file.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止 拨打/接听 电话时的声音
     */
    public void stopPlayFromRawFile() {
        if (mediaPlayer != null) {
            // stop is called only while playing; release runs either way.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        // Cleared even when already null, so repeated calls do nothing.
        mediaPlayer = null;
    }

    /**
     * 获取通话状态
     */
    public CallState getCallState() {
        return callState;
    }

    /**
     * 设置通话状态
     *
     * @param callState
     */
    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    /**
     * 获取通话类型
     */
    public CallType getCallType() {
        return callType;
    }

    /**
     * 设置通话类型
     *
     * @param callType
     */
    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    /**
     * 获取CallNeedModel
     *
     * @return
     */
    public CallNeedModel getCallNeedModel() {
        // Shared by all call methods; it can be null until setCallNeedModel is called.
        return callNeedModel;
    }

    /**
     * 设置CallNeedModel
     *
     * @param callNeedModel
     */
    public void setCallNeedModel(CallNeedModel callNeedModel) {
        this.callNeedModel = callNeedModel;
    }

    public boolean isInComingCall() {
        return isInComingCall;
    }

    public void setInComingCall(boolean inComingCall) {
        isInComingCall = inComingCall;
    }

    /**
     * Seconds counted since the last start of either timer method, or 0 after stopCallTime.
     */
    public int getCallTime() {
        return callTime;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    /**
     * Read by saveCallMessage to pick the texts; it stays set until the next record is saved.
     */
    public void setEndType(EndType endType) {
        this.endType = endType;
    }

    public EndType getEndType() {
        return endType;
    }

    public boolean isExternalInputData() {
        return isExternalInputData;
    }

    /**
     * Takes effect only when init runs afterwards, since the SDK option is written there alone.
     */
    public void setExternalInputData(boolean externalInputData) {
        isExternalInputData = externalInputData;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public boolean isOpenMic() {
        return isOpenMic;
    }

    public void setOpenMic(boolean openMic) {
        isOpenMic = openMic;
    }

    public boolean isOpenSpeaker() {
        return isOpenSpeaker;
    }

    public void setOpenSpeaker(boolean openSpeaker) {
        isOpenSpeaker = openSpeaker;
    }

    public boolean isOpenRecord() {
        return isOpenRecord;
    }

    public void setOpenRecord(boolean openRecord) {
        isOpenRecord = openRecord;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public boolean isRefused() {
        return isRefused;
    }

    public void setRefused(boolean refused) {
        isRefused = refused;
    }

    public boolean isEndCallTriggerByMe() {
        return isEndCallTriggerByMe;
    }

    /**
     * makeCall sets this to false and endCall sets it to true when the SDK ends the call.
     */
    public void setEndCallTriggerByMe(boolean endCallTriggerByMe) {
        isEndCallTriggerByMe = endCallTriggerByMe;
    }

    /**
     * 通话状态，区分为 连接中、已连接、接听中还有已挂断，表示当前的通话状态
     */
    public enum CallState {
        /**
         * DISCONNECTED is the initial value and the one reset restores.
         */
        CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED,
    }

    /**
     * 通话类型，区分是视频还是语音
     */
    public enum CallType {
        VIDEO, VOICE
    }

    /**
     * 结束通话类型，包括超时未接听，对方拒绝，自己挂断，自己取消，对方挂断等状态
     */
    public enum EndType {
        /**
         * Default end type, restored after each saved record; it and the last three constants all
         * fall to the default texts in saveCallMessage.
         */
        CANCELLED,              //通话取消
        NORMAL,                 //正常通话结束
        REFUSED,                //拒绝接听
        BEREFUSED,              //被拒绝
        UNANSWERED,             //未接听
        OFFLINE,                //对方离线
        NO_RESPONSE,            //无应答
        BUSY,                   //对方正忙
        /**
         * These three values have no case of their own in saveCallMessage and are saved with the
         * cancelled texts.
         */
        VERSION_NOT_SAME,       //版本不同
        SERVICE_ARREARAGES,     //服务欠费
        SERVICE_NOT_ENABLE;              //服务未开启
    }

}
