/*
 * Click handler for the leaderboard's close button: plays the click sound, starts the shared click
 * animation on the tapped view, then finishes the leaderboard activity.
 */
package com.welritia.okey;

import android.view.View;

final class LeaderboardCloseListener implements View.OnClickListener {
    final Leaderboard leaderboard;

    LeaderboardCloseListener(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();
        v.startAnimation(this.leaderboard.buttonClickAnimation);
        this.leaderboard.finish();
    }
}
