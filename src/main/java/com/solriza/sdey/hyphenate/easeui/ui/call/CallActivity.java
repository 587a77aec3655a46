package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.hyphenate.easeui.model.CallNeedModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 环信音视频通话界面的基类：取通话参数，拨出或响铃，接听、拒绝、挂断。
 * The screens hear the call on the greenrobot EventBus (CallEvent from CallStateListener and
 * CallManager's timer), so they are registered for as long as they live.
 */
public class CallActivity extends BaseActivity {

    /**
     * The call this screen shows, as the chat (outgoing) or CallReceiver (incoming) stored it.
     */
    protected CallNeedModel callNeedModel;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The other side is a patient: every call but a doctor-to-doctor one (BusinessId "6"). Patients
     * get the call-length countdown and the extend button.
     */
    protected boolean isPatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 来电时点亮屏幕，通话中保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the call, then starts it: an outgoing call not yet under way is dialled, an incoming one
     * rings. A screen reopened during a call (from the float window or the notification) only
     * takes the float window away.
     */
    protected void initView() {
        callNeedModel = CallManager.getInstance().getCallNeedModel();
        isPatient = callNeedModel != null && !"6".equals(callNeedModel.getBusinessId())
                && !callNeedModel.isDocToDocCalling();

        CallManager.getInstance().removeFloatWindow();
        if (CallManager.getInstance().getCallState() != CallManager.CallState.DISCONNECTED) {
            return;
        }
        CallManager.getInstance().registerCallStateListener();
        CallManager.getInstance().setEndType(CallManager.EndType.CANCELLED);
        if (CallManager.getInstance().isInComingCall()) {
            CallManager.getInstance().setCallState(CallManager.CallState.CONNECTED);
        } else {
            CallManager.getInstance().setCallState(CallManager.CallState.CONNECTING);
            if (!CallManager.getInstance().makeCall()) {
                Toast.makeText(this, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                CallManager.getInstance().reset();
                onFinish();
                return;
            }
        }
        CallManager.getInstance().attemptPlayCallSound();
    }

    /**
     * 接听；没有可接听的通话时（对方已挂断）关闭界面
     */
    protected void answerCall() {
        if (!CallManager.getInstance().answerCall()) {
            Logger.i("没有可接听的通话");
            Toast.makeText(this, "通话已结束", Toast.LENGTH_SHORT).show();
            CallManager.getInstance().reset();
            onFinish();
        }
    }

    /**
     * 拒绝来电。CallManager.rejectCall stops listening to the call, so no DISCONNECTED will reach
     * this screen: it closes itself.
     */
    protected void rejectCall() {
        CallManager.getInstance().rejectCall();
        onFinish();
    }

    /**
     * 挂断。The screen closes on the DISCONNECTED that follows; if there is no call left in the SDK
     * none will come, so it closes at once.
     */
    protected void endCall() {
        CallManager.getInstance().endCall();
        if (EMClient.getInstance().callManager().getCurrentCallSession() == null) {
            CallManager.getInstance().reset();
            onFinish();
        }
    }

    /**
     * Closes the screen only; the call itself goes on when the screen gives way to the float
     * window.
     */
    protected void onFinish() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
