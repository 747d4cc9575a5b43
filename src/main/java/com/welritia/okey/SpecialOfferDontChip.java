/*
 * Shows a one-product chip offer and drives its in-app purchase. onCreate sizes the views from the
 * screen width, fills them from appData.store.specialOffer, creates the static message handler and
 * starts billing setup, whose listener queries inventory so that an owned unit of the offer's
 * product gets consumed. Buying goes through launchPurchaseFlow; a matching result is reported to
 * the server with reportPurchase, consumed, and announced with the chip total. onActivityResult
 * must hand results to the billing helper for the flow to finish, and onDestroy disposes the
 * helper and clears view drawables.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.LoadingDialog;
import utils.MessageTypes;

public class SpecialOfferDontChip extends Activity implements View.OnClickListener {
	GameConfig appData = GameConfig.getInstance();

	TextView	titleText,
	freePercentageText,  freeText, forOnlyText, chipsText, removeText, priceText;
	Button		buyChipsButton;
	ImageView 	closeButton, offerImage;
	LoadingDialog dialogHelper;
	DialogHelper messageBox;
	FrameLayout mainFrame; 
	LinearLayout freeTagLayout, forOnlyLayout;
	
	int iScreenWidth, iScreenHeight;
	

	private Animation buttonAnimation;

	ImageLoaderHelper appHelper;

	Dialog progressDialog, infoDialog;
	IabHelper billingHelper;
	/**
	 * Both come from the offer in onCreate: productId is bought and consumed, planId is reported
	 * with the order; both stay empty if the offer could not be read.
	 */
	String productId	= "";
	String planId 		= "";

	boolean purchasing = false;
	
	/**
	 * Total announced to the player: Chips plus FreeChips, so 1000 and 500 give 1500.
	 */
	long chips = 0;

	Bundle extras = new Bundle();

	boolean paused = false;

	/**
	 * Scales a size given for a 1280 px wide screen to iScreenWidth, e.g. 14 at 1920 px gives
	 * 1920*14/1280 = 21; with a zero width the value comes back unchanged.
	 */
	private float scaleValue(float value){
		if(iScreenWidth == 0) // fall back to the 1280 px reference width
			iScreenWidth = 1280;
		return (float)iScreenWidth*value/1280f;
	}
	/**
	 * Walks the tree from the last child to the first, recursing into groups, and drops background
	 * and ImageView image resources; errors are swallowed so one view cannot stop the rest.
	 */
	private void clearBackgrounds(ViewGroup vg){
		if(vg != null){
			try{
				vg.setBackgroundResource(0);
			}catch(Exception e){
			}
			for(int i = vg.getChildCount() - 1; i >= 0; i--){
				View childView	= vg.getChildAt(i);

				if(childView instanceof ViewGroup)
					clearBackgrounds((ViewGroup)childView);
				else{
					if(childView != null){
						try{
							if(childView instanceof ImageView)
								try{
									((ImageView)childView).setImageResource(0);
								}catch (Exception e) {
									e.printStackTrace();
								}
								// This runs for every non-group child, not just ImageViews.
								childView.setBackgroundResource(0);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_offer_dont_chip);
        
		overridePendingTransition(R.anim.ex_slide_in_right,
				R.anim.none);

		messageBox		= new DialogHelper(this);
		dialogHelper 	= new LoadingDialog(this);
		
		iScreenHeight		= appData.screenHeight;
		iScreenWidth		= appData.screenWidth;
		buttonAnimation		= AnimationUtils.loadAnimation(this, R.anim.button_click);

		appHelper			= ImageLoaderHelper.getInstance(this);
		
		titleText		=(TextView)findViewById(R.id.tvTitleSpecialOffer);

		offerImage		=(ImageView)findViewById(R.id.ivOffer);
		mainFrame=(FrameLayout)findViewById(R.id.main_frame);
		freeTagLayout = (LinearLayout)findViewById(R.id.free_tag_linear);
	
		freePercentageText = (TextView)findViewById(R.id.free_percentage);
		
		freeText = (TextView)findViewById(R.id.free_text);
		
		
		chipsText = (TextView)findViewById(R.id.chips);
		
		forOnlyLayout = (LinearLayout)findViewById(R.id.for_only_linear);
		
		forOnlyText =(TextView)findViewById(R.id.for_only_text);
		
		priceText=(TextView)findViewById(R.id.price);
		
		buyChipsButton=(Button)findViewById(R.id.buy_chips);
		closeButton=(ImageView)findViewById(R.id.never);
		removeText=(TextView)findViewById(R.id.remove);
		// These scaleValue calls run before iScreenWidth is overwritten below, so they scale
		// against appData.screenWidth.
		freePercentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scale(27));
		freeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(14f));
		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(31f));
		forOnlyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(17f));
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(27f));
		buyChipsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(30f));
		removeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(20f));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scale(40));
		freePercentageText.setTypeface(appData.typeface);
		freeText.setTypeface(appData.typeface);
		chipsText.setTypeface(appData.typeface);
		forOnlyText.setTypeface(appData.typeface);
		priceText.setTypeface(appData.typeface);
		buyChipsButton.setTypeface(appData.typeface);
		removeText.setTypeface(appData.typeface);
		titleText.setTypeface(appData.typeface);
		int linearWidth = 0, linearHeight = 0, offsetY=0, offsetX=0;
		//--- Set Offset from 630 x 520 dimension of layout
			offsetX 	= iScreenWidth * 630 / 1280;
			offsetY 	= offsetX * 520 / 630;
		
		//--- Group Layout
			iScreenWidth = iScreenWidth * 630 / 1280;
			iScreenHeight = iScreenWidth * 520 / 630;
		
		//------------ Set Free percentage view params-------------------------
		int margin = appData.scale(50);
			// Free tag size keeps the 99 x 77 ratio: offsetX 945 gives a width of 148 and a height
			// of 148*77/99 = 115.
			linearWidth = offsetX * 99 / 630;
			linearHeight = linearWidth * 77 / 99;
			//---- Set Linear params----
			FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams)freePercentageText.getLayoutParams();
			params.width = appData.scale(180);
			params.height = appData.scale(148);
			params.leftMargin = margin;
			params.topMargin = margin;
			freePercentageText.setPadding(0, 0, appData.scale(40), appData.scale(50));
			
			//---- Set free Text layout params----
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(linearWidth, linearHeight);
			// Margins and padding are fractions of the 630 x 520 box, so offsetY 780 puts the tag
			// 780*183/520 = 274 px down.
			margin = offsetY * 183 / 520; 
			int padLeft =  offsetX * 7 / 630;
			int padTop =  offsetY * 18 / 520;
			params1.topMargin = margin;
			
			margin = offsetX * 387 / 630; 
			params1.leftMargin = margin;
			
			freeTagLayout.setLayoutParams(params1);
			freeTagLayout.setPadding(padLeft, padTop, 0 , 0);
		//----set title param
			   FrameLayout.LayoutParams paramTitle  = (FrameLayout.LayoutParams)titleText.getLayoutParams();
			   margin = appData.scale(54); 
			   paramTitle.topMargin = margin;
			   
		//----set offer image param
			FrameLayout.LayoutParams imageLp  = (FrameLayout.LayoutParams)offerImage.getLayoutParams();
			imageLp.width = appData.scale(465); 
			imageLp.height = appData.scale(500); 
			
		//----set chips param
			FrameLayout.LayoutParams chipsParam = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			margin = appData.scale(530);
			chipsParam.topMargin = margin;
			chipsText.setLayoutParams(chipsParam);

		//----Set only for param
		FrameLayout.LayoutParams onlyParam = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		margin = offsetY * 365 / 520; 
		onlyParam.topMargin = margin;
		removeText.setLayoutParams(onlyParam);
		int linearMargin =offsetY * 58 / 520; 
		
		//----Set layout for only text and price text
		FrameLayout.LayoutParams linearParam = new FrameLayout.LayoutParams(-2, linearMargin, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		margin = offsetY * 387 / 520;
		linearParam.topMargin = margin;
		forOnlyLayout.setLayoutParams(linearParam);
		
		//----set Button params
		   linearHeight = offsetY * 55 / 520;
		   FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams(-2, linearHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		   padLeft =  offsetY * 10 / 520; 
		   buttonParam.bottomMargin = padLeft;
		   
		 //----Set price param
		   LinearLayout.LayoutParams priceParam = new LinearLayout.LayoutParams(-2, -2);
		   margin = offsetX * 20 / 630; 
		   priceParam.leftMargin = margin;
		   priceText.setLayoutParams(priceParam);
		   FrameLayout.LayoutParams buyChipspkParam  = (FrameLayout.LayoutParams)buyChipsButton.getLayoutParams();
		   buyChipspkParam.width  = appData.scale(330);
		   buyChipspkParam.height  = appData.scale(80);
		   buyChipspkParam.bottomMargin  = appData.scale(50);
		   FrameLayout.LayoutParams closePkParam  = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		   closePkParam.width  		= appData.scale(81);
		   closePkParam.height  	= appData.scale(81);
		   closePkParam.rightMargin  	= appData.scale(60);
		   closePkParam.topMargin  		= appData.scale(40);

		// Restores the real screen size after the box arithmetic reused these fields.
		iScreenHeight	= getResources().getDisplayMetrics().heightPixels;
		iScreenWidth	= getResources().getDisplayMetrics().widthPixels;

		// Add ClickListener
		buyChipsButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		try{
			// A missing offer or one without Chips closes the screen; finish() does not return
			// early, so the rest of onCreate still runs.
			if(appData.store.specialOffer != null){
				if(appData.store.specialOffer.has("Chips")){
					
				// A missing key throws JSONException, which is printed, leaving any fields not yet
				// set at their defaults.
				chips = appData.store.specialOffer.getLong("Chips") + appData.store.specialOffer.getLong("FreeChips");
				chipsText.setText("" + appData.numberFormat.format(chips));
				buyChipsButton.setText("Buy Only For $ "+appData.store.specialOffer.getString("Price"));
				planId			= appData.store.specialOffer.getString("_id");
				productId		= appData.store.specialOffer.getString("InAppId");
				freePercentageText.setText(appData.store.specialOffer.getString("per_off")+"%");
				}
				else
					finish();
			}
			else
				finish();
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		
		// For Handler
	
		MessageCallback messageCallback = new MessageCallback(this);

		// Static handler that onResume registers with ConnectionManager, so server messages reach
		// this screen through MessageCallback.
		messageHandler = new Handler(messageCallback);

		// initialize must precede startSetup; SetupListener continues with the inventory query
		// once setup ends.
		try{
			if(billingHelper == null){
				billingHelper	= new IabHelper(this, "YOUR_BASE64_PUBLIC_KEY");
				billingHelper.initialize();
				billingHelper.startSetup(new SetupListener(this));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * One-button info dialog; the button plays the click sound and animation before dismissing.
	 */
	final void showInfo(String message) {
		
		messageBox.show("Info", message, 1, "OK", "", new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SoundManager.playButtonClick();
			v.startAnimation(buttonAnimation);
			messageBox.dismiss();
		}
	});
	}

	/**
	 * On success, a still-owned purchase of productId is consumed so it can be bought again; a
	 * failed query only shows the error text.
	 */
	IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure())
				showInfo(getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
			else if (inventory.getPurchase(productId) != null) {
				if (inventory.hasPurchase(productId))
					billingHelper.consumeAsync(inventory.getPurchase(productId), consumeListener);
			}
		}
	};
	
	/**
	 * Hides the loading dialog first, guarded since it may already be gone, then shows an error
	 * only on failure.
	 */
	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			try{
				dialogHelper.hide();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if (!result.isSuccess())
				showInfo(getResources().getString(R.string.ErrorConsuming) + ": " + result);
		}
	};
	
	/**
	 * Sends the order id, plan id, store type and the purchase's raw data and signature as an
	 * encrypted message; a JSON error is printed and the message is still sent with whatever
	 * fields were put.
	 */
	public static void reportPurchase(String orderId, String planId, Purchase purchase) {
		JSONObject json	= new JSONObject();

		try {
			json.put("OrderId", orderId);
			json.put("PlanId", planId);
			json.put("StoreType", "chip_store");

			json.put("PurData", purchase.purchaseData);
			json.put("Signature", purchase.signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EncryptedSender.sendEncrypted(json, MessageTypes.hpType);
	}

	public static Handler messageHandler = null;

	/**
	 * Results whose sku differs from productId, compared ignoring case, are ignored; a match is
	 * reported before it is consumed, then the chip total is shown.
	 */
	IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) 
				showInfo(getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
			else if (purchase.sku.toString().equalsIgnoreCase(productId)) {
				reportPurchase(purchase.orderId, planId, purchase);
				billingHelper.consumeAsync(purchase, consumeListener);
				messageBox.show("Purchase Successful", appData.formatChips(chips) + " chips added in your account.", 1, "OK", "", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonClick();
						v.startAnimation(buttonAnimation);
						messageBox.dismiss();
						
					}
				});
			}
		}
	};
	
	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the result first; super sees it only when a helper exists and
		// declines it.
		if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		
		finish();
		
	}

	@Override
	public void onClick(View button) {
		
		SoundManager.playButtonClick();
		button.startAnimation(buttonAnimation);
		
		// Clicks on other views only get the sound and animation.
		if (button == buyChipsButton) {
			try{
				if(billingHelper != null)
					billingHelper.launchPurchaseFlow(this, productId, purchaseListener);
			}catch(Exception e){
				e.printStackTrace();
			}	
		} else if(button == closeButton){
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Releases drawables, billing and dialogs; each step is guarded so one failure does not
		// block the later ones.
		super.onDestroy();

		try {
			clearBackgrounds((FrameLayout)findViewById(R.id.main_frame));
		} catch (Exception e) {
		}
		try{
			if (billingHelper != null)
				billingHelper.dispose();
			billingHelper = null;
		}catch(Exception e){
			e.printStackTrace();
		}
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (infoDialog != null && infoDialog.isShowing())
			infoDialog.dismiss();
		try{
			if(dialogHelper != null){
				dialogHelper.release();
				dialogHelper	= null;
			}
			mainFrame.setBackgroundResource(0);
			buyChipsButton.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Points the shared connection manager at this screen and routes its messages to this
		// activity's handler.
		appData.connectionManager.activity	= this;
		appData.connectionManager.appContext	= this;

		
		ConnectionManager.setHandler(messageHandler);
	}
}
