/*
 * Runs the timed bonus screen: it shows the chips built up in the shared GameConfig singleton
 * (bonusProgress) against bonusLimit, with a countdown and a circular progress bar, and lets the
 * player collect them. onCreate finds and sizes every view for the current screen, and onResume
 * registers the Handler built by createHandler with ConnectionManager so that tick and reconnect
 * messages reach this screen. A collect tap locks the buttons, flies nine chip images toward the
 * chip counter and, when bonusProgress exceeds 10, calls EncryptedSender. onAnimationEnd then
 * counts the chip label up, resets bonusProgress to zero and posts MagicBoxFinishRunnable. Every
 * callback runs on the main thread, so the plain fields they share need no locking.
 */
package com.welritia.okey;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.ViewUtils;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;

import utils.ChipAnimationSet;
import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.NumberCircleProgressBar;
import utils.PreferenceManager;

public class Activity_MagicBox extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	// start and end values for the animated chips text
	int startValue = 0;
	int endValue = 0;

	/**
	 * True from a collect tap until the last chip animation ends; while it is set, the tick
	 * handler will not re-enable the collect controls.
	 */
	boolean collectPressed = false;
	Button collectButton;
	private Animation buttonClickAnim;

	FrameLayout magicBoxFrame;
	ImageView closeButton;
	ImageView coinView;
	/**
	 * Ten slots are filled in onCreate, but startChipAnimation animates only indices 0 to 8;
	 * visibility changes still apply to all ten.
	 */
	ImageView[] animImages = new ImageView[10];
	private float animDeltaX;
	private float animDeltaY;

	private ChipAnimationSet chipAnimSet;
	boolean chipsAnimating = false;
	LinearLayout collectLayout;
	// timer textView
	TextView timerText;
	// progress value
	TextView timerValue1;
	TextView timerValue2;
	TextView timerValue3;
	TextView timerValue4;
	int progress;
	NumberCircleProgressBar progressBar;
	GameConfig config = GameConfig.getInstance();
	LoadingDialog connectionHelper;
	String TAG = "Activity_MagicBox";
	// left side
	FrameLayout magicChipsFrame;
	ImageView smallChips;
	TextView magicChipsText;

	// bottom layout
	TextView getText ;
	TextView getChipsText;
	ImageView chipsBottom;
	private DialogHelper chipsCounterView;
	TextView chipsText;

	/**
	 * Read from the config field when the object is built, so the bar's maximum is the bonusLimit
	 * at that moment and does not follow later changes.
	 */
	int maxProgress = (int) config.bonusLimit;
	FrameLayout animationLayout;
	Context context;
	Button shareButton;

	// for facebook
	LinearLayout collectShareLayout;
	private CallbackManager callbackManager;
	TextView magicTitle;
	TextView freeText;

	boolean shareRequested = false;
	/**
	 * Set 500 ms after a collect or share tap; onAnimationEnd acts on the chip animations only
	 * while it is true and clears it at the final step.
	 */
	boolean animationPending = false;

	Handler handler;
	boolean canCollect = true;
		
	/**
	 * Scales a length laid out for a 1280 px wide design to the real screen width with integer
	 * math, multiplying before dividing so the fraction is dropped only once; e.g. width 1920 and
	 * intend 33 give 63360 / 1280 = 49.5, truncated to 49.
	 */
	private int scaleWidth(int intend) {
		int k = config.screenWidth * intend / 1280;
		return k;
	}
	
	/**
	 * Adds the view's left offset to each ancestor's left offset, recursing until the parent is
	 * the root view, whose own offset is not counted. Each ancestor must be a View for the cast,
	 * and before layout every offset is 0.
	 */
	private int getAbsoluteLeft(View myView) {
		if (myView.getParent() == myView.getRootView()) {
			return myView.getLeft();
		} else {
			return myView.getLeft()
					+ getAbsoluteLeft((View) myView.getParent());
		}
	}
	
	/**
	 * Builds the Handler that ConnectionManager delivers messages to; the callback picks its
	 * action from message.what and returns false, so the Handler's own handleMessage also runs.
	 */
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message message) {
				// Code 70 shows the loading dialog with the reconnect text, and code 71 hides it;
				// exceptions are caught so a dialog failure cannot stop later branches in the same
				// message.
				if (message.what == 70) {
					try {
						connectionHelper
								.show(getString(R.string.Re_establishing_lost_connection));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (message.what == 71) {
					try {
						connectionHelper.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			
				// Code 1063 is not handled here but passed on as a new message with what = 66 to
				// Dashboard2's handler.
				if (message.what == 1063) {
					DebugLog.log("COLLECT CHIPS:::::::::::");
					Message m = new Message();
					m.what = 66;
					Dashboard2.messageHandler.sendMessage(m);
				}
				
				// Code 1161 is a countdown tick: it lowers remainingSeconds by one and redraws the
				// timer, label and bar as calculateTimeAndChips does, pinning the timer to zero
				// and the bar to full once the count drops below zero.
				if (message.what == 1161) {
					// time counter
					remainingSeconds--;
					DebugLog.log("NONONONONNONONO:"+config.bonusProgress);
					if (remainingSeconds >= 0) {
						timerText.setText(ConnectionManager
								.formatTime((int) remainingSeconds));
						if (config.bonusProgress < progressBar.getMax()) {
							updateChipsText();
							progressBar.setProgress((int) config.bonusProgress);
						}
					} else {
						timerText.setText(ConnectionManager.formatTime(0));
						updateChipsText();
						progressBar.setProgress((int) progressBar.getMax());
					}
					// Collecting needs bonusProgress of at least 11, the same threshold as the
					// bonusProgress > 10 check before the server call in onClick; re-enabling is
					// skipped while collectPressed is set, so the controls stay dimmed during a
					// collect.
					if (config.bonusProgress<11) {
						collectButton.setClickable(false);
						ViewUtils.setAlpha(collectButton,0.4f);
						collectShareLayout.setClickable(false);
						ViewUtils.setAlpha(collectShareLayout,0.4f);
					} else if (!collectPressed) {
						collectButton.setClickable(true);
						ViewUtils.setAlpha(collectButton,1f);
						collectShareLayout.setClickable(true);
						ViewUtils.setAlpha(collectShareLayout,1f);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Same recursion as getAbsoluteLeft, using top offsets; the two together give the position
	 * that startChipAnimation uses as the chips' flight offset.
	 */
	private int getAbsoluteTop(View myView) {
		if (myView.getParent() == myView.getRootView()) {
			return myView.getTop();
		} else {
			return myView.getTop()
					+ getAbsoluteTop((View) myView.getParent());
		}
	}
	
	/**
	 * Below 11 chips only the number is shown and the "get" label is hidden; from 11 upward the
	 * label is shown and the Now string is appended. Both forms begin with a space.
	 */
	private void updateChipsText() {
		if (config.bonusProgress<11) {
			 getText.setVisibility(View.GONE);
			 chipsText.setText(" "+config.numberFormat.format(config.bonusProgress));
		} else {
			getText.setVisibility(View.VISIBLE);
			chipsText.setText(" " + config.numberFormat.format(config.bonusProgress)+" "
					+ getString(R.string.Now));
		}
	}
	
	/**
	 * Derives the time left as chips still missing times seconds per chip, cast to int; e.g. limit
	 * 100, progress 40 and interval 30 give 60 * 30 = 1800 seconds. A negative result, when
	 * progress is over the limit, shows 0:00-style zero time and a full bar.
	 */
	private void calculateTimeAndChips() {
		remainingSeconds = (int) ((config.bonusLimit - config.bonusProgress) * config.bonusInterval);
		DebugLog.log("<<<<<<<<<<<<< CalculateTimeAndChips:: "+remainingSeconds);
		if (remainingSeconds >= 0) {
			timerText.setText(ConnectionManager.formatTime((int) remainingSeconds));
			if (config.bonusProgress < progressBar.getMax()) {
				updateChipsText();
				progressBar.setProgress((int) config.bonusProgress);
			}
		} else {
			timerText.setText(ConnectionManager.formatTime(0));
			updateChipsText();
			progressBar.setProgress((int) progressBar.getMax());
		}
		
	}
	
	
	/**
	 * Builds a fresh set of nine animations whose offset is the distance from animImages[0] to the
	 * small chip icon, so the chips land on the counter. It must run after layout, or both
	 * absolute positions are 0 and the chips do not move. Listeners go only on animations 0 and 8,
	 * which drive the two steps in onAnimationEnd.
	 */
	final void startChipAnimation() {

		chipAnimSet = new ChipAnimationSet();
		chipAnimSet.init(9);
		animDeltaX = getAbsoluteLeft(smallChips) - getAbsoluteLeft(animImages[0]);
		animDeltaY = getAbsoluteTop(smallChips) -  getAbsoluteTop(animImages[0]);
		chipAnimSet.setOffsets(0, animDeltaX, 0, animDeltaY);
		for (int i = 0; i < 9; i++)
			animImages[i].startAnimation(chipAnimSet.animations[i]);
		chipAnimSet.animations[0].setAnimationListener(this);
		chipAnimSet.animations[8].setAnimationListener(this);
		SoundManager.playMagicCollect();

	}
	
	/**
	 * The slide-out transition is set after super.finish so it replaces the default exit
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	/**
	 * Passes results on to the current callbackManager so the share dialog's outcome reaches
	 * MagicBoxShareCallback; a share tap replaces callbackManager, so only the latest registration
	 * receives them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Advances the collect sequence as the chip animations end. The end of animation 0 starts the
	 * label count-up, and the end of animation 8 unlocks the close button and schedules the reset.
	 * Both steps need animationPending, so if a chip animation ends within the first 500 ms after
	 * the tap, its step is skipped.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		if (chipsAnimating && (animation.equals(chipAnimSet.animations[7]))) {
			animationLayout.postInvalidate();
			chipsAnimating = false;
			startChipAnimation();
		}
		if (animationPending && !chipsAnimating
				&& animation.equals(chipAnimSet.animations[0])) {
			// Local copies shadow the fields so the animator keeps the values taken at the moment
			// the collect was tapped.
			int startValue = this.startValue;
			int endValue = this.endValue;
			ValueAnimator valueAnimator = new ValueAnimator();
			// Counts the label from the old balance to the new one over 500 ms; e.g. 5000 chips
			// plus a bonus of 40 runs from 5000 to 5040. The refresh runnable is posted at 600 ms,
			// just after the count-up ends.
			valueAnimator.setObjectValues(startValue, endValue);
			valueAnimator.setDuration(500); // time in which you want to animate
			valueAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							magicChipsText.setText(" "
									+ animation.getAnimatedValue());
						}
					});
			valueAnimator.start();
			Handler handler = new Handler();
			handler.postDelayed(new MagicBoxChipsTextRefreshRunnable(this), 600);

		}
		if (animationPending && !chipsAnimating
				&& animation.equals(chipAnimSet.animations[8])) {
			// Clearing the flag first keeps a second end event from running this reset twice.
			animationPending = false;
			closeButton.setAlpha(1f);
			closeButton.setOnClickListener(this);
			animationLayout.postInvalidate();
			collectPressed =false;
			collectButton.setAlpha(0.6f);
			collectButton.setEnabled(false);
			// All ten images are hidden, including the tenth, which was shown on the tap but never
			// animated.
			for (int i = 0; i < animImages.length; i++) {
				animImages[i].setVisibility(View.INVISIBLE);
			}

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// One second after the last chip lands, the bar and the shared bonusProgress
					// drop to zero and the timer is recomputed from a full limit; the finish
					// runnable follows 500 ms later.
					progress = 0;
					progressBar.setProgress(progress);
					// update collected chips= 0
					
					config.bonusProgress = 0;
					calculateTimeAndChips();
					Handler handler = new Handler();
					handler.postDelayed(new MagicBoxFinishRunnable(Activity_MagicBox.this), 500);
					canCollect = true;
				}
			}, 1000);

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Every click plays the click sound and animation first. The close button finishes the screen;
	 * the collect and share controls lock the UI and record the chip totals.
	 */
	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(buttonClickAnim);
		if (v == closeButton) {
			finish();
		}
		if (v == collectButton) {
			// Locks every control before the animation starts so a second tap cannot start another
			// collect; the close listener is removed and comes back only when animation 8 ends.
			collectPressed = true ;
			closeButton.setAlpha(0.4f);
			closeButton.setOnClickListener(null);
			collectButton.setAlpha(0.4f);
			collectShareLayout.setAlpha(0.4f);
			collectButton.setEnabled(false);
			collectShareLayout.setEnabled(false);
			for (int i = 0; i < animImages.length; i++) {
				animImages[i].setVisibility(View.VISIBLE);
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					animationPending = true;
				}
			}, 500);
			// Both totals are taken before bonusProgress is reset, so the label counts from the
			// current balance up to the balance plus the bonus.
			startValue = (int) (config.chips);
			endValue = (int) (config.chips + config.bonusProgress);

			startChipAnimation();
			// The server call is made only above 10 chips, matching the threshold that enables the
			// button.
			if (config.bonusProgress>10) {
				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.cbType);	
			}
		} else if (v == collectShareLayout) {
			collectButton.setAlpha(0.4f);
			collectShareLayout.setAlpha(0.4f);
			collectButton.setEnabled(false);
			collectShareLayout.setEnabled(false);
			shareRequested = true;
			if (shareRequested) {
				if (PreferenceManager.getFacebookId().length() > 0) {
					String sdt = String.valueOf((int) config.bonusProgress);
					try {
						// A new callback manager is registered on each share tap, and
						// onActivityResult forwards results to it.
						callbackManager = new CallbackManagerImpl();
						ShareDialog fbDialog = new ShareDialog(this);
						fbDialog.registerCallback(callbackManager, new MagicBoxShareCallback(this));
						if (ShareDialog.canShow(ShareLinkContent.class)) {
							ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder().setContentTitle(null);
							Uri.parse(config.apiUrl.replace("http", "https")
									+ "images/game_icons.png");
							ShareLinkContent.Builder describedBuilder = linkBuilder.setImageUrl(null);
							new StringBuilder().append(PreferenceManager.getPlayerName())
									.append(" just claimed Magic bonus and got free bonus chips, let's join ")
									.append(PreferenceManager.getPlayerName());
							ShareContent.Builder contentBuilder = describedBuilder.setContentDescription(null);
							contentBuilder.setContentUrl(Uri.parse(config.apiUrl + "/activity/?" + JsonKeys.FRIEND_ID + "="
									+ PreferenceManager.getFacebookId() + "&StoryId=&param=" + sdt));

							fbDialog.show(((ShareLinkContent.Builder) contentBuilder).build());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// Unlike the collect branch, no chip animation starts here; only the pending flag and
			// the start and end totals are set.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					animationPending = true;
				}
			}, 500);
			startValue = (int) (config.chips);
			endValue = (int) (config.chips + config.bonusProgress);
		}
	}

	Animation chipVibrateAnim ;
	
	/**
	 * Inflates the layout, finds every view, and resizes each from design pixels, using scaleWidth
	 * for widths and config.scaleHeight for heights. It then sets fonts, builds the handler, sets
	 * the first enabled state and draws the first timer value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magic_bonus);
		this.overridePendingTransition(R.anim.ex_slide_in_right,
				R.anim.none);
		connectionHelper = new LoadingDialog(this);
		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		callbackManager = new CallbackManagerImpl();
		
		collectShareLayout = (LinearLayout) findViewById(R.id.llCollectShare);
		magicBoxFrame = (FrameLayout) findViewById(R.id.magicbox_frm1);
		
		chipsBottom = (ImageView) findViewById(R.id.chips_bottom);
		getChipsText = (TextView) findViewById(R.id.tvGet);
		freeText = (TextView) findViewById(R.id.tvFree);
		magicChipsFrame = (FrameLayout) findViewById(R.id.magic_chips_frm);
		collectLayout = (LinearLayout) findViewById(R.id.llCollect);
	
		smallChips = (ImageView) findViewById(R.id.magic_small_chips);
		magicChipsText = (TextView) findViewById(R.id.magic_chipstext);
		animationLayout = (FrameLayout) findViewById(R.id.Animation_layout);
		coinView = (ImageView) findViewById(R.id.maginc_coinView);
		animImages[0] = (ImageView) findViewById(R.id.imageAnim1);
		animImages[1] = (ImageView) findViewById(R.id.imageAnim2);
		animImages[2] = (ImageView) findViewById(R.id.imageAnim3);
		animImages[3] = (ImageView) findViewById(R.id.imageAnim4);
		animImages[4] = (ImageView) findViewById(R.id.imageAnim5);
		animImages[5] = (ImageView) findViewById(R.id.imageAnim6);
		animImages[6] = (ImageView) findViewById(R.id.imageAnim7);
		animImages[7] = (ImageView) findViewById(R.id.imageAnim8);
		animImages[8] = (ImageView) findViewById(R.id.imageAnim9);
		animImages[9] = (ImageView) findViewById(R.id.imageAnim10);
		magicTitle = (TextView) findViewById(R.id.magic_title);
		getText = (TextView) findViewById(R.id.textget);
		chipsText = (TextView) findViewById(R.id.textView2);

		// The coin view's layout listener runs once the views have real positions, which
		// startChipAnimation depends on.
		coinView.getViewTreeObserver().addOnGlobalLayoutListener(
				new MagicBoxCoinLayoutListener(this));
		// make it invisible
		for (int i = 0; i < animImages.length; i++) {
			animImages[i].setVisibility(View.INVISIBLE);
		}

		collectButton = (Button) findViewById(R.id.textView4);
		shareButton = (Button) findViewById(R.id.textView5);
		timerText = (TextView) findViewById(R.id.timer);
		timerValue1 = (TextView) findViewById(R.id.timer_value1);
		timerValue2 = (TextView) findViewById(R.id.timer_value2);
		timerValue3 = (TextView) findViewById(R.id.timer_value3);
		timerValue4 = (TextView) findViewById(R.id.timer_value4);
		// Labels the four quarter marks of the progress ring with one, two, three and four
		// quarters of bonusLimit.
		timerValue1.setText((config.bonusLimit / 4) * 1 + "");
		timerValue2.setText((config.bonusLimit / 4) * 2 + "");
		timerValue3.setText((config.bonusLimit / 4) * 3 + "");
		timerValue4.setText((config.bonusLimit / 4) * 4 + "");

		closeButton = (ImageView) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		collectShareLayout.setOnClickListener(this);
		
		progressBar = (NumberCircleProgressBar) findViewById(R.id.numbercircleprogress_bar);

		progressBar.setMax(maxProgress);
		progressBar.setProgressTextVisibility(NumberCircleProgressBar.ProgressTextVisibility.Invisible);
		float height = config.scaleHeight(140);
		progressBar.setCircleRadius(height);
		//////// for scaling ///////////
		
		FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) collectLayout.getLayoutParams();
		llp.bottomMargin = config.scaleHeight(40);
		
		LinearLayout.LayoutParams llHeading = (LinearLayout.LayoutParams)findViewById(R.id.magic_title).getLayoutParams();
		llHeading.topMargin = config.scaleHeight(54);
		
		LinearLayout.LayoutParams llHeading1 = (LinearLayout.LayoutParams) findViewById(R.id.magic_title_bk).getLayoutParams();
		llHeading1.width = scaleWidth(850);
		llHeading1.height = config.scaleHeight(8);
		llHeading1.topMargin = config.scaleHeight(40);
		//////////////// frame
		
		FrameLayout.LayoutParams chips = (FrameLayout.LayoutParams) findViewById(R.id.magicbox_frm3).getLayoutParams();
		
		chips.topMargin = config.scaleHeight(10);
		chips.bottomMargin = config.scaleHeight(10);
		chips.rightMargin = scaleWidth(10);
		chips.leftMargin = scaleWidth(10);
		
		//coinView
		LinearLayout.LayoutParams coin = (LinearLayout.LayoutParams) findViewById(R.id.maginc_coinView).getLayoutParams();
		coin.height = scaleWidth(32);
		coin.width = scaleWidth(32);
		
		//bottom chips 
		LinearLayout.LayoutParams bottomChip = (LinearLayout.LayoutParams) findViewById(R.id.chips_bottom).getLayoutParams();
		bottomChip.height = scaleWidth(32);
		bottomChip.width = scaleWidth(32);
		
		////////// 2nd layout////////
		LinearLayout.LayoutParams magic_chip_lin = (LinearLayout.LayoutParams) findViewById(R.id.magic_chip_lin).getLayoutParams();
		magic_chip_lin.topMargin = config.scaleHeight(20);
		//////// 3rd layout ///////////
		
		LinearLayout.LayoutParams magic_box_lin1 = (LinearLayout.LayoutParams) findViewById(R.id.magic_box_lin1).getLayoutParams();
		magic_box_lin1.topMargin = config.scaleHeight(14);
		
		RelativeLayout.LayoutParams magic_box_lin = (RelativeLayout.LayoutParams) findViewById(R.id.magic_box_Image1).getLayoutParams();
		magic_box_lin.height = config.scaleHeight(290);
		magic_box_lin.width = config.scaleHeight(290);
		
		LinearLayout.LayoutParams timerValue1Params = (LinearLayout.LayoutParams) findViewById(R.id.timer_value1).getLayoutParams();
	     timerValue1Params.leftMargin = scaleWidth(10);
		
		/////////
		LinearLayout.LayoutParams collectbutton = (LinearLayout.LayoutParams) findViewById(R.id.textView4).getLayoutParams();
	     collectbutton.height = config.scaleHeight(81);
	     collectbutton.width = scaleWidth(253);
	     
		LinearLayout.LayoutParams collectbandSahre = (LinearLayout.LayoutParams) findViewById(R.id.llCollectShare).getLayoutParams();
	     collectbandSahre.width = scaleWidth(320);
	     collectbandSahre.leftMargin = config.scaleHeight(20);
	      
	    /////// close btn
		
		FrameLayout.LayoutParams close = (FrameLayout.LayoutParams) findViewById(R.id.close_btn).getLayoutParams();
		close.height = scaleWidth(81);
		close.width = scaleWidth(81);
		close.topMargin = config.scaleHeight(36);
		close.rightMargin = scaleWidth(56);
				
		
		
		
		
		// Each of the ten flying chip images is 33 by 44 design pixels, both scaled by width so
		// the aspect ratio stays the same on any screen.
		FrameLayout.LayoutParams anim1 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim1).getLayoutParams();
		anim1.height = scaleWidth(44);
		anim1.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim2 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim2).getLayoutParams();
		anim2.height = scaleWidth(44);
		anim2.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim3 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim3).getLayoutParams();
		anim3.height = scaleWidth(44);
		anim3.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim4 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim4).getLayoutParams();
		anim4.height = scaleWidth(44);
		anim4.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim5 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim5).getLayoutParams();
		anim5.height = scaleWidth(44);
		anim5.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim6 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim6).getLayoutParams();
		anim6.height = scaleWidth(44);
		anim6.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim7 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim7).getLayoutParams();
		anim7.height = scaleWidth(44);
		anim7.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim8 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim8).getLayoutParams();
		anim8.height = scaleWidth(44);
		anim8.width = scaleWidth(33);

		FrameLayout.LayoutParams anim9 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim9).getLayoutParams();
		anim9.height = scaleWidth(44);
		anim9.width = scaleWidth(33);
		
		FrameLayout.LayoutParams anim10 = (FrameLayout.LayoutParams) findViewById(R.id.imageAnim10).getLayoutParams();
		anim10.height = scaleWidth(44);
		anim10.width = scaleWidth(33);
		
		FrameLayout.LayoutParams chipFrame = (FrameLayout.LayoutParams) findViewById(R.id.magic_chips_frm).getLayoutParams();
		chipFrame.height = scaleWidth(81);
		chipFrame.width = scaleWidth(220);
		chipFrame.leftMargin = scaleWidth(62);
		chipFrame.topMargin = config.scaleHeight(60);
		
		LinearLayout.LayoutParams chipFrame1 = (LinearLayout.LayoutParams) findViewById(R.id.magic_small_chips).getLayoutParams();
		chipFrame1.height = scaleWidth(40);
		chipFrame1.width = scaleWidth(40);
		chipFrame1.leftMargin = scaleWidth(16);
		
		//chipText
		LinearLayout.LayoutParams chip = (LinearLayout.LayoutParams) findViewById(R.id.magic_chipstext).getLayoutParams();
		
		chip.leftMargin = scaleWidth(20);
		//////////
		
		
		
		context = this;
		// FontLoader must be set up before its boldFont is read in the lines below.
		FontLoader.init(context);
		chipsCounterView = new DialogHelper(context);
		magicChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(30));
		magicChipsText.setTypeface(FontLoader.boldFont);
		magicTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(40));
		magicTitle.setTypeface(FontLoader.boldFont);
		getText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(30));
		getText.setTypeface(FontLoader.boldFont);
		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(30));
		chipsText.setTypeface(FontLoader.boldFont);
	
		collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(40));
		collectButton.setTypeface(FontLoader.boldFont);
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(30));
		shareButton.setTypeface(FontLoader.boldFont);
		getChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(20));
		getChipsText.setTypeface(FontLoader.boldFont);
		freeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(20));
		freeText.setTypeface(FontLoader.boldFont);
	timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(24));
		timerText.setTypeface(FontLoader.boldFont);
		timerValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(24));
		timerValue1.setTypeface(FontLoader.boldFont);
		timerValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(24));
		timerValue2.setTypeface(FontLoader.boldFont);
		timerValue3.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(24));
		timerValue3.setTypeface(FontLoader.boldFont);
		timerValue4.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(24));
		timerValue4.setTypeface(FontLoader.boldFont);
			createHandler();
		////////////////////
		PreferenceManager.getFacebookId().length();
		collectShareLayout.setVisibility(View.GONE);
		// Sets the same enabled or dimmed state the tick handler keeps, so the buttons are right
		// before the first tick arrives.
		if (config.bonusProgress<11) {
			ViewUtils.setAlpha(collectButton,0.4f);
			collectButton.setClickable(false);
			ViewUtils.setAlpha(collectShareLayout,0.4f);
			collectShareLayout.setClickable(false);
		} else {
			ViewUtils.setAlpha(collectButton,1f);
			collectButton.setClickable(true);
			ViewUtils.setAlpha(collectShareLayout,1f);
			collectShareLayout.setClickable(true);
		}
		
		calculateTimeAndChips();
		
		chipVibrateAnim = AnimationUtils.loadAnimation(this, R.anim.chipvibrate);
	}

	/**
	 * Set by calculateTimeAndChips and lowered by one on each 1161 tick; it may go below zero, and
	 * then the timer shows zero.
	 */
	int remainingSeconds;
	
	/**
	 * Releases the loading dialog and clears the background drawables; the try block keeps a
	 * failure here from interrupting teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (connectionHelper != null) {
				connectionHelper.release();
				connectionHelper = null;
			}
			magicBoxFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			collectButton.setBackgroundResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Points the shared ConnectionManager at this activity and registers the handler, building it
	 * first if it is missing, so that ticks and reconnect messages update this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		config.connectionManager.activity = this;
		config.connectionManager.appContext = this;
		if (handler != null) {
			ConnectionManager.setHandler(handler);
		} else {
			createHandler();
			ConnectionManager.setHandler(handler);
		}
		// show the maintenance screen when the server is not active
		if (!PreferenceManager.isNetworkConnected()) {
			// With no network it opens the Maintenance screen with value 1 as a new task; this
			// activity is not finished and stays underneath.
			Intent intent = new Intent(Activity_MagicBox.this,
					Maintenance.class);
			intent.putExtra("value", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		// Balances under one million use the number format, and larger ones use
		// GameConfig.formatChips.
		if (config.chips<1000000) {
			magicChipsText.setText("" + config.numberFormat.format(config.chips));
		} else {
			magicChipsText.setText("" + GameConfig.formatChips(config.chips));
		}
	}

}
