package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;

/**
 * Notice dialog with an agree button and an optional cancel button; only the info text comes from
 * the caller.
 */
public class PrescribeForNoticeDialog extends BaseDialog<PrescribeForNoticeDialog> {

    private TextView mTvAgree, mTvCancel;
    private String info = "";
    private PrescribeForNoticeChatListener listener;


    public PrescribeForNoticeDialog(Context context, PrescribeForNoticeChatListener listener, String info) {
        super(context);
        // The layout below is inflated with the application context, not the caller's context.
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
        mTvCancel = inflate.findViewById(R.id.cancelTv);
        TextView title = inflate.findViewById(R.id.title);
        TextView info = inflate.findViewById(R.id.info);
        info.setText(this.info);

        mTvAgree.setOnClickListener(view -> listener.btnSubmit(PrescribeForNoticeDialog.this));
        // The layout may lack a cancel view, and then only agree is wired.
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(view -> listener.btnCancel(PrescribeForNoticeDialog.this));
        }

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }
}
