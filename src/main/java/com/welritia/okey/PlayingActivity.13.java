package com.welritia.okey;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import model.ChatMessage;
import app.model.PlayerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CircularProgress;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EventNames;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;
import utils.SocketSender;

public class PlayingActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	ImageView leftGiftImage;
	ImageView topGiftImage;
	CircularProgress circularProgress;
	TextView chatTextLeft;
	TextView chatTextRight;
	TextView chatTextTop;
	ImageView myGiftImage;
	TextView chatTextBottom;
	FrameLayout bottomPileFrame;
	ImageView rightGiftImage;
	TextView chatTextExtra;
	FrameLayout boardFrame;
	FrameLayout backFrame;
	ImageView bottomWinRays;
	ImageView leftWinRays;
	ImageView extraWinRays;
	ImageView rightWinRays;
	ImageView topWinRays;
	ImageView bottomWinGlow;
	ImageView leftWinGlow;
	ImageView extraWinGlow;
	ImageView topWinGlow;
	ImageView rightWinGlow;
	TextView chatCountText;
	Button notificationButton;
	FrameLayout centerFrame;
	int cardWidth;
	int cardHeight;
	DisplayImageOptions profileImageOptions;
	LinearLayout userInfoPopup;
	ImageView popupProfileImage;
	TextView popupNameText;
	TextView popupChipsText;
	LinearLayout infoPanel1;
	ImageView headerImage;
	LinearLayout infoPanel2;
	public LoadingDialog dialogHelper;
	Animation glowAnimation;
	LinearLayout bottomBarLayout;
	TextView countText;
	ImageView backButton;
	boolean inputBlocked;
	DialogHelper alertDialogHelper;
	ImageLoaderHelper imageLoaderHelper;
	private FrameLayout topGiftFrame;
	private FrameLayout leftGiftFrame;
	private FrameLayout rightGiftFrame;
	private Handler delayHandler;
	private Animation profileAnimation;
	private PlayerInfo bottomUser;
	private PlayerInfo leftPlayer;
	private PlayerInfo extraPlayer;
	private PlayerInfo rightPlayer;
	private PlayerInfo topPlayer;
	private int cardHeight2;
	private int cardWidth2;
	Button friendButton;
	FrameLayout discardFrame;
	Button menuButton;
	ImageView backCardImage;
	ImageView centerImage0;
	ImageView centerImage1;
	ImageView centerImage2;
	ImageView deckImage;
	ImageView discardImage;
	ImageView centerImage3;
	int tileCount = 28;
	ImageView[] slotViews = new ImageView[tileCount];
	int bonusCount = 0;
	GameConfig gameData = GameConfig.getInstance();
	int[] cardLeftMargins = new int[tileCount];
	int[] cardBottomMargins = new int[tileCount];
	ArrayList<String> selectedTiles = new ArrayList<String>();
	ArrayList<String> handCards = new ArrayList<String>();
	int bottomSeat = -1;
	int leftSeat = -1;
	int extraSeat = -1;
	int rightSeat = -1;
	int topSeat = -1;
	boolean[] tileSelected = new boolean[tileCount];
	Timer[] bubbleTimers = new Timer[5];
	boolean gameFinished = false;
	boolean roundFinished = false;
	ImageView[] discardSlots = new ImageView[4];
	ArrayList<String> bottomDiscards = new ArrayList<String>();
	ArrayList<String> leftDiscards = new ArrayList<String>();
	ArrayList<String> topDiscards = new ArrayList<String>();
	ArrayList<String> rightDiscards = new ArrayList<String>();
	private String logTag = "Playing Activity";
	Timer popupTimer = null;
	int animationDuration = 500;
	private int redrawCount = 0;
	int activeSeat = 3;

	/**
	 * Ends the round: resets the table controls and highlights every winner's seat.
	 */
	static void handleGameWinners(PlayingActivity activity, String s) {
		activity.roundFinished = true;
		activity.gameFinished = true;
		activity.bottomDiscards.clear();
		activity.leftDiscards.clear();
		activity.topDiscards.clear();
		activity.rightDiscards.clear();
		if (activity.backFrame.getAnimation() != null) {
			activity.backFrame.clearAnimation();
		}
		activity.backFrame.setVisibility(View.GONE);
		activity.backButton.setBackgroundResource(R.drawable.back_btn);
		activity.friendButton.setBackgroundResource(R.drawable.friend);
		activity.notificationButton.setBackgroundResource(R.drawable.notification_btn1);
		activity.backButton.setEnabled(false);
		activity.friendButton.setEnabled(false);
		activity.notificationButton.setEnabled(false);
		activity.infoPanel1.setVisibility(View.GONE);
		activity.setActiveTurn(-2);
		try {
			JSONArray winners = new JSONObject(s).getJSONObject("data").getJSONArray("winners");
			for (int i = 0; i < winners.length(); i++) {
				if (winners.getJSONObject(i).getBoolean("w")) {
					int seat = winners.getJSONObject(i).getInt("si");
					if (seat == activity.bottomSeat) {
						activity.bottomWinRays.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.bottomWinRays.startAnimation(animation);
						activity.bottomWinGlow.setVisibility(View.VISIBLE);
						activity.bottomWinGlow.startAnimation(activity.glowAnimation);
					}
					if (seat == activity.leftSeat) {
						activity.leftWinRays.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.leftWinRays.startAnimation(animation);
						activity.leftWinGlow.setVisibility(View.VISIBLE);
						activity.leftWinGlow.startAnimation(activity.glowAnimation);
					}
					if (seat == activity.topSeat) {
						activity.topWinRays.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.topWinRays.startAnimation(animation);
						activity.topWinGlow.setVisibility(View.VISIBLE);
						activity.topWinGlow.startAnimation(activity.glowAnimation);
					}
					if (seat == activity.extraSeat) {
						activity.extraWinRays.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.extraWinRays.startAnimation(animation);
						activity.extraWinGlow.setVisibility(View.VISIBLE);
						activity.extraWinGlow.startAnimation(activity.glowAnimation);
					}
					if (seat == activity.rightSeat) {
						activity.rightWinRays.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.rightWinRays.startAnimation(animation);
						activity.rightWinGlow.setVisibility(View.VISIBLE);
						activity.rightWinGlow.startAnimation(activity.glowAnimation);
					}
				}
				JSONArray cardsArray = winners.getJSONObject(i).getJSONArray("cards");
				ArrayList<String> cards = new ArrayList<String>();
				for (int j = 0; j < cardsArray.length(); j++) {
					cards.add(cardsArray.getString(j));
				}
			}
			new Handler().postDelayed(new ShowResultRunnable(activity, winners, s), 2000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.isAppInForeground()) {
			GameFinishHelper.onGameFinished();
		}
	}

	/**
	 * Returns the index of the first empty hand slot, or 0 if none is found.
	 */
	private int findEmptySlot() {

		int i = 0;
		for (i = 0; i < handCards.size() -1; i++) {
			if (handCards.get(i).equalsIgnoreCase("")) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Shows a received gift on the avatar of the user it was sent to.
	 */
	static void handleGiftReceived(PlayingActivity activity, String s) {
		try {
			JSONObject data = new JSONObject(s).getJSONObject("data");
			String giftUrl = activity.gameData.buildImageUrl(data.getString("giftImage"));
			String uid = data.getString("uid");
			if (uid.equals(PreferenceManager.getUserId())) {
				activity.myGiftImage.setBackgroundResource(0);
				activity.myGiftImage.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg ");
					activity.imageLoaderHelper.loadGif(activity, giftUrl, activity.myGiftImage, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll ");
					activity.imageLoaderHelper.loadImage(giftUrl, activity.myGiftImage, 0, null);
				}
			} else if (activity.topPlayer != null && uid.equals(activity.topPlayer.uid)) {
				activity.topGiftFrame.setVisibility(View.VISIBLE);
				activity.topGiftImage.setVisibility(View.VISIBLE);
				activity.topGiftImage.setBackgroundResource(0);
				activity.topGiftImage.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg top user");
					activity.imageLoaderHelper.loadGif(activity, giftUrl, activity.topGiftImage, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll top user");
					activity.imageLoaderHelper.loadImage(giftUrl, activity.topGiftImage, 0, null);
				}
			} else if (activity.leftPlayer != null && uid.equals(activity.leftPlayer.uid)) {
				activity.leftGiftFrame.setVisibility(View.VISIBLE);
				activity.leftGiftImage.setVisibility(View.VISIBLE);
				activity.leftGiftImage.setBackgroundResource(0);
				activity.leftGiftImage.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg left user");
					activity.imageLoaderHelper.loadGif(activity, giftUrl, activity.leftGiftImage, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll left user");
					activity.imageLoaderHelper.loadImage(giftUrl, activity.leftGiftImage, 0, null);
				}
			} else if (activity.rightPlayer != null && uid.equals(activity.rightPlayer.uid)) {
				activity.rightGiftFrame.setVisibility(View.VISIBLE);
				activity.rightGiftImage.setVisibility(View.VISIBLE);
				activity.rightGiftImage.setBackgroundResource(0);
				activity.rightGiftImage.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg right user");
					activity.imageLoaderHelper.loadGif(activity, giftUrl, activity.rightGiftImage, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll right user");
					activity.imageLoaderHelper.loadImage(giftUrl, activity.rightGiftImage, 0, null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void blockInputBriefly() {

		inputBlocked = true;
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
		delayHandler = new Handler();
		delayHandler.postDelayed(new Runnable() {

			@Override
			public final void run() {

				PlayingActivity.this.inputBlocked = false;
			}

		}, animationDuration + 20);

	}

	/**
	 * Asks the user whether to accept an incoming buddy request.
	 */
	static void handleFriendRequest(PlayingActivity activity, String s) {
		try {
			JSONObject object = new JSONObject(s);
			String message = object.getJSONObject(JsonKeys.SENDER).getString(JsonKeys.USER_NAME) + " "
					+ activity.getResources().getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
			activity.alertDialogHelper.showConfirmDialog(activity.getResources().getString(R.string.BuddyRequest),
					message, 2, "Accept", "Decline", new FriendRequestListener(activity, object));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the back of a card at the menu button's position.
	 */
	final void showFloatingCard() {
		countText.bringToFront();
		backCardImage.setBackgroundResource(R.drawable.card_2);
		computeScaledSize(100, 134);
		backCardImage.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				cardWidth2, cardHeight2, Gravity.TOP | Gravity.LEFT);

		layout.topMargin = getAbsoluteTop(menuButton);
		layout.leftMargin = getAbsoluteLeft(menuButton);
		backCardImage.setLayoutParams(layout);
	}

	/**
	 * Redraws the tiles in the player's hand.
	 */
	final void redrawTiles() {

		try {

		if (handCards.size()<= 0) {
			for (int i = 0; i < slotViews.length; i++) {
				slotViews[i].setVisibility(View.INVISIBLE);
			}
			return;
		}

		// pad the hand with empty slots up to the tile count
		if (handCards.size() <= tileCount) {
			for (int i = handCards.size(); i < tileCount; i++) {
				handCards.add("");
			}
		}


		for (int i = 0; i < slotViews.length; i++) {
			if (slotViews[i].getAnimation() != null) {
				slotViews[i].clearAnimation();
			}
			slotViews[i].setVisibility(View.INVISIBLE);
			slotViews[i].bringToFront();
		}
		backFrame.bringToFront();

		for (int i = 0; i < tileSelected.length; i++) {
			tileSelected[i] = false;
		}
		selectedTiles.clear();
		redrawCount++;


		DebugLog.log("call redraw----------<<<<<<   " + redrawCount
				+ "   >>>>>>>   " + handCards);

		for (int i = 0; i < slotViews.length; i++) {

			if (i < cardLeftMargins.length && i < slotViews.length) {

				FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
						cardWidth, cardHeight, Gravity.LEFT | Gravity.BOTTOM);
				 layout.leftMargin = cardLeftMargins[i];
				 layout.bottomMargin = cardBottomMargins[i];

				if (i < handCards.size()) {

					layout.bottomMargin = cardBottomMargins[i];
					 tileSelected[i] = false;

					slotViews[i].setBackgroundResource(getCardResource(handCards.get(i)));
				}

				slotViews[i].setVisibility(View.VISIBLE);
				slotViews[i].setLayoutParams(layout);

			}
		}

		showStatusText(false, "");


		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Fills and shows the user info popup, which is hidden again by a timer.
	 */
	static void showUserInfoPopup(PlayingActivity activity, String s) {
		try {
			JSONObject data = new JSONObject(s).getJSONObject("data");
			activity.popupNameText.setText("" + data.getString("un"));
			activity.popupChipsText.setText("" + activity.gameData.formatChips(data.getLong("chips")));
			String picture = data.getString("pp");
			String imageUrl = activity.gameData.buildImageUrl(picture);
			ImageLoader.getInstance().displayImage(imageUrl, activity.popupProfileImage,
					activity.profileImageOptions, new PopupImageLoadingListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.userInfoPopup.setVisibility(View.VISIBLE);
		activity.userInfoPopup.startAnimation(activity.profileAnimation);
		if (activity.popupTimer != null) {
			activity.popupTimer.cancel();
			activity.popupTimer = null;
		}
		activity.popupTimer = new Timer();
		activity.popupTimer.scheduleAtFixedRate(new HideUserInfoTask(activity), 5000L, 5000L);
	}

	final void resetTable() {

		try {

			dialogHelper.hide();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores an incoming chat message and shows it in the sender's bubble.
	 */
	static void handleChatMessage(PlayingActivity activity, String s) {
		try {
			JSONObject data = new JSONObject(s).getJSONObject("data");
			String text = data.getString("text");
			int seat = data.getInt("si");
			String senderName = data.getString("fu");
			String imageUrl = activity.gameData.buildImageUrl(data.getString("pp"));
			// 0 for own messages, 1 for messages of other players
			int messageType = seat != activity.bottomSeat ? 1 : 0;
			Calendar calendar = Calendar.getInstance();
			String time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.message = text;
			chatMessage.senderName = senderName;
			chatMessage.messageType = messageType;
			chatMessage.time = time;
			chatMessage.imageUrl = imageUrl;
			activity.gameData.chatMessages.add(chatMessage);
			if (seat == activity.bottomSeat) {
				activity.chatTextBottom.bringToFront();
				activity.chatTextBottom.setVisibility(View.VISIBLE);
				activity.chatTextBottom.setText(text);
				if (activity.bubbleTimers[0] != null) {
					activity.bubbleTimers[0].cancel();
					activity.bubbleTimers[0] = null;
				}
				activity.bubbleTimers[0] = new Timer();
				activity.bubbleTimers[0].scheduleAtFixedRate(new HideBottomChatTask(activity), 3000L, 3000L);
			} else if (seat == activity.extraSeat) {
				activity.chatTextLeft.setVisibility(View.GONE);
				activity.chatTextLeft.setText("");
				activity.chatTextTop.setVisibility(View.GONE);
				activity.chatTextTop.setText("");
				activity.chatTextRight.setVisibility(View.GONE);
				activity.chatTextRight.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.chatTextExtra.setVisibility(View.VISIBLE);
				activity.chatTextExtra.setText(text);
				if (activity.bubbleTimers[1] != null) {
					activity.bubbleTimers[1].cancel();
					activity.bubbleTimers[1] = null;
				}
				activity.bubbleTimers[1] = new Timer();
				activity.bubbleTimers[1].scheduleAtFixedRate(new HideExtraChatTask(activity), 3000L, 3000L);
			} else if (seat == activity.leftSeat) {
				activity.chatTextExtra.setVisibility(View.GONE);
				activity.chatTextExtra.setText("");
				activity.chatTextTop.setVisibility(View.GONE);
				activity.chatTextTop.setText("");
				activity.chatTextRight.setVisibility(View.GONE);
				activity.chatTextRight.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.chatTextLeft.bringToFront();
				activity.chatTextLeft.setVisibility(View.VISIBLE);
				activity.chatTextLeft.setText(text);
				if (activity.bubbleTimers[2] != null) {
					activity.bubbleTimers[2].cancel();
					activity.bubbleTimers[2] = null;
				}
				activity.bubbleTimers[2] = new Timer();
				activity.bubbleTimers[2].scheduleAtFixedRate(new HideLeftChatTask(activity), 3000L, 3000L);
			} else if (seat == activity.topSeat) {
				activity.chatTextExtra.setVisibility(View.GONE);
				activity.chatTextExtra.setText("");
				activity.chatTextLeft.setVisibility(View.GONE);
				activity.chatTextLeft.setText("");
				activity.chatTextRight.setVisibility(View.GONE);
				activity.chatTextRight.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.chatTextTop.bringToFront();
				activity.chatTextTop.setVisibility(View.VISIBLE);
				activity.chatTextTop.setText(text);
				if (activity.bubbleTimers[3] != null) {
					activity.bubbleTimers[3].cancel();
					activity.bubbleTimers[3] = null;
				}
				activity.bubbleTimers[3] = new Timer();
				activity.bubbleTimers[3].scheduleAtFixedRate(new HideTopChatTask(activity), 3000L, 3000L);
			} else if (seat == activity.rightSeat) {
				activity.chatTextExtra.setVisibility(View.GONE);
				activity.chatTextExtra.setText("");
				activity.chatTextLeft.setVisibility(View.GONE);
				activity.chatTextLeft.setText("");
				activity.chatTextTop.setVisibility(View.GONE);
				activity.chatTextTop.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.chatTextRight.bringToFront();
				activity.chatTextRight.setVisibility(View.VISIBLE);
				activity.chatTextRight.setText(text);
				if (activity.bubbleTimers[4] != null) {
					activity.bubbleTimers[4].cancel();
					activity.bubbleTimers[4] = null;
				}
				activity.bubbleTimers[4] = new Timer();
				activity.bubbleTimers[4].scheduleAtFixedRate(new HideRightChatTask(activity), 3000L, 3000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateTurnIndicator() {
		// the last visible discard slot, if any, becomes the active one
		for (int i = 3; i > 0; i--) {

			if (discardSlots[i].getVisibility() == View.VISIBLE) {

				activeSeat = i;
				break;
			}
		}

		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				cardWidth, cardHeight, Gravity.TOP | Gravity.LEFT);

		layout.topMargin = getAbsoluteTop(discardSlots[activeSeat]);
		layout.leftMargin = getAbsoluteLeft(discardSlots[activeSeat]);
		centerImage3.setLayoutParams(layout);
	}

	/**
	 * Answers a request with the seat index of the user it names.
	 */
	static void replyWithPlayerSeat(PlayingActivity activity, String s) {
		try {
			JSONObject object = new JSONObject(s);
			JSONObject reply = new JSONObject();
			reply.put(JsonKeys.RECEIVER_ID, object.getString(JsonKeys.SENDER_ID));
			reply.put(JsonKeys.TARGET_USER_ID, object.getString(JsonKeys.USER_ID));
			String key = JsonKeys.SEAT_INDEX;
			String uid = object.getString(JsonKeys.USER_ID);
			reply.put(key,
					activity.bottomUser != null && activity.bottomUser.uid.equals(uid) ? activity.bottomSeat
					: activity.leftPlayer != null && activity.leftPlayer.uid.equals(uid) ? activity.leftSeat
					: activity.extraPlayer != null && activity.extraPlayer.uid.equals(uid) ? activity.extraSeat : 0);
			SocketSender.send(reply, EventNames.PLAYER_SEAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
