package com.solriza.sdey.ui.doctor_work.doctor_talk;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.JnConsultationInfoBean;
import com.solriza.sdey.entity.MsgChatBean;
import com.solriza.sdey.entity.ReceivingReminderTextBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.http.service.ServiceSD8012;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.ChatRowVoiceCall;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatDocOptionInfo;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowAtMessageType;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowConsultationBtn;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowDiagnosisSubscribeBtn;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowDocFuncBtn;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowDocNurseFuncBtn;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowPatientIntro;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowPharmacyIntro;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowRecall;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowSDDocFuncBtn;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.RxTimerUtil;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.CommonPopWindow;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    /**
     * When set, the completion of the message-count requests finishes the hosting activity.
     */
    private boolean isFinishActivity;

    // 设置免打扰
    private void SetNoDisturbingConfigInfoByID() {
        showDialog(getActivity());
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        final String noDisturbStr;//勿打扰设置
        // This toggles the stored setting. Only a current value of "0" requests "1"; any other
        // value, including null, requests "0".
        if("0".equals(specialDiseaseBean.getNoDisturbing())){
            noDisturbStr="1";
        }else {
            noDisturbStr="0";
        }
        // The JSON puts run inside this try, so a JSONException skips the request and the dialog
        // shown above stays up.
        try {
            ServiceSD8012 service8012 = RequestManager.instance().getServiceSD8012();
            JSONObject json = new JSONObject();
            json.put("ID", specialDiseaseBean.getServiceID());
            json.put("NoDisturbing", noDisturbStr);
            json.put("DocCID", loginUser.getCid());
            final Observable<BaseEntity<JnConsultationInfoBean>> observable = service8012.SetNoDisturbingConfigInfoByID(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(observable, new Observer<BaseEntity<JnConsultationInfoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<JnConsultationInfoBean> result) {
                    if (result.getErrorcode().equals("00000000")) {
                        // The new state is not applied locally. It is read back from the server,
                        // which replaces specialDiseaseBean and updates the banner.
                        GetIntgNowStatus();
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(result.getMessage());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    Logger.i(e.getMessage());
                }

                @Override
                public void onComplete() {
                    // This closes the dialog opened at the start. GetIntgNowStatus also calls
                    // dismissDialog on completion.
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the service status and shows or hides messageDisturb from its NoDisturbing value.
     */
    private void GetIntgNowStatus() {
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        try {
            ServiceSD8012 service8012 = RequestManager.instance().getServiceSD8012();
            JSONObject json = new JSONObject();
            json.put("ServiceID", specialDiseaseBean.getServiceID());
            json.put("DocCID", loginUser.getCid());
            json.put("Source","2");
            final Observable<BaseEntity<TUISpecialDiseasesBean>> observable = service8012.GetIntgNowStatus(RequestManager.instance().encryptionJson(getActivity(), json));
            RequestManager.instance().async(observable, new Observer<BaseEntity<TUISpecialDiseasesBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseEntity<TUISpecialDiseasesBean> result) {
                    // Any code other than "00000000" leaves specialDiseaseBean and the banner
                    // unchanged, and nothing is shown to the user.
                    if (result.getErrorcode().equals("00000000")) {
                        specialDiseaseBean = result.getData();
                        // Only "1" shows the do-not-disturb banner; every other value hides it.
                        if("1".equals(specialDiseaseBean.getNoDisturbing())){
                            messageDisturb.setVisibility(View.VISIBLE);
                        }else {
                            messageDisturb.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.i(e.getMessage());
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void getMaxCommunicationNumberSaleBusinessInfo() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject json = new JSONObject();
            json.put("IGSaleID", showChatViewBean.getIGSaleID());
            json.put("HID", showChatViewBean.getHID());
            // The server path travels in the body as IHISAction, and the ToIHIS call forwards it.
            json.put("IHISAction", "api/IntgSale/GetMaxCommunicationNumberSaleBusinessInfo");//接口地址
            Observable<BaseEntity<MsgChatBean>> observable = service8012.ToIHIS(RequestManager.instance().encryptionJson(getActivity(), json));
            RequestManager.instance().async(observable, new Observer<BaseEntity<MsgChatBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }
                @Override
                public void onNext(BaseEntity<MsgChatBean> result) {
                    Logger.e("onNext result = " + result);
                    if (result != null && "00000000".equals(result.getErrorcode())) {
                        msgChatBean=result.getData();
                        // Only plan type "0" with status "11" and send-message config "1" goes on
                        // to fetch the sent count. Every other combination sets residueChatNum to
                        // -1 and makes no further request.
                        if("0".equals(result.getData().getPlanType())){
                            if("11".equals(result.getData().getIntStatus())){
                                if("1".equals(result.getData().getSendMsgConfigStatus())){
                                    sendMsgNumber(result.getData().getMaxCommunicationNumber());
                                } else {
                                    residueChatNum = -1;
                                }
                            } else {
                                residueChatNum = -1;
                            }
                        } else {
                            residueChatNum = -1;
                        }
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(ChatFragment.this.getActivity(), result.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    Logger.e("onComplete");
                    dismissDialog();
                    // When isFinishActivity is set, the activity closes only after this request
                    // completes. The onError path does not reach this.
                    if (isFinishActivity) {
                        getActivity().finish();
                    }
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Fetches how many messages have been sent for this visit and shows the remaining count as a
     * reminder card.
     */
    public void sendMsgNumber(String maxCommunicationNumber ) {
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject json = new JSONObject();
            json.put("visitsId", showChatViewBean.getIGID());
            Observable<BaseEntity<MsgChatBean>> observable = service8012.sendMsgNumber(RequestManager.instance().encryptionJson(getActivity(), json));
            RequestManager.instance().async(observable, new Observer<BaseEntity<MsgChatBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<MsgChatBean> result) {
                    Logger.e("onNext result = " + result);
                    if (result != null && "00000000".equals(result.getErrorcode())) {

                        // Remaining chances are the plan maximum minus the count already sent, so
                        // a maximum of "10" with a sent count of "3" gives 7. Both values must be
                        // plain decimal integer strings, or Integer.valueOf throws inside this
                        // callback.
                        residueChatNum=Integer.valueOf(maxCommunicationNumber)-Integer.valueOf(result.getData().getSendNum());
                        EMMessage txtSendMessage = EMMessage.createTxtSendMessage("患者还剩余"+residueChatNum+"次聊天机会", toChatUsername);
                        setMessageAttr(txtSendMessage);
                        // The voiceReminder attribute makes getCustomChatRowType return 12 and
                        // getCustomChatRow build an EaseChatDocOptionInfo, so this reminder shows
                        // as a card rather than a plain text bubble.
                        txtSendMessage.setAttribute("voiceReminder","voiceReminder");
                        txtSendMessage.setAttribute("voiceReminderDoctor", "患者还剩余"+residueChatNum+"次聊天机会");
                        // The reminder is only handed to messageList.refresh, 500 ms later on the
                        // timer callback. Nothing in this method passes it to a send call.
                        RxTimerUtil.timer(500L, number -> {
                            messageList.refresh(txtSendMessage);
                        });

                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(ChatFragment.this.getActivity(), result.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    Logger.e("onComplete");
                    dismissDialog();
                    if (isFinishActivity) {
                        getActivity().finish();
                    }
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the doctor's receiving reminder text in the banner when the server returns one.
     */
    private void getDoctorReceivingReminderText() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        showDialog(getActivity());
        try {
            JSONObject json = new JSONObject();
            json.put("HID", showChatViewBean.getHID());
            json.put("IHISAction", "api/DiagTreat/GetDoctorReceivingReminderText");//接口地址
            Observable<BaseEntity<ReceivingReminderTextBean>> observable = service8012.GetDoctorReceivingReminderText(RequestManager.instance().encryptionJson(getActivity(), json));
            RequestManager.instance().async(observable, new Observer<BaseEntity<ReceivingReminderTextBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<ReceivingReminderTextBean> result) {
                    // Success here is judged by result.success(), not by comparing against
                    // "00000000".
                    if (result.success()) {
                        // A missing body or empty reminder text leaves the reminder layout in
                        // whatever state it already has.
                        if(result.getData()==null||TextUtils.isEmpty(result.getData().getReminderText())){
                        }else {
                            layoutDiagReceivingReminder.setVisibility(View.VISIBLE);
                            noticeLeftReminderTv.setText(result.getData().getReminderText());

                        }
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), result.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                    Logger.e("onComplete");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    protected boolean turnOnTyping() {
        // Returning true turns on the typing indicator for this chat.
        return true;
    }

    /**
     * Chat row provider
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {

        /**
         * Checks run top to bottom and the first matching attribute decides the type.
         * getCustomChatRow tests the same attributes in a different order, so a message carrying
         * several of them is classified by each method on its own terms.
         */
        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                //语音通话
                if (message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("audio")) {
                    // Audio calls map to 2 when received and 1 when sent.
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }
                //视频通话
                if (message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("video")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
                //病历消息
                if (!message.getStringAttribute("em_medicalRecord", "").equals("")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 11 : 10;
                }
                //医生功能按钮
                if (!message.getStringAttribute("doc_func_btn_type", "").equals("")) {
                    // These two button types map to fixed values whatever the message direction.
                    // Other button types split on direction.
                    if(message.getStringAttribute("doc_func_btn_type", "").equals("wyhsPublicize")) {
                        return  15;
                    } else if(message.getStringAttribute("doc_func_btn_type","").equals("PublicityEducation")){
                        return 16;
                    }else {
                        return message.direct() == EMMessage.Direct.RECEIVE ? 8 : 7;
                    }
                }
                //医生端、智慧接收提醒以及结束服务卡片式消息
                if (!message.getStringAttribute("ReceAction", "").equals("")
                        || !message.getStringAttribute("EndType", "").equals("")
                        || !message.getStringAttribute("voiceReminder", "").equals("")
                        || message.getStringAttribute("MessageType", "").equals("message_type_xtxx")) {
                    return 12;
                }
                // An atMsgType other than "1" does not return here; it falls through to the
                // recall, conference and card checks below.
                if (!"".equals(message.getStringAttribute("atMsgType", ""))) {
                    //@人消息
                    if(message.getStringAttribute("atMsgType","").equals("1")){
                        return message.direct() == EMMessage.Direct.RECEIVE ? 23 : 22;
                    }
                }
                //消息撤回
                if (message.getBooleanAttribute("message_recall", false)) {
                    return 9;
                }
                //视频会诊
                if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return 5;
                }
                //会议邀请
                if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                    return 6;
                }
                if (!"".equals(message.getStringAttribute("ButlerAssistant", ""))) {
                    return 17;
                }
                //医生端图文视频在线咨询
                if (!message.getStringAttribute("em_consultation", "").equals("")) {
                    // Unlike the call types above, receive maps to the lower value here.
                    return message.direct() == EMMessage.Direct.RECEIVE ? 18 : 19;
                }
                //医生端自定义卡片消息
                if (!message.getStringAttribute("card_type", "").equals("")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 20 : 21;
                }

                // Card show type "4" is left out here. Any other non-empty value maps to 24 on
                // receive and 25 on send.
                if(!"".equals(message.getStringAttribute("card_show_type", "")) && !"4".equals(message.getStringAttribute("card_show_type", ""))) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 24 : 25;
                }
            }
            // Non-text messages, and text messages with none of the attributes above, report 0.
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            Log.i("jdy", "message.ext().toString()" + message.ext().toString());

            // The call and recall checks come first, so those messages never reach the card
            // branches below.
            if (message.getType() == EMMessage.Type.TXT) {
                // 语音通话或者视频通话
                if (message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("video")
                        || message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("audio")) {
                    return new ChatRowVoiceCall(getActivity(), message, position, adapter);
                }
                //如果是撤回消息，单独处理
                if (message.getBooleanAttribute("message_recall", false)) {
                    return new EaseChatRowRecall(getActivity(), message, position, adapter);
                }
                //病历消息
                if (!message.getStringAttribute("em_medicalRecord", "").equals("")) {
                    return new EaseChatRowPatientIntro(getActivity(), message, position, adapter);
                }
                //医生端功能按钮
                if (!message.getStringAttribute("doc_func_btn_type", "").equals("")) {
                    if(message.getStringAttribute("doc_func_btn_type", "").equals("wyhsPublicize")) {
                        return new EaseChatRowDocNurseFuncBtn(getActivity(), message,position,adapter);
                    } else{
                        return new EaseChatRowDocFuncBtn(getActivity(), message, position,adapter);
                    }

                }

                // Only show types 1, 2, 3, 5, 6 and 7 get this row. Other values fall through to
                // the later checks, and may end as null.
                if(!message.getStringAttribute("card_show_type", "").equals("")){
                    if("1".equals(message.getStringAttribute("card_show_type", ""))||
                            "2".equals(message.getStringAttribute("card_show_type", ""))||
                            "3".equals(message.getStringAttribute("card_show_type", ""))||
                            "5".equals(message.getStringAttribute("card_show_type", ""))||
                            "6".equals(message.getStringAttribute("card_show_type", ""))||
                            "7".equals(message.getStringAttribute("card_show_type", ""))){
                        return new EaseChatRowSDDocFuncBtn(getActivity(), message, position, adapter);

                    }
                }
                //医生端自定义消息
                if (!message.getStringAttribute("em_consultation", "").equals("")) {
                    return new EaseChatRowConsultationBtn(getActivity(), message, position, adapter);
                }
                if (!message.getStringAttribute("card_type", "").equals("")) {
                    return new EaseChatRowDiagnosisSubscribeBtn(getActivity(), message, position, adapter);
                }
                //医生端、智慧接收提醒以及结束服务卡片式消息
                if (!message.getStringAttribute("ReceAction", "").equals("")
                        || !message.getStringAttribute("EndType", "").equals("")
                        || !message.getStringAttribute("voiceReminder", "").equals("")
                        || message.getStringAttribute("MessageType", "").equals("message_type_xtxx")) {
                    return new EaseChatDocOptionInfo(getActivity(), message, position, adapter);
                }
                //管家助理
                if (!message.getStringAttribute("ButlerAssistant", "").equals("")
                        &&!message.getStringAttribute("em_pharmacyRecord", "").equals("")
                        ) {
                    return  new EaseChatRowPharmacyIntro(getActivity(), message, position, adapter);
                }
                //@消息
                if (!"".equals(message.getStringAttribute("atMsgType", ""))) {
                    if(message.getStringAttribute("atMsgType","").equals("1")){
                        return new EaseChatRowAtMessageType(getActivity(), message, position, adapter);
                    }
                }
            }
            // Returns null when none of the custom rows apply.
            return null;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            // This counts the view types this provider can report. The largest value returned by
            // getCustomChatRowType is 25.
            return 29;
        }
    }

}
