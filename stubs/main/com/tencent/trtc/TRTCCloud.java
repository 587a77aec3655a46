// Stand-in for the Tencent TRTC real-time audio/video SDK, which needs Tencent's cloud, the camera
// and native code and which no registry serves here: only the members this app calls.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The app's one TRTC room client. Entering a room succeeds locally and is reported to the
 * listener on the main thread, but there is no TRTC cloud here, so no remote user ever enters:
 * the call waits with no peer until the app gives up or hangs up. Camera and microphone are not
 * opened and no video is drawn.
 */
public class TRTCCloud {

    private static TRTCCloud sharedInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;
    private boolean inRoom;
    private long enterTime;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.handler.removeCallbacksAndMessages(null);
            sharedInstance.listener = null;
            sharedInstance.inRoom = false;
        }
        sharedInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    /** Enters the room; the listener hears onEnterRoom with the time it took. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        enterTime = System.currentTimeMillis();
        inRoom = true;
        handler.post(() -> {
            TRTCCloudListener current = listener;
            if (inRoom && current != null) {
                current.onEnterRoom(Math.max(1, System.currentTimeMillis() - enterTime));
            }
        });
    }

    /** Leaves the room; the listener hears onExitRoom. */
    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        handler.post(() -> {
            TRTCCloudListener current = listener;
            if (current != null) {
                current.onExitRoom(0);
            }
        });
    }

    /** Draws a remote user's video into the view, once that user is in the room. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    /** Mixes the room's streams for relaying and recording, or stops mixing when null. */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }
}
