package com.welritia.okey;

import com.winsontan520.WScratchView;

final class ActivityScratchGameClosure7 extends WScratchView.OnScratchCallback {
   final Activity_scratchGame activity;

   ActivityScratchGameClosure7(Activity_scratchGame activity_scratchGame) {
      this.activity = activity_scratchGame;
   }

   @Override
   public final void onScratch(float f) {
      try {
         this.activity.hasPending = true;
         if(this.activity.canReveal) {
            Activity_scratchGame.access$2200(this.activity, f);
         }

         if(this.activity.isReady) {
            Activity_scratchGame.access$2400(this.activity, this.activity.shuffledIndices.get(3), 3);
         }

         this.activity.scratchView2.setScratchable(false);
         this.activity.scratchView3.setScratchable(false);
         this.activity.scratchView1.setScratchable(false);
         this.activity.scratchView5.setScratchable(false);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
