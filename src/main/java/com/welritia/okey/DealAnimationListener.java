/*
 * Chains the card-dealing animations. Each listener is bound to one seat; when that seat's card
 * animation ends, it credits the card to the seat and then either finishes the deal or starts the
 * next seat's animation on the shared preloader view. All deal progress lives in PlayingActivity
 * fields, so the deal ends only when dealProgress reaches totalDealCards.
 */
package com.welritia.okey;

import android.view.View;
import android.view.animation.Animation;

/** Animation listener for one dealt card - deals the next card or ends the deal */
final class DealAnimationListener implements Animation.AnimationListener {
    final PlayingActivity activity;
    final int seat;

    DealAnimationListener(PlayingActivity activity, int seat) {
        this.activity = activity;
        this.seat = seat;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Counted before the seat check, so every finished animation moves the deal toward
        // totalDealCards, whatever the seat.
        activity.dealProgress++;
        if (seat == activity.slideSeat) {
            // Reveals the player's own next slot with its card face; the bound check skips the
            // reveal when more animations end than the hand holds cards.
            if (activity.selfDealIndex < activity.handCards.size()) {
                activity.slotViews[activity.selfDealIndex].setVisibility(View.VISIBLE);
                activity.slotViews[activity.selfDealIndex].setBackgroundResource(activity.getCardDrawableId(activity.handCards.get(activity.selfDealIndex)));
            }
            activity.selfDealIndex++;
            activity.selfDealt++;
        } else if (seat == activity.swapSeat1) {
            activity.leftDealt++;
        } else if (seat == activity.swapSeat2) {
            activity.topDealt++;
        } else if (seat == activity.swapSeat3) {
            activity.rightDealt++;
        } else {
            activity.otherDealt++;
        }
        // At the total, the moving card is hidden and the finish is reported from here, and no
        // further animation is started.
        if (activity.dealProgress >= activity.totalDealCards) {
            activity.playCardPreloader.setVisibility(View.INVISIBLE);
            activity.dealAnimDone = true;
            activity.onDealingFinished();
            return;
        }
        // Walks the seats clockwise after this one; from seat 3 it tries 0, 1, 2, then 3. The
        // first seat that is in the game with an animation ready gets the next card. If none
        // qualifies, nothing more is started.
        int next = seat;
        for (int i = 0; i < 4; i++) {
            next = (next + 1) % 4;
            if (next == activity.slideSeat && activity.selfInGame && activity.selfDealIndex < activity.handAnims.length) {
                activity.playCardPreloader.startAnimation(activity.handAnims[activity.selfDealIndex]);
                return;
            } else if (next == activity.swapSeat1 && activity.leftInGame && activity.leftDealAnim != null) {
                activity.playCardPreloader.startAnimation(activity.leftDealAnim);
                return;
            } else if (next == activity.swapSeat2 && activity.topInGame && activity.topDealAnim != null) {
                activity.playCardPreloader.startAnimation(activity.topDealAnim);
                return;
            } else if (next == activity.swapSeat3 && activity.rightInGame && activity.rightDealAnim != null) {
                activity.playCardPreloader.startAnimation(activity.rightDealAnim);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
