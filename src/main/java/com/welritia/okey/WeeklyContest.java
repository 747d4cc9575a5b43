/*
 * Shows the weekly contest screen: a three-slot podium of players, the signed-in player's name,
 * picture and winnings, the three prize amounts and a Facebook share button. onCreate looks up
 * every view, sizes it against a 1280-wide, 720-high reference, and then takes one of two paths:
 * it renders the users cached in GameConfig, or it sends a this-week request through
 * EncryptedSender. The two week tabs send their own requests the same way, with a loading dialog
 * shown until a render call dismisses it. onResume hands a Handler built around
 * WeeklyContestHandlerCallback to ConnectionManager, and package-level static helpers let other
 * classes drive the podium rendering, Facebook sharing and the buddy-request dialog. Facebook
 * login and share results travel from onActivityResult through the callbackManager field to
 * whichever callbacks were registered on it.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.DialogHelper;
import utils.PreferenceManager;

/**
 * The activity is its own click listener for the close button, both week tabs and the share
 * button; the view fields below are assigned in onCreate before any render method can reach them.
 */
@SuppressWarnings("deprecation")
public class WeeklyContest extends Activity implements OnClickListener{

	private final String logTag = "WeeklyContest";
	
	/**
	 * Set to this in onCreate; the image loader and the buddy-request dialog are both created from
	 * it.
	 */
	Context context;
	/**
	 * Shared singleton that supplies screen size, typeface, prize amounts, image URLs, cached
	 * users and the connection manager used throughout this screen.
	 */
	GameConfig config = GameConfig.getInstance();
	Bitmap bitmap = null;
	Animation buttonAnimation;
	ImageLoaderHelper imageLoader;
	DisplayImageOptions imageOptions;
	/**
	 * Becomes true only when the launching intent carries the "en" extra, in which case the week
	 * tabs are hidden and cached users are shown.
	 */
	boolean fromExtra = false;
	LoadingDialog loadingDialog;
	Handler handler;
	
	/**
	 * Created in onCreate and replaced by a fresh instance on every share; onActivityResult
	 * forwards to whichever instance the field holds at that moment.
	 */
	CallbackManager callbackManager;
	LoginManager loginManager; 
			
	FrameLayout transparentFrame;
	FrameLayout mainFrame;
	ImageView closeButton;
	TextView titleText;
	ImageView podiumImage;
	LinearLayout mainLinear;
	FrameLayout weekSelectFrame;
	TextView thisWeekText;
	TextView lastWeekText;
	FrameLayout contestFrame;
	/**
	 * Both entries are hidden whenever fewer than three current users are shown, and always in the
	 * winners view.
	 */
	ImageView[] lineImages = new ImageView[2];
	FrameLayout userStatisticsFrame;
	ImageView userStatisticsPatti;
	Button shareButton;
	LinearLayout userLinear;
	ImageView userImage;
	TextView nameText;
	ImageView chipsIcon;
	TextView chipsText;
	FrameLayout bottomFrame;
	
	/**
	 * Each array of three holds one view per podium slot, looked up by id names ending in 1, 2 and
	 * 3. Going by the margins set in onCreate, index 0 is the left slot, 1 the middle and 2 the
	 * right. The middle slot is raised by a negative top margin and has a larger picture. When
	 * three users are shown, index 1 gets first place and index 0 second.
	 */
	LinearLayout[] podiumLinears = new LinearLayout[3];
	LinearLayout[] chipsLinears = new LinearLayout[3];
	FrameLayout[] slotFrames = new FrameLayout[3];
	ImageView[] userImages = new ImageView[3];
	ImageView[] imageBackgrounds = new ImageView[3];
	FrameLayout[] slotInnerFrames = new FrameLayout[3];
	TextView[] cupTexts = new TextView[3];
	TextView[] nameTexts = new TextView[3];
	ImageView[] chipsIcons = new ImageView[3];
	TextView[] chipsTexts = new TextView[3];
	ProgressBar[] progressBars = new ProgressBar[3];
	LinearLayout[] bottomLinears = new LinearLayout[3];
	TextView[] bottomCupTexts = new TextView[3];
	ImageView[] bottomLineImages = new ImageView[3];
	ImageView[] bottomChipsIcons = new ImageView[3];
	TextView[] bottomChipsTexts = new TextView[3];
	/**
	 * Shown in place of the podium whenever the server reply's flag is false.
	 */
	TextView noDataText;
	
	
	
