/*
 * Card whose title and two content lines come from message attributes; any missing attribute reads
 * as empty.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Home-nursing publicity card (doc_func_btn_type "wyhsPublicize"): the button title over its top
 * and bottom content lines.
 */
public class EaseChatRowDocNurseFuncBtn extends EaseChatRowCard {

    public EaseChatRowDocNurseFuncBtn(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String getCardTitle() {
        return message.getStringAttribute("doc_func_btn_title", "");
    }

    @Override
    protected String getCardContent() {
        String top = message.getStringAttribute("doc_func_btn_content_top", "");
        String bottom = message.getStringAttribute("doc_func_btn_content_bottom", "");
        // A newline joins the lines only when both are present. Example: top "A" with bottom ""
        // gives "A", both give "A\nB", and both empty gives "", so the card shows the message text
        // instead.
        if (top.isEmpty() || bottom.isEmpty()) {
            return top + bottom;
        }
        return top + "\n" + bottom;
    }
}
