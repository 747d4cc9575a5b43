/*
 * Runs the main lobby screen of a multiplayer card game client. onCreate binds every widget and
 * sizes it against a 1280-wide reference layout, then sends the startup requests and shows any
 * popups left pending in the shared GameConfig singleton. While the screen is resumed, its static
 * messageHandler is registered with ConnectionManager, so incoming messages reach a
 * DashboardHandlerCallback bound to this activity. The package-visible static methods that take a
 * Dashboard2 give such helpers access to the popups, the loader, the badges and the timers. Taps
 * go through one debounced onClick, which either opens another activity or shows the loader and
 * sends an encrypted request. Rewarded and interstitial ads, a daily repeating alarm and a
 * countdown for a timed deal run alongside.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welritia.ads.RewardAdListener;
import com.welritia.ads.RewardAdManager;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.jetradarmobile.snowfall.SnowfallView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AlarmReceiver;
import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.ErrorPopup;
import utils.FontLoader;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/**
 * Implements OnClickListener itself, so the single onClick below serves all twenty views
 * registered in onCreate and tells them apart by identity.
 */
public class Dashboard2 extends Activity implements View.OnClickListener
{
	/**
	 * Elapsed-realtime stamp of the last accepted tap; onClick drops any tap that comes less than
	 * 1000 ms after it.
	 */
	private long lastClickTime;
	/**
	 * Output pair of computeScaledSize. Each caller copies the pair right after the call, because
	 * the next call overwrites both values.
	 */
	private int scaledWidth;
	private int scaledHeight;
	private final String tagName = "Dashboard2";
	/**
	 * Shared session state. Flags and queued JSON set elsewhere are read here and mostly cleared
	 * once they have been acted on in onCreate or onResume.
	 */
	GameConfig gameData = GameConfig.getInstance();
	Context context;
	/**
	 * Gates showing the challenge popup; it starts true and is set true again on every resume.
	 */
	boolean dashboardActive = true;
	/**
	 * Static so that code outside this instance can post to the current dashboard. A new handler
	 * is created on each onCreate and handed to ConnectionManager on each onResume.
	 */
	public static Handler messageHandler;
	boolean showError = false;
	boolean exitRequested = false;
	/**
	 * Set when onCreate sends a rejoin request, and cleared when Play Now is tapped.
	 */
	boolean joiningTable = false;
	SnowfallView magicSnowView, shareSnowView, specialSnowView, freeSnowView, luckySnowView, dashSnowView;
	boolean isReady = true;
	boolean isActive = true;
	LoadingDialog loadingDialog;

	Button shareButton;
	Button specialOfferButton;
	Button freeChipsButton;
	Button luckyDrawButton;

	ImageView logoImage;
	ImageView starImage1;
	ImageView starImage2;
	ImageView starImage3;
	ImageView starImage4;
	ImageView starImage5;
	ImageView starImage6;
	ImageView starImage7;
	ImageView starImage8;

	//for online notification
	LinearLayout onlineNotificationLayout;
	FrameLayout onlineImageBack;
	ImageView onlineImage;
	ImageView onlineDot;
	ProgressBar onlineProgressBar;
	TextView onlineName;
	ImageView onlineChipsImage;
	TextView onlineChipsValue;

	ImageView questAnimImage;
	FrameLayout magicFrame;
	TextView magicTimerText;
	TextView magicBoxText;
	LinearLayout playLayout;
	FrameLayout playNowFrame;
	TextView playNowText;
	Button questButton;
	Button playOnTableButton;
	Button miniGameButton;
	Button achievementButton;
	Button privateTableButton;
	LinearLayout bottomLayout;
	FrameLayout specialFrame;
	FrameLayout freeFrame;
	FrameLayout luckyDrawFrame;
	FrameLayout sharePopupFrame;
	Animation slideInAnimation;
	Animation slideOutAnimation;

	private TextView messageCountText;
	Button messageButton;
	LinearLayout playNowSettingLayout;
	ImageView entryChipsImage;
	ImageView starBadgeImage;
	TextView entryChipsValue;
	private TextView entryText;
	LinearLayout leftLayout;
	LinearLayout profileLayout;
	FrameLayout notificationFrame;
	FrameLayout facebookCountFrame;
	Button requestButton;
	ImageView rateImage;
	ImageView inviteImage;
	ImageView profileImage;
	TextView versionText;
	TextView nameText;
	TextView chipsText;
	TextView coinText;
	ImageView leaderboardImage;
	ImageView settingsButton;
	private TextView notificationCountText;
	private TextView questCountText;
	TextView facebookCountText;
	SeekBar levelSeekBar;

	DialogHelper dialogHelper;
	/**
	 * Schedule for the online-buddy banner task; it is cancelled and replaced on each new
	 * notification, so only one schedule is live at a time.
	 */
	Timer onlineTimer = null;
	Animation buttonClickAnim;
	/**
	 * Built on the first call to showRewardPopup and then reused; its child views are cached in
	 * the reward fields below.
	 */
	Dialog rewardDialog = null;// reward popup
	ImageLoaderHelper profileImageLoader;
	/**
	 * Display options for buddy and challenge pictures. They are built at the end of
	 * processStartupState, so popups that use them must come after that call.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	boolean adsEnabled = true;
	public InterstitialAd interstitialAd;
	Button rewardOkButton;
	TextView rewardTitleText;
	TextView rewardMessageText;
	ImageView rewardImage3;
	LinearLayout rewardChipsLayout;
	ImageView rewardImage1;
	ImageView rewardImage2;
	TextView rewardChipsText;

	// challenge popup
	Dialog challengeDialog;
	ImageView challengeImage;
	TextView challengeUserName;
	TextView challengeBetAmount;
	TextView challengeRoomType;
	Button challengeAcceptButton;
	Button challengeRejectButton;
	Button challengeNeverButton;
	ProgressBar challengeProgressBar;
	/**
	 * Runs the challenge timeout task every 10 s; it is replaced each time a challenge popup is
	 * shown.
	 */
	Timer challengeTimer = null;
	/**
	 * Countdown for a timed deal, started in processStartupState; clearSpecialDealTimer only drops
	 * this reference.
	 */
	SpecialDealTimer specialDealTimer;

	com.facebook.login.LoginManager loginManager;
	/**
	 * Facebook SDK callback registry; onActivityResult forwards every activity result into it.
	 */
	CallbackManager callbackManager;

