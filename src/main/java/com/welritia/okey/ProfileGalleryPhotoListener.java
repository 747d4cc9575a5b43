/*
 * Gallery button handler for the profile screen: it opens a chooser for any image content and
 * starts it with request code 1, which keeps it apart from the camera's request code 2.
 */
package com.welritia.okey;

import android.content.Intent;
import android.view.View;

import utils.DebugLog;

final class ProfileGalleryPhotoListener implements android.view.View.OnClickListener
{
    final Profile_screen profileScreen;

    ProfileGalleryPhotoListener(Profile_screen profile_screen) 
    {
        profileScreen = profile_screen;
    }

    public final void onClick(View view)
    {
        SoundManager.playButtonClick();
        view.startAnimation(profileScreen.clickAnimation);
        try
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            profileScreen.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        }
        catch (Exception exception)
        {
            // If the chooser cannot be started, the error is logged and the screen keeps running.
            DebugLog.logError(profileScreen.logTag, "btnGalleryClick", exception);
        }
    }
}
