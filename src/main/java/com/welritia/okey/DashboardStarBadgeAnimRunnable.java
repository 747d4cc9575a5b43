/*
 * Starts the given frame animation when run, which lets the start be posted to a handler or view
 * instead of happening immediately.
 */
package com.welritia.okey;

import android.graphics.drawable.AnimationDrawable;

final class DashboardStarBadgeAnimRunnable implements Runnable {
    final Dashboard2 dashboard;
    final AnimationDrawable drawable;

    DashboardStarBadgeAnimRunnable(Dashboard2 dashboard, AnimationDrawable drawable) {
        this.dashboard = dashboard;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.drawable.start();
    }
}
