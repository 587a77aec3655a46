/*
 * Renders a referral notice from the MessageContent attribute, turning the doctor's and the
 * patient's names inside it into clickable links. getClickName rebuilds a two-item list from the
 * message attributes on every call: the doctor's id and name at index 0, and the patient's pid and
 * name at index 1. initText uses the names to place the spans. The click listeners re-read the ids
 * when tapped and open the matching profile screen. handleTextMessage then shows the send state or
 * sends a read receipt, as for other rows.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.solriza.sdey.R;
import com.solriza.sdey.ui.doctor_work.doctor_talk.DoctorInfoNoQRActivity;
import com.solriza.sdey.ui.doctor_work.patient_talk.UserPatientInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class EaseChatRowReferral extends EaseChatRow {

    /**
     * Receives the spanned referral text; its id is the same in both the received and the sent
     * layouts.
     */
    private TextView contentView;
    /**
     * Cached by initText only to locate the name inside the content; the click handlers read the
     * ids again from the message.
     */
    private String doctorName;
    private String patientName;

    public EaseChatRowReferral(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_referral : R.layout.ease_row_sent_referral, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        // A missing attribute gives an empty string, so the row then shows no text and no links.
        String str = message.getStringAttribute("MessageContent","");
        // The text is bound before the send state, so the spans exist regardless of the message
        // status.
        initText(str);
        handleTextMessage();
    }

    @Override
    protected void onBubbleClick() {

    }

    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * doctorName holds the "DoctorName" attribute (item 0) and patientName holds "PatientName"
     * (item 1).
     */
    private void initText(String str){
        doctorName = getClickName().get(0).getName();
        patientName = getClickName().get(1).getName();
        SpannableString oldText = new SpannableString(str);
        // Only the first occurrence of each name is linked. For example, in "Dr Li referred Wang"
        // with patient name "Wang", indexOf gives 15, so characters 15 to 19 become the patient
        // link.
        if (str.contains(patientName)) oldText.setSpan(new Clickable(clickListener), str.indexOf(patientName), (str.indexOf(patientName) + patientName.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The doctor span is added after the patient span over its own first match, so each name
        // gets its own listener.
        if (str.contains(doctorName)) oldText.setSpan(new Clickable(click), str.indexOf(doctorName), (str.indexOf(doctorName) + doctorName.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(oldText);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan instances.
        // Without it, the names would be styled but not clickable.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Adapts a View.OnClickListener to a ClickableSpan, so that the same listener objects drive
     * the text links.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);

        }

        /**
         * Keeps the default link styling, then forces an underline and the app's main colour, so
         * both names look alike.
         */
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(getResources().getColor(R.color.color_main_old));
        }
    }
    /**
     * Doctor link: opens the doctor profile with the DoctorRDID attribute as "rdid" and a fixed
     * "from" marker.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DoctorInfoNoQRActivity.class);
            intent.putExtra("rdid",getClickName().get(0).getId());
            intent.putExtra("from","add_friend_invitee");
            context.startActivity(intent);
        }
    };
    /**
     * Patient link: opens the patient profile with the PatientPid attribute as "pid".
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserPatientInfoActivity.class);
            intent.putExtra("pid", getClickName().get(1).getId());
            context.startActivity(intent);
        }
    };
    /**
     * The order is fixed, doctor first and patient second, and the callers index into the list by
     * that position. Missing attributes become empty strings, never null.
     */
    private List<Item> getClickName(){
        List<Item> list = new ArrayList<>();
        Item item = new Item();
        item.setId(message.getStringAttribute("DoctorRDID", ""));
        item.setName(message.getStringAttribute("DoctorName", ""));
        list.add(item);
        Item item1 = new Item();
        item1.setId(message.getStringAttribute("PatientPid", ""));
        item1.setName(message.getStringAttribute("PatientName", ""));
        list.add(item1);
        return list;

    }
    class Item{
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    protected void dealAvatarClick() {

    }
}
