/*
 * Calls Dashboard2.showChallengePopup with the callback's outer dashboard and the stored data
 * string when run.
 */
package com.welritia.okey;

final class DashboardChallengePopupRunnable implements Runnable {
    final DashboardHandlerCallback callback;

    final String data;

    DashboardChallengePopupRunnable(DashboardHandlerCallback callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        Dashboard2.showChallengePopup(this.callback.outer, this.data);
    }
}
