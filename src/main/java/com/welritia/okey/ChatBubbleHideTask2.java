/*
 * Timer task that, on the UI thread, cancels and clears bubbleTimers slot 3, then hides the
 * playChatLeft bubble and empties its text.
 */
package com.welritia.okey;

import android.view.View;

import java.util.TimerTask;

/** Task for hiding chat bubble at position 2 */
final class ChatBubbleHideTask2 extends TimerTask {
    final PlayingActivity activity;

    ChatBubbleHideTask2(PlayingActivity activity) {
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
                if (activity.bubbleTimers[3] != null) {
                    activity.bubbleTimers[3].cancel();
                    activity.bubbleTimers[3] = null;
                }
                activity.playChatLeft.setVisibility(View.GONE);
                activity.playChatLeft.setText("");
            }
        });
    }
}
