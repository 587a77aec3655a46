// Stand-in for the Hyphenate (Easemob) call SDK's video view (com.superrtc.sdk), which draws with
// native code and which no registry serves here: only the members this app calls.
package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A surface a call's video is drawn on; here nothing is drawn. */
public class VideoView extends SurfaceView {

    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFit,
        EMCallViewScaleModeAspectFill
    }

    private EMCallViewScaleMode scaleMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How the video fits the view: whole (fit) or filling it, cropped (fill). */
    public void setScaleMode(EMCallViewScaleMode mode) {
        this.scaleMode = mode;
    }
}
