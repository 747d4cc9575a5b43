/*
 * Custom view that draws a yellow wedge for progress out of max and a white percentage over it.
 * The circle uses the set radius, or half the smaller side when none is set. Each setter
 * invalidates so the view redraws.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NumberCircleProgressBar extends View {

	public enum ProgressTextVisibility {
		Visible, Invisible
	}

	int max = 100, progress;
	float circleRadius;
	boolean textVisible = true;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF oval = new RectF();

	public NumberCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		// Clamped only from above, so a negative progress stays negative.
		this.progress = Math.min(progress, max);
		invalidate();
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
		invalidate();
	}

	public void setProgressTextVisibility(ProgressTextVisibility visibility) {
		textVisible = visibility == ProgressTextVisibility.Visible;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// A radius of 0 or less falls back to the largest circle that fits; in a 200x100 view that
		// is 50.
		float r = circleRadius > 0 ? circleRadius : Math.min(cx, cy);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setColor(Color.YELLOW);
		// With max 200 and progress 50, the wedge sweeps 90 degrees from the top. A max of 0 or
		// less draws no wedge, which also avoids dividing by zero.
		canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, true, paint);
		if (textVisible) {
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(r / 2);
			// Integer division truncates, so progress 1 of 3 shows "33%". The text baseline sits
			// at the center, so the text appears just above it.
			canvas.drawText(max > 0 ? progress * 100 / max + "%" : "", cx, cy, paint);
		}
	}
}
