package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMAllUser;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMAllUserDao;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CommonPopWindow;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Chat screen that stamps outgoing messages with business attributes per chat kind. It also turns
 * event-bus events into doctor function-button messages.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener{


    /**
     * 设置自定义属性
     *
     * @param message
     */
    private void setMessageAttr(EMMessage message) {
        // Fills in the custom attributes and push payload of an outgoing message, chosen by
        // whichChat and chatType. sendMsg() runs first, before any attribute is set, and is
        // skipped only when whichChat is "2".
        if (!whichChat.equalsIgnoreCase("2")) {
            sendMsg();
        }
        //这里获取拓展属性 --会话id
        String patientName = "";
        // The branches are tested in order. "1", "2" and "5" match whatever chatType is, while "3"
        // and "4" also need chatType 2. A "3" or "4" chat with another chatType falls through to
        // the plain group or single-chat branches below.
        if (whichChat.equalsIgnoreCase("1")) {
            message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));//返回两个字符串比较后拼接的结果
            message.setAttribute("title", showChatViewBean.getDocName());
            patientName = showChatViewBean.getPatientName();
            // An explicit BusinessId of "13", "14" or "15" wins over pharmacyType. Otherwise
            // pharmacyType "1", "2" or "3" maps to "13", "14" or "15", and an empty pharmacyType
            // gives "1". Any other non-empty pharmacyType leaves BusinessId unset.
            if ("13".equals(BusinessId)) {
                message.setAttribute("BusinessId", "13");
            } else if ("14".equals(BusinessId)) {
                message.setAttribute("BusinessId", "14");
            } else if ("15".equals(BusinessId)) {
                message.setAttribute("BusinessId", "15");
            } else {
                if (TextUtils.isEmpty(pharmacyType)) {
                    message.setAttribute("BusinessId", "1");
                } else {
                    if ("1".equals(pharmacyType)) {
                        message.setAttribute("BusinessId", "13");
                    } else if ("2".equals(pharmacyType)) {
                        message.setAttribute("BusinessId", "14");
                    } else if ("3".equals(pharmacyType)) {
                        message.setAttribute("BusinessId", "15");
                    }
                }
            }
            // Null IDs become "" so the VisitsId and igsaleid keys are always present. The name
            // and sex fields below are passed as returned.
            message.setAttribute("VisitsId", showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID());//就诊和此次服务的ID
            message.setAttribute("igsaleid", showChatViewBean.getIGSaleID() == null ? "" : showChatViewBean.getIGSaleID());//出售ID


            message.setAttribute("em_patient_name", showChatViewBean.getPatientName());//病人姓名
            message.setAttribute("em_patient_sex", showChatViewBean.getPatientSex());//病人性别
            message.setAttribute("em_patient_age", showChatViewBean.getPatientAge());//病人年龄
            message.setAttribute("em_doctor_name", showChatViewBean.getDocName());//医生姓名
            message.setAttribute("em_doctor_sex", showChatViewBean.getDocSex());//医生性别
            message.setAttribute("em_doctor_dept", showChatViewBean.getDeptName());//科室
            message.setAttribute("em_hospitalName", showChatViewBean.getHospitalName());//院区
            message.setAttribute("HID", showChatViewBean.getHID());//院区编号
            message.setAttribute("em_patient_pid", showChatViewBean.getPID());
        }else if(whichChat.equalsIgnoreCase("2")){
            message.setAttribute("ConversationId", Utils.compareString(message.getTo(),message.getFrom()));//返回两个字符串比较后拼接的结果
            message.setAttribute("title", nurseAndPatientInfo.getNurse_info().getNurse_name());
            message.setAttribute("BusinessId", "4");
            patientName = nurseAndPatientInfo.getPatient_info().getPatient_name();
            message.setAttribute("VisitsId", nurseAndPatientInfo.getBuss_id() == null ? "" : nurseAndPatientInfo.getBuss_id());//就诊和此次服务的ID

            message.setAttribute("em_patient_name", nurseAndPatientInfo.getPatient_info().getPatient_name());//病人姓名
            message.setAttribute("em_patient_sex", nurseAndPatientInfo.getPatient_info().getPatient_sex());//病人性别
            message.setAttribute("em_patient_age", nurseAndPatientInfo.getPatient_info().getPatient_age());//病人年龄
            message.setAttribute("em_doctor_name", nurseAndPatientInfo.getNurse_info().getNurse_name());//护士姓名
            message.setAttribute("em_doctor_sex", nurseAndPatientInfo.getNurse_info().getNurse_sex());//护士性别
            message.setAttribute("em_doctor_dept", nurseAndPatientInfo.getNurse_info().getNurse_level());//护士级别
            message.setAttribute("em_hospitalName", nurseAndPatientInfo.getOrder().getHospital_name());//院区
            message.setAttribute("HID", nurseAndPatientInfo.getOrder().getHID());//院区ID
            message.setAttribute("em_patient_pid", nurseAndPatientInfo.getPatient_info().getPatient_id());
        }else if (whichChat.equalsIgnoreCase("3") && chatType == 2) {// chatType 2: 群聊
            LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
            message.setAttribute("ConversationId", toChatUsername);
            message.setAttribute("title", showChatViewBean.getGroupName());
            message.setAttribute("BusinessId", "7");//多学科
            message.setAttribute("igsaleid", showChatViewBean.getIGSaleID() == null ? "" : showChatViewBean.getIGSaleID());//出售ID
            message.setAttribute("VisitsId", showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID());
            message.setAttribute("HID", showChatViewBean.getHID());//院区编号
            message.setAttribute("senderDept", showChatViewBean.getDeptName());//科室
            message.setAttribute("senderHosp", showChatViewBean.getHospitalName());//院区
            message.setAttribute("groupName", showChatViewBean.getGroupName());
            message.setAttribute("em_patient_pid", showChatViewBean.getPID());
            // The sender is tagged nurse when IsCom is "4" or RDIDType is "1" (case-insensitive).
            // Name and sex then come from the logged-in user rather than the chat bean.
            if ("4".equals(loginUser.getIsCom())||(loginUser.getRDIDType()!=null&&loginUser.getRDIDType().equalsIgnoreCase("1"))) {
                message.setAttribute("senderIdentity", "nurse");
                message.setAttribute("senderName", loginUser.getUser_name());//呈现姓名
                message.setAttribute("senderSex", loginUser.getSex());//呈现性别
            }else{
                message.setAttribute("senderName", showChatViewBean.getDocName());
                message.setAttribute("senderSex", showChatViewBean.getDocSex());
                message.setAttribute("senderIdentity", "doctor");
            }
        } else if(whichChat.equalsIgnoreCase("4") && chatType == 2){
            message.setAttribute("isForward", specialDiseaseBean.getIsForward());
            message.setAttribute("runenv", specialDiseaseBean.getRunenv());
            message.setAttribute("ConversationId", specialDiseaseBean.getServiceID());
            message.setAttribute("BusinessId","16");//专病商品
            message.setAttribute("title", specialDiseaseBean.getGroupName());
            message.setAttribute("VisitsId", specialDiseaseBean.getServiceID());
            message.setAttribute("HID", specialDiseaseBean.gethID());//院区编号
            message.setAttribute("senderName", specialDiseaseBean.getDocName());
            message.setAttribute("senderHosp", specialDiseaseBean.getHospitalName());//院区
            message.setAttribute("groupName", specialDiseaseBean.getTitle());//专病名称
            patientName = specialDiseaseBean.getGroupName();
            message.setAttribute("em_patient_pid", specialDiseaseBean.getpID());
            message.setAttribute("BussType", specialDiseaseBean.getBussType());//专病类型
            message.setAttribute("senderNickName", specialDiseaseBean.getDocNickName());//暱称
            message.setAttribute("senderImage", specialDiseaseBean.getPhotoUrl());//photoURL
            message.setAttribute("HospitalName", specialDiseaseBean.getHospitalName());//医院名称
            message.setAttribute("Title", specialDiseaseBean.getTitle());
            // The pharmacist test must stay first. A user with RDIDType "2" and IsCom "4" is
            // tagged pharmacist, not nurse. For pharmacist and nurse, senderName from the bean is
            // overwritten with the logged-in user's name. The doctor branch keeps the bean's
            // doctor name.
            if(user.getRDIDType()!=null&&user.getRDIDType().equalsIgnoreCase("2")){
                message.setAttribute("senderIdentity", "pharmacist");
                message.setAttribute("senderName", user.getUser_name());//呈现姓名
                message.setAttribute("senderSex", user.getSex());//呈现性别
            }else if("4".equals(user.getIsCom())||(user.getRDIDType()!=null&&user.getRDIDType().equalsIgnoreCase("1"))) {
                message.setAttribute("senderIdentity", "nurse");
                message.setAttribute("senderName", user.getUser_name());//呈现姓名
                message.setAttribute("senderSex", user.getSex());//呈现性别
            }else{
                message.setAttribute("senderSex", specialDiseaseBean.getDocSex());
                message.setAttribute("senderDept", specialDiseaseBean.getDeptName());//科室
                message.setAttribute("senderIdentity", "doctor");
            }
        } else if (whichChat.equalsIgnoreCase("5")) {
            String toName = consultationInfoBean.getDocName();//被邀请人姓名
            String toSex = consultationInfoBean.getSex();//被邀请人性别
            String fromName = user.getUser_name();//呈现姓名
            String fromSex = user.getSex();//呈现性别
            message.setAttribute("toName",  toName);
            message.setAttribute("toSex", toSex);
            message.setAttribute("fromName", fromName);//呈现姓名
            message.setAttribute("fromSex", fromSex);//呈现性别
            message.setAttribute("BusinessId", "17");
            message.setAttribute("RCID", consultationInfoBean.getRcID());
            // VisitsId is built from the two CIDs, not from the message ends: compareString of the
            // user's CID and toCID, passed through cidToHxName and lowercased.
            message.setAttribute("VisitsId", Utils.cidToHxName(Utils.compareString(user.getCid(), toCID)).toLowerCase());
            message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
        }else if (chatType == 2) {
            // unique() returns null when no group row has this GroupID and throws when more than
            // one does. Exactly one row per GroupID is expected.
            IMGroup imGroup = (IMGroup) GreenDaoManager.getInstance().getNewSession().getIMGroupDao().queryBuilder().where(IMGroupDao.Properties.GroupID.eq(toChatUsername)).build().unique();
            message.setAttribute("groupName", imGroup.getGroupName());
            message.setAttribute("title", imGroup.getGroupName());
            message.setAttribute("ConversationId", imGroup.getGroupID());
            message.setAttribute("BusinessId", "2");//群聊标识
            message.setAttribute("VisitsId", imGroup.getGroupID());
            patientName = imGroup.getGroupName();
        } else if (chatType == 1) {// chatType 1: 单聊
            IMAllUser imAllUser = (IMAllUser) GreenDaoManager.getInstance().getNewSession().getIMAllUserDao().queryBuilder().where(IMAllUserDao.Properties.Cid.eq(toChatUsername)).build().unique();
            // This title is kept for BusinessId "6". For "9" it is replaced below by the title
            // carried on the conversation's last message.
            message.setAttribute("title", user.getUser_name());
            patientName = user.getUser_name();
            message.setAttribute("VisitsId", Utils.compareString(message.getTo(), message.getFrom()));
            message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
            EaseUser userInfo = EaseUserUtils.getUserInfo(toChatUsername);
            // When no user info is found for the peer, BusinessId and all from/to fields are left
            // unset. Only title, VisitsId and ConversationId are sent.
            if(userInfo!=null){
                // For BusinessId "9", title, toSex and toAvator are copied from the conversation's
                // last message, with "" when absent. Sex code "1" becomes 男 and any other value
                // becomes 女.
                if(BusinessId.equals("9")){
                    message.setAttribute("title",conversation.getLastMessage().getStringAttribute("title",""));
                    message.setAttribute("toName", title);
                    message.setAttribute("toSex", conversation.getLastMessage().getStringAttribute("fromSex",""));
                    message.setAttribute("toAvator", conversation.getLastMessage().getStringAttribute("fromAvator",""));
                    message.setAttribute("Name", user.getUser_name());
                    message.setAttribute("Sex", user.getSex().equals("1")?"男":"女");
                    message.setAttribute("BusinessId", "9");
                }else {
                    message.setAttribute("BusinessId", "6");
                    message.setAttribute("fromRDID", user.getRdid());
                    message.setAttribute("fromEmpID", user.getEmp_id());
                    message.setAttribute("toName", userInfo.getNickname());
                    message.setAttribute("toSex", userInfo.getSex());
                    message.setAttribute("toAvator", userInfo.getPhotoUrl());
                }
                message.setAttribute("fromName", user.getUser_name());
                message.setAttribute("fromSex", user.getSex());
                message.setAttribute("fromAvator", user.getImage_path());
                message.setAttribute("toRDID", userInfo.getRDID());
                message.setAttribute("toEmpID", userInfo.getEmpid());
            }
        }
        String messageTxt = "";//消息显示内容
        // Message types not listed here leave messageTxt as "", so the push content is empty.
        switch (message.getType()) {
            case LOCATION: // 位置消息
                messageTxt = "[位置]";
                break;
            case IMAGE: // 图片消息
                messageTxt = "[图片]";
                break;
            case VOICE: // 语音消息
                messageTxt = "[语音]";
                break;
            case VIDEO: // 视频消息
                messageTxt = "[视频]";
                break;
            // Call flags are checked before doc_func_btn_type. A non-empty em_medicalRecord
            // outranks paymentTips and the later types, but not diagsuggestion, addCert or
            // openPrescription. Plain text falls back to the body text.
            case TXT: // 文本消息
                EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    messageTxt = "[语音通话]";
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    messageTxt = "[视频通话]";
                } else {
                    String docFuncBtnType = message.getStringAttribute("doc_func_btn_type", "");
                    if ("diagsuggestion".equals(docFuncBtnType)) {
                        messageTxt = "[电子病历]";
                    } else if ("addCert".equals(docFuncBtnType)) {
                        messageTxt = "[电子住院证]";
                    } else if ("openPrescription".equals(docFuncBtnType)) {
                        messageTxt = "[处方建议]";
                    } else {
                        String caseInfo = message.getStringAttribute("em_medicalRecord", "");
                        if (!TextUtils.isEmpty(caseInfo)) {
                            messageTxt = "[病情资料]";
                        } else if ("paymentTips".equals(docFuncBtnType)) {
                            messageTxt = "[缴费提醒]";
                        } else if ("NurseItem".equals(docFuncBtnType)) {
                            messageTxt = "[入户护理推荐]";
                        } else if ("PublicityEducation".equals(docFuncBtnType)) {
                            messageTxt = "[宣传教育]";
                        } else if ("SpecialDiseaseRecommend".equals(docFuncBtnType)) {
                            messageTxt = "[专病推荐]";
                        } else {
                            messageTxt = textBody.getMessage();
                        }
                    }
                }
                break;
            case FILE: // 一般文件消息
                messageTxt = "[文件]";
        }
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("em_push_name", patientName);
            extObject.put("em_push_content", messageTxt);
            // Only whichChat "0" uses the doctor-talk channel id. Every other chat kind uses the
            // patient-talk one.
            if (whichChat.equalsIgnoreCase("0")) {
                extObject.put("em_push_channel_id","careate_doctor_talk");
            }else{
                extObject.put("em_push_channel_id","careate_patient_talk");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Group-invite messages carry em_ignore_notification instead of em_apns_ext, so they get
        // no push payload.
        if ("InviteDocToGroup".equals(message.getStringAttribute("ReceAction", ""))) {
            //邀请医生的持续消息
            message.setAttribute("em_ignore_notification", true);
        } else {
            message.setAttribute("em_apns_ext", extObject);//推送的参数信息
        }
    }

    /**
     * 收到新消息---处方建议为主
     *
     * @param jsonObject
     */
    @Subscriber(tag = "TAG_EVENT_BUS_DOC_FUNC_BTN")
    private void sendDocFuncBtn(String jsonObject) {
        // Handles the doc_func_btn event. type, titles and TicketID are read from the nested
        // "data" object, while contentRoute and certID are read from the top level.
        Logger.i("jsonObject====" + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            JSONObject data = jsonObject1.optJSONObject("data");
            String type = data.optString("type");
            String contentTitle = data.optString("contentTitle");
            String contentTop = data.optString("contentTop");
            String contentBottom = data.optString("contentBottom");
            String contentDetail = data.optString("contentDetail");
            String visits_id = "";
            String certTicketID = data.optString("TicketID");
            String tittle = "";
            // optString yields "" for a missing key, so an unknown or absent type matches no case.
            // The message is still sent, with an empty title and visits_id.
            switch (type) {
                case "openPrescription":
                    //处方建议
                    tittle = "处方建议";
                    break;
                case "diagsuggestion":
                    //电子病历
                    if (whichChat.equalsIgnoreCase("0")) {
                        // Only the doctor-talk chat ("0") passes contentRoute as visits_id for
                        // electronic records. Other chats send "".
                        visits_id = jsonObject1.optString("contentRoute");
                    }
                    tittle = "电子病历";
                    break;
                case "addCert":
                    //电子住院证
                    visits_id = jsonObject1.optString("certID");
                    tittle = contentTitle;
                    break;
                case "paymentTips":
                    //缴费提醒
                    tittle = "缴费提醒";
                    break;
                case "NurseItem":
                    //入户护理推荐
                    tittle = "入户护理推荐";
                    break;
                case "addSD2YCert":
                    tittle = contentTitle;
                    break;
            }
            // certTicketID is passed for every type, not only certificates.
            sendDocFuncBtnMessage(tittle, contentTop, contentBottom, TextUtils.isEmpty(contentDetail) ? "" : contentDetail, type, visits_id, certTicketID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到新消息---缴费提醒
     *
     * @param jsonObject
     */
    @Subscriber(tag = "TAG_EVENT_BUS_DOC_FUNC_BTN_PAY_TIP")
    private void sendEventDocFuncBtn(String jsonObject) {
        // Only msgType "paytip" sends a message. Any other value is ignored without a log beyond
        // the line above.
        Logger.i("jsonObject====" + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            JSONObject data = jsonObject1.optJSONObject("data");
            String msgType = data.optString("msgType");
            switch (msgType) {
                case "paytip":
                    sendDocFuncBtnMessage("缴费提醒", "医师已开具处方", "请您点击此处进行缴费", "", "paymentTips", "", "");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到新消息---检查、检验、处置治疗申请
     *
     * @param jsonObject
     */
    @Subscriber(tag = "TAG_EVENT_BUS_DOC_FUNC_BTN_EXAMINATION")
    private void sendEventDocFuncBtnExamination(String jsonObject) {
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            // The switch key comes from the top-level "contentType", not from a "data" object.
            // Unmatched values send nothing.
            String contentTitle = jsonObject1.optString("contentType");
            switch (contentTitle) {
                case "PhysicalExamination":
                    sendDocFuncBtnMessage("检查申请", "医师已开具检验", "请您点击此处进行查看", "", "PhysicalExamination", "", "");
                    break;
                case "MedicalLaboratory":
                    sendDocFuncBtnMessage("检验申请", "医师已开具处方", "请您点击此处进行查看", "", "MedicalLaboratory", "", "");
                    break;
                case "ApplicationTreatment":
                    sendDocFuncBtnMessage("处置治疗", "医师已开具处置治疗", "请您点击此处进行查看", "", "ApplicationTreatment", "", "");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
