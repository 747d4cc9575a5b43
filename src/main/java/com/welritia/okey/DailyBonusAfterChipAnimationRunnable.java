/*
 * Hops onto the daily bonus activity's UI thread when run, posting a task whose body is empty.
 */
package com.welritia.okey;

final class DailyBonusAfterChipAnimationRunnable implements Runnable
{
  final DailyBonusActivity activity;
  
  DailyBonusAfterChipAnimationRunnable(DailyBonusActivity paramDailyBonusActivity)
  {
    this.activity = paramDailyBonusActivity;
  }
  
  @Override
  public final void run()
  {
    // runOnUiThread runs the task at once when already on the UI thread; otherwise it queues it.
    this.activity.runOnUiThread(new Runnable(){
    	@Override
    	public final void run(){
    		
    	}
    });
  }
}
