/*
 * Sells and restores the VIP private-table unlock through Google Play in-app billing, using pack
 * details fetched from the game server. onCreate sizes the views for the current screen, starts
 * the billing helper, and either applies cached pack info or asks the server for it; the reply
 * arrives as message 1093 on the handler that onResume registers with ConnectionManager.
 * applyPackInfo fills productSku, planId and the button price, which the unlock button and the
 * billing callbacks then read. A completed purchase is reported to the server, consumed, and
 * followed by a dialog that opens PrivateTable. onDestroy disposes the billing helper and strips
 * drawables from the view tree.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import utils.PreferenceManager;

/**
 * productSku and planId are shared between the server reply path (applyPackInfo) and the billing
 * callbacks, so a billing callback that runs before pack info has been applied sees the empty
 * initial strings.
 */
public class Activity_UnlockVIP extends Activity implements View.OnClickListener
{

    TextView contentText, facebookText;
    TextView titleOne, titleTwo, titleThree;
    Button closeButton, unlockButton, restoreButton;
    FrameLayout backgroundFrame;
    Animation buttonClickAnim;
    LoadingDialog loader;
    Handler handler;
    private DialogHelper alertHelper;

    Bundle extras = new Bundle();
    /**
     * Shared singleton holding screen size, typeface, cached store data and the private-table
     * flags that this screen reads and writes.
     */
    GameConfig appState = GameConfig.getInstance();
    JSONArray packs = new JSONArray();

    // InApp
    String productSku = "", planId = "";
    IabHelper billing;
    Dialog firstDialog, secondDialog;
    /**
     * Starts false; the unlock and restore buttons branch on it to choose between billing and an
     * info message.
     */
    boolean isPremium = false;

