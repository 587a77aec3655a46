// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls find no peer here: a call goes CONNECTING, then DISCONNECTED with ERROR_UNAVAILABLE (the
 * peer is not online), both posted to the main thread. No call ever comes in.
 */
public class EMCallManager {
    private final EMClient client;
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMCallOptions callOptions = new EMCallOptions();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private EMCallSession session;
    private int cameraFacing = 1;
    private int recordSeq;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void makeVideoCall(String username, String ext, boolean record, boolean mergeStream) throws EMServiceNotReadyException {
        call(username, ext);
    }

    public void makeVoiceCall(String username, String ext, boolean record, boolean mergeStream) throws EMServiceNotReadyException {
        call(username, ext);
    }

    private synchronized void call(String username, String ext) throws EMServiceNotReadyException {
        if (client.getCurrentUser() == null) {
            throw new EMServiceNotReadyException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new EMServiceNotReadyException(EMError.INVALID_USER_NAME, "no one to call");
        }
        if (session != null) {
            throw new EMServiceNotReadyException(EMError.CALL_SERVICE_NOT_READY, "a call is going on");
        }
        final EMCallSession call = new EMCallSession(ext, String.valueOf(++recordSeq));
        session = call;
        post(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        main().post(() -> end(call, EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE));
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private void end(EMCallSession call, EMCallStateChangeListener.CallError error) {
        synchronized (this) {
            if (session != call) {
                return; // already ended
            }
            session = null;
        }
        notifyListeners(EMCallStateChangeListener.CallState.DISCONNECTED, error);
    }

    private void post(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        main().post(() -> notifyListeners(state, error));
    }

    private void notifyListeners(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener l : listeners) {
            l.onCallStateChanged(state, error);
        }
    }

    /** No call ever comes in, so there is never one to answer. */
    public void answerCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    public void rejectCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    /** Hangs up the outgoing call before it fails on its own: DISCONNECTED with ERROR_NONE. */
    public void endCall() throws EMNoActiveCallException {
        EMCallSession call;
        synchronized (this) {
            call = session;
        }
        if (call == null) {
            throw new EMNoActiveCallException("no active call");
        }
        main().post(() -> end(call, EMCallStateChangeListener.CallError.ERROR_NONE));
    }

    public synchronized EMCallSession getCurrentCallSession() {
        return session;
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        activeCall();
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        activeCall();
    }

    private synchronized void activeCall() throws EMNoActiveCallException {
        if (session == null) {
            throw new EMNoActiveCallException("no active call");
        }
    }

    /** 1: front camera, 0: back. */
    public synchronized void setCameraFacing(int facing) throws HyphenateException {
        if (facing != 0 && facing != 1) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "camera facing is 0 or 1, not " + facing);
        }
        cameraFacing = facing;
    }

    public synchronized int getCameraFacing() {
        return cameraFacing;
    }

    public synchronized void switchCamera() {
        cameraFacing = 1 - cameraFacing;
    }

    /** Nothing is drawn: no video ever arrives. */
    public void setSurfaceView(EMCallSurfaceView local, EMCallSurfaceView opposite) {
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    /** Logging out drops a call still going on, silently. */
    synchronized void reset() {
        session = null;
    }
}
