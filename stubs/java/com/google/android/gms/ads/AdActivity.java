// Stand-in for Google Mobile Ads AdActivity (named by the manifest; the stand-in never starts it).
package com.google.android.gms.ads;

/**
 * Shows nothing, unlike the SDK's AdActivity, which displays full-screen ads.
 */
public class AdActivity extends android.app.Activity {
}
