// Stand-in for the vivo push SDK, which needs vivo's push service on the device and which no
// registry serves here: only the members this app calls.
package com.vivo.push;

/** Gets the result code of a push service request (0 is success). */
public interface IPushActionListener {
    void onStateChanged(int state);
}
