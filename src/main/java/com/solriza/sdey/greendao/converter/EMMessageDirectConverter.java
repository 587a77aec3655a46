package com.solriza.sdey.greendao.converter;

import com.hyphenate.chat.EMMessage;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a message direction as "RECEIVE" or "SEND" and maps it back, with SEND as the fallback.
 */
public class EMMessageDirectConverter implements PropertyConverter<EMMessage.Direct, String> {
    @Override
    public EMMessage.Direct convertToEntityProperty(String databaseValue) {
        // Only the exact string "RECEIVE" maps to RECEIVE, so "receive" or an empty string reads
        // back as SEND.
        switch (databaseValue) {
            case "RECEIVE":
                return EMMessage.Direct.RECEIVE;
        }
        return EMMessage.Direct.SEND;
    }

    @Override
    public String convertToDatabaseValue(EMMessage.Direct entityProperty) {
        // Every direction other than RECEIVE is written as "SEND".
        switch (entityProperty) {
            case RECEIVE:
                return "RECEIVE";
        }
        return "SEND";
    }
}
