/*
 * Shows a file-like message as one line: a localised kind word chosen by message type, a space,
 * then the body's file name, in the received or sent file layout chosen by direction.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;

/**
 * File-like message (file, video or voice): its kind and file name.
 */
public class EaseChatRowFile extends EaseChatRowText {
    private TextView fileNameView;

    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_file : R.layout.ease_row_sent_file, this);
    }

    @Override
    protected void onFindViewById() {
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
    }

    @Override
    protected void onSetUpView() {
        String kind;
        // Only VIDEO and VOICE get their own word; every other type, including a plain file, is
        // labelled as a file.
        switch (message.getType()) {
            case VIDEO:
                kind = context.getString(R.string.ease_video);
                break;
            case VOICE:
                kind = context.getString(R.string.ease_voice);
                break;
            default:
                kind = context.getString(R.string.ease_file);
                break;
        }
        // The body must be a file body; the cast fails for any other kind.
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        // A null file name prints as empty, so a voice message without a name shows the voice word
        // followed by a trailing space.
        fileNameView.setText(kind + " " + (body.getFileName() == null ? "" : body.getFileName()));
        handleTextMessage();
    }
}
