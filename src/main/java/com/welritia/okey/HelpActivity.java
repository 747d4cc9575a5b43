/*
 * Shows a swipeable, full-width picture tutorial built from the nine drawables in helpPages, with
 * pulsing previous/next arrows, page dots, a close button and a finish button. onCreate sizes the
 * controls relative to the screen width, wires the adapter and a page-change listener, and then
 * the listener and onClick keep arrow, close and finish visibility in step with the current page.
 * setScale writes into the shared scaledWidth/scaledHeight fields, so each caller must read them
 * right after calling it. The finish button posts a message to Dashboard2's handler before
 * closing, and every exit goes through the overridden finish for its slide-out transition.
 */
package com.welritia.okey;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import utils.GameConfig;

public class HelpActivity extends Activity implements View.OnClickListener {

	private String tag = "HelpActivity";
	ImageView prevArrow, nextArrow, closeButton;
	int helpPages[] = new int[] { R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4, R.drawable.help_5, R.drawable.help_6, R.drawable.help_7, R.drawable.help_8, R.drawable.help_9 };
	ViewPager pager;
	LinearLayout helpLayout;
	GameConfig config;
	Animation clickAnimation;
	int scaledWidth, scaledHeight;
	Button finishButton;
	/**
	 * Sized to match helpPages so dot i belongs to page i.
	 */
	ImageView dots[] = new ImageView[9];
	PageAdapter adapter;
	ObjectAnimator nextArrowAnimator, prevArrowAnimator;
	boolean firstTime = false;

	private int startPage = 0;
	private int pageLimit = 2;
	/**
	 * Compared in onPageScrollStateChanged to decide whether the close button is hidden.
	 */
	private int closeHiddenPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		for (int i = 0; i < dots.length; i++) {
			// Resolves ids help_dot_1 to help_dot_9 by name; getIdentifier returns 0 when a name
			// is missing, which makes that slot null.
			dots[i] = (ImageView) findViewById(getResources().getIdentifier("help_dot_" + (i + 1), "id", getPackageName()));
		}
		closeButton = (ImageView) findViewById(R.id.activity_help_closebtn);
		finishButton = (Button) findViewById(R.id.btnfinish);
		pager = (ViewPager) findViewById(R.id.activity_help_pager);
		helpLayout = (LinearLayout) findViewById(R.id.help_lin2);
		prevArrow = (ImageView) findViewById(R.id.ivleftarrow);
		nextArrow = (ImageView) findViewById(R.id.ivrightarrow);

		config = GameConfig.getInstance();
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		FrameLayout.LayoutParams param;

		// Square 80-unit close button; at screenWidth 1920 this gives 1920*80/1280 = 120 pixels
		// each side.
		setScale(80, 80);

		param = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		param.width = scaledWidth;
		param.height = scaledHeight;
		param.topMargin = config.scaleWidth(36);
		param.rightMargin = config.scaleWidth(52);

		param = (FrameLayout.LayoutParams) prevArrow.getLayoutParams();
		setScale(40, 40);
		param.width = scaledWidth;
		param.height = scaledHeight;
		param.leftMargin = config.scaleWidth(30);
		param.topMargin = config.scaleWidth(30);

		param = (FrameLayout.LayoutParams) nextArrow.getLayoutParams();
		setScale(40, 40);
		param.width = scaledWidth;
		param.height = scaledHeight;
		param.rightMargin = config.scaleWidth(30);
		param.topMargin = config.scaleWidth(30);

		param = (FrameLayout.LayoutParams) helpLayout.getLayoutParams();
		param.topMargin = config.scaleWidth(60);

		setScale(200, 80);
		param = (FrameLayout.LayoutParams) finishButton.getLayoutParams();
		param.bottomMargin = config.scaleWidth(80);

