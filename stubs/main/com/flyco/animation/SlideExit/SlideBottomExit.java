// Stand-in for the FlycoAnimation library, which no registry serves here: only the members this app calls.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Slides the view down off the screen while it fades. */
public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        float to = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0f, to),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }
}
