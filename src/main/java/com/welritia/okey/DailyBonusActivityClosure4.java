package com.welritia.okey;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

final class DailyBonusActivityClosure4 implements AnimatorUpdateListener
{
  final DailyBonusActivity activity;
  
  DailyBonusActivityClosure4(DailyBonusActivity paramDailyBonusActivity)
  {
    this.activity = paramDailyBonusActivity;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    this.activity.dailyChipsText.setText(" " + paramValueAnimator.getAnimatedValue());
  }
}
