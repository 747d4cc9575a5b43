/*
 * Handles taps on the dialog that offers to join a friend's table. The positive button compares
 * the player's chips with the table requirement and reads the friend's user id from the data
 * object of the stored message JSON. It then joins that table, shows an already-at-table alert, or
 * shows the insufficient-chips dialog, and closes the activity's dialog and the helper dialog. The
 * negative button only closes the helper dialog.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.DebugLog;
import utils.JsonKeys;

final class BuddiesGoToTableListener implements View.OnClickListener {
	
	final Activity_Buddies activity;
	/**
	 * This value is unboxed when compared with the player's chips, so it must not be null.
	 */
	final Long requiredChips;
	final String json;
	
	BuddiesGoToTableListener(Activity_Buddies activity_, Long requiredChips_, String json_) {
		
		activity = activity_;
		requiredChips = requiredChips_;
		json = json_;
		
	}
	
	@Override
	public void onClick(View view) {
		
		SoundManager.playButtonClick();
		view.startAnimation(activity.clickAnimation);
		
		if (view == activity.dialogHelper.getPositiveButton()) {
			
			if (activity.settings.isInLobby) {
				// The player must hold strictly more than the requirement: with 1000 chips and a
				// requirement of 1000, the join is refused.
				if (activity.settings.chips > requiredChips) {
					try {
						String friendId = new JSONObject(json).getJSONObject(JsonKeys.data).getString(JsonKeys.userId);
						
						// A friend id equal to the store id shows the already-at-table alert
						// instead of joining.
						if (activity.settings.store.id.equals(friendId)) {
							activity.showAlreadyInTableAlert();
						} else {
							Activity_Buddies.joinFriendTableOf(activity, friendId);
						}
						
						if (activity.dialog != null && activity.dialog.isShowing()) {
							activity.dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}
					if (activity.settings.store.specialOffer != null) {
						if (activity.settings.store.specialOffer.has("Chips")) {
							Activity_Buddies.showInsufficientChipsDialogOf(activity);
						} else {
							Activity_Buddies.showInsufficientChipsDialogOf(activity);
						}
					} else {
						Activity_Buddies.showInsufficientChipsDialogOf(activity);
					}
				}
			} else {
				// Outside the lobby, a JSON failure is caught here. When chips are short and there
				// is no special offer, nothing is shown before the helper dialog closes.
				try {
					if (activity.settings.chips > requiredChips) {
						DebugLog.log("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
						
						String friendId = new JSONObject(json).getJSONObject(JsonKeys.data).getString(JsonKeys.userId);
						Activity_Buddies.joinFriendTableOf(activity, friendId);
						
						if (activity.dialog != null && activity.dialog.isShowing()) {
							activity.dialog.dismiss();
						}
					} else if (activity.settings.store.specialOffer != null) {
						activity.settings.store.specialOffer.has("Chips");
						Activity_Buddies.showInsufficientChipsDialogOf(activity);
						
						if (activity.dialog != null && activity.dialog.isShowing()) {
							activity.dialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			activity.dialogHelper.dismiss();
			
		} else if (view == activity.dialogHelper.getNegativeButton()) {
			activity.dialogHelper.dismiss();
		}
		
	}
	
}
