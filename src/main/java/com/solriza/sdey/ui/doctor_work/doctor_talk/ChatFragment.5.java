package com.solriza.sdey.ui.doctor_work.doctor_talk;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aliyun.player.aliyunlistplayer.AliyunListPlayerActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.BaiduToken;
import com.solriza.sdey.entity.BaiduVoiceToTextEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.greendao.gen.IMPatientDao;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.doctor_work.patient_talk.UserInfoActivity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper,
        CommonPopWindow.ViewClickListener {

    /**
     * Cached access token. It stays empty until the first successful fetch and is then reused for
     * the fragment's lifetime.
     */
    private String baiduToken;
    /**
     * Stays -1 until the first bubble long click.
     */
    private int cureentLongClickPosition = -1;

    /**
     * Fetches the token lazily and starts the 8000 conversion only after it is stored. On failure
     * the error is only printed, so the user sees no message.
     */
    private void getBaiduToken(final File currentMessage) {
        Observable<BaiduToken> observable = RequestManager.instance().getServiceBaiduToken().getBaiduToken("client_credentials", "YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        RequestManager.instance().async(observable, new Observer<BaiduToken>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaiduToken baiduToken) {
                ChatFragment.this.baiduToken = baiduToken.getAccess_token();
                voiceToText(currentMessage, 8000);
                Logger.i(baiduToken.toString());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Requires contextMenuMessage to hold a voice body. A missing local file shows a toast.
     * Without a cached token, the token is fetched first and the conversion follows from its
     * callback.
     */
    @Override
    public void voiceToText() {
        String localUrl = ((EMVoiceMessageBody) contextMenuMessage.getBody()).getLocalUrl();
        File currentMessage = new File(localUrl);
        if (currentMessage.exists()) {
            if (TextUtils.isEmpty(baiduToken)) {
                getBaiduToken(currentMessage);
            } else {
                // An empty "voice_to_text" attribute means this message was never converted. A
                // stored text is only re-shown, with no new request.
                if ("".equals(contextMenuMessage.getStringAttribute("voice_to_text", ""))) {
                    voiceToText(currentMessage, 8000);
                } else {
                    contextMenuMessage.setAttribute("voice_to_text_show", "1");
                    messageList.refresh(null);
                }
            }
        } else {
            Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a JSON request in which "len" is the file's byte length and "speech" is the same
     * bytes in Base64 with NO_WRAP, so the string has no line breaks. A JSONException is only
     * printed, and the request is then sent with whatever fields were already set.
     */
    public void voiceToText(final File currentMessage, final int rate) {
        if (currentMessage == null) {
            return;
        }
        JSONObject localObject = new JSONObject();
        try {
            localObject.put("format", "amr");
            localObject.put("rate", rate);
            localObject.put("dev_pid", 1537);
            localObject.put("channel", 1);
            localObject.put("token", baiduToken);
            localObject.put("cuid", toChatUsername);
            localObject.put("len", currentMessage.length());
            localObject.put("speech", Base64.encodeToString(Utils.getBytesFromFile(currentMessage), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<BaiduVoiceToTextEntity> baiduVoiceToTextEntityObservable = RequestManager.instance().getServiceBaidu().voiceToTextUrl(
                RequestBody.create(MediaType.parse("application/json"), localObject.toString()));
        RequestManager.instance().async(baiduVoiceToTextEntityObservable, new Observer<BaiduVoiceToTextEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaiduVoiceToTextEntity baiduVoiceToTextEntity) {
                if (baiduVoiceToTextEntity.getErr_no() == 0) {
                    String resultString = "";
                    for (String string :
                            baiduVoiceToTextEntity.getResult()) {
                        resultString += string;
                    }
                    // An empty joined result shows a toast and leaves the message attributes
                    // unchanged.
                    if (TextUtils.isEmpty(resultString)) {
                        Toast.makeText(getActivity(), "没有检测到语音", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // contextMenuMessage is read when the response arrives, not when the request
                    // was made, so it is null-checked here.
                    if (contextMenuMessage != null) {
                        contextMenuMessage.setAttribute("voice_to_text", resultString);
                        contextMenuMessage.setAttribute("voice_to_text_show", "1");
                    }
                    messageList.refresh(null);
                } else if (baiduVoiceToTextEntity.getErr_no() == 3312) {
                    voiceToText(currentMessage, 16000);
                } else {
                    Toast.makeText(getActivity(), "转换失败", Toast.LENGTH_SHORT).show();
                }

                Logger.i(baiduVoiceToTextEntity.toString());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void sendCMDRecallMessage() {
        String videitsId = contextMenuMessage.getStringAttribute("VisitsId", "");
        String igsaleId = contextMenuMessage.getStringAttribute("igsaleid", "");
        String patientPid = contextMenuMessage.getStringAttribute("em_patient_pid", "");
        String patientname = contextMenuMessage.getStringAttribute("em_patient_name", "");
        String doctorname = contextMenuMessage.getStringAttribute("em_doctor_name", "");
        String doctordept = contextMenuMessage.getStringAttribute("em_doctor_dept", "");
        String patientage = contextMenuMessage.getStringAttribute("em_patient_age", "");
        String hospitalName = contextMenuMessage.getStringAttribute("em_hospitalName", "");
        String doctorsex = contextMenuMessage.getStringAttribute("em_doctor_sex", "");

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = null;
        // BusinessId "16" sends a group-chat "recall" command carrying the sender nickname. Every
        // other value keeps the default chat type and uses "RECALL_MESSAGE".
        if ("16".equals(contextMenuMessage.getStringAttribute("BusinessId", ""))) {
            cmdBody = new EMCmdMessageBody("recall");
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("senderNickName", specialDiseaseBean.getDocNickName());
        } else {
            cmdBody = new EMCmdMessageBody("RECALL_MESSAGE");
        }
        // Online-only delivery means recipients who are offline at send time do not get this
        // command.
        cmdBody.deliverOnlineOnly(true);
        message.addBody(cmdBody);
        message.setTo(toChatUsername);
        message.setAttribute("ConversationId", contextMenuMessage.getStringAttribute("ConversationId", ""));
        message.setAttribute("BusinessId", contextMenuMessage.getStringAttribute("BusinessId", ""));
        message.setAttribute("HID", contextMenuMessage.getStringAttribute("HID", ""));
        message.setAttribute("VisitsId", videitsId);
        message.setAttribute("igsaleid", igsaleId);
        message.setAttribute("MsgType", "recall");
        // ConfrId carries the id of the message being recalled. The other attributes are copied
        // from it unchanged.
        message.setAttribute("ConfrId", contextMenuMessage.getMsgId());
        message.setAttribute("em_patient_pid", patientPid);
        message.setAttribute("em_patient_name", patientname);
        message.setAttribute("em_doctor_name", doctorname);
        message.setAttribute("em_doctor_dept", doctordept);
        message.setAttribute("em_patient_age", patientage);
        message.setAttribute("em_hospitalName", hospitalName);
        message.setAttribute("em_doctor_sex", doctorsex);

        // The status callback only logs, so a failed recall is not shown to the user.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("jdy", "onSuccess");
            }

            @Override
            public void onError(int i, String s) {
                Log.i("jdy", ("i" + i + "s " + s));
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);

    }


    @Override
    public void onSetMessageAttributes(EMMessage emMessage) {
        setMessageAttr(emMessage);
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        //设置自定义chatrow提供者
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // Only chatType 2 opens details. Group type "3" opens the patient found by the same
        // GroupID, and every other type opens group management.
        if (chatType == 2) { // group chat
            IMGroup group = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().queryBuilder()
                    .where(IMGroupDao.Properties.GroupID.eq(toChatUsername)).build().unique();
            if (group.getGroupType().equals("3")) {
                IMPatient patient = GreenDaoManager.getInstance().getNewSession().getIMPatientDao().queryBuilder().where(IMPatientDao.Properties.GroupID.eq(group.getGroupID())).build().unique();
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("sex", patient.getSex());
                intent.putExtra("name", patient.getTitle());
                intent.putExtra("pid", patient.getPID());
                intent.putExtra("groupId", patient.getGroupID());
                startActivity(intent);
            } else {
                getMembersInfos(group);
            }
        }
    }

    private void getMembersInfos(IMGroup imGroup) {
        Intent intent = new Intent(getActivity(), GroupManagerActivity.class);
        intent.putExtra("group_id", toChatUsername);
        startActivity(intent);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // A read receipt goes only for received, not-yet-acked single-chat messages. A failure is
        // reported to Bugly and does not stop the click handling.
        if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()
                && message.getChatType() == EMMessage.ChatType.Chat) {
            try {
                //发送已读回执
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
        // A medical-record attribute takes priority over education content. Returning true
        // consumes the click, and false leaves it to the default handling.
        if (!message.getStringAttribute("em_medicalRecord", "").equals("")) {
            toCaseDetail("0");
            return true;

        } else if (message.getStringAttribute("doc_func_btn_type", "").equals("PublicityEducation")) {
            String contentId = message.getStringAttribute("doc_func_btn_contentID", "");
            String contentType = message.getStringAttribute("doc_func_btn_contentType", "");
            String title = message.getStringAttribute("doc_func_btn_title", "");
            String coverImage = message.getStringAttribute("doc_func_btn_CoverImage", "");
            // For contentType "1", contentId is parsed as JSON for its PushParam video id, while
            // articleId keeps the raw string. A parse failure opens nothing but still consumes the
            // click.
            if ("1".equals(contentType)){
                JSONObject object = new JSONObject();
                try {
                    JSONObject contentJson = new JSONObject(contentId);
                    object.put("articleId", contentId);
                    object.put("title", title);
                    object.put("videoId", contentJson.opt("PushParam"));
                    object.put("frontCoverImages", coverImage);
                    QYiApplication.setObject(object);
                    Intent intent = new Intent(getActivity(),
                            AliyunListPlayerActivity.class);
                    intent.putExtra("isVideolist", false);
                    intent.putExtra("isRefresh", false);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // The detail path is appended to the bundled index page and also saved as
                // CURRENT_PAGE.
                String url = Api.DOCTOR_GROUP_PUBLIC_EDUCATION_DETAIL+"/"+contentId+"/1";
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
                SPUtils.setSP("CURRENT_PAGE", url);
                getActivity().startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message, int position, View v) {
        //消息框长按
        cureentLongClickPosition = position;
        // The position is recorded for every long click, but the menu shows only when both
        // em_consultation and card_type are empty.
        if (message.getStringAttribute("em_consultation", "").equals("") && message.getStringAttribute("card_type", "").equals("")) {
            showItemPopMenu(v, message);
        }

    }
}
