/*
 * Camera button handler for the profile screen: it builds an image-capture intent aimed at the
 * screen's temporary photo file and starts it with request code 2, so the result comes back to
 * Profile_screen.
 */
package com.welritia.okey;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

final class ProfileCameraPhotoListener
    implements android.view.View.OnClickListener
{
    final Profile_screen profileScreen;

    ProfileCameraPhotoListener(Profile_screen profile_screen)
    {
        profileScreen = profile_screen;
    }

    public final void onClick(View view)
    {
        SoundManager.playButtonClick();
        view.startAnimation(profileScreen.clickAnimation);
        String s = Environment.getExternalStorageState();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = null;
        if ("mounted".equals(s))
        {
            // From API 24 the platform rejects file URIs handed to other apps, so those devices
            // get a content URI from the FileProvider under this authority.
            if (Build.VERSION.SDK_INT >= 24)
                uri = FileProvider.getUriForFile(profileScreen, "com.welritia.okey.provider", profileScreen.tempPhotoFile);
            else
                uri = Uri.fromFile(profileScreen.tempPhotoFile);
        }
        // The uri is still null here when external storage is not mounted.
        intent.putExtra("output", uri);
        intent.putExtra("return-data", true);
        profileScreen.startActivityForResult(intent, 2);
    }
}
