// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages of the current user. Sending delivers at once, on the calling thread: a copy lands in
 * each recipient's conversation (the peer's, or every other member's of a known group), unread,
 * and the logged-in user's listeners hear of copies that reach it. Command messages are not
 * stored, only heard.
 */
public class EMChatManager {
    /** How long after sending a message can still be recalled. */
    static final long RECALL_LIMIT_MS = 2 * 60 * 1000L;

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private static boolean isCmd(EMMessage message) {
        return message.getType() == EMMessage.Type.CMD;
    }

    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null) {
            fail(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.direct() == EMMessage.Direct.RECEIVE && message.getFrom() != null) {
            // a record the app writes as received from the peer (an incoming call's): it stays
            // on the peer's side of this user's conversation
            message.setTo(me);
            saveMessage(message);
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getMessageStatusCallback() != null) {
                message.getMessageStatusCallback().onSuccess();
            }
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty()) {
            fail(message, EMError.INVALID_USER_NAME, "no recipient");
            return;
        }
        List<String> recipients;
        try {
            recipients = recipientsOf(message, me);
        } catch (HyphenateException e) {
            fail(message, e.getErrorCode(), e.getMessage());
            return;
        }
        message.setFrom(me);
        message.setDirection(EMMessage.Direct.SEND);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).upload();
        }
        EMConversation.EMConversationType type = EMConversation.typeOf(message.getChatType());
        if (!isCmd(message)) {
            client.conversation(me, message.conversationId(), type, true).add(message);
        }
        List<EMMessage> heard = new ArrayList<>();
        for (String r : recipients) {
            EMMessage copy = message.copyForRecipient(r);
            if (!isCmd(message)) {
                client.conversation(r, copy.conversationId(), type, true).add(copy);
            }
            if (client.isListening(r)) {
                heard.add(copy);
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
        if (!heard.isEmpty()) {
            EMClient.hear(() -> {
                for (EMMessageListener l : listeners) {
                    if (isCmd(message)) {
                        l.onCmdMessageReceived(heard);
                    } else {
                        l.onMessageReceived(heard);
                    }
                }
            });
        }
    }

    private static void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    /**
     * Who gets a copy: the peer of a one-to-one chat; the other members of a group the chat server
     * knows (none of one it doesn't); no one in a chat room.
     */
    private List<String> recipientsOf(EMMessage message, String me) throws HyphenateException {
        switch (message.getChatType()) {
            case Chat:
                return message.getTo().equals(me) ? Collections.emptyList() : Collections.singletonList(message.getTo());
            case GroupChat: {
                EMGroup group;
                synchronized (client) {
                    group = client.groups.get(message.getTo());
                }
                if (group == null) {
                    return Collections.emptyList();
                }
                if (!group.has(me)) {
                    throw new HyphenateException(EMError.GROUP_NOT_JOINED, me + " is not in group " + group.getGroupId());
                }
                List<String> others = group.everyone();
                others.remove(me);
                return others;
            }
            default:
                return Collections.emptyList();
        }
    }

    /** Keeps the message in the current user's conversation without sending it. */
    public void saveMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null) {
            return;
        }
        client.conversation(me, message.conversationId(), EMConversation.typeOf(message.getChatType()), true).add(message);
    }

    /**
     * Takes back a message the current user sent, from every conversation it reached. Only the
     * sender may, and only within two minutes of sending.
     */
    public void recallMessage(EMMessage message) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (message.direct() != EMMessage.Direct.SEND || !me.equals(message.getFrom())) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "only its sender can recall a message");
        }
        if (System.currentTimeMillis() - message.getMsgTime() > RECALL_LIMIT_MS) {
            throw new HyphenateException(EMError.MESSAGE_RECALL_TIME_LIMIT, "too late to recall");
        }
        EMConversation mine = client.conversation(me, message.conversationId(), null, false);
        if (mine != null) {
            mine.removeMessage(message.getMsgId());
        }
        String theirId = message.getChatType() == EMMessage.ChatType.Chat ? me : message.getTo();
        List<EMMessage> heard = new ArrayList<>();
        for (String r : recipientsOf(message, me)) {
            EMConversation theirs = client.conversation(r, theirId, null, false);
            EMMessage gone = theirs == null ? null : theirs.getMessage(message.getMsgId(), false);
            if (gone != null) {
                theirs.removeMessage(gone.getMsgId());
                if (client.isListening(r)) {
                    heard.add(gone);
                }
            }
        }
        if (!heard.isEmpty()) {
            EMClient.hear(() -> {
                for (EMMessageListener l : listeners) {
                    l.onMessageRecalled(heard);
                }
            });
        }
    }

    /** Tells the sender (from) that the current user has read its message msgId. */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (!client.getOptions().getRequireAck()) {
            return;
        }
        EMConversation mine = client.conversation(me, from, null, false);
        EMMessage received = mine == null ? null : mine.getMessage(msgId, false);
        if (received != null) {
            received.setAcked(true);
        }
        EMConversation theirs = client.conversation(from, me, null, false);
        EMMessage sent = theirs == null ? null : theirs.getMessage(msgId, false);
        if (sent != null) {
            sent.setAcked(true);
            if (client.isListening(from)) {
                List<EMMessage> read = Collections.singletonList(sent);
                EMClient.hear(() -> {
                    for (EMMessageListener l : listeners) {
                        l.onMessageRead(read);
                    }
                });
            }
        }
    }

    /** The current user's conversation with id, or null when there is none. */
    public EMConversation getConversation(String id) {
        String me = client.getCurrentUser();
        return me == null ? null : client.conversation(me, id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = client.getCurrentUser();
        if (me == null) {
            return createIfNotExists ? new EMConversation(id, type) : null;
        }
        return client.conversation(me, id, type, createIfNotExists);
    }

    /** A snapshot, by conversation id. */
    public Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        if (me == null) {
            return new LinkedHashMap<>();
        }
        synchronized (client) {
            return new LinkedHashMap<>(client.conversationsOf(me));
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        String me = client.getCurrentUser();
        if (me == null) {
            return false;
        }
        synchronized (client) {
            return client.conversationsOf(me).remove(id) != null;
        }
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    public void markAllConversationsAsRead() {
        for (EMConversation c : getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }
}
