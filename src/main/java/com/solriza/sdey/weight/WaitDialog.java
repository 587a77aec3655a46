/*
 * Shows a small zoom-animated loading dialog, 40% of the screen width, with either the given text
 * or the app's loading string. An optional listener is told whenever the dialog is dismissed. Only
 * the three-argument constructor sets that listener, and the other constructors leave it null.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.DialogDismissListener;

public class WaitDialog extends BaseDialog<WaitDialog> {

    private TextView mTvShow;
    private Context mContext;
    private String mText;
    private DialogDismissListener mListener;

    public WaitDialog(Context context, String text) {
        super(context);
        // Only the application context is kept, and it is used to inflate the layout and read
        // strings.
        mContext = context.getApplicationContext();
        this.mText = text;
    }

    public WaitDialog(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        mText = mContext.getString(R.string.string_loading);
    }

    public WaitDialog(Context context, String text, DialogDismissListener listener) {
        super(context);
        mContext = context.getApplicationContext();
        this.mText = text;
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.4f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_wait, null);
        mTvShow = (TextView) inflate.findViewById(R.id.mTvLoading);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mTvShow.setText(mText);

        // The dismiss listener is registered here, before showing. The null check covers the
        // constructors that take no listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != mListener) {
                    mListener.dismissFinish();
                }
            }
        });
    }


}
