/*
 * Timer task that, on the UI thread, cancels and clears the activity's popupTimer, then hides
 * userInfoPopup and plays slideInTopAnim on it.
 */
package com.welritia.okey;

import android.view.View;

import java.util.TimerTask;

/** Task for hiding the bottom panel */
final class BottomPanelHideTask extends TimerTask {
    final PlayingActivity activity;

    BottomPanelHideTask(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // TimerTask.run executes on the Timer's own thread, so the timer cleanup and view changes
        // are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity.popupTimer != null) {
                    activity.popupTimer.cancel();
                    activity.popupTimer = null;
                }
                activity.userInfoPopup.setVisibility(View.GONE);
                activity.userInfoPopup.startAnimation(activity.slideInTopAnim);
            }
        });
    }
}
