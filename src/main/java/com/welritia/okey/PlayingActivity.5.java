package com.welritia.okey;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import app.model.PlayerInfo;
import utils.CircularProgress;
import utils.Constants;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.MessageTypes;
import utils.PreferenceManager;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    FrameLayout bottomProgressFrame, slotProgressFrame, leftProgressFrame, rightProgressFrame, boardFrame, chatFrame, centerFrame, frameTopCircle;
    ImageView bottomSeatImage, leftAvatar, leftUserProgressRingTop, btnNotify, leftStatusIcon, bottomUserStar, leftUserStar, bottomAvatar, lowerLeftAvatar, lowerRightAvatar, hintImage, actionButtonImage, bottomClipImage, slotClipImage, leftClipImage, rightClipImage, backgroundImage, deckImage, pointerImage, centerImage1;
    TextView callCountText, chipsText, badgeText;

    Button sortButton, btnSortPairs, friendButton, chatButton, menuButton;
    Context activityContext;

    int animationDuration2 = 200;
    LinearLayout bottomBar;
    private ClipDrawable clipDrawableA, clipDrawableB, clipDrawableC, clipDrawableD;
    private PlayerInfo bottomPlayer, leftPlayer, rightPlayer, slotPlayer;
    int cardWidth, cardHeight;
    Animation hintAnimation, tileMoveAnimation;
    CircularProgress leftProgress, bottomTimer, bottomUserProgress, leftProgressRing, bottomProgress;
    int bottomSeat = -1, leftSeat = -1, rightSeat = -1, bottomSlotId = -1;
    int animIndex = 0, selectedIndex = 0, lastIndex = 0, tileCount = 28;
    ImageView[] imageViews = new ImageView[tileCount];

    GameConfig gameData = GameConfig.getInstance();

    boolean canDiscard = true;

    int[] padding = new int[tileCount];
    int[] padding1 = new int[tileCount];

    ArrayList<String> myCardsArray = new ArrayList<String>();
    ArrayList<String> tempMyCardsArray = new ArrayList<String>();

    boolean[] hasImageBeSelected = new boolean[tileCount];

    ImageView[] discardImageView = new ImageView[4];
    ImageView[] showDiscardImageView = new ImageView[4];

    private String logTag = "Playing Activity";


    /* shows the turn timer frame of the given seat and hides the others */
    private void showTurnTimer(int seat) {
        if (bottomSeatImage.getAnimation() != null) {
            bottomSeatImage.clearAnimation();
        }
        if (leftAvatar.getAnimation() != null) {
            leftAvatar.clearAnimation();
        }

        if (leftUserProgressRingTop.getAnimation() != null) {
            leftUserProgressRingTop.clearAnimation();
        }
        if (btnNotify.getAnimation() != null) {
            btnNotify.clearAnimation();
        }

        if (leftStatusIcon.getAnimation() != null) {
            leftStatusIcon.clearAnimation();
        }
        if (bottomUserStar.getAnimation() != null) {
            bottomUserStar.clearAnimation();
        }
        if (leftUserStar.getAnimation() != null) {
            leftUserStar.clearAnimation();
        }
        if (bottomAvatar.getAnimation() != null) {
            bottomAvatar.clearAnimation();
        }
        if (lowerLeftAvatar.getAnimation() != null) {
            lowerLeftAvatar.clearAnimation();
        }
        if (lowerRightAvatar.getAnimation() != null) {
            lowerRightAvatar.clearAnimation();
        }

        bottomSeatImage.setVisibility(View.VISIBLE);

        leftAvatar.setVisibility(View.VISIBLE);
        leftUserProgressRingTop.setVisibility(View.VISIBLE);
        btnNotify.setVisibility(View.VISIBLE);
        leftStatusIcon.setVisibility(View.VISIBLE);

        leftProgress.setVisibility(View.GONE);
        bottomTimer.setVisibility(View.GONE);
        bottomUserProgress.setVisibility(View.GONE);
        leftProgressRing.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.GONE);
        bottomUserStar.setVisibility(View.GONE);
        leftUserStar.setVisibility(View.GONE);
        bottomAvatar.setVisibility(View.GONE);
        lowerLeftAvatar.setVisibility(View.GONE);
        lowerRightAvatar.setVisibility(View.GONE);
        bottomProgressFrame.setVisibility(View.GONE);
        slotProgressFrame.setVisibility(View.GONE);
        leftProgressFrame.setVisibility(View.GONE);
        rightProgressFrame.setVisibility(View.GONE);

        if (seat == bottomSeat) {
            bottomUserProgress.setVisibility(View.GONE);
            bottomSeatImage.setVisibility(View.VISIBLE);
            bottomUserStar.setVisibility(View.GONE);
            bottomProgressFrame.setVisibility(View.VISIBLE);
            bottomClipImage.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw));
            clipDrawableA = (ClipDrawable) bottomClipImage.getDrawable();
        } else if (seat == leftSeat) {
            leftProgressRing.setVisibility(View.GONE);
            leftAvatar.setVisibility(View.VISIBLE);
            leftUserStar.setVisibility(View.GONE);
            leftProgressFrame.setVisibility(View.VISIBLE);
            leftClipImage.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw));
            clipDrawableC = (ClipDrawable) leftClipImage.getDrawable();
        } else if (seat == rightSeat) {
            bottomTimer.setVisibility(View.GONE);
            leftStatusIcon.setVisibility(View.VISIBLE);
            lowerRightAvatar.setVisibility(View.GONE);
            rightProgressFrame.setVisibility(View.VISIBLE);
            rightClipImage.setImageDrawable(getResources().getDrawable(R.drawable.rclip_draw));
            clipDrawableD = (ClipDrawable) rightClipImage.getDrawable();
        } else if (seat == bottomSlotId) {
            bottomProgress.setVisibility(View.GONE);
            leftUserProgressRingTop.setVisibility(View.VISIBLE);
            bottomAvatar.setVisibility(View.GONE);
            slotProgressFrame.setVisibility(View.VISIBLE);
            slotClipImage.setImageDrawable(getResources().getDrawable(R.drawable.clip_draw));
            clipDrawableB = (ClipDrawable) slotClipImage.getDrawable();
        }
    }

    private void showCallCount(int count, int whercall) {
        callCountText.bringToFront();
        if (count < 0) {
            callCountText.setText("");
        } else {
            callCountText.setText(String.valueOf(count));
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
            activity.actionButtonImage.setAlpha(1.0f);
            activity.actionButtonImage.setEnabled(true);
            activity.setActionButtonPulse(true);
        } else {
            activity.actionButtonImage.setAlpha(0.6f);
            activity.actionButtonImage.setEnabled(false);
            activity.setActionButtonPulse(false);
        }
        activity.chipsText.setText("" + activity.gameData.chips);
    }

    static void placeDrawnTile(PlayingActivity activity, int seat, int position) {
        if (seat == activity.bottomSeat && activity.tempMyCardsArray.size() > 0) {
            activity.myCardsArray = activity.arrangeTiles(activity.myCardsArray, activity.canDiscard);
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
                    activity.myCardsArray = activity.arrangeTiles(activity.myCardsArray, activity.canDiscard);
                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(activity.cardWidth, activity.cardHeight, 83);
                    params1.leftMargin = activity.padding[index];
                    params1.bottomMargin = activity.padding1[index];
                    activity.imageViews[index].setLayoutParams(params1);
                    activity.imageViews[index].setVisibility(View.VISIBLE);
                    activity.imageViews[index].startAnimation(activity.tileMoveAnimation);
                    activity.tileMoveAnimation.setAnimationListener(new TileDropAnimationListener(activity, index));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setHintVisible(boolean show) {
        if (hintImage.getAnimation() != null) {
            hintImage.clearAnimation();
        }
        if (show) {
            hintImage.setVisibility(View.VISIBLE);
            hintImage.startAnimation(hintAnimation);
            hintImage.bringToFront();
        } else {
            hintImage.setVisibility(View.GONE);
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
                    newList = adjustJokerRun(newList);
                if (containsBoundaryTiles(newList)) {
                    if (containsValueOne(newList)) {
                        for (int i = 0; i < newList.size(); i++)
                            if (getTileValue(newList.get(i)) == 1) {
                                newList.set(i, toFourteenTileKey(newList.get(i)));
                            }
                    }
                }
                if (countJokers(newList) > 0) {
                    return false;
                } else {
                    int sequenceCount = 0;
                    for (int i = 0; i < newList.size() - 1; i++) {
                        if (getTileValue(newList.get(i)) + 1 == getTileValue(newList.get(i + 1)))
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
        activity.refreshHand();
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
        String tileGroup = getTileColor(_hand.get(0)).equals("j") ? getTileColor(_hand.get(1)) : getTileColor(_hand.get(0));
        boolean same = true;
        for (int i = 0; i < _hand.size(); i++)
            same = same && (getTileColor(_hand.get(i)).equals(tileGroup) || getTileColor(_hand.get(i)).equals("j"));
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
                if (activity.gameData.tableInfo != null && !userId.equals(PreferenceManager.getUserId())) {
                    activity.setProgressVisible(false, "");
                    int seat = data.getInt("si");
                    if (seat == activity.leftSeat) {
                        activity.leftPlayer = new PlayerInfo();
                        activity.leftPlayer.seatIndex = data.getInt("si");
                        activity.leftPlayer.userId = userId;
                        activity.leftPlayer.userName = data.getString("un");
                        activity.leftPlayer.vip = data.getInt("_ivip");
                        activity.leftPlayer.state = state;
                        activity.leftPlayer.giftImage = data.getString("giftImg");
                        activity.leftPlayer.chips = Long.parseLong(data.getString("Chips"));
                        if (data.has("pp")) {
                            activity.leftPlayer.profilePicture = data.getString("pp");
                        } else {
                            activity.leftPlayer.profilePicture = "";
                        }
                    } else if (seat == activity.rightSeat) {
                        activity.rightPlayer = new PlayerInfo();
                        activity.rightPlayer.seatIndex = data.getInt("si");
                        activity.rightPlayer.userId = userId;
                        activity.rightPlayer.userName = data.getString("un");
                        activity.rightPlayer.vip = data.getInt("_ivip");
                        activity.rightPlayer.state = state;
                        activity.rightPlayer.giftImage = data.getString("giftImg");
                        activity.rightPlayer.chips = Long.parseLong(data.getString("Chips"));
                        if (data.has("pp")) {
                            activity.rightPlayer.profilePicture = data.getString("pp");
                        } else {
                            activity.rightPlayer.profilePicture = "";
                        }
                    } else if (seat == activity.bottomSlotId) {
                        activity.slotPlayer = new PlayerInfo();
                        activity.slotPlayer.seatIndex = data.getInt("si");
                        activity.slotPlayer.userId = userId;
                        activity.slotPlayer.userName = data.getString("un");
                        activity.slotPlayer.vip = data.getInt("_ivip");
                        activity.slotPlayer.state = state;
                        activity.slotPlayer.giftImage = data.getString("giftImg");
                        activity.slotPlayer.chips = Long.parseLong(data.getString("Chips"));
                        if (data.has("pp")) {
                            activity.slotPlayer.profilePicture = data.getString("pp");
                        } else {
                            activity.slotPlayer.profilePicture = "";
                        }
                    }
                    activity.gameData.tableInfo.playerCount = activity.gameData.tableInfo.playerCount + 1;
                    activity.showPlayerAtSeat(seat);
                    if (!activity.gameData.tableInfo.gameState.equalsIgnoreCase(Constants.waitingState)
                            && !activity.gameData.tableInfo.gameState.equalsIgnoreCase(Constants.startingState)
                            && !activity.gameData.tableInfo.gameState.equalsIgnoreCase("CollectBootValue")) {
                        if (activity.bottomPlayer != null && seat == activity.bottomSeat) {
                            activity.showDiscardImageView[0].setVisibility(View.VISIBLE);
                            activity.discardImageView[0].setVisibility(View.VISIBLE);
                        }
                        if (activity.rightPlayer != null && seat == activity.rightSeat) {
                            activity.showDiscardImageView[1].setVisibility(View.VISIBLE);
                            activity.discardImageView[1].setVisibility(View.VISIBLE);
                        }
                        if (activity.slotPlayer != null && seat == activity.bottomSlotId) {
                            activity.showDiscardImageView[2].setVisibility(View.VISIBLE);
                            activity.discardImageView[2].setVisibility(View.VISIBLE);
                        }
                        if (activity.leftPlayer != null && seat == activity.leftSeat) {
                            activity.showDiscardImageView[3].setVisibility(View.VISIBLE);
                            activity.discardImageView[3].setVisibility(View.VISIBLE);
                        }
                    }
                    activity.refreshPlayers();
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
            actionButtonImage.startAnimation(scaleAnimation);
        } else {
            if (actionButtonImage.getAnimation() != null) {
                actionButtonImage.clearAnimation();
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
                        if (!getTileColor(withoutJokerList.get(i)).equals(getTileColor(withoutJokerList.get(i + 1)))) {
                            if (getTileValue(withoutJokerList.get(i)) == getTileValue(withoutJokerList.get(i + 1))) {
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
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(""+ gameData.badgeCount);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

}
