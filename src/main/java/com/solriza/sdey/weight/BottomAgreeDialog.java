/*
 * Shows a full-screen agreement dialog whose content comes from either a layout resource or a
 * ready-made view. Each of its two intro text views gets one tappable bracketed span that opens
 * ContinuingEduActivity with a web address and a title. Taps on caller-chosen view ids go through
 * onClick to a single OnBottomItemClickListener, which receives the dialog and the clicked view.
 * The content must contain views with the ids mTvTopIntro and mTvBottomIntro, and the listener
 * must be set before any registered id is tapped.
 */
package com.solriza.sdey.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.ui.common.ContinuingEduActivity;

public class BottomAgreeDialog extends Dialog implements View.OnClickListener {
    TextView mTvBottomIntro;
    TextView mTvTopIntro;
    private Context context;
    private int layoutRes;
    private OnBottomItemClickListener listener;
    private int[] clickIds;
    private View view;
    private boolean isShowBottom;


    /**
     * Layout-based form. isShowBottom only decides whether the bottom slide animation is used, and
     * taps outside the window cancel the dialog.
     */
    public BottomAgreeDialog(Context context, int layoutRes, int[] clickIds, boolean isShowBottom) {
        super(context, R.style.dialog_full);
        this.context = context;
        this.layoutRes = layoutRes;
        this.clickIds = clickIds;
        this.isShowBottom = isShowBottom;
        setCanceledOnTouchOutside(true);
    }

    /**
     * View-based form. layoutRes stays 0 and isShowBottom stays false, so no bottom animation is
     * applied, and setCanceledOnTouchOutside is not called here.
     */
    public BottomAgreeDialog(Context context, View view, int[] clickIds) {
        super(context, R.style.dialog_full);
        this.context = context;
        this.view = view;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        if (isShowBottom) {
            mWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        }
        if (view != null) {
            setContentView(view);
        } else {
            setContentView(layoutRes);
        }
        // MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTvBottomIntro = findViewById(R.id.mTvBottomIntro);
        mTvTopIntro = findViewById(R.id.mTvTopIntro);
        setCancelable(true);

        // Every id in clickIds must exist in the content view, because findViewById returns null
        // for an unknown id and setting the listener on null then throws.
        if (clickIds != null) {
            for (int id : clickIds) {
                findViewById(id).setOnClickListener(this);
            }
        }

        // The span runs from the first opening bracket through the first closing bracket
        // inclusive, hence the +1. With the opening bracket at index 4 and the closing one at 9,
        // the span covers 4 to 10. A text lacking either bracket gives -1 or an end before the
        // start, and setSpan throws.
        toDetail(mTvTopIntro,
                "https://test.app.example/registerprotocol.html",
                        Color.parseColor("#6088C1"),
                        mTvTopIntro.getText().toString().indexOf("《"),
                        mTvTopIntro.getText().toString().indexOf("》")+1,
                "医生注册协议"
        );

        toDetail(mTvBottomIntro, "https://test.app.example/flysdoc.html",
                Color.parseColor("#6088C1"),
                mTvBottomIntro.getText().toString().indexOf("《"),
                mTvBottomIntro.getText().toString().indexOf("》")+1,
                "法律声明及隐私权政策"
        );
    }

    /**
     * With a layout resource this inflates a fresh copy on each call, separate from the instance
     * the dialog displays, so changes made to it do not appear on screen.
     */
    public View getView() {
        return view == null ? getLayoutInflater().inflate(layoutRes, null) : view;
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Forwards every registered click to the listener. If setOnBottomItemClickListener was
        // never called, this throws a NullPointerException.
        listener.onBottomItemClick(this, v);
    }

    public interface OnBottomItemClickListener {
        void onBottomItemClick(BottomAgreeDialog dialog, View v);
    }

    /**
     * Replaces the view's text with a spannable copy carrying one clickable region from begin up
     * to end. LinkMovementMethod is required, because without it the span would never receive
     * taps.
     */
    private void toDetail(TextView textView, String url, int color, int begin, int end, String title) {
        String str = textView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        //设置部分文字点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, ContinuingEduActivity.class);
                intent.putExtra("web_url", url);
                intent.putExtra("title", title);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                //添加下换线
                paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                paint.setAntiAlias(true);
            }
        };
        style.setSpan(clickableSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

}
