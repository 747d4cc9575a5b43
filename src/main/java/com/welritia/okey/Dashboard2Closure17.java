package com.welritia.okey;

import android.view.View;

final class Dashboard2Closure17 implements View.OnClickListener {
    final Dashboard2 dashboard;

    Dashboard2Closure17(Dashboard2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();

        v.startAnimation(this.dashboard.buttonClickAnim);
        this.dashboard.dialogHelper.dismiss();
    }
}
