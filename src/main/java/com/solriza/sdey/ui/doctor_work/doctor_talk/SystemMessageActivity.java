/*
 * Shows a message center built from the local chat conversation with the "admin" user, plus one
 * summary row that stands for unread chat messages from anyone else. onCreate marks the admin
 * conversation read and adds the summary row (type "3") when other chats have unread messages. It
 * then turns each admin text message into a SystemMessageListBean, whose SendType attribute
 * decides where a tap leads. From onResume until onStop the screen listens for new chat messages
 * and for the "refresh_system_message_tag" event. New admin messages are inserted below the
 * summary row, and messages from others add the summary row once. mDataList is the one list shared
 * by the adapter, the click handler and the swipe delete menu, and the summary row, when present,
 * is kept at index 0.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.SystemMessageListBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.easeui.controller.EaseUI;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.tools.FormatCurrentData;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.ca.CaUserDetailActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.interactiveplatform.QyiConversationActivity;
import com.solriza.sdey.weight.LoadingDialog;
import com.solriza.sdey.weight.RecycleViewDivider;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统消息
 */
@ContentView(R.layout.activity_system_message)
public class SystemMessageActivity extends BaseActivity implements SwipeItemClickListener, EMMessageListener {
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    private LoginUser user;
    //RecyclerView
    protected RecyclerView.ItemDecoration mItemDecoration;
    protected RecyclerView.LayoutManager mLayoutManager;
    @ViewInject(R.id.recycler_view)
    protected SwipeMenuRecyclerView mRecyclerView;
    protected SystemMessageListAdapter mAdapter;
    /**
     * Rows in display order. onCreate fills it, and the message listener and delete menu change it
     * before handing it to the adapter again.
     */
    private List<SystemMessageListBean> mDataList;

    private LoadingDialog loadingDialog;

