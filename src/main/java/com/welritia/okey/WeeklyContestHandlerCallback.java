/*
 * Dispatches handler messages on their what code to progress and UI changes on the contest screen.
 * Codes 1078, 1079 and 69 pass msg.obj as a string to static WeeklyContest methods.
 */
package com.welritia.okey;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class WeeklyContestHandlerCallback
implements Handler.Callback {
	final WeeklyContest contest ;
	
	WeeklyContestHandlerCallback(WeeklyContest contest){
		this.contest = contest ;
	}
	@Override
	public final boolean handleMessage(Message msg) {
		// The checks are separate ifs rather than else-ifs, but each message has one what value,
		// so at most one branch runs.
		if (msg.what == 70) 
		{
			contest.showProgress(contest.getString(R.string.Re_establishing_lost_connection));
		}
		if (msg.what == 71) 
		{
			contest.dismissProgress();
		}
		if (msg.what == 1078) 
		{
			contest.dismissProgress();
			contest.userLinear.setVisibility(View.VISIBLE);
			try
			{
				WeeklyContest.showWinnersPodium(contest, msg.obj.toString());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if (msg.what == 1079) 
		{
			contest.dismissProgress();
			contest.userStatisticsFrame.setVisibility(View.GONE);
			contest.userLinear.setVisibility(View.INVISIBLE);
			contest.shareButton.setVisibility(View.VISIBLE);
			WeeklyContest.showCurrentUsersOf(contest, msg.obj.toString());
		}
		if (msg.what == 69) 
		{
			WeeklyContest.showBuddyRequestDialog(contest, msg.obj.toString());
		}
		// Returning false lets the Handler's own handleMessage also run for every message.
		return false;
	}
}
