/*
 * Hides a DailyRewards chip image when its animation ends, and finishes the screen after the last
 * chip's animation.
 */
package com.welritia.okey;

import android.view.View;
import android.view.animation.Animation;

final class DailyRewardsChipAnimationListener implements Animation.AnimationListener {

    final DailyRewards dailyRewards;
    final int index;

    DailyRewardsChipAnimationListener(DailyRewards dailyRewards, int i) {
        this.dailyRewards = dailyRewards;
        index = i;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        dailyRewards.chipImages[index].setVisibility(View.GONE);
        // Only the listener for the highest chipImages index calls finish, so earlier chips ending
        // leave the screen open.
        if (index == dailyRewards.chipImages.length - 1) {
            dailyRewards.finish();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
