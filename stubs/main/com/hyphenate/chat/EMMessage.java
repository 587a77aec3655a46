// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message: a body, addressing, state and string-keyed attributes ("ext"). A message
 * travels in a Parcel whole, attributes included.
 */
public class EMMessage implements Parcelable {
    /**
     * Models one chat message for the in-memory client. Each constructor takes a fresh id from a
     * counter seeded with the start time in microseconds, stamps the current time, and fills the
     * sender or recipient from EMClient.getCurrentUser, so a message made inside runAs belongs to
     * the user acted for. copyForRecipient gives the receive-side copy, which shares the sender's
     * id, time and body object and gets its own copy of the attributes. writeToParcel and the
     * Parcel constructor must handle the same fields in the same order, and the attributes travel
     * as one JSON string.
     */
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000L);

    private Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private Status status = Status.CREATE;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private long localTime;
    private boolean unread;
    private boolean acked;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private EMCallBack messageStatusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgId = String.valueOf(SEQ.incrementAndGet());
        msgTime = localTime = System.currentTimeMillis();
        String me = EMClient.getInstance().getCurrentUser();
        if (direct == Direct.SEND) {
            from = me;
        } else {
            to = me;
            unread = true;
        }
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    private static EMMessage createSend(Type type, EMMessageBody body, String to) {
        EMMessage message = createSendMessage(type);
        message.addBody(body);
        message.setTo(to);
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSend(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return createSend(Type.FILE, new EMNormalFileMessageBody(new File(filePath)), to);
    }

    /**
     * This stub ignores sendOriginalImage, unlike the SDK, which sets it on the image body.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return createSend(Type.IMAGE, new EMImageMessageBody(new File(imagePath)), to);
    }

    /** duration in seconds. */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int duration, String to) {
        // This stub ignores thumbPath, so the video body has no thumbnail path, unlike the SDK,
        // whose video body records it.
        return createSend(Type.VIDEO, new EMVideoMessageBody(videoPath, duration), to);
    }

    /** The copy that lands in a recipient's conversation: same id, time, body and attributes. */
    EMMessage copyForRecipient(String recipient) {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.localTime = msgTime;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    // ---- body

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    // ---- attributes

    public void setAttribute(String key, String value) {
        put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        put(key, value);
    }

    public void setAttribute(String key, int value) {
        put(key, value);
    }

    public void setAttribute(String key, long value) {
        put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        put(key, value);
    }

    public void setAttribute(String key, JSONArray value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    private Object get(String key) {
        synchronized (attributes) {
            return attributes.get(key);
        }
    }

    /** The attributes themselves, live. */
    public Map<String, Object> ext() {
        return attributes;
    }

    private static HyphenateException missing(String key) {
        return new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " not found");
    }

    /** Any attribute reads as its text. Throws when the key is absent. */
    public String getStringAttribute(String key) throws HyphenateException {
        Object value = get(key);
        if (value == null) {
            throw missing(key);
        }
        return value.toString();
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    /** A boolean, or the text "true"/"false". Throws when absent or of another kind. */
    public boolean getBooleanAttribute(String key) throws HyphenateException {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
            return Boolean.parseBoolean((String) value);
        }
        throw missing(key);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        try {
            return getBooleanAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is no JSON array");
            }
        }
        throw missing(key);
    }

    // ---- addressing and time

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The peer for a one-to-one chat, the group (or room) otherwise. */
    public String conversationId() {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return direct == Direct.RECEIVE ? from : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    // ---- kind and state

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** For a received message: its read receipt went back. For a sent one: the peer read it. */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + from + "->" + to + " " + body + "}";
    }

    // ---- Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(chatType.name());
        out.writeString(direct.name());
        out.writeString(status.name());
        out.writeString(msgId);
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        out.writeLong(localTime);
        out.writeInt((unread ? 1 : 0) | (acked ? 2 : 0));
        JSONObject ext = new JSONObject();
        synchronized (attributes) {
            for (Map.Entry<String, Object> e : attributes.entrySet()) {
                try {
                    ext.put(e.getKey(), e.getValue());
                } catch (JSONException ignored) {
                    // a non-finite number: not sendable, so not carried
                }
            }
        }
        out.writeString(ext.toString());
        EMMessageBody.write(body, out);
    }

    private EMMessage(Parcel in) {
        type = Type.valueOf(in.readString());
        chatType = ChatType.valueOf(in.readString());
        direct = Direct.valueOf(in.readString());
        status = Status.valueOf(in.readString());
        msgId = in.readString();
        from = in.readString();
        to = in.readString();
        msgTime = in.readLong();
        localTime = in.readLong();
        int flags = in.readInt();
        unread = (flags & 1) != 0;
        acked = (flags & 2) != 0;
        try {
            JSONObject ext = new JSONObject(in.readString());
            for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, ext.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        body = EMMessageBody.read(in);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in);
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
