/*
 * Base for ad listeners that take a Context, which the constructor does not use or keep.
 */
package utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public abstract class AdLoadListener extends AdListener {

    public AdLoadListener(Context context) {
    }
}
