/*
 * Builds and shows the chat conversation list by turning each Hyphenate conversation's last
 * message into a LastMessageInfo, merged with rows stored in the greenDAO LastMessageInfo table.
 * setUpView and every refresh run the same pipeline: loadConversationList collects and sorts,
 * dealSDConversation folds BusinessId "16" rows into one merged row and applies topping, and
 * resetSortConversoation puts topped rows first, newest first. The result is kept whole in
 * allConversationMessageInfo and copied into conversationList, which backs the adapter, so the
 * search box can filter without reloading. Refresh requests from lifecycle calls, EventBus and the
 * conversation listener are funneled through one Handler message. A server flag can also add a
 * header row that tracks unread BusinessId "5" conversations.
 */
package com.solriza.sdey.hyphenate.easeui.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.components.ImmersionOwner;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.StringUtil;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.entity.MessageStatus;
import com.solriza.sdey.greendao.gen.LastMessageInfoDao;
import com.solriza.sdey.greendao.gen.MessageStatusDao;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.hyphenate.easeui.adapter.CustomConversationAdapter;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.weight.ServiceHeaderView;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * setUpView uses the views and inputMethodManager set in initView, so initView has to run first.
 */
public class CustomConversationListFragment extends EaseBaseFragment implements ImmersionOwner {
    /**
     * Mirrors the last onHiddenChanged value; onResume skips its refresh while this is true.
     */
    protected boolean hidden;
    /**
     * Backs the adapter, so it is only cleared and refilled in place and never reassigned; every
     * change is followed by notifyDataSetChanged on that same instance.
     */
    protected List<LastMessageInfo> conversationList = new ArrayList<>();
    protected ListView conversationListView;
    protected FrameLayout errorItemContainer;
    /*****自定义添加******/
    protected LinearLayout conversationAllChooseLl, conversationChooseLl;
    protected ImageView conversationReadStatusImg;
    protected TextView conversationReadStatusTv, conversationCancelTv, conversationDeleteTv;

    /*****搜索******/
    protected EditText conversationSearchEd;
    protected LinearLayout conversationSearchLl;

