package com.welritia.okey;

import android.view.View;

final class ActivityBuddiesClosure10
  implements View.OnClickListener
{
  final Activity_Buddies activity;

  ActivityBuddiesClosure10(Activity_Buddies buddies)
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
