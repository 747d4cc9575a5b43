/*
 * Sends an empty JSON object as an encrypted PENDING_COUNT_REQUEST when run, so it can be posted
 * to a handler to make that request later.
 */
package com.welritia.okey;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class DashboardPendingCountRequestRunnable implements Runnable {
    final DashboardPendingCountDelayRunnable parent;

    DashboardPendingCountRequestRunnable(DashboardPendingCountDelayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.PENDING_COUNT_REQUEST);
    }
}
