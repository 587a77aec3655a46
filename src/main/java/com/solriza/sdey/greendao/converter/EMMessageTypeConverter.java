package com.solriza.sdey.greendao.converter;

import com.hyphenate.chat.EMMessage;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a message body type as its upper-case name and reads it back. Both directions fall back
 * to TXT for anything not listed.
 */
public class EMMessageTypeConverter implements PropertyConverter<EMMessage.Type, String> {
    @Override
    public EMMessage.Type convertToEntityProperty(String databaseValue) {
        // Matching is exact and case-sensitive, so "image" or an unknown name such as "AUDIO"
        // reads back as TXT, and a null value throws NullPointerException.
        switch (databaseValue) {
            case "IMAGE":
                return EMMessage.Type.IMAGE;
            case "VIDEO":
                return EMMessage.Type.VIDEO;
            case "LOCATION":
                return EMMessage.Type.LOCATION;
            case "VOICE":
                return EMMessage.Type.VOICE;
            case "FILE":
                return EMMessage.Type.FILE;
            case "CMD":
                return EMMessage.Type.CMD;
        }
        return EMMessage.Type.TXT;
    }

    @Override
    public String convertToDatabaseValue(EMMessage.Type entityProperty) {
        // Constants with no case here are written as "TXT", so they read back as TXT and are not
        // preserved.
        switch (entityProperty) {
            case IMAGE:
                return "IMAGE";
            case VIDEO:
                return "VIDEO";
            case LOCATION:
                return "LOCATION";
            case VOICE:
                return "VOICE";
            case FILE:
                return "FILE";
            case CMD:
                return "CMD";
        }
        return "TXT";
    }
}
