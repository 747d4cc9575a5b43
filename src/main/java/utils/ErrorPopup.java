/*
 * Shows an alert whose OK button sends the user back to the Login screen on a fresh task. The
 * static activeDialog holds the last dialog shown, so each new popup first dismisses the previous
 * one.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welritia.okey.Login;
import com.welritia.okey.R;

public final class ErrorPopup {

	public static Dialog activeDialog;

	/**
	 * Used only for its side effect of closing the currently showing popup.
	 */
	public ErrorPopup() {
		if (activeDialog != null && activeDialog.isShowing())
			activeDialog.dismiss();
	}

	public ErrorPopup(final Activity activity, final String message) {
		// Posted to the UI thread so the popup can be requested from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(activity, message);
			}
		});
	}

	static void show(final Activity activity, String message) {
		new ErrorPopup();
		final DialogHelper helper = new DialogHelper(activity);
		helper.show(activity.getString(R.string.Alert), message, 1, activity.getString(R.string.OK), "",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						helper.dismiss();
						Intent intent = new Intent(activity, Login.class);
						// Clearing the task leaves Login as the only activity, so Back cannot
						// return to the failed screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						activity.startActivity(intent);
						activity.finish();
					}
				});
		// Recorded after showing, so the next popup can close this one.
		activeDialog = helper.dialog;
	}
}
