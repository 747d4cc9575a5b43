/*
 * Manages a non-cancelable loading dialog that shows a text line and a frame animation. show sets
 * the text, restarts the animation and posts the dialog to the UI thread, and hide stops the
 * animation and dismisses the dialog. release also drops the dialog and view references; after
 * that, show and hide do nothing because both test dialog for null.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.okey.R;

import java.util.Timer;

public final class LoadingDialog {

	public Activity activity;
	Dialog dialog;
	TextView progressText;
	ImageView animatedView;
	AnimationDrawable animation;
	Timer timer;
	GameConfig settings = GameConfig.getInstance();
	ImageView progressContainer;
	String text;

	public LoadingDialog(final Activity activity) {
		// Any error, including running out of memory, is only printed, so fields after the failing
		// step stay null; this is why show and hide test dialog before using it.
		try {
			this.activity = activity;
			System.gc();
			dialog = new Dialog(activity, R.style.Theme_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.progress_layout);
			progressText = (TextView) dialog.findViewById(R.id.progress_text);
			progressText.setTextColor(Color.WHITE);
			progressText.setTypeface(settings.typeface);
			// Text size scales with screen width against a 1280 base, so a screen 1920 wide gives
			// 60 px. The top margin likewise scales 10 against a 720 base height.
			float ratio = (settings.screenWidth * 40) / 1280;
			progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratio);
			LinearLayout.LayoutParams progressTextLP = (LinearLayout.LayoutParams) dialog.findViewById(R.id.progress_text).getLayoutParams();
			progressTextLP.topMargin = settings.screenHeight * 10 / 720;
			progressContainer = (ImageView) dialog.findViewById(R.id.progressContainer);
			progressContainer.setBackgroundResource(R.drawable.preloader_animation);
			LinearLayout.LayoutParams s = (LinearLayout.LayoutParams) dialog.findViewById(R.id.progressContainer).getLayoutParams();
			s.width = s.height = settings.scale(170);
			animation = (AnimationDrawable) progressContainer.getBackground();
			dialog.setCancelable(false);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public final void hide() {
		try {
			if (timer != null)
				timer.cancel();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					try {
						if (animation != null && animation.isRunning()) {
							animation.stop();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.gc();
	}

	public final void show(String txt) {
		try {
			text = txt;
			if (dialog != null) {
				// Only the dialog.show call is posted to the UI thread; the animation and text
				// updates below run on the caller's thread.
				if (!dialog.isShowing() && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dialog.show();

						}
					});
				}

				// When animation is null, the drawable is only fetched here and not started. Later
				// calls stop it and then start it, so it restarts from its first frame.
				if (animation == null) {
					animation = (AnimationDrawable) progressContainer.getBackground();
				} else {
					if (animation.isRunning())
						animation.stop();
					animation.start();
				}

				progressText.setText(text);
				progressText.invalidate();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public final void release() {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {

		}

		try {
			if (timer != null)
				timer.cancel();
			timer = null;

			progressText = null;
			try {
				if (animatedView.getAnimation() != null) {
					animatedView.clearAnimation();
				}
				animatedView.setBackgroundResource(0);
			} catch (Exception e1) {

			}
			animatedView = null;
			animation = null;
			dialog = null;
			text = null;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		System.gc();
	}

}
