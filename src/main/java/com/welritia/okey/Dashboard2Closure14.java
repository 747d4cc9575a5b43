package com.welritia.okey;

import java.util.TimerTask;

// Closes the request dialog once its time runs out.
final class Dashboard2Closure14 extends TimerTask {
    final Dashboard2 dashboard;

    Dashboard2Closure14(Dashboard2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void run() {
        this.dashboard.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if ((Dashboard2Closure14.this.dashboard.challengeDialog != null) && (Dashboard2Closure14.this.dashboard.challengeDialog.isShowing())) {
                        Dashboard2Closure14.this.dashboard.challengeDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Dashboard2Closure14.this.dashboard.challengeTimer != null) {
                    Dashboard2Closure14.this.dashboard.challengeTimer.cancel();
                    Dashboard2Closure14.this.dashboard.challengeTimer = null;
                }
            }
        });
    }
}
