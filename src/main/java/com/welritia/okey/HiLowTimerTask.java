package com.welritia.okey;

import java.util.TimerTask;

final class HiLowTimerTask extends TimerTask
{
    final HiLowMessageCallback callback;

    HiLowTimerTask(HiLowMessageCallback hilowmessagecallback)
    {
        callback = hilowmessagecallback;
    }

    // Steps the displayed chip count up towards the target on the UI thread
    public final void run()
    {
        // Each tick adds playCount once; with playCount 5, three ticks raise winCount by 15.
        callback.activity.winCount = callback.activity.winCount + callback.activity.playCount;
        callback.activity.runOnUiThread(new HiLowTimerTick(this));
    }
}
