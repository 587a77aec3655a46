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
 * Calls of the logged-in user. One it makes finds no peer here: it goes CONNECTING, then
 * DISCONNECTED with ERROR_UNAVAILABLE (the peer is not online), both posted to the main thread.
 * A call another user makes to it inside {@link EMClient#runAs} comes in: the session is made and
 * the incoming-call broadcast (action package + ".action.incomingcall", extras from, type, to and
 * the fields of a JSON extension) is sent; answering goes CONNECTED then ACCEPTED, and either side's end, or a rejection, goes
 * DISCONNECTED.
 */
public class EMCallManager {
    private final EMClient client;
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMCallOptions callOptions = new EMCallOptions();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private EMCallSession session;
    /** Who the logged-in user's call is with, and whether that call came in unanswered. */
    private String peer;
    private boolean ringing;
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
        call(username, ext, "video");
    }

    public void makeVoiceCall(String username, String ext, boolean record, boolean mergeStream) throws EMServiceNotReadyException {
        call(username, ext, "voice");
    }

    private synchronized void call(String username, String ext, String type) throws EMServiceNotReadyException {
        if (client.getCurrentUser() == null) {
            throw new EMServiceNotReadyException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new EMServiceNotReadyException(EMError.INVALID_USER_NAME, "no one to call");
        }
        String me = client.getCurrentUser();
        if (!client.isListening(me)) {
            if (!client.isListening(username) || session != null) {
                throw new EMServiceNotReadyException(EMError.CALL_SERVICE_NOT_READY, username + " is not online or busy");
            }
            session = new EMCallSession(ext, String.valueOf(++recordSeq));
            peer = me;
            ringing = true;
            android.content.Context context = client.getContext();
            android.content.Intent ring = new android.content.Intent(context.getPackageName() + ".action.incomingcall")
                    .setPackage(context.getPackageName())
                    .putExtra("from", me).putExtra("type", type).putExtra("to", username);
            try {
                // the caller's extension fields (DocName, BusinessId, ...) go with it
                org.json.JSONObject fields = new org.json.JSONObject(ext == null ? "{}" : ext);
                for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    ring.putExtra(key, fields.optString(key));
                }
            } catch (org.json.JSONException e) {
                // an extension that is plain text stays in the session only
            }
            main().post(() -> context.sendBroadcast(ring));
            return;
        }
        if (session != null) {
            throw new EMServiceNotReadyException(EMError.CALL_SERVICE_NOT_READY, "a call is going on");
        }
        final EMCallSession call = new EMCallSession(ext, String.valueOf(++recordSeq));
        session = call;
        peer = username;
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
            peer = null;
            ringing = false;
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

    /** Answers the call coming in: CONNECTED, then ACCEPTED. */
    public void answerCall() throws EMNoActiveCallException {
        synchronized (this) {
            if (session == null || !ringing) {
                throw new EMNoActiveCallException("no incoming call");
            }
            ringing = false;
        }
        post(EMCallStateChangeListener.CallState.CONNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
        post(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    /** Turns the call coming in down: DISCONNECTED with ERROR_NONE here, REJECTED for the caller. */
    public void rejectCall() throws EMNoActiveCallException {
        EMCallSession call;
        synchronized (this) {
            if (session == null || !ringing) {
                throw new EMNoActiveCallException("no incoming call");
            }
            call = session;
        }
        main().post(() -> end(call, EMCallStateChangeListener.CallError.ERROR_NONE));
    }

    /**
     * Hangs up: DISCONNECTED with ERROR_NONE. Inside runAs, the peer hangs up the call it has with
     * the logged-in user.
     */
    public void endCall() throws EMNoActiveCallException {
        EMCallSession call;
        synchronized (this) {
            String me = client.getCurrentUser();
            call = client.isListening(me) || me != null && me.equals(peer) ? session : null;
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
        peer = null;
        ringing = false;
    }
}