	/**
	 * Helper method; scales a given dimension to the current screen and returns it
	 * @param value
	 * @return
	 */
	private float scaleToScreen(float value)
	{
		// Scales linearly against a 1280-pixel-wide reference; for example, on a 1920-wide screen
		// 40 becomes 40 * 1920 / 1280 = 60 pixels, and on a 720-wide screen it becomes 22.5.
		return ((value * config.screenWidth) / 1280f);
	}
	
	
	/**
	 * Sizes are given in raw pixels after scaling, so text keeps the same proportion to screen
	 * width on every device. This must run after onCreate has filled the per-slot arrays, or the
	 * loop hits null entries.
	 */
	private void applyTextStyles() 
	{
		// general texts
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
		thisWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		lastWeekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
				
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
		
		titleText.setTypeface(config.typeface);
		thisWeekText.setTypeface(config.typeface);
		lastWeekText.setTypeface(config.typeface);
		nameText.setTypeface(config.typeface);
		chipsText.setTypeface(config.typeface);
		shareButton.setTypeface(config.typeface);
		
		// podium slot texts
		for( int i = 0 ; i < podiumLinears.length ; i ++ )
		{
			nameTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
			chipsTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
			bottomCupTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
			bottomChipsTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
			
			cupTexts[i].setTypeface(config.typeface);
			nameTexts[i].setTypeface(config.typeface);
			chipsTexts[i].setTypeface(config.typeface);
			bottomCupTexts[i].setTypeface(config.typeface);
			bottomChipsTexts[i].setTypeface(config.typeface);
		}
		// Cup labels shrink from slot 0 to slot 2 (25, 21 and 17 reference pixels), unlike the
		// uniform sizes set in the loop.
		cupTexts[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
		cupTexts[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(21));
		cupTexts[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
	}

	
	
	/**
	 * Opens the Facebook share dialog with a link to this app's Play Store page. A facebookChips
	 * value of -1 shares the link with no description; any other value is placed into a message.
	 * When link content cannot be shown, nothing happens and no error is raised.
	 */
	private void shareToFacebook(final int facebookChips)
	{
		try{
			// A new manager is made per share so this dialog's callback is registered on the
			// instance that onActivityResult will forward to.
			callbackManager = new CallbackManagerImpl();
			ShareDialog shareDialog = new ShareDialog(WeeklyContest.this);
			shareDialog.registerCallback(callbackManager,new FacebookCallback() {
				@Override
				public void onSuccess(Object result) {
					Sharer.Result shareResult = (Sharer.Result) result;
					
					DebugLog.log("WWWWWW onSuccess");
					
					// The screen closes only when Facebook returns a post id; a success without
					// one leaves it open.
					if(shareResult.getPostId() != null)
					{
						WeeklyContest.this.finish();
					}
				}
				@Override
				public void onError(FacebookException error) {
					DebugLog.log("WWWWWW onError");
				}
				@Override
				public void onCancel() {
					DebugLog.log("WWWWWW onCancel");
				}
			});


			// share a link to the app's store page


		if(facebookChips == -1){
				// check whether link content can be shared
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder()
					.setContentTitle(null);

					Uri.parse(config.serverUrl+"images/fbshare.png?r=123");

					// Title, image URL and description are all null here. The builder variable is
					// typed as ShareContent.Builder, so the cast before build() restores the link
					// builder type.
					ShareContent.Builder contentBuilder = linkBuilder.setImageUrl(null).setContentDescription(null);
					// The store URL is built from the runtime package name, so it follows whatever
					// package this build is installed as.
					contentBuilder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+this.getApplicationContext().getPackageName()));

					// show the share dialog
					shareDialog.show(((ShareLinkContent.Builder) contentBuilder).build());

				}
			}
			else
			{
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder()
					.setContentTitle(null);

					Uri.parse(config.serverUrl+"images/fbshare.png?r=123");  

					ShareLinkContent.Builder linkBuilder = linkContent.setImageUrl(null);   

					// sharing message
					String message = "I won "+ facebookChips +" chips free by playing Okey. "
							+ "Join me in world's largest Okey and win free chips & Prizes every week."; 
					ShareContent.Builder contentBuilder = linkBuilder.setContentDescription(message);
					contentBuilder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+this.getApplicationContext().getPackageName()));

