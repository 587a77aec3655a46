package com.solriza.sdey.weight;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogBtnListener;

/**
 * Agreement dialog with scrolling text and four buttons, each forwarded to one listener method.
 */
public class SecrecyAgreementDialog extends BaseDialog<SecrecyAgreementDialog> {

    private TextView mTvContent, mTvSure, mTvCancel, mTvSecrecy, mTvRegisterSecrecy;
    private String content;
    private DialogBtnListener listener;
    /**
     * The caller's context, used unchanged for inflation.
     */
    private Context mContext;

    public SecrecyAgreementDialog(Context context, String content, DialogBtnListener listener) {
        super(context);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());

        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_secrecy_agreement, null);
        mTvContent = inflate.findViewById(R.id.mTvContent);
        mTvSure = inflate.findViewById(R.id.mTvSure);
        mTvCancel = inflate.findViewById(R.id.mTvCancel);
        mTvSecrecy = inflate.findViewById(R.id.mTvSecrecy);
        mTvRegisterSecrecy = inflate.findViewById(R.id.mTvRegisterSecrecy);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Outside touches never dismiss this dialog; every button routes through the listener.
        setCanceledOnTouchOutside(false);
        // Lets long agreement text scroll inside the TextView.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContent.setText(content);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.btnSubmit();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.btnCancel();
            }
        });
        mTvSecrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.btnSecrecy();
            }
        });
        mTvRegisterSecrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.btnRegisterSecrecy();
            }
        });
    }
}
