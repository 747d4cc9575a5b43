package com.welritia.okey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.PlayerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import org.json.JSONObject;

import utils.CircularProgress;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.MessageTypes;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    ImageView leftUserImage;
    ImageView leftUserImageTop;
    ImageView bottomBadge;
    ImageView btnDiscardTwo;
    ImageView btnDiscardThree;
    ImageView btnAutoSortA;
    ImageView btnAutoSortC;
    CircularProgress circularProgress;
    TextView leftNameLabel;
    TextView leftUserNameTop;
    ProgressBar rightImageProgress;
    ImageView bottomAvatar2;
    ImageView bottomGiftImage;
    TextView bottomChipsText;
    TextView leftName;
    TextView rightName;
    TextView leftUserTopChipsText;
    TextView bottomScore;
    ProgressBar leftImageProgress;
    ProgressBar leftImageProgressTop;
    LinearLayout leftPile;
    ImageView btnCardStackC;
    ImageView btnSlotTwo;
    ImageView avatarView;
    TextView rightScoreText;
    FrameLayout rootFrame;
    ProgressBar bottomImageProgress;
    ImageView backCardRight;
    FrameLayout boardFrame;
    int cardWidth2;
    int cardHeight2;
    DisplayImageOptions displayOptions;
    LinearLayout bottomPanel;
    FrameLayout avatarLayout;
    FrameLayout overlayFrame;
    LinearLayout bottomBar;
    DialogHelper dialogHelper;
    ImageLoaderHelper imageLoader;
    Button menuButton;
    private FrameLayout topGiftFrame;
    private FrameLayout bottomPileFrame;
    private FrameLayout discardFrame;
    private PlayerInfo bottomUser;
    private PlayerInfo leftPlayer;
    private PlayerInfo rightPlayer;
    private PlayerInfo opponentPlayer;
    private int baseHeight;
    private int baseWidth;
    FrameLayout centerFrame;
    Button chatButton;
    ImageView centerImage;
    ImageView sideImage;
    ImageView deckImage;
    LinearLayout bottomPile2;
    LinearLayout bottomLayout3;
    int tileCount = 28;
    GameConfig gameData = GameConfig.getInstance();
    int bottomSeat = -1;
    int leftSeat = -1;
    int rightSeat = -1;
    int bottomSlotId = -1;
    boolean canDiscard = true;
    boolean busy = false;
    // Discard slot overlays (0 = own, 1 = right, 2 = top, 3 = left)
    ImageView[] discardSlots = new ImageView[4];
    private String logTag = "Playing Activity";
    int animationDuration = 500;

    // Fills the name, chips, avatar and gift views of the player sitting at the given seat.
    private void showSeatPlayer(int seat) {
        if (seat == bottomSeat) {
            /**You**/
            bottomScore.setText(GameConfig.formatChips(bottomUser.chips) + "");
            bottomChipsText.setText(gameData.decode(bottomUser.name));
            try {
                ImageLoader.getInstance().displayImage(gameData.decode(bottomUser.photoUrl), bottomAvatar2, displayOptions, new SimpleImageLoadingListener() {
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
                bottomAvatar2.setImageResource(R.drawable.photo_profile);
            }
            bottomGiftImage.setVisibility(View.VISIBLE);
            if (!bottomUser.giftImage.equalsIgnoreCase("")) {
                bottomGiftImage.setBackgroundResource(0);
                bottomGiftImage.setImageResource(0);
                String giftUrl = bottomUser.giftImage;

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "    setData gift bottom gif");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), bottomGiftImage, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "    setData gift bottom ");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), bottomGiftImage, 0, null);
                }
            }
        } else if (seat == leftSeat) {
            bottomPile2.setVisibility(View.VISIBLE);
            btnDiscardTwo.setVisibility(View.GONE);
            leftNameLabel.setText("" + GameConfig.formatChips(leftPlayer.chips));
            leftName.setText(gameData.decode(leftPlayer.name));
            try {
                if (leftPlayer != null && leftPlayer.photoUrl.equals("")) {
                    leftUserImage.setImageResource(R.drawable.photo_profile);
                } else {
                    ImageLoader.getInstance().displayImage(gameData.decode(leftPlayer.photoUrl), leftUserImage, displayOptions, new SimpleImageLoadingListener() {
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
                bottomPileFrame.setVisibility(View.VISIBLE);
                btnAutoSortA.setVisibility(View.VISIBLE);
                btnAutoSortA.setBackgroundResource(0);
                btnAutoSortA.setImageResource(0);

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "   setdata ggggggg left user");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), btnAutoSortA, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "  setdata  lllllll left user");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), btnAutoSortA, 0, null);
                }
            }
        } else if (seat == rightSeat) {
            leftPile.setVisibility(View.VISIBLE);
            btnDiscardThree.setVisibility(View.GONE);
            rightScoreText.setText("" + GameConfig.formatChips(rightPlayer.chips));
            rightName.setText(gameData.decode(rightPlayer.name));
            try {
                if (rightPlayer != null && rightPlayer.photoUrl.equals("")) {
                    btnCardStackC.setImageResource(R.drawable.photo_profile);
                } else {
                    ImageLoader.getInstance().displayImage(gameData.decode(rightPlayer.photoUrl), btnCardStackC, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            rightImageProgress.setVisibility(View.VISIBLE);
                            if (rightPlayer == null) {
                                btnCardStackC.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            rightImageProgress.setVisibility(View.GONE);
                            if (rightPlayer == null) {
                                btnCardStackC.setBackgroundResource(0);
                                btnCardStackC.setImageResource(0);
                                btnCardStackC.setImageDrawable(null);
                                btnCardStackC.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            rightImageProgress.setVisibility(View.GONE);
                            if (rightPlayer == null) {
                                btnCardStackC.setImageResource(R.drawable.photo_profile);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            rightImageProgress.setVisibility(View.GONE);
                            if (rightPlayer == null) {
                                btnCardStackC.setImageResource(R.drawable.photo_profile);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                btnCardStackC.setImageResource(R.drawable.photo_profile);
            }
            if (!rightPlayer.giftImage.equalsIgnoreCase("")) {
                String giftUrl = rightPlayer.giftImage;
                discardFrame.setVisibility(View.VISIBLE);
                btnSlotTwo.setVisibility(View.VISIBLE);
                btnSlotTwo.setBackgroundResource(0);
                btnSlotTwo.setImageResource(0);

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "    ggggggg right user");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), avatarView, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "    lllllll right user");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), avatarView, 0, null);
                }
            }
        } else if (seat == bottomSlotId) {
            bottomLayout3.setVisibility(View.VISIBLE);
            bottomBadge.setVisibility(View.GONE);
            leftUserNameTop.setText("" + GameConfig.formatChips(opponentPlayer.chips));
            leftUserTopChipsText.setText(gameData.decode(opponentPlayer.name));
            try {
                if (opponentPlayer != null && opponentPlayer.photoUrl.equals("")) {
                    leftUserImageTop.setImageResource(R.drawable.photo_profile);
                } else {
                    ImageLoader.getInstance().displayImage(gameData.decode(opponentPlayer.photoUrl), leftUserImageTop, displayOptions, new SimpleImageLoadingListener() {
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
                topGiftFrame.setVisibility(View.VISIBLE);
                btnAutoSortC.setVisibility(View.VISIBLE);
                btnAutoSortC.setBackgroundResource(0);
                btnAutoSortC.setImageResource(0);

                if (giftUrl.toLowerCase().endsWith("gif")) {
                    DebugLog.logTagged(logTag, "    ggggggg top user");
                    imageLoader.loadImageGlide(this, gameData.decode(giftUrl), btnAutoSortC, 0, null);
                } else {
                    DebugLog.logTagged(logTag, "    lllllll top user");
                    imageLoader.loadImageUniversal(gameData.decode(giftUrl), btnAutoSortC, 0, null);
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
        activity.dialogHelper.showDialog("Info", message, 1, "OK", "", new InfoDialogListener(activity, option));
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
            if (overlayFrame.getVisibility() == View.VISIBLE) {
                overlayFrame.setVisibility(View.GONE);
            }
            int centerX = bottomPile2.getWidth() / 2;
            int vSeatIndex;
            float endY;
            float endX;
            int absoluteLeft;
            if (index == leftSeat) {
                vSeatIndex = 3;
                absoluteLeft = getScreenX(bottomPile2) + centerX;
                centerY = getViewScreenY(bottomPile2);
                endX = getAbsoluteLeft(discardSlots[vSeatIndex]) - absoluteLeft;
                endY = getAbsoluteTop(discardSlots[vSeatIndex]) - centerY;
            } else if (index == bottomSlotId) {
                vSeatIndex = 2;
                absoluteLeft = getScreenX(bottomLayout3) + centerX;
                centerY = getViewScreenY(bottomLayout3);
                endX = getAbsoluteLeft(discardSlots[vSeatIndex]) - absoluteLeft;
                endY = getAbsoluteTop(discardSlots[vSeatIndex]) - centerY;
            } else if (index == rightSeat) {
                vSeatIndex = 1;
                absoluteLeft = getScreenX(leftPile) + centerX;
                centerY = getViewScreenY(leftPile);
                endX = getAbsoluteLeft(discardSlots[vSeatIndex]) - absoluteLeft;
                endY = getAbsoluteTop(discardSlots[vSeatIndex]) - centerY;
            } else {
                vSeatIndex = 0;
                endY = 0.0f;
                endX = 0.0f;
                absoluteLeft = 0;
            }
            backCardRight.setBackgroundResource(getCardResource(tilevalue));
            if (backCardRight.getAnimation() != null) {
                backCardRight.clearAnimation();
            }
            backCardRight.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth2 + gameData.screenWidth * 10 / 1280,
                    cardHeight2 + gameData.screenHeight * 10 / 720, 51);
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
                            discardSlots[finalVSeatIndex].setBackgroundResource(getCardResource(tilevalue));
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
            if (overlayFrame.getVisibility() == View.VISIBLE) {
                overlayFrame.setVisibility(View.GONE);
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
                    discardSlots[0].setBackgroundResource(getCardResource(tileValue));
                    discardSlots[0].setVisibility(View.VISIBLE);
                    deckImage.setVisibility(View.GONE);
                    redrawTiles();
                    canDiscard = true;
                    busy = false;
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