					// show the share dialog
					shareDialog.show(((ShareLinkContent.Builder) contentBuilder).build());

				}
			}
		} 
		catch(Exception e)
		{
			// Any failure while building or showing the dialog is printed and the screen stays as
			// it was.
			e.printStackTrace();
		}
	}


	
	
	/**
	 * Walks a view tree and drops backgrounds and ImageView drawables so their resources are no
	 * longer held by views. A null group is ignored.
	 */
	private void releaseViewBackgrounds(ViewGroup viewGroup)
	{
		if( viewGroup != null )
		{
			try
			{
				// Kept in its own try so a failure on the group itself still lets its children be
				// cleared.
				viewGroup.setBackgroundResource(0);
			}
			catch (Exception e) {
			}
			
			// Children are visited from last to first; nested groups recurse, and leaves are
			// cleared directly.
			for( int i = viewGroup.getChildCount() - 1 ; i >= 0 ; i -- )
			{
				View child = viewGroup.getChildAt(i);
				
				if( child instanceof ViewGroup )
					releaseViewBackgrounds((ViewGroup)child);
				
				else 
				{
					if( child != null )
					{
						try
						{
							// The image is cleared inside its own try so a failure there still
							// lets the background be cleared on the next step.
							if( child instanceof ImageView )
							{
								try 
								{
									((ImageView)child).setImageResource(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							child.setBackgroundResource(0);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Package-level entry point that lets other classes in this package, such as the Facebook
	 * login callback, trigger the private share method.
	 */
	static void shareToFacebookOf(WeeklyContest contest, int facebookChips)
	{
		contest.shareToFacebook(facebookChips);
	}

	/**
	 * Renders the current week's leaders from a JSON reply with a boolean "flag" and data.users
	 * holding one to three entries with "un", "pp" and "wc" fields. Arrays of any other length
	 * leave the podium untouched, and a parse or key error is printed with the screen left as it
	 * was.
	 */
	private void showCurrentUsers(String data)
	{
		try 
		{
			
			// show the share button again
			shareButton.setVisibility(View.VISIBLE);
			// Parsing happens after the share button is made visible, so the button reappears even
			// when the reply is malformed.
			JSONObject jsonObject = new JSONObject(data);
			
			// The loading dialog is dismissed only on this branch.
			if(jsonObject.getBoolean("flag"))
			{
				dismissProgress();
				JSONArray usersArray = jsonObject.getJSONObject("data").getJSONArray("users");
				
				// With one user, the single entry goes to slot 0 and the other two slots and both
				// lines are hidden.
				if(usersArray.length() == 1)
				{
					podiumLinears[1].setVisibility(View.GONE);
					podiumLinears[2].setVisibility(View.GONE);
					lineImages[0].setVisibility(View.GONE);
					lineImages[1].setVisibility(View.GONE);
					
					// Prefixing "" turns the formatted name into a String for setText.
					nameTexts[0].setText(""+GameConfig.formatName(usersArray.getJSONObject(0).getString("un")));
					// The leading space separates the amount from the chips icon next to it.
					chipsTexts[0].setText(" "+config.formatChips(usersArray.getJSONObject(0).getLong("wc")));
					
					String picturePath = usersArray.getJSONObject(0).getString("pp");
					String imageUrl = config.imageUrl(picturePath);
					// Shows the profile placeholder and slot 0's progress bar while the picture
					// loads.
					imageLoader.loadImageUniversal(imageUrl, userImages[0], R.drawable.photo_profile,progressBars[0]);
				}
				else if(usersArray.length() == 2)
				{
					// With two users, entries fill slots 0 and 1 in array order, and only the
					// third slot and second line are hidden.
					podiumLinears[2].setVisibility(View.GONE);
					lineImages[1].setVisibility(View.GONE);
					
					nameTexts[0].setText(""+GameConfig.formatName(usersArray.getJSONObject(0).getString("un")));
					chipsTexts[0].setText(" "+config.formatChips(usersArray.getJSONObject(0).getLong("wc")));
					
					String picturePath = usersArray.getJSONObject(0).getString("pp");
					String imageUrl = config.imageUrl(picturePath);
					imageLoader.loadImageUniversal(imageUrl, userImages[0], R.drawable.photo_profile,progressBars[0]);
					
					nameTexts[1].setText(""+GameConfig.formatName(usersArray.getJSONObject(1).getString("un")));
					chipsTexts[1].setText(" "+config.formatChips(usersArray.getJSONObject(1).getLong("wc")));
					
					String picturePath1 = usersArray.getJSONObject(1).getString("pp");
					String imageUrl1 = config.imageUrl(picturePath1);
					imageLoader.loadImageUniversal(imageUrl1, userImages[1], R.drawable.photo_profile,progressBars[1]);
				}
				else if(usersArray.length() == 3)
				{
					// second place goes to the left slot, first place to the middle one
					nameTexts[0].setText(""+GameConfig.formatName(usersArray.getJSONObject(1).getString("un")));
					chipsTexts[0].setText(" "+config.formatChips(usersArray.getJSONObject(1).getLong("wc")));
					
					String picturePath = usersArray.getJSONObject(1).getString("pp");
					String imageUrl = config.imageUrl(picturePath);
					imageLoader.loadImageUniversal(imageUrl, userImages[0], R.drawable.photo_profile,progressBars[0]);
					
					nameTexts[1].setText(""+GameConfig.formatName(usersArray.getJSONObject(0).getString("un")));
					chipsTexts[1].setText(" "+config.formatChips(usersArray.getJSONObject(0).getLong("wc")));
					
					String picturePath1 = usersArray.getJSONObject(0).getString("pp");
					String imageUrl1 = config.imageUrl(picturePath1);
					imageLoader.loadImageUniversal(imageUrl1, userImages[1], R.drawable.photo_profile,progressBars[1]);
					
					nameTexts[2].setText(""+GameConfig.formatName(usersArray.getJSONObject(2).getString("un")));
					chipsTexts[2].setText(" "+config.formatChips(usersArray.getJSONObject(2).getLong("wc")));
					
					String picturePath2 = usersArray.getJSONObject(2).getString("pp");
					String imageUrl2 = config.imageUrl(picturePath2);
					imageLoader.loadImageUniversal(imageUrl2, userImages[2], R.drawable.photo_profile,progressBars[2]);
					
					// Only the three-user branch makes the podium containers visible and hides the
					// no-data text; the shorter branches rely on whatever visibility the views
					// already have.
					mainLinear.setVisibility(View.VISIBLE);
					contestFrame.setVisibility(View.VISIBLE);
					noDataText.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				// A false flag hides every content area and shows only the no-data message.
				mainLinear.setVisibility(View.INVISIBLE);
				contestFrame.setVisibility(View.INVISIBLE);
				userStatisticsFrame.setVisibility(View.INVISIBLE);
				bottomFrame.setVisibility(View.INVISIBLE);
				noDataText.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Any exception from hiding the loading dialog is printed instead of escaping to the caller.
	 */
	final void dismissProgress() 
	{
		try
		{
			loadingDialog.hide();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Renders last week's winners from a reply with a "flag" and data.winners. Entry 0 goes to the
	 * middle slot, entry 1 to the left and entry 2 to the right. Any entry whose "_id" matches the
	 * stored user id also fills the user's own winnings row.
	 */
	static void showWinnersPodium(WeeklyContest contest, String data)
	{
		try 
		{
			int i = 0;
			// Sharing is hidden while winners are shown; showCurrentUsers makes it visible again.
			contest.shareButton.setVisibility(View.GONE);
			JSONObject jsonObject = new JSONObject(data);
			
			if(jsonObject.getBoolean("flag"))
			{
				// Both side slots are re-shown because an earlier one- or two-user render may have
				// hidden them.
				contest.podiumLinears[1].setVisibility(View.VISIBLE);
				contest.podiumLinears[2].setVisibility(View.VISIBLE);
				contest.lineImages[0].setVisibility(View.GONE);
				contest.lineImages[1].setVisibility(View.GONE);
				
				JSONArray winnersArray = jsonObject.getJSONObject("data").getJSONArray("winners");
				
				// Entries past the third skip the slot branches but are still checked against the
				// current user's id.
				for( ; i < winnersArray.length() ; i ++ )
				{
					JSONObject winner = winnersArray.getJSONObject(i);
					
					// first place goes to the middle slot, second place to the left one
					if( i == 0 )
					{
						contest.nameTexts[1].setText(""+GameConfig.formatName(winner.getString("un")));
						contest.chipsTexts[1].setText(" "+contest.config.formatChips(winner.getLong("wc")));
						
						String picturePath = winner.getString("pp");
						String imageUrl = contest.config.imageUrl(picturePath);
						contest.imageLoader.loadImageUniversal(imageUrl, contest.userImages[1], R.drawable.photo_profile,contest.progressBars[1]);
					}
					else if( i == 1 )
					{
						contest.nameTexts[0].setText(""+GameConfig.formatName(winner.getString("un")));
						contest.chipsTexts[0].setText(" "+contest.config.formatChips(winner.getLong("wc")));
						
						String picturePath = winner.getString("pp");
						String imageUrl = contest.config.imageUrl(picturePath);
						contest.imageLoader.loadImageUniversal(imageUrl, contest.userImages[0], R.drawable.photo_profile,contest.progressBars[0]);
					}
					else if( i == 2 )
					{
						contest.nameTexts[2].setText(""+GameConfig.formatName(winner.getString("un")));
						contest.chipsTexts[2].setText(" "+contest.config.formatChips(winner.getLong("wc")));
						
						String picturePath = winner.getString("pp");
						String imageUrl = contest.config.imageUrl(picturePath);
						contest.imageLoader.loadImageUniversal(imageUrl, contest.userImages[2], R.drawable.photo_profile,contest.progressBars[2]);
					}
					
					// show the current user's winnings
					if( winner.getString("_id").equals(PreferenceManager.getUserID()) )
					{
						// A non-positive win count hides the user's chip icon and amount; a
						// positive one shows the formatted amount. For example, 0 hides both, and
						// 1500 shows " " plus the formatted 1500.
						if( winner.getLong("wc") <= 0L )
						{
							contest.chipsIcon.setVisibility(View.GONE);
							contest.chipsText.setVisibility(View.GONE);
						}
						else
						{
							contest.chipsIcon.setVisibility(View.VISIBLE);
							contest.chipsText.setText(" "+contest.config.formatChips(winner.getLong("wc")));
							contest.chipsText.setVisibility(View.VISIBLE);
						}
					}
				}
				
				// The winners view hides the user statistics and prize areas, which the
				// current-users view leaves visible.
				contest.contestFrame.setVisibility(View.VISIBLE);
				contest.mainLinear.setVisibility(View.VISIBLE);
				contest.userStatisticsFrame.setVisibility(View.GONE);
				contest.bottomFrame.setVisibility(View.GONE);
				contest.noDataText.setVisibility(View.INVISIBLE);
			}
			else
			{
				contest.mainLinear.setVisibility(View.INVISIBLE);
				contest.contestFrame.setVisibility(View.INVISIBLE);
				contest.userStatisticsFrame.setVisibility(View.INVISIBLE);
				contest.bottomFrame.setVisibility(View.INVISIBLE);
				contest.noDataText.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Any exception from showing the loading dialog is printed instead of escaping to the caller.
	 */
	final void showProgress(String message) 
	{
		try
		{
			loadingDialog.show(message);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Package-level entry point so classes outside this one can render a current-users reply
	 * through the private method.
	 */
	static void showCurrentUsersOf(WeeklyContest contest, String data)
	{
		contest.showCurrentUsers(data);
	}

	/**
	 * Shows an Accept/Decline popup for an incoming buddy request. The parsed request JSON and the
	 * dialog are handed to WeeklyContestBuddyRequestListener, so it can act on the choice.
	 */
	static void showBuddyRequestDialog(WeeklyContest contest, String data)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(data);
			// The sender name from the request's data object comes first, followed by the
			// localized invitation sentence.
			String message = jsonObject.getJSONObject(JsonKeys.dataKey).getString(JsonKeys.SENDER_NAME) + " "
					+ contest.getResources().getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
			DialogHelper popupDialog = new DialogHelper(contest.context);
			popupDialog.show(contest.getResources().getString(R.string.BuddyRequest), message, 2,
					contest.getResources().getString(R.string.Accept),
					contest.getResources().getString(R.string.Decline),
					new WeeklyContestBuddyRequestListener(contest, popupDialog, jsonObject));
		}
		catch (Exception e)
		{
			// Any parse or dialog failure is logged under the ConnectionManager tag, and no popup
			// is shown.
			DebugLog.logError("ConnectionManager", "on receive (Events.AddBuddyRequest)", e);
		}
	}
	
	
	/**
	 * Every exit from this screen, including the back key and a successful share, goes through
	 * here, so each one plays the slide-out-left animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on callbackManager having been assigned in onCreate, so Facebook login or share
		// results reach the callbacks registered on it.
		callbackManager.onActivityResult(requestCode, resultCode, data);	
	}
	
	/**
	 * Routes back through finish so the back key gets the same exit animation as the close button.
	 */
	@Override
	public void onBackPressed() 
	{
		finish();
	}
	
	/**
	 * Every clicked view first plays the click sound and the shared press animation, and then the
	 * view is matched by identity against the four registered views.
	 */
	@Override
	public void onClick(View v) 
	{
		SoundManager.playButtonClick();
		v.startAnimation(buttonAnimation);
		
		if( v == closeButton )
			finish();

		else if( v == thisWeekText )
		{
			// Marks the tab selection before the request goes out, so the highlighted tab follows
			// the click rather than the reply.
			thisWeekText.setSelected(true);
			lastWeekText.setSelected(false);
			showProgress(getResources().getString(R.string.PleaseWait));
			// The request body is an empty JSON object; only the message type tells this-week from
			// last-week.
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.wlType);
		}
		else if( v == lastWeekText )
		{
			thisWeekText.setSelected(false);
			lastWeekText.setSelected(true);
			showProgress(getResources().getString(R.string.PleaseWait));
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.pwlType);
		}
		else if( v == shareButton )
		{
			// The amount placed into the share message is the configured first prize, not the
			// user's own winnings.
			final int facebookChips = config.firstPrize;

			// A non-empty stored Facebook id is treated as an existing login, so sharing starts
			// directly.
			if( PreferenceManager.getFacebookId().length() > 0 )
			{
				// facebook user is already logged in
				shareToFacebook(facebookChips);
				
			}
			else
			{
				// facebook user is NOT logged in; log in first, then share
				loginManager = LoginManager.getInstance();
				loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
				// The login callback is registered on the callbackManager instance current at this
				// point and receives the first-prize amount to share after login.
				loginManager.registerCallback(callbackManager, new WeeklyContestFacebookLoginCallback(this, facebookChips));
			}
		}
	}

	
	/**
	 * Sets up the whole screen in a fixed order. It assigns the Facebook manager and the loader
	 * first, then inflates the layout, looks up views, applies styles and sizes, wires clicks, and
	 * finally shows the loading dialog and starts the first data load. The order matters: the
	 * render methods and the styling assume every view field is already assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Pairs with the exit animation in finish, with the screen sliding in from the right.
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		// Assigned before anything can start a Facebook flow, since onActivityResult dereferences
		// it.
		callbackManager = new CallbackManagerImpl();
		context = this;
		imageLoader = ImageLoaderHelper.getInstance(context);
		setContentView(R.layout.weekly_contest);
		
		// instantiate ButtonAnimation
		buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		
		loadingDialog = new LoadingDialog(this);
		
		// The screen stays on for as long as this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// These options show the profile placeholder while loading, for an empty URI and on
		// failure, and cache decoded images in memory; they are used only for the player's own
		// picture below.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		builder.showImageOnLoading(R.drawable.photo_profile);
		builder.showImageForEmptyUri(R.drawable.photo_profile);
		builder.showImageOnFail(R.drawable.photo_profile);
		builder.cacheInMemory(true);
		imageOptions=builder.build();
				
		
		// identify and initialize components
		transparentFrame = (FrameLayout) findViewById(R.id.transparent);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		titleText = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		podiumImage = (ImageView) findViewById(R.id.ivPodium);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		weekSelectFrame = (FrameLayout) findViewById(R.id.week_select_frame);
		thisWeekText = (TextView) findViewById(R.id.this_week);
		lastWeekText = (TextView) findViewById(R.id.last_week);
		contestFrame = (FrameLayout) findViewById(R.id.contest_linear);
		lineImages[0] = (ImageView) findViewById(R.id.line1);
		lineImages[1] = (ImageView) findViewById(R.id.line2);
		
		userStatisticsFrame = (FrameLayout) findViewById(R.id.user_statistics_frame);
		userStatisticsPatti = (ImageView) findViewById(R.id.user_statistics_patti);
		shareButton = (Button) findViewById(R.id.facebook_share);
		userLinear = (LinearLayout) findViewById(R.id.user_linear);
		userImage = (ImageView) findViewById(R.id.user_image);
		nameText = (TextView) findViewById(R.id.name);
		chipsIcon = (ImageView) findViewById(R.id.chips_icon);
		chipsText = (TextView) findViewById(R.id.chips_text);
		bottomFrame = (FrameLayout) findViewById(R.id.bottom_frame);
		

		// Ids are found by name at runtime, so index i maps to names ending in i + 1 (for example,
		// "name1" for index 0). If a name has no id, getIdentifier returns 0 and that array slot
		// ends up null.
		for( int i = 0 ; i < podiumLinears.length ; i ++ )
		{
			podiumLinears[i] = (LinearLayout) findViewById(
					getResources().getIdentifier("l"+(i + 1), "id", getPackageName()));
			
			chipsLinears[i] = (LinearLayout) findViewById(
					getResources().getIdentifier("chips_linear"+(i + 1), "id", getPackageName()));
			
 			slotFrames[i] = (FrameLayout) findViewById(
					getResources().getIdentifier("f"+(i + 1), "id", getPackageName()));
 			
 			userImages[i] = (ImageView) findViewById(
					getResources().getIdentifier("user_image"+(i + 1), "id", getPackageName()));
 
 			imageBackgrounds[i] = (ImageView) findViewById(
					getResources().getIdentifier("ivImageBg"+(i + 1), "id", getPackageName()));
 			
 			progressBars[i] = (ProgressBar) findViewById(
					getResources().getIdentifier("pb"+(i + 1), "id", getPackageName()));
 			
 			slotInnerFrames[i] = (FrameLayout) findViewById(
					getResources().getIdentifier("ff"+(i + 1), "id", getPackageName()));
			
			cupTexts[i] = (TextView) findViewById(
					getResources().getIdentifier("cup"+(i + 1), "id", getPackageName()));
			
			nameTexts[i] = (TextView) findViewById(
					getResources().getIdentifier("name"+(i + 1), "id", getPackageName()));

			chipsIcons[i] = (ImageView) findViewById(
					getResources().getIdentifier("chips_icon"+(i + 1), "id", getPackageName()));
			
			chipsTexts[i] = (TextView) findViewById(
					getResources().getIdentifier("chips_text"+(i + 1), "id", getPackageName()));
			
 			bottomLinears[i] = (LinearLayout) findViewById(
					getResources().getIdentifier("bottom_linear"+(i + 1), "id", getPackageName()));
			
			bottomCupTexts[i] = (TextView) findViewById(
					getResources().getIdentifier("bottom_cup"+(i + 1), "id", getPackageName()));
			
			bottomLineImages[i] = (ImageView) findViewById(
					getResources().getIdentifier("bottom_line"+(i + 1), "id", getPackageName()));

			bottomChipsIcons[i] = (ImageView) findViewById(
					getResources().getIdentifier("bottom_chips_icon"+(i + 1), "id", getPackageName()));
			
			bottomChipsTexts[i] = (TextView) findViewById(
					getResources().getIdentifier("bottom_chips_text"+(i + 1), "id", getPackageName()));
		}
		
		// set required text styles
		applyTextStyles();
		
		// re-design components
		int temp = (config.screenWidth * 84) / 1280;

		// The close button keeps an 84:83 ratio; on a 1920-wide screen the width is 1920 * 84 /
		// 1280 = 126 and the height is 126 * 83 / 84 = 124 after integer division.
		int height1 = (temp * 83) / 84;
		FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(temp, height1, Gravity.TOP | Gravity.RIGHT );
		flp1.rightMargin = config.scale(56);
		flp1.topMargin = config.scale(36);
		closeButton.setLayoutParams(flp1);
		
		
		flp1 = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL );
		flp1.topMargin = config.scale(54);
		titleText.setLayoutParams(flp1);
		
		
		// These params are changed in place on the podium image's existing object rather than
		// being set anew.
		flp1 = (FrameLayout.LayoutParams) podiumImage.getLayoutParams();
		flp1.width = config.scale(600);
		flp1.height = config.scale(288);
		flp1.bottomMargin = config.scale(-90);
		
		temp = config.screenHeight;		
		flp1 = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL );
		// Scales 95 against a 720-high reference; for example, a 1080-high screen gives a margin
		// of 142.
		flp1.topMargin = (temp * 95) / 720;
		
		temp = config.scale(500);
		int temp1 = config.scale(80);
		
		LinearLayout.LayoutParams llp1 = new LayoutParams(temp, temp1);
		
		flp1 = new FrameLayout.LayoutParams( temp, temp1);
		flp1.topMargin = config.scale(130);
		flp1.leftMargin = config.scale(50);
		weekSelectFrame.setLayoutParams(flp1);
		
		flp1 = new FrameLayout.LayoutParams( config.scale(300), config.scale(80), Gravity.LEFT);
		thisWeekText.setLayoutParams(flp1);
		thisWeekText.setPadding(config.scale(40), 0, 0, 0);
		// This week starts selected, matching the this-week request sent at the end of onCreate
		// when there is no "en" extra.
		thisWeekText.setSelected(true);

		flp1 = new FrameLayout.LayoutParams( config.scale(295), config.scale(80), Gravity.LEFT);
		flp1.leftMargin = config.scale(190);
		lastWeekText.setLayoutParams(flp1);
		
		llp1 = (LinearLayout.LayoutParams) shareButton.getLayoutParams();
		llp1.width =  config.scale(200);
		llp1.height =   config.scale(70);
		llp1.bottomMargin = config.scale(70);
		
		llp1 = (LinearLayout.LayoutParams) findViewById(R.id.frmPodium).getLayoutParams();
		
		llp1.topMargin = config.scale(250);
		
		
		// podium slots
		temp = (config.screenWidth * 176) / 1280;
		// Slot frames are square at 176 reference pixels, so a 1280-wide screen gives 176 by 176
		// and a 1920-wide one gives 264 by 264.
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(temp, temp);
		llp2.topMargin = config.scale(-10);
		slotFrames[2].setLayoutParams(llp2);
		
		llp2.topMargin = config.scale(14);
		slotFrames[0].setLayoutParams(llp2);
		
		
		
		temp = config.scale(120);
		FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(temp, temp, Gravity.CENTER);
		userImages[0].setLayoutParams(flp2);
		userImages[2].setLayoutParams(flp2);
		
		temp = config.scale(140);
		flp2 = new FrameLayout.LayoutParams(temp, temp, Gravity.CENTER);
		userImages[1].setLayoutParams(flp2);
		
		temp = config.scale(180);
		flp2 = (FrameLayout.LayoutParams) imageBackgrounds[0].getLayoutParams();
		flp2.width = temp;
		flp2.height = temp;
		
		flp2 = (FrameLayout.LayoutParams) imageBackgrounds[2].getLayoutParams();
		flp2.width = temp;
		flp2.height = temp;
		
		temp = config.scale(200);
		flp2 = (FrameLayout.LayoutParams) imageBackgrounds[1].getLayoutParams();
		flp2.width = temp;
		flp2.height = temp;
		
		temp = config.scale(40);
		flp2 = new FrameLayout.LayoutParams(temp, temp, Gravity.CENTER);
		progressBars[0].setLayoutParams(flp2);
		progressBars[1].setLayoutParams(flp2);
		progressBars[2].setLayoutParams(flp2);
		

		temp = (config.screenHeight * 208) / 720;
		// Example: on a 1080-high screen temp is 1080 * 208 / 720 = 312, so temp1 is 312 * 2 / 208
		// = 3.
		temp1 = (temp * 2) / 208;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(temp1, temp);

		lp.leftMargin = (config.screenWidth * 17) / 1280;lp.rightMargin = (config.screenWidth * 17) / 1280;

		temp = (config.screenWidth * 66) / 1280;
		flp2 = new FrameLayout.LayoutParams(temp, temp, Gravity.TOP | Gravity.RIGHT);

		temp = (config.screenWidth * 57) / 1280;
		flp2 = new FrameLayout.LayoutParams(temp, temp, Gravity.TOP | Gravity.RIGHT);
		flp2.topMargin = (config.screenHeight * 12) / 720;
		
		temp = (config.screenWidth * 50) / 1280;
		flp2 = new FrameLayout.LayoutParams(temp, temp, Gravity.TOP | Gravity.RIGHT);
		flp2.topMargin = (config.screenHeight * 20) / 720;
		
		
		temp = (config.screenWidth * 45) / 1280;
		temp1 = (temp * 40) / 45;	
		flp2 = new FrameLayout.LayoutParams( temp, temp1, Gravity.CENTER);
		
		temp = (config.screenWidth * 39) / 1280;
		temp1 = (temp * 34) / 39;	
		flp2 = new FrameLayout.LayoutParams( temp, temp1, Gravity.CENTER);
		
		temp = (config.screenWidth * 32) / 1280;
		temp1 = (temp * 27) / 32;	
		flp2 = new FrameLayout.LayoutParams( temp, temp1, Gravity.CENTER);
		
		LinearLayout.LayoutParams llpI = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpI.topMargin =  (config.screenHeight * 17) / 720;
		llpI.bottomMargin = (config.screenHeight * 10) / 720;
		
		
		// Left margins of 10, 190 and 420 place slots 0, 1 and 2 left to right, and the top
		// margins of -40 and 40 raise the middle slot and lower the right one.
		flp2 = (FrameLayout.LayoutParams) podiumLinears[0].getLayoutParams();
		flp2.leftMargin = config.scale(10);
		
		flp2 = (FrameLayout.LayoutParams) podiumLinears[1].getLayoutParams();
		flp2.topMargin = config.scale(-40);
		flp2.leftMargin = config.scale(190);

		flp2 = (FrameLayout.LayoutParams) podiumLinears[2].getLayoutParams();
		flp2.topMargin = config.scale(40);
		flp2.leftMargin = config.scale(420);
		
		llp1 = (LinearLayout.LayoutParams) nameTexts[0].getLayoutParams();
		llp1.topMargin = config.scale(24);
		llp1.width = config.scale(130);
		nameTexts[0].setPadding(config.scale(30), 0, 0, 0);
		
		llp1 = (LinearLayout.LayoutParams) nameTexts[1].getLayoutParams();
		llp1.topMargin = config.scale(10);
		
		llp1 = (LinearLayout.LayoutParams) nameTexts[2].getLayoutParams();
		llp1.width = config.scale(130);
		nameTexts[2].setPadding(config.scale(20), 0, 0, 0);
		
		
		llp1 = (LinearLayout.LayoutParams) chipsLinears[0].getLayoutParams();
		llp1.topMargin = config.scale(80);
		llp1.leftMargin = config.scale(44);
		
		llp1 = (LinearLayout.LayoutParams) chipsLinears[1].getLayoutParams();
		llp1.topMargin = config.scale(120);
		
		llp1 = (LinearLayout.LayoutParams) chipsLinears[2].getLayoutParams();
		llp1.topMargin = config.scale(60);
		
		temp1 = (config.screenWidth * 18) / 1280;
		// Chip icons use an 18:17 ratio; on a 1280-wide screen that is 18 by 17, and on 1920 it is
		// 27 by 25 after integer division.
		temp = (temp1 * 17) / 18;
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(temp1, temp);
		llp.rightMargin = config.scale(6);
		
		chipsIcons[0].setLayoutParams(llp);
		
		chipsIcons[1].setLayoutParams(llp);
		
		chipsIcons[2].setLayoutParams(llp);
		
		
		temp = (config.screenWidth * 95) / 1280;
		llp2 = new LinearLayout.LayoutParams(temp, temp);
		
		temp1 = (config.screenWidth * 300) / 1280;
		flp1 = new FrameLayout.LayoutParams( temp1, temp, Gravity.CENTER);
		
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin =  (config.screenHeight * 40) / 720;
		llp.bottomMargin = (config.screenHeight * 30) / 720;
		
		temp = (config.screenWidth * 765) / 1280;
		temp1 = (temp * 3) / 765;	
		flp1 = new FrameLayout.LayoutParams( temp, temp1, Gravity.CENTER);
		
		temp = (config.screenWidth * 194) / 1280;
		temp1 = (temp * 75) / 194;	
		flp1 = new FrameLayout.LayoutParams( temp, temp1, Gravity.CENTER);
	
		temp = (config.screenWidth * 615) / 1280;	
		flp1 = new FrameLayout.LayoutParams(temp , LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		flp1.bottomMargin = (config.screenHeight * 5) / 720;
		
		temp = (config.screenWidth * 67) / 1280;
		temp1 = (temp * 60) / 67;	
		llp = new LinearLayout.LayoutParams(temp, temp1);
		
		temp = (config.screenWidth * 160) / 1280;
		temp1 = (temp * 5) / 160;	
		llp = new LinearLayout.LayoutParams(temp, temp1);
		// Both margins are four times the height; on a 1280-wide screen the height is 5, so each
		// margin is 20.
		llp.topMargin = llp.bottomMargin =  (temp1 * 4);
		
		temp = (config.screenWidth * 23) / 1280;
		temp1 = (temp * 22) / 23;
		llp = new LinearLayout.LayoutParams(temp, temp1);
		// The right margin is a sixth of the width; a 1280-wide screen gives a width of 23 and a
		// margin of 3.
		llp.rightMargin =  (temp / 6);
		
		// set events
		closeButton.setOnClickListener(this);
		// The week tabs are plain text views made clickable by these listeners and told apart in
		// onClick by identity.
		thisWeekText.setOnClickListener(this);
		lastWeekText.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		// The user's row is made visible up front; whether the winnings inside it show depends on
		// showWinnersPodium.
		userLinear.setVisibility(View.VISIBLE);
		// The prize row always shows the configured first, second and third prizes, whatever the
		// server replies.
		bottomChipsTexts[0].setText(" "+config.numberFormat.format(config.firstPrize));
		bottomChipsTexts[1].setText(" "+config.numberFormat.format(config.secondPrize));
		bottomChipsTexts[2].setText(" "+config.numberFormat.format(config.thirdPrize));
		nameText.setText(""+GameConfig.formatName(PreferenceManager.getPlayerName()));
		
		
		String profilePicture = config.profileImage;
		String imageUrl = config.imageUrl(profilePicture);
		// The player's own picture goes through the ImageLoader singleton with the placeholder
		// options built above, rather than through the helper used for podium slots.
		ImageLoader.getInstance().displayImage(imageUrl, userImage,imageOptions);
		
		shareButton.setBackgroundResource(R.drawable.btn);
		
		// get all views not already initialized earlier
		noDataText = (TextView) findViewById(R.id.no_data);
		
		// set required text styles
		noDataText.setTypeface(config.typeface);
		// Unlike the other texts, this size comes from config.scale rather than scaleToScreen.
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(30));
		
		// Messages for this screen are processed by WeeklyContestHandlerCallback, which is given
		// this activity; the handler is registered with ConnectionManager in onResume.
		handler = new Handler(new WeeklyContestHandlerCallback(this));
		
		// The dialog shown here is dismissed by showCurrentUsers when its reply carries a true
		// flag.
		showProgress(getResources().getString(R.string.PleaseWait));
		
		if( getIntent().hasExtra("en") )
		{
			fromExtra = true;
			lastWeekText.setVisibility(View.INVISIBLE);
			thisWeekText.setVisibility(View.INVISIBLE);
			// With the extra present, no request is sent; the users cached in config are rendered
			// at once, and the week tabs are hidden so no other week can be requested.
			showCurrentUsers(config.cachedUsers);
		}
		else
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.wlType);
	}
	
	/**
	 * Clears backgrounds and images across the main frame's tree, asks for a garbage collection,
	 * and then clears a fixed list of views directly. Each stage catches its own exceptions, so a
	 * failure in one still lets the next run.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		try
		{
			// A failed lookup or cast here is swallowed so the direct clearing below still runs.
			releaseViewBackgrounds((FrameLayout)findViewById(R.id.main_frame));
		}
		catch(Exception e)
		{
			
		}
		
		System.gc();
		
		try
		{
			// Clears these views again directly; transparentFrame may sit outside main_frame,
			// which the tree walk above starts from.
			this.transparentFrame.setBackgroundResource(0);
			this.closeButton.setBackgroundResource(0);
			this.userStatisticsPatti.setBackgroundResource(0);
			this.userImage.setBackgroundResource(0);
			this.chipsIcon.setBackgroundResource(0);
			this.lineImages[0].setBackgroundResource(0);
			this.lineImages[1].setBackgroundResource(0);
			
			for( int i = 0 ; i < podiumLinears.length ; i ++ )
			{
				userImages[i].setBackgroundResource(0);
				slotInnerFrames[i].setBackgroundResource(0);
				cupTexts[i].setBackgroundResource(0);
				chipsIcons[i].setBackgroundResource(0);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each time this screen comes to the front, it points the shared connection manager's activity
	 * and context at itself and registers its handler with ConnectionManager.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		config.connectionManager.activity = this;
		config.connectionManager.appContext = this;
		ConnectionManager.setHandler(handler);
	}
	
	/**
	 * Only forwards to the framework; it holds no state of its own.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	/**
	 * Only forwards to the framework, and leaves the handler registered in onResume as it is.
	 */
	@Override
	public void onStop() 
	{
		super.onStop();
	}
}
