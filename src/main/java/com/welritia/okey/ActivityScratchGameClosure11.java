package com.welritia.okey;

final class ActivityScratchGameClosure11 implements Runnable {
   final Activity_scratchGame activity;

   ActivityScratchGameClosure11(Activity_scratchGame activity_scratchGame) {
      this.activity = activity_scratchGame;
   }

   @Override
   public final void run() {
      Activity_scratchGame.access$3100(this.activity);
   }
}
