/*
 * Handles clicks on a buddy-request dialog by sending the server an encrypted reply that echoes
 * the request's reference name, nickname and receiver id from its DATA object. The accept and
 * decline branches build the same payload and differ only in the action flag; clicks on any other
 * view are ignored.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.DialogHelper;
import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class TableInviteBuddyRequestListener implements View.OnClickListener {

    final Invite_playscreen owner;
    final DialogHelper dialog;
    final JSONObject data;

    TableInviteBuddyRequestListener(Invite_playscreen aServer, DialogHelper c_, JSONObject object) {
        this.owner = aServer;
        this.dialog = c_;
        this.data = object;
    }

    @Override
    public final void onClick(View view) {
        // Buttons are matched by identity against the dialog's own positive and negative buttons.
        if (view == this.dialog.getPositiveButton()) {
            // Accept
            try {
                JSONObject object = new JSONObject();
                object.put(JsonKeys.REF_NAME, this.data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.REF_NAME));
                object.put(JsonKeys.REF_NICK, this.data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.REF_NICK));
                object.put(JsonKeys.RECEIVER_ID, this.data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.RECEIVER_ID));
                // Action flag 1 marks acceptance; the decline branch sends 0 with otherwise
                // identical fields.
                object.put(JsonKeys.acT, 1);
                EncryptedSender.sendEncrypted(object, MessageTypes.hallrType); // Send reply to server
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissal sits outside the try, so the dialog closes even when DATA lacks a key or
            // sending fails.
            this.dialog.dismiss();
        } else if (view == this.dialog.getNegativeButton()) {
            // Decline
            try {
                JSONObject object = new JSONObject();
                object.put(JsonKeys.REF_NAME, this.data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.REF_NAME));
                object.put(JsonKeys.REF_NICK, this.data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.REF_NICK));
                object.put(JsonKeys.RECEIVER_ID, this.data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.RECEIVER_ID));
                object.put(JsonKeys.acT, 0);
                EncryptedSender.sendEncrypted(object, MessageTypes.hallrType); // Send reply to server
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dialog.dismiss();
        }
    }
}
