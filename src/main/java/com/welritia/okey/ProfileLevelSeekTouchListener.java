/*
 * Touch listener that consumes every event by returning true, so the view it is attached to never
 * reacts to touches or drags.
 */
package com.welritia.okey;

import android.view.MotionEvent;
import android.view.View;

final class ProfileLevelSeekTouchListener implements android.view.View.OnTouchListener
{
    final Profile_screen profileScreen;

    ProfileLevelSeekTouchListener(Profile_screen profile_screen)
    {
        profileScreen = profile_screen;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }
}
