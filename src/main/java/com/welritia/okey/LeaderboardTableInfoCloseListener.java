/*
 * Close button of the table-info dialog: plays the click sound and animation, then dismisses
 * userInfoDialog only when it exists and is showing, so a tap without an open dialog just gives
 * feedback.
 */
package com.welritia.okey;

import android.view.View;

final class LeaderboardTableInfoCloseListener implements View.OnClickListener {
    final Leaderboard leaderboard;

    LeaderboardTableInfoCloseListener(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();
        v.startAnimation(this.leaderboard.buttonClickAnimation);
        if (this.leaderboard.userInfoDialog != null && this.leaderboard.userInfoDialog.isShowing()) {
            this.leaderboard.userInfoDialog.dismiss();
        }
    }
}
