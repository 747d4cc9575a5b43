package com.welritia.okey;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import utils.DebugLog;
import utils.GameConfig;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import app.model.PlayerInfo;
import app.model.UserData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import app.model.ProfileInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.CircularProgress;
import utils.ConnectionManager;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private String logTag = "Playing Activity";

	GameConfig config = GameConfig.getInstance();
	private String[] dragHand;
	
	/** Player's Hand */


	int handSlotCount = 28;

	ImageView declareTarget;

	/** Floating copy of the tile while it is dragged */
	ImageView draggedTileView;
	FrameLayout.LayoutParams dragLayoutParams;
	int dragStartLeft;
	int dragStartBottom;
	int tileWidth;
	int tileHeight;

	float touchOffsetX = 0.0F;
	float touchOffsetY = 0.0F;
	float touchX = 0.0F;
	float touchY = 0.0F;

	private boolean discardLocked = false;
	private boolean actionPending = false;

	/** This is used to identify which tile is being pulled */
	String draggedTile = "";
	int dragFromIndex = -1;
	int dragToIndex = -2;

	private View.OnTouchListener handTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View view, MotionEvent me) {

			touchX = me.getRawX();
			touchY = me.getRawY();

			boolean handled = false;

			if (!inputBlocked) {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {

					// Copy array
					dragHand = new String[handCards.size()];

					for (int i = 0; i < handCards.size(); i++)
						dragHand[i] = handCards.get(i);

					for (int i = 0; i < slotViews.length; i++) {

						if (view == slotViews[i]) {
							dragFromIndex = i;
							draggedTile = dragHand[i];
							dragHand[dragFromIndex] = "";
							draggedTileView = slotViews[i];

							dragLayoutParams = (FrameLayout.LayoutParams) draggedTileView
									.getLayoutParams();

							dragStartLeft = dragLayoutParams.leftMargin;
							dragStartBottom = dragLayoutParams.bottomMargin;

							tileWidth = dragLayoutParams.width;
							tileHeight = dragLayoutParams.height;

							touchOffsetX = me.getRawX() - dragStartLeft;
							touchOffsetY = (me.getRawY() - (config.screenHeight - (dragStartBottom + tileHeight)));

							dragLayoutParams = new FrameLayout.LayoutParams(tileWidth, tileHeight,
									Gravity.BOTTOM);

							dragLayoutParams.leftMargin = dragStartLeft;
							dragLayoutParams.bottomMargin = dragStartBottom;

							tempMoveCard.setLayoutParams(dragLayoutParams);
							tempMoveCard.setBackgroundResource(getCardDrawableId(draggedTile));
							tempMoveCard.bringToFront();

							draggedTileView.setVisibility(View.INVISIBLE);
							tempMoveCard.setVisibility(View.VISIBLE);

							break;
						}

					}
				}

				else if (me.getAction() == MotionEvent.ACTION_UP) {

					if (handReady && (isDrawing || extraPickFlag) && !discardLocked) {
						if (!draggedTile.equals("")
							&& isPointInsideView(discardSlots[0], (int) touchX, (int) touchY)) {
						// Discard card
							discardCard(draggedTile);
						}
						else if (!draggedTile.equals("")
								&& isPointInsideView(declareTarget,
										(int) touchX, (int) touchY)) {
							// Declare hand
							declareHand(draggedTile);
						}
					}

					// Move card
					for (int i = 0; i < slotViews.length; i++) {
						int dX = getAbsoluteLeft(slotViews[i]);
						int dY = getAbsoluteTop(slotViews[i]);

						if (touchY >= dY && touchY <= dY + tileHeight && touchX >= dX
								&& touchX <= dX + tileWidth) {
							dragToIndex = i;
							break;
						}
					}

					if (dragToIndex == -2 || dragFromIndex == dragToIndex) {
						DebugLog.logTagged(logTag, "Change ignored............!");
						dragHand[dragFromIndex] = draggedTile;

						draggedTile = "";
						dragFromIndex = -1;
						dragToIndex = -2;

						draggedTileView.setVisibility(View.VISIBLE);
						tempMoveCard.setVisibility(View.INVISIBLE);
					} else {
						boolean moved = false;

						DebugLog.logTagged(logTag, "User want index no = " + dragToIndex);

						if (!dragHand[dragToIndex].equals("")) {

							int blankIndex = -1;

							for (int i = dragToIndex; i >= 0; i--) {
								if (dragHand[i].equals("")) {
									blankIndex = i;
									DebugLog.logTagged(logTag,
											"FOUND BLANK INDEX = " + blankIndex);
									break;
								}
							}

							// A blank slot in the other row does not count
							if ((!(dragToIndex >= 14)) || (!(blankIndex <= 13))) {
								if (blankIndex != -1) {
									for (int i = blankIndex; i < dragToIndex; i++) {
										DebugLog.logTagged(logTag, "MOVE " + (i + 1) + " TO "
												+ i);

										dragHand[i] = dragHand[i + 1];
										dragHand[i + 1] = "";

										moveViewTo(slotViews[i + 1], slotViews[i]);
									}

									dragHand[dragToIndex] = draggedTile;
									draggedTile = "";

									moved = true;

									blockInputBriefly();
									moveViewTo(tempMoveCard, slotViews[dragToIndex]);

									new Handler().postDelayed(new Runnable() {
										public void run() {
											refreshHand(PlayingActivity.this);
										}
									}, moveDelay + 10);
								}
							}
							if (!moved) {
								DebugLog.logTagged(logTag, "INSIDE ELSE............");

								blankIndex = -1;

								for (int i = dragToIndex; i < dragHand.length; i++) {
									if (dragHand[i].equals("")) {
										blankIndex = i;
										DebugLog.logTagged(logTag,
												"--> FOUND BLANK INDEX = " + blankIndex);
										break;
									}
								}

								if (blankIndex != -1) {
									for (int i = blankIndex; i > dragToIndex; i--) {
										DebugLog.logTagged(logTag, "--> MOVE " + (i - 1)
												+ " TO " + i);

										dragHand[i] = dragHand[i - 1];
										dragHand[i - 1] = "";
										moveViewTo(slotViews[i - 1], slotViews[i]);
									}

									dragHand[dragToIndex] = draggedTile;
									draggedTile = "";

									moved = true;

									blockInputBriefly();
									moveViewTo(tempMoveCard, slotViews[dragToIndex]);

									new Handler().postDelayed(new Runnable() {
										public void run() {
											refreshHand(PlayingActivity.this);
										}
									}, moveDelay + 10);
								}
							}
						} else {
							dragHand[dragToIndex] = draggedTile;
							moved = true;
							draggedTile = "";

							blockInputBriefly();
							animateCardMove(tempMoveCard, slotViews[dragToIndex]);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									tempMoveCard.setVisibility(View.INVISIBLE);
									refreshHand(PlayingActivity.this);
								}
							}, dropDelay + 10);
						}

						if (moved == false) {
							blockInputBriefly();

							dragHand[dragFromIndex] = draggedTile;
							draggedTile = "";
							dragFromIndex = -1;
							dragToIndex = -2;

							moveViewTo(tempMoveCard, draggedTileView);
						}

						new Handler().postDelayed(new Runnable() {
							public void run() {
								draggedTile = "";
								dragFromIndex = -1;
								dragToIndex = -2;

								draggedTileView.setVisibility(View.VISIBLE);
								tempMoveCard.setVisibility(View.INVISIBLE);
							}
						}, moveDelay + 10);
					}

				} else if (me.getAction() == MotionEvent.ACTION_MOVE) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tempMoveCard.getLayoutParams();
					layoutParams.leftMargin = (int) (touchX - touchOffsetX);
					layoutParams.bottomMargin = (int) (config.screenHeight - touchY - (tileHeight - touchOffsetY));
					tempMoveCard.setLayoutParams(layoutParams);
				}
				handled = true;
			}

			return handled;
		}
	};
	
	int moveDelay = 500;
	int dropDelay = 200;
	
	FrameLayout mainFrame;
	LinearLayout topPanel, sidePanel;
	ImageView indicatorImage, statusImage;
	Button sortButton, groupButton;

	String selectedTile = "";
	String lastDrawnTile = "";
	long turnStartTime = 0L;
	long turnEndTime = 0L;
	boolean gameOver = false;
	boolean soundEnabled = true;
	boolean vibrationEnabled = true;
	boolean handDeclared = false;
	boolean tileDrawn = false;
	String lastDiscardedTile = "";
	int lastDiscardIndex = -1;
	boolean paused = false;
	String okeyTile = "";
	String indicatorTile = "";
	boolean waitingForServer = false;
	boolean firstLoad = true;
	int opponentCount = 3;
	
	int activeUserIndex = 0;
	

	boolean turnSwitched = false;

	private long moveDeadline = 0;

	boolean turnEnabled = false;
	
	/** Used for data sorting */
	private final class CardComparator implements Comparator<Object> {

		public final int compare(Object f, Object s) {

			Integer a = getCardNumber((String)(f));
			Integer b = getCardNumber((String)(s));
			
			return a.compareTo(b);
		}
		
	}

	static boolean clearActionPending(PlayingActivity activity) {
		activity.actionPending = false;
		return false;
	}

	// Copies the drag state back into the hand and redraws every tile slot
	static void refreshHand(PlayingActivity activity) {
		activity.handCards = new ArrayList<String>(Arrays.asList(activity.dragHand));
		for (int i = 0; i < activity.slotViews.length; i++) {
			if (activity.slotViews[i].getAnimation() != null)
				activity.slotViews[i].clearAnimation();

			activity.slotViews[i].setBackgroundResource(activity.getCardDrawableId(activity.dragHand[i]));

			if (activity.dragHand[i].equals("")) {
				activity.slotViews[i].setVisibility(View.INVISIBLE);
			} else {
				activity.slotViews[i].setVisibility(View.VISIBLE);
			}
		}
	}

	// Scales a fraction so that 0.5 maps to 180 degrees
	static float toRotationDegrees(float fraction) {
		return (float) (180.0F * fraction / 0.5);
	}
	
	private final static int getScreenX(View v) {
		int[] array = new int[2];
		v.getLocationOnScreen(array);
		return array[0];
	}

	private final static TranslateAnimation createSlideAnimation(float toX, float toY) {
		TranslateAnimation slide = new TranslateAnimation(0, toX, 0, toY);
		slide.setDuration(500);
		slide.setFillAfter(false);
		return slide;
	}

	private ArrayList<String> sortTiles(ArrayList<String> data, boolean blanks) {
		ArrayList<String> sorted = new ArrayList<String>();
		if (blanks) {
			Collections.sort(data);

			ArrayList<Integer> items = new ArrayList<Integer>();
			for (int i = 0; i < data.size(); i++)
				if (data.get(i).startsWith("c"))
					items.add(Integer.valueOf(data.get(i).replace("-", "").replace(
							"c", "").replace("__Blank", "")));
			
			Collections.sort(items);
			
			for (int i = 0; i < items.size(); i++) {
			    final String s = String.valueOf(items.get(i));
				sorted.add("c-" + ((s.length() == 3) ? (s.substring(0, 2) + "-" + s.charAt(2)) : (s.charAt(0) + "-" + s.charAt(1))));
			}
			
			items = new ArrayList<Integer>();
			
			for (int i = 0; i < data.size(); i++)
				if (data.get(i).startsWith("f"))
					items.add(Integer.valueOf(data.get(i).replace("-", "").replace(
							"f", "").replace("__Blank", "")));
			
			Collections.sort(items);
			
			for (int i = 0; i < items.size(); i++) {
			    final String s = String.valueOf(items.get(i));
				sorted.add("f-" + ((s.length() == 3) ? (s.substring(0, 2) + "-" + s.charAt(2)) : (s.charAt(0) + "-" + s.charAt(1))));
			}
			
			for (int i = 0; i < data.size(); i++)
				if (data.get(i).contains("j"))
					sorted.add(data.get(i));

			items = new ArrayList<Integer>();
			
			for (int i = 0; i < data.size(); i++)
				if (data.get(i).startsWith("k"))
					items.add(Integer.valueOf(data.get(i).replace("-", "").replace(
							"k", "").replace("__Blank", "")));
			
			Collections.sort(items);
			
			for (int i = 0; i < items.size(); i++) {
			    final String s = String.valueOf(items.get(i));
				sorted.add("k-" + ((s.length() == 3) ? (s.substring(0, 2) + "-" + s.charAt(2)) : (s.charAt(0) + "-" + s.charAt(1))));
			}

			items = new ArrayList<Integer>();
			
			for (int i = 0; i < data.size(); i++)
				if (data.get(i).startsWith("l"))
					items.add(Integer.valueOf(data.get(i).replace("-", "").replace(
							"l", "").replace("__Blank", "")));

			Collections.sort(items);
			
			for (int i = 0; i < items.size(); i++) {
				final String s = String.valueOf(items.get(i));
				sorted.add("l-" + ((s.length() == 3) ? (s.substring(0, 2) + "-" + s.charAt(2)) : (s.charAt(0) + "-" + s.charAt(1))));
			}

		} else {
			try {
				data = withoutEmpty(data);
				DebugLog.log("data >>>>>>>>>>>>>>   " + data);

				Collections.sort(data, new CardComparator());
				
				DebugLog.log("Sorted Array >>>>>>>>>>>>>>   " + data);

				sorted = data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return sorted;
	}
	
    public static Handler messageHandler;
    ImageView tableImage;
    CircularProgress circularProgress;
    FrameLayout rootFrame;
    Button readyButton;
    Button notificationButton;
    FrameLayout tableFrame;
    TextView maintenanceText;
    LinearLayout rackLayout;
    int[] playerCardCounts;
    ImageView backButton;
    Button chatButton;
    FrameLayout rackFrame;
    ImageView menuButton;
    ImageView giftImage;
    ImageView settingsImage;
    ImageView profileImage;
    TextView themeChangeText;
    LinearLayout topRackLayout;
    LinearLayout bottomRackLayout;
    int rackSlotCount = 28;
    GameConfig gameData = GameConfig.getInstance();
    int dealCount = 0;
    boolean pendingRequest = false;
    boolean turnReady = false;
    boolean winnerChecked = false;
    boolean seatJoined = false;
    ArrayList<String> bottomDiscards = new ArrayList<>();
    ArrayList<String> leftDiscards = new ArrayList<>();
    ArrayList<String> topDiscards = new ArrayList<>();
    ArrayList<String> rightDiscards = new ArrayList<>();
    private boolean turnTimedOut = false;
    boolean timerExtended = false;
    boolean resetToZero = false;

    private void createMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 99) {

                    DebugLog.logTagged(logTag, " --> WDC Received1");
                    if (ResultScreen.messageHandler != null) {
                        DebugLog.logTagged(logTag, " --> WDC Received");
                        Message msg2 = new Message();
                        msg2.what = msg.what;
                        msg2.obj = msg.obj;
                        ResultScreen.messageHandler.sendMessage(msg2);
                    }
                }

                if (msg.what == 1161) {
                    magicTimerText.setText("" + gameData.magicBoxTimer);
                }

                if (msg.what == 3069) {
                    try {
                        bottomDiscards.clear();
                        leftDiscards.clear();
                        topDiscards.clear();
                        rightDiscards.clear();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                handCards.clear();
                                redrawTiles();

                                rightGiftFrame.setVisibility(View.INVISIBLE);
                                leftGiftFrame.setVisibility(View.INVISIBLE);
                                leftTopGiftFrame.setVisibility(View.INVISIBLE);
                                leftGiftFrame.setVisibility(View.INVISIBLE);

                                opponentSlots[0].setBackgroundResource(0);
                                opponentSlots[1].setBackgroundResource(0);
                                opponentSlots[2].setBackgroundResource(0);
                                opponentSlots[3].setBackgroundResource(0);

                                bottomUserImage.setVisibility(View.INVISIBLE);

                            }
                        });
                        String message = new JSONObject(msg.obj.toString()).getJSONObject("data")
                                .getString("message");
                        cardHelper.show("Alert", message, 2, "Continue", "Exit", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        SoundManager.playButtonClick();
                                        v.startAnimation(animClick);
                                        if (v == cardHelper.getPositiveButton()) {
                                            midMessageText.setVisibility(View.VISIBLE);
                                            midMessageText.setText(getResources().getString(R.string.Waiting_for_next_round));
                                            cardHelper.dismiss();

                                        } else if (v == cardHelper.getNegativeButton()) {
                                            cardHelper.dismiss();
                                            dialogHelper.show(getResources().getString(R.string.PleaseWait));
                                            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
                                        }

                                    }
                                });
                    } catch (JSONException e) {
                        DebugLog.logTagged(logTag, e.getMessage());
                    }

                } else if (msg.what == 1054) {

                    dialogHelper.hide();
                    Intent intent = new Intent(PlayingActivity.this, Activity_Notification.class);
                    intent.putExtra("isFromTable", true);
                    intent.putExtra("data", msg.obj.toString());
                    startActivity(intent);

                }

                if (msg.what == 70) {

                    if(Activity_GiftShop.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.copyFrom(msg);
                        Activity_GiftShop.messageHandler.sendMessage(msg3);
                    }else{
                        dialogHelper.show(getResources().getString(R.string.Re_establishing_lost_connection));
                    }

                }

                if (msg.what == 4545) {
                    try {
                        int si = new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("si");
                        if (si == slideSeat && bottomUserProgress != null) {
                            bottomUserProgress.timerState = 1;
                        } else if (si == swapSeat1 && leftUserProgress != null) {
                            leftUserProgress.timerState = 1;
                        } else if (si == swapSeat2 && leftUserProgressTop != null) {
                            leftUserProgressTop.timerState = 1;
                        } else if (si == swapSeat3 && rightUserProgressTop != null) {
                            rightUserProgressTop.timerState = 1;
                        }
                        updatePileIndicators();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (msg.what == 2323) {

                    try {
                        resetToZero = false;
                        winnerChecked = true;
                        bottomUserImage.setBackgroundResource(avatarResourcePath1(gameData.userInfo.activeAvatarIndex));
                        showTurnTimer(-2);

                        String winningHand = new JSONObject(msg.obj.toString()).getString("msg");
                        if (lastDiscardIndex != -1 && lastDiscardCard != null) {
                            handCards.set(lastDiscardIndex, lastDiscardCard);
                            turnReady = true;
                        } else {
                            int emptySlot = findEmptySlot();
                            handCards.set(emptySlot, fallbackTile);
                            turnReady = true;
                        }
                        isDrawing = true;
                        redrawTiles();
                        DebugLog.log("CheckWinner Handled  ");
                        showToast(winningHand, false);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (msg.what == 71) {

                    if(Activity_GiftShop.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.copyFrom(msg);
                        Activity_GiftShop.messageHandler.sendMessage(msg3);
                    }

                    if(Report.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.copyFrom(msg);
                        Report.messageHandler.sendMessage(msg3);
                    }

                    if (Invite.messageHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite.messageHandler.sendMessage(msg2);
                    }
                    if (Invite_playscreen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite_playscreen.handler.sendMessage(msg2);
                    }
                    if (Activity_Buddies.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Buddies.handler.sendMessage(msg2);
                    }
                    if (Store2.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Store2.handler.sendMessage(msg2);
                    }
                    if (Profile_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Profile_screen.handler.sendMessage(msg2);
                    }
                    if (Activity_Inbox.inboxHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Inbox.inboxHandler.sendMessage(msg2);
                    }
                    if (Activity_Notification.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Notification.handler.sendMessage(msg2);
                    }
                    if (Chat_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Chat_screen.handler.sendMessage(msg2);
                    }

                    dialogHelper.hide();
                }

                if (msg.what == 147852) {

                    dialogHelper.hide();
                    gameData.gameActive = false;
                    finish();

                }

                if (msg.what == 1167) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        JSONObject Data = obj.getJSONObject("data");
                        String event = obj.getString("Event");
                        pendingRequest = true;
                        dialogHelper.show(getResources().getString(R.string.PleaseWait));
                        EncryptedSender.sendEncrypted(Data, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (msg.what == 1165) {
                    pendingRequest = false;
                    dialogHelper.show(getResources().getString(R.string.PleaseWait));
                    EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
                }

                if (msg.what == 1051) {

                    dialogHelper.hide();
                    Intent i = new Intent(PlayingActivity.this, Invite_playscreen.class);
                    i.putExtra(JsonKeys.DATA, msg.obj.toString());
                    startActivity(i);

                }
                if (msg.what == 1164) {
                    pendingRequest = true;
                }

                if (msg.what == 1006) {

                    dialogHelper.hide();

                    // Tell the other open screens that this event arrived
                    if(Activity_GiftShop.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.what = 71;
                        Activity_GiftShop.messageHandler.sendMessage(msg3);
                    }
                    if(Report.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.what = 71;
                        Report.messageHandler.sendMessage(msg3);
                    }
                    if (Invite.messageHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite.messageHandler.sendMessage(msg2);
                    }
                    if (Invite_playscreen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite_playscreen.handler.sendMessage(msg2);
                    }
                    if (Activity_Buddies.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Buddies.handler.sendMessage(msg2);
                    }
                    if (Store2.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Store2.handler.sendMessage(msg2);
                    }
                    if (Profile_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Profile_screen.handler.sendMessage(msg2);
                    }
                    if (Activity_Inbox.inboxHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Inbox.inboxHandler.sendMessage(msg2);
                    }
                    if (Activity_Notification.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Notification.handler.sendMessage(msg2);
                    }
                    if (Chat_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Chat_screen.handler.sendMessage(msg2);
                    }

                    dialogHelper.hide();

                    try {
                        String msgStr = msg.obj.toString();

                        JSONObject serverJson = new JSONObject(msgStr);
                        boolean isSuccess = serverJson.getBoolean("flag");

                        if (isSuccess) {
                            seatJoined = true;

                            dialogHelper.hide();
                            applyTableState(msg.obj.toString());
                        } else {

                            if (serverJson.has("msg")) {

                                String message = serverJson.getString("msg");
                                String tipMeErr = serverJson.getString("errorCode");

                                if (tipMeErr.equals("1032")) {
                                    showToast(message, true);
                                } else if (tipMeErr.equals("1029")) {

                                    boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;
                                    showToast(message, gotoMain);
                                } else if (tipMeErr.equals("1020")) {

                                    boolean isPopUp = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;

                                    if (gameData.profile.specialOffer != null) {
                                        if (gameData.profile.specialOffer.has("Chips")) {

                                            if (isPopUp) {
                                                gameData.gameActive = false;
                                                finish();
                                            }

                                            Intent intent = new Intent(getApplicationContext(), SpecialOfferDontChip.class);
                                            startActivity(intent);
                                        } else {
                                            boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                            showToast(message, gotoMain);
                                        }
                                    } else {
                                        boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                        showToast(message, gotoMain);
                                    }
                                } else {
                                    boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;
                                    showToast(message, gotoMain);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1007) {
                    onPlayerJoined(PlayingActivity.this, msg.obj.toString());

                } else if (msg.what == 1009) {
                    handleUserLeft(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 1013) {

                    if (ResultScreen.messageHandler != null) {
                        Message msg2 = new Message();
                        msg2.copyFrom(msg);
                        ResultScreen.messageHandler.sendMessage(msg2);
                    }

                    showStatusText(false, "");
                    resetGame();

                } else if (msg.what == 1016) {
                    onHandCardsReceived(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 5555) {
                    try {
                        JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONObject("data")
                                .getJSONArray("pi");
                        playerCardCounts = new int[jsonArray.length()];
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject player = jsonArray.getJSONObject(index);
                            if (player.has("cards")) {
                                JSONArray cards = player.getJSONArray("cards");
                                playerCardCounts[index] = cards.length();
                            } else {
                                playerCardCounts[index] = 0;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1010) {
                    // nothing to do for this event
                } else if (msg.what == 1011) {

                    onCardsDealt(PlayingActivity.this, msg.obj.toString());

                } else if (msg.what == 1012) {

                    onTurnChanged(PlayingActivity.this, msg.obj.toString());

                } else if (msg.what == 1084) {

                    onPileCardPicked(PlayingActivity.this, msg.obj.toString());

                } else if (msg.what == 1085) {

                    onDiscardCardPicked(PlayingActivity.this, msg.obj.toString());

                } else if (msg.what == 1086) {
                    onCardThrown(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 1014) {
                    handleGameWinners(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 1020) {
                    handleGiftReceived(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 1044) {
                    dialogHelper.hide();
                } else if (msg.what == 69) {
                    handleFriendRequest(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 65 || msg.what == 30) {
                    // nothing to do for these events
                } else if (msg.what == 1004) {

                    // show profile screen
                    dialogHelper.hide();

                    Intent intent = new Intent(PlayingActivity.this, Profile_screen.class);
                    intent.putExtra("data", msg.obj.toString());
                    intent.putExtra("FromDashboard", false);
                    startActivity(intent);

                } else if (msg.what == 1008) {
                    try {
                        JSONObject serverJson = new JSONObject(msg.obj.toString());
                        JSONObject jObj = serverJson.getJSONObject(JsonKeys.DATA);

                        if (jObj.has("keyd")) {
                            JSONObject keyd = jObj.getJSONObject("keyd");
                            if (keyd != null) {
                                String un = keyd.getString("un") + " Changed Theme.";
                                themeChangeText.setVisibility(View.VISIBLE);
                                themeChangeText.bringToFront();
                                themeChangeText.setText(un);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (!isFinishing())
                                                    themeChangeText.setVisibility(View.GONE);
                                            }
                                        });

                                    }
                                }, 4000);

                            }
                        }
                        if (isAppInForeground()) {
                            String message = serverJson.getJSONObject(JsonKeys.DATA).getString(JsonKeys.MESSAGE);
                            applyTheme(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1065) {
                    // show store

                    dialogHelper.hide();

                    JSONObject jsonobj;
                    try {
                        jsonobj = new JSONObject(msg.obj.toString());
                        gameData.profile.storeData = jsonobj;
                        Intent intent = new Intent(PlayingActivity.this, Store2.class);
                        intent.putExtra("data", jsonobj.toString());
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1095) {
                    try {

                        String userId = new JSONObject(msg.obj.toString()).getString(JsonKeys.THEME);

                        JSONObject jObj = new JSONObject();
                        jObj.put(JsonKeys.THEME, userId);

                        if (!userId.equals(gameData.userInfo.userId))
                            jObj.put(JsonKeys.CHANGED, 1);
                        else {
                            dialogHelper.show(getResources().getString(R.string.PleaseWait));
                            jObj.put(JsonKeys.CHANGED, 0);
                        }
                        EncryptedSender.sendEncrypted(jObj, MessageTypes.hallrType);
                        updateChipsButton(PlayingActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1053) {

                    try {
                        dialogHelper.hide();
                        JSONObject serverJson = new JSONObject(msg.obj.toString());
                        boolean isSuccess = serverJson.getBoolean(JsonKeys.FLAG);

                        if (!isSuccess) {
                            if (serverJson.has("errorCode")) {

                                String message = serverJson.getString("msg");
                                String tipMeErr = serverJson.getString("errorCode");

                                if (tipMeErr.equals("1032") || tipMeErr.equals("1031") || tipMeErr.equals("1038")) {
                                    showToast(message, true);
                                } else if (tipMeErr.equals("1029")) {

                                    boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;
                                    showToast(message, gotoMain);
                                } else if (tipMeErr.equals("1020")) {

                                    boolean isPopUp = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;

                                    if (gameData.profile.specialOffer != null) {
                                        if (gameData.profile.specialOffer.has("Chips")) {

                                            if (isPopUp) {
                                                gameData.gameActive = false;
                                                finish();
                                            }

                                            Intent intent = new Intent(getApplicationContext(), SpecialOfferDontChip.class);
                                            startActivity(intent);
                                        } else {
                                            boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                            showToast(message, gotoMain);
                                        }
                                    } else {
                                        boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                        showToast(message, gotoMain);
                                    }
                                }
                            } else {
                                boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;
                                showToast(serverJson.getString("msg"), gotoMain);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1035) {

                    dialogHelper.hide();
                    try {
                        JSONObject serverJson = new JSONObject(msg.obj.toString());
                        boolean isSuccess = serverJson.getBoolean(JsonKeys.FLAG);

                        if (!isSuccess) {
                            pendingRequest = false;
                            String message = serverJson.getString("msg");
                            String tipMeErr = serverJson.getString("errorCode");

                            if (tipMeErr.equals("1032")) {
                                showToast(message, true);
                            } else if (tipMeErr.equals("1029")) {

                                boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;
                                showToast(message, gotoMain);
                            } else if (tipMeErr.equals("1020")) {

                                boolean isPopUp = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;

                                showToast(message, true);

                            } else {
                                boolean gotoMain = (loaderFrame.getVisibility() == View.VISIBLE) ? true : false;
                                showToast(message, gotoMain);
                            }

                            // Re-enable the top bar buttons after a short delay
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {

                                                    backButton.setBackgroundResource(R.drawable.back_btn);
                                                    buddiesButton.setBackgroundResource(R.drawable.friend);
                                                    notificationButton.setBackgroundResource(R.drawable.notification_btn1);

                                                    backButton.setEnabled(true);
                                                    buddiesButton.setEnabled(true);
                                                    notificationButton.setEnabled(true);
                                                }
                                            });

                                        }
                                    },
                                    2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        gameData.gameActive = false;
                        finish();
                    }
                } else if (msg.what == 1088 || msg.what == 1052) {

                    updateBadge();
                    updateChipsButton(PlayingActivity.this);
                    if (!isAppInForeground()) {
                        ((Vibrator) getSystemService("vibrator")).vibrate(500L);
                    }

                } else if (msg.what == 1083) {

                    updateBadge();
                    updateChipsButton(PlayingActivity.this);

                } else if (msg.what == 1071) {

                    maintenanceText.setVisibility(View.VISIBLE);
                    maintenanceText.setText(getResources().getString(R.string.Server_is_going_Under_Maintainance_after) + " " + ConnectionManager.formatTime((int) gameData.connectionManager.remainingTime) + " " + getResources().getString(R.string.minutes));

                } else if (msg.what == 1063) {

                    chipButton.setText("" + gameData.formatChips(gameData.chips));

                } else if (msg.what == 53) {
                    updateBadge();
                } else if (msg.what == 1154) {
                    showUserInfoPopup(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 1159) {
                    dialogHelper.show(getResources().getString(R.string.Re_establishing_lost_connection));

                } else if (msg.what == 1048) {
                    onCardsDealt(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 1087) {
                    handleChatMessage(PlayingActivity.this, msg.obj.toString());
                } else if (msg.what == 1057) {
                    handleBroadcast(msg.obj.toString());
                } else if (msg.what == 1068) {
                    handleBroadcast(msg.obj.toString());
                } else if (msg.what == 1177) {

                    try {
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        int timer = data.getInt("Timer");
                        int addTime = data.getInt("addTime");

                        gameData.userInfo.remainingTime = timer - addTime;
                        timerExtended = true;

                        if (data.has("si") && data.getInt("si") == slideSeat) {
                            turnReady = true;
                            turnTimedOut = false;
                        }

                        startCountdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                return false;
            }
        });
    }

    ImageView leftUserImage;
    ImageView leftUserImageTop;
    TextView leftUserNameTop;
    ProgressBar rightImageProgress;
    TextView bottomChipsText;
    TextView leftUserTopChipsText;
    ProgressBar leftImageProgress;
    ProgressBar leftImageProgressTop;
    ProgressBar bottomImageProgress;
    ImageView backCardRight;
    FrameLayout boardFrame;
    DisplayImageOptions displayOptions;
    FrameLayout avatarLayout;
    ImageLoaderHelper imageLoader;
    private PlayerInfo bottomUser;
    private PlayerInfo leftPlayer;
    private PlayerInfo rightPlayer;
    private PlayerInfo opponentPlayer;
    private int baseHeight;
    private int baseWidth;
    ImageView sideImage;
    int tileCount = 28;
    boolean canDiscard = true;
    boolean busy = false;
    // Discard slot overlays (0 = own, 1 = right, 2 = top, 3 = left)
    ImageView[] discardSlots = new ImageView[4];
    int animationDuration = 500;

    // Fills the name, chips, avatar and gift views of the player sitting at the given seat.
    private void showSeatPlayer(int seat) {
        if (seat == slideSeat) {
            /**You**/
            bottomChipsText.setText(GameConfig.formatChips(bottomUser.chips) + "");
            bottomUserName.setText(gameData.decode(bottomUser.userName));
            try {
                ImageLoader.getInstance().displayImage(gameData.decode(bottomUser.profilePicture), bottomUserImage, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        bottomImageProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        bottomImageProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        bottomImageProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                        bottomImageProgress.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                bottomUserImage.setImageResource(R.drawable.photo_profile);
            }
            bottomUserGift.setVisibility(View.VISIBLE);
            if (!bottomUser.giftImage.equalsIgnoreCase("")) {
                bottomUserGift.setBackgroundResource(0);
                bottomUserGift.setImageResource(0);
                String giftUrl = bottomUser.giftImage;

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "    setData gift bottom gif");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), bottomUserGift, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "    setData gift bottom ");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), bottomUserGift, 0, null);
                }
            }
        } else if (seat == swapSeat1) {
            linLeft.setVisibility(View.VISIBLE);
            leftUserInvite.setVisibility(View.GONE);
            leftUserChipsText.setText("" + GameConfig.formatChips(leftPlayer.chips));
            leftUserName.setText(gameData.decode(leftPlayer.userName));
            try {
                if (leftPlayer != null && leftPlayer.profilePicture.equals("")) {
                    leftUserImage.setImageResource(R.drawable.photo_profile);
                } else {
                    ImageLoader.getInstance().displayImage(gameData.decode(leftPlayer.profilePicture), leftUserImage, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            leftImageProgress.setVisibility(View.VISIBLE);
                            if (leftPlayer == null) {
                                leftUserImage.setImageResource(R.drawable.profile_contaibnner);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (leftPlayer == null) {
                                leftUserImage.setBackgroundResource(0);
                                leftUserImage.setImageResource(0);
                                leftUserImage.setImageDrawable(null);
                                leftUserImage.setImageResource(R.drawable.profile_contaibnner);
                            }
                            leftImageProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            leftImageProgress.setVisibility(View.GONE);
                            if (leftPlayer == null) {
                                leftUserImage.setImageResource(R.drawable.profile_contaibnner);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            leftImageProgress.setVisibility(View.GONE);
                            if (leftPlayer == null) {
                                leftUserImage.setImageResource(R.drawable.profile_contaibnner);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                leftUserImage.setImageResource(R.drawable.photo_profile);
            }
            if (!leftPlayer.giftImage.equalsIgnoreCase("")) {
                String giftUrl = leftPlayer.giftImage;
                leftGiftFrame.setVisibility(View.VISIBLE);
                leftUserGift.setVisibility(View.VISIBLE);
                leftUserGift.setBackgroundResource(0);
                leftUserGift.setImageResource(0);

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "   setdata ggggggg left user");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), leftUserGift, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "  setdata  lllllll left user");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), leftUserGift, 0, null);
                }
            }
        } else if (seat == swapSeat3) {
            linRightTop.setVisibility(View.VISIBLE);
            rightUserInvite.setVisibility(View.GONE);
            rightTopUserChipsText.setText("" + GameConfig.formatChips(rightPlayer.chips));
            rightUserNameTop.setText(gameData.decode(rightPlayer.userName));
            try {
                if (rightPlayer != null && rightPlayer.profilePicture.equals("")) {
                    rightUserImageTop.setImageResource(R.drawable.photo_profile);
                } else {
                    ImageLoader.getInstance().displayImage(gameData.decode(rightPlayer.profilePicture), rightUserImageTop, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            rightImageProgress.setVisibility(View.VISIBLE);
                            if (rightPlayer == null) {
                                rightUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            rightImageProgress.setVisibility(View.GONE);
                            if (rightPlayer == null) {
                                rightUserImageTop.setBackgroundResource(0);
                                rightUserImageTop.setImageResource(0);
                                rightUserImageTop.setImageDrawable(null);
                                rightUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            rightImageProgress.setVisibility(View.GONE);
                            if (rightPlayer == null) {
                                rightUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            rightImageProgress.setVisibility(View.GONE);
                            if (rightPlayer == null) {
                                rightUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                rightUserImageTop.setImageResource(R.drawable.photo_profile);
            }
            if (!rightPlayer.giftImage.equalsIgnoreCase("")) {
                String giftUrl = rightPlayer.giftImage;
                rightGiftFrame.setVisibility(View.VISIBLE);
                rightUserGiftTop.setVisibility(View.VISIBLE);
                rightUserGiftTop.setBackgroundResource(0);
                rightUserGiftTop.setImageResource(0);

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "    ggggggg right user");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), rightUserGiftTop, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "    lllllll right user");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), rightUserGiftTop, 0, null);
                }
            }
        } else if (seat == swapSeat2) {
            linLeftTop.setVisibility(View.VISIBLE);
            leftTopInvite.setVisibility(View.GONE);
            leftUserTopChipsText.setText("" + GameConfig.formatChips(opponentPlayer.chips));
            leftUserNameTop.setText(gameData.decode(opponentPlayer.userName));
            try {
                if (opponentPlayer != null && opponentPlayer.profilePicture.equals("")) {
                    leftUserImageTop.setImageResource(R.drawable.photo_profile);
                } else {
                    ImageLoader.getInstance().displayImage(gameData.decode(opponentPlayer.profilePicture), leftUserImageTop, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            leftImageProgressTop.setVisibility(View.VISIBLE);
                            if (opponentPlayer == null) {
                                leftUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (opponentPlayer == null) {
                                leftUserImageTop.setBackgroundResource(0);
                                leftUserImageTop.setImageResource(0);
                                leftUserImageTop.setImageDrawable(null);
                                leftUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                            leftImageProgressTop.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            leftImageProgressTop.setVisibility(View.GONE);
                            if (opponentPlayer == null) {
                                leftUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            leftImageProgressTop.setVisibility(View.GONE);
                            if (opponentPlayer == null) {
                                leftUserImageTop.setImageResource(R.drawable.photo_profile);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                leftUserImageTop.setImageResource(R.drawable.photo_profile);
            }
            if (!opponentPlayer.giftImage.equalsIgnoreCase("")) {
                String giftUrl = opponentPlayer.giftImage;
                leftTopGiftFrame.setVisibility(View.VISIBLE);
                leftUserGiftTop.setVisibility(View.VISIBLE);
                leftUserGiftTop.setBackgroundResource(0);
                leftUserGiftTop.setImageResource(0);

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "    ggggggg top user");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), leftUserGiftTop, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "    lllllll top user");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), leftUserGiftTop, 0, null);
                }
            }
        }
    }

    // Scales a size given for a 1280 px wide screen to the current width, keeping its aspect ratio.
    private void computeScaledSize(int scaleValue, int appScale) {
        baseWidth = gameData.screenWidth * scaleValue / 1280;
        baseHeight = baseWidth * appScale / scaleValue;
    }

    private void openGiftShop(int mGId, String pOtherLUId) {
        if (mGId == -1)
            return;

        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.OPEN_GIFT_SHOP);

        Intent i = new Intent(this.getApplicationContext(), Activity_GiftShop.class);
        i.putExtra(JsonKeys.GIFT_ID, mGId);
        i.putExtra("id", pOtherLUId);
        this.startActivity(i);
    }

    private void clearViewGroup(ViewGroup vg) {
        if (vg == null)
            return;
        try {
            vg.setBackgroundResource(0);
        } catch (Exception e) {

        }
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearViewGroup((ViewGroup) child);
            } else if (child != null) {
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

    private void moveViewTo(ImageView source, ImageView target) {
        source.bringToFront();
        int moveX = getAbsoluteLeft(target) - getAbsoluteLeft(source);
        int moveY = getAbsoluteTop(target) - getAbsoluteTop(source);
        TranslateAnimation animation = new TranslateAnimation(0f, moveX, 0f, moveY);
        animation.setDuration(animationDuration);
        source.startAnimation(animation);
    }

    static void showInfoDialog(PlayingActivity activity, String message, boolean option) {
        activity.cardHelper.show("Info", message, 1, "OK", "", new ExitDialogListener(activity, option));
    }

    // Reads one id from a server response and sends it back in a new request.
    static void forwardId(String response) {
        try {
            JSONObject received = new JSONObject(response);
            JSONObject request = new JSONObject();
            request.put(JsonKeys.TARGET_ID, received.getString(JsonKeys.SOURCE_ID));
            EncryptedSender.sendEncrypted(request, MessageTypes.FORWARD_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Flies a thrown tile from an opponent's seat to that seat's discard slot.
    private void playSeatEmoteAnimation(String tilevalue, int index) {
        try {
            int centerY = 0;
            if (tableInfoFrame.getVisibility() == View.VISIBLE) {
                tableInfoFrame.setVisibility(View.GONE);
            }
            int centerX = linLeft.getWidth() / 2;
            int vSeatIndex;
            float endY;
            float endX;
            int absoluteLeft;
            if (index == swapSeat1) {
                vSeatIndex = 3;
                absoluteLeft = getScreenX(linLeft) + centerX;
                centerY = getViewScreenY(linLeft);
                endX = getAbsoluteLeft(discardSlots[vSeatIndex]) - absoluteLeft;
                endY = getAbsoluteTop(discardSlots[vSeatIndex]) - centerY;
            } else if (index == swapSeat2) {
                vSeatIndex = 2;
                absoluteLeft = getScreenX(linLeftTop) + centerX;
                centerY = getViewScreenY(linLeftTop);
                endX = getAbsoluteLeft(discardSlots[vSeatIndex]) - absoluteLeft;
                endY = getAbsoluteTop(discardSlots[vSeatIndex]) - centerY;
            } else if (index == swapSeat3) {
                vSeatIndex = 1;
                absoluteLeft = getScreenX(linRightTop) + centerX;
                centerY = getViewScreenY(linRightTop);
                endX = getAbsoluteLeft(discardSlots[vSeatIndex]) - absoluteLeft;
                endY = getAbsoluteTop(discardSlots[vSeatIndex]) - centerY;
            } else {
                vSeatIndex = 0;
                endY = 0.0f;
                endX = 0.0f;
                absoluteLeft = 0;
            }
            backCardRight.setBackgroundResource(getCardDrawableId(tilevalue));
            if (backCardRight.getAnimation() != null) {
                backCardRight.clearAnimation();
            }
            backCardRight.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(baseWidth + gameData.screenWidth * 10 / 1280,
                    baseHeight + gameData.screenHeight * 10 / 720, 51);
            params.leftMargin = absoluteLeft;
            params.topMargin = centerY;
            backCardRight.setLayoutParams(params);
            ScaleAnimation sds = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
            sds.setDuration(600);
            sds.setFillAfter(false);
            TranslateAnimation tla = new TranslateAnimation(0.0f, endX, 0.0f, endY);
            tla.setDuration(600);
            tla.setFillAfter(false);
            RotateAnimation rsa = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rsa.setDuration(600);
            rsa.setFillAfter(false);
            AnimationSet aset = new AnimationSet(true);
            aset.addAnimation(sds);
            aset.addAnimation(tla);
            backCardRight.startAnimation(aset);
            backCardRight.bringToFront();
            int finalVSeatIndex = vSeatIndex;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (backCardRight.getAnimation() != null) {
                                backCardRight.clearAnimation();
                            }
                            backCardRight.setVisibility(View.GONE);
                            discardSlots[finalVSeatIndex].setVisibility(View.VISIBLE);
                            discardSlots[finalVSeatIndex].setBackgroundResource(getCardDrawableId(tilevalue));
                        }
                    });
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Flies the player's own discarded tile into the own discard slot, then redraws the rack.
    private void playEmoteFromView(String tileValue, ImageView sourceView) {
        try {
            if (tableInfoFrame.getVisibility() == View.VISIBLE) {
                tableInfoFrame.setVisibility(View.GONE);
            }
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(600);
            scaleAnimation.setFillAfter(false);
            int slotLeft = getAbsoluteLeft(discardSlots[0]);
            int[] sourceLocation = new int[2];
            sourceView.getLocationOnScreen(sourceLocation);
            float deltaX = slotLeft - sourceLocation[0] - gameData.screenWidth * 15 / 1280;
            int slotTop = getAbsoluteTop(discardSlots[0]);
            int[] sourceLocationY = new int[2];
            sourceView.getLocationOnScreen(sourceLocationY);
            float deltaY = slotTop - sourceLocationY[1] - gameData.screenHeight * 15 / 720;
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
            translateAnimation.setDuration(600);
            translateAnimation.setFillAfter(false);
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(600);
            rotateAnimation.setFillAfter(false);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            sourceView.startAnimation(animationSet);
            sourceView.bringToFront();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    discardSlots[0].setBackgroundResource(getCardDrawableId(tileValue));
                    discardSlots[0].setVisibility(View.VISIBLE);
                    bunchHand1.setVisibility(View.GONE);
                    redrawTiles();
                    canDiscard = true;
                    busy = false;
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int pendingCount = 0;
    ArrayList<String> pendingMoves = new ArrayList<>();
    ImageView[] slotViews = new ImageView[tileCount];
    int bonusCount = 0;
    int coinBalance = gameData.coinBalance;
    boolean canDraw = true;
    boolean handsLocked = false;
    ArrayList<String> selectedTiles = new ArrayList<>();
    ArrayList<String> cardsBuffer = new ArrayList<>();
    ArrayList<String> opponentCards = new ArrayList<>();
    boolean isDealing = false;
    boolean canDiscard2 = true;
    boolean canMeld = false;
    boolean awaitingStop = false;
    boolean isNewRound = true;
    int selectedIndex = 0;
    int rightScore = 0;
    int lastIndex = 0;
    int bottomDiscardCount = 0;
    int leftPending = 0;
    boolean[] tileSelected = new boolean[tileCount];
    int drawPileSize = 106;
    boolean isDrawing = false;
    int drawCount = 0;
    String lastDiscard2 = "";
    boolean hasPendingAction = false;
    boolean handReady = false;
    boolean extraTimeActive = false;
    ImageView leftUserStar;
    ImageView leftUserVipTagTop;
    TextView leftUserCardCount;
    ImageView bottomUserProgressRing;
    ImageView bottomUserStar;
    ImageView bottomUserVipTag;
    ImageView bottomUserBootAmount;
    CircularProgress bottomUserProgress;
    ImageView leftStatusIcon;
    CircularProgress bottomTimer;
    ImageView rayLeftTop;
    Button btnSortPairs;
    LinearLayout infoLayout;
    LinearLayout sideLayout;
    TextView countText;
    Button btnSevenPair;
    int roundCount;
    long remainingSeconds;
    Dialog dialogCurrent;
    ImageView backgroundImage;
    TextView messageText;
    Timer countdownTimer2;
    private Rect touchBounds = new Rect();
    int[] screenLocation = new int[2];
    ImageView[] opponentSlots = new ImageView[4];
    ArrayList<String> discardedCards = new ArrayList<>();
    ArrayList<String> leftTiles = new ArrayList<>();
    ArrayList<String> bottomPile = new ArrayList<>();
    private boolean clickLocked = false;
    boolean isShowingMenu = false;
    boolean canAct = true;
    int dealIndex = 0;
    long lastTapTime = 0;
    long lastMoveTime = 0;
    boolean hasDrawn = false;
    boolean canTap = true;
    boolean isSortEnabled = true;
    boolean firstTurn = true;

    // Offsets and sizes are scaled from a 1280x720 reference layout.
    private void animateTileMove(String str, boolean z, int i) {
        try {
            if (onlineNotification.getVisibility() == View.VISIBLE) {
                onlineNotification.setVisibility(View.GONE);
            }
            int width = this.linLeft.getWidth() / 2;
            int viewIndex = 0;
            int offsetY;
            int offsetX;
            int screenY;
            int screenX;
            if (i == this.swapSeat1) {
                screenX = getScreenX(this.linLeft) + width;
                screenY = getViewScreenY(this.linLeft);
                for (int slot = 2; slot >= 0; slot--) {
                    if (discardSlots[slot].getVisibility() == View.VISIBLE) {
                        viewIndex = slot;
                        break;
                    }
                }
                offsetX = (screenX - getAbsoluteLeft(discardSlots[viewIndex])) - ((gameData.screenWidth * 40) / 1280);
                offsetY = (screenY - getAbsoluteTop(discardSlots[viewIndex])) - ((gameData.screenHeight * 40) / 720);
            } else if (i == this.swapSeat2) {
                screenX = getScreenX(this.linLeftTop) + width;
                screenY = getViewScreenY(this.linLeftTop);
                for (int slot = 1; slot >= 0; slot--) {
                    if (discardSlots[slot].getVisibility() == View.VISIBLE) {
                        viewIndex = slot;
                        break;
                    }
                }
                offsetX = (screenX - getAbsoluteLeft(discardSlots[viewIndex])) - ((gameData.screenWidth * 40) / 1280);
                offsetY = (screenY - getAbsoluteTop(discardSlots[viewIndex])) - ((gameData.screenHeight * 40) / 720);
            } else if (i == this.swapSeat3) {
                screenX = getScreenX(this.linRightTop) + width;
                screenY = getViewScreenY(this.linRightTop);
                if (discardSlots[0].getVisibility() == View.VISIBLE) {
                    viewIndex = 0;
                } else if (discardSlots[3].getVisibility() == View.VISIBLE) {
                    viewIndex = 3;
                } else {
                    viewIndex = discardSlots[2].getVisibility() == View.VISIBLE ? 2 : 0;
                }
                offsetX = (screenX - getAbsoluteLeft(discardSlots[viewIndex])) - ((gameData.screenWidth * 40) / 1280);
                offsetY = (screenY - getAbsoluteTop(discardSlots[viewIndex])) - ((gameData.screenHeight * 40) / 720);
            } else {
                viewIndex = 0;
                offsetY = 0;
                offsetX = 0;
                screenY = 0;
                screenX = 0;
            }
            Animation scaleAnimation;
            Animation slideAnimation;
            AnimationSet animationSet;
            if (z) {
                int i5 = (((gameData.screenWidth * 130) / 1280) * 156) / 130;
                int i6 = (gameData.screenWidth * 112) / 1280;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i6, i5, 51);
                layoutParams.topMargin = getAbsoluteTop(discardSlots[viewIndex]);
                layoutParams.leftMargin = getAbsoluteLeft(discardSlots[viewIndex]);
                this.backCardLeft.setLayoutParams(layoutParams);
                final int viewIndex2 = viewIndex;
                try {
                    this.backCardLeft.setBackgroundResource(getCardDrawableId(str));
                    if (this.backCardLeft.getAnimation() != null) {
                        this.backCardLeft.clearAnimation();
                    }
                    this.backCardLeft.setVisibility(View.VISIBLE);
                    this.backCardLeft.bringToFront();
                    scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setFillAfter(false);
                    slideAnimation = createSlideAnimation((float) offsetX, (float) offsetY);
                    animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(slideAnimation);
                    this.backCardLeft.startAnimation(animationSet);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (backCardLeft.getAnimation() != null) {
                                        backCardLeft.clearAnimation();
                                    }
                                    backCardLeft.setVisibility(View.GONE);
                                    if (viewIndex2 == 0) {
                                        if (discardedCards.size() > 0) {
                                            discardedCards.remove(discardedCards.size() - 1);
                                            String str = discardedCards.size() > 0 ? discardedCards.get(discardedCards.size() - 1) : "";
                                            discardSlots[viewIndex2].setBackgroundResource(getCardDrawableId(str));
                                        } else {
                                            discardSlots[viewIndex2].setBackgroundResource(0);
                                        }
                                    } else if (viewIndex2 == 1) {
                                        if (leftTiles.size() > 0) {
                                            leftTiles.remove(leftTiles.size() - 1);
                                            String str = leftTiles.size() > 0 ? leftTiles.get(leftTiles.size() - 1) : "";
                                            discardSlots[viewIndex2].setBackgroundResource(getCardDrawableId(str));
                                        } else {
                                            discardSlots[viewIndex2].setBackgroundResource(0);
                                        }
                                    } else if (viewIndex2 == 2) {
                                        if (bottomDiscards.size() > 0) {
                                            bottomDiscards.remove(bottomDiscards.size() - 1);
                                            String str = bottomDiscards.size() > 0 ? bottomDiscards.get(bottomDiscards.size() - 1) : "";
                                            discardSlots[viewIndex2].setBackgroundResource(getCardDrawableId(str));
                                        } else {
                                            discardSlots[viewIndex2].setBackgroundResource(0);
                                        }
                                    }
                                }
                            });
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int i7 = (((gameData.screenWidth * 130) / 1280) * 156) / 130;
                int i8 = (gameData.screenWidth * 112) / 1280;
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(i8, i7, 51);
                layoutParams2.topMargin = getAbsoluteTop(this.bunchCardsButton);
                layoutParams2.leftMargin = getAbsoluteLeft(this.bunchCardsButton);
                this.bunchNewCards.setLayoutParams(layoutParams2);
                try {
                    this.bunchNewCards.setBackgroundResource(R.drawable.card_2);
                    if (this.bunchNewCards.getAnimation() != null) {
                        this.bunchNewCards.clearAnimation();
                    }
                    this.bunchNewCards.setVisibility(View.VISIBLE);
                    scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setFillAfter(false);
                    slideAnimation = createSlideAnimation((float) ((screenX - getAbsoluteLeft(this.bunchCardsButton)) - ((gameData.screenWidth * 40) / 1280)), (float) ((screenY - getAbsoluteTop(this.bunchCardsButton)) - ((gameData.screenHeight * 40) / 720)));
                    animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(slideAnimation);
                    this.bunchNewCards.startAnimation(animationSet);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (bunchNewCards.getAnimation() != null) {
                                        bunchNewCards.clearAnimation();
                                    }
                                    bunchNewCards.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 500);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    private void resetTable(boolean z) {
        int i;
        this.coinBalance = this.gameData.coinBalance;
        if (z) {
            this.drawPileSize = 106;
            showCallCount(this.drawPileSize, 3344);
            this.dealIndex = 0;
            this.bunchOpenCards.setVisibility(View.INVISIBLE);
            this.discardSlots[0].setBackgroundResource(0);
            this.discardSlots[1].setBackgroundResource(0);
            this.discardSlots[2].setBackgroundResource(0);
            this.discardSlots[3].setBackgroundResource(0);
            this.discardSlots[0].setVisibility(View.GONE);
            this.discardSlots[1].setVisibility(View.GONE);
            this.discardSlots[2].setVisibility(View.GONE);
            this.discardSlots[3].setVisibility(View.GONE);
            this.opponentSlots[0].setVisibility(View.GONE);
            this.opponentSlots[1].setVisibility(View.GONE);
            this.opponentSlots[2].setVisibility(View.GONE);
            this.opponentSlots[3].setVisibility(View.GONE);
            this.discardedCards.clear();
            this.leftTiles.clear();
            this.bottomDiscards.clear();
            this.bottomPile.clear();
            this.gameData.tableState = null;
            this.leftPlayer = null;
            this.leftUserChipsText.setText(getResources().getString(R.string.Invite));
            this.leftGiftFrame.setVisibility(View.INVISIBLE);
            this.leftUserGift.setVisibility(View.INVISIBLE);
            this.linLeft.setVisibility(View.GONE);
            this.leftUserInvite.setVisibility(View.VISIBLE);
            this.leftUserProgressRing.setVisibility(View.GONE);
            this.leftUserStar.setVisibility(View.GONE);
            this.leftUserVipTag.setVisibility(View.GONE);
            this.leftUserImage.setVisibility(View.GONE);
            this.leftUserGiftBg.setVisibility(View.INVISIBLE);
            this.leftImageProgress.setVisibility(View.GONE);
            this.opponentPlayer = null;
            this.leftUserTopChipsText.setText(getResources().getString(R.string.Invite));
            this.linLeftTop.setVisibility(View.GONE);
            this.leftTopInvite.setVisibility(View.VISIBLE);
            this.leftTopGiftFrame.setVisibility(View.INVISIBLE);
            this.leftUserGiftTop.setVisibility(View.INVISIBLE);
            this.leftUserProgressTop.setVisibility(View.GONE);
            this.leftUserStarTop.setVisibility(View.GONE);
            this.leftUserVipTagTop.setVisibility(View.GONE);
            this.leftUserProgressRingTop.setVisibility(View.GONE);
            this.leftTopUserGiftBg.setVisibility(View.INVISIBLE);
            this.leftImageProgressTop.setVisibility(View.GONE);
            this.rightUserBootAmount.setVisibility(View.INVISIBLE);
            this.rightPlayer = null;
            this.rightTopUserChipsText.setText(getResources().getString(R.string.Invite));
            this.linRightTop.setVisibility(View.GONE);
            this.rightUserInvite.setVisibility(View.VISIBLE);
            this.rightGiftFrame.setVisibility(View.INVISIBLE);
            this.rightUserGiftTop.setVisibility(View.INVISIBLE);
            this.bottomTimer.setVisibility(View.GONE);
            this.rightUserStarTop.setVisibility(View.GONE);
            this.rightUserProgressRingTop.setVisibility(View.GONE);
            this.rightUserVipTagTop.setVisibility(View.GONE);
            this.rightUserBootAmountTop.setVisibility(View.INVISIBLE);
            this.rightUserProgressTop.setVisibility(View.GONE);
            this.bottomUser = null;
            this.bottomUserVipTag.setVisibility(View.GONE);
            this.bottomUserProgress.setVisibility(View.GONE);
            this.bottomUserProgressRing.setVisibility(View.GONE);
            this.bottomUserStar.setVisibility(View.GONE);
            this.bottomUserBootAmount.setVisibility(View.INVISIBLE);
            this.bottomUserGift.setBackgroundResource(R.drawable.icn_gift);
            showStatusText(true, getResources().getString(R.string.Waiting_for_opponent));
            this.gameData.tableHistory.clear();
        }
        this.bottomTimer.setVisibility(View.GONE);
        if (this.dialogCurrent != null && this.dialogCurrent.isShowing()) {
            this.dialogCurrent.dismiss();
        }
        this.isShowingMenu = false;
        this.isNewRound = true;
        this.extraTimeActive = false;
        this.bottomTimer.setVisibility(View.GONE);
        this.awaitingStop = false;
        this.firstTurn = true;
        this.canMeld = false;
        this.lastTapTime = 0;
        this.lastMoveTime = 0;
        this.hasDrawn = false;
        this.canTap = true;
        this.isSortEnabled = true;
        this.roundCount = 0;
        this.handReady = false;
        setHintVisible(false);
        if (this.countdownTimer2 != null) {
            this.countdownTimer2.cancel();
            this.countdownTimer2 = null;
        }
        this.canAct = true;
        this.remainingSeconds = 0;
        this.hasPendingAction = false;
        this.lastDiscard2 = "";
        this.pendingCount = 0;
        this.pendingMoves.clear();
        this.drawCount = 0;
        this.canDiscard2 = true;
        this.busy = false;
        this.clickLocked = false;
        this.handsLocked = false;
        this.isDrawing = false;
        showTurnTimer(-2);
        this.selectedIndex = 0;
        this.bottomDiscardCount = 0;
        this.rightScore = 0;
        this.leftPending = 0;
        this.lastIndex = 0;
        this.isDealing = false;
        setSortButtonsEnabled(false);
        if (this.gameData.tableState != null) {
            this.drawPileSize = 106;
            this.canDraw = false;
            showCallCount(this.drawPileSize, 9978);
        }
        this.bunchCardsButton.setBackgroundResource(R.drawable.card_2);
        this.countText.bringToFront();
        this.bonusCount = 0;
        this.buddiesCountText.setVisibility(View.GONE);
        if (this.winBottom.getAnimation() != null) {
            this.winBottom.clearAnimation();
        }
        if (this.winLeft.getAnimation() != null) {
            this.winLeft.clearAnimation();
        }
        if (this.winLeftTop.getAnimation() != null) {
            this.winLeftTop.clearAnimation();
        }
        if (this.winRightTop.getAnimation() != null) {
            this.winRightTop.clearAnimation();
        }
        if (this.rayLeftTop.getAnimation() != null) {
            this.rayLeftTop.clearAnimation();
        }
        if (this.rayBottom.getAnimation() != null) {
            this.rayBottom.clearAnimation();
        }
        if (this.rayLeft.getAnimation() != null) {
            this.rayLeft.clearAnimation();
        }
        if (this.rayRightTop.getAnimation() != null) {
            this.rayRightTop.clearAnimation();
        }
        if (this.winRight.getAnimation() != null) {
            this.winRight.clearAnimation();
        }
        if (this.rayRight.getAnimation() != null) {
            this.rayRight.clearAnimation();
        }
        this.winBottom.setVisibility(View.GONE);
        this.winLeft.setVisibility(View.GONE);
        this.rayLeftTop.setVisibility(View.GONE);
        this.winLeftTop.setVisibility(View.GONE);
        this.winRightTop.setVisibility(View.GONE);
        this.rayBottom.setVisibility(View.GONE);
        this.rayLeft.setVisibility(View.GONE);
        this.rayRightTop.setVisibility(View.GONE);
        this.winRight.setVisibility(View.GONE);
        this.rayRight.setVisibility(View.GONE);
        this.middleText.setVisibility(View.GONE);
        this.timeoutImage.setVisibility(View.GONE);
        for (i = 0; i < this.slotViews.length; i++) {
            if (this.slotViews[i].getAnimation() != null) {
                this.slotViews[i].clearAnimation();
            }
            this.slotViews[i].setVisibility(View.INVISIBLE);
        }
        this.standUpText.setVisibility(View.GONE);
        this.bunchNewCards.setVisibility(View.INVISIBLE);
        this.leftUserCardCount.setVisibility(View.GONE);
        this.leftTopUserCardCount.setVisibility(View.GONE);
        this.rightUserCardCount.setVisibility(View.GONE);
        this.rightTopUserCardCount.setVisibility(View.GONE);
        this.sortButton.setAlpha(0.4f);
        this.sortButton.setEnabled(false);
        this.btnSortPairs.setAlpha(0.4f);
        this.btnSortPairs.setEnabled(false);
        this.btnSevenPair.setAlpha(0.4f);
        this.btnSevenPair.setEnabled(false);
        this.canDiscard = true;
        this.bunchBottomArrow1.setVisibility(View.GONE);
        this.bunchBottomArrow2.setVisibility(View.GONE);
        this.bunchHand1.setVisibility(View.GONE);
        this.bunchHand2.setVisibility(View.GONE);
        this.bunchOpenCards.setBackgroundResource(R.drawable.card_2);
        this.bunchNewCards.setVisibility(View.GONE);
        this.backCardLeft.setVisibility(View.INVISIBLE);
        this.bunchNewCards.setBackgroundResource(R.drawable.card_2);
        this.backCardLeft.setBackgroundResource(R.drawable.card_2);
        this.opponentCards.clear();
        this.bottomPile.clear();
        this.discardedCards.clear();
        this.leftTiles.clear();
        this.bottomDiscards.clear();
        this.cardsBuffer.clear();
        this.selectedTiles.clear();
        for (i = 0; i < this.tileSelected.length; i++) {
            this.tileSelected[i] = false;
        }
    }

    private void showStatusText(boolean z, String str) {
        if (z) {
            this.midMessageText.bringToFront();
            this.midMessageText.setVisibility(View.VISIBLE);
            this.midMessageText.setText(str);
            return;
        }
        this.midMessageText.setVisibility(View.GONE);
        this.midMessageText.setText("");
    }

    // Hit test against the view's screen bounds, widened by a touch margin.
    private boolean isPointInsideView(View view, int x, int y) {
        DebugLog.log("inViewInBounds2 passed x" + x);
        DebugLog.log("inViewInBounds2 passed y" + y);
        view.getDrawingRect(this.touchBounds);
        view.getLocationOnScreen(this.screenLocation);
        DebugLog.log("inViewBound2 Result be   >>>>>>>>  " + this.touchBounds.flattenToString());
        this.touchBounds.offset(this.screenLocation[0], this.screenLocation[1]);
        DebugLog.log("inViewBound2 Result >>>>>>>>  " + this.touchBounds.flattenToString());
        this.touchBounds.left -= gameData.scaleSize(30);
        this.touchBounds.right += gameData.scaleSize(30);
        this.touchBounds.bottom += gameData.scaleSize(10);
        this.touchBounds.top -= gameData.scaleSize(30);
        DebugLog.log("inViewBound2 Result >>>>>>>>  " + this.touchBounds.flattenToString());
        return this.touchBounds.contains(x, y);
    }

    static boolean isInViewBounds(PlayingActivity activity, View view, int x, int y) {
        DebugLog.log("inViewInBounds passed x" + x);
        DebugLog.log("inViewInBounds passed y" + y);
        view.getDrawingRect(activity.touchBounds);
        view.getLocationOnScreen(activity.screenLocation);
        DebugLog.log("inViewBound Result be   >>>>>>>>  " + activity.touchBounds.flattenToString());
        activity.touchBounds.offset(activity.screenLocation[0], activity.screenLocation[1]);
        return activity.touchBounds.contains(x, y);
    }

    private boolean hasConsecutivePair(ArrayList<String> cards) {
        boolean found = false;
        ArrayList<String> sortedCards = sortTiles(cards, true);
        for (int i = 0; i < sortedCards.size() - 1; i++) {
            if (trimCardCode(sortedCards.get(i)).equals(trimCardCode(sortedCards.get(i + 1)))) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private void updatePileIndicators() {
        this.bottomUserVipTag.setVisibility(View.INVISIBLE);
        this.leftUserVipTag.setVisibility(View.INVISIBLE);
        this.leftUserVipTagTop.setVisibility(View.INVISIBLE);
        this.rightUserProgressRingTop.setVisibility(View.INVISIBLE);
        if (this.bottomUser != null && this.bottomUser.vipLevel == 1) {
            this.bottomUserVipTag.setVisibility(View.VISIBLE);
            this.linBottom.bringToFront();
            this.btnSevenPair.setBackgroundResource(R.drawable.btn_show);
        }
        if (this.leftPlayer != null && this.leftPlayer.vipLevel == 1) {
            this.leftUserVipTag.setVisibility(View.VISIBLE);
            this.linLeft.bringToFront();
        }
        if (this.opponentPlayer != null && this.opponentPlayer.vipLevel == 1) {
            this.leftUserVipTagTop.setVisibility(View.VISIBLE);
            this.linLeftTop.bringToFront();
        }
        if (this.rightPlayer != null && this.rightPlayer.vipLevel == 1) {
            this.rightUserProgressRingTop.setVisibility(View.VISIBLE);
            this.linRightTop.bringToFront();
        }
    }

    FrameLayout bottomProgressFrame, chatFrame, frameTopCircle;
    ImageView centerImage1;

    Context activityContext;

    int animationDuration2 = 200;
    private ClipDrawable clipDrawableA, clipDrawableB, clipDrawableC, clipDrawableD;
    int cardWidth, cardHeight;
    Animation tileMoveAnimation;
    int animIndex = 0;
    ImageView[] imageViews = new ImageView[tileCount];



    int[] padding = new int[tileCount];
    int[] padding1 = new int[tileCount];

    ArrayList<String> myCardsArray = new ArrayList<String>();
    ArrayList<String> tempMyCardsArray = new ArrayList<String>();

    boolean[] hasImageBeSelected = new boolean[tileCount];




    /* shows the turn timer frame of the given seat and hides the others */
    private void showTurnTimer(int seat) {
        if (bottomUserImage.getAnimation() != null) {
            bottomUserImage.clearAnimation();
        }
        if (leftUserImage.getAnimation() != null) {
            leftUserImage.clearAnimation();
        }

        if (leftUserProgressRingTop.getAnimation() != null) {
            leftUserProgressRingTop.clearAnimation();
        }
        if (rightUserProgressRing.getAnimation() != null) {
            rightUserProgressRing.clearAnimation();
        }

        if (rightUserProgressRingTop.getAnimation() != null) {
            rightUserProgressRingTop.clearAnimation();
        }
        if (bottomUserStar.getAnimation() != null) {
            bottomUserStar.clearAnimation();
        }
        if (leftUserStar.getAnimation() != null) {
            leftUserStar.clearAnimation();
        }
        if (leftUserStarTop.getAnimation() != null) {
            leftUserStarTop.clearAnimation();
        }
        if (rightUserStar.getAnimation() != null) {
            rightUserStar.clearAnimation();
        }
        if (rightUserStarTop.getAnimation() != null) {
            rightUserStarTop.clearAnimation();
        }

        bottomUserImage.setVisibility(View.VISIBLE);

        leftUserImage.setVisibility(View.VISIBLE);
        leftUserProgressRingTop.setVisibility(View.VISIBLE);
        rightUserProgressRing.setVisibility(View.VISIBLE);
        rightUserProgressRingTop.setVisibility(View.VISIBLE);

        rightUserProgress.setVisibility(View.GONE);
        bottomTimer.setVisibility(View.GONE);
        bottomUserProgress.setVisibility(View.GONE);
        leftUserProgress.setVisibility(View.GONE);
        leftUserProgressTop.setVisibility(View.GONE);
        bottomUserStar.setVisibility(View.GONE);
        leftUserStar.setVisibility(View.GONE);
        leftUserStarTop.setVisibility(View.GONE);
        rightUserStar.setVisibility(View.GONE);
        rightUserStarTop.setVisibility(View.GONE);
        bottomProgressFrame.setVisibility(View.GONE);
        leftUserTopProgressFrame.setVisibility(View.GONE);
        leftUserProgressFrame.setVisibility(View.GONE);
        rightUserProgressFrame.setVisibility(View.GONE);

        if (seat == slideSeat) {
            bottomTimer.setVisibility(View.VISIBLE);
            bottomUserProgress.setVisibility(View.GONE);
            bottomUserImage.setVisibility(View.VISIBLE);
            bottomUserStar.setVisibility(View.GONE);
            bottomProgressFrame.setVisibility(View.VISIBLE);
            clipImageA.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw));
            clipDrawableA = (ClipDrawable) clipImageA.getDrawable();
        } else if (seat == swapSeat1) {
            leftUserProgress.setVisibility(View.GONE);
            leftUserImage.setVisibility(View.VISIBLE);
            leftUserStar.setVisibility(View.GONE);
            leftUserProgressFrame.setVisibility(View.VISIBLE);
            clipImageC.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw));
            clipDrawableC = (ClipDrawable) clipImageC.getDrawable();
        } else if (seat == swapSeat3) {
            bottomTimer.setVisibility(View.GONE);
            rightUserProgressRingTop.setVisibility(View.VISIBLE);
            rightUserStarTop.setVisibility(View.GONE);
            rightUserProgressFrame.setVisibility(View.VISIBLE);
            clipImageD.setImageDrawable(getResources().getDrawable(R.drawable.rclip_draw));
            clipDrawableD = (ClipDrawable) clipImageD.getDrawable();
        } else if (seat == swapSeat2) {
            leftUserProgressTop.setVisibility(View.GONE);
            leftUserProgressRingTop.setVisibility(View.VISIBLE);
            leftUserStarTop.setVisibility(View.GONE);
            leftUserTopProgressFrame.setVisibility(View.VISIBLE);
            clipImageB.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw));
            clipDrawableB = (ClipDrawable) clipImageB.getDrawable();
        }
    }

    private void showCallCount(int count, int whercall) {
        countText.bringToFront();
        if (count < 0) {
            countText.setText("");
        } else {
            countText.setText(String.valueOf(count));
        }
        DebugLog.logTagged(logTag, "    whertocall    " + whercall);

    }

    private void animateCardMove(final ImageView view, ImageView imageView) {
        view.bringToFront();
        int deltaX = getAbsoluteLeft(imageView) - getAbsoluteLeft(view);
        int deltaY = getAbsoluteTop(imageView) - getAbsoluteTop(view);
        TranslateAnimation animation = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
        animation.setDuration(animationDuration2);
        view.startAnimation(animation);
    }

    /* enables the action button and its pulse only when the user has more than 10 chips */
    static void updateChipsButton(PlayingActivity activity) {
        if (activity.gameData.chips > 10L) {
            activity.magicImage.setAlpha(1.0f);
            activity.magicImage.setEnabled(true);
            activity.setActionButtonPulse(true);
        } else {
            activity.magicImage.setAlpha(0.6f);
            activity.magicImage.setEnabled(false);
            activity.setActionButtonPulse(false);
        }
        activity.chipButton.setText("" + activity.gameData.chips);
    }

    static void placeDrawnTile(PlayingActivity activity, int seat, int position) {
        if (seat == activity.slideSeat && activity.tempMyCardsArray.size() > 0) {
            activity.myCardsArray = activity.sortTiles(activity.myCardsArray, activity.canDiscard);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.cardWidth, activity.cardHeight, 83);
            params.leftMargin = activity.padding[position - 1];
            params.bottomMargin = activity.padding1[position - 1];
            activity.imageViews[position - 1].setLayoutParams(params);
            activity.imageViews[position - 1].setVisibility(View.VISIBLE);
            activity.imageViews[position - 1].setBackgroundResource(R.drawable.card_2);
            int index = activity.animIndex - 1;
            try {
                if (activity.tempMyCardsArray.size() > 0) {
                    if (activity.imageViews[index].getAnimation() != null) {
                        activity.imageViews[index].clearAnimation();
                    }
                    activity.hasImageBeSelected[index] = false;
                    activity.myCardsArray = activity.sortTiles(activity.myCardsArray, activity.canDiscard);
                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(activity.cardWidth, activity.cardHeight, 83);
                    params1.leftMargin = activity.padding[index];
                    params1.bottomMargin = activity.padding1[index];
                    activity.imageViews[index].setLayoutParams(params1);
                    activity.imageViews[index].setVisibility(View.VISIBLE);
                    activity.imageViews[index].startAnimation(activity.tileMoveAnimation);
                    activity.tileMoveAnimation.setAnimationListener(new CardRevealListener(activity, index));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setHintVisible(boolean show) {
        if (bunchHand1.getAnimation() != null) {
            bunchHand1.clearAnimation();
        }
        if (show) {
            bunchHand1.setVisibility(View.VISIBLE);
            bunchHand1.startAnimation(handPointerAnim);
            bunchHand1.bringToFront();
        } else {
            bunchHand1.setVisibility(View.GONE);
        }
    }

    /* used check the card is sequence numbers like (1,2,3) */
    private static boolean isSequence(ArrayList<String> hand) {
        if (hand.size() >= 3 && countJokers(hand) <= 1) {
            ArrayList<String> newList = new ArrayList<>();
            for (int i = 0; i < hand.size(); i++)
                newList.add(hand.get(i));
            if (isSameGroup(newList)) {
                if (countJokers(newList) == 1)
                    newList = fillJokers(newList);
                if (hasTwelveAndThirteen(newList)) {
                    if (containsValueOne(newList)) {
                        for (int i = 0; i < newList.size(); i++)
                            if (getCardNumber(newList.get(i)) == 1) {
                                newList.set(i, toFourteenTileKey(newList.get(i)));
                            }
                    }
                }
                if (countJokers(newList) > 0) {
                    return false;
                } else {
                    int sequenceCount = 0;
                    for (int i = 0; i < newList.size() - 1; i++) {
                        if (getCardNumber(newList.get(i)) + 1 == getCardNumber(newList.get(i + 1)))
                            sequenceCount++;
                    }
                    if (sequenceCount + 1 == newList.size())
                        return true;
                    else
                        return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private int getAbsoluteLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
    }

    static void swapTiles(PlayingActivity activity, int first, int second) {
        String firstTile = activity.tempMyCardsArray.get(first);
        String secondTile = activity.tempMyCardsArray.get(second);
        activity.tempMyCardsArray.set(second, firstTile);
        activity.tempMyCardsArray.set(first, secondTile);
        activity.redrawTiles();
        DebugLog.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> After Swap tempmyCardsArray " + activity.tempMyCardsArray);
    }

    private void showNotification(String msg) {
        try {
            Intent notificationIntent = new Intent(this, PlayingActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notificationIntent.putExtra("ReloadData", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            Bitmap largeIcon = null;
            Notification.Builder builder = null;
            String title = getResources().getString(R.string.app_name);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                largeIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_app);
                builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.ic_app_silhouett)
                        .setLargeIcon(largeIcon).setContentTitle(title)
                        .setContentText(msg)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent);
            } else {
                builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.ic_app)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent);
            }
            Notification notification = builder.getNotification();
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
            notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSortButtonsEnabled(boolean active) {
        sortButton.setClickable(active);
        btnSortPairs.setClickable(active);

        if (!active) {
            sortButton.setBackgroundResource(R.drawable.btn_sort_color);
            btnSortPairs.setBackgroundResource(R.drawable.btn_sort_pair);
        } else {
            sortButton.setBackgroundResource(R.drawable.sort_cards1);
            btnSortPairs.setBackgroundResource(R.drawable.sort_cards);

        }

    }

    // Check Application is running in foreground or not
    final boolean isAppInForeground() {
        boolean mIsInForeground = false;
        ActivityManager mActivityManager = (ActivityManager) activityContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT > 20) {
            for (ActivityManager.RunningAppProcessInfo mAppProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (mAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String mActiveProcess : mAppProcess.pkgList) {
                        if (mActiveProcess
                                .equals(activityContext.getPackageName())) {
                            mIsInForeground = true;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> foregroundTaskInfo = mActivityManager
                    .getRunningTasks(1);
            if (foregroundTaskInfo
                    .get(0)
                    .topActivity
                    .getPackageName()
                    .equals(activityContext.getPackageName())) {
                mIsInForeground = true;
            }
        }
        DebugLog.logTagged("GameisOn     ", String.valueOf(mIsInForeground));
        return mIsInForeground;
    }

    /* true when every tile has the group colour of the hand or is a joker */
    private static boolean isSameGroup(ArrayList<String> _hand) {
        String tileGroup = getCardColor(_hand.get(0)).equals("j") ? getCardColor(_hand.get(1)) : getCardColor(_hand.get(0));
        boolean same = true;
        for (int i = 0; i < _hand.size(); i++)
            same = same && (getCardColor(_hand.get(i)).equals(tileGroup) || getCardColor(_hand.get(i)).equals("j"));
        return same;
    }

    private int getAbsoluteTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getAbsoluteTop((View) myView.getParent());
    }

    private void sendDefaultRequest() {
        try {
            JSONObject obj = new JSONObject();
            notifyListener(getResources().getString(R.string.PleaseWait));
            EncryptedSender.sendEncrypted(obj,
                    MessageTypes.ifipType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* fills the seat of another player who joined the table */
    static void onPlayerJoined(PlayingActivity activity, String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("flag")) {
                JSONObject data = object.getJSONObject("data");
                String state = data.getString("s");
                String userId = data.getString("_id");
                if (activity.gameData.tableInfo != null && !userId.equals(PreferenceManager.getUserID())) {
                    activity.dialogHelper.hide();
                    int seat = data.getInt("si");
                    if (seat == activity.swapSeat1) {
                        activity.leftPlayer = new PlayerInfo();
                        activity.leftPlayer.seatIndex = data.getInt("si");
                        activity.leftPlayer.userId = userId;
                        activity.leftPlayer.userName = data.getString("un");
                        activity.leftPlayer.vipLevel = data.getInt("_ivip");
                        activity.leftPlayer.status = state;
                        activity.leftPlayer.giftImage = data.getString("giftImg");
                        activity.leftPlayer.chips = Long.parseLong(data.getString("Chips"));
                        if (data.has("pp")) {
                            activity.leftPlayer.profilePicture = data.getString("pp");
                        } else {
                            activity.leftPlayer.profilePicture = "";
                        }
                    } else if (seat == activity.swapSeat3) {
                        activity.rightPlayer = new PlayerInfo();
                        activity.rightPlayer.seatIndex = data.getInt("si");
                        activity.rightPlayer.userId = userId;
                        activity.rightPlayer.userName = data.getString("un");
                        activity.rightPlayer.vipLevel = data.getInt("_ivip");
                        activity.rightPlayer.status = state;
                        activity.rightPlayer.giftImage = data.getString("giftImg");
                        activity.rightPlayer.chips = Long.parseLong(data.getString("Chips"));
                        if (data.has("pp")) {
                            activity.rightPlayer.profilePicture = data.getString("pp");
                        } else {
                            activity.rightPlayer.profilePicture = "";
                        }
                    } else if (seat == activity.swapSeat2) {
                        activity.opponentPlayer = new PlayerInfo();
                        activity.opponentPlayer.seatIndex = data.getInt("si");
                        activity.opponentPlayer.userId = userId;
                        activity.opponentPlayer.userName = data.getString("un");
                        activity.opponentPlayer.vipLevel = data.getInt("_ivip");
                        activity.opponentPlayer.status = state;
                        activity.opponentPlayer.giftImage = data.getString("giftImg");
                        activity.opponentPlayer.chips = Long.parseLong(data.getString("Chips"));
                        if (data.has("pp")) {
                            activity.opponentPlayer.profilePicture = data.getString("pp");
                        } else {
                            activity.opponentPlayer.profilePicture = "";
                        }
                    }
                    activity.gameData.tableInfo.ap = activity.gameData.tableInfo.ap + 1;
                    activity.showSeatPlayer(seat);
                    if (!activity.gameData.tableInfo.tst.equalsIgnoreCase(JsonKeys.waitingState)
                            && !activity.gameData.tableInfo.tst.equalsIgnoreCase(JsonKeys.startingState)
                            && !activity.gameData.tableInfo.tst.equalsIgnoreCase("CollectBootValue")) {
                        if (activity.bottomUser != null && seat == activity.slideSeat) {
                            activity.opponentSlots[0].setVisibility(View.VISIBLE);
                            activity.discardSlots[0].setVisibility(View.VISIBLE);
                        }
                        if (activity.rightPlayer != null && seat == activity.swapSeat3) {
                            activity.opponentSlots[1].setVisibility(View.VISIBLE);
                            activity.discardSlots[1].setVisibility(View.VISIBLE);
                        }
                        if (activity.opponentPlayer != null && seat == activity.swapSeat2) {
                            activity.opponentSlots[2].setVisibility(View.VISIBLE);
                            activity.discardSlots[2].setVisibility(View.VISIBLE);
                        }
                        if (activity.leftPlayer != null && seat == activity.swapSeat1) {
                            activity.opponentSlots[3].setVisibility(View.VISIBLE);
                            activity.discardSlots[3].setVisibility(View.VISIBLE);
                        }
                    }
                    activity.updatePileIndicators();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendUidRequest(String uid1) {
        try {
            notifyListener(getResources().getString(R.string.PleaseWait));
            JSONObject obj = new JSONObject();
            obj.put("uid", uid1);
            EncryptedSender.sendEncrypted(obj,
                    MessageTypes.mpType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setActionButtonPulse(boolean active) {
        if (active) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.4f);
            scaleAnimation.setDuration(800);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            magicImage.startAnimation(scaleAnimation);
        } else {
            if (magicImage.getAnimation() != null) {
                magicImage.clearAnimation();
            }
        }
    }

    private boolean isAlmostSet(ArrayList<String> hand) {
        boolean isAlmost = false;
        ArrayList<String> tiles = new ArrayList<>();
        for (int i = 0; i < hand.size(); i++)
            tiles.add(hand.get(i));
        ArrayList<String> duplicateList = new ArrayList<>();
        ArrayList<String> withoutJokerList = new ArrayList<>();
        ArrayList<String> jokerList = new ArrayList<>();
        if (tiles.size() <= 4) {
            if (countJokers(tiles) < 2) {
                if (!hasConsecutivePair(tiles)) {
                    for (int i = 0; i < tiles.size(); i++) {
                        if (!tiles.get(i).contains("j")) {
                            withoutJokerList.add(tiles.get(i));
                        } else {
                            jokerList.add(tiles.get(i));
                        }
                    }
                    for (int i = 0; i < withoutJokerList.size() - 1; i++) {
                        if (!getCardColor(withoutJokerList.get(i)).equals(getCardColor(withoutJokerList.get(i + 1)))) {
                            if (getCardNumber(withoutJokerList.get(i)) == getCardNumber(withoutJokerList.get(i + 1))) {
                                duplicateList.add(withoutJokerList.get(i));
                            }
                        }
                    }
                    if (jokerList.size() > 0) {
                        for (int i = 0; i < jokerList.size(); i++) {
                            duplicateList.add(jokerList.get(i));
                        }
                    }
                    if (duplicateList.size() + 1 == tiles.size()) {
                        isAlmost = true;
                    } else if (duplicateList.size() == tiles.size() - 1) {
                        if (duplicateList.size() >= 2)
                            isAlmost = true;
                    }
                }
            }
        }
        return isAlmost;
    }

    private static int countJokers(ArrayList<String> _hand) {
        int jokerCount = 0;
        for (int i = 0; i < _hand.size(); i++)
            if (_hand.get(i).contains("j"))
                jokerCount++;
        return jokerCount;
    }

    private void updateBadge() {
        if (gameData.badgeCount > 0) {
            buddiesCountText.setVisibility(View.VISIBLE);
            buddiesCountText.setText(""+ gameData.badgeCount);
        } else {
            buddiesCountText.setVisibility(View.GONE);
        }
    }


	LinearLayout bottomPileLayout;
	boolean leftAnimating = false;
	boolean topAnimating = false;
	boolean rightAnimating = false;
	AnimationSet leftAnimSet = null;
	AnimationSet topAnimSet = null;
	AnimationSet rightAnimSet = null;
	boolean switchedTable = false;
	boolean isSwitchingTable = false;
	int leftMessageCount = 0;
	int topMessageCount = 0;
	int rightMessageCount = 0;
	boolean gameEnded = false;
	ArrayList<String> rightTiles = new ArrayList<String>();
	ArrayList<String> topTiles = new ArrayList<String>();

	// Handles a player leaving the table: clears that seat, or, when the own seat leaves,
	// restarts the screen and decides what happens next.
	static void handleUserLeft(final PlayingActivity activity, String message) {
		try {
			int index = 0;
			JSONObject json = new JSONObject(message);
			int seat = json.getJSONObject("data").getInt("si");
			if (activity.gameData.table != null) {
				activity.gameData.table.playerCount = activity.gameData.table.playerCount - 1;
			}
			if (seat == activity.swapSeat1) {
				activity.leftTiles.clear();
				activity.opponentSlots[3].setVisibility(View.GONE);
				activity.discardSlots[3].setVisibility(View.GONE);
				activity.leftUserImage.setBackgroundResource(0);
				activity.leftUserImage.setImageResource(0);
				activity.leftUserImage.setImageDrawable(null);
				activity.leftPlayer = null;
				activity.linLeft.setVisibility(View.GONE);
				activity.leftUserFrame.setVisibility(View.GONE);
				activity.leftUserInvite.setVisibility(View.VISIBLE);
				activity.leftUserChipsText.setText(activity.getResources().getString(com.welritia.okey.R.string.Invite));
				activity.leftUserImage.setImageResource(com.welritia.okey.R.drawable.profile_contaibnner);
				activity.leftUserProgressFrame.setVisibility(View.INVISIBLE);
				activity.leftUserVipTag.setVisibility(View.INVISIBLE);
				activity.rightUserProgress.setVisibility(View.GONE);
				activity.backCardLeft.setVisibility(View.GONE);
				activity.leftUserBootAmount.setVisibility(View.GONE);
				activity.backCardRight.setVisibility(View.GONE);
				activity.leftUserGift.setVisibility(View.INVISIBLE);
				activity.leftImageProgress.setVisibility(View.GONE);
				if (activity.backCardRight.getAnimation() != null) {
					activity.backCardRight.clearAnimation();
				}
				if (activity.backCardLeft.getAnimation() != null) {
					activity.backCardLeft.clearAnimation();
				}
				activity.backCardRight.setVisibility(View.GONE);
				activity.backCardLeft.setVisibility(View.GONE);
				if (activity.playChatLeftTop.getAnimation() != null) {
					activity.playChatLeftTop.getAnimation().cancel();
					activity.playChatLeftTop.getAnimation().reset();
				}
				if (activity.leftAnimSet != null) {
					activity.leftAnimSet.cancel();
					activity.leftAnimSet.reset();
					activity.leftAnimating = false;
				}
				activity.leftMessageCount = 0;
				activity.playChatLeftTop.setVisibility(View.GONE);
			} else if (seat == activity.swapSeat2) {
				activity.topTiles.clear();
				activity.opponentSlots[2].setVisibility(View.GONE);
				activity.discardSlots[2].setVisibility(View.GONE);
				activity.leftUserImageTop.setBackgroundResource(0);
				activity.leftUserImageTop.setImageResource(0);
				activity.leftUserImageTop.setImageDrawable(null);
				activity.leftUserFrameTop.setVisibility(View.GONE);
				activity.linLeftTop.setVisibility(View.GONE);
				activity.leftTopInvite.setVisibility(View.VISIBLE);
				activity.opponentPlayer = null;
				activity.leftUserTopChipsText.setText(activity.getResources().getString(com.welritia.okey.R.string.Invite));
				activity.leftUserImageTop.setImageResource(com.welritia.okey.R.drawable.profile_contaibnner);
				activity.leftUserTopProgressFrame.setVisibility(View.INVISIBLE);
				activity.leftUserVipTagTop.setVisibility(View.INVISIBLE);
				activity.leftUserProgressTop.setVisibility(View.GONE);
				activity.backCardLeft.setVisibility(View.GONE);
				activity.leftUserBootAmountTop.setVisibility(View.GONE);
				activity.backCardRight.setVisibility(View.GONE);
				activity.leftUserGiftTop.setVisibility(View.INVISIBLE);
				activity.leftImageProgressTop.setVisibility(View.GONE);
				if (activity.backCardRight.getAnimation() != null) {
					activity.backCardRight.clearAnimation();
				}
				if (activity.backCardLeft.getAnimation() != null) {
					activity.backCardLeft.clearAnimation();
				}
				activity.backCardRight.setVisibility(View.GONE);
				activity.leftUserProgressTop.setVisibility(View.GONE);
				activity.backCardLeft.setVisibility(View.GONE);
				if (activity.playChatLeft.getAnimation() != null) {
					activity.playChatLeft.getAnimation().cancel();
					activity.playChatLeft.getAnimation().reset();
				}
				if (activity.topAnimSet != null) {
					activity.topAnimSet.cancel();
					activity.topAnimSet.reset();
					activity.topAnimating = false;
				}
				activity.topMessageCount = 0;
				activity.playChatLeft.setVisibility(View.GONE);
			} else if (seat == activity.swapSeat3) {
				DebugLog.logTagged(activity.logTag, " Leave Right User +++++++++++++++++++++++++++++++++++++++++++++       ");
				activity.rightTiles.clear();
				activity.opponentSlots[1].setVisibility(View.GONE);
				activity.discardSlots[1].setVisibility(View.GONE);
				activity.rightUserImageTop.setBackgroundResource(0);
				activity.rightUserImageTop.setImageResource(0);
				activity.rightUserImageTop.setImageDrawable(null);
				activity.linRightTop.setVisibility(View.GONE);
				activity.rightUserInvite.setVisibility(View.VISIBLE);
				activity.rightUserFrameTop.setVisibility(View.GONE);
				activity.rightPlayer = null;
				activity.rightTopUserChipsText.setText(activity.getResources().getString(com.welritia.okey.R.string.Invite));
				activity.rightUserImageTop.setImageResource(com.welritia.okey.R.drawable.profile_contaibnner);
				activity.rightUserProgressFrame.setVisibility(View.INVISIBLE);
				activity.rightUserVipTagTop.setVisibility(View.INVISIBLE);
				activity.rightUserProgressTop.setVisibility(View.GONE);
				activity.backCardLeft.setVisibility(View.GONE);
				activity.rightUserBootAmountTop.setVisibility(View.GONE);
				activity.backCardRight.setVisibility(View.GONE);
				activity.rightUserGiftTop.setVisibility(View.INVISIBLE);
				activity.rightImageProgress.setVisibility(View.GONE);
				if (activity.backCardRight.getAnimation() != null) {
					activity.backCardRight.clearAnimation();
				}
				if (activity.backCardLeft.getAnimation() != null) {
					activity.backCardLeft.clearAnimation();
				}
				activity.backCardRight.setVisibility(View.GONE);
				activity.backCardLeft.setVisibility(View.GONE);
				if (activity.playChatRightTop.getAnimation() != null) {
					activity.playChatRightTop.getAnimation().cancel();
					activity.playChatRightTop.getAnimation().reset();
				}
				if (activity.rightAnimSet != null) {
					activity.rightAnimSet.cancel();
					activity.rightAnimSet.reset();
					activity.rightAnimating = false;
				}
				activity.rightMessageCount = 0;
				activity.playChatRightTop.setVisibility(View.GONE);
			} else if (seat == activity.slideSeat) {
				if (activity.isSwitchingTable) {
					if (activity.gameData.table != null && activity.gameData.table.privateMode == 1
							&& activity.gameData.table.playerCount == 1) {
						if (activity.isAppInForeground() && !activity.isFinishing()) {
							activity.showStatusText(true,
									activity.getResources()
									.getString(com.welritia.okey.R.string.Game_begins_when_Invited_Friends_join_the_Table));
						}
					} else if (activity.isAppInForeground() && !activity.isFinishing() && seat != activity.slideSeat) {
						activity.showStatusText(true,
								activity.getResources().getString(com.welritia.okey.R.string.Waiting_for_opponent));
					}
					activity.setSortButtonsEnabled(false);
					activity.resetTable();
					activity.bottomUserBootAmount.setVisibility(View.INVISIBLE);
					for (; index < 4; index++) {
						activity.opponentSlots[index].setVisibility(View.GONE);
						activity.discardSlots[index].setVisibility(View.GONE);
					}
					activity.playChatBottom.setText("");
					activity.playChatBottom.setVisibility(View.INVISIBLE);
					activity.bottomText.setText("");
					activity.bottomText.setVisibility(View.INVISIBLE);
					activity.dialogHelper.show(activity.getResources().getString(com.welritia.okey.R.string.Switching_Table));
				}
				activity.opponentSlots[0].setVisibility(View.GONE);
				activity.discardSlots[0].setVisibility(View.GONE);
				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
				Intent intent = new Intent(activity.getApplicationContext(), PlayingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				try {
					((NotificationManager) activity.getSystemService("notification")).cancelAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json.getJSONObject("data").getString("uid").equals(PreferenceManager.getUserID())) {
					if (activity.isSwitchingTable) {
						activity.switchedTable = true;
					}
					activity.gameData.inGame = false;
					if (json.getJSONObject("data").has(JsonKeys.removedFlag)) {
						activity.gameData.removedFromTable = true;
						activity.isSwitchingTable = false;
					}
					if (json.getJSONObject("data").has("auto") && json.getJSONObject("data").getInt("auto") == 1) {
						activity.gameData.autoLeave = true;
						activity.isSwitchingTable = false;
					}
					if (json.getJSONObject("data").has("swt") && json.getJSONObject("data").getInt("swt") == 1) {
						activity.isSwitchingTable = true;
					}
					if (!activity.isSwitchingTable) {
						if (activity.gameData.autoLeave) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									activity.finish();
								}
							}, 1000L);
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									activity.finish();
								}
							}, 100L);
						}
					}
				}
			}
			activity.updatePileIndicators();
			if (activity.gameData.table != null && activity.gameData.table.privateMode == 1
					&& activity.gameData.table.playerCount == 1) {
				if (activity.isAppInForeground() && !activity.isFinishing()) {
					activity.showStatusText(true,
							activity.getResources()
							.getString(com.welritia.okey.R.string.Game_begins_when_Invited_Friends_join_the_Table));
				}
			} else if (activity.isAppInForeground() && !activity.isFinishing() && seat != activity.slideSeat) {
				activity.showStatusText(true,
						activity.getResources().getString(com.welritia.okey.R.string.Waiting_for_opponent));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static long minChips = 0L;
	public static int deckType = 1;
	ImageView extraImage;
	CircularProgress progressRing;
	ProgressBar secondProgress;
	ImageView leftImage;
	ImageView rightImage;
	TextView bootText;
	private PlayerInfo extraPlayer;
	ImageView topImage;
	ImageView bottomImage;
	ImageView cornerImage;
	ImageView backCardImage;
	LinearLayout topLayout;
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
	int moveCount = 0;
	int totalTiles = 106;
	boolean awaitingDiscard = false;
	boolean gamePrepared = false;
	boolean hasExtraTime = false;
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
				loaderFrame.setVisibility(View.GONE);

				backButton
						.setBackgroundResource(R.drawable.back_btn);
				buddiesButton
						.setBackgroundResource(R.drawable.friend);
				notificationButton
						.setBackgroundResource(R.drawable.notification_btn1);

				backButton.setEnabled(false);
				buddiesButton.setEnabled(false);
				notificationButton.setEnabled(false);

				exitNewGameCheck.setChecked(false);
				standUpText.setVisibility(View.GONE);

				isDistributing = false;
				gameConfig.tableInfo = new UserData(data);
				gameConfig.currentTable.tableId = gameConfig.tableInfo.id;
				if (tableDataJson.has("minc")) {
					minChips = receivedJson.getJSONObject("data")
							.getLong("minc");
				}
				if (tableDataJson.has("deck")
						&& !tableDataJson.isNull("deck"))
					deckType = tableDataJson.getInt("deck");
				if (tableDataJson.has("points")) {
					points = tableDataJson.getLong("points");
					bootAmount = points;
					bootText.setText(gameConfig.formatChips(points));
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
										.getUserID())) {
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
						leftPlayer.seatIndex = swapSeat1;
					}
					if (opponentPlayer != null) {
						opponentPlayer.seatIndex = swapSeat2;
					}
					if (rightPlayer != null) {
						rightPlayer.seatIndex = swapSeat3;
					}
				} else if (slideSeat == 1) {
					swapSeat1 = 0;
					swapSeat2 = 3;
					swapSeat3 = 2;
					if (leftPlayer != null) {
						leftPlayer.seatIndex = swapSeat1;
					}
					if (opponentPlayer != null) {
						opponentPlayer.seatIndex = swapSeat2;
					}
					if (rightPlayer != null) {
						rightPlayer.seatIndex = swapSeat3;
					}

				} else if (slideSeat == 2) {
					swapSeat1 = 1;
					swapSeat2 = 0;
					swapSeat3 = 3;

					if (leftPlayer != null) {
						leftPlayer.seatIndex = swapSeat1;
					}

					if (opponentPlayer != null) {
						opponentPlayer.seatIndex = swapSeat2;
					}

					if (rightPlayer != null) {
						rightPlayer.seatIndex = swapSeat3;
					}

				} else if (slideSeat == 3) {
					swapSeat1 = 2;
					swapSeat2 = 1;
					swapSeat3 = 0;

					if (leftPlayer != null) {
						leftPlayer.seatIndex = swapSeat1;
					}

					if (opponentPlayer != null) {
						opponentPlayer.seatIndex = swapSeat2;
					}

					if (rightPlayer != null) {
						rightPlayer.seatIndex = swapSeat3;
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
					bunchFaceUpCards.setVisibility(View.VISIBLE);
					bunchFaceUpCards.setBackgroundResource(getCardDrawableId(openCard));
				}

				JSONArray Array = tableDataJson.getJSONArray("ti");
				for (int i = 0; i < seatList.length(); i++) {
					if (seatList.getJSONObject(i).length() > 0) {

						int currentSeat = seatList
								.getJSONObject(i).getInt("si");
						if (currentSeat == slideSeat) {
							bottomUser = new PlayerInfo();
							bottomUser.seatIndex = seatList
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

								bottomUser.profilePicture = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								bottomUser.profilePicture = "";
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

							leftPlayer.seatIndex = seatList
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

								leftPlayer.profilePicture = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								leftPlayer.profilePicture = "";

							}
						} else if (currentSeat == swapSeat3) {

							rightPlayer = new PlayerInfo();

							rightPlayer.seatIndex = seatList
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

								rightPlayer.profilePicture = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								rightPlayer.profilePicture = "";

							}
						} else if (currentSeat == swapSeat2) {

							opponentPlayer = new PlayerInfo();

							opponentPlayer.seatIndex = seatList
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

								opponentPlayer.profilePicture = seatList
										.getJSONObject(i)
										.getJSONObject("ui")
										.getString("pp");
							} else {

								opponentPlayer.profilePicture = "";

							}
						}

						showSeatPlayer(currentSeat);
						updateBadge();
						if (!gameConfig.tableInfo.tst
								.equals("")) {
							if (bottomUser != null) {
								if (!bottomUser.status
										.equals("")) {
									opponentSlots[0].setVisibility(View.VISIBLE);
									discardSlots[0].setVisibility(View.VISIBLE);
									if (p0discard.size() > 0) {
										discardSlots[0].setBackgroundResource(getCardDrawableId(p0discard.get(p0discard.size() - 1)));
									}

								} else {
									opponentSlots[0].setVisibility(View.GONE);
									discardSlots[0].setVisibility(View.GONE);
								}
							}
							if (rightPlayer != null) {
								if (!rightPlayer.status
										.equals("")) {
									opponentSlots[1].setVisibility(View.VISIBLE);
									discardSlots[1].setVisibility(View.VISIBLE);
									if (p1discard.size() > 0) {
										discardSlots[1].setBackgroundResource(getCardDrawableId(p1discard.get(p1discard.size() - 1)));
									}
								}
							}
							if (opponentPlayer != null) {
								if (!opponentPlayer.status
										.equals("")) {
									opponentSlots[2].setVisibility(View.VISIBLE);
									discardSlots[2].setVisibility(View.VISIBLE);
									if (p2discard.size() > 0) {
										discardSlots[2].setBackgroundResource(getCardDrawableId(p2discard.get(p2discard.size() - 1)));
									}
								}
							}
							if (leftPlayer != null) {
								if (!leftPlayer.status
										.equals("")) {
									opponentSlots[3].setVisibility(View.VISIBLE);
									discardSlots[3].setVisibility(View.VISIBLE);
									if (p3discard.size() > 0) {
										discardSlots[3].setBackgroundResource(getCardDrawableId(p3discard.get(p3discard.size() - 1)));
									}
								}
							}
						} else if (gameConfig.tableInfo.tst
								.equals("")) {
							if (bottomUser != null) {
								opponentSlots[0].setVisibility(View.VISIBLE);
								discardSlots[0].setVisibility(View.VISIBLE);
								if (p0discard.size() > 0) {
									discardSlots[0].setBackgroundResource(getCardDrawableId(p0discard.get(p0discard.size() - 1)));
								}
							}
							if (rightPlayer != null) {
								opponentSlots[1].setVisibility(View.VISIBLE);
								discardSlots[1].setVisibility(View.VISIBLE);
								if (p1discard.size() > 0) {
									discardSlots[1].setBackgroundResource(getCardDrawableId(p1discard.get(p1discard.size() - 1)));
								}
							}
							if (opponentPlayer != null) {
								opponentSlots[2].setVisibility(View.VISIBLE);
								discardSlots[2].setVisibility(View.VISIBLE);
								if (p2discard.size() > 0) {
									discardSlots[2].setBackgroundResource(getCardDrawableId(p2discard.get(p2discard.size() - 1)));
								}
							}
							if (leftPlayer != null) {
								opponentSlots[3].setVisibility(View.VISIBLE);
								discardSlots[3].setVisibility(View.VISIBLE);
								if (p3discard.size() > 0) {
									discardSlots[3].setBackgroundResource(getCardDrawableId(p3discard.get(p3discard.size() - 1)));
								}
							}
						}
						updateTurnIndicator();
					}
				}
				showStatusText(true, getResources().getString(R.string.Waiting_for_opponent));

				if (gameConfig.tableInfo.ip == 1) {
					if (gameConfig.tableInfo != null && gameConfig.tableInfo.ap == 1 && !pendingRequest) {
						showStatusText(true, getResources().getString(R.string.Game_begins_when_Invited_Friends_join_the_Table));

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								sendDefaultRequest();
							}

						});
					}

					switchTableButton.setVisibility(View.GONE);
					gameConfig.tableInfo.gut = "Private Table";
				} else {
					switchTableButton.setVisibility(View.VISIBLE);
					if (gameConfig.tableInfo != null) {
						if (gameConfig.tableInfo.ap == 1) {
							if (!pendingRequest) {
								showStatusText(true, getResources().getString(R.string.Waiting_for_opponent));
							}
						} else {
							showStatusText(true, getResources().getString(R.string.Waiting_for_next_round));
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
					showCallCount(totalTiles, 666);
					layoutRack();
					bunchNewCards.setVisibility(View.INVISIBLE);
					canSelectOpenChip = true;
					setSortButtonsEnabled(true);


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


						bunchFaceUpCards
								.setBackgroundResource(getCardDrawableId(openChipCard));
						bunchFaceUpCards
								.setVisibility(View.VISIBLE);
						backCardImage.setVisibility(View.INVISIBLE);
						gamePrepared = true;
					}

					if (receivedJson.getJSONObject("data").has("pl")) {
						totalTiles = receivedJson.getJSONObject("data").getInt("pl");
						showCallCount(totalTiles, 10);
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

									isDrawing = false;
									isWaiting = false;
									showTurnTimer(seatIndex);
									startCountdown();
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
									showHintPointer();
								}
							}
						} else if (seatIndex == swapSeat1) {

							if (leftPlayer != null) {
								if (gameConfig.tableInfo
										.timer >= 5) {
									isWaiting = false;
									isDrawing = false;
									showTurnTimer(seatIndex);
									startCountdown();
									idleCheckMode = false;
									isStarting = false;

								}
							}
						} else if (seatIndex == extraSeat) {

							if (extraPlayer != null) {
								if (gameConfig.tableInfo
										.timer >= 5) {
									isWaiting = false;
									isDrawing = false;
									showTurnTimer(seatIndex);
									startCountdown();
									idleCheckMode = false;
									isStarting = false;

								}
							}
						} else if (seatIndex == swapSeat3) {

							if (rightPlayer != null) {
								if (gameConfig.tableInfo
										.timer >= 5) {
									isWaiting = false;
									isDrawing = false;
									showTurnTimer(seatIndex);
									startCountdown();
									idleCheckMode = false;
									isStarting = false;
								}
							}
						} else if (seatIndex == swapSeat2) {
							if (this.opponentPlayer != null) {
								if (this.gameConfig.tableInfo
										.timer >= 5) {
									this.isWaiting = false;
									this.isDrawing = false;
									this.showTurnTimer(seatIndex);
									this.startCountdown();
									this.idleCheckMode = false;
									this.isStarting = false;
								}
							}
						}
					}
					setSortButtonsEnabled(true);
					EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rejoinType);

					if (exitNewGameCheck
							.isChecked()) {
						standUpText
								.setVisibility(View.VISIBLE);
					} else {
						standUpText
								.setVisibility(View.GONE);
					}

				} else if (gameConfig.tableInfo.tst.equals("CollectingBootValue")) {
					if (bottomUser != null && bottomUser.status.equals("")) {
						showStatusText(true, getResources().getString(R.string.Waiting_for_next_round));
						sortButton.setAlpha(0.4F);
						sortButton.setEnabled(false);
						btnSortPairs.setAlpha(0.4F);
						btnSortPairs.setEnabled(false);
						btnSevenPair.setAlpha(0.4F);
						btnSevenPair.setEnabled(false);
					}
				} else if (gameConfig.tableInfo.tst.equals("RoundTimerStarted")) {
					startCountdown();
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
											PlayingActivity.this.buddiesButton
													.setBackgroundResource(R.drawable.friend);
											PlayingActivity.this.notificationButton
													.setBackgroundResource(R.drawable.notification_btn1);

											PlayingActivity.this.backButton.setEnabled(true);
											PlayingActivity.this.buddiesButton.setEnabled(true);
											PlayingActivity.this.notificationButton.setEnabled(true);
										}
									}
								});
							}
						},
						2000L);
			} else {

				loaderFrame.setVisibility(View.VISIBLE);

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



  int groupSize = 0;
  ArrayList<String> handCards = new ArrayList<String>();

  boolean isOwner = false;

  String lastDiscardCard = "";
  String fallbackTile = "";
  boolean canPlayMore = false;
  boolean extraPickFlag = false;
 
  private void updateDrawBadge() {
	    try {
	      if (gameData.messageCount > 0) {
	        messageFrame.setVisibility(View.VISIBLE);
	        messageCounterText.setVisibility(View.VISIBLE);
	        messageCounterText.setText(gameData.messageCount + "");
	      } else {
	        messageFrame.setVisibility(View.VISIBLE);
	        messageCounterText.setVisibility(View.GONE);
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
  
  private void declareHand(String s) {
	    isDrawing = false;
	    canMeld = false;

		  ArrayList<String> arr = new ArrayList<String>();
		  
		  arr.add("c-5-1");
		  arr.add("c-6-2");		  
		  arr.add("c-7-1");
		  arr.add("");
		  arr.add("f-4-1");
		  arr.add("f-5-1");
		  arr.add("f-6-1");		  
		  arr.add("f-7-2");
		  arr.add("f-8-2");
		  arr.add("");

		  arr.add("l-10-1");
		  arr.add("l-11-1");		  
		  arr.add("l-12-1");
		  arr.add("");
		  arr.add("f-11-1");
		  arr.add("f-11-2");
		  arr.add("c-11-2");
		  arr.add("");
		  arr.add("");

	    DebugLog.log(">>>> in emitCardDeclare");
	    setHintVisible(true);
	    if (extraPickFlag) {
	      extraPickFlag = false;
	    }

	    bunchOpenCards.setBackgroundResource(getCardDrawableId(s));
	    bunchOpenCards.setVisibility(View.VISIBLE);
	    backCardLeft.setVisibility(View.INVISIBLE);

	    for (int i = 0; i < handCards.size(); i++) {
	      if (handCards.get(i).equals(s)) {
	        lastDiscardCard = s;
	        lastDiscardIndex = i;
	        handCards.set(i, "");
	        break;
	      }
	    }

	    if (lastDiscardIndex == -1) {
	      fallbackTile = s;
	    }

	      JSONObject json = new JSONObject();

	      JSONArray cArray = new JSONArray();

	      // Split the first row (slots 0-13) into groups separated by empty slots
	      int next;
	      for (int i = 0; i < 14; i = next) {
	        JSONArray cardlistArray = new JSONArray();
	        if (i == (handCards.size() - 1)) {
	          break;
	        }

	        next = i;
	        while (i < 14) {
	          String inp = handCards.get(i);
	          if (!inp.equalsIgnoreCase("")) {
	            cardlistArray.put(inp);
	            if (i == 13) {
	              next = 100;
	            }
	            i++;
	            continue;
	          }
	          if (next == 14) {
	            next = 100;
	          } else {
	            next = i + 1;
	          }
	          break;
	        }

	        if (cardlistArray.length() > 0) {
	          cArray.put(cardlistArray);
	        }
	      }

	      // Same for the second row (slot 14 onwards)
	      int i = 14;
	      while (i < handCards.size()) {
	        JSONArray cardlistArray = new JSONArray();
	        if (i == (handCards.size() - 1)) {
	          break;
	        }
	        int ini = i;

	        while (true) {
	          if (i >= handCards.size()) {
	            i = ini;
	            break;
	          }
	          String inp = handCards.get(i);
	          if (!inp.equalsIgnoreCase("")) {
	            cardlistArray.put(inp);
	            if (i == handCards.size() - 1) {
	              ini = (100);
	            }
	            i++;
	            continue;
	          }
	          if (ini == handCards.size()) {
	            i = (100);
	          } else
	            i++;

	          break;
	        }

	        if (cardlistArray.length() > 0) {
	          cArray.put(cardlistArray);
	        }
	      }

	      try {
	        json.put("cards", cArray);
	        EncryptedSender.sendEncrypted(json, MessageTypes.checkWinnerMethodName);
	        DebugLog.log("Json   **/*/*/*/*******     " + json);
	      } catch (JSONException e) {
	        e.printStackTrace();
	      }

	    redrawTiles();
	    for (int j = 0; j < tileSelected.length; j++) {
	      tileSelected[j] = false;
	    }
	  }

  private void updateDiscardBadge() {
	    try {
	      if (gameData.badgeCount > 0) {
	        notificationFrame.setVisibility(View.VISIBLE);
	        notificationCounterText.setVisibility(View.VISIBLE);
	        if (gameData.badgeCount <= 99)
	          notificationCounterText.setText(gameData.badgeCount + "");
	        else
	          notificationCounterText.setText("...");
	      } else {
	        notificationFrame.setVisibility(View.VISIBLE);
	        notificationCounterText.setVisibility(View.GONE);
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

  static void onHandCardsReceived(PlayingActivity activity, String s) {
	    activity.setHintVisible(false);
	    try {
	      JSONObject data = new JSONObject(s).getJSONObject("data");
	      if (data.length() > 0) {
	        activity.isOwner = true;
	        activity.showStatusText(false, "");
	        JSONArray cards = data.getJSONArray("cards");
	        activity.groupSize = cards.length();
	        activity.redrawTiles();
	        activity.cardsBuffer.clear();
	        activity.handCards.clear();
	        for (int i = 0; i < cards.length(); i++) {
	          activity.cardsBuffer.add(cards.getString(i));
	          activity.handCards.add(cards.getString(i));
	        }
	        if (activity.handCards.size() == 14) {
	          activity.extraPickFlag = false;
	        } else if (activity.handCards.size() == 15) {
	          activity.extraPickFlag = true;
	        }
	        // Pad the hand with empty slots up to the full board size
	        for (int size = activity.handCards.size(); size < activity.tileCount; size++) {
	          activity.handCards.add("");
	        }
	        for (int i = 0; i < activity.slotViews.length; i++) {
	          if (i < activity.cardsBuffer.size()) {
	            activity.slotViews[i].setBackgroundResource(activity.getCardDrawableId(activity.cardsBuffer.get(i)));
	          } else {
	            activity.slotViews[i].setBackgroundResource(activity.getCardDrawableId(""));
	          }
	        }
	        if (activity.gameData.roomState.status.equals(JsonKeys.statusRejoin)
	            || activity.gameData.roomState.status.equals(JsonKeys.statusReconnect)) {
	          activity.gameData.roomState.status = "";
	          for (int i = 0; i < activity.slotViews.length; i++) {
	            activity.slotViews[i].setVisibility(View.VISIBLE);
	          }
	          activity.redrawTiles();
	          activity.showStatusText(false, "");
	        }
	      } else {
	        activity.showStatusText(true, activity.getResources().getString(com.welritia.okey.R.string.Waiting_for_next_round));
	        activity.btnSortPairs.setAlpha(0.4F);
	        activity.btnSortPairs.setEnabled(false);
	        activity.sortButton.setAlpha(0.4F);
	        activity.sortButton.setEnabled(false);
	        activity.btnSevenPair.setAlpha(0.4F);
	        activity.btnSevenPair.setEnabled(false);
	        activity.isOwner = false;
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
  
  private void discardCard(String s) {
	    isDrawing = false;
	    canMeld = false;
	    canDiscard2 = false;
	    canPlayMore = false;
	    JSONObject obj = new JSONObject();
	    try {
	      obj.put(JsonKeys.card, s);
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    setHintVisible(true);

	    if (extraPickFlag) {
	      extraPickFlag = false;
	    }

	    EncryptedSender.sendEncrypted(obj, MessageTypes.discardCardEvent);
	    if (extraPickFlag) {
	      extraPickFlag = false;
	    }
	    discardedCards.add(s);
	    discardSlots[0].setBackgroundResource(getCardDrawableId(s));
	    discardSlots[0].setVisibility(View.VISIBLE);
	    backCardLeft.setVisibility(View.INVISIBLE);
	    for (int i = 0; i < handCards.size(); i++) {
	      if (handCards.get(i).equals(s)) {
	        handCards.set(i, "");
	        break;
	      }
	    }

	    redrawTiles();
	    for (int i = 0; i < tileSelected.length; i++) {
	      tileSelected[i] = false;
	    }
	  }

  private static boolean containsValueOne(ArrayList<String> arr) {
	    boolean res = false;
	    for (int i = 0; i < arr.size(); i++) {
	      int value = getCardNumber(arr.get(i));
	      if (value == 1) {
	        res = true;
	        break;
	      }
	    }
	    return res;
	  }
  
  private static String trimCardCode(String card) {
	    String code = card;
	    if (code.contains("-")) {
	      String[] variableArray = code.split("-");
	      if (variableArray.length == 3) {
	        code = variableArray[0] + "-" + variableArray[1];
	      }
	    }
	    return code;
	  }
    ImageView leftUserGiftBg;
    ImageView leftUserVipTag;
    CircularProgress leftUserProgressRingTop;
    TextView chatTextFarRight;
    FrameLayout thirdColumnFrame;
    FrameLayout leftUserFrame;
    FrameLayout rightUserFrame;
    ImageView bottomUserGiftBg;
    FrameLayout fourthColumnFrame;
    FrameLayout firstColumnFrame;
    FrameLayout btnRetry;
    ImageView rightUserVipTag;
    TextView rightUserName;
    FrameLayout backFrame;
    LinearLayout backMenuContainer;
    ImageView backClose;
    Button howToPlayButton;
    ImageView cardIconCenter;
    ImageView cardIconOne;
    ImageView cardIconTwo;
    ImageView cardIconThree;
    ImageView cardIconFour;
    LinearLayout scoreCloseLayout;
    FrameLayout bottomCardFrame;
    LinearLayout bootContainer;
    LinearLayout bootLayout;
    TextView bootAmountText;
    LinearLayout bottomLayout2;
    LinearLayout secondColumnLayout;
    LinearLayout thirdColumnLayout;
    LinearLayout fourthColumnLayout;
    TextView magicAnimText;
    private FrameLayout bottomGiftFrame;
    private int sideRightMargin;
    private int sideLeftMargin;
    int initialCount = 28;
    ImageView[] rackSlots = new ImageView[7];


    // Sizes and positions the table views relative to a 1280x720 reference screen.
    private void layoutViews()
    {
        leftTopGiftFrame.setVisibility(View.INVISIBLE);
        leftGiftFrame.setVisibility(View.INVISIBLE);
        rightGiftFrame.setVisibility(View.INVISIBLE);
        leftUserGift.setVisibility(View.INVISIBLE);
        leftUserGiftTop.setVisibility(View.INVISIBLE);
        rightUserGiftTop.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams layoutParams = null;

        layoutParams = (FrameLayout.LayoutParams) magicAnimText.getLayoutParams();
        layoutParams.rightMargin = gameData.scale(20);

        layoutParams = (FrameLayout.LayoutParams) tableInfoTitle.getLayoutParams();
        layoutParams.topMargin = gameData.scale(42);

        layoutParams = (FrameLayout.LayoutParams) backMenuContainer.getLayoutParams();
        layoutParams.width = gameData.scale(402);

        layoutParams = (FrameLayout.LayoutParams) backFrame.getLayoutParams();
        layoutParams.width = gameData.scale(402);

        LinearLayout.LayoutParams linearLayoutParams = null;

        linearLayoutParams = (LinearLayout.LayoutParams) bottomChipsText.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);
        linearLayoutParams = (LinearLayout.LayoutParams) leftUserChipsText.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);
        linearLayoutParams = (LinearLayout.LayoutParams) leftUserTopChipsText.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);
        linearLayoutParams = (LinearLayout.LayoutParams) rightTopUserChipsText.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);


        layoutParams = (FrameLayout.LayoutParams) bottomCardFrame.getLayoutParams();
        computeScaledSize(1280, 261);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams = (FrameLayout.LayoutParams) tableFrame.getLayoutParams();
        computeScaledSize(1180, 530);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams.topMargin = gameData.scale(120);
        layoutParams = (FrameLayout.LayoutParams) tableFrame2.getLayoutParams();
        computeScaledSize(1180, 530);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        computeScaledSize(114, 128);
        layoutParams = (FrameLayout.LayoutParams) placeFrames[2].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams.topMargin = gameData.scale(70);
        layoutParams.leftMargin = gameData.scale(270);
        layoutParams = (FrameLayout.LayoutParams) placeFrames[3].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams.bottomMargin = gameData.scale(158);
        layoutParams.leftMargin = gameData.scale(250);
        layoutParams = (FrameLayout.LayoutParams) placeFrames[0].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams.bottomMargin = gameData.scale(158);
        layoutParams.rightMargin = gameData.scale(260);
        layoutParams = (FrameLayout.LayoutParams) placeFrames[1].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams.topMargin = gameData.scale(70);
        layoutParams.rightMargin = gameData.scale(285);

        layoutParams = (FrameLayout.LayoutParams) opponentSlots[2].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams = (FrameLayout.LayoutParams) opponentSlots[3].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams = (FrameLayout.LayoutParams) opponentSlots[0].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams = (FrameLayout.LayoutParams) opponentSlots[1].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;

        computeScaledSize(84, 100);
        layoutParams = (FrameLayout.LayoutParams) discardSlots[2].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams = (FrameLayout.LayoutParams) discardSlots[3].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams = (FrameLayout.LayoutParams) discardSlots[0].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams = (FrameLayout.LayoutParams) discardSlots[1].getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;

        computeScaledSize(211, 82);
        linearLayoutParams = (LinearLayout.LayoutParams) bootContainer.getLayoutParams();
        linearLayoutParams.width = baseWidth;
        linearLayoutParams.height = baseHeight;
        linearLayoutParams.topMargin = gameData.scale(13);
        
        linearLayoutParams = (LinearLayout.LayoutParams) bootLayout.getLayoutParams();
        linearLayoutParams.leftMargin = gameData.scale(40);
        
        linearLayoutParams = (LinearLayout.LayoutParams) bootText.getLayoutParams();
        linearLayoutParams.leftMargin = gameData.scale(20);
        
        linearLayoutParams = (LinearLayout.LayoutParams) bootAmountText.getLayoutParams();
        linearLayoutParams.topMargin = gameData.scale(10);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);

        frameLayoutParams.topMargin = gameData.scale(20);
        frameLayoutParams.leftMargin = gameData.screenWidth * 10 / 1280;


        topLeftLayout.setLayoutParams(frameLayoutParams);

        int size = gameData.screenWidth * 79 / 1280;

        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(size, size);
        backButton.setLayoutParams(linearLayoutParams2);


        int width = gameData.screenWidth * 237 / 1280;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, size);
        linearLayoutParams2.leftMargin = gameData.screenWidth * 9 / 1280;
        chipButton.setLayoutParams(linearLayoutParams2);

        width = gameData.screenWidth * 90 / 1280;

        FrameLayout.LayoutParams frameLayoutParams1 = new FrameLayout.LayoutParams(width, size);
        frameLayoutParams1.topMargin = gameData.screenHeight * 13 / 720;
        frameLayoutParams1.leftMargin = gameData.screenWidth * 340 / 1280;
        buddiesFrame.setLayoutParams(frameLayoutParams1);

        linearLayoutParams2 = (LinearLayout.LayoutParams) notificationFrame.getLayoutParams();
        linearLayoutParams2.rightMargin = gameData.scale(10);
        linearLayoutParams2.topMargin = gameData.scale(13);
        notificationFrame.setLayoutParams(linearLayoutParams2);


        computeScaledSize(80, 84);

        linearLayoutParams2 = (LinearLayout.LayoutParams) messageFrame.getLayoutParams();
        linearLayoutParams2.width = baseWidth;
        linearLayoutParams2.height = baseHeight;
        linearLayoutParams2.leftMargin = gameData.scale(10);


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

        buddiesButton.setLayoutParams(layoutParams2);
        messageButton.setLayoutParams(layoutParams2);
        notificationButton.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 35 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);

        buddiesCountText.setLayoutParams(layoutParams2);
        messageCounterText.setLayoutParams(layoutParams2);
        notificationCounterText.setLayoutParams(layoutParams2);


        width = gameData.screenWidth * 288 / 1280;
        int height = width * 170 / 288;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        layoutParams2.bottomMargin = gameData.scale(50);
        bunchFrame.setLayoutParams(layoutParams2);

        width = gameData.screenWidth * 100 / 1280;
        height = width * 120 / 100;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        layoutParams2.leftMargin = gameData.screenWidth * 36 / 1280;

        bunchOpenCards.setLayoutParams(layoutParams2);

        width = gameData.screenWidth * 100 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        layoutParams2.rightMargin = gameData.screenWidth * 260 / 1280;
        backCardImage.setLayoutParams(layoutParams2);

        width = gameData.screenWidth * 100 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.rightMargin = gameData.screenWidth * 36 / 1280;

        bunchCardsButton.setLayoutParams(layoutParams2);

        computeScaledSize(52, 52);
        
        layoutParams = (FrameLayout.LayoutParams)countText.getLayoutParams();
        layoutParams.leftMargin = width/2+gameData.scale(8);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;

        
        width = gameData.screenWidth * 40 / 1280;
        height = width * 47 / 40;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.LEFT);
        layoutParams2.leftMargin = gameData.screenWidth * 60 / 1280;
        bunchBottomArrow1.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams2.rightMargin = gameData.screenWidth * 60 / 1280;
        bunchBottomArrow2.setLayoutParams(layoutParams2);


        width = gameData.screenWidth * 80 / 1280;
        height = width * 58 / 80;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        layoutParams2.leftMargin = gameData.screenWidth * 96 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 47 / 720;
        bunchHand1.setLayoutParams(layoutParams2);
        bunchHand1.setVisibility(View.GONE);


        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
        layoutParams2.topMargin = gameData.screenHeight * 47 / 720;
        bunchHand2.setLayoutParams(layoutParams2);


        FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        frameLayoutParams2.leftMargin = gameData.scale(130);
        frameLayoutParams2.bottomMargin = gameData.scale(120);

        playChatLeft.setLayoutParams(frameLayoutParams2);


        computeScaledSize(268, 90);

        layoutParams2 = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutParams2.leftMargin = gameData.screenWidth * 40 / 1280;
        layoutParams2.bottomMargin = gameData.scale(112);
        leftGiftFrame.setLayoutParams(layoutParams2);


        computeScaledSize(100, 90);
        frameLayoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_HORIZONTAL);
        leftUserGiftBg.setLayoutParams(frameLayoutParams);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        sideLeftMargin = gameData.screenWidth * 40 / 1280;
        layoutParams.leftMargin = sideLeftMargin;
        layoutParams.bottomMargin = gameData.scale(45);
        linLeft.setLayoutParams(layoutParams);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutParams.leftMargin = gameData.screenWidth * 40 / 1280;
        layoutParams.bottomMargin = gameData.scale(45);
        leftUserProgressFrame.setLayoutParams(layoutParams);


        computeScaledSize(90, 90);
        layoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutParams.leftMargin = gameData.screenWidth * 120 / 1280;
        layoutParams.bottomMargin = gameData.scale(45);
        leftUserInvite.setLayoutParams(layoutParams);

        computeScaledSize(268, 100);
        layoutParams2 = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        layoutParams2.topMargin = gameData.scale(20);
        linLeftTop.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams frameLayoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        frameLayoutParams3.topMargin = gameData.scale(110);
        frameLayoutParams3.rightMargin = gameData.scale(20);
        playChatLeftTop.setLayoutParams(frameLayoutParams3);


        layoutParams = (FrameLayout.LayoutParams) leftUserTopProgressFrame.getLayoutParams();
        layoutParams.topMargin = gameData.scale(20);
        layoutParams.height = baseHeight;
        layoutParams.width = baseWidth;

        layoutParams = (FrameLayout.LayoutParams) leftTopGiftFrame.getLayoutParams();
        layoutParams.topMargin = gameData.scale(20);
        layoutParams.rightMargin = gameData.scale(70);
        layoutParams.height = baseHeight;
        layoutParams.width = baseWidth;

        layoutParams = (FrameLayout.LayoutParams) leftTopInvite.getLayoutParams();
        computeScaledSize(90, 90);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.topMargin = gameData.scale(30);
        leftTopInvite.setLayoutParams(layoutParams);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        sideRightMargin = gameData.scale(40);
        layoutParams.rightMargin = sideRightMargin;
        layoutParams.bottomMargin = gameData.scale(45);
        linRightTop.setLayoutParams(layoutParams);


        computeScaledSize(268, 90);
        layoutParams2 = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams2.rightMargin = gameData.screenWidth * 40 / 1280;
        layoutParams2.bottomMargin = gameData.scale(112);
        rightGiftFrame.setLayoutParams(layoutParams2);


        computeScaledSize(62, 90);
        new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_HORIZONTAL);

        frameLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        frameLayoutParams2.rightMargin = gameData.scale(130);
        frameLayoutParams2.bottomMargin = gameData.scale(150);
        playChatRight.setLayoutParams(frameLayoutParams2);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        sideRightMargin = gameData.scale(40);
        layoutParams.rightMargin = sideRightMargin;
        layoutParams.bottomMargin = gameData.scale(45);
        rightUserProgressFrame.setLayoutParams(layoutParams);


        computeScaledSize(90, 90);

        layoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams.rightMargin = gameData.scale(120);
        layoutParams.bottomMargin = gameData.scale(45);
        rightUserInvite.setLayoutParams(layoutParams);


        computeScaledSize(268, 100);
        layoutParams = (FrameLayout.LayoutParams) bottomProgressFrame.getLayoutParams();
        layoutParams.bottomMargin = gameData.scale(256);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;


        computeScaledSize(268, 100);
        layoutParams = (FrameLayout.LayoutParams) bottomGiftFrame.getLayoutParams();
        layoutParams.bottomMargin = gameData.scale(256);
        layoutParams.rightMargin = gameData.scale(70);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;


        computeScaledSize(268, 100);
        layoutParams = (FrameLayout.LayoutParams) linBottom.getLayoutParams();
        layoutParams.bottomMargin = gameData.scale(256);
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;

        linearLayoutParams2 = (LinearLayout.LayoutParams) bottomLayout2.getLayoutParams();
        linearLayoutParams2.width = gameData.scale(155);
        linearLayoutParams2 = (LinearLayout.LayoutParams) secondColumnLayout.getLayoutParams();
        linearLayoutParams2.width = gameData.scale(155);
        linearLayoutParams2 = (LinearLayout.LayoutParams) thirdColumnLayout.getLayoutParams();
        linearLayoutParams2.width = gameData.scale(155);
        linearLayoutParams2 = (LinearLayout.LayoutParams) fourthColumnLayout.getLayoutParams();
        linearLayoutParams2.width = gameData.scale(150);

        fourthColumnLayout.setPadding(gameData.scale(10), 0, 0, 0);

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
        layoutParams4.gravity = Gravity.CENTER;
        layoutParams4.rightMargin = gameData.scale(10);
        firstColumnFrame.setLayoutParams(layoutParams4);


        layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
        layoutParams4.gravity = Gravity.CENTER;
        btnRetry.setLayoutParams(layoutParams4);


        layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
        layoutParams4.gravity = Gravity.CENTER;
        layoutParams4.leftMargin = gameData.scale(1);
        thirdColumnFrame.setLayoutParams(layoutParams4);


        layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
        layoutParams4.leftMargin = gameData.scale(20);
        layoutParams4.gravity = Gravity.CENTER;
        fourthColumnFrame.setLayoutParams(layoutParams4);

        size = gameData.screenWidth * 80 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

        cardIconOne.setLayoutParams(layoutParams2);
        cardIconFour.setLayoutParams(layoutParams2);
        cardIconTwo.setLayoutParams(layoutParams2);
        cardIconThree.setLayoutParams(layoutParams2);
        size = gameData.screenWidth * 80 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        cardIconCenter.setLayoutParams(layoutParams2);


        width = gameData.screenWidth * 56 / 1280;
        height = width * 46 / 56;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.START | Gravity.TOP);
        layoutParams2.topMargin = gameData.scale(-27);
        layoutParams2.leftMargin = gameData.scale(-32);
        leftUserVipTag.setLayoutParams(layoutParams2);
        leftUserVipTagTop.setLayoutParams(layoutParams2);
        rightUserVipTag.setLayoutParams(layoutParams2);
        bottomUserVipTag.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams2_5 = new FrameLayout.LayoutParams(width, height, Gravity.START | Gravity.TOP);
        layoutParams2_5.topMargin = gameData.scale(-27);
        layoutParams2_5.rightMargin = gameData.scale(-32);
        rightUserVipTagTop.setLayoutParams(layoutParams2_5);


        bottomUserVipTag.setVisibility(View.VISIBLE);


        size = gameData.screenWidth * 50 / 1280;

        int imageWidth = size;
        int imageHeight = size;
        layoutParams2 = new FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.LEFT | Gravity.TOP);
        layoutParams2.topMargin = gameData.screenWidth * 184 / 1280 / 2;

        
        layoutParams = (FrameLayout.LayoutParams)leftUserGiftTop.getLayoutParams();        
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.leftMargin = gameData.scale(15);

        layoutParams = (FrameLayout.LayoutParams)leftUserGift.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.topMargin = gameData.scale(10);

        layoutParams = (FrameLayout.LayoutParams)rightUserGiftTop.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.topMargin = gameData.scale(10);

        layoutParams = (FrameLayout.LayoutParams)bottomUserGift.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.leftMargin = gameData.scale(15);

        
        imageWidth = gameData.scale(130);
        imageHeight = gameData.scale(80);

        layoutParams = (FrameLayout.LayoutParams)bottomUserGiftBg.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        imageWidth = gameData.scale(120);
        imageHeight = gameData.scale(80);

        layoutParams = (FrameLayout.LayoutParams)leftTopUserGiftBg.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        imageWidth = gameData.scale(100);
        imageHeight = gameData.scale(90);

        layoutParams = (FrameLayout.LayoutParams)rightUserGiftBg.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;


        width = gameData.screenWidth * 47 / 1280;
        height = width * 60 / 47;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.topMargin = gameData.screenWidth * 184 / 1280 / 2 - height;

        leftUserCardCount.setLayoutParams(layoutParams2);
        leftTopUserCardCount.setLayoutParams(layoutParams2);
        rightUserCardCount.setLayoutParams(layoutParams2);
        rightTopUserCardCount.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 71 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        gift1Image.setLayoutParams(layoutParams2);
        gift2Image.setLayoutParams(layoutParams2);
        gift3Image.setLayoutParams(layoutParams2);
        gift4Image.setLayoutParams(layoutParams2);
        size = gameData.screenWidth * 71 / 1280;
        layoutParams2 = (FrameLayout.LayoutParams) bottomUserImage.getLayoutParams();
        layoutParams2.width = size;
        layoutParams2.height = size;
        size = gameData.screenWidth * 40 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        bottomImageProgress.setLayoutParams(layoutParams2);
        leftImageProgress.setLayoutParams(layoutParams2);
        rightImageProgressTop.setLayoutParams(layoutParams2);
        leftImageProgressTop.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        rightImageProgress.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 76 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        leftUserImage.setLayoutParams(layoutParams2);
        leftUserStar.setLayoutParams(layoutParams2);
        leftUserImageTop.setLayoutParams(layoutParams2);
        leftUserStarTop.setLayoutParams(layoutParams2);
        rightUserProgressRing.setLayoutParams(layoutParams2);
        rightUserStar.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        rightUserProgressRingTop.setLayoutParams(layoutParams2);
        rightUserStarTop.setLayoutParams(layoutParams2);


        size = gameData.screenWidth * 70 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

        leftUserProgressRingTop.setLayoutParams(layoutParams2);
        leftUserProgressTop.setLayoutParams(layoutParams2);
        rightUserProgress.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        bottomTimer.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 76 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        bottomUserProgressRing.setLayoutParams(layoutParams2);
        bottomUserProgress.setLayoutParams(layoutParams2);
        bottomUserStar.setLayoutParams(layoutParams2);

        leftUserProgressRingTop.setForegroundColor(Color.parseColor("#9000FF00"));
        leftUserProgressRingTop.setBackgroundColor(Color.parseColor("#00000000"));
        leftUserProgressRingTop.setPieStyle(true);

        rightUserProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        rightUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        rightUserProgress.setPieStyle(true);

        bottomUserProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        bottomUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        bottomUserProgress.setPieStyle(true);

        leftUserProgressTop.setForegroundColor(Color.parseColor("#9000FF00"));
        leftUserProgressTop.setBackgroundColor(Color.parseColor("#00000000"));
        leftUserProgressTop.setPieStyle(true);

        bottomTimer.setForegroundColor(Color.parseColor("#9000FF00"));
        bottomTimer.setBackgroundColor(Color.parseColor("#00000000"));
        bottomTimer.setPieStyle(true);

        size = gameData.screenWidth * 61 / 1280;
        int size2 = size * 86 / 61;
        baseWidth = size;
        baseHeight = size2;

        
        computeScaledSize(80,84);

        linearLayoutParams2 = (LinearLayout.LayoutParams)chatFrame.getLayoutParams();
        linearLayoutParams2.width = baseWidth;
        linearLayoutParams2.height = baseHeight;
        linearLayoutParams2.leftMargin = gameData.scale(10);


        computeScaledSize(80, 84);
        linearLayoutParams2 = (LinearLayout.LayoutParams)storeButton.getLayoutParams();
        linearLayoutParams2.width = baseWidth;
        linearLayoutParams2.height = baseHeight;
        linearLayoutParams2.leftMargin = gameData.scale(10);


        size = gameData.screenWidth * 35 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.rightMargin = gameData.screenWidth * 30 / 1280;
        
        chatCountText.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 80 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        
        chatButton.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams2.bottomMargin = gameData.scale(50);
        midMessageText.setLayoutParams(layoutParams2);
        midMessageText.bringToFront();

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        layoutParams2.topMargin = gameData.scale(162);
        middleText.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        layoutParams2.leftMargin = gameData.screenWidth * 95 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 95 / 720;
        standUpText.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 1065 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 398 / 720;
        rightUserBootAmount.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 225 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 570 / 720;
        bottomUserBootAmount.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 169 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 400 / 720;
        leftUserBootAmount.setLayoutParams(layoutParams2);


        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 193 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 201 / 720;
        leftUserBootAmountTop.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 1045 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 200 / 720;
        rightUserBootAmountTop.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth / 2;
        layoutParams2.topMargin = gameData.screenHeight / 2;

        for(int i=0;i<rackSlots.length; i++)
        {
            rackSlots[i].setLayoutParams(layoutParams2);
        }
        backMenuContainer.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);


        computeScaledSize(60, 60);
        layoutParams = (FrameLayout.LayoutParams)backClose.getLayoutParams();
        layoutParams.width = baseWidth;
        layoutParams.height = baseHeight;
        layoutParams.leftMargin = gameData.scale(10);
        layoutParams.topMargin = gameData.scale(30);

        computeScaledSize(360, 93);
        linearLayoutParams2 = new LinearLayout.LayoutParams(baseWidth, baseHeight);
        linearLayoutParams2.topMargin = gameData.scale(10);
        exitLobbyButton.setLayoutParams(linearLayoutParams2);

        computeScaledSize(360, 93);
        linearLayoutParams2 = new LinearLayout.LayoutParams(baseWidth, baseHeight);
        linearLayoutParams2.topMargin = gameData.scale(1);
        howToPlayButton.setLayoutParams(linearLayoutParams2);
        switchTableButton.setLayoutParams(linearLayoutParams2);
        tableInfoButton.setLayoutParams(linearLayoutParams2);
        soundFrame.setLayoutParams(linearLayoutParams2);
        vibrationFrame.setLayoutParams(linearLayoutParams2);

        FrameLayout.LayoutParams frameLayoutParams5 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        frameLayoutParams5.leftMargin = gameData.scale(100);
        soundCheck.setLayoutParams(frameLayoutParams5);
        vibrationCheck.setLayoutParams(frameLayoutParams5);

        exitLobbyButton.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        howToPlayButton.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        switchTableButton.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        soundFrame.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        vibrationFrame.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        tableInfoButton.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);

        width = gameData.screenWidth * 240 / 1280;
        height = width * 76 / 240;

        frameLayoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        frameLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        frameLayoutParams2.topMargin = gameData.screenHeight * 15 / 720;

        onlineNotification.setLayoutParams(frameLayoutParams2);

        width = (int)(height / 1.1);
        height = width;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, height);
        linearLayoutParams2.rightMargin = gameData.screenWidth * 5 / 1280;

        onlineImageBack.setLayoutParams(linearLayoutParams2);

        width = (int)(width / 1.2);
        height = width;

        FrameLayout.LayoutParams frameLayoutParams6 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

        onlineImage.setLayoutParams(frameLayoutParams6);


        size = gameData.screenHeight * 10 / 720;

        frameLayoutParams5 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT|Gravity.BOTTOM);
        frameLayoutParams5.rightMargin = frameLayoutParams5.bottomMargin = size/2;
        onlineDot.setLayoutParams(frameLayoutParams5);


        frameLayoutParams5 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        onlineProgressBar.setLayoutParams(frameLayoutParams5);


        size = gameData.screenHeight * 15 / 720;
        linearLayoutParams2 = new LinearLayout.LayoutParams(size, size);
        linearLayoutParams2.rightMargin = gameData.screenHeight * 5 / 720;
        onlineChipsImage.setLayoutParams(linearLayoutParams2);

        layoutParams2 = (FrameLayout.LayoutParams) playChatBottom.getLayoutParams();
        layoutParams2.rightMargin = gameData.scale(160);
        layoutParams2.bottomMargin = gameData.scale(336);


        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        layoutParams2.leftMargin = gameData.screenWidth * 1020 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 135 / 720;
        playChatRightTop.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.rightMargin = gameData.screenWidth * 540 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 135 / 720;


        playChatLeft.setMaxWidth(gameData.screenWidth * 300 / 1280);
        playChatBottom.setMaxWidth(gameData.screenWidth * 300 / 1280);
        playChatRightTop.setMaxWidth(gameData.screenWidth * 250 / 1280);
        playChatRight.setMaxWidth(gameData.screenWidth * 220 / 1280);
        playChatLeftTop.setMaxWidth(gameData.screenWidth * 300 / 1280);


        width = gameData.screenWidth * 700 / 1280;
        height = gameData.scale(400);

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        
        tableInfoFrame.setLayoutParams(layoutParams2);


        width = gameData.screenWidth * 300 / 1280;
        height = width * 4 / 300;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, height);
        linearLayoutParams2.topMargin = gameData.screenHeight * 7 / 720;
        linearLayoutParams2.bottomMargin = gameData.screenHeight * 10 / 720;

        tableInfoLine.setLayoutParams(linearLayoutParams2);

        linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams2.topMargin = gameData.screenHeight * 8 / 720;

        tableInfoRow1.setLayoutParams(linearLayoutParams2);
        tableInfoRow2.setLayoutParams(linearLayoutParams2);
        tableInfoRow3.setLayoutParams(linearLayoutParams2);
        tableInfoRow4.setLayoutParams(linearLayoutParams2);


        width = gameData.screenWidth * 250 / 1280;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        tableInfoBootAmountLabel.setLayoutParams(linearLayoutParams2);
        tableInfoNameLabel.setLayoutParams(linearLayoutParams2);
        tableInfoDeckLabel.setLayoutParams(linearLayoutParams2);
        tableInfoMinimumChipLabel.setLayoutParams(linearLayoutParams2);

        width = gameData.screenWidth * 240 / 1280;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        tableInfoBootAmountValue.setLayoutParams(linearLayoutParams2);
        tableInfoName.setLayoutParams(linearLayoutParams2);
        tableInfoDeckValue.setLayoutParams(linearLayoutParams2);
        tableInfoMinimumChipValue.setLayoutParams(linearLayoutParams2);


        size = gameData.screenWidth * 80 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

        winBottom.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 80 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        winLeft.setLayoutParams(layoutParams2);
        winLeftTop.setLayoutParams(layoutParams2);
        winRightTop.setLayoutParams(layoutParams2);
        winRight.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 100 / 1280;
        frameLayoutParams6 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        timeoutImage.setLayoutParams(frameLayoutParams6);

        frameLayoutParams6 = new FrameLayout.LayoutParams(gameData.screenWidth, gameData.screenHeight);
        loaderFrame.setLayoutParams(frameLayoutParams6);

        size = gameData.screenWidth * 90 / 1280;

        linearLayoutParams2 = (LinearLayout.LayoutParams)btnSevenPair.getLayoutParams();
        linearLayoutParams2.width = size;
        linearLayoutParams2.height = size;
        linearLayoutParams2.topMargin = gameData.scale(10);
        linearLayoutParams2.rightMargin = gameData.scale(10);

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM);

        layoutParams2.leftMargin = gameData.screenWidth * 10 / 1280;
        layoutParams2.bottomMargin = gameData.screenWidth * 260 / 1280;
        sortButton.setLayoutParams(layoutParams2);
        
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM|Gravity.RIGHT);
        layoutParams2.rightMargin = gameData.screenWidth * 10 / 1280;
        layoutParams2.bottomMargin = gameData.screenWidth * 260 / 1280;
        btnSortPairs.setLayoutParams(layoutParams2);

        sortButton.bringToFront();
        btnSortPairs.bringToFront();


        width = gameData.screenWidth * 850 / 1285;
        height = width * 75 / 640;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        layoutParams2.topMargin = gameData.screenHeight * 280 / 720;
        layoutParams2.leftMargin = gameData.screenWidth * 20 / 1280;
        bottomText.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 60 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT);

        layoutParams2.rightMargin = gameData.scale(25);
        scoreCloseLayout.setLayoutParams(layoutParams2);
    }

    ImageView infoImage;
    CircularProgress otherTimer;
    FrameLayout rootLayout;
    FrameLayout tableLayout;
    Timer turnTimer;
    FrameLayout contentLayout;
    AnimationSet[] handAnims;
    LinearLayout headerLayout;
    ImageView secondaryImage;
    ImageView overlayImage;
    int maxHandCards = 28;
    GameConfig info = GameConfig.getInstance();
    boolean leftInGame = false;
    boolean selfInGame = false;
    boolean topInGame = false;
    boolean rightInGame = false;
    AnimationSet leftDealAnim = null;
    AnimationSet topDealAnim = null;
    AnimationSet extraDealAnim = null;
    AnimationSet rightDealAnim = null;
    int dealProgress = 0;
    int leftDealt = 0;
    int topDealt = 0;
    int rightDealt = 0;
    int otherDealt = 0;
    int selfDealt = 0;
    int totalDealCards = 15;
    boolean inputEnabled = true;
    boolean cardPicked = false;
    boolean isMyTurn = false;
    int selfDealIndex = 0;
    int turnCount = 0;
    boolean[] cardSelected = new boolean[maxHandCards];
    int dealEventId = 106;
    boolean canPickCard = true;
    boolean resultShown = false;
    String lastDiscard = "";
    boolean dealSkipped = false;
    boolean hasDiscarded = false;
    boolean dealAnimDone = false;
    ArrayList<String> selectedCards = new ArrayList<>();
    boolean finishRequested = false;
    boolean firstMove = true;
    boolean timerExpired = false;
    int turnTimeMillis = 10000;
    int elapsedTicks = 0;
    boolean autoPlay = false;
    String passedCard = "";
    boolean noPreviousTurn = false;

    /** Orders cards by their number. */
    private final class CardNumberComparator implements Comparator {
        private CardNumberComparator() {}

        @Override
        public final int compare(Object o1, Object o2) {
            String s = (String) o1;
            String s1 = (String) o2;
            return PlayingActivity.getCardNumber(s).compareTo(PlayingActivity.getCardNumber(s1));
        }
    }

    /** Handles the deal message: resets the table and animates the cards to every seated player. */
    static void onCardsDealt(PlayingActivity activity, String s) {
        int i1 = 0;
        activity.elapsedTicks = 0;
        for (int i2 = 0; i2 < activity.slotViews.length; i2++) {
            activity.slotViews[i2].setVisibility(View.INVISIBLE);
        }
        if (activity.loaderFrame.getVisibility() == View.VISIBLE) {
            activity.loaderFrame.setVisibility(View.GONE);
        }
        activity.info.table.state = JsonKeys.roundState;
        activity.inputEnabled = true;
        activity.resultShown = false;
        activity.dealSkipped = false;
        if (activity.turnTimer != null) {
            activity.turnTimer.cancel();
            activity.turnTimer = null;
            activity.bottomText.setText("");
            activity.bottomText.setVisibility(View.GONE);
        }
        int i2 = activity.info.screenWidth * 104 / 1280;
        int i3 = i2 * 134 / 104;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i2, i3, 51);
        params.topMargin = activity.getAbsoluteTop(activity.bunchCardsButton);
        params.leftMargin = activity.getAbsoluteLeft(activity.bunchCardsButton);
        activity.playCardPreloader.setLayoutParams(params);
        activity.computeScaledSize(100, 134);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(activity.cardWidth, activity.cardHeight, 51);
        params1.topMargin = activity.getAbsoluteTop(activity.bunchCardsButton);
        params1.leftMargin = activity.getAbsoluteLeft(activity.bunchCardsButton);
        activity.backCardImage.setLayoutParams(params1);
        activity.backCardImage.setVisibility(View.INVISIBLE);
        if (activity.backFrame.getVisibility() != View.VISIBLE) {
            activity.playCardPreloader.bringToFront();
        }
        try {
            JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("s");
            activity.potAmount = bootAmount * jsonArray.length();
            activity.initialPileSize = jsonObject.getJSONArray("pile").length();
            String string = jsonObject.getString("openCard");
            activity.info.table.openCard = string;
            activity.bunchFaceUpCards.setBackgroundResource(activity.getCardDrawableId(string));
            ArrayList list = new ArrayList<>();
            for (int i4 = 0; i4 < jsonArray.length(); i4++) {
                list.add(Integer.valueOf(jsonArray.getInt(i4)));
            }
            activity.leftInGame = false;
            activity.selfInGame = false;
            activity.topInGame = false;
            activity.rightInGame = false;
            for (int i4 = 0; i4 < list.size(); i4++) {
                if (((Integer) list.get(i4)).intValue() == activity.swapSeat1) {
                    activity.leftInGame = true;
                    activity.opponentSlots[3].setVisibility(View.VISIBLE);
                    activity.placeFrames[3].setVisibility(View.VISIBLE);
                }
                if (((Integer) list.get(i4)).intValue() == activity.slideSeat) {
                    activity.selfInGame = true;
                    activity.opponentSlots[0].setVisibility(View.VISIBLE);
                    activity.placeFrames[0].setVisibility(View.VISIBLE);
                }
                if (((Integer) list.get(i4)).intValue() == activity.swapSeat3) {
                    activity.rightInGame = true;
                    activity.opponentSlots[1].setVisibility(View.VISIBLE);
                    activity.placeFrames[1].setVisibility(View.VISIBLE);
                }
                if (((Integer) list.get(i4)).intValue() == activity.swapSeat2) {
                    activity.topInGame = true;
                    activity.opponentSlots[2].setVisibility(View.VISIBLE);
                    activity.placeFrames[2].setVisibility(View.VISIBLE);
                }
            }
            int i4 = jsonArray.getInt(0);
            activity.leftDealAnim = null;
            activity.extraDealAnim = null;
            activity.topDealAnim = null;
            activity.rightDealAnim = null;
            activity.leftDealt = 0;
            activity.topDealt = 0;
            activity.rightDealt = 0;
            activity.selfDealt = 0;
            activity.otherDealt = 0;
            activity.dealProgress = 0;
            activity.totalDealCards = activity.groupSize * list.size();
            if (activity.selfInGame && activity.handCards.size() <= 0) {
                EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.smcType);
            }
            if (!activity.isAppInForeground()) {
                // Not on screen: skip the deal animation
                activity.dealSkipped = true;
                activity.dealAnimDone = true;
                activity.sendDelayedEvent(activity.dealEventId, 8);
                activity.onDealingFinished();
                activity.dealAnimDone = true;
            } else {
                int i5 = activity.linLeft.getWidth() / 2;
                if (activity.rightInGame) {
                    int i6 = getScreenX((View) activity.linRightTop) + i5;
                    int b1 = getViewScreenY(activity.linRightTop);
                    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(50L);
                    animation.setFillAfter(false);
                    float f1 = i6 - activity.getAbsoluteLeft(activity.bunchCardsButton) - activity.info.screenWidth * 40 / 1280;
                    float f2 = b1 - activity.getAbsoluteTop(activity.bunchCardsButton) - activity.info.screenHeight * 40 / 720;
                    TranslateAnimation animation1 = new TranslateAnimation(0.0F, f1, 0.0F, f2);
                    animation1.setDuration(50L);
                    animation1.setFillAfter(false);
                    activity.rightDealAnim = new AnimationSet(true);
                    activity.rightDealAnim.addAnimation(animation);
                    activity.rightDealAnim.addAnimation(animation1);
                }
                if (activity.leftInGame) {
                    int i6 = getScreenX((View) activity.linLeft) + i5;
                    int b1 = getViewScreenY(activity.linLeft);
                    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(50L);
                    animation.setFillAfter(false);
                    float f1 = i6 - activity.getAbsoluteLeft(activity.bunchCardsButton) - activity.info.screenWidth * 40 / 1280;
                    float f2 = b1 - activity.getAbsoluteTop(activity.bunchCardsButton) - activity.info.screenHeight * 40 / 720;
                    TranslateAnimation animation1 = new TranslateAnimation(0.0F, f1, 0.0F, f2);
                    animation1.setDuration(50L);
                    animation1.setFillAfter(false);
                    activity.leftDealAnim = new AnimationSet(true);
                    activity.leftDealAnim.addAnimation(animation);
                    activity.leftDealAnim.addAnimation(animation1);
                }
                if (activity.topInGame) {
                    int i6 = i5 + activity.getAbsoluteLeft(activity.linLeftTop);
                    int d1 = activity.getAbsoluteTop(activity.linLeftTop);
                    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(50L);
                    animation.setFillAfter(false);
                    float f1 = i6 - activity.getAbsoluteLeft(activity.bunchCardsButton) - activity.info.screenWidth * 40 / 1280;
                    float f2 = d1 - activity.getAbsoluteTop(activity.bunchCardsButton) - activity.info.screenHeight * 40 / 720;
                    TranslateAnimation animation1 = new TranslateAnimation(0.0F, f1, 0.0F, f2);
                    animation1.setDuration(50L);
                    animation1.setFillAfter(false);
                    activity.topDealAnim = new AnimationSet(true);
                    activity.topDealAnim.addAnimation(animation);
                    activity.topDealAnim.addAnimation(animation1);
                }
                if (activity.selfInGame) {
                    activity.selfDealIndex = 0;
                    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(50L);
                    animation.setFillAfter(false);
                    float[] fs = new float[activity.groupSize];
                    float[] fs1 = new float[activity.groupSize];
                    for (int i6 = 0; i6 < activity.groupSize; i6++) {
                        fs[i6] = activity.getAbsoluteLeft(activity.slotViews[i6]) - activity.getAbsoluteLeft(activity.bunchCardsButton);
                        fs1[i6] = activity.getAbsoluteTop(activity.slotViews[i6]) - activity.getAbsoluteTop(activity.bunchCardsButton);
                        DebugLog.log(">>> CARD Bottom >>>> X " + fs[i6]);
                        DebugLog.log(">>> CARD Bottom >>>> Y " + fs1[i6]);
                    }
                    TranslateAnimation[] animations = new TranslateAnimation[activity.groupSize];
                    for (int i6 = 0; i6 < animations.length; i6++) {
                        animations[i6] = new TranslateAnimation(0.0F, fs[i6], 0.0F, fs1[i6]);
                        animations[i6].setDuration(50L);
                        animations[i6].setFillAfter(false);
                    }
                    activity.handAnims = new AnimationSet[activity.groupSize];
                    for (; i1 < activity.handAnims.length; i1++) {
                        activity.handAnims[i1] = new AnimationSet(true);
                        activity.handAnims[i1].addAnimation(animations[i1]);
                        ((Animation) activity.handAnims[i1].getAnimations().get(0))
                                .setAnimationListener(new DealAnimationListener(activity, activity.slideSeat));
                    }
                }
                activity.playCardPreloader.setVisibility(View.VISIBLE);
                if (i4 == activity.slideSeat) {
                    if (activity.selfDealIndex < activity.handAnims.length) {
                        activity.playCardPreloader.startAnimation(activity.handAnims[activity.selfDealIndex]);
                    }
                    if (activity.isAppInForeground()) {}
                } else if (i4 == activity.swapSeat1) {
                    activity.playCardPreloader.startAnimation(activity.leftDealAnim);
                    if (activity.isAppInForeground()) {}
                } else if (i4 == activity.swapSeat2) {
                    activity.playCardPreloader.startAnimation(activity.topDealAnim);
                    if (activity.isAppInForeground()) {}
                } else if (i4 == activity.swapSeat3) {
                    activity.playCardPreloader.startAnimation(activity.rightDealAnim);
                    activity.isAppInForeground();
                }
                if (activity.extraDealAnim != null) {
                    ((Animation) activity.extraDealAnim.getAnimations().get(0))
                            .setAnimationListener(new DealAnimationListener(activity, activity.extraSeat));
                }
                if (activity.rightDealAnim != null) {
                    ((Animation) activity.rightDealAnim.getAnimations().get(0))
                            .setAnimationListener(new DealAnimationListener(activity, activity.swapSeat3));
                }
                if (activity.leftDealAnim != null) {
                    ((Animation) activity.leftDealAnim.getAnimations().get(0))
                            .setAnimationListener(new DealAnimationListener(activity, activity.swapSeat1));
                }
                if (activity.topDealAnim != null) {
                    ((Animation) activity.topDealAnim.getAnimations().get(0))
                            .setAnimationListener(new DealAnimationListener(activity, activity.swapSeat2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True if the list holds both a 12 and a 13. */
    private static boolean hasTwelveAndThirteen(ArrayList<String> list) {
        boolean result = true;
        int i1 = 0;
        int i2;
        while (true) {
            if (i1 >= list.size()) {
                i2 = 0;
                break;
            }
            if (getCardNumber(list.get(i1)).intValue() == 12) {
                i2 = 1;
                break;
            }
            i1++;
        }
        int i3 = 0;
        while (true) {
            int i4;
            if (i3 < list.size()) {
                if (getCardNumber(list.get(i3)).intValue() != 13) {
                    i3++;
                    continue;
                }
                i4 = 1;
            } else {
                i4 = 0;
            }
            return i2 == 0 || i4 == 0 ? false : result;
        }
    }

    /** Number part of a card string; jokers count as 0. */
    private static Integer getCardNumber(String s) {
        return s.contains("j") ? Integer.valueOf(0) : Integer.valueOf(Integer.valueOf(s.split("-")[1]).intValue());
    }

    /** Groups equal cards into pairs, separated by blanks, then appends the remaining cards. */
    private ArrayList<String> sortAsPairs(ArrayList<String> list) {
        ArrayList list1 = new ArrayList<>();
        ArrayList list2 = withoutEmpty(list);
        DebugLog.log("data >>>>>>>>>>>>>>   " + list2);
        Collections.sort(list2, new CardNumberComparator());
        Map frequency = new HashMap<>();
        for (String s : (ArrayList<String>) list2) {
            String s1 = s.substring(0, s.lastIndexOf("-"));
            int intValue;
            if (frequency.containsKey(s1)) {
                intValue = (Integer) frequency.get(s1);
            } else {
                intValue = 0;
            }
            intValue++;
            frequency.put(s1, intValue);
        }
        for (String s : (Set<String>) frequency.keySet()) {
            DebugLog.log("000     " + s + "  Frequency:     " + frequency.get(s));
        }
        ArrayList list3 = new ArrayList<>(list2);
        Collections.sort(list3, new Comparator() {
            @Override
            public final int compare(Object o2, Object o3) {
                String s2 = (String) o2;
                String s3 = (String) o3;
                return ((Integer) frequency.get(s3.substring(0, s3.lastIndexOf("-")))).intValue()
                        - ((Integer) frequency.get(s2.substring(0, s2.lastIndexOf("-")))).intValue();
            }
        });
        DebugLog.log("list in sort2 >>>>>>>>>>>>>>   " + list3);
        for (int i1 = 0; i1 < list3.size() - 1; i1++) {
            for (int i2 = i1 + 1; i2 < list3.size()
                    && (!list1.contains(list3.get(i1)) || !list1.contains(list3.get(i2))); i2++) {
                int intValue = getCardNumber((String) list3.get(i1));
                int intValue1 = getCardNumber((String) list3.get(i2));
                if (getCardColor((String) list3.get(i1)).equals(getCardColor((String) list3.get(i2))) && intValue == intValue1) {
                    list1.add(list3.get(i1));
                    list1.add(list3.get(i2));
                    list1.add("");
                }
            }
        }
        DebugLog.log("returnData in sort2 >>>>>>>>>>>>>>   " + list1);
        for (Iterator iterator = sortTiles(list3, false).iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            if (!list1.contains(s)) {
                list1.add(s);
            }
        }
        DebugLog.log("returnData in sort2 final>>>>>>>>>>>>>>   " + list1);
        return list1;
    }

    /** Handles the turn message: resets turn state and shows whose turn it is. */
    static void onTurnChanged(PlayingActivity activity, String s) {
        int i1 = 0;
        activity.info.table.state = JsonKeys.turnState;
        activity.inputEnabled = true;
        activity.bottomText.setVisibility(View.GONE);
        activity.dialogHelper.hide();
        try {
            new Handler().postDelayed(new TurnStartRunnable(activity), 1000L);
            activity.cardPicked = false;
            JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
            int i2 = jsonObject.getInt("nt");
            activity.passedCard = jsonObject.getString("pc");
            if (jsonObject.has("pt")) {
                activity.noPreviousTurn = false;
            } else {
                activity.noPreviousTurn = true;
            }
            activity.playCardPreloader.setVisibility(View.INVISIBLE);
            for (; i1 < activity.cardSelected.length; i1++) {
                activity.cardSelected[i1] = false;
            }
            if (i2 != activity.slideSeat) {
                activity.isMyTurn = false;
            }
            if (i2 == activity.slideSeat) {
                activity.finishRequested = false;
                activity.isMyTurn = true;
                activity.dragStarted = false;
                activity.canDiscard = true;
                activity.selectedCards.clear();
                activity.autoPlay = false;
                activity.busy = false;
                activity.lastDiscard = "";
                activity.firstMove = true;
                activity.hasDiscarded = false;
                if (activity.bottomUser == null) {
                    return;
                }
                if (activity.handCards.size() <= 0) {
                    activity.dialogHelper.show(activity.getString(R.string.PleaseWait));
                    EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.smcType);
                }
                activity.showHintPointer();
                if (!activity.isAppInForeground()) {
                    activity.showNotification(activity.getResources()
                            .getString(com.welritia.okey.R.string.Its_your_turn_please_take_your_turn));
                }
                if (activity.isAppInForeground()) {
                    SoundManager.playUserTurn();
                }
                if (PreferenceManager.isVibrate() && activity.isAppInForeground()) {
                    ((Vibrator) activity.getSystemService("vibrator")).vibrate(500L);
                }
            } else if (i2 == activity.swapSeat1) {
                activity.magicLayout.setVisibility(View.GONE);
                if (activity.leftPlayer == null) {
                    return;
                }
                activity.leftUserProgress.setVisibility(View.VISIBLE);
            } else if (i2 == activity.extraSeat) {
                activity.magicLayout.setVisibility(View.GONE);
                if (activity.extraPlayer == null) {
                    return;
                }
                activity.otherTimer.setVisibility(View.VISIBLE);
            } else if (i2 == activity.swapSeat3) {
                activity.magicLayout.setVisibility(View.GONE);
                if (activity.rightPlayer == null) {
                    return;
                }
                activity.rightUserProgressTop.setVisibility(View.VISIBLE);
            } else if (i2 == activity.swapSeat2) {
                activity.magicLayout.setVisibility(View.GONE);
                if (activity.opponentPlayer == null) {
                    return;
                }
                activity.leftUserProgressTop.setVisibility(View.VISIBLE);
            }
            activity.timerExpired = false;
            activity.canPickCard = true;
            activity.showTurnTimer(i2);
            activity.updateTurnIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasNoOpponents() {
        return leftPlayer == null && opponentPlayer == null && rightPlayer == null;
    }

    /** Colour part of a card string; jokers give "j". */
    private static String getCardColor(String s) {
        return s.contains("j") ? "j" : s.split("-")[0];
    }

    /** Returns a copy of the run with a joker replaced by the card it stands for. */
    private static ArrayList<String> fillJokers(ArrayList<String> list) {
        ArrayList list1 = new ArrayList<>();
        for (int i1 = 0; i1 < list.size(); i1++) {
            list1.add(list.get(i1));
        }
        if (getCardColor((String) list1.get(0)).equals("j")) {
            if (getCardNumber((String) list1.get(1)).intValue() != 1) {
                String s = (String) list1.get(1);
                String s1 = getCardColor(s);
                int i1 = getCardNumber(s).intValue() - 1;
                String s2 = String.valueOf(s.charAt(2));
                list1.set(0, s1 + "-" + String.valueOf(i1) + "-" + s2);
            }
        } else {
            if (!getCardColor((String) list1.get(list1.size() - 1)).equals("j")) {
                int i1 = 0;
                while (true) {
                    if (i1 >= list.size()) {
                        i1 = 0;
                        break;
                    }
                    if (getCardColor(list.get(i1)).equals("j")) {
                        break;
                    }
                    i1++;
                }
                list1.set(i1, nextCard((String) list1.get(i1 - 1)));
                return list1;
            }
            if (getCardNumber((String) list1.get(list1.size() - 2)).intValue() != 1) {
                String s = nextCard((String) list1.get(list1.size() - 2));
                list1.set(list1.size() - 1, s);
            }
        }
        return list1;
    }

    // -----------------------------------------------------------------------
    // View references
    // -----------------------------------------------------------------------

    // -----------------------------------------------------------------------
    // Card helpers
    // -----------------------------------------------------------------------
    Timer                   countdownTimer;
    int                     rackY;

    public LoadingDialog    dialogHelper;

    DialogHelper            cardHelper;



    // -----------------------------------------------------------------------
    // Rack and game state
    // -----------------------------------------------------------------------
    int                     tileIndex = 0;
    /** Tile views of the rack, two rows of 14. */


    int[]                   cardLeftMargins = new int[tileCount];
    int[]                   cardBottomMargins = new int[tileCount];

    /** Cards shown in the rack, parallel to slotViews. */
    ArrayList<String>       thrownCards = new ArrayList<>();


    boolean                 countdownActive = false;
    /** True while the player's turn is active. */
    boolean                 canPlay = true;

    int                     firstSeatCardCount = 0;
    int                     secondSeatCardCount = 0;
    int                     fourthSeatCardCount = 0;
    int                     thirdSeatCardCount = 0;

    boolean                 cardDrawn = false;
    boolean                 dealingDone = false;


    // -----------------------------------------------------------------------
    // Logging
    // -----------------------------------------------------------------------

    private int             initialPileSize = 0;
    boolean                 isThrowing = false;

    private void resetGame() {
        middleText.setText("");
        middleText.setVisibility(View.GONE);
        showStatusText(false, "");
        dealIndex = 0;
        canPlay = true;
        gameData.sevenPairsEnabled = true;
        btnSevenPair.setBackgroundResource(R.drawable.btn_seven);
        if (bottomUser != null) {
            bottomUser.counter = 0;
            updatePileIndicators();
        }

        sortButton.setAlpha(1f); sortButton.setEnabled(true);
        btnSortPairs.setAlpha(1f); btnSortPairs.setEnabled(true);
        btnSevenPair.setAlpha(1f); btnSevenPair.setEnabled(true);

        drawPileSize = 106;
        cardHelper.dismiss();
        handCards.clear();
        redrawTiles();
        discardedCards.clear();
        leftTiles.clear();
        bottomDiscards.clear();
        bottomPile.clear();

        discardSlots[0].setBackgroundResource(0);
        discardSlots[1].setBackgroundResource(0);
        discardSlots[2].setBackgroundResource(0);
        discardSlots[3].setBackgroundResource(0);
        bunchOpenCards.setVisibility(View.INVISIBLE);

        btnSevenPair.setEnabled(false);
        showCallCount(drawPileSize, 100);

        for (int j = 0; j < slotViews.length; j++) {
            if (slotViews[j].getAnimation() != null) slotViews[j].clearAnimation();
            slotViews[j].setVisibility(View.INVISIBLE);
        }
        handReady = false;
        if (gameData.tableInfo.value.equals(""))
            gameData.tableInfo.value = JsonKeys.defaultValue;

        middleText.bringToFront();

        if (exitNewGameCheck.isChecked()) {
            isDealing = false;
            notifyListener(getResources().getString(R.string.LeavingTable));
            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
            gameData.leavingTable = true;
        }
        else {
            countdownActive = false;
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
                middleText.setText("");
                middleText.setVisibility(View.GONE);
            }

            cardDrawn = false;

            backButton.setBackgroundResource(R.drawable.back_btn);
            buddiesButton.setBackgroundResource(R.drawable.friend);
            notificationButton.setBackgroundResource(R.drawable.notification_btn1);
            backButton.setEnabled(true);
            buddiesButton.setEnabled(true);
            notificationButton.setEnabled(true);

            coinBalance = 5;
            middleText.setVisibility(View.VISIBLE);
            showStatusText(false, "");
            middleText.setText(getResources().getString(R.string.NewGamestartsin)
                    + coinBalance + getResources().getString(R.string.seconds));
            countdownTimer = new Timer();
            countdownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coinBalance--;
                            if (coinBalance <= 0) {
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                    countdownTimer = null;
                                }
                                middleText.setVisibility(View.GONE);
                            }
                            middleText.setText(getResources().getString(R.string.NewGamestartsin)
                                    + coinBalance + getResources().getString(R.string.seconds));
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /** Handles the server's answer to a card drawn from the closed pile. */
    static void onPileCardPicked(final PlayingActivity activity, String s) {
        activity.dialogHelper.hide();
        activity.middleText.setVisibility(View.GONE);
        if (!activity.dealingDone) {
            activity.onDealingFinished();
        }
        try {
            JSONObject object = new JSONObject(s);
            if (object.has("flag") && !object.getBoolean("flag")) {
                final String message = object.getString("msg");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.dialogHelper != null) {
                            activity.dialogHelper.show(message);
                        }
                    }
                });
            } else {
                JSONObject data = object.getJSONObject("data");
                int seat = data.getInt("si");
                String card = data.getString("c");
                activity.bunchNewCards.setBackgroundResource(R.drawable.card_2);
                activity.drawPileSize--;
                activity.showCallCount(activity.drawPileSize, 1);
                if (activity.drawPileSize <= 0) {
                    activity.countText.setText("");
                }
                if (seat == activity.slideSeat) {
                    activity.lastDiscard = "";
                    activity.heldCard = card;
                    activity.bunchNewCards.setBackgroundResource(activity.getCardDrawableId(card));
                } else if (seat == activity.swapSeat1) {
                    activity.firstSeatCardCount++;
                    activity.animateTileMove(card, false, seat);
                } else if (seat == activity.extraSeat) {
                    activity.secondSeatCardCount++;
                    activity.animateTileMove(card, false, seat);
                } else if (seat == activity.swapSeat3) {
                    activity.thirdSeatCardCount++;
                    activity.animateTileMove(card, false, seat);
                } else if (seat == activity.swapSeat2) {
                    activity.fourthSeatCardCount++;
                    activity.animateTileMove(card, false, seat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a card array into groups: runs of the same colour with
     * consecutive values (3+ tiles) and sets of the same value (3+ tiles).
     * Jokers are left out of the grouping.
     *
     * @param extraSeat the cards to group
     * @return list of groups (each group is a list of card strings)
     */
    private ArrayList<ArrayList<String>> splitIntoGroups(ArrayList<String> extraSeat) {

        if (extraSeat.size() < 3) {
            return new ArrayList<ArrayList<String>>();
        }

        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

        ArrayList<String> workArray = new ArrayList<String>();
        for (int i = 0; i < extraSeat.size(); i++) {
            workArray.add(extraSeat.get(i));
        }

        ArrayList<String> jockerArr = new ArrayList<String>();
        for (int j = 0; j < workArray.size(); j++) {
            if (PlayingActivity.getCardColor(workArray.get(j)).equals("j")) {
                jockerArr.add(workArray.get(j));
            }
        }
        for (int m = 0; m < jockerArr.size(); m++) {
            for (int n = 0; n < workArray.size(); n++) {
                if (workArray.get(n).equals(jockerArr.get(m))) {
                    workArray.remove(n);
                    break;
                }
            }
        }

        ArrayList<String> tempArray = new ArrayList<String>();
        ArrayList<ArrayList<String>> todoArray = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> mainArr3 = new ArrayList<ArrayList<String>>();

        String s1 = "";
        String s = "";

        // Runs ending in Q-K-A: the ace is treated as 14 first
        if (hasTwelveAndThirteen(workArray) && containsValueOne(workArray) && hasCompleteSet(workArray)) {
            for (int h = 0; h < workArray.size(); h++) {
                if (PlayingActivity.getCardNumber(workArray.get(h)) == 1) {
                    workArray.set(h, toFourteenTileKey(workArray.get(h)));
                }
            }

            workArray = sortTiles(workArray, true);

            DebugLog.log("in check Q K A  >> " + workArray);

            ArrayList<String> b2Array = new ArrayList<String>();

            for (int l = 0; l < workArray.size() - 1; l++) {
                s = workArray.get(l);
                s1 = workArray.get(l + 1);
                if ((PlayingActivity.getCardNumber(s) == PlayingActivity.getCardNumber(s1))
                        && (PlayingActivity.getCardColor(s).equals(PlayingActivity.getCardColor(s1)))) {
                    b2Array.add(s1);
                }
            }

            if (b2Array.size() > 0) {
                for (int m = 0; m < workArray.size(); m++) {
                    for (int n = 0; n < b2Array.size(); n++) {
                        if (workArray.size() > 0) {
                            if (workArray.get(m).equals(b2Array.get(n)))
                                workArray.remove(m);
                        }
                    }
                }
                workArray.addAll(b2Array);
                DebugLog.log("After Same card add  >> " + workArray);
            }

            for (int i = 0; i < workArray.size() - 1; i++) {

                s = workArray.get(i);
                s1 = workArray.get(i + 1);
                if (((PlayingActivity.getCardNumber(s) + 1) == PlayingActivity.getCardNumber(s1))
                        && (PlayingActivity.getCardColor(s).equals(PlayingActivity.getCardColor(s1)))) {
                    tempArray.add(s);

                    if (s1.equals(workArray.get(workArray.size() - 1))) {
                        tempArray.add(s1);
                        todoArray.add(tempArray);
                        tempArray = new ArrayList<String>();
                    }
                }
                else {
                    tempArray.add(s);
                    todoArray.add(tempArray);
                    tempArray = new ArrayList<String>();
                }
            }

            for (int i = 0; i < todoArray.size(); i++) {
                if ((todoArray.get(i).size() >= 3)) {
                    if (isSequence(todoArray.get(i))) {
                        mainArr3.add(todoArray.get(i));
                    }
                }
            }

            for (int i = 0; i < mainArr3.size(); i++) {
                result.add(mainArr3.get(i));
                for (int j = 0; j < mainArr3.get(i).size(); j++) {
                    for (int k = 0; k < workArray.size(); k++) {
                        if (mainArr3.get(i).get(j).equals(workArray.get(k))) {
                            workArray.remove(k);
                            break;
                        }
                    }
                }
            }
            DebugLog.log("After tempArray  >> " + workArray);
            DebugLog.log("After tempArray main  >> " + result);
            String result1;
            // Turn the first ace of each group back into value 1
            for (int q = 0; q < result.size(); q++) {
                for (int g = 0; g < result.get(q).size(); g++) {
                    if (PlayingActivity.getCardNumber(result.get(q)
                            .get(g)) == 14) {
                        String card3 = result.get(q).get(g);
                        char Number = card3.charAt(card3.length() - 1);
                        String cc = String.valueOf(Number);
                        result1 = getCardColor(card3) + "-1-" + cc;
                        result.get(q).set(g, result1);
                        break;
                    }
                }
            }
            DebugLog.log("After change ACE >> " + result);

        }
        String pri;

        ArrayList<String> Arr2 = new ArrayList<String>();
        ArrayList<ArrayList<String>> Arr3 = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> Rtr = new ArrayList<ArrayList<String>>();

        for (int i = 0; i < workArray.size(); i++) {
            if (PlayingActivity.getCardNumber(workArray.get(i)) == 14) {
                String card = workArray.get(i);
                char Num1 = card.charAt(card.length() - 1);
                String ccNum = String.valueOf(Num1);
                String c3 = getCardColor(card);
                String result2 = c3 + "-1-" + ccNum;

                workArray.set(i, result2);

            }
        }
        ArrayList<String> givenArray;
        givenArray = sortTiles(workArray, true);

        DebugLog.log("<< getcard main33:" + givenArray);
        ArrayList<String> b2Array = new ArrayList<String>();

        for (int l = 0; l < givenArray.size() - 1; l++) {
            s = givenArray.get(l);
            s1 = givenArray.get(l + 1);
            if ((PlayingActivity.getCardNumber(s) == PlayingActivity.getCardNumber(s1))
                    && (PlayingActivity.getCardColor(s).equals(PlayingActivity.getCardColor(s1)))) {

                b2Array.add(s1);
            }
        }
        DebugLog.log("<< getcard main same card :" + b2Array);

        if (b2Array.size() > 0) {
            for (int m = 0; m < givenArray.size(); m++) {
                for (int n = 0; n < b2Array.size(); n++) {
                    if (givenArray.size() > 0) {
                        if (givenArray.get(m).equals(
                                b2Array.get(n)))
                            givenArray.remove(m);
                    }
                }
            }
            givenArray.addAll(b2Array);
        }

        DebugLog.log("22222 givenArray>> " + givenArray);

        for (int i = 0; i < givenArray.size() - 1; i++) {

            s = givenArray.get(i);
            s1 = givenArray.get(i + 1);
            if (((PlayingActivity.getCardNumber(s) + 1) == PlayingActivity.getCardNumber(s1))
                    && (PlayingActivity.getCardColor(s).equals(PlayingActivity.getCardColor(s1)))) {
                Arr2.add(s);

                if (s1.equals(givenArray.get(givenArray.size() - 1))) {
                    Arr2.add(s1);
                    Arr3.add(Arr2);
                    Arr2 = new ArrayList<String>();
                }
            }
            else {
                Arr2.add(s);
                Arr3.add(Arr2);
                Arr2 = new ArrayList<String>();
            }
        }
        DebugLog.log("<< getcard main44:" + Arr3);

        for (int i = 0; i < Arr3.size(); i++) {
            if ((Arr3.get(i).size() >= 3)) {
                if (isSequence(Arr3.get(i))) {
                    Rtr.add(Arr3.get(i));
                }
            }
        }
        // Remove the tiles of the found runs from the working array
        for (int i = 0; i < Rtr.size(); i++) {
            result.add(Rtr.get(i));
            for (int j = 0; j < Rtr.get(i).size(); j++) {
                for (int k = 0; k < givenArray.size(); k++) {
                    if (Rtr.get(i).get(j).equals(givenArray.get(k))) {
                        givenArray.remove(k);
                        break;
                    }
                }
            }
        }

        DebugLog.log("33333 givenArray>> " + givenArray);
        ArrayList<String> duplicateArr = new ArrayList<String>();
        ArrayList<String> Arr = new ArrayList<String>();
        ArrayList<ArrayList<String>> Arr1 = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> Rtr1 = new ArrayList<ArrayList<String>>();
        givenArray = sortTiles(givenArray, true);
        DebugLog.log("44444 givenArray:" + givenArray);

        for (int l = 0; l < givenArray.size() - 1; l++) {
            s = givenArray.get(l);
            s1 = givenArray.get(l + 1);
            if ((PlayingActivity.getCardNumber(s) == PlayingActivity.getCardNumber(s1))
                    && (PlayingActivity.getCardColor(s).equals(PlayingActivity.getCardColor(s1)))) {

                duplicateArr.add(s1);
            }
        }
        try {
            if (duplicateArr.size() > 0) {
                for (int h = 0; h < duplicateArr.size(); h++) {
                    if (givenArray.size() > 0) {
                        for (int k = givenArray.size() - 1; k >= 0; k--) {
                            if (givenArray.get(k).equals(duplicateArr.get(h)))
                                givenArray.remove(k);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("55555 givenArray:" + givenArray);

        givenArray = sortTiles(givenArray, false);
        DebugLog.log("66666 givenArray:" + givenArray);

        // Sets: tiles with the same value
        for (int k = 0; k < givenArray.size() - 1; k++) {
            pri = givenArray.get(k);
            String n1 = givenArray.get(k + 1);
            if (PlayingActivity.getCardNumber(pri) == PlayingActivity.getCardNumber(n1)) {
                Arr.add(pri);
                if (n1.equals(givenArray.get(givenArray.size() - 1))) {
                    Arr.add(n1);
                    Arr1.add(Arr);
                    Arr = new ArrayList<String>();
                }
            }else {
                Arr.add(pri);
                Arr1.add(Arr);
                Arr = new ArrayList<String>();
            }
        }

        for (int i = 0; i < Arr1.size(); i++) {
            if ((Arr1.get(i).size() >= 3)) {
                ArrayList<String> inArray = null;
                inArray = removeAdjacentDuplicates(Arr1.get(i));
                if (inArray.size() >= 3) {
                    if (isAlmostSet(inArray)) {
                        Rtr1.add(Arr1.get(i));
                    }
                }
            }
        }
        for (int i = 0; i < Rtr1.size(); i++) {
            result.add(Rtr1.get(i));
            for (int j = 0; j < Rtr1.get(i).size(); j++) {
                for (int k = 0; k < givenArray.size(); k++) {
                    if (Rtr1.get(i).get(j).equals(givenArray.get(k))) {
                        givenArray.remove(k);
                        break;
                    }
                }
            }
        }
        DebugLog.log("<< getcard main66:" + result);

        return result;
    }

    /** Sizes and positions the rack tiles in two rows of 14. */
    private void layoutRack() {
        int width = gameData.screenWidth * 84 / 1280;
        int height = gameData.scale(100);
        cardWidth = width;
        cardHeight = height;
        cardLeftMargins[0] = gameData.scale(26);
        int step = gameData.screenWidth * 88 / 1280;
        for (int i = 1; i < cardLeftMargins.length; i++) {
            if (i == 14) {
                cardLeftMargins[i] = gameData.scale(26);
            } else {
                cardLeftMargins[i] = cardLeftMargins[i - 1] + step;
            }
        }
        rackY = gameData.screenHeight * 590 / 720;
        for (int i = 0; i < slotViews.length; i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
                    Gravity.BOTTOM | Gravity.LEFT);
            params.leftMargin = cardLeftMargins[i];
            if (i < 14) {
                params.bottomMargin = gameData.scale(126);
                cardBottomMargins[i] = gameData.scale(126);
            } else {
                params.bottomMargin = gameData.scale(18);
                cardBottomMargins[i] = gameData.scale(18);
            }
            slotViews[i].setLayoutParams(params);
        }
    }

    static void onRequestFailed(PlayingActivity activity) {
        activity.dialogHelper.hide();
    }

    /** Handles the server's answer to a card picked from a discard pile. */
    static void onDiscardCardPicked(PlayingActivity activity, String s) {
        activity.dialogHelper.hide();
        try {
            JSONObject data = new JSONObject(s).getJSONObject("data");
            int seat = data.getInt("si");
            String card = data.getString("c");
            activity.bunchOpenCards.setVisibility(View.VISIBLE);
            if (seat == activity.slideSeat) {
                activity.lastDiscard = card;
            } else if (seat == activity.swapSeat1) {
                activity.firstSeatCardCount++;
                activity.animateTileMove(card, true, seat);
            } else if (seat == activity.extraSeat) {
                activity.secondSeatCardCount++;
                activity.animateTileMove(card, true, seat);
            } else if (seat == activity.swapSeat3) {
                activity.thirdSeatCardCount++;
                activity.animateTileMove(card, true, seat);
            } else if (seat == activity.swapSeat2) {
                activity.fourthSeatCardCount++;
                activity.animateTileMove(card, true, seat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void notifyListener(final String message) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (dialogHelper != null) {
                        dialogHelper.show("" + message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Maps a card key to its drawable resource id, 0 for blank or empty keys. */
    int getCardDrawableId(String card) {
        int id = 0;
        if (!card.contains("Blank") && !card.equals("")) {
            if (card.contains("-")) {
                if (card.contains("j")) {
                    card = "j1";
                } else {
                    String[] parts = card.split("-");
                    card = parts[0] + parts[1];
                }
            } else if (card.contains("hit_border")) {
                card = "hit_border";
            }
            id = getResources().getIdentifier(card, "drawable", getPackageName());
        }
        return id;
    }

    final void onDealingFinished() {
        setSortButtonsEnabled(true);
        dealingDone = true;
        handReady = true;
        btnSevenPair.setEnabled(true);
        if (bunchNewCards.getAnimation() != null) bunchNewCards.clearAnimation();
        bunchNewCards.setVisibility(View.GONE);
        drawPileSize = initialPileSize;
        DebugLog.logTagged(logTag, "  dealingCardEndHere  ----   pile length     " + drawPileSize);
        showCallCount(drawPileSize, 665);
        bunchOpenCards.setVisibility(View.VISIBLE);
        btnSevenPair.setVisibility(View.VISIBLE);
        sortButton.setAlpha(1f);
        sortButton.setEnabled(true);
        btnSortPairs.setAlpha(1f);
        btnSortPairs.setEnabled(true);
        btnSevenPair.setAlpha(1f);
        btnSevenPair.setEnabled(true);
    }

    /** Handles the server's answer to a thrown card. */
    static void onCardThrown(PlayingActivity activity, String s) {
        int i = 0;
        activity.isThrowing = false;
        activity.dialogHelper.hide();
        try {
            JSONObject object = new JSONObject(s);
            if (object.has("flag")) {
                object.getBoolean("flag");
            } else {
                JSONObject data = new JSONObject(s).getJSONObject("data");
                String card = data.getString("c");
                int seat = data.getInt("si");
                activity.thrownCards.add(card);
                if (seat == activity.swapSeat1) {
                    activity.firstSeatCardCount--;
                    if (activity.firstSeatCardCount <= 0) {
                        activity.firstSeatCardCount = 0;
                    }
                    activity.bottomPile.add(card);
                    activity.playSeatEmoteAnimation(card, seat);
                } else {
                    if (seat == activity.slideSeat) {
                        for (; i < activity.handCards.size(); i++) {
                            if (card.equals(activity.handCards.get(i))) {
                                DebugLog.log("*********** tempmyCardsArray  " + activity.handCards);
                                activity.handCards.set(i, "");
                                activity.discardedCards.add(card);
                                activity.playEmoteFromView(card, activity.slotViews[i]);
                                return;
                            }
                        }
                        if (card.equals(activity.heldCard)) {
                            activity.heldCard = "";
                            activity.discardedCards.add(card);
                            activity.discardSlots[0].setBackgroundResource(activity.getCardDrawableId(card));
                            activity.discardSlots[0].setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    if (seat == activity.swapSeat2) {
                        activity.fourthSeatCardCount--;
                        if (activity.fourthSeatCardCount <= 0) {
                            activity.fourthSeatCardCount = 0;
                        }
                        activity.bottomDiscards.add(card);
                        activity.playSeatEmoteAnimation(card, seat);
                    } else if (seat == activity.swapSeat3) {
                        activity.thirdSeatCardCount--;
                        if (activity.thirdSeatCardCount <= 0) {
                            activity.thirdSeatCardCount = 0;
                        }
                        activity.leftTiles.add(card);
                        activity.playSeatEmoteAnimation(card, seat);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	FrameLayout avatarFrame;
	ImageView thrownTileImage;
	
	ArrayList<String> thrownTiles = new ArrayList<String>();
	float totalMillis = 0.0f;
	int tickCounter = 0;
	float progressValue = 0.0f, progressStep = 0.0f;
	int leftCardCount = 0;
	int oppositeCardCount=0,rightCardCount=0;
	
	boolean awaitingDraw=true;
	ImageView clipImageA,clipImageB,clipImageC,clipImageD;
	
	ArrayList<String> ownDiscards=new ArrayList<String>();
	ArrayList<String> oppositeDiscards=new ArrayList<String>();
	
	boolean hintShown2=false;
	boolean gameOver2=false;
	boolean opponentTurnOpened=false;
	int countdownLevel=10000;
	int timeoutCount=0;
	int activeSeat=3;

    private static boolean hasCompleteSet(ArrayList<String> hand) {
        // Split hand into color groups
        ArrayList<String> reds = new ArrayList<String>();
        ArrayList<String> yellows = new ArrayList<String>();
        ArrayList<String> blues = new ArrayList<String>();
        ArrayList<String> blacks = new ArrayList<String>();

        for (int i = 0; i < hand.size(); i++) {
            if (getCardColor(hand.get(i)).equals("l")) {
                reds.add(hand.get(i));
            } else if (getCardColor(hand.get(i)).equals("f")) {
                yellows.add(hand.get(i));
            } else if (getCardColor(hand.get(i)).equals("c")) {
                blues.add(hand.get(i));
            } else if (getCardColor(hand.get(i)).equals("k")) {
                blacks.add(hand.get(i));
            }
        }

        boolean hasCompleteRun = false;

        // The first non-empty color group that passes both checks decides the result
        if (reds.size() > 0 && containsValueOne(reds) && hasTwelveAndThirteen(reds)) {
            hasCompleteRun = true;
        } else if (yellows.size() > 0 && containsValueOne(yellows) && hasTwelveAndThirteen(yellows)) {
            hasCompleteRun = true;
        } else if (blues.size() > 0 && containsValueOne(blues) && hasTwelveAndThirteen(blues)) {
            hasCompleteRun = true;
        } else if (blacks.size() > 0 && containsValueOne(blacks) && hasTwelveAndThirteen(blacks)) {
            hasCompleteRun = true;
        }

        return hasCompleteRun;
    }

    private static String makeTileKey(String tile) {
        String color = getCardColor(tile);
        int value = getCardNumber(tile) + 1;
        char copyChar = tile.charAt(2);
        return color + "-" + value + "-" + copyChar;
    }
    
    private static ArrayList<String> removeAdjacentDuplicates(ArrayList<String> hand) {
        for (int i = 0; i < hand.size() - 1; i++) {
            if (getCardColor(hand.get(i)).equals(getCardColor(hand.get(i + 1)))) {
                hand.remove(i);
            }
        }
        return hand;
    }
    
    private void showHintPointer() {
        bottomUserProgress.setVisibility(View.VISIBLE);
        computeScaledSize(100, 134);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(baseWidth, baseHeight, Gravity.LEFT | Gravity.TOP);
        params.topMargin =  getAbsoluteTop(discardSlots[activeSeat]);
        params.leftMargin = getAbsoluteLeft(discardSlots[activeSeat]);
        backCardLeft.setLayoutParams(params);
        showFloatingCard();
        backCardImage.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canMeld = true;
                        hintShown2=true;
                        backCardLeft.setVisibility(View.INVISIBLE);
                        bunchNewCards.setVisibility(View.GONE);
                    }
                });
            }
        }, 600);
    }

    // Handles a thrown tile: updates the seat's piles and animates the tile to the screen centre
    static void handleTileThrown(final PlayingActivity activity, String response) {
        int targetTop = 0;
        DebugLog.logTagged(activity.logTag, "    timeoutCount      " + activity.timeoutCount);
        activity.clickLocked = false;
        activity.showTurnTimer(-2);
        activity.middleText.setVisibility(View.GONE);
        activity.showFloatingCard();
        activity.backCardImage.setVisibility(View.INVISIBLE);
        activity.redrawTiles();
        for (int i = 0; i < activity.tileSelected.length; i++) {
            activity.tileSelected[i] = false;
        }
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            String tile = data.getString("ctth");
            int seat = data.getInt("si");
            data.getInt("cc");
            if (!tile.equals("")) {
                activity.thrownTiles.add(tile);
                if (seat == activity.swapSeat1) {
                    activity.leftCardCount--;
                    if (activity.leftCardCount <= 0) {
                        activity.leftCardCount = 0;
                    }
                    activity.leftDiscards.add(tile);
                    activity.playSeatEmoteAnimation(tile, seat);
                } else if (seat == activity.slideSeat) {
                    activity.awaitingStop = false;
                    activity.isDrawing = false;
                    activity.busy = false;
                    for (int i = 0; i < activity.handCards.size(); i++) {
                        if (tile.equals(activity.handCards.get(i))) {
                            DebugLog.logTagged(activity.logTag, " Success in stop 1");
                            activity.handCards.set(i, "");
                            activity.ownDiscards.add(tile);
                            activity.playEmoteFromView(tile, activity.slotViews[i]);
                            break;
                        }
                    }
                } else if (seat == activity.swapSeat2) {
                    activity.oppositeCardCount--;
                    if (activity.oppositeCardCount <= 0) {
                        activity.oppositeCardCount = 0;
                    }
                    activity.oppositeDiscards.add(tile);
                    activity.playSeatEmoteAnimation(tile, seat);
                } else if (seat == activity.swapSeat3) {
                    activity.rightCardCount--;
                    if (activity.rightCardCount <= 0) {
                        activity.rightCardCount = 0;
                    }
                    activity.rightDiscards.add(tile);
                    activity.playSeatEmoteAnimation(tile, seat);
                }
            }
            int tileWidth = activity.gameData.screenWidth * 608 / 1280;
            int tileHeight = tileWidth * 116 / 608;
            int startTop;
            int startLeft;
            int targetLeft;
            if (seat == activity.swapSeat1) {
                startTop = activity.gameData.screenHeight * 65 / 720;
                startLeft = activity.gameData.screenWidth * 493 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tileWidth, tileHeight, Gravity.LEFT | Gravity.TOP);
                params.topMargin = startTop;
                params.leftMargin = startLeft;
                activity.thrownTileImage.setLayoutParams(params);
                targetLeft = activity.gameData.screenWidth / 2 - tileWidth / 2;
                targetTop = activity.gameData.screenHeight / 2 - tileHeight / 2;
            } else if (seat == activity.extraSeat) {
                startTop = activity.gameData.screenHeight * 65 / 720;
                startLeft = activity.gameData.screenWidth * 1036 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tileWidth, tileHeight, Gravity.LEFT | Gravity.TOP);
                params.topMargin = startTop;
                params.leftMargin = startLeft;
                activity.thrownTileImage.setLayoutParams(params);
                targetLeft = activity.gameData.screenWidth / 2 - tileWidth / 2;
                targetTop = activity.gameData.screenHeight / 2 - tileHeight / 2;
            } else if (seat == activity.slideSeat) {
                activity.timeoutCount++;
                startTop = activity.gameData.screenHeight * 635 / 720;
                startLeft = activity.gameData.screenWidth * 1140 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tileWidth, tileHeight, Gravity.LEFT | Gravity.TOP);
                params.topMargin = startTop;
                params.leftMargin = startLeft;
                activity.thrownTileImage.setLayoutParams(params);
                targetLeft = activity.gameData.screenWidth / 2 - tileWidth / 2;
                targetTop = activity.gameData.screenHeight / 2 - tileHeight / 2;
            } else if (seat == activity.swapSeat3) {
                startTop = activity.gameData.screenHeight * 65 / 720;
                startLeft = activity.gameData.screenWidth * 854 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tileWidth, tileHeight, Gravity.LEFT | Gravity.TOP);
                params.topMargin = startTop;
                params.leftMargin = startLeft;
                activity.thrownTileImage.setLayoutParams(params);
                targetLeft = activity.gameData.screenWidth / 2 - tileWidth / 2;
                targetTop = activity.gameData.screenHeight / 2 - tileHeight / 2;
            } else if (seat == activity.swapSeat2) {
                startTop = activity.gameData.screenHeight * 65 / 720;
                startLeft = activity.gameData.screenWidth * 675 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tileWidth, tileHeight, Gravity.LEFT | Gravity.TOP);
                params.topMargin = startTop;
                params.leftMargin = startLeft;
                activity.thrownTileImage.setLayoutParams(params);
                targetLeft = activity.gameData.screenWidth / 2 - tileWidth / 2;
                targetTop = activity.gameData.screenHeight / 2 - tileHeight / 2;
            } else {
                startTop = 0;
                startLeft = 0;
                targetLeft = 0;
            }
            AnimationSet set = new AnimationSet(true);
            TranslateAnimation animation = new TranslateAnimation(0.0f, targetLeft - startLeft, 0.0f, targetTop - startTop);
            set.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f));
            set.addAnimation(animation);
            set.setFillAfter(true);
            set.setDuration(1000L);
            if (SoundManager.soundEnabled) {
                SoundManager.playCardDealing();
            }
            activity.thrownTileImage.setVisibility(View.VISIBLE);
            activity.thrownTileImage.bringToFront();
            activity.thrownTileImage.startAnimation(set);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.thrownTileImage.clearAnimation();
                    activity.thrownTileImage.setVisibility(View.GONE);
                }
            }, 1500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String toFourteenTileKey(String tile) {
    	String copy = String.valueOf(tile.charAt(tile.length()-1));
        String color = getCardColor(tile);
        return color + "-14-" + copy;
    }
    
    void startCountdown() {
    	middleText.setVisibility(View.GONE);
        try {
            if (countdownTimer2 != null) {
                countdownTimer2.cancel();
                countdownTimer2 = null;
            }
            int maxBar = gameData.tableInfo.timer;
            maxBar = gameData.tableInfo.timer;
            totalMillis = maxBar * 1000;
            progressStep = 1.0f / (totalMillis / 100.0f);
            remainingSeconds = (int) (totalMillis / 1000.0f);
            countdownLevel = 10000;
            if (opponentTurnOpened) {
            	remainingSeconds = gameData.userInfo.remainingTime;
            	countdownLevel =  Math.round(gameData.userInfo.remainingTime * 10000/gameData.tableInfo.timer);
            	opponentTurnOpened = false;
            } 
            tickCounter = 0;
            progressValue = 1.0f;
            if (gameOver2) {
            	progressValue = (((float) gameData.tableInfo.timer) - gameData.userInfo.remainingTime)/gameData.tableInfo.timer;
            	canDiscard2 = true;
            	if(canMeld){
            		remainingSeconds = (int)((float) gameData.tableInfo.timer) - gameData.userInfo.remainingTime;
            	}
            	gameOver2 = false;
            }else{
            	if(!awaitingDraw){
            		int elapsedTicks = (gameData.tableInfo.timer - gameData.userInfo.remainingTime) * 10;
            		for(int i = 0; i < elapsedTicks; i++){
            			progressValue -= progressStep;
            		}
            		awaitingDraw = true;
            	}else{
            		progressValue = 1.0f;
            	}
            }
            
            countdownTimer2 = new Timer();
            countdownTimer2.scheduleAtFixedRate(new TimerTask() {

               
                @Override
                public void run() {
                    countdownLevel -= Math.round(10000/gameData.tableInfo.timer/10);
                        progressValue -= progressStep;
                    if (progressValue <= 0.0f) {
                        if (dialogCurrent != null && dialogCurrent.isShowing()) {
                            dialogCurrent.dismiss();
                        }
                        if (countdownTimer2 != null) {
                            countdownTimer2.cancel();
                            countdownTimer2 = null;
                        }
                        if (canMeld){
                            canMeld = false;
                            clickLocked = true;
                        }
                    }
                    if (canMeld) {
                        tickCounter++;
                        if (tickCounter >= 10) {
                            tickCounter = 0;
                            remainingSeconds -= 1;
                        }
                        runOnUiThread(new Runnable(){
                
                        	@Override
                        	public void run() {
                                if (progressValue < 0.08f) {
                                    extraTimeActive = false;
                                    bottomTimer.setVisibility(View.GONE);
                                    if (dialogCurrent != null && dialogCurrent.isShowing()) {
                                        dialogCurrent.dismiss();
                                    }
                                } 
                        	}
                        });
                        if (progressValue < 0.08f) {
                            canAct=false;
                        } else {
                            canAct=true;
                        }
                    }
                    
                    runOnUiThread(new Runnable() {
                        boolean stageOneDone = false;
                        boolean stageTwoDone = false;
                        @Override
                        public void run() {
                        	if (!stageOneDone&&countdownLevel<=6000) {
								clipImageA.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw1));
								clipDrawableA=(ClipDrawable)clipImageA.getDrawable();
								clipImageB.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw1));
								clipDrawableB=(ClipDrawable)clipImageB.getDrawable();
								clipImageC.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw1));
								clipDrawableC=(ClipDrawable)clipImageC.getDrawable();
								clipImageD.setImageDrawable(getResources().getDrawable(R.drawable.rclip_draw1));
								clipDrawableD=(ClipDrawable)clipImageD.getDrawable();
								stageOneDone = true;
							} 
                        	if(stageOneDone && !stageTwoDone && countdownLevel <= 3000){
                                clipImageA.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw2));
								clipDrawableA=(ClipDrawable)clipImageA.getDrawable();
								clipImageB.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw2));
								clipDrawableB=(ClipDrawable)clipImageB.getDrawable();
								clipImageC.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw2));
								clipDrawableC=(ClipDrawable)clipImageC.getDrawable();
								clipImageD.setImageDrawable(getResources().getDrawable(R.drawable.rclip_draw2));
								clipDrawableD=(ClipDrawable)clipImageD.getDrawable();
								stageTwoDone = true;
                            }
                            clipDrawableA.setLevel(countdownLevel);
                            clipDrawableB.setLevel(countdownLevel);
                            clipDrawableC.setLevel(countdownLevel);
                            clipDrawableD.setLevel(countdownLevel);
                            bottomUserProgress.setValue(progressValue);
                            rightUserProgressTop.setValue(progressValue);
                            leftUserProgressTop.setValue(progressValue);
                            rightUserProgress.setValue(progressValue);
                            bottomTimer.setValue(progressValue);
                            bottomUserStar.setRotation(toRotationDegrees(-progressValue));
                            leftUserStar.setRotation(toRotationDegrees(-progressValue));
                            leftUserStarTop.setRotation(toRotationDegrees(-progressValue));
                            rightUserStar.setRotation(toRotationDegrees(-progressValue));
                            rightUserStarTop.setRotation(toRotationDegrees(-progressValue));
                        }
                    });
                }
            },0, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	TextView chatCountText;
	DisplayImageOptions profileImageOptions;
	LinearLayout userInfoPopup;
	ImageView popupProfileImage;
	TextView popupNameText;
	TextView popupChipsText;
	ImageView headerImage;
	LinearLayout infoPanel2;
	LinearLayout bottomBarLayout;
	boolean inputBlocked;
	DialogHelper alertDialogHelper;
	private FrameLayout leftGiftFrame;
	private FrameLayout rightGiftFrame;
	private Handler delayHandler;
	private Animation profileAnimation;
	ImageView centerImage0;
	Timer[] bubbleTimers = new Timer[5];
	boolean gameFinished = false;
	boolean roundFinished = false;
	Timer popupTimer = null;
	private int redrawCount = 0;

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
		activity.buddiesButton.setBackgroundResource(R.drawable.friend);
		activity.notificationButton.setBackgroundResource(R.drawable.notification_btn1);
		activity.backButton.setEnabled(false);
		activity.buddiesButton.setEnabled(false);
		activity.notificationButton.setEnabled(false);
		activity.onlineNotification.setVisibility(View.GONE);
		activity.showTurnTimer(-2);
		try {
			JSONArray winners = new JSONObject(s).getJSONObject("data").getJSONArray("winners");
			for (int i = 0; i < winners.length(); i++) {
				if (winners.getJSONObject(i).getBoolean("w")) {
					int seat = winners.getJSONObject(i).getInt("si");
					if (seat == activity.slideSeat) {
						activity.rayBottom.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.rayBottom.startAnimation(animation);
						activity.winBottom.setVisibility(View.VISIBLE);
						activity.winBottom.startAnimation(activity.winnerUserAnim);
					}
					if (seat == activity.swapSeat1) {
						activity.rayLeft.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.rayLeft.startAnimation(animation);
						activity.winLeft.setVisibility(View.VISIBLE);
						activity.winLeft.startAnimation(activity.winnerUserAnim);
					}
					if (seat == activity.swapSeat2) {
						activity.rayLeftTop.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.rayLeftTop.startAnimation(animation);
						activity.winLeftTop.setVisibility(View.VISIBLE);
						activity.winLeftTop.startAnimation(activity.winnerUserAnim);
					}
					if (seat == activity.extraSeat) {
						activity.rayRight.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.rayRight.startAnimation(animation);
						activity.winRight.setVisibility(View.VISIBLE);
						activity.winRight.startAnimation(activity.winnerUserAnim);
					}
					if (seat == activity.swapSeat3) {
						activity.rayRightTop.setVisibility(View.VISIBLE);
						Animation animation = new RotateAnimation(0.0F, 360.0F,
								Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
						animation.setDuration(4000L);
						animation.setInterpolator(new LinearInterpolator());
						animation.setRepeatCount(-1);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						activity.rayRightTop.startAnimation(animation);
						activity.winRightTop.setVisibility(View.VISIBLE);
						activity.winRightTop.startAnimation(activity.winnerUserAnim);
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
			SoundManager.playWinner();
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
			String giftUrl = activity.gameData.imageUrl(data.getString("giftImage"));
			String uid = data.getString("uid");
			if (uid.equals(PreferenceManager.getUserID())) {
				activity.bottomUserGift.setBackgroundResource(0);
				activity.bottomUserGift.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg ");
					activity.imageLoader.loadImageGlide(activity, giftUrl, activity.bottomUserGift, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll ");
					activity.imageLoader.loadImageUniversal(giftUrl, activity.bottomUserGift, 0, null);
				}
			} else if (activity.opponentPlayer != null && uid.equals(activity.opponentPlayer.userId)) {
				activity.leftTopGiftFrame.setVisibility(View.VISIBLE);
				activity.leftUserGiftTop.setVisibility(View.VISIBLE);
				activity.leftUserGiftTop.setBackgroundResource(0);
				activity.leftUserGiftTop.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg top user");
					activity.imageLoader.loadImageGlide(activity, giftUrl, activity.leftUserGiftTop, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll top user");
					activity.imageLoader.loadImageUniversal(giftUrl, activity.leftUserGiftTop, 0, null);
				}
			} else if (activity.leftPlayer != null && uid.equals(activity.leftPlayer.userId)) {
				activity.leftGiftFrame.setVisibility(View.VISIBLE);
				activity.leftUserGift.setVisibility(View.VISIBLE);
				activity.leftUserGift.setBackgroundResource(0);
				activity.leftUserGift.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg left user");
					activity.imageLoader.loadImageGlide(activity, giftUrl, activity.leftUserGift, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll left user");
					activity.imageLoader.loadImageUniversal(giftUrl, activity.leftUserGift, 0, null);
				}
			} else if (activity.rightPlayer != null && uid.equals(activity.rightPlayer.userId)) {
				activity.rightGiftFrame.setVisibility(View.VISIBLE);
				activity.rightUserGiftTop.setVisibility(View.VISIBLE);
				activity.rightUserGiftTop.setBackgroundResource(0);
				activity.rightUserGiftTop.setImageResource(0);
				if (giftUrl.toLowerCase().endsWith("gif")) {
					DebugLog.logTagged(activity.logTag, "    ggggggg right user");
					activity.imageLoader.loadImageGlide(activity, giftUrl, activity.rightUserGiftTop, 0, null);
				} else {
					DebugLog.logTagged(activity.logTag, "    lllllll right user");
					activity.imageLoader.loadImageUniversal(giftUrl, activity.rightUserGiftTop, 0, null);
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
			activity.cardHelper.show(activity.getResources().getString(R.string.BuddyRequest),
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
				baseWidth, baseHeight, Gravity.TOP | Gravity.LEFT);

		layout.topMargin = getAbsoluteTop(bunchCardsButton);
		layout.leftMargin = getAbsoluteLeft(bunchCardsButton);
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

					slotViews[i].setBackgroundResource(getCardDrawableId(handCards.get(i)));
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
			String imageUrl = activity.gameData.imageUrl(picture);
			ImageLoader.getInstance().displayImage(imageUrl, activity.popupProfileImage,
					activity.profileImageOptions, new SimpleImageLoadingListener());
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
		activity.popupTimer.scheduleAtFixedRate(new BottomPanelHideTask(activity), 5000L, 5000L);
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
			String imageUrl = activity.gameData.imageUrl(data.getString("pp"));
			// 0 for own messages, 1 for messages of other players
			int messageType = seat != activity.slideSeat ? 1 : 0;
			Calendar calendar = Calendar.getInstance();
			String time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
			ProfileInfo chatMessage = new ProfileInfo();
			chatMessage.avatarUrl = text;
			chatMessage.name = senderName;
			chatMessage.level = messageType;
			chatMessage.country = time;
			chatMessage.email = imageUrl;
			activity.gameData.chatMessages.add(chatMessage);
			if (seat == activity.slideSeat) {
				activity.playChatBottom.bringToFront();
				activity.playChatBottom.setVisibility(View.VISIBLE);
				activity.playChatBottom.setText(text);
				if (activity.bubbleTimers[0] != null) {
					activity.bubbleTimers[0].cancel();
					activity.bubbleTimers[0] = null;
				}
				activity.bubbleTimers[0] = new Timer();
				activity.bubbleTimers[0].scheduleAtFixedRate(new ChatBubbleHideTask0(activity), 3000L, 3000L);
			} else if (seat == activity.extraSeat) {
				activity.playChatLeftTop.setVisibility(View.GONE);
				activity.playChatLeftTop.setText("");
				activity.playChatLeft.setVisibility(View.GONE);
				activity.playChatLeft.setText("");
				activity.playChatRightTop.setVisibility(View.GONE);
				activity.playChatRightTop.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.playChatRight.setVisibility(View.VISIBLE);
				activity.playChatRight.setText(text);
				if (activity.bubbleTimers[1] != null) {
					activity.bubbleTimers[1].cancel();
					activity.bubbleTimers[1] = null;
				}
				activity.bubbleTimers[1] = new Timer();
				activity.bubbleTimers[1].scheduleAtFixedRate(new HideExtraChatTask(activity), 3000L, 3000L);
			} else if (seat == activity.swapSeat1) {
				activity.playChatRight.setVisibility(View.GONE);
				activity.playChatRight.setText("");
				activity.playChatLeft.setVisibility(View.GONE);
				activity.playChatLeft.setText("");
				activity.playChatRightTop.setVisibility(View.GONE);
				activity.playChatRightTop.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.playChatLeftTop.bringToFront();
				activity.playChatLeftTop.setVisibility(View.VISIBLE);
				activity.playChatLeftTop.setText(text);
				if (activity.bubbleTimers[2] != null) {
					activity.bubbleTimers[2].cancel();
					activity.bubbleTimers[2] = null;
				}
				activity.bubbleTimers[2] = new Timer();
				activity.bubbleTimers[2].scheduleAtFixedRate(new HideLeftChatTask(activity), 3000L, 3000L);
			} else if (seat == activity.swapSeat2) {
				activity.playChatRight.setVisibility(View.GONE);
				activity.playChatRight.setText("");
				activity.playChatLeftTop.setVisibility(View.GONE);
				activity.playChatLeftTop.setText("");
				activity.playChatRightTop.setVisibility(View.GONE);
				activity.playChatRightTop.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.playChatLeft.bringToFront();
				activity.playChatLeft.setVisibility(View.VISIBLE);
				activity.playChatLeft.setText(text);
				if (activity.bubbleTimers[3] != null) {
					activity.bubbleTimers[3].cancel();
					activity.bubbleTimers[3] = null;
				}
				activity.bubbleTimers[3] = new Timer();
				activity.bubbleTimers[3].scheduleAtFixedRate(new ChatBubbleHideTask2(activity), 3000L, 3000L);
			} else if (seat == activity.swapSeat3) {
				activity.playChatRight.setVisibility(View.GONE);
				activity.playChatRight.setText("");
				activity.playChatLeftTop.setVisibility(View.GONE);
				activity.playChatLeftTop.setText("");
				activity.playChatLeft.setVisibility(View.GONE);
				activity.playChatLeft.setText("");
				activity.bonusCount++;
				activity.chatCountText.setVisibility(View.VISIBLE);
				activity.chatCountText.setText("" + activity.bonusCount);
				activity.playChatRightTop.bringToFront();
				activity.playChatRightTop.setVisibility(View.VISIBLE);
				activity.playChatRightTop.setText(text);
				if (activity.bubbleTimers[4] != null) {
					activity.bubbleTimers[4].cancel();
					activity.bubbleTimers[4] = null;
				}
				activity.bubbleTimers[4] = new Timer();
				activity.bubbleTimers[4].scheduleAtFixedRate(new ChatBubbleHideTask1(activity), 3000L, 3000L);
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
		backCardLeft.setLayoutParams(layout);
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
					activity.bottomUser != null && activity.bottomUser.userId.equals(uid) ? activity.slideSeat
					: activity.leftPlayer != null && activity.leftPlayer.userId.equals(uid) ? activity.swapSeat1
					: activity.extraPlayer != null && activity.extraPlayer.userId.equals(uid) ? activity.extraSeat : 0);
			EncryptedSender.sendEncrypted(reply, MessageTypes.PLAYER_SEAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}





	Animation animSlideOut;





	@Override
	public void finish() {
		super.finish();
		messageHandler = null;
		if (countdownTimer2 != null) {
			countdownTimer2.cancel();
			countdownTimer2 = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (backFrame.getVisibility() == View.VISIBLE) {
			if (backFrame.getAnimation() != null)
				backFrame.clearAnimation();
			backFrame.setVisibility(View.GONE);
			backFrame.startAnimation(animSlideOut);
		} else {
			if (backFrame.getAnimation() != null)
				backFrame.clearAnimation();
			if (backButton.isEnabled()) {
				backFrame.setVisibility(View.VISIBLE);
				backFrame.bringToFront();
				backFrame.startAnimation(slideInLeftAnim);
			}
		}
	}

	private void showSevenPairDialog() {
		bunchFrame.setVisibility(View.INVISIBLE);
		ArrayList<String> mainBoardArray = new ArrayList<String>();
		mainBoardArray.addAll(discardedCards);
		
		mainBoardArray.addAll(leftTiles);
		mainBoardArray.addAll(bottomDiscards);
		mainBoardArray.addAll(bottomPile);
		
		// Fixed sample hand; not used below
		ArrayList<String> sampleTiles = new ArrayList<String>();
		
		sampleTiles.add("c-5-1");
		sampleTiles.add("c-6-2");
		sampleTiles.add("c-7-1");

		sampleTiles.add("k-7-1");
		sampleTiles.add("k-1-1");
		sampleTiles.add("k-12-1");
		sampleTiles.add("k-11-1");
		sampleTiles.add("k-8-1");
		
		sampleTiles.add("f-4-1");
		sampleTiles.add("f-5-1");
		sampleTiles.add("f-6-1");
		sampleTiles.add("f-7-2");
		sampleTiles.add("f-8-2");

		sampleTiles.add("l-10-1");
		sampleTiles.add("l-11-1");
		sampleTiles.add("l-12-1");
		sampleTiles.add("l-6-1");
		sampleTiles.add("l-5-1");
		
		sampleTiles.add("f-11-1");
		sampleTiles.add("f-11-2");
		sampleTiles.add("c-11-2");
		sampleTiles.add("c-13-2");

		DebugLog.log("placeCards0 :>>  " + discardedCards);
		DebugLog.log("placeCards1 :>>  " + leftTiles);
		DebugLog.log("placeCards2 :>>  " + bottomDiscards);
		DebugLog.log("placeCards3 :>>  " + bottomPile);
		DebugLog.log("All Place Cards :>>  " + mainBoardArray);
		mainBoardArray = sortTiles(mainBoardArray, true);
		DebugLog.log("All Place Cards After :>>  " + mainBoardArray);

		final Dialog importWalletDialogs = new Dialog(this, R.style.Theme_Dialog);
		importWalletDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
		importWalletDialogs.setContentView(R.layout.seven_pair_dialog);
		importWalletDialogs.setCancelable(true);
		importWalletDialogs.setCanceledOnTouchOutside(true);

		LinearLayout llSevenShow = (LinearLayout) importWalletDialogs.findViewById(R.id.llSevenShow);
		final HorizontalScrollView scrollF = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollF);
		final HorizontalScrollView scrollL = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollL);
		final HorizontalScrollView scrollK = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollK);
		final HorizontalScrollView scrollC = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollC);

		final LinearLayout linF = (LinearLayout) importWalletDialogs.findViewById(R.id.linF);
		final LinearLayout linL = (LinearLayout) importWalletDialogs.findViewById(R.id.linL);
		final LinearLayout linK = (LinearLayout) importWalletDialogs.findViewById(R.id.linK);
		final LinearLayout linC = (LinearLayout) importWalletDialogs.findViewById(R.id.linC);

		final ImageView ivFLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivFLeft);
		final ImageView ivFRight = (ImageView) importWalletDialogs.findViewById(R.id.ivFRight);
		final ImageView ivLLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivLLeft);
		final ImageView ivLRight = (ImageView) importWalletDialogs.findViewById(R.id.ivLRight);
		final ImageView ivKLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivKLeft);
		final ImageView ivKRight = (ImageView) importWalletDialogs.findViewById(R.id.ivKRight);
		final ImageView ivCLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivCLeft);
		final ImageView ivCRight = (ImageView) importWalletDialogs.findViewById(R.id.ivCRight);

		computeScaledSize(180, 300);

		FrameLayout.LayoutParams rl2 = (FrameLayout.LayoutParams) llSevenShow.getLayoutParams();
		rl2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rl2.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		computeScaledSize(261, 84);

		LinearLayout.LayoutParams rl3 = (LinearLayout.LayoutParams) scrollF.getLayoutParams();
		rl3.width = baseWidth;
		rl3.height = baseHeight;
		rl3.gravity = Gravity.CENTER;
		rl3.topMargin = gameData.scale(5);

		LinearLayout.LayoutParams rl4 = (LinearLayout.LayoutParams) scrollL.getLayoutParams();
		rl4.width = baseWidth;
		rl4.height = baseHeight;
		rl4.gravity = Gravity.CENTER;
		rl4.topMargin = gameData.scale(5);

		LinearLayout.LayoutParams rl5 = (LinearLayout.LayoutParams) scrollK.getLayoutParams();
		rl5.width = baseWidth;
		rl5.height = baseHeight;
		rl5.gravity = Gravity.CENTER;
		rl5.topMargin = gameData.scale(5);

		LinearLayout.LayoutParams rl6 = (LinearLayout.LayoutParams) scrollC.getLayoutParams();
		rl6.width = baseWidth;
		rl6.height = baseHeight;
		rl6.gravity = Gravity.CENTER;
		rl6.topMargin = gameData.scale(5);

		scrollC.fullScroll(HorizontalScrollView.FOCUS_LEFT);
		scrollF.fullScroll(HorizontalScrollView.FOCUS_LEFT);
		scrollL.fullScroll(HorizontalScrollView.FOCUS_LEFT);
		scrollK.fullScroll(HorizontalScrollView.FOCUS_LEFT);

		((FrameLayout.LayoutParams) linF.getLayoutParams()).height = gameData.scale(84);

		((FrameLayout.LayoutParams) linL.getLayoutParams()).height = gameData.scale(84);

		((FrameLayout.LayoutParams) linK.getLayoutParams()).height = gameData.scale(84);

		((FrameLayout.LayoutParams) linC.getLayoutParams()).height = gameData.scale(84);

		linF.removeAllViews();
		linL.removeAllViews();
		linK.removeAllViews();
		linC.removeAllViews();

		ArrayList<String> placedTypeF = new ArrayList<String>();
		ArrayList<String> placedTypeL = new ArrayList<String>();
		ArrayList<String> placedTypeK = new ArrayList<String>();
		ArrayList<String> placedTypeC = new ArrayList<String>();

		for (int i = 0; i < mainBoardArray.size(); i++) {
			String tile = mainBoardArray.get(i);
			if (getCardColor(tile).equals("f")) {
				placedTypeF.add(tile);
			} else if (getCardColor(tile).equals("l")) {
				placedTypeL.add(tile);
			} else if (getCardColor(tile).equals("k")) {
				placedTypeK.add(tile);
			} else if (getCardColor(tile).equals("c")) {
				placedTypeC.add(tile);
			}

		}

		if (placedTypeF.size() > 4) {
			ivFRight.setVisibility(View.VISIBLE);
		} else {
			ivFRight.setVisibility(View.INVISIBLE);
		}
		if (placedTypeL.size() > 4) {
			ivLRight.setVisibility(View.VISIBLE);
		} else {
			ivLRight.setVisibility(View.INVISIBLE);
		}
		if (placedTypeK.size() > 4) {
			ivKRight.setVisibility(View.VISIBLE);
		} else {
			ivKRight.setVisibility(View.INVISIBLE);
		}
		if (placedTypeC.size() > 4) {
			ivCRight.setVisibility(View.VISIBLE);
		} else {
			ivCRight.setVisibility(View.INVISIBLE);
		}

		ivFRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollF.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivFLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollF.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		ivLRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollL.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivLLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollL.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		ivKRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollK.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivKLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollK.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		ivCRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollC.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivCLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollC.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		scrollF.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollF.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivFLeft.setVisibility(View.INVISIBLE);
				} else {
					ivFLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollF.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollF.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivFRight.setVisibility(View.INVISIBLE);
				} else {
					ivFRight.setVisibility(View.VISIBLE);
				}
			}
		});

		scrollL.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollL.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivLLeft.setVisibility(View.INVISIBLE);
				} else {
					ivLLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollL.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollL.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivLRight.setVisibility(View.INVISIBLE);
				} else {
					ivLRight.setVisibility(View.VISIBLE);
				}
			}
		});

		scrollK.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollK.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivKLeft.setVisibility(View.INVISIBLE);
				} else {
					ivKLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollK.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollK.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivKRight.setVisibility(View.INVISIBLE);
				} else {
					ivKRight.setVisibility(View.VISIBLE);
				}
			}
		});

		scrollC.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollC.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivCLeft.setVisibility(View.INVISIBLE);
				} else {
					ivCLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollC.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollC.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivCRight.setVisibility(View.INVISIBLE);
				} else {
					ivCRight.setVisibility(View.VISIBLE);
				}
			}
		});

		computeScaledSize(60, 65);

		DebugLog.log("F value : " + placedTypeF);
		DebugLog.log("L value : " + placedTypeL);
		DebugLog.log("K value : " + placedTypeK);
		DebugLog.log("C value : " + placedTypeC);

		for (int i = 0; i < placedTypeF.size(); i++) {
			String tileName = placedTypeF.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardDrawableId(tileName));
			linF.addView(imageView);
		}

		for (int i = 0; i < placedTypeL.size(); i++) {
			String tileName = placedTypeL.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardDrawableId(tileName));
			linL.addView(imageView);
		}

		for (int i = 0; i < placedTypeK.size(); i++) {
			String tileName = placedTypeK.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardDrawableId(tileName));
			linK.addView(imageView);
		}

		for (int i = 0; i < placedTypeC.size(); i++) {
			String tileName = placedTypeC.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(baseWidth, baseHeight, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardDrawableId(tileName));
			linC.addView(imageView);
		}

		if (!(importWalletDialogs).isShowing()) {
			importWalletDialogs.show();
		}

		importWalletDialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				bunchFrame.setVisibility(View.VISIBLE);
			}
		});
	}
	
  
  Button buddiesButton;
  TextView chatBadge;
  Button inboxButton;
  CircularProgress primaryProgress;
  CircularProgress secondaryProgress;
  LinearLayout playerRow;
  LinearLayout topBar;
  Button switchTableButton;
  Button tableInfoButton;
  ImageView menuCloseButton;
  ImageView avatar2;
  ImageView avatar5;
  ImageView emptySeat1;
  ImageView emptySeat2;
  ImageView emptySeat3;
  Button leaveButton;
  TextView bonusText;
  ImageView storeImage;
  ImageView bonusImage;
  FrameLayout tableInfoPanel;
  TextView potText;
  TextView tableIdText;
  LinearLayout extraTimeButton;
  FrameLayout menuPanel;
  
  int maxTileSlots = 28;
  Animation menuShowAnimation;
  Animation menuHideAnimation;
  int unreadChatCount = 0;
  CheckBox firstOptionCheck;
  CheckBox secondOptionCheck;
  
  boolean autoSortOn = true;
  Dialog extraTimeDialog;
  TextView countdownText;
  FrameLayout tilesFrame;
  LinearLayout profileLayout1, profileLayout5, profileLayout2, profileLayout4;
  ImageView giftButton2, giftButton3, giftButton1, giftButton4, giftButton5;
  ImageView avatar1, avatar4;
  Button firstOptionButton, secondOptionButton;
  int seatIndex1 = -1;
  int seatIndex2 = -1;
  int seatIndex3 = -1;
  int seatIndex4 = -1;
  int seatIndex5 = -1;
  ImageView sideImage2, sideImage3, sideImage4;
  ImageView avatar3, rightIcon, leftIcon, selfAvatar;
  ImageView sideImage1;
  private  PlayerInfo seatPlayer2, seatPlayer3, seatPlayer4, seatPlayer5;
  boolean switchingTable = false;
  boolean menuButtonsEnabled = true;
  private long lastClickTime = 0;
  boolean topButtonsLocked = false;
  boolean inGame = false;
  boolean extraTimeRequested = false;
  public static long bootAmount = 0;
  
  private boolean boardLocked = false; // Lock all the touch events of the board
  private long potAmount = 0;  
  private int scaledHeight, scaledWidth;

  private long lastTouchTime = 0;
 
  
  @Override
  public void onClick(View v)
  {
    lastTouchTime = SystemClock.elapsedRealtime();
    seatPlayer2 = leftPlayer; seatPlayer4 = opponentPlayer; seatPlayer5 = rightPlayer; seatIndex1 = slideSeat;
    
    if( (boardLocked))
      return;
    
    // Ignore clicks that come within a second of the last accepted one
    if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
      return;
    }
    
    lastClickTime = SystemClock.elapsedRealtime();
    
    if(topButtonsLocked && (v == menuButton || v == buddiesButton || v == notificationButton)){
      return;
    }
    
    if(menuPanel.getVisibility() == View.VISIBLE && 
        (v == menuButton || v == buddiesButton || v == notificationButton || v == chatButton || v == sortButton || v == giftButton2 || v == giftButton3 || v == giftButton1 || v == avatar2 || v == avatar3 || v == avatar1 || v == selfAvatar || v == messageButton )
        ) {
      return;
    }
    
    SoundManager.playButtonClick();
    
    v.startAnimation(animClick);
    
    if(v == bonusImage){
      bonusImage.startAnimation(animClick);
      if(config.bonusProgress > 10){
        JSONObject newJSON = new JSONObject();
        EncryptedSender.sendEncrypted(newJSON, MessageTypes.cbType);
       
        final long chips = config.bonusProgress;
        
        bonusText.setVisibility(View.VISIBLE);
        bonusText.setText("+" + chips);
        
        TranslateAnimation animBG = new TranslateAnimation(0, 0, 0, config.scale(80));        
        animBG.setDuration(1000);
        bonusText.startAnimation(animBG);
        
        SoundManager.playMagicCollect();
        
        animBG.setFillAfter(false);
        
        animBG.setAnimationListener(new Animation.AnimationListener() {
          
          @Override
          public void onAnimationStart(Animation arg0) {}

          @Override
          public void onAnimationRepeat(Animation arg0) {}

          @Override
          public void onAnimationEnd(Animation arg0) {}
        });

      }
    }
    
    if(v == storeImage){
      storeImage.startAnimation(animClick);
      notifyListener(getResources().getString(R.string.PleaseWait));
      EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
    }
    
    if(v == firstOptionButton) {
      boolean checked = firstOptionCheck.isChecked();
      firstOptionCheck.setChecked(!checked);
    }
    
    if(v == secondOptionButton) {
      boolean checked = secondOptionCheck.isChecked();
      secondOptionCheck.setChecked(!checked);
    }
    
    if(v == extraTimeButton || v == bottomTimer){
        extraTimeRequested = true;
        if(menuPanel.getAnimation() != null) 
          menuPanel.clearAnimation();
        menuPanel.setVisibility(View.GONE);
        menuPanel.startAnimation(menuHideAnimation);
        extraTimeDialog = dialogCurrent = new Dialog(this, R.style.Theme_Transparent);
        extraTimeDialog.setContentView(R.layout.activity_dialog);
        TextView titleView = (TextView) extraTimeDialog.findViewById(R.id.dialog_title);
        LinearLayout dialogLinear = (LinearLayout) extraTimeDialog.findViewById(R.id.dialog_linear);
        dialogLinear.setVisibility(View.GONE);
        LinearLayout main_linear = (LinearLayout) extraTimeDialog.findViewById(R.id.extraLinear);
        main_linear.setVisibility(View.VISIBLE);
        
        titleView.setTypeface(config.typeface);
        
        TextView messageView = (TextView) extraTimeDialog.findViewById(R.id.dialog_message);
        messageView.setTypeface(config.typeface);
        TextView cancelView = (TextView) extraTimeDialog.findViewById(R.id.btnCancel);
        LinearLayout confirmLayout = (LinearLayout) extraTimeDialog.findViewById(R.id.btnTwo);
        TextView dire = (TextView) extraTimeDialog.findViewById(R.id.txtOne);
        TextView costText = (TextView) extraTimeDialog.findViewById(R.id.txtTwo);
        ImageView chipIcon = (ImageView) extraTimeDialog.findViewById(R.id.chip_icon);
        dire.setTypeface(config.typeface);
        costText.setTypeface(config.typeface);
        cancelView.setTypeface(config.typeface);
        
        titleView.setText("Extra 15 seconds?");
        messageView.setText("Would you like to add 15 seconds time to your current turn?");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*36/1280);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*28/1280);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*24/1280);
        dire.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*24/1280);
        costText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*24/1280);
        messageView.setPadding(config.scale(10), 0, config.scale(10), 0);
        
        final long extraTimeCost = (bootAmount * config.extraSecFeePercentage) / 100;
        costText.setText(" " + GameConfig.formatChips(extraTimeCost));
        
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) extraTimeDialog.findViewById(R.id.dialog_frame1).getLayoutParams();
        params.height = (config.screenHeight*360)/720;
        params.width = (config.screenWidth*600)/1280;
        
        android.widget.LinearLayout.LayoutParams lineParams = (android.widget.LinearLayout.LayoutParams)extraTimeDialog.findViewById(R.id.dialog_line).getLayoutParams();
        lineParams.height = (config.screenHeight*8)/720;
        lineParams.width = (config.screenWidth*400)/1280;
        
        FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) messageView.getLayoutParams();
        messageParams.rightMargin = (config.screenWidth*5)/1280;
        messageParams.leftMargin = (config.screenWidth*5)/1280;
       
        FrameLayout.LayoutParams extraParams = (FrameLayout.LayoutParams) main_linear.getLayoutParams();
        extraParams.bottomMargin = (config.screenHeight*30)/720;
        
        android.widget.LinearLayout.LayoutParams cancelParams = (android.widget.LinearLayout.LayoutParams) extraTimeDialog.findViewById(R.id.btnCancel).getLayoutParams();
        cancelParams.width = (config.screenWidth*180)/1280;
        cancelParams.height = (config.screenHeight*60)/720;
        
        android.widget.LinearLayout.LayoutParams confirmParams = (android.widget.LinearLayout.LayoutParams) extraTimeDialog.findViewById(R.id.btnTwo).getLayoutParams();
        confirmParams.width = (config.screenWidth*180)/1280;
        confirmParams.height = (config.screenHeight*60)/720;
        confirmParams.leftMargin = (config.screenWidth*30)/1280;
        
        android.widget.LinearLayout.LayoutParams chipParams = (android.widget.LinearLayout.LayoutParams) chipIcon.getLayoutParams();
        chipParams.height = chipParams.width = config.scale(24);      
        
        android.widget.LinearLayout.LayoutParams titleParams = (android.widget.LinearLayout.LayoutParams) (extraTimeDialog.findViewById(R.id.dialog_title)).getLayoutParams();
        titleParams.topMargin = (config.screenHeight*30)/720;
        
        cancelView.setOnClickListener(new DialogDismissListener(this));

        confirmLayout.setOnClickListener(new DialogAcceptListener(this));
        
        if(!isFinishing())
          extraTimeDialog.show();
    } else if(v == btnSevenPair){
        DebugLog.log("BtnSevenPair Click**************************************");
      if(bottomUser.sevenPairStatus == 0){
        final Dialog sevenPairDialog = new Dialog(this, R.style.Theme_Transparent);
        sevenPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sevenPairDialog.setContentView(R.layout.popup);
        sevenPairDialog.setCancelable(false);
        FrameLayout llDialog = (FrameLayout) sevenPairDialog.findViewById(R.id.llDialog);
        LinearLayout llBottom = (LinearLayout) sevenPairDialog.findViewById(R.id.llBottom);
        TextView tvTitle = (TextView) sevenPairDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) sevenPairDialog.findViewById(R.id.tvMessage);
        
        Button btnSevenConfirm = (Button) sevenPairDialog.findViewById(R.id.btnSevenConfirm);
        Button btnCancelSevenPair = (Button) sevenPairDialog.findViewById(R.id.btnCancelSevenPair);
        
        computeScaledSize(700, 430);
        FrameLayout.LayoutParams fLP = (FrameLayout.LayoutParams) llDialog.getLayoutParams();
        fLP.width = scaledWidth;
        fLP.height = scaledHeight;        
        llDialog.setPadding(config.scale(50), config.scale(50), config.scale(50), config.scale(50));        
        llBottom.setPadding(config.scale(20), config.scale(20), config.scale(20), config.scale(20));        
        FrameLayout.LayoutParams fLPM = (FrameLayout.LayoutParams) tvMessage.getLayoutParams();
        fLPM.width = config.scale(550);        
        fLPM.bottomMargin = config.scale(30);
        
        computeScaledSize(220, 70);
        LinearLayout.LayoutParams fLPB = (LinearLayout.LayoutParams) btnSevenConfirm.getLayoutParams();
        fLPB.width = scaledWidth;
        fLPB.height = scaledHeight;
        
        LinearLayout.LayoutParams fLPC = (LinearLayout.LayoutParams) btnCancelSevenPair.getLayoutParams();
        fLPC.width = scaledWidth;
        fLPC.height = scaledHeight;
        fLPC.leftMargin = config.scale(10);
        
        
        tvMessage.setTypeface(config.typeface);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(20));
        tvTitle.setTypeface(config.typeface);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(30));
        btnSevenConfirm.setTypeface(config.typeface);
        btnSevenConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(24));
        btnCancelSevenPair.setTypeface(config.typeface);
        btnCancelSevenPair.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(24));
        
        btnSevenConfirm.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            sevenPairDialog.dismiss();
          }
        });

        btnCancelSevenPair.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            sevenPairDialog.dismiss();
          }
        });
        
        if(!isFinishing())
          sevenPairDialog.show();
      } else {
        showSevenPairDialog();
      }      
    } else if (v == menuButton){
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.VISIBLE);
      menuPanel.bringToFront();
      menuPanel.startAnimation(menuShowAnimation);     
      
    } else if (v == storeButton) {
      if(config.storeInfo.storeData.length() > 0){
        Intent localIntent = new Intent(this, Store2.class);
        localIntent.putExtra("data", config.storeInfo.storeData.toString());
        startActivity(localIntent);
      } else {
        notifyListener(getResources().getString(R.string.PleaseWait));
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
      }
      
    } else if (v == buddiesButton) {
      Intent localIntent = new Intent(this, Activity_Buddies.class);
      localIntent.putExtra("isFromTable", true);
      startActivity(localIntent);
    } else if (v == notificationButton) {
      notifyListener(getResources().getString(R.string.PleaseWait));
      EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.nrdType);
    } else if (v == inboxButton) {
      Intent localIntent = new Intent(this, Activity_Inbox.class);
      localIntent.putExtra("isFromTable", true);
      startActivity(localIntent);
    } else if (v == chatButton) {
      if(menuPanel.getVisibility() == View.GONE){
        unreadChatCount = 0;
        chatBadge.setVisibility(View.GONE);
        Intent localIntent = new Intent(this, Chat_screen.class);
        localIntent.putExtra("openFrom", false);
        startActivity(localIntent);
      }
    } else if (v == sortButton){
      try { 
        autoSortOn = autoSortOn? false:true;
        ArrayList<String> temp = new ArrayList<String>();
        temp = handCards;                      
        ArrayList<String> tiles = withoutEmpty(temp);
        
        ArrayList<String> palyer1_meld = new ArrayList<String>();
        palyer1_meld.add("c-11-1");
        palyer1_meld.add("c-1-1");
        palyer1_meld.add("c-11-2");
        palyer1_meld.add("c-1-2");
        palyer1_meld.add("f-4-1");
        palyer1_meld.add("f-5-1");
        palyer1_meld.add("c-13-2");
        palyer1_meld.add("f-6-1");
        palyer1_meld.add("c-13-1");
        palyer1_meld.add("f-7-2");
        palyer1_meld.add("c-12-2");
        palyer1_meld.add("f-8-2");
        palyer1_meld.add("l-10-1");
        palyer1_meld.add("f-11-1");
        palyer1_meld.add("f-11-2");
        palyer1_meld.add("c-11-2");
        palyer1_meld.add("c-12-1");
        
        ArrayList<ArrayList<String>> sets = splitIntoGroups(tiles);
        handCards.clear();
        DebugLog.log("Auto meld cards ------      " + sets);
        int count = 0;
        for (int i = 0; i < sets.size(); i++) {
        	ArrayList<String> set = sets.get(i);
        	
        	handCards.addAll(set);
        	count = count + set.size();
        	DebugLog.log("Count    " + count);
        	// A group that overflows the first row of 14 slots moves to the second row
        	if(count > 14){
        		DebugLog.log("Count    " + count);
        		handCards.removeAll(set);
        		for (int j = handCards.size(); j < 14; j++) {
        			handCards.add("");
				}
        		handCards.addAll(set);
        		handCards.add("");
        		count = 0;
        	} else {        		
        		handCards.add("");
        		count++;    
        	}
		}
        
        ArrayList<String> leftCards = sortTiles(tiles, false);
        
        if(handCards.size() < maxTileSlots){
        	for (ArrayList<String> arrayList : sets) {
        		leftCards.removeAll(arrayList);
			}
        	handCards.addAll(leftCards);
        }
        
        DebugLog.log("After Auto meld cards ------      " + handCards);
        
        redrawTiles();
        if(!autoSortOn){
          sortButton.setBackgroundResource(R.drawable.sort_cards1);       
        }
      } catch(NumberFormatException e){
        e.printStackTrace();
        autoSortOn = autoSortOn? false:true;
      }
    }
    else if (v == btnSortPairs) {
      handCards = sortAsPairs(handCards);
      DebugLog.log("Click sortWithPair       " + handCards);
      redrawTiles();
    }
    else if (v == giftButton2) {
      try{
        if(seatPlayer2.userName != null){
            openGiftShop(seatIndex2, seatPlayer2.userId);          
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (v == giftButton3) {
        try{
          if(seatPlayer3.userName != null){
              openGiftShop(seatIndex3, seatPlayer3.userId);  
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    else if (v == giftButton1) {
        try{
          if(bottomUser.userName != null){
              openGiftShop(seatIndex1, bottomUser.userId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    else if (v == giftButton4) {
        try{
          if(seatPlayer4.userName != null){
              openGiftShop(seatIndex4, seatPlayer4.userId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    else if (v == giftButton5) {
        try{
          if(seatPlayer5.userName != null){
              openGiftShop(seatIndex5, seatPlayer5.userId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }        
    }
    else if (v == profileLayout2 || v == avatar2) {
      if(seatPlayer2 != null){
        sendUidRequest(seatPlayer2.userId);
      }        
    }
    else if (v == profileLayout1 || v == avatar1) {
      if(bottomUser != null){
        sendUidRequest(bottomUser.userId);
      }        
    }
    else if (v == profileLayout4 || v == avatar4) {
      if(seatPlayer4 != null){
        sendUidRequest(seatPlayer4.userId);    
      }        
    }
    else if (v == profileLayout5 || v == avatar5) {
      if(seatPlayer5 != null){
        sendUidRequest(seatPlayer5.userId);
      }        
    } else if(v == emptySeat1) {
        sendDefaultRequest();
    } else if(v == emptySeat2) {
        sendDefaultRequest();
    } else if(v == emptySeat3) {
        sendDefaultRequest();
    }
    
    
    else if (v == menuCloseButton) {
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.GONE);
      menuPanel.startAnimation(menuHideAnimation);
    } else if (v == leaveButton) {        
      if(selfInGame){        
        if(menuPanel.getAnimation() != null) 
          menuPanel.clearAnimation();
        menuPanel.setVisibility(View.GONE);
        menuPanel.startAnimation(menuHideAnimation);
        cardHelper.show( "Exit Table", "If you leave the table you will lose your chips. Are you sure to exit the table?", 2, "Exit", "Cancel", new DialogButtonListener(this));
      }
      else{
        messageText.setVisibility(View.GONE);
        messageText.setText("");
        if(countdownTimer != null){
          countdownTimer.cancel();
          countdownTimer = null;
          countdownText.setText("");
          countdownText.setVisibility(View.GONE);
        }
        isSwitchingTable = false;
        notifyListener(getResources().getString(R.string.PleaseWait));
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
        config.leavingTable = true;
      }      
    } else if (v == switchTableButton) {
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.GONE);
      menuPanel.startAnimation(menuHideAnimation);     
      
        isSwitchingTable = true;    
        menuButton.setBackgroundResource(R.drawable.back_btn);
        buddiesButton.setBackgroundResource(R.drawable.friend);
        notificationButton.setBackgroundResource(R.drawable.notification_btn1);
        menuButton.setEnabled(false);
        buddiesButton.setEnabled(false);
        notificationButton.setEnabled(false);
        menuButtonsEnabled = false;        
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.swtType);
    } else if (v == tableInfoButton) {  
        try {
          if(config.currentTable != null){
              if(menuPanel.getAnimation() != null) 
                menuPanel.clearAnimation();
              menuPanel.setVisibility(View.GONE);
              menuPanel.startAnimation(menuHideAnimation);
            tableInfoPanel.setVisibility(View.VISIBLE);
            tableInfoPanel.bringToFront();
            
            potText.setText(":   " + config.formatChips(potAmount));
            tableIdText.setText(":   " + config.currentTable.tableId);
            tableInfoBootAmountValue.setText(":   " + config.formatChips(bootAmount));
            
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
              
              @Override
              public void run() {
                tableInfoPanel.setVisibility(View.GONE);
              }
            }, 3000);
              
          }
        } catch (Exception e) {
            
          e.printStackTrace();
        }         
        
    }
    else if (v == menuPanel) {  
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.GONE);
      menuPanel.startAnimation(menuHideAnimation);
    }    
    
  }
  
	ImageView leftUserProgressRing, leftTopInvite, leftUserInvite, rightUserInvite, leftUserStarTop,
			leftUserGift, leftUserGiftTop, leftTopUserGiftBg, leftUserBootAmount, leftUserBootAmountTop;
	CircularProgress leftUserProgress, leftUserProgressTop;
	TextView leftUserName, playChatLeft, leftTopUserCardCount,
			rightUserCardCount, rightTopUserCardCount, playChatRightTop, playChatLeftTop;
	ProgressBar rightImageProgressTop;
	LinearLayout bottomUserLayout;
	FrameLayout bottomUserFrame, leftUserTopProgressFrame,
			leftUserProgressFrame, rightUserProgressFrame;
	ImageView bottomUserImage, bottomUserGift;
	TextView leftUserChipsText, rightTopUserChipsText;
	TextView bottomUserName, playChatBottom;
	LinearLayout rightUser, rightUserTop;
	LinearLayout leftUser, leftUserTop;
	ImageView bunchOpenCards, bunchBottomArrow1, bunchBottomArrow2, bunchHand1, bunchHand2, bunchNewCards, bunchFaceUpCards;
	TextView middleText, bottomText;
	FrameLayout[] placeFrames = new FrameLayout[4];
	boolean rejoin;
	FrameLayout rightUserFrameTop, leftUserFrameTop;
	ImageView rightUserProgressRing, rightUserProgressRingTop, rightUserImage, rightUserImageTop,
			rightUserStar, rightUserStarTop, rightUserGift, rightUserGiftTop, rightUserGiftBg,
			rightUserVipTagTop, rightUserBootAmount, rightUserBootAmountTop;
	CircularProgress rightUserProgress, rightUserProgressTop;
	TextView rightUserNameTop, playChatRight;
	ImageView playCardPreloader, themeImage;
	FrameLayout bootFrame, soundFrame, vibrationFrame, controlFrame, exitNewGameFrame;
	Button exitLobbyButton, soundButton,
			vibrationButton, controlButton, exitNewGameButton;
	CheckBox soundCheck, vibrationCheck, controlCheck, exitNewGameCheck;
	ImageView timeoutImage, gift1Image, gift3Image;
	ImageView rayBottom, rayLeft, rayRight, rayRightTop, winBottom, winLeft, winRight, winLeftTop, winRightTop;
	FrameLayout notificationFrame;
	TextView notificationCounterText;
	FrameLayout messageFrame;
	Button messageButton;
	TextView messageCounterText, midMessageText;
	ImageView backCardLeft;
	FrameLayout buddiesFrame;
	LinearLayout tableInfoRow4;
	TextView bottomTimerText1, bottomTimerText2;
	ImageView gift2Image, gift4Image;
	LinearLayout onlineNotification;
	FrameLayout onlineImageBack;
	ImageView onlineImage, onlineDot, onlineChipsImage;
	ProgressBar onlineProgressBar;
	TextView onlineName;
	TextView onlineChipsValue;
	FrameLayout tableInfoFrame;
	TextView tableInfoTitle, tableInfoNameLabel, tableInfoName, tableInfoBootAmountLabel,
			tableInfoBootAmountValue, tableInfoDeckLabel, tableInfoDeckValue,
			tableInfoMinimumChipLabel, tableInfoMinimumChipValue;
	ImageView tableInfoLine;
	LinearLayout tableInfoRow1, tableInfoRow2, tableInfoRow3;
	FrameLayout loaderFrame;
	Animation slideInRightAnim, slideInLeftAnim, profileRingScaleAnim, handPointerAnim,
			progressRotateAnim, alphaAnim, winnerUserAnim;
	LinearLayout topLeftLayout;
	FrameLayout tableFrame2;
	ImageView storeButton;
	LinearLayout magicLayout;
	TextView magicTimerText;
	ImageView chipsImage, magicImage;
	LinearLayout linBottom, linLeftTop, linLeft, linRightTop;
	Animation flip1Anim, flip2Anim;
	ImageView tempMoveCard;
	Animation bounceAnim;
	Button chipButton;
	Animation animClick;
	private FrameLayout leftTopGiftFrame;
	private Animation slideFromTopAnim;
	Animation slideInTopAnim;
	TextView standUpText, buddiesCountText;
	FrameLayout bunchFrame;
	Button bunchCardsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		int index = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_screen);
		gameData.inGame = true;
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
		bottomLayout2 = (LinearLayout) findViewById(R.id.bottomLayout2);
		secondColumnLayout = (LinearLayout) findViewById(R.id.secondColumnLayout);
		thirdColumnLayout = (LinearLayout) findViewById(R.id.thirdColumnLayout);
		fourthColumnLayout = (LinearLayout) findViewById(R.id.fourthColumnLayout);
		firstColumnFrame = (FrameLayout) findViewById(R.id.firstColumnFrame);
		btnRetry = (FrameLayout) findViewById(R.id.btnRetry);
		thirdColumnFrame = (FrameLayout) findViewById(R.id.thirdColumnFrame);
		fourthColumnFrame = (FrameLayout) findViewById(R.id.fourthColumnFrame);
		cardIconOne = (ImageView) findViewById(R.id.cardIconOne);
		cardIconTwo = (ImageView) findViewById(R.id.cardIconTwo);
		cardIconThree = (ImageView) findViewById(R.id.cardIconThree);
		cardIconFour = (ImageView) findViewById(R.id.cardIconFour);
		cardIconCenter = (ImageView) findViewById(R.id.cardIconCenter);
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
		
		bottomTimer = (CircularProgress) findViewById(R.id.bottomtimer);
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
		declareTarget = (ImageView) findViewById(R.id.declare_cards);
		declareTarget = bunchOpenCards;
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
		leftUserProgressRingTop = (CircularProgress) findViewById(R.id.left_user_progress_ring_top);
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

		bottomUserLayout = (LinearLayout) findViewById(R.id.bottom_user);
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
			slotViews[i].setOnTouchListener(handTouchListener);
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
		themeChangeText = (TextView) findViewById(R.id.theme_change_text);
		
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
		menuButton = backButton; leaveButton = exitLobbyButton; menuCloseButton = backClose; messageText = midMessageText; countdownText = middleText; backgroundImage = themeImage; chatTextFarRight = playChatRight;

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
		scoreCloseLayout = (LinearLayout)findViewById(R.id.scoreCloseLayout);
		
		maintenanceText = (TextView)findViewById(R.id.maitanance_text);
		maintenanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		maintenanceText.setVisibility(View.GONE);
		maintenanceText.setTypeface(gameData.typeface);
		
		maintenanceText.setPadding(gameData.screenWidth*15/1280, gameData.screenHeight*15/720, gameData.screenWidth*15/1280
				, gameData.screenHeight*15/720);
		tableInfoFrame.setVisibility(View.GONE);
		
		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right2);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		animSlideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ex_slide_out_left);
		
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

		bootText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		bootAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		exitLobbyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		howToPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		switchTableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		tableInfoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		soundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		vibrationButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		controlButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		exitNewGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		midMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));

		bottomTimerText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(20));
		bottomTimerText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(20));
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
		builder.displayer(new SimpleBitmapDisplayer());
		builder.showImageOnLoading(R.drawable.photo_profile);
		builder.showImageOnFail(R.drawable.photo_profile);
		builder.showImageForEmptyUri(R.drawable.photo_profile);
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
		layoutRack();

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
		declareTarget.setOnClickListener(this);

		bunchCardsButton.setOnTouchListener(this);
		
		backFrame.setOnClickListener(this);
		backClose.setOnClickListener(this);		

		exitLobbyButton.setOnClickListener(this);
		switchTableButton.setOnClickListener(this);
		tableInfoButton.setOnClickListener(this);
		
		backMenuContainer.setOnClickListener(this);
		
		magicImage.setOnClickListener(this);
		avatar1 = bottomUserImage; avatar2 = leftUserImage; avatar4 = leftUserImageTop; avatar5 = rightUserImageTop; giftButton1 = bottomUserGift;
		profileLayout1 = linBottom; profileLayout2 = linLeft; profileLayout4 = linLeftTop; profileLayout5 = linRightTop;
		emptySeat1 = leftUserInvite; emptySeat2 = leftTopInvite; emptySeat3 = rightUserInvite;
		menuPanel = backFrame;
		menuShowAnimation = slideInLeftAnim; menuHideAnimation = animSlideOut; tableInfoPanel = tableInfoFrame; tableIdText = tableInfoName; potText = tableInfoMinimumChipValue;
		bonusImage = magicImage; bonusText = magicAnimText; firstOptionButton = soundButton; firstOptionCheck = soundCheck; secondOptionButton = vibrationButton; secondOptionCheck = vibrationCheck; chatBadge = chatCountText;
		bunchNewCards.setVisibility(View.GONE);
		bunchFaceUpCards.setVisibility(View.INVISIBLE);
		backCardRight.setVisibility(View.GONE);
		backCardLeft.setVisibility(View.GONE);
		midMessageText.setVisibility(View.GONE);
		
		exitLobbyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		magicTimerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		magicAnimText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		howToPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		switchTableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		tableInfoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		soundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		controlButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		exitNewGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		onlineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		onlineChipsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));

		chipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(26));
		standUpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));

		bunchCardsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(27));
		countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(29));
		leftUserNameTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(20));
		leftUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(20));
		rightUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(20));
		bottomUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(20));
		rightUserNameTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(20));
		bottomChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		leftUserChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		leftUserTopChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		rightTopUserChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		leftUserCardCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		leftTopUserCardCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		rightUserCardCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		rightTopUserCardCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(22));
		middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		
		chatCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		buddiesCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		notificationCounterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));
		messageCounterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(24));		
		
		playChatLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(26));
		playChatRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(26));
		playChatBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(26));
		playChatLeftTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(26));
		playChatRightTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(26));
		
		tableInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(35));
		tableInfoBootAmountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		tableInfoBootAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		tableInfoMinimumChipLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		tableInfoMinimumChipValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		tableInfoDeckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		tableInfoDeckValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		
		tableInfoNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));
		tableInfoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameData.scaledSize(30));

		if(!PreferenceManager.isMute())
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
            	PreferenceManager.setMute(check);
			}
		});
        
        if(PreferenceManager.isVibrate())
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
				 PreferenceManager.setVibrate(check);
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
        
        if(gameData.controlsEnabled)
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

	ImageView avatarImage;
	ImageView middleAvatar;
	ImageView avatarThumb;
	ImageView discardImage2;
	Button autoPlayButton;
	CheckBox autoPlayCheck;
	ImageView playerImage1;
	ImageView playerImage2;
	ImageView playerImage3;
	TextView badgeLabel;
	TextView noticeLabel;
	Button secondActionButton;
	TextView countLabel;
	ImageView boardImage1;
	ImageView boardImage2;
	ImageView avatarLayoutImage;
	ImageView badgeImage2;
	FrameLayout boardOverlayFrame;
	Dialog dialog;
	boolean isResumed = false;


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
			dialogHelper.release();
			dialogHelper = null;
		}
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}

		// Release view backgrounds so their drawables can be freed
		notificationFrame.setBackgroundResource(0);

		topLeftLayout.setBackgroundResource(0);
		backButton.setBackgroundResource(0);
		chatButton.setBackgroundResource(0);
		buddiesFrame.setBackgroundResource(0);
		buddiesButton.setBackgroundResource(0);
		buddiesCountText.setBackgroundResource(0);
		standUpText.setBackgroundResource(0);
		bunchFrame.setBackgroundResource(0);
		bunchCardsButton.setBackgroundResource(0);

		playerImage1.setBackgroundResource(0);
		playerImage2.setBackgroundResource(0);
		playerImage3.setBackgroundResource(0);
		winBottom.setBackgroundResource(0);
		winLeft.setBackgroundResource(0);
		winLeftTop.setBackgroundResource(0);

		bunchOpenCards.setBackgroundResource(0);
		bunchBottomArrow1.setBackgroundResource(0);
		bunchBottomArrow2.setBackgroundResource(0);
		bunchHand1.setBackgroundResource(0);
		bunchHand2.setBackgroundResource(0);
		bunchNewCards.setBackgroundResource(0);
		backCardLeft.setBackgroundResource(0);

		bunchNewCards.setBackgroundResource(0);
		gift3Image.setBackgroundResource(0);
		gift1Image.setBackgroundResource(0);
		boardImage2.setBackgroundResource(0);
		boardImage1.setBackgroundResource(0);
		avatarImage.setBackgroundResource(0);
		leftUserImage = (ImageView) findViewById(R.id.left_user_image);

		leftUserProgressTop.setBackgroundResource(0);
		leftUserStar.setBackgroundResource(0);
		leftUserGift.setBackgroundResource(0);
		leftUserVipTag.setBackgroundResource(0);
		playChatLeft.setBackgroundResource(0);

		leftUserFrame.setBackgroundResource(0);
		leftUserImage.setBackgroundResource(0);
		leftUserImageTop = (ImageView) findViewById(R.id.left_user_image_top);

		leftUserProgressTop.setBackgroundResource(0);
		leftUserStarTop.setBackgroundResource(0);
		leftUserGiftTop.setBackgroundResource(0);
		leftUserVipTagTop.setBackgroundResource(0);
		playChatLeftTop.setBackgroundResource(0);

		bottomUserFrame.setBackgroundResource(0);
		rightUserProgressRing.setBackgroundResource(0);
		middleAvatar.setBackgroundResource(0);
		rightUserStar.setBackgroundResource(0);
		rightUserGiftTop.setBackgroundResource(0);

		bottomUserBootAmount.setBackgroundResource(0);
		playChatRightTop.setBackgroundResource(0);
		rightUserBootAmount.setBackgroundResource(0);
		rightUserProgressRingTop.setBackgroundResource(0);
		rightUserImageTop.setBackgroundResource(0);

		rightUserStarTop.setBackgroundResource(0);
		rightUserGiftTop.setBackgroundResource(0);
		rightUserVipTagTop.setBackgroundResource(0);
		chatTextFarRight.setBackgroundResource(0);
		rightUserBootAmountTop.setBackgroundResource(0);

		bottomUserProgressRing.setBackgroundResource(0);
		bottomUserImage.setBackgroundResource(0);
		bottomUserStar.setBackgroundResource(0);
		bottomUserGift.setBackgroundResource(0);
		bottomUserVipTag.setBackgroundResource(0);

		playChatBottom.setBackgroundResource(0);
		playChatLeftTop.setBackgroundResource(0);
		chatTextFarRight.setBackgroundResource(0);
		bottomUserBootAmount.setBackgroundResource(0);

		if (countdownTimer2 != null) {
			countdownTimer2.cancel();
			countdownTimer2 = null;
		}

		sortButton.setBackgroundResource(0);
		messageButton.setBackgroundResource(0);
		badgeLabel.setBackgroundResource(0);
		notificationButton.setBackgroundResource(0);
		noticeLabel.setBackgroundResource(0);

		loaderFrame.setBackgroundResource(0);
		secondActionButton.setBackgroundResource(0);
		countLabel.setBackgroundResource(0);

		backCardLeft.setBackgroundResource(0);
		backCardRight.setBackgroundResource(0);

		avatarLayout.setBackgroundResource(0);
		avatarLayoutImage.setBackgroundResource(0);
		leftTopUserGiftBg.setBackgroundResource(0);

		onlineProgressBar.setBackgroundResource(0);
		badgeImage2.setBackgroundResource(0);
		avatarThumb.setBackgroundResource(0);

		discardImage2.setBackgroundResource(0);

		for (int i=0;i<rackSlots.length;i++)
		{
			rackSlots[i].setBackgroundResource(0);

		}

		backMenuContainer.setBackgroundResource(0);
		backClose.setBackgroundResource(0);

		exitLobbyButton.setBackgroundResource(0);
		switchTableButton.setBackgroundResource(0);
		tableInfoButton.setBackgroundResource(0);

		autoPlayCheck.setBackgroundResource(0);
		autoPlayButton.setBackgroundResource(0);
		controlCheck.setBackgroundResource(0);
		controlButton.setBackgroundResource(0);
		exitNewGameCheck.setBackgroundResource(0);
		exitNewGameButton.setBackgroundResource(0);
		boardOverlayFrame.setBackgroundResource(0);
		tableInfoLine.setBackgroundResource(0);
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

	GameConfig.setCurrentActivity(PlayingActivity.this);

	if (gameFinished) {

		DebugLog.logTagged(logTag, " isWDCome    --- ?  "+ gameFinished);
		DebugLog.logTagged(logTag, "    bef iswdcome "+ gameData.tableInfo.ap);


		if (gameData.tableInfo.ap == 1) {
			DebugLog.logTagged(logTag, "    after iswdcome ");

			if (gameData.tableInfo != null) {
				if (gameData.tableInfo.ap == 1 && gameData.tableInfo.ip == 1) {

					if (!pendingRequest) {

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
		gameData.connectionManager.activity=PlayingActivity.this;
		gameData.connectionManager.appContext=PlayingActivity.this;


		ConnectionManager.setHandler(messageHandler);

	}catch (Exception e)
	{e.printStackTrace();

	}

	chipButton.setText(""+gameData.formatChips(gameData.chips));


	try {

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

	} catch (Exception e) {
		e.printStackTrace();
	}


	// Show the maintenance screen when the service is unavailable
	if(!PreferenceManager.isNetworkConnected() && !gameData.maintenanceMode){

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


    ProgressBar timerProgressBar;
    FrameLayout gameLayout;
    FrameLayout.LayoutParams dragParams;
    int savedWidth;
    int savedHeight;
    boolean touchLocked;
    float dragOffsetX, dragOffsetY;
    private int downRawX;
    private int downRawY;
    private Handler longPressHandler;
    ImageView centerTile;
    int discardIndex = 0;
    String lastReturnedCard = "";
    float rawTouchX = 0, rawTouchY = 0;
    int dropIndex = -2;
    String heldCard = "";
    boolean dragStarted = false;
    String lastPlacedCard = "";
    String draggedCardCode = "";
    boolean cardTouched = false;
    boolean resumeRequested = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getPointerCount() > 1) {
            DebugLog.log("<<<<<CARDs TOUCH Multitouch detected!");
            return true; // ignore multitouch
        }

        if(!canMeld || !handReady || busy || extraPickFlag) {
            return false;
        }

        if (v == bunchCardsButton) {
            if (!canPlayMore && !cardTouched && event.getAction() == MotionEvent.ACTION_DOWN) {
                DebugLog.log("resetTopPileCardPos Called in action down");
                showFloatingCard();
                gameOver = false;
                dragStarted = false;
                resumeRequested = false;
                backCardImage.setVisibility(View.VISIBLE);
                DebugLog.log("               9999   DOWN    ");
                touchLocked = true;
                if (longPressHandler != null) {
                    longPressHandler.removeCallbacksAndMessages(null);
                    longPressHandler = null;
                }
                longPressHandler = new Handler();
                longPressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchLocked = false;
                    }
                }, 1000);

                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();

                dragOffsetX = backCardImage.getX() - event.getRawX();
                dragOffsetY = backCardImage.getY() - event.getRawY();
                // Bring card to front
                backCardImage.bringToFront();
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                if (canPlayMore == false) {
                    backCardImage.setVisibility(View.VISIBLE);
                    backCardImage.setBackgroundResource(getCardDrawableId(heldCard));
                    dragStarted = true;
                    EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.DECK_CARD_DRAG);
                    canPlayMore = true;
                }
                int newLeft = x - cardWidth;
                int newTop = y - cardHeight;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        cardWidth,
                        cardHeight);

                if ((newLeft + cardWidth) > gameData.screenWidth) {
                    newLeft = gameData.screenWidth - cardWidth;
                }

                if ((newLeft + cardWidth) < 0) {
                    newLeft = cardWidth;
                }

                if ((newTop + cardHeight) > gameData.screenHeight) {
                    newTop = gameData.screenHeight - cardHeight;
                }

                if ((newTop + cardHeight) < 0) {
                    newTop = cardHeight;
                }

                params.leftMargin = newLeft;
                params.topMargin = newTop;
                backCardImage.setLayoutParams(params);
                backCardImage.bringToFront();
                if (countdownLevel <= 1000) {
                    MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
                    bunchCardsButton.dispatchTouchEvent(cancelEvent);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                DebugLog.log("               9999   UP    ");

                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();

                dragParams = (FrameLayout.LayoutParams) slotViews[0].getLayoutParams();
                savedWidth = dragParams.width;
                savedHeight = dragParams.height;
                dropIndex = -2;
                dragHand = new String[handCards.size()];
                for (int i = 0; i < handCards.size(); i++) {
                    dragHand[i] = handCards.get(i);
                }
                for (int i = 0; i < slotViews.length; i++) {
                    final int slotLeft = getAbsoluteLeft(slotViews[i]);
                    final int slotTop = getAbsoluteTop(slotViews[i]);

                    if ((rawTouchY >= slotTop && rawTouchY <= (slotTop + savedHeight)) && (rawTouchX >= slotLeft
                            && rawTouchX <= (slotLeft + savedWidth))) {
                        dropIndex = i;
                        break;
                    }
                }

                boolean moved = false;
                if (dropIndex != -2) {
                    // The card is being placed in a hand slot
                    DebugLog.logTagged(logTag, "User want index no = " + dropIndex);

                    if (!dragHand[dropIndex].equals("")) {
                        int nullLocation = -1;
                        for (int i = dropIndex; i >= 0; --i) {
                            if (dragHand[i].equals("")) {
                                nullLocation = i;
                                DebugLog.logTagged(logTag, "FOUND BLANK INDEX = " + nullLocation);
                                break;
                            }
                        }

                        // if slot is in second ment and blank is in first meld then blank not found
                        if ((dropIndex >= 14) && (nullLocation <= 13)) {
                            nullLocation = -1;
                        }

                        if (nullLocation != -1) {
                            for (int i = nullLocation; i < dropIndex; ++i) {
                                DebugLog.logTagged(logTag, "MOVE " + (i + 1) + " TO " + i);
                                dragHand[i] = dragHand[i + 1];
                                dragHand[i + 1] = "";
                                moveViewTo(slotViews[i + 1], slotViews[(i)]);
                            }

                            dragHand[dropIndex] = heldCard;
                            heldCard = "";

                            blockInputBriefly();
                            moveViewTo(backCardImage, slotViews[dropIndex]);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    refreshHand(PlayingActivity.this);
                                }
                            }, animationDuration + 10);
                            moved = true;
                        } else {
                            DebugLog.logTagged(logTag, "INSIDE ELSE............");
                            for (int i = dropIndex; i < dragHand.length; ++i) {
                                if (dragHand[i].equals("")) {
                                    nullLocation = i;
                                    DebugLog.logTagged(logTag, "--> FOUND BLANK INDEX = " + nullLocation);
                                    break;
                                }
                            }

                            if (nullLocation != -1) {
                                for (int i = nullLocation; i > dropIndex; --i) {
                                    DebugLog.logTagged(logTag, "--> MOVE " + (i - 1) + " TO " + i);
                                    dragHand[i] = dragHand[i - 1];
                                    dragHand[i - 1] = "";
                                    moveViewTo(slotViews[(i - 1)], slotViews[(i)]);
                                }

                                dragHand[dropIndex] = heldCard;
                                heldCard = "";

                                blockInputBriefly();
                                moveViewTo(backCardImage, slotViews[dropIndex]);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        refreshHand(PlayingActivity.this);
                                    }
                                }, animationDuration + 10);
                                moved = true;
                            }
                        }
                    } else {
                        dragHand[dropIndex] = heldCard;
                        heldCard = "";
                        blockInputBriefly();

                        animateCardMove(backCardImage, slotViews[dropIndex]);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                backCardImage.setVisibility(View.INVISIBLE);
                                refreshHand(PlayingActivity.this);
                            }
                        }, animationDuration2 + 10);
                        moved = true;
                    }
                    if (moved == false) {
                        DebugLog.logTagged(logTag, "                00000000000000000000                 000000000000000000 ");
                        blockInputBriefly();
                        dragFromIndex = -1;
                        dropIndex = -2;
                    } else {
                        gameOver = true;
                        canMeld = true;
                        isDrawing = true;
                        busy = true;
                        canDiscard2 = true;
                        DebugLog.logTagged(logTag, "  YAhhh!!!!!!!!!!!    Success.....");
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            heldCard = "";
                            dragFromIndex = -1;
                            dropIndex = -2;
                            backCardImage.setVisibility(View.INVISIBLE);
                        }
                    }, animationDuration + 10);
                } else if (touchLocked == false
                        && isPointInsideView(discardSlots[0], (int) event.getRawX(), (int) event.getRawY())) {
                    showFloatingCard();
                    backCardImage.setVisibility(View.INVISIBLE);
                    discardCard(heldCard);
                } else {
                    DebugLog.logTagged(logTag, "     ignore all       *****  ");
                    String cardName = heldCard;
                    int emptySlot = findEmptySlot();
                    try {
                        backCardImage.bringToFront();
                        backCardImage.setBackgroundResource(getCardDrawableId(cardName));

                        if (backCardImage.getAnimation() != null) {
                            backCardImage.clearAnimation();
                        }
                        backCardImage.setVisibility(View.VISIBLE);

                        //Animations
                        Animation a2 = new TranslateAnimation(0,
                                getAbsoluteLeft(slotViews[emptySlot]) - backCardImage.getLeft(), 0,
                                getAbsoluteTop(slotViews[emptySlot]) - backCardImage.getTop());
                        a2.setDuration(500);
                        a2.setFillAfter(false);
                        a2.setInterpolator(new LinearInterpolator());
                        backCardImage.startAnimation(a2);
                        a2.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation a2) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation a2) {
                            }

                            @Override
                            public void onAnimationEnd(Animation a2) {
                                handCards.add(emptySlot, cardName);
                                redrawTiles();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dragStarted = false;
                    gameOver = false;
                    dragFromIndex = -1;
                    dropIndex = -2;
                }
                backCardImage.setVisibility(View.INVISIBLE);
            }
        } else if (v == discardSlots[activeSeat]) {
            if(cardTouched == false && canPlayMore == false && event.getAction() == MotionEvent.ACTION_DOWN){
                if(cardTouched == false){
                    cardTouched = true;
                }
                gameOver = false;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        cardWidth,
                        cardHeight,
                        Gravity.TOP|Gravity.LEFT);
                params.topMargin = getAbsoluteTop(discardSlots[activeSeat]);
                params.leftMargin = getAbsoluteLeft(discardSlots[activeSeat]);
                backCardLeft.setLayoutParams(params);
                DebugLog.log("               9999   DOWN    ");
                if (activeSeat == 3) {
                    draggedCardCode = bottomPile.get(bottomPile.size()-1);
                    bottomPile.remove(bottomPile.size()-1);
                    if (bottomPile.size() > 0) {
                        DebugLog.log("placeCards3 CHECK Before       " + bottomPile);
                        DebugLog.log("placeCards3 CHECK        " + bottomPile);
                        lastPlacedCard = bottomPile.get(bottomPile.size()-1);
                        discardSlots[activeSeat].setBackgroundResource(getCardDrawableId(lastPlacedCard));
                    } else {
                        discardSlots[activeSeat].setBackgroundResource(0);
                    }
                } else if (activeSeat == 2) {
                    draggedCardCode = bottomDiscards.get(bottomDiscards.size()-1);
                    bottomDiscards.remove(bottomDiscards.size()-1);
                    if (bottomDiscards.size() > 0) {
                        DebugLog.log("placeCards2 CHECK Before       " + bottomDiscards);
                        DebugLog.log("placeCards2 CHECK        " + bottomDiscards);
                        lastPlacedCard = bottomDiscards.get(bottomDiscards.size()-1);
                        discardSlots[activeSeat].setBackgroundResource(getCardDrawableId(lastPlacedCard));
                    } else {
                        discardSlots[activeSeat].setBackgroundResource(0);
                    }
                } else if (activeSeat == 1) {
                    draggedCardCode = leftTiles.get(leftTiles.size()-1);
                    leftTiles.remove(leftTiles.size()-1);
                    if (leftTiles.size() > 0) {
                        DebugLog.log("placeCards1 CHECK Before       " + leftTiles);
                        DebugLog.log("placeCards1 CHECK        " + leftTiles);
                        lastPlacedCard = leftTiles.get(leftTiles.size()-1);
                        discardSlots[activeSeat].setBackgroundResource(getCardDrawableId(lastPlacedCard));
                    } else {
                        discardSlots[activeSeat].setBackgroundResource(0);
                    }
                }
                DebugLog.log("Value Of Card in Touch and visibility    :   "+draggedCardCode+"    "+backCardLeft.getVisibility());
                backCardLeft.setVisibility(View.VISIBLE);
                backCardLeft.setBackgroundResource(getCardDrawableId(draggedCardCode));
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();

                dragOffsetX = getAbsoluteLeft(v) - event.getRawX();
                dragOffsetY = getAbsoluteTop(v) - event.getRawY();
                // Bring card to front
                backCardLeft.bringToFront();
                return true;
            }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                DebugLog.log("               9999   MOVE Card   "+draggedCardCode);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                if(dragStarted == false) {
                    backCardLeft.setVisibility(View.VISIBLE);
                    backCardLeft.setBackgroundResource(getCardDrawableId(draggedCardCode));
                    dragStarted = true;
                    EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.PILE_CARD_DRAG);
                }
                x += (int) dragOffsetX;
                y += (int) dragOffsetY;
                int newLeft = x;
                int newTop = y;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        cardWidth,
                        cardHeight);

                if ((newLeft+cardWidth) > gameData.screenWidth){
                    newLeft = gameData.screenWidth - cardWidth;
                }

                if ((newLeft+cardWidth) < 0){
                    newLeft = cardWidth;
                }

                if ((newTop+cardHeight) > gameData.screenHeight){
                    newTop = gameData.screenHeight - cardHeight;
                }

                if ((newTop+cardHeight) < 0){
                    newTop = cardHeight;
                }

                params.leftMargin = newLeft;
                params.topMargin = newTop;
                backCardLeft.setLayoutParams(params);
                backCardLeft.bringToFront();
                return true;
            }else if (event.getAction() == MotionEvent.ACTION_UP) {
                DebugLog.log("               9999   UP    ");
                busy = true;
                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();

                dragParams = (FrameLayout.LayoutParams) slotViews[0].getLayoutParams();
                savedWidth = dragParams.width;
                savedHeight = dragParams.height;
                dropIndex = -2;
                dragHand = new String[handCards.size()];
                for (int i = 0; i < handCards.size(); i++) {
                    dragHand[i] = handCards.get(i);
                }
                for (int i = 0; i < slotViews.length; i++) {
                    final int slotLeft = getAbsoluteLeft(slotViews[i]);
                    final int slotTop = getAbsoluteTop(slotViews[i]);

                    if ((rawTouchY >= slotTop && rawTouchY <= (slotTop + savedHeight)) && (rawTouchX >= slotLeft
                            && rawTouchX <= (slotLeft + savedWidth))) {
                        dropIndex = i;
                        break;
                    }
                }

                boolean moved = false;
                if (dropIndex != -2) {
                    // The card is being placed in a hand slot
                    DebugLog.logTagged(logTag, "1  User want index no = " + dropIndex);

                    if (!dragHand[dropIndex].equals("")) {
                        int nullLocation = -1;
                        for (int i = dropIndex; i >= 0; --i) {
                            if (dragHand[i].equals("")) {
                                nullLocation = i;
                                DebugLog.logTagged(logTag, "FOUND BLANK INDEX = " + nullLocation);
                                break;
                            }
                        }

                        // if slot is in second ment and blank is in first meld then blank not found
                        if ((dropIndex >= 14) && (nullLocation <= 13)) {
                            nullLocation = -1;
                        }

                        if (nullLocation != -1) {
                            for (int i = nullLocation; i < dropIndex; ++i) {
                                DebugLog.logTagged(logTag, "MOVE " + (i + 1) + " TO " + i);
                                dragHand[i] = dragHand[i + 1];
                                dragHand[i + 1] = "";
                                moveViewTo(slotViews[i + 1], slotViews[(i)]);
                            }

                            dragHand[dropIndex] = draggedCardCode;

                            draggedCardCode = "";

                            blockInputBriefly();
                            moveViewTo(backCardLeft, slotViews[dropIndex]);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    refreshHand(PlayingActivity.this);
                                }
                            }, animationDuration + 10);
                            moved = true;
                        } else {
                            DebugLog.logTagged(logTag, "INSIDE ELSE1............");
                            for (int i = dropIndex; i < dragHand.length; ++i) {
                                if (dragHand[i].equals("")) {
                                    nullLocation = i;
                                    DebugLog.logTagged(logTag, "--> FOUND BLANK INDEX1 = " + nullLocation);
                                    break;
                                }
                            }

                            if (nullLocation != -1) {
                                for (int i = nullLocation; i > dropIndex; --i) {
                                    DebugLog.logTagged(logTag, "--> MOVE " + (i - 1) + " TO " + i);
                                    dragHand[i] = dragHand[i - 1];
                                    dragHand[i - 1] = "";
                                    moveViewTo(slotViews[(i - 1)], slotViews[(i)]);
                                }

                                dragHand[dropIndex] = draggedCardCode;

                                draggedCardCode = "";

                                blockInputBriefly();

                                moveViewTo(backCardLeft, slotViews[dropIndex]);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        refreshHand(PlayingActivity.this);
                                    }
                                }, animationDuration + 10);
                                moved = true;
                            }
                        }
                    } else {
                        dragHand[dropIndex] = draggedCardCode;
                        draggedCardCode = "";
                        blockInputBriefly();

                        animateCardMove(backCardLeft, slotViews[dropIndex]);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                backCardLeft.setVisibility(View.INVISIBLE);
                                refreshHand(PlayingActivity.this);
                            }
                        }, animationDuration2 + 10);
                        moved = true;
                    }
                    if (moved == false) {
                        DebugLog.logTagged(logTag, "                111111               000000000000000000 ");
                        blockInputBriefly();
                        dragFromIndex = -1;
                        dropIndex = -2;
                    } else {
                        gameOver = true;
                        canMeld = true;
                        isDrawing = true;
                        busy = true;
                        canDiscard2 = true;
                        DebugLog.logTagged(logTag, "  YAhhh!!!!  222222 !!!!!!!    Success.....");
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            draggedCardCode = "";
                            dragFromIndex = -1;
                            dropIndex = -2;
                            backCardLeft.setVisibility(View.INVISIBLE);
                        }
                    }, animationDuration + 10);

                } else {
                    if (isPointInsideView(discardSlots[0], (int) event.getRawX(), (int) event.getRawY())) {
                        try {
                            JSONObject dxObj = new JSONObject();
                            dxObj.put(JsonKeys.CARD, draggedCardCode);
                            EncryptedSender.sendEncrypted(dxObj, MessageTypes.DISCARD_CARD);
                            discardSlots[0].setBackgroundResource(getCardDrawableId(draggedCardCode));
                            gameOver = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(isPointInsideView(bunchOpenCards, (int) event.getRawX(), (int) event.getRawY())){
                        gameOver = true;
                        declareHand(draggedCardCode);
                    } else {
                        DebugLog.logTagged(logTag, "     ignore all    2222       *****  ");
                        dropIndex = -2;
                        dragStarted = false;
                        gameOver = false;
                        String draggedCardCode2 = draggedCardCode;
                        lastReturnedCard = draggedCardCode2;

                        String cardName = draggedCardCode2;
                        int emptySlot = findEmptySlot();
                        try {

                            backCardLeft.setBackgroundResource(getCardDrawableId(cardName));
                            backCardLeft.bringToFront();
                            if(backCardLeft.getAnimation() != null){
                                backCardLeft.clearAnimation();
                            }
                            backCardLeft.setVisibility(View.VISIBLE);

                            //Animations
                            Animation a2 = new TranslateAnimation(0,
                                    getAbsoluteLeft(slotViews[emptySlot]) - getAbsoluteLeft(backCardLeft), 0,
                                    getAbsoluteTop(slotViews[emptySlot]) - getAbsoluteTop(backCardLeft));
                            a2.setDuration(500);
                            a2.setFillAfter(false);
                            a2.setInterpolator(new LinearInterpolator());
                            backCardLeft.startAnimation(a2);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    handCards.add(emptySlot, cardName);
                                    redrawTiles();
                                }
                            }, 500);
                            a2.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation a2) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation a2) {
                                }

                                @Override
                                public void onAnimationEnd(Animation a2) {

                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                cardTouched = false;
                backCardLeft.setVisibility(View.INVISIBLE);

                DebugLog.log("resetTopPileCardPos Called action up");
                showFloatingCard();
                backCardImage.setVisibility(View.INVISIBLE);
                redrawTiles();
            }
        }
        return false;
    }

    void showToast(String message, boolean gotoMain) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        if (gotoMain) {
            gameData.gameActive = false;
            finish();
        }
    }

    private void applyTheme(String theme) {
        backgroundImage.setBackgroundResource(getResources().getIdentifier(theme, "drawable", getPackageName()));
    }

    private int avatarResourcePath1(int index) {
        return getResources().getIdentifier("avatar" + index, "drawable", getPackageName());
    }

    private void handleBroadcast(String data) {
        try {
            EncryptedSender.sendEncrypted(new JSONObject(data), MessageTypes.tcbType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String nextCard(String card) {
        return getCardColor(card) + "-" + (getCardNumber(card).intValue() + 1) + card.substring(card.lastIndexOf("-"));
    }

    void sendDelayedEvent(int what, int delay) {
        messageHandler.sendEmptyMessageDelayed(what, delay);
    }
}
