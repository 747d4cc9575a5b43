/*
 * Handles clicks on the dashboard's buy-chips dialog: each click plays the click sound and
 * animation, the positive button shows a wait loader and sends an empty encrypted csnewType
 * request, and either button closes the dialog.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class DashboardBuyChipsDialogListener implements View.OnClickListener
{
	final Dashboard2 dashboard;

	DashboardBuyChipsDialogListener(Dashboard2 dashboard)
	{
		this.dashboard = dashboard;
	}
	
	@Override
	public void onClick(View view)
	{
		SoundManager.playButtonClick();
		view.startAnimation(dashboard.buttonClickAnim);
		// Buttons are matched by reference against the helper's current buttons, so any other view
		// gets only the sound and animation.
		if (view == dashboard.dialogHelper.getPositiveButton())
		{
			dashboard.showLoader(dashboard.getResources().getString(R.string.PleaseWait));
			JSONObject mydata = new JSONObject();
			EncryptedSender.sendEncrypted(mydata, MessageTypes.csnewType);
			dashboard.dialogHelper.dismiss();
		}
		else if (view == dashboard.dialogHelper.getNegativeButton())
		{
			dashboard.dialogHelper.dismiss();
		}
		
	}
}
