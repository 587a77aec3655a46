/*
 * Opens one conversation. onCreate reads the arguments and picks the chat kind from the business
 * bean it finds. EaseBaseFragment then runs initView, which finds the views and wires the input
 * menu, and setUpView, which sets the title, loads the newest page of the conversation and builds
 * the list. While resumed, the fragment listens to the chat SDK: it refreshes the list for its own
 * conversation and passes other messages to the notifier. Sending goes through sendMessage, which
 * lets the helper add attributes. A special-disease chat first opens or extends the service on the
 * server and sends only after success.
 */
package com.solriza.sdey.hyphenate.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.ChatMenuBtnBean;
import com.solriza.sdey.entity.ConsultationInfoBean;
import com.solriza.sdey.entity.GetFrientInfoBean;
import com.solriza.sdey.entity.MsgChatBean;
import com.solriza.sdey.entity.NurseAndPatientInfoBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServiceSD8012;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.hyphenate.easeui.controller.EaseUI;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.model.ChatMenuItemViewPagerModel;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.hyphenate.easeui.widget.EaseChatInputMenu;
import com.solriza.sdey.hyphenate.easeui.widget.EaseChatMessageList;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.solriza.sdey.tools.DateUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ContextMenuActivity;
import com.solriza.sdey.ui.doctor_work.doctor_talk.DoctorInfoNoQRActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Chat screen of one conversation: title bar, message list and input menu. The conversation and
 * the business beans (friend/consultation info, nurse service, special-disease service, doctor
 * consultation) come from the fragment arguments; the beans decide the chat kind whichChat:
 * "1" online consultation ("3" for the receiving-doctor group, BussCode 309/311), "2" nurse
 * service, "4" special disease, "5" doctor consultation, "0" plain doctor-to-doctor chat.
 * The subclass plugs in through {@link EaseChatFragmentHelper} and the protected hooks.
 */
