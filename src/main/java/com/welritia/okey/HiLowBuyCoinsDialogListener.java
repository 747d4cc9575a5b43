/*
 * Handles clicks on the Hi-Lo buy-coins dialog. Every click plays the button sound and the click
 * animation. The positive button dismisses the dialog and sends an empty encrypted request of type
 * cnsType; the negative button dismisses it and closes the activity.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class HiLowBuyCoinsDialogListener
    implements android.view.View.OnClickListener
{
    final Activity_hilow activity;

    HiLowBuyCoinsDialogListener(Activity_hilow activity_hilow)
    {
        activity = activity_hilow;
    }

    public final void onClick(View view)
    {
        SoundManager.playButtonClick();
        view.startAnimation(activity.clickAnimation);
        // Buttons are matched by identity, so any other view only gets the sound and animation.
        if(view == activity.dialogHelper.getPositiveButton())
        {
            activity.dialogHelper.dismiss();
            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.cnsType);
        } else
        if(view == activity.dialogHelper.getNegativeButton())
        {
            activity.dialogHelper.dismiss();
            activity.finish();
            return;
        }
    }
}
