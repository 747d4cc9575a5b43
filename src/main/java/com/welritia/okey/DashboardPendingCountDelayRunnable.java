/*
 * When run, hops to the callback's outer activity UI thread and runs a
 * DashboardPendingCountRequestRunnable built from this object there.
 */
package com.welritia.okey;

final class DashboardPendingCountDelayRunnable implements Runnable {
    final DashboardHandlerCallback callback;

    DashboardPendingCountDelayRunnable(DashboardHandlerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.outer.runOnUiThread(new DashboardPendingCountRequestRunnable(this));
    }
}
