/*
 * Accepts an incoming challenge. It closes the challenge dialog, stops its countdown, refreshes
 * the badges and shows a wait loader. It then sends an encrypted INVITE_RESPONSE with ACCEPT set
 * to 1 and the challenger's USER_ID, taken from the "data" object of the stored JSON text.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class DashboardChallengeAcceptListener implements View.OnClickListener {
    final Dashboard2 dashboard;
    final String json;

    DashboardChallengeAcceptListener(Dashboard2 dashboard, String json) {
        this.dashboard = dashboard;
        this.json = json;
    }

    @Override
    public final void onClick(View v) {
        try {
            SoundManager.playButtonClick();
            v.startAnimation(this.dashboard.buttonClickAnim);

            if ((this.dashboard.challengeDialog != null) && (this.dashboard.challengeDialog.isShowing())) {
                this.dashboard.challengeDialog.dismiss();
            }
            if (this.dashboard.challengeTimer != null) {
                this.dashboard.challengeTimer.cancel();
                // Nulling the timer as well as cancelling it lets later null checks treat the
                // countdown as gone.
                this.dashboard.challengeTimer = null;
            }
            this.dashboard.refreshBadges();

            // Parsing happens after the dialog is closed, so malformed JSON leaves the dialog shut
            // with no response sent and no loader shown.
            JSONObject data = new JSONObject(this.json).getJSONObject("data");

            // Accept the request
            JSONObject obj = new JSONObject();
            obj.put(JsonKeys.ACCEPT, 1);
            obj.put(JsonKeys.USER_ID, data.getString(JsonKeys.USER_ID));

            this.dashboard.showLoader(this.dashboard.getResources().getString(R.string.PleaseWait));
            EncryptedSender.sendEncrypted(obj, MessageTypes.INVITE_RESPONSE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
