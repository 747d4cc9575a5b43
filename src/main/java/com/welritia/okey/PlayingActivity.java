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

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private String logTag = "Playing Activity";

	GameConfig config = GameConfig.getInstance();
	private String[] dragHand;
	
	/** Player's Hand */
	ArrayList<String> handTiles = new ArrayList<String>();

	boolean dragDisabled;

	int handSlotCount = 28;
	ImageView[] handTileViews = new ImageView[handSlotCount];

	ImageView[] discardViews = new ImageView[4];
	ImageView declareTarget;

	/** Floating copy of the tile while it is dragged */
	ImageView floatingTile;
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

	boolean isPlaying = false;
	boolean mustDiscard = false;
	boolean myTurn = false;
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

			if (!dragDisabled) {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {

					// Copy array
					dragHand = new String[handTiles.size()];

					for (int i = 0; i < handTiles.size(); i++)
						dragHand[i] = handTiles.get(i);

					for (int i = 0; i < handTileViews.length; i++) {

						if (view == handTileViews[i]) {
							dragFromIndex = i;
							draggedTile = dragHand[i];
							dragHand[dragFromIndex] = "";
							draggedTileView = handTileViews[i];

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

							floatingTile.setLayoutParams(dragLayoutParams);
							floatingTile.setBackgroundResource(tileResourceOf(PlayingActivity.this, draggedTile));
							floatingTile.bringToFront();

							draggedTileView.setVisibility(View.INVISIBLE);
							floatingTile.setVisibility(View.VISIBLE);

							break;
						}

					}
				}

				else if (me.getAction() == MotionEvent.ACTION_UP) {

					if (isPlaying && (myTurn || mustDiscard) && !discardLocked) {
						if (!draggedTile.equals("")
							&& isPointInsideView(discardViews[0], (int) touchX, (int) touchY)) {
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
					for (int i = 0; i < handTileViews.length; i++) {
						int dX = getAbsoluteLeft(handTileViews[i]);
						int dY = getAbsoluteTop(handTileViews[i]);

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
						floatingTile.setVisibility(View.INVISIBLE);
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

										moveViewTo(handTileViews[i + 1], handTileViews[i]);
									}

									dragHand[dragToIndex] = draggedTile;
									draggedTile = "";

									moved = true;

									blockInputBriefly();
									moveViewTo(floatingTile, handTileViews[dragToIndex]);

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
										moveViewTo(handTileViews[i - 1], handTileViews[i]);
									}

									dragHand[dragToIndex] = draggedTile;
									draggedTile = "";

									moved = true;

									blockInputBriefly();
									moveViewTo(floatingTile, handTileViews[dragToIndex]);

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
							animateCardMove(floatingTile, handTileViews[dragToIndex]);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									floatingTile.setVisibility(View.INVISIBLE);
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

							moveViewTo(floatingTile, draggedTileView);
						}

						new Handler().postDelayed(new Runnable() {
							public void run() {
								draggedTile = "";
								dragFromIndex = -1;
								dragToIndex = -2;

								draggedTileView.setVisibility(View.VISIBLE);
								floatingTile.setVisibility(View.INVISIBLE);
							}
						}, moveDelay + 10);
					}

				} else if (me.getAction() == MotionEvent.ACTION_MOVE) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingTile.getLayoutParams();
					layoutParams.leftMargin = (int) (touchX - touchOffsetX);
					layoutParams.bottomMargin = (int) (config.screenHeight - touchY - (tileHeight - touchOffsetY));
					floatingTile.setLayoutParams(layoutParams);
				}
				handled = true;
			}

			return handled;
		}
	};
	
	int moveDelay = 500;
	int dropDelay = 200;
	
	FrameLayout mainFrame, overlayFrame;
	LinearLayout topPanel, bottomPanel, sidePanel;
	ImageView indicatorImage, statusImage;
	Button sortButton, groupButton;

	String selectedTile = "";
	String lastDrawnTile = "";
	int selectedIndex = -1;
	boolean tileSelected = false;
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
	
	boolean firstTurn = false;

	boolean turnSwitched = false;

	private long moveDeadline = 0;

	boolean turnEnabled = false;
	
	/** Used for data sorting */
	private final class CardComparator implements Comparator<Object> {

		public final int compare(Object f, Object s) {

			Integer a = getTileValue((String)(f));
			Integer b = getTileValue((String)(s));
			
			return a.compareTo(b);
		}
		
	}

	static boolean clearActionPending(PlayingActivity activity) {
		activity.actionPending = false;
		return false;
	}

	// Copies the drag state back into the hand and redraws every tile slot
	static void refreshHand(PlayingActivity activity) {
		activity.handTiles = new ArrayList<String>(Arrays.asList(activity.dragHand));
		for (int i = 0; i < activity.handTileViews.length; i++) {
			if (activity.handTileViews[i].getAnimation() != null)
				activity.handTileViews[i].clearAnimation();

			activity.handTileViews[i].setBackgroundResource(activity.getCardResource(activity.dragHand[i]));

			if (activity.dragHand[i].equals("")) {
				activity.handTileViews[i].setVisibility(View.INVISIBLE);
			} else {
				activity.handTileViews[i].setVisibility(View.VISIBLE);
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
	
}
