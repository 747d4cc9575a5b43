/*
 * Shows the daily reward screen. It reads a JSON reward summary from the launching intent, or from
 * a bundled temp.json asset when the intent has none, and shows the day streak and bonus totals.
 * It also sizes every view from a 1280x720 design to the real screen. onCreate binds the views,
 * hides the streak markers, fills them through showRewardData, and only then calls scaleLayout,
 * which dereferences those bound fields. The collect button flies ten chip images toward the chip
 * counter and sends an encrypted claim message. The OK button shares the total through the
 * Facebook share dialog, or starts a Facebook login when no Facebook id is stored, and the
 * callbackManager field passes activity results back to those flows.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONObject;

import utils.ChipAnimationSet;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/**
 * Acts as its own click listener for the close, OK and collect buttons and for the chip counter
 * view. The chip counter id has no case in onClick, so tapping it only refreshes the debounce
 * timestamp and briefly blocks the other buttons.
 */
public class DailyRewards extends Activity implements View.OnClickListener {

	/**
	 * Day markers and big chip images for the five reward slots; showRewardData decides which
	 * markers appear, and scaleLayout gives the markers one shared size and the chips another.
	 */
	ImageView todayImage1, todayImage2, todayImage3, todayImage4, todayImage5,
			bigChip1, bigChip2, bigChip3, bigChip4, bigChip5;
	/**
	 * The five reward frames are sized in scaleLayout and have their backgrounds cleared in
	 * onDestroy; middleFrame and rewardsBackground are the central panel and the full-screen
	 * backdrop.
	 */
	FrameLayout rewardFrame1, rewardFrame2, rewardFrame3, rewardFrame4,
			rewardFrame5, rewardsBackground, middleFrame;
	/**
	 * chipLayout1 to chipLayout5 start hidden in onCreate, and showRewardData reveals them
	 * cumulatively up to the current streak day.
	 */
	LinearLayout rewardChainContainer, chipLayout1, chipLayout2, chipLayout3,
			chipLayout4, chipLayout5, bottomLayout;
	ImageView closeButton;
	/**
	 * Labels bound in onCreate; several of them are filled only from the reward JSON, so they keep
	 * their layout text if showRewardData stops early.
	 */
	TextView dayText1, dayText2, dayText3, dayText4, dayText5, rewardTitle,
			rewardFriend, rewardDay, rewardLevel, rewardLike, rewardTotal,
			reward5Text, reward4Text, reward3Text, reward2Text, reward1Text,
			defaultFriendBonus, totalFriendBonus, friendBonusCount, okButton,
			collectButton, dailyChipsView, dayCount, totalDayBonus,
			mainTotalBonus, defaultLevelBonus, totalLevelBonus, levelCount,
			totalLikeBonus;
	/**
	 * Holds the "totalChips" value from the last reward JSON, or 0 when none was parsed.
	 */
	int totalChips = 0;

	/**
	 * Shared singleton that supplies screen size, typeface, number formatting, reward constants
	 * and the connection manager used throughout the activity.
	 */
	GameConfig gameSettings = GameConfig.getInstance();
	Animation clickAnimation;
	LoadingDialog helper;
	/**
	 * Created anew on each collect click, so every collect replays a fresh set of ten animations.
	 */
	private ChipAnimationSet chipAnimator;
	/**
	 * Ten fly-out chip views; the array length sets both the animation count passed to
	 * ChipAnimationSet.init and the bounds of every chip loop.
	 */
	ImageView chipImages[] = new ImageView[10];
	/**
	 * Pixel start and end points of the chip flight, computed in scaleLayout and read on collect,
	 * so a collect before scaleLayout has run would animate from 0,0.
	 */
	private int animStartX, animStartY, animEndX, animEndY;

	/**
	 * Time of the last accepted click on the elapsedRealtime clock, which is not affected by
	 * wall-clock changes; it is shared by every button.
	 */
	private long lastClickTime = 0;
	/**
	 * Created in onCreate so onActivityResult always has a target, then replaced by
	 * shareOnFacebook; login callbacks register on whichever instance is current at that moment.
	 */
	CallbackManager callbackManager;
	LoginManager loginManager;

	/**
	 * Converts design pixels to screen pixels: widths and x offsets use screenWidth * v / 1280 and
	 * heights and y offsets use screenHeight * v / 720, with integer division that rounds down.
	 * For example, the 850-unit divider lines come out 1275 px wide on a 1920-wide screen. It
	 * reads the bound view fields, so it must run after onCreate has assigned them.
	 */
	private void scaleLayout() {
		FrameLayout.LayoutParams rewardsBackGroundLP = (FrameLayout.LayoutParams) findViewById(R.id.dailyrewaresbg)
				.getLayoutParams();
		// Multiplying and dividing by the same constant leaves screenWidth and screenHeight
		// unchanged, so the backdrop exactly covers the screen.
		int frmWidth = gameSettings.screenWidth * 1280 / 1280;
		int frmHeight = gameSettings.screenHeight * 720 / 720;
		rewardsBackGroundLP.width = frmWidth;
		rewardsBackGroundLP.height = frmHeight;

		LinearLayout.LayoutParams rewardTitleLP = (LinearLayout.LayoutParams) findViewById(
				R.id.reward_title).getLayoutParams();
		rewardTitleLP.topMargin = gameSettings.screenHeight * 20 / 720;

		LinearLayout.LayoutParams line = (LinearLayout.LayoutParams) findViewById(
				R.id.line3).getLayoutParams();
		int lineWidth = gameSettings.screenWidth * 850 / 1280;
		int lineHeight = gameSettings.screenHeight * 8 / 720;
		line.topMargin = gameSettings.screenHeight * 10 / 720;
		line.width = lineWidth;
		line.height = lineHeight;

		FrameLayout.LayoutParams rewardLP = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_Daily_Raward).getLayoutParams();
		rewardLP.leftMargin = gameSettings.screenWidth * 30 / 1280;
		rewardLP.rightMargin = gameSettings.screenWidth * 10 / 1280;

