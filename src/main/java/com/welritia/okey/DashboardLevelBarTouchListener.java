/*
 * Returns true for every touch, which consumes the event before the view's own touch handling, so
 * the view this is attached to cannot be dragged.
 */
package com.welritia.okey;

import android.view.MotionEvent;
import android.view.View;

final class DashboardLevelBarTouchListener implements View.OnTouchListener {
    final Dashboard2 dashboard;

    DashboardLevelBarTouchListener(Dashboard2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
