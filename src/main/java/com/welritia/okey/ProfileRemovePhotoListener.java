/*
 * Remove-photo button handler: it shows the profile screen's please-wait loader, sends an empty
 * encrypted REMOVE_PROFILE_PHOTO request and closes the three-button dialog.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class ProfileRemovePhotoListener
    implements android.view.View.OnClickListener
{
    final Profile_screen profileScreen;

    ProfileRemovePhotoListener(Profile_screen profile_screen)
    {
        profileScreen = profile_screen;
    }

    public final void onClick(View view)
    {
        SoundManager.playButtonClick();
        view.startAnimation(profileScreen.clickAnimation);
        // The loader goes up before the request is sent and is not hidden here.
        profileScreen.loadProfile(profileScreen.getResources().getString(R.string.PleaseWait));
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.REMOVE_PROFILE_PHOTO);
        profileScreen.threeButtonDialog.dismiss();
    }
}
