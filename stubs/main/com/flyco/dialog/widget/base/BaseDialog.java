// Stand-in for the FlycoDialog library, which no registry serves here: only the members this app calls.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A dialog whose content comes from {@link #onCreateView()}. It is sized to a share of the screen
 * width, plays an optional enter animation when shown and an optional exit animation before it
 * goes away. {@link #setUiBeforShow()} runs each time it is shown.
 */
@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** The view built by onCreateView. */
    protected View mOnCreateView;
    /** Share of the screen width the dialog takes; 0 wraps its content. */
    protected float mWidthScale = 1f;
    protected boolean mDimEnabled = true;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private boolean mIsDismissAnim;
    private final boolean mIsPopupStyle;

    public BaseDialog(Context context) {
        this(context, false);
    }

    /**
     * @param isPopupStyle true for a dialog holding input fields: its window then shrinks to make
     *                     room for the soft keyboard instead of being covered by it
     */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mIsPopupStyle = isPopupStyle;
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    /** Builds the dialog's content; called once, before the first show. */
    public abstract View onCreateView();

    /** Binds data and listeners to the content; called every time the dialog is shown. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnCreateView = onCreateView();
        setContentView(mOnCreateView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        applyWindow(getWindow());
        if (mShowAnim != null && mOnCreateView != null) {
            mShowAnim.listener(null).playOn(mOnCreateView);
        }
    }

    /** Sizes and places the window; subclasses add their own gravity or position. */
    protected void applyWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = mWidthScale <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (mDisplayMetrics.widthPixels * mWidthScale);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mIsPopupStyle) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (mDimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        return (T) this;
    }

    /** Plays the exit animation, if any, and then dismisses. */
    @Override
    public void dismiss() {
        if (mDismissAnim == null || mOnCreateView == null || !isShowing()) {
            superDismiss();
            return;
        }
        if (mIsDismissAnim) {
            return;
        }
        mIsDismissAnim = true;
        mDismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsDismissAnim = false;
                superDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsDismissAnim = false;
                superDismiss();
            }
        }).playOn(mOnCreateView);
    }

    /** Dismisses at once, without the exit animation. */
    public void superDismiss() {
        super.dismiss();
    }
}
