/*
 * Runs a two-tab leaderboard screen. Each tab sends an encrypted request with its own filter, and
 * replies come back on the static messageHandler, which onResume hands to ConnectionManager.
 * Static helpers take the activity as a parameter. They ask the server for a friend's table, fill
 * a reusable popup with its game type and fee, send friend requests, and join that table either
 * directly or through PlayingActivity. The popup stores friendName, friendId, tableId and tableFee
 * on the activity for later steps, and all sizes scale from a 1280 by 720 reference screen.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import app.model.ProfileInfo;
import app.ui.LeaderboardAdapter;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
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
import utils.TimeFormatter;

/**
 * Receives its own tab clicks; the radio-group and touch callbacks do nothing here.
 */
public class Leaderboard extends Activity implements OnClickListener, OnTouchListener, OnCheckedChangeListener {
	
	Dialog userInfoDialog;
	Dialog exitDialog;
	Dialog chooserDialog;
	Dialog confirmDialog;
	DialogHelper messageBox;
	Button firstTabButton;
	Button secondTabButton;
	Button noButton;
	Button yesButton;
	FrameLayout backgroundFrame;
	ImageView closeButton;
	TextView titleText;
	TextView emptyText;
	GridView listView;
	Animation buttonClickAnimation;
	LeaderboardAdapter adapter = null;
	MessageAdapter messageAdapter;
	/**
	 * Static, so other code can post to the leaderboard without holding the activity; each
	 * onCreate replaces it with a handler bound to the new instance.
	 */
	public static Handler messageHandler;
	/**
	 * Read from the launching intent in onCreate and false when the extra is absent.
	 */
	boolean isFromTable;
	GameConfig settings = GameConfig.getInstance();
	int screenHeight;
	int screenWidth;
	CallbackManager callbackManager;
	DisplayImageOptions imageOptions = null;
	String tag = "LeaderBoard ";
	boolean loading = false;
	/**
	 * True after the second tab is tapped and false after the first; it records which filter was
	 * requested last.
	 */
	boolean showingSecondTab = false;
	boolean showingReceived = false;
	LoadingDialog progressDialog;
	TextView tableFeeText;
	TextView gameTypeText;
	TextView headingText;
	Dialog pendingDialog = null;
	String friendName = "";
	String friendId = "";
	long tableFee;
	String tableId;
	String[] idValues ;
	String[] nameValues ;
	String[] chipValues;
	String[] extraValues;
	String[] levelValues ;
	String[] pictureValues ;
	String[] platformValues ;
	String[] onlineValues ;
	String[] flagValues ;
	boolean[] flags ;


	/**
	 * Backing list for MessageAdapter rows.
	 */
	ArrayList<ProfileInfo> messageItems = new ArrayList<ProfileInfo>();
	String currentFilter = "";
	/**
	 * Widens each message row to 1.3 times its scaled reference width.
	 */
	float scaleFactor=1.3f;

