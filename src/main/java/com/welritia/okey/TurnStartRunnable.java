package com.welritia.okey;

/** Runnable posted a second after a turn change - starts the turn countdown */
final class TurnStartRunnable implements Runnable {
    final PlayingActivity activity;

    TurnStartRunnable(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.elapsedTicks = 0;
        activity.startCountdown();
    }
}
