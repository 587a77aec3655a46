/*
 * Shows a single-button notice dialog at 85% of the screen width that also serves as an update
 * prompt. When isShowTitle is set, a version header is shown and the content is prefixed with an
 * update-contents label. The layout is inflated in onCreateView and filled in setUiBeforShow. The
 * only button calls btnSubmit and leaves dismissal to the listener, and outside taps never cancel
 * the dialog.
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

public class CommonDialogOneBtn extends BaseDialog<CommonDialogOneBtn> {
    private DialogBtnListener listener;
    private String content;
    private TextView mTvContent,mTvSure,mTvUpdate;
    private Context mContext;
    private boolean isShowTitle;
    private String newVersion;

    public CommonDialogOneBtn(Context context, String content, DialogBtnListener listener,boolean isShowTitle, String newVersion) {
        super(context);
        // Stores the application context in this class's own mContext, which is used both to
        // inflate the layout and to look up the version name.
        this.mContext = context.getApplicationContext();
        this.content = content;
        this.listener = listener;
        this.isShowTitle = isShowTitle;
        this.newVersion = newVersion;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_one_btn, null);
        mTvContent = (TextView) inflate.findViewById(R.id.mTvContent);
        // Scrolling movement lets long content scroll inside the fixed-size dialog.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvSure = (TextView) inflate.findViewById(R.id.mTvSure);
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

        // Filled even when the header is hidden. An installed version name A and a newVersion B
        // give a header ending in "A -> B".
        mTvUpdate.setText("版本更新："+Utils.getAppVersionName(mContext)+" -> "+newVersion);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.btnSubmit();
            }
        });

    }

}
