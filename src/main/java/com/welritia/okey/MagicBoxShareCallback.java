/*
 * Handles the outcome of a Facebook share from the magic box screen: cancel and error are only
 * logged, while a success that carries a post id starts the chip reward and closes the screen.
 */
package com.welritia.okey;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;
import utils.DebugLog;

final class MagicBoxShareCallback implements FacebookCallback
{
	private final Activity_MagicBox activity;

	MagicBoxShareCallback(Activity_MagicBox activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object o)
	{
		// The callback is raw-typed, so the result arrives as an Object and is cast to a share
		// result.
		com.facebook.share.Sharer.Result result = (com.facebook.share.Sharer.Result) o;

		DebugLog.logTagged(activity.TAG, "WWWWWW onSuccess");

		if (result.getPostId() != null)
		{
			activity.startChipAnimation();
			// The check is strictly greater, so with exactly 10 chips nothing is sent and the
			// screen still finishes.
			if (activity.config.chips > 10L)
			{
				activity.closeButton.setEnabled(true);
				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.cbType);
			}
			activity.finish();
		}
	}

	@Override
	public final void onCancel()
	{
		DebugLog.logTagged(activity.TAG, "WWWWWW onCancel");
	}

	@Override
	public final void onError(FacebookException ex)
	{
		DebugLog.logTagged(activity.TAG, "WWWWWW onError");
	}
}
