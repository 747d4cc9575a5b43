/*
 * Join button of the table-info dialog: after the click sound and animation it asks the
 * leaderboard to join the table stored in tableId, then dismisses userInfoDialog if it is showing.
 * The join is requested before the dismiss check, so it goes out even without a visible dialog.
 */
package com.welritia.okey;

import android.view.View;

final class LeaderboardTableInfoJoinListener implements View.OnClickListener {
    final Leaderboard leaderboard;

    LeaderboardTableInfoJoinListener(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();
        v.startAnimation(this.leaderboard.buttonClickAnimation);
        Leaderboard.joinFriendTable(this.leaderboard, this.leaderboard.tableId);
        if (this.leaderboard.userInfoDialog != null && this.leaderboard.userInfoDialog.isShowing()) {
            this.leaderboard.userInfoDialog.dismiss();
        }
    }
}
