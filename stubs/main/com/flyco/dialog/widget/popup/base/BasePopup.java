// Stand-in for the FlycoDialog library, which no registry serves here: only the members this app calls.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A small popup placed next to an anchor view: below it for {@link Gravity#BOTTOM}, above it for
 * {@link Gravity#TOP}, shifted by an offset in dp. Its content comes from
 * {@link #onCreatePopupView()}.
 */
@SuppressWarnings("unchecked")
public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {
    protected View mAnchorView;
    protected int mGravity = Gravity.BOTTOM;
    protected float mOffsetX;
    protected float mOffsetY;

    public BasePopup(Context context) {
        super(context);
        mWidthScale = 0f;
        mDimEnabled = false;
    }

    /** Builds the popup's content; called once, before the first show. */
    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }

    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    public T gravity(int gravity) {
        mGravity = gravity;
        return (T) this;
    }

    /** Shifts the popup from its anchored place, in dp. */
    public T offset(float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        return (T) this;
    }

    @Override
    protected void applyWindow(Window window) {
        super.applyWindow(window);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        lp.gravity = Gravity.TOP | Gravity.START;
        float density = mDisplayMetrics.density;
        int x = 0;
        int y = 0;
        if (mAnchorView != null) {
            int[] location = new int[2];
            mAnchorView.getLocationOnScreen(location);
            x = location[0];
            if (mGravity == Gravity.TOP) {
                if (mOnCreateView != null) {
                    mOnCreateView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    y = location[1] - mOnCreateView.getMeasuredHeight();
                } else {
                    y = location[1];
                }
            } else {
                y = location[1] + mAnchorView.getHeight();
            }
        }
        lp.x = Math.max(0, x + (int) (mOffsetX * density));
        lp.y = Math.max(0, y + (int) (mOffsetY * density));
        window.setAttributes(lp);
    }
}
