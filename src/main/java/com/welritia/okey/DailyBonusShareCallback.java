/*
 * Reacts to the result of a Facebook share started from the daily bonus screen. A successful share
 * starts the activity's chip animation; a cancel or an error closes the activity two seconds
 * later.
 */
package com.welritia.okey;

import android.os.Handler;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import utils.DebugLog;

final class DailyBonusShareCallback implements FacebookCallback
{
  final DailyBonusActivity activity;
  
  DailyBonusShareCallback(DailyBonusActivity paramDailyBonusActivity)
  {
    this.activity = paramDailyBonusActivity;
  }
  
  @Override
  public final void onCancel() {
    DebugLog.log("WWWWWW onCancel");
    // new Handler() binds to the calling thread's Looper, so finish runs on that thread after 2000
    // ms.
    new Handler().postDelayed(new Runnable(){
		@Override
		public void run() {
			activity.finish();
		}}, 2000L);
  }
  @Override
  public final void onError(FacebookException paramFacebookException){
    DebugLog.log("WWWWWW onError");
    new Handler().postDelayed(new Runnable(){
		@Override
		public void run() {
			activity.finish();
		}}, 2000L);
  }
  @Override
  public final void onSuccess(Object paramObject){
    DebugLog.log("WWWWWW onSuccess");
    // On success the activity is not finished here; it only starts the animation.
    this.activity.startChipAnimation(true);
  }
}
