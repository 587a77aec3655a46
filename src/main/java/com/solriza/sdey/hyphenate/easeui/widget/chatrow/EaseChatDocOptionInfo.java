package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;

/**
 * Centred notice line for the doctor's service events (accepted, ended, reminders and system
 * messages): the message text without a bubble or avatar. A "voiceReminderDoctor" text, meant for
 * the doctor, replaces the text sent to the patient.
 */
public class EaseChatDocOptionInfo extends EaseChatRow {
    private TextView noticeView;

    public EaseChatDocOptionInfo(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_doc_option_info, this);
    }

    @Override
    protected void onFindViewById() {
        noticeView = (TextView) findViewById(R.id.tv_notice);
    }

    @Override
    protected void onSetUpView() {
        String text = message.getStringAttribute("voiceReminderDoctor", "");
        if (text.isEmpty() && message.getBody() instanceof EMTextMessageBody) {
            text = ((EMTextMessageBody) message.getBody()).getMessage();
        }
        noticeView.setText(text);
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void dealAvatarClick() {
    }
}
