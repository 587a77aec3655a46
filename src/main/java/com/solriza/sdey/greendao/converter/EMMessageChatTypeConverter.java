/*
 * Stores a message chat type as its name string and reads it back, using Chat as the fallback for
 * any value not matched.
 */
package com.solriza.sdey.greendao.converter;

import com.hyphenate.chat.EMMessage;

import org.greenrobot.greendao.converter.PropertyConverter;

public class EMMessageChatTypeConverter implements PropertyConverter<EMMessage.ChatType, String> {
    @Override
    public EMMessage.ChatType convertToEntityProperty(String databaseValue) {
        // Unknown strings such as "Group" fall through to Chat, and a null value makes the string
        // switch throw NullPointerException.
        switch (databaseValue) {
            case "GroupChat":
                return EMMessage.ChatType.GroupChat;
            case "ChatRoom":
                return EMMessage.ChatType.ChatRoom;
        }
        return EMMessage.ChatType.Chat;
    }

    @Override
    public String convertToDatabaseValue(EMMessage.ChatType entityProperty) {
        // Constants other than GroupChat and ChatRoom are stored as "Chat", and a null type throws
        // NullPointerException.
        switch (entityProperty) {
            case GroupChat:
                return "GroupChat";
            case ChatRoom:
                return "ChatRoom";
        }
        return "Chat";
    }
}
