// Stand-in for ExoPlayer 2, which no registry reached here serves: only the members this app calls,
// playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

/** Picks the tracks to play; the platform player picks them itself. */
public class DefaultTrackSelector {

    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
