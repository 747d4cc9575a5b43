/*
 * Logs the message, then shows the New_special_offer's loader with it when run. Concatenating with
 * "" turns a null message into the text "null".
 */
package com.welritia.okey;

import utils.DebugLog;

final class SpecialOfferShowLoaderRunnable implements Runnable {
	final New_special_offer offer;
	final String message;

	SpecialOfferShowLoaderRunnable(New_special_offer offer, String message) {
		this.offer = offer;
		this.message = message;
	}

	@Override
	public final void run() {
		DebugLog.log("<<<< SHOW LOADER IN Chipfree SCREEN:: "
				+ this.message);
		this.offer.loader.show("" + this.message);
	}
}
