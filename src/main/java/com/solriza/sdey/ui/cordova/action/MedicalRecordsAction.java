/*
 * Sends a case-record card from the web page into a chat through the EMClient SDK. execute parses
 * the first argument string with Gson into MedicalRecordsBean. It then builds a text message whose
 * body is the button title and whose attributes carry doctor, patient, record and push details. A
 * non-empty group ID sends a group message marked BusinessId 7. Otherwise a single chat goes to
 * the user derived from ToCID, marked 1 or 6 depending on whether a route was given. Some business
 * ids are also saved as the last message, and the activity closes when IsSkipChat is "1".
 */
package com.solriza.sdey.ui.cordova.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.entity.MedicalRecordsBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ionic点击病例创建环信在线咨询加号
 */
public class MedicalRecordsAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // With no arguments it returns without sending anything or answering the callback.
        if (args == null || args.length() <= 0) {
            return;
        }

        // The first argument is read as a JSON string, not an object, and Gson maps it onto the
        // bean.
        String cordovaStr = args.getString(0);
        Gson gson = new Gson();
        MedicalRecordsBean mMedicalRecordsBean = gson.fromJson(cordovaStr, MedicalRecordsBean.class);

        //群聊
        if (null != mMedicalRecordsBean.getData().getGroupID() && !TextUtils.isEmpty(mMedicalRecordsBean.getData().getGroupID())) {
            // Group branch: the recipient passed to createTxtSendMessage is the group ID itself.
            EMMessage message = EMMessage.createTxtSendMessage(mMedicalRecordsBean.getData().getDoc_func_btn_title(), mMedicalRecordsBean.getData().getGroupID());

            if (message != null) {
                // The logged-in user is read only to choose the senderIdentity attribute below.
                LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();

                message.setChatType(EMMessage.ChatType.GroupChat);
                // ConversationId and VisitsId both carry IGID, with null replaced by an empty
                // string. The other fields below are set as given.
                message.setAttribute("ConversationId", mMedicalRecordsBean.getData().getIGID() == null ? "" : mMedicalRecordsBean.getData().getIGID());
                // BusinessId 7 marks a group card, and the check after sending includes 7.
                message.setAttribute("BusinessId", "7");
                //服务包编号
                message.setAttribute("igsaleid", mMedicalRecordsBean.getData().getIGSaleID() == null ? "" : mMedicalRecordsBean.getData().getIGSaleID());
                //服务编号
                message.setAttribute("VisitsId", mMedicalRecordsBean.getData().getIGID() == null ? "" : mMedicalRecordsBean.getData().getIGID());
                message.setAttribute("HID", mMedicalRecordsBean.getData().getHID());
                message.setAttribute("senderName", mMedicalRecordsBean.getData().getDocName());  // 医生姓名
                message.setAttribute("senderSex", mMedicalRecordsBean.getData().getDocSex());    //医生性别
                message.setAttribute("senderDept", mMedicalRecordsBean.getData().getDeptName());    //医生科室
                message.setAttribute("senderHosp", mMedicalRecordsBean.getData().getHospitalName());    //医生医院
                message.setAttribute("groupName", mMedicalRecordsBean.getData().getGroupName());

                //病例需求字段
                message.setAttribute("em_patient_pid", mMedicalRecordsBean.getData().getPID());
                message.setAttribute("doc_func_btn_title", mMedicalRecordsBean.getData().getDoc_func_btn_title());
                message.setAttribute("doc_func_btn_content_top", mMedicalRecordsBean.getData().getContentTop());
                message.setAttribute("doc_func_btn_content_bottom", mMedicalRecordsBean.getData().getContentBottom());
                message.setAttribute("doc_func_btn_type", mMedicalRecordsBean.getData().getType());

                // A user counts as nurse when IsCom is "4", or when RDIDType is "1" in any letter
                // case. For example, IsCom "2" with RDIDType "1" gives nurse. Everyone else,
                // including a user with a null RDIDType, is sent as doctor.
                if ("4".equals(loginUser.getIsCom()) || (loginUser.getRDIDType() != null && loginUser.getRDIDType().equalsIgnoreCase("1"))) {
                    //nurse 身份
                    message.setAttribute("senderIdentity", "nurse");
                } else {
                    //医生
                    message.setAttribute("senderIdentity", "doctor");
                }

                // em_apns_ext holds the push title (doctor name), the push text (button title) and
                // the channel id. If put fails, the stack trace is printed and the message is
                // still sent with whatever was added.
                JSONObject extObject = new JSONObject();
                try {
                    extObject.put("em_push_name", mMedicalRecordsBean.getData().getDocName());
                    extObject.put("em_push_content", mMedicalRecordsBean.getData().getDoc_func_btn_title());
                    extObject.put("em_push_channel_id", "careate_doctor_talk");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setAttribute("em_apns_ext", extObject);
                // Send message
                EMClient.getInstance().chatManager().sendMessage(message);
                // BusinessId was set to 7 a few lines above, so in this branch the message is
                // saved as the last message.
                if (message.getStringAttribute("BusinessId", "").equalsIgnoreCase("1")
                        || message.getStringAttribute("BusinessId", "").equalsIgnoreCase("4")
                        || message.getStringAttribute("BusinessId", "").equalsIgnoreCase("7")) {
                    EMHelper.getInstance().saveLastMessage(message, false);
                }
            }
            // The activity closes only when IsSkipChat equals "1". This check runs whether or not
            // a message was created.
            if (mMedicalRecordsBean.getData().getIsSkipChat().equals("1")) {
                cordovaPlugin.cordova.getActivity().finish();
            }
        } else {
            //单聊
            //发送消息
            EMMessage message = EMMessage.createTxtSendMessage(mMedicalRecordsBean.getData().getDoc_func_btn_title(), Utils.cidToHxName(mMedicalRecordsBean.getData().getToCID()));
            // Single-chat branch: the recipient is the chat user name that Utils.cidToHxName
            // derives from ToCID.
            if (message != null) {
                // ConversationId comes from Utils.compareString over the message's recipient and
                // sender.
                message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
                message.setAttribute("title", mMedicalRecordsBean.getData().getDocName());  //title 字段放医生姓名
                //服务包编号
                message.setAttribute("igsaleid", mMedicalRecordsBean.getData().getIGSaleID() == null ? "" : mMedicalRecordsBean.getData().getIGSaleID());

                message.setAttribute("em_patient_name", mMedicalRecordsBean.getData().getPatientName());
                message.setAttribute("em_patient_sex", mMedicalRecordsBean.getData().getPatientSex());
                message.setAttribute("em_patient_age", mMedicalRecordsBean.getData().getPatientAge());
                message.setAttribute("em_doctor_name", mMedicalRecordsBean.getData().getDocName());
                message.setAttribute("em_doctor_sex", mMedicalRecordsBean.getData().getDocSex());
                message.setAttribute("em_doctor_dept", mMedicalRecordsBean.getData().getDeptName());
                message.setAttribute("em_hospitalName", mMedicalRecordsBean.getData().getHospitalName());
                message.setAttribute("HID", mMedicalRecordsBean.getData().getHID());
                message.setAttribute("em_patient_pid", mMedicalRecordsBean.getData().getPID());
                message.setAttribute("doc_func_btn_title", mMedicalRecordsBean.getData().getDoc_func_btn_title());
                message.setAttribute("doc_func_btn_content_top", mMedicalRecordsBean.getData().getContentTop());
                message.setAttribute("doc_func_btn_content_bottom", mMedicalRecordsBean.getData().getContentBottom());
                message.setAttribute("doc_func_btn_type", mMedicalRecordsBean.getData().getType());
                // Without ContentRoute, the card gets BusinessId 1 and VisitsId from IGID. With a
                // route, it gets BusinessId 6, VisitsId takes the same value as ConversationId,
                // and routeURL is added.
                if (TextUtils.isEmpty(mMedicalRecordsBean.getData().getContentRoute())) {
                    //当routeURL没传值时候
                    message.setAttribute("BusinessId", "1");
                    message.setAttribute("VisitsId", mMedicalRecordsBean.getData().getIGID() == null ? "" : mMedicalRecordsBean.getData().getIGID());
                } else {
                    message.setAttribute("BusinessId", "6");
                    message.setAttribute("VisitsId", Utils.compareString(message.getTo(), message.getFrom()));
                    message.setAttribute("routeURL", mMedicalRecordsBean.getData().getContentRoute());
                }

                JSONObject extObject = new JSONObject();
                try {
                    extObject.put("em_push_name", mMedicalRecordsBean.getData().getDocName());
                    extObject.put("em_push_content", mMedicalRecordsBean.getData().getDoc_func_btn_title());
                    extObject.put("em_push_channel_id", "careate_doctor_talk");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setAttribute("em_apns_ext", extObject);
                // Send message
                EMClient.getInstance().chatManager().sendMessage(message);
                // In this branch only BusinessId 1 passes, because the value here is 1 or 6. A
                // routed card (6) is sent but not saved as the last message.
                if (message.getStringAttribute("BusinessId", "").equalsIgnoreCase("1") ||
                        message.getStringAttribute("BusinessId", "").equalsIgnoreCase("4")) {
                    EMHelper.getInstance().saveLastMessage(message, false);
                }
            }
            if (mMedicalRecordsBean.getData().getIsSkipChat().equals("1")) {
                cordovaPlugin.cordova.getActivity().finish();
            }
        }
    }
}
