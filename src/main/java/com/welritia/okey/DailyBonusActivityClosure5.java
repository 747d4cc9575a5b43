package com.welritia.okey;

final class DailyBonusActivityClosure5 implements Runnable
{
  final DailyBonusActivity activity;
  
  DailyBonusActivityClosure5(DailyBonusActivity paramDailyBonusActivity)
  {
    this.activity = paramDailyBonusActivity;
  }
  
  @Override
  public final void run()
  {
    this.activity.runOnUiThread(new Runnable(){
    	@Override
    	public final void run(){
    		
    	}
    });
  }
}
