/*
 * Shows an update prompt in a zoom-animated dialog at 85% of the screen width, which an outside
 * touch does not close. The constructor stores the text, the version and the listener.
 * onCreateView inflates the layout and finds its views. setUiBeforShow then fills those views and
 * wires the buttons, so it needs onCreateView to have run first.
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

public class UpdateNoticeDialog extends BaseDialog<UpdateNoticeDialog> {

    private TextView mTvVersionName;
    private TextView mTvAPKSize;
    private TextView mTvUpdateContent;
    private TextView mTvRefuse;
    private TextView mTvUpdate;

    private Context mContext;
    private String content;
    private String newVersion;
    private DialogBtnListener listener;

    public UpdateNoticeDialog(Context context,String content,DialogBtnListener listener,String newVersion) {
        super(context);
        mContext = context;
        this.content = content;
        this.listener = listener;
        this.newVersion = newVersion;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_update_notice, null);
        mTvVersionName = (TextView) inflate.findViewById(R.id.mTvVersionName);
        mTvAPKSize = (TextView) inflate.findViewById(R.id.mTvAPKSize);
        mTvUpdateContent = (TextView) inflate.findViewById(R.id.mTvUpdateContent);
        mTvRefuse = (TextView) inflate.findViewById(R.id.mTvRefuse);
        mTvUpdate = (TextView) inflate.findViewById(R.id.mTvUpdate);
        return inflate;
    }

    @Override
    public void onBackPressed() {
        // Back dismisses the dialog through the base class and is then reported as a cancel, the
        // same as the refuse button.
        super.onBackPressed();
        listener.btnCancel();
    }

    @Override
    public void setUiBeforShow() {
        setCanceledOnTouchOutside(false);
        // The size field is always hidden, since no size is passed in.
        mTvAPKSize.setVisibility(View.GONE);
        mTvUpdateContent.setText(content);
        // For example, a version of "2.1" shows as "V2.1".
        mTvVersionName.setText("V"+newVersion);
        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses the dialog here. Closing it after submit or cancel is
                // left to the listener.
                listener.btnSubmit();
            }
        });

        mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.btnCancel();
            }
        });
    }


}
