/*
 * Mirrors each frame of a ValueAnimator into the activity's daily chips label, so the shown chip
 * count follows the animation.
 */
package com.welritia.okey;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

final class DailyBonusChipCountUpdateListener implements AnimatorUpdateListener
{
  final DailyBonusActivity activity;
  
  DailyBonusChipCountUpdateListener(DailyBonusActivity paramDailyBonusActivity)
  {
    this.activity = paramDailyBonusActivity;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    // A leading space is prepended to the animated value, so a frame value of 250 shows as " 250".
    this.activity.dailyChipsText.setText(" " + paramValueAnimator.getAnimatedValue());
  }
}
