// Stand-in for the XPopup library, which no registry serves here: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup drawn over the current activity: it adds itself to the activity's window, holds the
 * content inflated from {@link #getImplLayoutId()} and removes itself on {@link #dismiss()}.
 * A touch outside the content dismisses it.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected FrameLayout implContainer;
    private View implView;
    private boolean created;
    private boolean dismissing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        implContainer = new FrameLayout(context);
        // The content takes its own touches, so only touches outside it reach this view.
        implContainer.setClickable(true);
        addView(implContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Called once the content is inflated, before the first show (and again after a destroy). */
    protected void onCreate() {
    }

    /** Width of the content in pixels; 0 wraps it. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Where the content sits in the window. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || getParent() != null) {
            return this;
        }
        if (!created) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), implContainer, false);
            implContainer.addView(implView);
            created = true;
            onCreate();
        }
        int width = getPopupWidth() > 0 ? getPopupWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        implContainer.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                getContentGravity()));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dismissing = false;
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromTop) {
            implContainer.setTranslationY(-getResources().getDisplayMetrics().heightPixels / 3f);
            implContainer.setAlpha(0f);
            implContainer.animate().translationY(0f).alpha(1f).setDuration(250).start();
        }
        return this;
    }

    public boolean isShow() {
        return getParent() != null && !dismissing;
    }

    public void dismiss() {
        if (getParent() == null || dismissing) {
            return;
        }
        dismissing = true;
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromTop) {
            implContainer.animate().translationY(-implContainer.getHeight()).alpha(0f).setDuration(250)
                    .withEndAction(this::removeFromWindow).start();
        } else {
            removeFromWindow();
        }
    }

    private void removeFromWindow() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        dismissing = false;
        if (popupInfo.isDestroyOnDismiss) {
            implContainer.removeAllViews();
            implView = null;
            created = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view missed the content.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
