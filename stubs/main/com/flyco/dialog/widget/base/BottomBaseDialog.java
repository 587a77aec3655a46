// Stand-in for the FlycoDialog library, which no registry serves here: only the members this app calls.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * A dialog docked to the bottom of the screen at full width. When an animate view is given (for
 * example the screen's root), it shrinks slightly behind the dialog while the dialog is up.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {
    protected View mAnimateView;

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
        mWidthScale = 1f;
    }

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    @Override
    protected void applyWindow(Window window) {
        super.applyWindow(window);
        window.setGravity(Gravity.BOTTOM);
        if (mAnimateView != null) {
            mAnimateView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(300).start();
        }
    }

    @Override
    public void superDismiss() {
        if (mAnimateView != null) {
            mAnimateView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
        super.superDismiss();
    }
}
