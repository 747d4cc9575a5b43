/*
 * Builds a set of translate animations for moving chips. init must run before setOffsets, which
 * fills every slot.
 */
package utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class ChipAnimationSet {

	public Animation[] animations;

	public void init(int count) {
		animations = new Animation[count];
	}

	public void setOffsets(float fromX, float toX, float fromY, float toY) {
		for (int i = 0; i < animations.length; i++) {
			animations[i] = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
			animations[i].setDuration(500);
			// Each animation moves by the same offset but starts 60 ms after the previous one; the
			// fourth starts at 180 ms.
			animations[i].setStartOffset(i * 60);
		}
	}
}
