package com.welritia.okey;

import android.app.Activity;
import android.os.Handler;
import android.os.Vibrator;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.PlayerInfo;
import utils.CircularProgress;
import utils.DebugLog;
import utils.GameConfig;
import utils.GameState;
import utils.PreferenceManager;
import utils.SocketEvents;
import utils.SocketManager;

public class PlayingActivity extends Activity
        implements View.OnClickListener, View.OnTouchListener {

    ImageView infoImage;
    CircularProgress leftTimer;
    CircularProgress topTimer;
    LinearLayout rightCardsLayout;
    CircularProgress otherTimer;
    CircularProgress rightTimer;
    FrameLayout rootLayout;
    FrameLayout overlayLayout;
    FrameLayout tableLayout;
    Timer turnTimer;
    LinearLayout bottomLayout;
    FrameLayout contentLayout;
    FrameLayout popupLayout;
    LinearLayout turnActionsLayout;
    AnimationSet[] handAnims;
    LinearLayout headerLayout;
    private PlayerInfo selfPlayer;
    private PlayerInfo leftPlayer;
    private PlayerInfo otherPlayer;
    private PlayerInfo rightPlayer;
    private PlayerInfo topPlayer;
    private int cardHeight;
    private int cardWidth;
    Button menuButton;
    Button deckButton;
    ImageView drawnCardImage;
    ImageView secondaryImage;
    ImageView openCardImage;
    ImageView overlayImage;
    ImageView badgeImage;
    ImageView dealCardImage;
    TextView timerText;
    LinearLayout leftCardsLayout;
    LinearLayout topCardsLayout;
    int maxHandCards = 28;
    ImageView[] handSlots = new ImageView[maxHandCards];
    GameConfig info = GameConfig.getInstance();
    int cardsPerPlayer = 0;
    ArrayList<String> myCards = new ArrayList<>();
    int selfSeat = -1;
    int leftSeat = -1;
    int otherSeat = -1;
    int rightSeat = -1;
    int topSeat = -1;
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
    int roundCount = 0;
    boolean[] cardSelected = new boolean[maxHandCards];
    int dealEventId = 106;
    boolean canPickCard = true;
    boolean hasPickedCard = false;
    boolean resultShown = false;
    String lastDiscard = "";
    boolean dealSkipped = false;
    boolean hasDiscarded = false;
    boolean dealAnimDone = false;
    ArrayList<String> selectedCards = new ArrayList<>();
    boolean finishRequested = false;
    ImageView[] seatCardShadows = new ImageView[4];
    ImageView[] seatCardImages = new ImageView[4];
    private int pileCount = 0;
    boolean firstMove = true;
    boolean timerExpired = false;
    int turnTimeMillis = 10000;
    int elapsedTicks = 0;
    boolean autoPlay = false;
    String passedCard = "";
    boolean pickedFromPile = false;
    boolean canDiscard = true;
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
        for (int i2 = 0; i2 < activity.handSlots.length; i2++) {
            activity.handSlots[i2].setVisibility(4);
        }
        if (activity.popupLayout.getVisibility() == 0) {
            activity.popupLayout.setVisibility(8);
        }
        activity.info.table.state = GameState.CARDS_DEALT;
        activity.inputEnabled = true;
        activity.resultShown = false;
        activity.dealSkipped = false;
        if (activity.turnTimer != null) {
            activity.turnTimer.cancel();
            activity.turnTimer = null;
            activity.timerText.setText("");
            activity.timerText.setVisibility(8);
        }
        int i2 = activity.info.screenWidth * 104 / 1280;
        int i3 = i2 * 134 / 104;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i2, i3, 51);
        params.topMargin = activity.getOffsetY(activity.deckButton);
        params.leftMargin = activity.getOffsetX(activity.deckButton);
        activity.dealCardImage.setLayoutParams(params);
        activity.setCardSize(100, 134);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(activity.cardWidth, activity.cardHeight, 51);
        params1.topMargin = activity.getOffsetY(activity.deckButton);
        params1.leftMargin = activity.getOffsetX(activity.deckButton);
        activity.drawnCardImage.setLayoutParams(params1);
        activity.drawnCardImage.setVisibility(4);
        if (activity.overlayLayout.getVisibility() != 0) {
            activity.dealCardImage.bringToFront();
        }
        try {
            JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("s");
            activity.pileCount = jsonObject.getJSONArray("pile").length();
            String string = jsonObject.getString("openCard");
            activity.info.table.openCard = string;
            activity.openCardImage.setBackgroundResource(activity.getCardResource(string));
            ArrayList list = new ArrayList<>();
            for (int i4 = 0; i4 < jsonArray.length(); i4++) {
                list.add(Integer.valueOf(jsonArray.getInt(i4)));
            }
            activity.leftInGame = false;
            activity.selfInGame = false;
            activity.topInGame = false;
            activity.rightInGame = false;
            for (int i4 = 0; i4 < list.size(); i4++) {
                if (((Integer) list.get(i4)).intValue() == activity.leftSeat) {
                    activity.leftInGame = true;
                    activity.seatCardImages[3].setVisibility(0);
                    activity.seatCardShadows[3].setVisibility(0);
                }
                if (((Integer) list.get(i4)).intValue() == activity.selfSeat) {
                    activity.selfInGame = true;
                    activity.seatCardImages[0].setVisibility(0);
                    activity.seatCardShadows[0].setVisibility(0);
                }
                if (((Integer) list.get(i4)).intValue() == activity.rightSeat) {
                    activity.rightInGame = true;
                    activity.seatCardImages[1].setVisibility(0);
                    activity.seatCardShadows[1].setVisibility(0);
                }
                if (((Integer) list.get(i4)).intValue() == activity.topSeat) {
                    activity.topInGame = true;
                    activity.seatCardImages[2].setVisibility(0);
                    activity.seatCardShadows[2].setVisibility(0);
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
            activity.totalDealCards = activity.cardsPerPlayer * list.size();
            if (activity.selfInGame && activity.myCards.size() <= 0) {
                SocketManager.emit(new JSONObject(), SocketEvents.GET_CARDS);
            }
            if (!activity.isActivityVisible()) {
                // Not on screen: skip the deal animation
                activity.dealSkipped = true;
                activity.dealAnimDone = true;
                activity.sendDelayedEvent(activity.dealEventId, 8);
                activity.finishDeal();
                activity.dealAnimDone = true;
            } else {
                int i5 = activity.leftCardsLayout.getWidth() / 2;
                if (activity.rightInGame) {
                    int i6 = getAbsoluteX((View) activity.rightCardsLayout) + i5;
                    int b1 = getAbsoluteY(activity.rightCardsLayout);
                    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(50L);
                    animation.setFillAfter(false);
                    float f1 = i6 - activity.getOffsetX(activity.deckButton) - activity.info.screenWidth * 40 / 1280;
                    float f2 = b1 - activity.getOffsetY(activity.deckButton) - activity.info.screenHeight * 40 / 720;
                    TranslateAnimation animation1 = new TranslateAnimation(0.0F, f1, 0.0F, f2);
                    animation1.setDuration(50L);
                    animation1.setFillAfter(false);
                    activity.rightDealAnim = new AnimationSet(true);
                    activity.rightDealAnim.addAnimation(animation);
                    activity.rightDealAnim.addAnimation(animation1);
                }
                if (activity.leftInGame) {
                    int i6 = getAbsoluteX((View) activity.leftCardsLayout) + i5;
                    int b1 = getAbsoluteY(activity.leftCardsLayout);
                    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(50L);
                    animation.setFillAfter(false);
                    float f1 = i6 - activity.getOffsetX(activity.deckButton) - activity.info.screenWidth * 40 / 1280;
                    float f2 = b1 - activity.getOffsetY(activity.deckButton) - activity.info.screenHeight * 40 / 720;
                    TranslateAnimation animation1 = new TranslateAnimation(0.0F, f1, 0.0F, f2);
                    animation1.setDuration(50L);
                    animation1.setFillAfter(false);
                    activity.leftDealAnim = new AnimationSet(true);
                    activity.leftDealAnim.addAnimation(animation);
                    activity.leftDealAnim.addAnimation(animation1);
                }
                if (activity.topInGame) {
                    int i6 = i5 + activity.getOffsetX(activity.topCardsLayout);
                    int d1 = activity.getOffsetY(activity.topCardsLayout);
                    ScaleAnimation animation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(50L);
                    animation.setFillAfter(false);
                    float f1 = i6 - activity.getOffsetX(activity.deckButton) - activity.info.screenWidth * 40 / 1280;
                    float f2 = d1 - activity.getOffsetY(activity.deckButton) - activity.info.screenHeight * 40 / 720;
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
                    float[] fs = new float[activity.cardsPerPlayer];
                    float[] fs1 = new float[activity.cardsPerPlayer];
                    for (int i6 = 0; i6 < activity.cardsPerPlayer; i6++) {
                        fs[i6] = activity.getOffsetX(activity.handSlots[i6]) - activity.getOffsetX(activity.deckButton);
                        fs1[i6] = activity.getOffsetY(activity.handSlots[i6]) - activity.getOffsetY(activity.deckButton);
                        DebugLog.log(">>> CARD Bottom >>>> X " + fs[i6]);
                        DebugLog.log(">>> CARD Bottom >>>> Y " + fs1[i6]);
                    }
                    TranslateAnimation[] animations = new TranslateAnimation[activity.cardsPerPlayer];
                    for (int i6 = 0; i6 < animations.length; i6++) {
                        animations[i6] = new TranslateAnimation(0.0F, fs[i6], 0.0F, fs1[i6]);
                        animations[i6].setDuration(50L);
                        animations[i6].setFillAfter(false);
                    }
                    activity.handAnims = new AnimationSet[activity.cardsPerPlayer];
                    for (; i1 < activity.handAnims.length; i1++) {
                        activity.handAnims[i1] = new AnimationSet(true);
                        activity.handAnims[i1].addAnimation(animations[i1]);
                        ((Animation) activity.handAnims[i1].getAnimations().get(0))
                                .setAnimationListener(new SelfDealAnimationListener(activity));
                    }
                }
                activity.dealCardImage.setVisibility(0);
                if (i4 == activity.selfSeat) {
                    if (activity.selfDealIndex < activity.handAnims.length) {
                        activity.dealCardImage.startAnimation(activity.handAnims[activity.selfDealIndex]);
                    }
                    if (activity.isActivityVisible()) {}
                } else if (i4 == activity.leftSeat) {
                    activity.dealCardImage.startAnimation(activity.leftDealAnim);
                    if (activity.isActivityVisible()) {}
                } else if (i4 == activity.topSeat) {
                    activity.dealCardImage.startAnimation(activity.topDealAnim);
                    if (activity.isActivityVisible()) {}
                } else if (i4 == activity.rightSeat) {
                    activity.dealCardImage.startAnimation(activity.rightDealAnim);
                    activity.isActivityVisible();
                }
                if (activity.extraDealAnim != null) {
                    ((Animation) activity.extraDealAnim.getAnimations().get(0))
                            .setAnimationListener(new ExtraDealAnimationListener(activity));
                }
                if (activity.rightDealAnim != null) {
                    ((Animation) activity.rightDealAnim.getAnimations().get(0))
                            .setAnimationListener(new RightDealAnimationListener(activity));
                }
                if (activity.leftDealAnim != null) {
                    ((Animation) activity.leftDealAnim.getAnimations().get(0))
                            .setAnimationListener(new LeftDealAnimationListener(activity));
                }
                if (activity.topDealAnim != null) {
                    ((Animation) activity.topDealAnim.getAnimations().get(0))
                            .setAnimationListener(new TopDealAnimationListener(activity));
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
        ArrayList list2 = copyWithoutBlanks(list);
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
        for (Iterator iterator = sortAsRuns(list3, false).iterator(); iterator.hasNext();) {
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
        activity.info.table.state = GameState.TURN_STARTED;
        activity.inputEnabled = true;
        activity.timerText.setVisibility(8);
        activity.showLoader(false);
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
            activity.dealCardImage.setVisibility(4);
            for (; i1 < activity.cardSelected.length; i1++) {
                activity.cardSelected[i1] = false;
            }
            if (i2 != activity.selfSeat) {
                activity.isMyTurn = false;
            }
            if (i2 == activity.selfSeat) {
                activity.finishRequested = false;
                activity.isMyTurn = true;
                activity.pickedFromPile = false;
                activity.canDiscard = true;
                activity.selectedCards.clear();
                activity.autoPlay = false;
                activity.hasPickedCard = false;
                activity.lastDiscard = "";
                activity.firstMove = true;
                activity.hasDiscarded = false;
                if (activity.selfPlayer == null) {
                    return;
                }
                if (activity.myCards.size() <= 0) {
                    activity.showLoader(true);
                    SocketManager.emit(new JSONObject(), SocketEvents.GET_CARDS);
                }
                activity.startMyTurn();
                if (!activity.isActivityVisible()) {
                    activity.showTurnAlert(activity.getResources()
                            .getString(com.welritia.okey.R.string.Its_your_turn_please_take_your_turn));
                }
                if (activity.isActivityVisible()) {
                    SoundManager.playTurnSound();
                }
                if (PreferenceManager.isVibrationEnabled() && activity.isActivityVisible()) {
                    ((Vibrator) activity.getSystemService("vibrator")).vibrate(500L);
                }
            } else if (i2 == activity.leftSeat) {
                activity.turnActionsLayout.setVisibility(8);
                if (activity.leftPlayer == null) {
                    return;
                }
                activity.leftTimer.setVisibility(0);
            } else if (i2 == activity.otherSeat) {
                activity.turnActionsLayout.setVisibility(8);
                if (activity.otherPlayer == null) {
                    return;
                }
                activity.otherTimer.setVisibility(0);
            } else if (i2 == activity.rightSeat) {
                activity.turnActionsLayout.setVisibility(8);
                if (activity.rightPlayer == null) {
                    return;
                }
                activity.rightTimer.setVisibility(0);
            } else if (i2 == activity.topSeat) {
                activity.turnActionsLayout.setVisibility(8);
                if (activity.topPlayer == null) {
                    return;
                }
                activity.topTimer.setVisibility(0);
            }
            activity.timerExpired = false;
            activity.canPickCard = true;
            activity.startTurnTimer(i2);
            activity.updateTurnViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasNoOpponents() {
        return leftPlayer == null && topPlayer == null && rightPlayer == null;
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
}
