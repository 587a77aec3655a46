// Stand-in for the Tencent TRTC real-time audio/video SDK, which needs Tencent's cloud, the camera
// and native code and which no registry serves here: only the members this app calls.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a local preview or a remote user's video is drawn; here nothing is drawn into it. */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
