/*
 * Shows a full-screen notice either for server maintenance or for a lost network connection,
 * chosen by the integer extra "value" read in onCreate, and its exits lead back to Login with the
 * task cleared. In maintenance mode (0) it closes the shared connection and, when the config asks
 * for it, runs a one-second countdown whose end restarts at Login and ends the process. Any other
 * mode either returns to Login at once when the network is back or shows an OK dialog that does
 * so. Sizes are fitted from a 1280-wide reference layout, and shared state (loggedIn,
 * maintenanceMode, connectionManager) lives in the GameConfig singleton.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.Timer;
import java.util.TimerTask;

import utils.ConnectionManager;
import utils.DialogHelper;
import utils.FontLoader;
import utils.GameConfig;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Maintenance extends Activity
{
	/**
	 * Shared singleton; flags written here, such as loggedIn and maintenanceMode, are read by
	 * other screens.
	 */
	GameConfig gameConfig = GameConfig.getInstance();

	TextView firstLine, secondLine, canBotCount, timerText;
	Button okButton;
	FrameLayout no_internet;
	ImageView maintenanceImage, closeButton;
	/**
	 * 0 means maintenance, any other value a lost connection; taken from the "value" extra, which
	 * defaults to 0 when absent.
	 */
	int mode;
	Timer countdownTimer;
	Animation clickAnimation;
	DialogHelper dialogHelper;
	private Context context;
	Dialog dialog;
	LoadingDialog activityTracker;
    /**
     * Computed when the activity object is constructed, before onCreate, as removeAfter minus
     * remainingTime of the connection manager; the countdown lowers it by one each second.
     */
    long remainingTime = gameConfig.connectionManager.removeAfter - gameConfig.connectionManager.remainingTime;
	/**
	 * Scales a size given for a 1280 wide reference layout to the device.
	 * 
	 * @param actualSize
	 *            size in the reference layout
	 * @return size corresponding to the device
	 * */
	private int scale(int actualSize)
	{
		// Multiplies before dividing so small sizes keep precision: on a 1920-wide screen,
		// scale(32) gives 1920 * 32 / 1280 = 48, whereas dividing first would give 0.
		return gameConfig.screenWidth * actualSize / 1280;
	}

	/**
	 * Hides the loading dialog; the exception is caught so the calls from onCreate, onResume and
	 * finish cannot fail here.
	 */
	private void releaseResources()
	{
		try
		{
			activityTracker.hide();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Walks the tree depth first, clearing the background of every group and the image and
	 * background of every leaf view; each view has its own try so one failure does not stop the
	 * walk.
	 */
	private void releaseViews(ViewGroup v)
	{
		if (v == null)
			return;
		try
		{
			v.setBackgroundResource(0);
		} catch (Exception e)
		{

		}

		for (int i = v.getChildCount() - 1; i >= 0; i--)
		{
			final View child = v.getChildAt(i);

			if (child instanceof ViewGroup)
			{
				releaseViews((ViewGroup) child);
			} else
			{
				try
				{

					if (child == null)
						continue;

					try
					{
						// Setting resource 0 drops the drawable the ImageView holds.
						if (child instanceof ImageView)
						{

							try
							{
								((ImageView) child).setImageResource(0);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						child.setBackgroundResource(0);

					} catch (Exception e)
					{
						e.printStackTrace();
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void finish()
	{
		// After finishing, the dialog and loading indicator are closed, then the exit transition
		// is set so the screen slides out to the left.
		super.finish();
		dialogHelper.dismiss();
		releaseResources();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	/**
	 * Back is ignored, so the screen is left only through its buttons, the countdown or the
	 * dialog.
	 */
	@Override
    public void onBackPressed()
    {
    
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintanance);

		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);

		context = this;
		activityTracker = new LoadingDialog(this);
		FontLoader.init(context);
		dialogHelper = new DialogHelper(context);
		releaseResources();
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		final Intent intent = getIntent();
		mode = intent.getIntExtra("value", 0);

		/*
		 * mode 0 shows the maintenance screen, any other value handles a
		 * lost connection
		 */

		timerText = (TextView)findViewById(R.id.Timer);

		timerText.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.tvMaintenanceTitle);

		closeButton = (ImageView) findViewById(R.id.ivcloseMaintenance);

		canBotCount = (TextView) findViewById(R.id.mm_canbotcnt);

		maintenanceImage = (ImageView) findViewById(R.id.image);

		firstLine = (TextView) findViewById(R.id.firstline);
		secondLine = (TextView) findViewById(R.id.secondline);
		no_internet = (FrameLayout) findViewById(R.id.no_internet);

		okButton = (Button) findViewById(R.id.button_ok);

		canBotCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
		firstLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(32));
		secondLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(32));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		titleText.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(titleText, 17);

		canBotCount.setPadding(gameConfig.scaleSize(4), 0, gameConfig.scaleSize(4), 0);
		timerText.setPadding(gameConfig.scaleSize(10), gameConfig.scaleHeight(10), gameConfig.scaleSize(10), gameConfig.scaleHeight(10));

		firstLine.setTypeface(gameConfig.typeface);
		secondLine.setTypeface(gameConfig.typeface);
		okButton.setTypeface(gameConfig.typeface);
		timerText.setTypeface(gameConfig.typeface);

		okButton.setClickable(true);

		if (mode == 0)
		{
			
			// Marks the app as in maintenance in the shared config.
			gameConfig.maintenanceMode = true;
			maintenanceImage.setImageResource(R.drawable.maintenance_mode);
			maintenanceImage.setVisibility(View.VISIBLE);
			no_internet.setVisibility(View.GONE);
			firstLine.setText(getResources().getString(
					R.string.maintenance_msg));
			secondLine.setText(getResources().getString(
					R.string.Pleasetryagainlater));
			okButton.setVisibility(View.GONE);
			// The countdown runs only when the config asks for a timer and time is left; otherwise
			// the timer text stays hidden.
			if(gameConfig.showTimer && remainingTime > 0){
			if (countdownTimer != null)
				countdownTimer.cancel();
			timerText.setVisibility(View.VISIBLE);
			countdownTimer = new Timer();
				// Starts at once (delay 0) and repeats every 1000 ms on the timer's own thread.
				countdownTimer.schedule(new TimerTask() {
					  @Override
					  public void run() {
					      // Decremented on the timer thread; the text update is posted to the UI
					      // thread because views may only be touched there.
					      remainingTime--;
					      runOnUiThread(new Runnable() {
					          @Override
					          public void run() {
					        		String timeString = "Okey Game wil be up in  "
											+ ConnectionManager
													.formatTime((int) remainingTime);
					        	 	timerText.setText(timeString);
					        	 // With remainingTime 3, the ticks show 2, 1, then reach 0, which
					        	 // stops the timer, shows "00:00" and restarts at Login.
					        	 if (remainingTime <= 0 ) {
					        		 remainingTime = 0;
										countdownTimer.cancel();
										timerText.setText("00:00");
										gameConfig.loggedIn = false;
										Intent i = new Intent(
												getApplicationContext(),
												Login.class);
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);
										overridePendingTransition(
												R.anim.from_righttoleft,
												R.anim.none);
										finish();
										// Ends the whole process after Login is requested,
										// dropping all in-memory state such as GameConfig.
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										System.exit(0);
									}
					          }
					      });
					  }
					},
					0,1000);
				}
			// The isConnected guard keeps disconnect from being called on a connection that is
			// already closed.
			if (gameConfig.connectionManager.isConnected()) {
				gameConfig.connectionManager.disconnect();
			}
		} else
		{
			// Lost-connection mode: the close button, maintenance image and offline frame are
			// hidden.
			closeButton.setVisibility(View.GONE);
			maintenanceImage.setVisibility(View.GONE);
			no_internet.setVisibility(View.GONE);

			if (mode == 0)
			{
				
				gameConfig.loggedIn = false;
				Intent i = new Intent(getApplicationContext(), Login.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				overridePendingTransition(R.anim.from_righttoleft,
						R.anim.none);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else
			{
				
				// If the device is online again, the user is sent straight to Login without
				// waiting for a tap.
				if (PreferenceManager.isNetworkConnected())
				{
					gameConfig.loggedIn = false;
					Intent i = new Intent(getApplicationContext(), Login.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);
					finish();

				} else
				{
					// Still offline: the background is hidden and a one-button dialog offers the
					// way back to Login.
					findViewById(R.id.mm_bk).setVisibility(View.GONE);

					dialogHelper.show(
							getResources().getString(
									R.string.No_Internet_Connection),
							getString(R.string.InternetProblem1), 1,
							"OK", "", new OnClickListener()
							{

								@Override
								public void onClick(View v) {
									v.startAnimation(clickAnimation);
									dialogHelper.dismiss();
									Intent intent = new Intent(
											getApplicationContext(), Login.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									finish();
									
								}
							});

				}

				// Runs on both the online and offline paths, so no connection stays open behind
				// this screen.
				if (gameConfig.connectionManager.isConnected()) {
					gameConfig.connectionManager.disconnect();
				}
				firstLine.setText(getResources().getString(
						R.string.InternetProblem1));
				secondLine.setText(getResources().getString(
						R.string.InternetProblem2));
				// INVISIBLE keeps the line's space in the layout, so the other views do not move.
				secondLine.setVisibility(View.INVISIBLE);
				okButton.setText(getResources().getString(R.string.Tryagain));
			}
		}

		closeButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The close button is hidden outside mode 0, so only the maintenance branch acts;
				// the timer is cancelled first so no tick fires during navigation.
				closeButton.startAnimation(clickAnimation);

				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}

				if (mode == 0) {
					
					gameConfig.loggedIn = false;
					Intent i = new Intent(getApplicationContext(),
							Login.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});

		// Stops the countdown before any navigation, then repeats the network check from onCreate
		// when the user retries.
		okButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				okButton.startAnimation(clickAnimation);

				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}

				if (mode == 0)
				{
					
					gameConfig.loggedIn = false;
					Intent i = new Intent(getApplicationContext(),
							Login.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);
					finish();

					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else if (PreferenceManager.isNetworkConnected())
				{
					gameConfig.loggedIn = false;
					Intent i = new Intent(getApplicationContext(),
							Login.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);
					finish();

					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				} else
				{

					dialogHelper.show(getResources().getString(
							R.string.No_Internet_Connection), getString(R.string.InternetProblem1),1,
							"OK", "", new OnClickListener() {

								@Override
								public void onClick(View v) {
									v.startAnimation(clickAnimation);
									dialogHelper.dismiss();
									Intent intent = new Intent(getApplicationContext(),
											Login.class);
									// Only this path adds the GAME_KILL extra for Login.
									intent.putExtra("GAME_KILL",true);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									overridePendingTransition(R.anim.from_righttoleft,
											R.anim.none);
									finish();
									android.os.Process.killProcess(android.os.Process.myPid());
									System.exit(0);

								}
							});

					// Further taps on the button do nothing while the offline dialog is up.
					okButton.setClickable(false);
				}
			}
		});

		// These layout parameters are changed in onCreate before the first layout pass, so they
		// apply without a separate layout request.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleText
				.getLayoutParams();
		layoutParams.topMargin = gameConfig.scaleSize(54);

		LinearLayout.LayoutParams maintLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.image)
				.getLayoutParams();
		// Width uses the local 1280-based scale while height uses the config's scaleSize.
		maintLayoutParams.width = scale(550);
		maintLayoutParams.height = gameConfig.scaleSize(294);
		maintLayoutParams.topMargin = gameConfig.scaleSize(10);

		LinearLayout.LayoutParams maintenanceMsgParams = (LinearLayout.LayoutParams) findViewById(
				R.id.firstline).getLayoutParams();
		maintenanceMsgParams.topMargin = gameConfig.scaleSize(80);

		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.button_ok).getLayoutParams();
		buttonLayoutParams.topMargin = gameConfig.scaleSize(20);
		buttonLayoutParams.width = scale(195);
		buttonLayoutParams.height = gameConfig.scaleSize(66);

		LinearLayout.LayoutParams internetLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.no_internet).getLayoutParams();
		internetLayoutParams.topMargin = gameConfig.scaleSize(40);
		internetLayoutParams.width = scale(326);
		internetLayoutParams.height = gameConfig.scaleSize(254);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) canBotCount
				.getLayoutParams();
		params.bottomMargin = gameConfig.scaleSize(-30);

		// Resets the shared progress flag and retry counter.
		gameConfig.inProgress = false;
		gameConfig.retryCount = 0;
		countdownTimer = new Timer();
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
        try {
			// Frees drawables held by the view tree; any failure is ignored so the rest of the
			// cleanup still runs.
			releaseViews((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {

		}
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        
        try {
			if (activityTracker != null) {
				// Released once and set to null so a repeated call skips it.
				activityTracker.release();
				activityTracker = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers this activity as the connection manager's current activity and context and
		// clears its static handler while this screen is in front.
		gameConfig.connectionManager.activity = this;
		gameConfig.connectionManager.appContext = this;
		ConnectionManager.setHandler(null);
		releaseResources();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	TextView titleText;
}
