/*
 * Shows the current chip count, formatted by the config, in the magic box chips label; the update
 * is posted to the UI thread, so run may be called from a background thread.
 */
package com.welritia.okey;

final class MagicBoxChipsTextRefreshRunnable implements Runnable
{
	private final Activity_MagicBox activity;
	
	MagicBoxChipsTextRefreshRunnable(Activity_MagicBox activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public final void run()
			{
				activity.magicChipsText.setText("" + activity.config.numberFormat.format(activity.config.chips));
			}
		});
	}
}
