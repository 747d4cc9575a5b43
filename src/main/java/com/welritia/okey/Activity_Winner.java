/*
 * Shows a reward result screen for one of four winner types passed in the launching Intent. It
 * fills its texts from an Intent amount, from config.luckyDrawChips, or from the shared tournament
 * result, and sizes its views against screen dimensions held in GameConfig. The OK button leads to
 * a Facebook link share. If a Facebook id is already stored, shareWin opens the dialog at once;
 * otherwise a login runs first, then a profile request, and that request's completion calls
 * shareWin. Login and share results arrive through onActivityResult, which forwards them to the
 * callbackManager field, so onCreate sets that field before anything else and shareWin replaces
 * it.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import utils.DebugLog;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Activity_Winner extends Activity implements View.OnClickListener {
	TextView valueText, bonusText, titleText,okButton;
	/**
	 * Read from the Intent in onCreate and compared against the four type codes below; the default
	 * 0 matches none of them, so the screen closes.
	 */
	int winnerType;
	FrameLayout mainLayout, winnerBackground;
	ImageView closeButton, winnerImage;
	GameConfig config = GameConfig.getInstance();
	CheckBox shareCheckBox;
	RelativeLayout progressContainer;
	JSONObject resultJson;
	Animation clickAnimation;
	CountDownTimer countDownTimer;
	LoadingDialog activityHelper;
	/**
	 * Type codes that the launching Intent must carry under JsonKeys.winnerType; onCreate and
	 * shareWin branch on them.
	 */
	int magicBoxType = 1;
	int tournamentType = 2;
	int croresType = 3;
	int scratchCardType = 4;

	/**
	 * Scales a length designed for a 720-pixel-high screen by the real screenHeight, multiplying
	 * before dividing so integer division only truncates at the end; with a height of 1080,
	 * scaleWidth(54) = 1080*54/720 = 81.
	 */
	private int scaleWidth(int size) {
		int temp = config.screenHeight * size / 720;
		return temp;
	}

	/**
	 * Routes activity results to the login or share callbacks registered on it; onCreate and
	 * shareWin each assign a new instance.
	 */
	CallbackManager callbackManager;
	LoginManager loginManager;

	/**
	 * Scales a length designed for a 1280-pixel-wide screen by screenWidth; with a width of 1920,
	 * scaleHeight(44) = 1920*44/1280 = 66, and a width of 1280 returns the size unchanged.
	 */
	private int scaleHeight(int size) {
		int temp = config.screenWidth * size / 1280;
		return temp;
	}

	/**
	 * Registers a share callback, then builds a ShareLinkContent for the branch matching
	 * winnerType, pointing at this app's store page, and shows it only when ShareDialog.canShow
	 * allows. Any exception is printed and swallowed, so a failed share leaves the screen open
	 * with no message.
	 */
	final void shareWin() {
		try {
			// Replacing the manager here means the share result, forwarded by onActivityResult,
			// reaches the callback registered just below.
			callbackManager = new CallbackManagerImpl();

			ShareDialog shareDialog = new ShareDialog(this);
			shareDialog.registerCallback(
					callbackManager,
					new FacebookCallback<Sharer.Result>() {

						@Override
						public void onCancel() {
							DebugLog.log("WWWWWW onCancel");
						}

						@Override
						public void onError(FacebookException exception) {
							DebugLog.log("WWWWWW onError");

						}

						@Override
						public void onSuccess(Sharer.Result sharerResult) {
							DebugLog.log("WWWWWW onSuccess");
							// The screen closes only when a post id comes back; a success without
							// an id leaves it open.
							if (sharerResult.getPostId() != null) {
								finish();
							}
						}
					});

			// The builder steps take no values, so the image and message below are built but not passed on.
			if (winnerType == tournamentType) {

				// When canShow is false nothing is shown and the user gets no feedback.
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder()
					.setContentTitle(null);
					Uri.parse(config.apiUrl
							+ "images/game_icons.png");
					ShareLinkContent.Builder describedBuilder = linkBuilder.setImageUrl(null);
					new StringBuilder("I won ")
							.append(bonusText.getText().toString())
							.append(" chips by playing Tournament on Multiplayer Okey. Join me on Tournament by downloading World's Number 1 Multiplayer Okey.");
					ShareContent.Builder contentBuilder = describedBuilder.setContentDescription(null);
					// The store page address is built from getPackageName, so it names whatever
					// package this build runs as.
					contentBuilder.setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName()));
					// The cast is needed because setContentUrl returns the general
					// ShareContent.Builder type, while build must come from the link builder.
					ShareLinkContent linkContent = ((ShareLinkContent.Builder) contentBuilder).build();
					shareDialog.show(linkContent);
				}

			}
			// These are separate ifs rather than else-ifs, but winnerType can equal at most one
			// code, so at most one dialog is shown.
			if (winnerType == magicBoxType) {
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder()
					.setContentTitle(null);
					Uri.parse(config.apiUrl
							+ "images/Magic-Box.png");
					ShareLinkContent.Builder describedBuilder = linkBuilder.setImageUrl(null);
					new StringBuilder("Got ")
							.append((Object) bonusText.getText())
							.append(" Free Chips as Magic Box Bonus. Join me on World's Number 1 Multiplayer Okey and get Free chips as Magic Box Bonus on every few hours.");
					ShareContent.Builder contentBuilder = describedBuilder.setContentDescription(null);
					contentBuilder.setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName()));
					ShareLinkContent linkContent = ((ShareLinkContent.Builder) contentBuilder).build();
					shareDialog.show(linkContent);
				}

			}
			if (winnerType == scratchCardType) {
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder()
					.setContentTitle(null);
					Uri.parse("http://www.cardplay.example/teenpatti/uploads/p2pGift/400-400.png");
					ShareLinkContent.Builder describedBuilder = linkBuilder.setImageUrl(null);
					new StringBuilder("Got ")
							.append((Object) bonusText.getText())
							.append(" Free Chips as Scratch card Game. Join me on World's Number 1 Okey multiplayer and get Free chips as Scratch card Game on every few hours.");
					ShareContent.Builder contentBuilder = describedBuilder.setContentDescription(null);
					contentBuilder.setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName()));
					ShareLinkContent linkContent = ((ShareLinkContent.Builder) contentBuilder).build();
					shareDialog.show(linkContent);
				}

			}

			// Unlike the other branches, this text comes from config.luckyDrawChips formatted with
			// config.numberFormat rather than from bonusText.
			if (winnerType == croresType) {

				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
					new StringBuilder("Got ")
							.append(config.numberFormat.format(config.luckyDrawChips))
							.append(" Chips on Multiplayer Okey!");
					ShareLinkContent.Builder titledBuilder = linkBuilder.setContentTitle(null);
					Uri.parse(config.apiUrl
							+ "images/100-Crores.png");
					ShareLinkContent.Builder describedBuilder = titledBuilder.setImageUrl(null);
					new StringBuilder("Got ")
							.append(config.numberFormat.format(config.luckyDrawChips))
							.append(" crores chips on Multiplayer Okey. Try your luck and get ")
							.append(config.numberFormat.format(config.luckyDrawChips))
							.append(" chips by participating lucky-draw contest. Join me on World's Number 1 Multiplayer Okey. ");
					ShareContent.Builder contentBuilder = describedBuilder.setContentDescription(null);
					contentBuilder.setContentUrl(Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName()));
					ShareLinkContent linkContent = ((ShareLinkContent.Builder) contentBuilder).build();
					shareDialog.show(linkContent);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the tree depth first, from the last child down to the first. It removes each group's
	 * background and each leaf's background, plus the image of ImageView leaves. Every view has
	 * its own try, so one failing view does not stop the rest; null input does nothing.
	 */
	private void clearBackgrounds(final ViewGroup view) {
		if (view != null) {

			try {
				view.setBackgroundResource(0);
			} catch (Exception e) {
			}
			for (int i = view.getChildCount() - 1; i >= 0; i--) {
				final View child = view.getChildAt(i);

				if (child instanceof ViewGroup) {
					// A nested group gets its own background cleared when the recursive call
					// starts.
					clearBackgrounds((ViewGroup) child);

				} else if (child != null) {
					try {
						if (child instanceof ImageView) {
							try {
								((ImageView) child).setImageResource(0);
							} catch (Exception e) {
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
	}

	/**
	 * The Facebook login and share dialog deliver their results through this callback, so
	 * forwarding to callbackManager is what fires the FacebookCallback handlers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finish();
		// The same exit animation pair is used on every path that closes this screen.
		overridePendingTransition(R.anim.none, R.anim.activity_gone);
	}

	@Override
	public void onClick(View v) {


		// The button reads "Start" only for a tournament result below first place; in that case OK
		// does nothing.
		if (v == okButton && !okButton.getText().equals("Start")) {
			okButton.startAnimation(clickAnimation);
			// A non-empty stored Facebook id is treated as an existing login, so the share opens
			// without signing in again.
			if (PreferenceManager.getFacebookId().length() > 0) {
				shareWin();
			} else {
				loginManager = LoginManager.getInstance();
				loginManager.logInWithReadPermissions(
						this,
						Arrays.asList("public_profile", "user_friends", "email"));

				// Registering after starting the login still works, because the result only
				// arrives later through onActivityResult.
				loginManager.registerCallback(callbackManager,new FacebookCallback<LoginResult>() {

					@Override
					public void onCancel() {
						DebugLog.log("FACEBOOK ONCANCEL");

					}

					@Override
					public void onSuccess(
							LoginResult loginResult) {
						// The token is saved before the permission check, so it is stored even
						// when some permissions were refused.
						PreferenceManager
						.setFacebookToken(loginResult.getAccessToken().getToken());
						// Any refused permission starts the same login again; the callback
						// registered above stays on the manager and handles the retry.
						if (loginResult.getRecentlyDeniedPermissions().size() > 0) {
							LoginManager.getInstance().logInWithReadPermissions(
									Activity_Winner.this,
									Arrays.asList("public_profile",
											"user_friends", "email"));


						} else {


							// The profile response itself is not read; its completion only
							// triggers shareWin, and a failure there shows a toast on the UI
							// thread.
							GraphRequest request = GraphRequest.newMeRequest(
									AccessToken.getCurrentAccessToken(),
									new GraphRequest.GraphJSONObjectCallback() {
										@Override
										public void onCompleted(
												JSONObject object, com.facebook.GraphResponse response) {
											try {

												shareWin();

											} catch (Exception e) {
												e.printStackTrace();
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																getApplicationContext(),
																"There is error with your facebook account",
																Toast.LENGTH_SHORT)
																.show();

													}
												});
											}

										}
									});
							// The fields parameter limits which profile fields the me request
							// returns.
							Bundle parameters = new Bundle();
							parameters
							.putString(
									"fields",
									"id,name,email,gender,birthday");
							request.setParameters(parameters);
							request.executeAsync();
						}

					}

					@Override
					public void onError(
							FacebookException exception) {
						DebugLog.log("FACEBOOK ONEmyDataOR:: "
								+ exception.getMessage());

					}
				});
			}

		}
		// The close button is checked independently of the OK branch and closes with the same
		// animation.
		if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			finish();
			overridePendingTransition(R.anim.none, R.anim.activity_gone);
		}

	}

	/**
	 * Binds and styles the views, then fills the content for winnerType inside one try. Any
	 * exception there, such as a missing JSON key, closes the screen. After that try it resizes
	 * the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Created before any view work, so onActivityResult always has a manager even if an
		// earlier step fails.
		callbackManager = new CallbackManagerImpl();

		setContentView(R.layout.activity_winner);

		activityHelper = new LoadingDialog(this);
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		mainLayout = (FrameLayout) findViewById(R.id.main_layout);
		// A missing extra yields 0, which falls through to the final else and closes the screen.
		winnerType = getIntent().getIntExtra(JsonKeys.winnerType, 0);

		try {
			winnerImage = (ImageView) findViewById(R.id.winner_image_bttom);
			winnerBackground = (FrameLayout) findViewById(R.id.winner_bk);

			titleText = (TextView) findViewById(R.id.winner_title);
			titleText.setTypeface(config.typeface);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(44));
			valueText = (TextView) findViewById(R.id.value);
			valueText.setTypeface(config.typeface);
			valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
			bonusText = (TextView) findViewById(R.id.bonusvalue);
			bonusText
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
			bonusText.setTypeface(config.typeface);

			progressContainer = (RelativeLayout) findViewById(R.id.progressbar_cont);
			progressContainer.setPadding(scaleHeight(40), 0, 0, 0);

			shareCheckBox = (CheckBox) findViewById(R.id.share_on_fb);
			shareCheckBox.setVisibility(View.GONE);
			shareCheckBox.setTypeface(config.typeface);
			shareCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleHeight(32));

			okButton = (TextView) findViewById(R.id.okbtn);
			okButton.setOnClickListener(this);
			okButton.setTypeface(config.typeface);
			okButton
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(36));

			closeButton = (ImageView) findViewById(R.id.close_btn);
			closeButton.setOnClickListener(this);

			String name = PreferenceManager.getPlayerName();

			if (name.length() > 0) {
				okButton.setBackgroundResource(R.drawable.btn);
				okButton.setPadding(scaleHeight(35), 0, 0, 0);
			} else {
				okButton.setBackgroundResource(R.drawable.btn);
				okButton.setPadding(scaleHeight(35), 0, 0, 0);

			}

			// Rank 1 gets the title "Winner", the button "Collect & Share", a visible chip row and
			// the formatted CHIPS value. Any other rank gets "Result", "Start", a hidden chip row
			// and a bonus of "0".
			if (winnerType == tournamentType) {

				String result = config.tournamentResult.toString();
				// Re-parsing the shared result's text gives this screen its own JSONObject; a
				// missing data, rank or CHIPS key throws and closes the screen.
				resultJson = new JSONObject(result);
				titleText.setText(resultJson.getJSONObject(JsonKeys.data).getInt(
						JsonKeys.rank) == 1 ? "Winner" : "Result");
				okButton.setText(resultJson.getJSONObject(JsonKeys.data).getInt(
						JsonKeys.rank) == 1 ? "Collect & Share" : "Start");
				if (resultJson.getJSONObject(JsonKeys.data).getInt(JsonKeys.rank) == 1) {
					valueText.setText(getResources().getString(
							R.string.Congratulations_You_Got)
							+ " "
							+ resultJson.getJSONObject(JsonKeys.data).getString(
									JsonKeys.rank));
					progressContainer.setVisibility(View.VISIBLE);
					shareCheckBox.setVisibility(View.GONE);
				} else {
					valueText.setText("You Got rank #"
							+ resultJson
									.getJSONObject(JsonKeys.data)
									.getString(JsonKeys.rank)
							+ " in Tournament\n\nDont Give Up!\n\nLet's get start another Tournament.");
					progressContainer.setVisibility(View.GONE);
					shareCheckBox.setVisibility(View.GONE);
				}

				bonusText
						.setText(resultJson.getJSONObject(JsonKeys.data).getInt(
								JsonKeys.rank) == 1 ? config.numberFormat.format(resultJson
								.getJSONObject(JsonKeys.data).getLong(JsonKeys.CHIPS))
								: "0");
			} else if (winnerType == magicBoxType) {
				// The amount comes from the Intent, defaulting to 0, and is shown without number
				// formatting here.
				int bonus = getIntent().getIntExtra(JsonKeys.AMOUNT, 0);
				okButton.setText(getResources().getString(R.string.Share));
				titleText.setText(getResources().getString(
						R.string.magic_box_bonus));
				valueText.setText(getResources().getString(
						R.string.Congratulations_You_Got)
						+ " "
						+ bonus
						+ " "
						+ getResources().getString(R.string.Chips));
				bonusText.setText(String.valueOf(bonus));

			} else if (winnerType == croresType) {
				okButton.setText(getResources().getString(R.string.Share));
				titleText.setText(getResources().getString(
						R.string.Congratulations));
				valueText.setText("Congratulations!\nYou Got 100 Crore Chips");
				bonusText.setText("100 Crores");
			} else if (winnerType == scratchCardType) {
				int winingAmount = getIntent().getIntExtra(JsonKeys.AMOUNT, 0);
				okButton.setText("Share");

				// A zero amount hides the OK button, bonus and chip row, so a losing scratch card
				// offers no share.
				if (winingAmount == 0) {
					shareCheckBox.setVisibility(View.GONE);
					okButton.setVisibility(View.GONE);
					titleText.setText(getResources()
							.getString(R.string.Better_Luck));
					valueText.setText(getResources().getString(
							R.string.Opps_Better_Luck_Next_Time));
					bonusText.setVisibility(View.GONE);
					progressContainer.setVisibility(View.GONE);
					okButton.setText("Share");
				} else {

					okButton.setText(getResources()
							.getString(R.string.Share));
					titleText.setText(getResources().getString(
							R.string.Scratchcard));
					valueText.setText(getResources().getString(
							R.string.Congratulations_You_Got)
							+ " "
							+ config.numberFormat.format(winingAmount)
							+ " "
							+ getResources().getString(R.string.Chips));
					bonusText.setText(config.numberFormat.format(winingAmount) + "");
					shareCheckBox.setVisibility(View.GONE);
				}

			} else {
				// This branch handles any value that is not one of the four type codes.
				finish();
				overridePendingTransition(R.anim.none, R.anim.activity_gone);
			}

		} catch (Exception e) {
			// Content errors end the activity, but onCreate still continues to the sizing below.
			e.printStackTrace();
			finish();
			overridePendingTransition(R.anim.none, R.anim.activity_gone);
		}

		// finish() does not return from onCreate, so this sizing runs even when the screen is
		// closing. Widths use scaleHeight, which scales by screen width, and heights and vertical
		// margins use scaleWidth, which scales by screen height. Each cast must match the parent
		// layout of its view, and a mismatch throws here, outside any try.
		LinearLayout.LayoutParams titleText_param = (LinearLayout.LayoutParams) findViewById(
				R.id.winner_title)
				.getLayoutParams();

		titleText_param.topMargin = scaleWidth(54);

		LinearLayout.LayoutParams titleLineImage_param = (LinearLayout.LayoutParams) findViewById(
				R.id.winner_titlebk).getLayoutParams();
		titleLineImage_param.width = scaleHeight(850);
		titleLineImage_param.height = scaleWidth(8);

		titleLineImage_param.topMargin = scaleWidth(20);

		FrameLayout.LayoutParams innerFrame_param = (FrameLayout.LayoutParams) findViewById(
				R.id.winner_frm1).getLayoutParams();

		innerFrame_param.leftMargin = scaleHeight(10);
		innerFrame_param.rightMargin = scaleHeight(10);
		innerFrame_param.topMargin = scaleWidth(10);
		innerFrame_param.bottomMargin = scaleWidth(10);

		FrameLayout.LayoutParams center_param = (FrameLayout.LayoutParams) findViewById(
				R.id.winner_lin1).getLayoutParams();

		center_param.width = scaleHeight(900);

		LinearLayout.LayoutParams chipsContainer_param = (LinearLayout.LayoutParams) findViewById(
				R.id.progressbar_cont).getLayoutParams();

		chipsContainer_param.topMargin = scaleWidth(20);

		// wining num

		LinearLayout.LayoutParams totalWiningText_param = (LinearLayout.LayoutParams) findViewById(
				R.id.bonusvalue).getLayoutParams();

		totalWiningText_param.width = scaleHeight(220);
		totalWiningText_param.height = scaleWidth(200);

		LinearLayout.LayoutParams gun_param = (LinearLayout.LayoutParams) findViewById(
				R.id.winner_image_bttom).getLayoutParams();

		gun_param.width = scaleHeight(345);
		gun_param.height = scaleWidth(213);

		LinearLayout.LayoutParams box_param = (LinearLayout.LayoutParams) findViewById(
				R.id.winner_lin2).getLayoutParams();

		box_param.topMargin = scaleWidth(10);

		FrameLayout.LayoutParams okButton_param = (FrameLayout.LayoutParams) findViewById(
				R.id.okbtn).getLayoutParams();
		okButton_param.height = scaleWidth(81);
		okButton_param.width = scaleHeight(253);

		FrameLayout.LayoutParams closeButton_param = (FrameLayout.LayoutParams) findViewById(
				R.id.close_btn).getLayoutParams();
		// Height and width both use scaleHeight so the close button stays square; its margins use
		// config.scaleSize instead.
		closeButton_param.height = scaleHeight(81);
		closeButton_param.width = scaleHeight(81);
		closeButton_param.topMargin = config.scaleSize(36);
		closeButton_param.rightMargin = config.scaleSize(56);

	}

	/**
	 * Clears the whole view tree from main_layout, cancels the timer if one is set and releases
	 * the loading dialog. It then clears four named backgrounds, whose try also catches null
	 * fields left by an onCreate that failed early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			clearBackgrounds((FrameLayout) findViewById(R.id.main_layout));
		} catch (Exception e) {
		}
		// Nothing in this class assigns countDownTimer, so this cancel only runs if it is set
		// elsewhere.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		try {

			if (activityHelper != null) {
				activityHelper.release();
				activityHelper = null;
			}
			winnerBackground.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			winnerImage.setBackgroundResource(0);
			okButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
