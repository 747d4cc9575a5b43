/*
 * Shows one of two offers, picked by the intent's "type" extra. With "deal" it reads a chip pack
 * from the config's special-deal JSON and buys it through in-app billing. Otherwise it lists names
 * from the more-games JSON, and its action button opens Special_moregame. onCreate fills the
 * views, installs a Handler built on ChipsFreeHandlerCallback as ConnectionManager's handler, and
 * starts billing setup; onResume registers that same handler again. A finished purchase is
 * reported to the server through EncryptedSender and then passed to
 * ChipsFreePurchaseResultListener. The store button shows a loader and sends a csnew message;
 * finish clears the static handler and dismisses the info dialog.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;

/** Special deal (type "deal": a chip pack bought in app while the deal timer runs) and free chips
 (type "more": the more-games list and the game offered for install, or buy chips in the store). */
public class Chips_free extends Activity implements OnClickListener {
	GameConfig user = GameConfig.getInstance();
	/**
	 * Static so it can be reached from outside the instance. It is assigned in onCreate and set
	 * back to null in finish.
	 */
	public static Handler handler;
	IabHelper billingHelper;
	String purchaseId;
	LoadingDialog loader;
	DialogHelper infoDialog;
	TextView statusText, messageText;
	Button actionButton, storeButton;
	ImageView closeButton;
	Animation clickAnimation;
	/**
	 * Holds either the parsed special deal or user.specialGameData. It stays null if parsing
	 * throws before the assignment, and onClick then ignores the action button.
	 */
	JSONObject offer;
	/**
	 * True only when the "type" extra is exactly "deal". A missing extra gives false, because
	 * equals is called on the literal.
	 */
	boolean deal;

	IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// On failure nothing is sent to the server and purchaseId keeps whatever value it had
			// before.
			if (result.isFailure()) {
				showMessage(getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
				return;
			}
			JSONObject obj = new JSONObject();
			// A JSONException here is only printed, so the message below still goes out with
			// whichever fields were put before the throw.
			try {
				obj.put("OrderId", info.orderId);
				obj.put("PlanId", offer.getString(JsonKeys.planId));
				obj.put("StoreType", "special_deal");
				obj.put("PurData", info.purchaseData);
				obj.put("Signature", info.signature);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The server receives the order id, the deal's plan id, the fixed store type, and the
			// purchase data and signature in one encrypted message.
			EncryptedSender.sendEncrypted(obj, MessageTypes.hpType);
			purchaseId = info.orderId;
			new ChipsFreePurchaseResultListener(Chips_free.this).onResult(result);
			// optLong gives 0 when "Chips" is missing. A pack of 5000 is shown as
			// user.numberFormat formats 5000.
			showMessage(user.numberFormat.format(offer.optLong("Chips")) + " chips added in your account.");
		}
	};

	/**
	 * Static helper that takes the instance explicitly. It posts the loader to the UI thread, so
	 * it can be called from any thread.
	 */
	static void showLoaderOnUiThread(Chips_free chipsFree, String message) {
		chipsFree.runOnUiThread(new ChipsFreeShowLoaderRunnable(chipsFree, message));
	}

	final void hideLoader() {
		loader.hide();
	}

	/**
	 * Shows an info dialog whose OK button plays the click sound and dismisses it.
	 */
	final void showMessage(String message) {
		infoDialog.show(getResources().getString(R.string.Info), message, 1, "OK", "", new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				infoDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(clickAnimation);
		if (v == closeButton) {
			finish();
		} else if (v == storeButton) {
			// The loader stays up until hideLoader is called. The server's reply reaches whichever
			// handler ConnectionManager holds, which onCreate and onResume set to this screen's
			// handler.
			showLoaderOnUiThread(this, getResources().getString(R.string.PleaseWait));
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
		} else if (v == actionButton && offer != null) {
			if (deal) {
				// optString yields "" when the offer has no product id. The purchase result comes
				// back through onActivityResult to purchaseListener.
				billingHelper.launchPurchaseFlow(this, offer.optString(JsonKeys.productId), purchaseListener);
			} else {
				startActivity(new Intent(this, Special_moregame.class));
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chips_free);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		infoDialog = new DialogHelper(this);
		loader = new LoadingDialog(this);
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		statusText = (TextView) findViewById(R.id.tvChipsFreeStatus);
		messageText = (TextView) findViewById(R.id.tvChipsFreeMessage);
		actionButton = (Button) findViewById(R.id.btnChipsFreeAction);
		storeButton = (Button) findViewById(R.id.btnChipsFreeStore);
		closeButton = (ImageView) findViewById(R.id.close_btn_chipsfree);
		actionButton.setOnClickListener(this);
		storeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		deal = "deal".equals(getIntent().getStringExtra("type"));
		try {
			if (deal) {
				offer = new JSONObject(user.specialDealJson);
				// getLong throws if "Chips" is absent, which skips the price label as well.
				messageText.setText(user.numberFormat.format(offer.getLong("Chips")) + " chips");
				actionButton.setText("$ " + offer.getString("Price"));
			} else {
				JSONArray games = new JSONArray(user.moreGameData);
				String names = "";
				// Joins each game's "n" with a newline, and trim drops the final one: for games
				// "A" and "B" the text is "A\nB".
				for (int i = 0; i < games.length(); i++)
					names += games.getJSONObject(i).getString("n") + "\n";
				messageText.setText(names.trim());
				offer = user.specialGameData;
				actionButton.setText(offer.getString("btn"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The handler must exist before ConnectionManager.setHandler is called with it.
		handler = new Handler(new ChipsFreeHandlerCallback(this));
		ConnectionManager.setHandler(handler);
		billingHelper = new IabHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess())
					showMessage(getResources().getString(R.string.Problem_setting_up_inapp_billing));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's handler again after returning from a screen that may have
		// installed its own.
		ConnectionManager.setHandler(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the first chance at the result, so the purchase flow started in
		// onClick can finish. Results it does not handle go to the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the static handler as soon as the screen finishes, rather than waiting for
		// onDestroy.
		handler = null;
		infoDialog.dismiss();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Billing and the loader are released only in onDestroy, after the activity is fully torn
		// down.
		billingHelper.dispose();
		loader.release();
	}
}
