// Stand-in for Google Mobile Ads AdListener: told when an ad has loaded or failed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