    /**
     * Set when the connection drops with one of the conflict error codes. It blocks the refresh in
     * onHiddenChanged and is written into the saved instance state.
     */
    protected boolean isConflict;
    protected CustomConversationAdapter adapter;
    /**
     * Full, unfiltered result of the last load; the search watcher filters from it, and an empty
     * query copies it back into conversationList.
     */
    protected List<LastMessageInfo> allConversationMessageInfo = new ArrayList<>();
    /**
     * Handler what-code for a reload; 0 and 1 already mean disconnected and connected, so it must
     * stay distinct from both.
     */
    private static final int MSG_REFRESH = 2;
    /**
     * Read only in setUpView, so it must be set through setConversationListItemClickListener
     * before setUpView runs, or rows get no click handler.
     */
    private EaseConversationListItemClickListener listItemClickListener;
    //事件头部
    protected ServiceHeaderView serviceHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.ease_fragment_custom_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    @Override
    protected void initView() {
        // inputMethodManager is inherited and is what hideSoftKeyboard uses to close the keyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        conversationListView = (ListView) getView().findViewById(R.id.list);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
        conversationAllChooseLl = getView().findViewById(R.id.conversation_all_choose_ll);
        conversationChooseLl = getView().findViewById(R.id.conversation_choose_ll);
        conversationReadStatusImg = getView().findViewById(R.id.conversation_read_status_img);
        conversationReadStatusTv = getView().findViewById(R.id.conversation_read_status_tv);
        conversationCancelTv = getView().findViewById(R.id.conversation_cancel_tv);
        conversationDeleteTv = getView().findViewById(R.id.conversation_delete_tv);
        conversationSearchLl = getView().findViewById(R.id.conversation_search_ll);
        conversationSearchEd = getView().findViewById(R.id.conversation_search_ed);
        // Registration lets editGroupName receive tagged events; onDestroy unregisters, so the two
        // calls stay paired across the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setUpView() {
        // Same load, merge and sort sequence as the MSG_REFRESH case, but with no refresh info, so
        // merged-row topping comes only from the stored preferences.
        allConversationMessageInfo = loadConversationList();
        allConversationMessageInfo = dealSDConversation(allConversationMessageInfo, null);
        allConversationMessageInfo = resetSortConversoation(allConversationMessageInfo);
        conversationList.clear();
        conversationList.addAll(allConversationMessageInfo);

        // The adapter receives conversationList itself, which is why later code mutates that list
        // instead of replacing it.
        adapter = new CustomConversationAdapter(getContext(), 0, conversationList);
        conversationListView.setAdapter(adapter);
        if (listItemClickListener != null) {
            conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // positions include header views, so resolve the item through the list view
                    LastMessageInfo messageInfo = (LastMessageInfo) parent.getItemAtPosition(position);
                    // addHeaderView(View) registers a header with null data, so a tap on the
                    // service header yields null here and is ignored.
                    if (messageInfo != null) {
                        listItemClickListener.onListItemClicked(messageInfo);
                    }
                }
            });
        }

        // Removed again in onDestroy; until then disconnect and connect events reach the handler.
        EMClient.getInstance().addConnectionListener(connectionListener);
        conversationListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work while the keyboard is hidden.
                return false;
            }
        });

        // Asynchronous: the header row may appear some time after the list is already shown.
        isShowCustomerService();


        conversationSearchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rescans the whole unfiltered list, so results never depend on the
                // previous query.
                List<LastMessageInfo> filterDataList = new ArrayList<>();
                for (LastMessageInfo messageInfo : allConversationMessageInfo) {
                    // ext may be null; the empty map keeps every lookup below returning null
                    // instead of throwing.
                    Map<String, Object> messageData = messageInfo.getMessageExt() != null ? messageInfo.getMessageExt() : Collections.emptyMap();
                    String patientName = messageData.get("em_patient_name") == null ? "" : messageData.get("em_patient_name").toString();
                    String sex = messageData.get("em_patient_sex") == null ? "" : messageData.get("em_patient_sex").toString();
                    String age = messageData.get("em_patient_age") == null ? "" : messageData.get("em_patient_age").toString();
                    String toName = messageData.get("toName") == null ? "" : messageData.get("toName").toString();
                    String fromName = messageInfo.getMsgFrom() == null ? "" : messageInfo.getMsgFrom();
                    String cName = messageData.get("fromName") == null ? "" : messageData.get("fromName").toString();
                    String groupName = TextUtils.isEmpty(messageInfo.getGroupName()) ? "" : messageInfo.getGroupName();
                    // A sender ID that contains Chinese characters is matched directly and skips
                    // the other checks; e.g. fromName "张三" with query "张" is added at once.
                    if (StringUtil.isContainChinese(fromName) && fromName.contains(s.toString())) {
                        filterDataList.add(messageInfo);
                        continue;
                    }
                    // For received messages the ext fromName stands in for toName, so matching
                    // uses the other party's name in both directions.
                    if (messageInfo.getMsgDirect() == EMMessage.Direct.RECEIVE) {
                        toName = cName;
                    }
                    // Matching is plain case-sensitive substring search on group name, patient
                    // name and the chosen party name.
                    if (groupName.contains(s.toString()) || patientName.contains(s.toString()) || toName.contains(s.toString())) {
                        filterDataList.add(messageInfo);
                    }
                }
                conversationList.clear();
                List<LastMessageInfo> newDataList;
                // An empty query shows the full list rather than the filtered one.
                if (TextUtils.isEmpty(s.toString())) {
                    newDataList = allConversationMessageInfo;
                } else {
                    newDataList = filterDataList;
                }
                conversationList.addAll(newDataList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void isShowCustomerService() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        try {
            JSONObject entity = new JSONObject();
            // The request body is a JSON object holding only the user's cid, and it is passed
            // through encryptionJson before it is sent.
            entity.put("cid", user.getCid());
            Observable<BaseEntity<String>> observable = service8012.isShowCustomerService(RequestManager.instance().encryptionJson(getActivity(), entity));
            RequestManager.instance().async(observable, new Observer<BaseEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<String> entity) {
                    // The header is added only when the call succeeds and the data is exactly "1";
                    // any other answer leaves the list without it.
                    if (entity.success() && entity.getData().equals("1")) {
                        addServiceHeader();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are reported to Bugly and otherwise ignored, so the list simply
                    // shows no header.
                    CrashReport.postCatchedException(e);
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

    /**
     * 添加事件触发
     */
    private void addServiceHeader() {
        // The header is created here, so serviceHeaderView becomes non-null only after a
        // successful server check.
        serviceHeaderView = new ServiceHeaderView(getActivity());
        serviceHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearUnReadMessage();
                // ACTION_DIAL opens the dialer with the number filled in but places no call.
                // Unread service messages are cleared first, before the dialer opens.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // A header registered this way carries null data, which is what the item click handler
        // relies on to skip it.
        conversationListView.addHeaderView(serviceHeaderView);

        // Sums unread counts over every conversation whose last message has BusinessId "5"; e.g. 2
        // and 3 unread give 5. emConversation ends as the last such conversation iterated.
        int unReadMessageNum = 0;
        EMConversation emConversation = null;
        Collection<EMConversation> emConversations = EMClient.getInstance().chatManager().getAllConversations().values();
        for (EMConversation conversation : emConversations) {
            // Without a last message there is no BusinessId to read, so such conversations are
            // skipped.
            if (conversation.getLastMessage() == null) {
                continue;
            }
            // Defaulting to "" keeps equals safe when the attribute is missing.
            String msgType = conversation.getLastMessage().getStringAttribute("BusinessId", "");
            if (msgType.equals("5")) {
                unReadMessageNum += conversation.getUnreadMsgCount();
                emConversation = conversation;
            }
        }
        serviceHeaderView.setUnReadMessageNum(unReadMessageNum, emConversation);
    }

    /**
     * 清除消息未读
     */
    private void clearUnReadMessage() {
        // Uses the same BusinessId "5" test as addServiceHeader, so the same conversations are
        // marked read as were counted.
        Collection<EMConversation> emConversations = EMClient.getInstance().chatManager().getAllConversations().values();
        for (EMConversation conversation : emConversations) {
            if (conversation.getLastMessage() == null) {
                continue;
            }
            String msgType = conversation.getLastMessage().getStringAttribute("BusinessId", "");
            if (msgType.equals("5")) {
                conversation.markAllMessagesAsRead();
            }
        }
        // The header is reset to zero directly instead of being recounted.
        serviceHeaderView.setUnReadMessageNum(0, null);
    }

    /**
     * Any conversation update from the SDK becomes a refresh with no refresh info.
     */
    protected EMConversationListener convListener = new EMConversationListener() {

        @Override
        public void onCoversationUpdate() {
            refresh(null);
        }

        @Override
        public void onConversationRead(String from, String to) {

        }
    };

    /**
     * Views are not touched here; each case posts a what-code to the handler, which updates the
     * error banner.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            // account removed, logged in elsewhere, service restricted or kicked off: treat as conflict
            if (error == 207 || error == 206 || error == 305
                    || error == 216 || error == 217) {
                // A conflict only sets the flag; the banner is not shown for these codes.
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so all
     * three cases run there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
                case MSG_REFRESH: {
                    // msg.obj is the LastMessageInfo given to refresh, or null; dealSDConversation
                    // uses it to update that one conversation's topping.
                    allConversationMessageInfo = loadConversationList();
                    allConversationMessageInfo = dealSDConversation(allConversationMessageInfo, (LastMessageInfo) msg.obj);
                    allConversationMessageInfo = resetSortConversoation(allConversationMessageInfo);
                    conversationList.clear();
                    conversationList.addAll(allConversationMessageInfo);
                    // Any multi-select bar is hidden on each reload.
                    conversationAllChooseLl.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    adapter.getCount();
                }

            }
        }
    };

    /**
     * connected to server
     */
    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    /**
     * disconnected with server
     */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /**
     * refresh ui
     */
    public void refresh(LastMessageInfo lastMessageInfo) {
        // Coalesces requests: while a refresh is queued, later calls are dropped along with their
        // argument. E.g. two calls before the handler runs give one reload that carries the first
        // call's info.
        if (!handler.hasMessages(MSG_REFRESH)) {
            Message message = Message.obtain();
            message.what = MSG_REFRESH;
            message.obj = lastMessageInfo;
            handler.sendMessage(message);
        }
    }

    /**
     * get conversation list
     * 获取本地会话列表
     */
    protected List<LastMessageInfo> loadConversationList() {
        // get all conversations
        List<Pair<Long, LastMessageInfo>> conversationListTopping = new ArrayList<>();
        // Topped and normal rows are gathered separately, sorted separately and then concatenated,
        // so topped rows always come first.
        List<Pair<Long, LastMessageInfo>> conversationListNormal = new ArrayList<>();
        Map<String, EMConversation> conversations = null;
        // conversations stays null if the client or its chat manager is missing.
        if (EMClient.getInstance() != null && EMClient.getInstance().chatManager() != null) {
            conversations = EMClient.getInstance().chatManager().getAllConversations();
        }

        List<Pair<Long, LastMessageInfo>> sortList = new ArrayList<Pair<Long, LastMessageInfo>>();
        MessageStatusDao messageStatusDao = GreenDaoManager.getInstance().getNewSession().getMessageStatusDao();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations whose last message has any listed BusinessId are left out of the
                // list; those with BusinessId "5" feed the service header instead.
                if (conversation.getLastMessage() != null && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("5") && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("1") && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("4") && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("7") && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("13") && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("14") && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("15") && !conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("16")) {
                    LastMessageInfo messageInfo = new LastMessageInfo();
                    // Only these BusinessId values take a group name from the message ext; others
                    // keep the default.
                    if (conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("11") || conversation.getLastMessage().getStringAttribute("BusinessId", "").equals("16")) {
                        messageInfo.setGroupName(conversation.getLastMessage().getStringAttribute("groupName", ""));
                    }
                    // Topping state lives in the MessageStatus table, keyed by patient pid and
                    // conversation id. greenDAO's unique() returns null when no row matches and
                    // throws when more than one does.
                    MessageStatus messageStatus = messageStatusDao.queryBuilder().where(MessageStatusDao.Properties.Pid.eq(conversation.getLastMessage().getStringAttribute("em_patient_pid", "")),
                            MessageStatusDao.Properties.Conversationid.eq(conversation.getLastMessage().conversationId())).build().unique();
                    if (messageStatus != null) {
                        messageInfo.setTopping(messageStatus.getIsTopping());
                    }
                    messageInfo.setConversationid(conversation.getLastMessage().conversationId());
                    messageInfo.setMsgContent(EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), getActivity()));
                    messageInfo.setMessageExt(conversation.getLastMessage().ext());
                    messageInfo.setMsgTime(conversation.getLastMessage().getMsgTime());
                    messageInfo.setMsgFrom(conversation.getLastMessage().getFrom());
                    messageInfo.setMsgTo(conversation.getLastMessage().getTo());
                    messageInfo.setMsgDirect(conversation.getLastMessage().direct());
                    messageInfo.setChatType(conversation.getLastMessage().getChatType());
                    messageInfo.setMsgID(conversation.getLastMessage().getMsgId());
                    messageInfo.setMsgType(conversation.getLastMessage().getType());
                    messageInfo.setPatientName(conversation.getLastMessage().getStringAttribute("em_patient_name", ""));
                    // Sex falls back to "1" when the attribute is absent.
                    messageInfo.setPatientSex(conversation.getLastMessage().getStringAttribute("em_patient_sex", "1"));
                    messageInfo.setPid(conversation.getLastMessage().getStringAttribute("em_patient_pid", ""));
                    messageInfo.setUnReadCount(conversation.getUnreadMsgCount());
                    // A conversation with no messages loaded in memory is not listed, even though
                    // it has a last message.
                    if (conversation.getAllMessages().size() != 0) {
                        if (messageInfo.isTopping()) {
                            conversationListTopping.add(new Pair<Long, LastMessageInfo>(messageInfo.getMsgTime(), messageInfo));
                        } else {
                            conversationListNormal.add(new Pair<Long, LastMessageInfo>(messageInfo.getMsgTime(), messageInfo));
                        }
                    }
                }

            }


            // Every row in the LastMessageInfo table is added as well, placed in the topped or
            // normal group by its stored topping flag.
            LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
            List<LastMessageInfo> lastMessageInfos = lastMessageInfoDao.queryBuilder().build().list();
            for (LastMessageInfo lastMessageInfo : lastMessageInfos) {
                if (lastMessageInfo.isTopping()) {
                    conversationListTopping.add(new Pair<Long, LastMessageInfo>(lastMessageInfo.getMsgTime(), lastMessageInfo));
                } else {
                    conversationListNormal.add(new Pair<Long, LastMessageInfo>(lastMessageInfo.getMsgTime(), lastMessageInfo));
                }
            }
        }
        try {
            // If sorting throws, the error is printed and whatever was already appended to
            // sortList is returned.
            sortConversationByLastChatTime(conversationListTopping);
            sortConversationByLastChatTime(conversationListNormal);
            sortList.addAll(conversationListTopping);
            sortList.addAll(conversationListNormal);

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<LastMessageInfo> list = new ArrayList<>();
        // Drops the time keys; callers only need the ordered LastMessageInfo objects.
        for (Pair<Long, LastMessageInfo> sortItem : sortList) {
            list.add(sortItem.second);
        }

        return list;
    }

    /***按最后聊天时间排序，公告优先*/
    private void sortConversationByLastChatTime(List<Pair<Long, LastMessageInfo>> conversationList) {
        // Rows whose ext has an "announcement" key come first, then rows newest first. E.g. times
        // 100, 300, 200 sort as 300, 200, 100, and an announcement at 50 still precedes them all.
        Collections.sort(conversationList, new Comparator<Pair<Long, LastMessageInfo>>() {
            @Override
            public int compare(final Pair<Long, LastMessageInfo> con1, final Pair<Long, LastMessageInfo> con2) {

                Map<String, Object> con1ext = con1.second.getMessageExt();
                Map<String, Object> con2ext = con2.second.getMessageExt();
                boolean isAnnouncement1 = con1ext != null && con1ext.containsKey("announcement");
                boolean isAnnouncement2 = con2ext != null && con2ext.containsKey("announcement");
                if (isAnnouncement1 != isAnnouncement2) {
                    return isAnnouncement1 ? -1 : 1;
                }

                // Long.equals compares values, so equal times return 0 and Collections.sort, being
                // stable, keeps their input order.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


    /**
     * MyEventBus 刷新view
     *
     * @param message
     */
    @Subscriber(tag = "tag_event_message_refresh")
    private void editGroupName(String message) {
        // The event payload is ignored; any event with this tag just requests a refresh.
        refresh(null);
    }

    @Override
    protected void hideSoftKeyboard() {
        // A focused view is needed for the window token, so nothing is hidden when focus is absent
        // or the window's soft input state is already hidden.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Showing the fragment again reloads the list unless a login conflict was recorded.
        if (!hidden && !isConflict) {
            refresh(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onHiddenChanged, this does not check isConflict.
        if (!hidden) {
            refresh(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the listener added in setUpView and the EventBus registration in initView.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isConflict) {
            // Only true is written; a missing key reads back as false.
            outState.putBoolean("isConflict", true);
        }
    }

    /**
     * set conversation list item click listener
     *
     * @param listItemClickListener
     */
    public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
        // Takes effect only if called before setUpView, where the item click listener is
        // installed.
        this.listItemClickListener = listItemClickListener;
    }

    public interface EaseConversationListItemClickListener {
        /**
         * click event for conversation list
         *
         * @param messageInfo -- clicked item
         */
        void onListItemClicked(LastMessageInfo messageInfo);
    }

    /**
     * 专病会话合并为一条，并处理置顶状态
     */
    public List<LastMessageInfo> dealSDConversation(List<LastMessageInfo> lastMessageInfoList, LastMessageInfo refreshLastMessageInfo) {
        // Works in place: it edits topping, removes BusinessId "16" rows, may append one merged
        // row, writes rows back to the database and returns the same list instance.
        List<Pair<Long, LastMessageInfo>> conversationListSD = new ArrayList<>();
        // When this preference is true, which is the default, every conversation whose ID contains
        // 专病 is forced to the top.
        boolean isTopSDConversation = (Boolean) SPUtils.getSp("SP_IS_TOP_SD_CONVERSATION", true);
        LastMessageInfoDao lastMessageInfoDao = GreenDaoManager.getInstance().getNewSession().getLastMessageInfoDao();
        int sumUnReadCount = 0;
        for (int i = 0; i < lastMessageInfoList.size(); i++) {
            Map<String, Object> messageExt = lastMessageInfoList.get(i).getMessageExt();
            if (lastMessageInfoList.get(i).getConversationid().contains("专病")) {
                if (isTopSDConversation) {
                    lastMessageInfoList.get(i).setTopping(true);
                } else if (refreshLastMessageInfo != null && lastMessageInfoList.get(i).getConversationid().equals(refreshLastMessageInfo.getConversationid())) {
                    lastMessageInfoList.get(i).setTopping(refreshLastMessageInfo.isTopping());
                }
            }
            // BusinessId comes from the ext map here, defaulting to "" when the map or key is
            // missing.
            String businessId = messageExt == null || messageExt.get("BusinessId") == null ? "" : messageExt.get("BusinessId").toString();
            if ("16".equals(businessId)) {
                conversationListSD.add(new Pair<Long, LastMessageInfo>(lastMessageInfoList.get(i).getMsgTime(), lastMessageInfoList.get(i)));
                lastMessageInfoList.remove(i);
                // Stepping i back after remove makes the element that shifted into index i get
                // checked; e.g. BusinessId "16" rows at 2 and 3 are both collected.
                i--;
            }
        }
        if (conversationListSD.size() > 0) {
            sortConversationByLastChatTime(conversationListSD);
            // After sorting, the newest BusinessId "16" row is reused as the merged row, so this
            // object loses its own conversation ID and group name.
            LastMessageInfo messageInfo = conversationListSD.get(0).second;
            // The content is built from the newest row's group name before that name is
            // overwritten below.
            String content = "有新消息: " + conversationListSD.get(0).second.getGroupName();
            messageInfo.setMsgContent(content);
            messageInfo.setGroupName("专病管理专家咨询");
            messageInfo.setConversationid("专病管理专家咨询");
            for (Pair<Long, LastMessageInfo> messageInfoPair : conversationListSD) {
                // Unread counts of all folded rows are summed; e.g. 2, 0 and 5 give 7.
                sumUnReadCount += messageInfoPair.second.getUnReadCount();
            }
            messageInfo.setUnReadCount(sumUnReadCount);
            if (isTopSDConversation) {
                messageInfo.setTopping(true);
            } else {
                // When not forced, the merged row's topping comes from a separate stored
                // preference, also defaulting to true.
                messageInfo.setTopping((Boolean) SPUtils.getSp("SP_SAVE_TOP_SD_CONVERSATION", true));
            }

            lastMessageInfoList.add(messageInfo);
        }

        //刷新置顶
        for (LastMessageInfo lastMessageInfo : lastMessageInfoList) {
            List<LastMessageInfo> lastMessageInfos = lastMessageInfoDao.queryBuilder().build().list();
            for (LastMessageInfo sqlInfo : lastMessageInfos) {
                if (lastMessageInfo.getConversationid().equals(sqlInfo.getConversationid())) {
                    lastMessageInfoDao.insertOrReplace(lastMessageInfo);
                }
            }
        }

        // Callers reassign the result, but it is the list that was passed in.
        return lastMessageInfoList;
    }

    /**
     * 置顶未置顶分类排序
     *
     * @param lastMessageInfoList
     */
    public List<LastMessageInfo> resetSortConversoation(List<LastMessageInfo> lastMessageInfoList) {
        // Same topped-first, newest-first split as loadConversationList, run again because
        // dealSDConversation may change topping and append the merged row; a new list is returned.
        List<Pair<Long, LastMessageInfo>> conversationListTopping = new ArrayList<>();
        List<Pair<Long, LastMessageInfo>> conversationListNormal = new ArrayList<>();
        List<Pair<Long, LastMessageInfo>> sortList = new ArrayList<Pair<Long, LastMessageInfo>>();
        for (LastMessageInfo lastMessageInfo : lastMessageInfoList) {
            if (lastMessageInfo.isTopping()) {
                conversationListTopping.add(new Pair<Long, LastMessageInfo>(lastMessageInfo.getMsgTime(), lastMessageInfo));
            } else {
                conversationListNormal.add(new Pair<Long, LastMessageInfo>(lastMessageInfo.getMsgTime(), lastMessageInfo));
            }
        }
        try {
            sortConversationByLastChatTime(conversationListTopping);
            sortConversationByLastChatTime(conversationListNormal);
            sortList.addAll(conversationListTopping);
            sortList.addAll(conversationListNormal);

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<LastMessageInfo> list = new ArrayList<>();
        for (Pair<Long, LastMessageInfo> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @Override
    public boolean immersionBarEnabled() {
        // The immersion-bar callbacks below are all left empty.
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }


}
