// Stand-in for ExoPlayer 2, which no registry reached here serves: only the members this app calls,
// playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** Chooses among a stream's tracks by bandwidth; a single progressive file has one choice. */
public class AdaptiveTrackSelection {

    public static class Factory {
    }
}
