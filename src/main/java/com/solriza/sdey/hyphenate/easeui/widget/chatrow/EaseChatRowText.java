/*
 * Shows a plain text message in a chat row and holds the send-state and read-ack handling that the
 * image and patient card rows reuse. Binding converts the text body to a spannable with smileys,
 * then calls handleTextMessage. That method switches the progress and status views for sent
 * messages, and acks received single-chat messages as read.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.utils.EaseSmileUtils;
import com.solriza.sdey.tools.AutoLinkTextView;

/**
 * Plain text message: the text (with smileys) in a bubble, with the send state for sent messages.
 * A received single-chat message is acked as read when shown.
 */
public class EaseChatRowText extends EaseChatRow {

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (AutoLinkTextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        // The cast holds only for text bodies; subclasses override onSetUpView, so they never
        // reach it with other body types.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        contentView.setText(span, TextView.BufferType.SPANNABLE);
        handleTextMessage();
    }

    /**
     * Sent messages show progress and status from the send state; received single-chat messages
     * are acked as read once.
     */
    protected void handleTextMessage() {
        // Sent and received messages take separate paths; the progress and status views are
        // touched only on the sent path.
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                // CREATE and FAIL are handled alike: progress hidden and the status view shown.
                case CREATE:
                case FAIL:
                    // Each view is null-checked before use, since a layout may not contain it.
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    if (statusView != null) statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    if (statusView != null) statusView.setVisibility(View.GONE);
                    break;
                case INPROGRESS:
                    if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                    if (statusView != null) statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // The isAcked check skips messages already marked, and the chat type check leaves
            // group messages unacked.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    // A failed ack is only printed; the row still displays normally.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter rather than only this row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Bubble taps have no action in these rows.
     */
    @Override
    protected void onBubbleClick() {
    }

    /**
     * Avatar taps likewise do nothing.
     */
    @Override
    protected void dealAvatarClick() {
    }
}
