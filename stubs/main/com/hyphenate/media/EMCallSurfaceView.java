// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.media;

import android.content.Context;
import android.view.SurfaceView;

import com.superrtc.sdk.VideoView;

/** A call's video surface; no video ever arrives here, as calls find no peer. */
public class EMCallSurfaceView extends SurfaceView {
    public EMCallSurfaceView(Context context) {
        super(context);
    }

    /** Nothing to scale: no video ever reaches the surface. */
    public void setScaleMode(VideoView.EMCallViewScaleMode mode) {
    }
}
