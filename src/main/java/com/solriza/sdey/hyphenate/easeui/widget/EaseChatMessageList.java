package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.ConsultationInfoBean;
import com.solriza.sdey.entity.GetFrientInfoBean;
import com.solriza.sdey.entity.NurseAndPatientInfoBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of the chat screen: a pull-to-load-more ListView over one conversation.
 */
public class EaseChatMessageList extends RelativeLayout {

    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected Context context;
    protected EMConversation conversation;
    protected int chatType;
    protected String toChatUsername;
    protected EaseMessageAdapter messageAdapter;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ease_chat_message_list, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        listView = (ListView) findViewById(R.id.list);
    }

    /**
     * Binds the list to a conversation and its chat beans, and shows it scrolled to the end.
     *
     * @param toChatUsername    conversation id
     * @param chatType          EaseConstant.CHATTYPE_*
     * @param customChatRowProvider the chat's own rows, may be null
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider,
                     GetFrientInfoBean.DataBean getFrientInfoDataBean, NurseAndPatientInfoBean nurseAndPatientInfoBean,
                     TUISpecialDiseasesBean specialDiseasesBean, ConsultationInfoBean consultationInfoBean) {
        this.chatType = chatType;
        this.toChatUsername = toChatUsername;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        messageAdapter = new EaseMessageAdapter(context, toChatUsername, chatType, listView);
        messageAdapter.setShowAvatar(true);
        // Nicknames are shown above the bubbles in group chats only.
        messageAdapter.setShowUserNick(chatType != EaseConstant.CHATTYPE_SINGLE);
        messageAdapter.setCustomChatRowProvider(customChatRowProvider);
        messageAdapter.setChatBeans(getFrientInfoDataBean, nurseAndPatientInfoBean, specialDiseasesBean, consultationInfoBean);
        listView.setAdapter(messageAdapter);
        refreshSelectLast();
    }

    /** Reloads the rows. */
    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    /**
     * Reloads the rows. A non-null message is a notice shown only on this screen: it is added at
     * the end of the list without being stored in the conversation or sent.
     */
    public void refresh(EMMessage localMessage) {
        if (messageAdapter == null) {
            return;
        }
        if (localMessage != null) {
            messageAdapter.addLocalMessage(localMessage);
            messageAdapter.refreshSelectLast();
        } else {
            messageAdapter.refresh();
        }
    }

    /** Reloads the rows and scrolls to the newest message. */
    public void refreshSelectLast() {
        if (messageAdapter != null) {
            messageAdapter.refreshSelectLast();
        }
    }

    /** Reloads the rows and scrolls to the given position. */
    public void refreshSeekTo(int position) {
        if (messageAdapter != null) {
            messageAdapter.refreshSeekTo(position);
        }
    }

    /**
     * The peer has read the messages: the rows are redrawn so their read marks update.
     */
    public void allMessageRead() {
        refresh();
    }

    /**
     * The consultation ids (the "VisitsId" attribute) that the messages of this conversation
     * belong to, each once.
     */
    public List<String> getIgids() {
        List<String> igids = new ArrayList<>();
        if (conversation == null) {
            return igids;
        }
        for (EMMessage message : conversation.getAllMessages()) {
            String igid = message.getStringAttribute("VisitsId", "");
            if (!TextUtils.isEmpty(igid) && !igids.contains(igid)) {
                igids.add(igid);
            }
        }
        return igids;
    }

    public EMMessage getItem(int position) {
        return messageAdapter == null ? null : messageAdapter.getItem(position);
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public EaseMessageAdapter getAdapter() {
        return messageAdapter;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        if (messageAdapter != null) {
            messageAdapter.setItemClickListener(listener);
        }
    }

    public void setShowUserNick(boolean showUserNick) {
        if (messageAdapter != null) {
            messageAdapter.setShowUserNick(showUserNick);
        }
    }

    public interface MessageListItemClickListener {
        void onResendClick(EMMessage message);

        /**
         * @return true when the click was handled, false to let the row handle it
         */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message, int position, View view);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }
}
