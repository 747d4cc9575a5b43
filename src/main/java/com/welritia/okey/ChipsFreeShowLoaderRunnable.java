/*
 * Runnable that logs the given message and shows the Chips_free loader with it.
 */
package com.welritia.okey;

import utils.DebugLog;

final class ChipsFreeShowLoaderRunnable implements Runnable {
	final Chips_free chipsFree;

	final String message;

	ChipsFreeShowLoaderRunnable(Chips_free paramChips_free, String paramString) {
		this.chipsFree = paramChips_free;
		this.message = paramString;
	}

	@Override
	public final void run() {
		DebugLog.log("<<<< SHOW LOADER IN Chipfree SCREEN:: " + this.message);

		// String.valueOf turns a null message into the text "null".
		this.chipsFree.loader.show(String.valueOf(this.message));
	}
}
