/*
 * Shows the daily bonus screen. onCreate scales every view through GameConfig, then reads a JSON
 * payload from the launching intent to mark the current day of a five-day streak, fill in the
 * bonus breakdown and enable or disable the claim buttons. The collect button sends ten chip
 * images flying from the daily chip icon. When the first chip's animation ends, the balance counts
 * up; when the last one ends, the claim message goes out through EncryptedSender, today's day of
 * month is stored and the screen closes three seconds later. The OK button instead opens a
 * Facebook link share, whose result returns through onActivityResult to the CallbackManager made
 * for that dialog. While the screen is resumed, the static uiHandler is registered with
 * ConnectionManager so that server messages reach DailyBonusMessageCallback, and finish clears it.
 */
package com.welritia.okey;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Calendar;

import org.json.JSONObject;

import utils.ChipAnimationSet;
import utils.ConnectionManager;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.DebugLog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class DailyBonusActivity extends Activity implements View.OnClickListener{
	
	ImageView closeImage,plus1Image,plus2Image,plus3Image;;
	ImageView dayImage1,dayImage2,dayImage3,dayImage4,dayImage5;
	ImageView dayBackground1,dayBackground2,dayBackground3,dayBackground4,dayBackground5;
	TextView collectText,dailyChipsText,chipsText,rewardText1,rewardText2,rewardText3,rewardText4,rewardText5;
	private TextView extraText,dayCountText;
	TextView dayText1,dayText2,dayText3,dayText4,dayText5,dayLabel1,dayLabel2,dayLabel3,dayLabel4,dayLabel5;
	TextView friendsText,likesText,daysText,levelsText,totalText,rewardTitle;
	private TextView defaultFriendBonusText,levelCountText;
	private TextView friendBonusCountText,defaultLevelBonusText,mainTotalBonusText,totalLikeBonusText,okButton;
	FrameLayout middleFrame,rewardFrame1,rewardFrame2,rewardFrame3,rewardFrame4,rewardFrame5;
	ImageView bigChip1,bigChip2,bigChip3,bigChip4,bigChip5;
	LinearLayout labelsLayout,collectLayout,collectDailyLayout;
	private Context context;
	/**
	 * Bonus taken from the payload's "totalChips" field. onClick adds it to the current balance to
	 * get the end value of the count-up. It stays 0 if parsing stops before that field is read.
	 */
	int totalChips;
	/**
	 * Holds the same "totalChips" payload value as totalChips, captured at load time.
	 */
	private int savedTotalChips;
	/**
	 * Loading dialog shown and hidden through the static showLoader and hideLoader helpers. Both
	 * helpers swallow failures, so a dialog error never breaks the caller.
	 */
	LoadingDialog rewardClaimer;
	
	private Animation clickAnimation;
	private DialogHelper bonusPanel;
    /**
     * Receives activity results for the share dialog. callShareDialog replaces it with a new
     * instance on every share, so onActivityResult always feeds the manager that the latest dialog
     * registered with.
     */
    private CallbackManager callbackManager;
    
    private ChipAnimationSet chipAnimations;
    /**
     * chipX/chipY are the absolute start point of the chip burst. spreadX/spreadY are the scaled
     * scatter distances handed to ChipAnimationSet.
     */
    private int chipX,chipY,spreadX,spreadY;
    private final String logTag = "DailyBonusActivity";
	
	/**
	 * Static so that other classes can post to this screen. onCreate sets it, onResume hands it to
	 * ConnectionManager and finish sets it back to null.
	 */
	public static Handler uiHandler;
	GameConfig gameConfig = GameConfig.getInstance();
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.temp);
	        overridePendingTransition( R.anim.ex_slide_in_right, R.anim.none);
	        context=this;
	        
	        // Created here so that onActivityResult has a manager even before any share dialog is
	        // opened.
	        callbackManager = new CallbackManagerImpl();
	        rewardClaimer = new LoadingDialog(this);

		    clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);
	        
	        chipsText=(TextView)findViewById(R.id.tvChipsDaily);
	        extraText=(TextView)findViewById(R.id.tvExtra);
	        friendsText=(TextView)findViewById(R.id.tvFriends);
	        likesText=(TextView)findViewById(R.id.tvLikes);
	        daysText=(TextView)findViewById(R.id.tvDays);
	        levelsText=(TextView)findViewById(R.id.tvLevels);
	        totalText=(TextView)findViewById(R.id.tvTotal);
	        labelsLayout=(LinearLayout)findViewById(R.id.llLabels);
	        plus1Image=(ImageView)findViewById(R.id.ivPlus1);
	        plus2Image=(ImageView)findViewById(R.id.ivPlus2);
	        plus3Image=(ImageView)findViewById(R.id.ivPlus3);
	        rewardTitle=(TextView)findViewById(R.id.reward_title);
	        
	        closeImage=(ImageView)findViewById(R.id.ivcloseDailyReward);
	        dailyChipsText=(TextView)findViewById(R.id.daily_chips);
			collectText=(TextView)findViewById(R.id.collect_btn);
			collectLayout=(LinearLayout)findViewById(R.id.llCollectbtn);
			dayCountText=(TextView)findViewById(R.id.daycount);
	        
			defaultFriendBonusText=(TextView)findViewById(R.id.defaultfriendbonus);
			levelCountText=(TextView)findViewById(R.id.levelcount);
			friendBonusCountText=(TextView)findViewById(R.id.friendbonuscount);
			defaultLevelBonusText=(TextView)findViewById(R.id.defaultlevelbonus);
			mainTotalBonusText=(TextView)findViewById(R.id.maintotalbonus);
			totalLikeBonusText=(TextView)findViewById(R.id.totallikebonus);
			collectDailyLayout=(LinearLayout)findViewById(R.id.llCollectDaily);
			okButton=(TextView)findViewById(R.id.ok_btn);
			
	        middleFrame=(FrameLayout)findViewById(R.id.daily_middlefrm);
	        
	        // The animImages array is allocated in its field initializer, which runs before
	        // onCreate, so these slots can be filled here.
	        animImages[0] = (ImageView)findViewById(R.id.imageAnim1);
	        animImages[1] = (ImageView)findViewById(R.id.imageAnim2);
	        animImages[2] = (ImageView)findViewById(R.id.imageAnim3);
	        animImages[3] = (ImageView)findViewById(R.id.imageAnim4);
	        animImages[4] = (ImageView)findViewById(R.id.imageAnim5);
	        animImages[5] = (ImageView)findViewById(R.id.imageAnim6);
	        animImages[6] = (ImageView)findViewById(R.id.imageAnim7);
	        animImages[7] = (ImageView)findViewById(R.id.imageAnim8);
	        animImages[8] = (ImageView)findViewById(R.id.imageAnim9);
	        animImages[9] = (ImageView)findViewById(R.id.imageAnim10);
	        
	        // The flying chips stay hidden until startChipAnimation makes each one visible, and
	        // every one is hidden again when its own animation ends.
	        for(int i=0; i< animImages.length; i++){
	        	animImages[i].setVisibility(View.GONE);
	        }
	        
	        
                
                
                rewardFrame1=(FrameLayout)findViewById(R.id.rewardContainer1);
                rewardFrame2=(FrameLayout)findViewById(R.id.rewardContainer2);
                rewardFrame3=(FrameLayout)findViewById(R.id.rewardContainer3);
                rewardFrame4=(FrameLayout)findViewById(R.id.rewardContainer4);
                rewardFrame5=(FrameLayout)findViewById(R.id.rewardContainer5);
                
                dayImage1=(ImageView)findViewById(R.id.ivD1);
                dayImage2=(ImageView)findViewById(R.id.ivD2);
                dayImage3=(ImageView)findViewById(R.id.ivD3);
                dayImage4=(ImageView)findViewById(R.id.ivD4);
                dayImage5=(ImageView)findViewById(R.id.ivD5);
                
                dayBackground1=(ImageView)findViewById(R.id.ivDBg1);
                dayBackground2=(ImageView)findViewById(R.id.ivDBg2);
                dayBackground3=(ImageView)findViewById(R.id.ivDBg3);
                dayBackground4=(ImageView)findViewById(R.id.ivDBg4);
                dayBackground5=(ImageView)findViewById(R.id.ivDBg5);
                
                dayLabel1=(TextView)findViewById(R.id.tvDay1);
                dayLabel2=(TextView)findViewById(R.id.tvDay2);
                dayLabel3=(TextView)findViewById(R.id.tvDay3);
                dayLabel4=(TextView)findViewById(R.id.tvDay4);
                dayLabel5=(TextView)findViewById(R.id.tvDay5);
                
                dayText1=(TextView)findViewById(R.id.day_text1);
                dayText2=(TextView)findViewById(R.id.day_text2);
                dayText3=(TextView)findViewById(R.id.day_text3);
                dayText4=(TextView)findViewById(R.id.day_text4);
                dayText5=(TextView)findViewById(R.id.day_text5);
                
                bigChip1=(ImageView)findViewById(R.id.big_chip1);
                bigChip2=(ImageView)findViewById(R.id.big_chip2);
                bigChip3=(ImageView)findViewById(R.id.big_chip3);
                bigChip4=(ImageView)findViewById(R.id.big_chip4);
                bigChip5=(ImageView)findViewById(R.id.big_chip5);
                
                rewardText1=(TextView)findViewById(R.id.reward1);
                rewardText2=(TextView)findViewById(R.id.reward2);
                rewardText3=(TextView)findViewById(R.id.reward3);
                rewardText4=(TextView)findViewById(R.id.reward4);
                rewardText5=(TextView)findViewById(R.id.reward5);
                
	        FontLoader.init(context);
	        
	        bonusPanel = new DialogHelper(context);
	  
                
                // Messages posted to this handler are processed by DailyBonusMessageCallback,
                // which is given this activity.
                uiHandler = new Handler(new DailyBonusMessageCallback(this));
	        // Layout params are changed in place before the first layout pass, so the new sizes
	        // take effect without calling requestLayout.
	        LinearLayout.LayoutParams chip=(LinearLayout.LayoutParams)findViewById(R.id.small_ship).getLayoutParams();
	        chip.width=gameConfig.scale(30);
	        chip.height=gameConfig.scale(30);
	        
	        LinearLayout.LayoutParams chipDaily=(LinearLayout.LayoutParams)findViewById(R.id.small_ship_daily).getLayoutParams();
	        chipDaily.width=gameConfig.scale(30);
	        chipDaily.height=gameConfig.scale(30);
	        
	        LinearLayout.LayoutParams defFriendBonus=(LinearLayout.LayoutParams)friendBonusCountText.getLayoutParams();
	        defFriendBonus.leftMargin=gameConfig.scale(20);
	        
	        LinearLayout.LayoutParams levelBonus=(LinearLayout.LayoutParams)levelCountText.getLayoutParams();
	        levelBonus.leftMargin=gameConfig.scale(20);
	        

	        FrameLayout.LayoutParams heading=(FrameLayout.LayoutParams)dailyChipsText.getLayoutParams();
	        heading.width=gameConfig.scale(190);
	        heading.height=gameConfig.scale(70);
	        heading.leftMargin=gameConfig.scale(10);
	        heading.topMargin=gameConfig.scale(10);
	        dailyChipsText.setPadding(gameConfig.scale(80),0,0,0);
	        
	        FrameLayout.LayoutParams close=(FrameLayout.LayoutParams)closeImage.getLayoutParams();
	        close.width=gameConfig.scale(80);
	        close.height=gameConfig.scale(80);
	        
	        LinearLayout.LayoutParams smallChips=(LinearLayout.LayoutParams)findViewById(R.id.ivChipDaily).getLayoutParams();
	        smallChips.width=gameConfig.scale(31);
	        smallChips.height=gameConfig.scale(31);
	        smallChips.rightMargin=gameConfig.scale(4);
	        
	        LinearLayout.LayoutParams plus1=(LinearLayout.LayoutParams)plus1Image.getLayoutParams();
	        // A negative left margin pulls each plus icon back over the view before it, so the
	        // bonus items overlap.
	        plus1.leftMargin=gameConfig.scale(-20);
	        
	        LinearLayout.LayoutParams plus3=(LinearLayout.LayoutParams)plus3Image.getLayoutParams();
	        plus3.leftMargin=gameConfig.scale(-20);
	        
	        LinearLayout.LayoutParams plus2=(LinearLayout.LayoutParams)plus2Image.getLayoutParams();
	        plus2.leftMargin=gameConfig.scale(-20);
	        
	        FrameLayout.LayoutParams labels_layout=(FrameLayout.LayoutParams)labelsLayout.getLayoutParams();
	        labels_layout.bottomMargin=gameConfig.scale(110);
	        
	        FrameLayout.LayoutParams collect_daily=(FrameLayout.LayoutParams)collectDailyLayout.getLayoutParams();
	        collect_daily.bottomMargin=gameConfig.scale(10);
	        
	        //Text number of days(1,2,3......)
	        int dayWidth=gameConfig.scale(70);
	        // Days 1, 3 and 5 get a top margin, while days 2 and 4 get a bottom margin. This
	        // alternates the day numbers up and down in a zigzag that matches the raised reward
	        // frames.
	        int dayHeight=gameConfig.scale(70);
	        
	        FrameLayout.LayoutParams day1=(FrameLayout.LayoutParams)dayText1.getLayoutParams();
	        day1.width=dayWidth;
	        day1.height=dayHeight;
	        day1.topMargin=gameConfig.scale(30);
	        
	        FrameLayout.LayoutParams day2=(FrameLayout.LayoutParams)dayText2.getLayoutParams();
	        day2.width=dayWidth;
	        day2.height=dayHeight;
	        day2.bottomMargin=gameConfig.scale(38);
	        
	        FrameLayout.LayoutParams day3=(FrameLayout.LayoutParams)dayText3.getLayoutParams();
	        day3.width=dayWidth;
	        day3.height=dayHeight;
	        day3.topMargin=gameConfig.scale(30);
	        
	        FrameLayout.LayoutParams day4=(FrameLayout.LayoutParams)dayText4.getLayoutParams();
	        day4.width=dayWidth;
	        day4.height=dayHeight;
	        day4.bottomMargin=gameConfig.scale(38);
	        
	        FrameLayout.LayoutParams day5=(FrameLayout.LayoutParams)dayText5.getLayoutParams();
	        day5.width=dayWidth;
	        day5.height=dayHeight;
	        day5.topMargin=gameConfig.scale(30);
	        
	       //Text label of days
	        
	       LinearLayout.LayoutParams dLabel2=(LinearLayout.LayoutParams)dayLabel2.getLayoutParams();
	       // Only the labels of days 2 and 4 are pushed down, matching their lower reward frames.
	       dLabel2.topMargin=gameConfig.scale(90);
	     
	       LinearLayout.LayoutParams dLabel4=(LinearLayout.LayoutParams)dayLabel4.getLayoutParams();
	       dLabel4.topMargin=gameConfig.scale(90);
	      
	       //Bigchip
	       int bigChipWidth=gameConfig.scale(118);
	       int bigChipHeight=gameConfig.scale(100);
	        
	       LinearLayout.LayoutParams bigChip1D=(LinearLayout.LayoutParams)bigChip1.getLayoutParams();
	       bigChip1D.width=bigChipWidth;
	       bigChip1D.height=bigChipHeight;
	       // Chips 1, 3 and 5 get a top margin of 75 and chips 2 and 4 get none, which offsets
	       // them against the frames' own zigzag.
	       bigChip1D.topMargin=gameConfig.scale(75);
	       
	       LinearLayout.LayoutParams bigChip2D=(LinearLayout.LayoutParams)bigChip2.getLayoutParams();
	       bigChip2D.width=bigChipWidth;
	       bigChip2D.height=bigChipHeight;
	      
	       LinearLayout.LayoutParams bigChip3D=(LinearLayout.LayoutParams)bigChip3.getLayoutParams();
	       bigChip3D.width=bigChipWidth;
	       bigChip3D.height=bigChipHeight;
	       bigChip3D.topMargin=gameConfig.scale(75);
	       
	       LinearLayout.LayoutParams bigChip4D=(LinearLayout.LayoutParams)bigChip4.getLayoutParams();
	       bigChip4D.width=bigChipWidth;
	       bigChip4D.height=bigChipHeight;
	
	       LinearLayout.LayoutParams bigChip5D=(LinearLayout.LayoutParams)bigChip5.getLayoutParams();
	       bigChip5D.width=bigChipWidth;
	       bigChip5D.height=bigChipHeight;
	       bigChip5D.topMargin=gameConfig.scale(75);
	       
	       //Days Image
	       int dayImageWidth=gameConfig.scale(344);
	       int dayImageHeight=gameConfig.scale(331);
	       FrameLayout.LayoutParams DI1D=(FrameLayout.LayoutParams)dayImage1.getLayoutParams();
	       DI1D.width=dayImageWidth;
	       DI1D.height=dayImageHeight;
	       
	       FrameLayout.LayoutParams DI2D=(FrameLayout.LayoutParams)dayImage2.getLayoutParams();
	       DI2D.width=dayImageWidth;
	       DI2D.height=dayImageHeight;
	       
	       FrameLayout.LayoutParams DI3D=(FrameLayout.LayoutParams)dayImage3.getLayoutParams();
	       DI3D.width=dayImageWidth;
	       DI3D.height=dayImageHeight;
	       
	       FrameLayout.LayoutParams DI4D=(FrameLayout.LayoutParams)dayImage4.getLayoutParams();
	       DI4D.width=dayImageWidth;
	       DI4D.height=dayImageHeight;
	       
	       FrameLayout.LayoutParams DI5D=(FrameLayout.LayoutParams)dayImage5.getLayoutParams();
	       DI5D.width=dayImageWidth;
	       DI5D.height=dayImageHeight;
	       
	       //Day image background
	        int BgImageWidth=gameConfig.scale(250);
		    int BgImageHeight=gameConfig.scale(240);
		    
		    FrameLayout.LayoutParams bgi1=(FrameLayout.LayoutParams)dayBackground1.getLayoutParams();
		    bgi1.width = BgImageWidth;
		    bgi1.height = BgImageHeight;
		    bgi1.leftMargin=gameConfig.scale(4);
		    
		    FrameLayout.LayoutParams bgi2=(FrameLayout.LayoutParams)dayBackground2.getLayoutParams();
		    bgi2.width = BgImageWidth;
		    bgi2.height = BgImageHeight;
		    bgi2.leftMargin=gameConfig.scale(4);
		    
		    FrameLayout.LayoutParams bgi3=(FrameLayout.LayoutParams)dayBackground3.getLayoutParams();
		    bgi3.width = BgImageWidth;
		    bgi3.height = BgImageHeight;
		    bgi3.leftMargin=gameConfig.scale(4);
		    
		    FrameLayout.LayoutParams bgi4=(FrameLayout.LayoutParams)dayBackground4.getLayoutParams();
		    bgi4.width = BgImageWidth;
		    bgi4.height = BgImageHeight;
		    bgi4.leftMargin=gameConfig.scale(4);
		    
		    FrameLayout.LayoutParams bgi5=(FrameLayout.LayoutParams)dayBackground5.getLayoutParams();
		    bgi5.width = BgImageWidth;
		    bgi5.height = BgImageHeight;
		    bgi5.leftMargin=gameConfig.scale(4);
		    
	         //Title of reward popup
		    
		    FrameLayout.LayoutParams rewardtext=(FrameLayout.LayoutParams)rewardTitle.getLayoutParams();
		    rewardtext.width=gameConfig.scale(500);
		    rewardtext.height=gameConfig.scale(80);
		    rewardtext.topMargin=gameConfig.scale(12);
		    
		    FrameLayout.LayoutParams middleframe=(FrameLayout.LayoutParams)middleFrame.getLayoutParams();
		    // Leaves room for the title strip above the row of reward frames.
		    middleframe.topMargin=gameConfig.scale(105);
		    
       // Container of the day
		    
            int rewardContainerWidth=gameConfig.scale(315);
		    int rewardContainerHeight=gameConfig.scale(330);
		    
		    FrameLayout.LayoutParams RF1=(FrameLayout.LayoutParams)rewardFrame1.getLayoutParams();
		    RF1.width=rewardContainerWidth;
		    RF1.height=rewardContainerHeight;
		    
		    FrameLayout.LayoutParams RF2=(FrameLayout.LayoutParams)rewardFrame2.getLayoutParams();
		    RF2.width=rewardContainerWidth;
		    RF2.height=rewardContainerHeight;
		    // The frames step right by 224 scaled units each (0, 224, 448, 672, 896), but each is
		    // 315 wide, so neighbouring frames overlap by 91 units. The even days also drop 60
		    // units.
		    RF2.leftMargin=gameConfig.scale(224);
		    RF2.topMargin=gameConfig.scale(60);
		    
		    FrameLayout.LayoutParams RF3=(FrameLayout.LayoutParams)rewardFrame3.getLayoutParams();
		    RF3.width=rewardContainerWidth;
		    RF3.height=rewardContainerHeight;
		    RF3.leftMargin=gameConfig.scale(448);
		    
		    FrameLayout.LayoutParams RF4=(FrameLayout.LayoutParams)rewardFrame4.getLayoutParams();
		    RF4.width=rewardContainerWidth;
		    RF4.height=rewardContainerHeight;
		    RF4.leftMargin=gameConfig.scale(672);
		    RF4.topMargin=gameConfig.scale(60);
		    
		    FrameLayout.LayoutParams RF5=(FrameLayout.LayoutParams)rewardFrame5.getLayoutParams();
		    RF5.width=rewardContainerWidth;
		    RF5.height=rewardContainerHeight;
		    RF5.leftMargin=gameConfig.scale(896);
		    
		  //Collect button
		    
		    LinearLayout.LayoutParams collect=(LinearLayout.LayoutParams)findViewById(R.id.llCollectbtn).getLayoutParams();
		    collect.width=gameConfig.scale(253);
		    collect.height=gameConfig.scale(81);
		   
		  // ok button 
		    LinearLayout.LayoutParams ok_btn=(LinearLayout.LayoutParams)okButton.getLayoutParams();
		    ok_btn.width=gameConfig.scale(253);
		    ok_btn.height=gameConfig.scale(81);
		    ok_btn.leftMargin=gameConfig.scale(20);
		    
		    FrameLayout.LayoutParams extratext=(FrameLayout.LayoutParams)extraText.getLayoutParams();
		    extratext.width=gameConfig.scale(250);
		    extratext.leftMargin=gameConfig.scale(120);
		    extratext.bottomMargin=gameConfig.scale(90);
		    
		    //friends
		    LinearLayout.LayoutParams fFriends=(LinearLayout.LayoutParams)friendsText.getLayoutParams();
		    fFriends.leftMargin=gameConfig.scale(10);
		    
		    //level
		    LinearLayout.LayoutParams fLevels=(LinearLayout.LayoutParams)levelsText.getLayoutParams();
		    fLevels.leftMargin=gameConfig.scale(10);
		    
		    //likes
		    LinearLayout.LayoutParams fLikes=(LinearLayout.LayoutParams)likesText.getLayoutParams();
		    fLikes.leftMargin=gameConfig.scale(10);
		    
		    //days
		    LinearLayout.LayoutParams fDays=(LinearLayout.LayoutParams)daysText.getLayoutParams();
		    fDays.leftMargin=gameConfig.scale(10);
		    
		   //Total
		    LinearLayout.LayoutParams fTtl=(LinearLayout.LayoutParams)totalText.getLayoutParams();
		    fTtl.leftMargin=gameConfig.scale(10);
		    
		    
		    
		    
		    
		    chipsText.setTypeface(FontLoader.boldFont);
			dailyChipsText.setTypeface(FontLoader.boldFont);
			extraText.setTypeface(FontLoader.boldFont);
			
			dayLabel1.setTypeface(FontLoader.boldFont);
			dayLabel2.setTypeface(FontLoader.boldFont);
			dayLabel3.setTypeface(FontLoader.boldFont);
			dayLabel4.setTypeface(FontLoader.boldFont);
			dayLabel5.setTypeface(FontLoader.boldFont);
			
			dayText1.setTypeface(FontLoader.boldFont);
			dayText2.setTypeface(FontLoader.boldFont);
			dayText3.setTypeface(FontLoader.boldFont);
			dayText4.setTypeface(FontLoader.boldFont);
			dayText5.setTypeface(FontLoader.boldFont);
			
			rewardText1.setTypeface(FontLoader.boldFont);
			rewardText2.setTypeface(FontLoader.boldFont);
			rewardText3.setTypeface(FontLoader.boldFont);
			rewardText4.setTypeface(FontLoader.boldFont);
			rewardText5.setTypeface(FontLoader.boldFont);
			
			defaultFriendBonusText.setTypeface(FontLoader.boldFont);
			levelCountText.setTypeface(FontLoader.boldFont);
			friendBonusCountText.setTypeface(FontLoader.boldFont);
			defaultLevelBonusText.setTypeface(FontLoader.boldFont);
			mainTotalBonusText.setTypeface(FontLoader.boldFont);
			okButton.setTypeface(FontLoader.boldFont);
			
			collectText.setTypeface(FontLoader.boldFont);
			dayCountText.setTypeface(FontLoader.boldFont);
			totalLikeBonusText.setTypeface(FontLoader.boldFont);
			
			FontLoader.setTextViewSizeScaled(chipsText, 12);
			FontLoader.setTextViewSizeScaled(dailyChipsText, 12);
			FontLoader.setTextViewSizeScaled(dayLabel1, 10);
			FontLoader.setTextViewSizeScaled(dayLabel2, 10);
			FontLoader.setTextViewSizeScaled(dayLabel3, 10);
			FontLoader.setTextViewSizeScaled(dayLabel4, 10);
			FontLoader.setTextViewSizeScaled(dayLabel5, 10);
			FontLoader.setTextViewSizeScaled(dayText1, 15);
			FontLoader.setTextViewSizeScaled(dayText2, 15);
			FontLoader.setTextViewSizeScaled(dayText3, 15);
			FontLoader.setTextViewSizeScaled(dayText4, 15);
			FontLoader.setTextViewSizeScaled(dayText5, 15);
			FontLoader.setTextViewSizeScaled(rewardText1, 10);
			FontLoader.setTextViewSizeScaled(rewardText2, 10);
			FontLoader.setTextViewSizeScaled(rewardText3, 10);
			FontLoader.setTextViewSizeScaled(rewardText4, 10);
			FontLoader.setTextViewSizeScaled(rewardText5, 10);
			FontLoader.setTextViewSizeScaled(defaultFriendBonusText, 12);
			FontLoader.setTextViewSizeScaled(levelCountText, 12);
			FontLoader.setTextViewSizeScaled(friendBonusCountText, 12);
			FontLoader.setTextViewSizeScaled(defaultLevelBonusText, 12);
			FontLoader.setTextViewSizeScaled(mainTotalBonusText, 12);
			FontLoader.setTextViewSizeScaled(totalLikeBonusText, 12);
			FontLoader.setTextViewSizeScaled(dayCountText, 12);
			FontLoader.setTextViewSizeScaled(okButton, 15);
			FontLoader.setTextViewSizeScaled(collectText, 15);
			
			friendsText.setTypeface(FontLoader.boldFont);
			likesText.setTypeface(FontLoader.boldFont);
			daysText.setTypeface(FontLoader.boldFont);
			levelsText.setTypeface(FontLoader.boldFont);
			totalText.setTypeface(FontLoader.boldFont);
			
			FontLoader.setTextViewSizeScaled(friendsText, 13);
			FontLoader.setTextViewSizeScaled(likesText, 13);
			FontLoader.setTextViewSizeScaled(daysText, 13);
			FontLoader.setTextViewSizeScaled(levelsText, 13);
			FontLoader.setTextViewSizeScaled(totalText, 13);
			FontLoader.setTextViewSizeScaled(extraText, 12);
		    
			
			
			// All three clickable views share this activity's onClick, which tells them apart by
			// identity.
			collectLayout.setOnClickListener(this);
			okButton.setOnClickListener(this);
			closeImage.setOnClickListener(this);
		
			// With no payload extra, the screen keeps its layout defaults: no day is highlighted,
			// both buttons stay enabled and totalChips stays 0.
			if(getIntent().hasExtra(JsonKeys.dataKey)){
				JSONObject resultObject;
				try {
					// The extra is a JSON string whose bonus fields sit in a nested object stored
					// under the same dataKey.
					resultObject = new JSONObject(getIntent().getStringExtra(JsonKeys.dataKey));
					try {
						// The header shows the player's current balance before anything is
						// claimed.
						dailyChipsText.setText(gameConfig.formatChips(gameConfig.chips));
						// "dbc" is the streak day number. It is required, so a missing field jumps
						// to the catch and leaves every later field unset.
						int day=resultObject.getJSONObject(JsonKeys.dataKey).getInt("dbc");
						int dayAlready;
						
						// dayAlready is 1 only when "_ibc" exists and equals 0. If the field is
						// missing, optInt falls back to 1, which also gives dayAlready 0. For
						// example, "_ibc" 0 gives 1, while "_ibc" 1 or no field gives 0.
						dayAlready=resultObject.getJSONObject(JsonKeys.dataKey).optInt("_ibc", 1) == 0 ? 1 : 0;
						
						// The buttons are enabled only when "_ibc" is present and 0. Any other
						// value, or a missing field, disables them and dims them to 60% alpha.
						if(resultObject.getJSONObject(JsonKeys.dataKey).has("_ibc") && resultObject.getJSONObject(JsonKeys.dataKey).getInt("_ibc")==0){
							collectLayout.setEnabled(true);
							okButton.setEnabled(true);
							collectLayout.setAlpha(1f);
							okButton.setAlpha(1f);
						}else{
							collectLayout.setEnabled(false);
							okButton.setEnabled(false);
							collectLayout.setAlpha(0.6f);
							okButton.setAlpha(0.6f);
						}
						
						// The matching day circle gets the round background and the "TODAY" label,
						// and every earlier frame is dimmed to half alpha. Day 3, for example,
						// dims frames 1 and 2. A day of 0 or less matches no branch, so nothing is
						// marked.
						if (day == 1) {
		                      dayText1.setBackgroundResource(R.drawable.round);
		                      dayLabel1.setText("TODAY");
		                     
		                      // The day's background image appears when dayAlready is 0, which is
		                      // the same case in which the buttons above were disabled.
		                      if(dayAlready==0){
		                        dayBackground1.setVisibility(View.VISIBLE);	
		                      }
		                       
	                      }else if (day == 2) {
		                      
		                	   dayText2.setBackgroundResource(R.drawable.round);
		                	   dayLabel2.setText("TODAY");
		                	   
		                	   if(dayAlready==0){
			                	   dayBackground2.setVisibility(View.VISIBLE);	  
		                       }
		                	   rewardFrame1.setAlpha(0.5f);
		                     
	                         }else if (day == 3) {
		                      
		                	   dayText3.setBackgroundResource(R.drawable.round); 
		                	   dayLabel3.setText("TODAY");
		                	   
		                	   if(dayAlready==0){
			                	   dayBackground3.setVisibility(View.VISIBLE);	  
		                       }
		                       
		                       rewardFrame1.setAlpha(0.5f);
	                           rewardFrame2.setAlpha(0.5f);
	                           
	                         }else if (day == 4) {
		                      
		                	     dayText4.setBackgroundResource(R.drawable.round);
		                	     dayLabel4.setText("TODAY");
		                	     
		                       if(dayAlready==0){
				                  dayBackground4.setVisibility(View.VISIBLE);
				                }
		                        rewardFrame1.setAlpha(0.5f);
		                        rewardFrame2.setAlpha(0.5f);
		                        rewardFrame3.setAlpha(0.5f);
		                        
		                 }else if (day == 5 || day>5) {
			                      
		                	    dayText5.setBackgroundResource(R.drawable.round);
		                	    dayLabel5.setText("TODAY");
		                	    
		                	    if(dayAlready==0){
		                          dayBackground5.setVisibility(View.VISIBLE);	 
		                        }
		                        rewardFrame1.setAlpha(0.5f);
		                        rewardFrame2.setAlpha(0.5f);
		                        rewardFrame3.setAlpha(0.5f);
		                        rewardFrame4.setAlpha(0.5f);
		                    
					}
						
	                     // "db" is the day's bonus. It is shown as "day = bonus", so day 3 with a
	                     // bonus of 300 reads "3 = 300".
	                     int dailyBonus=resultObject.getJSONObject(JsonKeys.dataKey).getInt("db");
	                     dayCountText.setText(day+" = "+dailyBonus);
						
						 totalChips=resultObject.getJSONObject(JsonKeys.dataKey).getInt("totalChips");
						 savedTotalChips=resultObject.getJSONObject(JsonKeys.dataKey).getInt("totalChips");
						 chipsText.setText(totalChips+" Chips");
						 // The total is formatted with gameConfig.numberFormat. This text is also
						 // what the OK button later passes to the share link.
						 mainTotalBonusText.setText(""+gameConfig.numberFormat.format(totalChips));
						
						long frdBonus=resultObject.getJSONObject(JsonKeys.dataKey).getLong("frb");
						// The friend line is built from two views: friendBonusCountText holds "(fc
						// x " and this view holds "label) = frb". With 3 friends it reads "(3 x
						// label) = 1500" if frb is 1500. The product comes from the server and is
						// not computed here.
						defaultFriendBonusText.setText(gameConfig.friendBonusLabel+") = "+frdBonus);
						
						int friendCount=resultObject.getJSONObject(JsonKeys.dataKey).getInt("fc");
						friendBonusCountText.setText("("+friendCount+" x ");
						
						long level=resultObject.getJSONObject(JsonKeys.dataKey).getLong("lb");
						
						// The level line follows the same two-part pattern. It joins "(levelLabel
						// x " with "levelBonusValue) = lb", both taken from GameConfig, and the
						// result value comes from the payload.
						levelCountText.setText("("+gameConfig.levelLabel+" x ");
						
						String levelBonusVlue=String.valueOf(gameConfig.levelBonusValue);
						
						defaultLevelBonusText.setText(levelBonusVlue+") = "+level);
						
						long likeBonus=resultObject.getJSONObject(JsonKeys.dataKey).getLong("likeb");
						totalLikeBonusText.setText(""+gameConfig.numberFormat.format(likeBonus));
						
						// The five frame rewards are multiples of dailyRewardUnit. A unit of 1000,
						// for example, shows 1000, 2000, 3000, 4000 and 5000.
						rewardText1.setText(""+(1*(gameConfig.dailyRewardUnit)));
	             		rewardText2.setText(""+(2*(gameConfig.dailyRewardUnit)));
	             		rewardText3.setText(""+(3*(gameConfig.dailyRewardUnit)));
	             		rewardText4.setText(""+(4*(gameConfig.dailyRewardUnit)));
	             		rewardText5.setText(""+(5*(gameConfig.dailyRewardUnit)));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				}
			
			// The share explanation and the OK button are shown only when a user ID is stored.
			// Without one, collecting is the only way to claim.
			if(PreferenceManager.getUserID().length()>0){
				extraText.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
			}else{
		    	extraText.setVisibility(View.GONE);
				okButton.setVisibility(View.GONE);
		    }
			
			
			
	    }
	      
	    
	    @Override
		public void finish() {
			super.finish();
			// Cleared after finishing so that nothing posts to a closed screen through the static
			// handler.
			uiHandler = null;
			overridePendingTransition( R.anim.none, R.anim.ex_slide_out_left);
		}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Passes the result to the Facebook SDK so the share callback registered in
		// callShareDialog is invoked.
		callbackManager.onActivityResult(requestCode, responseCode, intent);
	}
	
	@Override
	public void onClick(View v) {
		// Each button drops its own listener after one tap and dims, so repeated taps cannot start
		// a second share or a second burst.
		if(v==okButton){
			SoundManager.playButtonClick();
			okButton.startAnimation(clickAnimation);
			okButton.setOnClickListener(null);
			okButton.setAlpha(0.6f);
			// The count-up runs from the current balance to the balance plus the payload bonus;
			// for example, 1000 chips with a 500 bonus count from 1000 to 1500. Both ends are held
			// as int.
			animFrom=(int)gameConfig.chips;
			animTo=(int) (gameConfig.chips+totalChips);
			String chipsTotal=mainTotalBonusText.getText().toString();
			// The displayed total, with the number formatting it already has, becomes the "param"
			// value in the shared link.
			callShareDialog(chipsTotal);
		}else if(v==collectLayout){
			SoundManager.playButtonClick();
			collectLayout.startAnimation(clickAnimation);
			collectLayout.setOnClickListener(null);
			collectLayout.setAlpha(0.6f);
			try {
				animFrom=(int)gameConfig.chips;
				animTo=(int) (gameConfig.chips+totalChips);
				// Passing false starts the burst from the daily chip icon, and the final chip then
				// sends a claim without the share flag.
				startChipAnimation(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(v==closeImage){
			SoundManager.playButtonClick();
			closeImage.startAnimation(clickAnimation);
			// finish also clears uiHandler and plays the slide-out transition.
			finish();
		}
	}
	 
	 
	private void callShareDialog(String totalChips){
		try {
		    // A fresh manager is built for each dialog, and onActivityResult reads this field, so
		    // results go to the manager this dialog registered with.
		    callbackManager=new CallbackManagerImpl();
        	ShareDialog shareDialog = new ShareDialog(this);
        	shareDialog.registerCallback(callbackManager, new DailyBonusShareCallback(this));
		    // When the device cannot show a link share, nothing is shown. The OK button then stays
		    // dimmed and without a listener from onClick.
		    if (ShareDialog.canShow(ShareLinkContent.class)) {
		    	ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentTitle(null);
		    	String image=gameConfig.apiUrl.replace("http", "https")+"images/game_icons.png";
		    	Uri.parse(image);
		    	ShareLinkContent.Builder nextBuilder = builder.setImageUrl(null);
		    	// The description text puts the stored player name into the share message.
		    	String quote = PreferenceManager.getPlayerName() +" just claimed daily bonus and got free bonus chips, let's join "+PreferenceManager.getPlayerName();
		    	ShareContent.Builder contentBuilder = nextBuilder.setContentDescription(quote);
		        // The link carries the user ID as the friend parameter, an empty StoryId and the
		        // displayed bonus total as param.
		        contentBuilder.setContentUrl(Uri.parse(gameConfig.apiUrl+"/activity/?"+JsonKeys.FRIEND_ID+"="+PreferenceManager.getUserID()+"&StoryId=&param="+totalChips));
		        // The builder variable has the general ShareContent.Builder type, so it is cast
		        // back to build a ShareLinkContent.
		        shareDialog.show(((ShareLinkContent.Builder) contentBuilder).build());
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's handler so that connection messages arrive here while it is in
		// front.
		ConnectionManager.setHandler(uiHandler);

		gameConfig.connectionManager.appContext=context;
		gameConfig.connectionManager.activity=this;
		super.onResume();
		
		// Maintenance is opened with value 1 only when the network is down and maintenance mode is
		// off. The flag starts it as a new task.
		if(PreferenceManager.isNetworkConnected()==false && gameConfig.maintenanceMode==false){
   	   	   Intent intent = new Intent(this,Maintenance.class);
   	   	   intent.putExtra("value", 1);
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(intent);
		}
	}
	
	// Accessors used by the separate callback classes
	static void hideLoader(DailyBonusActivity activity) {
		// Logs the finish marker before hiding. A failing hide only prints its stack trace.
		DebugLog.log("<<<<< FINISH:1");
		try {
			activity.rewardClaimer.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called with the activity passed in, so the callback classes can show the claim loader with
	 * their own message.
	 */
	static void showLoader(DailyBonusActivity activity, String message) {
		try {
			activity.rewardClaimer.show(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//CHIP ANIMATION
		public final void startChipAnimation(final boolean fbLike){
			// With fbLike false the chips start from the daily chip icon, and with true they start
			// from the OK button. Both positions are summed up the parent chain by getAbsoluteLeft
			// and getAbsoluteTop.
			if(fbLike==false){
			    chipX = getAbsoluteLeft(findViewById(R.id.ivChipDaily));
			    chipY = getAbsoluteTop(findViewById(R.id.ivChipDaily));
			}else{
		        chipX = getAbsoluteLeft(okButton);
		        chipY = getAbsoluteTop(okButton);
			}
			spreadX = gameConfig.scale(50);
		    spreadY = gameConfig.scale(40);
			// The chip size is 48/1280 of the screen height. For example, a height of 720 gives 27
			// px and a height of 1280 gives 48 px.
			int lp_height=(gameConfig.screenHeight*48/1280);
			// All ten images share this one params object, so every chip starts at the same point
			// until its animation moves it.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lp_height,lp_height);
			params.leftMargin = chipX;
			params.topMargin = chipY;
			
			for (int i = 0; i < animImages.length; i++) 
			{
				// bringToFront keeps the chips drawn above the panel while they fly.
				animImages[i].setLayoutParams(params);
				animImages[i].bringToFront();
			}
		
			// A fresh set sized to the ten images is built on each call, and animation i drives
			// image i.
			chipAnimations=new ChipAnimationSet();
			chipAnimations.init(animImages.length);
			chipAnimations.setOffsets(chipX, spreadX, chipY, spreadY);
			for (int i = 0; i < animImages.length; i++) 
			{
				animImages[i].setVisibility(View.VISIBLE);
				// The listener is attached right after the start call, before the animation runs a
				// frame on the UI thread, so its end is still reported.
				animImages[i].startAnimation(chipAnimations.animations[i]);
				final int index = i;
				chipAnimations.animations[i].setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// Each chip hides on landing, and the header balance is redrawn from
						// gameConfig.chips on every landing.
						animImages[index].setVisibility(View.GONE);
						
						dailyChipsText.setText(gameConfig.formatChips(gameConfig.chips));
						
						// Only the last image's end sends the claim, so the message goes out once
						// per burst. The share path adds "share": true to an otherwise empty
						// object.
						if(index==animImages.length-1){
							if(fbLike==false){
								EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.cdrType);
								// Closing is delayed 3000 ms so the count-up and the
								// after-animation runnable, posted at 900 ms, finish first.
								new Handler().postDelayed( new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 3000 );
							}else{
							  try {	
								JSONObject obj=new JSONObject();
								obj.put("share", true);
							    EncryptedSender.sendEncrypted(obj, MessageTypes.cdrType);
							    new Handler().postDelayed( new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 3000 );
							   } catch (Exception e) {}
							}
							Calendar x = Calendar.getInstance();
							int day=x.get(Calendar.DAY_OF_MONTH);
							int userdays=x.get(Calendar.DAY_OF_MONTH);
							// Stores today's day of month, taken from the device calendar, as the
							// day of the last claim.
							PreferenceManager.setDaily(day);
		
						}
						
						// Only the end of the first chip's animation starts the count-up, using
						// the range onClick stored in animFrom and animTo.
						if(animation.equals(chipAnimations.animations[0]))
						{
							animateChipBalance(animFrom, animTo);
						}
							
					}
				});
			}
		}
		
		private void animateChipBalance(int from, int to) {
			ValueAnimator valueAnimator = new ValueAnimator();
			// Integer end values let the animator interpolate whole numbers from from to to over
			// 500 ms. The update listener writes each value out.
			valueAnimator.setObjectValues(from, to);
			valueAnimator.setDuration(500);
			valueAnimator.addUpdateListener(new DailyBonusChipCountUpdateListener(this));
			valueAnimator.start();
			
			// Posted at 900 ms, which is after the 500 ms count has ended, so
			// DailyBonusAfterChipAnimationRunnable sees the final value.
			new Handler().postDelayed(new DailyBonusAfterChipAnimationRunnable(this), 900 );
		}
		
		/**
		 * Adds getLeft at each level until the parent is the root view. For example, a view at
		 * left 20 inside a parent at left 100 that sits directly in the root gives 120. The result
		 * is only meaningful after layout; it is called from clicks, when layout is done.
		 */
		private int getAbsoluteLeft(View myView) {
		    if (myView.getParent() == myView.getRootView())
		        return myView.getLeft();
		    else
		        return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
		}

		/**
		 * Works the same way as getAbsoluteLeft, summing getTop up the parent chain to an offset
		 * from the root view.
		 */
		private int getAbsoluteTop(View myView) {
		    if (myView.getParent() == myView.getRootView())
		        return myView.getTop();
		    else
		        return myView.getTop() + getAbsoluteTop((View) myView.getParent());
		}
		
		/**
		 * Start and end of the balance count-up. onClick sets both before any animation starts,
		 * and the first chip's landing reads them.
		 */
		int animFrom=0;
		int animTo=0;
		/**
		 * Ten slots, filled in onCreate. The array's length drives the burst loops and decides
		 * which chip counts as the last to land.
		 */
		ImageView[] animImages = new ImageView[10];
}
