package com.solriza.sdey.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup menu built from a caller's layout. The caller gets the popup, the inflated view and the
 * layout id through ViewClickListener, wires the items there and dismisses the popup itself.
 * Usage: newBuilder().setView(layout).setViewOnClickListener(l).build(context).showDownPop(anchor).
 */
public class CommonPopWindow {

    private final PopupWindow mPopupWindow;

    private CommonPopWindow(Builder builder, Context context) {
        View view = LayoutInflater.from(context).inflate(builder.layoutResId, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a tap outside (or back) to close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (builder.listener != null) {
            builder.listener.getChildView(mPopupWindow, view, builder.layoutResId);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Shows the popup below the anchor, its left edge at the anchor's left edge.
     */
    public CommonPopWindow showDownPop(View anchor) {
        if (anchor != null && anchor.getWindowToken() != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public interface ViewClickListener {
        /**
         * @param popupWindow the popup, for the caller to dismiss
         * @param view        the view inflated from layoutResId
         * @param layoutResId the layout given to setView, so one listener can serve several popups
         */
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }

    public static class Builder {
        private int layoutResId;
        private ViewClickListener listener;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopWindow build(Context context) {
            return new CommonPopWindow(this, context);
        }
    }
}
