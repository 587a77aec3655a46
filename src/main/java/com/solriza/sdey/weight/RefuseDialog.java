package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.RefuseDialogBtnListener;
import com.solriza.sdey.tools.SnackBarUtils;

/**
 * Refusal dialog. Option A sends its own label text, and option B sends whatever is typed.
 */
public class RefuseDialog extends BaseDialog<RefuseDialog> {

    private EditText mEt;
    private TextView mTvCancel, mTvSure;
    private RadioGroup radioGroup;
    private RadioButton rbA;
    private RadioButton rbB;
    private String content = "";
    /**
     * Holds the caller's context, not the application context the other dialogs use.
     */
    private Context mContext;
    private RefuseDialogBtnListener listener;
    private String selectType = "A";

    public RefuseDialog(Context context, RefuseDialogBtnListener listener) {
        super(context, true);
        this.mContext = context;
        this.listener = listener;

    }

    @Override
    public View onCreateView() {


        widthScale(0.85f);
        showAnim(new ZoomInEnter());
        dismissAnim(new ZoomOutExit());

        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.dialog_refuse, null);
        mTvSure = inflate.findViewById(R.id.mTvSure);
        radioGroup = inflate.findViewById(R.id.mRG);
        rbA = inflate.findViewById(R.id.mRbA);
        rbB = inflate.findViewById(R.id.mRbB);
        mEt = inflate.findViewById(R.id.mEtRefuseContent);
        mTvCancel = inflate.findViewById(R.id.mTvCancel);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        // The text box stays inert until option B is chosen.
        mEt.setClickable(false);
        mEt.setFocusable(false);
        mEt.setFocusableInTouchMode(false);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == rbA.getId()) {
                    selectType = "A";
                    mEt.setClickable(false);
                    mEt.setFocusable(false);
                    mEt.setFocusableInTouchMode(false);
                    content = rbA.getText().toString().trim();
                    // Keeps the text after the first dot, e.g. "A.Busy" gives "Busy". Without a
                    // dot, the whole label is kept.
                    content = content.substring(content.indexOf(".") + 1);
                } else if (checkedId == rbB.getId()) {
                    selectType = "B";
                    mEt.setClickable(true);
                    mEt.setFocusable(true);
                    // Switching back to A disables the box but keeps its text.
                    mEt.setFocusableInTouchMode(true);
                    //B选项的内容在提交时从输入框读取

                }
                LogUtils.i(content);
            }
        });
        // Must come after the listener is registered, so that the listener fills content for the
        // default choice.
        rbA.setChecked(true);

        setCanceledOnTouchOutside(false);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (selectType) {
                    case "A":
                        listener.btnSubmit(content);
                        break;
                    case "B":
                        //如果是B选项，则从EditText中获取文本
                        content = mEt.getText().toString().trim();
                        // Empty input shows a prompt and submits nothing.
                        if (content.equals("")) {
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请输入拒绝理由");
                        } else {
                            listener.btnSubmit(content);
                        }
                        break;
                }
            }

        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.btnCancel();

            }
        });
    }
}
