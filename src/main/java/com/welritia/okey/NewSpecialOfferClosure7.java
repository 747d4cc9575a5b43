package com.welritia.okey;

import utils.DebugLog;

final class NewSpecialOfferClosure7 implements Runnable {
	final New_special_offer val$offer;
	final String val$message;

	NewSpecialOfferClosure7(New_special_offer offer, String message) {
		this.val$offer = offer;
		this.val$message = message;
	}

	@Override
	public final void run() {
		DebugLog.log("<<<< SHOW LOADER IN Chipfree SCREEN:: "
				+ this.val$message);
		this.val$offer.loader.show("" + this.val$message);
	}
}
