/*
 * Feeds a ListView with one conversation's messages plus notices that exist only on this screen.
 * The refresh methods only post to a main-looper Handler. Its REFRESH case rebuilds the messages
 * array from the conversation and localMessages, marks the conversation read and notifies the
 * list; the SELECT_LAST and SEEK_TO cases scroll afterwards. getItemViewType and createChatRow
 * must agree: both ask the custom provider first and otherwise split by message type, and getView
 * uses the type number as the row's tag to decide whether a recycled row fits. The chat beans go
 * to every row in setUpView; the display settings are only stored and exposed through getters.
 */
package com.solriza.sdey.hyphenate.easeui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.entity.ConsultationInfoBean;
import com.solriza.sdey.entity.GetFrientInfoBean;
import com.solriza.sdey.entity.NurseAndPatientInfoBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.hyphenate.easeui.widget.EaseChatMessageList;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowFile;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.solriza.sdey.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one conversation. The messages are a snapshot of the conversation taken on each
 * refresh. A message is first offered to the custom row provider; otherwise text, image and
 * file-like (file, video, voice) messages get the built-in rows, each split by direction.
 */
public class EaseMessageAdapter extends BaseAdapter {

    /**
     * Handler what codes; each refresh method posts one or more of them so the work runs on the
     * main thread in posting order.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Built-in view types: a received and a sent number for each of the text, image and file-like
     * rows. They fill 0 to 5, so custom types start at 6.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 2;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 3;
    private static final int MESSAGE_TYPE_RECV_FILE = 4;
    private static final int MESSAGE_TYPE_SENT_FILE = 5;
    /** Number of built-in types; custom types are numbered after them. */
    private static final int BUILT_IN_TYPE_COUNT = 6;

    private final Context context;
    private final EMConversation conversation;
    private final ListView listView;
    /**
     * Starts empty so getCount is 0 before the first refresh; each refresh replaces the whole
     * array rather than changing it in place.
     */
    private EMMessage[] messages = new EMMessage[0];
    /** Notices shown on this screen only, after the conversation's messages. */
    private final List<EMMessage> localMessages = new ArrayList<>();

    private EaseCustomChatRowProvider customRowProvider;
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;

    private boolean showAvatar = true;
    private boolean showUserNick;
    private Drawable myBubbleBg;
    private Drawable otherBuddleBg;

    private GetFrientInfoBean.DataBean getFrientInfoDataBean;
    private NurseAndPatientInfoBean nurseAndPatientInfoBean;
    private TUISpecialDiseasesBean specialDiseasesBean;
    private ConsultationInfoBean consultationInfoBean;

    /**
     * Bound to the main looper, so refreshes and scrolls requested from any thread touch the
     * ListView only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Skips the scroll when the refreshed list is empty, since the position asked
                    // for would otherwise be -1.
                    if (messages.length > 0) {
                        listView.setSelection(messages.length - 1);
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    listView.setSelection(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    public EaseMessageAdapter(Context context, String username, int chatType, ListView listView) {
        this.context = context;
        this.listView = listView;
        // The true flag has the SDK create the conversation if it does not exist yet, so a chat
        // with no history still gets one.
        this.conversation = EMClient.getInstance().chatManager().getConversation(username,
                EaseCommonUtils.getConversationType(chatType), true);
    }

    private void refreshList() {
        // Copies the conversation's list before appending, so the notices land after the stored
        // messages without being added to the conversation; for example 10 stored messages plus 2
        // notices give 12 rows, with the notices at 10 and 11.
        List<EMMessage> all = new ArrayList<>(conversation.getAllMessages());
        all.addAll(localMessages);
        messages = all.toArray(new EMMessage[0]);
        // Every refresh marks the whole conversation read, so each update of this list clears its
        // unread count.
        conversation.markAllMessagesAsRead();
        notifyDataSetChanged();
    }

    /** Adds a notice that is shown but neither stored nor sent. */
    public void addLocalMessage(EMMessage message) {
        // Takes effect only at the next refresh; the notice is kept for the adapter's lifetime and
        // appended on every refresh after that.
        localMessages.add(message);
    }

    /** Reloads the rows on the main thread. */
    public void refresh() {
        // Coalesces bursts: while a refresh is still queued, further calls add nothing, because
        // that refresh will read the latest messages anyway.
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
    }

