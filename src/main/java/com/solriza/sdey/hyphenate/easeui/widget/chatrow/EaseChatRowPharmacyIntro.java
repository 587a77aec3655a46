/*
 * Renders a chat row that shows a patient's pharmacy record: the name, sex, age, visit time,
 * diagnosis, doctor and department, plus an optional service-and-price line. The constructor
 * parses the record once from the message's JSON attribute. onSetUpView then copies its fields
 * into the views found by onFindViewById. handleTextMessage finishes the row: outgoing messages
 * show their send state, and incoming one-to-one messages are acknowledged as read.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.PatientInfoBean;

public class EaseChatRowPharmacyIntro extends EaseChatRow{
    private TextView doctorName;
    private TextView technicalName;
    private TextView diagnose;
    private TextView deptName;
    private TextView clinicTime;
    private TextView mTvPatientName;
    private TextView mTvAsk;
    /**
     * Parsed once per row from the message. It stays null when the attribute is absent, so the row
     * is then left with the layout's own text.
     */
    private PatientInfoBean patientInfoBean;
    public EaseChatRowPharmacyIntro(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        // With the empty-string default, Gson returns null rather than an empty bean, which is why
        // onSetUpView checks for null first.
        patientInfoBean = new Gson().fromJson(message.getStringAttribute("em_pharmacyRecord", ""), PatientInfoBean.class);
    }

    @Override
    protected void onInflateView() {

        // Incoming messages use the pharmacy-specific received layout, and sent messages reuse the
        // generic patient-intro layout. The view ids looked up later must exist in whichever
        // layout is inflated.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_pharmacy_patient_intro : R.layout.ease_row_sent_patient_intro, this);
    }

    @Override
    protected void onFindViewById() {
        mTvAsk = (TextView) findViewById(R.id.mTvAsk);
        mTvPatientName = (TextView) findViewById(R.id.mTvPatientName);
        clinicTime = (TextView) findViewById(R.id.mTvsee_doctor_time);
        technicalName = (TextView) findViewById(R.id.technical_name);
        diagnose = (TextView) findViewById(R.id.diagnose);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        deptName = (TextView) findViewById(R.id.dept_name);
    }

    @Override
    protected void onUpdateView() {
        // Redraws the whole list through the adapter rather than only this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetUpView() {
        // A missing or unparsable record skips both the field binding and handleTextMessage, so no
        // send state or read ack is handled for this row.
        if (patientInfoBean == null){
            return;
        }
        // Only this view is null-checked, so a layout without the ask line still gets the other
        // fields filled.
        if (mTvAsk != null) {
            mTvAsk.setText(patientInfoBean.getBussName() + "（" + patientInfoBean.getPrice() + "元）");
        }
        String patientSexMeaning = patientInfoBean.getPatientSexMeaning();
        // A non-empty newborn age is shown as given. Otherwise the plain age gets a year suffix,
        // e.g. name "A", sex "M", age 30 gives "A M 30岁".
        if (!TextUtils.isEmpty(patientInfoBean.getNewBornAge())){
            mTvPatientName.setText(patientInfoBean.getPatientName() +" "+ patientSexMeaning +" "+ patientInfoBean.getNewBornAge());
        }else {
            mTvPatientName.setText(patientInfoBean.getPatientName() + " " + patientSexMeaning + " " + patientInfoBean.getPatientAge() + "岁");
        }
        clinicTime.setText(patientInfoBean.getDiagnosisTime());
        diagnose.setText(patientInfoBean.getDiagnosisDescription());
        doctorName.setText(patientInfoBean.getDocName());
        technicalName.setText(patientInfoBean.getDocLevel());
        deptName.setText(patientInfoBean.getDocDept());
        handleTextMessage();
    }

    @Override
    protected void onBubbleClick() {
    }

    /**
     * Sent messages reflect their status in progressBar and statusView. Received messages trigger
     * a read receipt instead.
     */
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            // Registers the send callback before reading the status, so later status changes can
            // refresh the row.
            setMessageSendCallback();
            // CREATE and FAIL show the status icon, INPROGRESS shows only the spinner, and SUCCESS
            // hides both.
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
            // The ack is sent only once, while isAcked is false, and only in one-to-one chats. A
            // HyphenateException is printed and otherwise ignored.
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
    protected void dealAvatarClick() {

    }
}
