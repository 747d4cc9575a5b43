/*
 * Screen where the player sends feedback. onCreate sizes the views from a 1280-pixel-wide design
 * scaled to the screen width. It also fills in the name, always locked, and any stored email,
 * locked when present. It creates a static handler, which onResume registers with the connection
 * manager. Send checks for blank fields and a valid email, then posts an encrypted fmType message.
 * The server's reply reaches the handler as code 1069 and opens a success dialog whose OK button
 * closes the screen.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;
import utils.ConnectionManager;

public class Feedback extends Activity implements View.OnClickListener
{
	/**
	 * Replaced in each onCreate, cleared in finish, and handed to ConnectionManager in onResume,
	 * so server messages reach only the screen that most recently resumed.
	 */
	public static Handler handler;
	FrameLayout mainFrame;
	LinearLayout mainLinear;
	FrameLayout transparentFrame;
	FrameLayout transOverlay;
	TextView titleView;
	ImageView closeButton;
	EditText nameField;
	EditText emailField;
	EditText commentField;
	Button sendButton;
	/**
	 * Starts at zero, so the first click always passes the one-second check in onClick.
	 */
	private long lastClickTime = 0;

	String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	private int scaledWidth;
	private int scaledHeight;

	GameConfig appSettings = GameConfig.getInstance();

	ImageView feedbackTitleLine;

	LoadingDialog progressDialog;
	Animation buttonAnimation;
	DialogHelper alertDialog;

	/**
	 * Maps a size from the 1280-wide design to the screen; with a screen width of 1920, 26 becomes
	 * 39. A zero width is replaced by 1280 in the shared config, so every later reader also sees
	 * 1280.
	 */
	private float scaleValue(float v) {
		if (appSettings.screenWidth == 0) {
			appSettings.screenWidth = 1280;
		}
		return (float) (appSettings.screenWidth * v / 1280.0f);
	}

	/**
	 * Scales the width, then derives the height from the scaled width so the design aspect ratio
	 * holds. At 1920 wide, 1000x620 gives 1500x930; integer division truncates, and a zero
	 * widthValue would divide by zero.
	 */
	private void computeScaledSize(int widthValue, int heightValue) {
		scaledWidth = appSettings.screenWidth * widthValue / 1280;
		scaledHeight = scaledWidth * heightValue / widthValue;
	}

	/**
	 * Walks the view tree depth-first, from the last child to the first, dropping every background
	 * and every ImageView image so the views no longer reference those drawables.
	 */
	private void clearBackgrounds(ViewGroup rootView0) {
		// unbind background for each view in hierarchy (including
		// self)
		if (rootView0 != null) {
			try {
				rootView0.setBackgroundResource(0);
			} catch (Exception ex) {
			}
			for (int i = rootView0.getChildCount() - 1; i >= 0; i--) {
				View v1 = rootView0.getChildAt(i);
				if (v1 instanceof ViewGroup) {
					clearBackgrounds((ViewGroup) v1);
				} else {
					if (v1 != null) {
						try {
							{
								if (v1 instanceof ImageView) {
									try {
										ImageView iv = (ImageView) v1;
										iv.setImageResource(0);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								v1.setBackgroundResource(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Any exception is caught and printed, including the one from a null progressDialog after
	 * onDestroy.
	 */
	static void hideProgress(Feedback feedback) {
		try {
			feedback.progressDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showProgress(Feedback feedback, String message) {
		try {
			feedback.progressDialog.show(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the static handler stops other code from posting to this closed screen; the alert
	 * is dismissed and the slide-out animation replaces the default transition.
	 */
	@Override
	public void finish() {
		super.finish();
		handler = null;
		alertDialog.dismiss();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// ignore clicks within a second of the previous one
		long elapsedTime = SystemClock.elapsedRealtime() - lastClickTime;
		// lastClickTime is updated only after a click passes, so rapid taps do not extend the
		// one-second window.
		if (elapsedTime < 1000)
		 return;
		SoundManager.playButtonClick();
		v.startAnimation(buttonAnimation);
		lastClickTime = SystemClock.elapsedRealtime();
		// Close and send are tested separately; after finish the same view cannot also match
		// sendButton.
		if (v == closeButton) {
			finish();
		}
		if (v == sendButton) {
			String name = nameField.getText().toString();
			String email = emailField.getText().toString();
			String comment = commentField.getText().toString();
			// Blankness is judged on trimmed text, but the untrimmed email and comment are what
			// get checked and sent.
			if ((name.trim().length() == 0) || (email.trim().length() == 0)
					|| (comment.trim().length() == 0)) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						alertDialog.show("Alert",
								"Blank field Not allowed.",
								1, "OK", "",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										SoundManager.playButtonClick();
										v.startAnimation(buttonAnimation);
										alertDialog.dismiss();
										return;
									}

								});
						return;
					}

				});

			} else {
				boolean mail = email.matches(emailPattern);
				if (mail) {
					// A second animation on the send button, in addition to the one started above
					// on the clicked view.
					sendButton.startAnimation(buttonAnimation);
					String sessionToken = PreferenceManager.getSessionId();
					// The name is not sent; the message carries the app version, session token,
					// comment text and email. No loader is shown, and the reply arrives through
					// the handler as code 1069.
					JSONObject mydata = new JSONObject();
					try {
						mydata.put("gversion", appSettings.appVersion);
						mydata.put(JsonKeys.sessionToken, sessionToken);
						mydata.put("FeedBackText", comment);
						mydata.put(JsonKeys.EMAIL, email);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					EncryptedSender.sendEncrypted(mydata, MessageTypes.fmType);
				} else {
					alertDialog
							.show(
									"Alert",
									getResources().getString(
											R.string.Please_Enter_proper_Email),
									1, "OK", "",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											SoundManager.playButtonClick();
											v.startAnimation(buttonAnimation);
											alertDialog.dismiss();
											return;
										}

									});
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		// Both dialogs are created before the handler exists, because the handler and the click
		// handlers use them.
		progressDialog = new LoadingDialog(this);
		alertDialog = new DialogHelper(this);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		buttonAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.button_click);
		transOverlay = (FrameLayout) findViewById(R.id.trans);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		transparentFrame = (FrameLayout) findViewById(R.id.trans);
		titleView = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		nameField = (EditText) findViewById(R.id.name);
		emailField = (EditText) findViewById(R.id.email);
		commentField = (EditText) findViewById(R.id.comment);
		sendButton = (Button) findViewById(R.id.send_now);
		feedbackTitleLine = (ImageView) findViewById(R.id.feedback_title_line);

		// The close button is 81x81 in the 1280 design; at 1920 wide it becomes 121x121, anchored
		// top-right.
		int wd = 81;
		int ht = 81;
		int actualTitleWidth = (appSettings.screenWidth * wd / 1280);
		int actualTitleHeight = (actualTitleWidth * ht / wd);
		FrameLayout.LayoutParams a3 = new FrameLayout.LayoutParams(
				actualTitleWidth, actualTitleHeight, Gravity.TOP | Gravity.RIGHT);
		a3.rightMargin = appSettings.screenWidth * 52 / 1280;
		a3.topMargin = appSettings.scale(34);
		closeButton.setLayoutParams(a3);

		// The transparent frame's params are changed in place; computeScaledSize leaves its result
		// in scaledWidth and scaledHeight, so each call must be read before the next one
		// overwrites them.
		computeScaledSize(1000, 620);
		FrameLayout.LayoutParams va3 = (FrameLayout.LayoutParams) transparentFrame
				.getLayoutParams();
		va3.width = (int) scaledWidth;
		va3.height = (int) scaledHeight;

		// The comment box is 880x160 in the design, for example 1320x240 at 1920 wide.
		computeScaledSize(880, 160);
		LinearLayout.LayoutParams am = (LinearLayout.LayoutParams) commentField
				.getLayoutParams();
		am.width = (int) scaledWidth;
		am.height = (int) scaledHeight;
		am.topMargin = appSettings.scale(10);
		commentField.setLayoutParams(am);

		FrameLayout.LayoutParams ba = new FrameLayout.LayoutParams(
				actualTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		mainLinear.setPadding(appSettings.scale(60), appSettings.scale(60),
				appSettings.scale(60), appSettings.scale(60));

		// Name Feild
		int wd1 = 450;
		int ht1 = 56;
		int actualTitleWidth1 = (appSettings.screenWidth * wd1 / 1280);
		int actualTitleHeight1 = (actualTitleWidth1 * ht1 / wd1);
		nameField.getLayoutParams();
		FrameLayout.LayoutParams mca = new FrameLayout.LayoutParams(
				actualTitleWidth1, actualTitleHeight1,
				Gravity.CENTER_HORIZONTAL | Gravity.RIGHT);

		int send_width = 255, send_height = 80;
		int topCornerValue = 20;
		LinearLayout.LayoutParams mllp = (LinearLayout.LayoutParams) sendButton
				.getLayoutParams();
		mllp.width = appSettings.scale(send_width);
		mllp.height = appSettings.scale(send_height);
		mllp.topMargin = appSettings.scale(topCornerValue);

		titleView.getLayoutParams();

		// Horizontal field padding is 15 design pixels, 22 at 1920 wide after truncation; the
		// comment box also gets top padding.
		int val = 15;
		int padding = appSettings.screenWidth * val / 1280;
		nameField.setPadding(padding, 0, padding, 0);
		emailField.setPadding(padding, 0, padding, 0);
		commentField.setPadding(padding, padding, padding, 0);

		// Divider for Feedback
		int wd2 = 850;
		int ht2 = 8;
		int actualTitleWidth2 = (appSettings.screenWidth * wd2 / 1280);
		int actualTitleHeight2 = (actualTitleWidth2 * ht2 / wd2);

		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				actualTitleWidth2, actualTitleHeight2);
		l.bottomMargin = appSettings.screenHeight * 90 / 720;
		feedbackTitleLine.setLayoutParams(l);

		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		FontLoader.init(this);

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message m1) {

				// 70 shows the reconnecting loader, 71 hides it
				if (m1.what == 70) {
					DebugLog.log("_REPORT : message received s?");
					try {
						progressDialog.show(getString(
								R.string.Re_establishing_lost_connection
								));
								
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (m1.what == 71) {
					DebugLog.log("_REPORT : message received dismiss");
					try {

						progressDialog.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				

				// feedback was accepted by the server
				if (m1.what == 1069) {
					// The success dialog's OK button closes the whole feedback screen, not just
					// the dialog.
					alertDialog.show(getResources().getString(R.string.Feedback), getResources().getString(R.string.Feedback_sent_Successfully), 1, "OK", "", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SoundManager.playButtonClick();
							v.startAnimation(buttonAnimation);
							alertDialog.dismiss();
							finish();
						}
					});
				}

				// Every message, 70, 71 and 1069 included, is forwarded to the playing screen
				// while a game is running. A fresh copy is sent because the original is still
				// being delivered here.
				if (PlayingActivity.messageHandler != null
						&& appSettings.inGame) {
					Message localMessage = new Message();
					localMessage.copyFrom(m1);
					PlayingActivity.messageHandler.sendMessage(localMessage);
				}
				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}

		});

		// Text sizes are given in raw pixels from scaleValue, so they follow the screen width and
		// ignore the user's font scale.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) scaleValue(40));
		nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) scaleValue(26));
		emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) scaleValue(26));
		commentField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) scaleValue(26));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) scaleValue(30));

		titleView.setTypeface(FontLoader.boldFont);
		nameField.setTypeface(FontLoader.boldFont);
		emailField.setTypeface(FontLoader.boldFont);
		commentField.setTypeface(FontLoader.boldFont);
		sendButton.setTypeface(FontLoader.boldFont);
		// The name is always shown read-only; the email becomes read-only only when a non-empty
		// one is stored.
		nameField.setText("" + PreferenceManager.getPlayerName());
		nameField.setEnabled(false);
		if (!PreferenceManager.getUserEmail().equals("")) {
			emailField.setText("" + PreferenceManager.getUserEmail());
			emailField.setEnabled(false);
		}
	}

	/**
	 * Exceptions are swallowed so a partly built screen can still be destroyed; progressDialog is
	 * released and nulled, so later showProgress or hideProgress calls end in caught exceptions.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception ex) {
		}

		try {
			if (progressDialog != null) {
				progressDialog.release();
				progressDialog = null;
			}
			transOverlay.setBackgroundResource(0);

			closeButton.setBackgroundResource(0);
			sendButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Points the shared connection manager at this activity and registers its handler, so
	 * reconnect and feedback replies are delivered here while it is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		appSettings.connectionManager.appContext = this;
		appSettings.connectionManager.activity = this;
		ConnectionManager.setHandler(handler);
	}
}
