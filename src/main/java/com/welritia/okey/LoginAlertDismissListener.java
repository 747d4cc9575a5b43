/*
 * Click handler for the login alert's button: plays the click sound and animation, then dismisses
 * the dialog held by the login's dialogHelper.
 */
package com.welritia.okey;

import android.view.View;

final class LoginAlertDismissListener implements View.OnClickListener {
    final Login login;

    LoginAlertDismissListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        SoundManager.playButtonClick();
        v.startAnimation(this.login.buttonClickAnim);
        this.login.dialogHelper.dismiss();
    }
}
