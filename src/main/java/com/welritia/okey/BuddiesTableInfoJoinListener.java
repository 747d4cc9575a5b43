/*
 * Click handler that joins a friend's table from the info dialog. Outside a game it calls
 * joinFriendTableOf; inside a game it compares chip counts and shows the already-at-table alert,
 * the go-to-table dialog, or the insufficient-chips dialog. The dialog is dismissed at the end on
 * every path.
 */
package com.welritia.okey;

import android.view.View;

final class BuddiesTableInfoJoinListener
  implements View.OnClickListener
{
  final Activity_Buddies activity;

  BuddiesTableInfoJoinListener(Activity_Buddies buddies)
  {
    this.activity = buddies;
  }

  @Override
  public final void onClick(View view)
  {
    SoundManager.playButtonClick();
    view.startAnimation(this.activity.clickAnimation);
    if (this.activity.settings.inGame)
    {
      // Strictly greater is required: with settings.chips 500 and chips 500 the insufficient-chips
      // dialog is shown.
      if (this.activity.settings.chips > this.activity.chips)
      {
        try
        {
          // A null currentTable throws here; the catch logs it, and the final check below still
          // dismisses the dialog.
          if (this.activity.settings.currentTable.id.equals(this.activity.userId))
            this.activity.showAlreadyInTableAlert();
          else
            this.activity.showGoToTableDialog(this.activity.userId);
          if ((this.activity.infoDialog != null) && (this.activity.infoDialog.isShowing()))
            this.activity.infoDialog.dismiss();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        if ((this.activity.infoDialog != null) && (this.activity.infoDialog.isShowing()))
          this.activity.infoDialog.dismiss();
        if (this.activity.settings.store.specialOffer != null)
        {
          if (this.activity.settings.store.specialOffer.has("Chips"))
            Activity_Buddies.showInsufficientChipsDialogOf(this.activity);
          else
            Activity_Buddies.showInsufficientChipsDialogOf(this.activity);
        }
        else
        {
          Activity_Buddies.showInsufficientChipsDialogOf(this.activity);
        }
      }
    }
    else
    {
      Activity_Buddies.joinFriendTableOf(this.activity, this.activity.userId);
    }
    if ((this.activity.infoDialog != null) && (this.activity.infoDialog.isShowing()))
      this.activity.infoDialog.dismiss();
  }
}
