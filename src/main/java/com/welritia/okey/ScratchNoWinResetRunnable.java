/*
 * Calls Activity_scratchGame.resetCards for the stored activity when run; its body matches
 * ScratchWinResetRunnable's.
 */
package com.welritia.okey;

final class ScratchNoWinResetRunnable implements Runnable {
   final Activity_scratchGame activity;

   ScratchNoWinResetRunnable(Activity_scratchGame activity_scratchGame) {
      this.activity = activity_scratchGame;
   }

   @Override
   public final void run() {
      Activity_scratchGame.resetCards(this.activity);
   }
}
