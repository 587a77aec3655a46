/*
 * Binds each LastMessageInfo to a recycled row view in getView, and picks the row's label through
 * displayName. Check box changes are written back into the item itself, so the selection lives in
 * the list data and not in the views. A caller attaches a ChooseChangeListener with setListener to
 * hear about every toggle. The field is read when a toggle happens, so the listener can be set
 * after rows are shown.
 */
package com.solriza.sdey.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.hyphenate.easeui.utils.EaseSmileUtils;
import com.solriza.sdey.tools.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * Rows of the message tab, one per stored last message: the other party's name, the message
 * digest, its time and the unread count. In batch mode (LastMessageInfo.isShow) each row shows a
 * check box whose changes are reported to the listener.
 */
public class CustomConversationAdapter extends ArrayAdapter<LastMessageInfo> {

    private final LayoutInflater inflater;
    /**
     * May be null; a toggle then still updates the item but notifies no one.
     */
    private ChooseChangeListener listener;

    public CustomConversationAdapter(Context context, int resource, List<LastMessageInfo> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(ChooseChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps whatever the previous item set, which is why every view below is
        // set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ease_row_custom_conversation, parent, false);
        }
        LastMessageInfo info = getItem(position);
        TextView name = convertView.findViewById(R.id.name);
        TextView message = convertView.findViewById(R.id.message);
        TextView time = convertView.findViewById(R.id.time);
        TextView unread = convertView.findViewById(R.id.unread_msg_number);
        ImageView avatar = convertView.findViewById(R.id.avatar);
        CheckBox choose = convertView.findViewById(R.id.cb_choose);
        View topping = convertView.findViewById(R.id.iv_topping);

        name.setText(displayName(info));
        // Null content becomes an empty string before emoji text is built from it.
        message.setText(EaseSmileUtils.getSmiledText(getContext(), info.getMsgContent() == null ? "" : info.getMsgContent()));
        time.setText(DateUtils.friendlyDate(info.getMsgTime()));
        // Counts above 99 are capped: 150 shows "99+", 5 shows "5". Zero or negative hides the
        // badge with INVISIBLE, which keeps its space in the layout.
        if (info.getUnReadCount() > 0) {
            unread.setText(info.getUnReadCount() > 99 ? "99+" : String.valueOf(info.getUnReadCount()));
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.INVISIBLE);
        }
        // Group chats get the group icon. Otherwise a sex of "2" picks the woman icon, and any
        // other value, null included, picks the man icon.
        avatar.setImageResource(info.getChatType() == EMMessage.ChatType.GroupChat ? R.mipmap.icon_doctor_group
                : ("2".equals(info.getPatientSex()) ? R.mipmap.icon_patient_woman : R.mipmap.icon_patient_man));
        topping.setVisibility(info.isTopping() ? View.VISIBLE : View.GONE);

        // The old listener is removed before setChecked, because on a recycled row it belongs to
        // the previous item. Without this, setChecked would mark that item and fire
        // onChooseChanged.
        choose.setOnCheckedChangeListener(null);
        choose.setVisibility(info.isShow() ? View.VISIBLE : View.GONE);
        choose.setChecked(info.isChoose());
        // The lambda captures this position's info, so a toggle updates the item now shown in the
        // row.
        choose.setOnCheckedChangeListener((buttonView, isChecked) -> {
            info.setChoose(isChecked);
            if (listener != null) {
                listener.onChooseChanged();
            }
        });
        return convertView;
    }

    /** Group name, then patient name, then the other party's name from the message, then the id. */
    private static String displayName(LastMessageInfo info) {
        if (!TextUtils.isEmpty(info.getGroupName())) {
            return info.getGroupName();
        }
        if (!TextUtils.isEmpty(info.getPatientName())) {
            return info.getPatientName();
        }
        Map<String, Object> ext = info.getMessageExt();
        if (ext != null) {
            // The other party's name depends on direction: a received message uses "fromName" and
            // a sent one uses "toName".
            Object other = info.getMsgDirect() == EMMessage.Direct.RECEIVE ? ext.get("fromName") : ext.get("toName");
            if (other != null && !TextUtils.isEmpty(other.toString())) {
                return other.toString();
            }
        }
        // Last fallback when no name source holds a non-empty value.
        return info.getConversationid();
    }

    public interface ChooseChangeListener {
        /** A row's check box changed. */
        void onChooseChanged();
    }
}
