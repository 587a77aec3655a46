/*
 * Turns a publicity article sent by the page into a group-chat text message on the Hyphenate
 * EMClient and sends it. The publicityData object is mapped with Gson onto SendPublictyNewBean.
 * Its article part supplies the message text and the card attributes, while the bean supplies the
 * conversation and sender fields. The sender identity comes from the stored LoginUser. No result
 * is sent to the callback context.
 */
package com.solriza.sdey.ui.cordova.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.SendPublictyNewBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPublicityNewAction extends BaseAction {


    @Override
    public void execute(CordovaPlugin cordova, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // An empty args array does nothing.
        if (args.length() > 0) {
            Logger.json(args.toString());
            JSONObject jsonMsgObj = args.getJSONObject(0);
            // The first argument must carry a publicityData object, because optJSONObject yields
            // null when the key is missing.
            JSONObject publicityData = jsonMsgObj.optJSONObject("publicityData");
            Gson gson = new Gson();
            SendPublictyNewBean bean = gson.fromJson(publicityData.toString(), SendPublictyNewBean.class);
            SendPublictyNewBean.ArticleContentDTO articleContentDTO = bean.getArticleContent();
            // TextUtils.isEmpty also covers null, so this check requires a non-empty group ID.
            // Without one, no message is sent and the activity stays open.
            if (bean.getGroupID() != null && !TextUtils.isEmpty(bean.getGroupID())) {
                // The article title becomes the message body, and the group ID is the recipient.
                EMMessage message = EMMessage.createTxtSendMessage(articleContentDTO.getTitle(), bean.getGroupID());
                if (message != null) {
                    LoginUser user = GreenDaoManager.getInstance().getLoginUser();
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    message.setAttribute("groupName", bean.getGroupName());
                    message.setAttribute("doc_func_btn_content_authorName", articleContentDTO.getAuthorName());
                    message.setAttribute("doc_func_btn_authorIcon", articleContentDTO.getCoverImage());
                    message.setAttribute("doc_func_btn_CoverImage", articleContentDTO.getCoverImage());

                    // The nurse test comes first. For example, a user with isCom "4" and RDIDType
                    // "2" is sent as nurse here but as pharmacist by SendRegisterMessageAction.
                    // Anything not matched is sent as doctor.
                    if ("4".equals(user.getIsCom()) || (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("1"))) {
                        message.setAttribute("senderIdentity", "nurse");
                    } else if (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("2")) {
                        message.setAttribute("senderIdentity", "pharmacist");
                    } else {
                        message.setAttribute("senderIdentity", "doctor");
                    }
                    // For aType "1" the content ID is the push parameter; for any other aType it
                    // is the article ID.
                    if ("1".equals(articleContentDTO.getaType())) {
                        message.setAttribute("doc_func_btn_contentID", articleContentDTO.getPushParam());
                    } else {
                        message.setAttribute("doc_func_btn_contentID", articleContentDTO.getArticleId());
                    }
                    message.setAttribute("doc_func_btn_contentType", articleContentDTO.getaType());
                    //环信基础参数
                    message.setAttribute("ConversationId", bean.getServiceID() == null ? "" : bean.getServiceID());
                    message.setAttribute("BusinessId", "11");
                    message.setAttribute("igsaleid", bean.getServiceID() == null ? "" : bean.getServiceID());
                    message.setAttribute("VisitsId", bean.getServiceID() == null ? "" : bean.getServiceID());
                    message.setAttribute("HID", bean.getHid());
                    message.setAttribute("senderName", bean.getDocName());
                    message.setAttribute("senderSex", bean.getDocSex());
                    message.setAttribute("senderDept", bean.getDeptName());
                    message.setAttribute("senderHosp", bean.getHospitalName());
                    message.setAttribute("groupName", bean.getGroupName());
                    message.setAttribute("BussType", bean.getBussType());
                    message.setAttribute("em_patient_pid", bean.getPid());
                    message.setAttribute("doc_func_btn_title", articleContentDTO.getTitle());
                    message.setAttribute("doc_func_btn_content_detail", "");
                    message.setAttribute("doc_func_btn_content_top", articleContentDTO.getTitle());
                    message.setAttribute("doc_func_btn_content_bottom", articleContentDTO.getArticleContent());
                    message.setAttribute("doc_func_btn_type", "PublicityEducation");
                    // These push fields are attached under em_apns_ext. A JSONException while
                    // building them is only logged, and the message is still sent.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("em_push_name", bean.getDocName());
                        object.put("em_push_content", articleContentDTO.getTitle());
                        object.put("em_push_channel_id", "careate_doctor_talk");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.setAttribute("em_apns_ext", object);
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
                // The hosting activity is finished only when isSkipChat is exactly "1", and only
                // after a group ID was present.
                if (bean.getIsSkipChat().equals("1")) {
                    cordova.cordova.getActivity().finish();
                }
            }
        }
    }
}
