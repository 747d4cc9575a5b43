/*
 * Only the stored fields drive the view's look: the constructor attaches this zero-duration,
 * fill-after animation, and the framework calls applyTransformation to rebuild the matrix from
 * them. getOrCreate keeps one instance per view in a weak map.
 */
package com.raltaria.compat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates alpha, rotation, scale and translation of a view on pre-Honeycomb
 * devices through a zero-length animation that keeps its transformation.
 */
public final class ViewTransformAnimation extends Animation {

	public static final boolean preHoneycomb = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
	
	/**
	 * Weak keys let a view be collected while it is still mapped.
	 */
	private static final WeakHashMap<View, ViewTransformAnimation> cache = new WeakHashMap<View, ViewTransformAnimation>();
	
	public final WeakReference<View> viewRef;
	
	private final Camera camera = new Camera();
	
	public float alpha = 1f;
	
	private float translateX;
	
	private float translateY;
	
	private float rotationX;
	
	private float rotationY;
	
	private float rotationZ;
	
	private float scaleX = 1f;
	
	private float scaleY = 1f;
	
	private float pivotX;
	
	private float pivotY;
	
	private boolean pivotSet;

	private final RectF tmpRectF = new RectF();

	private final RectF tmpRectFDst = new RectF();
	
	private final Matrix tmpMatrix = new Matrix();

	private ViewTransformAnimation(final View v) {
		setDuration(0);
		setFillAfter(true);
		v.setAnimation(this);
		viewRef = new WeakReference<View>(v);
	}
	
	public static ViewTransformAnimation getOrCreate(final View v) {
		ViewTransformAnimation a = cache.get(v);
		// A new instance is made when the view's animation has been cleared or replaced, since the
		// fields only take effect while this one is attached.
		if (a == null || a != v.getAnimation()) {
			a = new ViewTransformAnimation(v);
			cache.put(v, a);
		}
		return a;
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
		final View v = viewRef.get();
		if (v == null) {
			return;
		}
		
		t.setAlpha(alpha);
		final Matrix matrix = t.getMatrix();

		final float v_width = v.getWidth();
		final float v_height = v.getHeight();
		// With no pivot set, the centre is used: a 200-pixel-wide view pivots at x 100.
		final float p_x = pivotSet ? pivotX : v_width / 2f;
		final float p_y = pivotSet ? pivotY : v_height / 2f;
		final float rotateX = rotationX;
		final float rotateY = rotationY;
		final float rotateZ = rotationZ;

		if (rotateX != 0f || rotateY != 0f || rotateZ != 0f) {
			final Camera camera = this.camera;
			camera.save();
			camera.rotateX(rotateX);
			camera.rotateY(rotateY);
			camera.rotateZ(-rotateZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Shifting the pivot to the origin before the camera matrix and back after it makes
			// the rotation turn about the pivot.
			matrix.preTranslate(-p_x, -p_y);
			matrix.postTranslate(p_x, p_y);
		}
		final float scale_x = scaleX;
		final float scale_y = scaleY;
		if (scale_x != 1f || scale_y != 1f) {
			matrix.postScale(scale_x, scale_y);
			// postScale scales about the origin, so this shift keeps the pivot in place: width
			// 200, pivot 100, scale 2 gives -(0.5 × 200) = -100, moving x 200 back to 100.
			matrix.postTranslate(-((p_x / v_width) * ((v_width * scale_x) - v_width)),
					-((p_y / v_height) * ((v_height * scale_y) - v_height)));
		}
		// Translation comes last, so it is never scaled or rotated.
		matrix.postTranslate(translateX, translateY);
		
	}
}
