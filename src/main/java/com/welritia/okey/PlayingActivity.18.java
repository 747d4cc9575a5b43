package com.welritia.okey;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Comparator;
import org.json.JSONObject;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    ProgressBar bootProgress;
    ProgressBar timerProgressBar;
    LinearLayout bottomLayout;
    FrameLayout gameLayout;
    FrameLayout topLayout;
    int cardWidth;
    int cardHeight;
    LinearLayout bottomBar;
    FrameLayout boardFrame;
    LinearLayout contentLayout;
    FrameLayout.LayoutParams dragParams;
    int savedWidth;
    int savedHeight;
    boolean touchLocked;
    float dragOffsetX, dragOffsetY;
    Button chatButton;
    private int downRawX;
    private int downRawY;
    private String[] cardSlots;
    private Handler longPressHandler;
    Button menuButton;
    ImageView backCardImage;
    ImageView openCardView;
    ImageView centerTile;
    ImageView deckCardView;
    ImageView discardImage;
    ImageView deckImage;
    ImageView centerImage3;
    int tileCount = 28;
    ImageView[] slotViews = new ImageView[tileCount];
    GameConfig gameData = GameConfig.getInstance();
    ArrayList<String> handCards = new ArrayList<>();
    int discardIndex = 0;
    boolean canDiscard2 = true;
    boolean canMeld = false;
    boolean busy = false;
    boolean isDrawing = false;
    String lastReturnedCard = "";
    boolean handReady = false;
    ImageView[] discardSlots = new ImageView[4];
    ArrayList<String> leftTiles = new ArrayList<>();
    ArrayList<String> bottomDiscards = new ArrayList<>();
    ArrayList<String> bottomPile = new ArrayList<>();
    private String logTag = "Playing Activity";
    int countdownLevel = 10000;
    float rawTouchX = 0, rawTouchY = 0;
    int dragFromIndex = -1;
    int dropIndex = -2;
    int animationDuration = 500;
    int animationDuration2 = 200;
    boolean gameOver = false;
    String heldCard = "";
    boolean dragStarted = false;
    String lastPlacedCard = "";
    String draggedCardCode = "";
    boolean canPlayMore = false;
    boolean cardTouched = false;
    boolean resumeRequested = false;
    boolean extraPickFlag = false;
    int activeSeat = 3;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getPointerCount() > 1) {
            DebugLog.log("<<<<<CARDs TOUCH Multitouch detected!");
            return true; // ignore multitouch
        }

        if(!canMeld || !handReady || busy || extraPickFlag) {
            return false;
        }

        if (v == menuButton) {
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
                    backCardImage.setBackgroundResource(getCardResource(heldCard));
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
                    menuButton.dispatchTouchEvent(cancelEvent);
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
                cardSlots = new String[handCards.size()];
                for (int i = 0; i < handCards.size(); i++) {
                    cardSlots[i] = handCards.get(i);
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

                    if (!cardSlots[dropIndex].equals("")) {
                        int nullLocation = -1;
                        for (int i = dropIndex; i >= 0; --i) {
                            if (cardSlots[i].equals("")) {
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
                                cardSlots[i] = cardSlots[i + 1];
                                cardSlots[i + 1] = "";
                                moveViewTo(slotViews[i + 1], slotViews[(i)]);
                            }

                            cardSlots[dropIndex] = heldCard;
                            heldCard = "";

                            blockInputBriefly();
                            moveViewTo(backCardImage, slotViews[dropIndex]);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    redrawTiles();
                                }
                            }, animationDuration + 10);
                            moved = true;
                        } else {
                            DebugLog.logTagged(logTag, "INSIDE ELSE............");
                            for (int i = dropIndex; i < cardSlots.length; ++i) {
                                if (cardSlots[i].equals("")) {
                                    nullLocation = i;
                                    DebugLog.logTagged(logTag, "--> FOUND BLANK INDEX = " + nullLocation);
                                    break;
                                }
                            }

                            if (nullLocation != -1) {
                                for (int i = nullLocation; i > dropIndex; --i) {
                                    DebugLog.logTagged(logTag, "--> MOVE " + (i - 1) + " TO " + i);
                                    cardSlots[i] = cardSlots[i - 1];
                                    cardSlots[i - 1] = "";
                                    moveViewTo(slotViews[(i - 1)], slotViews[(i)]);
                                }

                                cardSlots[dropIndex] = heldCard;
                                heldCard = "";

                                blockInputBriefly();
                                moveViewTo(backCardImage, slotViews[dropIndex]);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        redrawTiles();
                                    }
                                }, animationDuration + 10);
                                moved = true;
                            }
                        }
                    } else {
                        cardSlots[dropIndex] = heldCard;
                        heldCard = "";
                        blockInputBriefly();

                        animateCardMove(backCardImage, slotViews[dropIndex]);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                backCardImage.setVisibility(View.INVISIBLE);
                                redrawTiles();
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
                        backCardImage.setBackgroundResource(getCardResource(cardName));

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
                centerImage3.setLayoutParams(params);
                DebugLog.log("               9999   DOWN    ");
                if (activeSeat == 3) {
                    draggedCardCode = bottomPile.get(bottomPile.size()-1);
                    bottomPile.remove(bottomPile.size()-1);
                    if (bottomPile.size() > 0) {
                        DebugLog.log("placeCards3 CHECK Before       " + bottomPile);
                        DebugLog.log("placeCards3 CHECK        " + bottomPile);
                        lastPlacedCard = bottomPile.get(bottomPile.size()-1);
                        discardSlots[activeSeat].setBackgroundResource(getCardResource(lastPlacedCard));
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
                        discardSlots[activeSeat].setBackgroundResource(getCardResource(lastPlacedCard));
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
                        discardSlots[activeSeat].setBackgroundResource(getCardResource(lastPlacedCard));
                    } else {
                        discardSlots[activeSeat].setBackgroundResource(0);
                    }
                }
                DebugLog.log("Value Of Card in Touch and visibility    :   "+draggedCardCode+"    "+centerImage3.getVisibility());
                centerImage3.setVisibility(View.VISIBLE);
                centerImage3.setBackgroundResource(getCardResource(draggedCardCode));
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();

                dragOffsetX = getAbsoluteLeft(v) - event.getRawX();
                dragOffsetY = getAbsoluteTop(v) - event.getRawY();
                // Bring card to front
                centerImage3.bringToFront();
                return true;
            }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                DebugLog.log("               9999   MOVE Card   "+draggedCardCode);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                if(dragStarted == false) {
                    centerImage3.setVisibility(View.VISIBLE);
                    centerImage3.setBackgroundResource(getCardResource(draggedCardCode));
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
                centerImage3.setLayoutParams(params);
                centerImage3.bringToFront();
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
                cardSlots = new String[handCards.size()];
                for (int i = 0; i < handCards.size(); i++) {
                    cardSlots[i] = handCards.get(i);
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

                    if (!cardSlots[dropIndex].equals("")) {
                        int nullLocation = -1;
                        for (int i = dropIndex; i >= 0; --i) {
                            if (cardSlots[i].equals("")) {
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
                                cardSlots[i] = cardSlots[i + 1];
                                cardSlots[i + 1] = "";
                                moveViewTo(slotViews[i + 1], slotViews[(i)]);
                            }

                            cardSlots[dropIndex] = draggedCardCode;

                            draggedCardCode = "";

                            blockInputBriefly();
                            moveViewTo(centerImage3, slotViews[dropIndex]);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    redrawTiles();
                                }
                            }, animationDuration + 10);
                            moved = true;
                        } else {
                            DebugLog.logTagged(logTag, "INSIDE ELSE1............");
                            for (int i = dropIndex; i < cardSlots.length; ++i) {
                                if (cardSlots[i].equals("")) {
                                    nullLocation = i;
                                    DebugLog.logTagged(logTag, "--> FOUND BLANK INDEX1 = " + nullLocation);
                                    break;
                                }
                            }

                            if (nullLocation != -1) {
                                for (int i = nullLocation; i > dropIndex; --i) {
                                    DebugLog.logTagged(logTag, "--> MOVE " + (i - 1) + " TO " + i);
                                    cardSlots[i] = cardSlots[i - 1];
                                    cardSlots[i - 1] = "";
                                    moveViewTo(slotViews[(i - 1)], slotViews[(i)]);
                                }

                                cardSlots[dropIndex] = draggedCardCode;

                                draggedCardCode = "";

                                blockInputBriefly();

                                moveViewTo(centerImage3, slotViews[dropIndex]);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        redrawTiles();
                                    }
                                }, animationDuration + 10);
                                moved = true;
                            }
                        }
                    } else {
                        cardSlots[dropIndex] = draggedCardCode;
                        draggedCardCode = "";
                        blockInputBriefly();

                        animateCardMove(centerImage3, slotViews[dropIndex]);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                centerImage3.setVisibility(View.INVISIBLE);
                                redrawTiles();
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
                            centerImage3.setVisibility(View.INVISIBLE);
                        }
                    }, animationDuration + 10);

                } else {
                    if (isPointInsideView(discardSlots[0], (int) event.getRawX(), (int) event.getRawY())) {
                        try {
                            JSONObject dxObj = new JSONObject();
                            dxObj.put(JsonKeys.CARD, draggedCardCode);
                            EncryptedSender.sendEncrypted(dxObj, MessageTypes.DISCARD_CARD);
                            discardSlots[0].setBackgroundResource(getCardResource(draggedCardCode));
                            gameOver = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(isPointInsideView(openCardView, (int) event.getRawX(), (int) event.getRawY())){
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

                            centerImage3.setBackgroundResource(getCardResource(cardName));
                            centerImage3.bringToFront();
                            if(centerImage3.getAnimation() != null){
                                centerImage3.clearAnimation();
                            }
                            centerImage3.setVisibility(View.VISIBLE);

                            //Animations
                            Animation a2 = new TranslateAnimation(0,
                                    getAbsoluteLeft(slotViews[emptySlot]) - getAbsoluteLeft(centerImage3), 0,
                                    getAbsoluteTop(slotViews[emptySlot]) - getAbsoluteTop(centerImage3));
                            a2.setDuration(500);
                            a2.setFillAfter(false);
                            a2.setInterpolator(new LinearInterpolator());
                            centerImage3.startAnimation(a2);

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
                centerImage3.setVisibility(View.INVISIBLE);

                DebugLog.log("resetTopPileCardPos Called action up");
                showFloatingCard();
                backCardImage.setVisibility(View.INVISIBLE);
                refreshBoard();
            }
        }
        return false;
    }

    private final class CardComparator implements Comparator<String> {
        private CardComparator() {
        }

        @Override
        public int compare(String suffix1, String suffix2) {
            return getTileValue(suffix1).compareTo(getTileValue(suffix2));
        }
    }
}
