package com.welritia.okey;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class Dashboard2Closure21Request implements Runnable {
    final Dashboard2Closure21Delay parent;

    Dashboard2Closure21Request(Dashboard2Closure21Delay parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.PENDING_COUNT_REQUEST);
    }
}
