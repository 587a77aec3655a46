/*
 * Keeps one overlay view above other apps while a Hyphenate call runs without its screen.
 * addFloatWindow builds the overlay params and inflates the view. It labels the view voice or
 * video from CallManager, shows the current call time and registers on the greenrobot EventBus.
 * From then on, timer ticks refresh the time, and a DISCONNECTED state asks CallManager to remove
 * the window. removeFloatWindow undoes all of this, and a second call does nothing more. Dragging
 * and tapping go through FloatDragListener; a tap reopens the matching call screen.
 */
package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.tools.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 环信通话最小化后的悬浮窗：显示通话时长，点击回到通话界面，可拖动。
 * It follows the call on the EventBus and goes away by itself when the call ends.
 */
public class FloatWindow {

    /**
     * Created and replaced only inside the synchronized getInstance.
     */
    private static FloatWindow instance;

    private final Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private TextView callTimeView;

    private FloatWindow(Context context) {
        this.context = context;
    }

    /**
     * One window for the app, kept with the context of the first caller (CallManager's application
     * context).
     */
    public static synchronized FloatWindow getInstance(Context context) {
        // If the first caller passed a null context, the instance has none, and the next call
        // builds a new one; this is the only case where an existing instance is replaced.
        if (instance == null || instance.context == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // Activity.
            instance = new FloatWindow(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 添加悬浮窗
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addFloatWindow() {
        // While a window is showing, this returns at once, so repeated minimizing adds at most one
        // view.
        if (floatView != null) {
            return;
        }
        if (context == null) {
            Logger.e("FloatWindow: CallManager has no context, init was not called");
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android 8.0 apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
        // older versions use TYPE_PHONE.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so keys and the keyboard go to the app underneath while touches on the
        // view still arrive.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With gravity TOP|END, x is measured from the right edge and y from the top: 16 dp in
        // from the right and 96 dp down.
        layoutParams.x = Utils.dp2px(context, 16);
        layoutParams.y = Utils.dp2px(context, 96);

        floatView = LayoutInflater.from(context).inflate(R.layout.em_widget_call_float_window, null);
        callTimeView = floatView.findViewById(R.id.tv_call_time);
        TextView typeView = floatView.findViewById(R.id.tv_call_type);
        typeView.setText(CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO ? "视频通话" : "语音通话");
        // Fills in the time right away instead of waiting for the first tick.
        refreshTime();

        floatView.setOnTouchListener(new FloatDragListener(windowManager, layoutParams, this::backToCall));
        windowManager.addView(floatView, layoutParams);
        // greenrobot EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 移除悬浮窗
     */
    public void removeFloatWindow() {
        // Unregistering first means no tick reaches views that are being removed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // A null floatView lets the next addFloatWindow build a new window; a null callTimeView
        // turns late refreshTime calls into no-ops.
        floatView = null;
        callTimeView = null;
    }

    /**
     * Opens the call screen again; it takes the window away itself (CallActivity.initView).
     */
    private void backToCall() {
        Intent intent = new Intent(context, CallManager.getInstance().getCallType() == CallManager.CallType.VIDEO
                ? VideoCallActivity.class : VoiceCallActivity.class);
        // The context is the application context, not an Activity, so starting an activity needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void refreshTime() {
        if (callTimeView != null) {
            callTimeView.setText(Utils.toTimeFormat(CallManager.getInstance().getCallTime()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallEvent event) {
        if (event.isTime()) {
            refreshTime();
        }
        // Both checks run on every event, so a single event can refresh the time and also close
        // the window.
        if (event.isState() && event.getCallState() == EMCallStateChangeListener.CallState.DISCONNECTED) {
            CallManager.getInstance().removeFloatWindow();
        }
    }
}
