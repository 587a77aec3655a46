/*
 * Base of the card rows: it inflates the received or sent card layout by the message's direction,
 * finds the title and content fields, and fills them from two hooks each subclass supplies. An
 * empty title hides the title line; empty content falls back to the message's text, which is empty
 * for non-text bodies.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;

/**
 * Card row: a title line over the content. Subclasses pick the title and the content from the
 * message attributes; the content falls back to the message text.
 */
public abstract class EaseChatRowCard extends EaseChatRowText {
    protected TextView cardTitleView;
    protected TextView cardContentView;

    public EaseChatRowCard(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_card : R.layout.ease_row_sent_card, this);
    }

    @Override
    protected void onFindViewById() {
        cardTitleView = (TextView) findViewById(R.id.tv_card_title);
        cardContentView = (TextView) findViewById(R.id.tv_card_content);
    }

    @Override
    protected void onSetUpView() {
        String title = getCardTitle();
        cardTitleView.setText(title);
        // GONE rather than INVISIBLE, so an untitled card leaves no blank space for the title
        // line.
        cardTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        String content = getCardContent();
        cardContentView.setText(TextUtils.isEmpty(content) ? getBodyText() : content);
        handleTextMessage();
    }

    protected String getBodyText() {
        // Non-text bodies give an empty string; the instanceof check keeps the cast from failing
        // on them.
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "";
    }

    protected abstract String getCardTitle();

    protected abstract String getCardContent();
}
