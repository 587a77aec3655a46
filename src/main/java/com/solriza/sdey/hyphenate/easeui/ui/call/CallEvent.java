package com.solriza.sdey.hyphenate.easeui.ui.call;

import com.hyphenate.chat.EMCallStateChangeListener;

/**
 * What the call screens hear on the EventBus: a change of the call's state (isState, with the
 * state and error), or a tick of the call timer (isTime).
 */
public class CallEvent {
    private boolean isState;
    private boolean isTime;
    private EMCallStateChangeListener.CallState callState;
    private EMCallStateChangeListener.CallError callError;

    public boolean isState() {
        return isState;
    }

    public void setState(boolean state) {
        isState = state;
    }

    public boolean isTime() {
        return isTime;
    }

    public void setTime(boolean time) {
        isTime = time;
    }

    public EMCallStateChangeListener.CallState getCallState() {
        return callState;
    }

    public void setCallState(EMCallStateChangeListener.CallState callState) {
        this.callState = callState;
    }

    public EMCallStateChangeListener.CallError getCallError() {
        return callError;
    }

    public void setCallError(EMCallStateChangeListener.CallError callError) {
        this.callError = callError;
    }
}