public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener {

    /**
     * showItemPopMenu passes this request code, so the menu's answer can be told apart from other
     * results.
     */
    protected static final int REQUEST_CODE_CONTEXT_MENU = 14;
    /** Messages loaded per pull on the list. */
    protected static final int PAGE_SIZE = 20;
    /**
     * Used in both directions: sendTypingMessage sends this action, and onCmdMessageReceived
     * matches it from the peer.
     */
    private static final String ACTION_TYPING_BEGIN = "TypingBegin";
    /**
     * 5000 ms sets two limits: how long the typing notice stays in the title, and the least gap
     * between two typing messages sent.
     */
    private static final int TYPING_SHOW_TIME = 5000;
    /**
     * A service request must return this errorcode for the pending content to be sent afterwards.
     */
    private static final String SUCCESS_CODE = "00000000";

    /** The arguments the screen was opened with. */
    protected Bundle fragmentArgs;
    /** EaseConstant.CHATTYPE_SINGLE, _GROUP or _CHATROOM. */
    protected int chatType;
    /** Conversation id: the other user's chat name, or the group id. */
    protected String toChatUsername;
    /**
     * Stays "0" unless onCreate finds a business bean in the arguments.
     */
    protected String whichChat = "0";
    /**
     * These mirror string arguments; any absent key leaves the field null.
     */
    protected String BusinessId;
    protected String pharmacyType;
    protected String serviceID;
    protected String toCID;
    protected String groupName;
    protected String title;

    /**
     * The first of these found, in the order onCreate tests them, decides whichChat. The others
     * may still be non-null, and all four go to the message list.
     */
    protected GetFrientInfoBean.DataBean showChatViewBean;
    protected NurseAndPatientInfoBean nurseAndPatientInfo;
    protected TUISpecialDiseasesBean specialDiseaseBean;
    protected ConsultationInfoBean consultationInfoBean;
    /** Message-count settings of the consultation, set by the subclass once fetched. */
    protected MsgChatBean msgChatBean;

    /** The function buttons the server allows in this chat. */
    protected List<ChatMenuBtnBean.Child> mMenuBtnList = new ArrayList<>();
    /** Passes the extend menu's clicks to the helper. */
    protected ChatMenuItemViewPagerModel.ChatExtendMenuItemClickListener extendMenuItemClickListener;

    protected EaseChatInputMenu inputMenu;
    protected EaseChatMessageList messageList;
    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View eventSubscription;
    protected View layoutAlertNoticeBottom;
    protected TextView mTvAcceptBtn;
    protected View layoutDiagReceivingReminder;
    protected TextView noticeLeftReminderTv;
    protected View messageDisturb;

    protected EMConversation conversation;
    /** The message whose context menu is open. */
    protected EMMessage contextMenuMessage;
    protected ClipboardManager clipboard;

    /** Chats the patient has left in the consultation, -1 when not limited. */
    protected int residueChatNum = -1;
    /** Whether the consultation's end time has passed. */
    protected boolean isOutTime;

    /**
     * Set at the end of onMessageListInit. Refreshes requested before then, from onResume or SDK
     * callbacks, are skipped instead of touching an unbuilt list.
     */
    protected boolean isMessageListInited;
    protected boolean isRoaming;
    /**
     * Keeps a second pull from starting while a load is running.
     */
    protected boolean isloading;
    /**
     * Turns false once a load returns fewer than PAGE_SIZE messages and is never set back, so
     * later pulls only hide the spinner.
     */
    protected boolean haveMoreData = true;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0, so the first typing notice after opening is not held back.
     */
    private long lastTypingTime;
    /**
     * One shared instance, so onCmdMessageReceived can cancel the pending title reset before
     * posting a new one.
     */
    private final Runnable typingEndRunnable = this::setTitleText;

    private EaseChatFragmentHelper chatFragmentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty Bundle stands in for missing arguments, so the reads below return null or
        // defaults instead of failing.
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        // An explicit 0 in the arguments is treated like an absent type.
        if (chatType == 0) {
            chatType = EaseConstant.CHATTYPE_SINGLE;
        }
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        if (!TextUtils.isEmpty(toChatUsername)) {
            // The argument is converted into the chat name that serves as the conversation id
            // everywhere below.
            toChatUsername = Utils.cidToHxName(toChatUsername);
        }
        BusinessId = fragmentArgs.getString("BusinessId");
        pharmacyType = fragmentArgs.getString("pharmacyType");
        serviceID = fragmentArgs.getString("serviceid");
        toCID = fragmentArgs.getString("toCID");
        groupName = fragmentArgs.getString("groupName");
        title = fragmentArgs.getString("title");

        showChatViewBean = beanArg("getfrientInfoBean", GetFrientInfoBean.DataBean.class);
        nurseAndPatientInfo = beanArg("nurseAndPatientInfo", NurseAndPatientInfoBean.class);
        specialDiseaseBean = beanArg("specialDiseaseBean", TUISpecialDiseasesBean.class);
        if (specialDiseaseBean == null) {
            // The same bean may also arrive under this second key.
            specialDiseaseBean = beanArg("tuiSpecialDiseasesBean", TUISpecialDiseasesBean.class);
        }
        consultationInfoBean = beanArg("getConsultationInfoBean", ConsultationInfoBean.class);

        if (showChatViewBean != null) {
            // Example: BussCode "309" or "311" gives "3"; any other code, null included, gives
            // "1".
            whichChat = ("309".equals(showChatViewBean.getBussCode()) || "311".equals(showChatViewBean.getBussCode())) ? "3" : "1";
            // Only a friend-info chat checks its end time; every other kind keeps isOutTime false.
            isOutTime = isPast(showChatViewBean.getEndTime());
        } else if (nurseAndPatientInfo != null) {
            whichChat = "2";
        } else if (specialDiseaseBean != null) {
            whichChat = "4";
        } else if (consultationInfoBean != null) {
            whichChat = "5";
        } else {
            whichChat = "0";
        }
    }

    /**
     * Returns null both when the key is absent and when it holds another type, so a wrong argument
     * never throws a ClassCastException.
     */
    private <T> T beanArg(String key, Class<T> type) {
        Serializable value = fragmentArgs.getSerializable(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time lies in the past; an empty or unreadable one does not. */
    private static boolean isPast(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        Date end = DateUtils.string2Date(time, "yyyy-MM-dd HH:mm:ss");
        return end != null && end.getTime() < System.currentTimeMillis();
    }

    /**
     * @param roaming whether older messages are loaded from the server when the list is pulled
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework calls this three-argument form, so roaming stays false unless a subclass
        // calls the four-argument one itself.
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    @Override
    protected void initView() {
        // getView is non-null here because initView runs from onActivityCreated, after
        // onCreateView has inflated the layout.
        View view = getView();
        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        listView = messageList.getListView();
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);
        eventSubscription = view.findViewById(R.id.event_subscription);
        layoutAlertNoticeBottom = view.findViewById(R.id.layout_alert_notice_bottom);
        mTvAcceptBtn = (TextView) view.findViewById(R.id.tv_accept_btn);
        layoutDiagReceivingReminder = view.findViewById(R.id.layout_diag_receiving_reminder);
        noticeLeftReminderTv = (TextView) view.findViewById(R.id.notice_left_reminder_tv);
        messageDisturb = view.findViewById(R.id.message_disturb);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // The helper is looked up at click time, so setting it after the menu is built still takes
        // effect.
        extendMenuItemClickListener = (itemId, v) -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onExtendMenuItemClick(itemId, v);
            }
        };
        registerExtendMenuItem();

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextByStatus(content);
            }

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                // turnOnTyping is false in this class, so typing notices go out only when a
                // subclass turns them on. Deleting the text down to empty sends nothing.
                if (turnOnTyping() && s.length() > 0) {
                    sendTypingMessage();
                }
            }
        });
    }

    @Override
    protected void setUpView() {
        setTitleText();
        // Group and chat-room chats get the details icon. The right button then opens group
        // details; in single chats it opens the doctor's profile.
        if (chatType != EaseConstant.CHATTYPE_SINGLE) {
            titleBar.setRightImageResource(R.drawable.ease_to_group_details_normal);
        }
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                toUserCenter();
            } else {
                toGroupDetails();
            }
        });
        // The conversation is set up before the list is built. loadMoreMessages, attached as the
        // refresh listener below, reads it.
        onConversationInit();
        onMessageListInit();
        swipeRefreshLayout.setOnRefreshListener(this::loadMoreMessages);

        String forwardMsgId = fragmentArgs.getString("forward_msg_id");
        if (!TextUtils.isEmpty(forwardMsgId)) {
            // A forwarded message is sent as soon as the screen is set up, before the user does
            // anything.
            forwardMessage(forwardMsgId);
        }
        // A limited consultation reports the patient's chats left.
        if (showChatViewBean != null) {
            getMaxCommunicationNumberSaleBusinessInfo();
        }
    }

    /**
     * The title: the given title, then the chat's business or group name (the chat server's for a
     * group opened by its id), then the contact's nickname.
     */
    protected void setTitleText() {
        if (titleBar == null) {
            return;
        }
        String text = title;
        if (TextUtils.isEmpty(text)) {
            if (chatType != EaseConstant.CHATTYPE_SINGLE) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
                // A groupName argument wins. Only when it is empty does the SDK's stored group
                // name apply, and a group unknown locally leaves the text empty.
                text = TextUtils.isEmpty(groupName) && group != null ? group.getGroupName() : groupName;
            } else if (showChatViewBean != null) {
                text = showChatViewBean.getPatientName();
            } else if (nurseAndPatientInfo != null && nurseAndPatientInfo.getPatient_info() != null) {
                text = nurseAndPatientInfo.getPatient_info().getPatient_name();
            } else if (specialDiseaseBean != null) {
                text = specialDiseaseBean.getGroupName();
            } else if (consultationInfoBean != null) {
                text = consultationInfoBean.getDocName();
            }
        }
        // Last fallback for every kind: the cached contact's nickname, else the raw chat name. A
        // single chat with nothing else known shows its chat name.
        if (TextUtils.isEmpty(text) && toChatUsername != null) {
            EaseUser contact = EaseUserUtils.getUserInfo(toChatUsername);
            text = contact != null && !TextUtils.isEmpty(contact.getNickname()) ? contact.getNickname() : toChatUsername;
        }
        titleBar.setTitle(text == null ? "" : text);
    }

    /**
     * Builds the default extend menu. The subclass registers its own items through
     * inputMenu.registerExtendMenuItem.
     */
    protected void registerExtendMenuItem() {
    }

    protected void onConversationInit() {
        // The true flag asks the SDK to create the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        // Opening the chat marks everything already in the conversation as read.
        conversation.markAllMessagesAsRead();
        // Shows the newest page; older ones come with each pull on the list.
        List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Example: 5 messages in memory and 50 stored load the 15 before the oldest one shown,
        // filling one page of 20. With 25 in memory, nothing is loaded.
        if (msgCount < conversation.getAllMsgCount() && msgCount < PAGE_SIZE) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, PAGE_SIZE - msgCount);
        }
    }

    protected void onMessageListInit() {
        // The provider is read once, here, so a helper set after the list is built never supplies
        // custom rows.
        EaseCustomChatRowProvider provider = chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null;
        messageList.init(toChatUsername, chatType, provider, showChatViewBean, nurseAndPatientInfo,
                specialDiseaseBean, consultationInfoBean);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public void onResendClick(final EMMessage message) {
                // Resetting the status to CREATE lets the failed message be sent again. The list
                // is refreshed so the row shows its new status.
                message.setStatus(EMMessage.Status.CREATE);
                EMClient.getInstance().chatManager().sendMessage(message);
                messageList.refresh(null);
            }

            @Override
            public void onBubbleLongClick(EMMessage message, int position, View view) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message, position, view);
                }
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }
        });
        // Returns false, so the touch still scrolls the list after the keyboard and the extend
        // menu are closed.
        listView.setOnTouchListener((v, event) -> {
            hideSoftKeyboard();
            inputMenu.hideExtendMenuContainer();
            return false;
        });
        isMessageListInited = true;
    }

    /** Loads the page of messages before the oldest shown one. */
    protected void loadMoreMessages() {
        // Loads only when the top row is visible, no load is running and more may exist. The
        // spinner is hidden in every case.
        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
            isloading = true;
            List<EMMessage> messages;
            // The oldest message in memory marks where the older page starts; an empty
            // conversation passes null.
            EMMessage first = conversation.getAllMessages().isEmpty() ? null : conversation.getAllMessages().get(0);
            messages = conversation.loadMoreMsgFromDB(first == null ? null : first.getMsgId(), PAGE_SIZE);
            if (messages.size() > 0) {
                // The new messages take positions 0 to size-1, so seeking to the last of them
                // keeps the message that was on top in view.
                messageList.refreshSeekTo(messages.size() - 1);
                // Example: a page of 12 when 20 were asked means the start was reached, so later
                // pulls stop loading. A full page of 20 leaves the flag true, and the next pull
                // that finds nothing sets it false.
                if (messages.size() != PAGE_SIZE) {
                    haveMoreData = false;
                }
            } else {
                haveMoreData = false;
            }
            isloading = false;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made while this screen was not listening.
        if (isMessageListInited) {
            messageList.refresh(null);
        }
        EaseUI.getInstance().pushActivity(getActivity());
        // Added here and removed in onStop, so messages that arrive while the screen is stopped
        // are not handled here; the refresh above catches up.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    // ---------------------------------------------------------------- message listener

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // A group or chat-room message is matched by its recipient, the group id; a
            // single-chat message by its sender.
            String username;
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                username = message.getFrom();
            }
            if (username.equals(toChatUsername) || message.conversationId().equals(toChatUsername)) {
                // The SDK may call this off the main thread, so list work goes through runOnUi,
                // while marking as read runs directly.
                runOnUi(() -> messageList.refreshSelectLast());
                if (EaseUI.getInstance().getNotifier() != null) {
                    EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
                }
                conversation.markMessageAsRead(message.getMsgId());
                // A received message in a limited consultation may change the patient's chats
                // left, so the count is fetched again.
                if (showChatViewBean != null && message.direct() == EMMessage.Direct.RECEIVE) {
                    runOnUi(this::getMaxCommunicationNumberSaleBusinessInfo);
                }
            } else if (EaseUI.getInstance().getNotifier() != null) {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Every message here is cast to a CMD body. Only a typing notice from this chat's peer
            // changes the title.
            EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
            if (ACTION_TYPING_BEGIN.equals(body.action()) && message.getFrom().equals(toChatUsername)) {
                runOnUi(() -> {
                    titleBar.setTitle(getString(R.string.alert_during_typing));
                    // Removing the pending reset first restarts the 5-second window. Steady typing
                    // keeps the notice up until 5 seconds after the last one.
                    handler.removeCallbacks(typingEndRunnable);
                    handler.postDelayed(typingEndRunnable, TYPING_SHOW_TIME);
                });
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        refreshOnUi();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        refreshOnUi();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        refreshOnUi();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        refreshOnUi();
    }

    /**
     * Read, delivered, recalled and changed events all redraw the whole list, and only once it is
     * built.
     */
    private void refreshOnUi() {
        if (isMessageListInited) {
            runOnUi(() -> messageList.refresh(null));
        }
    }

    private void runOnUi(Runnable runnable) {
        // A fragment detached from its activity drops the work silently.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Closes the extend menu if open, otherwise the screen.
     */
    public void onBackPressed() {
        // A null input menu closes the screen at once. Otherwise the screen finishes only when the
        // menu reports nothing left to close.
        if (inputMenu == null || inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    /** Opens the group's details through the helper. */
    protected void toGroupDetails() {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onEnterToChatDetails();
        }
    }

    /** Opens the profile of the doctor this chat is with. */
    protected void toUserCenter() {
        // Removing the "_doc" suffix gives the doctor's CID. One with no dash and at least 20
        // characters is passed through Utils.setReductionCID first.
        String cid = toChatUsername.replace("_doc", "");
        if (!cid.contains("-") && cid.length() >= 20) {
            cid = Utils.setReductionCID(cid);
        }
        Intent intent = new Intent(getActivity(), DoctorInfoNoQRActivity.class);
        EaseUser partner = EaseUserUtils.getUserInfo(toChatUsername);
        // rdid and empid go along only when the contact is cached locally.
        if (partner != null) {
            intent.putExtra("rdid", partner.getRDID());
            intent.putExtra("empid", partner.getEmpid());
        }
        intent.putExtra("cid", cid);
        intent.putExtra("from", "send_friend_message");
        startActivity(intent);
    }

    /** Opens the long-press menu of a message; its choice comes back to onActivityResult (14). */
    protected void showItemPopMenu(View view, EMMessage message) {
        contextMenuMessage = message;
        Intent intent = new Intent(getActivity(), ContextMenuActivity.class);
        // The message travels in the Intent, and contextMenuMessage keeps it here for when the
        // choice returns.
        intent.putExtra("message", message);
        intent.putExtra("ischatroom", chatType == EaseConstant.CHATTYPE_CHATROOM);
        startActivityForResult(intent, REQUEST_CODE_CONTEXT_MENU);
    }

    /**
     * Puts "@nick " into the input box for a group member.
     *
     * @param autoAddAtSymbol whether the "@" still has to be typed in front of the name
     */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // Nothing is inserted in single chats or chat rooms, or for the current user.
        if (EMClient.getInstance().getCurrentUser().equals(username) || chatType != EaseConstant.CHATTYPE_GROUP) {
            return;
        }
        EaseUser member = EaseUserUtils.getUserInfo(username);
        if (member != null && !TextUtils.isEmpty(member.getNickname())) {
            username = member.getNickname();
        }
        // Example: member "nick" with autoAddAtSymbol true inserts "@nick "; with false it inserts
        // only "nick ", for when the "@" was already typed.
        String text = (autoAddAtSymbol ? "@" : "") + username + " ";
        inputMenu.getPrimaryMenu().onTextInsert(text);
    }

    // ---------------------------------------------------------------- sending

    /**
     * A typed text: a special-disease chat first opens (status 0/1) or extends (status 2/3) the
     * service, other chats send it at once.
     */
    protected void sendTextByStatus(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Example: status "2" routes the text to SetCommunicateTimeLine, and it is sent only after
        // the server answers with success. A null or any other status sends at once.
        if (specialDiseaseBean != null && specialDiseaseBean.getStatus() != null) {
            String status = specialDiseaseBean.getStatus();
            if (status.equals("1") || status.equals("0")) {
                CreateIntgBuss(content, "", null, null, "", 0);
                return;
            } else if (status.equals("2") || status.equals("3")) {
                SetCommunicateTimeLine(content, "", null, null, "", 0);
                return;
            }
        }
        sendTextMessage(content);
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
    }

    protected void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        sendMessage(message);
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        sendMessage(message);
    }

    protected void sendFileMessage(String filePath) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        sendMessage(message);
    }

    /**
     * Sends a message of this chat: the helper adds its attributes, the chat type is set, the
     * message goes out, becomes the conversation's stored last message and shows in the list.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        // Attributes are added before the chat type is set and before sending, so they go out with
        // the message.
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // Single chats keep the message's default chat type.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        EMHelper.getInstance().saveLastMessage(message, false);
        // Before the list is built the message is still sent; it just does not show until the next
        // refresh.
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    /** Sends a copy of a stored message (the "forward_msg_id" argument) to this chat. */
    protected void forwardMessage(String forwardMsgId) {
        EMMessage forwardMsg = null;
        // Every conversation is searched and the first one holding the id wins. An id found
        // nowhere sends nothing.
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            forwardMsg = c.getMessage(forwardMsgId, false);
            if (forwardMsg != null) {
                break;
            }
        }
        if (forwardMsg == null) {
            return;
        }
        // Only text and image messages are forwarded, an image only while its local file still
        // exists; other types are ignored.
        switch (forwardMsg.getType()) {
            case TXT:
                sendTextMessage(((EMTextMessageBody) forwardMsg.getBody()).getMessage());
                break;
            case IMAGE:
                String path = ((com.hyphenate.chat.EMImageMessageBody) forwardMsg.getBody()).getLocalUrl();
                if (path != null && new File(path).exists()) {
                    sendImageMessage(path);
                }
                break;
            default:
                break;
        }
    }

    /** Tells the other side, at most every few seconds, that the user is typing. */
    private void sendTypingMessage() {
        // Example: a notice sent at 0 ms blocks the next one until 5000 ms, so typing at 3000 ms
        // sends nothing. Group and chat-room chats never send one.
        if (chatType != EaseConstant.CHATTYPE_SINGLE || System.currentTimeMillis() - lastTypingTime < TYPING_SHOW_TIME) {
            return;
        }
        lastTypingTime = System.currentTimeMillis();
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.setTo(toChatUsername);
        cmd.addBody(new EMCmdMessageBody(ACTION_TYPING_BEGIN));
        EMClient.getInstance().chatManager().sendMessage(cmd);
    }

    // ---------------------------------------------------------------- special-disease service

    /**
     * Opens the special-disease service (status 0/1) and then sends what the doctor wanted to
     * send: a text, a picture, a prepared message, a file, a call of the given type ("VideoCall",
     * "AudioCall") or the picture picker (extend item 65538).
     */
    protected void CreateIntgBuss(String text, String picPath, EMMessage message, String filePath, String callType, int itemId) {
        // On a JSON error the exception is only printed; no dialog shows and nothing is sent.
        try {
            JSONObject params = new JSONObject();
            params.put("ServiceID", serviceIdOfChat());
            // user is the login user held by BaseFragment.
            params.put("DocCID", user.getCid());
            params.put("DocName", user.getUser_name());
            params.put("Source", "2");
            ServiceSD8012 service = RequestManager.instance().getServiceSD8012();
            requestServiceThenSend(service.CreateIntgBuss(RequestManager.instance().encryptionJson(getContext(), params)),
                    text, picPath, message, filePath, callType, itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extends the communication time line of a running special-disease service (status 2/3), then
     * sends as CreateIntgBuss does.
     */
    protected void SetCommunicateTimeLine(String text, String picPath, EMMessage message, String filePath, String callType, int itemId) {
        try {
            JSONObject params = new JSONObject();
            // IntgID identifies the running service; without a special-disease bean it is sent
            // empty.
            params.put("IntgID", specialDiseaseBean == null ? "" : specialDiseaseBean.getIntgID());
            params.put("ServiceID", serviceIdOfChat());
            params.put("DocCID", user.getCid());
            params.put("Source", "2");
            ServiceSD8012 service = RequestManager.instance().getServiceSD8012();
            requestServiceThenSend(service.SetCommunicateTimeLine(RequestManager.instance().encryptionJson(getContext(), params)),
                    text, picPath, message, filePath, callType, itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String serviceIdOfChat() {
        // The bean's service id wins, then the "serviceid" argument, then "".
        String id = specialDiseaseBean == null ? null : specialDiseaseBean.getServiceID();
        return TextUtils.isEmpty(id) ? (serviceID == null ? "" : serviceID) : id;
    }

    private void requestServiceThenSend(Observable<BaseEntity<TUISpecialDiseasesBean>> observable, String text, String picPath,
                                        EMMessage message, String filePath, String callType, int itemId) {
        // The wait dialog stays up until the request answers, and both outcomes dismiss it.
        showDialog(getActivity());
        RequestManager.instance().async(observable, new Observer<BaseEntity<TUISpecialDiseasesBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseEntity<TUISpecialDiseasesBean> result) {
                dismissDialog();
                if (result != null && SUCCESS_CODE.equals(result.getErrorcode())) {
                    TUISpecialDiseasesBean data = result.getData();
                    if (data != null) {
                        // A reply without a service id keeps the current one, so serviceIdOfChat
                        // still finds it next time.
                        if (TextUtils.isEmpty(data.getServiceID())) {
                            data.setServiceID(serviceIdOfChat());
                        }
                        // The reply replaces the bean, so the next text is routed by the status
                        // the server now reports.
                        specialDiseaseBean = data;
                    }
                    sendAfterService(text, picPath, message, filePath, callType, itemId);
                } else {
                    // A non-success code shows the server's message and drops whatever was to be
                    // sent.
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), result == null ? "" : result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                Logger.i(e.getMessage());
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), e.getMessage() == null ? e.toString() : e.getMessage());
                // Only the text goes back into the input box; a picture, file, prepared message or
                // call request is dropped.
                if (!TextUtils.isEmpty(text) && inputMenu != null) {
                    inputMenu.getPrimaryMenu().onTextInsert(text);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void sendAfterService(String text, String picPath, EMMessage message, String filePath, String callType, int itemId) {
        // Each non-empty part is sent in this fixed order: text, picture, prepared message, file,
        // call, picker.
        if (!TextUtils.isEmpty(text)) {
            sendTextMessage(text);
        }
        if (!TextUtils.isEmpty(picPath)) {
            sendImageMessage(picPath);
        }
        if (message != null) {
            sendMessage(message);
        }
        if (!TextUtils.isEmpty(filePath)) {
            sendFileMessage(filePath);
        }
        if (!TextUtils.isEmpty(callType)) {
            getUserSigOfTX(callType);
        }
        // The picture picker opens only after the service request has succeeded.
        if (itemId == 65538) {
            selectPic();
        }
    }

    // ---------------------------------------------------------------- hooks of the subclass

    /** Starts a TRTC call of the given type ("VideoCall", "AudioCall"). */
    public void getUserSigOfTX(String trtcType) {
    }

    /** Opens the picture picker. */
    public void selectPic() {
    }

    /** Tells the other side a message was recalled. */
    public void sendCMDRecallMessage() {
    }

    /** Turns the context-menu voice message into text. */
    public void voiceToText() {
    }

    /** Fetches the consultation's message limit into msgChatBean and residueChatNum. */
    public void getMaxCommunicationNumberSaleBusinessInfo() {
    }

    /** Whether the other side is told while the user types. */
    protected boolean turnOnTyping() {
        return false;
    }

    /**
     * Must be set before setUpView for custom rows to apply; clicks and message attributes look it
     * up each time.
     */
    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /**
     * None of these is called when no helper is set, because each call site checks for null first.
     */
    public interface EaseChatFragmentHelper {
        /** Adds the chat's attributes to every message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's details button of a group chat. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /**
         * @return true when the click was handled
         */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message, int position, View v);

        /**
         * @return true when the click was handled
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** The chat's own rows, or null. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
