/*
 * Timer task that hops to the dashboard's UI thread. There it cancels and clears onlineTimer, then
 * hides the online notification layout and plays the dashboard's slide-out animation on it.
 */
package com.welritia.okey;

import java.util.TimerTask;
import android.view.View;

final class DashboardOnlineNotificationHideTask extends TimerTask {
    final Dashboard2 dashboard;

    DashboardOnlineNotificationHideTask(Dashboard2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void run() {
        this.dashboard.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The null check lets the task run safely even if the timer was already cancelled
                // and cleared elsewhere.
                if (DashboardOnlineNotificationHideTask.this.dashboard.onlineTimer != null) {
                    DashboardOnlineNotificationHideTask.this.dashboard.onlineTimer.cancel();
                    DashboardOnlineNotificationHideTask.this.dashboard.onlineTimer = null;
                }
                // The layout is set to GONE before the slide-out animation is started on it.
                DashboardOnlineNotificationHideTask.this.dashboard.onlineNotificationLayout.setVisibility(View.GONE);
                DashboardOnlineNotificationHideTask.this.dashboard.onlineNotificationLayout.startAnimation(DashboardOnlineNotificationHideTask.this.dashboard.slideOutAnimation);
            }
        });
    }
}
