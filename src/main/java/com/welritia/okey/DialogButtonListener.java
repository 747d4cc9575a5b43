/*
 * Click handler shared by the positive and negative buttons of cardHelper's dialog, told apart by
 * comparing the clicked view with each button. Positive clears the message text and any running
 * countdown, resets the dealing and table-switching flags, shows a please-wait notice, sends an
 * empty ltType message, closes the dialog and sets waitingForReply. Negative only closes the
 * dialog.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

/** Listener for dialog confirm/cancel buttons */
final class DialogButtonListener implements View.OnClickListener {
    final PlayingActivity activity;

    DialogButtonListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();
        v.startAnimation(activity.animClick);
        
        // Identity comparison; a view that is neither button gets only the click sound and
        // animation.
        if (v == activity.cardHelper.getPositiveButton()) {
            activity.messageText.setVisibility(View.GONE);
            activity.messageText.setText("");
            // middleText is cleared only when a countdown was running.
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
                activity.countdownTimer = null;
                activity.middleText.setText("");
                activity.middleText.setVisibility(View.GONE);
            }
            activity.isDealing = false;
            activity.isSwitchingTable = false;
            activity.notifyListener(activity.getResources().getString(R.string.PleaseWait));
            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
            activity.cardHelper.dismiss();
            activity.gameData.waitingForReply = true;
        } else if (v == activity.cardHelper.getNegativeButton()) {
            activity.cardHelper.dismiss();
        }
    }
}
