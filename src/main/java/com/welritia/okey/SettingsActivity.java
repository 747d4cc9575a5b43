/*
 * Shows the settings screen. It restores the sound, vibration, notification and challenge toggles
 * from PreferenceManager and GameConfig, sizes the views relative to screen width, and routes
 * button taps to other activities, browser pages, encrypted server messages or a logout. onCreate
 * runs in a set order: view lookup, initial checkbox state, the message handler, sizing, fonts,
 * and only then the listeners. Three billing callbacks chain together: an inventory query or a
 * finished remove-ads purchase leads to an asynchronous consume, whose listener collects the order
 * details. finish and onDestroy both release the billing helper and service binding, and finish
 * nulls them so the second pass skips that work.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.login.LoginManager;
import com.inapp.util.IabHelper;
import com.inapp.util.IabHelper.OnConsumeFinishedListener;
import com.inapp.util.IabHelper.OnPurchaseFinishedListener;
import com.inapp.util.IabHelper.OnQueryInventoryFinishedListener;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;

import org.json.JSONObject;

import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/**
 * Implements OnClickListener itself, so a single onClick serves every button registered in
 * onCreate.
 */
public class SettingsActivity extends Activity implements OnClickListener {
    /**
     * Tag passed to every DebugLog call here, including the calls inside the anonymous listeners.
     */
    String logTag = "Settings Activity";

    // General Objects of this class
    Context context;
    Animation buttonClickAnimation;
    /**
     * Shared singleton that supplies screenWidth for computeSize, scaledSize for margins, and the
     * challengeEnabled flag shown by the challenge checkbox.
     */
    GameConfig appConfig = GameConfig.getInstance();
    /**
     * Shown when the handler receives code 70 and hidden on code 71 or 1006.
     */
    LoadingDialog connectionManager;
    /**
     * Shows incoming buddy requests when the handler receives code 69.
     */
    DialogHelper buddyRequestHandler;
    /**
     * Created in onCreate on the UI thread, so its callback runs there; finish sets it to null.
     */
    private android.os.Handler handler;
    Bundle bundle = new Bundle();
	
	// Graphics Objects of this class
	FrameLayout rootLayout;
	TextView titleLabel;
	ImageView closeButton;
	LinearLayout mainLayout;
	LinearLayout topContainer;
	/**
	 * Scratch output of computeSize. Each call overwrites both values, so every read must follow
	 * the computeSize call meant for it.
	 */
	int scaledWidth,scaledHeight;
	TextView soundLabel,notificationLabel,challengeLabel;
	TextView vibrationLabel;
	CheckBox soundCheckBox,vibrationCheckBox,notificationCheckBox,challengeCheckBox;
	LinearLayout facebookLoginButton;
	ImageView divider;
	LinearLayout middleContainer;
	ImageView helpIcon,feedbackIcon,rateUsIcon,closeIcon,restoreIcon,servicesIcon,privacyIcon;
	LinearLayout howToPlayButton,feedbackButton,rateUsButton,removeAdsButton,restoreButton;
	TextView howToPlayLabel,feedbackLabel,rateUsLabel,removeAdsLabel,restoreLabel;
	LinearLayout bottomContainer;
	LinearLayout termsButton,privacyButton;
	TextView termsLabel,privacyLabel;
	ImageView facebookIcon;
	TextView loginLabel;

    // In App Billing Objects
    boolean purchaseInProgress = false;
    final int purchaseRequestCode = 10001;
    /**
     * Compared case-insensitively against finished purchases and looked up by exact key in queried
     * inventories.
     */
    String removeAdsProductId = "backgammonremoveads1";
    ServiceConnection serviceConnection;
    /**
     * Unbound in finish and onDestroy only when non-null; finish nulls it afterwards, so the
     * unbind runs once on that path.
     */
    IInAppBillingService billingService;
    /**
     * Disposed in finish and again, behind a null check, in onDestroy; finish nulls it, so the
     * second dispose is skipped.
     */
    IabHelper iabHelper;

