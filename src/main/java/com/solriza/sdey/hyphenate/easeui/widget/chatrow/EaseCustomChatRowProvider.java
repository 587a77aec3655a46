package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Supplies the chat's own message rows to EaseMessageAdapter. A type of 0 from
 * getCustomChatRowType, or a null row, leaves the message to the built-in rows.
 */
public interface EaseCustomChatRowProvider {
    /**
     * Number of view types the provider can report (its largest type must stay below this).
     */
    int getCustomChatRowTypeCount();

    /**
     * View type of the message, or 0 when it is not a custom row.
     */
    int getCustomChatRowType(EMMessage message);

    /**
     * Row for the message, or null when it is not a custom row.
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
