// Stand-in for the Tencent TRTC real-time audio/video SDK, which needs Tencent's cloud, the camera
// and native code and which no registry serves here: only the members this app calls.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's one TRTC room client. Entering a room succeeds locally and is reported to the
 * listener on the main thread. The rooms and who is in them are kept in this process in place of
 * the TRTC cloud: a remote user (the other side's app) enters through {@link #remoteEnterRoom}, and
 * the client in that room hears onRemoteUserEnterRoom, as it hears of those already in when it
 * enters.
 * Camera and microphone are not opened and no video is drawn.
 */
public class TRTCCloud {

    private static TRTCCloud sharedInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;
    private boolean inRoom;
    private long enterTime;
    private String room;
    private String user;

    /** The users in each room, by room name (strRoomId, or roomId when that is empty). */
    private static final Map<String, Set<String>> ROOMS = new HashMap<>();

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
            if (sharedInstance.inRoom) {
                leave(sharedInstance.room, sharedInstance.user);
            }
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

    /**
     * Enters the room; the listener hears onEnterRoom with the time it took, then
     * onRemoteUserEnterRoom for each user already in it.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (inRoom) {
            leave(room, user);
        }
        enterTime = System.currentTimeMillis();
        inRoom = true;
        room = params.strRoomId == null || params.strRoomId.isEmpty() ? String.valueOf(params.roomId) : params.strRoomId;
        user = params.userId;
        List<String> others;
        synchronized (ROOMS) {
            Set<String> in = ROOMS.computeIfAbsent(room, k -> new HashSet<>());
            others = new ArrayList<>(in);
            in.add(user);
        }
        handler.post(() -> {
            TRTCCloudListener current = listener;
            if (inRoom && current != null) {
                current.onEnterRoom(Math.max(1, System.currentTimeMillis() - enterTime));
                for (String other : others) {
                    current.onRemoteUserEnterRoom(other);
                }
            }
        });
    }

    /** Another user enters the room: the client in it hears onRemoteUserEnterRoom. */
    public static void remoteEnterRoom(String roomId, String userId) {
        synchronized (ROOMS) {
            if (!ROOMS.computeIfAbsent(roomId, k -> new HashSet<>()).add(userId)) {
                return;
            }
        }
        tell(roomId, userId);
    }

    private static void leave(String roomId, String userId) {
        synchronized (ROOMS) {
            Set<String> in = ROOMS.get(roomId);
            if (in != null && in.remove(userId) && in.isEmpty()) {
                ROOMS.remove(roomId);
            }
        }
    }

    private static void tell(String roomId, String userId) {
        TRTCCloud cloud;
        synchronized (TRTCCloud.class) {
            cloud = sharedInstance;
        }
        if (cloud == null) {
            return;
        }
        cloud.handler.post(() -> {
            TRTCCloudListener current = cloud.listener;
            if (cloud.inRoom && roomId.equals(cloud.room) && !userId.equals(cloud.user) && current != null) {
                current.onRemoteUserEnterRoom(userId);
            }
        });
    }

    /** Leaves the room; the listener hears onExitRoom. */
    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        leave(room, user);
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
