// Stand-in for the Tencent TRTC real-time audio/video SDK, which needs Tencent's cloud, the camera
// and native code and which no registry serves here: only the members this app calls.
package com.tencent.trtc;

import android.os.Bundle;

/** Hears what happens in the room. */
public abstract class TRTCCloudListener {

    /** The room was entered after this many ms, or failed to be with a negative error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }
}
