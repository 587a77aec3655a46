// Stand-in for the Aliyun (ApsaraVideo) player SDK, which plays through Aliyun's video cloud and
// native code and which no registry serves here: only the members this app calls.
package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The list player: holds the videos of a list by id and plays the one moved to. A video id can
 * only be resolved to a stream through the video cloud, which is not here, so nothing plays: the
 * duration stays 0 and seeking has nothing to act on.
 */
public class AliListPlayer {

    private final Map<String, String> vids = new LinkedHashMap<>();
    private String currentUid;

    /** Adds a video by its id, under the uid the list uses for it. */
    public void addVid(String vid, String uid) {
        vids.put(uid, vid);
    }

    /** Makes the video under uid the current one. */
    public boolean moveTo(String uid, StsInfo stsInfo) {
        if (!vids.containsKey(uid)) {
            return false;
        }
        currentUid = uid;
        return true;
    }

    /** The current video's length in ms: 0, as nothing was loaded. */
    public long getDuration() {
        return 0;
    }

    public void seekTo(long position) {
    }

    public void stop() {
        currentUid = null;
    }

    public void release() {
        stop();
        vids.clear();
    }
}
