package com.solriza.sdey.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogBtnListener;

/**
 * Tells the doctor that the consultation's medical record (EMR) is not complete. "完善病历" calls
 * btnSubmit; when showRestart is true (the consultation has already ended) a second button,
 * "再次沟通", calls btnCancel. The listener dismisses the dialog.
 */
public class NeedEMRDialog extends Dialog {

    private final String content;
    private final boolean showRestart;
    private final DialogBtnListener listener;

    public NeedEMRDialog(Activity activity, String content, boolean showRestart, DialogBtnListener listener) {
        super(activity);
        this.content = content;
        this.showRestart = showRestart;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_need_emr);
        setCanceledOnTouchOutside(false);
        TextView mTvContent = findViewById(R.id.need_emr_content);
        TextView mTvRestart = findViewById(R.id.need_emr_restart);
        TextView mTvComplete = findViewById(R.id.need_emr_complete);
        mTvContent.setText(content);
        mTvRestart.setVisibility(showRestart ? View.VISIBLE : View.GONE);
        mTvRestart.setOnClickListener(v -> listener.btnCancel());
        mTvComplete.setOnClickListener(v -> listener.btnSubmit());
    }
}
