/*
 * Runs the lucky draw screen. The player picks one of 13 cards of a suit and either buys it
 * through Google Play billing or claims it free once a games-played or friends-invited target is
 * met. onCreate builds and scales the views, starts billing setup, and sends an encrypted request
 * whose type depends on whether store product info is already cached. The parse methods turn reply
 * JSON into button states, owned-card strips and the winners grid. The static uiHandler is built
 * around a LuckyDrawMessageCallback and handed to ConnectionManager in onResume. Card selection
 * lives in the Boolean tags of cardViews, which claimOrBuyCard reads to build the card code sent
 * to the server.
 */
package com.welritia.okey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;

import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;

import app.ui.LuckyDrawWinnerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/**
 * Implements both listener interfaces itself. One onClick therefore serves cards, tabs, the three
 * action buttons and the close icon, and onCheckedChanged serves the suit radio group.
 */
public class Activity_LuckyDraw extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Shared singleton that supplies screen size, typeface, store data, requirement counts and the
	 * cached winner reply. This class also writes to it directly, through purchaseInProgress and
	 * connectionManager.
	 */
	GameConfig appState = GameConfig.getInstance();
	Bundle argsBundle = new Bundle();

	/**
	 * Set to true when the screen is started with the Winner intent extra; onCreate then renders
	 * appState.winnerResponse instead of requesting lucky draw data. parseWinnerResponse resets it
	 * to false once it finds non-empty data.
	 */
	boolean isWinnerMode = false;

	/**
	 * Filled by parseLuckyDrawInfo from keys gp and gfc, the invited-friends key, and gfic or
	 * gifc. When a flag reads 1 after its target is met, the matching free card button is
	 * disabled.
	 */
	int gamesPlayed = 0; 
	int gamesFreeCardFlag = 0;
	int friendsInvited = 0;
	int friendsFreeCardFlag = 0;
	/**
	 * Card codes the player owns, in the form the server sends them. Comparisons lowercase each
	 * entry and strip '-' first, so an entry like 'K-13' matches key 'k13'. It starts empty, so
	 * the first populateCardsBySuit in onCreate marks no card as owned.
	 */
	JSONArray myCards = new JSONArray();

	FrameLayout backgroundFrame;
	ImageView closeButton;
	TextView titleText, extraText, orText;

	LinearLayout buyCardLayout;
	TextView buyCardDescText;
	ImageView prevArrow, nextArrow;
	RadioGroup suitGroup;
	HorizontalScrollView cardScroller;
	LinearLayout cardList;
	Button buyButton;
	TextView playNowText;
	Button playNowButton;
	TextView inviteText;
	Button inviteButton;

	private ImageLoaderHelper imageLoader;

	Button myCardTab, buyCardTab, winnerTab;
	RelativeLayout myCardLayout;
	LinearLayout myCardContainer;
	TextView myCardNoDataText;
	ImageView myCardPrevArrow, myCardNextArrow;
	HorizontalScrollView myCardScroller;
	LinearLayout myCardList;
	TextView myCardDescText;

	TextView winnerText, winnerEmptyText;
	LinearLayout winnerLayout;
	ImageView winnerCardImage, winnerCardImage1;
	GridView winnerListView, winnerGrid;
	FrameLayout radioButtonsFrame;

	FrameLayout luckyFrame, winCardsFrame1, winCardsFrame2;
	ImageView winnerRibbon;
	ImageView clubIcon, heartIcon, diamondIcon, spadeIcon;

	LinearLayout luckyWinnerLayout;
	TextView profileNameText;
	ProgressBar profileProgress;
	ImageView profilePic;

	/**
	 * Rebuilt on every suit change. Element i shows rank i+1, and its Boolean tag is the selection
	 * flag that onClick sets and claimOrBuyCard reads.
	 */
	ArrayList<ImageView> cardViews;
	/**
	 * Tint laid over the selected card, at alpha 150 of 255 over a yellow tone. clearColorFilter
	 * is fully transparent, so applying it removes the tint.
	 */
	int selectedColorFilter = Color.argb(150, 255, 216, 74);
	int clearColorFilter = Color.argb(0, 0, 0, 0);
	LoadingDialog progressDialog;
	DialogHelper alertDialog;
	/**
	 * Only touched in onDestroy, where each is dismissed when non-null and showing.
	 */
	Dialog pendingDialog, auxDialog;

	Animation buttonClickAnim;
	/**
	 * Static so other code can post to the live screen. It is created in onCreate, passed to
	 * ConnectionManager.setHandler in onResume, and set to null in finish.
	 */
	public static Handler uiHandler;

	// *********************************************************************************
	/** Scales a design value against the 720-unit reference */
	private int scaleWidth(int pixels) {
		// Multiplies by screenHeight over a 720 base with integer division; for example,
		// screenHeight 1080 turns 120 into 180. onCreate uses it mostly for vertical margins and
		// heights.
		return (pixels * appState.screenHeight) / 720;
	}

	/** Scales a design value against the 1280-unit reference */
	private int scaleHeight(int pixels) {
		// Multiplies by screenWidth over a 1280 base; for example, screenWidth 1920 turns 30 into
		// 45. It is used for text sizes and most widths, and integer division truncates any
		// fraction.
		return (pixels * appState.screenWidth) / 1280;
	}

	/** Shows only one panel and hides others */
	private void showOnlyPanel(View panel) {
		// All three panels are hidden before the target is shown, so whichever tab was active,
		// only the requested panel remains visible. winnerText is handled separately in selectTab.
		myCardLayout.setVisibility(View.GONE);
		buyCardLayout.setVisibility(View.GONE);
		winnerLayout.setVisibility(View.GONE);
		panel.setVisibility(View.VISIBLE);
	}

	/** Converts dp to pixels, scaled up further on large and extra large screens */
	private int dpToPx(int dp) {
		// Masks out the size-bucket bits of screenLayout so they can be compared with the
		// SCREENLAYOUT_SIZE constants.
		int layout_size = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		float density = this.getApplicationContext().getResources()
				.getDisplayMetrics().density;

		switch (layout_size) {
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			// Extra large screens double the dp value before density scaling. Large screens
			// multiply it by 1.5, and the compound assignment truncates back to int, so 5 becomes
			// 7 and 50 becomes 75. Other sizes fall through unchanged.
			dp *= 2;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			dp *= 1.5;
			break;
		}
		// Rounds to the nearest pixel; for example, 50 dp on a large screen at density 2.0 gives
		// 75 times 2, which is 150 px.
		return Math.round(dp * density);
	}

	// *********************************************************************************
	/** Clears images and backgrounds of all views in a ViewGroup for memory cleanup */
	private void recycleViews(ViewGroup view) {
		// Null input does nothing, so onDestroy may pass a lookup result without checking it.
		if (view != null) {
			try {
				// Resource id 0 removes the background. Exceptions are swallowed so one failing
				// view does not stop the walk.
				view.setBackgroundResource(0);
			} catch (Exception e) {
			}
			// Walks children from last to first and recurses into nested groups. Leaf ImageViews
			// also lose their image, and every non-null leaf loses its background.
			for (int i = view.getChildCount() - 1; i >= 0; i--) {
				View viewChild = view.getChildAt(i);
				if (viewChild instanceof ViewGroup) {
					recycleViews((ViewGroup) viewChild);
				} else {
					if (viewChild != null) {
						try {
							if (viewChild instanceof ImageView) {
								try {
									((ImageView) viewChild)
											.setImageResource(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							viewChild.setBackgroundResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Static bridge that lets code holding an instance reach the private showProgress.
	 */
	static void showProgressOf(Activity_LuckyDraw draw, String message) {
		draw.showProgress(message);
	}

	// *********************************************************************************
	/** Loads lucky draw data from server (games played, invited friends, etc.) */
	final void loadLuckyDrawData() {
		// Shows a wait dialog and sends an empty encrypted gmlcType message. Nothing in this
		// method hides the dialog again; onLoaderFinished does that.
		showProgress(getResources().getString(R.string.PleaseWait));
		JSONObject requestData = new JSONObject();
		EncryptedSender.sendEncrypted(requestData, MessageTypes.gmlcType);
	}

	// *********************************************************************************
	/** Populates card ImageViews based on selected suit (1=Clubs, 2=Hearts, 3=Diamonds, 4=Spades) */
	private void populateCardsBySuit(int checkedId) throws JSONException {
		// Starts as an empty code with suit 0. If checkedId matches no suit button, for example -1
		// when nothing is checked, card keys become '1' to '13' and view ids 1 to 13.
		String suitCode = "";
		int suitNumber = 0;
		// All four suit icons are hidden first, so only the chosen suit's icon ends up visible.
		clubIcon.setVisibility(View.INVISIBLE);
		heartIcon.setVisibility(View.INVISIBLE);
		diamondIcon.setVisibility(View.INVISIBLE);
		spadeIcon.setVisibility(View.INVISIBLE);
		
		if (checkedId == R.id.rdb_club) {
			suitCode = "f";
			suitNumber = 1;
			clubIcon.setVisibility(View.VISIBLE);
		}
		if (checkedId == R.id.rdb_heart) {
			suitCode = "l";
			suitNumber = 2;
			heartIcon.setVisibility(View.VISIBLE);
		}
		if (checkedId == R.id.rdb_diamond) {
			suitCode = "c";
			suitNumber = 3;
			diamondIcon.setVisibility(View.VISIBLE);
		}
		if (checkedId == R.id.rdb_spade) {
			suitCode = "k";
			suitNumber = 4;
			spadeIcon.setVisibility(View.VISIBLE);
		}

		// Old card views are dropped and cardViews is replaced, so any earlier selection is lost
		// on a suit change.
		cardList.removeAllViews();
		cardViews = new ArrayList<ImageView>();

		// Builds one view per rank from 1 to 13, keyed as suit code plus rank; for example, code
		// 'l' and i = 10 give 'l11'.
		for (int i = 0; i < 13; i++) {
			boolean isPurchased = false;
			String cardKey = suitCode + (i + 1);

			// Check if this card is already owned
			for (int j = 0; j < myCards.length(); j++) {
				// Normalises the owned entry the same way parseLuckyDrawInfo does, so the two
				// formats compare equal.
				String myCard = myCards.getString(j).toLowerCase()
						.replace("-", "");
				if (myCard.equals(cardKey)) {
					isPurchased = true;
					break;
				}
			}

			ImageView card = new ImageView(this);
			int cardWidth = dpToPx(50);
			int cardPadding = dpToPx(5);

			// Uses a fixed dp width, the full row height and weight 16, with a right margin to
			// space the cards.
			LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
					cardWidth, LinearLayout.LayoutParams.MATCH_PARENT, 16F);
			cardParams.setMargins(0, 0, cardPadding, 0);
			card.setLayoutParams(cardParams);
			// Every card starts unselected with a Boolean tag, which claimOrBuyCard casts without
			// a null check.
			card.setTag(false);

			// Looks the drawable up by name. getIdentifier returns 0 when no drawable has that
			// name, and setImageResource(0) then leaves the view without an image.
			int resId = getResources().getIdentifier(suitCode + (i + 1),
					"drawable", getPackageName());
			card.setImageResource(resId);

			// The view id is the suit digit followed by the rank; for example, suit 3 rank 12
			// gives 312. onClick and claimOrBuyCard decode the first digit as the suit and the
			// rest as the rank, and onClick treats ids of at most three digits as cards.
			card.setId(Integer.parseInt("" + suitNumber + (i + 1)));

			cardViews.add(card);
			if (cardList != null) {
				cardList.addView(card);
			}
		}

		// Add click listeners, then disable already owned cards
		for (int i = 0; i < cardViews.size(); i++) {
			// Listeners are attached to every card first and then removed from owned ones, so an
			// owned card cannot be selected.
			cardViews.get(i).setOnClickListener(this);

			// Dim already purchased cards
			for (int j = 0; j < myCards.length(); j++) {
				String cardKey = suitCode + (i + 1);
				String myCard = myCards.getString(j).toLowerCase()
						.replace("-", "");
				if (myCard.equals(cardKey)) {
					// Owned cards are drawn at 60 percent opacity and lose their click listener.
					cardViews.get(i).setAlpha(0.6F);
					cardViews.get(i).setOnClickListener(null);
					break;
				}
			}
		}
	}

// *********************************************************************************
	/** Sets up Google Play billing for lucky card purchases */
	final void setupBilling() {
		// Create IabHelper instance with public key
		billingHelper = new IabHelper(this,
				"YOUR_PLAY_LICENSE_PUBLIC_KEY");
		// initialize runs before startSetup. Setup then completes asynchronously and reports
		// through the listener below.
		billingHelper.initialize();

		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public final void onIabSetupFinished(IabResult result) {
				// On failure, the result text is appended to the error dialog and no inventory
				// query starts.
				if (!result.isSuccess()) {
					String errorMsg = getString(R.string.Problem_setting_up_inapp_billing);
					showInfoDialog(errorMsg + " : " + result);
					return;
				}

				// After successful setup, the inventory query looks for an unconsumed purchase of
				// skuId, which inventoryListener then consumes.
				try {
					billingHelper
							.queryInventoryAsync(inventoryListener);
				} catch (Exception e) {
					String errorMsg = getString(R.string.Problem_setting_up_inapp_billing);
					showInfoDialog(errorMsg);
				}
			}
		});
	}

	/**
	 * Static so code holding an instance can show the thank-you dialog. Its single OK button is
	 * wired to LuckyDrawThanksDismissListener.
	 */
	static void showPurchaseThanksDialog(Activity_LuckyDraw draw) {
		draw.alertDialog.show(
				draw.getResources().getString(R.string.Lucky_draw_text),
				draw.getResources().getString(R.string.Thanks_for_the_purchase_You),
				1, "OK", "", new LuckyDrawThanksDismissListener(draw));
	}

//*********************************************************************************
	private void showProgress(String str) {
		// Exceptions from the dialog are caught and printed. This includes a call after onDestroy
		// has released and nulled progressDialog.
		try {
			progressDialog.show(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

//*********************************************************************************
	/** Selects a tab (My Card, Buy Card, Winner); the winner tab requests the winners list */
	final void selectTab(int checkedId) {
		// All tab buttons are deselected first, so only the tab handled below ends up selected.
		myCardTab.setSelected(false);
		buyCardTab.setSelected(false);
		winnerTab.setSelected(false);

		if (checkedId == R.id.rdb_mycard) {
			showOnlyPanel(myCardLayout);

			// Arrows are shown only when the scroller can still move in both directions. Otherwise
			// both are removed, including at either end and when the content fits.
			if ((myCardScroller.canScrollHorizontally(1) && myCardScroller
					.canScrollHorizontally(-1))) {
				com.nineoldandroids.view.ViewHelper.setAlpha(myCardPrevArrow, 1.0F);
				com.nineoldandroids.view.ViewHelper.setAlpha(myCardNextArrow, 1.0F);
				myCardPrevArrow.setVisibility(View.VISIBLE);
				myCardNextArrow.setVisibility(View.VISIBLE);
			} else {
				myCardPrevArrow.setVisibility(View.GONE);
				myCardNextArrow.setVisibility(View.GONE);
			}
			winnerText.setVisibility(View.GONE);
			myCardTab.setSelected(true);
		}

		if (checkedId == R.id.rdb_buycard) {
			showOnlyPanel(buyCardLayout);
			winnerText.setVisibility(View.GONE);
			buyCardTab.setSelected(true);
		}

		// The winner tab only marks itself selected, shows a loading dialog and sends an empty
		// lwlType request. It does not change which panel is visible.
		if (checkedId == R.id.rdb_winner) {
			winnerTab.setSelected(true);
			showProgress(getResources().getString(R.string.Loading));
			JSONObject requestData = new JSONObject();
			EncryptedSender.sendEncrypted(requestData, MessageTypes.lwlType);
		}
	}

	// *********************************************************************************
	/** Handles card claim (mode=1), invite reward (mode=2), or purchase (mode=0) */
	private void claimOrBuyCard(int mode) {
		// Reset so that an earlier pick is never reused when nothing is selected now.
		selectedCard = "";

		// Takes the first card whose tag is true; onClick keeps at most one tag true.
		for (int i = 0; i < cardViews.size(); i++) {
			if ((Boolean) cardViews.get(i).getTag()) {
				// Decodes the id built in populateCardsBySuit; for example, 211 gives suit 2 and
				// rank 11. It is then formatted with a hyphen as 'l-11', the form sent to the
				// server.
				String cardId = "" + cardViews.get(i).getId();
				int suit = Integer.parseInt(String.valueOf(cardId.charAt(0)));
				int number = Integer.parseInt(cardId.substring(1,
						cardId.length()));

				if (suit == 1) selectedCard = "f-" + number;
				if (suit == 2) selectedCard = "l-" + number;
				if (suit == 3) selectedCard = "c-" + number;
				if (suit == 4) selectedCard = "k-" + number;
				break;
			}
		}

		try {
			// An empty selection skips all three modes and shows the please-select dialog instead.
			if (selectedCard.length() > 0) {
				// Mode 1 claims the games-played free card with a clcType request that carries the
				// card code.
				if (mode == 1) {
					showProgress(getResources().getString(R.string.PleaseWait));
					JSONObject requestData = new JSONObject();
					requestData.put("card", selectedCard);
					EncryptedSender.sendEncrypted(requestData, MessageTypes.clcType);
				}
				// Mode 2 claims the invite free card with a clicType request.
				if (mode == 2) {
					showProgress(getResources().getString(R.string.PleaseWait));
					JSONObject requestData = new JSONObject();
					requestData.put("card", selectedCard);
					EncryptedSender
							.sendEncrypted(requestData, MessageTypes.clicType);
				}
				try {
					// Mode 0 starts the billing flow for skuId. The card is not sent here; it
					// stays in selectedCard, which purchaseListener later passes to
					// purchaseSucceed. Nothing happens if billingHelper is null.
					if (mode == 0) {
						if (billingHelper != null) {
							DebugLog.log("SKU:" + skuId);
							billingHelper.launchPurchaseFlow(this, skuId,
									purchaseListener);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				alertDialog.show("Info", getResources()
						.getString(R.string.please_select_lucky_card), 1, "OK",
						"", new LuckyDrawSelectCardDismissListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// *********************************************************************************
	/** Hides the loading dialog */
	final void onLoaderFinished(int flag) {
		// The flag is only logged; every caller hides the same dialog.
		try {
			progressDialog.hide();
			DebugLog.logTagged("Activity_LuckyDraw", "  LoaderFinish   "
					+ flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

// *********************************************************************************
	// IabHelper instance for Google Play billing
	IabHelper billingHelper;

	// Current selected card ID
	String selectedCard;

	// Product details from the in-app data
	String skuId;
	/**
	 * Price string from the selected pack, shown on the buy button after a '$' sign.
	 */
	String price;
	/**
	 * Id of the selected pack, sent as PlanId by purchaseSucceed.
	 */
	String planId;

	// Handles query inventory response from Google Play
	IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
		@Override
		public final void onQueryInventoryFinished(
				IabResult result, Inventory inv) {
			// A failed inventory query shows the result in an info dialog and stops there.
			if (result.isFailure()) {
				String errorMsg = getString(R.string.Failed_to_query_inventory);
				showInfoDialog((errorMsg + " : " + result));
				return;
			}

			// An owned but unconsumed skuId purchase is consumed now; consumeListener reports only
			// errors.
			Purchase purchase = inv.getPurchase(skuId);
			if ((purchase != null) && inv.hasPurchase(skuId)) {
				billingHelper
						.consumeAsync(inv.getPurchase(skuId),
								consumeListener);
			}
		}
	};

	// Handles purchase completion from Google Play
	IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
		@Override
		public final void onIabPurchaseFinished(
				IabResult result, Purchase purchase) {
			// A failed or cancelled flow shows a generic problem message, and purchase is not
			// read.
			if (result.isFailure()) {
				showInfoDialog(getResources().getString(
						R.string.There_is_some_problem_purchasing_this_pack));
				return;
			}

			// Only a purchase for skuId, compared ignoring case, is handled; any other product is
			// ignored.
			if (purchase.sku.toString().equalsIgnoreCase(skuId)) {
				try {
					progressDialog.show("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The server is told about the order and selectedCard before consumption is
				// started. The shared in-progress flag is then cleared and the thank-you dialog
				// shown.
				purchaseSucceed(purchase.orderId, planId, purchase.purchaseData,
						purchase.signature, selectedCard);
				billingHelper.consumeAsync(purchase,
						consumeListener);
				appState.purchaseInProgress = false;
				showPurchaseThanksDialog(Activity_LuckyDraw.this);
			}
		}
	};

	// Handles consumption of purchased items
	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public final void onConsumeFinished(Purchase purchase,
				IabResult result) {
			// Successful consumption needs no feedback; only failures surface in an info dialog.
			if (result.isSuccess()) {
				return;
			}
			String errorMsg = getResources().getString(R.string.ErrorConsuming);
			showInfoDialog(errorMsg + ": " + result);
		}
	};

//*********************************************************************************
	/** Loads product ID, price, and SKU from in-app billing data */
	public final void loadProductInfo() {
		// Any failure, such as a missing data array or a pack without one of the read keys, is
		// caught and closes the screen through finish.
		try {
			JSONObject jsonObj = appState.store.productInfo;
			JSONArray data = jsonObj.getJSONArray(JsonKeys.data);
			// Defaults to pack 0 when no pack has InAppId 'okeyluckydraw'. When several match, the
			// last one wins; for example, matches at 1 and 3 select 3.
			int selectedPackIndex = 0;

			for (int i = 0; i < data.length(); i++) {
				JSONObject pack = jsonObj.getJSONArray(JsonKeys.data)
						.getJSONObject(i);
				if (pack.getString("InAppId").equals("okeyluckydraw")) {
					selectedPackIndex = i;
				}
			}

			JSONObject selectedPack = jsonObj.getJSONArray(JsonKeys.data)
					.getJSONObject(selectedPackIndex);
			planId = selectedPack.getString(JsonKeys.id);
			price = selectedPack.getString("Price");
			skuId = selectedPack.getString("InAppId");

			// The button text is the localised Buy word, a '$' and the price string.
			buyButton.setText(getString(R.string.Buy) + " $"
					+ price.toString());
			DebugLog.log("TTTTTTTTTTTTTID::" + planId + "  Price:" + price
					+ "  SKUID:" + skuId + "   BUY:"
					+ buyButton.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	// *********************************************************************************
	/** Parses lucky draw response (games played, invited friends, my cards) */
	protected final void parseLuckyDrawInfo(String response)
			throws JSONException {
		
		// Expects data.luckyD. A missing key throws JSONException to the caller before any view
		// changes.
		JSONObject json = new JSONObject(response);
		JSONObject dataObj = json.getJSONObject(JsonKeys.data).getJSONObject(
				"luckyD");
		
		gamesPlayed = dataObj.getInt("gp");
		gamesFreeCardFlag = dataObj.getInt("gfc");
		friendsInvited = dataObj.getInt(JsonKeys.invitedFriends);
		// Accepts either spelling of the invite flag key, trying gfic first. If neither exists,
		// getInt throws.
		if (dataObj.has("gfic")) {
			friendsFreeCardFlag = dataObj.getInt("gfic");
		} else {
			friendsFreeCardFlag = dataObj.getInt("gifc");
		}
		myCards = dataObj.getJSONArray(JsonKeys.myCards);

		// Shows progress as count over target, for example 'Games : 3/5'.
		playNowText.setText(getString(R.string.Games) + " : " + gamesPlayed
				+ "/" + appState.requiredGames);
		inviteText.setText(getString(R.string.Friends) + " : "
				+ friendsInvited + "/" + appState.requiredFriends);

		// Enable/disable buttons based on requirements
		if (gamesPlayed < appState.requiredGames) {
			playNowButton.setEnabled(true);
			com.nineoldandroids.view.ViewHelper.setAlpha(playNowButton, 1.0F);
			playNowButton.setText(getString(R.string.PlayNowBtn));
		} else {
			if (gamesFreeCardFlag == 1) {
				playNowButton.setText(getString(R.string.GetFreeCard));
				playNowButton.setEnabled(false);
				com.nineoldandroids.view.ViewHelper.setAlpha(playNowButton, 0.7F);
			} else {
				playNowButton.setText(getString(R.string.GetFreeCard));
				playNowButton.setEnabled(true);
				com.nineoldandroids.view.ViewHelper.setAlpha(playNowButton, 1.0F);
			}
		}

		// Applies the same three-way rule to invited friends against requiredFriends, using the
		// gfic or gifc flag.
		if (friendsInvited < appState.requiredFriends) {
			inviteButton.setEnabled(true);
			com.nineoldandroids.view.ViewHelper.setAlpha(inviteButton, 1.0F);
			inviteButton.setText(getString(R.string.InviteFriends));
		} else {
			if (friendsFreeCardFlag == 1) {
				inviteButton.setText(getString(R.string.GetFreeCard));
				inviteButton.setEnabled(false);
				com.nineoldandroids.view.ViewHelper.setAlpha(inviteButton, 0.7F);
			} else {
				inviteButton.setText(getString(R.string.GetFreeCard));
				inviteButton.setEnabled(true);
				com.nineoldandroids.view.ViewHelper.setAlpha(inviteButton, 1.0F);
			}
		}

		// Display purchased cards
		myCardList.removeAllViews();
		// The owned-card strip was emptied just before this, so repeated replies do not duplicate
		// cards.
		myCardNoDataText.setText(getString(R.string.NoCards));
		// An empty list hides the card strip and shows the no-cards text; a non-empty list does
		// the reverse.
		if (myCards.length() > 0) {
			for (int i = 0; i < myCards.length(); i++) {
				String cardKey = myCards.getString(i).replace("-", "")
						.toLowerCase();
				ImageView card = new ImageView(Activity_LuckyDraw.this);
				// Sizes derive from screen width: at 1280 px the first value is 110 and the second
				// 164, keeping a 110:164 ratio. The first value is passed as the layout width and
				// the second as the height, with weight 17.
				int cardHeight = 110 * appState.screenWidth / 1280;
				int cardWidth = cardHeight * 164 / 110;
				LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
						cardHeight, cardWidth, 17F);
				cardParams.setMargins(0, 0, dpToPx(5), 0);
				card.setLayoutParams(cardParams);

				int resId = getResources().getIdentifier(cardKey, "drawable",
						getPackageName());
				card.setImageResource(resId);
				if (myCardList != null) {
					myCardList.addView(card);
				}
			}
			myCardNoDataText.setVisibility(View.GONE);
			myCardContainer.setVisibility(View.VISIBLE);
		} else {
			myCardContainer.setVisibility(View.GONE);
			myCardNoDataText.setVisibility(View.VISIBLE);
		}

		// Always lands on the buy tab, then rebuilds the suit cards so that cards in the new
		// myCards are dimmed and cannot be clicked.
		selectTab(R.id.rdb_buycard);
		populateCardsBySuit(suitGroup.getCheckedRadioButtonId());
	}

	// *********************************************************************************
	final void showWinnerPanel() {
		// The winner branch of selectTab only requests data, so this is the separate step that
		// reveals the winner panel.
		showOnlyPanel(winnerLayout);
	}

	// *********************************************************************************
	/** Parses winner response (lucky card, winners list) */
	@SuppressLint("WrongConstant")
	protected final void parseWinnerResponse(String response)
			throws JSONException {
		
		// Logs the suit row's visibility; winner mode hides that row in onCreate.
		DebugLog.logTagged("Activity_LuckyDraw", "     RDG_Suit visibility 222 "
				+ radioButtonsFrame.getVisibility());
		JSONObject json = new JSONObject(response);
		JSONObject winnerData = json.getJSONObject(JsonKeys.data);
		
		// An empty data object clears the lucky card image. Otherwise the lucky card and the
		// winners list are shown.
		if (winnerData.length() > 0) {
			isWinnerMode = false;
			JSONArray winnersList = winnerData.getJSONArray(JsonKeys.winners);
			// The lucky card code is normalised like owned cards, so 'C-7' becomes 'c7', and is
			// then used as a drawable name.
			String cardKey = winnerData.getString("lCard").toLowerCase()
					.replace("-", "");
			int resId = getResources().getIdentifier(cardKey, "drawable",
					getPackageName());
			winnerCardImage1.setImageResource(resId);

			// Check if current user is a winner
			int userIndex = -1;
			// Compares each winner's id with the stored user id using equals. On a match, the
			// player's own name and picture fill the profile block and the search stops.
			for (int i = 0; i < winnersList.length(); i++) {
				if (winnersList.getJSONObject(i).get(JsonKeys.id)
						.equals(PreferenceManager.getUserID())) {
					profileNameText.setText(winnersList.getJSONObject(i)
							.getString(JsonKeys.name).toString());
					String pictureUrl = appState
							.imageUrl(winnersList.getJSONObject(i)
									.getString(JsonKeys.picture));
					// The picture URL comes from appState.imageUrl applied to the picture field.
					// photo_profile is the placeholder, and profileProgress is passed along to the
					// loader.
					imageLoader.loadImageUniversal(pictureUrl, profilePic,
							R.drawable.photo_profile, profileProgress);
					userIndex = i;
					break;
				}
			}
			// The player's own entry is removed so the grid lists only other winners.
			// JSONArray.remove requires API level 19 or later.
			if (userIndex != -1) {
				winnersList.remove(userIndex);
			}
			// With no other winners the empty text is shown, and the grid keeps whatever adapter
			// it already had.
			if (winnersList.length() > 0) {
				LuckyDrawWinnerAdapter adapter = new LuckyDrawWinnerAdapter(
						winnersList, this);
				winnerGrid.setAdapter(adapter);
				winnerEmptyText.setVisibility(View.GONE);
			} else {
				winnerEmptyText.setVisibility(View.VISIBLE);
			}
		} else {
			// Both the image and any background are cleared, so no card from an earlier reply
			// remains.
			winnerCardImage1.setImageDrawable(null);
			winnerCardImage1.setBackgroundResource(0);
		}
	}

	// *********************************************************************************
	final void showInfoDialog(String message) {
		// Single OK button. Its listener plays the click sound, runs the click animation and
		// dismisses the shared alertDialog.
		alertDialog.show("Info", message, 1, "OK", "", new View.OnClickListener() {
					@Override
					public final void onClick(View button) {
						SoundManager.playButtonClick();
						button.startAnimation(buttonClickAnim);
						alertDialog.dismiss();
					}
				});
	}

	// *********************************************************************************
	/** Called when user closes the activity (back button or close button) */
	@Override
	public void finish() {
		// super.finish runs first, then cleanup: the alert and loader are closed, uiHandler is
		// cleared, and a slide-out-left transition replaces the default. Back, the close icon, the
		// play and invite navigation, and a failed loadProductInfo all end up here.
		super.finish();
		alertDialog.dismiss();
		onLoaderFinished(0);
		uiHandler = null;
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	// *********************************************************************************
	/** Sends the purchase details to the server */
	final void purchaseSucceed(String orderId, String planId, String purchaseData,
			String signature, String cardNumber) {
		
		// Fields go into one JSONObject. If a put fails, the message is still sent with the fields
		// added before the failure.
		JSONObject payload = new JSONObject();
		try {
			payload.put("OrderId", orderId);
			payload.put("PlanId", planId);
			// StoreType is always the fixed string 'other_plans'.
			payload.put("StoreType", "other_plans");
			payload.put("PurData", purchaseData);
			payload.put("Signature", signature);
			payload.put("card", cardNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent as an hpType encrypted message; this method does not wait for or handle a reply.
		EncryptedSender.sendEncrypted(payload, MessageTypes.hpType);
	}

	// *********************************************************************************
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing sees the result first, and super only gets results the helper does not handle.
		// When billingHelper is null, neither runs.
		if (billingHelper != null && !billingHelper.handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// *********************************************************************************
	@Override
	public void onBackPressed() {
		// Back goes through the overridden finish so its cleanup and transition run.
		finish();
	}

	// *********************************************************************************
	/** Handles suit selection changes in radio group */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the suit group is handled. A JSONException while reading myCards is printed and
		// leaves the strip with the cards built up to that point.
		if (group == suitGroup) {
			try {
				populateCardsBySuit(checkedId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// *********************************************************************************
	/** Handles all click events in the lucky draw activity */
	@Override
	public void onClick(View view) {
		// Every click plays the sound and animation before dispatch, card clicks included.
		SoundManager.playButtonClick();
		view.startAnimation(buttonClickAnim);
		// Card ids have at most three digits, from 11 to 413 when a suit is checked. The cast to
		// ImageView relies on no other view that routes clicks here having such a short id.
		if (String.valueOf(view.getId()).length() <= 3) {
			ImageView card = (ImageView) view;
			String cardId = "" + card.getId();
			int suit = Integer.parseInt(String.valueOf(cardId.charAt(0)));
			int number = Integer.parseInt(cardId.substring(1, cardId.length()));
			String cardCode = "";
			if (suit == 1) cardCode = "f" + number;
			if (suit == 2) cardCode = "l" + number;
			if (suit == 3) cardCode = "c" + number;
			if (suit == 4) cardCode = "k" + number;
			DebugLog.logTagged("Activity_LuckyDraw", "Card " + cardCode);

			// Update card selection states
			for (int i = 0; i < cardViews.size(); i++) {
				if (card.getId() == cardViews.get(i).getId()) {
					cardViews.get(i).setTag(true);
					cardViews.get(i).setColorFilter(selectedColorFilter);
				} else {
					cardViews.get(i).setTag(false);
					cardViews.get(i).setColorFilter(clearColorFilter);
				}
			}
		}

		// The button text decides the action. Get free card claims in mode 1. Otherwise message
		// 515 is sent to Dashboard2.messageHandler when it exists, and this screen closes.
		if (view == playNowButton) {
			if (playNowButton.getText().toString()
					.equals(getString(R.string.GetFreeCard))) {
				claimOrBuyCard(1);
			} else {
				if (Dashboard2.messageHandler != null) {
					Message msg = new Message();
					msg.what = 515;
					Dashboard2.messageHandler.sendMessage(msg);
				}
				finish();
			}
		}

		// The invite button uses the same text test. It either claims in mode 2 or opens Invite
		// only when getFacebookId is non-empty, and closes the screen in both non-claim cases.
		if (view == inviteButton) {
			if (inviteButton.getText().toString()
					.equals(getString(R.string.GetFreeCard))) {
				claimOrBuyCard(2);
			} else {
				if (PreferenceManager.getFacebookId().length() > 0) {
					startActivity(new Intent(this, Invite.class));
				}
				finish();
			}
		}

		// Tab buttons pass their own view id. It equals the R.id value that selectTab compares
		// against, because the buttons were found by those ids.
		if (view == buyButton) {
			claimOrBuyCard(0);
		} else if (view == myCardTab) {
			selectTab(myCardTab.getId());
		} else if (view == buyCardTab) {
			selectTab(buyCardTab.getId());
		} else if (view == winnerTab) {
			selectTab(winnerTab.getId());
		}

		if (view == closeButton) {
			finish();
		}
	}

	// *********************************************************************************
	/** Main entry point - initializes UI and loads lucky draw data */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckydraw);
		// Slides in from the right while the none animation plays for the other screen; finish
		// reverses this with a slide out to the left.
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		progressDialog = new LoadingDialog(this);
		imageLoader = ImageLoaderHelper.getInstance(this);
		buttonClickAnim = AnimationUtils.loadAnimation(this,
				R.anim.button_click);

		// The prize is formatted by appState.formatChips and highlighted inside HTML that both
		// description views render with Html.fromHtml.
		long luckyDrawPrize = appState.luckyDrawPrize;

		// Format description text with lucky card prize
		String descriptionHtml = "Choose any card and wait for the lucky card Announcement "
				+ "At <font color='#c0ef1b'>5:30 AM(IST)</font>. If selected card matches "
				+ "with Lucky card you will get <font color='#c0ef1b'>"
				+ appState.formatChips(luckyDrawPrize)
				+ "</font> chips for Free! If it's purchased card. You will get <font color='#c0ef1b'>5X  Bonus</font>"
				+ " Chips! Winner will be declared at 05:30 AM (IST). Choose more cards to increase your Winning Chances.";

		// Initialize profile and lucky draw UI elements
		profilePic = (ImageView) findViewById(R.id.pic1);
		profileNameText = (TextView) findViewById(R.id.username1);
		profileProgress = (ProgressBar) findViewById(R.id.pbLuckey1);
		luckyFrame = (FrameLayout) findViewById(R.id.fmlucky);
		luckyWinnerLayout = (LinearLayout) findViewById(R.id.fmLuckyWinner);
		winCardsFrame2 = (FrameLayout) findViewById(R.id.frmWinCards1);
		winCardsFrame1 = (FrameLayout) findViewById(R.id.frmWinCards);
		winnerRibbon = (ImageView) findViewById(R.id.ivWinnerRiboon);
		clubIcon = (ImageView) findViewById(R.id.ivA1);
		heartIcon = (ImageView) findViewById(R.id.ivA2);
		diamondIcon = (ImageView) findViewById(R.id.ivA3);
		spadeIcon = (ImageView) findViewById(R.id.ivA4);

		// Initialize UI elements
		backgroundFrame = (FrameLayout) findViewById(R.id.lucky_draw_bk);
		extraText = (TextView) findViewById(R.id.luckydraw_extra);
		orText = (TextView) findViewById(R.id.textor);
		titleText = (TextView) findViewById(R.id.luckydraw_title);

		buyCardLayout = (LinearLayout) findViewById(R.id.buycard_layout);
		buyCardDescText = (TextView) findViewById(R.id.buycard_desc);
		buyCardDescText.setText(Html.fromHtml(descriptionHtml));

		prevArrow = (ImageView) findViewById(R.id.arrow_pre);
		nextArrow = (ImageView) findViewById(R.id.arrow_next);
		suitGroup = (RadioGroup) findViewById(R.id.rdg_suit);
		cardScroller = (HorizontalScrollView) findViewById(R.id.card_scroller);
		cardList = (LinearLayout) findViewById(R.id.card_list);
		buyButton = (Button) findViewById(R.id.buybtn);
		playNowText = (TextView) findViewById(R.id.luckydraw_playnow_txt);
		playNowButton = (Button) findViewById(R.id.luckydraw_playnow);
		inviteText = (TextView) findViewById(R.id.luckydraw_inviteFrd_txt);
		inviteButton = (Button) findViewById(R.id.luckydraw_inviteFrd);

		myCardTab = (Button) findViewById(R.id.rdb_mycard);
		buyCardTab = (Button) findViewById(R.id.rdb_buycard);
		winnerTab = (Button) findViewById(R.id.rdb_winner);

		myCardLayout = (RelativeLayout) findViewById(R.id.mycard_layout);
		myCardContainer = (LinearLayout) findViewById(R.id.mycard_container);
		myCardNoDataText = (TextView) findViewById(R.id.mycard_nodata);
		myCardPrevArrow = (ImageView) findViewById(R.id.mycard_prev);
		myCardNextArrow = (ImageView) findViewById(R.id.mycard_next);
		myCardScroller = (HorizontalScrollView) findViewById(R.id.mycard_scroller);
		myCardList = (LinearLayout) findViewById(R.id.mycard_list);
		myCardDescText = (TextView) findViewById(R.id.mycard_desc);
		myCardDescText.setText(Html.fromHtml(descriptionHtml));

		winnerText = (TextView) findViewById(R.id.winner_txt);
		winnerEmptyText = (TextView) findViewById(R.id.winner_txt1);
		winnerLayout = (LinearLayout) findViewById(R.id.winner_layout);
		winnerCardImage = (ImageView) findViewById(R.id.winner_card);
		winnerCardImage1 = (ImageView) findViewById(R.id.winner_card1);
		winnerListView = (GridView) findViewById(R.id.winner_listview);
		winnerGrid = (GridView) findViewById(R.id.winner_listview1);
		radioButtonsFrame = (FrameLayout) findViewById(R.id.rdg_btn);
		closeButton = (ImageView) findViewById(R.id.close_btn);

		// Apply fonts and scaling to UI elements
		myCardDescText.setTypeface(appState.typeface);
		// Text sizes are raw pixels from scaleHeight, so they follow screen width and ignore the
		// system font scale.
		myCardDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(24));

		winnerText.setTypeface(appState.typeface);
		winnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));

		winnerEmptyText.setTypeface(appState.typeface);
		winnerEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));

		profileNameText.setTypeface(appState.typeface);
		profileNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20));

		titleText.setTypeface(appState.typeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));

		buyCardTab.setText(getString(R.string.BuyCard));
		buyCardTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(32));
		myCardTab.setText(getString(R.string.MyCard));
		myCardTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(32));
		winnerTab.setText(getString(R.string.Winner));
		winnerTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(32));
		buyCardTab.setTypeface(appState.typeface);
		myCardTab.setTypeface(appState.typeface);
		winnerTab.setTypeface(appState.typeface);

		buyButton.setTypeface(appState.typeface);
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));

		buyCardDescText.setTypeface(appState.typeface);
		buyCardDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(24));
		playNowText.setTypeface(appState.typeface);
		playNowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(24));

		myCardNoDataText.setTypeface(appState.typeface);
		myCardNoDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(36));
		extraText.setTypeface(appState.typeface);
		extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(24));

		orText.setTypeface(appState.typeface);
		orText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(36));
		// Draws the my-card tab above the tab buttons it overlaps in the same frame.
		myCardTab.bringToFront();

		playNowButton.setTypeface(appState.typeface);
		playNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));

		// Set up arrow navigation for the card scrollers
		nextArrow.setOnClickListener(new LuckyDrawNextCardsListener(this));
		prevArrow.setOnClickListener(new LuckyDrawPrevCardsListener(this));
		myCardNextArrow.setOnClickListener(new LuckyDrawMyCardsNextListener(this));
		myCardPrevArrow.setOnClickListener(new LuckyDrawMyCardsPrevListener(this));

		// Adjust layout parameters with scaling
		Object layoutParams = null;
		// Each cast must match the parent layout type of the view in activity_luckydraw. A view
		// whose parent changes type in the XML would throw ClassCastException here and abort
		// onCreate. Values are set before the first layout pass.
		layoutParams = winnerText.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).leftMargin = appState.scaleDp(120);
		layoutParams = luckyWinnerLayout.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(1050);
		((FrameLayout.LayoutParams) layoutParams).topMargin = scaleWidth(120);
		((FrameLayout.LayoutParams) layoutParams).bottomMargin = scaleWidth(50);
		layoutParams = winCardsFrame2.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(175);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(200);
		layoutParams = findViewById(R.id.ivLWanim).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = appState.scaleDp(370);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(370);
		layoutParams = findViewById(R.id.winner_card1).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(80);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(107);
		((FrameLayout.LayoutParams) layoutParams).rightMargin = appState.scaleDp(10);
		layoutParams = findViewById(R.id.lucky_Bg).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(315);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(263);
		layoutParams = findViewById(R.id.ivWinnerRiboon1).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(215);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(67);
		layoutParams = findViewById(R.id.winner_listview1).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).topMargin = appState
				.scaleDp(60);

		layoutParams = findViewById(R.id.pic1).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(80);
		((FrameLayout.LayoutParams) layoutParams).height = scaleHeight(80);
		layoutParams = findViewById(R.id.fmCell).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).topMargin = appState
				.scaleDp(-50);
		layoutParams = findViewById(R.id.picBg1).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(138);
		((FrameLayout.LayoutParams) layoutParams).height = scaleHeight(137);

		// Adjust suit icon sizes
		int ikonSize = appState.scaleDp(30);
		int ikonHeight = appState.scaleDp(30);
		layoutParams = clubIcon.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = ikonSize;
		((LinearLayout.LayoutParams) layoutParams).height = ikonHeight;
		layoutParams = heartIcon.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = ikonSize;
		((LinearLayout.LayoutParams) layoutParams).height = ikonHeight;
		((LinearLayout.LayoutParams) layoutParams).leftMargin = appState
				.scaleDp(50);
		layoutParams = diamondIcon.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = ikonSize;
		((LinearLayout.LayoutParams) layoutParams).height = ikonHeight;
		((LinearLayout.LayoutParams) layoutParams).leftMargin = appState
				.scaleDp(50);
		layoutParams = spadeIcon.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = ikonSize;
		((LinearLayout.LayoutParams) layoutParams).height = ikonHeight;
		((LinearLayout.LayoutParams) layoutParams).leftMargin = appState
				.scaleDp(50);

		// Adjust radio group and tab sizes
		layoutParams = suitGroup.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(320);
		((LinearLayout.LayoutParams) layoutParams).topMargin = appState
				.scaleDp(10);

		int tabWidth = appState.scaleDp(270);
		int tabHeight = appState.scaleDp(70);
		// The tabs overlap inside a FrameLayout. The my-card tab is placed by a right margin and
		// the other two by left margins, while left padding shifts each label clear of the
		// overlap.
		layoutParams = myCardTab.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = tabWidth;
		((FrameLayout.LayoutParams) layoutParams).height = tabHeight;
		((FrameLayout.LayoutParams) layoutParams).rightMargin = appState.scaleDp(210);
		myCardTab.setPadding(appState.scaleDp(30), 0, 0, 0);

		int tabWidth2 = appState.scaleDp(340);
		int tabHeight2 = appState.scaleDp(70);
		layoutParams = buyCardTab.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = tabWidth2;
		((FrameLayout.LayoutParams) layoutParams).height = tabHeight2;
		((FrameLayout.LayoutParams) layoutParams).leftMargin = appState.scaleDp(155);
		buyCardTab.setPadding(appState.scaleDp(90), 0, 0, 0);
		layoutParams = winnerTab.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = tabWidth2;
		((FrameLayout.LayoutParams) layoutParams).height = tabHeight2;
		((FrameLayout.LayoutParams) layoutParams).leftMargin = appState.scaleDp(360);
		winnerTab.setPadding(appState.scaleDp(95), 0, 0, 0);

		layoutParams = findViewById(R.id.card_list).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = scaleWidth(130);
		layoutParams = closeButton.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).height = scaleHeight(81);
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(81);
		((FrameLayout.LayoutParams) layoutParams).topMargin = appState.scaleDp(36);
		((FrameLayout.LayoutParams) layoutParams).rightMargin = scaleHeight(56);
		layoutParams = findViewById(R.id.luckydraw_frm1).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(1050);
		((FrameLayout.LayoutParams) layoutParams).leftMargin = scaleHeight(10);
		((FrameLayout.LayoutParams) layoutParams).rightMargin = scaleHeight(10);
		((FrameLayout.LayoutParams) layoutParams).topMargin = scaleWidth(10);
		((FrameLayout.LayoutParams) layoutParams).bottomMargin = scaleWidth(10);
		layoutParams = buyCardLayout.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(1050);
		((FrameLayout.LayoutParams) layoutParams).topMargin = scaleWidth(170);

		layoutParams = findViewById(R.id.lucydraw_lin1).getLayoutParams();
		layoutParams = findViewById(R.id.arrow_pre).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = scaleWidth(65);
		((LinearLayout.LayoutParams) layoutParams).width = scaleHeight(38);
		((LinearLayout.LayoutParams) layoutParams).bottomMargin = scaleWidth(70);
		layoutParams = findViewById(R.id.arrow_next).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = scaleWidth(65);
		((LinearLayout.LayoutParams) layoutParams).width = scaleHeight(38);
		((LinearLayout.LayoutParams) layoutParams).bottomMargin = scaleWidth(70);
		layoutParams = findViewById(R.id.luckydraw_rel1).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(780);
		((LinearLayout.LayoutParams) layoutParams).leftMargin = scaleHeight(10);
		((LinearLayout.LayoutParams) layoutParams).rightMargin = scaleHeight(10);
		layoutParams = findViewById(R.id.rdb_club).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = appState.scaleDp(60);
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(60);
		layoutParams = findViewById(R.id.rdb_heart).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = appState.scaleDp(60);
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(60);
		layoutParams = findViewById(R.id.rdb_diamond).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = appState.scaleDp(60);
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(60);
		layoutParams = findViewById(R.id.rdb_spade).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = appState.scaleDp(60);
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(60);
		layoutParams = cardScroller.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(780);
		((LinearLayout.LayoutParams) layoutParams).height = appState.scaleDp(220);
		((LinearLayout.LayoutParams) layoutParams).topMargin = scaleWidth(-20);
		// Side padding keeps the first and last cards clear of the scroller edges, next to the
		// arrows.
		cardScroller.setPadding(appState.scaleDp(40), 0,
				appState.scaleDp(40), 0);
		layoutParams = findViewById(R.id.luckydraw_lin1).getLayoutParams();
		layoutParams = buyButton.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = scaleWidth(68);
		((LinearLayout.LayoutParams) layoutParams).width = scaleHeight(232);
		layoutParams = orText.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).leftMargin = scaleHeight(10);
		((LinearLayout.LayoutParams) layoutParams).rightMargin = scaleHeight(10);
		((LinearLayout.LayoutParams) layoutParams).topMargin = scaleWidth(10);
		layoutParams = playNowButton.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = scaleWidth(68);
		((LinearLayout.LayoutParams) layoutParams).width = scaleHeight(232);
		// The my-card and winner panels share a height of 500 scaled by screenHeight and differ in
		// top margin.
		layoutParams = findViewById(R.id.mycard_layout).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).height = scaleWidth(500);
		((FrameLayout.LayoutParams) layoutParams).topMargin = scaleWidth(120);
		layoutParams = myCardPrevArrow.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = scaleWidth(38);
		((LinearLayout.LayoutParams) layoutParams).width = scaleHeight(65);
		layoutParams = findViewById(R.id.luckydraw_rel2).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).leftMargin = scaleHeight(20);
		((LinearLayout.LayoutParams) layoutParams).rightMargin = scaleHeight(20);
		layoutParams = findViewById(R.id.mycard_scroller).getLayoutParams();
		((RelativeLayout.LayoutParams) layoutParams).topMargin = scaleWidth(20);
		layoutParams = myCardNextArrow.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).height = scaleWidth(38);
		((LinearLayout.LayoutParams) layoutParams).width = scaleHeight(65);
		layoutParams = myCardNoDataText.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).topMargin = scaleWidth(20);
		layoutParams = myCardDescText.getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).topMargin = scaleWidth(10);
		layoutParams = findViewById(R.id.winner_layout).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).height = scaleWidth(500);
		((FrameLayout.LayoutParams) layoutParams).topMargin = scaleWidth(160);
		layoutParams = findViewById(R.id.winner_card).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(214);
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(156);
		layoutParams = findViewById(R.id.winner_card_bg).getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(254);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(291);
		layoutParams = winCardsFrame1.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(254);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(291);
		layoutParams = winnerRibbon.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).width = scaleHeight(311);
		((FrameLayout.LayoutParams) layoutParams).height = appState.scaleDp(97);
		layoutParams = findViewById(R.id.winner_listview).getLayoutParams();
		((LinearLayout.LayoutParams) layoutParams).width = appState.scaleDp(600);
		layoutParams = titleText.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).topMargin = scaleWidth(54);
		layoutParams = radioButtonsFrame.getLayoutParams();
		((FrameLayout.LayoutParams) layoutParams).topMargin = scaleWidth(120);
		((FrameLayout.LayoutParams) layoutParams).height = scaleWidth(80);
		((FrameLayout.LayoutParams) layoutParams).width = appState.scaleDp(730);
		// alertDialog must exist before setupBilling, whose failure paths call showInfoDialog, and
		// before loadProductInfo can call finish.
		alertDialog = new DialogHelper(this);

		try {
			// Billing setup runs only when no helper exists yet. An exception is printed and the
			// rest of onCreate continues.
			if (billingHelper == null) {
				setupBilling();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set click listeners
		myCardTab.setOnClickListener(this);
		buyCardTab.setOnClickListener(this);
		winnerTab.setOnClickListener(this);
		suitGroup.setOnCheckedChangeListener(this);
		closeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		playNowButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);

		// Populate initial cards
		try {
			// Draws the initial suit while myCards is still empty, so no card is dimmed until
			// parseLuckyDrawInfo runs.
			populateCardsBySuit(suitGroup.getCheckedRadioButtonId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set up message handler
		uiHandler = new Handler(new LuckyDrawMessageCallback(this));

		// Check if opened with the Winner extra
		if (getIntent().hasExtra("Winner")) {
			// Winner mode hides the suit row and the lucky frame and shows the winner layout.
			isWinnerMode = true;
			radioButtonsFrame.setVisibility(View.GONE);
			luckyFrame.setVisibility(View.GONE);
			luckyWinnerLayout.setVisibility(View.VISIBLE);
		}

		// Load in-app purchase data if not already loaded
		if (appState.store.productInfo.length() <= 0) {
			showProgress(getResources().getString(R.string.PleaseWait));
			JSONObject requestData = new JSONObject();
			EncryptedSender.sendEncrypted(requestData, MessageTypes.opsType);
		} else {
			loadProductInfo();
			if (isWinnerMode) {
				try {
					// Hides any loader; the value 255 is only logged.
					onLoaderFinished(255);
					parseWinnerResponse(appState.winnerResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				loadLuckyDrawData();
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Called when activity is destroyed - cleans up resources and prevents memory leaks
	 */
	@Override
	protected void onDestroy() {
		// Each cleanup stage has its own try block, so a failure in one stage does not skip the
		// next.
		super.onDestroy();
		try {
			// Recursively clears drawables under main_frame through recycleViews.
			recycleViews((FrameLayout) Activity_LuckyDraw.this.findViewById(R.id.main_frame));
		} catch (Exception e) {
		}

		try {
			if (pendingDialog != null && pendingDialog.isShowing()) {
				pendingDialog.dismiss();
			}
			if (auxDialog != null && auxDialog.isShowing()) {
				auxDialog.dismiss();
			}
			alertDialog.dismiss();
			if (billingHelper != null) {
				billingHelper.dispose();
			}
			// Not reached if dispose throws, because both steps share one try block.
			billingHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (progressDialog != null) {
				// Released and nulled, so any later showProgress call ends in its own catch block.
				progressDialog.release();
				progressDialog = null;
			}
			backgroundFrame.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			radioButtonsFrame.setBackgroundResource(0);

			playNowButton.setBackgroundResource(0);
			buyButton.setBackgroundResource(0);

			winnerCardImage.setBackgroundResource(0);
			winnerCardImage1.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Makes this screen the connection manager's current context and activity each time it
		// comes to the foreground.
		appState.connectionManager.appContext = this;
		appState.connectionManager.activity = this;

		ConnectionManager.setHandler(uiHandler);

		// With no network and maintenance mode off, starts Maintenance with extra value 1 and
		// FLAG_ACTIVITY_NEW_TASK.
		if (!PreferenceManager.isNetworkConnected() && !appState.maintenanceMode) {
			final Intent i1 = new Intent(this, Maintenance.class);
			i1.putExtra("value", 1);
			i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i1);
		}
	}

}
