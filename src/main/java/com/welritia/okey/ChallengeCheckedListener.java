/*
 * Keeps the settings screen's challenge checkbox, appConfig.challengeEnabled and the server in
 * step when the box is toggled: local state is set first, then the flag is sent as an encrypted
 * message.
 */
package com.welritia.okey;

import android.widget.CompoundButton;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class ChallengeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;

    ChallengeCheckedListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        settingsActivity.challengeCheckBox.setChecked(isChecked);
        settingsActivity.appConfig.challengeEnabled = isChecked;
        try {
            JSONObject json = new JSONObject();
            // The flag travels as an integer, so checked sends 1 and unchecked sends 0.
            json.put("flags._challenge", isChecked ? 1 : 0);
            EncryptedSender.sendEncrypted(json, MessageTypes.uusType);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
