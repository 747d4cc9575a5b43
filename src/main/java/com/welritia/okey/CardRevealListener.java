/*
 * Reveals one hand slot in two stages, each run on the UI thread. When the first animation ends,
 * the slot at index gets its tile's drawable and plays flip2Anim. When flip2Anim ends, the last
 * slot of the group triggers a full redrawTiles, and any other slot shows every slot from 0 to
 * index with its tile. Both stages skip all work once handCards is empty.
 */
package com.welritia.okey;

import android.view.View;
import android.view.animation.Animation;

/** Listener for card reveal animation - shows the tile at the given slot */
final class CardRevealListener implements Animation.AnimationListener {
    final PlayingActivity activity;
    /**
     * Position in both slotViews and handCards, so it must be a valid index into each.
     */
    final int index;

    CardRevealListener(PlayingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // With an empty hand, handCards.get(index) would throw, so a hand emptied before
                // the animation ended stops the reveal here.
                if (activity.handCards.size() > 0) {
                    activity.slotViews[index].setVisibility(View.VISIBLE);
                    activity.slotViews[index].setBackgroundResource(activity.getCardDrawableId(activity.handCards.get(index)));
                    activity.slotViews[index].startAnimation(activity.flip2Anim);

                    // flip2Anim is a shared object, so setting this listener replaces whatever
                    // listener an earlier reveal left on it.
                    activity.flip2Anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (activity.handCards.size() > 0) {
                                        // Example: with groupSize 14, index 13 calls redrawTiles,
                                        // while index 5 shows slots 0 to 5 and leaves 6 to 13 as
                                        // they are.
                                        if (index == activity.groupSize - 1) {
                                            activity.redrawTiles();
                                        } else {
                                            // Show every slot up to this index with its tile
                                            for (int i = 0; i < activity.slotViews.length; i++) {
                                                // The loop scans every slot but only touches those
                                                // up to index, which requires handCards to hold at
                                                // least index + 1 tiles.
                                                if (i <= index) {
                                                    // Earlier slots may still be animating; clearing
                                                    // stops that so the visibility and background set
                                                    // below take effect at once.
                                                    if (activity.slotViews[i].getAnimation() != null) {
                                                        activity.slotViews[i].clearAnimation();
                                                    }
                                                    activity.slotViews[i].setVisibility(View.VISIBLE);
                                                    activity.slotViews[i].setBackgroundResource(activity.getCardDrawableId(activity.handCards.get(i)));
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                }
            }
        });
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
