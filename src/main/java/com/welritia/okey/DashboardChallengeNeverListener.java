/*
 * Declines a challenge and turns challenges off. It sends an INVITE_RESPONSE with ACCEPT 0 for the
 * USER_ID in the stored JSON, closes the dialog and timer, and refreshes the badges. It then
 * clears challengeEnabled, which the dashboard handler checks before showing later challenges, and
 * reports the change to the server as an UPDATE_FLAGS message.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class DashboardChallengeNeverListener implements View.OnClickListener {
    final Dashboard2 dashboard;
    final String json;

    DashboardChallengeNeverListener(Dashboard2 dashboard, String json) {
        this.dashboard = dashboard;
        this.json = json;
    }

    @Override
    public final void onClick(View v) {
        try {
            SoundManager.playButtonClick();
            v.startAnimation(this.dashboard.buttonClickAnim);
            JSONObject data = new JSONObject(this.json).getJSONObject("data");
            JSONObject obj = new JSONObject();
            obj.put(JsonKeys.USER_ID, data.getString(JsonKeys.USER_ID));
            obj.put(JsonKeys.ACCEPT, 0);

            // The decline is sent before any cleanup, so a parse failure above skips the dialog,
            // timer and flag changes entirely.
            EncryptedSender.sendEncrypted(obj, MessageTypes.INVITE_RESPONSE);

            if ((this.dashboard.challengeDialog != null) && (this.dashboard.challengeDialog.isShowing())) {
                this.dashboard.challengeDialog.dismiss();
            }
            if (this.dashboard.challengeTimer != null) {
                this.dashboard.challengeTimer.cancel();
                this.dashboard.challengeTimer = null;
            }
            this.dashboard.refreshBadges();
            // Turn off further challenges
            this.dashboard.gameData.challengeEnabled = false;
            JSONObject joUPDATE = new JSONObject();
            // This try keeps a failed flag update from reaching the outer catch; the local
            // challengeEnabled flag is already cleared by this point.
            try {
                joUPDATE.put("flags._challenge", 0);
                EncryptedSender.sendEncrypted(joUPDATE, MessageTypes.UPDATE_FLAGS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
