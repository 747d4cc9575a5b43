/*
 * Custom view that draws a progress arc filling its bounds. setValue takes a fraction of a full
 * turn, and setPieStyle switches between a filled wedge and an outline arc. Each setter
 * invalidates so the view redraws with the new state.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgress extends View {

	public int timerState;
	float value;
	boolean pieStyle;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF oval = new RectF();

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setForegroundColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setPieStyle(boolean pie) {
		pieStyle = pie;
		paint.setStyle(pie ? Paint.Style.FILL : Paint.Style.STROKE);
		invalidate();
	}

	public void setValue(float value) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		oval.set(0, 0, getWidth(), getHeight());
		// The arc starts at -90 degrees, the top, and sweeps clockwise; a value of 0.25 gives 90
		// degrees, ending at three o'clock. Pie style also draws to the center.
		canvas.drawArc(oval, -90, 360 * value, pieStyle, paint);
	}
}
