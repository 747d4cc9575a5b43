/*
 * Click handler that closes whichever dialog the activity's dialogCurrent field holds at click
 * time.
 */
package com.welritia.okey;

import android.view.View;

/** Dismiss listener that dismisses the current dialog */
final class DialogDismissListener implements View.OnClickListener {
    final PlayingActivity activity;

    DialogDismissListener(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The field is read on each click, so it must be non-null by then.
        activity.dialogCurrent.dismiss();
    }
}
