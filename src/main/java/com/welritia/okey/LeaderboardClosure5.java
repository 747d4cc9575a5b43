package com.welritia.okey;

import android.view.View;

final class LeaderboardClosure5 implements View.OnClickListener {
    final Leaderboard leaderboard;

    LeaderboardClosure5(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();
        v.startAnimation(this.leaderboard.buttonClickAnimation);
        Leaderboard.access$2800(this.leaderboard, this.leaderboard.tableId);
        if (this.leaderboard.userInfoDialog != null && this.leaderboard.userInfoDialog.isShowing()) {
            this.leaderboard.userInfoDialog.dismiss();
        }
    }
}