    /**
     * Local conversation with toChatUsername, created if absent because the third argument is
     * true. getUnreadMsgCountTotal compares against its id, so it must be set before that method
     * is called.
     */
    private EMConversation mConversation;
    /**
     * Sender id of system messages. Messages from any other user only raise the summary row.
     */
    private String toChatUsername = "admin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = GreenDaoManager.getInstance().getLoginUser();
        loadingDialog = new LoadingDialog(this, "请等待...");
        mTvContent.setText("消息中心");
        mDataList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this);
        mItemDecoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.icon_message_list_line);

        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Swipe menus come from swipeMenuCreator, menu taps go to mMenuItemClickListener, and row
        // taps go to this activity's onItemClick.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(this);

        mAdapter = new SystemMessageListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 1 为单聊
        mConversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(1), true);
        // Admin messages count as read as soon as this screen opens.
        mConversation.markAllMessagesAsRead();

        // The summary row is added before any admin row so it sits at index 0, where the delete
        // handler and onMessageReceived look for it.
        if (getUnreadMsgCountTotal() > 0) {
            SystemMessageListBean bean = new SystemMessageListBean();
            bean.setType("3");
            bean.setTime("");
            bean.setTital("交流互动");
            bean.setContent("您有新的沟通消息");
            mDataList.add(bean);
        }


        // loadMoreMsgFromDB loads up to 9999 stored messages older than the last one. The last
        // message is then added after them so the list covers the whole conversation.
        if (mConversation.getAllMsgCount() > 0) {
            //获取此会话在本地的所有的消息记录，因为本地消息是分页获取，此列表数量并不一定是加载所有的消息
            List<EMMessage> messages = mConversation.loadMoreMsgFromDB(mConversation.getLastMessage().getMsgId(), 9999);
            messages.add(mConversation.getLastMessage());
            //加入Object中便于读取
            for (int i = messages.size() - 1; i >= 0; i--) {
                try {
                    EMMessage emMessage = mConversation.getAllMessages().get(i);
                    // Only messages sent by "admin" become rows.
                    if ("admin".equals(emMessage.getFrom())) {
                        EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
                        SystemMessageListBean bean = new SystemMessageListBean();
                        bean.setContent(body.getMessage());
                        bean.setTime(FormatCurrentData.getTimeRange(emMessage.getMsgTime()));
                        bean.setType(emMessage.getStringAttribute("SendType"));
                        bean.setTital(emMessage.getStringAttribute("Tital"));
                        bean.setRoute(emMessage.getStringAttribute("Route"));
                        // SendType "0" rows also carry consultation and item ids, and "4" rows
                        // carry an item id; onItemClick passes these on. A missing attribute
                        // throws and drops the message.
                        if (bean.getType().equals("0")) {
                            bean.setConsultationID(emMessage.getStringAttribute("ConsultationID"));
                            bean.setItemID(emMessage.getStringAttribute("ItemID"));
                        } else if (bean.getType().equals("4")) {
                            bean.setItemID(emMessage.getStringAttribute("ItemID"));
                        }
                        // The message id lets the delete menu remove this message from the
                        // conversation.
                        bean.setMsgId(emMessage.getMsgId());
                        mDataList.add(bean);
                    }

                } catch (Exception e) {

                }
            }

        }
        // The adapter receives the list in one call after all rows are built.
        mAdapter.notifyDataSetChanged(mDataList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 侧滑布局
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Each row gets a single right-side delete item, dp_70 wide and as tall as the row. No
            // left menu items are added.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(SystemMessageActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 各个菜单
        }
    };

    /**
     * RecyclerView的Item的Click。
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // The row's type picks the target. "0" opens the content screen with consultation and item
        // ids, "1" and "2" open it with the route, and "3" opens QyiConversationActivity.
        // "WYHS_HS" opens the bundled nurse web page and "4" opens the CA user detail screen. Any
        // other type does nothing.
        switch (mDataList.get(position).getType()) {
            case "0":
                Intent intent = new Intent(this, SystemMessageContentActivity.class);
                intent.putExtra("consultationId", mDataList.get(position).getConsultationID());
                intent.putExtra("itemId", mDataList.get(position).getItemID());
                intent.putExtra("type", mDataList.get(position).getType());
                intent.putExtra("title", mDataList.get(position).getTital());
                intent.putExtra("time", mDataList.get(position).getTime());
                intent.putExtra("content", mDataList.get(position).getContent());
                startActivity(intent);
                break;
            case "1":
            case "2":
                Intent intent1 = new Intent(this, SystemMessageContentActivity.class);
                intent1.putExtra("route", mDataList.get(position).getRoute());
                intent1.putExtra("type", mDataList.get(position).getType());
                intent1.putExtra("title", mDataList.get(position).getTital());
                intent1.putExtra("time", mDataList.get(position).getTime());
                intent1.putExtra("content", mDataList.get(position).getContent());
                startActivity(intent1);
                break;
            case "3":
                startActivity(new Intent(this, QyiConversationActivity.class));
                break;
            case "WYHS_HS":
                // The route is saved under CURRENT_PAGE_NURSE and appended to the bundled page
                // path, so a route of "?id=5" loads index.html?id=5.
                SPUtils.setSP("CURRENT_PAGE_NURSE", mDataList.get(position).getRoute());
                Intent intent2 = new Intent(this, H5Activity.class);
                intent2.putExtra("startUrl", "file:///android_asset/www_nurse/index.html" + mDataList.get(position).getRoute());
                startActivity(intent2);
                break;
            case "4":
                Intent caUserDetailIntent = new Intent(this, CaUserDetailActivity.class);
                caUserDetailIntent.putExtra("SignJobListID", mDataList.get(position).getItemID());
                startActivity(caUserDetailIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 菜单点击
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the list changes.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // -1 为右侧菜单
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Deleting the summary row marks every conversation read and removes index 0,
                // where that row is kept. Deleting any other row removes its admin message from
                // the conversation by msgId, then removes the row.
                if (mDataList.get(adPosition).getType().equals("3")) {
                    //将所有会话标记为已读
                    Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
                    for (String key : allConversations.keySet()) {
                        EMConversation emConversation = allConversations.get(key);
                        emConversation.markAllMessagesAsRead();
                    }
                    mDataList.remove(0);
                } else {
                    mConversation.removeMessage(mDataList.get(adPosition).getMsgId());
                    mDataList.remove(adPosition);
                }
                mAdapter.notifyDataSetChanged(mDataList);

            }
        }
    };

    /**
     * 接收广播刷新沟通消息提示
     */
    @Subscriber(tag = "refresh_system_message_tag")
    private void refreshList(String strMsg) {
        // Redraws the list, then re-fetches the admin conversation and marks it read again, so
        // admin messages that just arrived do not stay unread.
        mAdapter.notifyDataSetChanged(mDataList);

        mConversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(1), true);
        mConversation.markAllMessagesAsRead();
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        // Returns the total unread count minus the unread messages in chat rooms and in the admin
        // conversation. For 10 unread in total, 3 in chat rooms and 2 from admin, it returns 5.
        int unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = unreadMsgCountTotal - chatroomUnreadMsgCount;
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
            // Relies on mConversation, which onCreate sets before calling this method.
            if (conversation.conversationId().equals(mConversation.conversationId())) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
        }
        unreadMsgCountTotal = unreadMsgCountTotal - chatroomUnreadMsgCount;
        return unreadMsgCountTotal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onStop keeps the event subscriber, the chat
        // listener and the EaseUI activity entry active only from onResume until onStop.
        EventBus.getDefault().register(this);
        EaseUI.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Group and chat-room messages are keyed by the receiving group, and one-to-one
            // messages by the sender.
            String username = null;
            // 群组消息
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // 单聊消息
                username = message.getFrom();
            }
            // A message not from admin adds the summary row only if it is not already at index 0,
            // and only then triggers the new-message notifier. continue skips the tone that admin
            // messages play.
            if (!username.equals(toChatUsername)) {
                SystemMessageListBean bean1 = new SystemMessageListBean();
                bean1.setType("3");
                bean1.setTime("");
                bean1.setTital("交流互动");
                bean1.setContent("您有新的沟通消息");
                if (mDataList.size() == 0 || !mDataList.get(0).getType().equals("3")) {
                    mDataList.add(0, bean1);
                    EventBus.getDefault().post("", "refresh_system_message_tag");
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                }

                continue;
            } else {
                // Builds a row from the message attributes as onCreate does. A missing attribute
                // throws HyphenateException and the message gets no row.
                try {
                    EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                    SystemMessageListBean bean = new SystemMessageListBean();
                    bean.setContent(body.getMessage());
                    bean.setTime(FormatCurrentData.getTimeRange(message.getMsgTime()));
                    bean.setTital(message.getStringAttribute("Tital"));
                    bean.setRoute(message.getStringAttribute("Route"));
                    bean.setType(message.getStringAttribute("SendType"));
                    if (bean.getType().equals("0")) {
                        bean.setConsultationID(message.getStringAttribute("ConsultationID"));
                        bean.setItemID(message.getStringAttribute("ItemID"));
                    } else if (bean.getType().equals("4")) {
                        bean.setItemID(message.getStringAttribute("ItemID"));
                    }
                    bean.setMsgId(message.getMsgId());
                    // A new admin message goes directly under the summary row if it is present,
                    // otherwise to the top, which keeps the summary row at index 0.
                    if (mDataList.size() > 0 && mDataList.get(0).getType().equals("3")) {
                        mDataList.add(1, bean);
                    } else {
                        mDataList.add(0, bean);
                    }
                    // The refresh event reaches refreshList, which redraws the list and marks the
                    // admin conversation read.
                    EventBus.getDefault().post("", "refresh_system_message_tag");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
            // Reached only for admin messages, whether or not a row was added.
            EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
        }

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }
}
