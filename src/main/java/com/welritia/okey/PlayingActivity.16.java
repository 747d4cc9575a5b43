package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import utils.CircularProgress;
import utils.DialogHelper;
import utils.ImageLoaderHelper;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	ImageView leftUserProgressRing, leftUserProgressRingTop, leftUserImage, leftUserImageTop,
			leftTopInvite, leftUserInvite, rightUserInvite, leftUserStar, leftUserStarTop,
			leftUserGift, leftUserGiftBg, leftUserGiftTop, leftTopUserGiftBg, leftUserVipTag,
			leftUserVipTagTop, leftUserBootAmount, leftUserBootAmountTop;
	CircularProgress leftUserProgress, leftUserProgressTop;
	TextView leftUserName, leftUserNameTop, playChatLeft, leftUserCardCount, leftTopUserCardCount,
			rightUserCardCount, rightTopUserCardCount, playChatRightTop, playChatLeftTop;
	ProgressBar rightImageProgress, rightImageProgressTop;
	LinearLayout bottomUser;
	FrameLayout bottomUserFrame, bottomProgressFrame, leftUserTopProgressFrame,
			leftUserProgressFrame, rightUserProgressFrame;
	ImageView bottomUserProgressRing, bottomUserImage, bottomUserStar, bottomUserGift,
			bottomUserGiftBg, bottomUserVipTag, bottomUserBootAmount;
	TextView bottomChipsText, leftUserChipsText, rightTopUserChipsText, leftUserTopChipsText;
	CircularProgress bottomUserProgress;
	TextView bottomUserName, playChatBottom;
	ProgressBar leftImageProgress, leftImageProgressTop;
	LinearLayout rightUser, rightUserTop;
	FrameLayout rightUserFrame, rightUserFrameTop, leftUserFrame, leftUserFrameTop;
	ImageView rightUserProgressRing, rightUserProgressRingTop, rightUserImage, rightUserImageTop,
			rightUserStar, rightUserStarTop, rightUserGift, rightUserGiftTop, rightUserGiftBg,
			rightUserVipTag, rightUserVipTagTop, rightUserBootAmount, rightUserBootAmountTop;
	CircularProgress rightUserProgress, rightUserProgressTop;
	TextView rightUserName, rightUserNameTop, playChatRight;
	FrameLayout boardFrame;
	ImageView playCardPreloader, themeImage;
	FrameLayout bootFrame, backFrame, soundFrame, vibrationFrame, controlFrame, exitNewGameFrame;
	LinearLayout backMenuContainer;
	ImageView backClose;
	Button exitLobbyButton, howToPlayButton, switchTableButton, tableInfoButton, soundButton,
			vibrationButton, controlButton, exitNewGameButton;
	CheckBox soundCheck, vibrationCheck, controlCheck, exitNewGameCheck;
	ImageView timeoutImage, gift1Image, gift3Image;
	ProgressBar bottomImageProgress;
	ImageView rayBottom, rayLeft, rayRight, rayRightTop, rayLeftTop,
			winBottom, winLeft, winRight, winLeftTop, winRightTop;
	Button sortButton, btnSortPairs;
	FrameLayout chatFrame;
	Button chatButton;
	TextView chatCountText;
	FrameLayout notificationFrame;
	Button notificationButton;
	TextView notificationCounterText;
	FrameLayout messageFrame;
	Button messageButton;
	TextView messageCounterText, midMessageText;
	ImageView backCardLeft, backCardRight;
	FrameLayout buddiesFrame;
	LinearLayout tableInfoRow4;
	TextView maintenanceText, bottomTimerText1, bottomTimerText2;
	DisplayImageOptions displayOptions;
	ImageView gift2Image, gift4Image;
	LinearLayout onlineNotification;
	FrameLayout onlineImageBack;
	ImageView onlineImage, onlineDot, onlineChipsImage;
	ProgressBar onlineProgressBar;
	TextView onlineName;
	TextView onlineChipsValue;
	FrameLayout tableInfoFrame;
	LinearLayout bottomTimer;
	TextView tableInfoTitle, tableInfoNameLabel, tableInfoName, tableInfoBootAmountLabel,
			tableInfoBootAmountValue, tableInfoDeckLabel, tableInfoDeckValue,
			tableInfoMinimumChipLabel, tableInfoMinimumChipValue;
	ImageView tableInfoLine;
	LinearLayout tableInfoRow1, tableInfoRow2, tableInfoRow3;
	FrameLayout loaderFrame;
	public LoadingDialog dialogHelper;
	Animation slideInRightAnim, slideInLeftAnim, profileRingScaleAnim, handPointerAnim,
			progressRotateAnim, alphaAnim, winnerUserAnim;
	LinearLayout topLeftLayout;
	FrameLayout bottomCardFrame, tableFrame, tableFrame2;
	ImageView storeButton;
	TextView countText;
	LinearLayout bootContainer, bootLayout, magicLayout;
	TextView bootAmountText, bootText, magicTimerText;
	ImageView chipsImage, magicImage;
	LinearLayout linBottom, linLeftTop, linLeft, linRightTop;
	Button btnSevenPair;
	ImageView clipImageA, clipImageB, clipImageC;
	Animation flip1Anim, flip2Anim;
	TextView magicAnimText;
	ImageView backButton, clipImageD, tempMoveCard;
	Animation bounceAnim;
	Context activityContext;
	DialogHelper cardHelper;
	ImageLoaderHelper imageLoader;
	Button chipButton;
	private ClipDrawable clipDrawableD;
	Animation animClick;
	private FrameLayout bottomGiftFrame, leftTopGiftFrame, leftGiftFrame, rightGiftFrame;
	private Animation slideFromTopAnim;
	Animation slideInTopAnim;
	private ClipDrawable clipDrawableA, clipDrawableB, clipDrawableC;
	Button buddiesButton;
	TextView standUpText, buddiesCountText;
	FrameLayout bunchFrame;
	Button bunchCardsButton;
	ImageView backCardImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		int index = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_screen);
		gameData.playScreenOpen = true;
		dialogHelper = new LoadingDialog(this);
		cardHelper = new DialogHelper(this);
		activityContext = this;

		animClick = AnimationUtils.loadAnimation(this, R.anim.button_click);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		imageLoader = ImageLoaderHelper.getInstance(this);

		tempMoveCard = (ImageView) findViewById(R.id.tempMoveCard);
		magicAnimText = (TextView) findViewById(R.id.tvMagicAnim);
		bottomGiftFrame = (FrameLayout) findViewById(R.id.frmBottomGift);
		leftTopGiftFrame = (FrameLayout) findViewById(R.id.frmLeftTopGift);
		leftGiftFrame = (FrameLayout) findViewById(R.id.frmLeftGift);
		rightGiftFrame = (FrameLayout) findViewById(R.id.frmRightGift);
		bottomProgressFrame = (FrameLayout) findViewById(R.id.frmBottomProgress);
		leftUserTopProgressFrame = (FrameLayout) findViewById(R.id.frmLeftUserTopProgress);
		leftUserProgressFrame = (FrameLayout) findViewById(R.id.frmLeftUserProgress);
		rightUserProgressFrame = (FrameLayout) findViewById(R.id.frmRightUserProgress);
		btnSevenPair = (Button) findViewById(R.id.btnSevenPair);
		linBottom = (LinearLayout) findViewById(R.id.linbottom);
		linLeftTop = (LinearLayout) findViewById(R.id.linLeftTop);
		linLeft = (LinearLayout) findViewById(R.id.linleft);
		linRightTop = (LinearLayout) findViewById(R.id.linRightTop);
		bottomCardFrame = (FrameLayout) findViewById(R.id.frmBottomcard);
		tableFrame = (FrameLayout) findViewById(R.id.frmTable);
		tableFrame2 = (FrameLayout) findViewById(R.id.frmTable2);
		storeButton = (ImageView) findViewById(R.id.btnstore);
		countText = (TextView) findViewById(R.id.tvCounter);
		bottomChipsText = (TextView) findViewById(R.id.tvBottomChips);
		leftUserChipsText = (TextView) findViewById(R.id.tvLeftUserChips);
		leftUserTopChipsText = (TextView) findViewById(R.id.tvLeftUserTopChips);
		rightTopUserChipsText = (TextView) findViewById(R.id.tvRightTopUserChips);
		magicImage = (ImageView) findViewById(R.id.ivMagic);
		chipsImage = (ImageView) findViewById(R.id.ivChips);
		bootAmountText = (TextView) findViewById(R.id.tvBootAmount);
		bootText = (TextView) findViewById(R.id.tvBoot);
		magicTimerText = (TextView) findViewById(R.id.tvMagicTimer);
		bootContainer = (LinearLayout) findViewById(R.id.llBootContainer);
		bootLayout = (LinearLayout) findViewById(R.id.llboot);
		magicLayout = (LinearLayout) findViewById(R.id.llMagic);

		bottomTimerText1 = (TextView) findViewById(R.id.bottomtimer_txt1);
		bottomTimerText2 = (TextView) findViewById(R.id.bottomtimer_txt2);
		
		bottomTimerText1.setPadding(0, (gameData.screenHeight*5)/720, 0, 0);
		bottomTimerText2.setPadding(0, -(gameData.screenHeight*5)/720, 0, 0);
		
		bottomTimer = (LinearLayout) findViewById(R.id.bottomtimer);
		bottomTimer.setVisibility(View.GONE);
		bottomTimer.setOnClickListener(this);

		midMessageText = (TextView) findViewById(R.id.midmessage);
		boardFrame = (FrameLayout) findViewById(R.id.FrameLayout1);
		topLeftLayout = (LinearLayout) findViewById(R.id.top_left_linear);
		backButton = (ImageView) findViewById(R.id.back_btn);
		chipButton = (Button) findViewById(R.id.chip_btn);
		buddiesFrame = (FrameLayout) findViewById(R.id.buddies_frame);
		loaderFrame = (FrameLayout) findViewById(R.id.loader_frame);
		buddiesButton = (Button) findViewById(R.id.buddies_btn);
		buddiesCountText = (TextView) findViewById(R.id.buddies_count);
		standUpText = (TextView) findViewById(R.id.standup_text);
		bunchFrame = (FrameLayout) findViewById(R.id.bunch_frame);
		bunchCardsButton = (Button) findViewById(R.id.bunch_cards);
		backCardImage = (ImageView) findViewById(R.id.ivBackCard);

		winBottom = (ImageView) findViewById(R.id.wincbottom);
		winLeft = (ImageView) findViewById(R.id.wincleft);
		winLeftTop = (ImageView) findViewById(R.id.winclefttop);
		winRight = (ImageView) findViewById(R.id.wincright);
		winRightTop = (ImageView) findViewById(R.id.wincrighttop);

		rayBottom = (ImageView) findViewById(R.id.rayBottom);
		rayLeft = (ImageView) findViewById(R.id.rayLeft);
		rayLeftTop = (ImageView) findViewById(R.id.raylefttop);
		rayRight = (ImageView) findViewById(R.id.rayRight);
		rayRightTop = (ImageView) findViewById(R.id.rayRighttop);

		bunchOpenCards = (ImageView) findViewById(R.id.bunch_open_cards);
		declareCards = (ImageView) findViewById(R.id.declare_cards);
		bunchBottomArrow1 = (ImageView) findViewById(R.id.bunch_bottom_arrow1);
		bunchBottomArrow2 = (ImageView) findViewById(R.id.bunch_bottom_arrow2);
		bunchHand1 = (ImageView) findViewById(R.id.bunch_hand1);
		bunchHand2 = (ImageView) findViewById(R.id.bunch_hand2);
		bunchNewCards = (ImageView) findViewById(R.id.bunch_new_cards);
		bunchFaceUpCards = (ImageView) findViewById(R.id.bunch_faceup_cards);

		middleText = (TextView) findViewById(R.id.middle_text);
		bottomText = (TextView) findViewById(R.id.bottom_text);
		timeoutImage = (ImageView) findViewById(R.id.timeout);

		gift1Image = (ImageView) findViewById(R.id.gift1);
		gift2Image = (ImageView) findViewById(R.id.gift2);
		gift3Image = (ImageView) findViewById(R.id.gift3);
		gift4Image = (ImageView) findViewById(R.id.gift4);

		leftUser = (LinearLayout) findViewById(R.id.left_user);
		leftUserFrame = (FrameLayout) findViewById(R.id.left_user_frame);
		leftUserProgressRing = (ImageView) findViewById(R.id.left_user_progress_ring);
		leftUserImage = (ImageView) findViewById(R.id.left_user_image);
		leftUserInvite = (ImageView) findViewById(R.id.left_user_invite);
		leftUserProgress = (CircularProgress) findViewById(R.id.left_user_progress);
		leftUserStar = (ImageView) findViewById(R.id.left_user_star);
		leftUserGift = (ImageView) findViewById(R.id.left_user_gift);
		leftUserGiftBg = (ImageView) findViewById(R.id.left_user_gift_Bg);
		leftUserVipTag = (ImageView) findViewById(R.id.left_user_vip_tag);
		leftUserVipTag.setVisibility(View.GONE);

		leftUserName = (TextView) findViewById(R.id.left_user_name);
		playChatLeft = (TextView) findViewById(R.id.play_chat_left);
		leftUserBootAmount = (ImageView) findViewById(R.id.left_user_boot_amount);
		leftImageProgress = (ProgressBar) findViewById(R.id.left_image_progress);

		leftUserCardCount = (TextView) findViewById(R.id.left_user_card_count);
		leftTopUserCardCount = (TextView) findViewById(R.id.lefttop_user_card_count);
		rightUserCardCount = (TextView) findViewById(R.id.right_user_card_count);
		rightTopUserCardCount = (TextView) findViewById(R.id.righttop_user_card_count);

		leftUserTop = (LinearLayout) findViewById(R.id.left_user_top);
		leftUserFrameTop = (FrameLayout) findViewById(R.id.left_user_frame_top);
		leftUserProgressRingTop = (ImageView) findViewById(R.id.left_user_progress_ring_top);
		leftUserImageTop = (ImageView) findViewById(R.id.left_user_image_top);
		leftTopInvite = (ImageView) findViewById(R.id.left_top_invite);
		leftUserProgressTop = (CircularProgress) findViewById(R.id.left_user_progress_top);
		leftUserStarTop = (ImageView) findViewById(R.id.left_user_star_top);
		leftUserGiftTop = (ImageView) findViewById(R.id.left_user_gift_top);
		leftTopUserGiftBg = (ImageView) findViewById(R.id.left_top_user_gift_Bg);
		leftUserVipTagTop = (ImageView) findViewById(R.id.left_user_vip_tag_top);
		leftUserNameTop = (TextView) findViewById(R.id.left_user_name_top);
		leftUserBootAmountTop = (ImageView) findViewById(R.id.left_user_boot_amounttop);
		leftImageProgressTop = (ProgressBar) findViewById(R.id.left_image_progress_top);

		rightUser = (LinearLayout) findViewById(R.id.right_user);
		rightUserFrame = (FrameLayout) findViewById(R.id.right_user_frame);
		rightUserProgressRing = (ImageView) findViewById(R.id.right_user_progress_ring);
		rightUserImage = (ImageView) findViewById(R.id.right_user_image);
		rightUserProgress = (CircularProgress) findViewById(R.id.right_user_progress);
		rightUserStar = (ImageView) findViewById(R.id.right_user_star);
		rightUserGift = (ImageView) findViewById(R.id.right_user_gift);
		rightUserVipTag = (ImageView) findViewById(R.id.right_user_vip_tag);
		rightUserName = (TextView) findViewById(R.id.right_user_name);
		playChatRight = (TextView) findViewById(R.id.play_chat_right);
		rightUserBootAmount = (ImageView) findViewById(R.id.right_user_boot_amount);
		rightImageProgress = (ProgressBar) findViewById(R.id.right_image_progress);

		rightUserTop = (LinearLayout) findViewById(R.id.right_user_top);
		rightUserInvite = (ImageView) findViewById(R.id.right_user_invite);
		rightUserFrameTop = (FrameLayout) findViewById(R.id.right_user_frame_top);
		rightUserProgressRingTop = (ImageView) findViewById(R.id.right_user_progress_ring_top);
		rightUserImageTop = (ImageView) findViewById(R.id.right_user_image_top);
		rightUserProgressTop = (CircularProgress) findViewById(R.id.right_user_progress_top);
		rightUserStarTop = (ImageView) findViewById(R.id.right_user_star_top);
		rightUserGiftTop = (ImageView) findViewById(R.id.right_user_gift_top);
		rightUserGiftBg = (ImageView) findViewById(R.id.right_user_gift_Bg);
		rightUserVipTagTop = (ImageView) findViewById(R.id.right_user_vip_tag_top);
		rightUserNameTop = (TextView) findViewById(R.id.right_user_name_top);
		rightUserBootAmountTop = (ImageView) findViewById(R.id.right_user_boot_amounttop);
		rightImageProgressTop = (ProgressBar) findViewById(R.id.right_image_progress_top);

		bottomUser = (LinearLayout) findViewById(R.id.bottom_user);
		bottomUserFrame = (FrameLayout) findViewById(R.id.bottom_user_frame);
		bottomUserProgressRing = (ImageView) findViewById(R.id.bottom_user_progress_ring);
		bottomUserImage = (ImageView) findViewById(R.id.bottom_user_image);
		bottomUserProgress = (CircularProgress) findViewById(R.id.bottom_user_progress);
		bottomUserStar = (ImageView) findViewById(R.id.bottom_user_star);
		bottomUserGift = (ImageView) findViewById(R.id.bottom_user_gift);
		bottomUserGiftBg = (ImageView) findViewById(R.id.bottom_user_gift_Bg);
		bottomUserVipTag = (ImageView) findViewById(R.id.bottom_user_vip_tag);
		bottomUserName = (TextView) findViewById(R.id.bottom_user_name);
		playChatBottom = (TextView) findViewById(R.id.play_chat_bottom);
		bottomUserBootAmount = (ImageView) findViewById(R.id.bottom_user_boot_amount);
		bottomImageProgress = (ProgressBar) findViewById(R.id.bottom_image_progress);
		playChatRightTop = (TextView) findViewById(R.id.play_chat_right_top);
		playChatLeftTop = (TextView) findViewById(R.id.play_chat_left_top);

		for(int i = 0; i < tileCount; i++){
			slotViews[i] = (ImageView) findViewById(getResources().getIdentifier("card" + (i+1), "id", getPackageName()));
			slotViews[i].setVisibility(View.INVISIBLE);
			slotViews[i].setOnTouchListener(tileTouchListener);
		}
		for(int i = 0; i < 4; i++){
			discardSlots[i] = (ImageView) findViewById(getResources().getIdentifier("place" + i, "id", getPackageName()));
			discardSlots[i].setOnTouchListener(this);
			discardSlots[i].setVisibility(View.INVISIBLE);

			opponentSlots[i] = (ImageView) findViewById(getResources().getIdentifier("iv" + i, "id", getPackageName()));
			opponentSlots[i].setVisibility(View.INVISIBLE);
			placeFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("frm" + i, "id", getPackageName()));
		}

		sortButton = (Button) findViewById(R.id.sort_card_btn);
		btnSortPairs = (Button) findViewById(R.id.sort_card_btn1);
		
		chatFrame = (FrameLayout) findViewById(R.id.chat_frame);
		chatButton = (Button) findViewById(R.id.chat_btn);
		chatCountText = (TextView) findViewById(R.id.chat_count);
		
		notificationFrame = (FrameLayout) findViewById(R.id.notification_frame);
		notificationButton = (Button) findViewById(R.id.notification_btn);
		notificationCounterText = (TextView) findViewById(R.id.notification_counter);
		
		messageFrame = (FrameLayout) findViewById(R.id.message_frame);
		messageButton = (Button) findViewById(R.id.message_btn);
		messageCounterText = (TextView) findViewById(R.id.message_counter);
		
		backCardLeft = (ImageView) findViewById(R.id.back_card_left);
		backCardRight = (ImageView) findViewById(R.id.back_card_right);

		bootFrame = (FrameLayout) findViewById(R.id.boot_frame);

		onlineNotification = (LinearLayout) findViewById(R.id.online_notification);
		onlineImageBack = (FrameLayout) findViewById(R.id.online_image_back);
		onlineImage = (ImageView) findViewById(R.id.online_image);
		onlineDot = (ImageView) findViewById(R.id.online_dot);
		onlineProgressBar = (ProgressBar) findViewById(R.id.online_progressBar);
		onlineName = (TextView) findViewById(R.id.online_name);
		onlineChipsImage = (ImageView) findViewById(R.id.online_chips_image);
		onlineChipsValue = (TextView) findViewById(R.id.online_chips_value);

		playCardPreloader = (ImageView) findViewById(R.id.play_card_preloader);
		playCardPreloader.setVisibility(View.GONE);
		themeImage = (ImageView) findViewById(R.id.theme_image);
		
		for(int i=0;i<rackSlots.length;i++)
		{
			rackSlots[i] = new ImageView(getApplicationContext());
			rackSlots[i].setImageResource(R.drawable.small_chips);
			if(bootFrame != null)
			bootFrame.addView(rackSlots[i]);
			rackSlots[i].setVisibility(View.GONE);
			rackSlots[i].bringToFront();
		}

		backFrame = (FrameLayout) findViewById(R.id.back_frame);
		backMenuContainer = (LinearLayout) findViewById(R.id.backmenu_container);
		backClose = (ImageView) findViewById(R.id.back_close);
		exitLobbyButton = (Button) findViewById(R.id.exit_loby_btn);
		howToPlayButton = (Button) findViewById(R.id.btnHowToPlay);
		switchTableButton = (Button) findViewById(R.id.switch_table_btn);
		tableInfoButton = (Button) findViewById(R.id.table_info_btn);

		soundFrame = (FrameLayout) findViewById(R.id.sound_frame);
		soundCheck = (CheckBox) findViewById(R.id.sound_check);
		soundButton = (Button) findViewById(R.id.sound_btn);
		vibrationButton = (Button) findViewById(R.id.btnVibration);
		vibrationFrame = (FrameLayout) findViewById(R.id.vibration_frame);
		vibrationCheck = (CheckBox) findViewById(R.id.vibration_check);
		controlFrame = (FrameLayout) findViewById(R.id.control_frame);
		controlCheck = (CheckBox) findViewById(R.id.control_check);
		controlButton = (Button) findViewById(R.id.control_btn);
		exitNewGameFrame = (FrameLayout) findViewById(R.id.exit_new_game_frame);
		exitNewGameCheck = (CheckBox) findViewById(R.id.exit_new_game_check);
		exitNewGameButton = (Button) findViewById(R.id.exit_new_game_btn);

		tableInfoFrame = (FrameLayout) findViewById(R.id.table_info_frame);
		tableInfoTitle = (TextView) findViewById(R.id.table_info_title);
		tableInfoNameLabel = (TextView) findViewById(R.id.table_info_name_text);
		tableInfoName = (TextView) findViewById(R.id.table_info_name);
		tableInfoBootAmountLabel = (TextView) findViewById(R.id.table_info_bootamount_text);
		tableInfoBootAmountValue = (TextView) findViewById(R.id.table_info_bootamount_value);
		tableInfoMinimumChipLabel = (TextView) findViewById(R.id.table_info_minimum_chip_text);
		tableInfoMinimumChipValue = (TextView) findViewById(R.id.table_info_minimum_chip_value);
		tableInfoDeckLabel = (TextView) findViewById(R.id.table_info_deck_text);
		tableInfoDeckValue = (TextView) findViewById(R.id.table_info_deck_value);
		tableInfoLine = (ImageView) findViewById(R.id.table_info_line);
		tableInfoRow1 = (LinearLayout)findViewById(R.id.table_info_lin1);
		tableInfoRow2 = (LinearLayout)findViewById(R.id.table_info_lin2);
		tableInfoRow3 = (LinearLayout)findViewById(R.id.table_info_lin3);
		tableInfoRow4 = (LinearLayout)findViewById(R.id.table_info_lin4);
		
		maintenanceText = (TextView)findViewById(R.id.maitanance_text);
		maintenanceText.setTextSize(0, gameData.scaledSize(30));
		maintenanceText.setVisibility(View.GONE);
		maintenanceText.setTypeface(gameData.typeface);
		
		maintenanceText.setPadding(gameData.screenWidth*15/1280, gameData.screenHeight*15/720, gameData.screenWidth*15/1280
				, gameData.screenHeight*15/720);
		tableInfoFrame.setVisibility(View.GONE);
		
		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right2);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		
		handPointerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.handpointer);
		progressRotateAnim = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
		alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
		winnerUserAnim = AnimationUtils.loadAnimation(this, R.anim.winner_user_animation);
		
		slideFromTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top);
		slideInTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
		
		flip1Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip1);
		flip2Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flip2);
		profileRingScaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_progress_ring_scale);
		profileRingScaleAnim.setRepeatCount(1);
		profileRingScaleAnim.setRepeatCount(-1);

		bootText.setTextSize(0, gameData.scaledSize(24));
		bootAmountText.setTextSize(0, gameData.scaledSize(24));
		exitLobbyButton.setTextSize(0, gameData.scaledSize(24));
		howToPlayButton.setTextSize(0, gameData.scaledSize(24));
		switchTableButton.setTextSize(0, gameData.scaledSize(24));
		tableInfoButton.setTextSize(0, gameData.scaledSize(24));
		soundButton.setTextSize(0, gameData.scaledSize(24));
		vibrationButton.setTextSize(0, gameData.scaledSize(24));
		controlButton.setTextSize(0, gameData.scaledSize(24));
		exitNewGameButton.setTextSize(0, gameData.scaledSize(24));
		midMessageText.setTextSize(0, gameData.scaledSize(30));

		bottomTimerText1.setTextSize(0, gameData.scaledSize(20));
		bottomTimerText2.setTextSize(0, gameData.scaledSize(20));
		bottomTimerText1.setTypeface(gameData.typeface);
		bottomTimerText2.setTypeface(gameData.typeface);
		exitLobbyButton.setTypeface(gameData.typeface);
		howToPlayButton.setTypeface(gameData.typeface);
		switchTableButton.setTypeface(gameData.typeface);
		tableInfoButton.setTypeface(gameData.typeface);
		soundButton.setTypeface(gameData.typeface);
		vibrationButton.setTypeface(gameData.typeface);
		controlButton.setTypeface(gameData.typeface);
		exitNewGameButton.setTypeface(gameData.typeface);
		midMessageText.setTypeface(gameData.typeface);
		bootText.setTypeface(gameData.typeface);
		bootAmountText.setTypeface(gameData.typeface);
		magicAnimText.setTypeface(gameData.typeface);

		DisplayImageOptions.Builder builder;
		builder = new DisplayImageOptions.Builder();
		builder.displayer = new SimpleBitmapDisplayer();
		builder.imageResOnLoading = R.drawable.photo_profile;
		builder.imageResOnFail = R.drawable.photo_profile;
		builder.imageResForEmptyUri = R.drawable.photo_profile;
		displayOptions = builder.build();
		
		chatButton.setTypeface(gameData.typeface);
		standUpText.setTypeface(gameData.typeface);
		bunchCardsButton.setTypeface(gameData.typeface);
		countText.setTypeface(gameData.typeface);
		middleText.setTypeface(gameData.typeface);
		bottomText.setTypeface(gameData.typeface);

		leftUserNameTop.setTypeface(gameData.typeface);
		leftUserName.setTypeface(gameData.typeface);
		rightUserName.setTypeface(gameData.typeface);
		rightUserNameTop.setTypeface(gameData.typeface);
		leftUserCardCount.setTypeface(gameData.typeface);
		leftTopUserCardCount.setTypeface(gameData.typeface);
		rightUserCardCount.setTypeface(gameData.typeface);
		rightTopUserCardCount.setTypeface(gameData.typeface);
		bottomUserName.setTypeface(gameData.typeface);
		bottomChipsText.setTypeface(gameData.typeface);
		leftUserChipsText.setTypeface(gameData.typeface);
		leftUserTopChipsText.setTypeface(gameData.typeface);
		rightTopUserChipsText.setTypeface(gameData.typeface);

		chatCountText.setTypeface(gameData.typeface);
		notificationCounterText.setTypeface(gameData.typeface);
		buddiesCountText.setTypeface(gameData.typeface);
		messageCounterText.setTypeface(gameData.typeface);
		chipButton.setTypeface(gameData.typeface);

		onlineName.setTypeface(gameData.typeface);
		onlineChipsValue.setTypeface(gameData.typeface);

		playChatLeft.setTypeface(gameData.typeface);
		playChatRight.setTypeface(gameData.typeface);
		playChatBottom.setTypeface(gameData.typeface);
		playChatLeftTop.setTypeface(gameData.typeface);
		playChatRightTop.setTypeface(gameData.typeface);
	
		tableInfoTitle.setTypeface(gameData.typeface);
		tableInfoBootAmountLabel.setTypeface(gameData.typeface);
		tableInfoBootAmountValue.setTypeface(gameData.typeface);
		tableInfoMinimumChipLabel.setTypeface(gameData.typeface);
		tableInfoMinimumChipValue.setTypeface(gameData.typeface);
		tableInfoDeckLabel.setTypeface(gameData.typeface);
		tableInfoDeckValue.setTypeface(gameData.typeface);
		
		tableInfoNameLabel.setTypeface(gameData.typeface);
		tableInfoName.setTypeface(gameData.typeface);

		magicTimerText.setTypeface(gameData.typeface);
		
		layoutViews();

		backButton.setOnClickListener(this);
		chipButton.setOnClickListener(this);
		buddiesButton.setOnClickListener(this);
		notificationButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		
		sortButton.setOnClickListener(this);
		btnSortPairs.setOnClickListener(this);
		btnSevenPair.setOnClickListener(this);
		
		sortButton.setAlpha(.4f);
		sortButton.setEnabled(false);
		btnSortPairs.setAlpha(.4f);
		btnSortPairs.setEnabled(false);
		btnSevenPair.setAlpha(.4f);
		btnSevenPair.setEnabled(false);
		
		bottomUserGift.setOnClickListener(this);
		
		leftUserInvite.setOnClickListener(this);
		rightUserInvite.setOnClickListener(this);
		leftTopInvite.setOnClickListener(this);
		
		linLeftTop.setOnClickListener(this);
		linLeft.setOnClickListener(this);
		linRightTop.setOnClickListener(this);
		linBottom.setOnClickListener(this);
		storeButton.setOnClickListener(this);
		bottomUserImage.setOnClickListener(this);
		leftUserImage.setOnClickListener(this);
		rightUserImageTop.setOnClickListener(this);
		leftUserImageTop.setOnClickListener(this);

		bunchOpenCards.setOnClickListener(this);
		declareCards.setOnClickListener(this);

		bunchCardsButton.setOnTouchListener(this);
		
		backFrame.setOnClickListener(this);
		backClose.setOnClickListener(this);		

		exitLobbyButton.setOnClickListener(this);
		switchTableButton.setOnClickListener(this);
		tableInfoButton.setOnClickListener(this);
		
		backMenuContainer.setOnClickListener(this);
		
		magicImage.setOnClickListener(this);
		bunchNewCards.setVisibility(View.GONE);
		bunchFaceUpCards.setVisibility(View.INVISIBLE);
		backCardRight.setVisibility(View.GONE);
		backCardLeft.setVisibility(View.GONE);
		midMessageText.setVisibility(View.GONE);
		
		exitLobbyButton.setTextSize(0, gameData.scaledSize(24));
		magicTimerText.setTextSize(0, gameData.scaledSize(24));
		magicAnimText.setTextSize(0, gameData.scaledSize(30));
		howToPlayButton.setTextSize(0, gameData.scaledSize(24));
		switchTableButton.setTextSize(0, gameData.scaledSize(24));
		tableInfoButton.setTextSize(0, gameData.scaledSize(24));
		soundButton.setTextSize(0, gameData.scaledSize(24));
		controlButton.setTextSize(0, gameData.scaledSize(24));
		exitNewGameButton.setTextSize(0, gameData.scaledSize(24));
		onlineName.setTextSize(0, gameData.scaledSize(22));
		onlineChipsValue.setTextSize(0, gameData.scaledSize(22));

		chipButton.setTextSize(0, gameData.scaledSize(26));
		standUpText.setTextSize(0, gameData.scaledSize(30));

		bunchCardsButton.setTextSize(0, gameData.scaledSize(27));
		countText.setTextSize(0, gameData.scaledSize(29));
		leftUserNameTop.setTextSize(0, gameData.scaledSize(20));
		leftUserName.setTextSize(0, gameData.scaledSize(20));
		rightUserName.setTextSize(0, gameData.scaledSize(20));
		bottomUserName.setTextSize(0, gameData.scaledSize(20));
		rightUserNameTop.setTextSize(0, gameData.scaledSize(20));
		bottomChipsText.setTextSize(0, gameData.scaledSize(22));
		leftUserChipsText.setTextSize(0, gameData.scaledSize(22));
		leftUserTopChipsText.setTextSize(0, gameData.scaledSize(22));
		rightTopUserChipsText.setTextSize(0, gameData.scaledSize(22));
		leftUserCardCount.setTextSize(0, gameData.scaledSize(22));
		leftTopUserCardCount.setTextSize(0, gameData.scaledSize(22));
		rightUserCardCount.setTextSize(0, gameData.scaledSize(22));
		rightTopUserCardCount.setTextSize(0, gameData.scaledSize(22));
		middleText.setTextSize(0, gameData.scaledSize(30));
		bottomText.setTextSize(0, gameData.scaledSize(30));
		
		chatCountText.setTextSize(0, gameData.scaledSize(24));
		buddiesCountText.setTextSize(0, gameData.scaledSize(24));
		notificationCounterText.setTextSize(0, gameData.scaledSize(24));
		messageCounterText.setTextSize(0, gameData.scaledSize(24));		
		
		playChatLeft.setTextSize(0, gameData.scaledSize(26));
		playChatRight.setTextSize(0, gameData.scaledSize(26));
		playChatBottom.setTextSize(0, gameData.scaledSize(26));
		playChatLeftTop.setTextSize(0, gameData.scaledSize(26));
		playChatRightTop.setTextSize(0, gameData.scaledSize(26));
		
		tableInfoTitle.setTextSize(0, gameData.scaledSize(35));
		tableInfoBootAmountLabel.setTextSize(0, gameData.scaledSize(30));
		tableInfoBootAmountValue.setTextSize(0, gameData.scaledSize(30));
		tableInfoMinimumChipLabel.setTextSize(0, gameData.scaledSize(30));
		tableInfoMinimumChipValue.setTextSize(0, gameData.scaledSize(30));
		tableInfoDeckLabel.setTextSize(0, gameData.scaledSize(30));
		tableInfoDeckValue.setTextSize(0, gameData.scaledSize(30));
		
		tableInfoNameLabel.setTextSize(0, gameData.scaledSize(30));
		tableInfoName.setTextSize(0, gameData.scaledSize(30));

		if(PreferenceManager.isSoundOn())
		{
			soundCheck.setChecked(false);
		 	SoundManager.soundEnabled = true;
		}
		else
		{
			soundCheck.setChecked(true);
		 	SoundManager.soundEnabled = false;
		}
		
		soundButton.setOnClickListener(this);
        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean check) 
            {
				 // a checked box means the sound is muted
				 SoundManager.soundEnabled = !check;
            	PreferenceManager.setSoundMuted(check);
			}
		});
        
        if(PreferenceManager.isVibrationOn())
        {
        	vibrationCheck.setChecked(true);
        }
        else
        {
        	vibrationCheck.setChecked(false);
        }
        vibrationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean check) 
            {
				 PreferenceManager.setVibrationOn(check);
            }
			});
        
        vibrationButton.setOnClickListener(this);

        if(exitNewGameCheck.isChecked()){
			 standUpText.setVisibility(View.VISIBLE);
		 }
		 else{
			 standUpText.setVisibility(View.GONE);
		 }  
        
        exitNewGameCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean check)
				{
					 if(check){
						standUpText.setVisibility(View.VISIBLE);
					 }else{
						standUpText.setVisibility(View.GONE);
					 }
				}
				
		});
        
        if(gameData.controlEnabled)
        {
        	controlCheck.setChecked(true);
        }
        else
        {
        	controlCheck.setChecked(false);
        }
        	
        controlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        			
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean check) 
        	{
				 PreferenceManager.setControlOn(check);
			}
		});

        clipImageA = (ImageView) findViewById(R.id.imageView3);
        clipImageB = (ImageView) findViewById(R.id.imageView5);
        clipImageC = (ImageView) findViewById(R.id.imageView7);
        clipImageD = (ImageView) findViewById(R.id.imageView9);
        
        clipDrawableA = (ClipDrawable) clipImageA.getDrawable();
        clipDrawableB = (ClipDrawable) clipImageB.getDrawable();
        clipDrawableC = (ClipDrawable) clipImageC.getDrawable();
        clipDrawableD = (ClipDrawable) clipImageD.getDrawable();
        
        clipDrawableA.setLevel(0);
        clipDrawableB.setLevel(0);
        clipDrawableC.setLevel(0);
        clipDrawableD.setLevel(0);
        
		bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        createMessageHandler();
		resetTable(true);
		loaderFrame.setVisibility(View.VISIBLE);

	try {
		rejoin = getIntent().getBooleanExtra("Rejoin", false);
		applyTableState(getIntent().getExtras().getString("DATA"));
    } catch (Exception e) {
        e.printStackTrace();
    }

	String[] str = {"c-13-1", "c-1-2", "c-12-2", "c-5-1",
			"f-12-1", "f-13-2", "f-1-1", "f-7-1", "f-2-1", "f-3-1", "f-4-1"};
	ArrayList<String> arryList  = new ArrayList<String>();

	for (; index < 11; index++){
		arryList.add(str[index]);
	}
	
}

}
