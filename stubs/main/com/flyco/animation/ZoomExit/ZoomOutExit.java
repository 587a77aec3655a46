// Stand-in for the FlycoAnimation library, which no registry serves here: only the members this app calls.
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Shrinks the view while it fades out. */
public class ZoomOutExit extends BaseAnimatorSet {
    public ZoomOutExit() {
        duration = 200;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.3f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }
}