    /**
     * Shows a one-button INFO dialog; tapping OK plays the click animation on that button and
     * dismisses the dialog.
     */
    final void showMessage(String msg){
        alertHelper.show("INFO", msg, 1, "OK", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickAnim);
                alertHelper.dismiss();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit (back, close and the Facebook link) goes through here, so the slide-out
        // animation plays each time.
        overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the purchase-flow result first; only results it does not
        // recognise fall through to the default handling.
        if (billing != null) {
            // Pass on the activity result to the helper for handling
            if (!billing.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the helper, so pass it on
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    public void onClick(View v) {
        // Posts message code 5 to Dashboard2's static handler, then closes this screen; the checks
        // are separate ifs, but a view matches at most one of them.
        if (v == facebookText) {
            SoundManager.playButtonClick();
            Message msg = new Message();
            msg.what = 5;
            Dashboard2.messageHandler.sendMessage(msg);
            finish();
        }
        if (v == closeButton) {
            SoundManager.playButtonClick();
            closeButton.startAnimation(buttonClickAnim);
            finish();
        }
        if (v == unlockButton) {
            SoundManager.playButtonClick();
            unlockButton.startAnimation(buttonClickAnim);
            // Starts the store purchase for the SKU taken from pack info; if billing was not
            // created nothing happens, and any exception from the flow is only logged.
            if (!isPremium) {
                try {
                    if (billing != null)
                        billing.launchPurchaseFlow(this, productSku, purchaseListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                showMessage(getResources().getString(R.string.You_are_already_our_PremiumUser_please_Restore_your_purchase));
            }
        }
        if(v == restoreButton){
            SoundManager.playButtonClick();
            restoreButton.startAnimation(buttonClickAnim);
            // Restore only reports success when isPremium is set, and in that case it also marks
            // the private table as owned in the shared state.
            if(isPremium){
                showMessage(getResources().getString(R.string.Your_purchase_restored_successfully));
                appState.privateTable = 1;
            }
            else{
                showMessage(getResources().getString(R.string.Sorry_There_is_no_product_for_Restore));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlockvip);
        overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
        loader = new LoadingDialog(this);
        alertHelper = new DialogHelper(this);
        buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
        backgroundFrame = (FrameLayout)findViewById(R.id.unlock_vip_bk);
        titleOne = (TextView)findViewById(R.id.unlock_title1);
        titleTwo = (TextView)findViewById(R.id.unlock_title2);
        titleThree = (TextView)findViewById(R.id.unlock_title3);
        contentText = (TextView)findViewById(R.id.unlock_content);

        // Facebook Group
        facebookText = (TextView)findViewById(R.id.facebooktext);
        int w = appState.screenWidth;
        // Font sizes scale from a 1280-pixel-wide design with integer math before the cast, e.g. w
        // = 1920 gives 27 * 1920 / 1280 = 40.5, truncated to 40 px.
        facebookText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (27 * w / 1280));
        facebookText.setPadding(appState.scaleWidth(5), 0, 0, 0);
        // Width keeps the 356-of-1280 proportion, e.g. 356 px at w = 1280 or 534 px at w = 1920.
        int width = appState.screenWidth * 356 / 1280, height = appState.scaleWidth(85);
        // the third argument is the layout weight
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, Gravity.CENTER);
        // Vertical margins scale from a 720-pixel-high design, e.g. screenHeight 1080 gives 9 *
        // 1080 / 720 = 13 px after truncation.
        params.topMargin = 9 * appState.screenHeight / 720; params.bottomMargin = 9 * appState.screenHeight / 720;
        facebookText.setLayoutParams(params);
        facebookText.setOnClickListener(this);
        // A stored Facebook id hides the group link and switches to the other body text; this
        // check assumes getFacebookId returns a non-null string.
        if (PreferenceManager.getFacebookId().length() > 0) {
            facebookText.setVisibility(View.GONE);
            contentText.setText(getResources().getString(R.string.unlock_content));
        }
        else {
            facebookText.setVisibility(View.VISIBLE);
            contentText.setText(getResources().getString(R.string.unlock_content2));
        }
        
        closeButton = (Button)findViewById(R.id.closebtn);
        unlockButton = (Button)findViewById(R.id.unlock_btn);
        restoreButton = (Button)findViewById(R.id.restore_btn);
        // Shows the label without a price until applyPackInfo appends "$" and the server price.
        unlockButton.setText(R.string.unlock_price);

        closeButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);

        titleOne.setTypeface(appState.typeface);
        titleTwo.setTypeface(appState.typeface);
        titleThree.setTypeface(appState.typeface);
        contentText.setTypeface(appState.typeface);
        unlockButton.setTypeface(appState.typeface);
        restoreButton.setTypeface(appState.typeface);
        facebookText.setTypeface(appState.typeface);

        titleOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (40 * w / 1280));
        titleTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (40 * w / 1280));
        titleThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(40 * w / 1280));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(40 * w / 1280));
        restoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (30 * w / 1280));
        unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (30 * w / 1280));

        // Receives server replies routed through ConnectionManager after onResume registers this
        // handler.
        handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {

                // A 1066 reply is parsed and its isUnlocked flag read; malformed JSON or a missing
                // key is caught and logged.
                if(msg.what == 1066){
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        json.getBoolean(JsonKeys.isUnlocked);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
			    // Pack list reply. The loader is hidden in its own try so that a failure there
			    // cannot stop the pack info from being cached and applied.
			    if(msg.what == 1093){
			    	try{
                        try {
                            loader.hide();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
			    		JSONObject json = new JSONObject(msg.obj.toString());
			    		// Caching the reply in the shared store lets later openings of this screen
			    		// skip the server request.
			    		appState.store.packInfo = json;
                        applyPackInfo();
			    		
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			    }
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});

        // In App
        try {
            // Setup is asynchronous: the inventory query starts only from the setup-finished
            // callback, and a setup failure is shown to the user with its result text.
            if (billing == null) {
                billing = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                billing.initialize();
                billing.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            showMessage(getResources().getString(R.string.Problem_setting_up_inapp_billing) +": " + result);
                        }
                        else {
                            try {
                                // The inventory listener checks whatever productSku holds when it
                                // runs, which is still empty if pack info has not been applied by
                                // then.
                                billing.queryInventoryAsync(inventoryListener);
                            } catch (Exception e) {
                                showMessage(getResources().getString(R.string.Problem_setting_up_inapp_billing));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In App

        if(appState.store.packInfo.length() <= 0 ) requestUnlockInfo();
        else{
            try {
                applyPackInfo();
            } catch (Exception e) {
                e.printStackTrace();
                requestUnlockInfo();
            }
        }
	    
        /** Resize of the all Objects */
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)findViewById(R.id.unlock_vip_bk).getLayoutParams();
        params1.height = appState.scaleHeight(720); params1.width = appState.scaleWidth(1280);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)findViewById(R.id.layout_unlock_title1).getLayoutParams();
		params2.topMargin = appState.scaleWidth(54);

        params2 = (LinearLayout.LayoutParams)findViewById(R.id.line_3).getLayoutParams();
        // The divider keeps the 850-of-1280 width, e.g. 1275 px at w = 1920, and an 8-of-720
        // height, e.g. 12 px at screenHeight 1080.
        params2.width = 850* w / 1280; params2.height = 8 * appState.screenHeight / 720;

	    FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams)findViewById(R.id.layout_button).getLayoutParams();
	    params3.topMargin = 40 * appState.screenHeight / 720;
	    
	    params2 = (LinearLayout.LayoutParams)findViewById(R.id.restore_btn).getLayoutParams();
        params2.width = 253 * w / 1280; params2.height = 81 * appState.screenHeight / 720;
	    params2.leftMargin = 40 * w / 1280;
	    
	    params2 = (LinearLayout.LayoutParams)findViewById(R.id.unlock_btn).getLayoutParams();
	    params2.width = appState.scaleWidth(270); params2.height = 81 * appState.screenHeight / 720;
	    
	    params3 = (FrameLayout.LayoutParams)findViewById(R.id.closebtn).getLayoutParams();
	    params3.width = appState.scaleWidth(81); params3.height = appState.scaleWidth(81); params3.rightMargin = appState.scaleWidth(56);
	    params3.topMargin =  appState.scaleWidth(36);

    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Strips backgrounds and images from the whole view tree; any failure here is ignored
            // so the billing and dialog cleanup below still runs.
            ViewGroup layout1 = (FrameLayout)findViewById(R.id.main_frame);
            releaseViewBackgrounds(layout1);
        } catch (Exception e) {
        }
        try {
            if (billing != null) {
                billing.dispose();
            }
            // Clearing the field keeps the unlock button and inventory callbacks from reaching a
            // disposed helper.
            billing = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstDialog != null && firstDialog.isShowing())
            firstDialog.dismiss();
        if (secondDialog != null && secondDialog.isShowing())
            secondDialog.dismiss();

        try {
            if (loader != null) {
                loader.release();
                loader = null;
            }
            // The named views are cleared again here as well, inside the same try as the loader
            // release.
            backgroundFrame.setBackgroundResource(0);
            closeButton.setBackgroundResource(0);
            unlockButton.setBackgroundResource(0);
            restoreButton.setBackgroundResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume points the shared connection manager's activity, context and handler at this
        // screen, so server messages sent to that handler reach handleMessage above.
        appState.connectionManager.activity = this;
        appState.connectionManager.appContext = this;
        ConnectionManager.setHandler(handler);
    }

    /**
     * Walks the tree depth first, removing each background and, for image views, the image too;
     * setting resource 0 removes the drawable.
     */
    private void releaseViewBackgrounds(ViewGroup viewGroup) {
        if(viewGroup != null) {
            try {
                viewGroup.setBackgroundResource(0);
            } catch(Exception e) {
            }
            // Children are visited from last to first; nested groups recurse before the loop moves
            // to the next sibling.
            for(int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
                final View view = ((ViewGroup)viewGroup).getChildAt(i);
                if(view instanceof ViewGroup)
                    releaseViewBackgrounds((ViewGroup)view);
                else {
                    if(view != null) {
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
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // pack info arrives as message 1093
    private void requestUnlockInfo(){
        // Shows the wait loader, which the 1093 reply hides, then sends an empty encrypted request
        // for the pack list.
        showProgress(getResources().getString(R.string.PleaseWait));
        JSONObject json = new JSONObject();
        EncryptedSender.sendEncrypted(json, MessageTypes.inAppPackList);
    }
    /**
     * Picks the VIP pack from the cached list and copies its plan id, price and store SKU into
     * this screen.
     */
    final void applyPackInfo() throws JSONException {
        packs = appState.store.packInfo.getJSONArray(JsonKeys.packList);
        int index = 0;
        for(int i=0; i<packs.length(); i++){
            String type = packs.getJSONObject(i).getString("InAppId");
            // When several packs have this id the last one wins; when none do, index stays 0 and
            // the first pack is used. An empty list makes the later getJSONObject(0) throw
            // JSONException to the caller.
            if(type.equals("okeyvippack"))
                index = i;
        }
        planId = packs.getJSONObject(index).getString(JsonKeys.planId);
        String price = packs.getJSONObject(index).getString(JsonKeys.PRICE);
        productSku = packs.getJSONObject(index).getString(JsonKeys.inAppProductId);
        // For a price of "4.99" the button reads the unlock_price text followed by "$4.99".
        unlockButton.setText(getResources().getString(R.string.unlock_price)+"$"+ price);
    }

    /**
     * Loader errors are logged, not thrown, so a failing progress dialog does not stop the server
     * request that follows.
     */
    private void showProgress(String msg){
        try{
            loader.show(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    ////////////////////////// In App //////////////////////////////////
    IabHelper.OnQueryInventoryFinishedListener inventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query is shown with its result text; a successful one decides between
            // consuming an owned item and clearing isPremium.
            if (result.isFailure()) {
                showMessage(getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
            }
            else {
                try {
                    // An owned VIP item is consumed right away, which lets the store sell the same
                    // SKU again.
                    if (inventory.getPurchase(productSku) != null && inventory.hasPurchase(productSku)) {
                        Purchase p = inventory.getPurchase(productSku);
                        billing.consumeAsync(p, consumeListener);
                    }
                    else {
                        isPremium = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Hides the loader shown while processing a purchase; a failed consume is reported with its
     * result text.
     */
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            try{
                loader.hide();
            }catch(Exception e){
                e.printStackTrace();
            }
            if (!result.isSuccess()) {
                showMessage(getResources().getString(R.string.ErrorConsuming) + ": " + result);
            }
        }
    };
    // Callback for when a purchase is finished
    IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Only a successful result whose SKU matches the current productSku, ignoring case, is
            // treated as the VIP purchase; other successful SKUs are ignored.
            if (result.isFailure()) {
                showMessage(getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
            }
            else if (purchase.sku.toString().equalsIgnoreCase(productSku)) {

                // The order is reported to the server first, then the item is consumed, and the
                // success dialog is shown while the consume runs.
                String orderId = purchase.orderId;
                Activity_UnlockVIP.this.sendPurchaseInfoToMMServer(orderId, planId, JsonKeys.storeType, purchase.purchaseData, purchase.signature);
                // Consume
                showProgress(getResources().getString(R.string.Processing));
                billing.consumeAsync(purchase, consumeListener);
                // Show the unlocked dialog
                alertHelper.show("VIP Room unlocked", "Congrats! Now, you can " +
                        "Create and Play on Private Table!" , 1, "OK", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(buttonClickAnim);
                        alertHelper.dismiss();
                        try{
                            // Tapping OK clears the private-table lock, opens PrivateTable with
                            // the "open" extra set to true and closes this screen.
                            appState.privateTableLocked = false;
                            Intent i = new Intent(Activity_UnlockVIP.this, PrivateTable.class);
                            i.putExtra("open", true);
                            startActivity(i);
                            finish();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    };
    // Notify the server of the purchase
    private void sendPurchaseInfoToMMServer(String invoice, String planId, String storeType, String purData, String signature){
        // Marks the private table as owned locally before building the report; if a put fails, the
        // error is logged and the partly filled JSON is still sent as an inAppPurchased message.
        JSONObject json = new JSONObject();
        try {
            appState.privateTable = 1;
            json.put("OrderId", invoice);
            json.put("PlanId", planId);
            json.put("StoreType", storeType);
            json.put("PurData", purData);
            json.put("Signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EncryptedSender.sendEncrypted(json, MessageTypes.inAppPurchased);
    }
}
