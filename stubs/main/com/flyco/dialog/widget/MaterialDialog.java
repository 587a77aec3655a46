// Stand-in for the FlycoDialog library, which no registry serves here: only the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * An alert with an optional title, a message and one to three buttons laid out right-aligned.
 * A button with a listener calls it (the listener decides whether to dismiss); one without
 * dismisses the dialog.
 */
public class MaterialDialog extends BaseDialog<MaterialDialog> {
    private String mTitle = "温馨提示";
    private boolean mIsTitleShow = true;
    private String mContent = "";
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] mBtnListeners = new OnBtnClickL[3];
    private TextView mTvTitle;
    private TextView mTvContent;
    private final TextView[] mBtns = new TextView[3];

    public MaterialDialog(Context context) {
        super(context);
        mWidthScale = 0.88f;
    }

    public MaterialDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    /** Number of buttons, 1 to 3. */
    public MaterialDialog btnNum(int btnNum) {
        // Counts outside 1 to 3 are clamped into that range in this stub, whereas FlycoDialog
        // throws an IllegalStateException for them.
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    /** Button labels, in the order the listeners are given. */
    public MaterialDialog btnText(String... btnTexts) {
        for (int i = 0; i < btnTexts.length && i < 3; i++) {
            mBtnTexts[i] = btnTexts[i];
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < listeners.length && i < 3; i++) {
            mBtnListeners[i] = listeners[i];
        }
    }

    @Override
    public View onCreateView() {
        float density = mDisplayMetrics.density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(ActionSheetDialog.rounded(Color.WHITE, 3 * density));
        root.setPadding(pad, pad, pad, pad / 2);
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTvTitle.setPadding(0, 0, 0, pad / 2);
        root.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setTextColor(Color.parseColor("#383838"));
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(mTvContent);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.END);
        bar.setPadding(0, pad / 2, 0, 0);
        for (int i = 0; i < 3; i++) {
            TextView btn = new TextView(mContext);
            btn.setTextColor(Color.parseColor("#468ED0"));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            bar.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mBtns[i] = btn;
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            mBtns[i].setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
            mBtns[i].setText(mBtnTexts[i]);
            mBtns[i].setOnClickListener(v -> {
                if (mBtnListeners[index] != null) {
                    mBtnListeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            });
        }
    }
}
