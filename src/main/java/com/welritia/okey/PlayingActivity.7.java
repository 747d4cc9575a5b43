package com.welritia.okey;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.PlayerInfo;
import app.model.UserData;
import utils.CircularProgress;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;
import utils.PreferenceManager;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	public static long minChips = 0L;
	public static int deckType = 1;
	ImageView extraImage;
	CircularProgress progressRing;
	ProgressBar bootProgress;
	ProgressBar secondProgress;
	ImageView sideImage;
	FrameLayout rootFrame;
	Button btnSitOut;
	CheckBox autoPlayCheck2;
	ImageView leftImage;
	ImageView rightImage;
	Button sortButton;
	Button btnSortPairs;
	Button notificationButton;
	FrameLayout boardFrame;
	FrameLayout joinFailedFrame;
	LinearLayout bottomLayout;
	TextView bootText;
	Button btnSevenPair;
	ImageView backButton;
	Button actionButton;
	private PlayerInfo bottomUser;
	private PlayerInfo leftPlayer;
	private PlayerInfo extraPlayer;
	private PlayerInfo rightPlayer;
	private PlayerInfo opponentPlayer;
	Button friendButton;
	TextView infoNameText;
	Button menuButton;
	ImageView centerImage;
	ImageView topImage;
	ImageView openChip;
	ImageView bottomImage;
	ImageView cornerImage;
	ImageView backCardImage;
	LinearLayout topLayout;
	int tileCount = 28;
	GameConfig gameConfig = GameConfig.getInstance();
	boolean openFlag = true;
	ArrayList<String> myTiles = new ArrayList<String>();
	int slideSeat = -1;
	int swapSeat1 = -1;
	int extraSeat = -1;
	int swapSeat3 = -1;
	int swapSeat2 = -1;
	boolean isDistributing = false;
	boolean drawEnabled = true;
	boolean canSelectOpenChip = true;
	boolean idleCheckMode = false;
	boolean isStarting = false;
	int roundCount = 0;
	int moveCount = 0;
	int totalTiles = 106;
	boolean myTurn = true;
	boolean awaitingDiscard = false;
	boolean hasDrawn = false;
	boolean gamePrepared = false;
	boolean hasExtraTime = false;
	ImageView[] discardCards = new ImageView[4];
	ImageView[] discardedSlots = new ImageView[4];
	ArrayList<String> p0discard = new ArrayList<String>();
	ArrayList<String> p1discard = new ArrayList<String>();
	ArrayList<String> p2discard = new ArrayList<String>();
	ArrayList<String> p3discard = new ArrayList<String>();
	private String TAG = "Playing Activity";
	private boolean clicked = false;
	private long points = 0L;
	boolean isUser2Active = false;
	boolean isWaiting = false;
	boolean isUser1Active = false;
	String holdCard = "";
	boolean slotFormed = false;

	private void applyTableState(String data) {
		resetTable();
		JSONObject receivedJson = null;
		try {
			idleCheckMode = false;
			receivedJson = new JSONObject(data);
			JSONObject tableDataJson = receivedJson.getJSONObject("data");
			JSONArray availableTiles = tableDataJson.getJSONArray("pile");
			boolean deckCheck = receivedJson.getBoolean("flag");
			DebugLog.log("-=-=-=-=-=-=-=-=         plan " + data);
			if (deckCheck) {

				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gmbbType);
				joinFailedFrame.setVisibility(View.GONE);

				backButton
						.setBackgroundResource(R.drawable.back_btn);
				friendButton
						.setBackgroundResource(R.drawable.friend);
				notificationButton
						.setBackgroundResource(R.drawable.notification_btn1);

				backButton.setEnabled(false);
				friendButton.setEnabled(false);
				notificationButton.setEnabled(false);

				autoPlayCheck2.setChecked(false);
				infoNameText.setVisibility(View.GONE);

				isDistributing = false;
				gameConfig.tableInfo = new UserData(data);
				if (tableDataJson.has("minc")) {
					minChips = receivedJson.getJSONObject("data")
							.getLong("minc");
				}
				if (tableDataJson.has("deck")
						&& !tableDataJson.isNull("deck"))
					deckType = tableDataJson.getInt("deck");
				if (tableDataJson.has("points")) {
					points = tableDataJson.getLong("points");
					bootText.setText(gameConfig.formatPoints(points));
				}
				gameConfig.totalPlayers = tableDataJson.getInt(JsonKeys.totalPlayers);

				JSONArray seatList = tableDataJson.getJSONArray("pi");
				for (int i = 0; i < seatList.length(); i++) {
					if (seatList.getJSONObject(i).length() > 0) {
						if (seatList
								.getJSONObject(i)
								.getJSONObject("ui")
								.getString("_id")
								.equals(PreferenceManager
										.getUserId())) {
							slideSeat = seatList
									.getJSONObject(i).getInt("si");
						}
					}
				}
				// Place the other seats relative to this player's seat
				if (slideSeat == 0) {
					swapSeat1 = 3;
					swapSeat2 = 2;
					swapSeat3 = 1;
					if (leftPlayer != null) {
						leftPlayer.seat = swapSeat1;
					}
					if (opponentPlayer != null) {
						opponentPlayer.seat = swapSeat2;
					}
					if (rightPlayer != null) {
						rightPlayer.seat = swapSeat3;
					}
				} else if (slideSeat == 1) {
					swapSeat1 = 0;
					swapSeat2 = 3;
					swapSeat3 = 2;
					if (leftPlayer != null) {
						leftPlayer.seat = swapSeat1;
					}
					if (opponentPlayer != null) {
						opponentPlayer.seat = swapSeat2;
					}
					if (rightPlayer != null) {
						rightPlayer.seat = swapSeat3;
					}

				} else if (slideSeat == 2) {
					swapSeat1 = 1;
					swapSeat2 = 0;
					swapSeat3 = 3;

					if (leftPlayer != null) {
						leftPlayer.seat = swapSeat1;
					}

					if (opponentPlayer != null) {
						opponentPlayer.seat = swapSeat2;
					}

					if (rightPlayer != null) {
						rightPlayer.seat = swapSeat3;
					}

				} else if (slideSeat == 3) {
					swapSeat1 = 2;
					swapSeat2 = 1;
					swapSeat3 = 0;

					if (leftPlayer != null) {
						leftPlayer.seat = swapSeat1;
					}

					if (opponentPlayer != null) {
						opponentPlayer.seat = swapSeat2;
					}

					if (rightPlayer != null) {
						rightPlayer.seat = swapSeat3;
					}

				}

				if (gameConfig.tableInfo.deck == 1) {
					totalTiles = 106;
					openFlag = false;
				} else if (gameConfig.tableInfo.deck == 2) {
					totalTiles = 106;
					openFlag = true;
				}
				if (tableDataJson.has("openCard")) {
					String openCard = tableDataJson
							.getString("openCard");
					gameConfig.tableInfo.token2 = openCard;
					openChip.setVisibility(View.VISIBLE);
					openChip.setBackgroundResource(getCardResource(openCard));
				}

				JSONArray Array = tableDataJson.getJSONArray("ti");
				for (int i = 0; i < seatList.length(); i++) {
					if (seatList.getJSONObject(i).length() > 0) {

						int currentSeat = seatList
								.getJSONObject(i).getInt("si");
						if (currentSeat == slideSeat) {
							bottomUser = new PlayerInfo();
							bottomUser.seat = seatList
									.getJSONObject(i)
									.getInt("si");
							bottomUser.userId = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("_id");
							bottomUser.chips = Long.parseLong(seatList.getJSONObject(i)
									.getString("Chips"));
							bottomUser.userName = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("un");

							bottomUser.giftImage = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("giftImg");

							if (seatList.getJSONObject(i).get("mode").equals("sevenpair")) {
								bottomUser.mode = 1;
							} else {
								bottomUser.mode = 0;
							}

							bottomUser.vipLevel = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getInt("_ivip");
							bottomUser.status = seatList
									.getJSONObject(i)
									.getString("s");
							bottomUser.cardCount = seatList
									.getJSONObject(i)
									.getJSONArray("cards")
									.length();
							if (Array.getJSONObject(i)
									.has("cards")) {
								JSONArray discardedTiles = Array
										.getJSONObject(i)
										.getJSONArray("cards");
								p0discard.clear();
								for (int j = 0; j < discardedTiles
										.length(); j++) {
									p0discard.add(discardedTiles
											.get(j)
											.toString());
								}
							}
							if (seatList.getJSONObject(i)
									.getJSONObject("ui")
									.has("pp")) {

								bottomUser.profilePic = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								bottomUser.profilePic = "";
							}
							if (seatList.getJSONObject(i)
									.getBoolean("initDelt")) {
								openFlag = false;
							} else {
								openFlag = true;
							}
							hasExtraTime = seatList
									.getJSONObject(i)
									.getBoolean("extraTime");

						} else if (currentSeat == swapSeat1) {

							leftPlayer = new PlayerInfo();

							leftPlayer.seat = seatList
									.getJSONObject(i)
									.getInt("si");
							leftPlayer.userId = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("_id");

							leftPlayer.userName = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("un");


							leftPlayer.vipLevel = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getInt("_ivip");
							leftPlayer.status = seatList
									.getJSONObject(i)
									.getString("s");
							leftPlayer.giftImage = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("giftImg");

							leftPlayer.cardCount = seatList
									.getJSONObject(i)
									.getJSONArray("cards")
									.length();

							leftPlayer.chips = Long.parseLong(seatList.getJSONObject(i)
									.getString("Chips"));

							if (seatList.getJSONObject(i).get("mode").equals("sevenpair")) {
								leftPlayer.mode = 1;
							} else {
								leftPlayer.mode = 0;
							}


							if (Array.getJSONObject(i)
									.has("cards")) {
								JSONArray discardedTiles = Array
										.getJSONObject(i)
										.getJSONArray("cards");


								p3discard.clear();
								for (int j = 0; j < discardedTiles
										.length(); j++) {
									p3discard.add(discardedTiles
											.get(j)
											.toString());
								}
							}
							if (seatList.getJSONObject(i)
									.getJSONObject("ui")
									.has("pp")) {

								leftPlayer.profilePic = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								leftPlayer.profilePic = "";

							}
						} else if (currentSeat == swapSeat3) {

							rightPlayer = new PlayerInfo();

							rightPlayer.seat = seatList
									.getJSONObject(i)
									.getInt("si");
							rightPlayer.userId = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("_id");
							rightPlayer.userName = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("un");

							rightPlayer.vipLevel = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getInt("_ivip");
							rightPlayer.status = seatList
									.getJSONObject(i)
									.getString("s");
							rightPlayer.giftImage = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("giftImg");
							rightPlayer.cardCount = seatList
									.getJSONObject(i)
									.getJSONArray("cards")
									.length();
							rightPlayer.chips = Long.parseLong(seatList.getJSONObject(i)
									.getString("Chips"));
							if (seatList.getJSONObject(i).get("mode").equals("sevenpair")) {
								rightPlayer.mode = 1;
							} else {
								rightPlayer.mode = 0;
							}

							if (Array.getJSONObject(i)
									.has("cards")) {
								JSONArray discardedTiles = Array
										.getJSONObject(i)
										.getJSONArray("cards");

								p1discard.clear();
								for (int j = 0; j < discardedTiles.length(); j++) {
									p1discard.add(discardedTiles.get(j).toString());
								}
							}
							if (seatList.getJSONObject(i)
									.getJSONObject("ui")
									.has("pp")) {

								rightPlayer.profilePic = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								rightPlayer.profilePic = "";

							}
						} else if (currentSeat == swapSeat2) {

							opponentPlayer = new PlayerInfo();

							opponentPlayer.seat = seatList
									.getJSONObject(i)
									.getInt("si");
							opponentPlayer.userId = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("_id");
							opponentPlayer.userName = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("un");


							opponentPlayer.vipLevel = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getInt("_ivip");
							opponentPlayer.status = seatList
									.getJSONObject(i)
									.getString("s");
							opponentPlayer.giftImage = seatList
									.getJSONObject(i)
									.getJSONObject("ui")
									.getString("giftImg");
							opponentPlayer.cardCount = seatList
									.getJSONObject(i)
									.getJSONArray("cards")
									.length();
							opponentPlayer.chips = Long.parseLong(seatList.getJSONObject(i)
									.getString("Chips"));
							if (seatList.getJSONObject(i).get("mode").equals("sevenpair")) {
								opponentPlayer.mode = 1;
							} else {
								opponentPlayer.mode = 0;
							}

							if (Array.getJSONObject(i)
									.has("cards")) {
								JSONArray discardedTiles = Array
										.getJSONObject(i)
										.getJSONArray("cards");


								p2discard.clear();
								for (int j = 0; j < discardedTiles
										.length(); j++) {
									p2discard.add(discardedTiles
											.get(j)
											.toString());
								}
							}
							if (seatList.getJSONObject(i)
									.getJSONObject("ui")
									.has("pp")) {

								opponentPlayer.profilePic = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								opponentPlayer.profilePic = "";

							}
						}

						showAvatar(currentSeat);
						updateCounters();
						if (!gameConfig.tableInfo.tst
								.equals("")) {
							if (bottomUser != null) {
								if (!bottomUser.status
										.equals("")) {
									discardedSlots[0].setVisibility(View.VISIBLE);
									discardCards[0].setVisibility(View.VISIBLE);
									if (p0discard.size() > 0) {
										discardCards[0].setBackgroundResource(getCardResource(p0discard.get(p0discard.size() - 1)));
									}

								} else {
									discardedSlots[0].setVisibility(View.GONE);
									discardCards[0].setVisibility(View.GONE);
								}
							}
							if (rightPlayer != null) {
								if (!rightPlayer.status
										.equals("")) {
									discardedSlots[1].setVisibility(View.VISIBLE);
									discardCards[1].setVisibility(View.VISIBLE);
									if (p1discard.size() > 0) {
										discardCards[1].setBackgroundResource(getCardResource(p1discard.get(p1discard.size() - 1)));
									}
								}
							}
							if (opponentPlayer != null) {
								if (!opponentPlayer.status
										.equals("")) {
									discardedSlots[2].setVisibility(View.VISIBLE);
									discardCards[2].setVisibility(View.VISIBLE);
									if (p2discard.size() > 0) {
										discardCards[2].setBackgroundResource(getCardResource(p2discard.get(p2discard.size() - 1)));
									}
								}
							}
							if (leftPlayer != null) {
								if (!leftPlayer.status
										.equals("")) {
									discardedSlots[3].setVisibility(View.VISIBLE);
									discardCards[3].setVisibility(View.VISIBLE);
									if (p3discard.size() > 0) {
										discardCards[3].setBackgroundResource(getCardResource(p3discard.get(p3discard.size() - 1)));
									}
								}
							}
						} else if (gameConfig.tableInfo.tst
								.equals("")) {
							if (bottomUser != null) {
								discardedSlots[0].setVisibility(View.VISIBLE);
								discardCards[0].setVisibility(View.VISIBLE);
								if (p0discard.size() > 0) {
									discardCards[0].setBackgroundResource(getCardResource(p0discard.get(p0discard.size() - 1)));
								}
							}
							if (rightPlayer != null) {
								discardedSlots[1].setVisibility(View.VISIBLE);
								discardCards[1].setVisibility(View.VISIBLE);
								if (p1discard.size() > 0) {
									discardCards[1].setBackgroundResource(getCardResource(p1discard.get(p1discard.size() - 1)));
								}
							}
							if (opponentPlayer != null) {
								discardedSlots[2].setVisibility(View.VISIBLE);
								discardCards[2].setVisibility(View.VISIBLE);
								if (p2discard.size() > 0) {
									discardCards[2].setBackgroundResource(getCardResource(p2discard.get(p2discard.size() - 1)));
								}
							}
							if (leftPlayer != null) {
								discardedSlots[3].setVisibility(View.VISIBLE);
								discardCards[3].setVisibility(View.VISIBLE);
								if (p3discard.size() > 0) {
									discardCards[3].setBackgroundResource(getCardResource(p3discard.get(p3discard.size() - 1)));
								}
							}
						}
						refreshTurnIndicators();
					}
				}
				setTextCenterInside(true, getResources().getString(R.string.Waiting_for_opponent));

				if (gameConfig.tableInfo.ip == 1) {
					if (gameConfig.tableInfo != null && gameConfig.tableInfo.ap == 1 && allPendingClear()) {
						setTextCenterInside(true, getResources().getString(R.string.Game_begins_when_Invited_Friends_join_the_Table));

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								sendDefaultRequest();
							}

						});
					}

					btnSitOut.setVisibility(View.GONE);
					gameConfig.tableInfo.gut = "Private Table";
				} else {
					btnSitOut.setVisibility(View.VISIBLE);
					if (gameConfig.tableInfo != null) {
						if (gameConfig.tableInfo.ap == 1) {
							if (allPendingClear()) {
								setTextCenterInside(true, getResources().getString(R.string.Waiting_for_opponent));
							}
						} else {
							setTextCenterInside(true, getResources().getString(R.string.Waiting_for_next_round));
						}
					}
				}

				DebugLog.logTagged(TAG, "c.tableInfo.getActivePlayer() *****    " + gameConfig.tableInfo.ap);
				if (gameConfig.tableInfo.tst
						.equals(JsonKeys.turnState)
						|| gameConfig.tableInfo.tst
						.equals(JsonKeys.roundState)
						|| gameConfig.tableInfo.tst
						.equals("CollectingBootValue")) {
					holdCard = availableTiles
							.getString(0);
					totalTiles = availableTiles.length();
					updatePileCount(totalTiles, 666);
					prepareDeck();
					centerImage.setVisibility(View.INVISIBLE);
					canSelectOpenChip = true;
					setButtonEnabledAlpha(true);


					btnSevenPair.setVisibility(View.VISIBLE);
					sortButton.setAlpha((float) 1);
					sortButton.setEnabled(true);
					btnSortPairs.setAlpha((float) 1);
					btnSortPairs.setEnabled(true);
					btnSevenPair.setAlpha((float) 1);
					btnSevenPair.setEnabled(true);
					if (gameConfig.tableInfo.tokens
							.size() > 0) {
						myTiles.clear();
						for (int i = 0; i < gameConfig.tableInfo.tokens
								.size(); i++) {
							myTiles
									.add(gameConfig.tableInfo.tokens
											.get(i));
						}

						String openChipCard = gameConfig.tableInfo.token2;


						openChip
								.setBackgroundResource(getCardResource(openChipCard));
						openChip
								.setVisibility(View.VISIBLE);
						backCardImage.setVisibility(View.INVISIBLE);
						gamePrepared = true;
					}

					if (receivedJson.getJSONObject("data").has("pl")) {
						totalTiles = receivedJson.getJSONObject("data").getInt("pl");
						updatePileCount(totalTiles, 10);
					}
					if (gameConfig.tableInfo.tst
							.equals(JsonKeys.turnState)
							&& receivedJson
							.getJSONObject("data")
							.has("tos")) {
						gamePrepared = true;
						int seatIndex = receivedJson
								.getJSONObject("data")
								.getInt("tos");
						if (seatIndex == slideSeat) {

							isUser1Active = true;
							isUser2Active = true;
							if (bottomUser != null) {
								if (gameConfig.tableInfo
										.timer >= 5) {

									myTurn = false;
									isWaiting = false;
									highlightSeat(seatIndex);
									startTimer();
									idleCheckMode = true;
									isStarting = true;
								}
							}
							if (bottomUser != null) {
								if (bottomUser.status
										.equals("")) {
									idleCheckMode = false;
								} else if (bottomUser.status
										.equals(MessageTypes.pfpType)
										|| bottomUser.status
										.equals(MessageTypes.pftcType)) {
									idleCheckMode = true;
									slotFormed = false;
									awaitingDiscard = true;
									isStarting = true;
									drawEnabled = true;
									clicked = false;
									gamePrepared = true;
									hasDrawn = true;
								} else if (bottomUser.status
										.equals("p")) {
									showCardPicker();
								}
							}
						} else if (seatIndex == swapSeat1) {

							if (leftPlayer != null) {
								if (gameConfig.tableInfo
										.timer >= 5) {
									isWaiting = false;
									myTurn = false;
									highlightSeat(seatIndex);
									startTimer();
									idleCheckMode = false;
									isStarting = false;

								}
							}
						} else if (seatIndex == extraSeat) {

							if (extraPlayer != null) {
								if (gameConfig.tableInfo
										.timer >= 5) {
									isWaiting = false;
									myTurn = false;
									highlightSeat(seatIndex);
									startTimer();
									idleCheckMode = false;
									isStarting = false;

								}
							}
						} else if (seatIndex == swapSeat3) {

							if (rightPlayer != null) {
								if (gameConfig.tableInfo
										.timer >= 5) {
									isWaiting = false;
									myTurn = false;
									highlightSeat(seatIndex);
									startTimer();
									idleCheckMode = false;
									isStarting = false;
								}
							}
						} else if (seatIndex == swapSeat2) {
							if (this.opponentPlayer != null) {
								if (this.gameConfig.tableInfo
										.timer >= 5) {
									this.isWaiting = false;
									this.myTurn = false;
									this.highlightSeat(seatIndex);
									this.startTimer();
									this.idleCheckMode = false;
									this.isStarting = false;
								}
							}
						}
					}
					setPlayControls(true);
					EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rejoinType);

					if (autoPlayCheck2
							.isChecked()) {
						infoNameText
								.setVisibility(View.VISIBLE);
					} else {
						infoNameText
								.setVisibility(View.GONE);
					}

				} else if (gameConfig.tableInfo.tst.equals("CollectingBootValue")) {
					if (bottomUser != null && bottomUser.status.equals("")) {
						setTextCenterInside(true, getResources().getString(R.string.Waiting_for_next_round));
						sortButton.setAlpha(0.4F);
						sortButton.setEnabled(false);
						btnSortPairs.setAlpha(0.4F);
						btnSortPairs.setEnabled(false);
						btnSevenPair.setAlpha(0.4F);
						btnSevenPair.setEnabled(false);
					}
				} else if (gameConfig.tableInfo.tst.equals("RoundTimerStarted")) {
					resumeRoundTimer();
				}
				new Handler().postDelayed(
						new Runnable() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										if (!PlayingActivity.this.isFinishing()) {
											PlayingActivity.this.backButton
													.setBackgroundResource(R.drawable.back_btn);
											PlayingActivity.this.friendButton
													.setBackgroundResource(R.drawable.friend);
											PlayingActivity.this.notificationButton
													.setBackgroundResource(R.drawable.notification_btn1);

											PlayingActivity.this.backButton.setEnabled(true);
											PlayingActivity.this.friendButton.setEnabled(true);
											PlayingActivity.this.notificationButton.setEnabled(true);
										}
									}
								});
							}
						},
						2000L);
			} else {

				joinFailedFrame.setVisibility(View.VISIBLE);

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		resetTable();
	}

	private static ArrayList<String> withoutEmpty(ArrayList<String> values) {
		final ArrayList<String> out = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			if (!values.get(i).equals("")) out.add(values.get(i));
		}
		return out;
	}
}
