// Stand-in for the FlycoAnimation library, which no registry serves here: only the members this app calls.
package com.flyco.animation.SlideEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Drops the view in from above the screen. */
public class SlideTopEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        float from = -250 * view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", from, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f));
    }
}
