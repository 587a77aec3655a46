// Stand-in for the Aliyun player demo module aliyunlistplayer's BottomDialog, which no registry
// serves here: only the members this app calls.
package com.aliyun.player.aliyunlistplayer.bottomdailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given layout, at the bottom of the screen or over the whole of it. A tap on
 * any of the given views goes to the item click listener with that view.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    /** Hears a tap on one of the dialog's items. */
    public interface OnBottomItemClickListener {
        void onBottomItemClick(BottomDialog dialog, View view);
    }

    private OnBottomItemClickListener listener;

    /**
     * @param layoutResID   the dialog's layout
     * @param listenedItems ids of the views whose taps are reported
     * @param atBottom      true to sit at the bottom of the screen, false to cover the screen
     */
    public BottomDialog(Context context, int layoutResID, int[] listenedItems, boolean atBottom) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = atBottom ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = atBottom ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(params);
        }
        if (listenedItems != null) {
            for (int id : listenedItems) {
                View item = findViewById(id);
                if (item != null) {
                    item.setOnClickListener(this);
                }
            }
        }
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onBottomItemClick(this, view);
        }
    }
}
