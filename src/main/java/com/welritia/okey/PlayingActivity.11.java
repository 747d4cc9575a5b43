package com.welritia.okey;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.PlayerInfo;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

import utils.CircularProgress;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    // -----------------------------------------------------------------------
    // View references
    // -----------------------------------------------------------------------
    CircularProgress        circularProgress;
    ImageView               backgroundImage;
    FrameLayout             centerFrame;
    CheckBox                autoPlayCheck2;
    Button                  sortButton;
    Button                  btnSortPairs;
    Button                  notificationButton;
    FrameLayout             boardFrame;

    // -----------------------------------------------------------------------
    // Card helpers
    // -----------------------------------------------------------------------
    int                     cardWidth;
    int                     cardHeight;
    Timer                   countdownTimer;
    int                     rackY;

    public LoadingDialog    dialogHelper;

    LinearLayout            bottomLayout3;
    TextView                countText;
    Button                  btnSevenPair;
    ImageView               backButton;
    DialogHelper            cardHelper;
    Button                  menuButton;

    private PlayerInfo      bottomUser;

    Button                  friendButton;
    FrameLayout             boardFrame2;
    Button                  chatButton;
    ImageView               deckImage;
    ImageView               openCardView;
    ImageView               centerImage2;
    ImageView               avatarView;
    ImageView               pointerImage;
    TextView                statusText;
    LinearLayout            bottomBar;

    // -----------------------------------------------------------------------
    // Rack and game state
    // -----------------------------------------------------------------------
    int                     tileCount = 28;
    int                     tileIndex = 0;
    /** Tile views of the rack, two rows of 14. */
    ImageView[]             slotViews = new ImageView[tileCount];

    GameConfig              gameData = GameConfig.getInstance();
    int                     coinBalance = gameData.coinBalance;

    int[]                   cardLeftMargins = new int[tileCount];
    int[]                   cardBottomMargins = new int[tileCount];

    /** Cards shown in the rack, parallel to slotViews. */
    ArrayList<String>       handCards = new ArrayList<>();
    ArrayList<String>       thrownCards = new ArrayList<>();

    int                     mySeatIndex = -1;
    int                     firstSeatIndex = -1;
    int                     secondSeatIndex = -1;
    int                     thirdSeatIndex = -1;
    int                     fourthSeatIndex = -1;

    boolean                 countdownActive = false;
    boolean                 isDealing = false;
    /** True while the player's turn is active. */
    boolean                 canPlay = true;

    int                     firstSeatCardCount = 0;
    int                     secondSeatCardCount = 0;
    int                     fourthSeatCardCount = 0;
    int                     thirdSeatCardCount = 0;

    int                     drawPileSize = 106;
    boolean                 cardDrawn = false;
    String                  lastDiscard = "";
    boolean                 dealingDone = false;
    boolean                 handReady = false;

    ImageView[]             discardSlots = new ImageView[4];
    ArrayList<String>       discardedCards = new ArrayList<>();
    ArrayList<String>       leftTiles = new ArrayList<>();
    ArrayList<String>       bottomDiscards = new ArrayList<>();
    ArrayList<String>       bottomPile = new ArrayList<>();

    // -----------------------------------------------------------------------
    // Logging
    // -----------------------------------------------------------------------
    private String          logTag = "Playing Activity";

    private int             initialPileSize = 0;
    int                     dealIndex = 0;
    boolean                 isThrowing = false;

    private void resetGame() {
        statusText.setText("");
        statusText.setVisibility(View.GONE);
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
        cardHelper.reset();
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
        openCardView.setVisibility(View.INVISIBLE);

        btnSevenPair.setEnabled(false);
        showCallCount(drawPileSize, 100);

        for (int j = 0; j < slotViews.length; j++) {
            if (slotViews[j].getAnimation() != null) slotViews[j].clearAnimation();
            slotViews[j].setVisibility(View.INVISIBLE);
        }
        handReady = false;
        if (gameData.tableInfo.value.equals(""))
            gameData.tableInfo.value = JsonKeys.defaultValue;

        statusText.bringToFront();

        if (autoPlayCheck2.isChecked()) {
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
                statusText.setText("");
                statusText.setVisibility(View.GONE);
            }

            cardDrawn = false;

            backButton.setBackgroundResource(R.drawable.back_btn);
            friendButton.setBackgroundResource(R.drawable.friend);
            notificationButton.setBackgroundResource(R.drawable.notification_btn1);
            backButton.setEnabled(true);
            friendButton.setEnabled(true);
            notificationButton.setEnabled(true);

            coinBalance = 5;
            statusText.setVisibility(View.VISIBLE);
            showStatusText(false, "");
            statusText.setText(getResources().getString(R.string.NewGamestartsin)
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
                                statusText.setVisibility(View.GONE);
                            }
                            statusText.setText(getResources().getString(R.string.NewGamestartsin)
                                    + coinBalance + getResources().getString(R.string.seconds));
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /** Handles the server's answer to a card drawn from the closed pile. */
    static void onPileCardPicked(final PlayingActivity activity, String s) {
        activity.showProgress(false);
        activity.statusText.setVisibility(View.GONE);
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
                activity.pointerImage.setBackgroundResource(R.drawable.card_2);
                activity.drawPileSize--;
                activity.showCallCount(activity.drawPileSize, 1);
                if (activity.drawPileSize <= 0) {
                    activity.countText.setText("");
                }
                if (seat == activity.mySeatIndex) {
                    activity.lastDiscard = "";
                    activity.pointerImage.setBackgroundResource(activity.getCardDrawableId(card));
                } else if (seat == activity.firstSeatIndex) {
                    activity.firstSeatCardCount++;
                    activity.addOpponentCard(card, false, seat);
                } else if (seat == activity.secondSeatIndex) {
                    activity.secondSeatCardCount++;
                    activity.addOpponentCard(card, false, seat);
                } else if (seat == activity.thirdSeatIndex) {
                    activity.thirdSeatCardCount++;
                    activity.addOpponentCard(card, false, seat);
                } else if (seat == activity.fourthSeatIndex) {
                    activity.fourthSeatCardCount++;
                    activity.addOpponentCard(card, false, seat);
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
            if (PlayingActivity.getTileColor(workArray.get(j)).equals("j")) {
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
        if (containsBoundaryTiles(workArray) && containsValueOne(workArray) && hasCompleteSet(workArray)) {
            for (int h = 0; h < workArray.size(); h++) {
                if (PlayingActivity.getTileValue(workArray.get(h)) == 1) {
                    workArray.set(h, toFourteenTileKey(workArray.get(h)));
                }
            }

            workArray = colortype(workArray, true);

            DebugLog.log("in check Q K A  >> " + workArray);

            ArrayList<String> b2Array = new ArrayList<String>();

            for (int l = 0; l < workArray.size() - 1; l++) {
                s = workArray.get(l);
                s1 = workArray.get(l + 1);
                if ((PlayingActivity.getTileValue(s) == PlayingActivity.getTileValue(s1))
                        && (PlayingActivity.getTileColor(s).equals(PlayingActivity.getTileColor(s1)))) {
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
                if (((PlayingActivity.getTileValue(s) + 1) == PlayingActivity.getTileValue(s1))
                        && (PlayingActivity.getTileColor(s).equals(PlayingActivity.getTileColor(s1)))) {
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
                    if (PlayingActivity.getTileValue(result.get(q)
                            .get(g)) == 14) {
                        String card3 = result.get(q).get(g);
                        char Number = card3.charAt(card3.length() - 1);
                        String cc = String.valueOf(Number);
                        result1 = getTileColor(card3) + "-1-" + cc;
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
            if (PlayingActivity.getTileValue(workArray.get(i)) == 14) {
                String card = workArray.get(i);
                char Num1 = card.charAt(card.length() - 1);
                String ccNum = String.valueOf(Num1);
                String c3 = getTileColor(card);
                String result2 = c3 + "-1-" + ccNum;

                workArray.set(i, result2);

            }
        }
        ArrayList<String> givenArray;
        givenArray = colortype(workArray, true);

        DebugLog.log("<< getcard main33:" + givenArray);
        ArrayList<String> b2Array = new ArrayList<String>();

        for (int l = 0; l < givenArray.size() - 1; l++) {
            s = givenArray.get(l);
            s1 = givenArray.get(l + 1);
            if ((PlayingActivity.getTileValue(s) == PlayingActivity.getTileValue(s1))
                    && (PlayingActivity.getTileColor(s).equals(PlayingActivity.getTileColor(s1)))) {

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
            if (((PlayingActivity.getTileValue(s) + 1) == PlayingActivity.getTileValue(s1))
                    && (PlayingActivity.getTileColor(s).equals(PlayingActivity.getTileColor(s1)))) {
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
        givenArray = colortype(givenArray, true);
        DebugLog.log("44444 givenArray:" + givenArray);

        for (int l = 0; l < givenArray.size() - 1; l++) {
            s = givenArray.get(l);
            s1 = givenArray.get(l + 1);
            if ((PlayingActivity.getTileValue(s) == PlayingActivity.getTileValue(s1))
                    && (PlayingActivity.getTileColor(s).equals(PlayingActivity.getTileColor(s1)))) {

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

        givenArray = colortype(givenArray, false);
        DebugLog.log("66666 givenArray:" + givenArray);

        // Sets: tiles with the same value
        for (int k = 0; k < givenArray.size() - 1; k++) {
            pri = givenArray.get(k);
            String n1 = givenArray.get(k + 1);
            if (PlayingActivity.getTileValue(pri) == PlayingActivity.getTileValue(n1)) {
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
        activity.showProgress(false);
    }

    /** Handles the server's answer to a card picked from a discard pile. */
    static void onDiscardCardPicked(PlayingActivity activity, String s) {
        activity.showProgress(false);
        try {
            JSONObject data = new JSONObject(s).getJSONObject("data");
            int seat = data.getInt("si");
            String card = data.getString("c");
            activity.openCardView.setVisibility(View.VISIBLE);
            if (seat == activity.mySeatIndex) {
                activity.lastDiscard = card;
            } else if (seat == activity.firstSeatIndex) {
                activity.firstSeatCardCount++;
                activity.addOpponentCard(card, true, seat);
            } else if (seat == activity.secondSeatIndex) {
                activity.secondSeatCardCount++;
                activity.addOpponentCard(card, true, seat);
            } else if (seat == activity.thirdSeatIndex) {
                activity.thirdSeatCardCount++;
                activity.addOpponentCard(card, true, seat);
            } else if (seat == activity.fourthSeatIndex) {
                activity.fourthSeatCardCount++;
                activity.addOpponentCard(card, true, seat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyListener(final String message) {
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
    private int getCardDrawableId(String card) {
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
        setControlsEnabled(true);
        dealingDone = true;
        handReady = true;
        btnSevenPair.setEnabled(true);
        if (pointerImage.getAnimation() != null) pointerImage.clearAnimation();
        pointerImage.setVisibility(View.GONE);
        drawPileSize = initialPileSize;
        DebugLog.logTagged(logTag, "  dealingCardEndHere  ----   pile length     " + drawPileSize);
        showCallCount(drawPileSize, 665);
        openCardView.setVisibility(View.VISIBLE);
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
        activity.showProgress(false);
        try {
            JSONObject object = new JSONObject(s);
            if (object.has("flag")) {
                object.getBoolean("flag");
            } else {
                JSONObject data = new JSONObject(s).getJSONObject("data");
                String card = data.getString("c");
                int seat = data.getInt("si");
                activity.thrownCards.add(card);
                if (seat == activity.firstSeatIndex) {
                    activity.firstSeatCardCount--;
                    if (activity.firstSeatCardCount <= 0) {
                        activity.firstSeatCardCount = 0;
                    }
                    activity.bottomPile.add(card);
                    activity.showOpponentThrow(card, seat);
                } else {
                    if (seat == activity.mySeatIndex) {
                        for (; i < activity.handCards.size(); i++) {
                            if (card.equals(activity.handCards.get(i))) {
                                DebugLog.log("*********** tempmyCardsArray  " + activity.handCards);
                                activity.discardedCards.add(card);
                                activity.throwCardFrom(card, activity.slotViews[i]);
                                return;
                            }
                        }
                        return;
                    }
                    if (seat == activity.fourthSeatIndex) {
                        activity.fourthSeatCardCount--;
                        if (activity.fourthSeatCardCount <= 0) {
                            activity.fourthSeatCardCount = 0;
                        }
                        activity.bottomDiscards.add(card);
                        activity.showOpponentThrow(card, seat);
                    } else if (seat == activity.thirdSeatIndex) {
                        activity.thirdSeatCardCount--;
                        if (activity.thirdSeatCardCount <= 0) {
                            activity.thirdSeatCardCount = 0;
                        }
                        activity.leftTiles.add(card);
                        activity.showOpponentThrow(card, seat);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
