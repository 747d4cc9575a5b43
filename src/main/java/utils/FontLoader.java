/*
 * Loads the bold and light typefaces from assets once into static fields, and sets button and text
 * view sizes in pixels scaled to the width from PreferenceManager.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

public final class FontLoader {
	public static Typeface boldFont;
	public static Typeface lightFont;

	public static void init(Context c) {
		if(boldFont == null || lightFont == null) {
			new FontLoader(c);
		}
	}

	private FontLoader(Context c) {
		boldFont = Typeface.createFromAsset(c.getAssets(), "font/proximanova_bold.TTF");
		lightFont = Typeface.createFromAsset(c.getAssets(), "font/proximanova_light.TTF");
	}

	public static void setButtonTextSize(Button view, int size) {
		// The pixel size is width * size * 2 / 1280; for width 1920 and size 20 that gives 1920 *
		// 40 / 1280 = 60 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getWidth() * (size * 2) / 1280);
	}

	public static void setTextViewSizeScaled(TextView view, int size) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, PreferenceManager.getWidth() * (size * 2) / 1280);
	}

}
