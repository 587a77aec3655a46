package com.solriza.sdey.ui.doctor_work.doctor_talk;
import android.content.Intent;
import android.widget.Toast;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.ChatMenuBtnBean;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.model.ChatMenuItemViewPagerModel;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.ui.call.VideoCallActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.VoiceCallActivity;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CommonPopWindow;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen that builds the extend menu (the buttons below the input box) from the configured
 * buttons and starts outgoing voice or video calls.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper,
        CommonPopWindow.ViewClickListener {

    /**
     * Turns each configured button code into a menu item in list order. Codes with no case are
     * skipped without error. A null or empty list falls back to a fixed default set instead of an
     * empty menu.
     */
    private void setMenuBtn() {
        List<ChatMenuItemViewPagerModel> itemModels = new ArrayList<>();
        if (mMenuBtnList != null && mMenuBtnList.size() > 0) {
            for (ChatMenuBtnBean.Child menu : mMenuBtnList) {
                // A switch on a String throws NullPointerException for a null code, so every entry
                // needs a non-null button code. Two codes in one case give the same icon and item
                // id, so click handling cannot tell them apart.
                switch (menu.getBtnCode()) {
                    //图片
                    case "1001":
                    case "0012":
                        // The int passed here is the item id that extendMenuItemClickListener
                        // receives. Changing it changes which action the button triggers, and
                        // codes that share a case must keep sharing the id.
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.ease_chat_image_selector, 65538, extendMenuItemClickListener));
                        break;
                    //拍照
                    case "1002":
                    case "0013":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.ease_chat_takepic_selector, 65537, extendMenuItemClickListener));
                        break;
                    //普通视频聊天
                    case "1004":
                    case "0015":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.ease_chat_video_selector, 65539, extendMenuItemClickListener));
                        break;
                    //普通语音聊天
                    case "1003":
                    case "0014":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_phone, 65540, extendMenuItemClickListener));
                        break;
                    //发送处方
                    case "0016":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_prescription, 65541, extendMenuItemClickListener));
                        break;
                    //重症检验绿色通道
                    case "0017":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_jy_apply, 65543, extendMenuItemClickListener));
                        break;
                    //重症检查绿色通道
                    case "0018":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_check_apply, 65544, extendMenuItemClickListener));
                        break;
                    case "0019":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_suggest, 1048593, extendMenuItemClickListener));
                        break;
                    case "0020":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_add_number, 1048594, extendMenuItemClickListener));
                        break;
                    case "0021":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_out_time, 1048595, extendMenuItemClickListener));
                        break;
                    case "0022":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_articl, 1048592, extendMenuItemClickListener));
                        break;
                    case "0023":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_duration, 65545, extendMenuItemClickListener));
                        break;
                    case "0024":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_pay_notice, 1048596, extendMenuItemClickListener));
                        break;
                    case "0025":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_tel_notice, 1048597, extendMenuItemClickListener));
                        break;
                    case "0026":
                    case "1009":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_common_chat, 1048598, extendMenuItemClickListener));
                        break;
                    case "0027":
                    case "1005":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_file, 1048599, extendMenuItemClickListener));
                        break;
                    case "0028":
                    case "0050":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_hospital_cert, 1048600, extendMenuItemClickListener));
                        break;
                    case "0029":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.registration, 1048601, extendMenuItemClickListener));
                        break;
                    case "0031":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.consultation_appointment, 1048608, extendMenuItemClickListener));
                        break;
                    case "0033":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.more_items, 1048609, extendMenuItemClickListener));
                        break;
                    case "0034":
                    case "1006":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.public_education, 1048610, extendMenuItemClickListener));
                        break;
                    case "0040":// 护理
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.nurse_head, 1048611, extendMenuItemClickListener));
                        break;
                    case "0041":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_specical_recommend, 1048612, extendMenuItemClickListener));
                        break;
                    case "0051"://申请组团
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.application_treatment_btn, 1048613, extendMenuItemClickListener));
                        break;
                    case "0052"://结束会诊
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.end_service, 1048615, extendMenuItemClickListener));
                        break;
                    case "0055"://会话号
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.talk_num, 1048617, extendMenuItemClickListener));
                        break;
                    case "1007":// 专家会诊
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.expert_consultation, 1048614, extendMenuItemClickListener));
                        break;
                    case "1008":// 病历
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.doc_note, 1048616, extendMenuItemClickListener));
                        break;
                }
            }
        } else {

            // Default menu when no button list is configured. Image and camera are always offered;
            // voice and video are added only when the condition below holds.
            itemModels.add(new ChatMenuItemViewPagerModel("图片", R.drawable.ease_chat_image_selector, 65538, extendMenuItemClickListener));
            itemModels.add(new ChatMenuItemViewPagerModel("拍照", R.drawable.ease_chat_takepic_selector, 65537, extendMenuItemClickListener));
            // Voice and video are added only for chatType 1, a BusinessId other than "9" and "4",
            // and a whichChat other than 0. whichChat must parse as an integer here, or
            // Integer.valueOf throws NumberFormatException.
            if (chatType == 1 && !"9".equals(BusinessId) && !"4".equals(BusinessId) && Integer.valueOf(whichChat) != 0) {
                itemModels.add(new ChatMenuItemViewPagerModel("语音", R.drawable.icon_chat_phone, 65540, extendMenuItemClickListener));
                itemModels.add(new ChatMenuItemViewPagerModel("视频", R.drawable.ease_chat_video_selector, 65539, extendMenuItemClickListener));
            }
        }
        // All items are registered in one call after the list is complete, so the order of
        // itemModels is the order on screen.
        inputMenu.registerExtendMenuItem(itemModels);
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    /** 发起视频或语音通话*/
    protected void startVideoCall(CallManager.CallType callType) {
        // Starts an outgoing call. It fills a CallNeedModel from the bean that matches whichChat,
        // stores it on CallManager, then opens the voice or video call screen. The dialog is
        // dismissed before the connection check, so it closes even when no call starts.
        dismissDialog();
        // When the chat client is not connected, only a toast is shown and CallManager is left
        // untouched.
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            // Any callType other than VIDEO opens the voice call screen.
            Intent intent = callType == CallManager.CallType.VIDEO ?
                    new Intent(getContext(), VideoCallActivity.class) : new Intent(getContext(), VoiceCallActivity.class);
            CallNeedModel callNeedModel = new CallNeedModel();
            //房间号
            if (whichChat.equalsIgnoreCase("3")) {//多人语音、视频
                callNeedModel.setChatId(Utils.cidToHxName(showChatViewBean.getPatientCID()));
            } else if (whichChat.equalsIgnoreCase("4")) {//医联体视频
                callNeedModel.setChatId(Utils.cidToHxName(specialDiseaseBean.getPatientCID()));
            } else {//双人时，回调参数所需的chatID
                callNeedModel.setChatId(toChatUsername);
            }
            // Each branch reads a different source: "4" reads specialDiseaseBean, "1" and "3" read
            // showChatViewBean, and "2" reads nurseAndPatientInfo together with its nurse, order
            // and patient parts. Whatever a branch reads must be non-null for that whichChat. Any
            // other value, including "0", falls through to the doctor-to-doctor branch at the end.
            if (whichChat.equals("4")) {// 医联体
                callNeedModel.setVisitsId(specialDiseaseBean.getServiceID());//discription/服务记录ID
                callNeedModel.setDocName(specialDiseaseBean.getDocName());//discription/医生姓名
                callNeedModel.setDeptName(specialDiseaseBean.getDeptName());//discription/科室名称
                callNeedModel.setHospitalName(specialDiseaseBean.getHospitalName());//discription/医院名称
                callNeedModel.setDocSex(specialDiseaseBean.getDocSex());//discription/性别
                callNeedModel.setPatientSex(specialDiseaseBean.getPatientSex());//discription/患者性别
                callNeedModel.setHID(specialDiseaseBean.gethID());//discription/医院ID
                callNeedModel.setPatientName(specialDiseaseBean.getPatientName());//discription/患者姓名
                callNeedModel.setPatientNameByHead(specialDiseaseBean.getPatientName());//discription/患者姓名
                callNeedModel.setHID(specialDiseaseBean.gethID());//discription/所属医院
                callNeedModel.setPatientAge(specialDiseaseBean.getPatientAge());//discription/患者年龄
                callNeedModel.setPID(specialDiseaseBean.getpID());//discription/患者ID
                callNeedModel.setPatientCid(specialDiseaseBean.getPatientCID());
                callNeedModel.setDocId(specialDiseaseBean.getDocID());//discription / 医生/护士id
                callNeedModel.setBusinessId("11");//discription/业务id
            } else if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
                // Chats "1" and "3" share one mapping and differ only in the business id set at
                // the end.
                callNeedModel.setVisitsId(showChatViewBean.getIGID());//discription/在线问诊代码
                callNeedModel.setDocName(showChatViewBean.getDocName());//discription/医生姓名
                callNeedModel.setDeptName(showChatViewBean.getDeptName());//discription/科室名称
                callNeedModel.setHospitalName(showChatViewBean.getHospitalName());//discription/医院名称
                callNeedModel.setDocSex(showChatViewBean.getDocSex());//discription/医生性别
                callNeedModel.setPatientSex(showChatViewBean.getPatientSex());//discription/患者性别
                callNeedModel.setPID(showChatViewBean.getPID());
                callNeedModel.setHID(showChatViewBean.getHID());
                showChatViewBean.getPatientSex().equals("1");
                callNeedModel.setPatientName(showChatViewBean.getPatientName());//discription/患者姓名
                callNeedModel.setPatientNameByHead(showChatViewBean.getPatientName());//discription/患者姓名
                callNeedModel.setHID(showChatViewBean.getHID());//discription/所属医院
                callNeedModel.setPatientAge(showChatViewBean.getPatientAge());//discription/患者年龄
                callNeedModel.setPatientCid(showChatViewBean.getPatientCID());//discription/患者身份证号码
                callNeedModel.setPID(showChatViewBean.getPID());//discription/患者id
                callNeedModel.setDiseaseDescription(showChatViewBean.getDiseaseDescription());//discription/疾病描述
                callNeedModel.setDocId(showChatViewBean.getDocID());//discription / 医生/护士id
                callNeedModel.setIGSaleID(showChatViewBean.getIGSaleID());
                if (whichChat.equalsIgnoreCase("3")) {//多人聊天
                    callNeedModel.setBusinessId("7");//discription/业务id
                } else {
                    callNeedModel.setBusinessId("1");//discription/业务id
                }
            } else if (whichChat.equalsIgnoreCase("2")) {//护理聊天
                // The nurse's level is stored in the department field, and the patient id fills
                // both the CID and PID fields.
                callNeedModel.setVisitsId(nurseAndPatientInfo.getBuss_id());//discription/在线问诊代码
                callNeedModel.setDocName(nurseAndPatientInfo.getNurse_info().getNurse_name());//discription/医生名称
                callNeedModel.setDeptName(nurseAndPatientInfo.getNurse_info().getNurse_level());//discription/护士级别
                callNeedModel.setHospitalName(nurseAndPatientInfo.getOrder().getHospital_name());//discription/医院名称
                callNeedModel.setDocSex(nurseAndPatientInfo.getNurse_info().getNurse_sex());//discription/护士性别
                callNeedModel.setPatientSex(nurseAndPatientInfo.getPatient_info().getPatient_sex());//discription/患者性别
                callNeedModel.setPatientName(nurseAndPatientInfo.getPatient_info().getPatient_name());//discription/患者姓名
                callNeedModel.setHID(nurseAndPatientInfo.getOrder().getHID());//discription/所属医院
                // The age is turned into a String by concatenation, for example 35 becomes "35".
                callNeedModel.setPatientAge(nurseAndPatientInfo.getPatient_info().getPatient_age() + "");//discription/患者年龄
                callNeedModel.setPatientCid(nurseAndPatientInfo.getPatient_info().getPatient_id());
                callNeedModel.setPID(nurseAndPatientInfo.getPatient_info().getPatient_id());//discription/患者id
                callNeedModel.setDiseaseDescription("");//discription/疾病描述

                callNeedModel.setDocId(nurseAndPatientInfo.getNurse_info().getNurse_id());//discription / 医生/护士id
                callNeedModel.setIGSaleID("");
                callNeedModel.setBusinessId("4");//discription/业务id

            } else {
                //设置问诊id
                callNeedModel.setVisitsId(Utils.compareString(toChatUsername, Utils.cidToHxName(user.getCid(), "_doc")));
                callNeedModel.setBusinessId("6");//discription/业务id
                // In the last branch the visits id is the same compareString value that is later
                // used as the conversation id.
                EaseUser easeUser = EaseUserUtils.getUserInfo(toChatUsername);
                // Peer fields stay unset when no cached user info exists for toChatUsername. Only
                // the sender's own fields are always filled.
                if (easeUser != null) {//对方
                    callNeedModel.setToName(easeUser.getNickname());
                    callNeedModel.setToSex(easeUser.getSex());
                    callNeedModel.setToAvator(easeUser.getPhotoUrl());
                    callNeedModel.setToEmpID(easeUser.getEmpid());
                    callNeedModel.setToRDID(easeUser.getRDID());
                }
                //己方
                callNeedModel.setFromAvator(user.getImage_path());
                callNeedModel.setFromName(user.getUser_name());
                callNeedModel.setFromSex(user.getSex());
                callNeedModel.setFromRDID(user.getRdid());
                callNeedModel.setFromEmpID(user.getEmp_id());
            }
            //会话id
            callNeedModel.setConversataionID(Utils.compareString(toChatUsername, Utils.cidToHxName(user.getCid(), "_doc")));
            // Every CallManager field is set before startActivity, so the call state is complete
            // when the call screen is launched. setInComingCall(false) marks this call as
            // outgoing.
            CallManager.getInstance().setCallNeedModel(callNeedModel);
            CallManager.getInstance().setInComingCall(false);
            CallManager.getInstance().setCallType(callType);
            startActivity(intent);
            inputMenu.hideExtendMenuContainer();
            // The notice text is the doctor's name followed by the phrase. For example, a doctor
            // named Li starting a video call gives "Li发起了视频通话".
            String In = "";
            if (callType == CallManager.CallType.VIDEO) {
                In = "发起了视频通话";
            } else {
                In = "发起了语音通话";
            }
            // A notice message is sent only for group ("3") and alliance ("4") chats. Its type is
            // fixed by the chat kind, not by callType: "3" always sends "GroupAudioCall" and "4"
            // always sends "GroupVideoCall". If the bean is null, no notice is sent, but the call
            // has already started.
            if (whichChat.equalsIgnoreCase("3")) {//多人语音、视频
                if (showChatViewBean != null) {
                    sendReceDiagMessage(showChatViewBean.getDocName() + In, "GroupAudioCall");
                }
            } else if (whichChat.equalsIgnoreCase("4")) {
                if (specialDiseaseBean != null) {
                    sendReceDiagMessage(specialDiseaseBean.getDocName() + In, "GroupVideoCall");
                }
            }
        }
    }
}
