/*
 * Closes the magic box activity whenever it is run, for example after being posted with a delay.
 */
package com.welritia.okey;

final class MagicBoxFinishRunnable implements Runnable
{
	private final Activity_MagicBox activity;

	MagicBoxFinishRunnable(Activity_MagicBox activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.finish();
	}
}
