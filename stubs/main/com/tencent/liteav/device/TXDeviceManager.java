// Stand-in for the Tencent TRTC real-time audio/video SDK, which needs Tencent's cloud, the camera
// and native code and which no registry serves here: only the members this app calls.
package com.tencent.liteav.device;

/** The call's camera and audio route. */
public class TXDeviceManager {

    public enum TXAudioRoute {
        TXAudioRouteSpeakerphone,
        TXAudioRouteEarpiece
    }

    private boolean frontCamera = true;
    private TXAudioRoute audioRoute = TXAudioRoute.TXAudioRouteSpeakerphone;

    /** Switches between the front and back camera; 0 on success. */
    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    /** Sends the call's sound to the speaker or the earpiece; 0 on success. */
    public int setAudioRoute(TXAudioRoute route) {
        this.audioRoute = route;
        return 0;
    }
}
