/*
 * Shows one promoted game picked from app-wide GameConfig data, laid out on a 1280x720 design grid
 * scaled to the real screen, and lets the user either open its store page or claim a chip reward.
 * onCreate reads "btn" to choose Install or Claim mode, sizes every view, then bindGameList parses
 * the cached game list, picks the entry whose "n" equals the special game's "game", and fills the
 * title, reward text and two images. onResume hands the static handler to ConnectionManager so
 * connection-state messages and the claim reply reach this screen. Install sends a "Clicked"
 * report and opens the store page; Claim sends a "Claimed" report and waits for message 5012,
 * whose payload goes on to Dashboard2 before this screen closes.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/**
 * Class For MoreGame
 */
public class Special_moregame extends Activity implements View.OnClickListener {

	GameConfig appState = GameConfig.getInstance();
	LoadingDialog loadingHelper;
	/**
	 * Static so ConnectionManager can reach it; it is rebuilt on each onCreate and registered
	 * again in onResume.
	 */
	public static Handler handler;
	FrameLayout mainFrame, backgroundFrame, chilptotalBackgroundFrame, moregameImageFrame, bannerImageFrame;
	TextView title,actionText, noteText, chipstotalText;

	ImageView closeBtn, chipstotalBk, offerchip, scrollImage, bannerImage;
	Animation animButtonClick;

	/**
	 * Set only when bindGameList finds a matching entry; onClick ignores the action button while
	 * it is null.
	 */
	JSONObject moregame;
	/**
	 * Holds "Install" or "Claim", copied from the "btn" value; it picks the image sizes, the
	 * button label and the click behaviour.
	 */
	String buttonState;

