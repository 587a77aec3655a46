/*
 * Shows a centered confirmation dialog at 85% of the screen width with zoom-in and zoom-out
 * animations. Its cancel and confirm buttons report to a DialogBtnListener and do not dismiss the
 * dialog themselves. onCreateView inflates the layout and finds both buttons, and setUiBeforShow
 * then wires them, so it depends on running after onCreateView.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogBtnListener;

public class CloseDiagnosisDialog extends BaseDialog<CloseDiagnosisDialog> {
    private DialogBtnListener listener;
    private TextView btnCancelCloseDiagnosis, btnSureCloseDiagnosis;

    public CloseDiagnosisDialog(Context context, DialogBtnListener listener) {
        super(context);
        // mContext is the inherited base-dialog field; it is replaced with the application
        // context, which is then used to inflate the layout.
        this.mContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_close_diagnosis, null);
        btnCancelCloseDiagnosis = inflate.findViewById(R.id.btn_cancel_close_diagnosis);
        btnSureCloseDiagnosis = inflate.findViewById(R.id.btn_sure_close_diagnosis);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Overrides the false set in onCreateView, so taps outside the window do cancel this
        // dialog.
        setCanceledOnTouchOutside(true);
        btnCancelCloseDiagnosis.setOnClickListener(view -> {
            listener.btnCancel();
        });
        btnSureCloseDiagnosis.setOnClickListener(view -> {
            listener.btnSubmit();
        });
    }
}
