/*
 * Shows a voice or video call message as a chat bubble and, when the bubble is tapped, places an
 * outgoing call back to that row's peer. On tap, a CallNeedModel is filled from whichever
 * inherited chat-context object matches whichChat and stored in the CallManager singleton. Then a
 * chain of requests runs: fetch a user signature, create a room, send a server notice, send a
 * command message and a text notice, and start the calling activity. The steps share static fields
 * on GenerateTestUserSig (signature, room, stream and user IDs) and the CallManager model. Each
 * step reads values set by the one before it, so the order matters.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.audiocall.AudioCallingActivity;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.videocall.VideoCallingActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.tools.RandomStringUtil;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRowVoiceCall extends EaseChatRow {
    /**
     * Found in onFindViewById and written in onSetUpView, so the find must run before set-up.
     */
    private TextView contentvView;
    /**
     * Reloaded from GreenDaoManager on every onSetUpView. The whichChat "0" branch of
     * onBubbleClick dereferences it, so a tap relies on set-up having run with a logged-in user.
     */
    private LoginUser loginUser;
    /**
     * Set on each tap from the "user_cid" preference. The room-creation callback reads it later to
     * build GenerateTestUserSig.mUserId.
     */
    private String userID;
    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The layout depends on the case-insensitive "video_voice_type" attribute and then on
        // direction. "audio" picks the voice layouts and "video" the video layouts. A missing
        // attribute defaults to "", and any other value inflates no layout.
        if (message.getStringAttribute("video_voice_type","").equalsIgnoreCase("audio")){
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_voice_call
                    : R.layout.ease_row_sent_voice_call, this);
        }else if(message.getStringAttribute("video_voice_type","").equalsIgnoreCase("video")){
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_video_call
                    : R.layout.ease_row_sent_video_call, this);
        }
    }

    @Override
    protected void onFindViewById() {
        contentvView = ((TextView) findViewById(R.id.tv_chatcontent));
    }

    @Override
    protected void onSetUpView() {
        loginUser = GreenDaoManager.getInstance().getLoginUser();
        // Received rows show the patient text and sent rows the doctor text. Both attributes fall
        // back to the same fixed label when absent.
        String doctorText = message.getStringAttribute("video_voice_doc_text", "[视频通话]");
        String patientText = message.getStringAttribute("video_voice_pat_text", "[视频通话]");

        if (message.direct() == EMMessage.Direct.RECEIVE) {
            contentvView.setText(patientText);
        } else {
            contentvView.setText(doctorText);
        }
        // Only sent rows hide the acknowledgement marker, and ackedView is null-checked before
        // use.
        if (message.direct() == EMMessage.Direct.SEND) {
            if (ackedView != null) {
                ackedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onBubbleClick() {
        // A tap does nothing at all while the inherited consultationInfoBean is set.
        if (consultationInfoBean != null) {
            return;
        }
        // Without a live chat-server connection the user only sees a toast, and no request is
        // made.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(context, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            // Kept in the field because the asynchronous room-creation callback needs it after
            // this method has returned.
            userID = SPUtils.getSp("user_cid", "").toString();
            String igid = "";
            String openID = "";
            String patientCID = "";
            String hid = "";
            String hospitalName = "";
            // Every local starts as "" (businessID as "1") so unmatched branches still pass
            // defined values to the model. Values copied from the beans may still be null.
            String businessID = "1";
            String docName = "";
            String deptName = "";
            String docSex = "";
            String patientSex = "";
            String patientName = "";
            CallNeedModel callNeedModel = new CallNeedModel();
            // whichChat picks the data source: "1" uses getFrientInfoDataBean, "2" uses
            // nurseAndPatientInfoBean, "0" uses cached user info or message attributes, and "4"
            // uses specialDiseasesBean. Any other value sends an empty business ID.
            if (whichChat.equalsIgnoreCase("1")) {
                igid = getFrientInfoDataBean.getIGID();
                docName = getFrientInfoDataBean.getDocName();
                deptName = getFrientInfoDataBean.getDeptName();
                docSex = getFrientInfoDataBean.getDocSex();
                patientSex = getFrientInfoDataBean.getPatientSex();
                patientName = getFrientInfoDataBean.getPatientName();
                hid = getFrientInfoDataBean.getHID();
                hospitalName = getFrientInfoDataBean.getHospitalName();
                openID = getFrientInfoDataBean.getOpenID();
                patientCID = getFrientInfoDataBean.getPatientCID();
            } else if (whichChat.equalsIgnoreCase("2")) {
                // Each getter chain goes through a nested nurse, patient or order object. If any
                // of those objects is null, a NullPointerException is thrown here.
                igid = nurseAndPatientInfoBean.getBuss_id();
                docName = nurseAndPatientInfoBean.getNurse_info().getNurse_name();
                docSex = nurseAndPatientInfoBean.getNurse_info().getNurse_sex();
                patientSex = nurseAndPatientInfoBean.getPatient_info().getPatient_sex();
                patientName = nurseAndPatientInfoBean.getPatient_info().getPatient_name();
                hospitalName = nurseAndPatientInfoBean.getOrder().getHospital_name();
                patientCID = nurseAndPatientInfoBean.getPatient_info().getPatient_id();
                businessID = "4";
            } else if (whichChat.equalsIgnoreCase("0")) {
                if (consultationInfoBean == null) {
                    // Built with the same helper and arguments as conversationID below, so in this
                    // branch the visits ID equals the conversation ID.
                    igid = Utils.compareString(message.getFrom(), message.getTo());
                    //获取昵称 头像
                    EaseUser infoById = EaseUserUtils.getUserInfo(message.conversationId());
                    // With no cached info for the conversation, the To* fields stay unset and
                    // patientName stays "".
                    if (infoById != null) {
                        callNeedModel.setToName(infoById.getNickname());
                        callNeedModel.setToSex(infoById.getSex());
                        callNeedModel.setToAvator(infoById.getPhotoUrl());
                        callNeedModel.setToEmpID(infoById.getEmpid());
                        callNeedModel.setToRDID(infoById.getRDID());
                        patientName = infoById.getNickname();
                    }
                    docName = loginUser.getUser_name();
                    callNeedModel.setFromAvator(loginUser.getImage_path());
                    callNeedModel.setFromName(loginUser.getUser_name());
                    callNeedModel.setFromSex(loginUser.getSex());
                    callNeedModel.setFromRDID(loginUser.getRdid());
                    callNeedModel.setFromEmpID(loginUser.getEmp_id());
                    // Only this branch fills the From* fields and sets the doctor-to-doctor flag.
                    callNeedModel.setDocToDocCalling(true);
                    businessID = "6";
                } else {
                    igid = message.getStringAttribute("VisitsId", "");
                    // Written to the static field immediately. The room-creation callback
                    // overwrites patientName again later.
                    GenerateTestUserSig.patientName = message.getStringAttribute("toName", "");
                    patientName = message.getStringAttribute("toName", "");
                    patientSex = message.getStringAttribute("toSex", "");
                    docName = message.getStringAttribute("DocName", "");
                    businessID = "17";
                }
            } else if (whichChat.equalsIgnoreCase("4")) {
                openID = specialDiseasesBean.getOpenID();
                patientCID = specialDiseasesBean.getPatientCID();
                businessID = "16";
            } else {
                businessID = "";
            }
            String conversationID;

            if (consultationInfoBean == null) {
                conversationID = Utils.compareString(message.getFrom(), message.getTo());
            } else {
                conversationID = message.getStringAttribute("ConversationId", "");
            }

            // In a "0" chat with consultationInfoBean present, received rows stop here, before any
            // model is stored or request is sent.
            if (whichChat.equalsIgnoreCase("0")) {
                if (consultationInfoBean != null) {
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        return;
                    }
                }
            }

            callNeedModel.setBusinessId(businessID);
            callNeedModel.setVisitsId(igid);
            callNeedModel.setOpenID(openID);
            callNeedModel.setHID(hid);
            callNeedModel.setConversataionID(conversationID);
            callNeedModel.setDocName(docName);
            callNeedModel.setDeptName(deptName);
            callNeedModel.setDocSex(docSex);
            callNeedModel.setPatientSex(patientSex);
            callNeedModel.setPatientName(patientName);
            callNeedModel.setPatientCid(patientCID);
            callNeedModel.setHospitalName(hospitalName);
            String chatidTo;
            // The peer is the sender for received rows and the recipient for sent rows.
            // getCreateRoomId repeats this rule for calleeId.
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                chatidTo = message.getFrom();
            } else {
                chatidTo = message.getTo();
            }
            callNeedModel.setChatId(chatidTo);
            // The model must be in CallManager before the request chain starts, because
            // getCreateRoomId, sendNoticeMsg and the two message senders read it back from there.
            // The incoming flag is cleared because this side is the caller.
            CallManager.getInstance().setCallNeedModel(callNeedModel);
            CallManager.getInstance().setInComingCall(false);
            String sp = (String) SPUtils.getSp("IS_TRTC_CALL", "");
            // Only an exact (case-insensitive) "audio" starts a voice call. Every other value,
            // including a missing attribute, starts a video call.
            if (message.getStringAttribute("video_voice_type","").equalsIgnoreCase("audio")){//语音
                getUserSigOfTX("AudioCall");
            }else{
                getUserSigOfTX("VideoCall");
            }
            // The flag is cleared as soon as the request chain has been started.
            SPUtils.setSP("IS_TRTC_CALL", "");
        }
    }

    @Override
    protected void dealAvatarClick() {
    }

    /**
     * Sends an online-only command message with action "TRTC_MESSAGE" to tos. It uses the static
     * roomId, so it must run after getCreateRoomId has stored it. cmdName carries the per-call
     * stream ID.
     */
    private void sendCMDTRTCMessage(String docName, String deptName, String callTypes, String tos, String cmdName, String docSex) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        //指定消息内容
        EMCmdMessageBody body = new EMCmdMessageBody("TRTC_MESSAGE");
        //支持设置消息只能在线接收。
        body.deliverOnlineOnly(true);
        cmdMsg.addBody(body);
        cmdMsg.setTo(tos);
        // An exact "VideoCall" puts the room under VideoRoomID. Every other callTypes value uses
        // AudioRoomID.
        if (callTypes.equals("VideoCall")) {
            cmdMsg.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
        } else {
            cmdMsg.setAttribute("AudioRoomID", GenerateTestUserSig.roomId);
        }
        cmdMsg.setAttribute("DocSex", docSex);
        cmdMsg.setAttribute("DocName", docName);
        cmdMsg.setAttribute("DeptName", deptName);
        cmdMsg.setAttribute("StreamId", cmdName);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * Sends a text chat message to chatId announcing the call and carrying the call details as
     * attributes. It goes out through EMHelper rather than directly through the chat manager.
     */
    private void sendNoticeMessage(CallNeedModel callModel, String chatId) {
        String docName = "";
        // A null doctor name is replaced by a fixed display name. An empty string is kept as is.
        if (callModel.getDocName() == null) {
            docName = "示例医院医生";
        } else {
            docName = callModel.getDocName();
        }
        String messageStr;
        // The call type is read from CallManager, which getCreateRoomId sets just before calling
        // this.
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            messageStr = docName + "向你发起视频通话请求，请打开示例医院微信小程序APP与医生交流";
        } else {
            messageStr = docName + "向你发起语音通话请求，请打开示例医院微信小程序APP与医生交流";
        }
        EMMessage message = EMMessage.createTxtSendMessage(messageStr, chatId);
        message.setTo(chatId);
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {//视频
            message.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
        } else {
            message.setAttribute("AudioRoomID", GenerateTestUserSig.roomId);
        }
        String conversationID;

        // The conversation ID is built from the recipient and sender IDs of the new message.
        conversationID = Utils.compareString(message.getTo(), message.getFrom());
        message.setAttribute("ConversationId", conversationID);
        message.setAttribute("title", callModel.getDocName());
        message.setAttribute("BusinessId", callModel.getBusinessId());
        // Only VisitsId and igsaleid are null-guarded to "". The other model values are attached
        // as they are.
        message.setAttribute("VisitsId", callModel.getVisitsId() == null ? "" : callModel.getVisitsId());
        message.setAttribute("igsaleid", callModel.getIGSaleID() != null ? callModel.getIGSaleID() : "");
        // The patient name is left out when whichChat is "3" or "4".
        if (!whichChat.equalsIgnoreCase("3") && !whichChat.equalsIgnoreCase("4")) {
            message.setAttribute("em_patient_name", callModel.getPatientName());
        }
        message.setAttribute("em_patient_sex", callModel.getPatientSex());
        message.setAttribute("em_patient_age", callModel.getPatientAge());
        message.setAttribute("em_doctor_name", callModel.getDocName());
        message.setAttribute("em_doctor_sex", callModel.getDocSex());
        message.setAttribute("em_doctor_dept", callModel.getDeptName());
        message.setAttribute("em_hospitalName", callModel.getHospitalName());
        message.setAttribute("HID", callModel.getHID());
        // Exactly one of the two call flags is set, chosen by the same call type as the text.
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            message.setAttribute("attr_call_video", true);
        } else {
            message.setAttribute("attr_call_voice", true);
        }
        message.setAttribute("em_force_notification", "true");
        // Push display data goes in a nested JSON object. A JSONException is only logged, and the
        // message is still sent with whatever keys were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_name", docName);
            jsonObject.put("em_push_content", messageStr);
            jsonObject.put("extern", messageStr);
            jsonObject.put("em_push_channel_id", "careate_patient_talk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", jsonObject);
        // The trailing "2" is passed through unchanged. The other arguments come straight from the
        // model.
        EMHelper.getInstance().sendAllTypeMessage(message, callModel.getPatientCid(), callModel.getPatientName(), callModel.getDiseaseDescription(), callModel.getDocName(), callModel.getDocId(), callModel.getDeptName(), callModel.getHID(), callModel.getVisitsId(), callModel.getIGSaleID(), "2");
    }

    /**
     * Step one: fetch a user signature. On success it is stored in GenerateTestUserSig.USER_SIG
     * and the room is created.
     */
    private void getUserSigOfTX(String callType) {
        GreenDaoManager.getInstance().getLoginUser();
        JSONObject json = new JSONObject();
        // This local shadows the field but reads the same preference, so both hold the same CID.
        String userID = SPUtils.getSp("user_cid", "").toString();
        try {
            // The same cidToHxName(..., "_doc") conversion is used for mUserId and for docId in
            // sendNoticeMsg. That keeps the signature, room user and notice on one ID.
            json.put("UserID", Utils.cidToHxName(userID, "_doc"));
            Observable<BaseEntity<String>> userSigOfTX = RequestManager.instance().getService8012().getUserSigOfTX(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(userSigOfTX, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<String> stringBaseEntity) {
                    // Only errorcode "00000000" continues the chain. Any other code shows the
                    // server message in a snack bar and stops.
                    if (stringBaseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        // The signature is stored statically before room creation, so the calling
                        // activity started later can read it.
                        GenerateTestUserSig.USER_SIG = stringBaseEntity.getData();
                        getCreateRoomId(callType);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), stringBaseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A network failure is only logged; the user gets no feedback and no call
                    // starts.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });

        } catch (Exception e) {
            // Any exception thrown while building the request is logged, and the chain stops.
            e.printStackTrace();
        }
    }

    /**
     * Second step: asks the server for a room. On success it fills the GenerateTestUserSig
     * statics, sends the notices and opens the calling activity.
     */
    private void getCreateRoomId(String callType) {
        String bussTypes = "";
        String bussNo = "";
        String bussNoType = "";
        // The business ID comes from the stored model, except whichChat "2", which sends "305"
        // instead.
        bussTypes = CallManager.getInstance().getCallNeedModel().getBusinessId();
        if (whichChat.equalsIgnoreCase("2")) {
            bussTypes = "305";
        }
        bussNo = CallManager.getInstance().getCallNeedModel().getVisitsId();
        LoginUser user = GreenDaoManager.getInstance().getLoginUser();
        // The room type follows the exact "VideoCall" check used elsewhere in this chain.
        if (callType.equals("VideoCall")) {
            bussNoType = "video";
        } else {
            bussNoType = "audio";
        }
        JSONObject json = new JSONObject();
        String calleeId = message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        // calleeId.substring(0, split[0].length()) is just the part before the first underscore.
        // For example, "abc_doc" gives "abc", an ID with no underscore is kept whole, and "_x"
        // gives "".
        String[] split = calleeId.split("_");
        try {
            json.put("BussType", bussTypes);
            json.put("BussNo", bussNo);
            // A null login user throws here. The catch below only logs it.
            json.put("FromCID", user.getDoctor_id());
            json.put("ToCID", calleeId.substring(0, split[0].length()));
            json.put("TXRoomType", bussNoType);
            Observable<BaseEntity<Integer>> createRoomId = RequestManager.instance().getService8012().getCreateRoomId(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(createRoomId, new Observer<BaseEntity<Integer>>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<Integer> integerBaseEntity) {
                    if (integerBaseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        Intent intent = new Intent();
                        // Uses the userID field set by onBubbleClick, which is the same CID the
                        // signature was requested for.
                        GenerateTestUserSig.mUserId = Utils.cidToHxName(userID, "_doc");
                        GenerateTestUserSig.patientName = CallManager.getInstance().getCallNeedModel().getPatientName();
                        GenerateTestUserSig.patientCid = calleeId;
                        GenerateTestUserSig.docName = CallManager.getInstance().getCallNeedModel().getPatientName();
                        // A fresh stream ID is made for each call. sendNoticeMsg and the command
                        // message both read it, so it is set before either runs.
                        String streamId = RandomStringUtil.uuId();
                        GenerateTestUserSig.streamId = streamId;
                        // NEW_TASK lets startActivity succeed even when context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Stored as a string from the Integer payload. All three notices read it,
                        // so it must be set before they are sent.
                        GenerateTestUserSig.roomId = integerBaseEntity.getData().toString();

                        // The call type is set in CallManager before sendNoticeMsg and
                        // sendNoticeMessage read it. An exact "VideoCall" opens the video
                        // activity; anything else opens the audio activity.
                        if (callType.equals("VideoCall")) {
                            CallManager.getInstance().setCallType(CallManager.CallType.VIDEO);
                            intent.setClass(getContext(), VideoCallingActivity.class);
                        } else {
                            CallManager.getInstance().setCallType(CallManager.CallType.VOICE);
                            intent.setClass(getContext(), AudioCallingActivity.class);
                        }
                        // Order: the server notice request first, then the command message and the
                        // text notice, and the activity opens last.
                        sendNoticeMsg();
                        // Both messages go to the peer of the tapped row, whatever its
                        // direction.
                        sendCMDTRTCMessage(CallManager.getInstance().getCallNeedModel().getDocName(), CallManager.getInstance().getCallNeedModel().getDeptName(), callType, calleeId, streamId, CallManager.getInstance().getCallNeedModel().getDocSex());
                        sendNoticeMessage(CallManager.getInstance().getCallNeedModel(), calleeId);
                        context.startActivity(intent);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), integerBaseEntity.getMessage());
                    }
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
     * Asks the server for a switch value. Only the error code is checked, and the returned data is
     * not read. On success it starts the signature step with the same call type, where anything
     * other than "VideoCall" means audio.
     */
    private void getTXAndHXSwitch(String callTypes) {
        try {
            Observable<BaseEntity<String>> txAndHXSwitch = RequestManager.instance().getService8012().getTXAndHXSwitch();
            RequestManager.instance().async(txAndHXSwitch, new Observer<BaseEntity<String>>() {


                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<String> stringBaseEntity) {
                    if (stringBaseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        if ("VideoCall".equals(callTypes)) {
                            getUserSigOfTX("VideoCall");
                        } else {
                            getUserSigOfTX("AudioCall");
                        }
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), stringBaseEntity.getMessage());

                    }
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
     * Posts a server-side call notice built from the stored model and the static room and stream
     * IDs. Because of that, it must run after getCreateRoomId has set them.
     */
    private void sendNoticeMsg() {
        CallNeedModel callModel = CallManager.getInstance().getCallNeedModel();
        String userCID = SPUtils.getSp("user_cid", "").toString();
        String igsakeid = callModel.getIGSaleID();
        String hid = callModel.getHID();
        String visitsId = callModel.getVisitsId();
        String businessId = callModel.getBusinessId();
        String telType = "";
        // telType follows CallManager's call type, which getCreateRoomId sets just before this
        // method runs.
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            telType = "video";
        } else {
            telType = "audio";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", Utils.cidToHxName(userCID, "_doc"));
            jsonObject.put("cid", callModel.getPatientCid());
            jsonObject.put("openid", callModel.getOpenID());
            jsonObject.put("roomId", GenerateTestUserSig.roomId);
            jsonObject.put("docName", callModel.getDocName());
            jsonObject.put("deptName", callModel.getDeptName());
            jsonObject.put("docSex", callModel.getDocSex());
            jsonObject.put("telType", telType);
            jsonObject.put("visitsId", visitsId);
            jsonObject.put("hid", hid);
            jsonObject.put("saleId", igsakeid);
            jsonObject.put("businessId", businessId);
            jsonObject.put("groupId", callModel.getGroupId());
            // serviceId is always sent as "".
            jsonObject.put("serviceId", "");
            jsonObject.put("streamId", GenerateTestUserSig.streamId);

            // The default endpoint request is built first and replaced when whichChat is "4". In
            // that case encryptionJson runs twice.
            Observable<BaseEntity<Object>> requestCall = RequestManager.instance().getService8012().sendNoticeMsg(RequestManager.instance().encryptionJson(getContext(), jsonObject));
            if (whichChat.equalsIgnoreCase("4")) {
                requestCall = RequestManager.instance().getServiceSD8012().sendSDNoticeMsg(RequestManager.instance().encryptionJson(getContext(), jsonObject));
            }

            RequestManager.instance().async(requestCall, new Observer<BaseEntity<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<Object> objectBaseEntity) {
                    // The result of success() is not used. Success and failure are both silent to
                    // the user, and errors are only logged.
                    objectBaseEntity.success();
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
     * Checks the patient's app source before calling. It reads the patient CID from CallManager,
     * so the model must already be stored.
     */
    private void queryCustomAppSource(String callTypes) {
        String pat_id = CallManager.getInstance().getCallNeedModel().getPatientCid();
        try {
            JSONObject json = new JSONObject();
            json.put("CID", pat_id);
            json.put("action", "QUERYCUSTOMAPPSOURCE");
            json.put("source", "1");
            Observable<BaseEntity<String>> customAppSource = RequestManager.instance().getService8012().queryCustomAppSource(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(customAppSource, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<String> stringBaseEntity) {
                    // Unlike the other callbacks, this one tests success() instead of comparing
                    // the error code.
                    if (stringBaseEntity.success()) {
                        if (!TextUtils.isEmpty(stringBaseEntity.getData())) {
                            // When the data contains "ZFBXCX", a fixed message is shown and no
                            // call starts. Empty data, or data without that marker, goes on to the
                            // signature step.
                            if (stringBaseEntity.getData().contains("ZFBXCX")) {
                                SnackBarUtils.getInstance().showShortSnackBar(context, "该患者当前正在使用支付宝小程序进行沟通，无法接收到音视频通话");
                                return;
                            }
                        }
                        if ("VideoCall".equals(callTypes)) {
                            getUserSigOfTX("VideoCall");
                        } else {
                            getUserSigOfTX("AudioCall");
                        }
                    } else {
                        // A failed query shows the server message, and no call is attempted.
                        SnackBarUtils.getInstance().showShortSnackBar(context, stringBaseEntity.getMessage());
                    }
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
}
