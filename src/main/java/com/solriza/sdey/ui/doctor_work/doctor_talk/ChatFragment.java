package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import com.hyphenate.util.EasyUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.ChatMenuBtnBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.http.service.ServiceSD8012;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.common.TabMainActivity;
import com.solriza.sdey.weight.CloseDiagnosisDialog;
import com.solriza.sdey.weight.CommonPopWindow;
import com.solriza.sdey.weight.GiveTalkNumDialog;
import com.solriza.sdey.weight.GroupChatDialog;
import com.solriza.sdey.weight.NeedEMRDialog;
import com.solriza.sdey.weight.QuitDiagnosisDialog;
import com.solriza.sdey.weight.QuiteDiagnosisNoticeDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.List;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 4353;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int REQUEST_CUSTOM_CAMERA = 2005;

    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private static final int MESSAGE_TYPE_LIVE_INVITE = 6;
    private static final int MESSAGE_TYPE_SENT_DOC_FUNC_BTN = 7;
    private static final int MESSAGE_TYPE_RECV_DOC_FUNC_BTN = 8;//医生功能按钮
    private static final int MESSAGE_TYPE_RECALL = 9; // 消息撤回
    private static final int MESSAGE_TYPE_SENT_PATIENT_INTRO = 10;//发送的患者介绍信息
    private static final int MESSAGE_TYPE_RECV_PATIENT_INTRO = 11;//接收的患者介绍信息
    private static final int MESSAGE_TYPE_DOC_OPTION_INFO = 12; //医生选项信息
    private static final int MESSAGE_TYPE_PUBLIC_EDUCATION = 16; //公共教育
    private static final int MESSAGE_TYPE_RUHUHULI = 15; //入户护理
    private static final int MESSAGE_TYPE_AT_SENT = 22;
    private static final int MESSAGE_TYPE_AT_RECEIVE = 23;
    private static final int MESSAGE_TYPE_CARDTYPE_SENT = 21;
    private static final int MESSAGE_TYPE_CARDTYPE_RECEIVE = 20;
    private static final int MESSAGE_TYPE_CONSULATION_SENT = 19;
    private static final int MESSAGE_TYPE_CONSULATION_RECEIVE = 18;
    private static final int MESSAGE_TYPE_BUTLERASSISTANT = 17;
    private static final int MESSAGE_TYPE_SD_SENT = 25;
    private static final int MESSAGE_TYPE_SD_RECEIVE = 24;

    private static final int ITEM_TAKE_PICTURE = 0x10001;
    private static final int ITEM_PICTURE = 0x10002;
    private static final int ITEM_VEDIO_CALL = 0x10003;//视频通话
    private static final int ITEM_CHAT_PHONE = 0x10004;
    private static final int ITEM_CHAT_PRESCRIPTION = 0x10005;//电子处方单
    private static final int ITEM_CHAT_PRESCRIPTION_OPEN = 0x10006;//开处方
    private static final int ITEM_CHAT_JY_APPLY = 0x10007;
    private static final int ITEM_CHAT_CHECK_APPLY = 0x10008;
    private static final int ITEM_CHAT_DURATION = 0x10009;
    private static final int ITEM_CHAT_FILE = 0x100017;
    private static final int ITEM_CHAT_HOSPITAL_CERT = 0x100018;
    private static final int ITEM_CHAT_REGISTRATION = 0x100019;
    //会话拓展按钮
    private static final int ITEM_CHAT_ARTICLE = 0x100010;  //发文章
    private static final int ITEM_CHAT_SUGGEST = 0x100011;  //发建议
    private static final int ITEM_CHAT_OUT_TIME = 0x100013;
    private static final int ITEM_CHAT_PAY_NOTICE = 0x100014;  //收费
    private static final int ITEM_CHAT_TEL_NOTICE = 0x100015;  //电话预约
    private static final int ITEM_CHAT_TEL_COMMON_CHAT = 0x100016;  //普通电话预约
    private static final int ITEM_CHAT_ADD_NUMBER = 0x100012;  //加号
    private static final int ITEM_CHAT_SPECIAL_CONSULTATION = 0x100026;  //会诊按钮
    private static final int ITEM_CHAT_SPECIAL_END_SERVICE = 0x100027;  //结束服务
    private static final int ITEM_CHAT_SPECIAL_TREAT = 0x100025;
    private static final int ITEM_CHAT_CONSULTATION_APPOINTMENT = 0x100020;
    private static final int ITEM_CHAT_SPECIAL_RECOMMEND = 0x100024;
    private static final int ITEM_CHAT_GROUP = 0x100021;  //群发通知
    private static final int ITEM_CHAT_GROUP_PUBLIC_EDUCATION = 0x100022;
    private static final int ITEM_CHAT_NURSE_RECORREND = 0x100023;  //建议按钮
    private static final int ITEM_CHAT_DOC_NOTE = 0x100028;
    private static final int ITEM_CHAT_TALK_NUM = 0x100029; //分配会话数量

    private String baiduToken;
    private int cureentLongClickPosition = -1;
    private QuitDiagnosisDialog quitDiagnosisDialog;
    private GiveTalkNumDialog giveTalkNumDialog;
    private CloseDiagnosisDialog closeDiagnosisDialog;
    private GroupChatDialog groupChatDialog;
    private QuiteDiagnosisNoticeDialog quiteDiagnosisNoticeDialog;
    private NeedEMRDialog needEMRDialog;
    private List<EaseUser> userMember;
    private boolean isFinishActivity;
    private BasePopupView loadingPopupView;
    String[] picturePermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before any tagged event is posted, or the private @Subscriber methods
        // below never receive it.
        EventBus.getDefault().register(this);
        // chat type 3 is a chat room
        return super.onCreateView(inflater, container, savedInstanceState, EMHelper.getInstance().getModel().isMsgRoaming() && (chatType != 3));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Subscriber(tag = "tag_event_group_name")
    private void editGroupName(String name) {
        titleBar.setTitle(name);
    }

    @Subscriber(tag = "event_ease_group_destroyed")
    private void onEaseGroupDestroyed(String name) {
        getActivity().finish();
    }

    @Subscriber(tag = "event_ease_removed_from_group")
    private void onEaseRemovedFromGroup(String name) {
        getActivity().finish();
    }

    @Subscriber(tag = "event_ease_read_callback")
    private void easeConversationRefresh(String callBack) {
        messageList.allMessageRead();
    }

    @Subscriber(tag = "TAG_EVENT_SELECT_PHRASEBOOK")
    private void setPhraseBook(String message) {
        // For chat "4" the phrase is sent at once instead of filling the input box. Status "0"/"1"
        // goes through CreateIntgBuss and "2"/"3" through SetCommunicateTimeLine, and any other
        // status drops the phrase.
        if (whichChat.equalsIgnoreCase("4")) {
            if (specialDiseaseBean.getStatus().equals("1") || specialDiseaseBean.getStatus().equals("0")) {
                CreateIntgBuss(message, "", null, null, "", 0);
            } else {
                if (specialDiseaseBean.getStatus().equals("2") || specialDiseaseBean.getStatus().equals("3")) {
                    SetCommunicateTimeLine(message, "", null, null, "", 0);
                }
            }


        } else {
            // setText replaces whatever draft is already in the box instead of appending to it.
            inputMenu.getPrimaryMenu().getEditText().setText(message);
        }
    }


    /**
     * 关闭会诊
     *
     * @param groupID
     */
    @Subscriber(tag = "EVENT_BUS_CLOSE_DIAG")
    private void closeDiag(String groupID) {
        // The event is broadcast for any group, so only a groupID that belongs to this
        // conversation raises the dialog.
        if (messageList.getIgids().contains(groupID)) {
            showDialog();
        }
    }

    private void showDialog() {
        final View dialog = LayoutInflater.from(getContext()).inflate(R.layout.end_inquiry_dialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(dialog).create();
        TextView tvCancel = dialog.findViewById(R.id.btn_cancel);
        TextView tvOK = dialog.findViewById(R.id.tv_ok);
        tvOK.setOnClickListener(v -> getActivity().finish());
        // Cancel keeps the screen open as read-only by hiding the bottom notice and the input
        // menu.
        tvCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            layoutAlertNoticeBottom.setVisibility(View.GONE);
            inputMenu.setVisibility(View.GONE);

        });
        alertDialog.show();
        // Width and background are set after show(), once the dialog window exists, so the 220dp
        // width takes effect.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = Utils.dp2px(getContext(), 220);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_circle_shape));
        // Back and outside taps do not dismiss it, so the user must pick finish or read-only.
        alertDialog.setCancelable(false);
    }


    @Override
    protected void setUpView() {
        // The helper is registered before super.setUpView() so it is already in place while the
        // base class sets up.
        setChatFragmentListener(this);
        super.setUpView();
        // set click listener
        titleBar.setLeftLayoutClickListener(v -> {
            // 判断该activity是否独立，否则新建一个
            if (EasyUtils.isSingleActivity(getActivity())) {
                startActivity(new Intent(getActivity(), TabMainActivity.class));
            }
            onBackPressed();
        });
        getGroupOwner();

        // Receivers of this action are told about new messages every time the view is set up.
        Intent it = new Intent("com.solriza.sdey.BROADCAST_ACTION_TO_IHOSPITAL_NEW_MESSAGE");
        getActivity().sendBroadcast(it);

        // The second right button is always hidden. The main one is hidden for business "9" and
        // for chat "5", and can be hidden again below.
        titleBar.getRightLayout1().setVisibility(View.GONE);
        if ("9".equals(BusinessId) || whichChat.equalsIgnoreCase("5")) {
            titleBar.getRightLayout().setVisibility(View.GONE);

        }

        titleBar.setRightLayoutClickListener(v -> {
            // chat type 1 is a single chat
            if (chatType != 1 && !whichChat.equalsIgnoreCase("3") && !whichChat.equalsIgnoreCase("4")) {
                toGroupDetails();
            } else {
                if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3") || whichChat.equalsIgnoreCase("4")) {
                    CommonPopWindow.newBuilder()
                            .setView(R.layout.popup_patient_type)
                            .setViewOnClickListener(this)
                            .build(getContext())
                            .showDownPop(titleBar.getRightLayout());
                } else if (whichChat.equalsIgnoreCase("0")) {
                    toUserCenter();
                }
            }
        });


        // The menu source depends on whichChat. "1"/"3" and "4" fetch buttons and build the menu
        // when the request completes, "5" loads permissions, and anything else builds the menu
        // immediately.
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            getMenuBtn();
        } else if (whichChat.equalsIgnoreCase("4")) {
            getSDMenuBtn();
        } else if (whichChat.equalsIgnoreCase("5")) {
            getPermissionByMcDoc();
        } else {
            setMenuBtn();
        }

        // The accept button opens the case detail with "0".
        mTvAcceptBtn.setOnClickListener(v -> toCaseDetail("0"));

        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String hasReceiptIntg = fragmentArgs.getString("hasReceiptIntg");
        String befDiagnosis = fragmentArgs.getString("BefDiagnosis");


        // Only group chat "3" prefixes the doctor name. The nurse wording is used when IsCom is
        // "4" or RDIDType is "1".
        if (whichChat.equalsIgnoreCase("3") && chatType == 2) {
            String ReceiptData;
            String befDiagnosisTextShow;
            if (!"4".equals(loginUser.getIsCom()) && (loginUser.getRDIDType() == null || !loginUser.getRDIDType().equalsIgnoreCase("1"))) {
                ReceiptData = showChatViewBean.getDocName() + "医生已接诊";
                befDiagnosisTextShow = showChatViewBean.getDocName() + "医生已开始诊前沟通";
            } else {
                ReceiptData = showChatViewBean.getDocName() + "护士已接诊";
                befDiagnosisTextShow = showChatViewBean.getDocName() + "护士已开始诊前沟通";
            }
            // Each notice is sent only when its argument is exactly "1". Both may be sent, and the
            // receipt notice goes first.
            if (hasReceiptIntg != null && hasReceiptIntg.equals("1"))
                sendReceDiagMessage(ReceiptData, "ReceDiag");  //发送医生接诊闲聊消息
            if (befDiagnosis != null && befDiagnosis.equals("1"))
                sendReceDiagMessage(befDiagnosisTextShow, "ChatBeforeDiag");  //发送事前沟通闲聊消息

        } else {
            if (hasReceiptIntg != null && hasReceiptIntg.equals("1"))
                sendReceDiagMessage("医生已接诊", "ReceDiag");  //发送医生接诊闲聊消息
            if (befDiagnosis != null && befDiagnosis.equals("1"))
                sendReceDiagMessage("医生已开始诊前沟通", "ChatBeforeDiag");  //发送事前沟通闲聊消息
        }

        // The right button is hidden for pharmacy chats and businesses "13"/"14"/"15" unless the
        // conversation's doctor is the logged-in user.
        if ((!TextUtils.isEmpty(pharmacyType) || "13".equals(BusinessId) || "14".equals(BusinessId) || "15".equals(BusinessId)) && !(showChatViewBean.getDocCID().equals(Utils.getUserInfoBean().getCID()))) {
            titleBar.getRightLayout().setVisibility(View.GONE);
        }
        if (showChatViewBean != null) {
            // The subscription entry shows only when ShowBeforeAccess is "1", and it is hidden for
            // any other value.
            if ("1".equals(showChatViewBean.getShowBeforeAccess())) {
                eventSubscription.setVisibility(View.VISIBLE);
            } else {
                eventSubscription.setVisibility(View.GONE);
            }
        }
        eventSubscription.setOnClickListener(v -> {
            beforeAccess();
        });

        // The unsent draft is stored under the other party's username, so each conversation
        // restores its own text. With no stored draft the box is empty.
        String text = String.valueOf(SPNoClearUtils.getSp(toChatUsername, ""));
        inputMenu.getPrimaryMenu().getEditText().setText(text);

        getDoctorReceivingReminderText();

    }

    private String owner = "";

    public void getSDMenuBtn() {
        ServiceSD8012 serviceSD8012 = RequestManager.instance().getServiceSD8012();
        Utils.getUserInfoBean().getCID();

        try {
            JSONObject param = new JSONObject();
            param.put("DocCID", user.getCid());
            // The ServiceID of the bean wins, and the serviceID field is used only when that one
            // is empty.
            param.put("ServiceID", TextUtils.isEmpty(specialDiseaseBean.getServiceID()) ? serviceID : specialDiseaseBean.getServiceID());

            Observable<ChatMenuBtnBean> Observable = serviceSD8012.getChatSDMenuBtn(RequestManager.instance().encryptionJson(getActivity(), param));
            RequestManager.instance().async(Observable, new Observer<ChatMenuBtnBean>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ChatMenuBtnBean result) {
                    Logger.i("onNext result = " + result);
                    // Only a result with this error code replaces the button list. Any other code
                    // leaves the previous buttons untouched, and null data leaves the list empty
                    // after the clear.
                    if (result.getErrorcode().equals("00000000")) {
                        mMenuBtnList.clear();
                        if (result.getData() != null) {
                            mMenuBtnList.addAll(result.getData());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    CrashReport.postCatchedException(throwable);
                    SnackBarUtils.getInstance().showLongSnackBar("获取功能按钮失败");
                    Logger.i("onError error = " + CLogger.exception2String(throwable));
                }

                // Under the RxJava contract onComplete never follows onError, so a failed request
                // skips setMenuBtn and no menu is built from this path.
                @Override
                public void onComplete() {
                    setMenuBtn();
                    Logger.i("onComplete---------------------");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    private void getMenuBtn() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        String docId = Utils.getUserInfoBean().gethCID();
        try {
            JSONObject param = new JSONObject();
            param.put("HID", Utils.getUserInfoBean().gethOrgID());
            param.put("DocID", docId);
            param.put("BtnClass", 1);
            if (whichChat.equals("4")) {
                param.put("BussType", specialDiseaseBean.getBussType());
            }
            // IGID priority is showChatViewBean first, then the ServiceID of specialDiseaseBean,
            // then the RcID of the consultation for chat "5". Otherwise an empty string is sent.
            if (showChatViewBean != null) {
                param.put("IGID", showChatViewBean.getIGID());
            } else if (specialDiseaseBean != null) {
                param.put("IGID", specialDiseaseBean.getServiceID());
            } else if (whichChat.equals("5")) {
                param.put("IGID", consultationInfoBean.getRcID());
            } else {
                param.put("IGID", "");
            }
            Observable<ChatMenuBtnBean> Observable = service8012.getChatMenuBtn(RequestManager.instance().encryptionJson(getActivity(), param));
            RequestManager.instance().async(Observable, new Observer<ChatMenuBtnBean>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ChatMenuBtnBean result) {
                    Logger.i("onNext result = " + result);
                    if (result.getErrorcode().equals("00000000")) {
                        mMenuBtnList.clear();
                        if (result.getData() != null) {
                            mMenuBtnList.addAll(result.getData());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    CrashReport.postCatchedException(throwable);
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取功能按钮失败");
                    Logger.i("onError error = " + CLogger.exception2String(throwable));
                }

                @Override
                public void onComplete() {
                    setMenuBtn();
                    Logger.i("onComplete---------------------");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


}
