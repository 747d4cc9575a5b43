/*
 * Click handler that hides the bottom timer, sends an empty JSON object encrypted with message
 * type atType, and dismisses the dialog held in dialogCurrent.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

/** Accept listener that sends the accept message and dismisses the dialog */
final class DialogAcceptListener implements View.OnClickListener {
    final PlayingActivity activity;

    DialogAcceptListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.bottomTimer.setVisibility(View.GONE);
        // The payload has no fields, so only the message type distinguishes this send.
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.atType);
        activity.dialogCurrent.dismiss();
    }
}
