/*
 * Keeps a small overlay above other apps, showing the remote user's TRTC video and the call time
 * while the video call screen is minimized. addFloatWindow takes over the TRTCCloud that the
 * screen left in the room. It renders the remote stream into the window and replaces the cloud's
 * listener, so a remote leave ends the call from here. Time ticks arrive on the org.simple
 * EventBus under tag "startCallTime". endCall records the end with CallManager, removes the
 * window, leaves the room and destroys the shared TRTCCloud.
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

import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic.GenerateTestUserSig;
import com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.videocall.VideoCallingActivity;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * TRTC 视频通话最小化后的悬浮窗：小窗里显示对方画面和通话时长，点击回到 VideoCallingActivity。
 * The room stays entered while the window shows (VideoCallingActivity leaves it running when it
 * minimizes); if the other side leaves meanwhile, the window leaves the room and goes away.
 */
public class TRTCFloatWindow {

    /**
     * Created and replaced only inside the synchronized getInstance.
     */
    private static TRTCFloatWindow instance;

    private final Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private TextView callTimeView;
    private TRTCCloud trtcCloud;

    private TRTCFloatWindow(Context context) {
        this.context = context;
    }

    public static synchronized TRTCFloatWindow getInstance(Context context) {
        // An instance holding a null context, from a first caller that passed null, is the only
        // one that gets replaced.
        if (instance == null || instance.context == null) {
            instance = new TRTCFloatWindow(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param trtcCloud    the room client the call screen left in the room
     * @param remoteUserId the other side, whose video the window shows
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addFloatWindow(TRTCCloud trtcCloud, String remoteUserId) {
        // A second add while the window shows is ignored, including its trtcCloud and
        // remoteUserId.
        if (floatView != null) {
            return;
        }
        if (context == null) {
            Logger.e("TRTCFloatWindow: CallManager has no context, init was not called");
            return;
        }
        this.trtcCloud = trtcCloud;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        // A fixed 90 by 160 dp portrait box, placed 15 dp from the right edge and 70 dp from the
        // top under gravity TOP|END.
        layoutParams.width = Utils.dp2px(context, 90);
        layoutParams.height = Utils.dp2px(context, 160);
        layoutParams.x = Utils.dp2px(context, 15);
        layoutParams.y = Utils.dp2px(context, 70);

        floatView = LayoutInflater.from(context).inflate(R.layout.trtc_widget_float_window, null);
        TXCloudVideoView videoView = floatView.findViewById(R.id.trtc_float_video_view);
        callTimeView = floatView.findViewById(R.id.tv_call_time);
        // The argument is ignored; this shows the current call time right away.
        refreshTime("");
        // Without a cloud the window shows only the time, and nothing here reacts to the other
        // side leaving.
        if (trtcCloud != null) {
            trtcCloud.startRemoteView(remoteUserId, 1, videoView);
            // setListener replaces the listener the call screen had, so while the window shows,
            // only this one hears room events; other callbacks keep the base class's behaviour.
            trtcCloud.setListener(new TRTCCloudListener() {
                @Override
                public void onRemoteUserLeaveRoom(String userId, int reason) {
                    // 对方已挂断：结束通话
                    Logger.i("TRTC 悬浮窗：对方离开房间 " + userId);
                    endCall();
                }
            });
        }

        floatView.setOnTouchListener(new FloatDragListener(windowManager, layoutParams, this::backToCall));
        windowManager.addView(floatView, layoutParams);
        // The floatView check above keeps this to one registration for each time the window is
        // shown; removeTrtcFloatWindow unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 移除TRTC悬浮窗 (the room is left to whoever takes the call back)
     */
    public void removeTrtcFloatWindow() {
        EventBus.getDefault().unregister(this);
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Dropping trtcCloud only forgets the client; the room itself is not left here.
        floatView = null;
        callTimeView = null;
        trtcCloud = null;
    }

    /**
     * VideoCallingActivity sees SP_IS_OPEN_FLOAT, answers the call again on the room it left and
     * takes this window away.
     */
    private void backToCall() {
        // The flag is written before the activity starts, so it is already set when the activity
        // reads it.
        SPUtils.setSP("SP_IS_OPEN_FLOAT", true);
        Intent intent = new Intent(context, VideoCallingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void endCall() {
        // Ends the call locally: the end type is marked NORMAL, a call message is saved except for
        // consultations, the timer and notification stop, and the total time goes back to 15 * 60,
        // i.e. 900.
        CallManager.getInstance().setEndType(CallManager.EndType.NORMAL);
        if (!GenerateTestUserSig.isConsultation) {
            CallManager.getInstance().saveCallMessage("", GenerateTestUserSig.streamId);
        }
        CallManager.getInstance().stopCallTime();
        CallManager.getInstance().cancelCallNotification();
        CallManager.getInstance().setTotalTime(15 * 60);
        // Keeps a copy because removeTrtcFloatWindow sets trtcCloud to null; the copy is then used
        // to stop and leave the room.
        TRTCCloud cloud = trtcCloud;
        removeTrtcFloatWindow();
        if (cloud != null) {
            cloud.stopLocalAudio();
            cloud.stopLocalPreview();
            cloud.exitRoom();
            // Clearing the listener after exitRoom stops a later remote-leave callback from
            // running endCall again.
            cloud.setListener(null);
        }
        // Runs even without a cloud, so the shared instance is destroyed in both cases.
        TRTCCloud.destroySharedInstance();
        // Resetting the flag keeps a later VideoCallingActivity start from being taken as a return
        // from this window.
        SPUtils.setSP("SP_IS_OPEN_FLOAT", false);
    }

    /**
     * CallManager.startTrtcCallTime ticks once a second under this tag.
     */
    @Subscriber(tag = "startCallTime")
    private void refreshTime(String data) {
        // The text comes from CallManager's call time on each tick; a tick that arrives after
        // removal finds callTimeView null and does nothing.
        if (callTimeView != null) {
            callTimeView.setText(Utils.toTimeFormat(CallManager.getInstance().getCallTime()));
        }
    }
}
