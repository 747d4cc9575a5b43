package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.Timer;

import utils.CircularProgress;
import utils.ConnectionManager;
import utils.DebugLog;
import utils.GameData;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener{
	public static Handler messageHandler;
	ImageView avatarImage;
	ImageView leftAvatar;
	ImageView leftUserImage;
	ImageView leftUserImageTop;
	ImageView leftUserStar;
	ImageView bottomAvatar;
	ImageView btnAutoSortA;
	ImageView btnAutoSortC;
	ImageView leftSeatGlow;
	ImageView leftUserVipTagTop;
	ImageView leftUserFrame;
	ImageView bottomUserFrame;
	CircularProgress topProgress;
	CircularProgress bottomProgress;
	TextView chatTextTop;
	TextView chatTextFarRight;
	TextView chatTextLeft;
	ImageView bottomUserProgressRing;
	ImageView bottomAvatar2;
	ImageView bottomUserStar;
	ImageView bottomGiftImage;
	ImageView bottomUserVipTag;
	ImageView bottomUserBootAmount;
	TextView chatTextBottom;
	ImageView btnNotify;
	ImageView leftStatusIcon;
	ImageView middleAvatar;
	ImageView btnCardStackC;
	ImageView lowerLeftAvatar;
	ImageView lowerRightAvatar;
	ImageView btnSlotTwo;
	ImageView avatarView;
	ImageView btnIconA;
	ImageView avatarView2;
	ImageView pileIndicator;
	ImageView discardDropIcon;
	TextView chatTextRight;
	FrameLayout bottomFrame;
	ImageView avatarThumb;
	ImageView discardImage2;
	LinearLayout backMenuContainer;
	ImageView backClose;
	Button btnLeaveTable;
	Button btnSitOut;
	Button btnScoreBoard;
	Button autoPlayButton;
	Button controlButton;
	Button exitNewGameButton;
	CheckBox autoPlayCheck;
	CheckBox controlCheck;
	CheckBox autoPlayCheck2;
	ImageView centerImage;
	ImageView gift1Image;
	ImageView gift3Image;
	ImageView emoteImage1;
	ImageView emoteImage2;
	ImageView emoteImage3;
	ImageView playerImage1;
	ImageView playerImage2;
	ImageView playerImage3;
	Button sortButton;
	Button actionButton;
	TextView badgeLabel;
	Button notificationButton;
	TextView noticeLabel;
	FrameLayout popupFrame;
	Button secondActionButton;
	TextView countLabel;
	ImageView backCardLeft;
	ImageView backCardRight;
	FrameLayout centerFrame;
	TextView maintenanceText;
	ImageView boardImage1;
	ImageView boardImage2;
	FrameLayout avatarLayout;
	ImageView avatarLayoutImage;
	ImageView badgeImage;
	ImageView badgeImage2;
	ProgressBar loadingBar;
	FrameLayout boardOverlayFrame;
	ImageView chatImage;
	Timer countdownTimer2;
	public LoadingDialog dialogHelper;
	LinearLayout bottomBar;
	ImageView backButton;
	Button chatButton;
	Dialog dialog;
	Button friendButton;
	TextView infoNameText;
	TextView badgeText;
	FrameLayout boardFrame2;
	Button menuButton;
	ImageView openCardView;
	ImageView deckCardView;
	ImageView discardImage;
	ImageView deckImage;
	ImageView backgroundImage;
	ImageView pointerImage;
	ImageView centerImage3;
	int tileCount = 28;
	ImageView[] rackSlots = new ImageView[7];
	GameData gameData = GameData.getInstance();
	boolean isResumed = false;
	boolean gameFinished = false;
	ImageView[] discardSlots = new ImageView[4];
	ImageView[] opponentSlots = new ImageView[4];
	private String logTag = "Playing Activity";


@Override
protected void onDestroy() {
	super.onDestroy();
	try {
		clearViewGroup((FrameLayout) findViewById(R.id.FrameLayout1));
	} catch (Exception e) {}
	gameData.isPlayingScreenActive = false;
	try
	{
		if (dialogHelper != null) {
			dialogHelper.dismiss();
			dialogHelper = null;
		}
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}

		// Release view backgrounds so their drawables can be freed
		bottomFrame.setBackgroundResource(0);

		bottomBar.setBackgroundResource(0);
		backButton.setBackgroundResource(0);
		chatButton.setBackgroundResource(0);
		centerFrame.setBackgroundResource(0);
		friendButton.setBackgroundResource(0);
		badgeText.setBackgroundResource(0);
		infoNameText.setBackgroundResource(0);
		boardFrame2.setBackgroundResource(0);
		menuButton.setBackgroundResource(0);

		playerImage1.setBackgroundResource(0);
		playerImage2.setBackgroundResource(0);
		playerImage3.setBackgroundResource(0);
		emoteImage1.setBackgroundResource(0);
		emoteImage2.setBackgroundResource(0);
		emoteImage3.setBackgroundResource(0);

		openCardView.setBackgroundResource(0);
		deckCardView.setBackgroundResource(0);
		discardImage.setBackgroundResource(0);
		deckImage.setBackgroundResource(0);
		backgroundImage.setBackgroundResource(0);
		pointerImage.setBackgroundResource(0);
		centerImage3.setBackgroundResource(0);

		centerImage.setBackgroundResource(0);
		gift3Image.setBackgroundResource(0);
		gift1Image.setBackgroundResource(0);
		boardImage2.setBackgroundResource(0);
		boardImage1.setBackgroundResource(0);
		avatarImage.setBackgroundResource(0);
		leftUserImage = (ImageView) findViewById(R.id.left_user_image);

		topProgress.setBackgroundResource(0);
		leftUserStar.setBackgroundResource(0);
		btnAutoSortA.setBackgroundResource(0);
		leftSeatGlow.setBackgroundResource(0);
		chatTextTop.setBackgroundResource(0);

		leftUserFrame.setBackgroundResource(0);
		leftAvatar.setBackgroundResource(0);
		leftUserImageTop = (ImageView) findViewById(R.id.left_user_image_top);

		bottomProgress.setBackgroundResource(0);
		bottomAvatar.setBackgroundResource(0);
		btnAutoSortC.setBackgroundResource(0);
		leftUserVipTagTop.setBackgroundResource(0);
		chatTextLeft.setBackgroundResource(0);

		bottomUserFrame.setBackgroundResource(0);
		btnNotify.setBackgroundResource(0);
		middleAvatar.setBackgroundResource(0);
		lowerLeftAvatar.setBackgroundResource(0);
		btnSlotTwo.setBackgroundResource(0);

		btnIconA.setBackgroundResource(0);
		chatTextRight.setBackgroundResource(0);
		pileIndicator.setBackgroundResource(0);
		leftStatusIcon.setBackgroundResource(0);
		btnCardStackC.setBackgroundResource(0);

		lowerRightAvatar.setBackgroundResource(0);
		avatarView.setBackgroundResource(0);
		avatarView2.setBackgroundResource(0);
		chatTextFarRight.setBackgroundResource(0);
		discardDropIcon.setBackgroundResource(0);

		bottomUserProgressRing.setBackgroundResource(0);
		bottomAvatar2.setBackgroundResource(0);
		bottomUserStar.setBackgroundResource(0);
		bottomGiftImage.setBackgroundResource(0);
		bottomUserVipTag.setBackgroundResource(0);

		chatTextBottom.setBackgroundResource(0);
		chatTextLeft.setBackgroundResource(0);
		chatTextFarRight.setBackgroundResource(0);
		bottomUserBootAmount.setBackgroundResource(0);

		if (countdownTimer2 != null) {
			countdownTimer2.cancel();
			countdownTimer2 = null;
		}

		sortButton.setBackgroundResource(0);
		actionButton.setBackgroundResource(0);
		badgeLabel.setBackgroundResource(0);
		notificationButton.setBackgroundResource(0);
		noticeLabel.setBackgroundResource(0);

		popupFrame.setBackgroundResource(0);
		secondActionButton.setBackgroundResource(0);
		countLabel.setBackgroundResource(0);

		backCardLeft.setBackgroundResource(0);
		backCardRight.setBackgroundResource(0);

		avatarLayout.setBackgroundResource(0);
		avatarLayoutImage.setBackgroundResource(0);
		badgeImage.setBackgroundResource(0);

		loadingBar.setBackgroundResource(0);
		badgeImage2.setBackgroundResource(0);
		avatarThumb.setBackgroundResource(0);

		discardImage2.setBackgroundResource(0);

		for (int i=0;i<rackSlots.length;i++)
		{
			rackSlots[i].setBackgroundResource(0);

		}

		backMenuContainer.setBackgroundResource(0);
		backClose.setBackgroundResource(0);

		btnLeaveTable.setBackgroundResource(0);
		btnSitOut.setBackgroundResource(0);
		btnScoreBoard.setBackgroundResource(0);

		autoPlayCheck.setBackgroundResource(0);
		autoPlayButton.setBackgroundResource(0);
		controlCheck.setBackgroundResource(0);
		controlButton.setBackgroundResource(0);
		autoPlayCheck2.setBackgroundResource(0);
		exitNewGameButton.setBackgroundResource(0);
		boardOverlayFrame.setBackgroundResource(0);
		chatImage.setBackgroundResource(0);
		maintenanceText.setBackgroundResource(0);
	}
	catch(Exception e){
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

	GameData.setCurrentActivity(PlayingActivity.this);

	if (gameFinished) {

		DebugLog.logTagged(logTag, " isWDCome    --- ?  "+ gameFinished);
		DebugLog.logTagged(logTag, "    bef iswdcome "+ gameData.tableInfo.waitingFlag);


		if (gameData.tableInfo.waitingFlag == 1) {
			DebugLog.logTagged(logTag, "    after iswdcome ");

			if (gameData.tableInfo != null) {
				if (gameData.tableInfo.waitingFlag == 1 && gameData.tableInfo.inviteFlag == 1) {

					if (allPendingClear()) {

						showStatusText(true, getResources().getString(R.string.Game_begins_when_Invited_Friends_join_the_Table));

					}

				} else {

					showStatusText(true, getResources().getString(R.string.Waiting_for_next_round));

				}
			}

		}


		opponentSlots[0].setVisibility(View.VISIBLE);
		discardSlots[0].setVisibility(View.VISIBLE);

        updateTurnIndicator();
        gameFinished = false;
    }

	gameData.isPlayingScreenActive = true;

	if(messageHandler == null){

		createMessageHandler();
	}

	try
	{
		gameData.screens.currentActivity=PlayingActivity.this;
		gameData.screens.playingActivity=PlayingActivity.this;


		ConnectionManager.setHandler(messageHandler);

	}catch (Exception e)
	{e.printStackTrace();

	}

	chatButton.setText(""+gameData.formatChips(gameData.chips));


	try {

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

	} catch (Exception e) {
		e.printStackTrace();
	}


	// Show the maintenance screen when the service is unavailable
	if(!PreferenceManager.isServiceAvailable() && !gameData.isMaintenanceShown){

		Intent intent = new Intent(PlayingActivity.this, Maintenance.class);
		intent.putExtra("value", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	updateBadge();
	updateDrawBadge();
	updateDiscardBadge();
	isResumed = true;

}


}
