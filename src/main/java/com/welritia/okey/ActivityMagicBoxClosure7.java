package com.welritia.okey;

final class ActivityMagicBoxClosure7 implements Runnable
{
	private final Activity_MagicBox activity;

	ActivityMagicBoxClosure7(Activity_MagicBox activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.finish();
	}
}
