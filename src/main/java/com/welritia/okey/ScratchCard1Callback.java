/*
 * Reacts to scratching on the first of five scratch cards. It marks a pending scratch, passes the
 * scratch amount on for a reveal check when revealing is allowed, and reports this card when the
 * activity is ready.
 */
package com.welritia.okey;

import com.winsontan520.WScratchView;

final class ScratchCard1Callback extends WScratchView.OnScratchCallback {
   final Activity_scratchGame activity;

   ScratchCard1Callback(Activity_scratchGame activity_scratchGame) {
      this.activity = activity_scratchGame;
   }

   @Override
   public final void onScratch(float f) {
      try {
         this.activity.hasPending = true;
         if(this.activity.canReveal) {
            Activity_scratchGame.revealIfScratchedEnough(this.activity, f);
         }

         if(this.activity.isReady) {
            // Slot 0 is reported together with its entry from shuffledIndices.
            Activity_scratchGame.sendSelectedCard(this.activity, this.activity.shuffledIndices.get(0), 0);
         }

         // Scratching this card locks the other four, so only one card can be played.
         this.activity.scratchView2.setScratchable(false);
         this.activity.scratchView3.setScratchable(false);
         this.activity.scratchView4.setScratchable(false);
         this.activity.scratchView5.setScratchable(false);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
