/*
 * Timer task that hides and empties the left-top chat bubble after cancelling and clearing the
 * timer in slot 2. The work is posted to the UI thread because a TimerTask runs on its timer's
 * thread, and views may only be changed on the UI thread.
 */
package com.welritia.okey;

import android.view.View;

import java.util.TimerTask;

/** Task for hiding the left chat bubble */
final class HideLeftChatTask extends TimerTask {
    final PlayingActivity activity;

    HideLeftChatTask(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (activity.bubbleTimers[2] != null) {
                    activity.bubbleTimers[2].cancel();
                    activity.bubbleTimers[2] = null;
                }
                activity.playChatLeftTop.setVisibility(View.GONE);
                activity.playChatLeftTop.setText("");
            }
        });
    }
}
