/*
 * Binds each row of the conversation list from an EMConversation. getView reuses or inflates the
 * row, picks a title and avatar by chat kind, then fills in the last message's digest, its time
 * and the unread badge. Nothing is cached between rows, so every field is set on each call and a
 * recycled row keeps nothing from its previous conversation.
 */
package com.solriza.sdey.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.hyphenate.easeui.utils.EaseSmileUtils;
import com.solriza.sdey.hyphenate.easeui.utils.EaseUserUtils;
import com.solriza.sdey.tools.DateUtils;

import java.util.List;

/**
 * Rows of the chat client's conversations: name, last message digest, time and unread count.
 */
public class EaseConversationAdapter extends ArrayAdapter<EMConversation> {
    private final LayoutInflater inflater;

    public EaseConversationAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates only when the list has no row to recycle; a recycled row is rebound in full
        // below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ease_row_custom_conversation, parent, false);
        }
        EMConversation conversation = getItem(position);
        TextView name = convertView.findViewById(R.id.name);
        TextView message = convertView.findViewById(R.id.message);
        TextView time = convertView.findViewById(R.id.time);
        TextView unread = convertView.findViewById(R.id.unread_msg_number);
        ImageView avatar = convertView.findViewById(R.id.avatar);
        convertView.findViewById(R.id.cb_choose).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_topping).setVisibility(View.GONE);

        // Null for a conversation with no messages; each use of it below checks first.
        EMMessage last = conversation.getLastMessage();
        String title = null;
        if (conversation.isGroup()) {
            avatar.setImageResource(R.mipmap.icon_doctor_group);
            // A group's title comes only from the groupName attribute of its last message, so a
            // group with no messages falls through to its id.
            if (last != null) {
                title = last.getStringAttribute("groupName", "");
            }
        } else {
            avatar.setImageResource(R.mipmap.icon_default_doctor);
            EaseUser user = EaseUserUtils.getUserInfo(conversation.conversationId());
            if (user != null) {
                title = user.getNickname();
            }
            // For a one-to-one chat the nickname wins; when it is empty, the last message gives
            // fromName if it was received or toName if it was sent.
            if (TextUtils.isEmpty(title) && last != null) {
                title = last.getStringAttribute(last.direct() == EMMessage.Direct.RECEIVE ? "fromName" : "toName", "");
            }
        }
        // Last fallback: the conversation id, used when every source above gave null or empty.
        name.setText(TextUtils.isEmpty(title) ? conversation.conversationId() : title);
        if (last != null) {
            message.setText(EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(last, getContext())));
            time.setText(DateUtils.friendlyDate(last.getMsgTime()));
        } else {
            // Cleared rather than left alone, since a recycled row would still show another
            // conversation's text.
            message.setText("");
            time.setText("");
        }
        int count = conversation.getUnreadMsgCount();
        // INVISIBLE keeps the badge's space in the layout; for example 0 hides it, 7 shows "7" and
        // 150 shows "99+".
        unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        return convertView;
    }
}
