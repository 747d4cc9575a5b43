/*
 * Click handler for the info dialog's close control: plays the click sound, animates the tapped
 * view, and dismisses the activity's infoDialog only if it is showing.
 */
package com.welritia.okey;

import android.view.View;

final class BuddiesTableInfoCloseListener
  implements View.OnClickListener
{
  final Activity_Buddies activity;

  BuddiesTableInfoCloseListener(Activity_Buddies buddies)
  {
    this.activity = buddies;
  }

  @Override
  public final void onClick(View view)
  {
    SoundManager.playButtonClick();
    view.startAnimation(this.activity.clickAnimation);
    if ((this.activity.infoDialog != null) && (this.activity.infoDialog.isShowing())) {
      this.activity.infoDialog.dismiss();
    }
  }
}
