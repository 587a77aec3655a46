// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED, NETWORK_UNSTABLE, NETWORK_NORMAL,
        NETWORK_DISCONNECTED, VIDEO_PAUSE, VIDEO_RESUME, VOICE_PAUSE, VOICE_RESUME
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_BUSY, ERROR_NORESPONSE, ERROR_NO_DATA, ERROR_TRANSPORT,
        /** The peer is not online: what every call of this stand-in ends with. */
        ERROR_UNAVAILABLE,
        ERROR_LOCAL_SDK_VERSION_OUTDATED, ERROR_REMOTE_SDK_VERSION_OUTDATED,
        ERROR_SERVICE_ARREARAGES, ERROR_SERVICE_FORBIDDEN, ERROR_SERVICE_NOT_ENABLE
    }

    void onCallStateChanged(CallState callState, CallError error);
}
