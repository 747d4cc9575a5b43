package com.welritia.okey;

final class Dashboard2Closure21PlayNow implements Runnable {
    final Dashboard2Closure21 callback;

    Dashboard2Closure21PlayNow(Dashboard2Closure21 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.outer.startPlayNow();
    }
}