	RewardAdManager rewardAdManager;
	/**
	 * Receives rewarded-video events from RewardAdManager; only loading and rewarding are handled
	 * here.
	 */
	RewardAdListener rewardAdListener = new RewardAdListener()
	{
		@Override
		public final void onAdLoaded()
		{
			DebugLog.logTagged("adMoblistener", "onLoaded: ");
		}

		@Override
		public final void onRewarded(final RewardItem rewardItem)
		{
			// Reports the reward to the server as the user id under gvrType before telling the
			// player. A failure to build or send the message is logged, and the popup is still
			// shown.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("uid", PreferenceManager.getUserID());
				EncryptedSender.sendEncrypted(jsonObject, MessageTypes.gvrType);
			} catch (Exception e) {
				DebugLog.logError("Dashboard2", "onRewarded: [rewardItem]", e);
			}
			// The popup touches views, so it is posted to the UI thread; runOnUiThread runs it at
			// once if the callback is already on that thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public final void run()
				{
					showMessagePopup( getResources().getString(R.string.Message), "Video Reward Chips Credited in your Account!");
				}
			});

			DebugLog.logTagged("adMoblistener", "onRewarded: " + rewardItem.getAmount());
		}
	};

	/**
	 * RewardAdManager is created before the early-finish check. onDestroy dereferences it
	 * unconditionally, so an instance exists even when the activity closes straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard2);

		context = this;
		callbackManager = new CallbackManagerImpl();

		// Marks the app as started in the shared config before anything else can read it.
		gameData.appStarted = true;
		slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
		rewardAdManager =new RewardAdManager(this,getResources().getString(R.string.admob_app_id), getResources().getString(R.string.admob_reward_id), rewardAdListener);
		// When a close was requested elsewhere, finish() during onCreate sends the activity
		// straight to onDestroy, and none of the views below are bound.
		if (gameData.finishRequested)
		{
			finish();
		}
		else
		{
			// The session clock starts only in launch mode 1; elapsedRealtime keeps counting while
			// the device sleeps.
			if (gameData.launchMode == 1)
			{
				gameData.sessionStart = SystemClock.elapsedRealtime();
			}

			starImage1 = (ImageView) findViewById(R.id.ivs1);
			starImage2 = (ImageView) findViewById(R.id.ivs2);
			starImage3 = (ImageView) findViewById(R.id.ivs3);
			starImage4 = (ImageView) findViewById(R.id.ivs4);
			starImage5 = (ImageView) findViewById(R.id.ivs5);
			starImage6 = (ImageView) findViewById(R.id.ivs6);
			starImage7 = (ImageView) findViewById(R.id.ivs7);
			starImage8 = (ImageView) findViewById(R.id.ivs8);

			versionText = (TextView) findViewById(R.id.tvVersionCode);
			magicSnowView = (SnowfallView) findViewById(R.id.magicSnow);
			shareSnowView = (SnowfallView) findViewById(R.id.shareSnow);
			specialSnowView = (SnowfallView) findViewById(R.id.specialSnow);
			freeSnowView = (SnowfallView) findViewById(R.id.freeSnow);
			luckySnowView = (SnowfallView) findViewById(R.id.luckySnow);
			dashSnowView = (SnowfallView) findViewById(R.id.dashSnow);

			//count
			messageCountText = (TextView) findViewById(R.id.message_cnt);
			//for online notification
			onlineNotificationLayout=(LinearLayout)findViewById(R.id.online_notification);
			onlineImageBack =(FrameLayout) findViewById(R.id.online_image_back);
			onlineImage =(ImageView) findViewById(R.id.online_image);
			onlineDot =(ImageView) findViewById(R.id.online_dot);
			onlineProgressBar =(ProgressBar) findViewById(R.id.online_progressBar);
			onlineName =(TextView) findViewById(R.id.online_name);
			onlineChipsImage =(ImageView) findViewById(R.id.online_chips_image);
			onlineChipsValue =(TextView) findViewById(R.id.online_chips_value);

			messageButton = (Button) findViewById(R.id.message_D);

			playNowSettingLayout = (LinearLayout) findViewById(R.id.play_now_setting);
			entryChipsImage = (ImageView) findViewById(R.id.entry_chips_image);
			starBadgeImage = (ImageView) findViewById(R.id.ivStar);
			entryChipsValue = (TextView) findViewById(R.id.entry_chips_value);
			entryText = (TextView) findViewById(R.id.entry_text);
			leftLayout = (LinearLayout) findViewById(R.id.llLeft);
			profileLayout = (LinearLayout) findViewById(R.id.llProfile);
			notificationFrame = (FrameLayout) findViewById(R.id.frmNoti);
			facebookCountFrame = (FrameLayout) findViewById(R.id.da_fce_cnt_frm);
			requestButton = (Button) findViewById(R.id.request);
			rateImage = (ImageView) findViewById(R.id.rate_icon);
			inviteImage = (ImageView) findViewById(R.id.invite_btn);

			logoImage = (ImageView) findViewById(R.id.ivlogo);
			profileImage = (ImageView) findViewById(R.id.ivPic);
			nameText = (TextView) findViewById(R.id.tvName);
			chipsText = (TextView) findViewById(R.id.tvChipsDash);
			coinText = (TextView) findViewById(R.id.coin_text);
			leaderboardImage = (ImageView) findViewById(R.id.ivLeaderBoard);
			settingsButton = (ImageView) findViewById(R.id.setting_btn);


			facebookCountText = (TextView) findViewById(R.id.facebook_cnt);
			notificationCountText = (TextView) findViewById(R.id.noti_txt1);
			questCountText = (TextView) findViewById(R.id.tvQuestCnt);
			levelSeekBar = (SeekBar) findViewById(R.id.seekBar1);
			playLayout = (LinearLayout) findViewById(R.id.llPlay);
			playNowFrame = (FrameLayout) findViewById(R.id.btnPlayNow);
			playNowText = (TextView) findViewById(R.id.tvPlayNow);

			questButton = (Button) findViewById(R.id.btnQuest);
			questAnimImage = (ImageView) findViewById(R.id.ivQuestAnim);
			playOnTableButton = (Button) findViewById(R.id.btnPlayOnTable);
			miniGameButton = (Button) findViewById(R.id.btnMiniGame);
			achievementButton = (Button) findViewById(R.id.btnAchievement);
			privateTableButton = (Button) findViewById(R.id.btnPrivateTable);
			bottomLayout = (LinearLayout) findViewById(R.id.llBottomDashboard);
			magicFrame = (FrameLayout) findViewById(R.id.frmMagic);
			magicTimerText = (TextView) findViewById(R.id.tvDMagicTimer);
			magicBoxText = (TextView) findViewById(R.id.tvMagicBox);
			sharePopupFrame = (FrameLayout) findViewById(R.id.frmSharePopup);

			shareButton = (Button) findViewById(R.id.btnShare);
			specialOfferButton = (Button) findViewById(R.id.btnSpecialOffer);
			freeChipsButton = (Button) findViewById(R.id.btnFreeChips);
			luckyDrawButton = (Button) findViewById(R.id.btnLuckyDraw);

			specialFrame = (FrameLayout) findViewById(R.id.frmSpecial);
			freeFrame = (FrameLayout) findViewById(R.id.frmFree);
			luckyDrawFrame = (FrameLayout) findViewById(R.id.frmLuckyDraw);

			loadingDialog = new LoadingDialog(this);
			buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

			// FontLoader is initialized here, before any of the boldFont assignments further down.
			FontLoader.init(context);
			profileImageLoader = ImageLoaderHelper.getInstance(context);

			// The dialog helper must exist before processStartupState, which may show a message
			// dialog through it.
			dialogHelper = new DialogHelper(context);
			// Badges work start
			FrameLayout.LayoutParams frm = (FrameLayout.LayoutParams)questCountText.getLayoutParams();
			frm.width = gameData.scale(36);
			frm.height = gameData.scale(36);
			frm.rightMargin = gameData.scale(60);
			
			View f = findViewById(R.id.frmNewAnim);
			FrameLayout.LayoutParams f1 = (FrameLayout.LayoutParams)f.getLayoutParams();
			f1.leftMargin = gameData.scale(100);

			FrameLayout.LayoutParams s1 = (FrameLayout.LayoutParams)starImage1.getLayoutParams();
			s1.width = gameData.scale(28);
			s1.height = gameData.scale(28);
			s1.topMargin = gameData.scale(20);

			FrameLayout.LayoutParams s2 = (FrameLayout.LayoutParams)starImage2.getLayoutParams();
			s2.width = gameData.scale(28);
			s2.height = gameData.scale(28);
			s2.topMargin = gameData.scale(7);

			FrameLayout.LayoutParams s3 = (FrameLayout.LayoutParams)starImage3.getLayoutParams();
			s3.width = gameData.scale(28);
			s3.height = gameData.scale(28);
			s3.topMargin = gameData.scale(0);

			FrameLayout.LayoutParams s4 = (FrameLayout.LayoutParams)starImage4.getLayoutParams();
			s4.width = gameData.scale(28);
			s4.height = gameData.scale(28);
			s4.topMargin = gameData.scale(-5);

			FrameLayout.LayoutParams s5 = (FrameLayout.LayoutParams)starImage5.getLayoutParams();
			s5.width = gameData.scale(28);
			s5.height = gameData.scale(28);
			s5.topMargin = gameData.scale(-5);

			FrameLayout.LayoutParams s6 = (FrameLayout.LayoutParams)starImage6.getLayoutParams();
			s6.width = gameData.scale(28);
			s6.height = gameData.scale(28);
			s6.topMargin = gameData.scale(0);

			FrameLayout.LayoutParams s7 = (FrameLayout.LayoutParams)starImage7.getLayoutParams();
			s7.width = gameData.scale(28);
			s7.height = gameData.scale(28);
			s7.topMargin = gameData.scale(3);

			FrameLayout.LayoutParams s8 = (FrameLayout.LayoutParams)starImage8.getLayoutParams();
			s8.width = gameData.scale(28);
			s8.height = gameData.scale(28);
			s8.topMargin = gameData.scale(14);

			//Snow view
			FrameLayout.LayoutParams magicSnowParams = (FrameLayout.LayoutParams)magicSnowView.getLayoutParams();
			magicSnowParams.width = gameData.scale(244);
			magicSnowParams.height = gameData.scale(60);

			FrameLayout.LayoutParams shareSnowParams = (FrameLayout.LayoutParams)shareSnowView.getLayoutParams();
			shareSnowParams.width = gameData.scale(210);
			shareSnowParams.height = gameData.scale(60);
			shareSnowParams.leftMargin = gameData.scale(10);

			FrameLayout.LayoutParams specialSnowParams = (FrameLayout.LayoutParams)specialSnowView.getLayoutParams();
			specialSnowParams.width = gameData.scale(210);
			specialSnowParams.height = gameData.scale(60);
			specialSnowParams.leftMargin = gameData.scale(10);

			FrameLayout.LayoutParams freeSnowParams = (FrameLayout.LayoutParams)freeSnowView.getLayoutParams();
			freeSnowParams.width = gameData.scale(210);
			freeSnowParams.height = gameData.scale(60);
			freeSnowParams.leftMargin = gameData.scale(10);

			FrameLayout.LayoutParams luckySnowParams = (FrameLayout.LayoutParams)luckySnowView.getLayoutParams();
			luckySnowParams.width = gameData.scale(210);
			luckySnowParams.height = gameData.scale(60);
			luckySnowParams.leftMargin = gameData.scale(10);

			FrameLayout.LayoutParams dashSnowParams = (FrameLayout.LayoutParams)dashSnowView.getLayoutParams();
			dashSnowParams.width = gameData.scale(330);
			dashSnowParams.height = gameData.scale(140);
			dashSnowParams.bottomMargin = gameData.scale(50);

			FrameLayout.LayoutParams ivStar = (FrameLayout.LayoutParams)starBadgeImage.getLayoutParams();
			ivStar.width = gameData.scale(450);
			ivStar.height = gameData.scale(48);
			ivStar.bottomMargin = gameData.scale(2);

			FrameLayout.LayoutParams playNowSettingLP = (FrameLayout.LayoutParams)playNowSettingLayout.getLayoutParams();
			playNowSettingLP.rightMargin = gameData.scale(30);
			playNowSettingLP.topMargin = gameData.scale(15);

			FrameLayout.LayoutParams llLeftLP = (FrameLayout.LayoutParams)leftLayout.getLayoutParams();
			llLeftLP.leftMargin = gameData.scale(15);
			llLeftLP.topMargin = gameData.scale(20);

			// Each block below sets a reference size, calls computeScaledSize and copies the pair
			// out before the next call. For example, the 213x87 profile box on a 1920-wide screen
			// becomes 319x130.
			int width = 213;
			int height = 87;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams llProfile = (LinearLayout.LayoutParams)profileLayout.getLayoutParams();
			llProfile.width = scaledWidth;
			llProfile.height = scaledHeight;

			width = 30;
			height = 30;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams entryChipsLP = (LinearLayout.LayoutParams)entryChipsImage.getLayoutParams();
			entryChipsLP.width = scaledWidth;
			entryChipsLP.height = scaledHeight;

			width = 213;
			height = 87;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams tvChipsDash = (LinearLayout.LayoutParams)chipsText.getLayoutParams();
			tvChipsDash.width = scaledWidth;
			tvChipsDash.height = scaledHeight;
			tvChipsDash.leftMargin = gameData.scale(20);
			// Left padding of scale(90) moves the chip value right inside its scaled box; the coin
			// text below uses the same padding.
			chipsText.setPadding(gameData.scale(90), 0, 0, 0);

			width = 213;
			height = 87;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams tvChipsCoin = (LinearLayout.LayoutParams)coinText.getLayoutParams();
			tvChipsCoin.width = scaledWidth;
			tvChipsCoin.height = scaledHeight;
			tvChipsCoin.leftMargin = gameData.scale(20);
			coinText.setPadding(gameData.scale(90), 0, 0, 0);

			width = 81;
			height = 100;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams frmNotification = (LinearLayout.LayoutParams)notificationFrame.getLayoutParams();
			frmNotification.width = scaledWidth;
			frmNotification.height = scaledHeight;

			width = 81;
			height = 100;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams frmFacebook = (LinearLayout.LayoutParams)facebookCountFrame.getLayoutParams();
			frmFacebook.width = scaledWidth;
			frmFacebook.height = scaledHeight;
			frmFacebook.leftMargin = gameData.scale(10);

			width = 79;
			height = 84;
			computeScaledSize(width, height);
			FrameLayout.LayoutParams rate_icon = (FrameLayout.LayoutParams)rateImage.getLayoutParams();
			rate_icon.width = scaledWidth;
			rate_icon.height = scaledHeight;
			rate_icon.topMargin = gameData.scale(10);

			width = 79;
			height = 84;
			computeScaledSize(width, height);
			FrameLayout.LayoutParams message_D = (FrameLayout.LayoutParams)messageButton.getLayoutParams();
			message_D.width = scaledWidth;
			message_D.height = scaledHeight;
			message_D.topMargin = gameData.scale(10);

			width = 500;
			height = 398;
			computeScaledSize(width, height);
			// The logo frame is looked up by id here rather than kept in a field, since nothing
			// else uses it.
			FrameLayout.LayoutParams frmLogo = (FrameLayout.LayoutParams)findViewById(R.id.frmLogo).getLayoutParams();
			frmLogo.width = scaledWidth;
			frmLogo.height = scaledHeight;

			width = 79;
			height = 84;
			computeScaledSize(width, height);
			FrameLayout.LayoutParams request = (FrameLayout.LayoutParams)requestButton.getLayoutParams();
			request.width = scaledWidth;
			request.height = scaledHeight;
			request.topMargin = gameData.scale(10);

			width = 79;
			height = 84;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams btnInvite = (LinearLayout.LayoutParams)inviteImage.getLayoutParams();
			btnInvite.width = scaledWidth;
			btnInvite.height = scaledHeight;
			btnInvite.topMargin = gameData.scale(10);

			width = 79;
			height = 84;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams btnLeaderboard = (LinearLayout.LayoutParams)leaderboardImage.getLayoutParams();
			btnLeaderboard.width = scaledWidth;
			btnLeaderboard.height = scaledHeight;
			btnLeaderboard.leftMargin = gameData.scale(10);
			btnLeaderboard.topMargin = gameData.scale(10);

			width = 79;
			height = 84;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams btnSetting = (LinearLayout.LayoutParams)settingsButton.getLayoutParams();
			btnSetting.width = scaledWidth;
			btnSetting.height = scaledHeight;
			btnSetting.leftMargin = gameData.scale(10);
			btnSetting.topMargin = gameData.scale(10);
			btnSetting.rightMargin = gameData.scale(10);

			width = 56;
			height = 56;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams profile_image = (LinearLayout.LayoutParams)profileImage.getLayoutParams();
			profile_image.width = scaledWidth;
			profile_image.height = scaledHeight;
			profile_image.setMargins(gameData.scale(10), gameData.scale(10), gameData.scale(10), gameData.scale(10));


			width = 236;
			height = 100;
			computeScaledSize(width, height);
			FrameLayout.LayoutParams btnShare = (FrameLayout.LayoutParams)shareButton.getLayoutParams();
			btnShare.width = scaledWidth;
			btnShare.height = scaledHeight;
			btnShare.leftMargin = gameData.scale(10);

			width = 236;
			height = 100;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams frmSpecial = (LinearLayout.LayoutParams)specialFrame.getLayoutParams();
			frmSpecial.width = scaledWidth;
			frmSpecial.height = scaledHeight;
			frmSpecial.leftMargin = gameData.scale(10);

			width = 236;
			height = 100;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams frmFree = (LinearLayout.LayoutParams)freeFrame.getLayoutParams();
			frmFree.width = scaledWidth;
			frmFree.height = scaledHeight;
			frmFree.leftMargin = gameData.scale(10);

			width = 236;
			height = 100;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams frmLucky = (LinearLayout.LayoutParams)luckyDrawFrame.getLayoutParams();
			frmLucky.width = scaledWidth;
			frmLucky.height = scaledHeight;
			frmLucky.leftMargin = gameData.scale(10);

			width = 153;
			height = 80;
			computeScaledSize(width, height);
			FrameLayout.LayoutParams frmSharePopup = (FrameLayout.LayoutParams)sharePopupFrame.getLayoutParams();
			frmSharePopup.width = scaledWidth;
			frmSharePopup.height = scaledHeight;
			frmSharePopup.topMargin = gameData.scale(-70);

			FrameLayout.LayoutParams llPlay = (FrameLayout.LayoutParams)playLayout.getLayoutParams();
			llPlay.rightMargin = gameData.scale(80);

			width = 530;
			height = 68;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams frmPlayNow = (LinearLayout.LayoutParams)playNowFrame.getLayoutParams();
			frmPlayNow.width = scaledWidth;
			frmPlayNow.height = scaledHeight;

			width = 100;
			height = 65;
			computeScaledSize(width, height);
			FrameLayout.LayoutParams questAnim = (FrameLayout.LayoutParams)questAnimImage.getLayoutParams();
			questAnim.width = scaledWidth;
			questAnim.height = scaledHeight;
			questAnim.leftMargin = gameData.scale(-100);

			width = 530;
			height = 68;
			computeScaledSize(width, height);
			FrameLayout.LayoutParams quest = (FrameLayout.LayoutParams)questButton.getLayoutParams();
			quest.width = scaledWidth;
			quest.height = scaledHeight;
			quest.topMargin = gameData.scale(20);
			quest.rightMargin = gameData.scale(60);

			width = 530;
			height = 68;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams btnPlay = (LinearLayout.LayoutParams)playOnTableButton.getLayoutParams();
			btnPlay.width = scaledWidth;
			btnPlay.height = scaledHeight;
			btnPlay.topMargin = gameData.scale(20);

			width = 530;
			height = 68;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams btnMiniGame = (LinearLayout.LayoutParams)miniGameButton.getLayoutParams();
			btnMiniGame.width = scaledWidth;
			btnMiniGame.height = scaledHeight;
			btnMiniGame.topMargin = gameData.scale(20);
			btnMiniGame.rightMargin = gameData.scale(60);

			width = 530;
			height = 68;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams btnAchievement = (LinearLayout.LayoutParams)achievementButton.getLayoutParams();
			btnAchievement.width = scaledWidth;
			btnAchievement.height = scaledHeight;
			btnAchievement.topMargin = gameData.scale(5);

			width = 530;
			height = 68;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams btnPritableTable = (LinearLayout.LayoutParams)privateTableButton.getLayoutParams();
			btnPritableTable.width = scaledWidth;
			btnPritableTable.height = scaledHeight;
			btnPritableTable.topMargin = gameData.scale(20);

			FrameLayout.LayoutParams llBottom = (FrameLayout.LayoutParams)bottomLayout.getLayoutParams();
			llBottom.leftMargin = gameData.scale(10);
			llBottom.rightMargin = gameData.scale(10);
			llBottom.bottomMargin = gameData.scale(15);

			width = 264;
			height = 90;
			computeScaledSize(width, height);
			LinearLayout.LayoutParams frmMagic = (LinearLayout.LayoutParams)magicFrame.getLayoutParams();
			frmMagic.width = scaledWidth;
			frmMagic.height = scaledHeight;

			FrameLayout.LayoutParams tvDMagicTimer = (FrameLayout.LayoutParams)magicTimerText.getLayoutParams();
			tvDMagicTimer.leftMargin = gameData.scale(60);
			tvDMagicTimer.topMargin = gameData.scale(4);

			FrameLayout.LayoutParams tvMagicBox = (FrameLayout.LayoutParams)magicBoxText.getLayoutParams();
			tvMagicBox.leftMargin = gameData.scale(60);
			tvMagicBox.bottomMargin = gameData.scale(20);
			//change for online

			int ow = gameData.screenWidth * 240 / 1280;
			int oh = ow * 90 / 240;
			FrameLayout.LayoutParams onlineLayoutParams = new FrameLayout.LayoutParams(ow, oh, Gravity.TOP | Gravity.RIGHT);
			onlineLayoutParams.topMargin = gameData.scale(118);
			onlineLayoutParams.rightMargin = gameData.screenWidth * 15 / 1280;

			onlineNotificationLayout.setLayoutParams(onlineLayoutParams);
			ow = (int)(oh / (1.1));
			oh =  ow;
			LinearLayout.LayoutParams imageBackParams = new LinearLayout.LayoutParams(ow, oh);
			imageBackParams.rightMargin = gameData.screenWidth * 5 / 1280;
			onlineImageBack.setLayoutParams(imageBackParams);

			ow = (int)(ow / (1.2));
			oh = ow;
			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ow, oh, Gravity.CENTER);
			onlineImage.setLayoutParams(imageParams);

			// The dot is sized from screen height against a 720 reference: 10 px at 720, with 5 px
			// bottom and right margins.
			ow = gameData.screenHeight * 10 / 720;
			oh = ow;
			FrameLayout.LayoutParams DotParams = new FrameLayout.LayoutParams(ow, oh, Gravity.BOTTOM | Gravity.RIGHT);
			DotParams.bottomMargin = ow / 2;
			DotParams.rightMargin = ow / 2;
			onlineDot.setLayoutParams(DotParams);

			// The progress spinner reuses the dot's ow x oh, so it matches the dot's size and is
			// centred over the picture back.
			FrameLayout.LayoutParams onlineProgressBarParams = new FrameLayout.LayoutParams(ow, oh, Gravity.CENTER);
			onlineProgressBar.setLayoutParams(onlineProgressBarParams);

			// The chips icon is 15/720 of screen height, for example 15 px square at 720 with a 5
			// px right margin.
			ow = gameData.screenHeight * 15 / 720;
			oh = ow;
			LinearLayout.LayoutParams chipsImageParams = new LinearLayout.LayoutParams(ow, oh);
			chipsImageParams.rightMargin = gameData.screenHeight * 5 / 720;
			onlineChipsImage.setLayoutParams(chipsImageParams);

			// Tag 0 marks the special button as not counting down; processStartupState sets it to
			// 1 when it starts a deal timer.
			specialOfferButton.setTag(0);
			versionText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(versionText, 10);

			entryChipsValue.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(entryChipsValue, 10);

			entryText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(entryText, 8);

			playNowText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(playNowText, 16);

			questButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(questButton, 16);

			playOnTableButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(playOnTableButton, 16);

			miniGameButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(miniGameButton, 16);

			achievementButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(achievementButton, 16);

			privateTableButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(privateTableButton, 16);

			nameText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(nameText, 10);

			chipsText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(chipsText, 12);


			coinText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(coinText, 12);



			magicTimerText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(magicTimerText, 15);
			magicBoxText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(magicBoxText, 10);

			notificationCountText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(notificationCountText, 10);

			questCountText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(questCountText, 10);

			messageCountText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(messageCountText, 10);

			facebookCountText.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(facebookCountText, 10);

			specialOfferButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(specialOfferButton, 11);

			freeChipsButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(freeChipsButton, 12);

			luckyDrawButton.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(luckyDrawButton, 12);

			onlineName.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(onlineName,12);

			onlineChipsValue.setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(onlineChipsValue,12);

			// Two-frame looping star drawable with 800 ms per frame. The drawable and this
			// activity are handed to a runnable posted 2 s later.
			final AnimationDrawable aniDrawable = new AnimationDrawable();
			aniDrawable.setOneShot(false);
			Drawable drawable = getResources().getDrawable(R.drawable.star1);
			aniDrawable.addFrame(drawable, 800);
			Drawable drawable1 = getResources().getDrawable(R.drawable.star2);
			aniDrawable.addFrame(drawable1, 800);
			starBadgeImage.setImageDrawable(aniDrawable);
			starBadgeImage.postDelayed(new DashboardStarBadgeAnimRunnable(this, aniDrawable), 2000);


			// Hides the special-offer slot when the store holds no offer; processStartupState can
			// make it visible again for a pending deal.
			if(gameData.store.specialOffer.length() <= 0 && !gameData.store.specialOffer.has("Chips"))
			{
				specialFrame.setVisibility(View.INVISIBLE);
			}

			playNowFrame.setOnClickListener(this);
			chipsText.setOnClickListener(this);
			coinText.setOnClickListener(this);
			profileLayout.setOnClickListener(this);
			leaderboardImage.setOnClickListener(this);
			settingsButton.setOnClickListener(this);
			miniGameButton.setOnClickListener(this);
			playOnTableButton.setOnClickListener(this);
			requestButton.setOnClickListener(this);
			privateTableButton.setOnClickListener(this);
			questButton.setOnClickListener(this);
			rateImage.setOnClickListener(this);
			inviteImage.setOnClickListener(this);
			magicFrame.setOnClickListener(this);
			playNowSettingLayout.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			luckyDrawButton.setOnClickListener(this);
			messageButton.setOnClickListener(this);
			freeChipsButton.setOnClickListener(this);
			specialOfferButton.setOnClickListener(this);

			levelSeekBar.setOnTouchListener(new DashboardLevelBarTouchListener(this));

			// The handler must exist before processStartupState, which may post message 1039 to
			// it.
			messageHandler = new Handler(new DashboardHandlerCallback(this));

			// checks
			processStartupState();

			// Fills in version, name, level, quest badge and chip totals; onResume calls this
			// again.
			refreshStats();

			// If "PREVIOUS TABLE", REJOIN LAST TABLE, STARTUP SEQUENCE
			if (gameData.rejoinValue == 1)
			{
				// A rejoin value of 1 takes priority over stored rejoin data. Each marker is reset
				// before its request is sent, so it is acted on only once, and the loader is shown
				// just before sending.
				joiningTable = true;
				gameData.rejoinValue = 0;
				try
				{
					JSONObject ret = new JSONObject();
					ret.put(JsonKeys.ID, PreferenceManager.getUserID());
					showLoader(getResources().getString(R.string.Joining_Previous_Table));
					EncryptedSender.sendEncrypted(ret, MessageTypes.rjtType);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (gameData.hasRejoinData)
			{
				// Stored rejoin data is a server message whose data object holds the table id; the
				// table-info request goes out with deck 0. If parsing fails first, the loader
				// never appears and only a stack trace is printed.
				gameData.hasRejoinData = false;

				joiningTable = true;

				try
				{
					JSONObject jdata = new JSONObject(gameData.rejoinData);

					jdata = jdata.getJSONObject(JsonKeys.DATA);

					JSONObject json = new JSONObject();
					json.put(JsonKeys.TABLE_ID, jdata.getString(JsonKeys.TABLE_ID));
					json.put(JsonKeys.DECK, 0);

					showLoader(getResources().getString(R.string.Joining_Previous_Table));
					EncryptedSender.sendEncrypted(json, MessageTypes.gtiType);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Queued challenge and reward messages are shown once and then cleared. The challenge
			// popup needs imageOptions, which processStartupState has already built.
			if (!gameData.challengeJson.equals(""))
			{
				showChallengePopup(this, gameData.challengeJson);
				gameData.challengeJson = "";
			}
			if (!gameData.rewardJson.equals(""))
			{
				showRewardPopup(gameData.rewardJson);
				gameData.rewardJson = "";
			}
			// Schedules a reminder alarm for 09:00:00 today in local time; 96 fifteen-minute
			// intervals make 24 hours. Request code 0 with FLAG_UPDATE_CURRENT gives the same
			// PendingIntent on every launch, so setRepeating replaces the earlier alarm rather
			// than adding another.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			DebugLog.logTagged(tagName, "  notification    ");
			Intent intent = new Intent(this, AlarmReceiver.class);
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (am != null)
			{
				DebugLog.logTagged(tagName, "  notification   success " );

				am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES * 96, pIntent);
			}
		}

	}

	/**
	 * Disconnects the shared connection on every destroy of this screen, including the early
	 * finish in onCreate, and then releases the rewarded video ad if one was created.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		DebugLog.logTagged(tagName, "  onDestroy");
		gameData.connectionManager.disconnect();

		DebugLog.logTagged("AdMobInitialize", "destroy");
		if (rewardAdManager.rewardedVideoAd != null)
		{
			rewardAdManager.rewardedVideoAd.destroy(rewardAdManager.context);
		}
	}

	/**
	 * Runs when this activity is reused for a new intent. EXIT together with a stored Facebook
	 * token restarts Login in a fresh task with IS_NEW_CONNECTION. The method does not return
	 * after finish(), so the error extras are still checked.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		showError = intent.getBooleanExtra("ShowError", false);
		exitRequested = intent.getBooleanExtra("EXIT", false);
		if (exitRequested && PreferenceManager.getFacebookToken().length() > 0)
		{
			Intent lobbyActivity = new Intent(getApplicationContext(), Login.class);
			lobbyActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			lobbyActivity.putExtra("IS_NEW_CONNECTION", true);
			startActivity(lobbyActivity);
			finish();
		}
		if (showError)
		{
			// The value 1478 only labels the loader log line. A value of true reports a lost
			// connection, but only while gameData.connectionLost is not already set; false shows
			// the idle message instead.
			hideLoader(1478);
			boolean flag = intent.getBooleanExtra("value", false);
			if (flag)
			{
				if (!gameData.connectionLost)
				{
					new ErrorPopup(this, getResources().getString(R.string.It_seems_that_connection_to_server_have_been_Lost_Please_reconnect));
				}
			}
			else
			{
				new ErrorPopup(this, getResources().getString(R.string.It_seems_you_were_Idle_for_long_times_Please_Reconnect));
			}
		}
	}

	/**
	 * Hides the loader whenever the screen leaves the foreground, then pauses the rewarded video
	 * ad; 666 only labels the log line.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		hideLoader(666);

		DebugLog.logTagged("AdMobInitialize", "pause");
		if (rewardAdManager.rewardedVideoAd != null)
		{
			rewardAdManager.rewardedVideoAd.pause(rewardAdManager.context);
		}
	}

	/**
	 * On each resume, ConnectionManager's handler, context and activity are pointed at this
	 * screen, so messages that arrive while it is visible reach messageHandler. Pending flags in
	 * GameConfig are then replayed.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		DebugLog.logTagged("AdMobInitialize", "resume");
		if (rewardAdManager.rewardedVideoAd != null)
		{
			rewardAdManager.rewardedVideoAd.resume(rewardAdManager.context);
		}

		ConnectionManager.setHandler(messageHandler);
		gameData.connectionManager.appContext = context;
		gameData.connectionManager.activity = this;

		refreshBadges();
		levelSeekBar.setProgress(gameData.levelProgress);
		// The interstitial is loaded at most once per showInterstitial flag, which is cleared
		// before loading starts. Errors while building or loading are printed and ignored, and the
		// listener gets the application context.
		if(gameData.showInterstitial && gameData.adsAllowed)
		{
			gameData.showInterstitial = false;
			Context mContext = getApplicationContext();
			try
			{
				interstitialAd = new InterstitialAd(mContext);
				interstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_ads_id));
				AdRequest interstitialAdRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(interstitialAdRequest);
				interstitialAd.setAdListener(new DashboardInterstitialAdListener(this, mContext));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		dashboardActive = true;
		// Refreshes the entry label from singleEntryChips, which processStartupState or other
		// screens may have changed.
		entryChipsValue.setText("" + gameData.numberFormat.format(gameData.singleEntryChips));
		// The no-chips alert is shown once. Its OK button also handles a pending more-games
		// screen: if moreGameData is not empty, it opens Chips_free with type "more" 500 ms later
		// on the main thread.
		if (gameData.noChipsAlert)
		{
			gameData.noChipsAlert = false;

			dialogHelper.show("Alert",getResources().getString(R.string.You_dont_have_sufficient_chips_to_play_on_this_table), 1, "OK", "", new View.OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					view.startAnimation(buttonClickAnim);

					SoundManager.playButtonClick();
					dialogHelper.dismiss();

					if(gameData.moreGamePending)
					{
						gameData.moreGamePending = false;
						DebugLog.logTagged(tagName, "<<<<OPEN SCREEN 6699      c.MoreGameData   "+gameData.moreGameData);
						if(!gameData.moreGameData.equalsIgnoreCase(""))
						{
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public final void run()
								{
									Intent intent = new Intent(context, Chips_free.class);
									intent.putExtra("type", "more");
									startActivity(intent);
								}
							}, 500);
						}
					}
				}
			});
		}

		// The lose-screen flag is only cleared and logged here; no screen is opened for it.
		if (gameData.loseScreenPending)
		{
			gameData.loseScreenPending = false;

			DebugLog.logTagged(tagName," Lose Screen unhadled");
		}
		// Pending screens are chosen in this order. First the idle warning, which also clears all
		// status-bar notifications and leaves more-games to its OK button. Otherwise more-games if
		// no level-up is waiting, and otherwise the level-up screen.
		if (gameData.idleWarningPending)
		{
			gameData.idleWarningPending = false;

			dialogHelper.show(getResources().getString(R.string.Alert),getResources().getString(R.string.You_didnt_take_action_2_times_so_system_automatically_lead_you_to_Dashboard),
					1, "Ok", "", new View.OnClickListener()
					{
						@Override
						public final void onClick(View view)
						{
							SoundManager.playButtonClick();
							view.startAnimation(buttonClickAnim);
							dialogHelper.dismiss();
							if(gameData.moreGamePending)
							{
								gameData.moreGamePending = false;
								DebugLog.logTagged(tagName, "<<<<OPEN SCREEN 222      c.MoreGameData   "+gameData.moreGameData);
								if(!gameData.moreGameData.equalsIgnoreCase(""))
								{
									new Handler().postDelayed(new Runnable()
									{
										@Override
										public final void run()
										{
											Intent intent = new Intent(context, Chips_free.class);
											intent.putExtra("type", "more");
											startActivity(intent);
										}
									}, 500);
								}
							}
						}
					});
			((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
		else if(gameData.moreGamePending && !gameData.levelUpPending)
		{
			gameData.moreGamePending = false;
			DebugLog.logTagged(tagName, "<<<<OPEN SCREEN 222      c.MoreGameData   "+gameData.moreGameData);
			if(!gameData.moreGameData.equalsIgnoreCase(""))
			{
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public final void run()
					{
						Intent intent = new Intent(context, Chips_free.class);
						intent.putExtra("type", "more");
						startActivity(intent);
					}
				}, 500);
			}
		}
		else if(gameData.levelUpPending)
		{
			// levelUpPending is cleared only after startActivity returns, so a launch that throws
			// keeps the flag for the next resume.
			try
			{
				Intent levelUpIntent = new Intent(context, Activity_LevelUp.class);
				startActivity(levelUpIntent);
				gameData.levelUpPending =false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		// Stats are refreshed on every resume, so chip and coin totals changed on other screens
		// are shown here.
		refreshStats();
		String newurl = gameData.profileImage;
		DebugLog.log("Remote URL-->>> "+gameData.apiUrl);
		// The image view's tag holds the raw profile value that was last loaded. The remote
		// picture is fetched only when that value changes, with photo_profile as the placeholder.
		if (profileImage.getTag() == null || !profileImage.getTag().equals(newurl)) {
			profileImage.setTag(gameData.profileImage);
			String fullUrl = gameData.imageUrl(newurl);
			profileImageLoader.loadImageUniversal(fullUrl, profileImage, R.drawable.photo_profile, null);
		}
	}

	/**
	 * Hides the loading dialog and catches any exception, so a call after the window is gone does
	 * not propagate; from only labels the log line.
	 */
	private void hideLoader(int from)
	{
		DebugLog.logTagged(tagName," <<<<< FINISH:" + from);

		try
		{
			loadingDialog.hide();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// scales a size given for a 1280-wide reference screen, keeping its aspect ratio
	private void computeScaledSize(int width, int height)
	{
		// Height follows the scaled width to keep the aspect ratio, and integer division truncates
		// at each step. For 79x84 on a 1920-wide screen, width is 1920*79/1280=118 and height is
		// 118*84/79=125. A width of 0 would divide by zero.
		int w = (width);
		scaledWidth = (gameData.screenWidth * w / 1280);
		scaledHeight = (scaledWidth * height / width);

	}

	/**
	 * Static bridge that lets code holding a Dashboard2 reach the private hideLoader.
	 */
	static void hideLoaderOf(Dashboard2 dashboard, int from)
	{
		dashboard.hideLoader(from);
	}

	/**
	 * Static bridge to the private showMessagePopup, for callers holding a Dashboard2.
	 */
	static void showMessagePopupOf(Dashboard2 dashboard, String title, String message)
	{
		dashboard.showMessagePopup(title, message);
	}

	/**
	 * One-button dialog through the shared DialogHelper; OK plays the click sound, animates the
	 * button and dismisses the dialog.
	 */
	private void showMessagePopup(String title, String message)
	{
		dialogHelper.show(title, message, 1, "OK", "", new View.OnClickListener()
		{

			@Override
			public final void onClick(View v)
			{
				SoundManager.playButtonClick();
				v.startAnimation(buttonClickAnim);
				dialogHelper.dismiss();
			}
		});
	}

	/**
	 * Two-button dialog that uses the BuyChips string as both title and positive label, with
	 * Cancel as the second button; clicks go to DashboardBuyChipsDialogListener.
	 */
	static void showBuyChipsPopup(Dashboard2 dashboard, String message)
	{
		dashboard.dialogHelper.show(dashboard.getResources().getString(R.string.BuyChips), message, 2,
				dashboard.getResources().getString(R.string.BuyChips),
				dashboard.getResources().getString(R.string.Cancel), new DashboardBuyChipsDialogListener(dashboard));
	}

	/**
	 * Looks up the current user in data.users by _id. A match opens FirstTime_weekly with that
	 * user's object as a JSON string; no match opens WeeklyContest with en set to wlaType. Any
	 * parse error is printed, and nothing opens.
	 */
	private void openWeeklyContest(String jsono)
	{
		try
		{
			JSONObject obj = new JSONObject(jsono);
			JSONObject data = obj.getJSONObject("data");
			JSONArray users = data.getJSONArray("users");
			int selFlag = 0;
			int selIndex = 0;
			for (int i = 0; i < users.length(); i++)
			{
				String id = users.getJSONObject(i).getString("_id");
				if (id.equals(PreferenceManager.getUserID()))
				{
					selFlag = 1;
					selIndex = i;
					break;
				}
			}
			if (selFlag == 1)
			{
				Intent intent = new Intent(getApplicationContext(), FirstTime_weekly.class);
				intent.putExtra("data", (users.getJSONObject(selIndex)).toString());
				startActivity(intent);
			}
			else
			{
				Intent regIntent = new Intent(getApplicationContext(), WeeklyContest.class);
				regIntent.putExtra("en", MessageTypes.wlaType);
				startActivity(regIntent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The version comes from the package manager; NameNotFoundException is only printed, and the
	 * previous text stays.
	 */
	private void refreshStats()
	{
		try
		{
			String verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionText.setText("v" + verName);
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		levelSeekBar.setProgress(gameData.levelProgress);
		nameText.setText(PreferenceManager.getPlayerName());
		updateQuestBadge();
		// Both chips and coins switch format on the chip count alone. Under 10000 chips both use
		// numberFormat, otherwise GameConfig.formatChips. So 5000 chips and 20000 coins show the
		// coins through numberFormat too.
		if (gameData.chips < 10000)
		{
			chipsText.setText("" + gameData.numberFormat.format(gameData.chips));
			coinText.setText("" + gameData.numberFormat.format(gameData.coins));
		}
		else
		{
			chipsText.setText("" + GameConfig.formatChips(gameData.chips));
			coinText.setText("" + GameConfig.formatChips(gameData.coins));
		}
	}

	// shows the challenge invitation popup
	static void showChallengePopup(Dashboard2 dashboard, String s)
	{
		// Builds the dialog only once and caches its changing views in the dashboard's challenge
		// fields; later calls only rebind data. Sizes derive from a 580x445 reference scaled to
		// popupWidth. At 1280 wide, popupWidth is 650, height is 650*445/580=498 and the main
		// frame is (int)(1.1*650)=715 wide.
		if (dashboard.challengeDialog == null)
		{
			dashboard.challengeDialog = new Dialog(dashboard, R.style.Theme_Transparent);
			dashboard.challengeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dashboard.challengeDialog.setContentView(R.layout.challenge_popup);
			dashboard.challengeDialog.setCancelable(false);
			FrameLayout mainFrame = (FrameLayout) dashboard.challengeDialog.findViewById(R.id.main_frame);
			TextView titleText = (TextView) dashboard.challengeDialog.findViewById(R.id.title);
			LinearLayout imageLinear = (LinearLayout) dashboard.challengeDialog.findViewById(R.id.image_linear);
			FrameLayout imageBack = (FrameLayout) dashboard.challengeDialog.findViewById(R.id.image_back);
			dashboard.challengeImage = (ImageView) dashboard.challengeDialog.findViewById(R.id.image);
			dashboard.challengeUserName = (TextView) dashboard.challengeDialog.findViewById(R.id.user_name);
			TextView invitedText = (TextView) dashboard.challengeDialog.findViewById(R.id.invited_text);
			FrameLayout betFrame = (FrameLayout) dashboard.challengeDialog.findViewById(R.id.frame1);
			ImageView betPatternLeft = (ImageView) dashboard.challengeDialog.findViewById(R.id.frame1_pattern1);
			TextView betText = (TextView) dashboard.challengeDialog.findViewById(R.id.bet_text);
			ImageView betPatternRight = (ImageView) dashboard.challengeDialog.findViewById(R.id.frame1_pattern2);
			dashboard.challengeBetAmount = (TextView) dashboard.challengeDialog.findViewById(R.id.bet_amount);
			LinearLayout buttonLinear = (LinearLayout) dashboard.challengeDialog.findViewById(R.id.linear2);
			FrameLayout roomFrame = (FrameLayout) dashboard.challengeDialog.findViewById(R.id.frame2);
			ImageView roomPatternLeft = (ImageView) dashboard.challengeDialog.findViewById(R.id.frame2_pattern1);
			TextView roomText = (TextView) dashboard.challengeDialog.findViewById(R.id.room_text);
			ImageView roomPatternRight = (ImageView) dashboard.challengeDialog.findViewById(R.id.frame2_pattern2);
			dashboard.challengeRoomType = (TextView) dashboard.challengeDialog.findViewById(R.id.room_type);
			dashboard.challengeAcceptButton = (Button) dashboard.challengeDialog.findViewById(R.id.accept_btn);
			dashboard.challengeRejectButton = (Button) dashboard.challengeDialog.findViewById(R.id.reject_btn);
			dashboard.challengeNeverButton = (Button) dashboard.challengeDialog.findViewById(R.id.never_btn);
			dashboard.challengeProgressBar = (ProgressBar) dashboard.challengeDialog.findViewById(R.id.progressBar1);
			int popupWidth = dashboard.gameData.screenWidth * 650 / 1280;
			int popupHeight = popupWidth * 445 / 580;
			mainFrame.setLayoutParams(new FrameLayout.LayoutParams((int) (1.1 * popupWidth), popupHeight, Gravity.CENTER));
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			titleParams.topMargin = dashboard.gameData.scale(58);
			titleText.setLayoutParams(titleParams);
			LinearLayout.LayoutParams imageLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageLinearParams.topMargin = popupHeight * 53 / 445;
			imageLinearParams.bottomMargin = popupHeight * 28 / 445;
			imageLinear.setLayoutParams(imageLinearParams);
			int imageBackSize = popupWidth * 120 / 580;
			LinearLayout.LayoutParams imageBackParams = new LinearLayout.LayoutParams(imageBackSize, imageBackSize);
			imageBackParams.rightMargin = popupWidth * 25 / 580;
			imageBack.setLayoutParams(imageBackParams);
			int imageSize = popupWidth * 112 / 580;
			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER);
			dashboard.challengeImage.setLayoutParams(imageParams);
			int progressSize = popupWidth * 20 / 580;
			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER);
			dashboard.challengeProgressBar.setLayoutParams(progressParams);
			int frameWidth = popupWidth * 270 / 580;
			int frameHeight = popupHeight * 30 / 445;
			LinearLayout.LayoutParams betFrameParams = new LinearLayout.LayoutParams(frameWidth, frameHeight);
			betFrameParams.bottomMargin = popupHeight * 20 / 445;
			betFrame.setLayoutParams(betFrameParams);
			LinearLayout.LayoutParams roomFrameParams = new LinearLayout.LayoutParams(frameWidth, frameHeight);
			roomFrameParams.bottomMargin = popupHeight * 20 / 445;
			roomFrame.setLayoutParams(roomFrameParams);
			int patternWidth = popupWidth * 57 / 580;
			int patternHeight = patternWidth * 20 / 57;
			FrameLayout.LayoutParams leftPatternParams = new FrameLayout.LayoutParams(patternWidth, patternHeight, Gravity.CENTER_VERTICAL | Gravity.LEFT);
			betPatternLeft.setLayoutParams(leftPatternParams);
			roomPatternLeft.setLayoutParams(leftPatternParams);
			FrameLayout.LayoutParams rightPatternParams = new FrameLayout.LayoutParams(patternWidth, patternHeight, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			betPatternRight.setLayoutParams(rightPatternParams);
			roomPatternRight.setLayoutParams(rightPatternParams);
			int buttonWidth = popupWidth * 174 / 580;
			int buttonHeight = buttonWidth * 63 / 174;
			LinearLayout.LayoutParams acceptParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			dashboard.challengeAcceptButton.setLayoutParams(acceptParams);
			LinearLayout.LayoutParams otherButtonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			otherButtonParams.leftMargin = popupWidth * 10 / 580;
			dashboard.challengeRejectButton.setLayoutParams(otherButtonParams);
			dashboard.challengeNeverButton.setLayoutParams(otherButtonParams);
			LinearLayout.LayoutParams buttonLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLinearParams.leftMargin = popupWidth * 15 / 580;
			buttonLinear.setLayoutParams(buttonLinearParams);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(30));
			dashboard.challengeUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(30));
			invitedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(25));
			betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(25));
			dashboard.challengeBetAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(30));
			roomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(25));
			dashboard.challengeRoomType.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(30));
			dashboard.challengeAcceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(30));
			dashboard.challengeRejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(30));
			dashboard.challengeNeverButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard.gameData.scale(30));
			titleText.setTypeface(FontLoader.boldFont);
			dashboard.challengeUserName.setTypeface(FontLoader.boldFont);
			invitedText.setTypeface(FontLoader.boldFont);
			betText.setTypeface(FontLoader.boldFont);
			dashboard.challengeBetAmount.setTypeface(FontLoader.boldFont);
			roomText.setTypeface(FontLoader.boldFont);
			dashboard.challengeRoomType.setTypeface(FontLoader.boldFont);
			dashboard.challengeAcceptButton.setTypeface(FontLoader.boldFont);
			dashboard.challengeRejectButton.setTypeface(FontLoader.boldFont);
			dashboard.challengeNeverButton.setTypeface(FontLoader.boldFont);
		}
		// A popup that is already showing is dismissed first, so a new challenge replaces the old
		// one instead of stacking on it.
		if (dashboard.challengeDialog != null && dashboard.challengeDialog.isShowing())
		{
			dashboard.challengeDialog.dismiss();
		}
		try
		{
			// Reads sn as the name, the bet amount as a long, gut as the room text and sp as the
			// picture. A missing key prints a trace and leaves the earlier text, but the buttons
			// below are still rebound to this message.
			JSONObject data = new JSONObject(s).getJSONObject("data");
			dashboard.challengeUserName.setText("" + data.getString("sn"));
			dashboard.challengeBetAmount.setText("" + dashboard.gameData.numberFormat.format(data.getLong(JsonKeys.BET_AMOUNT)));
			dashboard.challengeRoomType.setText("" + data.getString("gut"));
			String picture = data.getString("sp");
			ImageLoader.getInstance().displayImage(dashboard.gameData.imageUrl(picture), dashboard.challengeImage, dashboard.imageOptions, new DashboardChallengeImageLoadingListener(dashboard));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Each listener captures the raw message s, so accept, reject and never act on this
		// challenge only.
		dashboard.challengeAcceptButton.setOnClickListener(new DashboardChallengeAcceptListener(dashboard, s));
		dashboard.challengeRejectButton.setOnClickListener(new DashboardChallengeRejectListener(dashboard, s));
		dashboard.challengeNeverButton.setOnClickListener(new DashboardChallengeNeverListener(dashboard, s));
		// The dialog is shown only while the dashboard is active and not finishing; the timeout
		// timer starts in either case.
		if (dashboard.dashboardActive && dashboard.challengeDialog != null && !dashboard.challengeDialog.isShowing() && !dashboard.isFinishing())
		{
			dashboard.challengeDialog.show();
		}
		// Any older timeout timer is cancelled first. The new one fires 10 s from now and then
		// every 10 s on its own Timer thread.
		if (dashboard.challengeTimer != null)
		{
			dashboard.challengeTimer.cancel();
			dashboard.challengeTimer = null;
		}
		dashboard.challengeTimer = new Timer();
		dashboard.challengeTimer.scheduleAtFixedRate(new DashboardChallengeTimeoutTask(dashboard), 10000L, 10000L);
	}

	/**
	 * Builds the reward dialog on first use, then fills it from a server message whose en field
	 * selects the text. Only the invite reward (ifrPopupType, with data.Chips and data.fCount) and
	 * the return gift (regiftType, with data.Chips) set the award.
	 */
	final void showRewardPopup(String str)
	{
		if (rewardDialog == null)
		{
			rewardDialog = new Dialog(Dashboard2.this, R.style.Theme_TransparentBuddies);
			rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rewardDialog.setContentView(R.layout.reward_screen);
			rewardDialog.setCancelable(false);
			rewardDialog.findViewById(R.id.main_frame);

			rewardTitleText =  (TextView) rewardDialog.findViewById(R.id.title);
			ImageView chipIcon = (ImageView) rewardDialog.findViewById(R.id.chip_icon);
			rewardChipsText =  (TextView) rewardDialog.findViewById(R.id.chipReward);
			rewardMessageText = (TextView) rewardDialog.findViewById(R.id.message);
			rewardChipsLayout = (LinearLayout) rewardDialog.findViewById(R.id.chip_linear_reward);
			rewardOkButton =(Button) rewardDialog.findViewById(R.id.ok_btn);

			rewardImage1 =(ImageView) rewardDialog.findViewById(R.id.ivReward1);
			rewardImage2 =(ImageView) rewardDialog.findViewById(R.id.ivReward2);
			rewardImage3 =(ImageView) rewardDialog.findViewById(R.id.ivReward3);
			FrameLayout.LayoutParams frm =  (FrameLayout.LayoutParams)rewardImage3.getLayoutParams();
			frm.width = gameData.scale(558);
			frm.height = gameData.scale(543);
			FrameLayout.LayoutParams frm1 =  (FrameLayout.LayoutParams)rewardImage1.getLayoutParams();
			frm1.width = gameData.scale(515);
			frm1.height = gameData.scale(445);
			frm1.leftMargin = gameData.scale(40);
			frm1.bottomMargin = gameData.scale(30);
			FrameLayout.LayoutParams frm2 =  (FrameLayout.LayoutParams)rewardImage2.getLayoutParams();
			frm2.width = gameData.scale(515);
			frm2.height = gameData.scale(445);
			frm2.rightMargin = gameData.scale(40);
			frm2.bottomMargin = gameData.scale(30);

			rewardImage2.getLayoutParams();
			rewardImage3.getLayoutParams();
			FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams)rewardTitleText.getLayoutParams();
			titleLayoutParams.topMargin = gameData.scale(54);
			LinearLayout.LayoutParams chipIconParams = new LinearLayout.LayoutParams(gameData.scale(40), gameData.scale(40));
			chipIconParams.rightMargin = gameData.scale(10);
			chipIcon.setLayoutParams(chipIconParams);

			FrameLayout.LayoutParams messageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			messageLayoutParams.bottomMargin = gameData.scale(130);
			rewardMessageText.setLayoutParams(messageLayoutParams);

			FrameLayout.LayoutParams chipLiner = (FrameLayout.LayoutParams)rewardChipsLayout.getLayoutParams();
			chipLiner.topMargin = gameData.scale(140);

			int w = gameData.scale(143);
			int h = gameData.scale(60);
			FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(w, h, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			buttonLayoutParams.bottomMargin = gameData.scale(42);
			rewardOkButton.setLayoutParams(buttonLayoutParams);

			int rewardTextSize = gameData.scale(40);
			int messageTextSize = gameData.scale(30);
			int buttonTextSize = gameData.scale(25);

			rewardChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewardTextSize);
			rewardMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
			rewardOkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

			rewardChipsText.setTypeface(gameData.typeface, Typeface.BOLD);
			rewardMessageText.setTypeface(gameData.typeface);
			rewardOkButton.setTypeface(gameData.typeface);

		}
		try
		{
			JSONObject obj = new JSONObject(str);

			String en = obj.getString("en");
			String award = "";
			if (en.equals(MessageTypes.ifrPopupType))
			{
				JSONObject data = obj.getJSONObject("data");
				award = data.getString("Chips");
				String fCount = data.getString("fCount");
				rewardChipsText.setText("" + gameData.numberFormat.format(Long.parseLong(award)));
				rewardMessageText.setText("For Inviting " + fCount + " Friends!");

			}
			else if (en.equals(MessageTypes.regiftType))
			{
				award = obj.getJSONObject("data").getString("Chips");

				rewardChipsText.setText("" + gameData.numberFormat.format(Long.parseLong(award)));
				rewardMessageText.setText("Thanks for coming back to Game!");
			}
			// rewardAmount is parsed once and captured by the OK listener. Any JSON or number
			// failure reaches the catch, which returns before the dialog is shown.
			final long rewardAmount = Long.parseLong(award);

			rewardOkButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					SoundManager.playButtonClick();
					v.startAnimation(buttonClickAnim);
					if (rewardDialog != null && rewardDialog.isShowing())
					{
						rewardDialog.dismiss();

					}
					// OK only redraws chipsText as the stored chips plus the reward;
					// gameData.chips is not changed here. For example, 1000 stored and 500 awarded
					// shows 1500 through numberFormat.
					chipsText.setText("" + gameData.numberFormat.format(gameData.chips + rewardAmount));
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		if (rewardDialog != null && !rewardDialog.isShowing())
		{
			rewardDialog.show();

		}

	}

	/**
	 * Drops the dashboard's timer reference and returns null, so a caller can use it as an
	 * expression. It does not cancel a running countdown.
	 */
	static SpecialDealTimer clearSpecialDealTimer(Dashboard2 dashboard)
	{
		dashboard.specialDealTimer = null;
		return null;
	}

	/**
	 * Runs once from onCreate after messageHandler exists. It sends the startup requests, resolves
	 * the single-deck entry and shows queued messages and screens. Last, it builds imageOptions,
	 * which showChallengePopup and showOnlineBuddyNotification depend on.
	 */
	private void processStartupState()
	{

		EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gacmType);

		try
		{
			// The first pass takes the deck whose points equal singleEntryChips; there is no
			// break, so the last match wins.
			for (int i = 0; i < gameData.singleEntries.size(); i++)
			{
				if (Long.parseLong(gameData.singleEntries.get(i).get(JsonKeys.POINTS)) == gameData.singleEntryChips)
				{
					gameData.singleEntryId = gameData.singleEntries.get(i).get(JsonKeys.PLAYER_ID);
				}
			}

			// If the first pass found no id, this scans from the end and steps down: each entry
			// with points at or below the current value replaces both id and chips. With entries
			// 100, 500, 1000 and 700 chips, index 2 is skipped, index 1 sets 500, and index 0 then
			// sets 100.
			if (gameData.singleEntryId.equals(""))
			{
				for (int i = gameData.singleEntries.size() - 1; i >= 0; i--)
				{
					if (Long.parseLong(gameData.singleEntries.get(i).get(JsonKeys.POINTS)) <= gameData.singleEntryChips)
					{
						gameData.singleEntryId = gameData.singleEntries.get(i).get(JsonKeys.PLAYER_ID);
						gameData.singleEntryChips = Long.parseLong(gameData.singleEntries.get(i).get(JsonKeys.POINTS));
					}
				}
			}

			// Entry chips are reported only when both the single-deck and double-deck values are
			// nonzero. A points string that fails to parse ends the whole block through the outer
			// catch.
			if(gameData.singleEntryChips != 0 && gameData.doubleEntryChips != 0)
			{
				try
				{
					JSONObject chipJson = new JSONObject();
					chipJson.put("sdeck_ent_chips",gameData.singleEntryChips);
					chipJson.put("ddeck_ent_chips",gameData.doubleEntryChips);
					EncryptedSender.sendEncrypted(chipJson, MessageTypes.uecType);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The table list is requested up front when no history is cached; startPlayNow repeats the
		// same check.
		if (gameData.appConfig.history.length() <= 0)
		{
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.tablesRequestType);
		}

		// With IdealError set, the error popup is shown and the passed message is skipped.
		// Otherwise PassDataToDashboard carries a JSON string in the DATA extra, and its
		// data.MESSAGE is shown in a one-button dialog.
		boolean flag = getIntent().getBooleanExtra("IdealError", false);
		if(flag)
		{
			new ErrorPopup();
		}

		if(!flag)
		{
			boolean lobbyers = getIntent().getBooleanExtra("PassDataToDashboard" , false);
			if(lobbyers)
			{
				try
				{
					JSONObject fData = new JSONObject();
					fData = new JSONObject(getIntent().getStringExtra(JsonKeys.DATA));
					if (fData.length() >= 0)
					{
						fData = fData.getJSONObject(JsonKeys.DATA);
						String message = fData.getString(JsonKeys.MESSAGE);
						dialogHelper.show(getResources().getString(R.string.Message), message , 1, getResources().getString(R.string.OK), "", new DashboardMessageDismissListener(this));
					}
				}
				catch (Exception e)
				{
					DebugLog.logError(tagName, "ShowIdealError()", e);
				}
			}
		}

		// The first-launch flag is cleared before HelpActivity starts, so the help screen with
		// firsttime is opened only on one launch even if starting it fails.
		if(PreferenceManager.isFirstLaunch())
		{
			gameData.showHelpFirst = true;
			PreferenceManager.setFirstLaunch(false);
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("firsttime", true);
			startActivity(intent);
			PreferenceManager.markPopupShown();
		}

		// Asks the server for the current special offer on every startup.
		EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ofcType);// check if special offer

		// Message 1039 carries store.userInfo. sendMessage queues it on the main looper, so the
		// handler only sees it after onCreate has returned.
		if(gameData.sendMessageFlag)
		{
			gameData.sendMessageFlag = false;
			Message msg = new Message();
			msg.what = 1039;
			msg.obj = gameData.store.userInfo;
			messageHandler.sendMessage(msg);
		}
		// The pending weekly and winner messages are read here but not cleared, so they are acted
		// on again on the next onCreate.
		if (gameData.pendingTableJson.length() > 0)
		{
			openWeeklyContest(gameData.pendingTableJson);
		}

		if (gameData.pendingWinnerJson.length() > 0)
		{
			try
			{
				JSONObject json = new JSONObject(gameData.pendingWinnerJson);
				json = json.getJSONObject(JsonKeys.DATA);

				// The lucky draw opens only if the current user id appears in data.USERS; the
				// Winner extra is sent empty.
				if(json.length() > 0)
				{
					JSONArray users = json.getJSONArray(JsonKeys.USERS);
					int index = -1;
					for (int i = 0; i < users.length(); i++)
					{
						JSONObject singleUser = users.getJSONObject(i);
						if (singleUser.get(JsonKeys.ID).equals(PreferenceManager.getUserID()))
						{

							index = i;
							break;
						}
					}
					if (index != -1)
					{
						Intent intent = new Intent(context, Activity_LuckyDraw.class);
						intent.putExtra("Winner", "");
						startActivity(intent);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		// A pending deal shows the deal slot, sets tag 1, starts a countdown of remainTime seconds
		// and opens Chips_free as "deal" even if parsing failed. Otherwise an unseen store offer
		// with Chips opens SpecialOfferDontChip once while offerShown stays set, and cancels the
		// no-chips alert.
		if(gameData.specialDealPending)
		{
			specialFrame.setVisibility(View.VISIBLE);
			gameData.specialDealPending = false;

			try
			{
				JSONObject json = new JSONObject(gameData.specialDealJson);
				String message = "Special Deal\n" + ConnectionManager.formatTime(json.getInt("remainTime"));
				specialOfferButton.setText(message);
				specialOfferButton.setTag(1);

				// A remainTime of 90 gives a 90000 ms countdown. Until the first tick, the button
				// shows ConnectionManager.formatTime of those seconds.
				long s = json.getInt("remainTime") * 1000;
				specialDealTimer = new SpecialDealTimer(s);
				specialDealTimer.start();

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			Intent i = new Intent(context, Chips_free.class);
			i.putExtra("type", "deal");
			startActivity(i);

		}
		else if(gameData.store.specialOffer != null && !gameData.offerShown && gameData.store.specialOffer.has("Chips"))
		{
			Intent i = new Intent(getApplicationContext(), SpecialOfferDontChip.class);
			startActivity(i);
			gameData.offerShown = true;
			gameData.noChipsAlert = false;

		}
		// Buddy and challenge pictures show photo_profile while loading, for an empty URI and on
		// failure, and are cached in memory.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		builder.showImageOnLoading(R.drawable.photo_profile);
		builder.showImageForEmptyUri(R.drawable.photo_profile);
		builder.showImageOnFail(R.drawable.photo_profile);
		builder.cacheInMemory(true);
		imageOptions = builder.build();


	}

	// shows the online buddy notification
	static void showOnlineBuddyNotification(Dashboard2 dashboard, String s)
	{
		// Fills the banner from data.un, data.chips and data.pp, then slides it in even if parsing
		// failed, keeping the earlier text. A new notification cancels the previous timer, so its
		// task first runs 5 s after the latest notification and then every 5 s.
		try
		{
			JSONObject data = new JSONObject(s).getJSONObject("data");
			dashboard.onlineName.setText("" + data.getString("un"));
			dashboard.onlineChipsValue.setText("" + dashboard.gameData.numberFormat.format(data.getLong("chips")));
			String picture = data.getString("pp");
			String pictureUrl = dashboard.gameData.imageUrl(picture);
			ImageLoader.getInstance().displayImage(pictureUrl, dashboard.onlineImage, dashboard.imageOptions, new DashboardOnlineImageLoadingListener(dashboard));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dashboard.onlineNotificationLayout.setVisibility(View.VISIBLE);
		dashboard.onlineNotificationLayout.startAnimation(dashboard.slideInAnimation);
		if (dashboard.onlineTimer != null)
		{
			dashboard.onlineTimer.cancel();
			dashboard.onlineTimer = null;
		}
		dashboard.onlineTimer = new Timer();
		dashboard.onlineTimer.scheduleAtFixedRate(new DashboardOnlineNotificationHideTask(dashboard), 5000L, 5000L);
	}

	/**
	 * INVISIBLE keeps the badge's space, so the quest button layout does not shift when the count
	 * drops to 0; a count of 3 shows "3".
	 */
	final void updateQuestBadge()
	{

		if (gameData.questCount > 0)
		{
			questCountText.setVisibility(View.VISIBLE);
			questCountText.setText(String.format("%d", gameData.questCount));
		}else
		{
			questCountText.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Copies magicBoxTimer unchanged into the magic box label.
	 */
	static void updateMagicTimerText(Dashboard2 dashboard)
	{
		dashboard.magicTimerText.setText("" + dashboard.gameData.magicBoxTimer);
	}

	/**
	 * Sends the play-now join under pwbaType with the single-deck id, its entry chips and deck 1.
	 * The loader is shown first, and a JSONException still sends whatever fields were put.
	 */
	final void requestTableJoin()
	{
		JSONObject json = new JSONObject();
		try
		{
			showLoader(getResources().getString(R.string.PleaseWait));

			json.put(JsonKeys.DECK_ID, gameData.singleEntryId);
			json.put(JsonKeys.ENTRY_CHIPS, gameData.singleEntryChips);
			json.put("deck", 1);
		}
		catch (final JSONException e)
		{
			e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(json, MessageTypes.pwbaType);
	}

	// shows an incoming buddy request
	static void showBuddyRequestPopup(Dashboard2 dashboard, String s)
	{
		// The dialog text is the requester's name followed by the request string. Accept and
		// Decline go to DashboardBuddyRequestDialogListener with the parsed message, and parse
		// failures are logged under the ConnectionManager tag.
		try
		{
			JSONObject object = new JSONObject(s);
			String message = object.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_NAME) + " " + dashboard.getResources()
					.getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
			dashboard.dialogHelper.show(dashboard.getResources().getString(R.string.BuddyRequest), message, 2,
					dashboard.getResources().getString(R.string.Accept),
					dashboard.getResources().getString(R.string.Decline),
					new DashboardBuddyRequestDialogListener(dashboard, object));
		}
		catch (Exception e)
		{
			DebugLog.logError("ConnectionManager", "on receive (Events.AddBuddyRequest)", e);
		}
	}

	// whether this app's task is the one in the foreground
	static boolean isAppInForeground(Dashboard2 dashboard)
	{
		// Compares the package of the top activity in the first running task with this app's
		// package, ignoring case.
		ActivityManager activityManager = (ActivityManager) dashboard.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo topTask = activityManager.getRunningTasks(Integer.MAX_VALUE).get(0);
		return topTask.topActivity.getPackageName().toString().equalsIgnoreCase(dashboard.getPackageName().toString());
	}

	/**
	 * True while the keyguard restricts input.
	 */
	static boolean isScreenLocked(Dashboard2 dashboard)
	{
		return ((KeyguardManager) dashboard.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
	}

	/**
	 * With no cached table history, it first asks for the table list under gptclType with the
	 * loader up; otherwise it joins directly through requestTableJoin.
	 */
	public final void startPlayNow()
	{
		if (gameData.appConfig.history.length() <= 0)
		{
			showLoader(getResources().getString(R.string.PleaseWait));
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gptclType);
		}
		else
		{
			requestTableJoin();
		}
	}

	/**
	 * Shows the loading dialog with the given text and catches any exception the dialog throws.
	 */
	final void showLoader(String message)
	{
		try
		{
			loadingDialog.show(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Counts above 99 show "...", so 150 fits the badge, and a count of 0 hides the badge with
	 * GONE. A zero notification count also resets the request button's background.
	 */
	public final void refreshBadges()
	{
		try
		{
			messageButton.setVisibility(View.VISIBLE);

			if (gameData.badgeCount > 0)
			{
				notificationCountText.setVisibility(View.VISIBLE);
				if (gameData.badgeCount > 99)
					notificationCountText.setText("...");
				else
					notificationCountText.setText("" + gameData.badgeCount);
			}
			else
			{
				requestButton.setBackgroundResource(R.drawable.notification_btn1);
				notificationCountText.setText("");
				notificationCountText.setVisibility(View.GONE);
			}
			if (gameData.messageCount > 0)
			{
				messageCountText.setVisibility(View.VISIBLE);
				if (gameData.messageCount > 99)
					messageCountText.setText("...");
				else
					messageCountText.setText("" + gameData.messageCount);
			}
			else
			{
				messageCountText.setVisibility(View.GONE);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Only delegates to Activity.finish.
	 */
	@Override
	public void finish()
	{
		super.finish();
	}


	/**
	 * Forwards every result to the Facebook callback manager, so a login started from this screen
	 * can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces any open dialog with a leave confirmation, and one listener tells its buttons apart
	 * by identity. Yes finishes and then ends the process at once, so later callbacks such as
	 * onDestroy may not run.
	 */
	@Override
	public void onBackPressed()
	{
		dialogHelper.dismiss();
		dialogHelper.show("Alert", "Are you sure want to leave the game?", 2, "Yes","No", new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				if(v == dialogHelper.getPositiveButton())
				{
					SoundManager.playButtonClick();
					v.startAnimation(buttonClickAnim);
					dialogHelper.dismiss();
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
				else if(v == dialogHelper.getNegativeButton())
				{
					SoundManager.playButtonClick();
					v.startAnimation(buttonClickAnim);
					dialogHelper.dismiss();
				}
			}
		});
	}

	/**
	 * Taps within 1000 ms of the last accepted tap are ignored for every view; a second tap 400 ms
	 * later does nothing. Most branches play the click sound and animation, then either start an
	 * activity or show the loader and send a request.
	 */
	@Override
	public void onClick(View view)
	{
		long SystemClockElapsedRealtime = SystemClock.elapsedRealtime();
		if (SystemClockElapsedRealtime - lastClickTime < 1000)
		{
			return;
		}
		lastClickTime = SystemClockElapsedRealtime;
		if (view == freeChipsButton)
		{
			freeChipsButton.startAnimation(buttonClickAnim);

			SoundManager.playButtonClick();
			// The video is shown only when the manager's flag is set and the ad itself reports
			// loaded; if the flag is set but the ad is not loaded, the tap does nothing.
			if(!rewardAdManager.adLoaded)
			{
				showMessagePopup("Oops...", "Reward Video Not Loaded");
			}
			else
			{
				if (rewardAdManager.rewardedVideoAd.isLoaded())
				{
					rewardAdManager.rewardedVideoAd.show();
				}
			}
			return;
		}
		else if (view == specialOfferButton)
		{
			specialOfferButton.startAnimation(buttonClickAnim);
			SoundManager.playButtonClick();
			// The label decides the target. After a deal ends, the text contains "Offer" and opens
			// SpecialOfferDontChip; the countdown text opens Chips_free as "deal".
			String str = specialOfferButton.getText().toString();

			DebugLog.logTagged(tagName , "Click       "+str);

			if(str.contains("Offer"))
			{
				startActivity(new Intent(context,SpecialOfferDontChip.class));
			}
			else
			{
				Intent i = null;
				i = new Intent(context, Chips_free.class);
				i.putExtra("type", "deal");
				startActivity(i);
			}
			return;
		}

		if (view == playNowFrame)
		{
			SoundManager.playButtonClick();
			playNowFrame.startAnimation(buttonClickAnim);
			// Clears playNowPressed and the rejoin marker before starting the join.
			gameData.playNowPressed = false;
			joiningTable = false;
			startPlayNow();
			return;
		}
		else if (view == chipsText)
		{
			SoundManager.playButtonClick();
			chipsText.startAnimation(buttonClickAnim);
			showLoader(getResources().getString(R.string.PleaseWait));
			// The chips label sends an empty csnewType request and the coin label an empty cnsType
			// one; each leaves the loader up.
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
			return;
		}
		else if (view == coinText)
		{
			SoundManager.playButtonClick();
			view.startAnimation(buttonClickAnim);
			showLoader(getResources().getString(R.string.PleaseWait));
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.cnsType);
			return;
		}
		else if (view == profileLayout)
		{
			SoundManager.playButtonClick();
			profileLayout.startAnimation(buttonClickAnim);
			showLoader(getResources().getString(R.string.PleaseWait));
			try
			{
				// The profile request carries the user id under mpType, with the loader already
				// shown.
				JSONObject jsonobject = new JSONObject();
				jsonobject.put("uid", PreferenceManager.getUserID());
				EncryptedSender.sendEncrypted(jsonobject, MessageTypes.mpType);

			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}

			return;

		}
		else if (view == shareButton)
		{
			SoundManager.playButtonClick();
			shareButton.startAnimation(buttonClickAnim);

			// Shares a fixed invite text through any app that accepts plain text.
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT, "I am Playing Okey Multiplayer, Please Join now to Play with me this Amazing game.\n" +
					"https://play.google.com/store/apps/details?id=com.example.okey");
			i.setType("text/plain");
			startActivity(i);
		}
		else if (view == leaderboardImage)
		{
			SoundManager.playButtonClick();
			leaderboardImage.startAnimation(buttonClickAnim);

			showLoader(getResources().getString(R.string.PleaseWait));
			// The leaderboard request carries Filter set to JsonKeys.FILTER under lbType.
			JSONObject data=new JSONObject();
			try{
				data.put("Filter", JsonKeys.FILTER);

			}catch (JSONException e)
			{
				e.printStackTrace();
			}
			EncryptedSender.sendEncrypted(data, MessageTypes.lbType);
		}
		else if (view == inviteImage)
		{
			SoundManager.playButtonClick();
			inviteImage.startAnimation(buttonClickAnim);
			try{
				// Inviting needs a stored Facebook token. Without it, the Login button posts
				// message 5 to messageHandler before dismissing the dialog.
				if (PreferenceManager.getFacebookToken().length() > 0) {

					startActivity(new Intent(this, Invite.class));

				} else {
					dialogHelper.show(getResources().getString(R.string.Facebook_Login_Requird),
							getResources().getString(R.string.Please_login_with_facebook_to_invite_your_friends),
							2,
							getResources().getString(R.string.Login),
							getResources().getString(R.string.Cancel),
							new View.OnClickListener() {
								@Override
								public final void onClick(View view) {
									if (view == dialogHelper.getPositiveButton()) {
										SoundManager.playButtonClick();
										view.startAnimation(buttonClickAnim);
										Message message = new Message();
										message.what=5;
										messageHandler.sendMessage(message);
										dialogHelper.dismiss();
									} else if (view == dialogHelper.getNegativeButton()) {
										SoundManager.playButtonClick();
										view.startAnimation(buttonClickAnim);
										dialogHelper.dismiss();
									}
								}
							});
				}
			}
			catch (Exception e){
				DebugLog.logTagged(tagName, "click(btnInvite)   "+e.getMessage());
			}
		}
		else if (view == settingsButton)
		{
			SoundManager.playButtonClick();
			settingsButton.startAnimation(buttonClickAnim);

			Intent intent = new Intent(context, SettingsActivity.class);
			startActivity(intent);
		}
		else if (view == miniGameButton)
		{
			SoundManager.playButtonClick();
			miniGameButton.startAnimation(buttonClickAnim);
			Intent intent = new Intent(context, MiniGame.class);
			startActivity(intent);
			return;
		}
		else if (view == playOnTableButton)
		{
			SoundManager.playButtonClick();
			playOnTableButton.startAnimation(buttonClickAnim);
			Intent intent = new Intent(context, Activity_Tables.class);
			startActivity(intent);
		}
		else if (view == magicFrame)
		{
			SoundManager.playButtonClick();
			magicFrame.startAnimation(buttonClickAnim);
			Intent intent = new Intent(context, Activity_MagicBox.class);
			startActivity(intent);
		}
		else if (view == playNowSettingLayout)
		{
			SoundManager.playButtonClick();
			playNowSettingLayout.startAnimation(buttonClickAnim);
			Intent in = new Intent(context, PrivateTable.class);
			in.putExtra("PlayNowSetting", true);
			in.putExtra("open",false);
			startActivity(in);
		}
		else if (view == luckyDrawButton)
		{
			SoundManager.playButtonClick();
			luckyDrawButton.startAnimation(buttonClickAnim);
			Intent intent = new Intent(context, Activity_LuckyDraw.class);
			startActivity(intent);
		}
		else if (view == messageButton)
		{
			SoundManager.playButtonClick();
			messageButton.startAnimation(buttonClickAnim);
			Intent intent = new Intent(context, Activity_Inbox.class);
			startActivity(intent);
		}
		else if (view == privateTableButton)
		{
			SoundManager.playButtonClick();
			privateTableButton.setOnClickListener(this);
			// Private tables open for level 7 or above with a Facebook token, or when
			// gameData.privateTable is 1. For example, level 6 with a token and privateTable 0
			// opens Activity_UnlockVIP.
			if (gameData.levelCurrent >= 7 && PreferenceManager.getFacebookToken().length() > 0)
			{
				Intent i = new Intent(context, PrivateTable.class);
				i.putExtra("open",true);
				startActivity(i);
			}
			else if(gameData.privateTable == 1)
			{
				Intent i = new Intent(context, PrivateTable.class);
				i.putExtra("open",true);
				startActivity(i);
			}
			else
			{
				Intent i = new Intent(context, Activity_UnlockVIP.class);
				startActivity(i);
			}

			return;
		}
		else if (view == requestButton)
		{
			SoundManager.playButtonClick();
			requestButton.startAnimation(buttonClickAnim);
			showLoader(getResources().getString(R.string.PleaseWait));
			// The notification list is requested under nrdType, and the rate button below sends
			// rfType; both leave the loader up.
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.nrdType);
			return;
		}
		else if(view == rateImage)
		{
			SoundManager.playButtonClick();
			rateImage.startAnimation(buttonClickAnim);
			showLoader(getResources().getString(R.string.PleaseWait));
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rfType);
		}
		else if (view == questButton)
		{
			SoundManager.playButtonClick();
			questButton.startAnimation(buttonClickAnim);
			showLoader(getResources().getString(R.string.PleaseWait));
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("uid", PreferenceManager.getUserID());
				// The quest type is daily when the daily count is positive and above the lifetime
				// count, lifetime when the lifetime count is higher, and daily otherwise. So 3 and
				// 1 give daily, 0 and 2 give lifetime, and 2 and 2 give daily; the request is sent
				// as QUESTS.
				if(gameData.dailyQuestCount > 0 && gameData.dailyQuestCount> gameData.lifetimeQuestCount)
				jsonObject.put("type", "daily");
				else if(gameData.lifetimeQuestCount > gameData.dailyQuestCount)
				jsonObject.put("type", "lifetime");
				else
					jsonObject.put("type", "daily");

				EncryptedSender.sendEncrypted(jsonObject, "QUESTS");
			}
			catch (JSONException e)
			{
				DebugLog.logError(tagName, "Click(btnQuest)  ", e);
			}
		}
	}

	/**
	 * Countdown that updates specialOfferButton every second and mirrors the time to
	 * Chips_free.handler whenever that handler is set.
	 */
	public final class SpecialDealTimer extends CountDownTimer
	{
		public SpecialDealTimer(long dealTime)
		{
			// Ticks every 1000 ms. CountDownTimer delivers its callbacks on the thread that
			// created it, here the main thread, so the views can be touched directly.
			super(dealTime, 1000);
		}

		@Override
		public final void onFinish()
		{
			// Sends 1010101011 to Chips_free if its handler is set, then resets the tag to 0 and
			// the label to the offer text that onClick reads to route taps. The slot is hidden
			// when the store has no offer.
			specialOfferButton.setText("Special Deal\n" + "00:00");
			Message message = new Message();
			message.what = 1010101011;
			if(Chips_free.handler != null)
			{
				Chips_free.handler.sendMessage(message);
			}
			specialOfferButton.setTag(0);
			specialOfferButton.setText("Special\nOffer");

			if(gameData.store.specialOffer.length() <= 0 && !gameData.store.specialOffer.has("Chips"))
			{
				specialFrame.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public final void onTick(long millisUntilFinished)
		{
			// A millisUntilFinished of 125400 gives 125 s, shown as 02:05. Minutes are not capped,
			// so 3725 s shows 62:05.
			int seconds = (int) (millisUntilFinished / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			specialOfferButton.setText("Special Deal\n" + String.format("%02d", minutes) + ":"
					+ String.format("%02d", seconds));

			// The same mm:ss string goes to Chips_free as message 1010101010 on every tick.
			Message message = new Message();
			message.what = 1010101010;
			message.obj =  String.format("%02d", minutes) + ":"+ String.format("%02d", seconds);

			if(Chips_free.handler != null)
			{
				Chips_free.handler.sendMessage(message);
			}
		}
	}
}
