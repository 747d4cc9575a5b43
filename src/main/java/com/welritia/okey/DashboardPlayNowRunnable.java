/*
 * When run, calls startPlayNow on the dashboard held as the callback's outer field.
 */
package com.welritia.okey;

final class DashboardPlayNowRunnable implements Runnable {
    final DashboardHandlerCallback callback;

    DashboardPlayNowRunnable(DashboardHandlerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.outer.startPlayNow();
    }
}
