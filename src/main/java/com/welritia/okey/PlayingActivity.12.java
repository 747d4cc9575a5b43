package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

import utils.CircularProgress;
import utils.GameConfig;
import utils.Logger;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener{
	
	FrameLayout boardFrame, centerFrame, avatarFrame;
	ImageView centerImage,centerImage2,centerImage3,discardImage, pointerImage,
			lowerLeftAvatar, lowerRightAvatar, title, titleSecond,bottomUserStar,thrownTileImage;
	Button menuButton, friendButton, chatButton;
	LinearLayout bottomBar, backMenuContainer, bottomPanel,bottomTimer2;
	int tileCount=28;
	
	GameConfig gameData = GameConfig.getInstance();
	ArrayList<String> handCards = new ArrayList<String>();
	ArrayList<String> thrownTiles = new ArrayList<String>();
	int bottomSeat=-1, leftSeat=-1, extraSeat=-1, rightSeat=-1, oppositeSeat=-1;
	Timer countdownTimer2;
	boolean canDiscard2=true;
	private int cardWidth2, cardHeight2;
	CircularProgress bottomProgress, bottomTimer, rightProgress,leftProgress, bottomUserProgress;
	float totalMillis = 0.0f;
	int tickCounter = 0;
	float progressValue = 0.0f, progressStep = 0.0f;
	ImageView backCardImage;
	boolean canMeld = false,awaitingStop = false;
	int leftCardCount = 0;
	int oppositeCardCount=0,rightCardCount=0;
	ImageView[] slotViews=new ImageView[tileCount];
	boolean[] tileSelected=new boolean[tileCount];
	
	boolean awaitingDraw=true;
	boolean busy=false;
	boolean isDrawing=false;
	boolean extraTimeActive=false;
	private ClipDrawable clipDrawableA,clipDrawableB,clipDrawableC,clipDrawableD;
	ImageView clipImageA,clipImageB,clipImageC,clipImageD;
	long remainingSeconds;
	ImageView[] discardSlots=new ImageView[4];
	
	ArrayList<String> ownDiscards=new ArrayList<String>();
	ArrayList<String> rightDiscards=new ArrayList<String>();
	ArrayList<String> oppositeDiscards=new ArrayList<String>();
	ArrayList<String> leftDiscards=new ArrayList<String>();
	Dialog dialogCurrent;
	
	private String logTag="Playing Activity";
	private boolean clickLocked = false;
	boolean canAct=true;
	boolean hintShown2=false;
	boolean gameOver2=false;
	TextView statusText;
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
            if (getTileColor(hand.get(i)).equals("l")) {
                reds.add(hand.get(i));
            } else if (getTileColor(hand.get(i)).equals("f")) {
                yellows.add(hand.get(i));
            } else if (getTileColor(hand.get(i)).equals("c")) {
                blues.add(hand.get(i));
            } else if (getTileColor(hand.get(i)).equals("k")) {
                blacks.add(hand.get(i));
            }
        }

        boolean hasCompleteRun = false;

        // The first non-empty color group that passes both checks decides the result
        if (reds.size() > 0 && containsValueOne(reds) && containsBoundaryTiles(reds)) {
            hasCompleteRun = true;
        } else if (yellows.size() > 0 && containsValueOne(yellows) && containsBoundaryTiles(yellows)) {
            hasCompleteRun = true;
        } else if (blues.size() > 0 && containsValueOne(blues) && containsBoundaryTiles(blues)) {
            hasCompleteRun = true;
        } else if (blacks.size() > 0 && containsValueOne(blacks) && containsBoundaryTiles(blacks)) {
            hasCompleteRun = true;
        }

        return hasCompleteRun;
    }

    private static String makeTileKey(String tile) {
        String color = getTileColor(tile);
        int value = getTileValue(tile) + 1;
        char copyChar = tile.charAt(2);
        return color + "-" + value + "-" + copyChar;
    }
    
    private static ArrayList<String> removeAdjacentDuplicates(ArrayList<String> hand) {
        for (int i = 0; i < hand.size() - 1; i++) {
            if (getTileColor(hand.get(i)).equals(getTileColor(hand.get(i + 1)))) {
                hand.remove(i);
            }
        }
        return hand;
    }
    
    private void showHintPointer() {
        bottomUserProgress.setVisibility(View.VISIBLE);
        computeScaledSize(100, 134);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.LEFT | Gravity.TOP);
        params.topMargin =  getAbsoluteTop(discardSlots[activeSeat]);
        params.leftMargin = getAbsoluteLeft(discardSlots[activeSeat]);
        centerImage3.setLayoutParams(params);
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
                        centerImage3.setVisibility(View.INVISIBLE);
                        pointerImage.setVisibility(View.GONE);
                    }
                });
            }
        }, 600);
    }

    // Handles a thrown tile: updates the seat's piles and animates the tile to the screen centre
    static void handleTileThrown(final PlayingActivity activity, String response) {
        int targetTop = 0;
        Logger.log(activity.logTag, "    timeoutCount      " + activity.timeoutCount);
        activity.clickLocked = false;
        activity.setTurnSeat(-2);
        activity.statusText.setVisibility(View.GONE);
        activity.showFloatingCard();
        activity.backCardImage.setVisibility(View.INVISIBLE);
        activity.refreshTiles();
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
                if (seat == activity.leftSeat) {
                    activity.leftCardCount--;
                    if (activity.leftCardCount <= 0) {
                        activity.leftCardCount = 0;
                    }
                    activity.leftDiscards.add(tile);
                    activity.animateSeatDiscard(tile, seat);
                } else if (seat == activity.bottomSeat) {
                    activity.awaitingStop = false;
                    activity.isDrawing = false;
                    activity.busy = false;
                    for (int i = 0; i < activity.handCards.size(); i++) {
                        if (tile.equals(activity.handCards.get(i))) {
                            Logger.log(activity.logTag, " Success in stop 1");
                            activity.handCards.set(i, "");
                            activity.ownDiscards.add(tile);
                            activity.animateOwnDiscard(tile, activity.slotViews[i]);
                            break;
                        }
                    }
                } else if (seat == activity.oppositeSeat) {
                    activity.oppositeCardCount--;
                    if (activity.oppositeCardCount <= 0) {
                        activity.oppositeCardCount = 0;
                    }
                    activity.oppositeDiscards.add(tile);
                    activity.animateSeatDiscard(tile, seat);
                } else if (seat == activity.rightSeat) {
                    activity.rightCardCount--;
                    if (activity.rightCardCount <= 0) {
                        activity.rightCardCount = 0;
                    }
                    activity.rightDiscards.add(tile);
                    activity.animateSeatDiscard(tile, seat);
                }
            }
            int tileWidth = activity.gameData.screenWidth * 608 / 1280;
            int tileHeight = tileWidth * 116 / 608;
            int startTop;
            int startLeft;
            int targetLeft;
            if (seat == activity.leftSeat) {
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
            } else if (seat == activity.bottomSeat) {
                activity.timeoutCount++;
                startTop = activity.gameData.screenHeight * 635 / 720;
                startLeft = activity.gameData.screenWidth * 1140 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tileWidth, tileHeight, Gravity.LEFT | Gravity.TOP);
                params.topMargin = startTop;
                params.leftMargin = startLeft;
                activity.thrownTileImage.setLayoutParams(params);
                targetLeft = activity.gameData.screenWidth / 2 - tileWidth / 2;
                targetTop = activity.gameData.screenHeight / 2 - tileHeight / 2;
            } else if (seat == activity.rightSeat) {
                startTop = activity.gameData.screenHeight * 65 / 720;
                startLeft = activity.gameData.screenWidth * 854 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tileWidth, tileHeight, Gravity.LEFT | Gravity.TOP);
                params.topMargin = startTop;
                params.leftMargin = startLeft;
                activity.thrownTileImage.setLayoutParams(params);
                targetLeft = activity.gameData.screenWidth / 2 - tileWidth / 2;
                targetTop = activity.gameData.screenHeight / 2 - tileHeight / 2;
            } else if (seat == activity.oppositeSeat) {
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
            if (activity.isSoundEnabled()) {
                GameConfig.playThrowSound();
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
        String color = getTileColor(tile);
        return color + "-14-" + copy;
    }
    
    private void startCountdown() {
    	statusText.setVisibility(View.GONE);
        try {
            if (countdownTimer2 != null) {
                countdownTimer2.cancel();
                countdownTimer2 = null;
            }
            int maxBar = gameData.turnTime;
            maxBar = gameData.turnTime;
            totalMillis = maxBar * 1000;
            progressStep = 1.0f / (totalMillis / 100.0f);
            remainingSeconds = (int) (totalMillis / 1000.0f);
            countdownLevel = 10000;
            if (opponentTurnOpened) {
            	remainingSeconds = gameData.turnInfo.seconds;
            	countdownLevel =  Math.round(gameData.turnInfo.seconds * 10000/gameData.turnTime);
            	opponentTurnOpened = false;
            } 
            tickCounter = 0;
            progressValue = 1.0f;
            if (gameOver2) {
            	progressValue = (((float) gameData.turnTime) - gameData.turnInfo.seconds)/gameData.turnTime;
            	canDiscard2 = true;
            	if(canMeld){
            		remainingSeconds = (int)((float) gameData.turnTime) - gameData.turnInfo.seconds;
            	}
            	gameOver2 = false;
            }else{
            	if(!awaitingDraw){
            		int elapsedTicks = (gameData.turnTime - gameData.turnInfo.seconds) * 10;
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
                    countdownLevel -= Math.round(10000/gameData.turnTime/10);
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
                                    bottomTimer2.setVisibility(View.GONE);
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
                            rightProgress.setValue(progressValue);
                            bottomProgress.setValue(progressValue);
                            leftProgress.setValue(progressValue);
                            bottomTimer.setValue(progressValue);
                            bottomUserStar.setRotation(computeRotation(-progressValue));
                            title.setRotation(computeRotation(-progressValue));
                            titleSecond.setRotation(computeRotation(-progressValue));
                            lowerLeftAvatar.setRotation(computeRotation(-progressValue));
                            lowerRightAvatar.setRotation(computeRotation(-progressValue));
                        }
                    });
                }
            },0, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
