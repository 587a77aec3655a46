package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;

/**
 * Custom doctor card (the "card_type" attribute), such as a diagnosis subscription: its title
 * over the message text.
 */
public class EaseChatRowDiagnosisSubscribeBtn extends EaseChatRowCard {

    public EaseChatRowDiagnosisSubscribeBtn(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String getCardTitle() {
        String title = message.getStringAttribute("title", "");
        return title.isEmpty() ? context.getString(R.string.ease_diagnosis_card) : title;
    }

    @Override
    protected String getCardContent() {
        return getBodyText();
    }
}
