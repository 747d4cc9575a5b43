/*
 * Chip store screen. onCreate reads the pack list from the intent's "data" extra and fills up to
 * six pack frames with chip amounts and prices. A buy button starts the in-app purchase flow for
 * its pack's product id. A successful purchase is reported to the server encrypted and then
 * consumed so the same product can be bought again. A static handler, registered with
 * ConnectionManager on create and resume, shows reconnect and buddy-request dialogs while the
 * screen is open.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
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

/** Chip store screen: shows the chip packs given in the intent ("data") and buys them in app, like Coin_per. */
public class Store2 extends Activity implements OnClickListener {
	GameConfig config = GameConfig.getInstance();
	IabHelper billingHelper;
	public static Handler handler;
	ImageView closeButton;
	/**
	 * Six slots, matching the layout ids btnCoin1 to btnCoin6; all six are wired even when fewer
	 * packs exist.
	 */
	Button[] buyButtons = new Button[6];
	LoadingDialog loadingHelper;
	DialogHelper infoDialog;
	Animation clickAnimation;
	/**
	 * Parallel arrays indexed by pack position, sized from the server's chipStore array; index i
	 * of each describes the same pack.
	 */
	long[] chipAmounts;
	String[] productNames, productIds;

	IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// On failure, only a message is shown; nothing is sent to the server or consumed.
			if (result.isFailure()) {
				showInfo(getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
				return;
			}
			// Matches the bought SKU case-insensitively against each pack's product id. A SKU that
			// matches no pack is ignored, with no report and no consume.
			for (int index = 0; index < productIds.length; index++) {
				if (info.sku.equalsIgnoreCase(productIds[index])) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("OrderId", info.orderId);
						obj.put("PlanId", productNames[index]);
						obj.put("StoreType", "chip_store");
						obj.put("PurData", info.purchaseData);
						obj.put("Signature", info.signature);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The order is sent even if a put above threw, in which case it carries only
					// the fields set before the failure.
					EncryptedSender.sendEncrypted(obj, MessageTypes.hpType);
					billingHelper.consumeAsync(info, consumeListener);
					// The chips message appears right away, without waiting for the server reply
					// or the consume result.
					showInfo(config.numberFormat.format(chipAmounts[index]) + " chips added in your account.");
				}
			}
		}
	};

	/**
	 * Consuming only reports failures; a successful consume shows nothing.
	 */
	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (!result.isSuccess())
				showInfo(getResources().getString(R.string.ErrorConsuming) + ": " + result);
		}
	};

	/**
	 * Expects {data: {chipStore: [...]}}, with planId, productId, chips and Price on each item. On
	 * a parse error, the trace is printed and whatever was filled before the error stays.
	 */
	private void loadChipStore(String response) {
		try {
			JSONArray array = new JSONObject(response).getJSONObject(JsonKeys.data).getJSONArray("chipStore");
			productNames = new String[array.length()];
			productIds = new String[array.length()];
			chipAmounts = new long[array.length()];
			// Layout views are found by built-up names. With four packs, frames 1 to 4 are shown
			// and frames 5 and 6 are hidden.
			for (int index = 0; index < 6; index++) {
				FrameLayout frame = (FrameLayout) findViewById(getResources().getIdentifier("frmCoin" + (index + 1), "id", getPackageName()));
				buyButtons[index] = (Button) findViewById(getResources().getIdentifier("btnCoin" + (index + 1), "id", getPackageName()));
				buyButtons[index].setOnClickListener(this);
				frame.setVisibility(index < array.length() ? View.VISIBLE : View.GONE);
				if (index >= array.length())
					continue;
				JSONObject item = array.getJSONObject(index);
				productNames[index] = item.getString(JsonKeys.planId);
				productIds[index] = item.getString(JsonKeys.productId);
				chipAmounts[index] = item.getLong("chips");
				((TextView) findViewById(getResources().getIdentifier("tvCo" + (index + 1), "id", getPackageName())))
						.setText(config.numberFormat.format(chipAmounts[index]));
				// The price string is shown as given, with a "$ " prefix.
				buyButtons[index].setText("$ " + item.getString("Price"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the one info dialog with a single OK button that just closes it.
	 */
	final void showInfo(String info) {
		infoDialog.show(getResources().getString(R.string.Info), info, 1, "OK", "", new OnClickListener() {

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
		// finish does not return, so the loop below still runs, but the close button never equals
		// a buy button.
		if (v == closeButton)
			finish();
		for (int index = 0; index < buyButtons.length; index++) {
			if (v == buyButtons[index])
				billingHelper.launchPurchaseFlow(this, productIds[index], purchaseListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coinstore);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		infoDialog = new DialogHelper(this);
		loadingHelper = new LoadingDialog(this);
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.button_click);
		((TextView) findViewById(R.id.tvTitleStoreC)).setText(R.string.BuyChips);
		closeButton = (ImageView) findViewById(R.id.close_btn_coin);
		closeButton.setOnClickListener(this);
		loadChipStore(getIntent().getStringExtra("data"));
		// The loading and info dialogs must exist before this handler is made, because it uses
		// both. Message 70 shows the reconnect loader, 71 and 1006 hide it, and 69 shows a buddy
		// request. Returning false lets the message go on to further handling.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 70)
					loadingHelper.show(getString(R.string.Re_establishing_lost_connection));
				if (msg.what == 71 || msg.what == 1006)
					loadingHelper.hide();
				if (msg.what == 69)
					infoDialog.showBuddyRequest(msg.obj.toString());
				return false;
			}
		});
		ConnectionManager.setHandler(handler);
		billingHelper = new IabHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
		// Setup runs asynchronously; a failure is only reported in the info dialog.
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess())
					showInfo(getResources().getString(R.string.Problem_setting_up_inapp_billing) + ": " + result);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen's handler with ConnectionManager again each time the screen
		// returns to the foreground.
		ConnectionManager.setHandler(handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase flow's result goes to IabHelper first; only results it does not handle
		// reach the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing the static handler stops messages reaching this screen once it is closing.
		handler = null;
		// Closes the info dialog before the activity goes away, so its window is not left attached
		// to a finished activity.
		infoDialog.dismiss();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing connection and the loading dialog when the screen is destroyed.
		billingHelper.dispose();
		loadingHelper.release();
	}
}
