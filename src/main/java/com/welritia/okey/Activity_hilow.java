/*
 * Runs a high/low card screen: it sizes its views from a 1280x720 design to the device, asks for a
 * round with an encrypted HILOW_START message, and sends each High or Low press as an encrypted
 * HILOW_CHOICE message carrying the game id. onCreate builds a static handler around
 * HiLowMessageCallback, and onResume hands it to ConnectionManager. Package-private static helpers
 * let code outside the instance hide the loader, show an open card or offer coins. The card flip
 * is a chain of up to three animations that share one end listener, which paints the closed card's
 * face at the midpoint, can add a slide, then shows the open card, re-enables the buttons and
 * flies any pending win to the chip counter. Coin, chip and free-play counts live in the shared
 * GameConfig singleton and change locally when a choice is sent.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.util.TypedValue;

import java.util.Timer;

import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;

/**
 * Serves as the click listener for every button it wires and as the listener for the three flip
 * animations, so onClick and onAnimationEnd dispatch by comparing the incoming view or animation
 * with fields by reference.
 */
public class Activity_hilow extends Activity implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Fetched in the constructor, so it is set before onCreate runs; supplies the screen size,
     * typeface and number format, and holds the coin, chip and free-play counts that this screen
     * reads and changes.
     */
    GameConfig gameConfig;

    FrameLayout mainFrame, firstFrameOverlay, cardBg1, cardBg2, hiloBackground;
    LinearLayout rightCardsLayout, centerLayout, freeCountLayout;
    FrameLayout firstFrame;
    TextView startButton, closeButton, coinText, chipsText, titleText, resultText, chipText, hiLowLabel, winChipsText;
    TextView messageText, playForText, freeCountText, animText;
    ImageView coinImage, highButton, lowButton, coinIcon, closedCard, openCard;
    ImageView helpButton, closeHiLowButton, helpCloseButton, homeButton;
    /**
     * Static, so code outside the instance can reach it; created in onCreate, passed to
     * ConnectionManager in onResume and set to null in finish. A newer instance of this activity
     * overwrites it.
     */
    public static Handler handler;

    /**
     * Decides whether the closed card gets its face when the to-middle half ends; onClick and
     * onCreate reset it to true before a round, and each end of the from-middle or slide animation
     * flips it.
     */
    private boolean showingFront = true;

    /**
     * Read by onClick to decide whether a High or Low press spends a coin or a free play;
     * isRoundOpen is cleared when the close button ends the screen.
     */
    boolean usedFreeRound = false, isFreeMode = false, isRoundOpen = false;

    Animation scaleAnimation, clickAnimation, toMiddleAnimation;

    /**
     * Loaded in onCreate with this activity as listener; onAnimationEnd tells them apart from
     * toMiddleAnimation by reference.
     */
    private Animation fromMiddleAnimation, cardTransAnimation;

    /**
     * Scratch output of computeScaledSize and of the inline size math in onCreate and the help
     * dialog; each use copies them straight into layout params because the next computation
     * overwrites them.
     */
    int scaledHeight, scaledWidth;

    /**
     * cardName is lowercased and stripped of hyphens to form a drawable name; pendingWinText, when
     * not empty, is flown to the chip counter after the slide animation and then cleared;
     * cardState is compared with "0" and "1" in onClick.
     */
    String cardName, gameId, pendingWinText = "", cardState;

    Timer timer;

    int roundIndex = 0, pendingCost, playCount = 0, winCount = 0, spareCount = 0;

    /**
     * Loading dialog shown by sendRequest, hidden by hideLoader, and released and set to null in
     * onDestroy.
     */
    LoadingDialog connection;

    TranslateAnimation winAnimation;

    DialogHelper dialogHelper;

    ProgressBar progressBar;

    /**
     * Compared with "true" when the from-middle animation ends to decide whether the slide
     * follows; it must be non-null by then or equals throws.
     */
    String autoRepeat;

    /**
     * helpDialog is built on the first help press and reused afterwards; both dialogs are
     * dismissed in onDestroy if they are showing.
     */
    Dialog helpDialog, exitDialog;

    public Activity_hilow() {
        gameConfig = GameConfig.getInstance();
    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view, giving the x offset
     * inside the root; e.g. left 30 inside a parent at 100 whose parent is the root gives 130.
     * getLeft is the laid-out position, so translations, scrolling and running animations are not
     * counted.
     */
    private int getAbsoluteLeft(View view) {
        return (view.getParent() == view.getRootView()) ? view.getLeft() :
                view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    /**
     * Same walk as getAbsoluteLeft for the y offset; the pair aims the win animation at the chip
     * counter.
     */
    private int getAbsoluteTop(View view) {
        return (view.getParent() == view.getRootView()) ? view.getTop() :
                view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * Decrements the shared free-play count before showing it, so the label shows the plays left
     * after this one; e.g. 3 becomes 2 and the count text shows 2, while 1 becomes 0 and the label
     * switches to the play-for-free string. A count at or below zero never shows a number.
     */
    private void updateFreePlayText() {
        gameConfig.freePlayCount--;
        if (gameConfig.freePlayCount > 0) {
            freeCountText.setText(getResources().getString(R.string.Free_Play_Count) + " " + gameConfig.freePlayCount);
        } else {
            freeCountText.setText(getResources().getString(R.string.Play_For_Free));
        }
    }

    // Scales a size given for a 1280-wide design to the screen, keeping its aspect ratio.
    private void computeScaledSize(int width, int height) {
        // Integer division truncates. With a 1920-pixel screen and 546 by 304, width is
        // 1920*546/1280 = 819 and height 819*304/546 = 456. Height follows from the scaled width,
        // not from the screen height, so the aspect ratio holds on any screen shape.
        scaledWidth = gameConfig.screenWidth * width / 1280;
        scaledHeight = scaledWidth * height / width;
    }

    /**
     * One end listener for the to-middle, from-middle and slide animations. The work is posted to
     * a new Handler on the current looper, so it runs after this callback returns and new
     * animations are not started inside the one that is ending.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                // Midpoint of the flip: the card is edge-on, so swapping its face here hides the
                // change. The face is set only while showingFront is true; e.g. "X-9" becomes the
                // drawable name "x9".
                if (animation == toMiddleAnimation) {
                    if (showingFront) {
                        cardName = cardName.toLowerCase().replace("-", "");
                        int resId = getResources().getIdentifier(cardName, "drawable", getPackageName());
                        // The name must match a drawable: getIdentifier returns 0 when none
                        // matches, and getDrawable then throws Resources.NotFoundException, which
                        // stops the flip here.
                        getResources().getDrawable(resId);
                        closedCard.setBackgroundResource(resId);
                    }
                    // Clears the finished half before attaching the second, so the card runs one
                    // animation at a time; bringToFront keeps it above its siblings during the
                    // return half.
                    closedCard.clearAnimation();
                    closedCard.bringToFront();
                    closedCard.setAnimation(fromMiddleAnimation);
                    closedCard.startAnimation(fromMiddleAnimation);
                } else {
                    // Reached when the from-middle or slide animation ends. In a full cycle with
                    // autoRepeat "true" the two toggles take showingFront from true to false and
                    // back to true; a cycle without the slide leaves it false.
                    showingFront = !showingFront;
                }

                // Chains the slide only when autoRepeat is the string "true"; the check
                // short-circuits, so autoRepeat is read only at the end of the from-middle half.
                if (animation == fromMiddleAnimation && autoRepeat.equals("true")) {
                    closedCard.bringToFront();
                    closedCard.startAnimation(cardTransAnimation);
                }

                // End of the slide: the moving card goes back to the card_2 back and the same face
                // is copied to openCard. High and Low are then enabled again after onClick dimmed
                // them.
                if (animation == cardTransAnimation) {
                    closedCard.setBackgroundResource(R.drawable.card_2);
                    cardName = cardName.toLowerCase().replace("-", "");
                    int resId = getResources().getIdentifier(cardName, "drawable", getPackageName());
                    getResources().getDrawable(resId);
                    openCard.setBackgroundResource(resId);
                    lowButton.setAlpha(1.0f);
                    highButton.setAlpha(1.0f);
                    lowButton.setClickable(true);
                    highButton.setClickable(true);
                    // A pending win amount is flown from the animation text to the chip counter;
                    // when no amount is pending, nothing animates.
                    if (!pendingWinText.equals("")) {
                        animText = (TextView) findViewById(R.id.da_hilow_animtext);
                        animText.setVisibility(View.VISIBLE);
                        animText.setText("+" + pendingWinText);
                        firstFrame.measure(0, 0);
                        firstFrame.getMeasuredHeight();
                        // The deltas are the chip counter's root offsets minus the text's; e.g.
                        // text at x=600 and counter at x=200 gives -400, so the text moves 400 px
                        // left. With fill-after off, the text snaps back at the end, and the
                        // listener hides it.
                        winAnimation = new TranslateAnimation(0.0f,
                                -(getAbsoluteLeft(animText) - getAbsoluteLeft(chipsText)),
                                0.0f,
                                -(getAbsoluteTop(animText) - getAbsoluteTop(chipsText)));
                        winAnimation.setDuration(2000L);
                        animText.startAnimation(winAnimation);
                        winAnimation.setFillAfter(false);
                        winAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                // Clears the pending amount so the next slide end does not replay
                                // it, then redraws chips from GameConfig: below 1,000,000 the full
                                // formatted number is shown, otherwise the text comes from
                                // GameConfig.formatChips.
                                pendingWinText = "";
                                if (gameConfig.chips < 1000000L) {
                                    chipsText.setText("" + gameConfig.numberFormat.format(gameConfig.chips));
                                } else {
                                    chipsText.setText("" + GameConfig.formatChips(gameConfig.chips));
                                }
                                animText.setVisibility(View.GONE);
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Recursively strips the background from the group and from every descendant, and also the
     * image of each ImageView leaf; passing 0 to setBackgroundResource or setImageResource removes
     * the drawable. Children are visited from last to first, each nested group clears its own
     * background in the recursive call, and a null group is ignored. A failure on a leaf is
     * printed and the walk goes on.
     */
    private void clearBackgrounds(ViewGroup viewGroup) {
        if (viewGroup != null) {
            try {
                viewGroup.setBackgroundResource(0);
            } catch (Exception e) {
            }
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    clearBackgrounds((ViewGroup) child);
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
    }

    /**
     * Static helper that takes the activity as an argument; it hides the loading dialog, and a
     * failure is printed rather than thrown, e.g. after onDestroy has set connection to null.
     */
    static void hideLoader(Activity_hilow activity_hilow) {
        try {
            activity_hilow.connection.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to sendRequest, which only shows the loading dialog with the given text; nothing
     * goes to the server.
     */
    static void showLoader(Activity_hilow activity_hilow, String s) {
        activity_hilow.sendRequest(s);
    }

    /**
     * Builds the drawable name from the first two hyphen-separated parts, lowercased, so "X-9"
     * gives "x9" and any parts after a second hyphen are dropped. The string must contain a hyphen
     * or parts[1] throws ArrayIndexOutOfBoundsException, and the name must match a drawable or
     * getDrawable throws.
     */
    static void showOpenCard(Activity_hilow activity_hilow, String s) {
        s.toLowerCase().replace("-", "");
        String[] parts = s.split("-");
        String cardResName = (parts[0] + parts[1]).toLowerCase();
        int resId = activity_hilow.getResources().getIdentifier(cardResName, "drawable", activity_hilow.getPackageName());
        activity_hilow.getResources().getDrawable(resId);
        activity_hilow.openCard.setBackgroundResource(resId);
    }

    /**
     * Shows the buy-coins prompt with Yes and No labels from string resources; the answer goes to
     * a HiLowBuyCoinsDialogListener that holds this activity.
     */
    static void showBuyCoinsDialog(Activity_hilow activity_hilow) {
        activity_hilow.dialogHelper.show(activity_hilow.getResources().getString(R.string.Buy_Coins),
                activity_hilow.getResources().getString(R.string.You_do_not_have_Enough_Coins), 2,
                activity_hilow.getResources().getString(R.string.Yes),
                activity_hilow.getResources().getString(R.string.No),
                new HiLowBuyCoinsDialogListener(activity_hilow));
    }

    /**
     * Back ends the screen without touching gameConfig.returnToHome, unlike the home button, which
     * sets it true, and the close icon, which sets it false; so the earlier value stays.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only shows the LoadingDialog with the message; exceptions are printed and ignored, so
     * callers go on to send their request.
     */
    private void sendRequest(String message) {
        try {
            connection.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes one coin from the shared count and shows the result twice: formatted in the free-count
     * label and as the raw number in the coin counter, whereas onResume formats the coin counter
     * or passes it through formatChips.
     */
    private void decrementCoins() {
        gameConfig.coins--;
        freeCountText.setText(" " + gameConfig.numberFormat.format(gameConfig.coins));
        coinText.setText(" " + gameConfig.coins);
    }

    /**
     * Works in two passes: the first chain serves the top bar and the help dialog in any state,
     * the second acts only while mainFrame is visible. Every press plays the click sound first.
     */
    @Override
    public void onClick(View view) {
        SoundManager.playButtonClick();
        if (view == homeButton) {
            homeButton.startAnimation(clickAnimation);
            // Sets returnToHome to true before finishing; the close icon below sets it false, so
            // whoever reads it can tell the two exits apart.
            gameConfig.returnToHome = true;
            finish();
        } else if (view == coinText) {
            coinText.startAnimation(clickAnimation);
            // Uses the cached coin store when it is not empty, passing it as a JSON string under
            // "OBJ"; otherwise it shows the loader and sends a COIN_STORE request with an empty
            // encrypted body.
            if (gameConfig.store.coinStore.length() > 0) {
                Intent intent = new Intent(this, Coin_per.class);
                intent.putExtra("OBJ", gameConfig.store.coinStore.toString());
                startActivity(intent);
            } else {
                sendRequest(getResources().getString(R.string.PleaseWait));
                JSONObject json = new JSONObject();
                EncryptedSender.sendEncrypted(json, MessageTypes.COIN_STORE);
            }
        } else if (view == chipsText) {
            chipsText.startAnimation(clickAnimation);
            // Same pattern for chips: cached store data goes to Store2 under "data"; otherwise a
            // CHIP_STORE request is sent while the loader shows.
            if (gameConfig.store.storeData.length() > 0) {
                Intent intent = new Intent(this, Store2.class);
                intent.putExtra("data", gameConfig.store.storeData.toString());
                startActivity(intent);
            } else {
                sendRequest(getResources().getString(R.string.PleaseWait));
                JSONObject json = new JSONObject();
                EncryptedSender.sendEncrypted(json, MessageTypes.CHIP_STORE);
            }
        } else if (view == helpCloseButton) {
            helpCloseButton.startAnimation(clickAnimation);
            // Only the help dialog's close icon reaches this branch, because the dialog is not
            // cancelable and back presses do not dismiss it.
            if (helpDialog != null && helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
        } else if (view == helpButton) {
            helpButton.startAnimation(clickAnimation);
            // The dialog is built and sized only on the first press and then reused, so size
            // changes here take effect only the first time it opens.
            if (helpDialog == null) {
                helpDialog = new Dialog(this, R.style.Theme_Transparent);
                helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setContentView(R.layout.activity_hilowhelp);
                helpDialog.setCancelable(false);
                helpCloseButton = (ImageView) helpDialog.findViewById(R.id.hilow_help_close);
                helpCloseButton.setOnClickListener(this);
                TextView helpText1 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text1);
                TextView helpText2 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text2);
                TextView helpText3 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text3);
                TextView helpText4 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text4);
                TextView helpText5 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text5);
                TextView helpText6 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text6);
                TextView helpText7 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text7);
                TextView helpText8 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text8);
                TextView helpText9 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text9);
                TextView helpText10 = (TextView) helpDialog.findViewById(R.id.hilo_hlp_text10);
                TextView helpTitle = (TextView) helpDialog.findViewById(R.id.hilo_hlp_title);
                TextView blankText1 = (TextView) helpDialog.findViewById(R.id.blank);
                TextView blankText2 = (TextView) helpDialog.findViewById(R.id.blank1);
                helpText1.setTypeface(gameConfig.typeface);
                helpText2.setTypeface(gameConfig.typeface);
                helpText3.setTypeface(gameConfig.typeface);
                helpText4.setTypeface(gameConfig.typeface);
                helpText5.setTypeface(gameConfig.typeface);
                helpText6.setTypeface(gameConfig.typeface);
                helpText7.setTypeface(gameConfig.typeface);
                helpText8.setTypeface(gameConfig.typeface);
                helpText9.setTypeface(gameConfig.typeface);
                helpText10.setTypeface(gameConfig.typeface);
                helpTitle.setTypeface(gameConfig.typeface);
                // Text sizes scale linearly from the 1280 design width; e.g. 28 on a 1920-pixel
                // screen is 1920*28/1280 = 42 px.
                helpText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 28 / 1280);
                helpText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 28 / 1280);
                helpText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                helpText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                helpText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                helpText6.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                helpText7.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                helpText8.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                blankText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                blankText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                helpText9.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                helpText10.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 26 / 1280);
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) helpDialog.findViewById(R.id.hilowhelp).getLayoutParams();
                // The width is the full screen width, since the 1280/1280 ratio is 1. The shared
                // scaledWidth and scaledHeight are overwritten many times below, and each value is
                // copied at once into params.
                scaledWidth = gameConfig.screenWidth * 1280 / 1280;
                scaledHeight = gameConfig.scale(720);
                frameLayoutParams.width = scaledWidth;
                frameLayoutParams.height = scaledHeight;
                LinearLayout.LayoutParams helpTitleParams = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.hilo_hlp_title).getLayoutParams();
                helpTitleParams.topMargin = gameConfig.scale(54);
                FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams) helpDialog.findViewById(R.id.help_Main_layout).getLayoutParams();
                // Vertical margins scale with screen height over 720 and horizontal ones with
                // width over 1280, so on a screen that is not 16:9 they scale by different
                // factors; e.g. 10 at a height of 1080 gives 15 px.
                mainLayoutParams.topMargin = gameConfig.screenHeight * 10 / 720;
                mainLayoutParams.bottomMargin = gameConfig.screenHeight * 10 / 720;
                mainLayoutParams.leftMargin = gameConfig.screenWidth * 10 / 1280;
                mainLayoutParams.rightMargin = gameConfig.screenWidth * 10 / 1280;
                FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) helpDialog.findViewById(R.id.help_child_layout).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 800 / 1280;
                scaledHeight = gameConfig.screenHeight * 400 / 720;
                childLayoutParams.topMargin = gameConfig.screenHeight * 20 / 720;
                childLayoutParams.width = scaledWidth;
                childLayoutParams.height = scaledHeight;
                // Divider lines are 850 by 2 design units; at 1280x720 the height is exactly 2 px,
                // and a screen height below 360 truncates it to 0.
                LinearLayout.LayoutParams lineParams1 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.lin1).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 850 / 1280;
                scaledHeight = gameConfig.screenHeight * 2 / 720;
                lineParams1.width = scaledWidth;
                lineParams1.height = scaledHeight;
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.layout_hilo_hlp_text1).getLayoutParams();
                layoutParams2.height = gameConfig.screenHeight * 50 / 720;
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.layout_hilo_hlp_text2).getLayoutParams();
                layoutParams3.height = gameConfig.screenHeight * 50 / 720;
                LinearLayout.LayoutParams lineParams2 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.lin2).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 850 / 1280;
                scaledHeight = gameConfig.screenHeight * 2 / 720;
                lineParams2.width = scaledWidth;
                lineParams2.height = scaledHeight;
                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.layout_hilo_hlp_text3).getLayoutParams();
                layoutParams4.height = gameConfig.screenHeight * 50 / 720;
                LinearLayout.LayoutParams lineParams3 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.len3).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 850 / 1280;
                scaledHeight = gameConfig.screenHeight * 2 / 720;
                lineParams3.width = scaledWidth;
                lineParams3.height = scaledHeight;
                LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.layout_hilo_hlp_text5).getLayoutParams();
                layoutParams5.height = gameConfig.screenHeight * 50 / 720;
                LinearLayout.LayoutParams lineParams4 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.len4).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 850 / 1280;
                scaledHeight = gameConfig.screenHeight * 2 / 720;
                lineParams4.width = scaledWidth;
                lineParams4.height = scaledHeight;
                LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.layout_hilo_hlp_text7).getLayoutParams();
                layoutParams6.height = gameConfig.screenHeight * 50 / 720;
                LinearLayout.LayoutParams lineParams5 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.len5).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 850 / 1280;
                scaledHeight = gameConfig.screenHeight * 2 / 720;
                lineParams5.width = scaledWidth;
                lineParams5.height = scaledHeight;
                LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.layout_hilo_hlp_text8).getLayoutParams();
                layoutParams7.height = gameConfig.screenHeight * 50 / 720;
                LinearLayout.LayoutParams lineParams6 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.len6).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 850 / 1280;
                scaledHeight = gameConfig.screenHeight * 2 / 720;
                lineParams6.width = scaledWidth;
                lineParams6.height = scaledHeight;
                LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.layout_hilo_hlp_text9).getLayoutParams();
                layoutParams8.height = gameConfig.screenHeight * 50 / 720;
                LinearLayout.LayoutParams lineParams7 = (LinearLayout.LayoutParams) helpDialog.findViewById(R.id.len7).getLayoutParams();
                scaledWidth = gameConfig.screenWidth * 850 / 1280;
                scaledHeight = gameConfig.screenHeight * 2 / 720;
                lineParams7.width = scaledWidth;
                lineParams7.height = scaledHeight;
                // The close icon is 81 by 81 design units and stays square, because its height
                // derives from the scaled width.
                computeScaledSize(81, 81);
                FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) helpDialog.findViewById(R.id.hilow_help_close).getLayoutParams();
                closeParams.width = scaledWidth;
                closeParams.height = scaledHeight;
                closeParams.topMargin = gameConfig.scale(36);
                closeParams.rightMargin = gameConfig.scale(56);
            }
            // Shows the dialog only while the activity is not finishing, since showing a dialog on
            // a finishing activity can fail with a bad window token, and not again while it is
            // already on screen.
            if (!isFinishing() && helpDialog != null && !helpDialog.isShowing()) {
                helpDialog.show();
            }
        } else if (view == closeHiLowButton) {
            closeHiLowButton.startAnimation(clickAnimation);
            gameConfig.returnToHome = false;
            finish();
        }

        // Game buttons act only while the main frame is visible; onCreate hides it, so these
        // presses do nothing here until it is shown.
        if (mainFrame.getVisibility() == View.VISIBLE) {
            if (view == highButton) {
                // Charges before the request. In free mode a coin is spent when cardState is "0"
                // and a free play when it is "1", both only if pendingCost is 0; otherwise the
                // same states charge only while usedFreeRound is false. E.g. not free mode,
                // cardState "1", usedFreeRound false: freePlayCount drops by one and its label
                // updates. Any other cardState charges nothing.
                if (isFreeMode) {
                    if (cardState.equals("0") && pendingCost == 0) {
                        decrementCoins();
                    }
                    if (cardState.equals("1") && pendingCost == 0) {
                        updateFreePlayText();
                    }
                } else {
                    if (cardState.equals("0") && !usedFreeRound) {
                        decrementCoins();
                    }
                    if (cardState.equals("1") && !usedFreeRound) {
                        updateFreePlayText();
                    }
                }
                // Sends "H" with the game id, then dims and disables both buttons, so no second
                // choice can go out before the slide animation's end re-enables them.
                progressBar.setVisibility(View.VISIBLE);
                sendHiLowChoice("H");
                lowButton.setAlpha(0.4f);
                lowButton.setClickable(false);
                highButton.setAlpha(0.4f);
                highButton.setClickable(false);
            }
            // Same charging as High, then sends "L" and locks both buttons the same way.
            if (view == lowButton) {
                if (isFreeMode) {
                    if (cardState.equals("0") && pendingCost == 0) {
                        decrementCoins();
                    }
                    if (cardState.equals("1") && pendingCost == 0) {
                        updateFreePlayText();
                    }
                } else {
                    if (cardState.equals("0") && !usedFreeRound) {
                        decrementCoins();
                    }
                    if (cardState.equals("1") && !usedFreeRound) {
                        updateFreePlayText();
                    }
                }
                progressBar.setVisibility(View.VISIBLE);
                sendHiLowChoice("L");
                highButton.setAlpha(0.4f);
                highButton.setClickable(false);
                lowButton.setAlpha(0.4f);
                lowButton.setClickable(false);
            }
            // Hides the round and the free-count row, marks the round closed and leaves the
            // screen.
            if (view == closeButton) {
                mainFrame.setVisibility(View.GONE);
                freeCountLayout.setVisibility(View.GONE);
                isRoundOpen = false;
                finish();
            }
            // Resets for a new round: clears the chip text, enables High and Low, hides the first
            // frame and shows progress. showingFront is set so the next midpoint paints the face,
            // then HILOW_START is sent and the card back is shown.
            if (view == startButton) {
                chipText.setText(" ");
                lowButton.setAlpha(1.0f);
                highButton.setAlpha(1.0f);
                lowButton.setClickable(true);
                highButton.setClickable(true);
                firstFrame.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                showingFront = true;
                JSONObject json = new JSONObject();
                EncryptedSender.sendEncrypted(json, MessageTypes.HILOW_START);
                closedCard.setBackgroundResource(R.drawable.card_2);
            }
        }
    }

    /**
     * Finds views, applies fonts, wires listeners, creates the static handler, sends the first
     * HILOW_START, loads the flip animations and sizes the views from 1280x720 design units.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, or those calls return null.
        setContentView(R.layout.activity_hilo);
        overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
        connection = new LoadingDialog(this);
        dialogHelper = new DialogHelper(this);
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
        resultText = (TextView) findViewById(R.id.tvHiLowResult);
        centerLayout = (LinearLayout) findViewById(R.id.llCenterHiLow);
        rightCardsLayout = (LinearLayout) findViewById(R.id.llRightCards);
        cardBg1 = (FrameLayout) findViewById(R.id.card_bg_highlow);
        cardBg2 = (FrameLayout) findViewById(R.id.card_bg_highlow1);
        hiloBackground = (FrameLayout) findViewById(R.id.hilobg);
        firstFrameOverlay = (FrameLayout) findViewById(R.id.da_hilowFirstFrame1);
        freeCountLayout = (LinearLayout) findViewById(R.id.layout_Free_Count);
        freeCountLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        coinText = (TextView) findViewById(R.id.highlow_coin);
        chipsText = (TextView) findViewById(R.id.highlow_chips);
        hiLowLabel = (TextView) findViewById(R.id.tvHiLow);
        coinText.setVisibility(View.VISIBLE);
        homeButton = (ImageView) findViewById(R.id.hilo_home);
        homeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.hilopo_title);
        titleText.setTypeface(gameConfig.typeface);
        resultText.setTypeface(gameConfig.typeface);
        coinText.setTypeface(gameConfig.typeface);
        chipsText.setTypeface(gameConfig.typeface);
        hiLowLabel.setTypeface(gameConfig.typeface);
        mainFrame = (FrameLayout) findViewById(R.id.da_hilowmainFrame);
        mainFrame.setVisibility(View.GONE);
        firstFrame = (FrameLayout) findViewById(R.id.da_hilowFirstFrame);
        firstFrame.setVisibility(View.GONE);
        closeHiLowButton = (ImageView) findViewById(R.id.acthilo_close);
        closeHiLowButton.setOnClickListener(this);
        chipText = (TextView) findViewById(R.id.da_hilowchiptxt);
        chipText.setTypeface(gameConfig.typeface);
        chipText.setVisibility(View.VISIBLE);
        openCard = (ImageView) findViewById(R.id.da_highlow_opencard);
        closedCard = (ImageView) findViewById(R.id.da_highlow_closecard);
        coinIcon = (ImageView) findViewById(R.id.da_hilowcoinicon);
        messageText = (TextView) findViewById(R.id.da_hilow_distext);
        messageText.setTypeface(gameConfig.typeface);
        freeCountText = (TextView) findViewById(R.id.da_hilowfreecount);
        freeCountText.setTypeface(gameConfig.typeface);
        winChipsText = (TextView) findViewById(R.id.da_hilow_winchips);
        winChipsText.setTypeface(gameConfig.typeface);
        playForText = (TextView) findViewById(R.id.da_hilowtextplayfor);
        playForText.setTypeface(gameConfig.typeface);
        playForText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scale(36));
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        coinImage = (ImageView) findViewById(R.id.da_hilowcoinimage);
        highButton = (ImageView) findViewById(R.id.da_high_btn);
        highButton.setOnClickListener(this);
        lowButton = (ImageView) findViewById(R.id.da_low_btn);
        lowButton.setOnClickListener(this);
        startButton = (TextView) findViewById(R.id.da_hilowstart_btn);
        startButton.setOnClickListener(this);
        startButton.setTypeface(gameConfig.typeface);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scale(32));
        closeButton = (TextView) findViewById(R.id.da_hilowclose_btn1);
        closeButton.setOnClickListener(this);
        closeButton.setTypeface(gameConfig.typeface);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scale(32));
        helpButton = (ImageView) findViewById(R.id.ivHelp);
        helpButton.setOnClickListener(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 40 / 1280);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 40 / 1280);
        freeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 28 / 1280);
        coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 24 / 1280);
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 24 / 1280);
        hiLowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 30 / 1280);
        chipText.setPadding(gameConfig.scale(10), 0, 0, 0);
        chipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 24 / 1280);
        ((TextView) findViewById(R.id.da_hilow_animtext)).setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 24 / 1280);
        winChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 35 / 1280);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.screenWidth * 28 / 1280);
        coinText.setOnClickListener(this);
        chipsText.setOnClickListener(this);
        // Built before onResume, so ConnectionManager.setHandler there receives a non-null
        // handler.
        handler = new Handler(new HiLowMessageCallback(this));
        // Shows the loader while the start request below is pending.
        sendRequest(getResources().getString(R.string.PleaseWait));
        // mainFrame was set to GONE above, so the else branch runs here and each creation sends
        // HILOW_START.
        if (mainFrame.getVisibility() == View.VISIBLE) {
            mainFrame.setVisibility(View.GONE);
        } else {
            chipText.setText(" ");
            try {
                lowButton.setAlpha(1.0f);
                highButton.setAlpha(1.0f);
                lowButton.setClickable(true);
                highButton.setClickable(true);
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            showingFront = true;
            closedCard.setBackgroundResource(R.drawable.card_2);
            JSONObject json = new JSONObject();
            EncryptedSender.sendEncrypted(json, MessageTypes.HILOW_START);
        }
        // Each flip animation gets this activity as its listener, so onAnimationEnd can tell them
        // apart by reference.
        fromMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        fromMiddleAnimation.setAnimationListener(this);
        toMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        toMiddleAnimation.setAnimationListener(this);
        cardTransAnimation = AnimationUtils.loadAnimation(this, R.anim.hilowcard_trans);
        cardTransAnimation.setAnimationListener(this);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) findViewById(R.id.hilopo_title).getLayoutParams();
        titleParams.topMargin = gameConfig.scale(54);
        FrameLayout.LayoutParams resultParams = (FrameLayout.LayoutParams) findViewById(R.id.tvHiLowResult).getLayoutParams();
        resultParams.topMargin = gameConfig.scale(54);
        // On a 1280-pixel screen this gives 546 by 304; on a 1920-pixel screen it gives 819 by
        // 456.
        computeScaledSize(546, 304);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightCardsLayout.getLayoutParams();
        layoutParams.width = scaledWidth;
        layoutParams.height = scaledHeight;
        layoutParams.leftMargin = gameConfig.scale(180);
        FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) centerLayout.getLayoutParams();
        centerParams.topMargin = gameConfig.scale(40);
        FrameLayout.LayoutParams closeHiLowParams = (FrameLayout.LayoutParams) findViewById(R.id.acthilo_close).getLayoutParams();
        closeHiLowParams.width = gameConfig.scale(81);
        closeHiLowParams.height = gameConfig.scale(81);
        closeHiLowParams.rightMargin = gameConfig.scale(56);
        closeHiLowParams.topMargin = gameConfig.scale(36);
        FrameLayout.LayoutParams freeCountParams = (FrameLayout.LayoutParams) findViewById(R.id.layout_Free_Count).getLayoutParams();
        freeCountParams.topMargin = gameConfig.scale(130);
        LinearLayout.LayoutParams coinIconParams = (LinearLayout.LayoutParams) findViewById(R.id.da_hilowcoinicon).getLayoutParams();
        coinIconParams.leftMargin = gameConfig.screenWidth * 6 / 1280;
        coinIconParams.width = gameConfig.screenWidth * 40 / 1280;
        coinIconParams.height = gameConfig.screenHeight * 40 / 720;
        FrameLayout.LayoutParams leftButtonLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layout_left_Button).getLayoutParams();
        leftButtonLayoutParams.topMargin = gameConfig.scale(130);
        leftButtonLayoutParams.leftMargin = gameConfig.scale(60);
        FrameLayout.LayoutParams rightButtonLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layout_right_Button).getLayoutParams();
        rightButtonLayoutParams.topMargin = gameConfig.scale(130);
        rightButtonLayoutParams.rightMargin = gameConfig.scale(60);
        LinearLayout.LayoutParams homeButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.hilo_home).getLayoutParams();
        homeButtonParams.leftMargin = gameConfig.screenWidth * 10 / 1280;
        homeButtonParams.width = gameConfig.screenHeight * 81 / 720;
        homeButtonParams.height = gameConfig.screenHeight * 81 / 720;
        LinearLayout.LayoutParams hiLowLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.highlow_coin).getLayoutParams();
        hiLowLayoutParams.width = gameConfig.screenWidth * 237 / 1280;
        hiLowLayoutParams.height = gameConfig.screenHeight * 81 / 720;
        LinearLayout.LayoutParams chipsParams2 = (LinearLayout.LayoutParams) findViewById(R.id.highlow_chips).getLayoutParams();
        chipsParams2.width = gameConfig.screenWidth * 237 / 1280;
        chipsParams2.height = gameConfig.screenHeight * 81 / 720;
        LinearLayout.LayoutParams ivLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.ivCHilow).getLayoutParams();
        ivLayoutParams.width = gameConfig.scale(38);
        ivLayoutParams.height = gameConfig.scale(38);
        LinearLayout.LayoutParams mainFrameParams = (LinearLayout.LayoutParams) findViewById(R.id.da_hilowmainFrame).getLayoutParams();
        scaledWidth = gameConfig.scale(1200);
        scaledHeight = gameConfig.scale(500);
        mainFrameParams.width = scaledWidth;
        mainFrameParams.height = scaledHeight;
        // The open and closed cards share the 145 by 182 size, so the flipping card covers the
        // open one exactly; both card backgrounds use 203 by 236.
        computeScaledSize(145, 182);
        FrameLayout.LayoutParams openCardParams = (FrameLayout.LayoutParams) findViewById(R.id.da_highlow_opencard).getLayoutParams();
        openCardParams.width = scaledWidth;
        openCardParams.height = scaledHeight;
        computeScaledSize(203, 236);
        LinearLayout.LayoutParams cardBgParams1 = (LinearLayout.LayoutParams) findViewById(R.id.card_bg_highlow).getLayoutParams();
        cardBgParams1.width = scaledWidth;
        cardBgParams1.height = scaledHeight;
        computeScaledSize(125, 115);
        LinearLayout.LayoutParams highButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.da_high_btn).getLayoutParams();
        highButtonParams.width = scaledWidth;
        highButtonParams.height = scaledHeight;
        highButtonParams.bottomMargin = gameConfig.scale(10);
        computeScaledSize(211, 67);
        LinearLayout.LayoutParams chipHParams = (LinearLayout.LayoutParams) findViewById(R.id.llChipH).getLayoutParams();
        chipHParams.width = scaledWidth;
        chipHParams.height = scaledHeight;
        computeScaledSize(125, 115);
        LinearLayout.LayoutParams lowButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.da_low_btn).getLayoutParams();
        lowButtonParams.width = scaledWidth;
        lowButtonParams.height = scaledHeight;
        lowButtonParams.topMargin = gameConfig.scale(10);
        computeScaledSize(203, 236);
        LinearLayout.LayoutParams cardBgParams2 = (LinearLayout.LayoutParams) findViewById(R.id.card_bg_highlow1).getLayoutParams();
        cardBgParams2.width = scaledWidth;
        cardBgParams2.height = scaledHeight;
        computeScaledSize(145, 182);
        FrameLayout.LayoutParams closedCardParams = (FrameLayout.LayoutParams) findViewById(R.id.da_highlow_closecard).getLayoutParams();
        closedCardParams.width = scaledWidth;
        closedCardParams.height = scaledHeight;
        FrameLayout.LayoutParams distextParams = (FrameLayout.LayoutParams) findViewById(R.id.da_hilow_distext).getLayoutParams();
        distextParams.leftMargin = gameConfig.scale(6);
        distextParams.bottomMargin = gameConfig.scale(80);
        LinearLayout.LayoutParams layoutPayForParams = (LinearLayout.LayoutParams) findViewById(R.id.layout_pay_for).getLayoutParams();
        layoutPayForParams.topMargin = gameConfig.screenWidth * 30 / 1280;
        LinearLayout.LayoutParams coinImgParams = (LinearLayout.LayoutParams) findViewById(R.id.da_hilowcoinimage).getLayoutParams();
        coinImgParams.width = gameConfig.screenWidth * 50 / 1280;
        coinImgParams.height = gameConfig.screenHeight * 50 / 720;
        LinearLayout.LayoutParams startLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.layout_da_hilowstart_btn).getLayoutParams();
        startLayoutParams.topMargin = gameConfig.screenHeight * 100 / 720;
        LinearLayout.LayoutParams startBtnParams = (LinearLayout.LayoutParams) findViewById(R.id.da_hilowstart_btn).getLayoutParams();
        startBtnParams.topMargin = gameConfig.scale(10);
        startBtnParams.width = gameConfig.scale(200);
        startBtnParams.height = gameConfig.scale(75);
        LinearLayout.LayoutParams closeBtnParams = (LinearLayout.LayoutParams) findViewById(R.id.da_hilowclose_btn1).getLayoutParams();
        closeBtnParams.topMargin = gameConfig.scale(10);
        closeBtnParams.leftMargin = gameConfig.scale(30);
        closeBtnParams.width = gameConfig.scale(200);
        closeBtnParams.height = gameConfig.scale(75);
        messageText.setText(getResources().getString(R.string.PlayHilomessage));
        // Here the full number is shown only below 10,000, whereas the win animation uses
        // 1,000,000 for chips and onResume uses 1,000,000 for coins.
        if (gameConfig.chips < 10000L) {
            chipsText.setText("" + gameConfig.numberFormat.format(gameConfig.chips));
        } else {
            chipsText.setText("" + GameConfig.formatChips(gameConfig.chips));
        }
        chipsText.setPadding(gameConfig.scale(20), 0, 0, 0);
    }

    /**
     * Releases drawables, dialogs and the loader as the activity goes away; errors from
     * clearBackgrounds are ignored without output.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
        } catch (Exception e) {
        }
        // Dismissing showing dialogs here keeps the window manager from reporting a leaked window
        // for the destroyed activity.
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        try {
            // The loader is released once and set to null, so a later hideLoader fails inside its
            // try instead of reaching a released dialog.
            if (connection != null) {
                connection.release();
                connection = null;
            }
            // One try covers all the resets, so an exception on any view skips those after it.
            firstFrameOverlay.setBackgroundResource(0);
            startButton.setBackgroundResource(0);
            closeButton.setBackgroundResource(0);
            coinImage.setBackgroundResource(0);
            hiloBackground.setBackgroundResource(0);
            closeHiLowButton.setBackgroundResource(0);
            helpButton.setBackgroundResource(0);
            coinText.setBackgroundResource(0);
            homeButton.setBackgroundResource(0);
            cardBg2.setBackgroundResource(0);
            cardBg1.setBackgroundResource(0);
            highButton.setBackgroundResource(0);
            lowButton.setBackgroundResource(0);
            chipText.setBackgroundResource(0);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Clears the static handler on every path that calls finish, then plays the slide-out
     * transition; overridePendingTransition must come right after finish to apply.
     */
    @Override
    public void finish() {
        super.finish();
        handler = null;
        overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
    }

    /**
     * Makes this activity the current one for the shared ConnectionManager and installs the static
     * handler on each resume, for instance on returning from Coin_per or Store2. The coin counter
     * is redrawn: the full formatted number below 1,000,000, otherwise GameConfig.formatChips
     * supplies the text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        gameConfig.connectionManager.activity = this;
        gameConfig.connectionManager.appContext = this;
        ConnectionManager.setHandler(handler);
        if (gameConfig.coins < 1000000L) {
            coinText.setText("" + gameConfig.numberFormat.format(gameConfig.coins));
        } else {
            coinText.setText("" + GameConfig.formatChips(gameConfig.coins));
        }
    }

    /**
     * Builds the choice message with the game id and "H" or "L". A failed put is printed and the
     * message is still sent without that field, and a null gameId leaves GAME_ID out, since
     * org.json removes a key that is put with null.
     */
    private void sendHiLowChoice(String choice) {
        JSONObject json = new JSONObject();
        try {
            json.put(JsonKeys.GAME_ID, gameId);
            json.put(JsonKeys.CHOICE, choice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EncryptedSender.sendEncrypted(json, MessageTypes.HILOW_CHOICE);
    }
}
