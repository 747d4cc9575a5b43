/*
 * Animation listener that, once the animation ends, resets gameData.elapsedTime to zero, detaches
 * the animation from magicAnimText and hides that view; start and repeat are ignored.
 */
package com.welritia.okey;

import android.view.View;
import android.view.animation.Animation;

/** Animation listener for magic animation - called when magic flip completes */
final class MagicAnimationEndListener implements Animation.AnimationListener {
    final PlayingActivity activity;

    MagicAnimationEndListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.gameData.elapsedTime = 0L;
        // Clearing before hiding detaches the finished animation from the view, so it no longer
        // runs on magicAnimText.
        activity.magicAnimText.clearAnimation();
        activity.magicAnimText.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
