/*
 * Runs a coin store screen that fills up to six fixed slots from a JSON string passed in the
 * intent extra "OBJ" and sells them through Google Play in-app billing via IabHelper. Slot index i
 * ties together frame, label, image and buy button i and the entries at i in the parallel arrays
 * productIds, productNames, prices and coinAmounts. Billing setup runs at the end of onCreate and
 * then queries the inventory. Any purchase still owned from before is consumed. A buy click, or
 * handler message 44, launches the purchase flow; a successful purchase is reported to the server
 * through EncryptedSender, then consumed. A static Handler registered with ConnectionManager shows
 * and hides a loading dialog for connection messages.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/** Coin store screen. Shows the coin packs given in the intent and lays out their views.
Also it majorly contains performing In App purchase transaction and set listener to the handlers.*/

public class Coin_per extends Activity implements OnClickListener{
	GameConfig config = GameConfig.getInstance();// creating instance of Game Config class.
	/**
	 * Created once in onCreate, then disposed and set to null in onDestroy. onActivityResult and
	 * handler message 44 check it for null before using it.
	 */
	IabHelper billingHelper;
	/**
	 * Static, created in onCreate and given to ConnectionManager there and again in every
	 * onResume. finish sets it back to null.
	 */
	public static Handler messageHandler;// setting handelr to process messages.
	private FrameLayout mainStoreFrame;
	private FrameLayout contentFrame;
	TextView titleText;
	ImageView closeButton,flyingCoin,flyingCoinSecond;
	Context context;
	Button[] buyButtons;
	LoadingDialog loadingHelper;
	FrameLayout[] coinFrames;
	Dialog dialog, otherDialog;
	/**
	 * scaledWidth and scaledHeight hold only the result of the latest computeScale call, so each
	 * result must be read before the next call.
	 */
	int screenWidth, screenHeight,scaledHeight, scaledWidth;
	Animation clickAnimation;
	TextView[] coinLabels;
	ImageView[] coinImages;
	DialogHelper infoDialog;
	/**
	 * Parallel arrays indexed by slot, filled by loadCoinStore in reversed server order. They stay
	 * null until a non-empty store has been loaded.
	 */
	int[] coinAmounts;
	String[] prices,productNames,productIds;
	boolean[] itemEnabled;


	/** Set views which are class level elements to their respective click listener*/
	private void setClickListeners() {
		// The close button goes to the activity's own onClick; all six buy buttons share
		// buyClickListener.
		closeButton.setOnClickListener(this);
		for (int index = 0; index < buyButtons.length; index++) {
			buyButtons[index].setOnClickListener(buyClickListener);
		}
	}

