/*
 * Timer task that, on the UI thread, cancels and clears bubbleTimers slot 4, then hides the
 * playChatRightTop bubble and empties its text.
 */
package com.welritia.okey;

import android.view.View;

import java.util.TimerTask;

/** Task for hiding chat bubble at position 1 */
final class ChatBubbleHideTask1 extends TimerTask {
    final PlayingActivity activity;

    ChatBubbleHideTask1(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Views may only be changed on the UI thread, and TimerTask.run executes on the Timer's
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The null check lets this run even if the slot was already cleared; cancel stops
                // any tasks still scheduled on that Timer.
                if (activity.bubbleTimers[4] != null) {
                    activity.bubbleTimers[4].cancel();
                    activity.bubbleTimers[4] = null;
                }
                activity.playChatRightTop.setVisibility(View.GONE);
                activity.playChatRightTop.setText("");
            }
        });
    }
}
