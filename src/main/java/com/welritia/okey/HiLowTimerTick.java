/*
 * Each run shows the activity's winCount in chipText while it is below both spareCount and
 * 0x1f400, otherwise it cancels the timer and shows spareCount.
 */
package com.welritia.okey;

final class HiLowTimerTick implements Runnable
{
    final HiLowTimerTask task;

    HiLowTimerTick(HiLowTimerTask hilowtimertask)
    {
        task = hilowtimertask;
    }

    public final void run()
    {
        // Both bounds must hold, so the shown value never exceeds spareCount.
        if(task.callback.activity.winCount < task.callback.activity.spareCount && task.callback.activity.winCount < 0x1f400)
            task.callback.activity.chipText.setText((new StringBuilder()).append("").append(task.callback.activity.winCount).toString());
        else
        {
            task.callback.activity.timer.cancel();
            task.callback.activity.chipText.setText((new StringBuilder()).append("").append(task.callback.activity.spareCount).toString());
        }
    }
}
