/*
 * Handles both buttons of the buddy-request dialog shown at the table. It copies the requester's
 * id, request id and name from the request's sender object into a reply. It marks the reply
 * accepted only when the clicked view is the dialog's positive button, then sends it encrypted and
 * closes the dialog.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

/** Listener for the accept/decline buttons of a buddy request shown at the table */
final class FriendRequestListener implements View.OnClickListener {
    final PlayingActivity activity;
    final JSONObject data;

    FriendRequestListener(PlayingActivity activity, JSONObject data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        SoundManager.playButtonClick();
        try {
            JSONObject sender = data.getJSONObject(JsonKeys.SENDER);
            JSONObject object = new JSONObject();
            object.put(JsonKeys.userId, sender.getString(JsonKeys.userId));
            object.put(JsonKeys.requestId, sender.getString(JsonKeys.requestId));
            object.put(JsonKeys.senderName, sender.getString(JsonKeys.USER_NAME));
            object.put(JsonKeys.accepted, view == activity.cardHelper.getPositiveButton() ? 1 : 0);
            EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when building or sending the reply throws, so a failed reply still closes
        // the dialog.
        activity.cardHelper.dismiss();
    }
}
