/*
 * Shows a two-button consultation request dialog at 85% of the screen width, with an optional
 * title, scrollable content and caller-chosen button labels. Views are found in onCreateView, then
 * filled and wired in setUiBeforShow. Confirm calls btnSubmit and cancel calls btnCancel on the
 * listener, and neither button dismisses the dialog. Outside taps never cancel it.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogBtnListener;

public class CommonDialogRequestConsultation extends BaseDialog<CommonDialogRequestConsultation> {
    private DialogBtnListener listener;
    private String content;
    private String title;
    private String okMessage;
    private String cancelMessage;
    private TextView mTvContent,mTvSure,mTvCancel,mTvUpdate;
    private Context mContext;

    public CommonDialogRequestConsultation(Context context, String title, String content, String okMessage, String cancelMessage,DialogBtnListener listener) {
        super(context);
        // Keeps the caller's context exactly as given, and the layout is inflated with it.
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.title = title;
        this.okMessage = okMessage;
        this.cancelMessage = cancelMessage;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_request_consultation, null);
        mTvContent = (TextView) inflate.findViewById(R.id.mTvContent);
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvSure = (TextView) inflate.findViewById(R.id.mTvSure);
        mTvCancel = (TextView) inflate.findViewById(R.id.mTvCancel);
        mTvUpdate = (TextView) inflate.findViewById(R.id.mTvUpdate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setCanceledOnTouchOutside(false);
        // A null or empty title hides the header row entirely instead of leaving a blank line.
        if(TextUtils.isEmpty(title)){
            mTvUpdate.setVisibility(View.GONE);
        }else {
            mTvUpdate.setVisibility(View.VISIBLE);
            mTvUpdate.setText(title);
        }
        mTvContent.setText(content);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.btnSubmit();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.btnCancel();
            }
        });
        // Labels are replaced only by non-empty strings. For null or empty, the label defined in
        // the layout stays.
        if(!TextUtils.isEmpty(okMessage)){
            mTvSure.setText(okMessage);
        }
        if(!TextUtils.isEmpty(cancelMessage)){
            mTvCancel.setText(cancelMessage);
        }
    }

}
