/*
 * Finishes a pending reveal: when isRevealing is set it marks the reveal done and shows the
 * results; otherwise it records that no reveal took place.
 */
package com.welritia.okey;

final class ScratchRevealRunnable implements Runnable {
   final Activity_scratchGame activity;

   ScratchRevealRunnable(Activity_scratchGame activity_scratchGame) {
      this.activity = activity_scratchGame;
   }

   @Override
   public final void run() {
      if(this.activity.isRevealing) {
         this.activity.isRevealDone = true;
         this.activity.revealResults();
      } else {
         this.activity.isRevealDone = false;
      }
   }
}
