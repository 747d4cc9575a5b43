package com.welritia.okey;

final class Dashboard2Closure21Challenge implements Runnable {
    final Dashboard2Closure21 callback;

    final String data;

    Dashboard2Closure21Challenge(Dashboard2Closure21 callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        Dashboard2.access$2800(this.callback.outer, this.data);
    }
}
