/*
 * Shows one chip-pack offer passed in as a JSON intent extra, sizes its views against a 1280x720
 * design, and sells that pack through the in-app billing helper. onCreate parses the offer, fills
 * the views and starts billing setup. When setup finishes, the inventory is queried and any owned
 * purchase of the pack is consumed. The buy button launches the purchase flow, and the result
 * reaches purchaseFinishedListener through onActivityResult. That listener reports the purchase to
 * the server, consumes it and shows a success dialog whose OK button notifies the server and the
 * dashboard, then closes the screen. The static handler is installed in ConnectionManager on
 * resume, so connection messages land here while the screen is in front.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import android.widget.TextView;

import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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

public class New_special_offer extends Activity implements OnClickListener {

	/**
	 * Replaced on every onCreate, so the most recently created instance receives the messages
	 * ConnectionManager sends after onResume passes it on.
	 */
	public static Handler handler;

	/**
	 * Created once in onCreate and disposed in onDestroy; the buy click and onActivityResult both
	 * check it for null before use.
	 */
	IabHelper iabHelper;

	FrameLayout mainFrame, chipsBackground, specialOfferLayout;
	LinearLayout topLayout;
	TextView titleView, discountText, totalChipsText, infoMessageView,
			offerChipsText;
	ImageView closeButton, megaBoxImage, offerChipImage, totalChipsBackground;
	Button buyButton;

	int screenWidth, screenHeight;

	Animation clickAnimation;

	/**
	 * Both dialogs are built on first use, then reused for the life of the activity and dismissed
	 * in onDestroy.
	 */
	Dialog infoDialog, purchaseDialog;
	/**
	 * packId is the store SKU used for the purchase flow, the inventory lookup and the SKU match
	 * after purchase; planId is only forwarded to the server in reportPurchase.
	 */
	String packId;
	String planId;
	/**
	 * Set after a successful purchase: the store order id, or a random 15-character id when the
	 * order id is empty.
	 */
	String chargedId;
	Bundle extras = new Bundle();

	/**
	 * chipsGiven is baseChips plus bonusChips, computed once in onCreate and reused by the success
	 * dialog and the purchase data map.
	 */
	long baseChips, bonusChips, chipsGiven;
	String price, originalPrice;

	GameConfig gameConfig = GameConfig.getInstance();

	JSONObject offerData = null;

	LoadingDialog loader;
	/**
	 * Shared by every generateRandomId call.
	 */
	static SecureRandom rnd = new SecureRandom();

	/**
	 * Maps a length on the 720-pixel-high design to this screen; multiplication comes before
	 * division so small values keep precision, e.g. s=575 on a 1080-high screen gives 575*1080/720
	 * = 862 (862.5 truncated).
	 */
	private int scaleHeight(int s) {
		return (s * screenHeight) / 720;
	}

	/**
	 * Same mapping for widths on a 1280-wide design, e.g. s=30 on a 1920-wide screen gives 45;
	 * most text sizes and widths in this class go through it.
	 */
	private int scaleWidth(int s) {
		return (s * screenWidth) / 1280;
	}

	/**
	 * Starts both ids as empty strings so they are non-null even if offer parsing in onCreate
	 * throws before they are assigned.
	 */
	public New_special_offer() {
		packId = "";
		planId = "";
	}

	/**
	 * isFirstTimeOffer stays false unless the offer JSON holds the first-time key with value 1; it
	 * picks the title, the title margin and the analytics label.
	 */
	boolean openedDirectly, isFirstTimeOffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_special_offer);

		// The scale helpers read these two fields, so they must be copied from GameConfig before
		// any scaleWidth or scaleHeight call below.
		screenHeight = gameConfig.screenHeight;
		screenWidth = gameConfig.screenWidth;
		loader = new LoadingDialog(this);

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		chipsBackground = (FrameLayout) findViewById(R.id.chips_bk);
		titleView = (TextView) findViewById(R.id.title);
		specialOfferLayout = (FrameLayout) findViewById(R.id.layout_special_offer);

		topLayout = (LinearLayout) findViewById(R.id.top_lin);
		offerChipImage = (ImageView) findViewById(R.id.offerchip);
		offerChipsText = (TextView) findViewById(R.id.offerchip_text);

		megaBoxImage = (ImageView) findViewById(R.id.deal_megicbox);
		totalChipsBackground = (ImageView) findViewById(R.id.deal_bkg_chips_total);

		buyButton = (Button) findViewById(R.id.buy_btn_deal);
		discountText = (TextView) findViewById(R.id.discost_text);
		totalChipsText = (TextView) findViewById(R.id.total_chips_text);
		// Text sizes are given in raw pixels scaled by screen width, so text grows with the screen
		// rather than with the device font setting.
		discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
		discountText.setTypeface(gameConfig.typeface);
		totalChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(50));
		totalChipsText.setTypeface(gameConfig.typeface);
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
		buyButton.setTypeface(gameConfig.typeface);
		offerChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
		offerChipsText.setTypeface(gameConfig.typeface);

		closeButton = (ImageView) findViewById(R.id.close_btn_freechips);
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		titleView.setTypeface(gameConfig.typeface, Typeface.BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(40));

		// The existing params of the chips background are changed in place without
		// setLayoutParams; this works because it happens in onCreate, before the first layout pass
		// reads them.
		FrameLayout.LayoutParams bodyLayoutLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.chips_bk).getLayoutParams();
		bodyLayoutLayoutParams.height = scaleHeight(720);
		bodyLayoutLayoutParams.width = scaleWidth(1280);

		FrameLayout.LayoutParams mainFrameLayout = new FrameLayout.LayoutParams(
				scaleWidth(980), scaleHeight(575), Gravity.CENTER);
		mainFrame.setLayoutParams(mainFrameLayout);

		FrameLayout.LayoutParams closeButtonLayout = new FrameLayout.LayoutParams(
				scaleWidth(81), scaleWidth(81), Gravity.TOP | Gravity.RIGHT);
		closeButton.setLayoutParams(closeButtonLayout);
		// Margins are set on the params after they are attached; the view holds the same object
		// and has not been laid out yet, so the values still apply.
		closeButtonLayout.topMargin = gameConfig.scaleHeight(125);
		closeButtonLayout.rightMargin = gameConfig.scaleWidth(133);

		FrameLayout.LayoutParams titleViewLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
						| Gravity.TOP);
		titleView.setLayoutParams(titleViewLayout);
		titleViewLayout.topMargin = gameConfig.scaleHeight(100);

		FrameLayout.LayoutParams specialOfferLayoutPara = new FrameLayout.LayoutParams(
				scaleWidth(920), scaleHeight(390), Gravity.CENTER_HORIZONTAL
						| Gravity.TOP);
		specialOfferLayout.setLayoutParams(specialOfferLayoutPara);
		specialOfferLayoutPara.topMargin = gameConfig.scaleHeight(200);

		FrameLayout.LayoutParams topLayoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.RIGHT);
		topLayoutParam.rightMargin = gameConfig.scaleWidth(80);
		topLayout.setLayoutParams(topLayoutParam);

		LinearLayout.LayoutParams offerChipImageParam = new LinearLayout.LayoutParams(
				scaleWidth(200), scaleHeight(100));
		offerChipImageParam.topMargin = gameConfig.scaleHeight(5);
		offerChipImage.setLayoutParams(offerChipImageParam);

		LinearLayout.LayoutParams offerChipTextParam = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		offerChipTextParam.topMargin = gameConfig.scaleHeight(5);
		offerChipsText.setLayoutParams(offerChipTextParam);

		// The total-chips background is sized from one scaled width, with its height keeping the
		// 336:154 image ratio, e.g. a 1280-wide screen gives 336x154 and a 1920-wide screen gives
		// 504x231.
		int totalCihpsBackgroundWidth = scaleWidth(336);

		int totalChipsBackbackgroundHeight = totalCihpsBackgroundWidth * 154
				/ 336;

		// A second height from the 336:150 ratio drives the margins of the two texts inside that
		// background.
		int totalChipsHeight = totalCihpsBackgroundWidth * 150 / 336;

		FrameLayout.LayoutParams totalChipsBackgroundParam = new FrameLayout.LayoutParams(
				totalCihpsBackgroundWidth, totalChipsBackbackgroundHeight);
		totalChipsBackgroundParam.topMargin = gameConfig.scaleHeight(5);
		totalChipsBackground.setLayoutParams(totalChipsBackgroundParam);

		FrameLayout.LayoutParams discountTextParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);
		// With totalChipsHeight 150 the discount text sits 40*150/336 = 17 px from the top, and
		// the total sits 60*150/336 = 26 px from the bottom.
		discountTextParam.topMargin = (40 * totalChipsHeight) / 336;
		discountText.setLayoutParams(discountTextParam);

		FrameLayout.LayoutParams totalChipsTextParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		totalChipsTextParam.bottomMargin = (60 * totalChipsHeight) / 336;
		totalChipsText.setLayoutParams(totalChipsTextParam);

		FrameLayout.LayoutParams megaBoxImageParam = new FrameLayout.LayoutParams(
				scaleWidth(509), scaleHeight(408), Gravity.LEFT);
		megaBoxImageParam.leftMargin = gameConfig.scaleWidth(30);
		megaBoxImage.setLayoutParams(megaBoxImageParam);

		// The buy button keeps a 200:80 ratio; at width 200 its height is 80 and its top margin
		// 30*80/200 = 12.
		int buyBtnWight = scaleWidth(200);
		int buyBtnHight = (buyBtnWight * 80) / 200;

		LinearLayout.LayoutParams buyButtonParam = new LinearLayout.LayoutParams(
				buyBtnWight, buyBtnHight);
		buyButtonParam.topMargin = (30 * buyBtnHight) / 200;
		buyButton.setLayoutParams(buyButtonParam);

		closeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		DebugLog.log("NEW SPECOAL SCREEN OPEN");

		// A JSONException (for example a missing key in the offer) ends the screen with the same
		// exit animation as the close button, leaving the rest of onCreate to run on a finishing
		// activity.
		try {
			Intent intent = getIntent();

			String store = intent.getStringExtra(JsonKeys.OFFER_DATA);
			offerData = new JSONObject(store);

			openedDirectly = getIntent().getBooleanExtra("open", false);
			baseChips = offerData.getLong(JsonKeys.CHIPS);
			bonusChips = offerData.getLong(JsonKeys.BONUS_CHIPS);
			price = offerData.getString(JsonKeys.PRICE);
			originalPrice = offerData.getString(JsonKeys.ORIGINAL_PRICE);
			packId = offerData.getString(JsonKeys.PACK_ID);
			planId = offerData.getString(JsonKeys.PLAN_ID);

			// The saving is the difference of the two price strings parsed as floats, e.g.
			// original "10" and price "5" give 5.0, shown after the Save text and a dollar sign.
			float discount = Float.parseFloat(originalPrice)
					- Float.parseFloat(price);
			discountText.setText(getResources().getString(R.string.Save) + " $"
					+ discount);

			// The first-time flag is read only when the key exists; any value other than 1 leaves
			// it false.
			if (offerData.has(JsonKeys.FIRST_TIME_OFFER)) {
				isFirstTimeOffer = offerData.getInt(JsonKeys.FIRST_TIME_OFFER) == 1;
			}

			// First-time offers use a different title and raise it to a top margin of 75 design
			// pixels instead of 100.
			if (isFirstTimeOffer) {
				titleView.setText(getResources().getString(R.string.offerstext));
				FrameLayout.LayoutParams titleViewLayouts = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				titleView.setLayoutParams(titleViewLayouts);
				titleViewLayouts.topMargin = gameConfig.scaleHeight(75);
			} else {
				titleView.setText(getResources().getString(R.string.Specialoff));
				FrameLayout.LayoutParams titleViewLayouts = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				titleView.setLayoutParams(titleViewLayouts);
				titleViewLayouts.topMargin = gameConfig.scaleHeight(100);
			}

			// Counts below one million are shown with the grouped number format (250000 in grouped
			// form); from one million up GameConfig.formatChips is used instead.
			if (baseChips < 1000000)
				offerChipsText.setText(gameConfig.numberFormat.format(baseChips)
						+ " Chips");
			else
				offerChipsText.setText(GameConfig.formatChips(baseChips)
						+ " Chips");

			// The total shown in the background is base plus bonus, e.g. 500000 + 100000 = 600000,
			// still below the one-million switch.
			chipsGiven = baseChips + bonusChips;
			if (chipsGiven < 1000000)
				totalChipsText.setText("" + gameConfig.numberFormat.format(
						chipsGiven));
			else
				totalChipsText.setText("" + GameConfig.formatChips(chipsGiven));

			buyButton.setText("$ " + price + " Only");

		} catch (JSONException e) {
			e.printStackTrace();
			finish();
			overridePendingTransition(R.anim.none, R.anim.activity_gone);
		}

		// iabHelper is always null on a fresh onCreate, so setup runs once per activity instance;
		// any exception here is only logged, leaving the helper possibly unset.
		try {
			if (iabHelper == null) {
				String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

				iabHelper = new IabHelper(this, base64EncodedPublicKey);

				iabHelper.initialize();

				// Setup finishes asynchronously; a failed result shows a message but the inventory
				// query is still attempted, and an exception from that query shows the
				// billing-problem message.
				iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						if (!result.isSuccess()) {
							showMessage(getResources()
									.getString(
											R.string.Your_Chips_could_not_be_added_Please_try_again));
						}

						try {
							iabHelper.queryInventoryAsync(queryInventoryListener);
						} catch (Exception e1) {
							showMessage(getResources().getString(
									R.string.Problem_setting_up_inapp_billing));
						}
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Built in onCreate on the main thread, so its callback runs on that thread; returning
		// false lets the handler's own (empty) handleMessage run as well.
		New_special_offer.handler = new Handler(
				new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {

						// connection lost: show the reconnecting message
						if (msg.what == 70) {
							String text = getResources().getString(
									R.string.Re_establishing_lost_connection);
							try {
								// Code 70 shows the loader with the reconnect text through a
								// runnable posted to the UI thread.
								New_special_offer.this
										.runOnUiThread(new SpecialOfferShowLoaderRunnable(
												New_special_offer.this, text));

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// hide loading view
						if (msg.what == 71) {
							try {
								loader.hide();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// Code 1066 expects a JSON payload in msg.obj; a non-JSON payload or a
						// missing key only prints a stack trace.
						if (msg.what == 1066) {

							try {
								JSONObject message = new JSONObject(
										msg.obj.toString());

								message.getBoolean(JsonKeys.SYNCED);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						return false;
					}
				});
	}

	@Override
	protected void onResume() {
		// Points the shared connection manager at this activity and hands it this screen's handler
		// before the superclass resume runs.
		gameConfig.connectionManager.activity = this;
		gameConfig.connectionManager.appContext = this;
		ConnectionManager.setHandler(handler);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each cleanup group has its own try so a failure in releasing the loader does not stop
		// disposal of the billing helper or dismissal of the dialogs.
		try {
			if (loader != null) {
				loader.release();
				loader = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {

			// Clearing backgrounds drops the drawables held by these views.
			mainFrame.setBackgroundResource(0);
			offerChipImage.setBackgroundResource(0);
			megaBoxImage.setBackgroundResource(0);
			totalChipsBackground.setBackgroundResource(0);
			buyButton.setBackgroundResource(0);

			if (iabHelper != null)
				iabHelper.dispose();

			offerData = null;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Open dialogs are dismissed here because a dialog still showing on a destroyed activity
		// would leak its window.
		if (purchaseDialog != null) {
			if (purchaseDialog.isShowing()) {
				purchaseDialog.dismiss();
			}
		}

		if (infoDialog != null) {
			if (infoDialog.isShowing()) {
				infoDialog.dismiss();
			}
		}

	}

	/**
	 * Shared by every click handled in onClick, so the debounce covers the close and buy buttons
	 * together.
	 */
	private long lastClickTime = 0;

	@Override
	public void onBackPressed() {
		// Back behaves like the close button, with the same exit animation.
		finish();

		overridePendingTransition(R.anim.none, R.anim.activity_gone);
	}

	@Override
	public void onClick(View v) {
		// mis-clicking prevention
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		else {
			// Example: a click at 5000 ms is accepted and stored; a click at 5600 ms is dropped
			// without updating the time; a click at 6000 ms is accepted again.
			lastClickTime = SystemClock.elapsedRealtime();
		}

		if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			finish();

			overridePendingTransition(R.anim.none, R.anim.activity_gone);
		}

		else if (v == buyButton) {
			try {
				buyButton.startAnimation(clickAnimation);
				// The SKU is packId; the result returns through onActivityResult, which the helper
				// turns into a call to purchaseFinishedListener.
				if (iabHelper != null)
					iabHelper.launchPurchaseFlow(this, packId, purchaseFinishedListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Builds a 15-character id from 62 letters and digits using the shared SecureRandom; it is
	 * used as chargedId when the store gives no order id.
	 */
	static String generateRandomId() {
		char[] letters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
				.toCharArray();
		StringBuilder sb = new StringBuilder(15);
		for (int i = 0; i < 15; i++)
			sb.append(letters[rnd.nextInt(letters.length)]);
		return sb.toString();
	}

	/**
	 * Static, so it reads no activity state; the payload carries the order id, plan id, a fixed
	 * store type, the raw purchase data and its signature, sent with the hp message type.
	 */
	public static void reportPurchase(String orderId, String planId,
			Purchase purchase) {
		// send the purchase details to the server
		JSONObject object = new JSONObject();

		try {
			object.put("OrderId", orderId);
			object.put("PlanId", planId);
			object.put("StoreType", "chip_store");

			object.put("PurData", purchase.purchaseData);
			object.put("Signature", purchase.signature);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		EncryptedSender.sendEncrypted(object, MessageTypes.hpType);
	}

	// consumes a pending purchase of this pack, if the inventory holds one
	IabHelper.OnQueryInventoryFinishedListener queryInventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// The SKU list only ever holds packId, so the loop runs once; an owned purchase of it
			// is consumed without being reported to the server or shown in a dialog.
			if (!result.isFailure()) {

				List<String> allSkus = new ArrayList<String>();
				allSkus.add(packId);

				Iterator<String> i = allSkus.iterator();

				String sku = "";
				while (i.hasNext()) {
					sku = i.next();

					// A SKU with no purchase in the inventory is skipped before hasPurchase is
					// checked.
					if (inventory.getPurchase(sku) == null)
						continue;

					if (inventory.hasPurchase(sku)) {
						try {
							iabHelper.consumeAsync(inventory.getPurchase(sku),
									consumeFinishedListener);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				showMessage(getResources().getString(
						R.string.Failed_to_query_inventory)
						+ ": " + result);
			}
		}
	};

	/**
	 * Runs after each consume, from the inventory check or the purchase path; it always hides the
	 * loader and only reports failures, while a successful consume needs no further step here.
	 */
	IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			try {
				loader.hide();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (!result.isSuccess()) {
				showMessage(getResources().getString(R.string.ErrorConsuming)
						+ ": " + result);
				return;
			}
		}
	};

	/**
	 * Handles the result of the buy flow: report to the server, consume, then confirm to the user.
	 */
	IabHelper.OnPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {
				showMessage(getResources().getString(
						R.string.There_is_some_problem_purchasing_this_pack));
				return;
			}

			// The returned SKU is compared with packId ignoring case; a purchase of any other SKU
			// gets no report, no consume and no dialog.
			String payload = purchase.sku.toString();

			if (payload.equalsIgnoreCase(packId)) {
				// With an empty order id, the purchase token goes to the server as the order id
				// and a random id is kept as chargedId; otherwise the order id serves both.
				if (purchase.orderId.equals("")) {
					reportPurchase(purchase.purchaseToken, planId, purchase);

					chargedId = generateRandomId();
				} else // Google order id
				{
					reportPurchase(purchase.orderId, planId, purchase);

					chargedId = purchase.orderId;
				}

				// Consuming after the report lets the same pack be bought again; the outcome
				// arrives in consumeFinishedListener.
				try {
					iabHelper.consumeAsync(purchase, consumeFinishedListener);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// The dialog and its texts are built only the first time; its message uses
				// chipsGiven at that moment and the same grouped-or-short format switch at one
				// million.
				if (purchaseDialog == null) {
					purchaseDialog = new Dialog(New_special_offer.this,
							R.style.Theme_Transparent);
					purchaseDialog.setContentView(R.layout.activity_dialog);

					TextView dialTitle = (TextView) purchaseDialog
							.findViewById(R.id.dialog_title);
					dialTitle.setTypeface(gameConfig.typeface);

					TextView msgtxt = (TextView) purchaseDialog
							.findViewById(R.id.dialog_message);
					msgtxt.setTypeface(gameConfig.typeface);

					purchaseDialog.findViewById(R.id.dialog_line);

					TextView btOk = (TextView) purchaseDialog
							.findViewById(R.id.dialog_btn1);
					TextView btnCancel = (TextView) purchaseDialog
							.findViewById(R.id.dialog_btn2);

					btOk.setTypeface(gameConfig.typeface);
					btnCancel.setTypeface(gameConfig.typeface);

					btOk.setText(getResources().getString(R.string.OK));
					btnCancel.setText(getResources().getString(R.string.No));

					btnCancel.setVisibility(View.GONE);

					dialTitle.setText("Purchase Successful");
					if (chipsGiven < 1000000)
						msgtxt.setText(""
								+ gameConfig.numberFormat.format(chipsGiven)
								+ " chips added in your account.");
					else
						msgtxt.setText(GameConfig.formatChips(chipsGiven)
								+ " chips added in your account.");

					// The purchase data map is filled with user, price, chips, charged id, pack
					// and previous chips, and is written to DebugLog with a section label chosen
					// by isFirstTimeOffer.
					HashMap<String, Object> purchsedata = new HashMap<String, Object>();
					purchsedata.put("User ID", PreferenceManager.getUserID());
					purchsedata.put("Amount", price);
					purchsedata.put("Currency Type", "Chips");
					purchsedata.put("Amount Given", chipsGiven);
					purchsedata.put("Charged ID", chargedId);
					purchsedata.put("Pack ID", packId);
					purchsedata.put("Previous Chips", gameConfig.previousChips);
					purchsedata.put("Platform", "Android");
					if (isFirstTimeOffer) {
						purchsedata.put("Purchased Section",
								"First Time Purchase Offer");
						DebugLog.log("<<<<<<< purchasedata First Time Purchase Offer "
								+ purchsedata.toString());
					} else {
						purchsedata.put("Purchased Section", "Special Offer");
						DebugLog.log("<<<<<<< purchasedata Special Offer "
								+ purchsedata.toString());
					}

					dialTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleWidth(36));
					msgtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleWidth(30));
					btOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
					btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							scaleWidth(24));

					// Dialog layout params are edited in place before the dialog is first shown,
					// so the scaled sizes apply on first layout.
					FrameLayout.LayoutParams panelParam = (FrameLayout.LayoutParams) purchaseDialog
							.findViewById(R.id.dialog_frame1)
							.getLayoutParams();
					panelParam.height = scaleHeight(240);
					panelParam.width = scaleWidth(600);

					LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) purchaseDialog
							.findViewById(R.id.dialog_line).getLayoutParams();
					lineParam.height = scaleHeight(8);
					lineParam.width = scaleWidth(400);

					FrameLayout.LayoutParams FMMessageParam = (FrameLayout.LayoutParams) purchaseDialog
							.findViewById(R.id.dialog_message)
							.getLayoutParams();
					FMMessageParam.rightMargin = scaleWidth(5);
					FMMessageParam.leftMargin = scaleWidth(5);

					FrameLayout.LayoutParams LinMessageParam = (FrameLayout.LayoutParams) purchaseDialog
							.findViewById(R.id.dialog_linear).getLayoutParams();
					LinMessageParam.bottomMargin = scaleHeight(10);

					LinearLayout.LayoutParams btnOkPara = (LinearLayout.LayoutParams) purchaseDialog
							.findViewById(R.id.dialog_btn1).getLayoutParams();
					btnOkPara.width = scaleWidth(152);
					btnOkPara.height = scaleHeight(60);

					LinearLayout.LayoutParams btnCancelPara = (LinearLayout.LayoutParams) purchaseDialog
							.findViewById(R.id.dialog_btn2).getLayoutParams();
					btnCancelPara.width = scaleWidth(152);
					btnCancelPara.height = scaleHeight(60);
					btnCancelPara.leftMargin = scaleWidth(30);

					LinearLayout.LayoutParams titlePara = (LinearLayout.LayoutParams) purchaseDialog
							.findViewById(R.id.dialog_title).getLayoutParams();
					titlePara.topMargin = scaleHeight(15);

					btOk.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// OK acts only while the dialog is showing: it sends two empty
							// encrypted messages, dismisses, sends code 1010101012 to the
							// dashboard handler when that handler exists, then finishes with the
							// exit animation.
							if (purchaseDialog != null) {
								if (purchaseDialog.isShowing()) {

									EncryptedSender.sendEncrypted(
											new JSONObject(),
											MessageTypes.gptclType);
									EncryptedSender.sendEncrypted(
											new JSONObject(),
											MessageTypes.gptlType);
									purchaseDialog.dismiss();

									Message m = new Message();
									m.what = 1010101012;
									if (Dashboard2.messageHandler != null) {
										Dashboard2.messageHandler
												.sendMessage(m);
									}
									finish();
									overridePendingTransition(R.anim.none,
											R.anim.activity_gone);
								}
							}
						}
					});

				}

				// Showing is skipped while the activity is finishing, since a dialog cannot be
				// attached to a window that is going away.
				if (!isFinishing() && purchaseDialog != null) {
					if (!purchaseDialog.isShowing()) {
						purchaseDialog.show();
					}
				}
			}
		}
	};

	/**
	 * Shows an info dialog with the given message.
	 */
	void showMessage(String message) {

		// The info dialog is built once; infoMessageView is assigned only inside this block, so
		// later calls just replace the message text.
		if (infoDialog == null) {

			infoDialog = new Dialog(New_special_offer.this,
					R.style.Theme_Transparent);
			infoDialog.setContentView(R.layout.activity_dialog);

			TextView dialTitle = (TextView) infoDialog
					.findViewById(R.id.dialog_title);
			dialTitle.setTypeface(gameConfig.typeface);
			// The title and divider line are hidden, so only the message and a single OK button
			// appear.
			dialTitle.setVisibility(View.GONE);

			infoMessageView = (TextView) infoDialog
					.findViewById(R.id.dialog_message);
			infoMessageView.setTypeface(gameConfig.typeface);

			ImageView line = (ImageView) infoDialog.findViewById(R.id.dialog_line);
			line.setVisibility(View.GONE);

			TextView btOk = (TextView) infoDialog.findViewById(R.id.dialog_btn1);
			TextView btnCancel = (TextView) infoDialog
					.findViewById(R.id.dialog_btn2);

			btOk.setTypeface(gameConfig.typeface);
			btnCancel.setTypeface(gameConfig.typeface);

			btOk.setText(getResources().getString(R.string.OK));
			btnCancel.setText(getResources().getString(R.string.No));

			btnCancel.setVisibility(View.GONE);

			dialTitle.setText(R.string.Info);

			dialTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
			infoMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleWidth(30));
			btOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
			btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));

			FrameLayout.LayoutParams panelParam = (FrameLayout.LayoutParams) infoDialog
					.findViewById(R.id.dialog_frame1).getLayoutParams();
			panelParam.height = scaleHeight(240);
			panelParam.width = scaleWidth(600);

			LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) infoDialog
					.findViewById(R.id.dialog_line).getLayoutParams();
			lineParam.height = scaleHeight(8);
			lineParam.width = scaleWidth(400);

			FrameLayout.LayoutParams FMMessageParam = (FrameLayout.LayoutParams) infoDialog
					.findViewById(R.id.dialog_message).getLayoutParams();
			FMMessageParam.rightMargin = scaleWidth(5);
			FMMessageParam.leftMargin = scaleWidth(5);

			FrameLayout.LayoutParams LinMessageParam = (FrameLayout.LayoutParams) infoDialog
					.findViewById(R.id.dialog_linear).getLayoutParams();
			LinMessageParam.bottomMargin = scaleHeight(10);

			LinearLayout.LayoutParams btnOkPara = (LinearLayout.LayoutParams) infoDialog
					.findViewById(R.id.dialog_btn1).getLayoutParams();
			btnOkPara.width = scaleWidth(152);
			btnOkPara.height = scaleHeight(60);

			LinearLayout.LayoutParams btnCancelPara = (LinearLayout.LayoutParams) infoDialog
					.findViewById(R.id.dialog_btn2).getLayoutParams();
			btnCancelPara.width = scaleWidth(152);
			btnCancelPara.height = scaleHeight(60);
			btnCancelPara.leftMargin = scaleWidth(30);

			LinearLayout.LayoutParams titlePara = (LinearLayout.LayoutParams) infoDialog
					.findViewById(R.id.dialog_title).getLayoutParams();
			titlePara.topMargin = scaleHeight(15);

			btOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// OK only dismisses; the dialog object is kept for the next message.
					if (infoDialog != null) {
						if (infoDialog.isShowing())
							infoDialog.dismiss();
					}
				}
			});
		}

		// set dialog text
		infoMessageView.setText(message);

		// Same guard as the purchase dialog: nothing is shown once the activity is finishing, and
		// a dialog already showing just has its text changed.
		if (!isFinishing() && infoDialog != null) {
			if (!infoDialog.isShowing()) {
				infoDialog.show();
			}
		}
	}

	/**
	 * Passes purchase results to the billing helper; anything it does not
	 * handle goes to the default implementation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (iabHelper != null) {
			// The helper returns true for the result of its own purchase request; other results go
			// to the default implementation, and when iabHelper is null nothing is forwarded.
			if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
				// handled by the billing helper
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
