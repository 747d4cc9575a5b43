/*
 * Drives the login progress slider from a java.util.Timer thread: each run posts to the UI thread,
 * where the drawable level grows by 50 and wraps to 0 once it reaches 10000, the top of Android's
 * drawable level range. Example: 200 runs take it from 0 to 10000, then it resets. On each reset
 * the loader text is set to Loading.... when preloaderTexts is non-empty.
 */
package com.welritia.okey;

import java.util.TimerTask;

final class LoginSliderTimerTask extends TimerTask {
    final Login login;

    LoginSliderTimerTask(Login login) {
        this.login = login;
    }

    @Override
    public final void run() {
        // Views may only be changed on the UI thread, so the timer thread hands the update over
        // here.
        this.login.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                login.unusedIndex = login.unusedIndex + 50;
                login.loginSlider.setImageLevel(login.unusedIndex);
                // restart the slider once it is full
                if (login.unusedIndex >= 10000) {
                    login.unusedIndex = 0;
                    login.loginSlider.setImageLevel(login.unusedIndex);
                    login.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (login.preloaderTexts != null && login.preloaderTexts.length != 0) {
                                login.loaderText.setText("Loading....");
                            }
                        }
                    });
                }
            }
        });
    }
}
