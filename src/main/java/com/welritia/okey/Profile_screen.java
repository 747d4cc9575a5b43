/*
 * Shows a player's profile from the JSON string in the intent extra "data" and lets the viewer act
 * on it. onCreate sizes every view against a 1280-pixel-wide reference through scaleSize and
 * GameConfig.scale, then fills in the stats. It also sets up the bottom buttons for one of two
 * cases: the viewer's own profile (name and photo editing, Invite Friends) or another player
 * (friend, block, report, message, send chips). Actions send encrypted messages through
 * EncryptedSender. Replies come back on the static handler, which ProfileHandlerCallback drives
 * and onResume registers with ConnectionManager. The photo change runs through onActivityResult
 * request codes 1 (gallery copy), 2 (camera) and 3 (crop result, then upload), alongside a
 * runtime-permission loop on API 23 and above.
 */
package com.welritia.okey;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class Profile_screen extends Activity implements OnClickListener {
    /**
     * Tag passed to every DebugLog call in this screen.
     */
    String logTag = "Profile_screen";
    private final int defaultScale = 1;
    /**
     * Set in onCreate, handed to ConnectionManager in onResume and set back to null in finish(),
     * so callers that null-check it stop posting once the screen closes.
     */
    public static Handler handler;
    /**
     * Message and alert dialog helper; finish(int) dismisses it along with the loader.
     */
    DialogHelper dialog;
    Context context;
    TextView titleText, usernameText, wonLabel, wonCount,
    playedLabel, playedCount, lostLabel, lostCount,
    bigHandLabel, bigHandCount, uniqueIdText,
    friendsLabel, friendsCount, highChipLabel,
    highChipCount, chipsCount, addFriendLabel,
    messageLabel, sendChipsLabel, progressText,
    blockUserLabel, reportUserLabel;
    EditText txtEditName;
    LinearLayout llMiddle, llLeftHolder,
    llGamesWon, llGamePlayed, llGamesLost,
    llRightHolder, llBigHand,
    llFriends, llHighChipLevel, llProfileHolder,
    llName, llEditName, llChipsHolder,
    llBottomHolder, llAddFriend, llMessage,
    llSendChips, llBlockUser,
    llReportUser;
    ImageView ivCloseProfile, ivEditName,
    ivSaveName, ivProfileBg, ivProfilePic,
    ivUpdateProfile, ivAddFriend,
    ivMessage, ivSendChips, ivBlockUser,
    ivReportUser;

    ProgressBar pbP1;
    SeekBar seekLevel;
    Animation clickAnimation;
    ImageLoaderHelper imageLoader;
    /**
     * Singleton that supplies scale(), screenWidth, chip formatting and image URLs, and holds the
     * shared chips, coins and levelProgress that an own-profile load overwrites.
     */
    GameConfig screenScaler = GameConfig.getInstance();
    /**
     * Loading overlay shown by loadProfile while a server reply is pending and hidden by
     * finish(int).
     */
    LoadingDialog profileController;
    /**
     * Scratch image handed to the crop screen; a gallery pick is copied into it first.
     */
    File tempPhotoFile;

    String userId, userName;
    /**
     * Filled from the profile JSON in onCreate; they stay null if parsing stops before they are
     * reached.
     */
    Long chips, coins, highChipLevel, highestWins;
    int percentage;
    String totalHands, handsWon, friendCount, pictureUrl;

    JSONObject profileData;

    /**
     * Starts true and turns false only when the intent carries the "FromDashboard" extra.
     */
    boolean isEditable = true;
    /**
     * Counter "hl" from the profile; it is shown in the lost-games count view.
     */
    private String highLevelText = "";
    /**
     * True only when the relation says isBuddy == 1; it gates the send-chips action.
     */
    private boolean isFriend = false;
    /**
     * Output pair of scaleSize. Every call overwrites both, so each read has to come right after
     * the scaleSize call it belongs to.
     */
    int scaledWidth;
    int scaledHeight;
    FrameLayout frmProfile;
    /**
     * Photo-source dialog with gallery, remove and camera buttons, built fresh on each tap of the
     * update-photo icon.
     */
    Dialog threeButtonDialog;
    /**
     * While true, the permission alert's OK button asks the system for permissions again; once
     * false, it opens the app's settings page instead.
     */
    boolean canShowRationale = true;
    boolean permissionPromptShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Inflates the layout and slides the screen in from the right. finish() plays the matching
	// slide-out.
	super.onCreate(savedInstanceState);
	setContentView(R.layout.profile_screen);
	overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
	context = this;
	clickAnimation = AnimationUtils.loadAnimation(context, R.anim.button_click);

	// Binds every view once; the layout and click code below reads these fields directly.
	llMiddle = (LinearLayout) findViewById(R.id.llMiddle);
	frmProfile = (FrameLayout) findViewById(R.id.frmProfile);
	titleText = (TextView) findViewById(R.id.tvTitleProfile);
	ivCloseProfile = (ImageView) findViewById(R.id.ivCloseProfile);

	seekLevel = (SeekBar) findViewById(R.id.seek_level);
	progressText = (TextView) findViewById(R.id.tvProgress);

	llLeftHolder = (LinearLayout) findViewById(R.id.llLeftHolder);

	llGamesWon = (LinearLayout) findViewById(R.id.llGamesWon);
	wonLabel = (TextView) findViewById(R.id.tvWon);
	wonCount = (TextView) findViewById(R.id.tvCountWon);

	llGamePlayed = (LinearLayout) findViewById(R.id.llGamePlayed);
	playedLabel = (TextView) findViewById(R.id.tvPlayed);
	playedCount = (TextView) findViewById(R.id.tvCountPlayed);

	llGamesLost = (LinearLayout) findViewById(R.id.llGamesLost);
	lostLabel = (TextView) findViewById(R.id.tvLost);
	lostCount = (TextView) findViewById(R.id.tvCountLost);

	llRightHolder = (LinearLayout) findViewById(R.id.llRightHolder);
	uniqueIdText = (TextView) findViewById(R.id.tvUniqueId);
	llBigHand = (LinearLayout) findViewById(R.id.llBigHand);
	bigHandLabel = (TextView) findViewById(R.id.tvBigHand);
	bigHandCount = (TextView) findViewById(R.id.tvCountBigHand);
	llFriends = (LinearLayout) findViewById(R.id.llFriends);
	friendsLabel = (TextView) findViewById(R.id.tvFriends);
	friendsCount = (TextView) findViewById(R.id.tvCountfriends);
	llHighChipLevel = (LinearLayout) findViewById(R.id.llHighChipLevel);
	highChipLabel = (TextView) findViewById(R.id.tvHighChip);
	highChipCount = (TextView) findViewById(R.id.tvCountHighChip);

	llProfileHolder = (LinearLayout) findViewById(R.id.llProfileHolder);
	llName = (LinearLayout) findViewById(R.id.llName);
	usernameText = (TextView) findViewById(R.id.tvUserNmae);
	ivEditName = (ImageView) findViewById(R.id.ivEditName);
	llEditName = (LinearLayout) findViewById(R.id.llEditName);
	txtEditName = (EditText) findViewById(R.id.txtEditName);
	ivSaveName = (ImageView) findViewById(R.id.ivSaveName);
	ivProfileBg = (ImageView) findViewById(R.id.ivProfileBg);
	ivProfilePic = (ImageView) findViewById(R.id.ivProfilePic);
	ivUpdateProfile = (ImageView) findViewById(R.id.ivUpdateProfile);
	llChipsHolder = (LinearLayout) findViewById(R.id.llChipsHolder);
	chipsCount = (TextView) findViewById(R.id.tvCountChips);
	llBottomHolder = (LinearLayout) findViewById(R.id.llBottomHolder);
	llAddFriend = (LinearLayout) findViewById(R.id.llAddFriend);
	ivAddFriend = (ImageView) findViewById(R.id.ivAddFriend);
	addFriendLabel = (TextView) findViewById(R.id.tvAddFriend);
	llMessage = (LinearLayout) findViewById(R.id.llMessage);
	ivMessage = (ImageView) findViewById(R.id.ivMessage);
	messageLabel = (TextView) findViewById(R.id.tvMessage1);
	llSendChips = (LinearLayout) findViewById(R.id.llSendChips);
	ivSendChips = (ImageView) findViewById(R.id.ivSendChips);
	sendChipsLabel = (TextView) findViewById(R.id.tvSendChips);
	llBlockUser = (LinearLayout) findViewById(R.id.llBlockUser);
	ivBlockUser = (ImageView) findViewById(R.id.ivBlockUser);
	blockUserLabel = (TextView) findViewById(R.id.tvBlockUser);
	llReportUser = (LinearLayout) findViewById(R.id.llReportUser);
	ivReportUser = (ImageView) findViewById(R.id.ivReportUser);
	reportUserLabel = (TextView) findViewById(R.id.tvReportUser);

	pbP1 = (ProgressBar) findViewById(R.id.pbP1);

	// Creates the helpers before layout and data so the alert and loading dialogs can be used from
	// here on.
	dialog = new DialogHelper(context);
	imageLoader = ImageLoaderHelper.getInstance(context);

	FontLoader.init(context);

	profileController = new LoadingDialog(this);

	// Check if 'SDCARD' is mounted or not
	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	    tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
	} else {
	    tempPhotoFile = new File(this.getFilesDir(), "temp_photo.jpg");
	}

	// Builds the handler before onResume, which registers it with ConnectionManager.
	handler = new Handler(new ProfileHandlerCallback(this));

	((FrameLayout.LayoutParams) llName.getLayoutParams()).leftMargin = screenScaler.scale(20);

	((LinearLayout.LayoutParams) llMiddle.getLayoutParams()).topMargin = screenScaler.scale(6);

	((FrameLayout.LayoutParams) titleText.getLayoutParams()).topMargin = screenScaler.scale(54);

	// On a 1920-wide screen, scaleSize(81, 81) gives 1920*81/1280 = 121 (121.5 truncated) for both
	// sides of the close icon.
	scaleSize(81, 81);
	FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) ivCloseProfile.getLayoutParams();
	frame.width = scaledWidth;
	frame.height = scaledHeight;
	frame.rightMargin = screenScaler.scale(46);
	frame.topMargin = screenScaler.scale(32);

	// Only the scaled width applies to the edit-name row; its height wraps its content.
	scaleSize(240, 64);
	FrameLayout.LayoutParams frm = (FrameLayout.LayoutParams) llEditName.getLayoutParams();
	frm.width = scaledWidth;
	frm.height = ViewGroup.LayoutParams.WRAP_CONTENT;

	((LinearLayout.LayoutParams) txtEditName.getLayoutParams()).width = screenScaler.scale(170);

	// Square 40-unit save icon, reused below for the photo-edit and name-edit icons.
	scaleSize(40, 40);

	LinearLayout.LayoutParams refreshParam1 = (LinearLayout.LayoutParams) ivSaveName.getLayoutParams();
	refreshParam1.height = scaledHeight;
	refreshParam1.width = scaledWidth;

	FrameLayout.LayoutParams frame111 = (FrameLayout.LayoutParams) llLeftHolder.getLayoutParams();
	frame111.width = screenScaler.scale(410);
	frame111.leftMargin = screenScaler.scale(50);
	frame111.bottomMargin = screenScaler.scale(30);

	((LinearLayout.LayoutParams) llGamesWon.getLayoutParams()).height = screenScaler.scale(82);
	llGamesWon.setPadding(0, 0, 0, screenScaler.scale(10));

	// On a 720-wide screen the level bar becomes 720*180/1280 = 101 wide and 101*16/180 = 8 high,
	// because both divisions truncate.
	scaleSize(180, 16);
	LinearLayout.LayoutParams frmProfilePic = (LinearLayout.LayoutParams) seekLevel.getLayoutParams();
	frmProfilePic.width = scaledWidth;
	frmProfilePic.height = scaledHeight;
	frmProfilePic.topMargin = screenScaler.scale(16);

	scaleSize(250, 60);
	LinearLayout.LayoutParams labelParam2 = (LinearLayout.LayoutParams) uniqueIdText.getLayoutParams();
	labelParam2.width = scaledWidth;
	labelParam2.height = scaledHeight;
	uniqueIdText.setPadding(0, 0, screenScaler.scale(20), 0);

	((LinearLayout.LayoutParams) llGamePlayed.getLayoutParams()).height = screenScaler.scale(82);
	((LinearLayout.LayoutParams) llGamePlayed.getLayoutParams()).topMargin = screenScaler.scale(10);
	llGamePlayed.setPadding(0, 0, 0, screenScaler.scale(10));

	((LinearLayout.LayoutParams) llGamesLost.getLayoutParams()).height = screenScaler.scale(82);
	((LinearLayout.LayoutParams) llGamesLost.getLayoutParams()).topMargin = screenScaler.scale(10);
	llGamesLost.setPadding(0, 0, 0, screenScaler.scale(10));

	((FrameLayout.LayoutParams) llRightHolder.getLayoutParams()).width = screenScaler.scale(410);
	((FrameLayout.LayoutParams) llRightHolder.getLayoutParams()).rightMargin = screenScaler.scale(70);
	((FrameLayout.LayoutParams) llRightHolder.getLayoutParams()).bottomMargin = screenScaler.scale(30);

	((FrameLayout.LayoutParams) llProfileHolder.getLayoutParams()).topMargin = screenScaler.scale(133);

	((LinearLayout.LayoutParams) llBigHand.getLayoutParams()).height = screenScaler.scale(82);
	llBigHand.setPadding(screenScaler.scale(43), 0, 0, 0);

	((LinearLayout.LayoutParams) bigHandLabel.getLayoutParams()).width = screenScaler.scale(230);
	((LinearLayout.LayoutParams) friendsLabel.getLayoutParams()).width = screenScaler.scale(230);
	((LinearLayout.LayoutParams) highChipLabel.getLayoutParams()).width = screenScaler.scale(230);

	((LinearLayout.LayoutParams) wonLabel.getLayoutParams()).width = screenScaler.scale(230);
	((LinearLayout.LayoutParams) lostLabel.getLayoutParams()).width = screenScaler.scale(230);
	((LinearLayout.LayoutParams) playedLabel.getLayoutParams()).width = screenScaler.scale(230);

	LinearLayout.LayoutParams framedMsgs = (LinearLayout.LayoutParams) llFriends.getLayoutParams();
	framedMsgs.height = screenScaler.scale(82);
	framedMsgs.topMargin = screenScaler.scale(10);
	llFriends.setPadding(screenScaler.scale(43), 0, 0, screenScaler.scale(10));

	LinearLayout.LayoutParams framedMsgs1 = (LinearLayout.LayoutParams) llHighChipLevel.getLayoutParams();
	framedMsgs1.height = screenScaler.scale(82);
	framedMsgs1.topMargin = screenScaler.scale(10);
	llHighChipLevel.setPadding(screenScaler.scale(43), 0, 0, screenScaler.scale(10));

	FrameLayout.LayoutParams frameDj = (FrameLayout.LayoutParams) ivProfileBg.getLayoutParams();
	// scaleSize is called after the params are fetched; only its order relative to the width and
	// height reads matters.
	scaleSize(210, 210);
	frameDj.width = scaledWidth;
	frameDj.height = scaledHeight;

	FrameLayout.LayoutParams frameProPic = (FrameLayout.LayoutParams) ivProfilePic.getLayoutParams();
	scaleSize(150, 150);
	frameProPic.width = scaledWidth;
	frameProPic.height = scaledHeight;

	FrameLayout.LayoutParams frame1211 = (FrameLayout.LayoutParams) ivUpdateProfile.getLayoutParams();
	scaleSize(40, 40);
	frame1211.width = scaledWidth;
	frame1211.height = scaledHeight;
	frame1211.rightMargin = screenScaler.scale(10);
	frame1211.bottomMargin = screenScaler.scale(20);

	scaleSize(180, 65);
	LinearLayout.LayoutParams frame22 = (LinearLayout.LayoutParams) llChipsHolder.getLayoutParams();
	frame22.width = scaledWidth;
	frame22.height = scaledHeight;
	frame22.topMargin = screenScaler.scale(10);

	((LinearLayout.LayoutParams) chipsCount.getLayoutParams()).leftMargin = screenScaler.scale(6);

	LinearLayout.LayoutParams frame1 = (LinearLayout.LayoutParams) llBottomHolder.getLayoutParams();
	frame1.bottomMargin = screenScaler.scale(40);
	frame1.leftMargin = screenScaler.scale(50);
	frame1.rightMargin = screenScaler.scale(50);

	LinearLayout.LayoutParams add = (LinearLayout.LayoutParams) ivAddFriend.getLayoutParams();
	// Each action icon is 100x79 reference units and each label is 210x65, so all five action rows
	// scale the same way.
	scaleSize(100, 79);

	add.width = scaledWidth;
	add.height = scaledHeight;

	scaleSize(210, 65);
	LinearLayout.LayoutParams addFri = (LinearLayout.LayoutParams) addFriendLabel.getLayoutParams();
	addFri.width = scaledWidth;
	addFri.height = scaledHeight;

	((LinearLayout.LayoutParams) llMessage.getLayoutParams()).leftMargin = screenScaler.scale(20);

	LinearLayout.LayoutParams ivMe = (LinearLayout.LayoutParams) ivMessage.getLayoutParams();
	scaleSize(100, 79);
	ivMe.width = scaledWidth;
	ivMe.height = scaledHeight;

	LinearLayout.LayoutParams msg = (LinearLayout.LayoutParams) messageLabel.getLayoutParams();

	scaleSize(210, 65);

	msg.width = scaledWidth;
	msg.height = scaledHeight;

	((LinearLayout.LayoutParams) llSendChips.getLayoutParams()).leftMargin = screenScaler.scale(20);

	LinearLayout.LayoutParams ivSend = (LinearLayout.LayoutParams) ivSendChips.getLayoutParams();
	scaleSize(100, 79);
	ivSend.width = scaledWidth;
	ivSend.height = scaledHeight;

	LinearLayout.LayoutParams send = (LinearLayout.LayoutParams) sendChipsLabel.getLayoutParams();
	scaleSize(210, 65);
	send.width = scaledWidth;
	send.height = scaledHeight;

	((LinearLayout.LayoutParams) llBlockUser.getLayoutParams()).leftMargin = screenScaler.scale(20);

	LinearLayout.LayoutParams ilBloc = (LinearLayout.LayoutParams) ivBlockUser.getLayoutParams();
	scaleSize(100, 79);
	ilBloc.width = scaledWidth;
	ilBloc.height = scaledHeight;

	LinearLayout.LayoutParams ivBlocUserLabel = (LinearLayout.LayoutParams) blockUserLabel.getLayoutParams();
	scaleSize(210, 65);
	ivBlocUserLabel.width = scaledWidth;
	ivBlocUserLabel.height = scaledHeight;


	((LinearLayout.LayoutParams) llReportUser.getLayoutParams()).leftMargin = screenScaler.scale(20);

	LinearLayout.LayoutParams ilReport = (LinearLayout.LayoutParams) ivReportUser.getLayoutParams();
	scaleSize(100, 79);
	ilReport.width = scaledWidth;
	ilReport.height = scaledHeight;

	LinearLayout.LayoutParams ivReportUserLabel = (LinearLayout.LayoutParams) reportUserLabel.getLayoutParams();
	scaleSize(210, 65);
	ivReportUserLabel.width = scaledWidth;
	ivReportUserLabel.height = scaledHeight;

	LinearLayout.LayoutParams ls = (LinearLayout.LayoutParams) ivEditName.getLayoutParams();
	scaleSize(40, 40);
	ls.width = scaledWidth;
	ls.height = scaledHeight;
	ls.leftMargin = screenScaler.scale(20);

	titleText.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(titleText, 20);

	usernameText.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(usernameText, 13);
	txtEditName.setTypeface(FontLoader.boldFont);
	// The name editor takes its pixel size from the stored width rather than FontLoader, e.g.
	// 26*1920/1280 = 39 px.
	txtEditName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		(26 * PreferenceManager.getWidth()) / 1280);
	wonLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(wonLabel, 10);

	wonCount.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(wonCount, 10);

	playedLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(playedLabel, 10);

	playedCount.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(playedCount, 10);

	lostLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(lostLabel, 10);

	lostCount.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(lostCount, 10);

	bigHandLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(bigHandLabel, 10);

	uniqueIdText.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(uniqueIdText, 12);

	bigHandCount.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(bigHandCount, 10);

	friendsLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(friendsLabel, 10);

	friendsCount.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(friendsCount, 10);

	highChipLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(highChipLabel, 10);

	highChipCount.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(highChipCount, 10);

	chipsCount.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(chipsCount, 11);

	addFriendLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(addFriendLabel, 13);

	messageLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(messageLabel, 13);

	sendChipsLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(sendChipsLabel, 13);

	blockUserLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(blockUserLabel, 13);

	reportUserLabel.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(reportUserLabel, 13);

	progressText.setTypeface(FontLoader.boldFont);
	FontLoader.setTextViewSizeScaled(progressText, 13);

	// llMessage and llSendChips get no listener here; only the friend branch below attaches one,
	// so they stay inert otherwise.
	ivCloseProfile.setOnClickListener(this);
	ivEditName.setOnClickListener(this);
	ivSaveName.setOnClickListener(this);
	ivUpdateProfile.setOnClickListener(this);
	llAddFriend.setOnClickListener(this);
	llReportUser.setOnClickListener(this);
	llBlockUser.setOnClickListener(this);
	// Custom touch listener on the level bar, set instead of a change listener.
	seekLevel.setOnTouchListener(new ProfileLevelSeekTouchListener(this));

	// All data and button setup depends on the "data" extra. Without it the views keep their
	// layout defaults, but the permission check still runs.
	if (getIntent().hasExtra("data")) {
	    String userData = getIntent().getStringExtra("data");
	    // A dashboard-launched profile is read-only whatever its owner.
	    if (getIntent().hasExtra("FromDashboard")) {
		isEditable = false;
	    }
	    if (isEditable) {
		ivEditName.setVisibility(View.VISIBLE);
		ivUpdateProfile.setVisibility(View.VISIBLE);
		// A non-empty Facebook ID hides name and photo editing even on an editable profile.
		if (!PreferenceManager.getFacebookId().equals("")) {
		    ivEditName.setVisibility(View.INVISIBLE);
		    ivUpdateProfile.setVisibility(View.GONE);
		}
		// An editable profile repurposes the report row as Invite Friends; onClick picks the
		// action by this label text.
		llReportUser.setAlpha(1.0f);
		reportUserLabel.setText("Invite Friends");
	    } else {
		ivEditName.setVisibility(View.INVISIBLE);
		ivUpdateProfile.setVisibility(View.GONE);
		reportUserLabel.setText("Report User");
	    }

	    // The first missing key throws JSONException and skips everything after it, so a profile
	    // without "counters" leaves every view unfilled.
	    try {

		// The extra wraps the profile in an outer object under "data".
		profileData = new JSONObject(userData).getJSONObject("data");
		JSONObject counters = profileData.getJSONObject("counters");
		userId = profileData.getString("_id");
		userName = profileData.getString("un");
		chips = profileData.getLong("Chips");
		coins = profileData.getLong("Coins");
		pictureUrl = screenScaler.imageUrl(profileData.getString("pp"));

		percentage = counters.getInt("pper");
		highChipLevel = counters.getLong("hcl");
		highestWins = counters.getLong("hpw");
		totalHands = counters.getString("thp");
		handsWon = counters.getString("hw");
		friendCount = counters.getString("fc");
		highLevelText = counters.getString("hl");

		// Own profile: reports the level percentage to the dashboard as message 8888 and copies
		// chips, coins and progress into GameConfig. It then dims to 60% and detaches block,
		// add-friend, message and send-chips.
		if (userId.equals(PreferenceManager.getUserID())) {
		    Message message = new Message();
		    message.what = 8888;
		    message.arg1 = percentage;
		    if (Dashboard2.messageHandler != null)
			Dashboard2.messageHandler.sendMessage(message);

		    uniqueIdText.setVisibility(View.VISIBLE);
		    screenScaler.chips = chips;
		    screenScaler.coins = coins;
		    screenScaler.levelProgress = percentage;
		    llBlockUser.setAlpha(.6f);
		    llMessage.setAlpha(.6f);
		    llAddFriend.setAlpha(.6f);
		    llSendChips.setAlpha(.6f);
		    llBlockUser.setOnClickListener(null);
		    llAddFriend.setOnClickListener(null);
		    llMessage.setOnClickListener(null);
		    llSendChips.setOnClickListener(null);

		    uniqueIdText.setText(screenScaler.uniqueId);
		} else {
		    uniqueIdText.setVisibility(View.INVISIBLE);
		    // isBuddy 0 means a stranger: add friend is offered, and message and send chips are
		    // dimmed and detached. Any value other than 0 or 1 leaves these rows at their layout
		    // state.
		    if (profileData.getJSONObject(JsonKeys.relation).getInt(JsonKeys.isBuddy) == 0) { // i.e. not a buddy i.e stranger
			llAddFriend.setVisibility(View.VISIBLE);
			llMessage.setAlpha(.6f);
			llMessage.setOnClickListener(null);

			llSendChips.setAlpha(.6f);
			llSendChips.setOnClickListener(null);

			isFriend = false;
			addFriendLabel.setText("Add Friend");
		    } else if (profileData.getJSONObject(JsonKeys.relation).getInt(JsonKeys.isBuddy) == 1) {
			// A friend can be sent chips only while chipsSent is 0; otherwise the row stays dimmed
			// and inert.
			if (profileData.getJSONObject(JsonKeys.relation).getInt(JsonKeys.chipsSent) == 0) {
			    llSendChips.setAlpha(1f);
			    llSendChips.setOnClickListener(Profile_screen.this);
			} else {
			    llSendChips.setAlpha(.6f);
			    llSendChips.setOnClickListener(null);
			}

			llMessage.setAlpha(1f);
			llMessage.setOnClickListener(Profile_screen.this);

			isFriend = true;
			llAddFriend.setVisibility(View.VISIBLE);
			addFriendLabel.setText("Remove Friend");
		    }

		    // The tag mirrors isBlocked (0 or 1). onClick and the block timer read and flip it to
		    // choose block versus unblock.
		    if (profileData.getJSONObject(JsonKeys.relation).getInt(JsonKeys.isBlocked) == 0) {
			llBlockUser.setVisibility(View.VISIBLE);
			llBlockUser.setTag(Integer.valueOf(0));
			blockUserLabel.setText("Block User");
		    } else if (profileData.getJSONObject(JsonKeys.relation).getInt(JsonKeys.isBlocked) == 1) {
			llBlockUser.setVisibility(View.VISIBLE);
			llBlockUser.setTag(Integer.valueOf(1));
			blockUserLabel.setText("Unblock User");
		    }

		    // Re-attaches listeners for another player's profile, overriding any null set earlier
		    // in this branch.
		    llBlockUser.setOnClickListener(Profile_screen.this);
		    llAddFriend.setOnClickListener(Profile_screen.this);
		    llReportUser.setOnClickListener(Profile_screen.this);
		    llMessage.setVisibility(View.VISIBLE);
		    llReportUser.setVisibility(View.VISIBLE);
		}

		// Percentage drives the seek bar, while the level number comes separately from "lvc".
		seekLevel.setProgress(percentage);
		int level = counters.getInt("lvc");
		progressText.setText("Level: " + level);

		usernameText.setText(userName);
		// Loads the picture into the profile view with a placeholder, passing pbP1 as the progress
		// indicator.
		imageLoader.loadImageUniversal(pictureUrl, ivProfilePic, R.drawable.photo_profile, pbP1);
		chipsCount.setText(screenScaler.formatChips(chips));
		highChipCount.setText(screenScaler.formatChips(highChipLevel));
		bigHandCount.setText(screenScaler.formatChips(highestWins));
		friendsCount.setText(friendCount);
		playedCount.setText(totalHands);
		wonCount.setText(handsWon);
		lostCount.setText(highLevelText);

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	// Runs on every create, including when no "data" extra was given.
	requestPermissions();
    }

    /**
     * Shows the loading overlay with the given text; a failure to show is only printed.
     */
    final void loadProfile(String msg) {
	try {
	    profileController.show(msg);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // Dismisses the loading and message dialogs.
    private void finish(int code) {
	// The code is only logged, to tell callers apart; for example the block timer passes 28.
	try {
	    profileController.hide();
	    DebugLog.logTagged(logTag, "     finish  " + code);
	    dialog.dismiss();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Static bridge that lets other classes in the package reach the private finish(int) for a
     * given screen.
     */
    static void hideLoaderOf(Profile_screen screen, int code) {
	screen.finish(code);
    }

    @Override
    public void finish() {
	super.finish();
	handler = null;
	overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// Only successful results are handled; a cancelled pick, capture or crop does nothing.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
		// Code 1, gallery pick: copies the chosen content into tempPhotoFile so the crop screen
		// gets a plain file path, then starts the crop.
		case 1:
		    try {
			InputStream inputStream = getContentResolver().openInputStream(data.getData());
			FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
			copyStream(inputStream, fileOutputStream);
			fileOutputStream.close();
			inputStream.close();

			startCrop();

		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    break;

		// Code 2: crops whatever is currently at tempPhotoFile without copying.
		case 2:

		    startCrop();

		    break;

		// Code 3, crop finished: uploads the cropped file path in the background and shows the
		// picture's progress spinner; a result without "image-path" is dropped.
		case 3:

		    String path = data.getStringExtra("image-path");
		    if (path == null) {
			return;
		    }
		    new UploadPhotoTask(Profile_screen.this, path).execute();
		    pbP1.setVisibility(View.VISIBLE);
	    }

	    // Code 1 is also the request code used for the settings page, so returning from it
	    // re-checks storage permission and repeats the prompt while it is still denied.
	    if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {

		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		    DebugLog.logTagged(logTag, "permissions isn't granted ask again");
		    canShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		    requestPermissions();

		}

	    }
	}

    }

    /**
     * Opens the crop screen on tempPhotoFile with a 6:6 (square) aspect and scaling enabled; its
     * result comes back as request code 3.
     */
    private void startCrop() {
	try {
	    Intent intent = new Intent(getApplicationContext(), CropImage.class);
	    intent.putExtra("image-path", tempPhotoFile.getPath());
	    intent.putExtra("scale", true);
	    intent.putExtra("aspectX", 6);
	    intent.putExtra("aspectY", 6);

	    startActivityForResult(intent, 3);
	    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onClick(View arg) {

	SoundManager.playButtonClick();
	arg.startAnimation(clickAnimation);
	if (arg == ivCloseProfile) {
	    finish();
	} else if (arg == ivEditName) {
	    // Swaps the name row for the editor, prefilled with the stored player name and fully
	    // selected once focused.
	    llName.setVisibility(View.GONE);
	    llEditName.setVisibility(View.VISIBLE);
	    txtEditName.setSelectAllOnFocus(true);
	    txtEditName.requestFocus();
	    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(txtEditName, InputMethodManager.SHOW_IMPLICIT);
	    txtEditName.setText(PreferenceManager.getPlayerName());

	} else if (arg == ivSaveName) {
	    // Trims the input and collapses runs of spaces, so "  Ali   Veli " becomes "Ali Veli".
	    String name = txtEditName.getText().toString();
	    String finalname = name.trim().replaceAll(" +", " ");
	    // An unchanged name just closes the editor without sending anything.
	    if (finalname.equals(PreferenceManager.getPlayerName())) {
		llEditName.setVisibility(View.GONE);
		llName.setVisibility(View.VISIBLE);
		return;
	    }
	    // A non-empty name is sent as updateUserName and the loader stays up until the handler
	    // reacts to the reply; an empty name only shows a toast.
	    if (finalname.trim().length() != 0 && name.length() > 0) {
		try {
		    JSONObject jData = new JSONObject();
		    jData.put(JsonKeys.userName, finalname);
		    EncryptedSender.sendEncrypted(jData, MessageTypes.updateUserName);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		loadProfile(getResources().getString(R.string.PleaseWait));
		llEditName.setVisibility(View.GONE);
		llName.setVisibility(View.VISIBLE);
	    } else {
		runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			Toast toast = Toast.makeText(Profile_screen.this, R.string.Please_Enter_Your_Username, Toast.LENGTH_SHORT);
			toast.show();
		    }
		});

	    }

	} else if (arg == ivUpdateProfile) {
	    // Builds the photo-source dialog and sizes every part with the same 1280-reference scaling
	    // as the main layout.
	    threeButtonDialog = new Dialog(Profile_screen.this, R.style.Theme_Transparent);
	    threeButtonDialog.setContentView(R.layout.activity_dialog_threebutton);
	    threeButtonDialog.setCancelable(true);

	    TextView dialog_title = (TextView) threeButtonDialog.findViewById(R.id.dialog_title1);
	    ImageView ivCloseDialog = (ImageView) threeButtonDialog.findViewById(R.id.ivCloseDialog);
	    dialog_title.setTypeface(FontLoader.boldFont);

	    TextView dialog_message_text = (TextView) threeButtonDialog.findViewById(R.id.dialog_message1);
	    dialog_message_text.setTypeface(FontLoader.boldFont);

	    TextView dialog_button1 = (TextView) threeButtonDialog.findViewById(R.id.dialog_btn11);
	    TextView dialog_button2 = (TextView) threeButtonDialog.findViewById(R.id.dialog_btn21);
	    TextView dialog_button3 = (TextView) threeButtonDialog.findViewById(R.id.dialog_btn31);
	    dialog_button1.setTypeface(FontLoader.boldFont);
	    dialog_button2.setTypeface(FontLoader.boldFont);
	    dialog_button3.setTypeface(FontLoader.boldFont);

	    dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(22));
	    dialog_message_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(30));
	    dialog_button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(24));
	    dialog_button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(24));
	    dialog_button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(24));

	    FrameLayout.LayoutParams fm11 = (FrameLayout.LayoutParams) threeButtonDialog.findViewById(R.id.dialog_frame11).getLayoutParams();
	    fm11.height = screenScaler.scale(460);
	    fm11.width = screenScaler.scale(700);

	    ((FrameLayout.LayoutParams) dialog_message_text.getLayoutParams()).bottomMargin = screenScaler.scale(20);

	    LinearLayout.LayoutParams ln12 = (LinearLayout.LayoutParams) threeButtonDialog.findViewById(R.id.dialog_line1).getLayoutParams();
	    ln12.height = screenScaler.scale(8);
	    ln12.width = screenScaler.scale(400);

	    ((FrameLayout.LayoutParams) threeButtonDialog.findViewById(R.id.dialog_linear1).getLayoutParams()).bottomMargin = screenScaler.scale(70);

	    // Reuses the 81-unit close-icon size from onCreate; scaledWidth and scaledHeight are read
	    // right after.
	    scaleSize(81, 81);

	    FrameLayout.LayoutParams frm = (FrameLayout.LayoutParams) threeButtonDialog.findViewById(R.id.ivCloseDialog).getLayoutParams();
	    frm.width = scaledWidth;
	    frm.height = scaledHeight;
	    frm.rightMargin = screenScaler.scale(40);
	    frm.topMargin = screenScaler.scale(40);

	    ln12.bottomMargin = screenScaler.scale(10);

	    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) threeButtonDialog.findViewById(R.id.dialog_btn11).getLayoutParams();
	    param.width = screenScaler.scale(80);
	    param.height = screenScaler.scale(80);

	    LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) threeButtonDialog.findViewById(R.id.dialog_btn21).getLayoutParams();
	    param1.width = screenScaler.scale(80);
	    param1.height = screenScaler.scale(80);
	    param1.leftMargin = screenScaler.scale(30);

	    LinearLayout.LayoutParams param33333 = (LinearLayout.LayoutParams) threeButtonDialog.findViewById(R.id.dialog_btn31).getLayoutParams();
	    param33333.width = screenScaler.scale(80);
	    param33333.height = screenScaler.scale(80);
	    param33333.leftMargin = screenScaler.scale(30);

	    ((LinearLayout.LayoutParams) threeButtonDialog.findViewById(R.id.dialog_title1).getLayoutParams()).topMargin = screenScaler.scale(65);

	    // The gallery, remove and camera buttons and the close icon each get a listener object
	    // that holds this activity.
	    dialog_button1.setOnClickListener(new ProfileGalleryPhotoListener(this));
	    dialog_button2.setOnClickListener(new ProfileRemovePhotoListener(this));
	    dialog_button3.setOnClickListener(new ProfileCameraPhotoListener(this));
	    ivCloseDialog.setOnClickListener(new ProfilePhotoDialogCloseListener(this));

	    // Skips showing the dialog if the activity is already finishing, since its window would be
	    // going away.
	    if (!isFinishing())
		threeButtonDialog.show();

	} else if (arg == llReportUser) {
	    // The label set in onCreate picks the action: Report User opens the report screen with
	    // picture, id and name, then closes this one.
	    if (reportUserLabel.getText().toString().equals("Report User")) {
		Intent i = new Intent(context, Report.class);
		i.putExtra("pp", pictureUrl);
		i.putExtra("id", userId);
		i.putExtra("name", userName);
		startActivity(i);
		finish();
	    } else if (reportUserLabel.getText().toString().equals("Invite Friends")) {
		try {
		    // Invite needs a Facebook login. Without one, the dialog's login button sends message
		    // 5 to the dashboard handler and closes this screen.
		    if (PreferenceManager.getFacebookId().length() > 0) {
			Intent i = new Intent(context, Invite.class);
			startActivity(i);
			finish();
		    } else {
			dialog.show(getResources().getString(R.string.Facebook_Login_Requird), getResources().getString(R.string.Please_login_with_facebook_to_invite_your_friends), 2, getResources().getString(R.string.Login), getResources().getString(R.string.Cancel), new OnClickListener() {

			    public void onClick(View v) {
				if (v == dialog.getPositiveButton()) {
				    SoundManager.playButtonClick();
				    v.startAnimation(clickAnimation);
				    Message message = new Message();
				    message.what = 5;
				    Dashboard2.messageHandler.sendMessage(message);
				    dialog.dismiss();
				    finish();
				} else if (v == dialog.getNegativeButton()) {
				    SoundManager.playButtonClick();
				    v.startAnimation(clickAnimation);
				    dialog.dismiss();
				}
			    }
			});

		    }
		} catch (Exception e) {
		    DebugLog.logTagged(logTag, "click(llReportUser)   " + e.getMessage());
		}
	    }

	}

	else if (arg == llBlockUser) {
	    // Tag 0 sends blockUser for this profile's id and any other tag sends unblockUser, then
	    // the loader is shown.
	    if (Integer.parseInt(llBlockUser.getTag().toString()) == 0) {
		JSONObject jData = new JSONObject();
		try {
		    jData.put(JsonKeys.buddyId, userId);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(jData, MessageTypes.blockUser);
	    } else {
		JSONObject jData = new JSONObject();
		try {
		    jData.put(JsonKeys.buddyId, userId);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(jData, MessageTypes.unblockUser);
	    }
	    loadProfile(getResources().getString(R.string.PleaseWait));
	    // Tells the buddies screen with message 7777, if it is open, so it can refresh its list.
	    if (Activity_Buddies.handler != null) {
		Message message = new Message();
		message.what = 7777;
		Activity_Buddies.handler.sendMessage(message);
		DebugLog.logTagged(logTag, " Message send for block buddy!!! ");
	    }

	    // After two seconds the loader is hidden, the tag and label flip to the opposite state and
	    // the screen closes. The one-second ticks do nothing.
	    new CountDownTimer(2000, 1000) {

		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {
		    finish(28);
		    if (Integer.parseInt(llBlockUser.getTag().toString()) == 0) {
			llBlockUser.setTag(Integer.valueOf(1));
			blockUserLabel.setText(R.string.UnBlockUser);
			finish();
		    } else {
			llBlockUser.setTag(Integer.valueOf(0));
			blockUserLabel.setText(R.string.BlockUser);
			finish();
		    }

		}
	    }.start();
	}

	else if (arg == llAddFriend) {
	    // Picks add or remove by comparing the label with the AddBuddy and RemoveBuddy string
	    // resources, so those resources must read the same as the labels set in onCreate. Either
	    // way a message dialog follows, and it closes the screen.
	    if (addFriendLabel.getText().toString().equals(getResources().getString(R.string.AddBuddy))) {
		JSONObject jData = new JSONObject();
		try {
		    jData.put(JsonKeys.buddyId, userId);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(jData, MessageTypes.addBuddy);
		showMessage("Buddy request sent successfully");
	    } else if (addFriendLabel.getText().toString().equals(getResources().getString(R.string.RemoveBuddy))) {
		JSONObject jData = new JSONObject();
		try {
		    jData.put(JsonKeys.buddyId, userId);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(jData, MessageTypes.removeBuddy);
		showMessage("Buddy removed from your buddylist");
	    }

	} else if (arg == llSendChips) {
	    try {
		// For a friend only: the row is dimmed and detached at once so repeat taps send nothing.
		// The buddies screen, if open, gets message 666 with the user id before the chip request
		// goes out.
		if (isFriend) {
		    llSendChips.setAlpha(.6f);
		    llSendChips.setOnClickListener(null);
		    if (Activity_Buddies.handler != null) {
			Message m = new Message();
			m.what = 666;
			m.obj = userId;
			Activity_Buddies.handler.sendMessage(m);
		    }
		    profileData.getString(JsonKeys.name);

		    sendChip(userId, JsonKeys.chipRequestType);
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	} else if (arg == llMessage) {
	    // Shows the loader and asks the server to open a chat with this user; the handler takes it
	    // from there.
	    loadProfile(getResources().getString(R.string.PleaseWait));

	    try {
		JSONObject obj = new JSONObject();
		obj.put(JsonKeys.receiverId, userId);
		EncryptedSender.sendEncrypted(obj, MessageTypes.openChat);
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	}

    }

    /**
     * Width scales from the 1280 reference, and height is derived from the scaled width to keep
     * the aspect ratio. For example, 100x79 on 1920 gives 150 and 150*79/100 = 118.
     */
    private void scaleSize(int width, int height) {
	scaledWidth = screenScaler.screenWidth * width / 1280;
	scaledHeight = scaledWidth * height / width;
    }

    /**
     * Builds a single-receiver request with an empty reqId. The type "askfor" maps to t = "ask"
     * and anything else to t = "send"; a JSON error is only logged.
     */
    private void sendChip(String userId, String type) {

	try {
	    JSONObject jData = new JSONObject();
	    JSONArray recieverArray = new JSONArray();
	    recieverArray.put(userId);
	    jData.put(JsonKeys.receivers, recieverArray);
	    jData.put("reqId", "");
	    if (type.equals("askfor"))
		jData.put("t", "ask");
	    else
		jData.put("t", "send");

	    EncryptedSender.sendEncrypted(jData, MessageTypes.sendChips);
	} catch (JSONException e) {

	    DebugLog.logError(logTag, "Send chip clicked", e);
	}
    }

    /**
     * Copies in 1 KB chunks until read returns -1; it closes neither stream, so the caller must.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
	int bytesRead;
	byte[] buffer = new byte[1024];
	while ((bytesRead = input.read(buffer)) != -1) {
	    output.write(buffer, 0, bytesRead);
	}
    }

    /**
     * One-button dialog whose OK dismisses it and then closes the whole profile screen.
     */
    private void showMessage(String msg) {
	dialog.show("Message", msg, 1, "OK", "", new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(clickAnimation);
		dialog.dismiss();
		finish();
	    }
	});
    }

    @Override
    protected void onResume() {
	super.onResume();
	screenScaler.connectionManager.appContext = this;
	screenScaler.connectionManager.activity = this;
	ConnectionManager.setHandler(handler);
    }

    /**
     * Runs only on API 23 and above, only without a Facebook ID, and only while PlayingActivity
     * has no handler. It shows the alert once for each of the two permissions that is not granted.
     */
    private void requestPermissions() {
	DebugLog.logTagged(logTag, "hasPermissions call");
	final String[] permission = new String[] {
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.CAMERA };
	if (Build.VERSION.SDK_INT >= 23) {

	    if (PreferenceManager.getFacebookId().length() <= 0) {
		if (PlayingActivity.messageHandler == null) {
		    for (final String perms : permission) {
			if (checkSelfPermission(perms) != PackageManager.PERMISSION_GRANTED) {
			    // if isn't granted request permission
			    dialog.show("Alert", "Storage read & camera permission required to change your profile picture.Please allow it.", 1, "OK", "", new OnClickListener() {
				@Override
				public void onClick(View v) {
				    // After a permanent denial canShowRationale is false, so OK opens the
				    // app-details settings page with request code 1 instead of the system prompt.
				    if (!canShowRationale) {
					Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivityForResult(intent, 1);
				    } else {
					Profile_screen.this.requestPermissions(permission, 1);
				    }
				    dialog.dismiss();
				}
			    });
			}
		    }
		}
	    }

	}
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
	    final String permissions[], final int[] grantResults) {
	super.onRequestPermissionsResult(requestCode, permissions,
		grantResults);
	DebugLog.logTagged(logTag, "onRequestPermissionsResult call");
	if (requestCode == 1 && permissions.length > 0) {

	    for (final String perms : permissions) {
		DebugLog.logTagged(logTag, " grantResults.length > 0 "
			+ grantResults.length);

		if (checkSelfPermission(perms) != PackageManager.PERMISSION_GRANTED) { // if isn't granted request permission
		    DebugLog.logTagged(logTag, "permissions isn't granted ask again");
		    canShowRationale = shouldShowRequestPermissionRationale(perms);
		    requestPermissions();
		}

	    }
	}

    }

}
