// Stand-in for the vivo push SDK, which needs vivo's push service on the device and which no
// registry serves here: only the members this app calls.
package com.vivo.push;

import android.content.Context;

/** The app's handle on vivo's push service. */
public class PushClient {

    /** Result code the SDK gives when the device has no vivo push service. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    /** Whether the device has vivo's push service: not here. */
    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    /** Turns push on; the listener gets the result code, here that push is not supported. */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
