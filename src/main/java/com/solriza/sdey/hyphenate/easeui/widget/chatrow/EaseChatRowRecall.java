/*
 * Renders the notice that replaces a recalled message, choosing its wording from the message
 * direction, the BusinessId attribute and the sender. The row inflates a single layout for both
 * directions. When the message carries a non-empty recallMessage attribute, the row shows a
 * re-edit control. Tapping that control forwards the message to the shared item click listener.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;

public class EaseChatRowRecall extends EaseChatRow {
    private TextView contentView;
    private TextView againEdit;
    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_recall_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.text_content);
        againEdit = (TextView) findViewById(R.id.again_edit);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        String sender;
        String notice;
        // A known contact is shown by nickname. An unknown sender falls back to the raw sender id
        // from getFrom.
        if(EaseUserUtils.getUserInfo(message.getFrom()) != null) {
            EaseUser userInfo = EaseUserUtils.getUserInfo(message.getFrom());
            sender = userInfo != null ? userInfo.getNickname() : "";
        } else {
            sender = message.getFrom();
        }
        // Your own recalls always use the fixed self-recall string, whatever the BusinessId.
        if (message.direct() == EMMessage.Direct.SEND) {
            notice = context.getString(R.string.msg_recall_by_self);
        } else {
            // BusinessIds 1, 4, 7, 9 and 11 are handled together. Of these, 7, 9 and 11 show the
            // body text, while 1 and 4 name the patient from em_patient_name.
            if (message.getStringAttribute("BusinessId","").equalsIgnoreCase("4")||
                    message.getStringAttribute("BusinessId","").equalsIgnoreCase("1")||message.getStringAttribute("BusinessId","").equalsIgnoreCase("7")||
                    message.getStringAttribute("BusinessId","").equalsIgnoreCase("9")||message.getStringAttribute("BusinessId","").equalsIgnoreCase("11")){
                if (message.getStringAttribute("BusinessId","").equalsIgnoreCase("7")||
                        message.getStringAttribute("BusinessId","").equalsIgnoreCase("9")||message.getStringAttribute("BusinessId","").equalsIgnoreCase("11")){
                    // Assumes these business types carry a text body; the recall notice is the
                    // body's own text.
                    EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                    notice = body.getMessage();
                }else {
                    notice = String.format(context.getString(R.string.msg_recall_by_user), message.getStringAttribute("em_patient_name",""));
                }

            }else {
                // BusinessId 17 always names the other side with a generic label rather than the
                // sender.
                if (message.getStringAttribute("BusinessId","").equalsIgnoreCase("17")){
                    notice = String.format(context.getString(R.string.msg_recall_by_user), "对方");
                }else if (message.getStringAttribute("BusinessId","").equalsIgnoreCase("16")){
                    // For BusinessId 16, a customerservice sender is shown as senderName followed
                    // by a fixed recall suffix. Any other identity gets the generic label.
                    if ("customerservice".equals(message.getStringAttribute("senderIdentity",""))){
                        notice = message.getStringAttribute("senderName","");
                        notice = notice +"客服 撤回了一条消息";
                    }else {
                        notice = String.format(context.getString(R.string.msg_recall_by_user), "对方");
                    }
                }else {
                    notice = String.format(context.getString(R.string.msg_recall_by_user), sender);
                }

            }

        }
        // The re-edit control is only ever switched to visible here. When recallMessage is empty,
        // it keeps the visibility set by the layout.
        if (!TextUtils.isEmpty(message.getStringAttribute("recallMessage", ""))) {
            againEdit.setVisibility(VISIBLE);
        }
        // Re-editing is delegated to the list's item click listener by reusing onBubbleClick with
        // this message. Nothing happens if no listener is set.
        againEdit.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onBubbleClick(message);
            }
        });
        contentView.setText(notice);
    }

    @Override
    protected void onBubbleClick() {

    }

    @Override
    protected void dealAvatarClick() {

    }
}