	/**
	 * Scales a reference size linearly from a 1280-wide layout to the real width, e.g. size 36 on
	 * a 1920-wide screen gives 1920 * 36 / 1280 = 54. A zero width is first replaced in the shared
	 * config with 1280, so the size comes back unchanged instead of as 0.
	 */
	static float scaleToScreenWidth(Leaderboard leaderboard, float size) {
		if (leaderboard.settings.screenWidth == 0) {
			leaderboard.settings.screenWidth = 1280;
		}
		return leaderboard.settings.screenWidth * size / 1280.0F;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Created before any login flow can start, because onActivityResult forwards every result
		// to it.
		callbackManager = new CallbackManagerImpl();
		setContentView(R.layout.leaderboard);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		progressDialog = new LoadingDialog(this);

		screenHeight = settings.screenHeight;
		// Copied once here, so scale() uses the width known at creation time.
		screenWidth = settings.screenWidth;
		isFromTable = getIntent().getBooleanExtra("isFromTable", false);
		buttonClickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		messageBox = new DialogHelper(this);

		backgroundFrame = (FrameLayout) findViewById(R.id.leaderB_bk);
		firstTabButton = (Button) findViewById(R.id.radio0);
		secondTabButton = (Button) findViewById(R.id.radio1);
		titleText = (TextView) findViewById(R.id.Leadar_tiltle);
		closeButton = (ImageView) findViewById(R.id.close_btn);
		emptyText = (TextView) findViewById(R.id.nulldata);

		firstTabButton.setTypeface(settings.typeface);
		secondTabButton.setTypeface(settings.typeface);
		titleText.setTypeface(settings.typeface);
		// Text sizes are in raw pixels from scale(), e.g. 36 on a 1920-wide screen gives 54 px.
		firstTabButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scale(36));
		secondTabButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scale(36));
		titleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scale(40));
		emptyText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scale(36));

		firstTabButton.setPadding(settings.getScaledSize(40), 0, 0, 0);

		// Every failure path (loading, empty URI, load error) shows the same default profile
		// picture, and decoded images stay in memory for reuse while scrolling.
		DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder();
		imageBuilder.displayer(new SimpleBitmapDisplayer());
		imageBuilder.showImageOnLoading(R.drawable.photo_profile);
		imageBuilder.showImageForEmptyUri(R.drawable.photo_profile);
		imageBuilder.showImageOnFail(R.drawable.photo_profile);
		imageBuilder.cacheInMemory(true);
		imageOptions = imageBuilder.build();

		closeButton.setOnClickListener(new LeaderboardCloseListener(this));
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);

		loading = false;

		// The handler must exist before the first request goes out; onResume then registers it
		// with ConnectionManager so replies reach this screen.
		messageHandler = new Handler(new LeaderboardHandlerCallback(this));
		// The first load uses the primary filter, which matches the first tab being marked
		// selected at the end of onCreate.
		requestLeaderboard(JsonKeys.PRIMARY_FILTER);

		listView = (GridView) findViewById(R.id.listView1);
		int grpWidth = settings.getScaledSize(260);
		int grpHeight = settings.getScaledSize(80);
		// Margins and heights here use settings.getScaledSize, while most widths use this class's
		// width-only scale().
		FrameLayout.LayoutParams layoutParams_frm_Secondbtn = (android.widget.FrameLayout.LayoutParams) secondTabButton.getLayoutParams();
		layoutParams_frm_Secondbtn.leftMargin = settings.getScaledSize(176);
		layoutParams_frm_Secondbtn.width = settings.getScaledSize(300);
		layoutParams_frm_Secondbtn.height = grpHeight;
		FrameLayout.LayoutParams layoutParams_frm_Firstbtn = (android.widget.FrameLayout.LayoutParams) firstTabButton.getLayoutParams();
		layoutParams_frm_Firstbtn.leftMargin = settings.getScaledSize(20);
		layoutParams_frm_Firstbtn.width = grpWidth;
		layoutParams_frm_Firstbtn.height = grpHeight;
		firstTabButton.setPadding(settings.getScaledSize(40), 0, 0, 0);
		ImageView closeBtn = (ImageView) findViewById(R.id.close_btn);
		FrameLayout.LayoutParams layoutParams_front_close = (android.widget.FrameLayout.LayoutParams) closeBtn.getLayoutParams();
		// Keeps the close button square at 81 reference pixels on each side.
		layoutParams_front_close.height = layoutParams_front_close.width = scale(81) ;
		layoutParams_front_close.topMargin = settings.getScaledSize(36);
		layoutParams_front_close.rightMargin = scale(56);

		TextView leaderTitile = (TextView) findViewById(R.id.Leadar_tiltle);
		LinearLayout.LayoutParams layoutParams_leaderBTitile = (android.widget.LinearLayout.LayoutParams) leaderTitile.getLayoutParams();
		layoutParams_leaderBTitile.topMargin = settings.getScaledSize(54);

		View frame_Radio = findViewById(R.id.leaderB_frm_radio);
		FrameLayout.LayoutParams layoutParams_frm_Radio = (android.widget.FrameLayout.LayoutParams) frame_Radio.getLayoutParams();
		grpWidth = scale(800);
		layoutParams_frm_Radio.leftMargin = scale(40);
		layoutParams_frm_Radio.topMargin = settings.getScaledSize(140);
		layoutParams_frm_Radio.width = grpWidth;

		View radioGroup = findViewById(R.id.radioGroup1);
		FrameLayout.LayoutParams layoutParams_radioGroup = (android.widget.FrameLayout.LayoutParams) radioGroup.getLayoutParams();
		grpWidth = scale(620);
		grpHeight = settings.getScaledSize(80);
		layoutParams_radioGroup.height = grpHeight;
		layoutParams_radioGroup.width = grpWidth;

		View frameLeaderboard = findViewById(R.id.leaderB_frm1);
		FrameLayout.LayoutParams layoutParams_frm = (android.widget.FrameLayout.LayoutParams) frameLeaderboard.getLayoutParams();
		grpWidth = scale(1000);
		layoutParams_frm.topMargin = settings.getScaledSize(100);
		layoutParams_frm.width = grpWidth;
		
		GridView listView = (GridView) findViewById(R.id.listView1);
		FrameLayout.LayoutParams layoutParams_grd = (android.widget.FrameLayout.LayoutParams) listView.getLayoutParams();
		layoutParams_grd.leftMargin = scale(16);
		layoutParams_grd.rightMargin = scale(16);
		layoutParams_grd.bottomMargin=settings.getScaledSize(40);
		// Gives the grid a fixed scaled height, so longer lists scroll inside it.
		layoutParams_grd.height = settings.getScaledSize(420);

		firstTabButton.setSelected(true);
		secondTabButton.setSelected(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes results to the Facebook callback manager so any login or share flow started from
		// this screen can complete.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/**
	 * Each tap sends a new request, even when the tab is already selected, and shows the progress
	 * dialog until a reply is handled.
	 */
	@Override
	public void onClick(View view) {
		SoundManager.playButtonClick();
		view.startAnimation(buttonClickAnimation);
		if (view == firstTabButton) {
			showingSecondTab = false;
			firstTabButton.setSelected(true);
			secondTabButton.setSelected(false);
			requestLeaderboard(JsonKeys.PRIMARY_FILTER);
		} else if (view == secondTabButton) {
			showingSecondTab = true;
			secondTabButton.setSelected(true);
			firstTabButton.setSelected(false);
			requestLeaderboard(JsonKeys.SECONDARY_FILTER);
		}
	}

	@Override
	public void finish() {
		super.finish();
		hideProgress();
		messageBox.dismiss();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Walks the tree depth-first from the last child to the first. It sets each background, and
	 * each ImageView's image, to resource 0, which drops the drawable. Nested groups clear their
	 * own background at the top of the recursive call. Each view's failure is caught separately so
	 * one bad view does not stop the walk.
	 */
	private void clearBackgrounds(ViewGroup v) {
		if (v == null)
			return;
		try {
			v.setBackgroundResource(0);
		} catch (Exception e) {
		}

		for (int i = v.getChildCount() - 1; i >= 0; i--) {
			View child = v.getChildAt(i);
			if (child instanceof ViewGroup) {
				clearBackgrounds((ViewGroup) child);
			}
			else if (child != null) {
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

	/**
	 * Frees drawables under main_frame, then closes only the dialogs that exist and are showing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			FrameLayout frameMain = (FrameLayout) findViewById(R.id.main_frame);
			clearBackgrounds(frameMain);
		} catch (Exception e) {

		}

		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}

		if (chooserDialog != null && chooserDialog.isShowing()) {
			chooserDialog.dismiss();
		}

		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}

		try {
			if (progressDialog != null) {
				// After progressDialog is set to null, showProgress and hideProgress still return
				// normally because their catch blocks absorb the resulting exception.
				progressDialog.hide();
				progressDialog = null;
			}

			backgroundFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume because another screen may have taken the connection
		// manager and its handler while this one was paused.
		settings.connectionManager.activity = this;
		settings.connectionManager.appContext = this;
		ConnectionManager.setHandler(messageHandler);
		

		// Without a network connection, and unless maintenance mode is already set, the
		// Maintenance screen opens with value 1 as a new task.
		if (!PreferenceManager.isNetworkConnected() && !settings.maintenanceMode) {
			Intent i = new Intent(this, Maintenance.class);
			i.putExtra("value", 1);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(i);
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

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	/**
	 * Shows a one-button dialog whose OK button plays the click feedback and closes it.
	 */
	protected final void showMessage(String message) {
		messageBox.show("Message", message, 1, "OK", "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				v.startAnimation(buttonClickAnimation);

				messageBox.dismiss();
			}
		});
	}

	/**
	 * Uses integer division, so the result is truncated, e.g. width 800 and f 36 give 28800 / 1280
	 * = 22. Unlike scaleToScreenWidth, it has no zero fallback and returns 0 when the stored width
	 * is 0.
	 */
	private int scale(int f) {
		return screenWidth * f / 1280;
	}

	/**
	 * Exceptions are printed and swallowed so a missing or closed dialog never interrupts the
	 * caller.
	 */
	final void showProgress(String message) {
		try {
			progressDialog.show(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void hideProgress() {
		try {
			progressDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Builds the friend's table popup on first use, then fills it from the response
	static void showFriendTablePopup(Leaderboard leaderboard, String response) {
		// The dialog and its views are built only on the first call. The heading, game type, fee
		// and button views are kept in activity fields, so later calls just refill the text.
		if (leaderboard.userInfoDialog == null) {
			leaderboard.userInfoDialog = new Dialog(leaderboard, R.style.Theme_Transparent);
			leaderboard.userInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			leaderboard.userInfoDialog.setContentView(R.layout.buddies_hub_user_info);
			leaderboard.userInfoDialog.setCancelable(false);
			FrameLayout mainFrame = (FrameLayout) leaderboard.userInfoDialog.findViewById(R.id.main_frame);
			TextView title = (TextView) leaderboard.userInfoDialog.findViewById(R.id.title);
			ImageView line = (ImageView) leaderboard.userInfoDialog.findViewById(R.id.line);
			leaderboard.headingText = (TextView) leaderboard.userInfoDialog.findViewById(R.id.heading);
			LinearLayout gameTypeRow = (LinearLayout) leaderboard.userInfoDialog.findViewById(R.id.linear1);
			TextView gameTypeLabel = (TextView) leaderboard.userInfoDialog.findViewById(R.id.tt1);
			leaderboard.gameTypeText = (TextView) leaderboard.userInfoDialog.findViewById(R.id.ttt1);
			LinearLayout feeRow = (LinearLayout) leaderboard.userInfoDialog.findViewById(R.id.linear2);
			TextView feeLabel = (TextView) leaderboard.userInfoDialog.findViewById(R.id.tt2);
			leaderboard.tableFeeText = (TextView) leaderboard.userInfoDialog.findViewById(R.id.ttt2);
			TextView questionText = (TextView) leaderboard.userInfoDialog.findViewById(R.id.would);
			LinearLayout buttonRow = (LinearLayout) leaderboard.userInfoDialog.findViewById(R.id.bottom_linear);
			leaderboard.yesButton = (Button) leaderboard.userInfoDialog.findViewById(R.id.yes_btn);
			leaderboard.noButton = (Button) leaderboard.userInfoDialog.findViewById(R.id.no_btn);

			title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(36));
			leaderboard.headingText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));
			gameTypeLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));
			feeLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));
			leaderboard.tableFeeText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));
			leaderboard.gameTypeText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));
			questionText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));
			leaderboard.yesButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));
			leaderboard.noButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, leaderboard.scale(30));

			title.setTypeface(leaderboard.settings.typeface);
			leaderboard.headingText.setTypeface(leaderboard.settings.typeface);
			gameTypeLabel.setTypeface(leaderboard.settings.typeface);
			feeLabel.setTypeface(leaderboard.settings.typeface);
			leaderboard.tableFeeText.setTypeface(leaderboard.settings.typeface);
			leaderboard.gameTypeText.setTypeface(leaderboard.settings.typeface);
			questionText.setTypeface(leaderboard.settings.typeface);
			leaderboard.yesButton.setTypeface(leaderboard.settings.typeface);
			leaderboard.noButton.setTypeface(leaderboard.settings.typeface);

			// Keeps a 650 by 400 frame ratio, e.g. width 1280 gives 650 by 400 and width 1920
			// gives 975 by 600.
			int frameWidth = leaderboard.settings.screenWidth * 650 / 1280;
			int frameHeight = frameWidth * 400 / 650;
			mainFrame.setLayoutParams(new FrameLayout.LayoutParams(frameWidth, frameHeight, Gravity.CENTER));

			int lineWidth = leaderboard.settings.screenWidth * 368 / 1280;
			// Keeps the divider at a 368 by 6 ratio, e.g. 368 by 6 px at width 1280.
			int lineHeight = lineWidth * 6 / 368;
			LinearLayout.LayoutParams layoutParams_line = new LinearLayout.LayoutParams(lineWidth, lineHeight);
			layoutParams_line.topMargin = leaderboard.settings.screenHeight * 8 / 720;
			line.setLayoutParams(layoutParams_line);

			// One LayoutParams object is shared by the heading, game type row and question, so any
			// change to it moves all three.
			LinearLayout.LayoutParams layoutParams_row = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams_row.topMargin = leaderboard.settings.screenHeight * 20 / 720;
			leaderboard.headingText.setLayoutParams(layoutParams_row);
			gameTypeRow.setLayoutParams(layoutParams_row);
			questionText.setLayoutParams(layoutParams_row);

			LinearLayout.LayoutParams layoutParams_buttons = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams_buttons.topMargin = leaderboard.settings.screenHeight * 20 / 720;
			layoutParams_buttons.bottomMargin = leaderboard.settings.screenHeight * 20 / 720;
			buttonRow.setLayoutParams(layoutParams_buttons);

			LinearLayout.LayoutParams layoutParams_feeRow = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams_feeRow.topMargin = leaderboard.settings.screenHeight * 10 / 720;
			feeRow.setLayoutParams(layoutParams_feeRow);

			// Both labels share one 190-wide params object and both values share one 290-wide
			// object, so the columns line up across the two rows.
			int labelWidth = leaderboard.settings.screenWidth * 190 / 1280;
			LinearLayout.LayoutParams layoutParams_label = new LinearLayout.LayoutParams(labelWidth, LayoutParams.WRAP_CONTENT);
			gameTypeLabel.setLayoutParams(layoutParams_label);
			feeLabel.setLayoutParams(layoutParams_label);

			int valueWidth = leaderboard.settings.screenWidth * 290 / 1280;
			LinearLayout.LayoutParams layoutParams_value = new LinearLayout.LayoutParams(valueWidth, LayoutParams.WRAP_CONTENT);
			leaderboard.tableFeeText.setLayoutParams(layoutParams_value);
			leaderboard.gameTypeText.setLayoutParams(layoutParams_value);

			int buttonWidth = leaderboard.settings.screenWidth * 142 / 1280;
			// Buttons keep a 142 by 58 ratio, e.g. 142 by 58 px at width 1280; the No button sits
			// 20 reference pixels to the right.
			int buttonHeight = buttonWidth * 58 / 142;
			LinearLayout.LayoutParams layoutParams_yes = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			leaderboard.yesButton.setLayoutParams(layoutParams_yes);
			LinearLayout.LayoutParams layoutParams_no = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			layoutParams_no.leftMargin = leaderboard.settings.screenWidth * 20 / 1280;
			leaderboard.noButton.setLayoutParams(layoutParams_no);
			// The No listener is attached once with the dialog; the Yes listener is set again on
			// every call below.
			leaderboard.noButton.setOnClickListener(new LeaderboardTableInfoCloseListener(leaderboard));
		}
		try {
			// Expects the reply under "data". A no_knock value of 0 gives Normal, and any other
			// value gives No Knock. If parsing stops partway, the fields set before the error keep
			// their new values, the later ones keep the previous response's values, and the dialog
			// is still shown.
			JSONObject data = new JSONObject(response).getJSONObject("data");
			if (data.getInt("no_knock") == 0) {
				leaderboard.gameTypeText.setText(": General - Normal");
			} else {
				leaderboard.gameTypeText.setText(": General - No Knock");
			}
			leaderboard.tableFee = data.getLong(JsonKeys.FEE);
			leaderboard.tableFeeText.setText(": " + leaderboard.settings.formatChips(leaderboard.tableFee));
			// Uses whatever friendName the activity holds when the reply arrives.
			leaderboard.headingText.setText(leaderboard.friendName + " is playing on...");
			leaderboard.tableId = data.getString("_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		leaderboard.yesButton.setOnClickListener(new LeaderboardTableInfoJoinListener(leaderboard));
		// The dialog is shown only if hidden, so a second reply updates the open popup in place.
		if (leaderboard.userInfoDialog != null && !leaderboard.userInfoDialog.isShowing()) {
			leaderboard.userInfoDialog.show();
		}
	}

	/**
	 * Shows the wait dialog, then sends the user id with the friend-table event. If the put fails,
	 * the request is still sent without the id.
	 */
	static void requestFriendTable(Leaderboard leaderboard, String userId) {
		leaderboard.showProgress(leaderboard.getResources().getString(R.string.PleaseWait));
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put(JsonKeys.USER_ID, userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(jsonParams, MessageTypes.friendTableEvent);
	}

	/**
	 * Sends a friend request to a single receiver, with an empty reqId and action "send". It then
	 * reloads the list with the secondary filter; tab selection and showingSecondTab are left as
	 * they are.
	 */
	static void sendFriendRequest(Leaderboard leaderboard, String receiverId) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray receivers = new JSONArray();
			receivers.put(receiverId);
			jsonParams.put(JsonKeys.RECEIVER_IDS, receivers);
			jsonParams.put("reqId", "");
			jsonParams.put("t", "send");
			EncryptedSender.sendEncrypted(jsonParams, MessageTypes.friendRequestEvent);
			leaderboard.requestLeaderboard(JsonKeys.SECONDARY_FILTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While a game is running, PlayingActivity's handler first gets message 1164. The join then
	 * takes one of three paths. With joinViaPlayingScreen and a running game, the wrapped request
	 * goes to the playing screen as message 1167 and this screen closes. With joinViaPlayingScreen
	 * and no game, PlayingActivity is started with the request and this screen closes. Otherwise
	 * the join event is sent from here behind the wait dialog.
	 */
	static void joinFriendTable(Leaderboard leaderboard, String targetTableId) {
		if (leaderboard.settings.inGame) {
			Message message = new Message();
			message.what = 1164;
			PlayingActivity.messageHandler.sendMessage(message);
		}
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put(JsonKeys.TABLE_ID, targetTableId);
			jsonParams.put("friend_id", leaderboard.friendId);
			if (leaderboard.settings.joinViaPlayingScreen) {
				// Wraps the parameters as {"data": params, "Event": joinTableEvent}, the form
				// PlayingActivity reads from its DATA extra or message.
				JSONObject request = new JSONObject();
				request.put("data", jsonParams);
				request.put("Event", MessageTypes.joinTableEvent);
				if (leaderboard.settings.inGame) {
					// The open playing screen sends the join itself
					Message message = new Message();
					message.what = 1167;
					message.obj = request.toString();
					if (PlayingActivity.messageHandler != null) {
						PlayingActivity.messageHandler.sendMessage(message);
					}
					leaderboard.finish();
				} else {
					Intent intent = new Intent(leaderboard.getApplicationContext(), PlayingActivity.class);
					intent.putExtra("DATA", request.toString());
					leaderboard.startActivity(intent);
					leaderboard.finish();
				}
			} else {
				DebugLog.log("<<<<<<<< GET TABLE INFO IN BUDDIES SCREEN");
				leaderboard.showProgress(leaderboard.getResources().getString(R.string.PleaseWait));
				EncryptedSender.sendEncrypted(jsonParams, MessageTypes.joinTableEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws JSONException when the data object, fee or bot is missing or not numeric; the fee is
	 * read as an int and then boxed to Long.
	 */
	public static void parseTableInfo(final String response) throws JSONException {
		JSONObject messageContainer = new JSONObject(response);
		JSONObject jsonTable = messageContainer.getJSONObject(JsonKeys.DATA);
		Long fee = Long.valueOf(jsonTable.getInt(JsonKeys.FEE));
		int bot = jsonTable.getInt(JsonKeys.BOT);
		
	}
	/**
	 * The parameter is the filter value, sent under the key "Filter" with the leaderboard message
	 * type; the wait dialog stays up until the reply is handled elsewhere.
	 */
	final void requestLeaderboard(String friend) {

		showProgress(getResources().getString(R.string.PleaseWait));

		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("Filter", friend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(jsonParams, MessageTypes.lbType);
	}
	
	/**
	 * Adapts a list of ProfileInfo entries into message rows; getItem and getItemId both return
	 * the position, not the entry.
	 */
	final class MessageAdapter extends BaseAdapter {

		Leaderboard activity;
		ArrayList<ProfileInfo> items;
		TimeFormatter timeFormatter;

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int index) {
			return index;
		}

		@Override
		public final long getItemId(int index) {
			return index;
		}

		/**
		 * Uses the view-holder pattern. A new row is inflated, sized and styled once, and its
		 * holder is stored in the tag. Recycled rows skip straight to refilling their text and
		 * image from the holder.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup adapter) {
			
		 
			final ViewHolder holder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.buddies_hub_message_screen_list_item, adapter, false);

				holder = new ViewHolder();

				holder.layout = (LinearLayout) convertView.findViewById(R.id.linear);
				holder.imageBack = (FrameLayout) convertView.findViewById(R.id.image_back);
				holder.image = (ImageView) convertView.findViewById(R.id.image);

				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.messageText = (TextView) convertView.findViewById(R.id.message);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);

				int linearWidth = (activity.settings.screenWidth * 540 / 1280);
				// Row size keeps a 540 by 105 ratio, and the width is stretched by scaleFactor,
				// e.g. at width 1280 the row is 540 * 1.3 = 702 by 105 px.
				int linearHeight = (linearWidth * 105 / 540);
				FrameLayout.LayoutParams layoutParams_linear = new FrameLayout.LayoutParams((int) (linearWidth * activity.scaleFactor), linearHeight,
						Gravity.CENTER);
				holder.layout.setLayoutParams(layoutParams_linear);

				// The 77-pixel back frame holds a centred 71-pixel image, leaving a 3-pixel ring
				// on each side at width 1280.
				int imgWidth = (activity.settings.screenWidth * 77 / 1280);
				LinearLayout.LayoutParams layoutParams_roundImage = new LinearLayout.LayoutParams(imgWidth, imgWidth);
				layoutParams_roundImage.gravity = Gravity.CENTER_VERTICAL;
				layoutParams_roundImage.rightMargin = (activity.settings.screenWidth * 12 / 1280);
				holder.imageBack.setLayoutParams(layoutParams_roundImage);
				imgWidth = (activity.settings.screenWidth * 71 / 1280);
				FrameLayout.LayoutParams layoutParams_roundImage_container = new FrameLayout.LayoutParams(imgWidth, imgWidth, Gravity.CENTER);
				holder.image.setLayoutParams(layoutParams_roundImage_container);

				LinearLayout.LayoutParams layoutParams_time = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams_time.gravity = Gravity.BOTTOM;
				layoutParams_time.bottomMargin = (activity.settings.screenHeight * 10 / 720);

				holder.timeText.setLayoutParams(layoutParams_time);

				// Falls back to the reference width so the text sizes below come out as 27, 22 and
				// 15 px rather than 0.
				if (activity.settings.screenWidth == 0)
					activity.settings.screenWidth = 1280;

				holder.nameText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) activity.settings.screenWidth * 27 / 1280);
				holder.messageText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) activity.settings.screenWidth * 22 / 1280);
				holder.timeText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) activity.settings.screenWidth * 15 / 1280);
				holder.nameText.setTypeface(activity.settings.typeface);
				holder.messageText.setTypeface(activity.settings.typeface);
				holder.timeText.setTypeface(activity.settings.typeface);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// A row whose name equals the stored player name is labelled "Me" instead of the name.
			if (items.get(position).name.equals(PreferenceManager.getPlayerName())) {
				holder.nameText.setText("Me");
			} else {
				holder.nameText.setText("" + items.get(position).name);
			}

			holder.messageText.setText("" + items.get(position).avatarUrl);
			

			// Builds the picture URL from the entry's email field; the loader shows the default
			// profile picture until it loads or when it fails.
			String imageUrl = activity.settings.imageUrl(items.get(position).email);

			ImageLoader.getInstance().displayImage(imageUrl, holder.image, activity.imageOptions);
			
			holder.timeText.setText("" + timeFormatter.format(GameConfig.parseTime(items.get(position).country)));
			
			return convertView;
		}

		/**
		 * Holds the row views found once at inflation, so recycled rows avoid repeated
		 * findViewById lookups.
		 */
		final class ViewHolder {
			LinearLayout layout;
			TextView nameText;
			TextView messageText;
			TextView timeText;
			ImageView image;
			FrameLayout imageBack;
		}

	}
}
