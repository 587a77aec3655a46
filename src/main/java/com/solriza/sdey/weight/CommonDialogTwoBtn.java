/*
 * Shows a two-button dialog at 85% of the screen width, used both for plain confirmations and for
 * update prompts. For update prompts, isShowTitle reveals a version header and prefixes the
 * content. Views are found in onCreateView, then filled and wired in setUiBeforShow. Confirm calls
 * btnSubmit and cancel calls btnCancel on the listener, which must handle dismissal. Outside taps
 * never cancel the dialog.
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
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.Utils;

public class CommonDialogTwoBtn extends BaseDialog<CommonDialogTwoBtn> {
    private DialogBtnListener listener;
    private String content;
    private TextView mTvContent,mTvSure,mTvCancel,mTvUpdate;
    private Context mContext;
    private boolean isShowTitle;
    private String newVersion;
    private String okMessage;
    private String cancelMessage;

    /**
     * Leaves okMessage and cancelMessage null, so the button labels from the layout are kept.
     */
    public CommonDialogTwoBtn(Context context, String content, DialogBtnListener listener, boolean isShowTitle, String newVersion) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.isShowTitle = isShowTitle;
        this.newVersion = newVersion;

    }
    /**
     * Same as the short form, but takes custom button labels, passed before the content.
     */
    public CommonDialogTwoBtn(Context context,String okMessage,String cancelMessage ,String content, DialogBtnListener listener, boolean isShowTitle, String newVersion) {
        super(context);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.isShowTitle = isShowTitle;
        this.newVersion = newVersion;
        this.okMessage = okMessage;
        this.cancelMessage = cancelMessage;

    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_two_btn, null);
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
        if(isShowTitle){
            mTvUpdate.setVisibility(View.VISIBLE);
            mTvContent.setText("更新内容:\n" + content);
        }else {
            mTvUpdate.setVisibility(View.GONE);
            mTvContent.setText(content);
        }

        // Filled even when the header is hidden, showing the installed version name, an arrow and
        // newVersion.
        mTvUpdate.setText("版本更新："+ Utils.getAppVersionName(mContext)+" -> "+newVersion);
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
        // Only a null check is made here, so an empty string still replaces the label with blank
        // text. This differs from the emptiness test used in CommonDialogRequestConsultation.
        if (okMessage != null){
            mTvSure.setText(okMessage);
        }
        if (cancelMessage !=null){
            mTvCancel.setText(cancelMessage);
        }

    }

}
