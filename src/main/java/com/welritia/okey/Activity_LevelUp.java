/*
 * Shows the level-up screen with the new level and bonus, then either closes or posts a link
 * through the Facebook share dialog. onCreate sizes every view from the screen width and installs
 * a static message handler that shows or hides a loading dialog on connection codes and forwards
 * copies to PlayingActivity during a game. onCreate also schedules a 3-second auto-close, which is
 * skipped once sharing has started. The claim button shares at once when a token is stored, or
 * logs in first and shares from a profile request callback. onResume points the shared
 * ConnectionManager at this activity and its handler.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.FontLoader;
import utils.GameConfig;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Activity_LevelUp extends Activity implements View.OnClickListener {
	TextView titleText, newLevelText, bonusValueText,claimButton,congratsText,reachText,collectText;
	ImageView closeButton;
	CheckBox shareCheckBox;
	/* facebook */

	CallbackManager callbackManager;
	LoginManager loginManager;
	/**
	 * Created in onCreate, handed to ConnectionManager in onResume and set back to null in finish,
	 * so it only refers to this screen while it is open.
	 */
	public static Handler messageHandler;
	Animation buttonClickAnimation;

	LoadingDialog loadingDialog;
	GameConfig gameConfig = GameConfig.getInstance();

	long elapsedTime = 0;
	/**
	 * Set by the claim button before any login or share work starts, so the 3-second auto-close in
	 * onCreate leaves the screen open while the user is in the dialogs.
	 */
	boolean sharing = false;
	CountDownTimer countDownTimer;
	
	FrameLayout levelUpFrame;

	/**
	 * Replaces the callback manager from onCreate with a fresh one, so onActivityResult sends the
	 * dialog result to the callback registered here. Only a success that carries a post ID hides
	 * loading, shows a toast and closes the screen. Cancel and error just log, and the screen
	 * stays open.
	 */
	final void shareToFacebook() {

		try {
			callbackManager = new CallbackManagerImpl();

			ShareDialog shareDialog = new ShareDialog(Activity_LevelUp.this);
			shareDialog.registerCallback(callbackManager, new FacebookCallback() {

				@Override
				public void onSuccess(Object o) {
					Sharer.Result result = (Sharer.Result) o;
					DebugLog.log("WWWWWW onSuccess");
					if (result.getPostId() != null) {
						dismissLoading();
						
						Activity_LevelUp.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										R.string.PublishedSuccessfully,
										Toast.LENGTH_SHORT);
								toast.show();
							}
						});

						finish();
						overridePendingTransition(R.anim.none, R.anim.activity_gone);
					}
				}

				@Override
				public void onCancel() {
					DebugLog.log("WWWWWW onCancel");
				}

				@Override
				public void onError(FacebookException error) {
					DebugLog.log("WWWWWW onError");
				}

			});
			// If the dialog cannot show link content, nothing is shown and the screen stays open.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareLinkContent.Builder linkContentBuilder = new ShareLinkContent.Builder()
						.setContentTitle(null);
				Uri imagePath = Uri.parse(gameConfig.apiUrl.replace("http","https") + "images/game_icons.png");
				ShareLinkContent.Builder titledBuilder = linkContentBuilder.setImageUrl(imagePath);
				String description = PreferenceManager.getPlayerName()
						+ " just completed level in Multiplayer Okey, let's join "
						+ PreferenceManager.getPlayerName() + " in new game.";
				ShareContent.Builder contentBuilder = titledBuilder
						.setContentDescription(description);
				// The link points at this app's store listing, built from its own package name.
				contentBuilder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));

				// The description setter is held as the general builder type, so it is cast back
				// to get a ShareLinkContent from build().
				shareDialog.show(((ShareLinkContent.Builder) contentBuilder)
						.build());
			}

		} catch (Exception e) {
			// Any failure while building or showing the dialog is printed and dropped, so the
			// level-up screen stays up.
			e.printStackTrace();
		}
	}

	
	/**
	 * Many paths reach this: back, close, claim without sharing, auto-close and share success.
	 * Clearing the static handler stops the connection code being forwarded through a closing
	 * screen. After a share succeeds, the caller's own overridePendingTransition replaces this
	 * exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		messageHandler = null;

		try{
			dismissLoading();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login and share dialog results only reach their registered callbacks through this
		// forwarding call.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Walks the view tree depth first. It clears the background of each group, and the background
	 * (plus the image, for an ImageView) of each leaf. Resource id 0 removes the drawable, and
	 * per-view exceptions are swallowed so one view cannot stop the walk.
	 */
	private void clearBackgrounds(ViewGroup viewGroup) {

		if (viewGroup == null) {
			return;
		}

		try {
			viewGroup.setBackgroundResource(0);
		} catch (Exception e) {
		}

		for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
			final View child = viewGroup.getChildAt(i);

			if (child instanceof ViewGroup) {
				clearBackgrounds((ViewGroup) child);
			} else {
				if (child == null) {
					continue;
				}

				try {
					if (child instanceof ImageView) {
						try
						{
						  ((ImageView) child).setImageResource(0);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					child.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Closes through finish rather than the default back handling, so the handler is cleared
		// and the same exit animation runs.
		finish();
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ok_btn:

			claimButton.startAnimation(buttonClickAnimation);
			// With sharing unticked, claiming just closes the screen.
			if (!shareCheckBox.isChecked()) {
				finish();
				break;
			}
			sharing = true;
			// Any non-empty stored token counts as logged in. This relies on the stored token
			// never being null.
			if (PreferenceManager.getFacebookToken().length() > 0) {
				shareToFacebook();
			} else {
				loginManager = LoginManager.getInstance();
				// The login screen opens before the callback is registered; its result comes back
				// later through onActivityResult.
				loginManager.logInWithReadPermissions(
						Activity_LevelUp.this,
						Arrays.asList("public_profile", "user_friends",
								"email"));
				loginManager.registerCallback(
						callbackManager,
						new FacebookCallback() {

							@Override
							public void onSuccess(
									Object o) {

								LoginResult result = (LoginResult) o;
								// The token is saved so the next claim skips login and shares
								// directly.
								PreferenceManager.setFacebookToken(result
										.getAccessToken()
										.getToken());

								// If any permission was refused, login is asked again for the same
								// permissions and nothing is shared on this pass.
								if ((result.getRecentlyDeniedPermissions()
										.size() > 0)) {
								
									LoginManager
											.getInstance()
											.logInWithReadPermissions(Activity_LevelUp.this,
													Arrays.asList("public_profile",
															"user_friends",
															"email"));
								} else {
									// The share starts when the profile request completes,
									// whatever the response holds.
									GraphRequest request = GraphRequest
											.newMeRequest(AccessToken
													.getCurrentAccessToken(),
													new GraphRequest.GraphJSONObjectCallback() {

														@Override
														public void onCompleted(
																JSONObject object, com.facebook.GraphResponse response) {

															try {
																
																shareToFacebook();
															} catch (Exception e) {

																e.printStackTrace();
																Activity_LevelUp.this
																		.runOnUiThread(new Runnable() {

																			@Override
																			public void run() {
																				// A duration of 0 is Toast.LENGTH_SHORT.
																				Toast.makeText(getApplicationContext(),
																								"There is error with your facebook account",
																								0)
																						.show();
																			}
																		});

															}
														}
													});
									Bundle parameters = new Bundle();
									parameters.putString(
											"fields",
											"id,name,email,gender,birthday");
									request.setParameters(parameters);
									request.executeAsync();
								}
							}

							@Override
							public void onCancel() {
								// A cancelled or failed login only logs; sharing stays true, so
								// the auto-close will not close the screen.
								DebugLog.log("FACEBOOK ONCANCEL");
							}

							@Override
							public void onError(
									FacebookException e) {
								DebugLog.log("FACEBOOK ONEmyDataOR:: "
										+ e.getMessage());
							}
						});
			}

			break;

		case R.id.close_btn: {
			closeButton.startAnimation(buttonClickAnimation);
			// The timer is only cancelled if one was ever assigned.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			finish();
		}
			break;

		default:
			break;
		}

	}

	/**
	 * Scales a size given against a 1280-pixel-wide design to the real screen width. Integer
	 * division truncates: on a 1920-wide screen, 81 gives 1920*81/1280 = 121.
	 */
	private int scaleWidth(int size) {
		return (gameConfig.screenWidth * size) / 1280;
	}
		
	/**
	 * Uses the same formula as scaleWidth, so both return equal values for equal input.
	 */
	private int scaleWidthPx(int size) {
		return (gameConfig.screenWidth * size) / 1280;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the login path; shareToFacebook later swaps in its own manager.
		callbackManager = new CallbackManagerImpl();
		setContentView(R.layout.levelup);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);

		loadingDialog = new LoadingDialog(Activity_LevelUp.this);

		buttonClickAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.button_click);
		levelUpFrame = (FrameLayout) findViewById(R.id.level_up_bk);
		
		titleText        = (TextView) findViewById(R.id.L_up_title);
		// Sizes are set in raw pixels, so text scales with screen width rather than density.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(40));
		titleText.setTypeface(gameConfig.typeface);
		
		
		congratsText        = (TextView) findViewById(R.id.l_up_cong);
		congratsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(40));
		congratsText.setTypeface(gameConfig.typeface);
		
		reachText        = (TextView) findViewById(R.id.l_up_reach);
		reachText.setTypeface(gameConfig.typeface);
		reachText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(32));
		
		collectText        = (TextView) findViewById(R.id.l_up_collect);
		collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(32));
		collectText.setTypeface(gameConfig.typeface);
		
		newLevelText        = (TextView) findViewById(R.id.newlevel);
		newLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(60));
		newLevelText.setPadding(0, 0, 0, gameConfig.scaleSize(50));
		newLevelText.setTypeface(gameConfig.typeface);
		
		bonusValueText        = (TextView) findViewById(R.id.bonusvalue_1);
		bonusValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(32));
		bonusValueText.setTypeface(gameConfig.typeface);
		
		shareCheckBox        = (CheckBox) findViewById(R.id.shareonFB);
		shareCheckBox.setTypeface(gameConfig.typeface);
		shareCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(30));
		// Ticked by default, so the claim button shares unless the user unticks it.
		shareCheckBox.setChecked(true);
		
		claimButton        = (TextView) findViewById(R.id.ok_btn);
		claimButton.setTypeface(gameConfig.typeface);
		claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidthPx(30));
		claimButton.setText(R.string.ClaimAndShare);
		
		closeButton        = (ImageView) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		
		
		claimButton.setOnClickListener(this);
		
		bonusValueText.setText(""
				+ gameConfig.numberFormat.format(gameConfig.levelBonus));
		newLevelText.setText("" + gameConfig.levelCurrent);

		FontLoader.init(this);
		// Layout params are changed in place before the first layout pass, so the new sizes apply
		// without asking for another layout.
		LinearLayout.LayoutParams collectlayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.l_up_collect).getLayoutParams();
		collectlayoutParams.leftMargin = scaleWidthPx(20);
		
		LinearLayout.LayoutParams titlelayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.L_up_title).getLayoutParams();
		titlelayoutParams.topMargin     = gameConfig.scaleSize(54);
		
		FrameLayout.LayoutParams closeBtnlayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.close_btn).getLayoutParams();
		closeBtnlayoutParams.height = scaleWidthPx(81);
		closeBtnlayoutParams.width = scaleWidthPx(81);
		closeBtnlayoutParams.rightMargin = scaleWidthPx(56);
		closeBtnlayoutParams.topMargin = scaleWidth(36);
		
		FrameLayout.LayoutParams layoutParams15 = (FrameLayout.LayoutParams) findViewById(R.id.levelup_frm1).getLayoutParams();
		layoutParams15.width = scaleWidthPx(900);
		layoutParams15.topMargin    = scaleWidth(30);
		layoutParams15.rightMargin  = scaleWidthPx(10);
		layoutParams15.leftMargin   = scaleWidthPx(10);
		layoutParams15.bottomMargin = scaleWidth(10);
		
		FrameLayout.LayoutParams layoutParams16 = (FrameLayout.LayoutParams) findViewById(R.id.levelup_lin1).getLayoutParams();
		layoutParams16.topMargin = scaleWidth(20);
	
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.newlevel).getLayoutParams();
		layoutParams.height = gameConfig.scaleSize(573);
		layoutParams.width = gameConfig.scaleSize(472);
		layoutParams.topMargin    = scaleWidth(10);
		layoutParams.rightMargin  = scaleWidthPx(10);
		layoutParams.leftMargin   = scaleWidthPx(10);
		layoutParams.bottomMargin = scaleWidth(10);
		
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) findViewById(R.id.levelup_lin2).getLayoutParams();
		layoutParams1.topMargin    = scaleWidth(0);
		layoutParams1.rightMargin  = scaleWidthPx(40);
		layoutParams1.leftMargin   = scaleWidthPx(30);
		
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) findViewById(R.id.imageView2).getLayoutParams();
		layoutParams2.height = scaleWidth(40);
		layoutParams2.width = scaleWidthPx(40);
		
		
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) findViewById(R.id.shareonFB).getLayoutParams();
		layoutParams3.topMargin  = scaleWidth(20);
		
		
		FrameLayout.LayoutParams ckLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.ok_btn).getLayoutParams();
		ckLayoutParams.width = scaleWidthPx(253);
		ckLayoutParams.height = scaleWidth(81);
		ckLayoutParams.bottomMargin = scaleWidth(20);
		
		
		
		// Runs on the main thread. Codes 70 and 71 toggle the loading dialog, and every message,
		// those included, is then offered to the game screen.
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// connection lost
				if (msg.what == 70) {
					showLoading(
							Activity_LevelUp.this,
							getString(R.string.Re_establishing_lost_connection));
				}

				// connection back
				if (msg.what == 71) {
					dismissLoading();
					
				}
				

				// pass a copy on to the game screen while it is active
				try {
					// The incoming message is still being dispatched here, so a copy is sent
					// instead. Nothing is sent unless the game screen's handler exists and a game
					// is in progress.
					Message copiedMessage = new Message();
					copiedMessage.copyFrom(msg);
					if (PlayingActivity.messageHandler != null && gameConfig.inGame) {
						PlayingActivity.messageHandler
								.sendMessage(copiedMessage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});

		// Closes the screen after 3000 ms unless the claim button has already started sharing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!sharing) {
					finish();
				}
			}
		}, 3000);
	}
	
	/**
	 * Each cleanup block swallows its own exceptions, so a failure in the view-tree clear does not
	 * stop the dialog release.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			FrameLayout main_frame = (FrameLayout) findViewById(R.id.main_frame);
			clearBackgrounds(main_frame);
		}catch (Exception e) {
		}
		
		try{
			if (loadingDialog != null) 
			{
				loadingDialog.release();
				loadingDialog = null;
			}
			
			levelUpFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			newLevelText.setBackgroundResource(0);

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Shows the loading dialog with the PleaseWait text and prints any failure.
	 */
	private void showLoading(Context context, String msg) {
		try {
			String str = getResources().getString(R.string.PleaseWait);
			loadingDialog.show(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once onDestroy has released and nulled the dialog, the exception this throws is caught and
	 * printed.
	 */
	final void dismissLoading() {
		try {
			loadingDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sends connection callbacks and messages to this screen while it is in front. It runs
		// after onCreate, so messageHandler is already set.
		gameConfig.connectionManager.activity = Activity_LevelUp.this;
		gameConfig.connectionManager.appContext = Activity_LevelUp.this;
		ConnectionManager.setHandler(messageHandler);

		// Without a network, and outside maintenance mode, opens the Maintenance screen with value
		// 1 in a new task.
		if (!PreferenceManager.isNetworkConnected() && !gameConfig.maintenanceMode) {
			Intent splash = new Intent(Activity_LevelUp.this,
					Maintenance.class);
			splash.putExtra("value", 1);
			splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(splash);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
