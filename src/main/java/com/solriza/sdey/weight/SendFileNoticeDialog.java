/*
 * Builds a confirmation dialog that names a recipient and a file, with a cancel button and a
 * confirm button. It is 85% of the screen wide, zooms in and out, and ignores touches outside it.
 * The head badge gets a background chosen by sex and shows the end of the recipient's name. Each
 * button notifies the DialogBtnListener and then dismisses the dialog.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogBtnListener;

public class SendFileNoticeDialog extends BaseDialog<SendFileNoticeDialog> {

    private DialogBtnListener listener;

    private TextView sendToTv;
    private TextView tvUserHeadName;
    private TextView fileNameTv;
    private Button btnCancelQuitDiagnosis;
    private Button btnSureQuitDiagnosis;

    private String sendTo;
    private String fileName;
    private String toSex;

    public SendFileNoticeDialog(String sendTo, String fileName, String toSex, Context context, DialogBtnListener dialogBtnListener) {
        super(context);
        // Replaces the context that the base class stored with the application context, so
        // inflation uses the application context.
        this.mContext = context.getApplicationContext();
        this.listener = dialogBtnListener;
        this.sendTo = sendTo;
        this.fileName = fileName;
        this.toSex = toSex;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_send_file_notice, null);
        sendToTv = inflate.findViewById(R.id.send_to_tv);
        fileNameTv = inflate.findViewById(R.id.file_name_tv);
        tvUserHeadName = inflate.findViewById(R.id.tv_userhead_name);
        btnCancelQuitDiagnosis = inflate.findViewById(R.id.btn_cancel_quit_diagnosis);
        btnSureQuitDiagnosis = inflate.findViewById(R.id.btn_sure_quit_diagnosis);

        sendToTv.setText(sendTo);
        fileNameTv.setText(fileName);

        //用联系人性别设置头像背景
        if ("1".equals(toSex)) {
            // Only the exact string "1" selects this background; null or any other value falls
            // through to the else branch.
            tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_man);
        } else {
            tvUserHeadName.setBackgroundResource(R.drawable.bg_patient_header_woman);
        }
        //提取姓名最后两个字
        String sendTo = this.sendTo;
        // The local copy shadows the field, so the field keeps the full name. Names of two
        // characters or fewer are used unchanged, and a four-character name "ABCD" becomes "CD". A
        // null sendTo throws here.
        if (sendTo.length() > 2) {
            sendTo = sendTo.substring(sendTo.length() - 2);
        }
        tvUserHeadName.setText(sendTo);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Repeats the same setting from onCreateView, so outside taps stay ignored when the dialog
        // is shown.
        setCanceledOnTouchOutside(false);
        btnCancelQuitDiagnosis.setOnClickListener(v -> {
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            listener.btnCancel();
            dismiss();
        });
        btnSureQuitDiagnosis.setOnClickListener((v) -> {
            listener.btnSubmit();
            dismiss();
        });
    }
}
