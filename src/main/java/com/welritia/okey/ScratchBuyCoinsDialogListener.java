/*
 * Handles clicks on the scratch game's buy-coins dialog. Each click plays the button sound and the
 * click animation. The positive button dismisses the dialog and sends an empty encrypted request
 * of type cnsType; the negative button dismisses it and finishes the activity.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class ScratchBuyCoinsDialogListener
    implements android.view.View.OnClickListener
{
    final Activity_scratchGame activity;

    ScratchBuyCoinsDialogListener(Activity_scratchGame activity_scratchGame)
    {
        activity = activity_scratchGame;
    }

    public final void onClick(View view)
    {
        SoundManager.playButtonClick();
        view.startAnimation(activity.buttonClickAnim);
        // Views are compared by identity, so any other view only gets the sound and animation.
        if(view == activity.alertDialog.getPositiveButton())
        {
            activity.alertDialog.dismiss();
            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.cnsType);
        } else
        if(view == activity.alertDialog.getNegativeButton())
        {
            activity.alertDialog.dismiss();
            activity.finish();
            return;
        }
    }
}
