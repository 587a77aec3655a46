/*
 * Starts an outgoing video call for the web page. execute copies the callee's fields from the
 * first JSON argument into instance fields and starts a chain of three steps, each run only from
 * the success callback of the step before: fetch a user signature, fetch a room id, then open
 * VideoCallingActivity and send the callee a command message and an invitation message. A
 * non-success errorcode or a request error shows a snackbar and ends the chain. The steps share
 * results through static fields on GenerateTestUserSig and through CallManager, which the later
 * steps and the message builders read.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.videocall.VideoCallingActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.tools.RandomStringUtil;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.BaseAction;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartVideoCallingAction extends BaseAction {
    /**
     * Logged-in user, loaded in execute. The later steps read its cid, doctor id, name and sex, so
     * execute must run before any of them.
     */
    private LoginUser user;
    private CordovaPlugin cordovaPlugin;
    /**
     * Callee id: the raw toCID run through Utils.cidToHxName with "_doc" and lower-cased. It is
     * used as the message recipient, the chat id and the patient cid.
     */
    private String ToCID;
    private String toName;
    private String toSex;
    private String toDept;
    /**
     * Passed through unchanged to the call model and to the RCID attribute of the invitation
     * message.
     */
    private String RCID;

    @Override
    public void execute(CordovaPlugin plugin, JSONArray data, CallbackContext callbackContext) throws JSONException {
        this.cordovaPlugin = plugin;
        user = GreenDaoManager.getInstance().getLoginUser();
        // getJSONObject throws JSONException if the array is empty or its first item isn't an
        // object. optString gives "" for a missing key, so absent fields become empty strings
        // instead of failing.
        JSONObject json = data.getJSONObject(0);
        String toCID = json.optString("toCID");
        ToCID = Utils.cidToHxName(toCID, "_doc").toLowerCase();
        toName = json.optString("toName");
        toDept = json.optString("toDept");
        toSex = json.optString("toSex");
        RCID = json.optString("RCID");
        // Only starts the first request; execute returns before any response arrives.
        getUserSigOfTX();
    }

    //医生第一步：先获取userSig
    private void getUserSigOfTX() {
        GreenDaoManager.getInstance().getLoginUser();

        JSONObject json = new JSONObject();
        // Caller's cid from preferences, or "" if unset. It becomes UserID the same way ToCID is
        // built, but without lower-casing.
        String user_cid =SPUtils.getSp("user_cid", "").toString();

        try {
            json.put("UserID", Utils.cidToHxName(user_cid,"_doc"));
            // The body is encrypted by RequestManager.encryptionJson with the activity before it
            // is sent; the result goes to the observer below.
            Observable<BaseEntity<String>> ob = RequestManager.instance().getService8012().getUserSigOfTX(RequestManager.instance().encryptionJson(cordovaPlugin.cordova.getActivity(), json));
            RequestManager.instance().async(ob, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<String> entity) {
                    // Only the errorcode "00000000", compared ignoring case, continues the chain.
                    // Any other code shows the server's message and stops.
                    if (entity.getErrorcode().equalsIgnoreCase("00000000")){
                        // The signature is stored in the shared static field before the room-id
                        // step, so it is in place by the time the calling activity starts.
                        GenerateTestUserSig.USER_SIG = entity.getData();
                        getCreateRoomId();
                    }else{
                        SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), entity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network failures are printed and shown to the user; the chain ends here.
                    e.printStackTrace();
                    SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are only printed: no
            // snackbar is shown and the chain stops here.
            e.printStackTrace();
        }
    }

    //医生第二步：获取roomid
   private void getCreateRoomId() {
        JSONObject json = new JSONObject();
        try {
            json.put("BussType", "");
            // BussNo uses the same expression as the conversation id in startTRTCVideoCall
            // (compareString of the caller's cid and ToCID, then cidToHxName and lower-case), so
            // the business number matches that id.
            json.put("BussNo", Utils.cidToHxName(Utils.compareString(user.getCid(),ToCID)).toLowerCase());
            // FromCID is the user's doctor id, not the cid used elsewhere.
            json.put("FromCID", user.getDoctor_id());
            json.put("ToCID", ToCID);
            json.put("TXRoomType", "video");

            Observable<BaseEntity<Integer>> ob = RequestManager.instance().getService8012().getCreateRoomId(RequestManager.instance().encryptionJson(cordovaPlugin.cordova.getActivity(), json));
            RequestManager.instance().async(ob, new Observer<BaseEntity<Integer>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<Integer> entity) {
                    if (entity.getErrorcode().equalsIgnoreCase("00000000")){
                        // The integer room id is kept as a string in a static field. Both outgoing
                        // messages read it from there, so it must be set before startTRTCVideoCall
                        // runs.
                        GenerateTestUserSig.roomId = entity.getData().toString();
                        startTRTCVideoCall();
                    }else{
                        SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), entity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), e.toString());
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
     * Runs only after both the signature and the room id are stored. It fills the call model, sets
     * CallManager and GenerateTestUserSig state, starts the activity, and then sends the command
     * and invitation messages.
     */
    private void startTRTCVideoCall(){
        CallNeedModel model = new CallNeedModel();
        // Built like the conversation id, but "_doc" is removed from the compared string before
        // conversion. setVisitsId strips "_doc" once more after conversion, while the static
        // visitsId keeps this value.
        String visitsId = Utils.cidToHxName(Utils.compareString(user.getCid(),ToCID).replace("_doc", "")).toLowerCase();
        model.setVisitsId(visitsId.replaceAll("_doc", ""));
        model.setChatId(ToCID);
        model.setRCID(RCID);
        model.setPatientSex(toSex);
        model.setBusinessId("17");
        model.setPatientCid(ToCID);
        model.setConversataionID(Utils.cidToHxName(Utils.compareString(user.getCid(),ToCID)).toLowerCase());
        CallManager.getInstance().setInComingCall(false);
        Intent intent = new Intent();
        intent.setClass(cordovaPlugin.cordova.getActivity(), VideoCallingActivity.class);
        // The call type must be set before sendNoticeMessage, which reads it to choose the video
        // text and attributes.
        CallManager.getInstance().setCallType(CallManager.CallType.VIDEO);
        SPUtils.setSP("IS_TRTC_CALL", "IS_TRTC_CALL");
        String user_cid = SPUtils.getSp("user_cid", "").toString();
        // One random id goes both to the static streamId and to the command message, so both carry
        // the same value.
        String streamId = RandomStringUtil.uuId();
        model.setDocName(user.getUser_name());
        model.setDeptName(toDept);
        GenerateTestUserSig.mUserId = Utils.cidToHxName(user_cid,"_doc");
        GenerateTestUserSig.patientName = toName;
        GenerateTestUserSig.patientCid = ToCID;
        GenerateTestUserSig.conversataionID = Utils.cidToHxName(Utils.compareString(user.getCid(), ToCID)).toLowerCase();
        GenerateTestUserSig.visitsId = visitsId;
        GenerateTestUserSig.docName = toName;
        GenerateTestUserSig.toSex = toSex;
        GenerateTestUserSig.streamId = streamId;
        GenerateTestUserSig.isConsultation = false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity is called only after every static field above is set; the command and
        // invitation messages are sent after it.
        cordovaPlugin.cordova.getActivity().startActivity(intent);
        //发送TRTC SDK 的音视频请求指令
        sendCMDTRTCMessage(user.getUser_name(),toDept,streamId);
        //关键的主叫呼叫所需要的医生信息发起呼叫
        CallManager.getInstance().setCallNeedModel(model);
        //发送邀请消息
        sendNoticeMessage(model, ToCID);
    }
    //发送TRTC SDK 的音视频请求指令
    private void sendCMDTRTCMessage(String docUserName,String deptName, String streamId ){
        EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("TRTC_MESSAGE");
        // The command body is flagged for online-only delivery. The invitation sent afterwards is
        // an ordinary text message.
        cmdBody.deliverOnlineOnly(true);
        cmdMessage.addBody(cmdBody);
        cmdMessage.setTo(ToCID);
        // Reads the room id stored by getCreateRoomId.
        cmdMessage.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
        cmdMessage.setAttribute("DocName", docUserName);
        cmdMessage.setAttribute("DeptName", deptName);
        cmdMessage.setAttribute("StreamId", streamId);
        EMClient.getInstance().chatManager().sendMessage(cmdMessage);
    }


    /**
     * Sends the callee a text invitation. Its text and room attributes depend on the CallManager
     * call type, and it also carries caller and callee details and a push extension;
     * EMHelper.sendAllTypeMessage sends it.
     */
    private void sendNoticeMessage(CallNeedModel usernameModel, String hxUsername) {

        // Falls back to a fixed label only when the model's doctor name is null.
        // startTRTCVideoCall sets that name from the user's name.
        String title = usernameModel.getDocName() == null ? "示例医院医生" : usernameModel.getDocName();

        String msg = "";
        // When called from startTRTCVideoCall the type is VIDEO, so the video text and the
        // VideoRoomID branch are taken.
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            msg = title + "向你发起视频通话请求，请打开示例医院医生APP与医生交流";
        } else {
            msg = title + "向你发起语音通话请求，请打开示例医院医生APP与医生交流";
        }

        EMMessage message = EMMessage.createTxtSendMessage(msg, hxUsername);
        message.setTo(hxUsername);
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            message.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
            message.setAttribute("attr_call_video", "1");

        } else {
            message.setAttribute("attr_call_voice", "1");
            message.setAttribute("AudioRoomID", GenerateTestUserSig.roomId);
        }
        // ConversationId is built by Utils.compareString from the recipient and sender ids of the
        // message.
        message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
        message.setAttribute("title", usernameModel.getDocName());
        message.setAttribute("BusinessId", usernameModel.getBusinessId());
        // VisitsId and igsaleid turn null into ""; the other model getters are passed as they
        // return.
        message.setAttribute("VisitsId", usernameModel.getVisitsId() == null ? "" : usernameModel.getVisitsId());
        message.setAttribute("igsaleid", usernameModel.getIGSaleID() == null ? "":usernameModel.getIGSaleID());
        message.setAttribute("em_patient_sex", usernameModel.getPatientSex());
        message.setAttribute("em_patient_age", usernameModel.getPatientAge());
        message.setAttribute("em_doctor_name", usernameModel.getDocName());
        message.setAttribute("em_doctor_sex", usernameModel.getDocSex());
        message.setAttribute("em_doctor_dept", usernameModel.getDeptName());
        message.setAttribute("em_hospitalName", usernameModel.getHospitalName());
        message.setAttribute("HID", usernameModel.getHID());

        // Callee name and sex come from the execute fields; caller name and sex come from the
        // logged-in user.
        message.setAttribute("toName", toName);
        message.setAttribute("toSex", toSex);
        message.setAttribute("fromName", user.getUser_name());
        message.setAttribute("fromSex", user.getSex());

        message.setAttribute("DocName", user.getUser_name());
        message.setAttribute("Sex", user.getSex());

        message.setAttribute("RCID", RCID);

        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            message.setAttribute("attr_call_video", true);
        } else {
            message.setAttribute("attr_call_voice", true);
        }
        message.setAttribute("em_force_notification", "true");
        // Push extension: its title and content reuse the invitation title and text. A
        // JSONException here is only printed, and the message is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("em_push_name", title);
            json.put("em_push_content", msg);
            json.put("extern", msg);
            json.put("em_push_channel_id", "careate_patient_talk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", json);
        EMHelper.getInstance().sendAllTypeMessage(message,
                usernameModel.getPatientCid(),
                usernameModel.getPatientName(),
                usernameModel.getDiseaseDescription(),
                usernameModel.getDocName(),
                usernameModel.getDocId(),
                usernameModel.getDeptName(),
                usernameModel.getHID(),
                usernameModel.getVisitsId(),
                usernameModel.getIGSaleID(),"2");
    }
}
