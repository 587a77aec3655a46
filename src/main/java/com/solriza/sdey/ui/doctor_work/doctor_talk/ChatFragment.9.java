package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.text.TextUtils;
import com.ess.filepicker.model.EssFile;
import com.hyphenate.chat.EMMessage;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.CheckReturnIntgBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.weight.CommonPopWindow;
import com.solriza.sdey.weight.NeedEMRDialog;
import com.solriza.sdey.weight.QuitDiagnosisDialog;
import com.solriza.sdey.weight.QuiteDiagnosisNoticeDialog;
import com.solriza.sdey.weight.SendFileNoticeDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    private NeedEMRDialog needEMRDialog;

    private boolean isFinishActivity;
    private QuitDiagnosisDialog quitDiagnosisDialog;
    private QuiteDiagnosisNoticeDialog quiteDiagnosisNoticeDialog;

    /**
     * 判断是否需要完善病历
     */
    private void isNeedEMR(String chatType){
        showDialog(getActivity());
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("IGID", showChatViewBean.getIGID());

            jsonObject.put("HID", showChatViewBean.getHID());
            Observable<BaseEntity<String>> baseEntityObservable = service8012.isNeedEMR(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
            RequestManager.instance().async(baseEntityObservable, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<String> result) {
                    // The loading indicator is closed here before any follow-up dialog opens;
                    // onComplete closes it again.
                    dismissDialog();
                    if (result.success()){
                        // Data "1" means the record is incomplete, so the record prompt is shown
                        // instead of continuing. Otherwise chatType "1" closes the consultation
                        // and any other type calls showDialog().
                        if (result.getData().equals("1")){
                            showNeedEMR(chatType);
                        } else {
                            if (chatType.equals("1"))
                            closeDiagnosis();
                            else
                                showDialog();
                        }
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar("请求失败");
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
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    private void showNeedEMR(String type){
        String content;
        // Type "1" is the prompt before ending the consultation; any other type is the prompt
        // after it has ended. The third argument is true for every type other than "1".
        if (type.equals("1")){
            content = "您尚未完善当前问诊记录的病历信息，请完善病历信息后在结束问诊。";
        } else {
            content = "问诊已结束，您尚未完善当前问诊记录的病历信息，请尽快完善病历信息，如该问诊尚未完成，请使用再次沟通功能与患者沟通。";
        }
        needEMRDialog = new NeedEMRDialog(getActivity(), content, !type.equals("1"), new DialogBtnListener() {
            @Override
            public void btnCancel() {
                super.btnCancel();
                needEMRDialog.dismiss();
                // Cancelling restarts the chat with this consultation's doctor and record ids.
                restartChat(showChatViewBean.getDocID(),
                        showChatViewBean.getDocCID(), showChatViewBean.getHID(), showChatViewBean.getIGID());
            }

            @Override
            public void btnSubmit() {
                super.btnSubmit();
                needEMRDialog.dismiss();
                // With IGSaleID 5, IGID 7, HID 9 and toChatUsername "u1", this gives
                // "#/MedicalRecordsPage/5/7/9/1/98/u1". The segments "1" and "98" are fixed.
                String url = "#/MedicalRecordsPage/" + showChatViewBean.getIGSaleID()
                        + "/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getHID()
                        + "/1/98/" + toChatUsername;
                String path = "file:///android_asset/www_ihospital/index.html" + url;
                // The page route is stored under CURRENT_PAGE before the web page opens.
                SPUtils.setSP("CURRENT_PAGE", url);
                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("startUrl", path);
                startActivity(intent);
            }
        });
        needEMRDialog.show();
    }

    /**
     * 退诊前校验回流阀值
     */
    private void checkReturnIntg(){
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("HID", showChatViewBean.getHID());
            jsonObject.put("IGSaleID", showChatViewBean.getIGSaleID());
            jsonObject.put("IGID", showChatViewBean.getIGID());
            Observable<BaseEntity<CheckReturnIntgBean>> baseEntityObservable = service8012.checkReturnIntg(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
            RequestManager.instance().async(baseEntityObservable, new Observer<BaseEntity<CheckReturnIntgBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<CheckReturnIntgBean> result) {
                    if (result.success()){
                        // MsgType 0 opens the quit dialog directly. MsgType 1 shows a notice with
                        // a cancel button, and submitting it goes on to the quit dialog. MsgType 2
                        // shows the notice without cancel, and submitting only closes it. Any
                        // other value, or a failed result, shows nothing.
                        switch (result.getData().getMsgType()){
                            case 0:
                                quitDiagnosis();
                                break;
                            case 1:
                            case 2:
                                boolean isShowCancel = false;
                                if (result.getData().getMsgType() == 1){
                                    isShowCancel = true;
                                }
                                String content = "";
                                if (!TextUtils.isEmpty(result.getData().getMsgContent()))
                                    content = result.getData().getMsgContent().replace("\\n", "\n");
                                // The anonymous listener needs an effectively final copy of the
                                // flag.
                                boolean finalIsShowCancel = isShowCancel;
                                quiteDiagnosisNoticeDialog = new QuiteDiagnosisNoticeDialog(getActivity(), content, isShowCancel, new DialogBtnListener() {
                                    @Override
                                    public void btnCancel() {
                                        super.btnCancel();
                                        quiteDiagnosisNoticeDialog.dismiss();
                                    }

                                    @Override
                                    public void btnSubmit() {
                                        super.btnSubmit();
                                        if (finalIsShowCancel) {
                                            quitDiagnosis();
                                        }
                                        quiteDiagnosisNoticeDialog.dismiss();
                                    }
                                });
                                quiteDiagnosisNoticeDialog.show();
                                break;
                        }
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
                    // isFinishActivity is set only by a successful quit request, so this finishes
                    // the activity only after a quit has already gone through.
                    if (isFinishActivity){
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
     * 发送文件点击之后的提示框
     */
    private void showFileNotice(String title, ArrayList<EssFile> mSelectedFileList, String tips){


        // Only the first selected file is named and sent, so the list must hold at least one file.
        new SendFileNoticeDialog(title, mSelectedFileList.get(0).getName(), tips, getActivity(), new DialogBtnListener() {
            @Override
            public void btnSubmit() {
                EMMessage message;
                // Chats "3" and "4" send the file to the current conversation; all others address
                // the patient name built from the patient CID.
                if (whichChat.equalsIgnoreCase("3") || whichChat.equalsIgnoreCase("4")) {
                    message = EMMessage.createFileSendMessage(mSelectedFileList.get(0).getAbsolutePath(), toChatUsername);
                } else {
                    message = EMMessage.createFileSendMessage(mSelectedFileList.get(0).getAbsolutePath(),
                            Utils.cidToHxName(showChatViewBean.getPatientCID()));
                }
                // Status "0" or "1" routes the message through CreateIntgBuss, status "2" or "3"
                // through SetCommunicateTimeLine, and any other status sends it directly.
                if (specialDiseaseBean != null) {
                    if (specialDiseaseBean.getStatus().equals("1") || specialDiseaseBean.getStatus().equals("0")){
                        CreateIntgBuss("", "", message,
                                null, "", 0);
                    } else if (specialDiseaseBean.getStatus().equals("3") || specialDiseaseBean.getStatus().equals("2")){
                        SetCommunicateTimeLine("", "", message,
                                null, "", 0);
                    } else {
                        sendMessage(message);
                    }
                } else {
                    if (message != null)
                        sendMessage(message);
                }
            }

            @Override
            public void btnCancel() {

            }
        }).show();
    }

    /**
     * 问诊页面退诊按钮
     */
    private void quitDiagnosis(){
        quitDiagnosisDialog = new QuitDiagnosisDialog(showChatViewBean.getHID(), getActivity(), new DialogBtnListener() {
            @Override
            public void btnCancel() {
                quitDiagnosisDialog.dismiss();
            }

            @Override
            public void btnSubmit(String operation) {
                quitDiagnosisDialog.dismiss();
                showDialog(getActivity());
                Service8012 service8012 = RequestManager.instance().getService8012();
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("UserID", Utils.getUserInfoBean().gethCID());
                    jsonObject.put("IGSaleID", showChatViewBean.getIGSaleID());
                    // The operation picked in the quit dialog is sent as the server's Operation
                    // value.
                    jsonObject.put("Operation", operation);

                    Observable<NoDataBean> observable = service8012.getQuitDiagnosis(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
                    RequestManager.instance().async(observable, new Observer<NoDataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.e("onSubscribe d = " + d);
                        }

                        @Override
                        public void onNext(NoDataBean noDataBean) {
                            Logger.e("onNext result = " + noDataBean);
                            // Only the error code "00000000" counts as a successful quit; any
                            // other code shows the server message instead.
                            if (noDataBean != null && "00000000".equals(noDataBean.getErrorcode())) {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "退诊成功");
                                isFinishActivity = true;
                                String contentStr = "";
                                // Only chat type "3" with chatType 2 sends "EndDiag" with the
                                // doctor's name in the text. The sender counts as a nurse when
                                // IsCom is "4" or RDIDType is "1". Every other chat sends the
                                // fixed "QuitDiag" text.
                                if (whichChat.equalsIgnoreCase("3") && chatType == 2){
                                    //判断当前用户的身份,区分是否为护士
                                    if ("4".equals(user.getIsCom()) || (user.getRDIDType() != null &&
                                            user.getRDIDType().equalsIgnoreCase("1"))){
                                        //护士退诊的文言内容
                                        contentStr = showChatViewBean.getDocName() + "护士已退诊";
                                    }else{
                                        //医生退诊的文言内容
                                        contentStr = showChatViewBean.getDocName() + "医生已退诊";
                                    }
                                    sendCloseDiagMessage(contentStr, "1");
                                }else{
                                    contentStr = "医生已退诊";
                                    sendCloseDiagMessage(contentStr, "2");
                                }
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), noDataBean.getMessage());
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
                            // Finishing waits for onComplete, so the close message from onNext has
                            // already been handed to sendMessage before the activity goes away.
                            if (isFinishActivity){
                                getActivity().finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }
        });
        quitDiagnosisDialog.show();
    }

    /**
     * 发送患者病例
     */
    protected void sendPatientCaseMessage(String title, String link, String tips, String keyWords) {
        EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message != null) {
            // Receivers read the link under "messageTitle", the tips under "messageContent" and
            // the key words under "messageLinkURL".
            message.setAttribute("messageTitle", link);
            message.setAttribute("messageContent", tips);
            message.setAttribute("messageLinkURL", keyWords);
            sendMessage(message);
        }
    }

    /**
     * 群通话结束后发送通话结束消息
     * @param type 通话类型
     */
    @Subscriber(tag = "EVENT_BUS_CLOSE_GROUP")
    private void closeGroup(CallManager.CallType type){
        // Every call type other than VIDEO is reported as an audio call.
        if (type == CallManager.CallType.VIDEO){
            sendReceDiagMessage("视频通话已结束", "GroupVideoCall");
        } else {
            sendReceDiagMessage("语音通话已结束", "GroupAudioCall");
        }
    }

    /**
     * 发送退诊消息
     * @param title
     * @param action
     */
    protected void sendCloseDiagMessage(String title, String action) {
        EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message != null) {
            // Action "1" marks the message "EndDiag"; any other action marks it "QuitDiag".
            if (action.equals("1")) {
                message.setAttribute("EndType", "EndDiag");
            } else {
                message.setAttribute("EndType", "QuitDiag");
            }
            setMessageAttr(message);
            sendMessage(message);
        }
    }

    /**
     * 发送短信催促
     * @param title
     */
    protected void sendVoiceReminderMessage(String title){
        EMMessage messageJK = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (messageJK != null) {
            // Doctor-side and patient-side texts travel as separate attributes so each side can
            // show its own wording.
            messageJK.setAttribute("voiceReminder", "voiceReminder");
            messageJK.setAttribute("voiceReminderDoctor", "您已使用短信催促\n系统马上为您通知患者");
            messageJK.setAttribute("voiceReminderPatient", "您问诊的医生已经等候多时\n请尽快回复");
            setMessageAttr(messageJK);
            sendMessage(messageJK);
        }
    }

    /**
     * 发送回流关键字
     * @param title
     * @param action
     */
    protected void sendReceDiagMessage(String title, String action) {

        // In chat "4", titles without "发起了" get the call duration appended, or " 未接听" when the
        // call time is 0. For example "视频通话已结束" becomes "视频通话已结束 未接听" for an unanswered call.
        if (whichChat.equalsIgnoreCase("4") && !title.contains("发起了") &&
                CallManager.getInstance().getCallTime() != 0){
            title = title + Utils.toTimeFormat(CallManager.getInstance().getCallTime());
        } else if (whichChat.equalsIgnoreCase("4") && !title.contains("发起了")){
            title = title + " 未接听";
        }

        EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message != null){
            // StreamId is attached only when one has been set.
            if (!TextUtils.isEmpty(GenerateTestUserSig.streamId)){
                message.setAttribute("StreamId", GenerateTestUserSig.streamId);
            }

            // Chat "4" messages never carry ReceAction; all other chats always do.
            if (!whichChat.equalsIgnoreCase("4")){
                message.setAttribute("ReceAction", action);
            }
            setMessageAttr(message);
            sendMessage(message);
        }
    }
}