	ProgressBar mProgress, bannerProgress;
	/**
	 * Time of the last accepted click, from the monotonic elapsedRealtime clock, used to drop
	 * repeat taps.
	 */
	private long mLastClickTime = 0;
	int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_moregame);
		// The screen size is copied before any scaleWidth or scaleHeight call, because both divide
		// these fields against the 1280x720 design size.
		screenHeight=appState.screenHeight;
		screenWidth=appState.screenWidth;
		loadingHelper = new LoadingDialog(Special_moregame.this);
		animButtonClick = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		backgroundFrame = (FrameLayout) findViewById(R.id.specialgame_bk);
		title = (TextView) findViewById(R.id.title);
		actionText = (TextView) findViewById(R.id.set_text);
		chipstotalText = (TextView) findViewById(R.id.chips_total_text);
		closeBtn = (ImageView) findViewById(R.id.close_btn);
		chipstotalBk = (ImageView) findViewById(R.id.bkg_chips_total);
		chilptotalBackgroundFrame = (FrameLayout) findViewById(R.id.frm_bkg_total);
		offerchip = (ImageView) findViewById(R.id.offerchip);
		scrollImage = (ImageView) findViewById(R.id.more_scroll_image);
		moregameImageFrame = (FrameLayout) findViewById(R.id.more_game_image_frame);
		mProgress = (ProgressBar) findViewById(R.id.more_scroll_seekbar);

		bannerImage = (ImageView) findViewById(R.id.banner_more_scroll_image);
		bannerImageFrame = (FrameLayout) findViewById(R.id.banner_more_game_image_frame);
		bannerProgress = (ProgressBar) findViewById(R.id.banner_more_scroll_seekbar);
		
		noteText = (TextView) findViewById(R.id.note_text);
		// Text sizes are in raw pixels scaled by width, so text keeps its share of the screen: on
		// a 1920-wide screen, 35 design units become 1920*35/1280 = 52 px.
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(35));
		noteText.setTypeface(appState.typeface, Typeface.BOLD);
		noteText.setVisibility(View.GONE);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
		title.setTypeface(appState.typeface, Typeface.BOLD);
			
		actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(45));
		actionText.setTypeface(appState.typeface, Typeface.BOLD);
		
		chipstotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
		chipstotalText.setTypeface(appState.typeface, Typeface.BOLD);

		
		try {
			String btn = appState.specialGameData.getString("btn");

			// Only Install mode shows the note text; Claim hides it again.
			if (btn.equals("Install")) {
				noteText.setVisibility(View.VISIBLE);
				buttonState="Install";
			}
			else if(btn.equals("Claim")){
				noteText.setVisibility(View.GONE);
				buttonState="Claim";
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		{			
			// All sizes below are design units on a 1280x720 canvas; e.g. with a 1920x1080 screen
			// the background is 1920*675/1280 = 1012 wide and 1080*645/720 = 967 tall.
			FrameLayout.LayoutParams 	layParams=(FrameLayout.LayoutParams) findViewById(R.id.main_frame).getLayoutParams();
			layParams.height=scaleHeight(720);
			layParams.width=scaleWidth(1280);
			
			FrameLayout.LayoutParams lay=new FrameLayout.LayoutParams(scaleWidth(675), scaleHeight(645), Gravity.CENTER_HORIZONTAL);
			backgroundFrame.setLayoutParams(lay);
			{
				int size=scaleWidth(81);
				FrameLayout.LayoutParams lay_close_button=new FrameLayout.LayoutParams(size, 
						size, Gravity.TOP|Gravity.RIGHT);
				lay_close_button.topMargin=appState.scaleHeight(85);
				lay_close_button.rightMargin=appState.scaleWidth(265);
				closeBtn.setLayoutParams(lay_close_button);
			}
			
			FrameLayout.LayoutParams	layParms = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER_HORIZONTAL|Gravity.TOP);
			title.setLayoutParams(layParms);
			layParms.topMargin = appState.scaleHeight(70);

				FrameLayout.LayoutParams layParms1 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT | Gravity.BOTTOM);
				// The margin is 35/645 of the background height; for a 1080-high screen that is
				// 967*35/645 = 52 px.
				layParms1.bottomMargin = scaleHeight(645) * 35 / 645;
				layParms1.rightMargin =appState.scaleWidth(340);
				chilptotalBackgroundFrame.setLayoutParams(layParms1);

				int Width = scaleWidth(300);
				// Keeps the 300:130 aspect of the chip background; a 1920-wide screen gives Width
				// 450 and H 450*130/300 = 195.
				int H = Width * 130 / 300;

				FrameLayout.LayoutParams bg_layParms = new FrameLayout.LayoutParams(
						Width,
						H);
				chipstotalBk.setLayoutParams(bg_layParms);

				FrameLayout.LayoutParams tv_layParms = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER_HORIZONTAL|Gravity.TOP);
				// Text offsets are fractions of H, so with H = 195 the top margin is 195*17/130 =
				// 25 and the bottom margin below is 195*22/130 = 33.
				tv_layParms.topMargin = H * 17 / 130;
				chipstotalText.setLayoutParams(tv_layParms);

				FrameLayout.LayoutParams tv_layParms1 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				tv_layParms1.bottomMargin = H * 22 / 130;
				actionText.setLayoutParams(tv_layParms1);


				FrameLayout.LayoutParams offer_layParms = new FrameLayout.LayoutParams(
						scaleWidth(120),scaleHeight(65),
						Gravity.BOTTOM | Gravity.RIGHT);
				offer_layParms.bottomMargin = appState.scaleHeight(170);
				offer_layParms.rightMargin = appState.scaleWidth(425);
				offerchip.setLayoutParams(offer_layParms);
				// Install mode uses a 74-unit icon frame with a 20-unit spinner, while Claim uses
				// 150 and 70; on a 1920-wide screen the icon is 111 px or 225 px.
				if(buttonState.equals("Install")){
					// FOR IMAGE FRAME
					int Width2 = appState.screenWidth * 74 / 1280;
				FrameLayout.LayoutParams moregame_lay = new FrameLayout.LayoutParams(
						Width2, Width2,
						Gravity.LEFT | Gravity.BOTTOM);
				moregame_lay.bottomMargin = appState.scaleHeight(180);
				moregame_lay.leftMargin = appState.scaleWidth(420);
				moregameImageFrame.setLayoutParams(moregame_lay);

				// FOR IMAGE
				int Width3 = appState.screenWidth * 74 / 1280;
				FrameLayout.LayoutParams img_lay = new FrameLayout.LayoutParams(
						Width3,
						Width3,
						Gravity.CENTER);
				scrollImage.setLayoutParams(img_lay);

				// FOR PROGESS
				int Width4 = appState.screenWidth * 20 / 1280;
				FrameLayout.LayoutParams pr_layParms = new FrameLayout.LayoutParams(
						Width4, Width4,
						Gravity.CENTER);
				mProgress.setLayoutParams(pr_layParms);
				}
				else if(buttonState.equals("Claim")){
					int Width2 = appState.screenWidth * 150 / 1280;
				FrameLayout.LayoutParams moregame_lay = new FrameLayout.LayoutParams(
						Width2, Width2,
						Gravity.LEFT | Gravity.BOTTOM);
				moregame_lay.bottomMargin = appState.scaleHeight(100);
				moregame_lay.leftMargin = appState.scaleWidth(420);
				moregameImageFrame.setLayoutParams(moregame_lay);

				// FOR IMAGE
				int Width3 = appState.screenWidth * 150 / 1280;
				FrameLayout.LayoutParams img_lay = new FrameLayout.LayoutParams(
						Width3,
						Width3,
						Gravity.CENTER);
				scrollImage.setLayoutParams(img_lay);

				// FOR PROGESS
				int Width4 = appState.screenWidth * 70 / 1280;
				FrameLayout.LayoutParams pr_layParms = new FrameLayout.LayoutParams(
						Width4, Width4,
						Gravity.CENTER);
				mProgress.setLayoutParams(pr_layParms);
				}
				// FOR BANNER IMAGE FRAME
				int Width2 = appState.screenWidth * 630 / 1280;
				int Hidth2=appState.screenHeight*315/720;
				
			FrameLayout.LayoutParams moregame_lay1 = new FrameLayout.LayoutParams(
					Width2, Hidth2,
					Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					moregame_lay1.topMargin = appState.scaleHeight(140);

					
			bannerImageFrame.setLayoutParams(moregame_lay1);

			// FOR BANNER IMAGE
			FrameLayout.LayoutParams img_lay1 = new FrameLayout.LayoutParams(
					Width2, Hidth2,
					Gravity.CENTER);
			bannerImage.setLayoutParams(img_lay1);

			// FOR BANNER PROGESS
			int Width4 = appState.screenWidth * 70 / 1280;
			FrameLayout.LayoutParams pr_layParms1 = new FrameLayout.LayoutParams(
					Width4, Width4,
					Gravity.CENTER);
			bannerProgress.setLayoutParams(pr_layParms1);
				FrameLayout.LayoutParams lay_note = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.LEFT | Gravity.BOTTOM);
					lay_note.bottomMargin = appState.scaleHeight(100);
					lay_note.leftMargin = appState.scaleWidth(340);
					noteText.setLayoutParams(lay_note);
		}

		closeBtn.setOnClickListener(this);
		actionText.setOnClickListener(this);

		// The dialog is shown before binding, and bindGameList hides it whether or not a match is
		// found.
		showLoading(getResources().getString(R.string.PleaseWait));
		// Fecth Game List
		if (appState.moreGameList != null) {

			bindGameList(appState.moreGameList);

		} else {
			hideLoading();
			// Runs on the UI thread anyway, since onCreate is already there; with no cached list
			// the screen stays open but empty.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "No data found..", Toast.LENGTH_SHORT).show();
				}
			});

		}

		// Created after bindGameList, so the handler exists before onResume passes it to
		// ConnectionManager.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Communication handler: connection lost
				if (msg.what == 70) {
					showLoading(getResources().getString(R.string.Re_establishing_lost_connection));
				}

				// Communication handler: connection restored
				if (msg.what == 71) {
					hideLoading();

				}

				// Reward claim response, forwarded to the dashboard
				if (msg.what == 5012) {
					// Hides the dialog that the Claim click showed before sending its request.
					loadingHelper.hide();
					try {

						// The reply is parsed to check that it is valid JSON, then sent on as a
						// string with what 5014; this screen closes only when the dashboard
						// handler exists.
						JSONObject json = new JSONObject(msg.obj.toString());
						if (Dashboard2.messageHandler != null) {
							Message msg2 = new Message();
							msg2.obj = json.toString();
							msg2.what = 5014;
							Dashboard2.messageHandler.sendMessage(msg2);
							finish();
							overridePendingTransition(R.anim.none, R.anim.to_top);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// Returning false also lets the Handler run its own handleMessage.
				return false;
			}
		});

	}
	@Override
	public void onBackPressed()
	{
		// Closing uses the same slide-to-top exit animation as the close button.
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_top);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears text and background drawables so the finished activity lets go of its images.
		buttonState = null;
		actionText.setText("");
		title.setText("");
		chipstotalText.setText("");
		noteText.setText("");
		try {
			bannerImage.setBackgroundResource(0);
			scrollImage.setBackgroundResource(0);
			closeBtn.setBackgroundResource(0);
			backgroundFrame.setBackgroundResource(0);
			chipstotalBk.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Makes this activity the connection manager's current context, so messages go to this
		// screen while it is in front.
		appState.connectionManager.appContext=Special_moregame.this;
		appState.connectionManager.activity = Special_moregame.this;
		ConnectionManager.setHandler(handler);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	// Drops any tap that comes within 1000 ms of the last accepted one; because mLastClickTime
	// starts at 0, the first tap always passes once the device has been up for over a second.
	if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

		if (v == closeBtn) {
			// The animation starts, but finish follows at once, so the exit transition is what the
			// user mostly sees.
			closeBtn.startAnimation(animButtonClick);
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_top);
		}else if (v == actionText && moregame != null) {
			try {
				JSONObject obj = new JSONObject();
				// The request carries the device id, user id and game name "n", shared by both
				// modes.
				obj.put("did", PreferenceManager.getDeviceID());
				obj.put(JsonKeys.USER_ID, appState.userId);
				obj.put("game", moregame.getString("n"));
				
				if(buttonState.equals("Install")){
					obj.put("status", "Clicked");
					// The "Clicked" report is sent before the store page opens, so it is queued
					// even though this screen then closes.
					EncryptedSender.sendEncrypted(obj, MessageTypes.cgsType);
					
					Intent playstore = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + moregame.getString("pn")));
					startActivity(playstore);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					finish();
					overridePendingTransition(R.anim.none, R.anim.to_top);
				}else if(buttonState.equals("Claim")){
					// The loading dialog stays until the 5012 reply reaches the handler; the
					// reward sent is the shared moreAppReward value.
					showLoading(getResources().getString(R.string.PleaseWait));
					obj.put("status", "Claimed");
					obj.put("reward", appState.moreAppReward);
					EncryptedSender.sendEncrypted(obj, MessageTypes.cgrType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Picks the list entry for the current special game and fills the screen from it; any parse
	 * error or missing key is only logged, leaving the screen open with its default content.
	 */
	private void bindGameList(String message) {
		DebugLog.log("<<<<<<<<< GSSSSSSSSS FIRST " + appState.moreGameList);
		DebugLog.log("<<<<<<<<< GSSSSSSSSS FIRST 1 " + appState.specialGameData);
		
		hideLoading();

		JSONArray ja;
		try {
			ja = new JSONArray(message.toString());

			// -1 marks "no match"; the loop does not break, so if two entries share the name the
			// last one wins.
			int i = -1;

			for (int j = 0; j < ja.length(); j++) {

				if (appState.specialGameData.getString("game").equals(ja.getJSONObject(j).getString("n"))) {
					DebugLog.log("<<<<<<<< match ");
					i = j;
					DebugLog.log("<<<<<<<<< match GGS " + appState.specialGameData);
					DebugLog.log("<<<<<<<<< match name " + ja.getJSONObject(j).getString("n").toString());

				} else {
					DebugLog.log("<<<<<<<< match not ");

				}

			}
			if (i != -1) {
				// Copies the entry by serialising and re-parsing it, so moregame does not share
				// state with the parsed array.
				moregame = new JSONObject(ja.getJSONObject(i).toString());

				DebugLog.log("<<<<<<<< match -1 " + moregame.toString());

				title.setText(moregame.getString("n"));
				
				// Rewards below one million use the number formatter (e.g. 250000), while larger
				// ones such as 2500000 use GameConfig.formatChips.
				if (appState.moreAppReward < 1000000){
					chipstotalText.setText(appState.numberFormat.format(appState.moreAppReward) + " Chips");
				}else{
					chipstotalText.setText(GameConfig.formatChips(appState.moreAppReward) + " Chips");
				}
			
				// The button label is the mode string itself, "Install" or "Claim".
				actionText.setText(buttonState);

				com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
				// Null placeholders mean nothing is drawn while an image loads, when its URI is
				// empty or when loading fails, and the image is cached in memory and on disk.
				optionsBuilder.showImageOnLoading((android.graphics.drawable.Drawable) null);
				optionsBuilder.showImageForEmptyUri((android.graphics.drawable.Drawable) null);
				optionsBuilder.showImageOnFail((android.graphics.drawable.Drawable) null);
				optionsBuilder.cacheInMemory(true);
				optionsBuilder.cacheOnDisk(true);
				com.nostra13.universalimageloader.core.DisplayImageOptions options = optionsBuilder.build();

				// The icon comes from the entry's "i" URL; its spinner is hidden only when loading
				// completes, so it keeps spinning after a failure or cancel.
				ImageLoader.getInstance().displayImage(moregame.getString("i"), scrollImage, options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mProgress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});	
				
				// The banner comes from the "banner" URL and hides its own spinner the same way.
				ImageLoader.getInstance().displayImage(moregame.getString("banner"), bannerImage, options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						bannerProgress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

			}

			else {
				// With no matching entry the screen closes at once, using a different exit
				// animation from the close button.
				hideLoading();
				finish();
				overridePendingTransition(R.anim.none, R.anim.activity_gone);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private int scaleWidth(int size)
	{
		// Multiplies before dividing so integer truncation loses under one pixel; e.g.
		// 1920*81/1280 = 121.
		return screenWidth*size/1280;
	}
	private int scaleHeight(int size)
	{
		// Same scaling against the 720 design height: 1080*70/720 = 105.
		return screenHeight*size/720;
	}
	/**
	 * Any exception from the dialog is printed and swallowed, so a failed dialog never stops the
	 * calling flow.
	 */
	final private void showLoading(String text) {
		try {
			loadingHelper.show(text);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void hideLoading() {
		try {
			loadingHelper.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
