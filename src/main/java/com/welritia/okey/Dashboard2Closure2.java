package com.welritia.okey;

import java.util.TimerTask;

final class Dashboard2Closure2 extends TimerTask {
    final Dashboard2 dashboard;

    Dashboard2Closure2(Dashboard2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void run() {
        this.dashboard.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (Dashboard2Closure2.this.dashboard.onlineTimer != null) {
                    Dashboard2Closure2.this.dashboard.onlineTimer.cancel();
                    Dashboard2Closure2.this.dashboard.onlineTimer = null;
                }
                Dashboard2Closure2.this.dashboard.onlineNotificationLayout.setVisibility(8);
                Dashboard2Closure2.this.dashboard.onlineNotificationLayout.startAnimation(Dashboard2Closure2.this.dashboard.slideOutAnimation);
            }
        });
    }
}
