/*
 * Runs a five-card scratch screen whose results come from the server, not from the device. The
 * start button sends a start request, and the reply, handled in the message handler, turns on
 * scratching and stores the round id and bonus type. sendSelectedCard reports the picked card.
 * revealIfScratchedEnough schedules the reveal once a card is mostly scratched. The prize-list
 * reply then credits chips, draws every card's face and may call revealResults, and resetCards
 * restores all five cards for another round. The flags isReady, canReveal, isWaiting, isRevealing
 * and isRevealDone are shared between the handler and the static helpers, and the static
 * messageHandler is set in onResume and cleared in finish.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.winsontan520.WScratchView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;

/**
 * Listens to clicks on its own buttons and to the end of toMiddleAnim. Every handler below expects
 * onCreate to have bound all the views first.
 */
public class Activity_scratchGame extends Activity implements View.OnClickListener, Animation.AnimationListener {
	
	 /**
	  * Frames holding the cards; onDestroy strips their backgrounds.
	  */
	 FrameLayout rootLayout, frameChild1, layoutImage2, layoutImage3,
			 layoutImage4, layoutImage5;
	
	 ImageView closeButton;
	 TextView coinText, chipsText, scratchText;
	 ImageView homeButton;
	 
	 TextView titleText, msgText1, msgText3, buttonText;
	 LinearLayout startButton;
	 ImageView coinIcon, msgIcon2;
	 
	 TextView chipText1, chipText2, chipText3, chipText4, chipText5;
	 Animation buttonClickAnim;
	 
	 /**
	  * One scratch overlay per card, each covering the coinImage and chipText with the same
	  * number.
	  */
	 WScratchView scratchView1, scratchView2, scratchView3, scratchView4, scratchView5;
	 FrameLayout frame1;
	 
	 ImageView coinImage1, coinImage2, coinImage3, coinImage4, coinImage5;
	 
	 private Animation toMiddleAnim;
	 /**
	  * Decides which branch onAnimationEnd takes; starts true.
	  */
	 private boolean firstAnimPass = true;
	 
	 /**
	  * Set true by a start reply that carries a bonus type and by resetCards, and set false as
	  * soon as a card is sent.
	  */
	 Boolean isReady = false;
	 Boolean isBusy = false;
	 /**
	  * Cleared when a reveal is scheduled and set again by resetCards.
	  */
	 Boolean canReveal = true;
	 
	 /**
	  * After onCreate holds the strings "0" to "4", one per card.
	  */
	 ArrayList<String> shuffledIndices = new ArrayList<String>();
	 Boolean hasPending = false;
	 /**
	  * Set true by the prize-list reply and false when a reveal is scheduled.
	  */
	 Boolean isWaiting = false;
	 /**
	  * Set true by the prize-list reply and false by resetCards.
	  */
	 Boolean isRevealing = false;
	 
	 LoadingDialog loader;
	 DialogHelper alertDialog;
	
	/**
	 * Process-wide singleton shared with other screens; supplies coins, chips, free scratch count,
	 * screen width, typeface and scaling.
	 */
	GameConfig gameData = GameConfig.getInstance();
	Dialog dialog;
	
	/**
	 * Index into prizeValues that picks the amount won, set by sendSelectedCard.
	 */
	int selectedIndex;
	int selectedPosition;
	JSONArray prizeJson;
	
	/**
	 * Per-card prize amounts from the last prize-list reply, in card order.
	 */
	int[] prizeValues;
	/**
	 * True where the matching prize is non-zero; read by onAnimationEnd.
	 */
	boolean[] revealedFlags;
	
	boolean isFirstRun = true;
	/**
	 * Scales a size laid out for a 1280-pixel-wide design to the real screen width, e.g.
	 * screenWidth 1920 and baseWidth 40 give 1920*40/1280 = 60. Integer division truncates, so on
	 * 1000 wide, 30 gives 23.
	 */
	private int scaleWidth(int baseWidth){
		return (gameData.screenWidth * baseWidth / 1280);
	}
	
	/**
	 * Scales by screen width over 1280 as well, so on a 640-wide screen scaleHeight(220) gives
	 * 110.
	 */
	private int scaleHeight(int baseHeight){
		return (gameData.screenWidth * baseHeight / 1280);
	}
	
