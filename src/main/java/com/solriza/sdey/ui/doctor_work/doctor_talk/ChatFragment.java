/*
 * Runs the doctor-side chat screen on top of EaseChatFragment. It builds the extend menu from
 * server button codes, stamps outgoing messages with business attributes chosen by whichChat and
 * chatType, starts TRTC or Hyphenate calls, and handles message recall, voice-to-text, and file,
 * picture and camera results. setUpView runs the start-up sequence, and server calls return
 * through RxJava observers that update views or relaunch the activity. EventBus subscribers,
 * registered in onCreateView and removed in onDestroy, let other screens push phrases, cards,
 * group changes and call endings into this chat. Most methods read a shared bean chosen by the
 * whichChat branch, and calls also use the static GenerateTestUserSig fields and the CallManager
 * singleton.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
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
import android.widget.Toast;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;
import com.solriza.sdey.hyphenate.easeui.model.ChatMenuItemViewPagerModel;
import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.ui.call.VideoCallActivity;
import com.solriza.sdey.hyphenate.easeui.ui.call.VoiceCallActivity;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import java.util.ArrayList;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.audiocall.AudioCallingActivity;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.videocall.VideoCallingActivity;
import com.solriza.sdey.tools.RandomStringUtil;
import com.solriza.sdey.tools.SPUtils;
import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import com.ess.filepicker.model.EssFile;
import com.ess.filepicker.util.FileUtils;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.greendao.gen.LastMessageInfoDao;
import com.solriza.sdey.ui.common.H5Activity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import android.util.Base64;
import android.util.Log;
import com.aliyun.player.aliyunlistplayer.AliyunListPlayerActivity;
import com.hyphenate.EMCallBack;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.entity.BaiduToken;
import com.solriza.sdey.entity.BaiduVoiceToTextEntity;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.gen.IMPatientDao;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.solriza.sdey.ui.doctor_work.patient_talk.UserInfoActivity;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.ess.filepicker.FilePicker;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.solriza.sdey.weight.PermissionPopup;
import android.content.DialogInterface;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.hjq.permissions.Permission;
import com.luck.picture.lib.entity.LocalMedia;
import com.rmondjone.camera.CameraActivity;
import com.solriza.PictureSelectUtils;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.CAUserInfoBean;
import com.solriza.sdey.entity.IsDiagnoisisResultBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.entity.RegistrationBean;
import com.solriza.sdey.tools.CAUtils;
import com.solriza.sdey.tools.RxTimerUtil;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.ca.AddCaUserActivity;
import java.util.HashMap;
import java.util.Map;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.ess.filepicker.util.UiUtils;
import com.solriza.sdey.entity.MsgChatBean;
import com.solriza.sdey.listener.CommonBtnListener;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.entity.CheckReturnIntgBean;
import com.solriza.sdey.weight.SendFileNoticeDialog;
import com.solriza.sdey.greendao.entity.IMAllUser;
import com.solriza.sdey.greendao.gen.IMAllUserDao;
import com.aliyun.player.aliyunlistplayer.bottomdailog.BottomDialog;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;
import com.solriza.sdey.listener.DialoGroupChatListener;
import java.util.Collection;
import android.net.Uri;
import com.solriza.sdey.entity.BaseBackstageEntity;
import com.solriza.sdey.entity.DocNurseItemBean;
import com.solriza.sdey.entity.DocNurseItemListBean;
import com.solriza.sdey.tools.MD5;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xutils.common.Callback;
import com.solriza.sdey.entity.BeforeAccessBean;
import com.solriza.sdey.entity.PermissionByMcDocBean;
import com.solriza.sdey.entity.PermissionByMcDocBtnListBean;
import com.solriza.sdey.entity.PermissionByMcDocRoleListBean;
import com.solriza.sdey.entity.PrescribeForNoticeBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.weight.PrescribeForNoticeChatListener;
import com.solriza.sdey.weight.PrescribeForNoticeDialog;
import android.widget.BaseAdapter;
import com.solriza.sdey.entity.JnConsultationInfoBean;
import com.solriza.sdey.entity.ReceivingReminderTextBean;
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

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, CommonPopWindow.ViewClickListener {

    /**
     * Request code for the video picker. onActivityResult reads the duration from the "dur" extra,
     * which defaults to 0 when absent, and the video file from "path". It then writes a thumbnail
     * before sending the video message.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    /**
     * Passed to FilePicker in onExtendMenuItemClick and matched again in onActivityResult. The
     * picked files come back as a parcelable EssFile list under "extra_result_selection".
     */
    private static final int REQUEST_CODE_SELECT_FILE = 4353;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    /**
     * Request code for the context menu. Unlike the other codes, its result is switched on outside
     * the RESULT_OK block, because ContextMenuActivity reports the chosen action (forward, recall,
     * copy, delete, voice-to-text, note) as the result code itself.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    /**
     * The member picker returns the chosen name under the "username" extra, which onActivityResult
     * hands to inputAtUsername with false as the second argument.
     */
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    /**
     * Request code for CameraActivity, started from openCamera. The captured photo's path comes
     * back as the "imagePath" extra. A null path is ignored.
     */
    private static final int REQUEST_CUSTOM_CAMERA = 2005;

    /**
     * Row-type ids returned by CustomChatRowProvider.getCustomChatRowType, where 0 means the
     * default row. The ids here run from 1 to 25, and getCustomChatRowTypeCount reports 29. A new
     * id has to stay distinct from these and within that reported count.
     */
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

    /**
     * Menu item ids given to ChatMenuItemViewPagerModel in setMenuBtn and switched on in
     * onExtendMenuItemClick. All values in this block and the next are distinct; a new id must not
     * reuse one, or two buttons would run the same case.
     */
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

    /**
     * Cached access token for the speech-to-text service. While it is empty, every voice-to-text
     * request first calls getBaiduToken, which stores the token here and then converts the file.
     */
    private String baiduToken;
    /**
     * Adapter position of the last long-pressed bubble, written by onMessageBubbleLongClick. It
     * stays -1 until the first long press.
     */
    private int cureentLongClickPosition = -1;
    /**
     * The dialogs are kept in fields so that their own button callbacks, created inside the
     * constructor call, can dismiss them by name after construction has finished.
     */
    private QuitDiagnosisDialog quitDiagnosisDialog;
    private GiveTalkNumDialog giveTalkNumDialog;
    private CloseDiagnosisDialog closeDiagnosisDialog;
    private GroupChatDialog groupChatDialog;
    private QuiteDiagnosisNoticeDialog quiteDiagnosisNoticeDialog;
    private NeedEMRDialog needEMRDialog;
    private List<EaseUser> userMember;
    /**
     * Set to true after a successful close or quit call. Several onComplete handlers check it and
     * finish the hosting activity, so once it is set, any later request completing with that check
     * also closes the screen.
     */
    private boolean isFinishActivity;
    /**
     * Permission explanation popup shown while a permission request is pending. Both the granted
     * and the denied callback dismiss it and set the field back to null, so a second request does
     * not dismiss a stale popup.
     */
    private BasePopupView loadingPopupView;
    String[] picturePermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // chat type 3 is a chat room
        return super.onCreateView(inflater, container, savedInstanceState, EMHelper.getInstance().getModel().isMsgRoaming() && (chatType != EaseConstant.CHATTYPE_CHATROOM));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Subscriber(tag = "tag_event_group_name")
    private void editGroupName(String name) {
        // Receives the "tag_event_group_name" post and shows the new group name in the title bar
        // immediately.
        titleBar.setTitle(name);
    }

    @Subscriber(tag = "event_ease_group_destroyed")
    private void onEaseGroupDestroyed(String name) {
        // The posted string is not used. Any post with this tag closes the hosting activity, since
        // the group no longer exists.
        getActivity().finish();
    }

    @Subscriber(tag = "event_ease_removed_from_group")
    private void onEaseRemovedFromGroup(String name) {
        // Same handling as the destroyed-group event: being removed from the group closes the
        // hosting activity, whatever string was posted.
        getActivity().finish();
    }

    @Subscriber(tag = "event_ease_read_callback")
    private void easeConversationRefresh(String callBack) {
        // Marks every message in the list as read when a read callback is posted, so the read
        // state of the bubbles is redrawn.
        messageList.allMessageRead();
    }

    @Subscriber(tag = "TAG_EVENT_SELECT_PHRASEBOOK")
    private void setPhraseBook(String message) {
        // For whichChat "4" the chosen phrase is sent at once as text, the first argument of
        // CreateIntgBuss when the status is "0" or "1", or of SetCommunicateTimeLine when it is
        // "2" or "3". Any other status drops the phrase. Every other chat kind puts it into the
        // input box for editing instead.
        if (whichChat.equalsIgnoreCase("4")) {
            if (specialDiseaseBean.getStatus().equals("1") || specialDiseaseBean.getStatus().equals("0")) {
                CreateIntgBuss(message, "", null, null, "", 0);
            } else {
                if (specialDiseaseBean.getStatus().equals("2") || specialDiseaseBean.getStatus().equals("3")) {
                    SetCommunicateTimeLine(message, "", null, null, "", 0);
                }
            }


        } else {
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
        // Reacts only when the closed consultation's group id is among the IGIDs held by
        // messageList. Posts for other consultations are ignored.
        if (messageList.getIgids().contains(groupID)) {
            showDialog();
        }
    }

    /**
     * Builds the non-cancelable end-inquiry dialog. OK finishes the activity. Cancel keeps the
     * screen open but hides the notice bar and the input menu, leaving the chat read-only. This is
     * distinct from showDialog(Activity), the loading indicator that dismissDialog closes.
     */
    private void showDialog() {
        final View dialog = LayoutInflater.from(getContext()).inflate(R.layout.end_inquiry_dialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(dialog).create();
        TextView tvCancel = dialog.findViewById(R.id.btn_cancel);
        TextView tvOK = dialog.findViewById(R.id.tv_ok);
        tvOK.setOnClickListener(v -> getActivity().finish());
        tvCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            layoutAlertNoticeBottom.setVisibility(View.GONE);
            inputMenu.setVisibility(View.GONE);

        });
        alertDialog.show();
        // The window is sized once the dialog has been shown: 220 dp converted by Utils.dp2px for
        // the width and WRAP_CONTENT for the height, with the rounded dialog background.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = Utils.dp2px(getContext(), 220);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_circle_shape));
        alertDialog.setCancelable(false);
    }


    @Override
    protected void setUpView() {
        // The helper is registered before super.setUpView(), so any helper callbacks made during
        // the base set-up already reach this fragment.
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
        // Starts a background fetch of the group owner into the owner field; nothing here waits
        // for it.
        getGroupOwner();

        // Sends the app's new-message broadcast each time the chat view is set up.
        Intent it = new Intent("com.solriza.sdey.BROADCAST_ACTION_TO_IHOSPITAL_NEW_MESSAGE");
        getActivity().sendBroadcast(it);

        // The first right-side title button is always hidden. The second is hidden for BusinessId
        // "9" and for whichChat "5", and may be hidden again further down.
        titleBar.getRightLayout1().setVisibility(View.GONE);
        if ("9".equals(BusinessId) || whichChat.equalsIgnoreCase("5")) {
            titleBar.getRightLayout().setVisibility(View.GONE);

        }

        // Group chats other than whichChat "3" and "4" open the group details. Single chats, and
        // any "3" or "4" chat, show the patient popup for "1", "3" and "4" and open the user
        // center for "0". Other values do nothing.
        titleBar.setRightLayoutClickListener(v -> {
            // chat type 1 is a single chat
            if (chatType != EaseConstant.CHATTYPE_SINGLE && !whichChat.equalsIgnoreCase("3") && !whichChat.equalsIgnoreCase("4")) {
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


        // Chooses how the extend menu is filled: "1" and "3" load server buttons, "4" loads the
        // condition-service buttons, and "5" loads permission buttons. Each asynchronous path ends
        // in setMenuBtn. Any other value builds the menu now from mMenuBtnList, which gives the
        // default items when the list is empty.
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            getMenuBtn();
        } else if (whichChat.equalsIgnoreCase("4")) {
            getSDMenuBtn();
        } else if (whichChat.equalsIgnoreCase("5")) {
            getPermissionByMcDoc();
        } else {
            setMenuBtn();
        }

        // The accept button opens the consultation detail page on its first tab (openPage "0").
        mTvAcceptBtn.setOnClickListener(v -> toCaseDetail("0"));

        // hasReceiptIntg and BefDiagnosis come from the fragment arguments as "1" or another
        // value. Each "1" posts one status message below.
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String hasReceiptIntg = fragmentArgs.getString("hasReceiptIntg");
        String befDiagnosis = fragmentArgs.getString("BefDiagnosis");


        // In whichChat "3" group chats the status text names the doctor and uses nurse wording
        // when the login user has IsCom "4" or RDIDType "1". For example, DocName "Li" gives
        // "Li护士已接诊" for a nurse. The ReceAction values "ReceDiag" and "ChatBeforeDiag" make these
        // messages render as option-info rows.
        if (whichChat.equalsIgnoreCase("3") && chatType == EaseConstant.CHATTYPE_GROUP) {
            String ReceiptData;
            String befDiagnosisTextShow;
            if (!"4".equals(loginUser.getIsCom()) && (loginUser.getRDIDType() == null || !loginUser.getRDIDType().equalsIgnoreCase("1"))) {
                ReceiptData = showChatViewBean.getDocName() + "医生已接诊";
                befDiagnosisTextShow = showChatViewBean.getDocName() + "医生已开始诊前沟通";
            } else {
                ReceiptData = showChatViewBean.getDocName() + "护士已接诊";
                befDiagnosisTextShow = showChatViewBean.getDocName() + "护士已开始诊前沟通";
            }
            if (hasReceiptIntg != null && hasReceiptIntg.equals("1"))
                sendReceDiagMessage(ReceiptData, "ReceDiag");  //发送医生接诊闲聊消息
            if (befDiagnosis != null && befDiagnosis.equals("1"))
                sendReceDiagMessage(befDiagnosisTextShow, "ChatBeforeDiag");  //发送事前沟通闲聊消息

        } else {
            // Other chats use fixed texts without a name. Both messages can be sent when both
            // argument flags are "1", with the accept message sent first.
            if (hasReceiptIntg != null && hasReceiptIntg.equals("1"))
                sendReceDiagMessage("医生已接诊", "ReceDiag");  //发送医生接诊闲聊消息
            if (befDiagnosis != null && befDiagnosis.equals("1"))
                sendReceDiagMessage("医生已开始诊前沟通", "ChatBeforeDiag");  //发送事前沟通闲聊消息
        }

        // Hides the right button for pharmacy chats or BusinessId "13" to "15" when the chat's
        // doctor CID differs from the login user's CID, so only the owning doctor reaches the
        // patient menu.
        if ((!TextUtils.isEmpty(pharmacyType) || "13".equals(BusinessId) || "14".equals(BusinessId) || "15".equals(BusinessId)) && !(showChatViewBean.getDocCID().equals(Utils.getUserInfoBean().getCID()))) {
            titleBar.getRightLayout().setVisibility(View.GONE);
        }
        // The event-subscription entry is visible only when ShowBeforeAccess is "1". Its click
        // asks the server for a page address through beforeAccess.
        if (showChatViewBean != null) {
            if ("1".equals(showChatViewBean.getShowBeforeAccess())) {
                eventSubscription.setVisibility(View.VISIBLE);
            } else {
                eventSubscription.setVisibility(View.GONE);
            }
        }
        eventSubscription.setOnClickListener(v -> {
            beforeAccess();
        });

        // Restores the unsent draft that onDestroy stored under toChatUsername. With no stored
        // draft the default "" leaves the input empty.
        String text = String.valueOf(SPNoClearUtils.getSp(toChatUsername, ""));
        inputMenu.getPrimaryMenu().getEditText().setText(text);

        // Loads the doctor reminder text that fills the notice banner at the top of the chat.
        getDoctorReceivingReminderText();

    }

    /**
     * Group owner id, written by getGroupOwner on a worker thread. It stays "" until that fetch
     * succeeds.
     */
    private String owner = "";

    /**
     * Fetches the menu buttons for whichChat "4". It falls back to the serviceID field when the
     * bean's ServiceID is empty. A success code replaces mMenuBtnList; null data leaves it
     * cleared. setMenuBtn runs in onComplete, after onNext. Under the RxJava contract an error
     * skips onComplete, so a failed request shows the error and leaves the menu as it was.
     */
    public void getSDMenuBtn() {
        ServiceSD8012 serviceSD8012 = RequestManager.instance().getServiceSD8012();
        Utils.getUserInfoBean().getCID();

        try {
            JSONObject param = new JSONObject();
            param.put("DocCID", user.getCid());
            param.put("ServiceID", TextUtils.isEmpty(specialDiseaseBean.getServiceID()) ? serviceID : specialDiseaseBean.getServiceID());

            // The parameters go through RequestManager.encryptionJson before being handed to the
            // service, as with the other service requests in this class.
            Observable<ChatMenuBtnBean> Observable = serviceSD8012.getChatSDMenuBtn(RequestManager.instance().encryptionJson(getActivity(), param));
            RequestManager.instance().async(Observable, new Observer<ChatMenuBtnBean>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ChatMenuBtnBean result) {
                    Logger.i("onNext result = " + result);
                    // "00000000" is the success errorcode throughout this class. Any other code
                    // leaves mMenuBtnList untouched.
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


    /**
     * Fetches the menu buttons for whichChat "1" and "3". HID comes from the login user's org id,
     * DocID from hCID, and BtnClass is fixed at 1.
     */
    private void getMenuBtn() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        String docId = Utils.getUserInfoBean().gethCID();
        try {
            JSONObject param = new JSONObject();
            param.put("HID", Utils.getUserInfoBean().gethOrgID());
            param.put("DocID", docId);
            param.put("BtnClass", 1);
            // BussType is added only for whichChat "4", taken from the condition-service bean.
            if (whichChat.equals("4")) {
                param.put("BussType", specialDiseaseBean.getBussType());
            }
            // IGID comes from the first available source: showChatViewBean's IGID, then the
            // condition-service ServiceID, then the consultation RcID for whichChat "5", otherwise
            // "".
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
                    // On success the list is replaced, and null data leaves it empty, which makes
                    // setMenuBtn fall back to its default items.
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
                    // The menu is rebuilt only once the request completes. After an error
                    // onComplete does not run, so the input menu keeps whatever items it had.
                    setMenuBtn();
                    Logger.i("onComplete---------------------");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }



    /**
     * Turns each server button into a menu item, in server order. Several pairs of codes lead to
     * the same action, for example "1001" and "0012" both add the picture item, and the label is
     * the server's BtnName. Codes not listed are skipped silently, so an unknown code adds
     * nothing.
     */
    private void setMenuBtn() {
        List<ChatMenuItemViewPagerModel> itemModels = new ArrayList<>();
        if (mMenuBtnList != null && mMenuBtnList.size() > 0) {
            for (ChatMenuBtnBean.Child menu : mMenuBtnList) {
                switch (menu.getBtnCode()) {
                    //图片
                    case "1001":
                    case "0012":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.ease_chat_image_selector, ITEM_PICTURE, extendMenuItemClickListener));
                        break;
                    //拍照
                    case "1002":
                    case "0013":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.ease_chat_takepic_selector, ITEM_TAKE_PICTURE, extendMenuItemClickListener));
                        break;
                    //普通视频聊天
                    case "1004":
                    case "0015":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.ease_chat_video_selector, ITEM_VEDIO_CALL, extendMenuItemClickListener));
                        break;
                    //普通语音聊天
                    case "1003":
                    case "0014":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_phone, ITEM_CHAT_PHONE, extendMenuItemClickListener));
                        break;
                    //发送处方
                    case "0016":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_prescription, ITEM_CHAT_PRESCRIPTION, extendMenuItemClickListener));
                        break;
                    //重症检验绿色通道
                    case "0017":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_jy_apply, ITEM_CHAT_JY_APPLY, extendMenuItemClickListener));
                        break;
                    //重症检查绿色通道
                    case "0018":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_check_apply, ITEM_CHAT_CHECK_APPLY, extendMenuItemClickListener));
                        break;
                    case "0019":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_suggest, ITEM_CHAT_SUGGEST, extendMenuItemClickListener));
                        break;
                    case "0020":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_add_number, ITEM_CHAT_ADD_NUMBER, extendMenuItemClickListener));
                        break;
                    case "0021":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_out_time, ITEM_CHAT_OUT_TIME, extendMenuItemClickListener));
                        break;
                    case "0022":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_articl, ITEM_CHAT_ARTICLE, extendMenuItemClickListener));
                        break;
                    case "0023":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_duration, ITEM_CHAT_DURATION, extendMenuItemClickListener));
                        break;
                    case "0024":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_pay_notice, ITEM_CHAT_PAY_NOTICE, extendMenuItemClickListener));
                        break;
                    case "0025":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_tel_notice, ITEM_CHAT_TEL_NOTICE, extendMenuItemClickListener));
                        break;
                    case "0026":
                    case "1009":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_common_chat, ITEM_CHAT_TEL_COMMON_CHAT, extendMenuItemClickListener));
                        break;
                    case "0027":
                    case "1005":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_file, ITEM_CHAT_FILE, extendMenuItemClickListener));
                        break;
                    case "0028":
                    case "0050":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_chat_hospital_cert, ITEM_CHAT_HOSPITAL_CERT, extendMenuItemClickListener));
                        break;
                    case "0029":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.registration, ITEM_CHAT_REGISTRATION, extendMenuItemClickListener));
                        break;
                    case "0031":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.consultation_appointment, ITEM_CHAT_CONSULTATION_APPOINTMENT, extendMenuItemClickListener));
                        break;
                    case "0033":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.more_items, ITEM_CHAT_GROUP, extendMenuItemClickListener));
                        break;
                    case "0034":
                    case "1006":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.public_education, ITEM_CHAT_GROUP_PUBLIC_EDUCATION, extendMenuItemClickListener));
                        break;
                    case "0040":// 护理
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.nurse_head, ITEM_CHAT_NURSE_RECORREND, extendMenuItemClickListener));
                        break;
                    case "0041":
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.drawable.icon_specical_recommend, ITEM_CHAT_SPECIAL_RECOMMEND, extendMenuItemClickListener));
                        break;
                    case "0051"://申请组团
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.application_treatment_btn, ITEM_CHAT_SPECIAL_TREAT, extendMenuItemClickListener));
                        break;
                    case "0052"://结束会诊
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.end_service, ITEM_CHAT_SPECIAL_END_SERVICE, extendMenuItemClickListener));
                        break;
                    case "0055"://会话号
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.talk_num, ITEM_CHAT_TALK_NUM, extendMenuItemClickListener));
                        break;
                    case "1007":// 专家会诊
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.expert_consultation, ITEM_CHAT_SPECIAL_CONSULTATION, extendMenuItemClickListener));
                        break;
                    case "1008":// 病历
                        itemModels.add(new ChatMenuItemViewPagerModel(menu.getBtnName(), R.mipmap.doc_note, ITEM_CHAT_DOC_NOTE, extendMenuItemClickListener));
                        break;
                }
            }
        } else {

            // With no server buttons, picture and camera are always offered. Voice and video are
            // added only for single chats whose BusinessId is neither "9" nor "4" and whose
            // whichChat parses to a non-zero number; "0" gets no call items.
            itemModels.add(new ChatMenuItemViewPagerModel("图片", R.drawable.ease_chat_image_selector, ITEM_PICTURE, extendMenuItemClickListener));
            itemModels.add(new ChatMenuItemViewPagerModel("拍照", R.drawable.ease_chat_takepic_selector, ITEM_TAKE_PICTURE, extendMenuItemClickListener));
            if (chatType == EaseConstant.CHATTYPE_SINGLE && !"9".equals(BusinessId) && !"4".equals(BusinessId) && Integer.valueOf(whichChat) != 0) {
                itemModels.add(new ChatMenuItemViewPagerModel("语音", R.drawable.icon_chat_phone, ITEM_CHAT_PHONE, extendMenuItemClickListener));
                itemModels.add(new ChatMenuItemViewPagerModel("视频", R.drawable.ease_chat_video_selector, ITEM_VEDIO_CALL, extendMenuItemClickListener));
            }
        }
        // Each item carries extendMenuItemClickListener and its ITEM_ id, and
        // onExtendMenuItemClick switches on that id when the item is tapped.
        inputMenu.registerExtendMenuItem(itemModels);
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    /** 发起视频或语音通话*/
    protected void startVideoCall(CallManager.CallType callType) {
        // Hyphenate call path. It closes the loading dialog first and stops with a toast when the
        // client is not connected. Otherwise it fills a CallNeedModel, stores it in the
        // CallManager singleton, and starts the matching call screen.
        dismissDialog();
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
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
            // BusinessId per branch: "4" gives "11", "1" gives "1", "3" gives "7", "2" gives "4",
            // and doctor-to-doctor chats give "6". Each branch copies its own bean, so the bean
            // for the current whichChat must be set.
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
                callNeedModel.setVisitsId(nurseAndPatientInfo.getBuss_id());//discription/在线问诊代码
                callNeedModel.setDocName(nurseAndPatientInfo.getNurse_info().getNurse_name());//discription/医生名称
                callNeedModel.setDeptName(nurseAndPatientInfo.getNurse_info().getNurse_level());//discription/护士级别
                callNeedModel.setHospitalName(nurseAndPatientInfo.getOrder().getHospital_name());//discription/医院名称
                callNeedModel.setDocSex(nurseAndPatientInfo.getNurse_info().getNurse_sex());//discription/护士性别
                callNeedModel.setPatientSex(nurseAndPatientInfo.getPatient_info().getPatient_sex());//discription/患者性别
                callNeedModel.setPatientName(nurseAndPatientInfo.getPatient_info().getPatient_name());//discription/患者姓名
                callNeedModel.setHID(nurseAndPatientInfo.getOrder().getHID());//discription/所属医院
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
                // Doctor-to-doctor chats describe both sides: the other party from the cached
                // EaseUser, skipped when it is absent, and this side from the login user.
                EaseUser easeUser = EaseUserUtils.getUserInfo(toChatUsername);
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
            // CallManager is filled before startActivity, because the call screen reads the model,
            // the outgoing flag and the call type from that singleton.
            CallManager.getInstance().setCallNeedModel(callNeedModel);
            CallManager.getInstance().setInComingCall(false);
            CallManager.getInstance().setCallType(callType);
            startActivity(intent);
            inputMenu.hideExtendMenuContainer();
            // After the call screen starts, group chats post a status line such as DocName +
            // "发起了视频通话". Since that text contains "发起了", sendReceDiagMessage appends no duration
            // to it.
            String talkMsg = "";
            if (callType == CallManager.CallType.VIDEO) {
                talkMsg = "发起了视频通话";
            } else {
                talkMsg = "发起了语音通话";
            }
            if (whichChat.equalsIgnoreCase("3")) {//多人语音、视频
                if (showChatViewBean != null) {
                    sendReceDiagMessage(showChatViewBean.getDocName() + talkMsg, "GroupAudioCall");
                }
            } else if (whichChat.equalsIgnoreCase("4")) {
                if (specialDiseaseBean != null) {
                    sendReceDiagMessage(specialDiseaseBean.getDocName() + talkMsg, "GroupVideoCall");
                }
            }
        }
    }

    /**
     * TRTC call path, reached after getCreateRoomId has stored the room id. A calltype of
     * "VideoCall" opens the video screen, and any other value opens audio. It mirrors
     * startVideoCall, but whichChat "4" uses BusinessId "16" and the group chats also record the
     * group id.
     */
    private void startTRTCVideoCall(String calltype) {
        CallNeedModel callNeedModel = new CallNeedModel();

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
            // The branch again maps whichChat to BusinessId: "1" gives "1" and "3" gives "7", both
            // from showChatViewBean, with em_patient_pid set to the patient's PID.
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

        callNeedModel.setConversataionID(Utils.compareString(toChatUsername, Utils.cidToHxName(user.getCid(), "_doc")));

        // Marks the call as outgoing and picks the screen and CallManager type from calltype.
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
        // Records in SPUtils that the current call uses TRTC.
        SPUtils.setSP("IS_TRTC_CALL", "IS_TRTC_CALL");
        String docName = callNeedModel.getDocName();
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String patientName = "";
        // For doctor-to-doctor chats (whichChat "0") the model is flagged as doctor-to-doctor and
        // the callee's name is ToName. Otherwise it is the patient's name.
        if(whichChat.equals("0"))  {
            callNeedModel.setDocToDocCalling(true);
            patientName = callNeedModel.getToName();
        }else {
            patientName = callNeedModel.getPatientName();
        }

        String user_cid = SPUtils.getSp("user_cid", "").toString();
        // When the model has no doctor name, the login user's name is used in the CMD payload
        // instead.
        if (TextUtils.isEmpty(callNeedModel.getDocName())) {
            docName = loginUser.getUser_name();
        }
        // A fresh UUID stream id is created per call. It goes into the CMD message, the server
        // notice and later status messages through GenerateTestUserSig.streamId.
        String streamId = RandomStringUtil.uuId();

        // The chat notice text message is skipped for whichChat "4".
        if(!whichChat.equals("4")){
            sendNoticeMessage(callNeedModel, toChatUsername);
        }
        // The static GenerateTestUserSig fields and the CallManager model are set before
        // startActivity, so the calling screen finds this call's user id, names and stream id.
        // mUserId is the login CID read from SPUtils "user_cid" with "_doc" appended.
        CallManager.getInstance().setCallNeedModel(callNeedModel);
        GenerateTestUserSig.mUserId = Utils.cidToHxName(user_cid, "_doc");
        GenerateTestUserSig.patientName = patientName;
        GenerateTestUserSig.patientCid = toChatUsername;
        GenerateTestUserSig.docName = patientName;
        GenerateTestUserSig.streamId = streamId;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        // After the screen starts, the server is told about the call, then the callee gets the CMD
        // message carrying the room id.
        sendNoticeMsg();

        // Doctor-to-doctor calls send the caller's own name with an empty department. Other chats
        // take the name and department from showChatViewBean, or from specialDiseaseBean when that
        // is null.
        if (whichChat.equals("0")) {
            //如果是医生之间的通话
            sendCMDTRTCMessage(docName, "", calltype, streamId, callNeedModel.getDocSex());
        } else {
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
        // Group chats finally post the "started a call" status line, the same one as in
        // startVideoCall.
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
        // Sends the TRTC invitation as a CMD message with action "TRTC_MESSAGE". In the group
        // chats "3" and "4" it goes to the patient's Hyphenate name, otherwise to the chat
        // partner. It reads the room id that getCreateRoomId stored in GenerateTestUserSig.roomId,
        // so it must run after that request.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("TRTC_MESSAGE");//自定义的action
        cmdBody.deliverOnlineOnly(true);//是否只发送给在线用户
        cmdMsg.addBody(cmdBody);

        //设置发送对象
        if (whichChat.equalsIgnoreCase("3")) {
            cmdMsg.setTo(Utils.cidToHxName(showChatViewBean.getPatientCID()));
        } else if(whichChat.equalsIgnoreCase("4")){
            cmdMsg.setTo(Utils.cidToHxName(specialDiseaseBean.getPatientCID()));

        } else {
            cmdMsg.setTo(toChatUsername);
        }
        //按通话类型传入房号

        if (calltype.equals("VideoCall")) {

            // The room id travels under "VideoRoomID" for "VideoCall" and under "AudioRoomID"
            // otherwise, so a receiver can tell the call kind from which key is present.
            cmdMsg.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
        } else {
            cmdMsg.setAttribute("AudioRoomID", GenerateTestUserSig.roomId);
        }
        cmdMsg.setAttribute("DocSex", docSex);
        cmdMsg.setAttribute("DocName", docName);
        cmdMsg.setAttribute("DeptName", deptName);
        cmdMsg.setAttribute("StreamId", streamId);
        //调用发送消息的方法
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }


  /**
   * Handles context-menu actions (request 14: copy, delete, forward, recall, voice-to-text, note)
   * and the results of the video, file picker, @-user, camera and patient-case screens.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The RESULT_OK block handles picker and camera data first. The switch below runs for any
    // resultCode, because the context menu encodes the chosen action as its result code.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (data != null && requestCode == REQUEST_CODE_SELECT_VIDEO) {
        int duration = data.getIntExtra("dur", 0);
        String videoPath = data.getStringExtra("path");
        // The thumbnail goes to the SDK image directory as "thvideo" plus the current
        // milliseconds, so repeated picks do not overwrite each other. JPEG quality is 100 from a
        // MICRO_KIND thumbnail.
        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
        try (FileOutputStream fos = new FileOutputStream(file)) {
          Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
          ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.close();
          sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
        } catch (Exception e) {
          // Any failure, including a null thumbnail bitmap, is reported to CrashReport, and the
          // video is not sent.
          CrashReport.postCatchedException(e);
          e.printStackTrace();
        }
      } else if (data != null && requestCode == REQUEST_CODE_SELECT_FILE) {

        ArrayList<EssFile> mSelectedFileList = data.getParcelableArrayListExtra("extra_result_selection");
        Logger.e("mSelectedFileList.toString()" + mSelectedFileList.toString());
        // Only the first picked file is used; the picker is opened with a maximum of one.
        long fileSize = FileUtils.getLength(mSelectedFileList.get(0).getAbsolutePath());
        // The limit is 10240000 bytes, 10000 KiB. A file of exactly 10240000 bytes is already
        // rejected, because the test is >=.
        if (fileSize >= 10240000) {
          SnackBarUtils snackBarUtils = SnackBarUtils.getInstance();
          snackBarUtils.showLongSnackBar(getActivity(), "不能发送超过10M的文件");
          return;
        }
        // The patient name and sex for the confirmation dialog come from the bean of the current
        // chat kind. Other kinds keep "" and "1".
        String patientName = "";
        String patientSex = "1";
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
          patientName = showChatViewBean.getPatientName();
          patientSex = showChatViewBean.getPatientSex();
        } else if (whichChat.equalsIgnoreCase("2")) {
          patientName = nurseAndPatientInfo.getPatient_info().getPatient_name();
          patientSex = nurseAndPatientInfo.getPatient_info().getPatient_sex();
        } else if (whichChat.equalsIgnoreCase("4")) {
          patientName = specialDiseaseBean.getPatientName();
          patientSex = specialDiseaseBean.getPatientSex();
        }
        showFileNotice(patientName, mSelectedFileList, patientSex);
      } else if (data != null && requestCode == REQUEST_CODE_SELECT_AT_USER) {
        String username = data.getStringExtra("username");

        // Inserts the picked member as an @ mention in the input box.
        inputAtUsername(username, false);
      } else if (data != null && requestCode == REQUEST_CUSTOM_CAMERA) {
        String picturePath = data.getStringExtra("imagePath");
        if (picturePath != null) {
          // Condition-service chats route the photo path (second argument) through CreateIntgBuss
          // for status "0" or "1" and SetCommunicateTimeLine for "3" or "2". Any other status, or
          // a chat without that bean, sends the image directly.
          if (specialDiseaseBean != null) {
            String status = specialDiseaseBean.getStatus();

            if (status.equals("1") || status.equals("0")) {
              CreateIntgBuss("", picturePath, null, null, "", 0);
            } else if (status.equals("3") || status.equals("2")) {
              SetCommunicateTimeLine("", picturePath, null, null, "", 0);
            } else {
              sendImageMessage(picturePath);

            }

          } else {
            sendImageMessage(picturePath);
          }
        }
      } else if (requestCode == 4) {
        sendPatientCaseMessage(" ", data.getStringExtra("messageTitle"), data.getStringExtra("messageContent"), data.getStringExtra("messageLinkURL"));
      }
    }

    switch (requestCode) {
      case REQUEST_CODE_CONTEXT_MENU: {
        switch (resultCode) {
          case ContextMenuActivity.RESULT_CODE_FORWARD:
            // Forwarding passes only the message id, and ForwardMessageActivity looks the message
            // up itself.
            Intent forward_message = new Intent(getActivity(), ForwardMessageActivity.class);
            forward_message.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
            startActivity(forward_message);
            break;
          case ContextMenuActivity.RESULT_CODE_RECALL:
            // The recall runs on a new thread, because recallMessage is a synchronous SDK call
            // that can throw HyphenateException. A failure is shown back on the UI thread.
            new Thread(new Runnable() {
              public void run() {
                EMMessage reMessage = null;
                try {

                  // The local replacement message is a text saying the message was recalled. It
                  // copies the original's business attributes so that it stays in the same
                  // conversation and consultation.
                  reMessage = EMMessage.createTxtSendMessage(getResources().getString(R.string.msg_recall_by_self), contextMenuMessage.getTo());
                  String ConversationId = contextMenuMessage.getStringAttribute("ConversationId", "");
                  String title = contextMenuMessage.getStringAttribute("title", "");
                  String VisitsId = contextMenuMessage.getStringAttribute("VisitsId", "");
                  String igsaleid = contextMenuMessage.getStringAttribute("igsaleid", "");
                  String em_patient_name = contextMenuMessage.getStringAttribute("em_patient_name", "");
                  String em_patient_sex = contextMenuMessage.getStringAttribute("em_patient_sex", "");
                  String em_patient_age = contextMenuMessage.getStringAttribute("em_patient_age", "");
                  String em_doctor_name = contextMenuMessage.getStringAttribute("em_doctor_name", "");
                  String em_hospitalName = contextMenuMessage.getStringAttribute("em_hospitalName", "");
                  String senderHosp = contextMenuMessage.getStringAttribute("senderHosp", "");
                  String senderName = contextMenuMessage.getStringAttribute("senderName", "");
                  String senderSex = contextMenuMessage.getStringAttribute("senderSex", "");
                  String em_doctor_sex = contextMenuMessage.getStringAttribute("em_doctor_sex", "");
                  String em_doctor_dept = contextMenuMessage.getStringAttribute("em_doctor_dept", "");
                  String emHID = contextMenuMessage.getStringAttribute("HID", "");

                  String em_patient_pid = contextMenuMessage.getStringAttribute("em_patient_pid", "");
                  contextMenuMessage.getStringAttribute("senderIdentity", "");
                  String BussType = contextMenuMessage.getStringAttribute("BussType", "");
                  long time = contextMenuMessage.getMsgTime();
                  // BusinessId for whichChat "1": an explicit "13", "14" or "15" wins. Otherwise
                  // an empty pharmacyType gives "1", and pharmacyType "1", "2" or "3" gives "13",
                  // "14" or "15". For example, BusinessId "2" with pharmacyType "3" gives "15",
                  // while pharmacyType "9" sets nothing.
                  if (whichChat.equalsIgnoreCase("1")) {

                    if ("13".equals(BusinessId)) {
                      reMessage.setAttribute("BusinessId", "13");
                    } else if ("14".equals(BusinessId)) {
                      reMessage.setAttribute("BusinessId", "14");
                    } else if ("15".equals(BusinessId)) {
                      reMessage.setAttribute("BusinessId", "15");
                    } else if (TextUtils.isEmpty(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "1");
                    } else if ("1".equals(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "13");

                    } else if ("2".equals(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "14");

                    } else if ("3".equals(pharmacyType)) {
                      reMessage.setAttribute("BusinessId", "15");

                    }
                    reMessage.setChatType(EMMessage.ChatType.Chat);
                    reMessage.setAttribute("ConversationId", ConversationId);
                    reMessage.setAttribute("title", title);
                    reMessage.setAttribute("VisitsId", VisitsId);
                    reMessage.setAttribute("igsaleid", igsaleid);
                    reMessage.setAttribute("em_patient_name", em_patient_name);
                    reMessage.setAttribute("em_patient_sex", em_patient_sex);
                    reMessage.setAttribute("em_patient_age", em_patient_age);
                    reMessage.setAttribute("em_doctor_name", em_doctor_name);
                    reMessage.setAttribute("em_doctor_sex", em_doctor_sex);
                    reMessage.setAttribute("em_doctor_dept", em_doctor_dept);
                    reMessage.setAttribute("em_hospitalName", em_hospitalName);
                    reMessage.setAttribute("HID", emHID);
                    reMessage.setAttribute("em_patient_pid", em_patient_pid);


                    // For whichChat "1" the replacement takes the time stored in LastMessageInfo
                    // for this message when a row exists. This keeps the conversation list ordered
                    // as before.
                    LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
                    LastMessageInfo lastMessageInfo = EMHelper.getInstance().getLastMsgInfo(contextMenuMessage, lastMessageInfoDao);
                    if (lastMessageInfo != null) {
                      time = lastMessageInfo.getMsgTime();
                    }

                  } else if (whichChat.equalsIgnoreCase("2")) {
                    reMessage.setChatType(EMMessage.ChatType.Chat);
                    reMessage.setAttribute("ConversationId", ConversationId);
                    reMessage.setAttribute("title", title);
                    reMessage.setAttribute("BusinessId", "4");
                    reMessage.setAttribute("VisitsId", VisitsId);
                    reMessage.setAttribute("em_patient_name", em_patient_name);
                    reMessage.setAttribute("em_patient_sex", em_patient_sex);
                    reMessage.setAttribute("em_patient_age", em_patient_age);
                    reMessage.setAttribute("em_doctor_name", em_doctor_name);
                    reMessage.setAttribute("em_doctor_sex", em_doctor_sex);
                    reMessage.setAttribute("em_doctor_dept", em_doctor_dept);
                    reMessage.setAttribute("em_hospitalName", em_hospitalName);
                    reMessage.setAttribute("HID", emHID);
                    reMessage.setAttribute("em_patient_pid", em_patient_pid);
                    LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
                    LastMessageInfo lastMessageInfo = EMHelper.getInstance().getLastMsgInfo(contextMenuMessage, lastMessageInfoDao);
                    if (lastMessageInfo != null) {
                      time = lastMessageInfo.getMsgTime();
                    }


                  } else if (whichChat.equalsIgnoreCase("3")) {
                    // Group recalls in whichChat "3" rebuild the sender fields from
                    // showChatViewBean rather than from the original. The identity is nurse when
                    // the login user has IsCom "4" or RDIDType "1", otherwise doctor.
                    reMessage.setChatType(EMMessage.ChatType.GroupChat);
                    LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();

                    reMessage.setAttribute("ConversationId", showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID());
                    reMessage.setAttribute("BusinessId", "7");
                    reMessage.setAttribute("VisitsId", showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID());
                    reMessage.setAttribute("senderName", showChatViewBean.getDocName());
                    reMessage.setAttribute("senderSex", showChatViewBean.getDocSex());
                    reMessage.setAttribute("senderDept", showChatViewBean.getDeptName());
                    reMessage.setAttribute("senderHosp", showChatViewBean.getHospitalName());
                    reMessage.setAttribute("groupName", showChatViewBean.getGroupName());
                    reMessage.setAttribute("em_patient_pid", showChatViewBean.getPID());
                    reMessage.setAttribute("igsaleid", igsaleid);
                    reMessage.setAttribute("HID", emHID);
                    if ("4".equals(loginUser.getIsCom())) {
                      reMessage.setAttribute("senderIdentity", "nurse");
                    } else {
                      if (loginUser.getRDIDType() != null && loginUser.getRDIDType().equalsIgnoreCase("1")) {
                        reMessage.setAttribute("senderIdentity", "nurse");
                      } else {
                        reMessage.setAttribute("senderIdentity", "doctor");
                      }

                    }


                    LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
                    LastMessageInfo lastMessageInfo = EMHelper.getInstance().getLastMsgInfo(contextMenuMessage, lastMessageInfoDao);
                    if (lastMessageInfo != null) {
                      time = lastMessageInfo.getMsgTime();
                    }


                  } else if (whichChat.equalsIgnoreCase("4")) {
                    // For whichChat "4" BussType is set twice. The later value, from
                    // specialDiseaseBean, is the one the message keeps.
                    reMessage.setChatType(EMMessage.ChatType.GroupChat);
                    reMessage.setAttribute("ConversationId", ConversationId);
                    reMessage.setAttribute("BusinessId", "16");
                    reMessage.setAttribute("VisitsId", VisitsId);
                    reMessage.setAttribute("senderDept", em_doctor_dept);
                    reMessage.setAttribute("senderHosp", senderHosp);
                    reMessage.setAttribute("groupName", groupName);
                    reMessage.setAttribute("em_patient_pid", em_patient_pid);
                    reMessage.setAttribute("BussType", BussType);
                    reMessage.setAttribute("senderName", senderName);
                    reMessage.setAttribute("senderSex", senderSex);
                    reMessage.setAttribute("HID", emHID);
                    reMessage.setAttribute("BussType", specialDiseaseBean.getBussType());
                    reMessage.setAttribute("senderIdentity", "senderIdentity");
                    time = contextMenuMessage.getMsgTime();
                  } else if (whichChat.equalsIgnoreCase("5")) {
                    // Consultation recalls (whichChat "5") use BusinessId "17". VisitsId is the
                    // Hyphenate name of Utils.compareString(own CID, toCID), lowercased.
                    reMessage.setChatType(EMMessage.ChatType.Chat);
                    String toName = consultationInfoBean.getDocName();
                    String toSex = consultationInfoBean.getSex();
                    String fromName = user.getUser_name();
                    String fromRD_sex = user.getSex();

                    reMessage.setAttribute("toName", toName);
                    reMessage.setAttribute("toSex", toSex);
                    reMessage.setAttribute("fromName", fromName);
                    reMessage.setAttribute("fromSex", fromRD_sex);
                    reMessage.setAttribute("BusinessId", "17");
                    reMessage.setAttribute("RCID", consultationInfoBean.getRcID());

                    String HID_compare = Utils.cidToHxName(Utils.compareString(user.getCid(), toCID)).toLowerCase();
                    reMessage.setAttribute("VisitsId", HID_compare);
                    reMessage.setAttribute("ConversationId", Utils.compareString(reMessage.getTo(), reMessage.getFrom()));

                    time = contextMenuMessage.getMsgTime();
                  } else {
                    time = contextMenuMessage.getMsgTime();
                    // Other group chats add attributes only when the local IMGroup row has
                    // GroupType "4". Any other type leaves the replacement with its default chat
                    // type and no business fields.
                    if (chatType == EaseConstant.CHATTYPE_GROUP) {
                      IMGroupDao igDao = GreenDaoManager.getInstance().getNewSession().getIMGroupDao();
                      IMGroup mIMGroup = igDao.queryBuilder().where(IMGroupDao.Properties.GroupID.eq(toChatUsername)).build().unique();
                      if (mIMGroup.getGroupType().equals("4")) {
                        reMessage.setChatType(EMMessage.ChatType.GroupChat);
                        reMessage.setAttribute("title", title);
                        reMessage.setAttribute("ConversationId", ConversationId);
                        reMessage.setAttribute("BusinessId", "2");
                        reMessage.setAttribute("VisitsId", VisitsId);

                      }
                    } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                      // For single chats, BusinessId "9" copies the partner's details from the
                      // last message in the conversation. The second "toName" assignment, taken
                      // from that message, replaces the title set just before it. Other single
                      // chats use BusinessId "6" and the cached EaseUser.
                      reMessage.setChatType(EMMessage.ChatType.Chat);
                      reMessage.setAttribute("title", title);
                      reMessage.setAttribute("VisitsId", VisitsId);
                      reMessage.setAttribute("ConversationId", ConversationId);

                      EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
                      if (user != null) {

                        if ("9".equals(BusinessId)) {


                          reMessage.setAttribute("toName", ChatFragment.this.title);
                          reMessage.setAttribute("toName", conversation.getLastMessage().getStringAttribute("toName", ""));
                          reMessage.setAttribute("toSex", conversation.getLastMessage().getStringAttribute("fromSex", ""));
                          reMessage.setAttribute("toAvator", conversation.getLastMessage().getStringAttribute("fromAvator", ""));
                          reMessage.setAttribute("Name", ChatFragment.this.user.getUser_name());
                          reMessage.setAttribute("Sex", ChatFragment.this.user.getSex().equals("1") ? "男" : "女");
                          reMessage.setAttribute("BusinessId", "9");
                        } else {

                          reMessage.setAttribute("BusinessId", "6");
                          reMessage.setAttribute("fromRDID", ChatFragment.this.user.getRdid());
                          reMessage.setAttribute("fromEmpID", ChatFragment.this.user.getEmp_id());
                          reMessage.setAttribute("toName", user.getNickname());
                          reMessage.setAttribute("toSex", user.getSex());
                          reMessage.setAttribute("toAvator", user.getPhotoUrl());
                        }
                        reMessage.setAttribute("fromName", ChatFragment.this.user.getUser_name());
                        reMessage.setAttribute("fromSex", ChatFragment.this.user.getSex());
                        reMessage.setAttribute("fromAvator", ChatFragment.this.user.getImage_path());


                        reMessage.setAttribute("toRDID", user.getRDID());
                        reMessage.setAttribute("toEmpID", user.getEmpid());


                      }


                    }
                  }
                  // Only text messages keep their original text, under "recallMessage".
                  if ((contextMenuMessage.getBody() instanceof EMTextMessageBody)) {
                    reMessage.setAttribute("recallMessage", ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
                  }
                  EMTextMessageBody txtBody = new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self));
                  reMessage.addBody(txtBody);
                  // The replacement takes the original's time, or the stored one, so it sits where
                  // the recalled bubble was. "message_recall" true makes CustomChatRowProvider
                  // render it as a recall row.
                  reMessage.setMsgTime(time);
                  reMessage.setLocalTime(time);
                  reMessage.setAttribute("message_recall", true);
                  reMessage.setStatus(EMMessage.Status.SUCCESS);
                  // Order matters. If recallMessage throws, the catch runs before the replacement
                  // is saved, so neither the local notice nor the recall CMD is produced.
                  EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);
                  EMClient.getInstance().chatManager().saveMessage(reMessage);
                  sendCMDRecallMessage();
                  messageList.refresh(null);
                  EMHelper.getInstance().saveLastMessage(reMessage, false);
                } catch (HyphenateException e) {
                  CrashReport.postCatchedException(e);
                  e.printStackTrace();
                  getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      SnackBarUtils snackBarUtils = SnackBarUtils.getInstance();
                      snackBarUtils.showLongSnackBar(getActivity(),
                          "已超时，无法撤回");
                    }
                  });

                }
              }
            }).start();
            // The ding read-receipt entry is deleted right after the thread starts, without
            // waiting for the recall result.
            EaseDingMessageHelper.get().delete(contextMenuMessage);
            break;
          case ContextMenuActivity.RESULT_CODE_COPY:
            // Casts the body to EMTextMessageBody, so copy relies on the menu offering it only for
            // text messages. The clip label is null.
            clipboard.setPrimaryClip(ClipData.newPlainText(null,
                ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
            break;
          case ContextMenuActivity.RESULT_CODE_DELETE:
            // Deletes only the local copy from the conversation; nothing is sent to the other
            // side.
            conversation.removeMessage(contextMenuMessage.getMsgId());
            messageList.refresh(null);
            EaseDingMessageHelper.get().delete(contextMenuMessage);
            break;
          case ContextMenuActivity.RESULT_VOICE_TO_TEXT:
            // Same flow as voiceToText(). The voice file must still exist locally. A missing token
            // fetches one first, and an existing "voice_to_text" result is shown again by setting
            // "voice_to_text_show" instead of calling the service.
            String text = ((EMVoiceMessageBody) contextMenuMessage.getBody()).getLocalUrl();
            File file = new File(text);
            if (file.exists()) {
              if (TextUtils.isEmpty(baiduToken)) {
                getBaiduToken(file);
              } else {
                String voice_to_text = contextMenuMessage.getStringAttribute("voice_to_text", "");
                if ("".equals(voice_to_text)) {
                  voiceToText(file, 8000);
                } else {
                  contextMenuMessage.setAttribute("voice_to_text_show", "1");
                  messageList.refresh(null);
                }
              }
            } else {
              Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
            }

            break;
          case ContextMenuActivity.RESULT_TRANSPOND_NOTE:
            // An empty "content" extra means an image note, which tranSpondNote uploads first.
            // Text notes go straight into the page payload.
            String content = data.getExtras().getString("content", "");
            if (TextUtils.isEmpty(content)) {
              tranSpondNote(data.getExtras().getString("image", ""));
              break;
            }
            // The payload is {"Content": text, "ImgList": [], "Opraurls": []}. For text "ok" it
            // URL-encodes to
            // %7B%22Content%22%3A%22ok%22%2C%22ImgList%22%3A%5B%5D%2C%22Opraurls%22%3A%5B%5D%7D.
            JSONObject contentJson = new JSONObject();
            try {
              JSONArray array = new JSONArray();
              contentJson.put("Content", content);
              contentJson.put("ImgList", array);
              contentJson.put("Opraurls", new JSONArray());
            } catch (JSONException e) {
              e.printStackTrace();
            }
            String encode = "";
            try {
              encode = URLEncoder.encode(contentJson.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }

            String serviceId = specialDiseaseBean.getServiceID();
            // The route segments are 4, the encoded payload, the ServiceID and 1, in the same
            // shape that tranSpondNote builds for image notes.
            String url = "#/SDDiagnoteDetailPage/" + 4 + "/" + encode + "/" + serviceId + "/" + 1;
            // Pattern used for every H5 page here: the route fragment is saved under
            // "CURRENT_PAGE", and H5Activity gets the bundled index.html with that fragment
            // appended as "startUrl".
            SPUtils.setSP("CURRENT_PAGE", url);
            Intent intent = new Intent(getActivity(), H5Activity.class);
            intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
            startActivity(intent);
            break;
        }

        break;
      }
      default:
        break;
    }
  }



    private void getBaiduToken(final File currentMessage) {
        // Requests an access token with the client_credentials grant, passing a client id and
        // secret. The file to convert is carried along, so that conversion starts as soon as the
        // token arrives.
        Observable<BaiduToken> observable = RequestManager.instance().getServiceBaiduToken().getBaiduToken("client_credentials", "YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        RequestManager.instance().async(observable, new Observer<BaiduToken>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaiduToken baiduToken) {
                // The token is cached for later requests, and the file is converted at 8000 Hz
                // first. A failed token request is only printed, so no conversion runs.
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
     * Helper entry point for voice-to-text on contextMenuMessage. It casts the body to
     * EMVoiceMessageBody, so it expects a voice message, and uses the same cache and token logic
     * as the context-menu case.
     */
    @Override
    public void voiceToText() {
        String localUrl = ((EMVoiceMessageBody) contextMenuMessage.getBody()).getLocalUrl();
        File currentMessage = new File(localUrl);
        if (currentMessage.exists()) {
            if (TextUtils.isEmpty(baiduToken)) {
                getBaiduToken(currentMessage);
            } else {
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

    public void voiceToText(final File currentMessage, final int rate) {
        // A null file stops here, before any request is built.
        if (currentMessage == null) {
            return;
        }
        // Request fields: format "amr", the given sample rate, one channel, the cached token, cuid
        // set to the chat name, the file length in bytes, and the audio as Base64 with NO_WRAP, so
        // the JSON string holds no line breaks.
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
                // err_no 0 is success. The result pieces are joined with no separator, for example
                // ["hello", "world"] gives "helloworld". An empty join shows a "no speech" toast
                // and changes nothing.
                if (baiduVoiceToTextEntity.getErr_no() == 0) {
                    String resultString = "";
                    for (String string :
                            baiduVoiceToTextEntity.getResult()) {
                        resultString += string;
                    }
                    if (TextUtils.isEmpty(resultString)) {
                        Toast.makeText(getActivity(), "没有检测到语音", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The text is written into whichever message contextMenuMessage refers to when
                    // the response arrives, then the list is refreshed to show it.
                    if (contextMenuMessage != null) {
                        contextMenuMessage.setAttribute("voice_to_text", resultString);
                        contextMenuMessage.setAttribute("voice_to_text_show", "1");
                    }
                    messageList.refresh(null);
                } else if (baiduVoiceToTextEntity.getErr_no() == 3312 && rate != 16000) {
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
        // Messages with BusinessId "16" use the action "recall", a GroupChat type and the doctor's
        // nickname. Every other recall uses "RECALL_MESSAGE" and keeps the default chat type.
        if ("16".equals(contextMenuMessage.getStringAttribute("BusinessId", ""))) {
            cmdBody = new EMCmdMessageBody("recall");
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("senderNickName", specialDiseaseBean.getDocNickName());
        } else {
            cmdBody = new EMCmdMessageBody("RECALL_MESSAGE");
        }
        cmdBody.deliverOnlineOnly(true);
        message.addBody(cmdBody);
        // The CMD goes to toChatUsername, which is the group in group chats and the partner in
        // single chats.
        message.setTo(toChatUsername);
        message.setAttribute("ConversationId", contextMenuMessage.getStringAttribute("ConversationId", ""));
        message.setAttribute("BusinessId", contextMenuMessage.getStringAttribute("BusinessId", ""));
        message.setAttribute("HID", contextMenuMessage.getStringAttribute("HID", ""));
        message.setAttribute("VisitsId", videitsId);
        message.setAttribute("igsaleid", igsaleId);
        message.setAttribute("MsgType", "recall");
        message.setAttribute("ConfrId", contextMenuMessage.getMsgId());
        message.setAttribute("em_patient_pid", patientPid);
        message.setAttribute("em_patient_name", patientname);
        message.setAttribute("em_doctor_name", doctorname);
        message.setAttribute("em_doctor_dept", doctordept);
        message.setAttribute("em_patient_age", patientage);
        message.setAttribute("em_hospitalName", hospitalName);
        message.setAttribute("em_doctor_sex", doctorsex);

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
        // Base callback for outgoing messages; all business attributes are filled by
        // setMessageAttr.
        setMessageAttr(emMessage);
    }

    /**
     * Returns a new CustomChatRowProvider on each call. The provider holds no state, so instances
     * are interchangeable.
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        //设置自定义chatrow提供者
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // Only group chats open details. GroupType "3" opens the patient profile from the
        // IMPatient row with the same group id. Other types open the group manager. Both lookups
        // use unique(), so the local rows must exist.
        if (chatType == EaseConstant.CHATTYPE_GROUP) { // group chat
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
        // The IMGroup argument is not read; the screen is keyed by toChatUsername alone.
        Intent intent = new Intent(getActivity(), GroupManagerActivity.class);
        intent.putExtra("group_id", toChatUsername);
        startActivity(intent);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Unacked received single-chat messages get a read receipt on click. A failing ack is
        // reported and does not stop the click handling.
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
        // Returning true marks the click as handled here. A non-empty "em_medicalRecord" opens the
        // consultation detail, and education cards open their content. Everything else returns
        // false.
        if (!message.getStringAttribute("em_medicalRecord", "").equals("")) {
            toCaseDetail("0");
            return true;

        } else if (message.getStringAttribute("doc_func_btn_type", "").equals("PublicityEducation")) {
            String contentId = message.getStringAttribute("doc_func_btn_contentID", "");
            String contentType = message.getStringAttribute("doc_func_btn_contentType", "");
            String title = message.getStringAttribute("doc_func_btn_title", "");
            String coverImage = message.getStringAttribute("doc_func_btn_CoverImage", "");
            // ContentType "1" is a video. The stored content id is parsed as JSON, and its
            // "PushParam" value becomes videoId for the player, passed through
            // QYiApplication.setObject. A content id that is not JSON throws and is only printed.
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
                // Other content types open the education detail page with the content id followed
                // by "/1".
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
        // Consultation and card messages (non-empty "em_consultation" or "card_type") get no
        // long-press popup.
        if (message.getStringAttribute("em_consultation", "").equals("") && message.getStringAttribute("card_type", "").equals("")) {
            showItemPopMenu(v, message);
        }

    }


    /**
     * Handles clicks on the extended chat menu: permission requests, calls, file picking and H5 pages.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Every path returns false, including the early returns that happen when a bean is
        // missing. Permission cases show an explanation popup only when the permission is missing,
        // but always issue the request. Their callbacks dismiss the popup whether the request
        // succeeds or fails.
        switch (itemId) {
            case ITEM_TAKE_PICTURE:
                openCamera();
                break;
            case ITEM_PICTURE:
                // Media read permissions for the gallery. The picture flow continues only when all
                // of them are granted.
                String[] photoPermission = new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_AUDIO"
                };
                if (!XXPermissions.isGranted(getContext(), photoPermission)) {
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(), "示例诊所医生需要相册权限",
                                            "示例诊所医生需要相册权限以便您能使用选择图库功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(photoPermission)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (all) {
                                    try {
                                        // Condition-service chats with status "0" or "1" go
                                        // through CreateIntgBuss, and status "2" or "3" through
                                        // SetCommunicateTimeLine. Other statuses, and chats
                                        // without that bean, open the picker directly.
                                        if (specialDiseaseBean != null) {
                                            if (specialDiseaseBean.getStatus().equals("1") ||
                                                    specialDiseaseBean.getStatus().equals("0")) {
                                                // The picture action passes an empty call type and
                                                // its own item id ITEM_PICTURE, while the call cases pass a
                                                // type name and id 0.
                                                CreateIntgBuss("", "", null, null, "", ITEM_PICTURE);
                                            } else if (specialDiseaseBean.getStatus().equals("3") || specialDiseaseBean.getStatus().equals("2")) {
                                                SetCommunicateTimeLine("", "", null, null, "", ITEM_PICTURE);
                                            } else {
                                                selectPic();
                                            }
                                        } else {
                                            selectPic();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                // When the user chose never to be asked again, a snackbar points
                                // to the system settings. An ordinary denial shows nothing.
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;
            case ITEM_VEDIO_CALL:
                // Video needs camera and microphone. Ordinary chats go straight to getUserSigOfTX,
                // the TRTC chain: signature, then room id, then startTRTCVideoCall.
                String[] videoPermission = new String[]{
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"
                };
                if(!XXPermissions.isGranted(getContext(), videoPermission)){
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(),"示例诊所医生需要麦克风和相机权限",
                                    "示例诊所医生需要麦克风和相机权限以便您能使用视频通话功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(videoPermission)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (all) {
                                    try {
                                        if (specialDiseaseBean != null) {
                                            if (specialDiseaseBean.getStatus().equals("1") ||
                                                    specialDiseaseBean.getStatus().equals("0")) {
                                                // The call type name "VideoCall" with item id 0 is
                                                // passed on, so the inherited business step can
                                                // resume the call afterwards.
                                                CreateIntgBuss("", "", null, null, "VideoCall", 0);
                                            } else if (specialDiseaseBean.getStatus().equals("3") || specialDiseaseBean.getStatus().equals("2")) {
                                                SetCommunicateTimeLine("", "", null, null, "VideoCall", 0);
                                            } else {
                                                getUserSigOfTX("VideoCall");
                                            }
                                        } else {
                                            getUserSigOfTX("VideoCall");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;
            case ITEM_CHAT_PHONE:
                // Voice calls need only the microphone. This handler has no all check, because the
                // request names a single permission.
                String[] audioPermission = new String[]{
                        "android.permission.RECORD_AUDIO"
                };
                if(!XXPermissions.isGranted(getContext(), audioPermission)){
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(),"示例诊所医生需要访问麦克风权限",
                                    "示例诊所医生需要访问麦克风权限以便您能使用语音通话功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(audioPermission)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                try {
                                    if (specialDiseaseBean != null) {
                                        if (specialDiseaseBean.getStatus().equals("1") ||
                                                specialDiseaseBean.getStatus().equals("0")) {
                                            CreateIntgBuss("", "", null, null, "AudioCall", 0);
                                        } else if (specialDiseaseBean.getStatus().equals("3") || specialDiseaseBean.getStatus().equals("2")) {
                                            SetCommunicateTimeLine("", "", null, null, "AudioCall", 0);
                                        } else {
                                            getUserSigOfTX("AudioCall");
                                        }
                                    } else {
                                        getUserSigOfTX("AudioCall");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;
            case ITEM_CHAT_PRESCRIPTION:
                // Prescriptions need showChatViewBean. Without it the tap returns early. With it,
                // getHasDiagnoisis first checks for an open prescription.
                if (showChatViewBean != null) {
                    getHasDiagnoisis(showChatViewBean.getIGID());
                } else {
                    return false;
                }
                break;
            case ITEM_CHAT_JY_APPLY:
                // Opens the inspection application page with the segments 1/1/IGID. The check
                // variant below differs in one segment.
                String visitSummary = "#/AddInspectionPage/1/1/" + showChatViewBean.getIGID() + "/AddInspectionPage";
                String targetVisitSummary = "file:///android_asset/www_ihospital/index.html" + visitSummary;
                SPUtils.setSP("CURRENT_PAGE", visitSummary);
                Intent visitSummaryIntent = new Intent(getActivity(), H5Activity.class);
                visitSummaryIntent.putExtra("startUrl", targetVisitSummary);
                startActivity(visitSummaryIntent);
                break;
            case ITEM_CHAT_CHECK_APPLY:
                // This is the same page as ITEM_CHAT_JY_APPLY. The only difference is the fourth segment, 0
                // instead of 1.
                String treatmentPlan = "#/AddInspectionPage/1/0/" + showChatViewBean.getIGID() + "/AddInspectionPage";
                String targetTreatmentPlan = "file:///android_asset/www_ihospital/index.html" + treatmentPlan;
                SPUtils.setSP("CURRENT_PAGE", treatmentPlan);
                Intent treatmentPlanIntent = new Intent(getActivity(), H5Activity.class);
                treatmentPlanIntent.putExtra("startUrl", targetTreatmentPlan);
                startActivity(treatmentPlanIntent);
                break;
            case ITEM_CHAT_SUGGEST://病历
                // Opens the medical-record page with the segments IGSaleID, IGID, HID, 1, 98 and
                // the chat name. Without showChatViewBean nothing opens.
                if (showChatViewBean == null) {
                    return false;
                }
                //查看病历H5
                String treatPlanLeft = "#/MedicalRecordsPage/" + showChatViewBean.getIGSaleID() + "/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getHID() + "/1/98/" + toChatUsername;
                String targetTreatPlanLeft = "file:///android_asset/www_ihospital/index.html" + treatPlanLeft;
                SPUtils.setSP("CURRENT_PAGE", treatPlanLeft);
                Intent treatPlanIntent = new Intent(getActivity(), H5Activity.class);
                treatPlanIntent.putExtra("startUrl", targetTreatPlanLeft);
                startActivity(treatPlanIntent);
                break;
            case ITEM_CHAT_ADD_NUMBER:
                // Only whichChat "4" opens the condition-doctor page, built from the patient and
                // service fields of specialDiseaseBean. Other chats ignore the tap.
                if (whichChat.equals("4")) {
                    String sdDoctorPage = Api.DOCTOR_SPECIAL_SDDOCTORPAGE + "/" + specialDiseaseBean.getpID() + "/"
                            + specialDiseaseBean.getServiceID() + "/" + specialDiseaseBean.getPatientName() + "/"
                            + specialDiseaseBean.getPatientSex() + "/" + specialDiseaseBean.getPatientAge() + "/"
                            + specialDiseaseBean.getTeamID() + "/1";
                    String targetSdDoctorPage = "file:///android_asset/www_ihospital/index.html" + sdDoctorPage;
                    SPUtils.setSP("CURRENT_PAGE", sdDoctorPage);
                    Intent sdDoctorIntent = new Intent(getActivity(), H5Activity.class);
                    sdDoctorIntent.putExtra("startUrl", targetSdDoctorPage);
                    startActivity(sdDoctorIntent);
                }
                break;
            case ITEM_CHAT_FILE:
                // File picking asks for the all-files storage permission before opening the
                // picker.
                String[] file = new String[]{
                        "android.permission.MANAGE_EXTERNAL_STORAGE"
                };
                if (!XXPermissions.isGranted(getContext(), file)) {
                    loadingPopupView = new XPopup.Builder(getActivity()).isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .asCustom(new PermissionPopup(getActivity(), "示例诊所医生需要访问文件权限",
                                            "示例诊所医生需要访问文件权限以便您能使用选择文件并发送功能，拒绝或取消授权不影响使用其他功能"))
                            .show();
                }
                XXPermissions.with(getActivity())
                        .permission(file)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (all) {
                                    try {
                                        // At most one file of type doc, ppt, xls or pdf can be
                                        // picked. The result comes back under REQUEST_CODE_SELECT_FILE.
                                        FilePicker.from(ChatFragment.this)
                                                .chooseForMimeType()
                                                .setMaxCount(1)
                                                .setFileTypes("doc", "ppt", "xls", "pdf")
                                                .requestCode(REQUEST_CODE_SELECT_FILE)
                                                .start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                if(loadingPopupView!=null){
                                    loadingPopupView.dismiss();
                                    loadingPopupView = null;
                                }
                                if (never) {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                                }
                            }
                        });
                break;

            case ITEM_CHAT_SPECIAL_TREAT:
                // Opens the treatment application page for this consultation's IGID.
                String Summary = "#/AddTreatPage/1/0/" + showChatViewBean.getIGID() + "/AddTreatPage";
                String targetSummary = "file:///android_asset/www_ihospital/index.html" + Summary;
                SPUtils.setSP("CURRENT_PAGE", Summary);
                Intent Intentsummary = new Intent(getActivity(), H5Activity.class);
                Intentsummary.putExtra("startUrl", targetSummary);
                startActivity(Intentsummary);
                break;

            case ITEM_CHAT_HOSPITAL_CERT:
                //入院通知H5
                String medical = "#/AdmissionFormPage/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getPID() + "/" +
                        showChatViewBean.getDeptID() + "/" + "null" + "/" + showChatViewBean.getDocID()
                        + "/" + showChatViewBean.getDeptName() + "/1";
                String addMedical = "file:///android_asset/www_ihospital/index.html" + medical;
                SPUtils.setSP("CURRENT_PAGE", medical);
                Intent Intentmedical = new Intent(getActivity(), H5Activity.class);
                Intentmedical.putExtra("startUrl", addMedical);
                startActivity(Intentmedical);
                break;

            case ITEM_CHAT_REGISTRATION:
                outPatient();
                break;

            case ITEM_CHAT_PAY_NOTICE:
                // When CheckReceiptCall is "1", the server is asked first, and the result decides
                // between card, dialog and page. Otherwise the payment card is sent at once with
                // fixed texts.
                if ("1".equals(showChatViewBean.getCheckReceiptCall())) {
                    checkPrescribeForNotice();
                } else {
                    sendDocFuncBtnMessage("缴费提醒", "医师已开具处方", "请您点击此处进行缴费", "", "paymentTips", "", "");
                }
                break;

            case ITEM_CHAT_TEL_NOTICE:
                // showChatViewBean wins when present. For condition-service chats the ServiceID is
                // sent as both IGID and IGSaleID, with BussType as the business code.
                if (showChatViewBean != null) {
                    sendVoiceReminder(showChatViewBean.getIGID(), showChatViewBean.getIGSaleID(), showChatViewBean.getBussCode());
                } else if (specialDiseaseBean != null) {
                    sendVoiceReminder(specialDiseaseBean.getServiceID(), specialDiseaseBean.getServiceID(), specialDiseaseBean.getBussType());
                }
                break;

            case ITEM_CHAT_CONSULTATION_APPOINTMENT:
                //会诊预约H5
                String in_allocated;
                if (showChatViewBean != null) {
                    // BussCode "311" adds the chat name and team id to the appointment route.
                    // Other codes put "00000000" in both of those segments.
                    if ("311".equals(showChatViewBean.getBussCode())) {
                        in_allocated = Api.DOCTOR_CONSULTATION_APPOINTMENT + "/" +
                                showChatViewBean.getIGID() + "/" + showChatViewBean.getIGSaleID() + "/" +
                                toChatUsername + "/" + showChatViewBean.getTeamId() + "/1";
                    } else {
                        in_allocated = Api.DOCTOR_CONSULTATION_APPOINTMENT + "/" +
                                showChatViewBean.getIGID() + "/" + showChatViewBean.getIGSaleID() + "/" +
                                "00000000" + "/" + "00000000" + "/1";
                    }

                } else {
                    // Condition-service chats build a route with the ServiceID twice, the current
                    // group id, the team id and BussType. Without either bean the tap returns
                    // without opening anything.
                    if (specialDiseaseBean == null) {
                        return false;
                    } else {
                        in_allocated = Api.DOCTOR_CONSULTATION_APPOINTMENT + "/" +
                                specialDiseaseBean.getServiceID() + "/" + specialDiseaseBean.getServiceID() + "/" +
                                specialDiseaseBean.getCurGroupID() + "/" +
                                specialDiseaseBean.getTeamID() + "/" + specialDiseaseBean.getBussType() + "/1";
                    }

                }
                Intent intent01 = new Intent(getContext(), H5Activity.class);
                intent01.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + in_allocated);
                SPUtils.setSP("CURRENT_PAGE", in_allocated);
                getActivity().startActivity(intent01);
                break;

            case ITEM_CHAT_GROUP_PUBLIC_EDUCATION://健康教育
                String Health_education = Api.DOCTOR_GROUP_PUBLIC_EDUCATION;
                // Condition-service chats get the condition-specific education list for their
                // ServiceID. Other chats use the general list route.
                if (whichChat.equals("4")) {//如果是专病
                    Health_education = Api.DOCTOR_GROUP_NEW_SPECIAL_DISEASES_PUBLIC_EDUCATION + "/" +
                            specialDiseaseBean.getServiceID() + "/1";
                }
                Intent intenteducation = new Intent(getContext(), H5Activity.class);
                intenteducation.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + Health_education);
                SPUtils.setSP("CURRENT_PAGE", Health_education);
                getActivity().startActivity(intenteducation);
                break;

            case ITEM_CHAT_NURSE_RECORREND:
                //助理推荐
                showNurseRecommendDialog();
                break;
            case ITEM_CHAT_GROUP:
                //查看护理团队
                getCareTeamInfo();
                break;
            case ITEM_CHAT_TALK_NUM:
                //赠送谈资条数
                giveTalkNumDialog();
                break;

            case ITEM_CHAT_SPECIAL_RECOMMEND:
                String specialRecommend;
                if (whichChat.equals("4")) {
                    specialRecommend = Api.DOCTOR_SPECIAL_RECOMMEND + "/" + specialDiseaseBean.gethID() + "/"
                            + specialDiseaseBean.getDeptID() + "/" + specialDiseaseBean.getDocID() + "/"
                            + specialDiseaseBean.getServiceID();
                } else {
                    specialRecommend = Api.DOCTOR_SPECIAL_RECOMMEND + "/" + showChatViewBean.getHID() + "/"
                            + showChatViewBean.getDeptID() + "/" + showChatViewBean.getDocID() + "/"
                            + showChatViewBean.getIGID();
                }
                Intent specialRecommendIntent = new Intent(getContext(), H5Activity.class);
                specialRecommendIntent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + specialRecommend);
                SPUtils.setSP("CURRENT_PAGE", specialRecommend);
                getActivity().startActivity(specialRecommendIntent);
                break;

            case ITEM_CHAT_SPECIAL_CONSULTATION:
                // Status "3" only closes the extend menu. Any other status calls createIntgBuss(),
                // which relaunches the screen on success.
                if (specialDiseaseBean.getStatus().equals("3")) {
                    inputMenu.hideExtendMenuContainer();
                } else {
                    createIntgBuss();
                }
                break;

            case ITEM_CHAT_SPECIAL_END_SERVICE:
                // Opens the end-service page with the patient's PID and the IGSaleID.
                String service = Api.DOCTOR_GROUP_END_SERVICE + "/" + showChatViewBean.getPID() + "/" + showChatViewBean.getIGSaleID() + "/1";
                String targetservice = "file:///android_asset/www_ihospital/index.html" + service;
                Intent intentSend1 = new Intent(getContext(), H5Activity.class);
                intentSend1.putExtra("startUrl", targetservice);
                SPUtils.setSP("CURRENT_PAGE", service);
                getActivity().startActivity(intentSend1);
                break;

            case ITEM_CHAT_DOC_NOTE:
                // The route has an empty third segment (the double slash) before the final 1/1.
                String s_quick_input = "#/SMDiagnoteDetailPage/" + specialDiseaseBean.getServiceID() + "//1/1";
                SPUtils.setSP("CURRENT_PAGE", s_quick_input);
                Intent Intentdiagnote = new Intent(getActivity(), H5Activity.class);
                Intentdiagnote.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + s_quick_input);
                startActivity(Intentdiagnote);
                break;

            case ITEM_CHAT_TEL_COMMON_CHAT://常用语
                //这里区分是否是专病
                String PhrasebookUrl = "";
                // whichChat "5" and "4" use their own phrasebook routes, the latter tied to the
                // ServiceID. All others use the plain phrasebook page.
                if (whichChat.equalsIgnoreCase("5")) {
                    PhrasebookUrl = "#/PhrasebookSedPage/1";
                    SPUtils.setSP("CURRENT_PAGE", PhrasebookUrl);
                    PhrasebookUrl = "file:///android_asset/www_ihospital/index.html" + PhrasebookUrl;
                } else if (whichChat.equalsIgnoreCase("4")) {
                    PhrasebookUrl = "#/SMQuickInputPage/1/" + specialDiseaseBean.getServiceID();
                    SPUtils.setSP("CURRENT_PAGE", "#/SMQuickInputPage/1/" + specialDiseaseBean.getServiceID());
                    PhrasebookUrl = "file:///android_asset/www_ihospital/index.html" + PhrasebookUrl;

                } else {
                    PhrasebookUrl = "#/PhrasebookSedPage";
                    SPUtils.setSP("CURRENT_PAGE", PhrasebookUrl);
                    PhrasebookUrl = "file:///android_asset/www_ihospital/index.html" + PhrasebookUrl;
                }

                Intent PhrasebookIntent = new Intent(getActivity(), H5Activity.class);
                PhrasebookIntent.putExtra("startUrl", PhrasebookUrl);
                startActivity(PhrasebookIntent);
                break;

        }
        return false;
    }

    private void outPatient() {
        // Does nothing without showChatViewBean, since all four request fields come from it.
        if (showChatViewBean == null) {
            return;
        }
        Service8012 service8012 = RequestManager.instance().getService8012();
        JSONObject jsonObject = new JSONObject();
        Observable<BaseEntity<RegistrationBean>> observable = null;
        try {
            jsonObject.put("DocID", showChatViewBean.getDocID());
            jsonObject.put("DeptID", showChatViewBean.getDeptID());
            jsonObject.put("PID", showChatViewBean.getPID());
            jsonObject.put("DoctorName", showChatViewBean.getDocName());
            observable = service8012.GetDeptByCID(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
            RequestManager.instance().async(observable, new Observer<BaseEntity<RegistrationBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<RegistrationBean> result) {
                    // Only whichChat "1" turns success into a registration card. It goes to the
                    // patient's Hyphenate name, with a two-space text body and the full server
                    // data as JSON. Success in other chats sends nothing.
                    if (result.success()) {
                        if (whichChat.equalsIgnoreCase("1")) {
                            EMMessage message = EMMessage.createTxtSendMessage("  ", Utils.cidToHxName(showChatViewBean.getPatientCID()));
                            if (message != null) {
                                message.setAttribute("doc_func_btn_title", result.getData().getContentTitle());
                                message.setAttribute("doc_func_btn_content_top", result.getData().getContentTop());
                                message.setAttribute("doc_func_btn_content_bottom", result.getData().getContentBottom());
                                message.setAttribute("doc_func_btn_content_bean", new Gson().toJson(result.getData()));
                                message.setAttribute("doc_func_btn_type", "registration");
                                sendMessage(message);
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    // Failures show a toast. A non-success response shows the server's message
                    // instead.
                    Toast.makeText(getContext(), "出诊失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

    }


    /**
     * Asks the server to reopen the consultation. On success the activity finishes and restarts
     * with its own intent, so the fragment is rebuilt with fresh state.
     */
    private void restartChat(String docId, String cid, String hid, String igid) {
        Service8012 service8012 = RequestManager.instance().getService8012();
        JSONObject jsonObject = new JSONObject();
        Observable<NoDataBean> observable = null;
        try {
            jsonObject.put("DocID", docId);
            jsonObject.put("CID", cid);
            jsonObject.put("HID", hid);
            jsonObject.put("IGID", igid);
            observable = service8012.restartChat(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        RequestManager.instance().async(observable, new Observer<NoDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NoDataBean result) {
                if (result.getErrorcode().equalsIgnoreCase("00000000")) {
                    Intent intent = getActivity().getIntent();
                    getActivity().finish();
                    getActivity().startActivity(intent);
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                CrashReport.postCatchedException(e);
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "再次沟通失败");
                Logger.i("onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
            }
        });
    }


    private void sendVoiceReminder(String igid, String igSaleId, String bussCode) {
        // The loading dialog opened here is closed in onError or onComplete, whichever ends the
        // request.
        showDialog(getActivity());
        Service8012 service8012 = RequestManager.instance().getService8012();
        JSONObject jsonObject = new JSONObject();
        Observable<NoDataBean> observable = null;
        try {
            jsonObject.put("IGID", igid);
            jsonObject.put("IGSaleID", igSaleId);
            jsonObject.put("BussCode", bussCode);
            observable = service8012.sendVoiceReminder(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        RequestManager.instance().async(observable, new Observer<NoDataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NoDataBean result) {
                if (result.getErrorcode().equalsIgnoreCase("00000000")) {
                    // On success the server's data text is shown, and a "[短信催促]" reminder card is
                    // added to the chat.
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getData().toString());
                    sendVoiceReminderMessage("[短信催促]");
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                CrashReport.postCatchedException(e);
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "发送电话提醒失败");
                Logger.i("onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
                dismissDialog();

            }
        });


    }


    @Override
    public void selectPic() {
        // Allows up to nine images, each sent as its own message in the order returned.
        PictureSelectUtils.createImageMax(getActivity(), 9, new ArrayList<LocalMedia>(),

                new PictureSelectUtils.OnPictureSelectorResultListener() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            String photoPath = null;
                            // Compressed images use the compressed path. Otherwise the path is
                            // used, or "" when empty, and a non-empty real path wins over it.
                            if (media.isCompressed()) {
                                photoPath = media.getCompressPath();
                                long p = FileUtils.getSize(media.getCompressPath());
                                Logger.i(p + "=== Compress");
                            } else {
                                photoPath = TextUtils.isEmpty(media.getPath()) ? "" : media.getPath();
                                if (!TextUtils.isEmpty(media.getRealPath())) {
                                    photoPath = media.getRealPath();
                                }
                            }
                            sendImageMessage(photoPath);
                        }
                    }


                });
    }

    /**
     * Checks for an open prescription before starting a new one.
     */
    private void getHasDiagnoisis(String igid) {
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("HID", Utils.getUserInfoBean().gethOrgID());
            jsonObject.put("IGID", igid);
            Observable<IsDiagnoisisResultBean> observable = service8012.getHasDiagnoisis(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
            RequestManager.instance().async(observable, new Observer<IsDiagnoisisResultBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(IsDiagnoisisResultBean result) {
                    Logger.i("onNext result = " + result.toString());
                    if (result.getErrorcode().equals("00000000")) {
                        // PresStatus "1" means a prescription already exists, and the doctor is
                        // told to handle it. Any other status, including null data, opens the
                        // patient-confirm page with the segments IGID/null/0/1.
                        if (result.getData() != null && result.getData().getPresStatus() != null && "1".equals(result.getData().getPresStatus())) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "目前已有处方，请先去本次处方处理。");
                        } else {
                            String startUrl = "file:///android_asset/www_ihospital/index.html#/PatientconfirmPage/" + showChatViewBean.getIGID() + "/null" + "/0/1";
                            SPUtils.setSP("CURRENT_PAGE", "#/PatientconfirmPage/" + showChatViewBean.getIGID() + "/null" + "/0/1");
                            Intent intent = new Intent(getActivity(), H5Activity.class);
                            intent.putExtra("startUrl", startUrl);
                            startActivity(intent);
                        }

                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());

                    }

                }


                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败");
                    Logger.i("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    Logger.i("onComplete---------------------");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    private void checkExistsUser() {
        showDialog(getActivity());
        Map<String, Object> param = new HashMap<>();
        param.put("rdid", user.getRdid());
        XUtil.Get("https://test.clinic.example/doc/toservice.ashx?from=doc&api=/ca/CheckExistsUser", null, param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                CAUserInfoBean responseBean = new Gson().fromJson(result, CAUserInfoBean.class);
                if (responseBean.getErrorcode().equals("00000000")) {
                    if (CAUtils.cossGetCertResult(getActivity(), responseBean.getData().getMSSPID(), CertType.ALL_CERT)) {
                        CAUtils.changeUserInfoAndMSSPID(getActivity(), responseBean.getData().getMSSPID());
                        getHasDiagnoisis(showChatViewBean.getIGID());
                    } else {
                        showDialogDownLoadCert("1", "2", responseBean);

                    }

                } else {
                    showDialogDownLoadCert("0", "2", responseBean);
                }
                LogUtils.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                CrashReport.postCatchedException(ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, false);
    }

    private void showDialogDownLoadCert(String type, String taskType, CAUserInfoBean bean) {
        new AlertDialog.Builder(getContext())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), AddCaUserActivity.class);
                        if (type.equals("1")) {
                            intent.putExtra("type", "1");
                            intent.putExtra("msspid", bean.getData().getMSSPID());

                        } else {
                            intent.putExtra("type", "0");
                        }
                        intent.putExtra("taskType", taskType);
                        intent.putExtra("iGID", showChatViewBean.getIGID());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setMessage("是否下载CA证书?").create().show();
    }


    private void openCamera() {
        // The camera screen needs the camera and the media-read permissions. It is started only
        // when all of them are granted.
        String[] permissions = {
                Permission.CAMERA,
                Permission.READ_MEDIA_IMAGES,
                Permission.READ_MEDIA_VIDEO,
                Permission.READ_MEDIA_AUDIO,
        };

        if (!XXPermissions.isGranted(getContext(), permissions)) {
            loadingPopupView = new XPopup.Builder(getActivity())
                    .isDestroyOnDismiss(true)
                    .popupAnimation(PopupAnimation.TranslateFromTop)
                    .asCustom(new PermissionPopup(getActivity(), "示例医院医生需要访问相机和存储权限", "示例医院医生需要访问相机和存储权限以便您能使用拍照功能，拒绝或取消授权不影响使用其他功能")).show();
        }

        XXPermissions.with(getActivity())
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                            loadingPopupView = null;
                        }
                        if (all) {
                            try {
                                // CameraActivity opens with the IDCARD_POSITIVE overlay type, and
                                // its result returns under REQUEST_CUSTOM_CAMERA.
                                startActivityForResult(new Intent(getActivity(), CameraActivity.class).putExtra("MongolianLayerType", CameraActivity.MongolianLayerType.IDCARD_POSITIVE), REQUEST_CUSTOM_CAMERA);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                            loadingPopupView = null;
                        }
                        if (never) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // trim() never returns null, so the draft is always written. An empty input therefore
        // overwrites an older draft with "".
        String content = inputMenu.getPrimaryMenu().getEditText().getText().toString().trim();
        if (content != null) SPNoClearUtils.setSP(toChatUsername, content);
        // Cancels the RxTimerUtil timer that sendMsgNumber may have started, then removes the
        // EventBus subscriptions registered in onCreateView.
        RxTimerUtil.cancel();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void getChildView(final PopupWindow pw, View view, int layoutResId) {
        // Only the patient popup layout is wired. Each tap dismisses the popup before acting.
        if (layoutResId == R.layout.popup_patient_type) {
            View.OnClickListener click = v -> {
                pw.dismiss();
                switch (v.getId()) {
                    case R.id.tv_case_info://病历详情
                        if (whichChat.equals("4")) {
                            toSpecialDiseasesCaseDetail();
                        } else {
                            toCaseDetail("0");
                        }
                        break;
                    case R.id.tv_report://查看报告单
                        startActivity(new Intent(getActivity(), TalkReportActivity.class));
                        break;
                    case R.id.tv_prescription://查看处方
                        // Prescription, quit and close are refused once the consultation has timed
                        // out (isOutTime).
                        if (isOutTime) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "问诊已经超时");
                            return;
                        }
                        toPrescrption();
                        break;
                    case R.id.tv_history:
                        // History and doctor notes open the same detail page as the case entry,
                        // with openPage "2" and "4".
                        toCaseDetail("2");
                        break;
                    case R.id.tv_doctor_notes://医生手记
                        toCaseDetail("4");
                        break;
                    case R.id.tv_quit://退出
                        if (isOutTime) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "问诊已经超时");
                            return;
                        }
                        // Quitting first asks checkReturnIntg, which may show a notice or go
                        // straight to quitDiagnosis.
                        checkReturnIntg();
                        break;
                    case R.id.tv_close://结束问诊
                        if (isOutTime) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "问诊已经超时");
                            return;
                        }
                        closeDiagnosis();
                        break;
                    case R.id.tv_restart://重新复诊
                        restartChat(showChatViewBean.getDocID(), showChatViewBean.getDocCID(), showChatViewBean.getHID(), showChatViewBean.getIGID());
                        break;
                    case R.id.tv_doctor_group_members://群组成员详情
                        if (whichChat.equals("4")) {
                            Intent intent = new Intent(getActivity(), GroupMembersChatForSpecailDiseaseActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("specialDiseaseBean", specialDiseaseBean);
                            startActivity(intent);
                        } else {
                            getChatMemberByHCIds();
                        }
                        break;
                    case R.id.tv_customer_message:
                        // Toggles the stored flag, which defaults to true, then refreshes the list
                        // so rows read the new value.
                        if ((Boolean) SPUtils.getSp("SP_IS_SHOW_CUSTOMER_MESSAGE", true)) {
                            SPUtils.setSP("SP_IS_SHOW_CUSTOMER_MESSAGE", false);
                        } else {
                            SPUtils.setSP("SP_IS_SHOW_CUSTOMER_MESSAGE", true);
                        }
                        messageList.refresh(null);
                        break;
                    case R.id.tv_message_disturb:
                        SetNoDisturbingConfigInfoByID();
                        break;
                }
            };
            TextView tvCaseDetail = view.findViewById(R.id.tv_case_info);
            TextView tvReport = view.findViewById(R.id.tv_report);
            TextView tvPrescription = view.findViewById(R.id.tv_prescription);
            TextView tvHistory = view.findViewById(R.id.tv_history);
            TextView tvDoctorNotes = view.findViewById(R.id.tv_doctor_notes);
            TextView tvCustomerMessage = view.findViewById(R.id.tv_customer_message);
            TextView tvMessageDisturb = view.findViewById(R.id.tv_message_disturb);
            TextView tvQuit = view.findViewById(R.id.tv_quit);
            TextView tvClose = view.findViewById(R.id.tv_close);
            TextView tvRestart = view.findViewById(R.id.tv_restart);
            TextView tvMembers = view.findViewById(R.id.tv_doctor_group_members);//查看群组成员
            LinearLayout mLlMembers = view.findViewById(R.id.group_member_ll);//展开查看成员全部
            LinearLayout mLlPopupContent = view.findViewById(R.id.popup_patient_ll);
            // The prescription entry starts hidden in every chat kind, and no branch below shows
            // it again.
            tvPrescription.setVisibility(View.GONE);
            // Condition-service chats show only the report, members, customer-message and, when
            // allowed, no-disturb entries.
            if (whichChat.equalsIgnoreCase("4")) {
                tvCaseDetail.setVisibility(View.GONE);
                tvQuit.setVisibility(View.GONE);
                tvClose.setVisibility(View.GONE);
                tvRestart.setVisibility(View.GONE);
                tvHistory.setVisibility(View.GONE);
                tvDoctorNotes.setVisibility(View.GONE);
                tvReport.setVisibility(View.VISIBLE);
                tvMembers.setVisibility(View.VISIBLE);
                // The no-disturb entry appears only when IsShowNoDisturbing is "1". Its label
                // follows the current NoDisturbing value.
                if ("1".equals(specialDiseaseBean.getIsShowNoDisturbing())) {
                    tvMessageDisturb.setVisibility(View.VISIBLE);
                }
                if ("1".equals(specialDiseaseBean.getNoDisturbing())) {
                    tvMessageDisturb.setText("取消免打扰");
                } else {
                    tvMessageDisturb.setText("消息免打扰");
                }
                tvCustomerMessage.setVisibility(View.VISIBLE);
                mLlMembers.setVisibility(View.GONE);
                if ((Boolean) SPUtils.getSp("SP_IS_SHOW_CUSTOMER_MESSAGE", true)) {
                    tvCustomerMessage.setText("隐藏客服消息");
                } else {
                    tvCustomerMessage.setText("显示客服消息");
                }
                mLlPopupContent.setPadding(0, UiUtils.dpToPx(getActivity(), 10), 0, 0);
            } else {
                // IntStatus "1" within time offers quit and close. "0" within time hides them and
                // restart. Any other status, or a timed-out one, offers only restart.
                if (showChatViewBean.getIntStatus().equals("1") && !isOutTime) {
                    tvQuit.setVisibility(View.VISIBLE);
                    tvClose.setVisibility(View.VISIBLE);
                    tvRestart.setVisibility(View.GONE);
                } else if (showChatViewBean.getIntStatus().equals("0") && !isOutTime) {
                    tvQuit.setVisibility(View.GONE);
                    tvClose.setVisibility(View.GONE);
                    tvRestart.setVisibility(View.GONE);
                    tvPrescription.setVisibility(View.GONE);
                    tvDoctorNotes.setVisibility(View.GONE);
                } else {
                    tvQuit.setVisibility(View.GONE);
                    tvClose.setVisibility(View.GONE);
                    tvRestart.setVisibility(View.VISIBLE);
                }
                // chatType 2: group chat
                if (whichChat.equalsIgnoreCase("3") && chatType == EaseConstant.CHATTYPE_GROUP) {
                    tvMembers.setVisibility(View.VISIBLE);
                    mLlMembers.setVisibility(View.VISIBLE);
                } else {
                    tvMembers.setVisibility(View.GONE);
                    mLlMembers.setVisibility(View.GONE);
                }

                // Pharmacy and BusinessId "13" to "15" chats hide the case entries. When quit and
                // close are also hidden, the popup is shrunk to 55 dp.
                if ("13".equals(BusinessId) || "14".equals(BusinessId) || "15".equals(BusinessId) || !TextUtils.isEmpty(pharmacyType)) {
                    tvCaseDetail.setVisibility(View.GONE);
                    tvHistory.setVisibility(View.GONE);
                    tvDoctorNotes.setVisibility(View.GONE);
                    mLlMembers.setVisibility(View.GONE);
                    tvReport.setVisibility(View.GONE);
                    //只有在退出、结束问诊按钮都隐藏的情况下调整弹窗高度
                    if (tvQuit.getVisibility() == View.GONE && tvClose.getVisibility() == View.GONE) {
                        ViewGroup.LayoutParams layoutParams = mLlPopupContent.getLayoutParams();
                        layoutParams.height = UiUtils.dpToPx(getActivity(), 55);
                        mLlPopupContent.setLayoutParams(layoutParams);
                    }
                }
            }
            tvCaseDetail.setOnClickListener(click);
            tvPrescription.setOnClickListener(click);
            tvHistory.setOnClickListener(click);
            tvDoctorNotes.setOnClickListener(click);
            tvQuit.setOnClickListener(click);
            tvClose.setOnClickListener(click);
            tvRestart.setOnClickListener(click);
            tvMembers.setOnClickListener(click);
            tvReport.setOnClickListener(click);
            tvCustomerMessage.setOnClickListener(click);
            tvMessageDisturb.setOnClickListener(click);
        }
    }

    /**
     * 打开问诊详情H5页面
     * openPage: 0 病历详情, 2 历史, 4 医生手记
     */
    private void toCaseDetail(String openPage) {
        // Route segments: IGSaleID, IGID, DocID, 0, PID, HID, 2, the requested openPage, 1 and the
        // sign "IntgDetailPageSign".
        String url = "#/InterrogationdetailPage/" + showChatViewBean.getIGSaleID() + "/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getDocID() +
                "/0/" + showChatViewBean.getPID() + "/" + showChatViewBean.getHID() + "/2/" + openPage + "/1/"
                + "IntgDetailPageSign";
        SPUtils.setSP("CURRENT_PAGE", url);
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
        startActivity(intent);
    }

    /**
     * 查看特病病历详情
     */
    private void toSpecialDiseasesCaseDetail() {
        try {
            // The service period, ServiceID, SDID and PID are put into a JSON object, whose text
            // goes into the route as is, without URL encoding.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StartDT", specialDiseaseBean.getStartTime());
            jsonObject.put("EndDT", specialDiseaseBean.getEndTime());
            jsonObject.put("ServiceID", specialDiseaseBean.getServiceID());
            jsonObject.put("SDID", specialDiseaseBean.getsDID());
            jsonObject.put("PID", specialDiseaseBean.getpID());

            String url = "#/SDServiceInformationPage/" + jsonObject.toString() + "/1";
            SPUtils.setSP("CURRENT_PAGE", url);
            Intent intent = new Intent(getActivity(), H5Activity.class);
            intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toPrescrption() {
        // Opens the medical advice page with the segments 1, IGID and IGSaleID.
        String url = "#/MedicalAdvicePage/1/" + showChatViewBean.getIGID() +
                "/" + showChatViewBean.getIGSaleID();
        SPUtils.setSP("CURRENT_PAGE", url);
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + url);
        startActivity(intent);
    }

    private void closeDiagnosis() {
        // The server call runs only after the doctor confirms in the dialog; cancel only dismisses
        // it.
        closeDiagnosisDialog = new CloseDiagnosisDialog(getActivity(), new DialogBtnListener() {
            @Override
            public void btnCancel() {
                closeDiagnosisDialog.dismiss();
            }

            @Override
            public void btnSubmit() {
                closeDiagnosisDialog.dismiss();
                showDialog(getActivity());
                Service8012 service = RequestManager.instance().getService8012();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("UserID", Utils.getUserInfoBean().gethCID());
                    jsonObject.put("IGSaleID", showChatViewBean.getIGSaleID());

                    Observable<NoDataBean> observable = service.getCloseDiagnosis(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
                    RequestManager.instance().async(observable, new Observer<NoDataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.e("onSubscribe d = " + d);
                        }

                        @Override
                        public void onNext(NoDataBean result) {
                            Logger.e("onNext result = " + result);
                            // On success the flag is set, so onComplete finishes the activity
                            // right after the closing message is sent. The message carries EndType
                            // "EndDiag", with nurse or doctor wording in whichChat "3" group
                            // chats.
                            if (result != null && "00000000".equals(result.getErrorcode())) {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "结束问诊成功");
                                isFinishActivity = true;
                                if (whichChat.equalsIgnoreCase("3") && chatType == EaseConstant.CHATTYPE_GROUP) {
                                    String content;
                                    if (!"4".equals(user.getIsCom())
                                            && (user.getRDIDType() == null || !user.getRDIDType().equalsIgnoreCase("1"))) {
                                        content = showChatViewBean.getDocName() + "医生已结束问诊";
                                    } else {
                                        content = showChatViewBean.getDocName() + "护士已结束问诊";
                                    }
                                    sendCloseDiagMessage(content, "1");
                                } else {
                                    sendCloseDiagMessage("医生已结束问诊", "1");
                                }
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissDialog();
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
        });
        closeDiagnosisDialog.show();
    }

    /**
     * 增加沟通次数
     */
    private void giveTalkNumDialog() {
        // Adding chances requires SendMsgConfigStatus "1" on the stored msgChatBean. Otherwise a
        // message explains that the limit setting is off.
        if (!"1".equals(msgChatBean.getSendMsgConfigStatus())) {
            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "您未开启限制沟通次数设置，暂时无法使用此功能");
            return;
        }
        giveTalkNumDialog = new GiveTalkNumDialog(getActivity(), new CommonBtnListener<String>() {
            @Override
            public void btnCancel() {
                giveTalkNumDialog.dismiss();
            }

            @Override
            public void btnSubmit(String giveTalkNum) {
                // Accepts 1 to 5. For example "0" or "6" shows the range message and leaves the
                // dialog open for another try.
                if (TextUtils.isEmpty(giveTalkNum) || Integer.valueOf(giveTalkNum) < 1 || Integer.valueOf(giveTalkNum) > 5) {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "可以增加的最大沟通次数为1-5次");
                    return;
                }
                giveTalkNumDialog.dismiss();
                showDialog(getActivity());
                Service8012 service = RequestManager.instance().getService8012();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("DoctorID", showChatViewBean.getDocID());
                    jsonObject.put("IGSaleID", showChatViewBean.getIGSaleID());
                    jsonObject.put("HID", showChatViewBean.getHID());
                    jsonObject.put("GiveSpeechesNumber", giveTalkNum);
                    jsonObject.put("IHISAction", "api/IntgSale/GiveSpeechesNumberToPatient");

                    Observable<BaseEntity<MsgChatBean>> observable = service.ToIHIS(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
                    RequestManager.instance().async(observable, new Observer<BaseEntity<MsgChatBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.e("onSubscribe d = " + d);
                        }

                        @Override
                        public void onNext(BaseEntity<MsgChatBean> result) {
                            Logger.e("onNext result = " + result);
                            // On success the patient side is told through an online-only
                            // "SEND_TALK_CHANCE" CMD. The remaining count is then fetched again,
                            // which may add a new reminder line.
                            if (result != null && "00000000".equals(result.getErrorcode())) {
                                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                EMCmdMessageBody cmdBody = new EMCmdMessageBody("SEND_TALK_CHANCE");
                                cmdBody.deliverOnlineOnly(true);
                                cmdMsg.addBody(cmdBody);
                                cmdMsg.setTo(toChatUsername);
                                //发送命令消息
                                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                getMaxCommunicationNumberSaleBusinessInfo();
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result.getMessage());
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
        });
        giveTalkNumDialog.show();
    }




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
                    dismissDialog();
                    if (result.success()){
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
                restartChat(showChatViewBean.getDocID(),
                        showChatViewBean.getDocCID(), showChatViewBean.getHID(), showChatViewBean.getIGID());
            }

            @Override
            public void btnSubmit() {
                super.btnSubmit();
                needEMRDialog.dismiss();
                String url = "#/MedicalRecordsPage/" + showChatViewBean.getIGSaleID()
                        + "/" + showChatViewBean.getIGID() + "/" + showChatViewBean.getHID()
                        + "/1/98/" + toChatUsername;
                String path = "file:///android_asset/www_ihospital/index.html" + url;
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
        // Checks the return threshold before quitting. MsgType 0 quits directly, 1 shows a notice
        // with cancel whose submit quits, and 2 shows a notice without cancel whose submit only
        // closes it.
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
                                // Literal backslash-n pairs in the server text become real line
                                // breaks. For example "a\nb", written as four characters, shows as
                                // two lines.
                                if (!TextUtils.isEmpty(result.getData().getMsgContent()))
                                    content = result.getData().getMsgContent().replace("\\n", "\n");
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
    private void showFileNotice(String sendTo, ArrayList<EssFile> mSelectedFileList, String toSex){


        // Confirms sending the first picked file, showing the recipient's name and sex. Nothing is
        // sent on cancel.
        new SendFileNoticeDialog(sendTo, mSelectedFileList.get(0).getName(), toSex, getActivity(), new DialogBtnListener() {
            @Override
            public void btnSubmit() {
                EMMessage message;
                // Group chats "3" and "4" address the file to the group. All others address it to
                // the patient's Hyphenate name from showChatViewBean.
                if (whichChat.equalsIgnoreCase("3") || whichChat.equalsIgnoreCase("4")) {
                    message = EMMessage.createFileSendMessage(mSelectedFileList.get(0).getAbsolutePath(), toChatUsername);
                } else {
                    message = EMMessage.createFileSendMessage(mSelectedFileList.get(0).getAbsolutePath(),
                            Utils.cidToHxName(showChatViewBean.getPatientCID()));
                }
                // Condition-service chats pass the built message as the third argument of the
                // status-based business step instead of sending it directly.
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
        // The dialog receives the hospital id and returns the chosen operation. The quit request
        // carries the login hCID, IGSaleID and that operation.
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
                            // On success the activity is marked to finish when the request
                            // completes. Group chats send an "EndDiag" message with role wording,
                            // and other chats send "医生已退诊" as "QuitDiag".
                            if (noDataBean != null && "00000000".equals(noDataBean.getErrorcode())) {
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "退诊成功");
                                isFinishActivity = true;
                                String contentStr = "";
                                if (whichChat.equalsIgnoreCase("3") && chatType == EaseConstant.CHATTYPE_GROUP){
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
    protected void sendPatientCaseMessage(String title, String messageTitle, String messageContent, String messageLinkURL) {
        // Builds a text message to toChatUsername and sends it only when creation returned a
        // message.
        EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message != null) {
            // Receivers read each value under the key of the same name: "messageTitle",
            // "messageContent" and "messageLinkURL".
            message.setAttribute("messageTitle", messageTitle);
            message.setAttribute("messageContent", messageContent);
            message.setAttribute("messageLinkURL", messageLinkURL);
            sendMessage(message);
        }
    }

    /**
     * 群通话结束后发送通话结束消息
     * @param type 通话类型
     */
    @Subscriber(tag = "EVENT_BUS_CLOSE_GROUP")
    private void closeGroup(CallManager.CallType type){
        // Posted when a group call ends. In whichChat "4" sendReceDiagMessage appends the call
        // duration, or " 未接听" when no time was recorded.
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
        // Action "1" sets EndType "EndDiag" and any other value "QuitDiag". A non-empty EndType
        // makes the message render as an option-info row.
        EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message != null) {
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
        // Adds a reminder card with separate texts for the doctor and patient views. A non-empty
        // "voiceReminder" selects the option-info row.
        EMMessage messageJK = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (messageJK != null) {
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

        // Only whichChat "4" texts without "发起了" are changed. A non-zero CallManager call time is
        // appended in Utils.toTimeFormat form, and zero appends " 未接听". "发起了…" texts stay as they
        // are.
        if (whichChat.equalsIgnoreCase("4") && !title.contains("发起了") &&
                CallManager.getInstance().getCallTime() != 0){
            title = title + Utils.toTimeFormat(CallManager.getInstance().getCallTime());
        } else if (whichChat.equalsIgnoreCase("4") && !title.contains("发起了")){
            title = title + " 未接听";
        }

        EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message != null){
            // Attaches the stream id left in GenerateTestUserSig by the last TRTC call. That
            // static value persists between calls.
            if (!TextUtils.isEmpty(GenerateTestUserSig.streamId)){
                message.setAttribute("StreamId", GenerateTestUserSig.streamId);
            }

            // ReceAction, which selects the option-info row, is set for every chat kind except
            // "4".
            if (!whichChat.equalsIgnoreCase("4")){
                message.setAttribute("ReceAction", action);
            }
            setMessageAttr(message);
            sendMessage(message);
        }
    }


    /**
     * 设置自定义属性
     *
     * @param message
     */
    private void setMessageAttr(EMMessage message) {
        // Every message passed here, except in whichChat "2", first triggers the sendMsg server
        // notice. This happens even for a message that is only shown locally, as in sendMsgNumber.
        if (!whichChat.equalsIgnoreCase("2")) {
            sendMsg();
        }
        //这里获取拓展属性 --会话id
        String patientName = "";
        // Branches are tried in order and the first match wins. "3" and "4" need a group chatType,
        // and otherwise fall through to the generic group or single branches further down.
        if (whichChat.equalsIgnoreCase("1")) {
            message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));//返回两个字符串比较后拼接的结果
            message.setAttribute("title", showChatViewBean.getDocName());
            patientName = showChatViewBean.getPatientName();
            // Same BusinessId rule as in the recall path: explicit "13", "14" or "15" first, then
            // the mapping from pharmacyType.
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
        }else if (whichChat.equalsIgnoreCase("3") && chatType == EaseConstant.CHATTYPE_GROUP) {// chatType 2: 群聊
            // Group messages in whichChat "3" carry the group as ConversationId and BusinessId
            // "7". Nurses show their own name and sex, and doctors show the doctor's.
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
            if ("4".equals(loginUser.getIsCom())||(loginUser.getRDIDType()!=null&&loginUser.getRDIDType().equalsIgnoreCase("1"))) {
                message.setAttribute("senderIdentity", "nurse");
                message.setAttribute("senderName", loginUser.getUser_name());//呈现姓名
                message.setAttribute("senderSex", loginUser.getSex());//呈现性别
            }else{
                message.setAttribute("senderName", showChatViewBean.getDocName());
                message.setAttribute("senderSex", showChatViewBean.getDocSex());
                message.setAttribute("senderIdentity", "doctor");
            }
        } else if(whichChat.equalsIgnoreCase("4") && chatType == EaseConstant.CHATTYPE_GROUP){
            // Condition-service group messages carry the service fields and BusinessId "16".
            // Pharmacist (RDIDType "2") is checked before nurse. Doctors keep the DocName set
            // above and add sex and department.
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
            // Consultation messages use the same VisitsId derivation as the recall path: the
            // lowercased Hyphenate name of Utils.compareString(own CID, toCID).
            message.setAttribute("VisitsId", Utils.cidToHxName(Utils.compareString(user.getCid(), toCID)).toLowerCase());
            message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
        }else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // Other group chats read the local IMGroup row, which must exist for this group id,
            // and use BusinessId "2". The group name also becomes the push title.
            IMGroup imGroup = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().queryBuilder().where(IMGroupDao.Properties.GroupID.eq(toChatUsername)).build().unique();
            message.setAttribute("groupName", imGroup.getGroupName());
            message.setAttribute("title", imGroup.getGroupName());
            message.setAttribute("ConversationId", imGroup.getGroupID());
            message.setAttribute("BusinessId", "2");//群聊标识
            message.setAttribute("VisitsId", imGroup.getGroupID());
            patientName = imGroup.getGroupName();
        } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {// chatType 1: 单聊
            IMAllUser imAllUser = GreenDaoManager.getInstance().getNewSession().getIMAllUserDao().queryBuilder().where(IMAllUserDao.Properties.Cid.eq(toChatUsername)).build().unique();
            message.setAttribute("title", user.getUser_name());
            patientName = user.getUser_name();
            message.setAttribute("VisitsId", Utils.compareString(message.getTo(), message.getFrom()));
            message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
            EaseUser userInfo = EaseUserUtils.getUserInfo(toChatUsername);
            if(userInfo!=null){
                // BusinessId "9" single chats copy the title and the partner's sex and avatar from
                // the last message in the conversation. Other single chats use "6" with the cached
                // EaseUser. Without a cached user only title, VisitsId and ConversationId are set.
                if("9".equals(BusinessId)){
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
        // Push preview text by message type. Types not listed, such as CMD, leave it "".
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
            case TXT: // 文本消息
                // Call flags come first, then function-card types. A non-empty medical record is
                // checked before the remaining card types. Plain text falls back to the message
                // itself.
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
            // The push channel is the doctor-talk channel for whichChat "0" and the patient-talk
            // channel for every other chat.
            if (whichChat.equalsIgnoreCase("0")) {
                extObject.put("em_push_channel_id","careate_doctor_talk");
            }else{
                extObject.put("em_push_channel_id","careate_patient_talk");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invitation messages ("InviteDocToGroup") are marked to skip notifications and get no
        // push payload.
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
        // Maps the card type to its title, then forwards it. visits_id becomes the messageAttr
        // argument, and TicketID becomes the cert-id argument. For example, "addCert" sends
        // "certID" as messageAttr and "TicketID" as the cert id. Unknown types are sent with an
        // empty title.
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
            switch (type) {
                case "openPrescription":
                    //处方建议
                    tittle = "处方建议";
                    break;
                case "diagsuggestion":
                    //电子病历
                    if (whichChat.equalsIgnoreCase("0")) {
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
        Logger.i("jsonObject====" + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            JSONObject data = jsonObject1.optJSONObject("data");
            // Only msgType "paytip" produces a payment card. Other values are ignored.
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
            // Each of the three application types sends its own fixed card texts and uses its
            // contentType as the card type. Other types send nothing.
            String contentType = jsonObject1.optString("contentType");
            switch (contentType) {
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


    //发送自定义消息体
    @Subscriber(tag = "TAG_EVENT_BUS_DOC_NURSE_FUNC_BTN")
    private void sendDocNurseFuncBtn(String jsonObject) {
        Logger.i("jsonObject====" + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            // The card fields are read from the top level of the JSON, and the whole JSON becomes
            // messageAttr for the type-specific extras.
            String docFuncBtnType = jsonObject1.optString("doc_func_btn_type");
            String docFuncBtnTitle = jsonObject1.optString("contentTitle");
            String docFuncBtnCotentTop = jsonObject1.optString("doc_func_btn_content_top");
            String docFuncBtnCotentBottom = jsonObject1.optString("doc_func_btn_content_bottom");
            String docFuncBtnCotentDetail = jsonObject1.optString("contentDetail");
            String messageAttr = jsonObject1.toString();

            sendDocFuncBtnMessage(docFuncBtnTitle, docFuncBtnCotentTop, docFuncBtnCotentBottom,
                    TextUtils.isEmpty(docFuncBtnCotentDetail) ? "" : docFuncBtnCotentDetail, docFuncBtnType,
                    messageAttr, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //特色推荐专病
    @Subscriber(tag = "TAG_EVENT_SPECIAL_RECOMMEND")
    private void sendDocSpecialRecommendFuncBtn(String jsonObject) {
        Logger.i("jsonObject====" + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            String docFuncBtnType = jsonObject1.optString("doc_func_btn_type");
            String docFuncBtnTitle = jsonObject1.optString("doc_func_btn_title");
            String docFuncBtnCotentTop = jsonObject1.optString("doc_func_btn_content_top");
            String docFuncBtnCotentDetail = jsonObject1.optString("doc_func_btn_content_detail");
            // Every "doc_name" in the top line is replaced by the doctor's name; for example
            // "doc_name recommends" becomes DocName + " recommends". The bottom line is sent
            // empty.
            String docFuncBtnCotentTopReplace = "";
            if (!TextUtils.isEmpty(docFuncBtnCotentTop)) {
                docFuncBtnCotentTopReplace = docFuncBtnCotentTop.replace("doc_name", showChatViewBean.getDocName());
            } else {
                docFuncBtnCotentTopReplace = docFuncBtnCotentTop;
            }
            String messageAttr = jsonObject1.toString();
            sendDocFuncBtnMessage(docFuncBtnTitle, docFuncBtnCotentTopReplace, "",
                    TextUtils.isEmpty(docFuncBtnCotentDetail) ? "" : docFuncBtnCotentDetail, docFuncBtnType,
                    messageAttr, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //PublicityEducation doc/nurse发送公众号教育的连接
    @Subscriber(tag = "TAG_EVENT_BUS_APPOINT_MESSAGE")
    private void sendPublicEducationMessage(String jsonObject) {
        Logger.i("jsonObject====" + jsonObject);
        try {
            // This method shares its tag with sendAppointMessage, so each post with that tag
            // reaches both. This one acts only in whichChat "3" and reads "publicityData", while
            // the other reads "data".
            if (whichChat.equals("3")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject).optJSONObject("publicityData");
                String articleId = jsonObject1.optString("articleId");
                String authorName = jsonObject1.optString("authorName");
                String ArticleTitle = jsonObject1.optString("title");
                String ArticleDesc = jsonObject1.optString("contentBottom");
                String ArticleImgUrl = jsonObject1.optString("contentDetail");
                String messageAttr = jsonObject1.toString();
                // The article title is used as both card title and top line, the description as
                // the bottom line, and the image as the detail.
                sendDocFuncBtnMessage(ArticleTitle, ArticleTitle, ArticleDesc,
                        TextUtils.isEmpty(ArticleImgUrl) ? "" : ArticleImgUrl, "PublicityEducation",
                        messageAttr, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //发送自定义消息体
    @Subscriber(tag = "TAG_EVENT_BUS_APPOINT_MESSAGE")
    private void sendAppointMessage(String jsonObj) {
        Logger.i("jsonObject====" + jsonObj);
        try {
            // Forwards the "data" object with its own "type" as card type and the whole object as
            // messageAttr.
            JSONObject jsonObject1 = new JSONObject(jsonObj).optJSONObject("data");
            String docFuncBtnType = jsonObject1.optString("type");
            String docFuncBtnTitle = jsonObject1.optString("contentTitle");
            String docFuncBtnCotentTop = jsonObject1.optString("contentTop");
            String docFuncBtnCotentBottom = jsonObject1.optString("contentBottom");
            String docFuncBtnCotentDetail = jsonObject1.optString("contentDetail");
            String messageAttr = jsonObject1.toString();
            sendDocFuncBtnMessage(docFuncBtnTitle, docFuncBtnCotentTop, docFuncBtnCotentBottom,
                    TextUtils.isEmpty(docFuncBtnCotentDetail) ? "" : docFuncBtnCotentDetail, docFuncBtnType,
                    messageAttr, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Common sender for function cards. The text body is the card title, but "addCert" always uses
     * "电子住院证". The five card attributes are always set, the type decides the extras, and the
     * message then goes out through sendMessage.
     */
    private void sendDocFuncBtnMessage(String docFuncBtnTitle, String docFuncBtnCotentTop, String docFuncBtnCotentBottom,
                                       String docFuncBtnCotentDetail, String docFuncBtnType, String messageAttr, String certID) {
        String title = docFuncBtnTitle;
        if (docFuncBtnType.equals("addCert")) {
            title = "电子住院证";
        }


        EMMessage message1 = EMMessage.createTxtSendMessage(title, toChatUsername);
        if (message1 != null) {
            message1.setAttribute("doc_func_btn_title", docFuncBtnTitle);
            message1.setAttribute("doc_func_btn_content_top", docFuncBtnCotentTop);
            message1.setAttribute("doc_func_btn_content_bottom", docFuncBtnCotentBottom);
            message1.setAttribute("doc_func_btn_content_detail", docFuncBtnCotentDetail);
            message1.setAttribute("doc_func_btn_type", docFuncBtnType);

            switch (docFuncBtnType) {
                // Copies the link, id and HID from messageAttr. GetServiceItemListByHID passes "",
                // which makes new JSONObject("") throw. The catch skips these extras and the card
                // is still sent.
                case "NurseItem":
                    try {
                        JSONObject oldObj = new JSONObject(messageAttr);
                        String docFuncBtnContentUrl = oldObj.optString("doc_func_btn_content_url");
                        String docFuncBtnConteContentId = oldObj.optString("doc_func_btn_content_id");
                        String docFuncBtnContentHId = oldObj.optString("doc_func_btn_content_HID");
                        message1.setAttribute("doc_func_btn_content_url", docFuncBtnContentUrl);
                        message1.setAttribute("doc_func_btn_content_id", docFuncBtnConteContentId);
                        message1.setAttribute("doc_func_btn_content_HID", docFuncBtnContentHId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Appointment cards carry the whole payload as "dataJson".
                case "appointCard":
                    message1.setAttribute("dataJson", messageAttr);
                    break;
                // Both cert card types add the cert id only when it is non-empty.
                case "addCert":
                case "addSD2YCert":
                    if (!TextUtils.isEmpty(certID)) {
                        message1.setAttribute("doc_func_btn_content_cert_id", certID);
                    }
                    break;
                case "diagsuggestion":
                    if (whichChat.equalsIgnoreCase("0")) {
                        message1.setAttribute("routeURL", messageAttr);
                    }
                    break;
                // Education cards get their extras only in whichChat "3": the first cover image,
                // the group name, articleContent under the authorName key, the author icon and the
                // sender identity, where nurse is checked before pharmacist.
                case "PublicityEducation":
                    try {
                        if (whichChat.equals("3")) {
                            JSONObject oldObj = new JSONObject(messageAttr);
                            String docFuncBtnContentAuthorName = oldObj.optString("authorName");
                            String PhotoUrl = oldObj.optString("PhotoUrl");

                            JSONArray frontCoverImages = oldObj.optJSONArray("frontCoverImages");
                            String frontCoverImage = "";
                            if (frontCoverImages != null) {
                                frontCoverImage = frontCoverImages.optString(0);
                                message1.setAttribute("doc_func_btn_CoverImage", frontCoverImage);
                            }
                            //设置群名称
                            message1.setAttribute("groupName", showChatViewBean.getGroupName());
                            message1.setAttribute("doc_func_btn_content_authorName", oldObj.optString("articleContent"));
                            //发送者头像
                            message1.setAttribute("doc_func_btn_authorIcon", PhotoUrl);
                            if ("4".equals(user.getIsCom()) || (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("1"))) {
                                message1.setAttribute("senderIdentity", "nurse");
                            } else if ((user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("2"))) {
                                message1.setAttribute("senderIdentity", "pharmacist");
                            } else {
                                message1.setAttribute("senderIdentity", "doctor");
                            }


                            // AType "1" stores PushParam as the content id, otherwise articleId.
                            // onMessageBubbleClick reads these back to choose between the video
                            // player and the article page.
                            if ("1".equals(oldObj.optString("AType"))) {
                                message1.setAttribute("doc_func_btn_contentID", oldObj.optString("PushParam"));
                            } else {
                                message1.setAttribute("doc_func_btn_contentID", oldObj.optString("articleId"));
                            }
                            message1.setAttribute("doc_func_btn_contentType", oldObj.optString("AType"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Recommendation cards carry the condition's patient id and SDID from messageAttr.
                case "SpecialDiseaseRecommend":
                    try {
                        JSONObject oldObj = new JSONObject(messageAttr);
                        String special_sdid = oldObj.optString("special_sdid");

                        message1.setAttribute("special_pid", oldObj.optString("special_pid"));
                        message1.setAttribute("special_sdid", special_sdid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            sendMessage(message1);
        }
    }

    /**
     * 增加新成员
     *
     * @param jsonString 成员信息的json
     */
    @Subscriber(tag = "TAG_EVENT_BUS_ADD_NURSE")
    private void addNurseMembers(String jsonString) {
        // Adds the posted team member to this group as a nurse (isDoctor 0).
        Gson gson = new Gson();
        GetEaseCareTeamInfoBean item = gson.fromJson(jsonString, GetEaseCareTeamInfoBean.class);
        addMembersToGroup(item, 0);
    }

    private void addMembersToGroup(final GetEaseCareTeamInfoBean friendInfoBean, final int isDoctor) {
        // The invitation is a blocking SDK call, so it runs on a new thread, and the UI follow-up
        // is posted back with runOnUiThread. An empty group id stops before any call.
        new Thread(() -> {
            String groupId = toChatUsername;
            if (TextUtils.isEmpty(groupId)) {
                return;
            }
            String[] newInfoDate = new String[]{
                    Utils.cidToHxName(friendInfoBean.getDocCID(), "_doc"),
            };

            try {
                EMClient.getInstance().groupManager().inviteUser(groupId, newInfoDate, null);
                getActivity().runOnUiThread(() -> {
                    // Nurse additions post a public refresh event. Every successful addition then
                    // reports the new member alone to the group history (type "2", isAll 0).
                    if (isDoctor != 1) {
                        EventBus.getDefault().post("refresh", "TAG_EVENT_BUS_PUBLIC_REFRESH");
                    }
                    buildFinishGroupHistory("2", friendInfoBean, 0);
                });
            } catch (final HyphenateException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 303 shows that the member has already joined, naming them as
                        // doctor or nurse by isDoctor. Other codes show nothing.
                        if (e.getErrorCode() == 303) {
                            String mes = isDoctor == 1 ? "医生" : "护士";
                            SnackBarUtils.getInstance().showLongSnackBar(friendInfoBean.getDoctorName() + mes + "已经加入群聊");
                        }
                        int errorCode = e.getErrorCode();
                    }
                });
            }
        }).start();
    }

    private void dissolveGroup() {
        new Thread(() -> {
            try {
                if (!TextUtils.isEmpty(toChatUsername)) {
                    EMClient.getInstance().groupManager().destroyGroup(toChatUsername);
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void dissolveAllGroup() {
        new Thread(() -> {
            try {
                List<EMGroup> list = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                for (EMGroup emGroup : list) {
                    EMClient.getInstance().groupManager().destroyGroup(emGroup.getGroupId());
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void getGroupOwner() {
        // Reads the group from the server on a worker thread and stores its owner. A failure
        // leaves owner unchanged.
        new Thread(() -> {
            try {
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroupFromServer(toChatUsername);
                owner = emGroup.getOwner();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }).start();
    }

    protected void sendJoinGroupMessage(String joinText) {
        EMMessage message = EMMessage.createTxtSendMessage(joinText, toChatUsername);
        if (message != null) {
            message.setAttribute("ReceAction", "InviteDocToGroup");
            setMessageAttr(message);
            sendMessage(message);
        }
    }


    /**
     * 显示匹配的护士
     */
    private void getCareTeamInfo() {
        // Asks for team members of type "1" for this consultation. Success opens the picker
        // dialog, whose choice is invited as a doctor.
        JSONObject obj = new JSONObject();
        GreenDaoManager.getInstance().getLoginUser();
        try {
            obj.put("teamId", showChatViewBean.getTeamId());
            obj.put("type", "1");
            obj.put("IgSaleId", showChatViewBean.getIGSaleID());
            obj.put("hId", showChatViewBean.getHID());


            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> observable;
            //请求服务器接口
            observable = RequestManager.instance().getService8012().
                    GetCareTeamInfo(RequestManager.instance().encryptionJson(getContext(), obj));
            RequestManager.instance().async(observable, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> listBaseEntity) {
                    if (listBaseEntity.success()) {
                        showGroupMembersDialog(listBaseEntity.getData());
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(listBaseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                    Log.i("jdy", e.getMessage());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    /**
     * 拉取全部群成员后上报建群记录
     *
     * @param type           记录类型
     * @param friendInfoBean 新加入的成员
     * @param isAll          为0时只上报friendInfoBean，否则上报全部非医生成员
     */
    private void buildFinishGroupHistory(String type, GetEaseCareTeamInfoBean friendInfoBean, int isAll) {
        // Without showChatViewBean nothing is reported, because the request needs its HID and
        // IGSaleID.
        if (showChatViewBean == null) {
            return;
        }

        final List<String> members = new ArrayList<>();
        new Thread(() -> {
            EMCursorResult result = null;
            // Pages through the members 200 at a time, starting from cursor "". The loop ends on
            // an empty cursor or a short page. For example, 450 members are read as 200, 200 and
            // 50, and the third page ends the loop.
            do {
                try {
                    // Fetch group members by pagination, 200 members at a time
                    result = EMClient.getInstance().groupManager().fetchGroupMembers(toChatUsername, result != null ? result.getCursor() : "", 200);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    members.addAll((Collection<String>) result.getData());
                }
            } while (result != null && !TextUtils.isEmpty(result.getCursor()) && ((List<String>) result.getData()).size() == 200);


            JSONObject obj = new JSONObject();
            GreenDaoManager.getInstance().getLoginUser();
            try {
                // Members whose name contains "doc" are left out of the full list. Nothing is
                // reported when the member list is empty.
                if (members != null && members.size() >= 1) {
                    JSONArray oldArray = new JSONArray();
                    for (String str : members) {
                        if (str.contains("doc")) {
                            continue;
                        }
                        oldArray.put(str);
                    }

                    // isAll 0 reports only the new member's "_doc" name, and any other value
                    // reports every non-doctor member.
                    if (isAll == 0) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(Utils.cidToHxName(friendInfoBean.getDocCID(), "_doc"));
                        obj.put("CIds", jsonArray);
                    } else {
                        obj.put("CIds", oldArray);
                    }
                    obj.put("GroupId", toChatUsername);
                    obj.put("HID", showChatViewBean.getHID());
                    obj.put("IgSaleId", showChatViewBean.getIGSaleID());
                    obj.put("Type", type);

                    Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> observable;
                    //请求服务器接口
                    observable = RequestManager.instance().getService8012().
                            BuildFinishGroupHistory(RequestManager.instance().encryptionJson(getContext(), obj));
                    RequestManager.instance().async(observable, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                        @Override
                        public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> listBaseEntity) {
                            // The result is shown on the UI thread, and only failures produce a
                            // snackbar.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (!listBaseEntity.success()) {
                                        SnackBarUtils.getInstance().showLongSnackBar(listBaseEntity.getMessage());
                                    }
                                }
                            });


                        }

                        @Override
                        public void onError(Throwable e) {
                            CrashReport.postCatchedException(e);
                            Log.i("jdy", e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });

                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }

        }).start();


    }

    /**
     * Without showChatViewBean nothing opens, since the request needs its HID.
     */
    private void getChatMemberByHCIds() {
        if (showChatViewBean == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("GroupId", toChatUsername);
            obj.put("HId", showChatViewBean.getHID());

            Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> observable;
            //请求服务器接口
            observable = RequestManager.instance().getService8012().
                    GetChatMemberByHCIds(RequestManager.instance().encryptionJson(getContext(), obj));
            RequestManager.instance().async(observable, new Observer<BaseEntity<List<GetEaseCareTeamInfoBean>>>() {
                @Override
                public void onNext(BaseEntity<List<GetEaseCareTeamInfoBean>> entity) {
                    if (entity.success()) {
                        // The application-wide member list is replaced before the members screen
                        // starts, so that list holds this group's members when the screen opens.
                        QYiApplication.getEaseCareTeamInfoBeans.clear();
                        QYiApplication.getEaseCareTeamInfoBeans.addAll(entity.getData());
                        Intent intent = new Intent(getActivity(), GroupMembersChatActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("groupId", toChatUsername);
                        intent.putExtra("getfrientInfoBean", showChatViewBean);
                        startActivity(intent);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(entity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


    private List<String> getGroupMemberLit() {
        final List<String> members = new ArrayList<>();
        new Thread(() -> {
            EMCursorResult result = null;
            do {
                try {
                    // Fetch group members by pagination, 200 members at a time
                    result = EMClient.getInstance().groupManager().fetchGroupMembers(toChatUsername, result != null ? result.getCursor() : "", 200);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    members.addAll((Collection<String>) result.getData());
                }
            } while (result != null && !TextUtils.isEmpty(result.getCursor()) && ((List<String>) result.getData()).size() == 200);
        }).start();
        return members;
    }

    /**
     * 显示匹配的护士
     */
    private void showGroupMembersDialog(List<GetEaseCareTeamInfoBean> list) {
        // Picking a member invites them as a doctor (isDoctor 1) and then cancels the dialog;
        // cancel and no do nothing.
        groupChatDialog = new GroupChatDialog(list, getContext(), new DialoGroupChatListener() {
            @Override
            public void btnSubmit(GetEaseCareTeamInfoBean friendInfoBean) {
                addMembersToGroup(friendInfoBean, 1);
                groupChatDialog.cancel();
            }

            @Override
            public void btnCancel() {

            }

            @Override
            public void btnNo() {

            }
        });

        groupChatDialog.show();

    }


    private void showNurseRecommendDialog() {

        // The bottom dialog is given three clickable ids. Either action cancels the dialog first.
        BottomDialog dialog = new BottomDialog(getContext(), R.layout.dialog_recommend, new int[]{R.id.nurse_push_ll, R.id.nurse_project_ll, R.id.nurse_project_cancle}, true);
        dialog.show();
        //通过设置setOnBottomItemClickListener方法写个监听事件
        dialog.setOnBottomItemClickListener((bottomDialog, view) -> {
            bottomDialog.cancel();
            switch (view.getId()) {
                //底部按钮的使用
                case R.id.nurse_push_ll:
                    //获取服务项目列表
                    GetServiceItemListByHID();
                    break;
                case R.id.nurse_project_ll:
                    //跳转项目推送
                    String webH5Url = Api.DOCTOR_NURSE_RECOMMEND + "/" + 1;
                    Intent project_intent = new Intent(getContext(), H5Activity.class);
                    project_intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + webH5Url);
                    SPUtils.setSP("CURRENT_PAGE", webH5Url);
                    getActivity().startActivity(project_intent);
                    break;

                case R.id.screen_rl:
                case R.id.nurse_project_cancle:
                    bottomDialog.cancel();
                    break;
                default:
                    break;
            }
        });
        dialog.setCanceledOnTouchOutside(true);


    }



    /**
     * 获取服务包列表
     * 会发送普通消息到聊天记录中
     */
    private void GetServiceItemListByHID() {
        String HID = "";
        String docCID = "";
        //判断是普通聊天还是专科单病种聊天
        if (whichChat.equals("4")) {
            HID = specialDiseaseBean.gethID();
            docCID = user.getCid();
        } else {
            if (showChatViewBean == null) {
                return;
            }
            docCID = showChatViewBean.getDocCID();
            HID = showChatViewBean.getHID();
        }

        try {
            JSONObject requestPram = new JSONObject();
            requestPram.put("CID", docCID);

            requestPram.put("SearchKey", "");
            // Requests the first page of up to 100 items with an empty search key.
            requestPram.put("PageIndex", 0);
            requestPram.put("PageSize", 100);

            requestPram.put("HID", HID);
            Observable<BaseBackstageEntity<DocNurseItemListBean>> observable = RequestManager.instance().getServiceNurse().GetServiceItemListByHID(RequestManager.instance().encryptionJson(getContext(), requestPram));
            RequestManager.instance().async(observable, (new Observer<BaseBackstageEntity<DocNurseItemListBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseBackstageEntity<DocNurseItemListBean> baseBackstageEntity) {
                    if (baseBackstageEntity.success()) {
                        // Nothing is sent when there are no rows. Package names are joined with a
                        // trailing "、", for example "A、B、", and the phone goes on the bottom line
                        // after "详询:".
                        if (baseBackstageEntity.getData().getRows() == null || baseBackstageEntity.getData().getRows().size() < 1) {
                            return;
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (DocNurseItemBean docRemindBean :
                                baseBackstageEntity.getData().getRows()) {
                            stringBuffer.append(docRemindBean.getPackage_name() + "、");
                        }
                        sendDocFuncBtnMessage("入户护理推荐", stringBuffer.toString(), "详询:" + baseBackstageEntity.getData().getPhone(), "", "NurseItem", "", "");
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(baseBackstageEntity.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CrashReport.postCatchedException(e);
                }

                @Override
                public void onComplete() {

                }
            }));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }


    }


    @Subscriber(tag = "TAG_EVENT_BUS_CALL_PHONE")
    private void callPhone(String text) {
        //过滤特殊字符
        String regEx = "[^0-9]";
        // Strips every non-digit, for example "Tel: 12-34 5" becomes "12345", then opens the
        // dialer with that number through ACTION_DIAL. The dialer is only opened and the call is
        // not placed.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        String phoneNumber = m.replaceAll("").trim();

        Intent intentPhone = new Intent();
        //设置手机号
        intentPhone.setAction(Intent.ACTION_DIAL);
        intentPhone.setData(Uri.parse("tel:" + phoneNumber));
        //开启手机拨号
        startActivity(intentPhone);
    }

    /**
     * 上传护理单
     * 以及打开护理单
     *
     * @param url 本地文件路径
     */
    private void tranSpondNote(String url) {
        File file = new File(url);
        // Uploads the image with its MD5 added to the signed request map. On success it opens the
        // same note page as text notes, with Content "" and the uploaded images.
        String md5 = MD5.getFileMD5(file);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> requestMap = Utils.getRequestMap(getContext(), jsonObject);
        requestMap.put("MD5Code", md5);
        XUtil.uploadFile("https://test.hospital.example/app/api/OSS/UploadSDOSSFile", requestMap, file, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(result);
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorcode = jsonObject.optString("errorcode");
                    jsonArray = jsonObject.optJSONArray("data");
                    String strMsg = jsonObject.optString("message");
                    // Any errorcode other than "00000000" shows the server message, and no page
                    // opens.
                    if (!"00000000".equals(errorcode)) {
                        Toast.makeText(getContext(), strMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject obj = new JSONObject();
                    JSONArray ImgArry = new JSONArray();
                    try {
                        // ImgList gets each uploaded "Url", and Opraurls gets a {Url, Path} pair
                        // for each item, in upload order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ImgArry.put(i, ((JSONObject) jsonArray.get(i)).optString("Url"));
                        }
                        obj.put("Content", "");
                        obj.put("ImgList", ImgArry);
                        JSONArray opraUrlsArry = new JSONArray();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject TempObj = new JSONObject();
                            JSONObject uploadedItem = (JSONObject) jsonArray.get(j);
                            TempObj.put("Url", uploadedItem.optString("Url"));
                            TempObj.put("Path", uploadedItem.optString("Path"));
                            opraUrlsArry.put(TempObj);
                        }
                        obj.put("Opraurls", opraUrlsArry);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String codeurl = "";
                    try {
                        codeurl = URLEncoder.encode(obj.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The route matches the text-note route: 4, the URL-encoded payload, the
                    // ServiceID and 1.
                    String currenturl = "#/SDDiagnoteDetailPage/" + "4" + "/" + codeurl + "/" + specialDiseaseBean.getServiceID() + "/1";
                    SPUtils.setSP("CURRENT_PAGE", currenturl);

                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + currenturl);
                    startActivity(intent);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                Logger.i("完成上传");
            }
        });
    }

    private void sendNoticeMessage(CallNeedModel callNeedModel, String toChatUsername) {
        // Builds a text notice inviting the patient to the call, defaulting the doctor title when
        // the model has no name. The wording and room-id key follow the call type already stored
        // in CallManager, so setCallType must run before this.
        String title = "";
        if (callNeedModel.getDocName() == null) {
            title = "示例医院医生";
        } else {
            title = callNeedModel.getDocName();
        }
        String content = "";
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            content += title + "向你发起视频通话请求，请打开示例医院微信小程序APP与医生交流";
        } else {
            content += title + "向你发起语音通话请求，请打开示例医院微信小程序APP与医生交流";
        }

        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setTo(toChatUsername);
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            message.setAttribute("VideoRoomID", GenerateTestUserSig.roomId);
        } else {
            message.setAttribute("AudioRoomID", GenerateTestUserSig.roomId);
        }
        message.setAttribute("ConversationId", Utils.compareString(message.getTo(), message.getFrom()));
        message.setAttribute("title", callNeedModel.getDocName());
        message.setAttribute("BusinessId", callNeedModel.getBusinessId());
        message.setAttribute("VisitsId", callNeedModel.getVisitsId() == null ? "" : callNeedModel.getVisitsId());
        message.setAttribute("igsaleid", callNeedModel.getIGSaleID() != null ? callNeedModel.getIGSaleID() : "");

        message.setAttribute("em_patient_sex", callNeedModel.getPatientSex());
        message.setAttribute("em_patient_age", callNeedModel.getPatientAge());
        message.setAttribute("em_doctor_name", callNeedModel.getDocName());
        message.setAttribute("em_doctor_sex", callNeedModel.getDocSex());
        message.setAttribute("em_doctor_dept", callNeedModel.getDeptName());
        message.setAttribute("em_hospitalName", callNeedModel.getHospitalName());
        message.setAttribute("HID", callNeedModel.getHID());
        // Group notices in whichChat "3" carry the group and sender fields from showChatViewBean,
        // with nurse or doctor identity. Other chats carry the patient name instead.
        if (whichChat.equalsIgnoreCase("3") && chatType == EaseConstant.CHATTYPE_GROUP || whichChat.equalsIgnoreCase("4") && chatType == EaseConstant.CHATTYPE_GROUP) {//群聊时
            message.setAttribute("groupName", showChatViewBean.getGroupName());
            message.setAttribute("senderDept", showChatViewBean.getDeptName());
            message.setAttribute("senderHosp", showChatViewBean.getHospitalName());
            if ("4".equals(user.getIsCom()) || (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("1"))) {
                message.setAttribute("senderIdentity", "nurse");
                message.setAttribute("senderName", user.getUser_name());
                message.setAttribute("senderSex", user.getSex());
            } else {
                message.setAttribute("senderName", showChatViewBean.getDocName());
                message.setAttribute("senderSex", showChatViewBean.getDocSex());
                message.setAttribute("senderIdentity", "doctor");
            }
        } else {
            message.setAttribute("em_patient_name", callNeedModel.getPatientName());
        }
        if (CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO) {
            message.setAttribute("attr_call_video", true);
        } else {
            message.setAttribute("attr_call_voice", true);
        }
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            message.setAttribute("em_patient_pid", showChatViewBean.getPID());
        }
        // "em_force_notification" is set to the string "true", and the push payload uses the
        // patient-talk channel with the notice text.
        message.setAttribute("em_force_notification", "true");
        JSONObject extras = new JSONObject();
        try {
            extras.put("em_push_name", title);
            extras.put("em_push_content", content);
            extras.put("extern", content);
            extras.put("em_push_channel_id", "careate_patient_talk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", extras);
        // Sent through EMHelper.sendAllTypeMessage together with the patient, doctor and visit
        // data from the model, with "2" as the final argument.
        EMHelper.getInstance().sendAllTypeMessage(message, callNeedModel.getPatientCid(), callNeedModel.getPatientName(), callNeedModel.getDiseaseDescription(), callNeedModel.getDocName(), callNeedModel.getDocId(), callNeedModel.getDeptName(), callNeedModel.getHID(), callNeedModel.getVisitsId(), callNeedModel.getIGSaleID(), "2");
    }

    /**
     * 获取腾讯云TRTC视频通话的userSIG
     */
    @Override
    public void getUserSigOfTX(String trtcType) {
        GreenDaoManager.getInstance().getLoginUser();
        // The signature is requested for the login CID from SPUtils "user_cid" with "_doc"
        // appended, the same id that later becomes GenerateTestUserSig.mUserId.
        JSONObject json = new JSONObject();
        String docCID = SPUtils.getSp("user_cid", "").toString();
        try {
            json.put("UserID", Utils.cidToHxName(docCID, "_doc"));
            Observable<BaseEntity<String>> getUserSigOfTX = RequestManager.instance().getService8012().getUserSigOfTX(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(getUserSigOfTX, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<String> stringBaseEntity) {
                    if (stringBaseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        // The server's data is stored as the static USER_SIG before
                        // getCreateRoomId runs, so the signature is already in place when the room id
                        // arrives and the TRTC call starts.
                        GenerateTestUserSig.USER_SIG = stringBaseEntity.getData();
                        getCreateRoomId(trtcType);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), stringBaseEntity.getMessage());
                    }
                    // The loading dialog closes after onNext or onError. A failure code shows the
                    // server message, and the chain stops without a room.
                    dismissDialog();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dismissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取发起视频或者语音通话roomId
     *
     * @param callType "VideoCall" 为视频通话，否则为语音通话
     */
    private void getCreateRoomId(String callType) {
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String txRoomType = "";
        // "VideoCall" requests a video room, and any other value an audio room.
        if (callType.equals("VideoCall")) {
            txRoomType = "video";
        } else {
            txRoomType = "audio";
        }


        String bussno = "";
        String bussType = "";
        // whichChat "2" uses the nursing business id with the fixed type "305". "1", "3" and "4"
        // take the id and type from their beans. Other values send both fields as "".
        switch (whichChat) {
            case "2":
                bussno = nurseAndPatientInfo.getBuss_id();
                bussType = "305";
                break;
            case "1":
                bussno = showChatViewBean.getIGID();
                bussType = showChatViewBean.getBussCode();
                break;
            case "3":
                bussType = showChatViewBean.getBussCode();
                bussno = showChatViewBean.getIGID();
                break;
            case "4":
                bussType = specialDiseaseBean.getBussType();
                bussno = specialDiseaseBean.getServiceID();
                break;
        }
        String[] split = toChatUsername.split("_");
        JSONObject json = new JSONObject();

        try {
            json.put("BussType", bussType);
            json.put("BussNo", bussno);
            json.put("FromCID", loginUser.getDoctor_id());
            // ToCID is toChatUsername up to the first "_": "abc_doc" gives "abc", and a name
            // without "_" is used whole.
            json.put("ToCID", toChatUsername.substring(0, split[0].length()));
            json.put("TXRoomType", txRoomType);
            Observable<BaseEntity<Integer>> createRoomId = RequestManager.instance().getService8012().getCreateRoomId(RequestManager.instance().encryptionJson(getContext(), json));
            RequestManager.instance().async(createRoomId, new Observer<BaseEntity<Integer>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<Integer> baseEntity) {
                    if (baseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        // The numeric room id is stored as a string before startTRTCVideoCall,
                        // which reads it for the CMD, the notice and the server call.
                        GenerateTestUserSig.roomId = baseEntity.getData().toString();
                        if (callType.equals("VideoCall")) {
                            startTRTCVideoCall("VideoCall");
                        } else {
                            startTRTCVideoCall("AudioCall");
                        }

                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), baseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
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

    /**
     * 获取TX和HX视频通话切换的状态
     * 返回"0"时使用环信通话，否则使用腾讯TRTC通话
     */
    private void getTXAndHXSwitch(String callType) {
        showDialog(getActivity());
        try {
            Observable<BaseEntity<String>> txAndHXSwitch = RequestManager.instance().getService8012().getTXAndHXSwitch();
            RequestManager.instance().async(txAndHXSwitch, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<String> stringBaseEntity) {
                    if (stringBaseEntity.getErrorcode().equalsIgnoreCase("00000000")) {
                        if ("VideoCall".equals(callType)) {
                            if ("0".equals(stringBaseEntity.getData())) {
                                startVideoCall(CallManager.CallType.VIDEO);
                            } else {
                                //使用腾讯TRTC通话
                                getUserSigOfTX("VideoCall");
                            }
                        } else {
                            if ("0".equals(stringBaseEntity.getData())) {
                                startVideoCall(CallManager.CallType.VOICE);
                            } else {
                                //使用腾讯TRTC通话
                                getUserSigOfTX("AudioCall");
                            }
                        }
                    } else {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(getContext(), stringBaseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    dismissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 访问前获取跳转地址并打开网页 */
    private void beforeAccess() {
        // Asks the server for the page address tied to this IGSaleID and opens it in the untitled
        // web screen. A failure shows the server's message.
        Service8012 service = RequestManager.instance().getService8012();
        showDialog(getActivity());
        try {
            JSONObject args = new JSONObject();
            args.put("IGSaleID", showChatViewBean.getIGSaleID());
            Observable<BaseEntity<BeforeAccessBean>> observable = service.BeforeAccess(RequestManager.instance().encryptionJson(getActivity(), args));
            RequestManager.instance().async(observable, new Observer<BaseEntity<BeforeAccessBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<BeforeAccessBean> data) {
                    if (data.success()) {
                        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                        intent.putExtra("web_url", data.getData().getUrl());
                        startActivity(intent);
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), data.getMessage());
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

    /** 查询是否成功开具处方 */
    private void checkPrescribeForNotice() {
        Service8012 service = RequestManager.instance().getService8012();
        showDialog(getActivity());
        try {
            JSONObject args = new JSONObject();
            args.put("IGSaleID", showChatViewBean.getIGSaleID());
            Observable<BaseEntity<PrescribeForNoticeBean>> observable = service.CheckPrescribeForNotice(RequestManager.instance().encryptionJson(getActivity(), args));
            RequestManager.instance().async(observable, new Observer<BaseEntity<PrescribeForNoticeBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<PrescribeForNoticeBean> data) {
                    if (data.success()) {
                        // CheckStatus "1" sends the payment card, "2" shows the choice dialog, and
                        // "3" opens the returned analysis route. Other values do nothing.
                        switch (data.getData().getCheckStatus()) {
                            case "1":
                                sendDocFuncBtnMessage("缴费提醒","医师已开具处方", "请您点击此处进行缴费", "", "paymentTips", "", "");
                                break;

                            case "2":
                                checkPrescribeForNoticeDialog(data.getData());
                                break;

                            case "3":
                                SPUtils.setSP("CURRENT_PAGE", "#/" + data.getData().getAnalyzeUrl());
                                Intent intent2 = new Intent(getActivity(), H5Activity.class);
                                intent2.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html#/" + data.getData().getAnalyzeUrl());
                                startActivity(intent2);
                                break;

                            default:
                                break;
                        }
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), data.getMessage());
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

    /** 查询是否成功开具处方后弹出提示Dialog */
    private void checkPrescribeForNoticeDialog(PrescribeForNoticeBean bean) {
        // Cancel opens the returned special page, and submit runs beforeAccess to open its web
        // page.
        PrescribeForNoticeDialog dialog = new PrescribeForNoticeDialog(getActivity(), new PrescribeForNoticeChatListener() {
            @Override
            public void btnCancel(PrescribeForNoticeDialog dialog) {
                dialog.dismiss();
                SPUtils.setSP("CURRENT_PAGE", "#/" + bean.getSpecialUrl());
                Intent intent2 = new Intent(getActivity(), H5Activity.class);
                intent2.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html#/" + bean.getSpecialUrl());
                startActivity(intent2);
            }

            @Override
            public void btnSubmit(PrescribeForNoticeDialog dialog) {
                dialog.dismiss();
                beforeAccess();
            }

            @Override
            public void btnNo() {

            }
        }, bean.getTipMsg());
        dialog.show();
    }

    /** 8012发送消息接口 */
    private void sendMsg() {
        // Reports each outgoing message to the server. The visit, hospital, sale and service ids
        // come from the current chat's bean, and stay "" for kinds not listed. The response is
        // ignored.
        String VisitsID = "";
        String HID = "";
        String SaleID = "";
        String ServiceID = "";
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            VisitsID = showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID();
            HID = showChatViewBean.getHID() ;
            SaleID = showChatViewBean.getIGSaleID();
            ServiceID = showChatViewBean.getIGID();
        } else if (whichChat.equalsIgnoreCase("2")) {
            VisitsID = nurseAndPatientInfo.getBuss_id() == null ? "" : nurseAndPatientInfo.getBuss_id() ;
            HID = "" ;
            SaleID = "";
            ServiceID = nurseAndPatientInfo.getBuss_id();
        } else if (whichChat.equalsIgnoreCase("4")) {
            VisitsID = specialDiseaseBean.getServiceID();
            HID = specialDiseaseBean.gethID();
            SaleID = "";
            ServiceID = specialDiseaseBean.getServiceID();
        }

        try {
            JSONObject params = new JSONObject();
            params.put("visitsId", VisitsID);
            params.put("openid",    showChatViewBean != null ? showChatViewBean.getOpenID() : "");
            params.put("userid",showChatViewBean != null ? showChatViewBean.getAliOpenID() : "");
            params.put("type", "0");
            params.put("hid",  HID);
            params.put("saleId",  SaleID);
            params.put("businessId", BusinessId);
            // groupId is "" for whichChat "1" and "2" and the chat name for every other kind,
            // including "0".
            if (whichChat.equals("1") || whichChat.equals("2")) {
                params.put("groupId", "");
            } else {
                params.put("groupId", toChatUsername);
            }
            params.put("serviceId", ServiceID);
            Observable<BaseEntity<Object>> observable = RequestManager.instance().getService8012().sendMsg(RequestManager.instance().encryptionJson(getContext(), params));
            // whichChat "4" replaces the request with the condition-service endpoint, built from
            // the same parameters.
            if (whichChat.equalsIgnoreCase("4")) {
                observable = RequestManager.instance().getServiceSD8012().sendSDMsg(RequestManager.instance().encryptionJson(getContext(), params));
            }
            RequestManager.instance().async(observable, new Observer<BaseEntity<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(BaseEntity<Object> baseEntity) {
                    baseEntity.success();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 发送音视频通话通知消息 */
    private void sendNoticeMsg() {
        // Reports a started call to the server with the room id, stream id and call type stored by
        // the TRTC chain. Kinds other than "1", "3" and "4" send their bean fields as "".
        String visits_id = "" ;
        String pati_cid = "" ;
        String hid = "" ;
        String docName = "";
        String saleID = "" ;
        String deptName = "";
        String docSex = "" ;
        String openID = "" ;
        String aliOpenId = "" ;
        String groupId = "" ;
        String doc_cid = SPUtils.getSp("user_cid", "").toString();
        // telType follows the call type that startTRTCVideoCall set in CallManager just before
        // calling this.
        String telType = CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO ? "video" : "audio";
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            groupId = whichChat.equalsIgnoreCase("3") ? toChatUsername : "";
            visits_id = showChatViewBean.getIGID() == null ? "" : showChatViewBean.getIGID();
            pati_cid = showChatViewBean.getPatientCID();
            hid = showChatViewBean.getHID();
            docName = showChatViewBean.getDocName();
            saleID = showChatViewBean.getIGSaleID() == null ? "" : showChatViewBean.getIGSaleID();
            deptName = showChatViewBean.getDeptName();
            docSex = showChatViewBean.getDocSex();
            openID = showChatViewBean.getOpenID();
            aliOpenId = showChatViewBean.getAliOpenID();
        } else if (whichChat.equalsIgnoreCase("4")) {
            groupId = toChatUsername;
            visits_id = specialDiseaseBean.getServiceID();
            pati_cid = specialDiseaseBean.getPatientCID();
            hid = specialDiseaseBean.gethID();
            docName = specialDiseaseBean.getDocName();
            saleID = "";
            deptName = specialDiseaseBean.getDeptName();
            docSex = specialDiseaseBean.getDocSex() ;
            openID = specialDiseaseBean.getOpenID();
            aliOpenId = "" ;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("docId", Utils.cidToHxName(doc_cid, "_doc"));
            params.put("cid", pati_cid);
            params.put("openid", openID);
            params.put("userid", aliOpenId);
            params.put("roomId", GenerateTestUserSig.roomId);
            params.put("docName", docName);
            params.put("deptName", deptName);
            params.put("docSex", docSex);
            params.put("streamId", GenerateTestUserSig.streamId);
            params.put("telType", telType);
            params.put("visitsId", visits_id);
            params.put("hid", hid);
            params.put("saleId", saleID);
            params.put("businessId", BusinessId);
            params.put("groupId", groupId);
            params.put("serviceId", "");
            Observable<BaseEntity<Object>> observable = RequestManager.instance().getService8012().sendNoticeMsg(RequestManager.instance().encryptionJson(getContext(), params));
            if (whichChat.equalsIgnoreCase("4")) {
                observable = RequestManager.instance().getServiceSD8012().sendSDNoticeMsg(RequestManager.instance().encryptionJson(getContext(), params));
            }
            RequestManager.instance().async(observable, new Observer<BaseEntity<Object>>() {
                @Override
                public void onSubscribe(Disposable d){}

                @Override
                public void onNext(BaseEntity<Object> baseEntity) {
                    baseEntity.success();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 校验患者是否在使用支付宝小程序, 否则发起音视频通话 */
    private void queryCustomAppSource(String trtcType) {
        String patientCID = "";
        if (whichChat.equalsIgnoreCase("1") || whichChat.equalsIgnoreCase("3")) {
            patientCID = showChatViewBean.getPatientCID();
        } else if (whichChat.equalsIgnoreCase("4")) {
            patientCID = specialDiseaseBean.getPatientCID();
        }

        try {
            JSONObject params = new JSONObject();
            params.put("CID", patientCID);
            params.put("action", "QUERYCUSTOMAPPSOURCE");
            params.put("source", "1");
            Observable<BaseEntity<String>> observable = RequestManager.instance().getService8012().queryCustomAppSource(RequestManager.instance().encryptionJson(getContext(), params));
            RequestManager.instance().async(observable, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(BaseEntity<String> baseEntity) {
                    if (baseEntity.success()) {
                        if (TextUtils.isEmpty(baseEntity.getData()) || !baseEntity.getData().contains("ZFBXCX")) {
                            getUserSigOfTX(trtcType);
                        } else {
                            SnackBarUtils.getInstance().showShortSnackBar(getActivity(), "该患者当前正在使用支付宝小程序进行沟通，无法接收到音视频通话");
                        }
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), baseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 匹配当前用户是否拥有 医生功能区操作权限 */
    private void getPermissionByMcDoc() {
        Service8012 service = RequestManager.instance().getService8012();
        showDialog(getActivity());
        // RDIDType "3" asks as role "0", and everyone else as role "1". btnType "1" asks for the
        // chat function buttons.
        String roleType = "3".equalsIgnoreCase(user.getRDIDType()) ? "0" : "1";
        try {
            JSONObject args = new JSONObject();
            args.put("RDID", user.getRdid());
            args.put("roleType", roleType);
            args.put("HID",user.getHid());
            args.put("btnType", "1");
            Observable<BaseEntity<PermissionByMcDocBean>> observable = service.getPermissionByMcDoc(RequestManager.instance().encryptionJson(getActivity(), args));
            RequestManager.instance().async(observable, new Observer<BaseEntity<PermissionByMcDocBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<PermissionByMcDocBean> data) {
                    if (data.success()) {
                        // A null or empty role list still builds the menu, just without permission
                        // buttons. Otherwise only the first role's buttons are appended to
                        // mMenuBtnList, in server order.
                        if (data.getData().getRoleList() == null || data.getData().getRoleList().isEmpty()) {
                            setMenuBtn();
                            return;
                        }
                        PermissionByMcDocRoleListBean rolesBean = data.getData().getRoleList().get(0);
                        for (PermissionByMcDocBtnListBean bean : rolesBean.getBtnList()) {
                            ChatMenuBtnBean.Child child = new ChatMenuBtnBean.Child();
                            child.setBtnCode(bean.getBtnCode());
                            child.setBtnName(bean.getBtnName());
                            // Buttons are appended to mMenuBtnList without clearing it first, and
                            // setMenuBtn then maps each code the same way as server buttons.
                            mMenuBtnList.add(child);
                        }
                        setMenuBtn();
                    } else {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), data.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request still builds the menu, giving the default items when the
                    // list is empty. A non-success response shows only the message.
                    dismissDialog();
                    setMenuBtn();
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

    /** 创建专病业务, 成功后重新打开当前页面 */
    public void createIntgBuss() {
        // Creates the condition-service business for this doctor with Source "2". Success
        // relaunches the activity with its own intent, so the screen reloads with the new status.
        try {
            ServiceSD8012 service = RequestManager.instance().getServiceSD8012();
            JSONObject params = new JSONObject();
            params.put("ServiceID", specialDiseaseBean.getServiceID());
            params.put("DocCID", user.getCid());
            params.put("DocName", user.getUser_name());
            params.put("Source", "2");
            Observable<BaseEntity<TUISpecialDiseasesBean>> observable = service.CreateIntgBuss(RequestManager.instance().encryptionJson(getContext(), params));
            RequestManager.instance().async(observable, new Observer<BaseEntity<TUISpecialDiseasesBean>>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(BaseEntity<TUISpecialDiseasesBean> response) {
                    if (response.getErrorcode().equals("00000000")) {
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        getActivity().startActivity(intent);
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.i(e.getMessage());
                }

                @Override
                public void onComplete() {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 设置免打扰
    private void SetNoDisturbingConfigInfoByID() {
        showDialog(getActivity());
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        final String noDisturbStr;//勿打扰设置
        // Flips the setting: NoDisturbing "0" sends "1", and anything else, null included, sends
        // "0".
        if("0".equals(specialDiseaseBean.getNoDisturbing())){
            noDisturbStr="1";
        }else {
            noDisturbStr="0";
        }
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
                        // On success the status is fetched again, so the popup label and the
                        // indicator follow the server.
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
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                    if (result.getErrorcode().equals("00000000")) {
                        // specialDiseaseBean is replaced by the fresh status, so every later read
                        // sees the new values. The no-disturb indicator shows only for "1".
                        specialDiseaseBean = result.getData();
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
        // Fetches the chat limit for this sale. The result is stored in msgChatBean, which
        // giveTalkNumDialog checks later.
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject json = new JSONObject();
            json.put("IGSaleID", showChatViewBean.getIGSaleID());
            json.put("HID", showChatViewBean.getHID());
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
                        // A count is shown only when PlanType is "0", IntStatus is "11" and
                        // SendMsgConfigStatus is "1". Every other combination sets residueChatNum
                        // to -1.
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

                        // Remaining = max - sent. For example, max "5" with 2 sent gives 3 and the
                        // text "患者还剩余3次聊天机会".
                        residueChatNum=Integer.valueOf(maxCommunicationNumber)-Integer.valueOf(result.getData().getSendNum());
                        EMMessage txtSendMessage = EMMessage.createTxtSendMessage("患者还剩余"+residueChatNum+"次聊天机会", toChatUsername);
                        // The reminder is built and given attributes, which also fires sendMsg,
                        // but it is not sent. It is passed to messageList.refresh after a 500 ms
                        // RxTimerUtil delay, which onDestroy cancels.
                        setMessageAttr(txtSendMessage);
                        txtSendMessage.setAttribute("voiceReminder","voiceReminder");
                        txtSendMessage.setAttribute("voiceReminderDoctor", "患者还剩余"+residueChatNum+"次聊天机会");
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

    private void getDoctorReceivingReminderText() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        // Loads the reminder banner text for this hospital. The loading dialog is closed on
        // completion or when building the request throws.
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
                    if (result.success()) {
                        // A null or empty reminder leaves the banner as it is. Otherwise the
                        // banner is shown with the text.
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
            dismissDialog();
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
        return true;
    }

    /**
     * Chat row provider
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {

        /**
         * Only text messages get custom types. Checks run in order and the first match wins, so a
         * message with both a call type and a medical record counts as a call. 0 selects the base
         * row. getCustomChatRow makes its own row choice with a separately ordered chain, so a
         * change to one chain needs the matching change in the other.
         */
        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                //语音通话
                if (message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("audio")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                }
                //视频通话
                if (message.getStringAttribute("video_voice_type", "").equalsIgnoreCase("video")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                }
                //病历消息
                if (!message.getStringAttribute("em_medicalRecord", "").equals("")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_PATIENT_INTRO : MESSAGE_TYPE_SENT_PATIENT_INTRO;
                }
                //医生功能按钮
                if (!message.getStringAttribute("doc_func_btn_type", "").equals("")) {
                    // "wyhsPublicize" and "PublicityEducation" cards get their own type whatever
                    // their direction. Every other card type splits into sent and received.
                    if(message.getStringAttribute("doc_func_btn_type", "").equals("wyhsPublicize")) {
                        return  MESSAGE_TYPE_RUHUHULI;
                    } else if(message.getStringAttribute("doc_func_btn_type","").equals("PublicityEducation")){
                        return MESSAGE_TYPE_PUBLIC_EDUCATION;
                    }else {
                        return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_DOC_FUNC_BTN : MESSAGE_TYPE_SENT_DOC_FUNC_BTN;
                    }
                }
                //医生端、智慧接收提醒以及结束服务卡片式消息
                if (!message.getStringAttribute("ReceAction", "").equals("")
                        || !message.getStringAttribute("EndType", "").equals("")
                        || !message.getStringAttribute("voiceReminder", "").equals("")
                        || message.getStringAttribute("MessageType", "").equals("message_type_xtxx")) {
                    return MESSAGE_TYPE_DOC_OPTION_INFO;
                }
                // Only atMsgType "1" is an @ message. Other non-empty values fall through to the
                // later checks.
                if (!"".equals(message.getStringAttribute("atMsgType", ""))) {
                    //@人消息
                    if(message.getStringAttribute("atMsgType","").equals("1")){
                        return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_AT_RECEIVE : MESSAGE_TYPE_AT_SENT;
                    }
                }
                //消息撤回
                if (message.getBooleanAttribute("message_recall", false)) {
                    return MESSAGE_TYPE_RECALL;
                }
                //视频会诊
                if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return MESSAGE_TYPE_CONFERENCE_INVITE;
                }
                //会议邀请
                if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                    return MESSAGE_TYPE_LIVE_INVITE;
                }
                if (!"".equals(message.getStringAttribute("ButlerAssistant", ""))) {
                    return MESSAGE_TYPE_BUTLERASSISTANT;
                }
                //医生端图文视频在线咨询
                if (!message.getStringAttribute("em_consultation", "").equals("")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_CONSULATION_RECEIVE : MESSAGE_TYPE_CONSULATION_SENT;
                }
                //医生端自定义卡片消息
                if (!message.getStringAttribute("card_type", "").equals("")) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_CARDTYPE_RECEIVE : MESSAGE_TYPE_CARDTYPE_SENT;
                }

                // Condition cards use any non-empty card_show_type except "4".
                if(!"".equals(message.getStringAttribute("card_show_type", "")) && !"4".equals(message.getStringAttribute("card_show_type", ""))) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_SD_RECEIVE : MESSAGE_TYPE_SD_SENT;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Logs every message's extension attributes before choosing its row.
            Log.i("jdy", "message.ext().toString()" + message.ext().toString());

            // The row choice checks the recall flag before records and cards. Cards with
            // card_show_type 1 to 3 or 5 to 7 get the condition card row. A null return leaves the
            // row to the base adapter.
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
            return null;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            // Reports 29 custom types. The ids returned above run from 1 to 25.
            return 29;
        }
    }

}
