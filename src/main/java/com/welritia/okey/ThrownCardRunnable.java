/*
 * Runnable carrying a card string and a hand position; when run on any thread it posts a
 * ThrownCardUpdate to the UI thread, which reads these fields.
 */
package com.welritia.okey;

/** Runnable for thrown card processing */
final class ThrownCardRunnable implements Runnable {
    final PlayingActivity activity;
    final String card;
    /**
     * Index in handCards that the card overwrites.
     */
    final int position;

    ThrownCardRunnable(PlayingActivity activity, String str, int position) {
        this.activity = activity;
        this.card = str;
        this.position = position;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ThrownCardUpdate(this));
    }
}
