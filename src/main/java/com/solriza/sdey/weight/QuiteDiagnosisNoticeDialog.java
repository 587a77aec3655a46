package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogBtnListener;

/**
 * Notice dialog with a confirm button and an optional cancel button; the text and cancel
 * visibility come from the caller.
 */
public class QuiteDiagnosisNoticeDialog extends BaseDialog<QuiteDiagnosisNoticeDialog> {

    private TextView btnCancelCloseDiagnosis;
    private TextView btnSureCloseDiagnosis;
    private TextView mTvNotice;
    private DialogBtnListener listener;
    private String notice;
    private boolean isShowCancel;


    public QuiteDiagnosisNoticeDialog(Context context, String notice, boolean isShowCancel, DialogBtnListener listener) {
        super(context);
        mContext = context.getApplicationContext();
        this.listener = listener;
        this.notice = notice;
        this.isShowCancel = isShowCancel;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_quite_diagnosis_notice, null);
        btnCancelCloseDiagnosis = inflate.findViewById(R.id.btn_cancel_close_diagnosis);
        btnSureCloseDiagnosis = inflate.findViewById(R.id.btn_sure_close_diagnosis);
        mTvNotice = inflate.findViewById(R.id.mTvNotice);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Replaces the false from onCreateView, so touching outside does dismiss the dialog.
        setCanceledOnTouchOutside(true);
        mTvNotice.setText(notice);
        // When false, the cancel button keeps the visibility set in the layout, but its listener
        // is still attached.
        if (isShowCancel) {
            btnCancelCloseDiagnosis.setVisibility(View.VISIBLE);
        }
        btnCancelCloseDiagnosis.setOnClickListener(view -> listener.btnCancel());
        btnSureCloseDiagnosis.setOnClickListener(view -> listener.btnSubmit());
    }

}