		FrameLayout.LayoutParams childDailyRawardLP = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_Child_Daily_Raward).getLayoutParams();
		childDailyRawardLP.topMargin = gameSettings.screenHeight * 20 / 720;
		childDailyRawardLP.width = gameSettings.screenWidth * 900 / 1280;

		LinearLayout.LayoutParams small_chips1 = (LinearLayout.LayoutParams) findViewById(
				R.id.small_chips1).getLayoutParams();
		// Each small chip icon is square, and both sides are scaled from width alone: 20 design
		// units become 30 px on a 1920-wide screen.
		int smlchpSize1 = gameSettings.screenWidth * 20 / 1280;
		small_chips1.height = smlchpSize1;
		small_chips1.width = smlchpSize1;
		int rewSize1 = gameSettings.screenWidth * 22 / 1280;
		TextView reward1 = (TextView) findViewById(R.id.reward1);
		// COMPLEX_UNIT_PX makes the size literal pixels, so text scales with screen width rather
		// than with the user's font scale.
		reward1.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewSize1);

		LinearLayout.LayoutParams small_chips2 = (LinearLayout.LayoutParams) findViewById(
				R.id.small_chips2).getLayoutParams();
		int smlchpSize2 = gameSettings.screenWidth * 20 / 1280;
		small_chips2.height = smlchpSize2;
		small_chips2.width = smlchpSize2;
		int rewardSize2 = gameSettings.screenWidth * 22 / 1280;
		TextView reward2 = (TextView) findViewById(R.id.reward2);
		reward2.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewardSize2);

		LinearLayout.LayoutParams small_chips3 = (LinearLayout.LayoutParams) findViewById(
				R.id.small_chips3).getLayoutParams();
		int smlchpSize3 = gameSettings.screenWidth * 20 / 1280;
		small_chips3.height = smlchpSize3;
		small_chips3.width = smlchpSize3;
		int rewardSize3 = gameSettings.screenWidth * 22 / 1280;
		TextView reward3 = (TextView) findViewById(R.id.reward3);
		reward3.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewardSize3);

		LinearLayout.LayoutParams small_chips4 = (LinearLayout.LayoutParams) findViewById(
				R.id.small_chips4).getLayoutParams();
		int smlcpSize4 = gameSettings.screenWidth * 20 / 1280;
		small_chips4.height = smlcpSize4;
		small_chips4.width = smlcpSize4;
		int rewardSize4 = gameSettings.screenWidth * 22 / 1280;
		TextView reward4 = (TextView) findViewById(R.id.reward4);
		reward4.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewardSize4);

		LinearLayout.LayoutParams small_chips5 = (LinearLayout.LayoutParams) findViewById(
				R.id.small_chips5).getLayoutParams();
		int smlcpSize5 = gameSettings.screenWidth * 20 / 1280;
		small_chips5.height = smlcpSize5;
		small_chips5.width = smlcpSize5;
		int rewardSize5 = gameSettings.screenWidth * 22 / 1280;
		TextView reward5 = (TextView) findViewById(R.id.reward5);
		reward5.setTextSize(TypedValue.COMPLEX_UNIT_PX, rewardSize5);

		LinearLayout.LayoutParams rewardFriendLP = (LinearLayout.LayoutParams) findViewById(
				R.id.layout_reward_friend).getLayoutParams();
		rewardFriendLP.topMargin = gameSettings.screenHeight * 20 / 720;

		int l = gameSettings.screenWidth * 20 / 1280;
		int t = gameSettings.screenHeight * 4 / 720;
		int r = gameSettings.screenWidth * 20 / 1280;
		((LinearLayout) findViewById(R.id.layout_reward_friend)).setPadding(l,
				t, r, 0);

		t = gameSettings.screenHeight * 10 / 720;
		int b = gameSettings.screenHeight * 10 / 720;
		((LinearLayout) findViewById(R.id.layout_reward_friend)).setPadding(0,
				t, 0, b);

		LinearLayout.LayoutParams small_ship = (LinearLayout.LayoutParams) findViewById(
				R.id.small_ship).getLayoutParams();
		int smal_ship = gameSettings.screenWidth * 20 / 1280;
		small_ship.height = smal_ship;
		small_ship.width = smal_ship;

		LinearLayout.LayoutParams small_shipLP = (LinearLayout.LayoutParams) findViewById(
				R.id.small_ship_daily).getLayoutParams();
		int smal_shiip = (gameSettings.screenWidth * 20 / 1280);
		small_shipLP.height = smal_shiip;
		small_shipLP.width = smal_shiip;

		TextView defaultfriendbonus = (TextView) findViewById(R.id.defaultfriendbonus);
		int defaultfriendTextSize = (gameSettings.screenWidth * 28 / 1280);
		defaultfriendbonus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				defaultfriendTextSize);
		TextView totalfriendbonus = (TextView) findViewById(R.id.totalfriendbonus);
		int totalfriendTextSize = (gameSettings.screenWidth * 28 / 1280);
		totalfriendbonus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				totalfriendTextSize);

		LinearLayout.LayoutParams linLP = (LinearLayout.LayoutParams) findViewById(
				R.id.lin).getLayoutParams();
		int linWidth = gameSettings.screenWidth * 850 / 1280;
		int linHeight = gameSettings.screenHeight * 2 / 720;
		linLP.width = linWidth;
		linLP.height = linHeight;

		int t1 = gameSettings.screenHeight * 10 / 720;
		int b1 = gameSettings.screenHeight * 10 / 720;
		((LinearLayout) findViewById(R.id.layout_reward_day)).setPadding(0, t1,
				0, b1);

		TextView daycount = (TextView) findViewById(R.id.daycount);
		int daycountTextSize = (gameSettings.screenWidth * 28 / 1280);
		daycount.setTextSize(TypedValue.COMPLEX_UNIT_PX, daycountTextSize);
		TextView totaldaybonus = (TextView) findViewById(R.id.totaldaybonus);
		int totaldayTextSize = (gameSettings.screenWidth * 28 / 1280);
		totaldaybonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, totaldayTextSize);

		LinearLayout.LayoutParams lin1 = (LinearLayout.LayoutParams) findViewById(
				R.id.lin1).getLayoutParams();
		int lin1Width = gameSettings.screenWidth * 850 / 1280;
		int lin1Height = gameSettings.screenHeight * 2 / 720;
		lin1.width = lin1Width;
		lin1.height = lin1Height;

		int t2 = gameSettings.screenHeight * 10 / 720;
		int b2 = gameSettings.screenHeight * 10 / 720;
		((LinearLayout) findViewById(R.id.layout_reward_layout)).setPadding(0,
				t2, 0, b2);
		TextView leveltCount = (TextView) findViewById(R.id.levelcount);
		int levelTextSize = (gameSettings.screenWidth * 28 / 1280);
		leveltCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, levelTextSize);
		TextView totalLevelbonus = (TextView) findViewById(R.id.totallevel_bonus);
		int totalLevelTextSize = (gameSettings.screenWidth * 28 / 1280);
		totalLevelbonus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				totalLevelTextSize);

		LinearLayout.LayoutParams lin2LP = (LinearLayout.LayoutParams) findViewById(
				R.id.lin2).getLayoutParams();
		int lin2Width = gameSettings.screenWidth * 850 / 1280;
		int lin2Height = gameSettings.screenHeight * 2 / 720;
		lin2LP.width = lin2Width;
		lin2LP.height = lin2Height;

		int t3 = gameSettings.screenHeight * 10 / 720;
		int b3 = gameSettings.screenHeight * 10 / 720;
		((LinearLayout) findViewById(R.id.layout_reward_like)).setPadding(0,
				t3, 0, b3);
		TextView blank = (TextView) findViewById(R.id.blank);
		int blankTextSize = (gameSettings.screenWidth * 28 / 1280);
		blank.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSize);
		TextView totallikeBonus = (TextView) findViewById(R.id.totallikebonus);
		int totallikeTextSize = (gameSettings.screenWidth * 28 / 1280);
		totallikeBonus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				totallikeTextSize);

		LinearLayout.LayoutParams lin3LP = (LinearLayout.LayoutParams) findViewById(
				R.id.lin3).getLayoutParams();
		int lin3Width = gameSettings.screenWidth * 850 / 1280;
		int lin3Height = gameSettings.screenHeight * 2 / 720;
		lin3LP.width = lin3Width;
		lin3LP.height = lin3Height;

		int t4 = gameSettings.screenHeight * 6 / 720;
		int b4 = gameSettings.screenHeight * 6 / 720;
		((LinearLayout) findViewById(R.id.layout_reward_total)).setPadding(0,
				t4, 0, b4);
		TextView blankTotalbonus = (TextView) findViewById(R.id.blank1);
		int blanktotalTextSize = (gameSettings.screenWidth * 28 / 1280);
		blankTotalbonus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				blanktotalTextSize);
		TextView maintotalbonus = (TextView) findViewById(R.id.maintotalbonus);
		int mainTotalTextSize = (gameSettings.screenWidth * 28 / 1280);
		maintotalbonus.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mainTotalTextSize);

		FrameLayout.LayoutParams closeBtnLP = (FrameLayout.LayoutParams) findViewById(
				R.id.close_btn).getLayoutParams();
		// The close button is 81 by 81 in the design, but width and height are scaled separately,
		// so it stays square only when the screen is 16:9; on 1920x1080 both sides are 121 px
		// (121.5 rounded down).
		int srcWidth = 81;
		int srcHeight = 81;
		int widthClosebtn = gameSettings.screenWidth * srcWidth / 1280;
		int heightClosebtn = gameSettings.screenHeight * srcHeight / 720;
		closeBtnLP.rightMargin = gameSettings.screenWidth * 20 / 1280;
		closeBtnLP.topMargin = gameSettings.screenHeight * 20 / 720;
		closeBtnLP.width = widthClosebtn;
		closeBtnLP.height = heightClosebtn;

		LinearLayout.LayoutParams okBtnLP = (LinearLayout.LayoutParams) findViewById(
				R.id.ok_btn).getLayoutParams();
		// The OK and collect buttons reuse srcHeight, so they share the close button's scaled
		// height and take 253 design units of width.
		int okSrcWidth = 253;
		int okWidth = gameSettings.screenWidth * okSrcWidth / 1280;
		int okHeight = gameSettings.screenHeight * srcHeight / 720;
		okBtnLP.width = okWidth;
		okBtnLP.height = okHeight;

		LinearLayout.LayoutParams collectBtnLP = (LinearLayout.LayoutParams) findViewById(
				R.id.collect_btn).getLayoutParams();
		int collectWidth = gameSettings.screenWidth * okSrcWidth / 1280;
		int collectHeight = gameSettings.screenHeight * srcHeight / 720;
		collectBtnLP.leftMargin = gameSettings.scale(10);
		collectBtnLP.width = collectWidth;
		collectBtnLP.height = collectHeight;

		// The frame height comes from the scaled width rather than from screenHeight, which keeps
		// the 126:147 aspect on any screen: width 1920*126/1280 = 189, height 189*147/126 = 220.
		int frameFinalW = gameSettings.screenWidth * 126 / 1280;
		int frameFinalH = (frameFinalW * 147 / 126);
		LinearLayout.LayoutParams rewardFrame1LP = (LinearLayout.LayoutParams) findViewById(
				R.id.rewardfrm1).getLayoutParams();
		rewardFrame1LP.width = frameFinalW;
		rewardFrame1LP.height = frameFinalH;

		LinearLayout.LayoutParams rewardFrame2LP = (LinearLayout.LayoutParams) findViewById(
				R.id.rewardfrm2).getLayoutParams();
		rewardFrame2LP.width = frameFinalW;
		rewardFrame2LP.height = frameFinalH;

		LinearLayout.LayoutParams rewardFrame3LP = (LinearLayout.LayoutParams) findViewById(
				R.id.rewardfrm3).getLayoutParams();
		rewardFrame3LP.width = frameFinalW;
		rewardFrame3LP.height = frameFinalH;

		LinearLayout.LayoutParams rewardFrame4LP = (LinearLayout.LayoutParams) findViewById(
				R.id.rewardfrm4).getLayoutParams();
		rewardFrame4LP.width = frameFinalW;
		rewardFrame4LP.height = frameFinalH;

		LinearLayout.LayoutParams rewardFrame5LP = (LinearLayout.LayoutParams) findViewById(
				R.id.rewardfrm5).getLayoutParams();
		rewardFrame5LP.width = frameFinalW;
		rewardFrame5LP.height = frameFinalH;

		int todayImageSize = gameSettings.screenWidth * 56 / 1280;
		// A single LayoutParams instance is shared by all five day markers, so any later change to
		// it would move or resize all five at once.
		FrameLayout.LayoutParams todayImageLP = new FrameLayout.LayoutParams(
				todayImageSize, todayImageSize);
		todayImage1.setLayoutParams(todayImageLP);
		todayImage2.setLayoutParams(todayImageLP);
		todayImage3.setLayoutParams(todayImageLP);
		todayImage4.setLayoutParams(todayImageLP);
		todayImage5.setLayoutParams(todayImageLP);

		// The chip height follows the width at 130:76; on a 1920-wide screen that gives 195 px by
		// 195*76/130 = 114 px, pushed down by 30 design units of height.
		int chipImgWidth = gameSettings.screenWidth * 130 / 1280;
		int chipImgHeight = (chipImgWidth * 76 / 130);
		FrameLayout.LayoutParams chipImageLP = new FrameLayout.LayoutParams(
				chipImgWidth, chipImgHeight);
		chipImageLP.topMargin = gameSettings.screenHeight * 30 / 720;
		bigChip1.setLayoutParams(chipImageLP);
		bigChip2.setLayoutParams(chipImageLP);
		bigChip3.setLayoutParams(chipImageLP);
		bigChip4.setLayoutParams(chipImageLP);
		bigChip5.setLayoutParams(chipImageLP);

		// The chip rows sit at the bottom centre of their reward frame, raised by 10 design units.
		FrameLayout.LayoutParams chipLayoutLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
						| Gravity.BOTTOM);
		chipLayoutLP.bottomMargin = gameSettings.screenHeight * 10 / 720;
		chipLayout1.setLayoutParams(chipLayoutLP);
		chipLayout2.setLayoutParams(chipLayoutLP);
		chipLayout3.setLayoutParams(chipLayoutLP);
		chipLayout4.setLayoutParams(chipLayoutLP);
		chipLayout5.setLayoutParams(chipLayoutLP);

		int containerWidth = gameSettings.screenWidth * 800 / 1280;
		LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(
				containerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		rewardChainContainer.setLayoutParams(containerLP);

		FrameLayout.LayoutParams midFrameLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		// scaleHeight and scale are GameConfig helpers; they are used here in place of the inline
		// ratio formulas.
		midFrameLayoutParams.topMargin = gameSettings.scaleHeight(100);
		middleFrame.setLayoutParams(midFrameLayoutParams);
		FrameLayout.LayoutParams bottomLayoutLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
						| Gravity.BOTTOM);
		bottomLayoutLP.bottomMargin = gameSettings.scaleHeight(5);
		bottomLayout.setLayoutParams(bottomLayoutLP);

		int w = gameSettings.scale(244);
		// The height keeps the 244:85 ratio of the chip counter's width.
		int h = w * 85 / 244;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h,
				Gravity.LEFT | Gravity.TOP);
		lp.leftMargin = gameSettings.scale(20);
		lp.topMargin = gameSettings.scaleHeight(20);
		dailyChipsView.setLayoutParams(lp);

		// chips fly from the middle of the screen to the chip counter
		animStartX = gameSettings.screenWidth * 620 / 1280;
		animStartY = gameSettings.screenHeight * 330 / 720;
		animEndX = gameSettings.screenWidth * 50 / 1280;
		animEndY = gameSettings.screenHeight * 40 / 720;
		// Each chip is square at 48 design units, which is 72 px on a 1920-wide screen. On
		// 1920x1080 the flight runs from (930, 495) to (75, 60).
		int chipwidth = (gameSettings.screenWidth * 48 / 1280);
		// One LayoutParams places all ten chip images together at the start point, and the
		// animations then carry them toward the end point.
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(chipwidth,
				chipwidth);
		lp1.leftMargin = animStartX;
		lp1.topMargin = animStartY;
		for(int i=0;i<chipImages.length;i++){
			chipImages[i].setLayoutParams(lp1);
		}
	}

	/**
	 * Walks the view tree from the last child to the first, recursing into groups. It clears each
	 * group's background and each leaf's background, plus its image when the leaf is an ImageView.
	 * Each step has its own try, so a view that throws does not stop the rest of the walk; a null
	 * root returns at once.
	 */
	private void releaseViews(ViewGroup parram) {
		if (parram == null)
			return;
		try {
			parram.setBackgroundResource(0);
		} catch (Exception e) {

		}
		for (int i = parram.getChildCount() - 1; i >= 0; i--) {
			View v = parram.getChildAt(i);
			if (v instanceof ViewGroup) {
				releaseViews((ViewGroup) v);
			} else if (v != null) {
				try {
					if (v instanceof ImageView) {
						try {
							((ImageView) v).setImageResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					v.setBackgroundResource(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Static entry point that lets other code in the package ask a given DailyRewards instance to
	 * run its private share flow.
	 */
	static void shareOnFacebookOf(DailyRewards rewards, String amountWon) {
		rewards.shareOnFacebook(amountWon);
	}

	/**
	 * Builds and shows a link-share dialog carrying a description with the player name, an https
	 * icon link and a link back to the game's activity page. The page link carries the player's
	 * Facebook id and amountWon as query parameters. A fresh CallbackManagerImpl replaces the
	 * field so that the result forwarded by onActivityResult reaches this dialog's callback. Any
	 * exception is printed and the screen stays open.
	 */
	private void shareOnFacebook(String amountWon) {
		try {
			callbackManager = new CallbackManagerImpl();
			ShareDialog shareDialog = new ShareDialog(DailyRewards.this);

			shareDialog.registerCallback(callbackManager,
					new FacebookCallback<Sharer.Result>() {

						@Override
						public void onSuccess(Sharer.Result result) {
							DebugLog.log("WWWWWW onSuccess");
							// The activity closes only when the share returns a post id; a null
							// id, a cancel or an error keeps the screen open and is only logged.
							if (result.getPostId() != null) {
								finish();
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

			// When the platform reports it cannot show a link-share dialog, nothing is shown and
			// the method returns silently.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareLinkContent.Builder dialogBuilder = ((new ShareLinkContent.Builder()))
						.setContentTitle(null);
				// The icon link is built from apiUrl with "http" replaced by "https", while the
				// content link below uses apiUrl unchanged.
				Uri imageUrl = Uri.parse(gameSettings.apiUrl.replace("http",
						"https") + "images/game_icons.png");
				dialogBuilder = dialogBuilder.setImageUrl(imageUrl);

				String description = PreferenceManager.getPlayerName()
						+ " just claimed daily bonus and got free bonus chips, let's join "
						+ PreferenceManager.getPlayerName();

				// setContentDescription is declared on the general ShareContent.Builder, which is
				// why the result has to be cast back to ShareLinkContent.Builder before build().
				ShareContent.Builder contentBuilder = dialogBuilder.setContentDescription(description);
				contentBuilder.setContentUrl(Uri.parse(gameSettings.apiUrl
						+ "/activity/?"
						+ JsonKeys.FACEBOOK_ID
						+ "="
						+ PreferenceManager.getFacebookId()
						+ "&StoryId=&param=" + amountWon));

				shareDialog.show(((ShareLinkContent.Builder) contentBuilder).build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the streak and bonus labels from the object under JsonKeys.data. The keys are read in
	 * a fixed order inside one try, so a missing or mistyped key stops the method at that point:
	 * later labels keep their layout text and the exception is only printed, leaving the screen
	 * open.
	 */
	private void showRewardData(JSONObject chainResult) {
		try {
			int days = chainResult.getJSONObject(JsonKeys.data).getInt("dbc");

			// The collect button shows only when "_ibc" is present and equals 0; an absent key or
			// any other value hides it.
			if (chainResult.getJSONObject(JsonKeys.data).has("_ibc")) {
				int claim = chainResult.getJSONObject(JsonKeys.data).getInt("_ibc");
				if (claim == 0) {
					collectButton.setVisibility(View.VISIBLE);
				} else {
					collectButton.setVisibility(View.GONE);
				}
			} else {
				collectButton.setVisibility(View.GONE);
			}
			
			dayCount.setText(String.valueOf(days));
			// Reveals chip rows cumulatively: day n shows rows 1 to n and the marker for day n
			// only. For example, day 3 shows rows 1 to 3 and marker 3. Any value above 5 displays
			// like day 5, and 0 or a negative value leaves everything hidden as onCreate set it.
			if (days == 1) {
				chipLayout1.setVisibility(View.VISIBLE);
				todayImage1.setVisibility(View.VISIBLE);
			} else if (days == 2) {
				chipLayout1.setVisibility(View.VISIBLE);
				chipLayout2.setVisibility(View.VISIBLE);
				todayImage2.setVisibility(View.VISIBLE);
			} else if (days == 3) {
				chipLayout1.setVisibility(View.VISIBLE);
				chipLayout2.setVisibility(View.VISIBLE);
				chipLayout3.setVisibility(View.VISIBLE);
				todayImage3.setVisibility(View.VISIBLE);
			} else if (days == 4) {
				chipLayout1.setVisibility(View.VISIBLE);
				chipLayout2.setVisibility(View.VISIBLE);
				chipLayout3.setVisibility(View.VISIBLE);
				chipLayout4.setVisibility(View.VISIBLE);
				todayImage4.setVisibility(View.VISIBLE);
			} else if (days == 5) {
				chipLayout1.setVisibility(View.VISIBLE);
				chipLayout2.setVisibility(View.VISIBLE);
				chipLayout3.setVisibility(View.VISIBLE);
				chipLayout4.setVisibility(View.VISIBLE);
				chipLayout5.setVisibility(View.VISIBLE);
				todayImage5.setVisibility(View.VISIBLE);
			} else if (days > 5) {
				chipLayout1.setVisibility(View.VISIBLE);
				chipLayout2.setVisibility(View.VISIBLE);
				chipLayout3.setVisibility(View.VISIBLE);
				chipLayout4.setVisibility(View.VISIBLE);
				chipLayout5.setVisibility(View.VISIBLE);
				todayImage5.setVisibility(View.VISIBLE);
			}

			int totalday = chainResult.getJSONObject(JsonKeys.data).getInt("db");
			totalDayBonus.setText("" + gameSettings.numberFormat.format(totalday));
			int maintotal = chainResult.getJSONObject(JsonKeys.data).getInt(
					"totalChips");
			// The same "totalChips" value feeds both the displayed total and the totalChips field.
			totalChips = chainResult.getJSONObject(JsonKeys.data).getInt(
					"totalChips");
			mainTotalBonus.setText("" + gameSettings.numberFormat.format(maintotal));

			// "frb", "lb" and "likeb" are read as long, so totals above the int range still format
			// correctly.
			long totalfrnd = chainResult.getJSONObject(JsonKeys.data).getLong(
					"frb");
			totalFriendBonus.setText("" + gameSettings.numberFormat.format(totalfrnd));
			int frndbonusCount = chainResult.getJSONObject(JsonKeys.data).getInt(
					"fc");
			// Opens a bracket that the friend-bonus label from onCreate closes. With a count of 3
			// and a friendBonus of 100, the row reads "(3 x " and "100)".
			friendBonusCount.setText("(" + (frndbonusCount) + " x ");

			long levelbonus = chainResult.getJSONObject(JsonKeys.data)
					.getLong("lb");
			totalLevelBonus.setText("" + gameSettings.numberFormat.format(levelbonus));

			long likeBonus = chainResult.getJSONObject(JsonKeys.data).getLong(
					"likeb");
			totalLikeBonus.setText("" + gameSettings.numberFormat.format(likeBonus));

			// The five slot labels are multiples of dailyRewardBase; with a base of 100 they read
			// 100, 200, 300, 400 and 500.
			reward1Text.setText("" + (gameSettings.dailyRewardBase * 1));
			reward2Text.setText("" + (gameSettings.dailyRewardBase * 2));
			reward3Text.setText("" + (gameSettings.dailyRewardBase * 3));
			reward4Text.setText("" + (gameSettings.dailyRewardBase * 4));
			reward5Text.setText("" + (gameSettings.dailyRewardBase * 5));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole bundled temp.json asset into a buffer sized by available() and decodes it as
	 * UTF-8. On an IOException it prints the error and returns null, and onCreate's catch then
	 * closes the screen.
	 */
	private String readTempJson() {
		try {
			InputStream is = getAssets().open("temp.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the current callbackManager so that the share dialog and login
		// callbacks registered on it get their outcome.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Uses the same close transition as the close button.
		finish();
		overridePendingTransition(R.anim.none, R.anim.activity_gone);
	}

	@Override
	public void onClick(View v) {
		// ignore clicks that come within a second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		switch (v.getId()) {
		case R.id.ok_btn:
			okButton.startAnimation(clickAnimation);
			// With a stored Facebook id, the formatted total from the label, separators included,
			// is passed as the shared amount. Otherwise a login with three read permissions
			// starts, and its callback is registered on the current callbackManager.
			if (PreferenceManager.getFacebookId().length() > 0) {
				String dailyAmount = mainTotalBonus.getText().toString();
				shareOnFacebook(dailyAmount);
			}else{
				loginManager = LoginManager.getInstance();
				loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile","user_friends","email"));
				loginManager.registerCallback(callbackManager, new DailyRewardsFacebookLoginCallback(this));
			}
			break;

		case R.id.collect_btn:
			try {
				chipAnimator = new ChipAnimationSet();
				// The animation set is initialised with one animation per chip image, so
				// animations[i] lines up with chipImages[i]. setOffsets takes both x values before
				// both y values.
				int frn = chipImages.length;
				chipAnimator.init(frn);
				chipAnimator.setOffsets(animStartX, animEndX, animStartY, animEndY);
				for (int i = 0; i < chipImages.length; i++) {
					chipImages[i].setVisibility(View.VISIBLE);
					chipImages[i].startAnimation(chipAnimator.animations[i]);
					// Each animation gets a listener that knows its chip index; the listener is
					// attached after startAnimation.
					chipAnimator.animations[i].setAnimationListener(new DailyRewardsChipAnimationListener(this, i));
				}
				JSONObject jsnData = new JSONObject();
				// The claim is sent as an empty JSON object tagged with the cdrType message type,
				// right after the chip animations start; a failure anywhere in this block is only
				// printed.
				EncryptedSender.sendEncrypted(jsnData, MessageTypes.cdrType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.close_btn:
			closeButton.startAnimation(clickAnimation);
			finish();
			overridePendingTransition(R.anim.none, R.anim.activity_gone);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callback manager is created before any view work so that onActivityResult never sees
		// a null field.
		callbackManager = new CallbackManagerImpl();
		setContentView(R.layout.dailyrewards);
		
		helper = new LoadingDialog(this);
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);

		chipImages[0] = (ImageView) findViewById(R.id.imageAnim1);
		chipImages[1] = (ImageView) findViewById(R.id.imageAnim2);
		chipImages[2] = (ImageView) findViewById(R.id.imageAnim3);
		chipImages[3] = (ImageView) findViewById(R.id.imageAnim4);
		chipImages[4] = (ImageView) findViewById(R.id.imageAnim5);
		chipImages[5] = (ImageView) findViewById(R.id.imageAnim6);
		chipImages[6] = (ImageView) findViewById(R.id.imageAnim7);
		chipImages[7] = (ImageView) findViewById(R.id.imageAnim8);
		chipImages[8] = (ImageView) findViewById(R.id.imageAnim9);
		chipImages[9] = (ImageView) findViewById(R.id.imageAnim10);
		
		// The fly-out chips stay hidden until collect makes them visible.
		for(int i=0;i<chipImages.length;i++){
			chipImages[i].setVisibility(View.GONE);
		}
		
		dailyChipsView = (TextView) findViewById(R.id.daily_chips);
		dailyChipsView.setOnClickListener(this);

		middleFrame = (FrameLayout) findViewById(R.id.daily_middlefrm);
		bottomLayout = (LinearLayout) findViewById(R.id.botom_lin);
		collectButton = (TextView) findViewById(R.id.collect_btn);
		collectButton.setOnClickListener(this);
		dayText1 = (TextView) findViewById(R.id.day_text1);
		dayText2 = (TextView) findViewById(R.id.day_text2);
		dayText3 = (TextView) findViewById(R.id.day_text3);
		dayText4 = (TextView) findViewById(R.id.day_text4);
		dayText5 = (TextView) findViewById(R.id.day_text5);
		bigChip1 = (ImageView) findViewById(R.id.big_chip1);
		bigChip2 = (ImageView) findViewById(R.id.big_chip2);
		bigChip3 = (ImageView) findViewById(R.id.big_chip3);
		bigChip4 = (ImageView) findViewById(R.id.big_chip4);
		bigChip5 = (ImageView) findViewById(R.id.big_chip5);
		todayImage1 = (ImageView) findViewById(R.id.today_image1);
		todayImage2 = (ImageView) findViewById(R.id.today_image2);
		todayImage3 = (ImageView) findViewById(R.id.today_image3);
		todayImage4 = (ImageView) findViewById(R.id.today_image4);
		todayImage5 = (ImageView) findViewById(R.id.today_image5);
		rewardFrame1 = (FrameLayout) findViewById(R.id.rewardfrm1);
		rewardFrame2 = (FrameLayout) findViewById(R.id.rewardfrm2);
		rewardFrame3 = (FrameLayout) findViewById(R.id.rewardfrm3);
		rewardFrame4 = (FrameLayout) findViewById(R.id.rewardfrm4);
		rewardFrame5 = (FrameLayout) findViewById(R.id.rewardfrm5);
		chipLayout1 = (LinearLayout) findViewById(R.id.chip_lin1);
		chipLayout2 = (LinearLayout) findViewById(R.id.chip_lin2);
		chipLayout3 = (LinearLayout) findViewById(R.id.chip_lin3);
		chipLayout4 = (LinearLayout) findViewById(R.id.chip_lin4);
		chipLayout5 = (LinearLayout) findViewById(R.id.chip_lin5);
		rewardsBackground = (FrameLayout) findViewById(R.id.dailyrewaresbg);

		friendBonusCount = (TextView) findViewById(R.id.friendbonuscount);
		rewardTitle = (TextView) findViewById(R.id.reward_title);
		rewardFriend = (TextView) findViewById(R.id.reward_friend);
		rewardDay = (TextView) findViewById(R.id.reward_day);
		rewardLevel = (TextView) findViewById(R.id.reward_level);
		rewardLike = (TextView) findViewById(R.id.reward_like);
		rewardTotal = (TextView) findViewById(R.id.reward_total);
		defaultFriendBonus = (TextView) findViewById(R.id.defaultfriendbonus);
		reward1Text = (TextView) findViewById(R.id.reward1);
		reward2Text = (TextView) findViewById(R.id.reward2);
		reward3Text = (TextView) findViewById(R.id.reward3);
		reward4Text = (TextView) findViewById(R.id.reward4);
		reward5Text = (TextView) findViewById(R.id.reward5);
		totalFriendBonus = (TextView) findViewById(R.id.totalfriendbonus);
		defaultLevelBonus = (TextView) findViewById(R.id.defaultlevelbonus);
		totalLevelBonus = (TextView) findViewById(R.id.totallevel_bonus);
		totalLikeBonus = (TextView) findViewById(R.id.totallikebonus);
		okButton = (TextView) findViewById(R.id.ok_btn);
		closeButton = (ImageView) findViewById(R.id.close_btn);
		dayCount = (TextView) findViewById(R.id.daycount);
		totalDayBonus = (TextView) findViewById(R.id.totaldaybonus);
		mainTotalBonus = (TextView) findViewById(R.id.maintotalbonus);
		levelCount = (TextView) findViewById(R.id.levelcount);
		rewardChainContainer = (LinearLayout) findViewById(R.id.dailyrewardchain_container);

		rewardTitle.setTypeface(gameSettings.typeface);
		rewardFriend.setTypeface(gameSettings.typeface);
		rewardDay.setTypeface(gameSettings.typeface);
		rewardLevel.setTypeface(gameSettings.typeface);
		rewardLike.setTypeface(gameSettings.typeface);
		rewardTotal.setTypeface(gameSettings.typeface);
		mainTotalBonus.setTypeface(gameSettings.typeface);
		reward1Text.setTypeface(gameSettings.typeface);
		reward2Text.setTypeface(gameSettings.typeface);
		reward3Text.setTypeface(gameSettings.typeface);
		reward4Text.setTypeface(gameSettings.typeface);
		reward5Text.setTypeface(gameSettings.typeface);
		dayText1.setTypeface(gameSettings.typeface);
		dayText2.setTypeface(gameSettings.typeface);
		dayText3.setTypeface(gameSettings.typeface);
		dayText4.setTypeface(gameSettings.typeface);
		dayText5.setTypeface(gameSettings.typeface);
		collectButton.setTypeface(gameSettings.typeface);
		friendBonusCount.setTypeface(gameSettings.typeface);
		defaultFriendBonus.setTypeface(gameSettings.typeface);
		totalFriendBonus.setTypeface(gameSettings.typeface);
		dayCount.setTypeface(gameSettings.typeface);
		totalDayBonus.setTypeface(gameSettings.typeface);
		levelCount.setTypeface(gameSettings.typeface);
		defaultLevelBonus.setTypeface(gameSettings.typeface);
		totalLikeBonus.setTypeface(gameSettings.typeface);
		okButton.setTypeface(gameSettings.typeface);

		// Day label text is sized at 30 design units of width, which is 45 px on a 1920-wide
		// screen.
		int dayfont = gameSettings.screenWidth * 30 / 1280;
		dayText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayfont);
		dayText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayfont);
		dayText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayfont);
		dayText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayfont);
		dayText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayfont);

		collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings
				.scale(30));

		reward1Text.setPadding(gameSettings.screenWidth * 8 / 1280, 0, 0, 0);
		reward2Text.setPadding(gameSettings.screenWidth * 8 / 1280, 0, 0, 0);
		reward3Text.setPadding(gameSettings.screenWidth * 8 / 1280, 0, 0, 0);
		reward4Text.setPadding(gameSettings.screenWidth * 8 / 1280, 0, 0, 0);
		reward5Text.setPadding(gameSettings.screenWidth * 8 / 1280, 0, 0, 0);

		rewardTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 28/ 1280);
		rewardLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 28/ 1280);
		rewardLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 28/ 1280);
		rewardDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 28/ 1280);
		rewardFriend.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 28 / 1280);

		dailyChipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 25 / 1280);
		dailyChipsView.setPadding(gameSettings.screenWidth * 80 / 1280, 0, 0, 0);
		dailyChipsView.setTypeface(gameSettings.typeface);

		rewardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 40 / 1280);
		defaultLevelBonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 28 / 1280);
		friendBonusCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 28 / 1280);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameSettings.screenWidth * 33 / 1280);
		okButton.setPadding(gameSettings.screenWidth * 30 / 1280, 0, 0, 0);

		// Static halves of the friend and level rows: the level row shows "(" + levelCurrent + " x
		// " beside levelBonus + ")", while the friend count half comes from the reward JSON.
		defaultFriendBonus.setText(gameSettings.friendBonus + ")");

		levelCount.setText("(" + gameSettings.levelCurrent + " x ");
		String admin = String.valueOf(gameSettings.levelBonus) + ")";
		defaultLevelBonus.setText(admin);

		closeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// Markers and chip rows start hidden so that showRewardData only has to reveal the ones
		// for the current streak.
		todayImage1.setVisibility(View.GONE);
		todayImage2.setVisibility(View.GONE);
		todayImage3.setVisibility(View.GONE);
		todayImage4.setVisibility(View.GONE);
		todayImage5.setVisibility(View.GONE);

		chipLayout1.setVisibility(View.GONE);
		chipLayout2.setVisibility(View.GONE);
		chipLayout3.setVisibility(View.GONE);
		chipLayout4.setVisibility(View.GONE);
		chipLayout5.setVisibility(View.GONE);

		// Only building the JSONObject can fail here, because showRewardData catches its own
		// errors. A malformed payload closes the screen, but execution still continues into
		// scaleLayout below.
		try {
			if (getIntent().hasExtra(JsonKeys.data)) {
				JSONObject chainResult = new JSONObject(getIntent()
						.getStringExtra(JsonKeys.data));
				showRewardData(chainResult);
			} else {
				JSONObject chainResult = new JSONObject(readTempJson());
				showRewardData(chainResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			overridePendingTransition(R.anim.none, R.anim.activity_gone);
		}

		scaleLayout();
		// Counts below 10000 are shown in full with the number formatter, while 10000 and above
		// use GameConfig.formatChips; 9999 is the last value shown in full.
		if(gameSettings.chips<10000){
			dailyChipsView.setText(""+gameSettings.numberFormat.format(gameSettings.chips));
		}else{
			dailyChipsView.setText(""+GameConfig.formatChips(gameSettings.chips));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Clearing drawables across the whole view tree happens after super.onDestroy; any
			// failure is swallowed so the remaining cleanup still runs.
			releaseViews((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {}

		try {
			// The loading dialog is released once and the field set to null, so a repeated call
			// skips it.
			if (helper != null) {
				helper.release();
				helper = null;
			}
			rewardsBackground.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			okButton.setBackgroundResource(0);
			rewardFrame1.setBackgroundResource(0);
			rewardFrame2.setBackgroundResource(0);
			rewardFrame3.setBackgroundResource(0);
			rewardFrame4.setBackgroundResource(0);
			rewardFrame5.setBackgroundResource(0);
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
		// Points the shared connection manager at this activity before super.onResume, so
		// connection events arriving while the screen is in front go to it.
		gameSettings.connectionManager.activity = this;
		gameSettings.connectionManager.appContext = this;
		super.onResume();

		// With no network and maintenance mode off, a Maintenance activity is started in a new
		// task with extra "value" set to 1; this screen itself is not finished here.
		if (!PreferenceManager.isNetworkConnected() && !gameSettings.maintenanceMode) {
			Intent i = new Intent(this, Maintenance.class);
			i.putExtra("value", 1);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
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
