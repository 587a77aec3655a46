// Stand-in for the Tencent TRTC real-time audio/video SDK, which needs Tencent's cloud, the camera
// and native code and which no registry serves here: only the members this app calls.
package com.tencent.trtc;

import java.util.ArrayList;

/** The TRTC parameter types and constants. */
public class TRTCCloudDef {

    /** A one-to-one or small-group video call. */
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    /** A one-to-one or small-group audio call. */
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;
    /** Mixing laid out by the app through TRTCTranscodingConfig.mixUsers. */
    public static final int TRTC_TranscodingConfigMode_Manual = 1;

    /** Who enters which room. A room is named by roomId or, when set, by strRoomId. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId = "";
        public String userSig = "";
        public int roomId;
        public String strRoomId = "";
        public String userDefineRecordId = "";
        public String streamId = "";
    }

    /** How the local video is encoded. */
    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode = TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        public int videoFps = 15;
        public int videoBitrate;
    }

    /** How the room's streams are mixed into one for relaying and recording. */
    public static class TRTCTranscodingConfig {
        public int mode;
        public int appId;
        public int bizId;
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
        public int videoFramerate = 15;
        public int videoGOP = 2;
        public int backgroundColor;
        public int audioSampleRate = 48000;
        public int audioBitrate = 64;
        public int audioChannels = 1;
        public String streamId;
        public ArrayList<TRTCMixUser> mixUsers;
    }

    /** One user's place in the mixed picture. */
    public static class TRTCMixUser {
        public String userId;
        public String roomId;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int streamType;
        public boolean pureAudio;
    }
}
