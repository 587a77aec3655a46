package com.solriza.sdey.weight;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;

/**
 * Confirm/cancel dialog that shares the prescribe notice layout, with the button labels set in
 * code.
 */
public class PublicShowDialog extends BaseDialog<PublicShowDialog> {

    private TextView mTvAgree, mTvCancel;
    private String info = "";
    /**
     * Stays empty unless changed, so the default heading below is what appears.
     */
    private String title = "";
    private PublicDialogListener listener;


    public PublicShowDialog(Context context, PublicDialogListener listener, String info) {
        super(context);
        mContext = context.getApplicationContext();
        this.listener = listener;
        this.info = info;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_rescribe, null);
        mTvAgree = inflate.findViewById(R.id.mTvAgree);
        mTvAgree.setText("确认");
        mTvCancel = inflate.findViewById(R.id.cancelTv);
        mTvCancel.setText("取消");
        TextView title = inflate.findViewById(R.id.title);
        // A null or empty title falls back to the default heading.
        if (TextUtils.isEmpty(this.title)) {
            this.title = "温馨提示";
        }
        title.setText(this.title);
        TextView info = inflate.findViewById(R.id.info);
        info.setText(this.info);

        mTvAgree.setOnClickListener(view -> listener.btnSubmit(PublicShowDialog.this));
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(view -> listener.btnCancel(PublicShowDialog.this));
        }

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }
}
