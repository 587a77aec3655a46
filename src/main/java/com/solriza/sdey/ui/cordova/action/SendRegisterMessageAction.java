/*
 * Builds a group-chat text message on the Hyphenate EMClient from the page's messageParam object
 * and sends it. Gson maps that object onto SendRegisterMessageBean, which supplies the text,
 * conversation IDs and card fields. The stored LoginUser supplies the sender's name, sex, hospital
 * and identity. The raw messageParam JSON is also attached to the message. The callback context is
 * never answered.
 */
package com.solriza.sdey.ui.cordova.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.entity.SendRegisterMessageBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRegisterMessageAction extends BaseAction {


    @Override
    public void execute(CordovaPlugin cordova, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // An empty args array does nothing.
        if (args.length() > 0) {
            JSONObject jsonMsgObj = args.getJSONObject(0);
            // The first argument must carry a messageParam object, because optJSONObject yields
            // null when the key is missing.
            JSONObject messageParam = jsonMsgObj.optJSONObject("messageParam");
            Gson gson = new Gson();
            // The login user is read twice from GreenDaoManager. user supplies the name, sex and
            // hospital attributes, and loginUser decides the sender identity.
            LoginUser user = GreenDaoManager.getInstance().getLoginUser();
            SendRegisterMessageBean bean = gson.fromJson(messageParam.toString(), SendRegisterMessageBean.class);
            // TextUtils.isEmpty also covers null, so sending and closing both require a non-empty
            // group ID.
            if (bean.getGroupID() != null && !TextUtils.isEmpty(bean.getGroupID())) {
                EMMessage message = EMMessage.createTxtSendMessage(bean.getContentTitle(), bean.getGroupID());
                if (message != null) {
                    LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    //环信基础参数
                    message.setAttribute("ConversationId", bean.getServiceID() == null ? "" : bean.getServiceID());
                    message.setAttribute("BusinessId", "11");
                    message.setAttribute("igsaleid", bean.getServiceID() == null ? "" : bean.getServiceID());
                    message.setAttribute("VisitsId", bean.getServiceID() == null ? "" : bean.getServiceID());
                    message.setAttribute("HID", bean.getHid());
                    // The sender's name, sex and hospital come from the logged-in user, but the
                    // department comes from the bean.
                    message.setAttribute("senderName", user.getUser_name());
                    message.setAttribute("senderSex", user.getSex());
                    message.setAttribute("senderDept", bean.getDeptName());
                    message.setAttribute("senderHosp", user.getHospital());

                    message.setAttribute("groupName", bean.getGroupName());
                    message.setAttribute("BussType", bean.getBussType());
                    message.setAttribute("em_patient_pid", bean.getPid());

                    message.setAttribute("doc_func_btn_title", bean.getContentTitle());
                    message.setAttribute("doc_func_btn_content_detail", bean.getContentDetail());
                    message.setAttribute("doc_func_btn_content_top", bean.getContentTop());
                    message.setAttribute("doc_func_btn_content_bottom", bean.getContentBottom());
                    message.setAttribute("doc_func_btn_type", bean.getType());

                    // The pharmacist test comes first. For example, RDIDType "2" with isCom "4"
                    // gives pharmacist here, while SendPublicityNewAction gives nurse. Anything
                    // not matched is sent as doctor.
                    if (loginUser.getRDIDType() != null && loginUser.getRDIDType().equalsIgnoreCase("2")) {
                        message.setAttribute("senderIdentity", "pharmacist");
                    } else if ("4".equals(loginUser.getIsCom()) || (loginUser.getRDIDType() != null && loginUser.getRDIDType().equalsIgnoreCase("1"))) {
                        message.setAttribute("senderIdentity", "nurse");
                    } else {
                        message.setAttribute("senderIdentity", "doctor");
                    }
                    // Besides the individual attributes, the whole messageParam object travels as
                    // one JSON string under dataJson.
                    message.setAttribute("dataJson", messageParam.toString());
                    JSONObject object = new JSONObject();
                    try {
                        // The push name comes from the bean's doctorName, not from the logged-in
                        // user. A JSONException here is only logged, and the message is still
                        // sent.
                        object.put("em_push_name", bean.getDoctorName());
                        object.put("em_push_content", bean.getContentTitle());
                        object.put("em_push_channel_id", "careate_doctor_talk");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.setAttribute("em_apns_ext", object);
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
                // The hosting activity is finished only when isSkipChat is exactly "1".
                if (bean.getIsSkipChat().equals("1")) {
                    cordova.cordova.getActivity().finish();
                }
            }
        }
    }
}
