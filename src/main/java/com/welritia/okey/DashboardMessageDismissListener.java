/*
 * Closes the dashboard's current dialogHelper dialog on click, after playing the button-click
 * sound and the shared click animation on the tapped view.
 */
package com.welritia.okey;

import android.view.View;

final class DashboardMessageDismissListener implements View.OnClickListener {
    final Dashboard2 dashboard;

    DashboardMessageDismissListener(Dashboard2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();

        v.startAnimation(this.dashboard.buttonClickAnim);
        this.dashboard.dialogHelper.dismiss();
    }
}
