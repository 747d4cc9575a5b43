/*
 * Presents a menu of two mini games, high-low and scratch, and opens the matching activity when
 * the player has more than zero coins, otherwise a Yes/No dialog whose Yes sends an empty
 * encrypted request of type cnsType. All taps pass through one onClick, which drops taps within
 * one second of the last accepted one. Sizes come from a 1280-wide reference width, and icon
 * heights follow each image's aspect ratio. The shared flag closeMiniGame is cleared on create and
 * checked on each resume, so setting it elsewhere closes this menu when it returns to the front.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.MessageTypes;

public class MiniGame extends Activity implements OnClickListener
{
	FrameLayout background, highLowPanel, scratchPanel;
	Dialog dialog;
	GameConfig gameConfig = GameConfig.getInstance();
	ImageView closeButton, highLowIcon, scratchIcon;
	TextView titleText;
	Button playHighLowButton, playScratchButton;
	int iconWidth, iconHeight;
	DialogHelper dialogHelper;
	Animation clickAnimation;
	/**
	 * Time in elapsedRealtime milliseconds of the last tap onClick accepted; 0 lets the first tap
	 * through.
	 */
	private long lastClickTime = 0;

	/**
	 * Width is scaled from the 1280 reference, and height keeps the image's ratio: on a 1920-wide
	 * screen, (248, 313) gives width 1920 * 248 / 1280 = 372 and height 372 * 313 / 248 = 469.
	 */
	private void computeIconSize(int originalWidth,int originalHeight) {
		iconWidth = gameConfig.screenWidth * originalWidth/1280;
		iconHeight = iconWidth*originalHeight/originalWidth;
	}

	/**
	 * Offers to buy coins; Yes sends an empty JSON object of type cnsType through the encrypted
	 * sender, and both answers close the dialog.
	 */
	private void showNotEnoughCoinsDialog() {
		dialogHelper.show(
				getResources().getString(R.string.Buy_Coins),
				getResources().getString(R.string.You_do_not_have_Enough_Coins),2, 
				getResources().getString(R.string.Yes),
				getResources().getString(R.string.No),	new OnClickListener() {

					@Override
					public void onClick(View v) {
						SoundManager.playButtonClick();
						v.startAnimation(clickAnimation);
						// Buttons are told apart by identity against the dialog's own buttons.
						if (v == dialogHelper.getPositiveButton()) {
							JSONObject data = new JSONObject();
							EncryptedSender.sendEncrypted(data,MessageTypes.cnsType);
							dialogHelper.dismiss();
						}else if(v==dialogHelper.getNegativeButton()){
							dialogHelper.dismiss();
						}

					}
				});
	}

	/**
	 * Same depth-first walk as in the maintenance screen: clears group backgrounds and leaf images
	 * and backgrounds, each in its own try.
	 */
	private void releaseViews(ViewGroup v)
	{
		if (v == null)
			return;
		
		try {
			v.setBackgroundResource(0);
		} catch (Exception e) {
			
		}

		for (int i = v.getChildCount() - 1; i >= 0; i--) {
			final View child = v.getChildAt(i);

			if (child instanceof ViewGroup) {
				releaseViews((ViewGroup) child);
			} else {
				try
				{

					if (child == null)
						continue;

					try {
						if (child instanceof ImageView) {

							try{
							((ImageView) child).setImageResource(0);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						
						child.setBackgroundResource(0);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e)	{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set right after finishing so the exit slides out to the left.
		overridePendingTransition(R.anim.none,R.anim.ex_slide_out_left);
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through finish so it uses the same exit animation.
		finish();
	}

	@Override
	public void onClick(View v)
	{
		// elapsedRealtime is unaffected by wall-clock changes; with a tap accepted at 5000 ms, one
		// at 5600 ms is dropped because 600 < 1000.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)  {
            return;
        }

		SoundManager.playButtonClick();

		// Updated only for accepted taps, so the one-second window counts from the last accepted
		// tap, not the last attempt.
		lastClickTime = SystemClock.elapsedRealtime();

		if (v == playHighLowButton) {
			playHighLowButton.startAnimation(clickAnimation);
			if (gameConfig.coins > 0) {
				Intent h = new Intent(getApplicationContext(),
						Activity_hilow.class);
				startActivity(h);
			} else {
				showNotEnoughCoinsDialog();
			}
		} else if (v == playScratchButton) {
			playScratchButton.startAnimation(clickAnimation);

			// The scratch panel stays disabled until onResume re-enables it when this screen
			// returns.
			scratchPanel.setEnabled(false);

			if (gameConfig.coins > 0) {
				Intent h1;
				h1 = new Intent(getApplicationContext(),
						Activity_scratchGame.class);
				startActivity(h1);
			} else {
				showNotEnoughCoinsDialog();
			}


		} else if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minigame);
		overridePendingTransition(R.anim.ex_slide_in_right,R.anim.none);
		// Cleared on create so a flag left over from before does not close the new menu on its
		// first resume.
		gameConfig.closeMiniGame = false;
		dialogHelper = new DialogHelper(this);
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		FontLoader.init(this);
		background = (FrameLayout) findViewById(R.id.mini_game_bk);
		titleText = (TextView) findViewById(R.id.ming_title);

		highLowIcon = (ImageView) findViewById(R.id.hilo_icon);
		scratchIcon = (ImageView) findViewById(R.id.scratch_game);
		
		highLowPanel = (FrameLayout) findViewById(R.id.min_highlow);
		scratchPanel = (FrameLayout) findViewById(R.id.min_scratch);
		
		closeButton = (ImageView) findViewById(R.id.ming_close);
		playHighLowButton = (Button) findViewById(R.id.play_hilow);
		playScratchButton = (Button) findViewById(R.id.play_scratch);
		
		titleText.setTypeface(gameConfig.typeface);

		playHighLowButton.setTypeface(gameConfig.typeface);
		playScratchButton.setTypeface(gameConfig.typeface);

		// The two panels share this listener but onClick has no branch for them, so tapping them
		// only plays the sound and starts the one-second window.
		highLowPanel.setOnClickListener(this);
		scratchPanel.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		playHighLowButton.setOnClickListener(this);
		playScratchButton.setOnClickListener(this);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,gameConfig.scaleSize(40));
		playHighLowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,gameConfig.scaleSize(32));
		playScratchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,gameConfig.scaleSize(32));

		LinearLayout.LayoutParams layoutParams = null;
		FrameLayout.LayoutParams layoutParamsFrame = null;

		double FACTOR = 1.5;

		int SCALE =  gameConfig.screenWidth;
		// Title
		layoutParamsFrame = (FrameLayout.LayoutParams) findViewById(
				R.id.ming_title).getLayoutParams();
		layoutParamsFrame.topMargin = gameConfig.scaleSize(54);

		// Main Layout
		layoutParamsFrame = (FrameLayout.LayoutParams) findViewById(R.id.layout_main)
				.getLayoutParams();
		layoutParamsFrame.width = gameConfig.scaleSize(1105);
		layoutParamsFrame.height = gameConfig.scaleSize(515);
		layoutParamsFrame.topMargin = gameConfig.scaleSize(20);
		
		// Close Button
		layoutParamsFrame = (FrameLayout.LayoutParams) findViewById(R.id.ming_close).getLayoutParams();
		// The close button is a square of 80 reference units.
		iconWidth=iconHeight=gameConfig.scaleSize(80);
		layoutParamsFrame.width = iconWidth;
		layoutParamsFrame.height = iconHeight;
		layoutParamsFrame.rightMargin = gameConfig.scaleSize(56);
		layoutParamsFrame.topMargin = gameConfig.scaleSize(36);

		// HighLow Icon
		iconWidth = ((SCALE * 146) / 1280);
		iconWidth = (int) (iconWidth * FACTOR);
		iconHeight = (iconWidth * 125) / 146;
		// Sets iconWidth and iconHeight from the 248 by 313 image, replacing the values computed
		// on the lines above.
		computeIconSize(248,313);
		layoutParams = (LinearLayout.LayoutParams) highLowIcon
				.getLayoutParams();
		layoutParams.width = iconWidth;
		layoutParams.height = iconHeight;
		layoutParams.topMargin = gameConfig.scaleSize(60);

		// Scratch Icon
		computeIconSize(261,231);
		layoutParams = (LinearLayout.LayoutParams) scratchIcon
				.getLayoutParams();
		layoutParams.width = iconWidth;
		layoutParams.height = iconHeight;
		layoutParams.topMargin = gameConfig.scaleSize(60);

		// playHighLow button
		computeIconSize(229,79);
		layoutParams = (LinearLayout.LayoutParams) playHighLowButton
				.getLayoutParams();
		layoutParams.width = iconWidth;
		layoutParams.height = iconHeight;
		layoutParams.topMargin = gameConfig.scaleSize(20);

		// playScratch button
		layoutParams = (LinearLayout.LayoutParams) playScratchButton
				.getLayoutParams();
		// Reuses the 229 by 79 size computed for the high-low button, so both play buttons match;
		// a new computeIconSize call before this point would change it.
		layoutParams.width = iconWidth;
		layoutParams.height = iconHeight;
		layoutParams.topMargin = gameConfig.scaleSize(100);

		scratchPanel.setEnabled(true);
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();

		try {
			releaseViews((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {
			// The failure is reported to Crashlytics as well as printed.
			com.crashlytics.android.Crashlytics.logException(e);
			e.printStackTrace();
		}
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
		try
		{
			// Clears the backgrounds of the views kept in fields; the try ensures a failure here
			// does not escape onDestroy.
			background.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			highLowIcon.setBackgroundResource(0);
			scratchIcon.setBackgroundResource(0);
			playHighLowButton.setBackgroundResource(0);
			playScratchButton.setBackgroundResource(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Another screen can set this flag; the menu then closes as soon as it is resumed, and the
		// flag is reset first so it acts once.
		if (gameConfig.closeMiniGame)
		{
			gameConfig.closeMiniGame = false;
			finish();
		}

		// Re-enables the panel disabled when the scratch game was started.
		scratchPanel.setEnabled(true);

	}
}
