package com.welritia.okey;

final class Dashboard2Closure21Delay implements Runnable {
    final Dashboard2Closure21 callback;

    Dashboard2Closure21Delay(Dashboard2Closure21 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.outer.runOnUiThread(new Dashboard2Closure21Request(this));
    }
}