    /** Reloads the rows and scrolls to the last one. */
    public void refreshSelectLast() {
        final int time = 100;
        // Drops queued refreshes and scrolls, then posts both with the same 100 ms delay. Messages
        // due at the same time run in the order posted, so the list is rebuilt before it scrolls
        // to the new last row. Repeated calls within 100 ms restart the wait, so only one refresh
        // and one scroll run.
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, time);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, time);
    }

    /** Reloads the rows and scrolls to the given position. */
    public void refreshSeekTo(int position) {
        // Posted without delay and in this order, so the seek applies to the rebuilt list; unlike
        // refresh(), this does not check for a refresh already queued.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    @Override
    public EMMessage getItem(int position) {
        // Out-of-range positions give null rather than throwing.
        if (messages != null && position >= 0 && position < messages.length) {
            return messages[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    @Override
    public int getViewTypeCount() {
        // Custom types are added on top of the six built-in ones; a provider with 2 custom types
        // makes 8.
        if (customRowProvider != null && customRowProvider.getCustomChatRowTypeCount() > 0) {
            return customRowProvider.getCustomChatRowTypeCount() + BUILT_IN_TYPE_COUNT;
        }
        return BUILT_IN_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        if (message == null) {
            // -1 only for a position outside the array.
            return -1;
        }
        if (customRowProvider != null && customRowProvider.getCustomChatRowType(message) > 0) {
            // The provider numbers its types from 1, so 1 maps to 6 and 2 to 7, just after the
            // built-in range. A result of 0 or less means the message is not custom.
            return customRowProvider.getCustomChatRowType(message) + BUILT_IN_TYPE_COUNT - 1;
        }
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        // File, video and voice share the file row, and every other type falls back to text,
        // matching createChatRow's switch below.
        switch (message.getType()) {
            case IMAGE:
                return received ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            case FILE:
            case VIDEO:
            case VOICE:
                return received ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
            default:
                return received ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
    }

    protected EaseChatRow createChatRow(EMMessage message, int position) {
        // The provider is asked twice, and the row from the second call is returned; a null answer
        // leaves the message to the built-in rows.
        if (customRowProvider != null && customRowProvider.getCustomChatRow(message, position, this) != null) {
            return customRowProvider.getCustomChatRow(message, position, this);
        }
        switch (message.getType()) {
            case IMAGE:
                return new EaseChatRowImage(context, message, position, this);
            case FILE:
            case VIDEO:
            case VOICE:
                return new EaseChatRowFile(context, message, position, this);
            default:
                return new EaseChatRowText(context, message, position, this);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        // Rows are built for one message's layout, so a recycled row is reused only for the same
        // view type.
        EaseChatRow row;
        // For example, a row tagged 1 (sent text) is reused for another sent text, while a
        // received image (type 2) gets a new row; the tag is set only on rows built here.
        if (convertView instanceof EaseChatRow && getItemViewType(position) == (int) convertView.getTag()) {
            row = (EaseChatRow) convertView;
        } else {
            row = createChatRow(message, position);
            row.setTag(getItemViewType(position));
        }
        // Binds on every call, new or recycled, passing the click listener and the current chat
        // beans so the row shows this position's message.
        row.setUpView(message, position, itemClickListener, getFrientInfoDataBean, nurseAndPatientInfoBean,
                specialDiseasesBean, consultationInfoBean);
        return row;
    }

    public void setCustomChatRowProvider(EaseCustomChatRowProvider rowProvider) {
        this.customRowProvider = rowProvider;
    }

    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The chat's business beans, which the rows read for names, avatars and the chat kind. */
    public void setChatBeans(GetFrientInfoBean.DataBean getFrientInfoDataBean, NurseAndPatientInfoBean nurseAndPatientInfoBean,
                             TUISpecialDiseasesBean specialDiseasesBean, ConsultationInfoBean consultationInfoBean) {
        // Stored only; rows pick up the new beans when getView next binds them, so rows already on
        // screen change only after a refresh.
        this.getFrientInfoDataBean = getFrientInfoDataBean;
        this.nurseAndPatientInfoBean = nurseAndPatientInfoBean;
        this.specialDiseasesBean = specialDiseasesBean;
        this.consultationInfoBean = consultationInfoBean;
    }

    /**
     * These display settings are not read in getView; they are only held here and returned by the
     * getters below.
     */
    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public void setMyBubbleBg(Drawable myBubbleBg) {
        this.myBubbleBg = myBubbleBg;
    }

    public void setOtherBuddleBg(Drawable otherBuddleBg) {
        this.otherBuddleBg = otherBuddleBg;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public boolean isShowUserNick() {
        return showUserNick;
    }

    public Drawable getMyBubbleBg() {
        return myBubbleBg;
    }

    public Drawable getOtherBuddleBg() {
        return otherBuddleBg;
    }
}
