/*
 * UI-thread step that takes a thrown card into the hand: it stops any animation on backCardLeft,
 * appends the card to cardsBuffer, writes it into handCards at the owner's position, redraws the
 * tiles, then sets canMeld, isDrawing, busy and canDiscard2 to true.
 */
package com.welritia.okey;

import utils.DebugLog;

/** UI callback for thrown card */
final class ThrownCardUpdate implements Runnable {
    final ThrownCardRunnable owner;

    ThrownCardUpdate(ThrownCardRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.backCardLeft.getAnimation() != null) {
            owner.activity.backCardLeft.clearAnimation();
        }
        owner.activity.canMeld = true;
        owner.activity.cardsBuffer.add(owner.card);
        // set replaces the existing entry rather than inserting, so position must already be
        // within handCards or it throws.
        owner.activity.handCards.set(owner.position, owner.card);
        DebugLog.log("After Get Card from Thrown card>>>>>>>>>>>>>>>>>>>" + owner.activity.handCards);
        owner.activity.redrawTiles();
        owner.activity.isDrawing = true;
        owner.activity.busy = true;
        owner.activity.canDiscard2 = true;
    }
}
