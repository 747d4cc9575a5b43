/*
 * Click handler that always dismisses cardHelper's dialog and, when built with exitOnClose true,
 * also marks the game inactive and finishes the activity.
 */
package com.welritia.okey;

import android.view.View;

/** Listener for exit game dialog button */
final class ExitDialogListener implements View.OnClickListener {
    final PlayingActivity activity;
    final boolean exitOnClose;

    ExitDialogListener(PlayingActivity activity, boolean exitOnClose) {
        this.activity = activity;
        this.exitOnClose = exitOnClose;
    }

    @Override
    public final void onClick(View v) {
        activity.cardHelper.dismiss();
        if (exitOnClose) {
            // gameActive is cleared before finish, so it already reads false while the activity
            // closes.
            activity.gameData.gameActive = false;
            activity.finish();
        }
    }
}
