/*
 * Offers the player a choice between Facebook login and playing as a guest, then reports that
 * choice to the login screen. Either button disables both listeners, waits 200 ms so the click
 * animation can play, and then sends message code 34 (Facebook) or 35 (guest) to the static
 * Login.handler before finishing. The guest path also stores the account type "guest" first. Back
 * is ignored, so one of the two buttons is the only way out. onCreate scales text and views from a
 * 1280x720 design using the screen size cached from GameConfig, and onDestroy releases drawables.
 */
package com.welritia.okey;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.GameConfig;
import utils.PreferenceManager;

public class GotoFacebook extends Activity implements View.OnClickListener {
	FrameLayout backFrame, mainFrame;
	ImageView line, icon1, icon2, icon3, divider1, divider2;
	TextView title, unlockText, text1, text2, text3, permission;
	Button facebookButton, noButton;

	GameConfig config = GameConfig.getInstance();
	Animation clickAnimation;
	/**
	 * Cached from GameConfig in onCreate; scale() and the integer size formulas read these.
	 */
	int screenWidth, screenHeight;

	/**
	 * Starts at zero and elapsedRealtime counts from boot, so the first tap passes the one-second
	 * check.
	 */
	private long lastClickTime = 0;

	/**
	 * Every close, including those from the delayed runnables, goes through here and plays the
	 * slide-out transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	/**
	 * Maps a size on the 1280-wide design to the screen width, e.g. 40 on a 1920-wide screen gives
	 * 1920 * 40 / 1280 = 60; a zero width falls back to 1280, which returns the value unchanged.
	 */
	private float scale(float f) {

		if (screenWidth == 0)
			screenWidth = 1280;
		return screenWidth * f / 1280.0f;
	}

	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}

	@Override
	public void onClick(View view) {

		// ignore taps within a second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		SoundManager.playButtonClick();
		// The timestamp is updated only for accepted taps, so ignored taps do not extend the
		// one-second window.
		lastClickTime = SystemClock.elapsedRealtime();

		if (view == facebookButton) {
			facebookButton.startAnimation(clickAnimation);
			// Both listeners are removed so neither button can fire again during the 200 ms delay
			// before the screen closes.
			noButton.setOnClickListener(null);
			facebookButton.setOnClickListener(null);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Message returnMessage = new Message();
					returnMessage.what = 34;
					// Login.handler is a static field, so Login must already have set it by the
					// time a button is tapped.
					Login.handler.sendMessage(returnMessage);
					finish();
				}
			}, 200);
		}

		else if (view == noButton) {
			noButton.startAnimation(clickAnimation);
			noButton.setOnClickListener(null);
			facebookButton.setOnClickListener(null);
			// The account type is stored before the message is sent, so whatever handles code 35
			// can already read it.
			PreferenceManager.setAccountType("guest");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Message returnMessage = new Message();
					returnMessage.what = 35;
					Login.handler.sendMessage(returnMessage);
					finish();
				}
			}, 200);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gotofacebook);

		// Must run before the sizing below, which depends on these values.
		screenHeight = config.screenHeight;
		screenWidth = config.screenWidth;
		
		FrameLayout.LayoutParams layoutParam;
		LinearLayout.LayoutParams layoutLinearParam;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		backFrame = (FrameLayout) findViewById(R.id.gotofacebook_bk);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		title = (TextView) findViewById(R.id.title);
		line = (ImageView) findViewById(R.id.line);
		unlockText = (TextView) findViewById(R.id.unlock_text);
		icon1 = (ImageView) findViewById(R.id.icon1);
		text1 = (TextView) findViewById(R.id.text1);
		divider1 = (ImageView) findViewById(R.id.divider1);
		icon2 = (ImageView) findViewById(R.id.icon2);
		text2 = (TextView) findViewById(R.id.text2);
		divider2 = (ImageView) findViewById(R.id.divider2);
		icon3 = (ImageView) findViewById(R.id.icon3);
		text3 = (TextView) findViewById(R.id.text3);
		facebookButton = (Button) findViewById(R.id.facebook_btn);
		permission = (TextView) findViewById(R.id.permission);
		noButton = (Button) findViewById(R.id.no_btn);

		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(33));
		text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		permission.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
		facebookButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));

		title.setTypeface(config.typeface);
		unlockText.setTypeface(config.typeface);
		text1.setTypeface(config.typeface);
		text2.setTypeface(config.typeface);
		text3.setTypeface(config.typeface);
		permission.setTypeface(config.typeface);
		noButton.setTypeface(config.typeface);

		facebookButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		facebookButton.setPadding(0, 0, 0, config.scaleWidth(20));
		facebookButton.setPadding(0, 0, 0, config.scaleWidth(20));

		layoutParam = (FrameLayout.LayoutParams) findViewById(R.id.gotofacebook_bk).getLayoutParams();
		layoutParam.height = config.scaleHeight(720);
		layoutParam.width = config.scaleWidth(1280);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(screenWidth * 84 / 1280, (screenWidth * 84 / 1280) * 83 / 84, Gravity.CENTER | Gravity.TOP | Gravity.RIGHT);
		param.rightMargin = screenWidth * 18 / 1280;
		param.topMargin = screenHeight * 14 / 720;

		// Integer arithmetic keeps the line's 645:9 shape; on a 1920-wide screen the width is 1920
		// * 645 / 1280 = 967 and the height 967 * 9 / 645 = 13, each truncated.
		layoutLinearParam = new LinearLayout.LayoutParams(screenWidth * 645 / 1280, (screenWidth * 645 / 1280) * 9 / 645);
		layoutLinearParam.topMargin = screenHeight * 10 / 720;
		layoutLinearParam.bottomMargin = screenHeight * 20 / 720;
		line.setLayoutParams(layoutLinearParam);

		layoutLinearParam = new LinearLayout.LayoutParams(screenWidth * 383 / 1280, (screenWidth * 383 / 1280) * 61 / 383);
		layoutLinearParam.bottomMargin = screenHeight * 25 / 720;
		unlockText.setLayoutParams(layoutLinearParam);

		// Width is derived from height at a 2:240 ratio, e.g. a 1080-high screen gives 360 px high
		// and 3 px wide; the same params object is set on both dividers.
		layoutLinearParam = new LinearLayout.LayoutParams((screenHeight * 240 / 720) * 2 / 240, screenHeight * 240 / 720);
		layoutLinearParam.leftMargin = screenWidth * 40 / 1280;
		layoutLinearParam.rightMargin = screenWidth * 40 / 1280;
		divider1.setLayoutParams(layoutLinearParam);
		divider2.setLayoutParams(layoutLinearParam);

		layoutParam = (FrameLayout.LayoutParams) title.getLayoutParams();
		layoutParam.topMargin = config.scaleWidth(54);
		
		// One params instance is shared by all three icons, so changing it later changes every
		// icon.
		layoutLinearParam = new LinearLayout.LayoutParams(config.scaleWidth(226), config.scaleWidth(185));
		layoutLinearParam.bottomMargin = config.scaleWidth(15);
		icon1.setLayoutParams(layoutLinearParam);
		icon3.setLayoutParams(layoutLinearParam);
		icon2.setLayoutParams(layoutLinearParam);

		// Existing layout params are edited in place, so the new margin and sizes take effect when
		// the views are laid out.
		layoutLinearParam = (LinearLayout.LayoutParams) permission.getLayoutParams();
		layoutLinearParam.topMargin = config.scaleWidth(20);

		layoutLinearParam = (LinearLayout.LayoutParams) facebookButton.getLayoutParams();
		layoutLinearParam.width = config.scaleWidth(262);
		layoutLinearParam.height = config.scaleWidth(143);

		layoutLinearParam = (LinearLayout.LayoutParams) noButton.getLayoutParams();
		layoutLinearParam.width = config.scaleWidth(214);
		layoutLinearParam.height = config.scaleWidth(143);
		layoutLinearParam.leftMargin = config.scaleWidth(20);

		layoutLinearParam = new LinearLayout.LayoutParams(screenWidth * 157 / 1280, (screenWidth * 157 / 1280) * 57 / 157);
	}

	// Clears backgrounds and images of the whole view tree to free drawables
	private void releaseViews(ViewGroup layout) {
		if (layout == null) {
			return;
		}
		try {
			layout.setBackgroundResource(0);
		} catch (Exception e) {
		}
		for (int i = layout.getChildCount() - 1; i >= 0; i--) {
			View view = layout.getChildAt(i);
			if (view instanceof ViewGroup) {
				releaseViews((ViewGroup) view);
			} else if (view != null) {
				try {
					if (view instanceof ImageView) {
						try {
							((ImageView) view).setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					view.setBackgroundResource(0);
				} catch (Exception v) {
					v.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same cleanup as the rest of the app's screens: the tree under main_frame is stripped,
		// then these views are cleared directly, with failures printed or swallowed.
		try {
			FrameLayout main = (FrameLayout) findViewById(R.id.main_frame);
			releaseViews(main);
		} catch (Exception e) {
		}
		try {
			backFrame.setBackgroundResource(0);
			icon1.setBackgroundResource(0);
			icon2.setBackgroundResource(0);
			icon3.setBackgroundResource(0);
			facebookButton.setBackgroundResource(0);
			noButton.setBackgroundResource(0);
		} catch (Exception c) {
			c.printStackTrace();
		}
	}
}