	/**
	 * Walks the view tree below parent and drops background and image resources so their drawables
	 * can be freed. Null input does nothing.
	 */
	private void clearBackgrounds(ViewGroup parent) {
	    if (parent == null) return;

	    try {
	        // A failure here is ignored so the children are still cleared.
	        parent.setBackgroundResource(0);
	    } catch (Exception e) {
	        // ignore
	    }

	    // Nested groups are handled by recursion, which clears their own background on entry. Leaf
	    // views are cleared here.
	    for (int i = parent.getChildCount() - 1; i >= 0; i--) {
	        View child = parent.getChildAt(i);

	        if (child instanceof ViewGroup) {
	            clearBackgrounds((ViewGroup) child);
	        } 
	        else {
	            // Guards against a child slot that returns null.
	            if (child == null) continue;

	            // Each leaf has its own try, so one failing view does not stop the rest of the
	            // walk.
	            try {
	                if (child instanceof ImageView) {
	                    ImageView iv = (ImageView) child;
	                    try {
	                        iv.setImageResource(0);   // clear image
	                    } catch (Exception inner) {
	                        inner.printStackTrace();
	                    }
	                }

	                child.setBackgroundResource(0);   // remove background
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}

	// Once more than 80 percent of a card is scratched, the reveal is started after a short delay
	static void revealIfScratchedEnough(Activity_scratchGame game, Float f) {
		// Strictly above 80, so a reading of exactly 80.0 does not trigger. A null Float throws on
		// unboxing.
		if (f > 80.0F) {
			// Both flags are cleared before the delay, so state reads see a reveal in progress at
			// once.
			game.canReveal = false;
			game.isWaiting = false;
			// A Handler made with no argument posts to the looper of the calling thread; the
			// reveal runnable runs 300 ms later.
			new Handler().postDelayed(new ScratchRevealRunnable(game), 300L);
		}
	}

	// Sends the chosen card to the server
	static void sendSelectedCard(Activity_scratchGame game, String s, int position) {
		// Blocks further picks until resetCards or a new start reply sets the flag again.
		game.isReady = false;
		// Throws NumberFormatException before anything is sent if s is not a whole number, e.g.
		// "2" gives 2 but "2a" fails.
		game.selectedIndex = Integer.valueOf(s);
		game.selectedPosition = position;
		game.bonusType.equals("0");
		// For bonus type "1" the local free scratch count drops by one; e.g. 3 becomes 2, and
		// resetCards then still shows the free-play button.
		if (game.bonusType.equals("1")) {
			game.gameData.freeScratches = game.gameData.freeScratches - 1;
		}
		JSONObject object = new JSONObject();
		// If a put fails, the error is printed and the possibly partial object is still sent
		// below.
		try {
			object.put(JsonKeys.scratchIndex, s);
			object.put(JsonKeys.playId, game.roundId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply arrives in messageHandler as what 12, the prize list.
		EncryptedSender.sendEncrypted(object, MessageTypes.selectCardType);
	}

	// Resets all cards for a new round
	static void resetCards(Activity_scratchGame game) {
		game.isReady = true;
		game.canReveal = true;
		game.isRevealing = false;
		// Scratching stays off until the next start reply enables it.
		game.setScratchable(false);
		// Turning scratch-all off before resetView lets the covers be drawn whole again.
		game.scratchView1.setScratchAll(false);
		game.scratchView2.setScratchAll(false);
		game.scratchView3.setScratchAll(false);
		game.scratchView4.setScratchAll(false);
		game.scratchView5.setScratchAll(false);
		game.chipText1.setVisibility(View.GONE);
		game.chipText2.setVisibility(View.GONE);
		game.chipText3.setVisibility(View.GONE);
		game.chipText4.setVisibility(View.GONE);
		game.chipText5.setVisibility(View.GONE);
		game.coinImage1.setBackgroundResource(R.drawable.scratch_coinimage);
		game.coinImage2.setBackgroundResource(R.drawable.scratch_coinimage);
		game.coinImage3.setBackgroundResource(R.drawable.scratch_coinimage);
		game.coinImage4.setBackgroundResource(R.drawable.scratch_coinimage);
		game.coinImage5.setBackgroundResource(R.drawable.scratch_coinimage);
		game.scratchView1.setVisibility(View.VISIBLE);
		game.scratchView2.setVisibility(View.VISIBLE);
		game.scratchView3.setVisibility(View.VISIBLE);
		game.scratchView4.setVisibility(View.VISIBLE);
		game.scratchView5.setVisibility(View.VISIBLE);
		// Each overlay gets a fresh drawable from resources before being reset.
		game.scratchView1.setScratchDrawable(game.getResources().getDrawable(R.drawable.scratch_here));
		game.scratchView2.setScratchDrawable(game.getResources().getDrawable(R.drawable.scratch_here));
		game.scratchView3.setScratchDrawable(game.getResources().getDrawable(R.drawable.scratch_here));
		game.scratchView4.setScratchDrawable(game.getResources().getDrawable(R.drawable.scratch_here));
		game.scratchView5.setScratchDrawable(game.getResources().getDrawable(R.drawable.scratch_here));
		game.scratchView1.resetView();
		game.scratchView2.resetView();
		game.scratchView3.resetView();
		game.scratchView4.resetView();
		game.scratchView5.resetView();
		// With this true, the next prize-list reply draws the faces but does not call
		// revealResults.
		game.isRevealDone = true;
		// Free scratches left: the extra message parts are hidden and the button offers a free
		// play.
		if (game.gameData.freeScratches > 0) {
			game.msgText1.setVisibility(View.GONE);
			game.msgIcon2.setVisibility(View.GONE);
			game.msgText3.setText(game.getResources().getString(R.string.Scratch_the_card_and_Get));
			game.buttonText.setText(game.getResources().getString(R.string.Play_For_Free));
			game.coinIcon.setVisibility(View.GONE);
		}
		// No free scratches: the button shows the paid price and the extra message parts are
		// shown. A negative count matches neither branch and leaves the texts as they were.
		if (game.gameData.freeScratches == 0) {
			game.buttonText.setText(game.getResources().getString(R.string.Play_for) + " 2 diamonds");
			game.coinIcon.setVisibility(View.GONE);
			game.msgText3.setText(game.getResources().getString(R.string.to_Scratch_card_and_win));
			game.msgText1.setVisibility(View.VISIBLE);
			game.msgIcon2.setVisibility(View.VISIBLE);
		}
		// Re-shown here because pressing start hides it.
		game.startButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The transition runs after the layout is set; finish plays the reverse slide.
		setContentView(R.layout.activity_scratchgame);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		
		// Both helpers take this activity; loader is released in onDestroy.
		loader=new LoadingDialog(Activity_scratchGame.this);
		alertDialog=new DialogHelper(Activity_scratchGame.this);
		buttonClickAnim=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);
		scratchText = (TextView)findViewById(R.id.tvScratch);
		
		coinText = (TextView)findViewById(R.id.scratch_coin);
		chipsText = (TextView)findViewById(R.id.scratch_chips);
		coinText.setOnClickListener(this);
		chipsText.setOnClickListener(this);
		
		homeButton = (ImageView)findViewById(R.id.scratch_home);
		homeButton.setOnClickListener(this);
		
		rootLayout = (FrameLayout) findViewById(R.id.layout_screatch);
		frameChild1 = (FrameLayout)findViewById(R.id.frmae_child1);
		
		layoutImage2 = (FrameLayout)findViewById(R.id.layout_image2);
		layoutImage3 = (FrameLayout) findViewById(R.id.layout_image3);
		layoutImage4 = (FrameLayout) findViewById(R.id.layout_image4);
		layoutImage5 = (FrameLayout) findViewById(R.id.layout_image5);
		
		titleText = (TextView)findViewById(R.id.scratch_title);
		msgText1 = (TextView)findViewById(R.id.scr_msg1);
		msgText3 = (TextView)findViewById(R.id.scr_msg3);
		
		msgIcon2 = (ImageView)findViewById(R.id.scr_msg2);
		buttonText = (TextView)findViewById(R.id.scr_txtonbtn);
		coinIcon = (ImageView)findViewById(R.id.scr_coinicon);
		startButton = (LinearLayout) findViewById(R.id.scr_startBtn);
		
		startButton.setOnClickListener(this);
		
		chipText1 = (TextView)findViewById(R.id.scratch_chiptxt1);
		chipText2 = (TextView)findViewById(R.id.scratch_chiptxt2);
		chipText3 = (TextView)findViewById(R.id.scratch_chiptxt3);
		chipText4 = (TextView)findViewById(R.id.scratch_chiptxt4);
		chipText5 = (TextView)findViewById(R.id.scratch_chiptxt5);
		
		closeButton = (ImageView)findViewById(R.id.close_btn_scratch);
		closeButton.setOnClickListener(this);
		
		coinImage1 = (ImageView)findViewById(R.id.image1);
		coinImage2 = (ImageView)findViewById(R.id.image2);
		coinImage3 = (ImageView)findViewById(R.id.image3);
		coinImage4 = (ImageView)findViewById(R.id.image4);
		coinImage5 = (ImageView)findViewById(R.id.image5);
		
		// Each overlay gets reveal size 50 and anti-aliasing, so all five behave alike.
		scratchView1 = (WScratchView) findViewById(R.id.scratch_view1);
		scratchView1.setRevealSize(50);
        scratchView1.setAntiAlias(true);
        
        scratchView2 = (WScratchView) findViewById(R.id.scratch_view2);
        scratchView2.setRevealSize(50);
        scratchView2.setAntiAlias(true);
        
        scratchView3 = (WScratchView) findViewById(R.id.scratch_view3);
        scratchView3.setRevealSize(50);
        scratchView3.setAntiAlias(true);
        
        scratchView4 = (WScratchView) findViewById(R.id.scratch_view4);
        scratchView4.setRevealSize(50);
        scratchView4.setAntiAlias(true);
        
        scratchView5 = (WScratchView) findViewById(R.id.scratch_view5);
        scratchView5.setRevealSize(50);
        scratchView5.setAntiAlias(true);
        
        frame1 = (FrameLayout)findViewById(R.id.Frame1);
        
        scratchView1.setVisibility(View.VISIBLE);
        scratchView2.setVisibility(View.VISIBLE);
        scratchView3.setVisibility(View.VISIBLE);
        scratchView4.setVisibility(View.VISIBLE);
        scratchView5.setVisibility(View.VISIBLE);
        
    	Typeface boldTypeface = gameData.typeface;
    	
    	titleText.setTypeface(boldTypeface);
    	coinText.setTypeface(boldTypeface);
    	chipsText.setTypeface(boldTypeface);
        msgText1.setTypeface(boldTypeface);
        msgText3.setTypeface(boldTypeface);
        buttonText.setTypeface(boldTypeface);
        
        // Sizes are in raw pixels, scaled from the 1280-wide design, so text keeps its proportion
        // on any width.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(40));
        scratchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        chipText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        chipText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        chipText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        chipText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        chipText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        msgText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        msgText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
       
        coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
        buttonText.setPadding(scaleWidth(20), 0, 0, 0);
           
		// Cards cannot be scratched until a start reply with a true flag arrives.
		setScratchable(false);
		// Made before the callbacks and before onResume registers it with ConnectionManager.
		createMessageHandler();
		
        // Each callback gets this activity so it can reach the shared fields and static helpers.
        scratchView1.setOnScratchCallback(new ScratchCard1Callback(this));
        scratchView2.setOnScratchCallback(new ScratchCard2Callback(this));
        scratchView3.setOnScratchCallback(new ScratchCard3Callback(this));
        scratchView4.setOnScratchCallback(new ScratchCard4Callback(this));
        scratchView5.setOnScratchCallback(new ScratchCard5Callback(this));
        // free scratches left
        if (gameData.freeScratches > 0) {
        	 // Same free-play texts as resetCards, so the first round matches later rounds.
        	 msgText1.setVisibility(View.GONE);
		     msgIcon2.setVisibility(View.GONE);
		     msgText3.setText(getResources().getString(R.string.Scratch_the_card_and_Get));
		     buttonText.setText(getResources().getString(R.string.Play_For_Free));
		     coinIcon.setVisibility(View.GONE);
         }
		 // For the paid case the button text here is fixed in code, while resetCards builds it
		 // from a string resource.
		 if (gameData.freeScratches == 0) {
		 	 buttonText.setText("Play For 2 diamonds");
		 	 coinIcon.setVisibility(View.GONE);
			 msgText1.setVisibility(View.VISIBLE);
		     msgIcon2.setVisibility(View.VISIBLE);
		 }
        

        // The listener makes onAnimationEnd fire when this animation ends.
        toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        toMiddleAnim.setAnimationListener(this);
        
        Collections.shuffle(shuffledIndices);
        // Fills the list with "0" to "4", one entry per card.
        for (int i = 0; i < 5; i++) {
        	shuffledIndices.add(String.valueOf(i));
        }
        // Layout params are changed in place before the first layout pass, so the new sizes and
        // margins apply when the view is first measured.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_coin).getLayoutParams();
		params.width = gameData.scaleX(237);
		params.height = gameData.scaleHeight(81);
		params.topMargin = gameData.scaleHeight(150);
		params.rightMargin = gameData.scaleX(110);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_chips).getLayoutParams();
		params.width = gameData.scaleX(237);
		params.height = gameData.scaleHeight(81);
		params.topMargin = gameData.scaleHeight(150);
		params.leftMargin = gameData.scaleX(110);
		
		params = (FrameLayout.LayoutParams)scratchText.getLayoutParams();
		// A negative margin pulls the scratch label up by the scaled amount.
		params.topMargin = gameData.scaleX(-120);
		
		// The title sits in a LinearLayout, so its params need the LinearLayout cast; using the
		// wrong class throws ClassCastException.
		LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.scratch_title).getLayoutParams();
		params1.topMargin = gameData.scaleX(54);
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.line3).getLayoutParams();
		params1.width  = scaleWidth(500);
		params1.height = scaleHeight(4);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.layout_frame1).getLayoutParams();
		params.topMargin = gameData.scaleX(270);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.frmae_child).getLayoutParams();
		params.leftMargin = scaleHeight(30);
		params.rightMargin = scaleHeight(30);
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.frmae_child1).getLayoutParams();
		params1.leftMargin = scaleHeight(10);
		params1.rightMargin = scaleHeight(10);
		params1.height = scaleHeight(260);
		
		// Each card repeats the same pattern: its frame is sized, then its coin image, its chip
		// label margin and its overlay are set to matching sizes, so the overlay covers the image
		// exactly.
		params = (FrameLayout.LayoutParams)findViewById(R.id.image1).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		
		((ImageView)findViewById(R.id.image1)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_chiptxt1).getLayoutParams();
		params.bottomMargin = scaleHeight(30);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_view1).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		
		((WScratchView)findViewById(R.id.scratch_view1)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.layout_image2).getLayoutParams();
		params1.leftMargin = scaleHeight(10);
		params1.rightMargin = scaleHeight(10);
		params1.height = scaleHeight(260);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.image2).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		((ImageView)findViewById(R.id.image2)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_chiptxt2).getLayoutParams();
		params.bottomMargin = scaleHeight(30);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_view2).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		
		((WScratchView)findViewById(R.id.scratch_view2)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.layout_image3).getLayoutParams();
		params1.leftMargin = scaleHeight(10);
		params1.rightMargin = scaleHeight(10);
		params1.height = scaleHeight(260);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.image3).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		((ImageView)findViewById(R.id.image3)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_chiptxt3).getLayoutParams();
		params.bottomMargin = scaleHeight(30);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_view3).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		((WScratchView)findViewById(R.id.scratch_view3)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.layout_image4).getLayoutParams();
		params1.leftMargin = scaleHeight(10);
		params1.rightMargin = scaleHeight(10);
		params1.height = scaleHeight(260);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.image4).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		((ImageView)findViewById(R.id.image4)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_chiptxt4).getLayoutParams();
		params.bottomMargin = scaleHeight(30);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_view4).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		((WScratchView)findViewById(R.id.scratch_view4)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.layout_image5).getLayoutParams();
		params1.leftMargin = scaleHeight(10);
		params1.rightMargin = scaleHeight(10);
		params1.height = scaleHeight(260);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.image5).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		((ImageView)findViewById(R.id.image5)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_chiptxt5).getLayoutParams();
		params.bottomMargin = scaleHeight(30);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_view5).getLayoutParams();
		params.width = scaleWidth(180);
		params.height = scaleHeight(220);
		((WScratchView)findViewById(R.id.scratch_view5)).setPadding(scaleWidth(100), scaleHeight(100), scaleWidth(100), scaleHeight(100));
		
		// Places the message and start-button block below the cards.
		params = (FrameLayout.LayoutParams)findViewById(R.id.layout_src).getLayoutParams();
		params.topMargin = gameData.scaleX(560);
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.scr_msg2).getLayoutParams();
		params1.leftMargin = scaleWidth(10);
		params1.width = scaleWidth(40);
		params1.height = scaleHeight(40);
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.scr_msg3).getLayoutParams();
		params1.leftMargin = scaleWidth(10);
		
		// Button width uses the config's scaleX while height and margin use this class's
		// scaleHeight.
		params = (FrameLayout.LayoutParams)findViewById(R.id.scr_startBtn).getLayoutParams();
		params.width = gameData.scaleX(350);
		params.height = scaleHeight(81);
		params.bottomMargin = scaleHeight(40);
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.scr_txtonbtn).getLayoutParams();
		params1.bottomMargin = scaleHeight(6);
		
		params1 = (android.widget.LinearLayout.LayoutParams)findViewById(R.id.scr_coinicon).getLayoutParams();
		params1.bottomMargin = scaleHeight(4);
		params1.leftMargin = scaleWidth(10);
		params1.rightMargin = scaleWidth(10);
		params1.width = scaleWidth(36);
		params1.height = scaleHeight(36);
		
		// Close and home buttons are square, both sides scaled from 81.
		params = (FrameLayout.LayoutParams)findViewById(R.id.close_btn_scratch).getLayoutParams();
		params.width = gameData.scaleHeight(81);
		params.height = gameData.scaleHeight(81);
		params.topMargin = gameData.scaleHeight(36);
		params.rightMargin = gameData.scaleX(56);
		
		params = (FrameLayout.LayoutParams)findViewById(R.id.scratch_home).getLayoutParams();
		params.width = gameData.scaleHeight(81);
		params.height = gameData.scaleHeight(81);
		params.topMargin = gameData.scaleHeight(20);
		params.leftMargin = gameData.scaleX(20);
		
	}
	

	@Override
	public void onBackPressed() {
		// Goes through finish, so the handler is cleared and the slide-out transition plays.
		finish();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// finish sets the handler to null, so returning to this instance makes a new one before it
		// is registered.
		if(messageHandler == null){
			createMessageHandler();
		}
		
		// Amounts under 10000 use the number format and larger ones use formatChips; e.g. 9999
		// takes the first path and 10000 the second.
		if(gameData.coins < 10000L)
			coinText.setText(""+gameData.numberFormat.format(gameData.coins));
		else
			coinText.setText(""+GameConfig.formatChips(gameData.coins));
		
		if(gameData.chips < 10000L)
			chipsText.setText(""+gameData.numberFormat.format(gameData.chips));
		else
			chipsText.setText(""+GameConfig.formatChips(gameData.chips));
		
		// Server replies reach this screen only after this call, and the connection manager now
		// points at this activity.
		ConnectionManager.setHandler(messageHandler);
		gameData.connectionManager.activity = this;
		gameData.connectionManager.appContext = this;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// Any failure, e.g. a missing main_frame, is ignored so the rest of teardown still
			// runs.
			clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {
		}
		// A dialog still showing when the activity goes would leak its window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		try {
			if(loader!=null){
				// Nulled after release so it is not released twice.
				loader.release();
				loader = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// One try covers every view, so the first failure skips the views after it.
			rootLayout.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			coinText.setBackgroundResource(0);
			homeButton.setBackgroundResource(0);
			frameChild1.setBackgroundResource(0);
			layoutImage2.setBackgroundResource(0);
			layoutImage3.setBackgroundResource(0);
			layoutImage4.setBackgroundResource(0);
			layoutImage5.setBackgroundResource(0);
			
			coinImage1.setBackgroundResource(0);
			coinImage2.setBackgroundResource(0);
			coinImage3.setBackgroundResource(0);
			coinImage4.setBackgroundResource(0);
			coinImage5.setBackgroundResource(0);
			msgIcon2.setBackgroundResource(0);
			startButton.setBackgroundResource(0);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Static so ConnectionManager and other screens can post to it; null after finish until
	 * onResume makes a new one.
	 */
	public static Handler messageHandler;

	private void createMessageHandler() {

		// Every check below is its own if, so each message runs only the block for its what value.
		// Returning false lets the Handler's own handleMessage run too.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// connection lost
				if (msg.what == 70) {
					// The loader may already be released; the failure is printed and handling goes
					// on.
					try {
						loader.show(getString(R.string.Re_establishing_lost_connection));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Hides the loader shown for the reconnect message.
				if (msg.what == 71) {
					try {
						loader.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Hides the loader and closes the screen.
				if (msg.what == 19) {
					try {
						loader.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
				// Refreshes the chip label from the shared chip count.
				if (msg.what == 1063) {
					DebugLog.logTagged("Scratch >>>> ", "update chip handled");
					chipsText.setText(gameData.formatChips(gameData.chips));
				}

				// Shows the raw coin count and tells Dashboard2 to refresh. A null Dashboard2
				// handler throws, and the error is swallowed.
				if (msg.what == 15) {
					
					try {
						coinText.setText(String.valueOf(gameData.coins));
						// A fresh Message is needed because the one being handled is still in use
						// by this dispatch.
						msg = new Message();
						msg.what = 18;
						Dashboard2.messageHandler.sendMessage(msg);
					} catch (Exception e) {
					}
				}

				// start game response
				if (msg.what == 11) {
					// Handles the reply to the start request.
					try {
						loader.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// A reply that fails to parse leaves isValid false, so scratching stays
						// off.
						boolean isValid = false;
						try {
							isValid = new JSONObject(msg.obj.toString()).getBoolean(JsonKeys.FLAG);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (isValid) {
							setScratchable(true);
						}

						// Parsed again in full; a missing flag or data key throws to the outer
						// catch, skipping the rest.
						JSONObject obj = new JSONObject(msg.obj.toString());
						boolean succes = obj.getBoolean(JsonKeys.FLAG);
						JSONObject dataObj = obj.getJSONObject(JsonKeys.data);

						if (succes) {
							// The coin value comes as a string; a non-numeric one throws and skips
							// the round setup.
							gameData.coins = Long.parseLong(dataObj.getString(JsonKeys.coins));
							
							if (dataObj.has(JsonKeys.playId)) {
								// Kept for sendSelectedCard, which sends it with the picked card.
								roundId = dataObj.getString(JsonKeys.playId);
							}
							if (dataObj.has(JsonKeys.bonusType)) {
								// A reply without a bonus type leaves isReady and the texts as
								// they were.
								bonusType = dataObj.getString(JsonKeys.bonusType);
								isReady = true;
								if (gameData.freeScratches > 0) {
									msgText1.setVisibility(View.GONE);
								     msgIcon2.setVisibility(View.GONE);
								     msgText3.setText(getResources().getString(R.string.Scratch_the_card_and_Get));
								     buttonText.setText(getResources().getString(R.string.Play_For_Free));
								     coinIcon.setVisibility(View.GONE);
								}
								if (gameData.freeScratches == 0) {
									buttonText.setText(getResources().getString(R.string.Play_for)+" 2 diamonds");
								 	coinIcon.setVisibility(View.GONE);
									msgText1.setVisibility(View.VISIBLE);
									msgIcon2.setVisibility(View.VISIBLE);
								}
								
							}
						} else {

							// With the flag false, the start button stops taking clicks and a
							// two-button buy-coins dialog is shown.
							startButton.setClickable(false);
							alertDialog.show(getResources().getString(R.string.Buy_Coins), getResources().getString(R.string.You_do_not_have_Enough_Coins), 2,
									getResources().getString(R.string.Yes), getResources().getString(R.string.No),
									new ScratchBuyCoinsDialogListener(Activity_scratchGame.this));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (msg.what == 16) {
					
					try {
						// Handles the coin-store reply asked for by a tap on the coin label.
						loader.hide();	
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						JSONObject obj=new JSONObject(msg.obj.toString());
						// Cached so later taps on the coin label open the store without a request.
						gameData.store.coinStore=obj;
						
						Intent i=new Intent(getApplicationContext(), Coin_per.class);
						i.putExtra("OBJ", msg.obj.toString());
						startActivity(i);
						
						// Coin_per opens in place of this screen.
						finish();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1065) {
					
					// Opens Store2 with the reply text and keeps this screen open.
					try {
						loader.hide();	
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent i = new Intent(getApplicationContext(), Store2.class);
					i.putExtra("data", msg.obj.toString());
					startActivity(i);
				}

				// prize list of the round
				if (msg.what == 12) {
					// Handles the prize list after a card is sent.
					try {
						loader.hide();	
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Both flags are set before parsing, so they hold even if the parsing below
					// fails.
					isWaiting = true;
					isRevealing = true;
					
					try {
						JSONObject object=new JSONObject(msg.obj.toString());
						JSONObject object2=object.getJSONObject(JsonKeys.data);
						
						prizeJson=object2.getJSONArray(JsonKeys.prizes);
						
						// One slot per prize in the reply; the flags array has the same length.
						prizeValues=new int[object2.getJSONArray(JsonKeys.prizes).length()];
						revealedFlags=new boolean[prizeValues.length];
						
						for (int i = 0; i<prizeValues.length; i++) {
							// Each entry must be an Integer; any other type throws
							// ClassCastException, caught below, and the rest of the block is
							// skipped.
							prizeValues[i]=(Integer) prizeJson.get(i);
							revealedFlags[i]=false;
						}
						
						// A card is flagged won when its amount is non-zero, e.g. prizes [0, 500,
						// 0, 0, 0] give flags [false, true, false, false, false].
						for (int i = 0; i<prizeValues.length; i++) {
							if(prizeValues[i]!=0){
								revealedFlags[i]=true;
							}else{
								revealedFlags[i]=false;
							}
						}
						
						bonusType=object2.getString(JsonKeys.bonusType);
						
						// The amount on the picked card, e.g. selectedIndex 1 with the prizes
						// above gives 500. An index past the end throws before chips are credited.
						prizeAmount=prizeValues[selectedIndex];
						
						// Chips are credited here, before the cards are drawn.
						gameData.chips+=prizeAmount;
						
						// The display assumes at least five prizes; a shorter array throws
						// partway, after the chips were credited.
						if (prizeValues[0] == 0) {
							chipText1.setVisibility(View.GONE);
							coinImage1.setBackgroundResource(R.drawable.betterluck);
						} else {
							chipText1.setText(""+ gameData.numberFormat.format(prizeValues[0]));
							chipText1.setVisibility(View.VISIBLE);
							coinImage1.setBackgroundResource(R.drawable.scratch_coinimage);
						}

						if (prizeValues[1] == 0) {
							chipText2.setVisibility(View.GONE);
							coinImage2.setBackgroundResource(R.drawable.betterluck);
						} else {
							chipText2.setText(""+ gameData.numberFormat.format(prizeValues[1]));
							chipText2.setVisibility(View.VISIBLE);
							coinImage2.setBackgroundResource(R.drawable.scratch_coinimage);
						}

						if (prizeValues[2] == 0) {
							chipText3.setVisibility(View.GONE);
							coinImage3.setBackgroundResource(R.drawable.betterluck);
						} else {
							chipText3.setText(""+ gameData.numberFormat.format(prizeValues[2]));
							chipText3.setVisibility(View.VISIBLE);
							coinImage3.setBackgroundResource(R.drawable.scratch_coinimage);
						}

						if (prizeValues[3] == 0) {
							chipText4.setVisibility(View.GONE);
							coinImage4.setBackgroundResource(R.drawable.betterluck);
						} else {
							chipText4.setText(""+ gameData.numberFormat.format(prizeValues[3]));
							chipText4.setVisibility(View.VISIBLE);
							coinImage4.setBackgroundResource(R.drawable.scratch_coinimage);
						}

						if (prizeValues[4] == 0) {
							chipText5.setVisibility(View.GONE);
							coinImage5.setBackgroundResource(R.drawable.betterluck);
						} else {
							chipText5.setText(""+ gameData.numberFormat.format(prizeValues[4]));
							chipText5.setVisibility(View.VISIBLE);
							coinImage5.setBackgroundResource(R.drawable.scratch_coinimage);
						}
						
						// isRevealDone is true from startup and from resetCards, so the reveal
						// runs here only if something sets it false.
						if(!isRevealDone){
							revealResults();
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return false;
			}
		});
	}
	 /**
	  * Shows the round's result message and uncovers every card. It needs prizeAmount from the
	  * prize-list reply.
	  */
	 protected final void revealResults() {
		 
		 // Zero prize: the extra message parts are hidden, the no-luck text is shown and the
		 // no-win runnable runs after one second.
		 if (prizeAmount == 0) {
		     msgText1.setVisibility(View.GONE);
		     msgIcon2.setVisibility(View.GONE);
		     msgText3.setText(getResources().getString(R.string.Opps_Better_Luck_Next_Time));
		     
		     Handler handler1 = new Handler();
		 	handler1.postDelayed(new ScratchNoWinResetRunnable(this), 1000);
		 } else {
		
			 Handler handler = new Handler();
		 	// Any non-zero prize schedules the win runnable after one second instead.
		 	handler.postDelayed(new ScratchWinResetRunnable(this), 1000);
		}
		 
		 // Uncovers all five overlays at once on the UI thread, so the cards that were not picked
		 // show their prizes too.
		 runOnUiThread(new Runnable() {
				public void run() {
					try {
						scratchView1.setScratchAll(true);
						scratchView2.setScratchAll(true);
						scratchView3.setScratchAll(true);
						scratchView4.setScratchAll(true);
						scratchView5.setScratchAll(true);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	}
	 /**
	  * Round id and bonus type from the latest start or prize reply; sendSelectedCard reads both.
	  */
	 String roundId;
	 String bonusType;
	/**
	 * Amount won in the current round; zero means the no-win path in revealResults.
	 */
	int prizeAmount;
	@Override
	public void finish() {
		super.finish();
		// Drops the static reference so ConnectionManager replies no longer reach this screen.
		messageHandler=null;
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every overlay is reset when a started screen returns a result.
		scratchView1.resetView();
		scratchView2.resetView();
		scratchView3.resetView();
		scratchView4.resetView();
		scratchView5.resetView();
	}


	
	
	 /**
	  * Starts true; see the note at the prize-list check for how it gates revealResults.
	  */
	 boolean isRevealDone=true;
	@Override
	public void onClick(View v) {
		
		// Every tap plays the click sound and the click animation before acting.
		SoundManager.playButtonClick();
		v.startAnimation(buttonClickAnim);
		if(v==coinText){
			// Uses the cached coin store if one exists; otherwise shows the loader and asks the
			// server, and the what-16 reply opens the store.
			if(gameData.store.coinStore.length()>0){
				
				Intent i=new Intent(Activity_scratchGame.this, Coin_per.class);
				i.putExtra("OBJ", gameData.store.coinStore.toString());
				startActivity(i);
				
			}else{
				try {
					loader.show(getResources().getString(R.string.PleaseWait));	
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONObject object=new JSONObject();
				// Sent with an empty body; only the message type carries the request.
				EncryptedSender.sendEncrypted(object, MessageTypes.cnsType);
			}
		}else if(v==chipsText){
			try {
				loader.show(getResources().getString(R.string.PleaseWait));	
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject object=new JSONObject();
			// Empty body as well; a reply with what 1065 opens Store2.
			EncryptedSender.sendEncrypted(object, MessageTypes.csnewType);
			
		}else if(v==homeButton){
			
			homeButton.startAnimation(buttonClickAnim);
			// The home and close buttons both finish this screen; only the goHome flag they leave
			// in the shared config differs.
			gameData.goHome=true;
			finish();
		}else if(v==closeButton){
			gameData.goHome=false;
			finish();
		}else if(v==startButton){
			try {
				loader.show(getResources().getString(R.string.PleaseWait));	
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject object=new JSONObject();
			// The reply comes back as what 11 in the message handler.
			EncryptedSender.sendEncrypted(object, MessageTypes.gscbType);
			// Hidden so start cannot be pressed twice in a round; resetCards shows it again.
			startButton.setVisibility(View.GONE);
		}
		
	}
	
	 /**
	  * Applies the same setting to all five overlays so the cards are always on or off together.
	  */
	 private void setScratchable(boolean isScratchable) {
		 scratchView1.setScratchable(isScratchable);
		 scratchView2.setScratchable(isScratchable);
		 scratchView3.setScratchable(isScratchable);
		 scratchView4.setScratchable(isScratchable);
		 scratchView5.setScratchable(isScratchable);
			
		}
	@Override
	public void onAnimationStart(Animation animation) {

	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Ignores other animations. While firstAnimPass is true, each card's background is set
		// from revealedFlags: coin image for a win, better-luck image otherwise.
		if (animation == toMiddleAnim) {
			if (firstAnimPass == true) {
				if (revealedFlags[0] == true) {
					coinImage1.setBackgroundResource(R.drawable.scratch_coinimage);
				} else {
					coinImage1.setBackgroundResource(R.drawable.betterluck);
				}
				if (revealedFlags[1] == true) {
					coinImage2.setBackgroundResource(R.drawable.scratch_coinimage);
				} else {
					coinImage2.setBackgroundResource(R.drawable.betterluck);
				}
				if (revealedFlags[2] == true) {
					coinImage3.setBackgroundResource(R.drawable.scratch_coinimage);
				} else {
					coinImage3.setBackgroundResource(R.drawable.betterluck);
				}
				if (revealedFlags[3] == true) {
					coinImage4.setBackgroundResource(R.drawable.scratch_coinimage);
				} else {
					coinImage4.setBackgroundResource(R.drawable.betterluck);
				}
				if (revealedFlags[4] == true) {
					coinImage5.setBackgroundResource(R.drawable.scratch_coinimage);
				} else {
					coinImage5.setBackgroundResource(R.drawable.betterluck);
				}
			} else {
				firstAnimPass = (firstAnimPass) ? false : true;
			}
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
