/*
 * Sets view alpha natively on API 11+, otherwise through the cached compat animation, invalidating
 * the view only when the value changes.
 */
package com.raltaria;

import android.view.View;

import com.raltaria.compat.ViewTransformAnimation;

public final class ViewUtils {

	public static void setAlpha(View v, float alpha) {
		if (ViewTransformAnimation.preHoneycomb) {
			ViewTransformAnimation o = ViewTransformAnimation.getOrCreate(v);
			if (o.alpha != alpha) {
				o.alpha = alpha;
				v = o.viewRef.get();
				if (v != null) {
					v.invalidate();
				}
			}
		} else {
			v.setAlpha(alpha);
		}
	}
}
