/*
 * Shows a three-choice dialog at 85% of the screen width whose content and three button labels
 * come from the constructor. Each label is paired with one callback: btn1 on mTvSure calls
 * btnSubmit, btn2 on mTvNo calls btnNo, and btn3 on mTvCancel calls btnCancel. Views are looked up
 * in onCreateView and filled in setUiBeforShow. Outside taps never cancel the dialog, and the
 * buttons leave dismissal to the listener.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogThreeBtnListener;

public class CommonDialogThreeBtn extends BaseDialog<CommonDialogThreeBtn> {
    private DialogThreeBtnListener listener;
    private String btn1,btn2,btn3;
    private String content;
    private TextView mTvContent,mTvSure,mTvNo,mTvCancel;
    private Context mContext;

    /**
     * The three labels come before the context in the argument list, in the order submit, no,
     * cancel.
     */
    public CommonDialogThreeBtn(String btn1, String btn2, String btn3,Context context, String content, DialogThreeBtnListener listener) {
        super(context);
        // Only the application context is kept, and the layout is inflated with it.
        this.mContext = context.getApplicationContext();
        this.content = content;
        this.listener = listener;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btn3 = btn3;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_three_btn, null);
        mTvContent = (TextView) inflate.findViewById(R.id.mTvContent);
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvSure = inflate.findViewById(R.id.mTvSure);
        mTvNo = inflate.findViewById(R.id.mTvNo);
        mTvCancel =inflate.findViewById(R.id.mTvCancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setCanceledOnTouchOutside(false);
        mTvContent.setText(content);
        // Labels are applied with no check, so the layout's own button text is always replaced.
        mTvSure.setText(btn1);
        mTvNo.setText(btn2);
        mTvCancel.setText(btn3);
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
        mTvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.btnNo();
            }
        });
    }

}
