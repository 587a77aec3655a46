/*
 * Colours each "@name" run in a text message's body, then applies the text row's usual handling.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;

/**
 * Text message that mentions group members (atMsgType "1"): the "@name" parts are coloured.
 */
public class EaseChatRowAtMessageType extends EaseChatRowText {

    public EaseChatRowAtMessageType(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        String text = ((EMTextMessageBody) message.getBody()).getMessage();
        SpannableString span = new SpannableString(text);
        int color = context.getResources().getColor(R.color.ease_at_name);
        int start = text.indexOf('@');
        // A run starts at '@' and ends before whitespace, the next '@' or the end of text.
        // Example: "hi @Ann@Bob x" colours [3,7) "@Ann" and [7,11) "@Bob", and the next search
        // from 11 finds nothing. A trailing lone '@' colours only itself. Each run ends past its
        // start, so the loop always advances.
        while (start >= 0) {
            int end = start + 1;
            while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '@') {
                end++;
            }
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('@', end);
        }
        contentView.setText(span);
        handleTextMessage();
    }
}