	/**Click listener for buy button on whose  click we can buy in app currency packet. If product 
id of the buy button is not blank we initiate the in app purchases.*/ 
	private OnClickListener buyClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Finds the slot by comparing references against each button; the matching index is
			// the key into productIds.
			for (int index = 0; index < buyButtons.length; index++) {
				if (v == buyButtons[index]) {
					SoundManager.playButtonClick();
					buyButtons[index].startAnimation(clickAnimation);
					// A slot with an empty product id only plays the click sound and animation; no
					// purchase flow starts.
					if (productIds[index].length() > 0) {
						billingHelper.launchPurchaseFlow(Coin_per.this,productIds[index], purchaseListener);

					}
				}
			}
		}
	};
	/** the listener to be notified when the purchase is initiated from the client side 
	and its finished and we are notified whether the purchase is successful or not.*/
	IabHelper.OnPurchaseFinishedListener purchaseListener = new  IabHelper.OnPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// On failure only an info dialog is shown and info is not read.
			if (result.isFailure()) {
				showInfo(getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
			}
			else {
				// The returned SKU is matched to a slot case-insensitively to get its product name
				// and coin count. If no slot matches, nothing is reported or shown.
				for (int index = 0; index < productIds.length; index++) {
					if (info.sku.toString().equalsIgnoreCase(productIds[index])) {
						// The purchase is reported before it is consumed, with the slot's product
						// name sent as the PlanId.
						reportPurchase(info.orderId, productNames[index], info);
						try {
							loadingHelper.show(getResources().getString(R.string.PleaseWait));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Consuming lets the same pack be bought again. The loading dialog shown
						// just above is hidden by consumeListener when the consume finishes.
						billingHelper.consumeAsync(info, consumeListener);
						// The message uses the matched slot's coin count formatted by
						// config.numberFormat, for example 5000 coins in slot 2 when productIds[2]
						// matches.
						infoDialog.show("Purchase Successful",config.numberFormat.format(coinAmounts[index])
								 + " Diamonds added in your account.", 1,"OK", "", new OnClickListener() {

									@Override
									public void onClick(View v) {
										SoundManager.playButtonClick();
										v.startAnimation(clickAnimation);
										infoDialog.dismiss();
									}
								});
					}
				}
			}
		}
	};
	/** the listener to be notified when the inventory query was finished.*/
	IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv){
			try {
				if (!result.isFailure()){
					// Scans slots in order and consumes only the first owned product it finds,
					// then returns. Any other owned products stay unconsumed until a later
					// inventory query. This path calls no reportPurchase.
					for (int index = 0; index < productIds.length; index++) {
						if (inv.getPurchase(productIds[index]) == null)
							continue;
						if (inv.hasPurchase(productIds[index]) == true) {
							
							billingHelper.consumeAsync(inv.getPurchase(productIds[index]),consumeListener);
							return;
						}
					}

				}
				else
					showInfo(getResources().getString(R.string.Failed_to_query_inventory)+ ": " + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**  the listener to be notified when the consume is initiated and finished*/

	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase,IabResult result) {
			try {
				// The loading dialog is hidden whether the consume succeeded or not. The try keeps
				// a failing hide from skipping the error dialog below.
				loadingHelper.hide();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!result.isSuccess()){
				showInfo(getResources().getString(R.string.ErrorConsuming)	+ ": " + result);
			}
		}
	};
	/**scale function **/
	private void computeScale(int baseWidth, int baseHeight) 
	{
		// Maps a size in a 1280-wide base layout to this screen. For example, computeScale(81, 81)
		// on a 1920-wide screen gives 1920*81/1280 = 121 after integer truncation.
		scaledWidth = config.screenWidth*baseWidth / 1280;
		// Height follows from the scaled width to keep the base aspect ratio. For (251, 231) at
		// 1920 wide: width 376, height 376*231/251 = 346.
		scaledHeight = (scaledWidth*baseHeight)/baseWidth;
	}
	/**Clears the backgrounds and images of all views under the group. */
	private void releaseViews(ViewGroup child) {

		if (child != null) {
			try {
				// Exceptions here are ignored so that one view that cannot take the change does
				// not stop the walk.
				child.setBackgroundResource(0);
			} catch (Exception e) {

			}
			// Walks children from last to first, depth-first. A nested ViewGroup clears its own
			// background at the top of its recursive call; other views have their image (for
			// ImageView) and background cleared.
			for (int index = child.getChildCount() - 1; index >= 0; index--) {
				View view = child.getChildAt(index);
				if (view instanceof ViewGroup) {
					releaseViews((ViewGroup) view);
				} else if (view != null) {
					try {
						if (view instanceof ImageView) {
							try {
								((ImageView) view).setImageResource(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						view.setBackgroundResource(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**We are reporting the purchase information. */
	public static void reportPurchase(String orderid, String cPacketId,Purchase info)
	{
		// If any put throws, the exception is only printed and the object is still sent with
		// whatever fields were set before it.
		JSONObject obj = new JSONObject();
		try{
			obj.put("OrderId",orderid);

			obj.put("PlanId", cPacketId);
			obj.put("StoreType", "coin_store");
			obj.put("PurData", info.purchaseData);
			obj.put("Signature", info.signature);


		}catch(JSONException e){
			e.printStackTrace();
		}
		// Sent with message type MessageTypes.hpType; no reply is handled here.
		EncryptedSender.sendEncrypted(obj, MessageTypes.hpType);
	}

	/**applying fonts on respective views*/

	private void applyFonts() {
		// All four view arrays have length 6 from onCreate, so this loop styles every slot,
		// including hidden ones, with bold text at sizes 11 and 13.
		for (int index = 0; index < coinLabels.length; index++) {
			coinLabels[index].setTypeface(FontLoader.boldFont);
			FontLoader.setTextViewSizeScaled(coinLabels[index], 11);
			buyButtons[index].setTypeface((FontLoader.boldFont));
			FontLoader.setButtonTextSize(buyButtons[index], 13);

		}
	}

	/**showing values inn respective views*/

	
	private void loadCoinStore(String response) {
		JSONObject object;
		try {
			// Expects an object under JsonKeys.data holding a "coinStore" array. Each entry
			// carries JsonKeys.planId, JsonKeys.coins, a "Price" string and JsonKeys.productId.
			object = new JSONObject(response);
			JSONArray array = object.getJSONObject(JsonKeys.data).getJSONArray("coinStore");
			if (array.length() > 0) {

				productNames = new String[array.length()];
				prices = new String[array.length()];
				productIds = new String[array.length()];
				coinAmounts = new int[array.length()];
				itemEnabled = new boolean[array.length()];
				// The four fields are gathered into lists so that each can be reversed before
				// being copied into the slot arrays.
				ArrayList<String> list1 = new ArrayList<String>();
				ArrayList<Integer> list2 = new ArrayList<Integer>();
				ArrayList<String> list3 = new ArrayList<String>();
				ArrayList<String> list4 = new ArrayList<String>();
				for (int index = 0; index < array.length(); index++) {
					list1.add(array.getJSONObject(index).getString(JsonKeys.planId));
					list2.add(array.getJSONObject(index).getInt(JsonKeys.coins));
					list3.add(array.getJSONObject(index).getString("Price"));
					list4.add(array.getJSONObject(index).getString(JsonKeys.productId));

				}
				// Reversal puts the last server entry in slot 0. For example, entries A, B, C end
				// up as slot 0 = C, slot 1 = B, slot 2 = A.
				Collections.reverse(list1);
				Collections.reverse(list2);
				Collections.reverse(list3);
				Collections.reverse(list4);
				for (int index = 0; index < array.length(); index++) {
					productNames[index] = list1.get(index);
					coinAmounts[index] = list2.get(index);
					prices[index] = list3.get(index);
					productIds[index] = list4.get(index);
					itemEnabled[index] = true;

				}

				for (int i = 0; i < coinAmounts.length; i++)
				{
					// The label shows the formatted coin count and the button shows the price
					// prefixed with "$ ", for example "0.99" becomes "$ 0.99".
					coinLabels[i].setText(""+config.numberFormat.format(coinAmounts[i]));
					buyButtons[i].setText("$ "+prices[i]);
				}
			}
			// Hides all six frames, then shows only the first N for N entries, so an empty array
			// leaves every slot hidden. A parse failure before this point leaves the frames as
			// inflated.
			for (int index = 0; index < coinFrames.length; index++) {
				coinFrames[index].setVisibility(View.GONE);
			}
			for (int index = 0; index < array.length(); index++) 
			{
				coinFrames[index].setVisibility(View.VISIBLE);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**set UI for various elements in the activity.*/
	private void layoutViews() {
		//title
		FrameLayout.LayoutParams pageTitleParams = (FrameLayout.LayoutParams) titleText	.getLayoutParams();
		// All margins are given in 1280-wide base units and passed through config.scale.
		pageTitleParams.topMargin = config.scale(54);		
		//close button
		computeScale(81, 81);
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		closeParams.width = scaledWidth;
		closeParams.height = scaledHeight;
		closeParams.rightMargin =config.scale(56);
		closeParams.topMargin = config.scale(36);
		//content frame
		FrameLayout.LayoutParams frameContentParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
		frameContentParams.topMargin =config.scale(20);
		computeScale(251, 231);
		// Saved in locals because the computeScale calls for the image and button inside the loop
		// overwrite scaledWidth and scaledHeight, and slots 1 and 2 still need the frame size.
		int coinFrameWidth = scaledWidth,coinFrameHeight= scaledHeight;

		// Arranges three 251x231 frames in a top row at base y 120, two taller 251x271 frames at y
		// 235, and a sixth frame centred at y 400.
		for (int index = 0; index < 6; index++) {
			FrameLayout.LayoutParams coinFrameParams = (FrameLayout.LayoutParams) coinFrames[index].getLayoutParams();
			if(index==0){
				coinFrameParams.width = coinFrameWidth;
				coinFrameParams.height =coinFrameHeight;
				coinFrameParams.leftMargin = config.scale(100);
				coinFrameParams.topMargin = config.scale(120);
			}else if(index==1){
				coinFrameParams.width = coinFrameWidth;
				coinFrameParams.height =coinFrameHeight;
				coinFrameParams.leftMargin = config.scale(460);
				coinFrameParams.topMargin = config.scale(120);
			}else if(index==2){
				coinFrameParams.width = coinFrameWidth;
				coinFrameParams.height =coinFrameHeight;
				coinFrameParams.leftMargin = config.scale(820);
				coinFrameParams.topMargin = config.scale(120);
			}
			else if(index==3){
				// Slots 3 to 5 recompute their own size because the shared fields hold the
				// previous slot's button size at this point.
				computeScale(251, 271);
				coinFrameParams.width = scaledWidth;
				coinFrameParams.height =scaledHeight;
				coinFrameParams.leftMargin = config.scale(275);
				coinFrameParams.topMargin = config.scale(235);
			}
			else if(index==4){
				computeScale(251, 271);
				coinFrameParams.width = scaledWidth;
				coinFrameParams.height =scaledHeight;
				coinFrameParams.leftMargin = config.scale(635);
				coinFrameParams.topMargin = config.scale(235);
			}
			else{
				computeScale(251, 271);
				coinFrameParams.width = scaledWidth;
				coinFrameParams.height =scaledHeight;
				coinFrameParams.leftMargin = config.scale(460);
				coinFrameParams.topMargin = config.scale(400);
			}
			
			LinearLayout.LayoutParams coinLabelParams = (LinearLayout.LayoutParams) coinLabels[index].getLayoutParams();
			// The label's top margin grows for the lower, taller frames: 40 for the top row, 80
			// for slots 3 and 4, and 90 for slot 5.
			if(index<3){
				coinLabelParams.topMargin = config.scale(40);
			}else if(index<5){
				coinLabelParams.topMargin = config.scale(80);
			}else{
				coinLabelParams.topMargin = config.scale(90);
			}
			// Every slot uses a 118x110 coin image and a 150x50 buy button in base units.
			computeScale(118, 110);
			LinearLayout.LayoutParams coinImageParams = (LinearLayout.LayoutParams) coinImages[index].getLayoutParams();
			coinImageParams.width =scaledWidth;
			coinImageParams.height = scaledHeight;
			coinImageParams.topMargin=config.scale(10);
			computeScale(150, 50);
			FrameLayout.LayoutParams coinButtonParams = (FrameLayout.LayoutParams) buyButtons[index].getLayoutParams();
			coinButtonParams.width =scaledWidth;
			coinButtonParams.height = scaledHeight;		
		}
		// Both flying-coin images share one 408x217 size and sit 30 units up from the bottom, one
		// 40 units from the left edge and one 40 units from the right.
		computeScale(408,217);
		FrameLayout.LayoutParams flyingCoinParams = (FrameLayout.LayoutParams) flyingCoin.getLayoutParams();
		flyingCoinParams.width =scaledWidth;
		flyingCoinParams.height=scaledHeight;
		flyingCoinParams.bottomMargin = config.scale(30);
		flyingCoinParams.leftMargin = config.scale(40);
		
		FrameLayout.LayoutParams flyingSecondCoinParams = (FrameLayout.LayoutParams) flyingCoinSecond.getLayoutParams();
		flyingSecondCoinParams.width =scaledWidth;
		flyingSecondCoinParams.height=scaledHeight;
		flyingSecondCoinParams.bottomMargin = config.scale(30);
		flyingSecondCoinParams.rightMargin = config.scale(40);
	}

	/** call when a process goes wrong.*/


	final void showInfo(final String info) {
		// Shows an "Info" dialog with a single OK button that plays the click feedback and
		// dismisses it.
		infoDialog.show(getResources().getString(R.string.Info),info,1,"OK","", new OnClickListener() {

			@Override
			public void onClick(View v) {

				SoundManager.playButtonClick();
				v.startAnimation(clickAnimation);
				infoDialog.dismiss();

			}
		});

	}

	@Override
	public void finish() {
		// Clears the static handler so that no later message reaches this closing screen, then
		// plays the slide-out-left transition.
		super.finish();
		messageHandler = null;
		infoDialog.dismiss();
		overridePendingTransition(R.anim.none,R.anim.ex_slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When billing is not set up, the result is dropped without calling super.
		if (billingHelper == null) return;

		// The billing helper gets the result first; only results it does not claim go to the
		// default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) 
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {

		// Back behaves the same as the close button.
		finish();
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(clickAnimation);
		// Only the close button is registered with this listener, so any other view here only gets
		// the click feedback.
		if (v==closeButton) {
			finish();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before the findViewById calls below.
		setContentView(R.layout.activity_coinstore);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		context=this;
		infoDialog = new DialogHelper(context);
		// The store always has exactly six slots; layoutViews and onCreate's lookups index 0 to 5
		// directly.
		coinFrames=new FrameLayout[6];
		coinLabels=new TextView[6];
		buyButtons=new Button[6];
		coinImages=new ImageView[6];
		loadingHelper = new LoadingDialog(Coin_per.this);
		screenHeight = config.screenHeight;
		screenWidth = config.screenWidth;
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);
		//find views using Ids here
		mainStoreFrame = (FrameLayout) findViewById(R.id.frmMainStoreC);
		titleText = (TextView) findViewById(R.id.tvTitleStoreC);
		closeButton = (ImageView) findViewById(R.id.close_btn_coin);
		contentFrame = (FrameLayout) findViewById(R.id.frmLayoutC);
		flyingCoin=(ImageView) findViewById(R.id.ivFlyingCoin);
		flyingCoinSecond=(ImageView) findViewById(R.id.ivFlying1Coin);
		for (int index = 0; index < 6; index++) {
			// Slot i is found by resource name with suffix i+1: frmCoin, tvCo, btnCoin and ivCoin
			// 1 to 6.
			coinFrames[index] = (FrameLayout) findViewById(getResources().getIdentifier("frmCoin" +(index+1), "id", getPackageName()));
			coinLabels[index] = (TextView) findViewById(getResources().getIdentifier("tvCo" +(index+1), "id", getPackageName()));
			buyButtons[index] = (Button) findViewById(getResources().getIdentifier("btnCoin" +(index+1), "id", getPackageName()));
			coinImages[index] = (ImageView) findViewById(getResources().getIdentifier("ivCoin" +(index+1), "id", getPackageName()));
		}
		config=GameConfig.getInstance();
		
		loadingHelper = new LoadingDialog(Coin_per.this);
		clickAnimation = AnimationUtils.loadAnimation(context, R.anim.button_click);
		FontLoader.init(context);
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Code 70 shows a reconnecting loading dialog, and 71 or 1006 hides it. Code 69
				// shows a request dialog with msg.obj's text.
				if (msg.what == 70) {
					try {
						loadingHelper.show(getString(R.string.Re_establishing_lost_connection));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 71|| msg.what == 1006) {
					try {
						loadingHelper.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 69) {
					DebugLog.logTagged("SERVICES", "  BuddyRequest received");
					infoDialog.showBuddyRequest(msg.obj.toString());
				}
				if(msg.what==44){
					// Code 44 starts a purchase for slot msg.arg1 from outside this screen. It is
					// ignored while billingHelper is null.
					int pos = msg.arg1;
					if (billingHelper == null) return false;
					if (productIds[pos].length() > 0) {
						billingHelper.launchPurchaseFlow(Coin_per.this,productIds[pos], purchaseListener);

					}
				}
				// Returning false lets the Handler also run its own handleMessage for every
				// message.
				return false;
			}
		});
		// Layout, fonts and listeners need the views found above. The store data is loaded after
		// them, so buttons only have product ids once loadCoinStore has run.
		layoutViews();
		applyFonts();
		setClickListeners();
		titleText = (TextView) findViewById(R.id.tvTitleStoreC);
		// Title size scales with width, for example 1920*40/1280 = 60 px.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 1280);
		titleText.setTypeface(config.typeface);
		Intent intent = getIntent();
		loadCoinStore(intent.getStringExtra("OBJ"));
		ConnectionManager.setHandler(messageHandler);

		try {
			if (billingHelper == null) {
				// Setup runs only when no helper exists yet.
				billingHelper = new IabHelper(this,"BASE64_PUBLIC_KEY_PLACEHOLDER");
				billingHelper.initialize();
				billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						// A failed setup shows an info dialog but still attempts the inventory
						// query; if that query throws, a second info dialog is shown.
						if (!result.isSuccess()) {
							showInfo(getResources().getString(R.string.Problem_setting_up_inapp_billing)+ ": " + result);
						}
						try{
							billingHelper.queryInventoryAsync(inventoryListener);
						}
						catch(Exception e){
							showInfo(getResources().getString(R.string.Problem_setting_up_inapp_billing));
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	protected void onDestroy() {

		super.onDestroy();
		try {

			// Frees the drawables of the whole view tree; any failure is ignored.
			releaseViews((FrameLayout) findViewById(R.id.main_frame));

		} catch (Exception e) {
		}
		try {
			// The helper is set to null even when dispose throws, so later billing calls see null.
			if (billingHelper != null)
				billingHelper.dispose();
			billingHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (otherDialog != null && otherDialog.isShowing()) {
			otherDialog.dismiss();
		}

		try {
			if (loadingHelper != null) {
				loadingHelper.release();
				loadingHelper = null;
			}
			// Clears the close button's background as well.
			closeButton.setBackgroundResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points the shared connection manager back at this activity, since another screen may
		// have taken it while this one was paused.
		config.connectionManager.activity=this;
		config.connectionManager.appContext=this;
		ConnectionManager.setHandler(messageHandler);
		// With no network and maintenance mode off, opens the Maintenance screen with "value" 1 in
		// a new task.
		if(!PreferenceManager.isNetworkConnected()&&!config.maintenanceMode)
		{
		Intent i = new Intent(this,Maintenance.class);
		i.putExtra("value", 1);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		}

	}

}
