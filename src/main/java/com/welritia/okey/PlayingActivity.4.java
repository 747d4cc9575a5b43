package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import app.model.PlayerInfo;
import utils.CircularProgress;
import utils.DebugLog;
import utils.GameConfig;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    int tileCount = 28;
    int pendingCount = 0;
    ArrayList<String> pendingMoves = new ArrayList<>();
    ImageView[] slotViews = new ImageView[tileCount];
    int bonusCount = 0;
    GameConfig gameData = GameConfig.getInstance();
    int coinBalance = gameData.coinBalance;
    boolean canDiscard = true;
    boolean canDraw = true;
    boolean handsLocked = false;
    ArrayList<String> selectedTiles = new ArrayList<>();
    ArrayList<String> cardsBuffer = new ArrayList<>();
    ArrayList<String> opponentCards = new ArrayList<>();
    int leftSeat = -1;
    int rightSeat = -1;
    int bottomSlotId = -1;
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
    boolean busy = false;
    boolean isDrawing = false;
    int drawCount = 0;
    String lastDiscard2 = "";
    boolean hasPendingAction = false;
    boolean handReady = false;
    boolean extraTimeActive = false;
    ImageView leftAvatar;
    ImageView leftUserProgressRingTop;
    ImageView bottomBadge;
    ImageView btnDiscardTwo;
    ImageView btnDiscardThree;
    ImageView leftUserStar;
    ImageView bottomAvatar;
    ImageView btnAutoSortA;
    ImageView btnAutoSortC;
    ImageView leftSeatGlow;
    ImageView leftUserVipTagTop;
    ImageView leftAvatarFrame;
    ImageView opponentAvatarFrame;
    CircularProgress leftUserProgressRing;
    CircularProgress bottomProgress;
    TextView leftNameLabel;
    TextView opponentNameLabel;
    TextView leftUserCardCount;
    TextView leftUserNameTop;
    TextView centerLabel;
    TextView levelText;
    ProgressBar rightProgress;
    LinearLayout bottomLayout;
    ImageView bottomUserProgressRing;
    ImageView bottomUserStar;
    ImageView bottomGiftImage;
    ImageView bottomUserVipTag;
    ImageView bottomUserBootAmount;
    CircularProgress bottomUserProgress;
    ProgressBar leftImageProgress;
    ProgressBar leftImageProgressTop;
    LinearLayout leftPile;
    ImageView avatarView2;
    ImageView lowerRightAvatar;
    ImageView avatarView;
    ImageView leftStatusIcon;
    ImageView pileIndicator;
    ImageView discardDropIcon;
    CircularProgress bottomTimer;
    TextView rightNameLabel;
    FrameLayout mainFrame;
    ImageView tableOverlayImage;
    ImageView centerImage;
    ImageView emoteImage1;
    ImageView emoteImage2;
    ImageView emoteImage3;
    ImageView menuIcon;
    ImageView rayLeftTop;
    ImageView avatarImage1;
    ImageView avatarImage2;
    ImageView avatarImage3;
    ImageView glowImage3;
    ImageView glowImage4;
    Button sortButton;
    Button btnSortPairs;
    TextView badgeText;
    FrameLayout tableFrame;
    LinearLayout infoLayout;
    FrameLayout overlayFrame;
    FrameLayout bottomPanel;
    LinearLayout bottomTimer2;
    LinearLayout sideLayout;
    TextView countText;
    Button btnSevenPair;
    int roundCount;
    long remainingSeconds;
    private FrameLayout opponentFrame;
    private FrameLayout bottomPileFrame;
    private FrameLayout discardFrame;
    Dialog dialogCurrent;
    private PlayerInfo bottomUser;
    private PlayerInfo leftPlayer;
    private PlayerInfo rightPlayer;
    private PlayerInfo opponentPlayer;
    Button friendButton;
    TextView infoNameText;
    Button menuButton;
    ImageView openCardView;
    ImageView deckCardView;
    ImageView discardImage;
    ImageView deckImage;
    ImageView backgroundImage;
    ImageView pointerImage;
    ImageView centerImage3;
    TextView statusText;
    TextView messageText;
    Timer countdownTimer2;
    LinearLayout bottomPile2;
    LinearLayout bottomLayout3;
    private Rect touchBounds = new Rect();
    int[] screenLocation = new int[2];
    ImageView[] discardSlots = new ImageView[4];
    ImageView[] opponentSlots = new ImageView[4];
    ArrayList<String> discardedCards = new ArrayList<>();
    ArrayList<String> leftTiles = new ArrayList<>();
    ArrayList<String> bottomDiscards = new ArrayList<>();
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
            if (bottomPanel.getVisibility() == 0) {
                bottomPanel.setVisibility(8);
            }
            int width = this.bottomPile2.getWidth() / 2;
            int viewIndex = 0;
            int offsetY;
            int offsetX;
            int screenY;
            int screenX;
            if (i == this.leftSeat) {
                screenX = getScreenX(this.bottomPile2) + width;
                screenY = getViewScreenY(this.bottomPile2);
                for (int slot = 2; slot >= 0; slot--) {
                    if (discardSlots[slot].getVisibility() == 0) {
                        viewIndex = slot;
                        break;
                    }
                }
                offsetX = (screenX - getAbsoluteLeft(discardSlots[viewIndex])) - ((gameData.screenWidth * 40) / 1280);
                offsetY = (screenY - getAbsoluteTop(discardSlots[viewIndex])) - ((gameData.screenHeight * 40) / 720);
            } else if (i == this.bottomSlotId) {
                screenX = getScreenX(this.bottomLayout3) + width;
                screenY = getViewScreenY(this.bottomLayout3);
                for (int slot = 1; slot >= 0; slot--) {
                    if (discardSlots[slot].getVisibility() == 0) {
                        viewIndex = slot;
                        break;
                    }
                }
                offsetX = (screenX - getAbsoluteLeft(discardSlots[viewIndex])) - ((gameData.screenWidth * 40) / 1280);
                offsetY = (screenY - getAbsoluteTop(discardSlots[viewIndex])) - ((gameData.screenHeight * 40) / 720);
            } else if (i == this.rightSeat) {
                screenX = getScreenX(this.leftPile) + width;
                screenY = getViewScreenY(this.leftPile);
                if (discardSlots[0].getVisibility() == 0) {
                    viewIndex = 0;
                } else if (discardSlots[3].getVisibility() == 0) {
                    viewIndex = 3;
                } else {
                    viewIndex = discardSlots[2].getVisibility() == 0 ? 2 : 0;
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
                this.centerImage3.setLayoutParams(layoutParams);
                final int viewIndex2 = viewIndex;
                try {
                    this.centerImage3.setBackgroundResource(getCardResource(str));
                    if (this.centerImage3.getAnimation() != null) {
                        this.centerImage3.clearAnimation();
                    }
                    this.centerImage3.setVisibility(View.VISIBLE);
                    this.centerImage3.bringToFront();
                    scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setFillAfter(false);
                    slideAnimation = createSlideAnimation((float) offsetX, (float) offsetY);
                    animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(slideAnimation);
                    this.centerImage3.startAnimation(animationSet);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (centerImage3.getAnimation() != null) {
                                        centerImage3.clearAnimation();
                                    }
                                    centerImage3.setVisibility(8);
                                    if (viewIndex2 == 0) {
                                        if (discardedCards.size() > 0) {
                                            discardedCards.remove(discardedCards.size() - 1);
                                            String str = discardedCards.size() > 0 ? discardedCards.get(discardedCards.size() - 1) : "";
                                            discardSlots[viewIndex2].setBackgroundResource(getCardResource(str));
                                        } else {
                                            discardSlots[viewIndex2].setBackgroundResource(0);
                                        }
                                    } else if (viewIndex2 == 1) {
                                        if (leftTiles.size() > 0) {
                                            leftTiles.remove(leftTiles.size() - 1);
                                            String str = leftTiles.size() > 0 ? leftTiles.get(leftTiles.size() - 1) : "";
                                            discardSlots[viewIndex2].setBackgroundResource(getCardResource(str));
                                        } else {
                                            discardSlots[viewIndex2].setBackgroundResource(0);
                                        }
                                    } else if (viewIndex2 == 2) {
                                        if (bottomDiscards.size() > 0) {
                                            bottomDiscards.remove(bottomDiscards.size() - 1);
                                            String str = bottomDiscards.size() > 0 ? bottomDiscards.get(bottomDiscards.size() - 1) : "";
                                            discardSlots[viewIndex2].setBackgroundResource(getCardResource(str));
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
                layoutParams2.topMargin = getAbsoluteTop(this.menuButton);
                layoutParams2.leftMargin = getAbsoluteLeft(this.menuButton);
                this.pointerImage.setLayoutParams(layoutParams2);
                try {
                    this.pointerImage.setBackgroundResource(R.drawable.card_2);
                    if (this.pointerImage.getAnimation() != null) {
                        this.pointerImage.clearAnimation();
                    }
                    this.pointerImage.setVisibility(0);
                    scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setFillAfter(false);
                    slideAnimation = createSlideAnimation((float) ((screenX - getAbsoluteLeft(this.menuButton)) - ((gameData.screenWidth * 40) / 1280)), (float) ((screenY - getAbsoluteTop(this.menuButton)) - ((gameData.screenHeight * 40) / 720)));
                    animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(slideAnimation);
                    this.pointerImage.startAnimation(animationSet);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (pointerImage.getAnimation() != null) {
                                        pointerImage.clearAnimation();
                                    }
                                    pointerImage.setVisibility(8);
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
            updateDrawPile(this.drawPileSize, 3344);
            this.dealIndex = 0;
            this.openCardView.setVisibility(4);
            this.discardSlots[0].setBackgroundResource(0);
            this.discardSlots[1].setBackgroundResource(0);
            this.discardSlots[2].setBackgroundResource(0);
            this.discardSlots[3].setBackgroundResource(0);
            this.discardSlots[0].setVisibility(8);
            this.discardSlots[1].setVisibility(8);
            this.discardSlots[2].setVisibility(8);
            this.discardSlots[3].setVisibility(8);
            this.opponentSlots[0].setVisibility(8);
            this.opponentSlots[1].setVisibility(8);
            this.opponentSlots[2].setVisibility(8);
            this.opponentSlots[3].setVisibility(8);
            this.discardedCards.clear();
            this.leftTiles.clear();
            this.bottomDiscards.clear();
            this.bottomPile.clear();
            this.gameData.tableState = null;
            this.leftPlayer = null;
            this.leftNameLabel.setText(getResources().getString(R.string.Invite));
            this.bottomPileFrame.setVisibility(4);
            this.btnAutoSortA.setVisibility(4);
            this.bottomPile2.setVisibility(8);
            this.btnDiscardTwo.setVisibility(0);
            this.leftUserProgressRing.setVisibility(8);
            this.leftUserStar.setVisibility(8);
            this.leftSeatGlow.setVisibility(8);
            this.leftAvatar.setVisibility(8);
            this.leftAvatarFrame.setVisibility(4);
            this.leftImageProgress.setVisibility(8);
            this.opponentPlayer = null;
            this.opponentNameLabel.setText(getResources().getString(R.string.Invite));
            this.bottomLayout3.setVisibility(8);
            this.bottomBadge.setVisibility(0);
            this.opponentFrame.setVisibility(4);
            this.btnAutoSortC.setVisibility(4);
            this.bottomProgress.setVisibility(8);
            this.bottomAvatar.setVisibility(8);
            this.leftUserVipTagTop.setVisibility(8);
            this.leftUserProgressRingTop.setVisibility(8);
            this.opponentAvatarFrame.setVisibility(4);
            this.leftImageProgressTop.setVisibility(8);
            this.pileIndicator.setVisibility(4);
            this.rightPlayer = null;
            this.rightNameLabel.setText(getResources().getString(R.string.Invite));
            this.leftPile.setVisibility(8);
            this.btnDiscardThree.setVisibility(0);
            this.discardFrame.setVisibility(4);
            this.avatarView.setVisibility(4);
            this.bottomTimer.setVisibility(8);
            this.lowerRightAvatar.setVisibility(8);
            this.leftStatusIcon.setVisibility(8);
            this.avatarView2.setVisibility(8);
            this.discardDropIcon.setVisibility(4);
            this.rightProgress.setVisibility(8);
            this.bottomUser = null;
            this.bottomUserVipTag.setVisibility(8);
            this.bottomUserProgress.setVisibility(8);
            this.bottomUserProgressRing.setVisibility(8);
            this.bottomUserStar.setVisibility(8);
            this.bottomUserBootAmount.setVisibility(4);
            this.bottomGiftImage.setBackgroundResource(R.drawable.icn_gift);
            showStatusText(true, getResources().getString(R.string.Waiting_for_opponent));
            this.gameData.tableHistory.clear();
        }
        this.bottomTimer2.setVisibility(8);
        if (this.dialogCurrent != null && this.dialogCurrent.isShowing()) {
            this.dialogCurrent.dismiss();
        }
        this.isShowingMenu = false;
        this.isNewRound = true;
        this.extraTimeActive = false;
        this.bottomTimer2.setVisibility(8);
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
        showSeatTurn(-2);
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
            updateDrawPile(this.drawPileSize, 9978);
        }
        this.menuButton.setBackgroundResource(R.drawable.card_2);
        this.countText.bringToFront();
        this.bonusCount = 0;
        this.badgeText.setVisibility(8);
        if (this.emoteImage1.getAnimation() != null) {
            this.emoteImage1.clearAnimation();
        }
        if (this.emoteImage2.getAnimation() != null) {
            this.emoteImage2.clearAnimation();
        }
        if (this.emoteImage3.getAnimation() != null) {
            this.emoteImage3.clearAnimation();
        }
        if (this.menuIcon.getAnimation() != null) {
            this.menuIcon.clearAnimation();
        }
        if (this.rayLeftTop.getAnimation() != null) {
            this.rayLeftTop.clearAnimation();
        }
        if (this.avatarImage1.getAnimation() != null) {
            this.avatarImage1.clearAnimation();
        }
        if (this.avatarImage2.getAnimation() != null) {
            this.avatarImage2.clearAnimation();
        }
        if (this.glowImage3.getAnimation() != null) {
            this.glowImage3.clearAnimation();
        }
        if (this.avatarImage3.getAnimation() != null) {
            this.avatarImage3.clearAnimation();
        }
        if (this.glowImage4.getAnimation() != null) {
            this.glowImage4.clearAnimation();
        }
        this.emoteImage1.setVisibility(8);
        this.emoteImage2.setVisibility(8);
        this.rayLeftTop.setVisibility(8);
        this.emoteImage3.setVisibility(8);
        this.menuIcon.setVisibility(8);
        this.avatarImage1.setVisibility(8);
        this.avatarImage2.setVisibility(8);
        this.glowImage3.setVisibility(8);
        this.avatarImage3.setVisibility(8);
        this.glowImage4.setVisibility(8);
        this.statusText.setVisibility(8);
        this.tableOverlayImage.setVisibility(8);
        for (i = 0; i < this.slotViews.length; i++) {
            if (this.slotViews[i].getAnimation() != null) {
                this.slotViews[i].clearAnimation();
            }
            this.slotViews[i].setVisibility(4);
        }
        this.infoNameText.setVisibility(8);
        this.centerImage.setVisibility(4);
        this.leftUserCardCount.setVisibility(8);
        this.leftUserNameTop.setVisibility(8);
        this.centerLabel.setVisibility(8);
        this.levelText.setVisibility(8);
        this.sortButton.setAlpha(0.4f);
        this.sortButton.setEnabled(false);
        this.btnSortPairs.setAlpha(0.4f);
        this.btnSortPairs.setEnabled(false);
        this.btnSevenPair.setAlpha(0.4f);
        this.btnSevenPair.setEnabled(false);
        this.canDiscard = true;
        this.deckCardView.setVisibility(8);
        this.discardImage.setVisibility(8);
        this.deckImage.setVisibility(8);
        this.backgroundImage.setVisibility(8);
        this.openCardView.setBackgroundResource(R.drawable.card_2);
        this.pointerImage.setVisibility(8);
        this.centerImage3.setVisibility(4);
        this.pointerImage.setBackgroundResource(R.drawable.card_2);
        this.centerImage3.setBackgroundResource(R.drawable.card_2);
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
            this.messageText.bringToFront();
            this.messageText.setVisibility(0);
            this.messageText.setText(str);
            return;
        }
        this.messageText.setVisibility(8);
        this.messageText.setText("");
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
        this.bottomUserVipTag.setVisibility(4);
        this.leftSeatGlow.setVisibility(4);
        this.leftUserVipTagTop.setVisibility(4);
        this.leftStatusIcon.setVisibility(4);
        if (this.bottomUser != null && this.bottomUser.status == 1) {
            this.bottomUserVipTag.setVisibility(0);
            this.bottomLayout.bringToFront();
            this.btnSevenPair.setBackgroundResource(R.drawable.btn_show);
        }
        if (this.leftPlayer != null && this.leftPlayer.status == 1) {
            this.leftSeatGlow.setVisibility(0);
            this.bottomPile2.bringToFront();
        }
        if (this.opponentPlayer != null && this.opponentPlayer.status == 1) {
            this.leftUserVipTagTop.setVisibility(0);
            this.bottomLayout3.bringToFront();
        }
        if (this.rightPlayer != null && this.rightPlayer.status == 1) {
            this.leftStatusIcon.setVisibility(0);
            this.leftPile.bringToFront();
        }
    }
}