		closeButton.setOnClickListener(this);
		prevArrow.setOnClickListener(this);
		nextArrow.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		// Pulses the arrow between scale 1.0 and 1.2 over one second, reversing forever; the
		// animator is kept so onDestroy can cancel it.
		ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(nextArrow, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f));
		scaleDown.setDuration(1000);

		scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown.start();
		nextArrowAnimator = scaleDown;

		scaleDown = ObjectAnimator.ofPropertyValuesHolder(prevArrow, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f));

		scaleDown.setDuration(1000);
		scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown.start();
		prevArrowAnimator = scaleDown;

		adapter = new PageAdapter();
		pager.setAdapter(adapter);
		pager.setCurrentItem(startPage);

		// Only the presence of the extra matters, not its value; in first-time mode the close
		// button stays hidden until the last page is reached.
		if (getIntent().hasExtra("firsttime")) {
			firstTime = true;
			closeButton.setVisibility(View.GONE);
		}

		ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
				// page is the leftmost page currently on screen, so the previous arrow shows as
				// soon as any page past the first is partly visible.
				if (page > 0) {
					prevArrow.setVisibility(View.VISIBLE);
				} else {
					prevArrow.setVisibility(View.GONE);
					finishButton.setVisibility(View.GONE);
				}
				if (page == helpPages.length - 1) {
					finishButton.setVisibility(View.VISIBLE);
					// Reached even in first-time mode, so the last page always offers a way out.
					closeButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageSelected(int page) {
				// The finish button is cleared on every selection and comes back only when
				// onPageScrolled reports the last page.
				finishButton.setVisibility(View.GONE);
				if ((helpPages.length - 1) == page) {
					nextArrow.setVisibility(View.GONE);
				} else {
					nextArrow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int page) {
				// Skipped in first-time mode so this toggling cannot bring back the close button
				// hidden in onCreate.
				if (!firstTime) {
					if (page == closeHiddenPage) {
						closeButton.setVisibility(View.GONE);
					} else {
						closeButton.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// register the listener directly in the pager's listener list
		pager.setOnPageChangeListener(pageListener);
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			finish();
		} else if (v == prevArrow) {
			try {
				prevArrow.startAnimation(clickAnimation);
				// Clamped at 0 so pressing previous on the first page keeps it selected, and the
				// arrow is hidden there.
				int index = pager.getCurrentItem() - 1;
				if (index < 0)
					index = 0;
				pager.setCurrentItem(index);

				if (index == 0) {
					prevArrow.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}

		} else if (v == nextArrow) {
			try {
				nextArrow.startAnimation(clickAnimation);
				int index = pager.getCurrentItem() + 1;
				pager.setCurrentItem(index);

				// Only true when next is pressed on the last page, where index equals
				// helpPages.length.
				if (helpPages.length <= index) {
					nextArrow.setVisibility(View.GONE);
					finishButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		} else if (v == finishButton) {
			finishButton.startAnimation(clickAnimation);
			// Waits 200 ms so the click animation starts before the activity closes; the message
			// with code 515 goes out only if Dashboard2's handler exists.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (Dashboard2.messageHandler != null) {
						Message msg = new Message();
						msg.what = 515;
						Dashboard2.messageHandler.sendMessage(msg);
					}
					finish();
				}
			}, 200);
		}
	}

	private void setScale(int x, int y) {
		// Scales a size given in 1280-wide design units to the screen width, then keeps the y/x
		// aspect; integer division truncates, e.g. setScale(1280, 720) at 1920 wide gives 1920 by
		// 1080.
		scaledWidth = (config.screenWidth * x) / 1280;
		scaledHeight = (scaledWidth * y) / x;
	}

	@Override
	protected void onDestroy() {
		// The arrow animators repeat infinitely, so they are stopped here rather than left
		// running.
		if (nextArrowAnimator != null)
			nextArrowAnimator.cancel();
		if (prevArrowAnimator != null)
			prevArrowAnimator.cancel();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after every call to finish, so the close button and the finish button both leave
		// with the same slide-out animation.
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	public final class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return helpPages.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works because instantiateItem returns the ImageView itself as the page key.
			return arg0 == ((View) arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			ImageView imageView = new ImageView(getApplicationContext());
			// Sets a 1280:720 full-width page size through the shared scaled fields before
			// building each page.
			setScale(1280, 720);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(scaledWidth, scaledHeight));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(helpPages[page]);
			((ViewPager) container).addView(imageView,0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
