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
        activity.dealProgress++;
        if (seat == activity.selfSeat) {
            if (activity.selfDealIndex < activity.myCards.size()) {
                activity.handSlots[activity.selfDealIndex].setVisibility(View.VISIBLE);
                activity.handSlots[activity.selfDealIndex].setBackgroundResource(activity.getCardDrawableId(activity.myCards.get(activity.selfDealIndex)));
            }
            activity.selfDealIndex++;
            activity.selfDealt++;
        } else if (seat == activity.leftSeat) {
            activity.leftDealt++;
        } else if (seat == activity.topSeat) {
            activity.topDealt++;
        } else if (seat == activity.rightSeat) {
            activity.rightDealt++;
        } else {
            activity.otherDealt++;
        }
        if (activity.dealProgress >= activity.totalDealCards) {
            activity.dealCardImage.setVisibility(View.INVISIBLE);
            activity.dealAnimDone = true;
            activity.onDealingFinished();
            return;
        }
        int next = seat;
        for (int i = 0; i < 4; i++) {
            next = (next + 1) % 4;
            if (next == activity.selfSeat && activity.selfInGame && activity.selfDealIndex < activity.handAnims.length) {
                activity.dealCardImage.startAnimation(activity.handAnims[activity.selfDealIndex]);
                return;
            } else if (next == activity.leftSeat && activity.leftInGame && activity.leftDealAnim != null) {
                activity.dealCardImage.startAnimation(activity.leftDealAnim);
                return;
            } else if (next == activity.topSeat && activity.topInGame && activity.topDealAnim != null) {
                activity.dealCardImage.startAnimation(activity.topDealAnim);
                return;
            } else if (next == activity.rightSeat && activity.rightInGame && activity.rightDealAnim != null) {
                activity.dealCardImage.startAnimation(activity.rightDealAnim);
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
