/*
 * Shows a weekly-winner card filled from a JSON string passed in the launching intent under
 * "data", using the keys "un" (name), "wc" (chip amount) and "pp" (profile picture). onCreate
 * binds the views, resizes them through GameConfig.scale, applies the bold font and scaled text
 * sizes, and then fills the card. A static Handler registered with ConnectionManager shows the
 * loading dialog for message 70 and hides it for message 71, and finish clears that handler. The
 * close and continue controls both just finish the activity with a slide-out transition.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.FontLoader;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.LoadingDialog;

public class FirstTime_weekly extends Activity implements View.OnClickListener
{

	TextView titleView;
	ImageView closeButton;

	LinearLayout winnerLayout;
	FrameLayout winnerFrame;
	ImageView winnerProfile;

	TextView winnerName;
	TextView wonText;
	TextView chipsText;
	TextView congratsText;
	Button continueButton;
	ProgressBar winnerProgress;

	private Animation buttonAnimation;

	/**
	 * Shared settings instance; onCreate points its connectionManager at this activity.
	 */
	GameConfig appSettings = GameConfig.getInstance();

	private final String logTag = "FirstTime_weekly";
	private Context context;

	/**
	 * Static so other code can reach the running screen's handler; it is null once finish runs, so
	 * callers must check before posting.
	 */
	public static Handler handler;
	DialogHelper alertDialog;

	LoadingDialog progressDialog;

	ImageLoaderHelper imageLoader;

	/**
	 * Takes the activity explicitly because the helper is static; any exception, such as a null
	 * progressDialog, is printed and swallowed.
	 */
	static void hideProgress(FirstTime_weekly activity)
	{
		DebugLog.log("<<<<< FINISH:1");
		try
		{
			activity.progressDialog.hide();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static void showProgress(FirstTime_weekly activity, String message)
	{
		try
		{
			activity.progressDialog.show(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Dropping the static reference after super.finish stops code that reads
		// FirstTime_weekly.handler from reaching this finished activity.
		handler = null;
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onClick(View v)
	{
		// The click animation and sound play for every clicked view before the check, and both
		// buttons lead to the same finish.
		v.startAnimation(buttonAnimation);
		SoundManager.playButtonClick();
		if (v == closeButton)
		{
			finish();
		}
		else if (v == continueButton)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstime_weekly);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		context = this;

		// Created before the handler below, because messages 70 and 71 call show and hide on it.
		progressDialog = new LoadingDialog(this);

		titleView = (TextView) findViewById(R.id.tvTitleWeekly);
		closeButton = (ImageView) findViewById(R.id.ivCloseWeekly);

		winnerLayout = (LinearLayout) findViewById(R.id.llWeeklyWinner);
		congratsText = (TextView) findViewById(R.id.tvCongrats);
		winnerFrame = (FrameLayout) findViewById(R.id.frmWinnerBg);
		winnerProfile = (ImageView) findViewById(R.id.ivWinnerProfile);
		winnerProgress = (ProgressBar) findViewById(R.id.pbWinner);
		winnerName = (TextView) findViewById(R.id.tvNameWinner);
		wonText = (TextView) findViewById(R.id.tvWonWeekly);
		chipsText = (TextView) findViewById(R.id.tvChipsWeeklyWinner);
		continueButton = (Button) findViewById(R.id.btnContinueWeekly);
		// Points the shared connection manager at this screen, so its context and activity belong
		// to the visible activity.
		appSettings.connectionManager.appContext = context;
		appSettings.connectionManager.activity = this;

		FontLoader.init(context);

		alertDialog = new DialogHelper(context);
		imageLoader = ImageLoaderHelper.getInstance(context);

		buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.button_click);

		// The callback returns false, so the Handler also runs its own handleMessage, which does
		// nothing for a plain Handler.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message m) {
				// 70 shows the reconnecting loader, 71 hides it
				if (m.what == 70) {
					try {
						progressDialog.show(getString(
								R.string.Re_establishing_lost_connection
								));
								
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (m.what == 71) {
					DebugLog.log("<<<<< FINISH:1");
					try {

						progressDialog.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return false;
			}

		});
		ConnectionManager.setHandler(handler);
		// Title
		FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
		// Sizes below are design values passed through appSettings.scale. Each cast must match the
		// view's parent layout type, or a ClassCastException stops onCreate.
		titleLp.topMargin = appSettings.scale(54);

		FrameLayout.LayoutParams closeLp = (android.widget.FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeLp.width = appSettings.scale(81);
		closeLp.height = appSettings.scale(81);
		closeLp.topMargin = appSettings.scale(36);
		closeLp.rightMargin = appSettings.scale(56);

		FrameLayout.LayoutParams winnerLp = (FrameLayout.LayoutParams) winnerLayout.getLayoutParams();
		winnerLp.topMargin = appSettings.scale(40);

		LinearLayout.LayoutParams winnerFrameLp = (LinearLayout.LayoutParams) winnerFrame.getLayoutParams();
		winnerFrameLp.width = appSettings.scale(263);
		winnerFrameLp.height = appSettings.scale(454);

		FrameLayout.LayoutParams winnerProfileLp = (FrameLayout.LayoutParams) winnerProfile.getLayoutParams();
		winnerProfileLp.width = appSettings.scale(150);
		winnerProfileLp.height = appSettings.scale(150);
		winnerProfileLp.bottomMargin = appSettings.scale(84);

		FrameLayout.LayoutParams winnerProgressLp = (FrameLayout.LayoutParams) winnerProgress.getLayoutParams();
		winnerProgressLp.width = appSettings.scale(60);
		winnerProgressLp.height = appSettings.scale(60);
		winnerProgressLp.bottomMargin = appSettings.scale(96);

		FrameLayout.LayoutParams winnerNameLp = (FrameLayout.LayoutParams) winnerName.getLayoutParams();
		winnerNameLp.width = appSettings.scale(140);
		winnerNameLp.topMargin = appSettings.scale(60);

		FrameLayout.LayoutParams wonTextLp = (FrameLayout.LayoutParams) wonText.getLayoutParams();
		wonTextLp.topMargin = appSettings.scale(140);

		LinearLayout.LayoutParams ContinueLp = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
		ContinueLp.width = appSettings.scale(200);
		ContinueLp.height = appSettings.scale(80);

		// Set TypeFace
		wonText.setTypeface(FontLoader.boldFont);
		winnerName.setTypeface(FontLoader.boldFont);
		continueButton.setTypeface(FontLoader.boldFont);
		chipsText.setTypeface(FontLoader.boldFont);
		titleView.setTypeface(FontLoader.boldFont);
		congratsText.setTypeface(FontLoader.boldFont);

		// Set TextSize
		FontLoader.setTextViewSizeScaled(wonText, 12);
		FontLoader.setTextViewSizeScaled(winnerName, 16);
		FontLoader.setTextViewSizeScaled(continueButton, 15);
		FontLoader.setTextViewSizeScaled(chipsText, 12);
		FontLoader.setTextViewSizeScaled(congratsText, 16);
		FontLoader.setTextViewSizeScaled(titleView, 20);

		closeButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);

		// A malformed string or a missing key throws inside the try. Fields set before the failure
		// keep their values, and the rest keep their layout defaults.
		String data = getIntent().getStringExtra("data");
		try {
			JSONObject dataJson = new JSONObject(data);

			winnerName.setText(dataJson.getString("un"));
			// Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll long
			// names.
			winnerName.setSelected(true);
			// "wc" is read as a string and parsed to a long, so "1500000" becomes 1500000 before
			// formatChips. A non-numeric value throws NumberFormatException and skips the picture
			// load.
			chipsText.setText(appSettings.formatChips(Long.parseLong(dataJson.getString("wc"))));
			// profile picture
			imageLoader.loadImageUniversal(appSettings.imageUrl(appSettings.decode(dataJson.getString("pp"))), winnerProfile, R.drawable.photo_profile, winnerProgress);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
