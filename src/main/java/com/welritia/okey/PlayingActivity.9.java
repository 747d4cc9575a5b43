package com.welritia.okey;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import utils.CircularProgress;
import utils.GameConfig;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
    ImageView leftAvatar;
    ImageView topAvatar;
    ImageView secondEmoteImage;
    ImageView firstEmoteImage;
    ImageView bottomBadge;
    ImageView btnDiscardTwo;
    ImageView btnDiscardThree;
    ImageView leftUserStar;
    ImageView bottomAvatar;
    ImageView btnAutoSortA;
    ImageView leftUserGiftBg;
    ImageView btnAutoSortC;
    ImageView badgeImage;
    ImageView topUserVipTag;
    ImageView leftUserVipTag;
    ImageView leftSeatIcon;
    ImageView topSeatIcon;
    CircularProgress leftUserProgressRingTop;
    CircularProgress bottomProgress;
    TextView leftNameLabel;
    TextView leftUserNameTop;
    TextView chatTextTop;
    TextView firstSeatBadgeText;
    TextView secondSeatBadgeText;
    TextView thirdSeatBadgeText;
    TextView fourthSeatBadgeText;
    TextView chatTextFarRight;
    TextView chatTextLeft;
    ProgressBar bootProgress;
    ProgressBar rightImageProgress;
    LinearLayout bottomLayout;
    FrameLayout thirdColumnFrame;
    FrameLayout bottomProgressFrame;
    FrameLayout topUserFrame;
    FrameLayout leftUserFrame;
    FrameLayout rightUserFrame;
    ImageView bottomUserProgressRing;
    ImageView bottomAvatar2;
    ImageView bottomUserStar;
    ImageView bottomGiftImage;
    ImageView bottomUserGiftBg;
    ImageView bottomUserVipTag;
    ImageView btnIconA;
    CircularProgress bottomUserProgress;
    TextView bottomScore;
    TextView chatTextBottom;
    ProgressBar leftImageProgress;
    ProgressBar bottomImageProgress;
    LinearLayout leftPile;
    FrameLayout fourthColumnFrame;
    FrameLayout firstColumnFrame;
    FrameLayout btnRetry;
    ImageView btnNotify;
    ImageView leftStatusIcon;
    ImageView thirdEmoteImage;
    ImageView fourthEmoteImage;
    ImageView lowerLeftAvatar;
    ImageView lowerRightAvatar;
    ImageView avatarView;
    ImageView panelImage;
    ImageView rightUserVipTag;
    ImageView avatarView2;
    ImageView pileIndicator;
    ImageView discardDropIcon;
    CircularProgress leftProgress;
    CircularProgress bottomTimer;
    TextView rightUserName;
    TextView chatTextRight;
    ImageView largeCenterImage;
    FrameLayout backFrame;
    FrameLayout firstMenuFrame;
    FrameLayout secondMenuFrame;
    LinearLayout backMenuContainer;
    ImageView backClose;
    Button btnLeaveTable;
    Button howToPlayButton;
    Button btnSitOut;
    Button btnScoreBoard;
    Button firstToggleButton;
    Button secondToggleButton;
    ProgressBar topImageProgress;
    ImageView cardIconCenter;
    ImageView cardIconOne;
    ImageView cardIconTwo;
    ImageView cardIconThree;
    ImageView cardIconFour;
    ImageView resultIcon;
    ImageView resultIconOne;
    ImageView resultIconTwo;
    ImageView resultIconThree;
    ImageView resultIconFour;
    Button sortButton;
    Button btnSortPairs;
    FrameLayout chatFrame;
    Button smallActionButton;
    TextView chatBadgeText;
    FrameLayout drawBadgeLayout;
    Button notificationButton;
    TextView notificationBadgeText;
    FrameLayout bottomFrame;
    Button actionButton;
    TextView actionBadgeText;
    TextView bannerText;
    FrameLayout centerFrame;
    LinearLayout statsRowFour;
    int baseWidth;
    int baseHeight;
    LinearLayout bottomPanel;
    FrameLayout profileAvatarFrame;
    ImageView profileAvatarImage;
    ImageView profileStatusDot;
    ImageView profileSmallIcon;
    ProgressBar loadingBar;
    FrameLayout scoreBoardFrame;
    LinearLayout scoreCloseLayout;
    TextView scoreTitleText;
    TextView rowLabelOne;
    TextView rowValueOne;
    TextView rowLabelTwo;
    TextView rowValueTwo;
    TextView rowLabelThree;
    TextView rowValueThree;
    TextView rowLabelFour;
    TextView rowValueFour;
    ImageView chatImage;
    LinearLayout statsRowOne;
    LinearLayout infoPanel;
    LinearLayout statsRowThree;
    FrameLayout fullScreenFrame;
    LinearLayout bottomBar;
    FrameLayout bottomCardFrame;
    FrameLayout tableFrame;
    FrameLayout tableOverlayFrame;
    ImageView cardStackImage;
    TextView countText;
    LinearLayout bootContainer;
    LinearLayout bootLayout;
    TextView bootAmountText;
    TextView bootText;
    LinearLayout bottomLayout2;
    LinearLayout secondColumnLayout;
    LinearLayout thirdColumnLayout;
    LinearLayout fourthColumnLayout;
    Button btnSevenPair;
    TextView magicAnimText;
    ImageView backButton;
    Button chatButton;
    private FrameLayout bottomGiftFrame;
    private FrameLayout topGiftFrame;
    private FrameLayout bottomPileFrame;
    private FrameLayout discardFrame;
    private int sideRightMargin;
    private int sideLeftMargin;
    private int cardHeight2;
    private int cardWidth2;
    Button friendButton;
    TextView infoNameText;
    TextView friendBadgeText;
    FrameLayout boardFrame2;
    Button menuButton;
    ImageView centerImage2;
    ImageView openCardView;
    ImageView deckCardView;
    ImageView discardImage;
    ImageView deckImage;
    ImageView backgroundImage;
    TextView statusText;
    TextView messageText;
    LinearLayout bottomUserFrame;
    LinearLayout bottomLayout3;
    int initialCount = 28;
    ImageView[] rackSlots = new ImageView[7];
    GameConfig gameData = GameConfig.getInstance();
    ImageView[] discardSlots = new ImageView[4];
    ImageView[] opponentSlots = new ImageView[4];
    FrameLayout[] seatFrames = new FrameLayout[4];


    // Sizes and positions the table views relative to a 1280x720 reference screen.
    private void layoutViews()
    {
        topGiftFrame.setVisibility(View.INVISIBLE);
        bottomPileFrame.setVisibility(View.INVISIBLE);
        discardFrame.setVisibility(View.INVISIBLE);
        btnAutoSortA.setVisibility(View.INVISIBLE);
        btnAutoSortC.setVisibility(View.INVISIBLE);
        avatarView.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams layoutParams = null;

        layoutParams = (FrameLayout.LayoutParams) magicAnimText.getLayoutParams();
        layoutParams.rightMargin = gameData.scale(20);

        layoutParams = (FrameLayout.LayoutParams) scoreTitleText.getLayoutParams();
        layoutParams.topMargin = gameData.scale(42);

        layoutParams = (FrameLayout.LayoutParams) backMenuContainer.getLayoutParams();
        layoutParams.width = gameData.scale(402);

        layoutParams = (FrameLayout.LayoutParams) backFrame.getLayoutParams();
        layoutParams.width = gameData.scale(402);

        LinearLayout.LayoutParams linearLayoutParams = null;

        linearLayoutParams = (LinearLayout.LayoutParams) bottomScore.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);
        linearLayoutParams = (LinearLayout.LayoutParams) leftNameLabel.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);
        linearLayoutParams = (LinearLayout.LayoutParams) leftUserNameTop.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);
        linearLayoutParams = (LinearLayout.LayoutParams) rightUserName.getLayoutParams();
        linearLayoutParams.width = gameData.scale(85);


        layoutParams = (FrameLayout.LayoutParams) bottomCardFrame.getLayoutParams();
        computeScaledSize(1280, 261);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams = (FrameLayout.LayoutParams) tableFrame.getLayoutParams();
        computeScaledSize(1180, 530);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams.topMargin = gameData.scale(120);
        layoutParams = (FrameLayout.LayoutParams) tableOverlayFrame.getLayoutParams();
        computeScaledSize(1180, 530);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        computeScaledSize(114, 128);
        layoutParams = (FrameLayout.LayoutParams) seatFrames[2].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams.topMargin = gameData.scale(70);
        layoutParams.leftMargin = gameData.scale(270);
        layoutParams = (FrameLayout.LayoutParams) seatFrames[3].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams.bottomMargin = gameData.scale(158);
        layoutParams.leftMargin = gameData.scale(250);
        layoutParams = (FrameLayout.LayoutParams) seatFrames[0].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams.bottomMargin = gameData.scale(158);
        layoutParams.rightMargin = gameData.scale(260);
        layoutParams = (FrameLayout.LayoutParams) seatFrames[1].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams.topMargin = gameData.scale(70);
        layoutParams.rightMargin = gameData.scale(285);

        layoutParams = (FrameLayout.LayoutParams) opponentSlots[2].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams = (FrameLayout.LayoutParams) opponentSlots[3].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams = (FrameLayout.LayoutParams) opponentSlots[0].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams = (FrameLayout.LayoutParams) opponentSlots[1].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;

        computeScaledSize(84, 100);
        layoutParams = (FrameLayout.LayoutParams) discardSlots[2].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams = (FrameLayout.LayoutParams) discardSlots[3].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams = (FrameLayout.LayoutParams) discardSlots[0].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams = (FrameLayout.LayoutParams) discardSlots[1].getLayoutParams();
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;

        computeScaledSize(211, 82);
        linearLayoutParams = (LinearLayout.LayoutParams) bootContainer.getLayoutParams();
        linearLayoutParams.width = cardWidth2;
        linearLayoutParams.height = cardHeight2;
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


        bottomBar.setLayoutParams(frameLayoutParams);

        int size = gameData.screenWidth * 79 / 1280;

        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(size, size);
        backButton.setLayoutParams(linearLayoutParams2);


        int width = gameData.screenWidth * 237 / 1280;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, size);
        linearLayoutParams2.leftMargin = gameData.screenWidth * 9 / 1280;
        chatButton.setLayoutParams(linearLayoutParams2);

        width = gameData.screenWidth * 90 / 1280;

        FrameLayout.LayoutParams frameLayoutParams1 = new FrameLayout.LayoutParams(width, size);
        frameLayoutParams1.topMargin = gameData.screenHeight * 13 / 720;
        frameLayoutParams1.leftMargin = gameData.screenWidth * 340 / 1280;
        centerFrame.setLayoutParams(frameLayoutParams1);

        linearLayoutParams2 = (LinearLayout.LayoutParams) bottomFrame.getLayoutParams();
        linearLayoutParams2.rightMargin = gameData.scale(10);
        linearLayoutParams2.topMargin = gameData.scale(13);
        bottomFrame.setLayoutParams(linearLayoutParams2);


        computeScaledSize(80, 84);

        linearLayoutParams2 = (LinearLayout.LayoutParams) drawBadgeLayout.getLayoutParams();
        linearLayoutParams2.width = cardWidth2;
        linearLayoutParams2.height = cardHeight2;
        linearLayoutParams2.leftMargin = gameData.scale(10);


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

        friendButton.setLayoutParams(layoutParams2);
        actionButton.setLayoutParams(layoutParams2);
        notificationButton.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 35 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);

        friendBadgeText.setLayoutParams(layoutParams2);
        actionBadgeText.setLayoutParams(layoutParams2);
        notificationBadgeText.setLayoutParams(layoutParams2);


        width = gameData.screenWidth * 288 / 1280;
        int height = width * 170 / 288;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        layoutParams2.bottomMargin = gameData.scale(50);
        boardFrame2.setLayoutParams(layoutParams2);

        width = gameData.screenWidth * 100 / 1280;
        height = width * 120 / 100;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
        layoutParams2.leftMargin = gameData.screenWidth * 36 / 1280;

        openCardView.setLayoutParams(layoutParams2);

        width = gameData.screenWidth * 100 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        layoutParams2.rightMargin = gameData.screenWidth * 260 / 1280;
        centerImage2.setLayoutParams(layoutParams2);

        width = gameData.screenWidth * 100 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.rightMargin = gameData.screenWidth * 36 / 1280;

        menuButton.setLayoutParams(layoutParams2);

        computeScaledSize(52, 52);
        
        layoutParams = (FrameLayout.LayoutParams)countText.getLayoutParams();
        layoutParams.leftMargin = width/2+gameData.scale(8);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;

        
        width = gameData.screenWidth * 40 / 1280;
        height = width * 47 / 40;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.LEFT);
        layoutParams2.leftMargin = gameData.screenWidth * 60 / 1280;
        deckCardView.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams2.rightMargin = gameData.screenWidth * 60 / 1280;
        discardImage.setLayoutParams(layoutParams2);


        width = gameData.screenWidth * 80 / 1280;
        height = width * 58 / 80;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        layoutParams2.leftMargin = gameData.screenWidth * 96 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 47 / 720;
        deckImage.setLayoutParams(layoutParams2);
        deckImage.setVisibility(View.GONE);


        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
        layoutParams2.topMargin = gameData.screenHeight * 47 / 720;
        backgroundImage.setLayoutParams(layoutParams2);


        FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        frameLayoutParams2.leftMargin = gameData.scale(130);
        frameLayoutParams2.bottomMargin = gameData.scale(120);

        chatTextTop.setLayoutParams(frameLayoutParams2);


        computeScaledSize(268, 90);

        layoutParams2 = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutParams2.leftMargin = gameData.screenWidth * 40 / 1280;
        layoutParams2.bottomMargin = gameData.scale(112);
        bottomPileFrame.setLayoutParams(layoutParams2);


        computeScaledSize(100, 90);
        frameLayoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_HORIZONTAL);
        leftUserGiftBg.setLayoutParams(frameLayoutParams);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        sideLeftMargin = gameData.screenWidth * 40 / 1280;
        layoutParams.leftMargin = sideLeftMargin;
        layoutParams.bottomMargin = gameData.scale(45);
        bottomUserFrame.setLayoutParams(layoutParams);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutParams.leftMargin = gameData.screenWidth * 40 / 1280;
        layoutParams.bottomMargin = gameData.scale(45);
        leftUserFrame.setLayoutParams(layoutParams);


        computeScaledSize(90, 90);
        layoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layoutParams.leftMargin = gameData.screenWidth * 120 / 1280;
        layoutParams.bottomMargin = gameData.scale(45);
        btnDiscardTwo.setLayoutParams(layoutParams);

        computeScaledSize(268, 100);
        layoutParams2 = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        layoutParams2.topMargin = gameData.scale(20);
        bottomLayout3.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams frameLayoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        frameLayoutParams3.topMargin = gameData.scale(110);
        frameLayoutParams3.rightMargin = gameData.scale(20);
        chatTextLeft.setLayoutParams(frameLayoutParams3);


        layoutParams = (FrameLayout.LayoutParams) topUserFrame.getLayoutParams();
        layoutParams.topMargin = gameData.scale(20);
        layoutParams.height = cardHeight2;
        layoutParams.width = cardWidth2;

        layoutParams = (FrameLayout.LayoutParams) topGiftFrame.getLayoutParams();
        layoutParams.topMargin = gameData.scale(20);
        layoutParams.rightMargin = gameData.scale(70);
        layoutParams.height = cardHeight2;
        layoutParams.width = cardWidth2;

        layoutParams = (FrameLayout.LayoutParams) bottomBadge.getLayoutParams();
        computeScaledSize(90, 90);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.topMargin = gameData.scale(30);
        bottomBadge.setLayoutParams(layoutParams);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        sideRightMargin = gameData.scale(40);
        layoutParams.rightMargin = sideRightMargin;
        layoutParams.bottomMargin = gameData.scale(45);
        leftPile.setLayoutParams(layoutParams);


        computeScaledSize(268, 90);
        layoutParams2 = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams2.rightMargin = gameData.screenWidth * 40 / 1280;
        layoutParams2.bottomMargin = gameData.scale(112);
        discardFrame.setLayoutParams(layoutParams2);


        computeScaledSize(62, 90);
        new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_HORIZONTAL);

        frameLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        frameLayoutParams2.rightMargin = gameData.scale(130);
        frameLayoutParams2.bottomMargin = gameData.scale(150);
        chatTextFarRight.setLayoutParams(frameLayoutParams2);


        computeScaledSize(268, 100);
        layoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        sideRightMargin = gameData.scale(40);
        layoutParams.rightMargin = sideRightMargin;
        layoutParams.bottomMargin = gameData.scale(45);
        rightUserFrame.setLayoutParams(layoutParams);


        computeScaledSize(90, 90);

        layoutParams = new FrameLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layoutParams.rightMargin = gameData.scale(120);
        layoutParams.bottomMargin = gameData.scale(45);
        btnDiscardThree.setLayoutParams(layoutParams);


        computeScaledSize(268, 100);
        layoutParams = (FrameLayout.LayoutParams) bottomProgressFrame.getLayoutParams();
        layoutParams.bottomMargin = gameData.scale(256);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;


        computeScaledSize(268, 100);
        layoutParams = (FrameLayout.LayoutParams) bottomGiftFrame.getLayoutParams();
        layoutParams.bottomMargin = gameData.scale(256);
        layoutParams.rightMargin = gameData.scale(70);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;


        computeScaledSize(268, 100);
        layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.bottomMargin = gameData.scale(256);
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;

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
        topUserVipTag.setLayoutParams(layoutParams2);
        rightUserVipTag.setLayoutParams(layoutParams2);
        bottomUserVipTag.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams2_5 = new FrameLayout.LayoutParams(width, height, Gravity.START | Gravity.TOP);
        layoutParams2_5.topMargin = gameData.scale(-27);
        layoutParams2_5.rightMargin = gameData.scale(-32);
        avatarView2.setLayoutParams(layoutParams2_5);


        bottomUserVipTag.setVisibility(View.VISIBLE);


        size = gameData.screenWidth * 50 / 1280;

        int imageWidth = size;
        int imageHeight = size;
        layoutParams2 = new FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.LEFT | Gravity.TOP);
        layoutParams2.topMargin = gameData.screenWidth * 184 / 1280 / 2;

        
        layoutParams = (FrameLayout.LayoutParams)btnAutoSortC.getLayoutParams();        
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.leftMargin = gameData.scale(15);

        layoutParams = (FrameLayout.LayoutParams)btnAutoSortA.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.topMargin = gameData.scale(10);

        layoutParams = (FrameLayout.LayoutParams)avatarView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.topMargin = gameData.scale(10);

        layoutParams = (FrameLayout.LayoutParams)bottomGiftImage.getLayoutParams();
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

        layoutParams = (FrameLayout.LayoutParams)badgeImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        imageWidth = gameData.scale(100);
        imageHeight = gameData.scale(90);

        layoutParams = (FrameLayout.LayoutParams)panelImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;


        width = gameData.screenWidth * 47 / 1280;
        height = width * 60 / 47;

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.topMargin = gameData.screenWidth * 184 / 1280 / 2 - height;

        firstSeatBadgeText.setLayoutParams(layoutParams2);
        secondSeatBadgeText.setLayoutParams(layoutParams2);
        thirdSeatBadgeText.setLayoutParams(layoutParams2);
        fourthSeatBadgeText.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 71 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        firstEmoteImage.setLayoutParams(layoutParams2);
        secondEmoteImage.setLayoutParams(layoutParams2);
        thirdEmoteImage.setLayoutParams(layoutParams2);
        fourthEmoteImage.setLayoutParams(layoutParams2);
        size = gameData.screenWidth * 71 / 1280;
        layoutParams2 = (FrameLayout.LayoutParams) bottomAvatar2.getLayoutParams();
        layoutParams2.width = size;
        layoutParams2.height = size;
        size = gameData.screenWidth * 40 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        bottomImageProgress.setLayoutParams(layoutParams2);
        leftImageProgress.setLayoutParams(layoutParams2);
        bootProgress.setLayoutParams(layoutParams2);
        topImageProgress.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        rightImageProgress.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 76 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        leftAvatar.setLayoutParams(layoutParams2);
        leftUserStar.setLayoutParams(layoutParams2);
        topAvatar.setLayoutParams(layoutParams2);
        bottomAvatar.setLayoutParams(layoutParams2);
        btnNotify.setLayoutParams(layoutParams2);
        lowerLeftAvatar.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        leftStatusIcon.setLayoutParams(layoutParams2);
        lowerRightAvatar.setLayoutParams(layoutParams2);


        size = gameData.screenWidth * 70 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

        leftUserProgressRingTop.setLayoutParams(layoutParams2);
        bottomProgress.setLayoutParams(layoutParams2);
        leftProgress.setLayoutParams(layoutParams2);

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

        leftProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        leftProgress.setBackgroundColor(Color.parseColor("#00000000"));
        leftProgress.setPieStyle(true);

        bottomUserProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        bottomUserProgress.setBackgroundColor(Color.parseColor("#00000000"));
        bottomUserProgress.setPieStyle(true);

        bottomProgress.setForegroundColor(Color.parseColor("#9000FF00"));
        bottomProgress.setBackgroundColor(Color.parseColor("#00000000"));
        bottomProgress.setPieStyle(true);

        bottomTimer.setForegroundColor(Color.parseColor("#9000FF00"));
        bottomTimer.setBackgroundColor(Color.parseColor("#00000000"));
        bottomTimer.setPieStyle(true);

        size = gameData.screenWidth * 61 / 1280;
        int size2 = size * 86 / 61;
        baseWidth = size;
        baseHeight = size2;

        
        computeScaledSize(80,84);

        linearLayoutParams2 = (LinearLayout.LayoutParams)chatFrame.getLayoutParams();
        linearLayoutParams2.width = cardWidth2;
        linearLayoutParams2.height = cardHeight2;
        linearLayoutParams2.leftMargin = gameData.scale(10);


        computeScaledSize(80, 84);
        linearLayoutParams2 = (LinearLayout.LayoutParams)cardStackImage.getLayoutParams();
        linearLayoutParams2.width = cardWidth2;
        linearLayoutParams2.height = cardHeight2;
        linearLayoutParams2.leftMargin = gameData.scale(10);


        size = gameData.screenWidth * 35 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.rightMargin = gameData.screenWidth * 30 / 1280;
        
        chatBadgeText.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 80 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        
        smallActionButton.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams2.bottomMargin = gameData.scale(50);
        messageText.setLayoutParams(layoutParams2);
        messageText.bringToFront();

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        layoutParams2.topMargin = gameData.scale(162);
        statusText.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        layoutParams2.leftMargin = gameData.screenWidth * 95 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 95 / 720;
        infoNameText.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 1065 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 398 / 720;
        pileIndicator.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 225 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 570 / 720;
        btnIconA.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 169 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 400 / 720;
        leftSeatIcon.setLayoutParams(layoutParams2);


        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 193 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 201 / 720;
        topSeatIcon.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 48 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.leftMargin = gameData.screenWidth * 1045 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 200 / 720;
        discardDropIcon.setLayoutParams(layoutParams2);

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
        layoutParams.width = cardWidth2;
        layoutParams.height = cardHeight2;
        layoutParams.leftMargin = gameData.scale(10);
        layoutParams.topMargin = gameData.scale(30);

        computeScaledSize(360, 93);
        linearLayoutParams2 = new LinearLayout.LayoutParams(cardWidth2, cardHeight2);
        linearLayoutParams2.topMargin = gameData.scale(10);
        btnLeaveTable.setLayoutParams(linearLayoutParams2);

        computeScaledSize(360, 93);
        linearLayoutParams2 = new LinearLayout.LayoutParams(cardWidth2, cardHeight2);
        linearLayoutParams2.topMargin = gameData.scale(1);
        howToPlayButton.setLayoutParams(linearLayoutParams2);
        btnSitOut.setLayoutParams(linearLayoutParams2);
        btnScoreBoard.setLayoutParams(linearLayoutParams2);
        firstMenuFrame.setLayoutParams(linearLayoutParams2);
        secondMenuFrame.setLayoutParams(linearLayoutParams2);

        FrameLayout.LayoutParams frameLayoutParams5 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        frameLayoutParams5.leftMargin = gameData.scale(100);
        firstToggleButton.setLayoutParams(frameLayoutParams5);
        secondToggleButton.setLayoutParams(frameLayoutParams5);

        btnLeaveTable.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        howToPlayButton.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        btnSitOut.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        firstMenuFrame.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        secondMenuFrame.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);
        btnScoreBoard.setPadding(gameData.screenWidth * 20/1280, 0, 0, 0);

        width = gameData.screenWidth * 240 / 1280;
        height = width * 76 / 240;

        frameLayoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        frameLayoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        frameLayoutParams2.topMargin = gameData.screenHeight * 15 / 720;

        bottomPanel.setLayoutParams(frameLayoutParams2);

        width = (int)(height / 1.1);
        height = width;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, height);
        linearLayoutParams2.rightMargin = gameData.screenWidth * 5 / 1280;

        profileAvatarFrame.setLayoutParams(linearLayoutParams2);

        width = (int)(width / 1.2);
        height = width;

        FrameLayout.LayoutParams frameLayoutParams6 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);

        profileAvatarImage.setLayoutParams(frameLayoutParams6);


        size = gameData.screenHeight * 10 / 720;

        frameLayoutParams5 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT|Gravity.BOTTOM);
        frameLayoutParams5.rightMargin = frameLayoutParams5.bottomMargin = size/2;
        profileStatusDot.setLayoutParams(frameLayoutParams5);


        frameLayoutParams5 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        loadingBar.setLayoutParams(frameLayoutParams5);


        size = gameData.screenHeight * 15 / 720;
        linearLayoutParams2 = new LinearLayout.LayoutParams(size, size);
        linearLayoutParams2.rightMargin = gameData.screenHeight * 5 / 720;
        profileSmallIcon.setLayoutParams(linearLayoutParams2);

        layoutParams2 = (FrameLayout.LayoutParams) chatTextBottom.getLayoutParams();
        layoutParams2.rightMargin = gameData.scale(160);
        layoutParams2.bottomMargin = gameData.scale(336);


        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        layoutParams2.leftMargin = gameData.screenWidth * 1020 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 135 / 720;
        chatTextRight.setLayoutParams(layoutParams2);

        layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        layoutParams2.rightMargin = gameData.screenWidth * 540 / 1280;
        layoutParams2.topMargin = gameData.screenHeight * 135 / 720;


        chatTextTop.setMaxWidth(gameData.screenWidth * 300 / 1280);
        chatTextBottom.setMaxWidth(gameData.screenWidth * 300 / 1280);
        chatTextRight.setMaxWidth(gameData.screenWidth * 250 / 1280);
        chatTextFarRight.setMaxWidth(gameData.screenWidth * 220 / 1280);
        chatTextLeft.setMaxWidth(gameData.screenWidth * 300 / 1280);


        width = gameData.screenWidth * 700 / 1280;
        height = gameData.scale(400);

        layoutParams2 = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        
        scoreBoardFrame.setLayoutParams(layoutParams2);


        width = gameData.screenWidth * 300 / 1280;
        height = width * 4 / 300;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, height);
        linearLayoutParams2.topMargin = gameData.screenHeight * 7 / 720;
        linearLayoutParams2.bottomMargin = gameData.screenHeight * 10 / 720;

        chatImage.setLayoutParams(linearLayoutParams2);

        linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams2.topMargin = gameData.screenHeight * 8 / 720;

        statsRowOne.setLayoutParams(linearLayoutParams2);
        infoPanel.setLayoutParams(linearLayoutParams2);
        statsRowThree.setLayoutParams(linearLayoutParams2);
        statsRowFour.setLayoutParams(linearLayoutParams2);


        width = gameData.screenWidth * 250 / 1280;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        rowLabelTwo.setLayoutParams(linearLayoutParams2);
        rowLabelOne.setLayoutParams(linearLayoutParams2);
        rowLabelFour.setLayoutParams(linearLayoutParams2);
        rowLabelThree.setLayoutParams(linearLayoutParams2);

        width = gameData.screenWidth * 240 / 1280;

        linearLayoutParams2 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        rowValueTwo.setLayoutParams(linearLayoutParams2);
        rowValueOne.setLayoutParams(linearLayoutParams2);
        rowValueFour.setLayoutParams(linearLayoutParams2);
        rowValueThree.setLayoutParams(linearLayoutParams2);


        size = gameData.screenWidth * 80 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);

        resultIcon.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 80 / 1280;

        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        resultIconOne.setLayoutParams(layoutParams2);
        resultIconTwo.setLayoutParams(layoutParams2);
        resultIconFour.setLayoutParams(layoutParams2);
        resultIconThree.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 100 / 1280;
        frameLayoutParams6 = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        largeCenterImage.setLayoutParams(frameLayoutParams6);

        frameLayoutParams6 = new FrameLayout.LayoutParams(gameData.screenWidth, gameData.screenHeight);
        fullScreenFrame.setLayoutParams(frameLayoutParams6);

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
        bannerText.setLayoutParams(layoutParams2);

        size = gameData.screenWidth * 60 / 1280;
        layoutParams2 = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT);

        layoutParams2.rightMargin = gameData.scale(25);
        scoreCloseLayout.setLayoutParams(layoutParams2);
    }
}
