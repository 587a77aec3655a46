/*
 * Shares the device's normal call-state changes with any number of callbacks through one
 * process-wide instance. Adding the first callback starts the telephony listener, and removing the
 * last one stops it. The listener hands each event to every callback registered at that moment.
 * The callback list is guarded by its own lock.
 */
package com.solriza.sdey.hyphenate.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the call screens when the phone rings, answers or hangs up a normal phone call. One
 * telephony listener serves all callbacks; it listens while at least one callback is added.
 */
public class PhoneStateManager {

    public interface PhoneStateCallback {
        void onCallStateChanged(int state, String incomingNumber);
    }

    /**
     * Created lazily by get and kept for the life of the process.
     */
    private static PhoneStateManager INSTANCE;

    private final TelephonyManager telephonyManager;
    private final List<PhoneStateCallback> stateCallbacks = new ArrayList<>();

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Dispatch works on a snapshot, so a callback may add or remove callbacks while being
            // called, and the lock is not held during the calls.
            List<PhoneStateCallback> copy;
            synchronized (stateCallbacks) {
                copy = new ArrayList<>(stateCallbacks);
            }
            for (PhoneStateCallback callback : copy) {
                callback.onCallStateChanged(state, incomingNumber);
            }
        }
    };

    public static synchronized PhoneStateManager get(Context context) {
        if (INSTANCE == null) {
            // The application context is kept, so the instance holds no activity however long it
            // lives.
            INSTANCE = new PhoneStateManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private PhoneStateManager(Context context) {
        // May be null, which is why every listen call is guarded.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void addStateCallback(PhoneStateCallback callback) {
        synchronized (stateCallbacks) {
            // A callback already present is ignored, so it gets each event once and a single
            // remove drops it.
            if (stateCallbacks.contains(callback)) {
                return;
            }
            boolean first = stateCallbacks.isEmpty();
            stateCallbacks.add(callback);
            if (first && telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    public void removeStateCallback(PhoneStateCallback callback) {
        synchronized (stateCallbacks) {
            // Listening stops only when something was actually removed and the list is now empty;
            // removing an unknown callback changes nothing.
            if (stateCallbacks.remove(callback) && stateCallbacks.isEmpty() && telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }
}
