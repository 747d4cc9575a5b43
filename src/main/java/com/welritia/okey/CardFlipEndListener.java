/*
 * Animation listener that acts only when the animation ends: it shows the floating card, makes
 * backCardImage invisible and removes backCardLeft from layout.
 */
package com.welritia.okey;

import android.view.View;
import android.view.animation.Animation;

/** Animation listener for card flip end - called when flip animation completes */
final class CardFlipEndListener implements Animation.AnimationListener {
    final PlayingActivity activity;

    CardFlipEndListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.showFloatingCard();
        // INVISIBLE keeps the back card's layout space, while GONE on the next line also gives up
        // the space of backCardLeft.
        activity.backCardImage.setVisibility(View.INVISIBLE);
        activity.backCardLeft.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
