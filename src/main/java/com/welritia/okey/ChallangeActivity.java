/*
 * Shows an incoming challenge as a popup and sends the player's accept or reject answer to the
 * server. onCreate sizes every view from the screen width and installs challengeHandler with
 * ConnectionManager so that server replies reach this screen. It then fills either the full
 * invitation frame or the compact challenge frame, depending on whether the intent carries a
 * "play" extra. onClick parses the same "data" intent string for the challenge id and sends it
 * with an accept value through EncryptedSender; accepting also clears pending flags on the shared
 * GameConfig and forwards the data to Dashboard2. finish clears the static handler and plays the
 * exit animation that matches the mode.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.MessageTypes;

public class ChallangeActivity extends Activity implements OnClickListener{

	private final String tag = "Challange Activity";
	/**
	 * Static so that code outside this activity can post to it. onCreate sets it and finish sets
	 * it back to null, so callers must check for null before sending.
	 */
	public static Handler challengeHandler;
	ImageView userImage, profileBackground, profileImage, frameOnePattern1, frameOnePattern2,
			frameTwoPattern1, frameTwoPattern2;
	TextView titleText, userName, invitedText, betText, betAmount,
			 roomText, roomType, challengeText;
	Button acceptButton, rejectButton, neverButton, acceptButtonAlt, rejectButtonAlt;
	FrameLayout imageBackground, mainFrame, frameOne,
			frameTwo, challengeFrame;
	LinearLayout imageLayout, infoLayout, centerLayout, buttonLayout;
	ProgressBar userProgress,challengeProgress;
	Context context;
	DialogHelper dialogHelper;
	Animation clickAnimation;
	/**
	 * Shared singleton: it supplies the screen width and scaling for layout, and accepting writes
	 * its search and join flags.
	 */
	GameConfig gameState = GameConfig.getInstance();
	/**
	 * Raw JSON from the "data" extra. onClick parses it again on each tap and expects an outer
	 * object with a nested "data" object that holds the challenge id.
	 */
	String challengeData;
	ImageLoaderHelper imageLoader;
	/**
	 * True when the intent has a "play" extra. It selects the compact challenge frame here and the
	 * slide-out animation in finish.
	 */
	private boolean playMode = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge_popup);
		// The enter animation has to be chosen before playMode is set further down, so the extra
		// is checked directly here.
		if(getIntent().hasExtra("play"))
		{
			overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		}
		else{
		
		overridePendingTransition(R.anim.popup, 0);
		}
		context = this;
		clickAnimation = AnimationUtils.loadAnimation(context,R.anim.button_click);
		imageLoader = ImageLoaderHelper.getInstance(context);
		dialogHelper = new DialogHelper(context);
		FontLoader.init(context);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title);
		imageLayout = (LinearLayout) findViewById(R.id.image_linear);
		imageBackground = (FrameLayout) findViewById(R.id.image_back);
		userImage = (ImageView) findViewById(R.id.image);
		userName = (TextView) findViewById(R.id.user_name);
		invitedText = (TextView) findViewById(R.id.invited_text);
		frameOne = (FrameLayout) findViewById(R.id.frame1);
		frameOnePattern1 = (ImageView) findViewById(R.id.frame1_pattern1);
		betText = (TextView) findViewById(R.id.bet_text);
		frameOnePattern2 = (ImageView) findViewById(R.id.frame1_pattern2);
		betAmount = (TextView) findViewById(R.id.bet_amount);
		infoLayout = (LinearLayout) findViewById(R.id.linear2);
		frameTwo = (FrameLayout) findViewById(R.id.frame2);
		frameTwoPattern1 = (ImageView) findViewById(R.id.frame2_pattern1);
		roomText = (TextView) findViewById(R.id.room_text);
		frameTwoPattern2 = (ImageView) findViewById(R.id.frame2_pattern2);
		roomType = (TextView) findViewById(R.id.room_type);
		acceptButton = (Button) findViewById(R.id.accept_btn);
		rejectButton = (Button) findViewById(R.id.reject_btn);
		neverButton = (Button) findViewById(R.id.never_btn);
		userProgress = (ProgressBar)findViewById(R.id.progressBar1);
		challengeFrame = (FrameLayout)findViewById(R.id.frmChallange);
		profileBackground = (ImageView)findViewById(R.id.ivCProfileBg);
		profileImage = (ImageView)findViewById(R.id.ivCProfileImg);
		challengeText = (TextView)findViewById(R.id.tvChallange);
		centerLayout = (LinearLayout)findViewById(R.id.llCenter);
		buttonLayout = (LinearLayout)findViewById(R.id.llbutton);
		acceptButtonAlt = (Button)findViewById(R.id.btnAccept);
		rejectButtonAlt = (Button)findViewById(R.id.btnReject);
		challengeProgress = (ProgressBar)findViewById(R.id.pbChallange);
		// Sizes come from a design drawn for a 1280-wide screen with a 580x445 frame. For example,
		// screenWidth 1920 gives 1920*650/1280 = 975 wide and 975*445/580 = 748 high, after
		// integer truncation.
		int mainFrameWidth = gameState.screenWidth * 650/1280;
		int mainFrameHeight = mainFrameWidth * 445/580;
		// The frame is made 10% wider than the computed width, and the cast truncates it, so 975
		// becomes 1072.
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				(int) (mainFrameWidth*1.1), mainFrameHeight, Gravity.CENTER);

		mainFrame.setLayoutParams(layoutParam);

		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParam.topMargin = gameState.getScaledSize(58);

		titleText.setLayoutParams(linearParam);

		linearParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Vertical margins scale with the frame height against the 445 design height, not with the
		// width.
		linearParam.topMargin = mainFrameHeight * 53 /445;
		linearParam.bottomMargin = mainFrameHeight * 28 /445;

		imageLayout.setLayoutParams(linearParam);

		// With a width of 975, the background is 201 px and the photo below is 188 px, so a ring
		// of the background shows around the picture.
		int imageBackSize = mainFrameWidth * 120/580;
		linearParam = new LinearLayout.LayoutParams(
				imageBackSize, imageBackSize);
		linearParam.rightMargin = mainFrameWidth * 25/580;

		imageBackground.setLayoutParams(linearParam);
		

		int imageSize = mainFrameWidth * 112/580;
		layoutParam = new FrameLayout.LayoutParams(
				imageSize, imageSize, Gravity.CENTER);

		userImage.setLayoutParams(layoutParam);
		
		// A small spinner is centred over the photo and is passed to the image loader, which uses
		// it while the picture loads.
		int progressSize = mainFrameWidth * 20/580;
		layoutParam = new FrameLayout.LayoutParams(
				progressSize, progressSize, Gravity.CENTER);

		userProgress.setLayoutParams(layoutParam);

		//Container
		int containerWidth = mainFrameWidth * 270/580;
		// Both info rows share this width and height; frame two gets a fresh params object with
		// identical values.
		int containerHeight = mainFrameHeight * 30/445;
		linearParam = new LinearLayout.LayoutParams(
				containerWidth, containerHeight);
		linearParam.bottomMargin = mainFrameHeight * 20/445;

		frameOne.setLayoutParams(linearParam);

		//Container
		linearParam = new LinearLayout.LayoutParams(
				containerWidth, containerHeight);
		linearParam.bottomMargin = mainFrameHeight * 20/445;

		frameTwo.setLayoutParams(linearParam);

		//Left pattern
		int patternWidth = mainFrameWidth * 57/580; 
		// The height keeps the pattern's 57:20 aspect ratio taken from the width.
		int patternHeight = patternWidth * 20/57;
		// The same params instance goes to both left patterns, so a change to it would move both.
		layoutParam = new FrameLayout.LayoutParams(
				patternWidth, patternHeight,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);

		frameOnePattern1.setLayoutParams(layoutParam);

		frameTwoPattern1.setLayoutParams(layoutParam);

		//Right pattern
		layoutParam = new FrameLayout.LayoutParams(
				patternWidth, patternHeight,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		frameOnePattern2.setLayoutParams(layoutParam);

		frameTwoPattern2.setLayoutParams(layoutParam);

		int buttonWidth = mainFrameWidth * 174/580;
		// The height keeps the button's 174:63 aspect ratio.
		int buttonHeight = buttonWidth * 63/174;
		linearParam = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);

		acceptButton.setLayoutParams(linearParam);

		//Button
		linearParam = new LinearLayout.LayoutParams(
				buttonWidth, buttonHeight);
		// This margin separates reject from accept. The never button reuses this same instance, so
		// it gets the same size and left margin.
		linearParam.leftMargin = mainFrameWidth * 10/580;

		rejectButton.setLayoutParams(linearParam);

		//Button
		neverButton.setLayoutParams(linearParam);

		linearParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParam.leftMargin = mainFrameWidth * 15/580;

		infoLayout.setLayoutParams(linearParam);
		
		//--------------------------------------------------Challange Alert------------------------------------------------
		FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)challengeFrame.getLayoutParams();
		
		flParams.width = gameState.getScaledSize(460);
		flParams.topMargin = gameState.getScaledSize(40);
		
		
		FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams)centerLayout.getLayoutParams();
		llParams.topMargin = gameState.getScaledSize(20);
		
		flParams = (FrameLayout.LayoutParams)profileBackground.getLayoutParams();
		flParams.width = gameState.getScaledSize(68);
		flParams.height = gameState.getScaledSize(68);
		
		FrameLayout.LayoutParams flparam = (FrameLayout.LayoutParams)profileImage.getLayoutParams();
		flparam.width = gameState.getScaledSize(58);
		flparam.height = gameState.getScaledSize(58);
		
		 flparam = (FrameLayout.LayoutParams)challengeProgress.getLayoutParams();
		flparam.width = gameState.getScaledSize(38);
		flparam.height = gameState.getScaledSize(38);
		
		//Text Parameter
		LinearLayout.LayoutParams llparam = (LinearLayout.LayoutParams)challengeText.getLayoutParams();
		llparam.topMargin = gameState.getScaledSize(10);
		
		llparam = (LinearLayout.LayoutParams)buttonLayout.getLayoutParams();
		
		llparam.topMargin = gameState.getScaledSize(20);
		llparam.bottomMargin = gameState.getScaledSize(20);
		
		llparam = (LinearLayout.LayoutParams)rejectButtonAlt.getLayoutParams();
		llparam.width = gameState.getScaledSize(60);
		llparam.height = gameState.getScaledSize(60);
		llparam.leftMargin= gameState.getScaledSize(20);
		
		 llparam = (LinearLayout.LayoutParams)acceptButtonAlt.getLayoutParams();
		llparam.width = gameState.getScaledSize(60);
		llparam.height = gameState.getScaledSize(60);
		
		//--------------------------------------------------End------------------------------------------------------------
		
		challengeHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				try {
					// A null obj throws on toString; the catch only prints the error, and the 1006
					// check still runs afterwards.
					JSONObject jSonData = new JSONObject(message.obj.toString());
					

					if(!jSonData.getBoolean(JsonKeys.FLAG)){
						if(jSonData.has("errorCode") && jSonData.getString("errorCode").equals("1020")){
							dialogHelper.show("Alert", jSonData.getString(JsonKeys.MESSAGE),
									1,
									"OK", "",new OnClickListener() {

										@Override
										public void onClick(View v) {
											SoundManager.playButtonClick();
											v.startAnimation(clickAnimation);
											dialogHelper.dismiss();
											
										}
									});
						}else{
							dialogHelper.show("Alert", jSonData.getString(JsonKeys.MESSAGE),
									1,
									"OK", "",new OnClickListener() {

										@Override
										public void onClick(View v) {
											SoundManager.playButtonClick();
											v.startAnimation(clickAnimation);
											dialogHelper.dismiss();
											
										}
									});
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs after the general flag check above and independently of it.
				if(message.what == 1006)
				{
					try{
						JSONObject jSonData = new JSONObject(message.obj.toString());
						// On a false flag, a dialog appears only when "msg" is present; otherwise
						// nothing is shown. On success, the whole raw reply goes to
						// PlayingActivity as "DATA" with Rejoin false, and the popup closes.
						if(!jSonData.getBoolean("flag")){
							String msg="";
							if(jSonData.has("msg"))
							{
							 msg = jSonData.getString("msg");
							 dialogHelper.show("Alert", msg,
										1,
										"OK", "",new OnClickListener() {

											@Override
											public void onClick(View v) {
												SoundManager.playButtonClick();
												v.startAnimation(clickAnimation);
												dialogHelper.dismiss();
											}
										});
							}
						}else{
							Intent in = new Intent(context, PlayingActivity.class);
	                        in.putExtra("DATA", message.obj.toString());
	                        in.putExtra("Rejoin", false);
	                        startActivity(in);
	                        ChallangeActivity.this.finish();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning false lets the Handler's own handleMessage run as well; that method is
				// not overridden here.
				return false;
			}
		});
		// While this popup is open, replies from ConnectionManager go to this handler.
		ConnectionManager.setHandler(challengeHandler);
		
		// Text sizes are given in raw pixels from getScaledSize, so they follow the same scale as
		// the layout rather than the system font setting.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(30));
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(30));
		invitedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(25));
		betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(25));
		betAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(30));
		roomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(25));
		roomType.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(30));
		acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(30));
		rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(30));
		neverButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(30));
		
		challengeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameState.getScaledSize(24));
		
		titleText.setTypeface(FontLoader.boldFont);
		userName.setTypeface(FontLoader.boldFont);
		invitedText.setTypeface(FontLoader.boldFont);
		betText.setTypeface(FontLoader.boldFont);
		betAmount.setTypeface(FontLoader.boldFont);
		roomText.setTypeface(FontLoader.boldFont);
		roomType.setTypeface(FontLoader.boldFont);
		acceptButton.setTypeface(FontLoader.boldFont);
		rejectButton.setTypeface(FontLoader.boldFont);
		neverButton.setTypeface(FontLoader.boldFont);
		challengeText.setTypeface(FontLoader.boldFont);

		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
		neverButton.setOnClickListener(this);

		acceptButtonAlt.setOnClickListener(this);
		rejectButtonAlt.setOnClickListener(this);
		
		// The same extra is read twice: challengeData is kept for onClick, and stringExtra is used
		// for display below.
		challengeData = getIntent().getStringExtra("data");
		
		if(getIntent().hasExtra("play"))
		{
			playMode = true;
		}
		
		
		String stringExtra = getIntent().getStringExtra("data");
		
		if(playMode){
			
			mainFrame.setVisibility(View.GONE);
			challengeFrame.setVisibility(View.VISIBLE);
			
			JSONObject jsonObj;
			try {
				// Expects "sn" and "sp" inside the nested "data". A missing key or bad JSON stops
				// the filling at that point, leaves the rest of the layout as it is, and only
				// prints the error.
				jsonObj = new JSONObject(stringExtra).getJSONObject("data");
				
				// The formatted name is appended to whatever text the layout already gives
				// challengeText.
				challengeText.setText(challengeText.getText().toString() + GameConfig.formatName(jsonObj.getString("sn")));	
				String imageUrl = jsonObj.getString("sp");

				// photo_profile is the placeholder, and challengeProgress is passed as the loading
				// spinner.
				imageLoader.loadImageUniversal(gameState.imageUrl(imageUrl), profileImage,
						R.drawable.photo_profile, challengeProgress);
				
				} catch (Exception e) {
				e.printStackTrace();
			}
		
			
		}
		else{
			
			mainFrame.setVisibility(View.VISIBLE);
			challengeFrame.setVisibility(View.GONE);
			
		JSONObject jsonObj;
		try {
			
			// The full frame also needs the bet value, formatted through formatChips, and the
			// "gut" field; any missing key stops the filling as in play mode.
			jsonObj = new JSONObject(stringExtra).getJSONObject("data");
			userName.setText(""+jsonObj.getString("sn"));	
			betAmount.setText(""+gameState.formatChips(jsonObj.getLong(JsonKeys.betValue)));
			roomType.setText(""+jsonObj.getString("gut"));
			String imageUrl = jsonObj.getString("sp");
			
			imageLoader.loadImageUniversal(gameState.imageUrl(imageUrl), userImage,
					R.drawable.photo_profile, userProgress);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		
		// Close the popup automatically after ten seconds
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
				
			}
		}, 10*1000);
		
		
	}

	/**
	 * Both accept buttons share one path and both reject buttons share another. The click
	 * animation always runs on acceptButton or rejectButton, not on the view that was tapped.
	 */
	@Override
	public void onClick(View view) {
		if(view== acceptButton || view == acceptButtonAlt){
			acceptButton.startAnimation(clickAnimation);
			SoundManager.playButtonClick();	
			try{
				JSONObject jsonObject = new JSONObject(challengeData).getJSONObject("data");

				JSONObject object = new JSONObject();
				// Accepting sends accept 1 with the challenge id as hallrType; both rejecting
				// paths send the same message with accept 0.
				object.put(JsonKeys.accept, 1);
				object.put(JsonKeys.challengeId, jsonObject.getString(JsonKeys.challengeId));
				EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);

				// The shared search and join flags are cleared before Dashboard2 takes over the
				// accepted challenge.
				gameState.searchActive = false;
				gameState.joinPending = false;
				gameState.tableRequestPending=false;

				// Message 555 carries the raw challenge data to Dashboard2, and only when its
				// handler exists.
				if(Dashboard2.messageHandler != null){
					Message msg = new Message();
					msg.what = 555;
					msg.obj = challengeData;
					Dashboard2.messageHandler.sendMessage(msg);
				}
				// finish is reached only if parsing and sending succeed. If they throw, the popup
				// stays open until the ten-second timer closes it.
				finish();
			}catch(Exception exception){
				exception.printStackTrace();
			}
		}else if(view== rejectButton||view== rejectButtonAlt){
			rejectButton.startAnimation(clickAnimation);
			SoundManager.playButtonClick();	

			try{
				JSONObject jsonObject = new JSONObject(challengeData).getJSONObject("data");

				JSONObject object = new JSONObject();
				object.put(JsonKeys.challengeId, jsonObject.getString(JsonKeys.challengeId));
				// Rejecting changes no shared state and sends nothing to Dashboard2.
				object.put(JsonKeys.accept, 0);
				EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);

				finish();
			}catch(Exception exception){
				exception.printStackTrace();
			}
		}else if(view == neverButton){
			neverButton.startAnimation(clickAnimation);
			SoundManager.playButtonClick();	
			try{
				// The never button first rejects exactly like the reject button, then sends a
				// second, uusType message that sets "flags._challenge" to 0.
				JSONObject jsonObject = new JSONObject(challengeData).getJSONObject("data");
				JSONObject object = new JSONObject();
				object.put(JsonKeys.challengeId, jsonObject.getString(JsonKeys.challengeId));
				object.put(JsonKeys.accept, 0);
				EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);

				JSONObject obj = new JSONObject();
				obj.put("flags._challenge", 0);
				EncryptedSender.sendEncrypted(obj, MessageTypes.uusType);

				finish();
			}catch(Exception exception){
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Every close path goes through here: the buttons, the ten-second timer, and a successful 1006
	 * reply. Each one clears the static handler and uses the exit animation for the current mode.
	 */
	@Override
	public void finish() {
		super.finish();
		// Set to null so that code checking challengeHandler treats the popup as gone.
		challengeHandler = null;
		if(playMode){
			overridePendingTransition(R.anim.none,R.anim.slide_out_right);
		}else{
			overridePendingTransition(0, R.anim.popup_close);
		}
	}
}