    // Listener that's called when we finish querying the items we own
    OnQueryInventoryFinishedListener inventoryListener = new OnQueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query shows an error dialog and consumes nothing.
            if (result.isFailure()) { // Handle failure
                showError("Failed to query inventory: " + result);
            } else {
            	
            	// Only the remove-ads product is consumed; any other owned item in the inventory
            	// is left as it is.
            	if (inventory.hasPurchase(removeAdsProductId)) {
                    // Consumption is asynchronous, and its outcome arrives in
                    // consumeFinishedListener.
                    iabHelper.consumeAsync(inventory.getPurchase(removeAdsProductId),consumeFinishedListener);
                }
            }
        }
    };

    // Callback for when a purchase is finished
    OnPurchaseFinishedListener purchaseFinishedListener = new OnPurchaseFinishedListener() {
    	// Kept as a field of the listener, so it holds the code from the latest purchase result.
    	int responseCode;
        @Override
        public void onIabPurchaseFinished(IabResult result,Purchase purchase) {
        	responseCode = result.responseCode;
        	DebugLog.logTagged(logTag, "RESULT IS NOT NULL -- "+result);
            if (result.isFailure()) {
                // Handle error
            	if(responseCode == 7){
            		showError("There is some problem purchasing this pack");
            	}
            	else{
            		// The message is built for an alert but here it only goes to the log.
            		final String ALERT_MSG = "Your chips could not be added.\nPlease try again";
                    DebugLog.logTagged(logTag, "ALERT MSG = " + ALERT_MSG);
                    DebugLog.logTagged(logTag, "Purchase Canceled -- " + "Error purchasing: " + result);
            	}
            	
            } else if (purchase.sku.toString().equalsIgnoreCase(removeAdsProductId)) {
            	DebugLog.logTagged(logTag, "YOU R HERE ");
            	// Consuming right after a purchase sends it down the same path as a remove-ads
            	// item found by an inventory query.
            	iabHelper.consumeAsync(purchase, consumeFinishedListener);
            }
        }
    };

    // Called when consumption is complete
    OnConsumeFinishedListener consumeFinishedListener = new OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        	if (result != null) {
        		DebugLog.logTagged(logTag, "YYYYYYYYY mConsumeFinishedListener "+result);
        	}
            if (result.isSuccess()) {
                // successfully consumed, so we collect the purchase details
				try {
					JSONObject Jdata = new JSONObject();
					
					// Example: a purchase with orderId "" stores its purchaseToken under OrderId;
					// otherwise orderId itself is stored. A null orderId makes equals throw, which
					// lands in the catch below.
					if (purchase.orderId.equals("")) {
						Jdata.put("OrderId", purchase.purchaseToken);
					} else {
						Jdata.put("OrderId", purchase.orderId);
					}

					// The raw purchase data and its signature are stored alongside, with det set
					// to android.
					Jdata.put("PurData", purchase.purchaseData);
					Jdata.put("Signature", purchase.signature);
					Jdata.put("det", "android");

				} catch (Exception e2) {
					DebugLog.logTagged(logTag, "SuccessInApp == EXP == "+ e2.getMessage());
					e2.printStackTrace();
				}

                DebugLog.logTagged(logTag, "YYYYYYYYY mConsumeFinishedListener 111");
            }
            else {
            	// A failed consumption is shown as a dialog, and showError adds its own "Error: "
            	// prefix.
            	showError("Error while consuming: " + result);
            	DebugLog.logTagged(logTag, "YYYYYYYYY mConsumeFinishedListener ERROR");
            }
        }
    };

    /**
     * Builds a one-button alert whose OK only dismisses it. Example: showError("x") displays
     * "Error: x".
     */
    void showError(final String message) {
        final String ERROR_MESSAGE = "Error: " + message;
        AlertDialog.Builder bld = new AlertDialog.Builder(SettingsActivity.this);
        bld.setMessage(ERROR_MESSAGE);
        bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is skipped in that case.
        if (!this.isFinishing()) {
            bld.create().show();
        }
    }

    /**
     * Scales a size designed for a 1280-wide screen to the real screen width and derives the
     * height from the same aspect ratio. Example: screenWidth 1920 with (140,72) gives
     * 1920*140/1280 = 210 and 210*72/140 = 108. A width of 0 throws ArithmeticException.
     */
    private void computeSize(int width,int height){
        // Multiplying before dividing keeps precision: 1920*81/1280 truncates to 121, whereas
        // dividing 81 by 1280 first would give 0.
        scaledWidth = appConfig.screenWidth*width/1280;
        // The height is derived from the already truncated width, so rounding carries into it;
        // (81,81) stays square at 121 by 121.
        scaledHeight = scaledWidth*height/width;
    }
	
	/**
	 * Releases billing resources as soon as the activity is asked to close, then plays the
	 * slide-out transition.
	 */
	@Override
	public void finish() {
		super.finish();
	
	     // An exception from dispose or unbind is printed, and the rest of the cleanup in this
	     // block is skipped.
	     try{      
			  handler = null;
	    	  if (iabHelper != null) iabHelper.dispose();
	          
	          if(billingService != null){
	        	  unbindService(serviceConnection);
	          }          
	          
	          // Nulling both fields lets the null checks in onDestroy skip a second dispose and
	          // unbind.
	          iabHelper  = null;
	          billingService = null;
	      }catch(Exception e){
	  		e.printStackTrace();
	  	}
	     
	     // Called after super.finish, so this animation replaces the default exit transition.
	     overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}
	
	/**
	 * Gives the billing helper first chance at each result; only results it reports as unhandled
	 * reach the default implementation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	/**
	 * Each tap first plays the click sound and the shared click animation, then the tapped view is
	 * matched by identity against the registered buttons.
	 */
	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(buttonClickAnimation);
		
		// Most branches start the target activity and then finish this one, so settings does not
		// stay on the back stack.
		if(v == closeButton){
			finish();		
		}
		else if(v == howToPlayButton){
			startActivity(new Intent(context, HelpActivity.class));
			finish();
		}
		else if(v == feedbackButton){
			startActivity(new Intent(context, Feedback.class));
			finish();
		}
		else if(v == facebookLoginButton){
			// Login state is read back from the label text set in onCreate, which is "Logout" only
			// when a Facebook token is stored.
			if(loginLabel.getText().toString().equalsIgnoreCase("Logout")){
				
				//Log Out from Facebook
		        LoginManager.getInstance().logOut();
		     
		        // The login screen starts with the Logout extra in a fresh task, and the flags
		        // clear every activity already on the stack.
		        Intent intent = new Intent(getApplicationContext(),Login.class);
		        intent.putExtra("Logout", true);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		     	startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
			
				finish(); 
		        
				// After the login screen is launched, the whole process is ended, dropping all
				// in-memory state of this app.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);	
				
			}
			else{
				
				// Without a token, the login is handed to Dashboard2's static messageHandler with
				// what set to 5, and settings closes.
				Message msg = new Message();
				msg.what = 5;
				// Dashboard2.messageHandler is static and must be non-null when this branch runs.
				Dashboard2.messageHandler.sendMessage(msg);
				
				finish();
			}
		}
		else if(v == termsButton){
			// Terms and privacy open through ACTION_VIEW, and settings stays open underneath them.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example/home/GetConfiguration/2"));
			startActivity(browserIntent);
		}
		else if(v == privacyButton){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example/home/GetConfiguration/3"));
			startActivity(browserIntent);
		}
		else if(v == rateUsButton){
			startActivity(new Intent(context, WeeklyContest.class));
			finish();			
		}
		else if(v == removeAdsButton){
			// Sends the session id as an encrypted message of type cfdbcType. If adding the id
			// fails, the empty object is still sent.
			JSONObject json = new JSONObject();
			try {
				json.put(JsonKeys.SESSION, PreferenceManager.getSessionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			EncryptedSender.sendEncrypted(json, MessageTypes.cfdbcType);
			
			finish();
		}
		else if(v == restoreButton){
			startActivity(new Intent(context, ChipsHistory.class));
			finish();			
		}
	}
	
	/**
	 * Every step of setup happens here; onResume adds nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_screen);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		
		// Kept so the helpers and listeners below share one reference to this activity.
		context = this;
		
		connectionManager = new LoadingDialog(this);
		buddyRequestHandler = new DialogHelper(context);
		buttonClickAnimation = AnimationUtils.loadAnimation(context, R.anim.button_click);
		
    	
    	 
		// All lookups must come before the sizing and font code, which dereferences every one of
		// these fields.
		helpIcon = (ImageView) findViewById(R.id.ivHelp);
		feedbackIcon = (ImageView) findViewById(R.id.ivFeed);
		rateUsIcon = (ImageView) findViewById(R.id.ivRate);
		closeIcon = (ImageView) findViewById(R.id.ivRemove);
		restoreIcon = (ImageView) findViewById(R.id.ivRestore);
		servicesIcon = (ImageView) findViewById(R.id.ivServices);
		privacyIcon = (ImageView) findViewById(R.id.ivPrivacy);
		facebookIcon = (ImageView) findViewById(R.id.ivFacebook);
		rootLayout = (FrameLayout) findViewById(R.id.frmSettingScreen);
		titleLabel = (TextView) findViewById(R.id.tvTitle);
		closeButton = (ImageView) findViewById(R.id.ivClose);
		mainLayout = (LinearLayout) findViewById(R.id.lin_main);
		topContainer = (LinearLayout) findViewById(R.id.container1);
		
		soundLabel = (TextView) findViewById(R.id.tvSound);
		notificationLabel = (TextView) findViewById(R.id.tvNotification);
		challengeLabel = (TextView) findViewById(R.id.tvChallange);
		
		soundCheckBox = (CheckBox) findViewById(R.id.chkSound);
		notificationCheckBox = (CheckBox) findViewById(R.id.chkNotification);
		vibrationLabel = (TextView) findViewById(R.id.tvVibration);
		vibrationCheckBox = (CheckBox) findViewById(R.id.chkVibration);
		challengeCheckBox = (CheckBox) findViewById(R.id.chkChallange);
		
		facebookLoginButton = (LinearLayout) findViewById(R.id.btnFbLogin);
		divider = (ImageView) findViewById(R.id.divider1);
		middleContainer = (LinearLayout) findViewById(R.id.container3);
		
		howToPlayButton = (LinearLayout) findViewById(R.id.frmHowToPlay);
		feedbackButton = (LinearLayout) findViewById(R.id.frmFeedback);
		rateUsButton = (LinearLayout) findViewById(R.id.frmRateUs);
		removeAdsButton = (LinearLayout) findViewById(R.id.frmRemoveAds);
		
		howToPlayLabel = (TextView) findViewById(R.id.tvHowtoPlay);
		feedbackLabel = (TextView) findViewById(R.id.tvFeedback);
		rateUsLabel = (TextView) findViewById(R.id.tvRateUs);
		removeAdsLabel = (TextView) findViewById(R.id.tvRemoveAds);

		bottomContainer = (LinearLayout) findViewById(R.id.container4);
		restoreButton = (LinearLayout) findViewById(R.id.frmRestore);
		termsButton = (LinearLayout) findViewById(R.id.frmTerms);
		privacyButton = (LinearLayout) findViewById(R.id.frmPrivacy);

		restoreLabel = (TextView) findViewById(R.id.tvRestore);
		termsLabel = (TextView) findViewById(R.id.tvTerms);
		privacyLabel = (TextView) findViewById(R.id.tvPrivacy);
		loginLabel = (TextView) findViewById(R.id.tvLogin);
		
		
		// Sound is stored as a mute flag, so the checkbox shows its inverse.
		if(!PreferenceManager.isMute()){
			soundCheckBox.setChecked(true);
		}
		if(PreferenceManager.isNotification()){
			notificationCheckBox.setChecked(true);
		}
		if(PreferenceManager.isVibrate()){
			vibrationCheckBox.setChecked(true);
		}
		// Initial states are set before any OnCheckedChangeListener is attached near the end of
		// onCreate, so these calls neither save preferences nor send server messages.
		challengeCheckBox.setChecked(appConfig.challengeEnabled);
		// getFacebookToken must return a non-null string; any non-empty token switches the button
		// to logout mode.
		if(PreferenceManager.getFacebookToken().length() > 0){
			loginLabel.setText("Logout");
		}
		else{
			loginLabel.setText("Facebook Login");
		}
		
		 // Initialised before the typeface and text-size calls below.
		 FontLoader.init(this);
		 
		 // Handles connection and buddy-request messages. Returning false lets the Handler's own
		 // handleMessage run as well.
		 handler = new android.os.Handler(new android.os.Handler.Callback() {
      	    
             @Override
             public boolean handleMessage(Message msg) {                                                              
     		   if(msg.what == 70 ) 
  		  		{
			   			// Show connection Dialog
  		  				try {
							// Errors while showing or hiding the dialog are printed and otherwise
							// ignored, so they cannot break message handling.
							connectionManager.show(getString(R.string.Re_establishing_lost_connection));
						} catch (Exception e) {

							e.printStackTrace();
						}
  		  				
  		  		}
     		   
     		   if(msg.what == 71 || 
     			  msg.what == 1006 ) 
  		  		{
			   			// Hide Connection dialog
  		  				try {
  		  					connectionManager.hide();
						} catch (Exception e) {
							e.printStackTrace();
						}
  		  				
  		  		}
     		   
	 		   if(msg.what == 69 ) 
		  		{
		   			// Buddy request received
		   			DebugLog.logTagged(logTag, "  BuddyRequest received");
		   			// For code 69, msg.obj must be set; its string form goes to the buddy request
		   			// dialog.
		   			buddyRequestHandler.showBuddyRequest(msg.obj.toString());
		  		}
				return false;
             }
     	   
        });
		//---------------- DYNAMIC SIZES SETTING --------------------------
		 LinearLayout.LayoutParams viewLayout;
		 FrameLayout.LayoutParams viewLayout1;	 
		 
		 //------------------- Size for top container and root layout  -------------------------				 
		 viewLayout = (LinearLayout.LayoutParams)topContainer.getLayoutParams();
		 // The margins, heights and widths below override the XML layout values with values from
		 // appConfig.scaledSize or computeSize.
		 viewLayout.leftMargin = appConfig.scaledSize(100);
		 
		 rootLayout.getLayoutParams();
		 
		 //------------------- Size for title layout  -------------------------				 
		 viewLayout1 = (FrameLayout.LayoutParams)titleLabel.getLayoutParams();
		 viewLayout1.topMargin = appConfig.scaledSize(54);
		 
		 viewLayout1 = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		 // The close button is 81 by 81 design units, which is 121 by 121 pixels on a 1920-wide
		 // screen.
		 computeSize(81,81);
		 viewLayout1.width = scaledWidth;
		 viewLayout1.height = scaledHeight;	
		 viewLayout1.rightMargin = appConfig.scaledSize(56);
		 viewLayout1.topMargin = appConfig.scaledSize(36);
		 
		//------------------- size for main layout ----------------------------
		 viewLayout1 = (FrameLayout.LayoutParams)mainLayout.getLayoutParams();
		 viewLayout1.topMargin = appConfig.scaledSize(140);
		 
		//------------------- Size for sound checkbox ---------------------------------------- 
		viewLayout = (LinearLayout.LayoutParams)soundCheckBox .getLayoutParams();
		// Each checkbox is 140 by 72 design units, which is 210 by 108 pixels on a 1920-wide
		// screen.
		computeSize(140,72);
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		viewLayout.leftMargin = appConfig.scaledSize(12);
		
		//----------------- Size for Vibration label -----------------------------
		viewLayout = (LinearLayout.LayoutParams)vibrationLabel.getLayoutParams();
		viewLayout.leftMargin = appConfig.scaledSize(190);	
		
		//----------------- Size for Notification label -----------------------------
		viewLayout = (LinearLayout.LayoutParams)notificationLabel.getLayoutParams();
		viewLayout.leftMargin = appConfig.scaledSize(210);
		
		//----------------- Size for challenge label -----------------------------
		viewLayout = (LinearLayout.LayoutParams)challengeLabel.getLayoutParams();
		viewLayout.leftMargin = appConfig.scaledSize(230);
				
		//------------------ size for Notification checkbox ---------------------------------
		viewLayout = (LinearLayout.LayoutParams)notificationCheckBox .getLayoutParams();
		computeSize(140,72);
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		viewLayout.leftMargin = appConfig.scaledSize(12);
		 
		//------------------- Size for Vibration checkbox  -----------------------------------------	 
		viewLayout = (LinearLayout.LayoutParams)vibrationCheckBox .getLayoutParams();
		computeSize(140,72);
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		viewLayout.leftMargin = appConfig.scaledSize(12);	
		
		//------------------- Size for challenge checkbox  -----------------------------------------
		viewLayout = (LinearLayout.LayoutParams)challengeCheckBox .getLayoutParams();
		computeSize(140,72);
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		viewLayout.leftMargin = appConfig.scaledSize(12);			
		
		//----------------- size for divider -------------------------------
		viewLayout = (LinearLayout.LayoutParams)divider.getLayoutParams();
		viewLayout.width = appConfig.scaledSize(880);
		
		//----------------- size for middle container  -------------------------------
		viewLayout = (LinearLayout.LayoutParams)middleContainer.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(170);
		viewLayout.topMargin = appConfig.scaledSize(10);
		
		//------------------ Size for How to Play layout  ----------------------------------------			
		viewLayout = (LinearLayout.LayoutParams)howToPlayButton.getLayoutParams();
		// Only the width is used; the height from this call is overwritten before anything reads
		// it.
		computeSize(220,265);
        viewLayout.width = scaledWidth;
		viewLayout = (LinearLayout.LayoutParams)howToPlayLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		
		//------------------- size for feedback layout ----------------------------------------
		viewLayout = (LinearLayout.LayoutParams)feedbackButton.getLayoutParams();
		computeSize(220,265);
		viewLayout.width = scaledWidth;
		viewLayout.leftMargin = appConfig.scaledSize(60);
		viewLayout = (LinearLayout.LayoutParams)feedbackLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		// Sets the shared scaledWidth and scaledHeight read by the six icon blocks that follow, so
		// another computeSize call placed before them would resize every icon. Example: a
		// 1920-wide screen gives 1920*79/1280 = 118 and 118*66/79 = 98.
		computeSize(79,66);
		
		//-------------------- Dynamic size for Feedback Icon -------------------------------------------		
		viewLayout = (LinearLayout.LayoutParams)feedbackIcon.getLayoutParams();
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		
		//-------------------- Dynamic size for Privacy Icon -------------------------------------------		
		viewLayout = (LinearLayout.LayoutParams)privacyIcon.getLayoutParams();
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		
		//-------------------- Dynamic size for Rate us Icon -------------------------------------------		
		viewLayout = (LinearLayout.LayoutParams)rateUsIcon.getLayoutParams();
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		
		//-------------------- Dynamic size for Remove ads Icon -------------------------------------------		
		viewLayout = (LinearLayout.LayoutParams)closeIcon.getLayoutParams();
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		
		//-------------------- Dynamic size for Restore Icon -------------------------------------------		
		viewLayout = (LinearLayout.LayoutParams)restoreIcon.getLayoutParams();
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;	
		
		//-------------------- Dynamic size for Facebook Icon -------------------------------------		
		viewLayout = (LinearLayout.LayoutParams)facebookIcon.getLayoutParams();
		viewLayout.width = scaledWidth;
		viewLayout.height = scaledHeight;
		
		//--------------------- Size for Rate us button -------------------------------------
		viewLayout = (LinearLayout.LayoutParams)rateUsButton.getLayoutParams();
		// Recomputed because scaledWidth still holds the icon width from the 79 by 66 call.
		computeSize(220,265);
		viewLayout.width = scaledWidth;
		viewLayout.leftMargin = appConfig.scaledSize(60);
		viewLayout = (LinearLayout.LayoutParams)rateUsLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		
		viewLayout = (LinearLayout.LayoutParams)restoreButton.getLayoutParams();
		computeSize(220,265);
		viewLayout.width = scaledWidth;
		viewLayout = (LinearLayout.LayoutParams)restoreLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		
		//----------------- size for removeads Button --------------------------------
		viewLayout = (LinearLayout.LayoutParams)removeAdsButton.getLayoutParams();
		computeSize(220,265);
		viewLayout.width = scaledWidth;
		viewLayout.leftMargin = appConfig.scaledSize(60);
		viewLayout = (LinearLayout.LayoutParams)removeAdsLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		
		//----------------- size for Terms Button --------------------------------
		viewLayout = (LinearLayout.LayoutParams)termsButton.getLayoutParams();
		computeSize(220,265);
		viewLayout.width = scaledWidth;
		viewLayout.leftMargin = appConfig.scaledSize(60);
		viewLayout = (LinearLayout.LayoutParams)termsLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		
		//----------------- size for Privacy Button --------------------------------
		viewLayout = (LinearLayout.LayoutParams)privacyButton.getLayoutParams();
		computeSize(220,265);
		viewLayout.width = scaledWidth;
		viewLayout.leftMargin = appConfig.scaledSize(60);
		viewLayout = (LinearLayout.LayoutParams)privacyLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		
		//----------------- size for Login label --------------------------------
		viewLayout = (LinearLayout.LayoutParams)loginLabel.getLayoutParams();
		viewLayout.height = appConfig.scaledSize(80);
		
		//----------------- size for Facebook Button --------------------------------
		viewLayout = (LinearLayout.LayoutParams)facebookLoginButton.getLayoutParams();
		computeSize(220,265);
		viewLayout.width = scaledWidth;
		viewLayout.leftMargin = appConfig.scaledSize(60);
		
		//----------------- size for bottom container  -------------------------------
		viewLayout = (LinearLayout.LayoutParams)bottomContainer.getLayoutParams();		 
		viewLayout.height = appConfig.scaledSize(170);
		viewLayout.topMargin = appConfig.scaledSize(30);
		
		
		 
		//-------------------------- Applying font for all the labels -----------------------------------
		
		titleLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(titleLabel, 20);
		
		notificationLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(notificationLabel, 15);
		
		challengeLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(challengeLabel, 15);
		
		soundLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(soundLabel, 15);
		
		vibrationLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(vibrationLabel, 15);
		
		howToPlayLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(howToPlayLabel, 13);
		
		feedbackLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(feedbackLabel, 13);

		rateUsLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(rateUsLabel, 13);
		
		removeAdsLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(removeAdsLabel, 13);
		
		restoreLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(restoreLabel, 13);
		
		termsLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(termsLabel, 13);
		
		privacyLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(privacyLabel, 13);
		
		loginLabel.setTypeface(FontLoader.boldFont);
		FontLoader.setTextViewSizeScaled(loginLabel, 13);

		 
		// Checkboxes are not registered here; each gets its own change listener below.
		closeButton.setOnClickListener(this);
		howToPlayButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		facebookLoginButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);
		rateUsButton.setOnClickListener(this);
		removeAdsButton.setOnClickListener(this);
		restoreButton.setOnClickListener(this);
		
		
		// Registered only after the initial setChecked calls, so only user changes reach these
		// listeners.
		soundCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved inverted: checked means sound on, so mute is stored as false.
				PreferenceManager.setMute(!isChecked);
				DebugLog.logTagged(logTag, "chk Sound--->"+!PreferenceManager.isMute()+"");
				DebugLog.logTagged(logTag, "chk Vibration--->"+PreferenceManager.isVibrate()+"");
				DebugLog.logTagged(logTag, "chk Notification--->"+PreferenceManager.isNotification()+"");
			}
		});
		
		notificationCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The local preference is saved first, so it changes even if building or sending
				// the server update fails.
				PreferenceManager.setNotification(isChecked);
				try {
					JSONObject json = new JSONObject();
					// The server receives 1 for checked and 0 for unchecked, in an encrypted
					// message of type uusType.
					json.put("flags._an", isChecked?1:0);
					EncryptedSender.sendEncrypted(json, MessageTypes.uusType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				DebugLog.logTagged(logTag, "chk Sound--->"+!PreferenceManager.isMute()+"");
				DebugLog.logTagged(logTag, "chk Vibration--->"+PreferenceManager.isVibrate()+"");
				DebugLog.logTagged(logTag, "chk Notification--->"+PreferenceManager.isNotification()+"");
			}
		});
		
		vibrationCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceManager.setVibrate(isChecked);
				DebugLog.logTagged(logTag, "chk Sound--->"+!PreferenceManager.isMute()+"");
				DebugLog.logTagged(logTag, "chk Vibration--->"+PreferenceManager.isVibrate()+"");
				DebugLog.logTagged(logTag, "chk Notification--->"+PreferenceManager.isNotification()+"");
			}
		});
		
		challengeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A new ChallengeCheckedListener is created for each change and given this
				// activity and the new state; the logs after it report the other three
				// preferences, not the challenge state.
				new ChallengeCheckedListener(SettingsActivity.this).onCheckedChanged(buttonView, isChecked);
				DebugLog.logTagged(logTag, "chk Sound--->"+!PreferenceManager.isMute()+"");
				DebugLog.logTagged(logTag, "chk Vibration--->"+PreferenceManager.isVibrate()+"");
				DebugLog.logTagged(logTag, "chk Notification--->"+PreferenceManager.isNotification()+"");
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
    /**
     * Also covers destruction that did not go through finish. After finish, iabHelper and
     * billingService are already null, so these checks skip a repeated release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        try {
            if (iabHelper != null) iabHelper.dispose();
            if (billingService != null) unbindService(serviceConnection);
            iabHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
}//***** End of Activity class *****//
