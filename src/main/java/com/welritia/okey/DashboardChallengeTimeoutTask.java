/*
 * Timer task that hops to the dashboard's UI thread. There it dismisses the challenge dialog if it
 * is showing, then cancels the dashboard's challengeTimer and clears it.
 */
package com.welritia.okey;

import java.util.TimerTask;

// Closes the request dialog once its time runs out.
final class DashboardChallengeTimeoutTask extends TimerTask {
    final Dashboard2 dashboard;

    DashboardChallengeTimeoutTask(Dashboard2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void run() {
        this.dashboard.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Any exception while dismissing is only printed, so the timer cleanup below still
                // runs.
                try {
                    if ((DashboardChallengeTimeoutTask.this.dashboard.challengeDialog != null) && (DashboardChallengeTimeoutTask.this.dashboard.challengeDialog.isShowing())) {
                        DashboardChallengeTimeoutTask.this.dashboard.challengeDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Setting the field to null after cancel means later null checks on challengeTimer
                // see no timer, and a second run of this task skips the cancel.
                if (DashboardChallengeTimeoutTask.this.dashboard.challengeTimer != null) {
                    DashboardChallengeTimeoutTask.this.dashboard.challengeTimer.cancel();
                    DashboardChallengeTimeoutTask.this.dashboard.challengeTimer = null;
                }
            }
        });
    }
}
