/*
 * Click handler that plays the click sound and animation, then dismisses the profile screen's
 * three-button dialog; that dialog must already exist.
 */
package com.welritia.okey;

import android.view.View;

final class ProfilePhotoDialogCloseListener implements android.view.View.OnClickListener
{
    final Profile_screen profileScreen;

    ProfilePhotoDialogCloseListener(Profile_screen profile_screen)
    {
        profileScreen = profile_screen;
    }

    public final void onClick(View view)
    {
        SoundManager.playButtonClick();
        view.startAnimation(profileScreen.clickAnimation);
        profileScreen.threeButtonDialog.dismiss();
    }
}
