package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.text.TextUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.audiocall.AudioCallingActivity;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.videocall.VideoCallingActivity;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.tools.RandomStringUtil;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CommonPopWindow;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    private void startTRTCVideoCall(String calltype) {
        CallNeedModel callNeedModel = new CallNeedModel();

        // Chats "3" and "4" call the patient directly, using the Hyphenate name derived from the
        // patient CID. The current conversation id is kept as the group id. Every other chat type
        // calls toChatUsername.
        if (whichChat.equalsIgnoreCase("3")) {
            callNeedModel.setChatId(Utils.cidToHxName(showChatViewBean.getPatientCID()));
            callNeedModel.setGroupId(toChatUsername);
        } else if(whichChat.equalsIgnoreCase("4")){
            callNeedModel.setChatId(Utils.cidToHxName(specialDiseaseBean.getPatientCID()));
            callNeedModel.setGroupId(toChatUsername);
        } else {
            callNeedModel.setChatId(toChatUsername);
        }

        if (whichChat.equals("4")) {
            callNeedModel.setVisitsId(specialDiseaseBean.getServiceID());
            callNeedModel.setDocName(specialDiseaseBean.getDocName());
            callNeedModel.setDeptName(specialDiseaseBean.getDeptName());
            callNeedModel.setHospitalName(specialDiseaseBean.getHospitalName());
            callNeedModel.setDocSex(specialDiseaseBean.getDocSex());
            callNeedModel.setPatientSex(specialDiseaseBean.getPatientSex());
            callNeedModel.setHID(specialDiseaseBean.gethID());
            callNeedModel.setPatientName(specialDiseaseBean.getPatientName());
            callNeedModel.setPatientNameByHead(specialDiseaseBean.getPatientName());
            callNeedModel.setHID(specialDiseaseBean.gethID());
            callNeedModel.setPatientAge(specialDiseaseBean.getPatientAge());
            callNeedModel.setPatientCid(specialDiseaseBean.getPatientCID());
            callNeedModel.setPID(specialDiseaseBean.getpID());
            callNeedModel.setDocId(specialDiseaseBean.getDocID());
            // Each chat type sends its own business id: "16" here, "7" or "1" below for "3" or
            // "1", "4" for nurse chats, "6" otherwise.
            callNeedModel.setBusinessId("16");
            callNeedModel.setEm_patient_pid(specialDiseaseBean.getpID());
        } else if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            callNeedModel.setVisitsId(showChatViewBean.getIGID());
            callNeedModel.setDocName(showChatViewBean.getDocName());
            callNeedModel.setDeptName(showChatViewBean.getDeptName());
            callNeedModel.setHospitalName(showChatViewBean.getHospitalName());
            callNeedModel.setDocSex(showChatViewBean.getDocSex());
            callNeedModel.setPatientSex(showChatViewBean.getPatientSex());
            callNeedModel.setHID(showChatViewBean.getHID());
            boolean isMsgman = showChatViewBean.getPatientSex().equals("1") ? true : false;
            callNeedModel.setPatientName(showChatViewBean.getPatientName());
            callNeedModel.setPatientNameByHead(showChatViewBean.getPatientName());
            callNeedModel.setHID(showChatViewBean.getHID());
            callNeedModel.setPatientAge(showChatViewBean.getPatientAge());
            callNeedModel.setPatientCid(showChatViewBean.getPatientCID());
            callNeedModel.setPID(showChatViewBean.getPID());
            callNeedModel.setDiseaseDescription(showChatViewBean.getDiseaseDescription());
            callNeedModel.setDocId(showChatViewBean.getDocID());
            callNeedModel.setIGSaleID(showChatViewBean.getIGSaleID());
            callNeedModel.setEm_patient_pid(showChatViewBean.getPID());
            if (whichChat.equalsIgnoreCase("3")) {
                callNeedModel.setBusinessId("7");
            } else {
                callNeedModel.setBusinessId("1");
            }

        } else if (whichChat.equalsIgnoreCase("2")) {
            callNeedModel.setVisitsId(nurseAndPatientInfo.getBuss_id());
            callNeedModel.setDocName(nurseAndPatientInfo.getNurse_info().getNurse_name());
            callNeedModel.setDeptName(nurseAndPatientInfo.getNurse_info().getNurse_level());
            callNeedModel.setHospitalName(nurseAndPatientInfo.getOrder().getHospital_name());
            callNeedModel.setDocSex(nurseAndPatientInfo.getNurse_info().getNurse_sex());
            callNeedModel.setPatientSex(nurseAndPatientInfo.getPatient_info().getPatient_sex());
            callNeedModel.setPatientName(nurseAndPatientInfo.getPatient_info().getPatient_name());
            callNeedModel.setHID(nurseAndPatientInfo.getOrder().getHID());
            // Appending "" turns the age into the String the model takes.
            callNeedModel.setPatientAge(nurseAndPatientInfo.getPatient_info().getPatient_age() + "");
            callNeedModel.setPatientCid(nurseAndPatientInfo.getPatient_info().getPatient_id());
            callNeedModel.setPID(nurseAndPatientInfo.getPatient_info().getPatient_id());
            callNeedModel.setDiseaseDescription("");
            callNeedModel.setDocId(nurseAndPatientInfo.getNurse_info().getNurse_id());
            callNeedModel.setIGSaleID("");
            callNeedModel.setBusinessId("4");
            callNeedModel.setEm_patient_pid(nurseAndPatientInfo.getPatient_info().getPatient_id());
        } else {
            //设置通话的会话id：
            callNeedModel.setVisitsId(Utils.compareString(toChatUsername, Utils.cidToHxName(user.getCid(), "_doc")));
            callNeedModel.setBusinessId("6");
            EaseUser fromEaseuser = EaseUserUtils.getUserInfo(toChatUsername);
            if (fromEaseuser != null) {
                callNeedModel.setToName(fromEaseuser.getNickname());
                callNeedModel.setToSex(fromEaseuser.getSex());
                callNeedModel.setToAvator(fromEaseuser.getPhotoUrl());
                callNeedModel.setToEmpID(fromEaseuser.getEmpid());
                callNeedModel.setToRDID(fromEaseuser.getRDID());
            }
            callNeedModel.setFromAvator(user.getImage_path());
            callNeedModel.setFromName(user.getUser_name());
            callNeedModel.setFromSex(user.getSex());
            callNeedModel.setFromRDID(user.getRdid());
            callNeedModel.setFromEmpID(user.getEmp_id());

        }

        // Set for every chat type from the peer name and this user's "_doc" name. This happens
        // even where the visits id came from a bean.
        callNeedModel.setConversataionID(Utils.compareString(toChatUsername, Utils.cidToHxName(user.getCid(), "_doc")));

        // Marks the call as outgoing before the call screen starts.
        CallManager.getInstance().setInComingCall(false);
        Intent intent = new Intent();
        if (calltype.equals("VideoCall")) {
            callNeedModel.setVideo(true);
            intent.setClass(getContext(), VideoCallingActivity.class);
            CallManager.getInstance().setCallType(CallManager.CallType.VIDEO);
        } else {
            CallManager.getInstance().setCallType(CallManager.CallType.VOICE);
            intent.setClass(getContext(), AudioCallingActivity.class);
        }
        SPUtils.setSP("IS_TRTC_CALL", "IS_TRTC_CALL");
        String docName = callNeedModel.getDocName();
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String patientName = "";
        // "0" marks a doctor-to-doctor call. The name shown comes from the peer's nickname, which
        // stays unset if EaseUserUtils found no user.
        if(whichChat.equals("0"))  {
            callNeedModel.setDocToDocCalling(true);
            patientName = callNeedModel.getToName();
        }else {
            patientName = callNeedModel.getPatientName();
        }

        String user_cid = SPUtils.getSp("user_cid", "").toString();
        // The default branch never sets a doctor name, so for doctor-to-doctor calls this always
        // falls back to the logged-in user's name.
        if (TextUtils.isEmpty(callNeedModel.getDocName())) {
            docName = loginUser.getUser_name();
        }
        // Generated once per call. The same value goes into GenerateTestUserSig and the CMD
        // message, so both ends refer to one stream.
        String streamId = RandomStringUtil.uuId();

        // Chat "4" gets no notice message before the call.
        if(!whichChat.equals("4")){
            sendNoticeMessage(callNeedModel, toChatUsername);
        }
        // The model and the static GenerateTestUserSig fields are filled before startActivity, so
        // they hold this call's values when the activity launches.
        CallManager.getInstance().setCallNeedModel(callNeedModel);
        GenerateTestUserSig.mUserId = Utils.cidToHxName(user_cid, "_doc");
        GenerateTestUserSig.patientName = patientName;
        GenerateTestUserSig.patientCid = toChatUsername;
        GenerateTestUserSig.docName = patientName;
        GenerateTestUserSig.streamId = streamId;
        // Needed if the fragment's context is not an Activity task. It lets the call screen open
        // in a new task if required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        sendNoticeMsg();

        if (whichChat.equals("0")) {
            //如果是医生之间的通话
            sendCMDTRTCMessage(docName, "", calltype, streamId, callNeedModel.getDocSex());
        } else {
            // showChatViewBean takes precedence over specialDiseaseBean. If both are null, empty
            // names are sent.
            String showDocName = "";
            String showDeptName = "";
            if (showChatViewBean != null) {
                showDocName = showChatViewBean.getDocName();
                showDeptName = showChatViewBean.getDeptName();
            } else if (specialDiseaseBean != null) {
                showDocName = specialDiseaseBean.getDocName();
                showDeptName = specialDiseaseBean.getDeptName();
            }
            sendCMDTRTCMessage(showDocName, showDeptName, calltype, streamId, callNeedModel.getDocSex());
        }
        String talkMsg = "";
        if (calltype.equals("VideoCall")) {
            talkMsg = "发起了视频通话";
        } else {
            talkMsg = "发起了语音通话";
        }
        // Only group-style chats post a visible text line. "3" is always tagged "GroupAudioCall"
        // and "4" always "GroupVideoCall", whatever calltype is.
        if (whichChat.equalsIgnoreCase("3")) {
            if (showChatViewBean != null) {
                sendReceDiagMessage(showChatViewBean.getDocName() +talkMsg, "GroupAudioCall");
            }

        } else if (whichChat.equalsIgnoreCase("4")) {
            if (specialDiseaseBean != null) {
                sendReceDiagMessage(specialDiseaseBean.getDocName() + talkMsg, "GroupVideoCall");

            }
        }
    }

    /*
     * 使用CMD来发送TRTC的信息
     */
    private void sendCMDTRTCMessage(String docName, String deptName, String calltype, String streamId, String docSex) {
        //创建一条cmd消息,cmd消息表示透传消息
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("TRTC_MESSAGE");//自定义的action
        // Deliver-online-only: a peer who is offline at send time never receives this invitation.
        cmdBody.deliverOnlineOnly(true);//是否只发送给在线用户
        cmdMsg.addBody(cmdBody);

        //设置发送对象
        if (whichChat.equalsIgnoreCase("3")) {
            // The recipient follows the same rule as the chat id in startTRTCVideoCall. Group
            // chats target the patient, not the group.
            cmdMsg.setTo(Utils.cidToHxName(showChatViewBean.getPatientCID()));
        } else if(whichChat.equalsIgnoreCase("4")){
            cmdMsg.setTo(Utils.cidToHxName(specialDiseaseBean.getPatientCID()));

        } else {
            cmdMsg.setTo(toChatUsername);
        }
        //按通话类型传入房号

        if (calltype.equals("VideoCall")) {

            cmdMsg.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
        } else {
            cmdMsg.setAttribute("AudioRoomID", GenerateTestUserSig.roomId);
        }
        // All attributes are sent as strings. Empty strings are sent as-is rather than left out.
        cmdMsg.setAttribute("DocSex", docSex);
        cmdMsg.setAttribute("DocName", docName);
        cmdMsg.setAttribute("DeptName", deptName);
        cmdMsg.setAttribute("StreamId", streamId);
        //调用发送消息的方法
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

}
