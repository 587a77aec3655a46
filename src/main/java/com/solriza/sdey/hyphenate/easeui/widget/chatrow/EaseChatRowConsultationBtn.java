/*
 * Card for a consultation: the title comes from the message's "title" attribute, or a fixed string
 * when that is empty, and the content is the message text.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;

/**
 * Online consultation card (the "em_consultation" attribute): the consultation's title over the
 * message text.
 */
public class EaseChatRowConsultationBtn extends EaseChatRowCard {

    public EaseChatRowConsultationBtn(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String getCardTitle() {
        String title = message.getStringAttribute("title", "");
        // A missing attribute reads as "" through the default, so missing and empty titles both
        // get the fixed card title.
        return title.isEmpty() ? context.getString(R.string.ease_consultation_card) : title;
    }

    @Override
    protected String getCardContent() {
        return getBodyText();
    }
}
