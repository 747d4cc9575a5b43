/*
 * Answers a buddy-request dialog. The positive button sends an acceptance and the negative button
 * a refusal, each as an encrypted INVITE_RESPONSE. Both replies are built from the USER_ID,
 * GAME_ID and TOKEN inside the DATA object of the stored server response. The dialog held by the
 * dashboard's dialogHelper is then dismissed.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class DashboardBuddyRequestDialogListener implements View.OnClickListener {
    final Dashboard2 dashboard;

    final JSONObject response;

    DashboardBuddyRequestDialogListener(Dashboard2 dashboard, JSONObject response) {
        this.dashboard = dashboard;

        this.response = response;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();

        v.startAnimation(this.dashboard.buttonClickAnim);
        // Buttons are matched by identity, so a click from any other view only plays the sound and
        // animation and leaves the dialog open.
        if (v == this.dashboard.dialogHelper.getPositiveButton()) {
            try {
                JSONObject testJSonobj = new JSONObject();
                testJSonobj.put(JsonKeys.USER_ID, this.response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_ID));
                testJSonobj.put(JsonKeys.GAME_ID, this.response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.GAME_ID));
                testJSonobj.put(JsonKeys.TOKEN, this.response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.TOKEN));
                // ACCEPT is 1 here and 0 in the negative branch; otherwise the two payloads are
                // built the same way.
                testJSonobj.put(JsonKeys.ACCEPT, 1);

                EncryptedSender.sendEncrypted(testJSonobj, MessageTypes.INVITE_RESPONSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This call sits outside the try, so the dialog closes even when DATA is missing or
            // sending throws.
            this.dashboard.dialogHelper.dismiss();
        } else if (v == this.dashboard.dialogHelper.getNegativeButton()) {
            try {
                JSONObject testJSonobj = new JSONObject();
                testJSonobj.put(JsonKeys.USER_ID, this.response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_ID));
                testJSonobj.put(JsonKeys.GAME_ID, this.response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.GAME_ID));
                testJSonobj.put(JsonKeys.TOKEN, this.response.getJSONObject(JsonKeys.DATA).getString(JsonKeys.TOKEN));
                testJSonobj.put(JsonKeys.ACCEPT, 0);

                EncryptedSender.sendEncrypted(testJSonobj, MessageTypes.INVITE_RESPONSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dashboard.dialogHelper.dismiss();
        }
    }
}
