/*
 * Timer task that hides and empties the right-hand chat bubble after cancelling and clearing the
 * timer in slot 1. The work is posted to the UI thread because a TimerTask runs on its timer's
 * thread, and views may only be changed on the UI thread.
 */
package com.welritia.okey;

import android.view.View;

import java.util.TimerTask;

/** Task for hiding the extra seat chat bubble */
final class HideExtraChatTask extends TimerTask {
    final PlayingActivity activity;

    HideExtraChatTask(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity.bubbleTimers[1] != null) {
                    activity.bubbleTimers[1].cancel();
                    activity.bubbleTimers[1] = null;
                }
                activity.playChatRight.setVisibility(View.GONE);
                activity.playChatRight.setText("");
            }
        });
    }
}
