/*
 * Shows a patient case card in a chat row. The card's fields come from JSON held in the
 * "em_medicalRecord" message attribute, which Gson parses into a PatientInfoBean on each bind. The
 * text row's send-state and read-ack handling then runs as for any text message.
 */
package com.solriza.sdey.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.PatientInfoBean;

/**
 * Patient case card, built from the JSON in the "em_medicalRecord" message attribute.
 */
public class EaseChatRowPatientIntro extends EaseChatRowText {
    private TextView doctorName;
    private TextView technicalName;
    private TextView diagnose;
    private TextView deptName;
    private TextView clinicTime;
    private TextView mTvPatientName;
    private TextView mTvAsk;

    public EaseChatRowPatientIntro(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_patient_intro : R.layout.ease_row_sent_patient_intro, this);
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
    protected void onSetUpView() {
        // Parsed on every bind: a recycled row shows the record of the message it is bound to.
        PatientInfoBean info = new Gson().fromJson(message.getStringAttribute("em_medicalRecord", ""), PatientInfoBean.class);
        // When the attribute is missing, its "" default makes Gson return null, so no field is set
        // and only the shared handling below runs.
        if (info != null) {
            mTvAsk.setText(info.getBussName());
            // A non-empty newborn age is shown as given; otherwise the patient age gets the
            // suffix, e.g. "35" becomes "35岁".
            String age = !TextUtils.isEmpty(info.getNewBornAge()) ? info.getNewBornAge() : info.getPatientAge() + "岁";
            // Name, sex and age are joined with single spaces into one line.
            mTvPatientName.setText(info.getPatientName() + " " + info.getPatientSexMeaning() + " " + age);
            clinicTime.setText(info.getDiagnosisTime());
            diagnose.setText(info.getDiagnosisDescription());
            doctorName.setText(info.getDocName());
            technicalName.setText(info.getDocLevel());
            deptName.setText(info.getDocDept());
        }
        // Runs even when parsing gave nothing, so a sent card still shows its send state.
        handleTextMessage();
    }
}
