/*
 * Screen for reporting another player: it shows that player's name and picture from the launching
 * intent, lets the user pick one of four reasons (free text only for "Other"), and sends the
 * report as encrypted JSON. A static Handler receives connection messages: it shows or hides the
 * loading indicator, shows a success dialog on the server's reply, and forwards each message to
 * the game screen when one is running. onResume registers that handler with ConnectionManager, and
 * finish and onDestroy set it back to null.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class Report extends Activity implements OnClickListener {

	/**
	 * Static so ConnectionManager can reach it through setHandler; null before onCreate and after
	 * finish or onDestroy.
	 */
	public static Handler messageHandler;
	GameConfig settings = GameConfig.getInstance();
	Animation clickAnimation;
	TextView submitButton, nameText, titleText, option1Text, option2Text, option3Text, option4Text, messageText;
	ImageView closeButton, profileImage;
	RadioGroup reasonGroup;
	RadioButton cheatingRadio, abusingRadio, pictureRadio, otherRadio;
	EditText messageInput;
	DialogHelper messageDialog;
	FrameLayout mainFrame;
	LoadingDialog loadingIndicator;
	String userName, profilePicUrl, userId, feedbackText;
	/**
	 * Starts as "Cheating", so a submit made before any radio listener fires still sends that
	 * reason.
	 */
	String reportReason = "Cheating";

	DisplayImageOptions imageOptions;
	Dialog dialog;

	@Override
	public void finish() {
		// Clearing the static handler here, and not only in onDestroy, stops messages reaching
		// this screen as soon as it is closing; the slide-out transition must follow
		// super.finish() to take effect.
		super.finish();
		messageHandler = null;
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onBackPressed() {
		// Sends Back through finish so it gets the same exit animation and handler clearing as the
		// close button.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report);

		loadingIndicator = new LoadingDialog(this);
		messageDialog = new DialogHelper(this);

		// "id" later becomes uid and "name" becomes un in the reportTo object; "pp" is passed
		// through settings.imageUrl for the picture.
		userName = getIntent().getStringExtra("name");
		profilePicUrl = getIntent().getStringExtra("pp");
		userId = getIntent().getStringExtra("id");

		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

		DisplayImageOptions.Builder opt = new DisplayImageOptions.Builder();
		opt.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		opt.showImageOnLoading(R.drawable.photo_profile);
		opt.showImageForEmptyUri(R.drawable.photo_profile);
		opt.showImageOnFail(R.drawable.photo_profile);
		// The same profile drawable is used while loading, for an empty URI and on failure, so the
		// image view always shows a picture.
		opt.cacheInMemory(true);

		imageOptions = opt.build();

		mainFrame = (FrameLayout) findViewById(R.id.report_mainfrm);
		profileImage = (ImageView) findViewById(R.id.report_profile_image);

		submitButton = (TextView) findViewById(R.id.report_submit);
		nameText = (TextView) findViewById(R.id.report_name);
		titleText = (TextView) findViewById(R.id.report_title);
		closeButton = (ImageView) findViewById(R.id.report_close);

		option1Text = (TextView) findViewById(R.id.report_rdotxt1);
		option2Text = (TextView) findViewById(R.id.report_rdotxt2);
		option3Text = (TextView) findViewById(R.id.report_rdotxt3);
		option4Text = (TextView) findViewById(R.id.report_rdotxt4);

		reasonGroup = (RadioGroup) findViewById(R.id.report_radio_group);
		cheatingRadio = (RadioButton) findViewById(R.id.report_radio1);
		abusingRadio = (RadioButton) findViewById(R.id.report_radio2);
		pictureRadio = (RadioButton) findViewById(R.id.report_radio3);
		otherRadio = (RadioButton) findViewById(R.id.report_radio4);

		messageText = (TextView) findViewById(R.id.report_message_txt);
		messageInput = (EditText) findViewById(R.id.report_edittext);

		// The empty-string prefix turns a missing extra into the text "null" instead of passing
		// null to setText.
		nameText.setText("" + userName);

		submitButton.setTypeface(settings.typeface);
		titleText.setTypeface(settings.typeface);
		nameText.setTypeface(settings.typeface);
		option1Text.setTypeface(settings.typeface);
		option2Text.setTypeface(settings.typeface);
		option3Text.setTypeface(settings.typeface);
		option4Text.setTypeface(settings.typeface);
		messageText.setTypeface(settings.typeface);
		messageInput.setTypeface(settings.typeface);

		submitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Sizes are given in pixels because scaleWidth returns pixel values already fitted to the
		// screen.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleWidth(40));
		option1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleWidth(30));
		option2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleWidth(30));
		option3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleWidth(30));
		option4Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleWidth(30));
		messageInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleWidth(24));

		// The message field is only editable for the "Other" reason
		messageInput.setAlpha(0.4f);
		messageInput.setEnabled(false);

		cheatingRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// The listener also fires with false for the button being unchecked, so only the
				// newly checked button acts; clearing the text means any message typed under
				// "Other" is dropped when another reason is chosen.
				if (isChecked) {
					reportReason = "Cheating";
					messageInput.setText("");
					messageInput.setAlpha(0.4f);
					messageInput.setEnabled(false);
				}
			}
		});

		abusingRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					reportReason = "Abusing";
					messageInput.setText("");
					messageInput.setAlpha(0.4f);
					messageInput.setEnabled(false);
				}
			}
		});

		pictureRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					reportReason = "Inappropriate Profile Picture";
					messageInput.setText("");
					messageInput.setAlpha(0.4f);
					messageInput.setEnabled(false);
				}
			}
		});

		otherRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					// Unlike the other three reasons, this one keeps the current text and makes
					// the field editable.
					reportReason = "Other";
					messageInput.setAlpha(1.0f);
					messageInput.setEnabled(true);
				}
			}
		});

		ImageLoader.getInstance().displayImage(settings.imageUrl(profilePicUrl), profileImage,
				imageOptions);

		// Created on the UI thread in onCreate, so messages are handled on the main looper and may
		// touch views directly; returning false lets the Handler's own handleMessage run too.
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Connection lost: show the reconnecting indicator
				if (msg.what == 70) {
					DebugLog.log("_REPORT : message received s?");
					try {
						loadingIndicator.show(getString(R.string.Re_establishing_lost_connection));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Connection restored: hide the indicator
				if (msg.what == 71) {
					DebugLog.log("_REPORT : message received dismiss");
					try {
						loadingIndicator.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Report accepted by the server
				if (msg.what == 1069) {
					// The OK button both closes the dialog and finishes the screen, so a
					// successful report returns to the previous screen.
					messageDialog.show(getResources().getString(R.string.Feedback), getResources().getString(
							R.string.Feedback_sent_Successfully), 1, "OK", "", new OnClickListener() {

						@Override
						public void onClick(View v) {
							SoundManager.playButtonClick();
							v.startAnimation(clickAnimation);
							messageDialog.dismiss();
							finish();
						}
					});
				}

				// Pass every message on to the running game screen as well
				if(PlayingActivity.messageHandler != null && settings.inGame){
					// The incoming Message is recycled once this callback returns, so a copy is
					// sent onward instead of the original.
					Message handlerMsg = new Message();
					handlerMsg.copyFrom(msg);
		    		PlayingActivity.messageHandler.sendMessage(handlerMsg);
				}
				return false;
			}
		});

		// Every size and margin below is given against a 1280×720 frame and converted with
		// scaleWidth or scaleHeight; changing the params here, before the first layout pass, is
		// enough for them to apply.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.report_mainfrm)
				.getLayoutParams();
		params.width = settings.scaleWidth(1280);
		params.height = settings.scaleHeight(720);

		LinearLayout.LayoutParams ip = (LinearLayout.LayoutParams) findViewById(R.id.report_title)
				.getLayoutParams();
		ip.topMargin = settings.scaleHeight(50);

		LinearLayout.LayoutParams il = (LinearLayout.LayoutParams) findViewById(R.id.report_line)
				.getLayoutParams();
		il.topMargin = settings.scaleHeight(10);
		il.height = settings.scaleHeight(8);
		il.width = settings.scaleWidth(850);

		FrameLayout.LayoutParams cl = (FrameLayout.LayoutParams) findViewById(R.id.report_close)
				.getLayoutParams();
		cl.width = settings.scaleWidth(81);
		cl.height = settings.scaleHeight(81);
		cl.rightMargin = settings.scaleWidth(56);
		cl.topMargin = settings.scaleWidth(36);

		FrameLayout.LayoutParams dl = (FrameLayout.LayoutParams) findViewById(R.id.report_lin1)
				.getLayoutParams();
		dl.width = settings.scaleWidth(1000);
		dl.topMargin = settings.scaleHeight(120);

		LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) findViewById(R.id.report_profile_image)
				.getLayoutParams();
		pp.height = settings.scaleWidth(140);
		pp.width = settings.scaleWidth(140);

		LinearLayout.LayoutParams np = (LinearLayout.LayoutParams) findViewById(R.id.report_name)
				.getLayoutParams();
		np.topMargin = settings.scaleHeight(10);

		RadioGroup.LayoutParams rr1 = (RadioGroup.LayoutParams) findViewById(R.id.report_radio1)
				.getLayoutParams();
		rr1.height = settings.scaleHeight(36);
		rr1.width = settings.scaleWidth(40);
		rr1.topMargin = settings.scaleHeight(10);

		RadioGroup.LayoutParams rr2 = (RadioGroup.LayoutParams) findViewById(R.id.report_radio2)
				.getLayoutParams();
		rr2.height = settings.scaleHeight(36);
		rr2.width = settings.scaleWidth(40);
		rr2.topMargin = settings.scaleHeight(10);

		RadioGroup.LayoutParams rr3 = (RadioGroup.LayoutParams) findViewById(R.id.report_radio3)
				.getLayoutParams();
		rr3.height = settings.scaleHeight(36);
		rr3.width = settings.scaleWidth(40);
		rr3.topMargin = settings.scaleHeight(10);

		RadioGroup.LayoutParams rr4 = (RadioGroup.LayoutParams) findViewById(R.id.report_radio4)
				.getLayoutParams();
		rr4.height = settings.scaleHeight(36);
		rr4.width = settings.scaleWidth(40);
		rr4.topMargin = settings.scaleHeight(10);

		LinearLayout.LayoutParams rd1 = (LinearLayout.LayoutParams) findViewById(R.id.report_rdotxt1)
				.getLayoutParams();
		rd1.leftMargin = settings.scaleWidth(10);
		rd1.topMargin = settings.scaleHeight(10);

		LinearLayout.LayoutParams rd2 = (LinearLayout.LayoutParams) findViewById(R.id.report_rdotxt2)
				.getLayoutParams();
		rd2.leftMargin = settings.scaleWidth(10);
		rd2.topMargin = settings.scaleHeight(16);

		LinearLayout.LayoutParams rd3 = (LinearLayout.LayoutParams) findViewById(R.id.report_rdotxt3)
				.getLayoutParams();
		rd3.leftMargin = settings.scaleWidth(10);
		rd3.topMargin = settings.scaleHeight(16);

		LinearLayout.LayoutParams rd4 = (LinearLayout.LayoutParams) findViewById(R.id.report_rdotxt4)
				.getLayoutParams();
		rd4.leftMargin = settings.scaleWidth(10);
		rd4.topMargin = settings.scaleHeight(18);

		FrameLayout.LayoutParams el = (FrameLayout.LayoutParams) findViewById(R.id.report_lin2)
				.getLayoutParams();
		el.bottomMargin = settings.scaleHeight(120);

		LinearLayout.LayoutParams mt = (LinearLayout.LayoutParams) findViewById(R.id.report_message_txt)
				.getLayoutParams();
		mt.topMargin = settings.scaleHeight(10);

		LinearLayout.LayoutParams me = (LinearLayout.LayoutParams) findViewById(R.id.report_edittext)
				.getLayoutParams();
		me.width = settings.scaleWidth(900);
		me.height = settings.scaleHeight(240);

		FrameLayout.LayoutParams g = (FrameLayout.LayoutParams) findViewById(R.id.report_submit)
				.getLayoutParams();
		g.bottomMargin = settings.scaleHeight(20);
		g.height = settings.scaleHeight(81);
		g.width = settings.scaleWidth(253);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// If the current layout has no view with this id, findViewById gives null and
			// clearBackgrounds returns at once.
			ViewGroup viewHolder = (FrameLayout) findViewById(R.id.main_frame);
			clearBackgrounds(viewHolder);
		} catch (Exception e) {
		}

		try {
			if (messageHandler != null) {
				// Drops any messages still queued for this screen; the null check is needed
				// because finish may already have cleared the handler.
				messageHandler.removeCallbacksAndMessages(null);
				messageHandler = null;
			}
		} catch (Exception ex) {
		}

		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		try {
			// Resource id 0 removes each background, so the drawables are released even for views
			// outside the tree walked above.
			mainFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			profileImage.setBackgroundResource(0);
			cheatingRadio.setBackgroundResource(0);
			abusingRadio.setBackgroundResource(0);
			pictureRadio.setBackgroundResource(0);
			otherRadio.setBackgroundResource(0);
			submitButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so after returning from another screen the connection manager
		// again uses this activity and sends its messages to this handler; onCreate has already
		// created the handler by this point.
		settings.connectionManager.appContext = this;
		settings.connectionManager.activity = this;
		ConnectionManager.setHandler(messageHandler);
		super.onResume();
	}

	// Recursively drops backgrounds and images of the view tree to free memory
	private void clearBackgrounds(ViewGroup viewHolder) {
		// Each view has its own try block, so a failure on one view does not stop the rest from
		// being cleared.
		if (viewHolder == null)
			return;
		try {
			viewHolder.setBackgroundResource(0);
		} catch (Exception e) {
		}
		// Walks the children from last to first and recurses into nested groups, so the whole
		// subtree is covered.
		for (int i = viewHolder.getChildCount() - 1; i >= 0; i--) {
			View view = viewHolder.getChildAt(i);
			if (view instanceof ViewGroup)
				clearBackgrounds((ViewGroup) view);
			else if (view != null) {
				try {
					if (view instanceof ImageView) {
						try {
							ImageView tmpImage = (ImageView) view;
							// Clears the image content as well as the background of image views.
							tmpImage.setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					view.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(clickAnimation);
		// Both buttons play the sound and animation first; close then finishes while submit
		// validates and sends.
		if (v == closeButton) {
			finish();
		}
		if (v == submitButton) {
			feedbackText = messageInput.getText().toString();

			// The trim check treats whitespace-only input as empty; for example "   " trims to
			// length 0, so with "Other" checked the alert is shown and nothing is sent.
			if (otherRadio.isChecked()
					&& ((feedbackText.length() <= 0) || (feedbackText.trim().length() == 0))) {
				// onClick already runs on the UI thread, so runOnUiThread runs this immediately.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						messageDialog.show("Alert", "Please enter your message", 1, "OK", "",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										SoundManager.playButtonClick();
										v.startAnimation(clickAnimation);
										messageDialog.dismiss();
									}
								});
					}
				});

			} else {
				// Without a message the reason itself is sent as the text
				if ((feedbackText.length() <= 0) || (feedbackText.trim().length() == 0)) {
					// The other three reasons disable and clear the field, so for them the text is
					// normally empty; with "Abusing" chosen, for example, FeedBackText is sent as
					// "Abusing".
					feedbackText = reportReason;

				}

				String userID = PreferenceManager.getUserID();
				JSONObject response = new JSONObject();
				JSONObject reportJson = new JSONObject();
				try {
					// uid and un identify the reported player, taken from the intent extras, while
					// the sender's own ID goes in the outer object.
					reportJson.put("uid", userId);
					reportJson.put("reason", reportReason);
					reportJson.put("un", userName);

					response.put("gversion", settings.appVersion);
					// The sender's own ID comes from PreferenceManager, while userId (the field)
					// is the reported player's.
					response.put(JsonKeys.userId, userID);
					response.put("FeedBackText", feedbackText);
					response.put("iv", settings.appVersion);
					response.put("nwt", settings.networkType);
					response.put("lc", "en");
					response.put("reportTo", reportJson);
					response.put("aov", settings.osVersion);
					response.put("SerialNumber", PreferenceManager
							.getSerialNumber());
					response.put("det", "android");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The message is sent even if a put above threw, with whatever keys were added up
				// to that point; the screen stays open until the success message arrives through
				// the handler.
				EncryptedSender.sendEncrypted(response, MessageTypes.fmType);
			}
		}
	}
}
