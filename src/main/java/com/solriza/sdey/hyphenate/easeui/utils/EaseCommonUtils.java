/*
 * Static, stateless helpers over Hyphenate messages. getMessageDigest turns a message into a
 * one-line text for conversation lists and notifications. getConversationType maps EaseConstant
 * chat types onto EMConversation types. isSilentMessage checks the em_ignore_notification
 * attribute.
 */
package com.solriza.sdey.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;

/**
 * Small helpers the chat lists and the notifier share.
 */
public class EaseCommonUtils {

    /**
     * Fixed labels in Chinese for picture, voice, video, file, location, voice call and video
     * call.
     */
    private static final String DIGEST_PICTURE = "[图片]";
    private static final String DIGEST_VOICE = "[语音]";
    private static final String DIGEST_VIDEO = "[视频]";
    private static final String DIGEST_FILE = "[文件]";
    private static final String DIGEST_LOCATION = "[位置]";
    private static final String DIGEST_VOICE_CALL = "[语音通话]";
    private static final String DIGEST_VIDEO_CALL = "[视频通话]";

    /**
     * The text a conversation list shows for a message: a text message's text, a bracketed kind
     * for the others.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        // A null message gives "" rather than throwing.
        if (message == null) {
            return "";
        }
        String digest;
        switch (message.getType()) {
            case LOCATION:
                digest = DIGEST_LOCATION;
                break;
            case IMAGE:
                digest = DIGEST_PICTURE;
                break;
            case VOICE:
                digest = DIGEST_VOICE;
                break;
            case VIDEO:
                digest = DIGEST_VIDEO;
                break;
            case TXT:
                // Call records are text messages marked by attributes, and their label goes in
                // front of the text: with the voice call flag and text "00:32" the digest is
                // "[语音通话]00:32".
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                String text = txtBody == null ? "" : txtBody.getMessage();
                // The voice flag is checked first, so a message carrying both flags shows as a
                // voice call.
                if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VOICE_CALL, false)) {
                    digest = DIGEST_VOICE_CALL + text;
                } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VIDEO_CALL, false)) {
                    digest = DIGEST_VIDEO_CALL + text;
                } else {
                    digest = text;
                }
                break;
            case FILE:
                digest = DIGEST_FILE;
                break;
            // Any other type, such as CMD, shows no digest.
            default:
                digest = "";
        }
        // This covers a plain text message whose text is null.
        return digest == null ? "" : digest;
    }

    /**
     * The conversation type for an EaseConstant chat type: single, group or chat room.
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        // Any value other than single or group, unknown ones included, maps to ChatRoom.
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /**
     * Whether the sender asked for no notification (em_ignore_notification).
     */
    public static boolean isSilentMessage(EMMessage message) {
        // message must not be null; a missing attribute counts as false.
        return message.getBooleanAttribute("em_ignore_notification", false);
    }
}
