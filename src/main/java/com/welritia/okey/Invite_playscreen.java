/*
 * Shows a scaled, searchable grid of players who can be invited to the current table, and sends
 * each invite as an encrypted message. The message carries the receiver ids plus the stored table
 * value, deck and gut. onCreate sizes every view from the game's screen dimensions, then fills the
 * list from a JSON string passed in the launching intent. The search watcher filters the full
 * player arrays into parallel display arrays and rebuilds the adapter through updateList, while
 * invitedFlags keeps each player's invited state across filtering. onResume routes connection
 * events here through the static handler, which finish and onDestroy clear.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raltaria.ViewUtils;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.DialogHelper;
import utils.MessageTypes;
import utils.PreferenceManager;

public class Invite_playscreen extends Activity implements View.OnClickListener
{

	FrameLayout backgroundFrame;
	TextView titleText, emptyText, inviteAllButton;
	GridView gridView;
	ImageButton closeButton;
	/**
	 * Two groups of parallel arrays: playerNames, playerIds, playerPhotos and onlineFlags hold the
	 * full list from the intent, while displayNames, displayIds, displayPhotos and onlineStatuses
	 * hold what the grid currently shows. The display arrays are either a filtered copy or the
	 * same array objects as the full list when the search box is empty.
	 */
	String[] playerPhotos, playerIds, playerNames, onlineStatuses, displayNames, displayIds, displayPhotos, onlineFlags;
	EditText searchBox;
	RadioGroup radioGroup;
	RadioButton onlineRadio, offlineRadio;
	InviteListAdapter adapter;
	/**
	 * selectedFlags runs parallel to the full list, and inviteFlags runs parallel to the display
	 * arrays and is the flag array handed to each adapter.
	 */
	boolean[] inviteFlags, selectedFlags;
	/**
	 * Indexed by position in the full player list, not the displayed list, so a player stays
	 * marked as invited after the grid is filtered or rebuilt; it is sized once in populateList.
	 */
	public boolean[] invitedFlags;
	Animation clickAnimation;

	/**
	 * Positions in the full player arrays whose names contain the current search text, rebuilt on
	 * every text change.
	 */
	ArrayList<Integer>	matchIndexes =	new	ArrayList<Integer>();

	int searchLength = 0 ;
	String searchText = "";

	LoadingDialog dataHelper ;
	int screenWidth, screenHeight;
	/**
	 * Static so the connection layer can post to whichever instance is showing; onCreate creates
	 * it, onResume registers it, and finish and onDestroy set it back to null.
	 */
	public static Handler handler;
	GameConfig gameInfo = GameConfig.getInstance();
	
	private String tag = "Invite_playscreen";
	ArrayList<String> invitedIds = new ArrayList<>();
	
	/**
	 * Maps a height on a 720-pixel design canvas to the real screen. For example, with
	 * screenHeight 1080, scaleHeight(70) gives 1080 * 70 / 720 = 105. Multiplying before dividing
	 * keeps precision, and the remainder is truncated.
	 */
	private int scaleHeight(int height)
	{
		return screenHeight * height / 720;
	}

	/**
	 * Same scaling for widths on a 1280-pixel canvas. For example, with screenWidth 1000,
	 * scaleWidth(24) gives 24000 / 1280 = 18, since integer division drops the .75.
	 */
	private int scaleWidth(int width)
	{
		return screenWidth * width / 1280;
	}

	/**
	 * Looks up an id in the full playerIds array so a filtered grid position can index
	 * invitedFlags. For example, if the grid shows only the player stored at full index 3,
	 * position 0 resolves to 3. Falls back to the given position when the id is absent or the list
	 * was never loaded.
	 */
	private int playerIndex(String id, int position)
	{
		if (playerIds != null)
			for (int i = 0; i < playerIds.length; i++)
				if (playerIds[i].equals(id))
					return i;
		return position;
	}

	/**
	 * Hides the loading dialog; onCreate calls it before populating the list. Any failure is
	 * printed instead of thrown.
	 */
	final void refresh()
	{
		try
		{
			dataHelper.hide();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Recursively clears background and image resources under a view group so drawables are
	 * dropped once the screen is destroyed. Nested groups are descended into before their
	 * siblings, and each failure is printed and skipped so one bad child does not stop the walk.
	 */
	private void releaseViews(ViewGroup viewGroup) 
	{
		if(viewGroup != null)
		{
			try
			{
				viewGroup.setBackgroundResource(0);
			}
			catch(Exception e)
			{

			}

			for (int i = viewGroup.getChildCount() -1; i >= 0; i--) 
			{
				final View view = viewGroup.getChildAt(i);

				if (view instanceof ViewGroup) 
				{
					releaseViews((ViewGroup) view);
				}
				else if(view != null)
				{
					try
					{
						if(view instanceof ImageView)
						{
							try
							{
								((ImageView) view).setImageResource(0);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						view.setBackgroundResource(0);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	// Shows the loading dialog with the given message.
	static void showLoader(Invite_playscreen invite_playscreen, String message)
	{
		try
		{
			// A null dataHelper, as after onDestroy releases it, raises an exception that is
			// caught and printed here.
			invite_playscreen.dataHelper.show(message);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Asks the user to accept or decline an incoming buddy request.
	static void showBuddyRequestDialog(Invite_playscreen invite_playscreen, String response)
	{
		try
		{
			// The response must be a JSON object whose data object holds the sender's user name;
			// any parse failure goes to the error log and no dialog is shown. The parsed object is
			// handed to the listener so the accept and decline actions can use the request's data.
			JSONObject object = new JSONObject(response);
			String message = object.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_NAME) + " " + invite_playscreen.getResources()
					.getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
			DialogHelper dialog = new DialogHelper(invite_playscreen);
			dialog.show(invite_playscreen.getResources().getString(R.string.BuddyRequest), message, 2,
					invite_playscreen.getResources().getString(R.string.Accept),
					invite_playscreen.getResources().getString(R.string.Decline),
					new TableInviteBuddyRequestListener(invite_playscreen, dialog, object));
		}
		catch (Exception e)
		{
			DebugLog.logError("ConnectionManager", "on receive (Events.AddBuddyRequest)", e);
		}
	}

	protected final void populateList(JSONObject jsonObj)
			throws JSONException {
		
		// The data field is itself a JSON array encoded as a string, so it is read with getString
		// and parsed a second time.
		JSONArray data = new JSONArray(jsonObj.getString(JsonKeys.DATA));

		if (data.length() > 0) 
		{
			playerNames = new String[data.length()];
			playerIds = new String[data.length()];
			playerPhotos = new String[data.length()];
			onlineFlags = new String[data.length()];
			selectedFlags = new boolean[data.length()];
			displayNames = new String[data.length()];
			displayIds = new String[data.length()];
			onlineStatuses = new String[data.length()];
			inviteFlags = new boolean[data.length()];
			displayPhotos = new String[data.length()];

			for (int i = 0; i < data.length(); i++) 
			{
				emptyText.setVisibility(View.GONE);
				playerNames[i] = data.getJSONObject(i).getString(JsonKeys.USER_NAME);
				playerIds[i] = data.getJSONObject(i).getString(JsonKeys.USER_ID);
				playerPhotos[i] = data.getJSONObject(i).getString(JsonKeys.PROFILE_PIC);

				// Every entry gets the same online flag, taken from whichever radio button is
				// checked when the list is loaded, not from the player's data.
				if (radioGroup.getCheckedRadioButtonId() == R.id.rdb_online)
					onlineFlags[i] = "1";
				else
					onlineFlags[i] = "0";

				selectedFlags[i] = false;
				displayNames[i] = data.getJSONObject(i).getString(JsonKeys.USER_NAME);
				displayIds[i] = data.getJSONObject(i).getString(JsonKeys.USER_ID);
				displayPhotos[i] = data.getJSONObject(i).getString(JsonKeys.PROFILE_PIC);
				onlineStatuses[i] = onlineFlags[i];
				inviteFlags[i] = false;
			}
			
			// Sized to the full list here and never resized by searching, which is why playerIndex
			// is used to index it.
			invitedFlags = new boolean[displayIds.length];
			adapter = new InviteListAdapter(Invite_playscreen.this, displayNames, displayIds, onlineStatuses, inviteFlags,	displayPhotos);
			gridView.setAdapter(adapter);
			emptyText.setVisibility(View.GONE);
			
			// Invite all is only offered when no search text is active, so it never sends to just
			// a filtered subset.
			if (searchLength > 0)
				inviteAllButton.setVisibility(View.INVISIBLE);
			else
				inviteAllButton.setVisibility(View.VISIBLE);		
		
		}
		else 
		{
			
			inviteAllButton.setVisibility(View.INVISIBLE);
			
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds the grid from the given parallel arrays. The names, ids and flags must all be
	 * non-null and non-empty, or the grid is cleared and the no-data message shown instead. Status
	 * and photo arrays are passed through unchecked.
	 */
	public final void updateList(String[] displayNames2, String[] displayIds2, String[] onlineStatuses2, boolean[] boolean1, String[] displayPhotos2) 
	{
		if (displayNames2 != null && displayIds2 != null && boolean1 != null && displayNames2.length != 0
				&& displayIds2.length != 0 && boolean1.length != 0) 
		{
			adapter = new InviteListAdapter(Invite_playscreen.this, displayNames2, displayIds2, onlineStatuses2, boolean1,
					displayPhotos2);
			gridView.setAdapter(adapter);
			emptyText.setVisibility(View.GONE);
		}
		else
		{
			gridView.setAdapter(null);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getResources().getString(R.string.NoDataAvailable));
		}
	}
	
	/**
	 * Backs the grid with copies of the arrays it is given, so later changes to the activity's
	 * arrays do not alter a built adapter's rows. Each row's invite button sends one invite and
	 * reads invitedFlags from the enclosing activity.
	 */
	public final class InviteListAdapter extends BaseAdapter{

		Activity activity;
		LayoutInflater inflater = null;
		com.nostra13.universalimageloader.core.DisplayImageOptions options;
		int itemHeight, itemWidth;
		private FrameLayout.LayoutParams fl11;
		GameConfig gameInfo = GameConfig.getInstance();
		String ids[] , photos[] , statuses[] , names[];
		boolean flags[];

		final class InviteViewHolder
		{
			 ImageView photoView, backgroundView, statusIcon;
						FrameLayout statusFrame;
						TextView nameText, checkText;	
		}
		
		/**
		 * Callers pass onlineStatuses in the third slot and displayPhotos in the last, so the
		 * swapped assignments below leave photos holding photo paths and statuses holding online
		 * flags.
		 */
		public InviteListAdapter(Context context,String[] userNames,String[] userIds,String[] userPhotos ,boolean[] flag, String[] status) {

			 activity = (Activity) context;
			 FontLoader.init(activity);

			names = new String[userNames.length] ;
			ids = new String[userIds.length] ;
			photos = new String[status.length] ;
			statuses = new String[userPhotos.length] ;
			flags = new boolean[flag.length] ;

			names = userNames.clone() ;
			ids = userIds.clone() ;
			photos = status.clone() ;
			statuses = userPhotos.clone() ;
			flags = flag.clone() ;

			// Uses a profile placeholder while loading, for an empty uri and on failure, and
			// caches decoded images in memory.
			com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
			builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
			builder.showImageOnLoading(R.drawable.photo_profile);
			builder.showImageForEmptyUri(R.drawable.photo_profile);
			builder.showImageOnFail(R.drawable.photo_profile);
			builder.cacheInMemory(true);
			options = builder.build();
			
			 inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}

		@Override
		public int	getCount() {
			// The row count follows names alone, so the ids, photos and flags arrays must be at
			// least as long.
			return names.length ;
		}
	
		@Override
		public Object getItem(int position) {
			return names[position] ;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View	getView(final int position,View view,ViewGroup parent) {
			
			final InviteViewHolder clickHolder;
			if (view == null) 
			{
				// Sizing runs only when a row is inflated; recycled rows keep their holder and
				// scaled sizes through the view tag.
				view = inflater.inflate(R.layout.invite_in_playsreen, parent, false);

				itemHeight = view.getResources().getDisplayMetrics().heightPixels;
				itemWidth = view.getResources().getDisplayMetrics().widthPixels;

				clickHolder = new InviteViewHolder();
				clickHolder.photoView = (ImageView) view.findViewById(R.id.photo);
				clickHolder.backgroundView = (ImageView) view.findViewById(R.id.ivPicBg);
				clickHolder.statusIcon = (ImageView) view.findViewById(R.id.ivStatus);
				clickHolder.statusFrame = (FrameLayout) view.findViewById(R.id.frmStatus);
				clickHolder.nameText = (TextView) view.findViewById(R.id.user_name_text);
				clickHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));

				clickHolder.nameText.setTypeface(FontLoader.boldFont);
				clickHolder.checkText = (TextView) view.findViewById(R.id.select_check);
				clickHolder.checkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
				clickHolder.checkText.setTypeface(gameInfo.typeface);

				fl11 = (FrameLayout.LayoutParams) clickHolder.photoView.getLayoutParams();
				fl11.height = scaleWidth(90);
				fl11.width = scaleWidth(90);

				fl11 = (FrameLayout.LayoutParams) clickHolder.backgroundView.getLayoutParams();
				fl11.height = scaleWidth(110);
				fl11.width = scaleWidth(110);

				fl11 = (FrameLayout.LayoutParams) clickHolder.checkText.getLayoutParams();
				fl11.width = scaleWidth(120);
				fl11.height = scaleWidth(56);
				fl11.topMargin = gameInfo.scaleSize(90);
				
				fl11 = (FrameLayout.LayoutParams) clickHolder.statusFrame.getLayoutParams();
				fl11.width = scaleWidth(75);
				fl11.height = scaleWidth(40);
				fl11 = (FrameLayout.LayoutParams) clickHolder.statusIcon.getLayoutParams();
				fl11.width = scaleWidth(12);
				fl11.height = scaleWidth(12);

				view.findViewById(R.id.user_name_text).getLayoutParams();
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.findViewById(R.id.play_invt_line2).getLayoutParams();
				ll.width = scaleWidth(425);
				ll.height = scaleHeight(2);
				ll.topMargin = scaleHeight(10);
				
				view.setTag(clickHolder);
			}
			else
			{
				clickHolder =	(InviteViewHolder) view.getTag();
			}
		
			// Rewrites the stored photo entry through gameInfo.imageUrl and keeps the result in
			// the adapter's own copy.
			photos[position] = gameInfo.imageUrl(photos[position]);
			
			try
			{
				String name = names[position].toString() ;
				clickHolder.nameText.setText(GameConfig.formatName(name)+"");


				// A fresh listener is attached on every bind because a recycled row may now show a
				// different player, whose position the listener captures.
				clickHolder.checkText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {

						DebugLog.logTagged(tag, "Check Invitd id response                " +invitedIds + "     click1[i]      "+invitedFlags[position]);

						JSONArray reqArr = new JSONArray() ;
						reqArr.put(ids[position]) ;

						JSONObject obj = new JSONObject() ;

						try
						{
							// The payload lists a single receiver and the same table settings the
							// invite-all path sends.
							obj.put("ReceiverIds", reqArr) ;
							obj.put(JsonKeys.TABLE_VALUE, gameInfo.store.tableValue);		
							obj.put("deck", gameInfo.store.deck);
							obj.put("gut", gameInfo.store.gut);
						}
						catch (JSONException e) 
						{
							e.printStackTrace();
						}

						// The button is disabled and relabelled at once, but the message is only
						// sent if the full-list flag was not set yet, so a second tap or a rebound
						// row cannot send a duplicate invite.
						clickHolder.checkText.setText(activity.getResources().getString(R.string.Invited));

						v.setEnabled(false);
						v.setAlpha(0.8f);

						int index = playerIndex(ids[position], position);
						if (!invitedFlags[index]) 
						{
							invitedFlags[index] = true;
							EncryptedSender.sendEncrypted(obj, MessageTypes.mjtrType);
						}

					}
				});
				
                
                // Restores the button state from invitedFlags on every bind, so a recycled or
                // rebuilt row still shows Invited for a player already invited.
                if (invitedFlags[playerIndex(ids[position], position)] == true)
                {
                	DebugLog.logTagged(tag, "click1[position]     -----      true");
                	clickHolder.checkText.setEnabled(false);
    				ViewUtils.setAlpha(clickHolder.checkText, 0.6f);
                	clickHolder.checkText.setText(activity.getResources().getString(R.string.Invited));
                	
                }
                else           
                {
                	DebugLog.logTagged(tag, "click1[position]     -----      false");
                	clickHolder.checkText.setEnabled(true);
    				ViewUtils.setAlpha(clickHolder.checkText, 1.0f);
                	clickHolder.checkText.setText(activity.getResources().getString(R.string.Invite));
                }
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return view;
		}
		
	}
	 
	@Override
	public void onBackPressed() 
	{
			// Goes through finish so the slide-out transition and the handler reset also run on
			// back.
			finish();
	}
	
	@Override
	public void finish() 
	{
		// The static handler is cleared as soon as the screen finishes, so messages are no longer
		// routed here before onDestroy runs.
		super.finish();
		handler = null;

		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onClick(View v)
	{
		SoundManager.playButtonClick();
	
		if(v == closeButton)
		{
				closeButton.startAnimation(clickAnimation);
				finish();
		}
		else if (v== inviteAllButton)
		{
			// Only acts when the current display list has entries; the button is disabled first so
			// a second tap cannot send again.
			if (displayIds.length > 0)
			{
				inviteAllButton.setEnabled(false);
				ViewUtils.setAlpha(inviteAllButton, 0.6f);
				
				try {
					

					String[] displayIds2 = displayIds;

					JSONArray reqArr = new JSONArray();

					// Marks every displayed player in inviteFlags and collects all their ids into
					// one receiver array, so a single message invites everyone shown.
					for (int j = 0; j < displayIds.length; j++) 
					{
						inviteFlags[j] = true;

						reqArr.put(displayIds2[j]);
					}

					JSONObject obj = new JSONObject();
					try
					{
						obj.put("ReceiverIds", reqArr);
						obj.put(JsonKeys.TABLE_VALUE, gameInfo.store.tableValue);		
						obj.put("deck", gameInfo.store.deck);
						obj.put("gut", gameInfo.store.gut);
					}catch (JSONException e) {
						e.printStackTrace();
					}
					
				    EncryptedSender.sendEncrypted(obj, MessageTypes.mjtrType);				

					// Rebuilds the grid with the updated flags before finish closes the screen.
					gridView.setAdapter(null);
					adapter = new InviteListAdapter(Invite_playscreen.this, displayNames, displayIds, onlineStatuses, inviteFlags,
							displayPhotos);
					gridView.setAdapter(adapter);
					
					finish();	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}								
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_playscreen);
		

		// The slide-in transition pairs with the slide-out one applied in finish.
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
			

		dataHelper = new LoadingDialog(Invite_playscreen.this);
		
		screenHeight = gameInfo.screenHeight;
		screenWidth = gameInfo.screenWidth;

		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);

		inviteAllButton = (TextView) findViewById(R.id.invite_all);
		backgroundFrame =(FrameLayout) findViewById(R.id.Pinvite_bk);
		titleText = (TextView) findViewById(R.id.invite_frds_title);
		onlineRadio = (RadioButton) findViewById(R.id.rdb_online);
		offlineRadio =  (RadioButton) findViewById(R.id.rdb_offline);
		gridView = (GridView) findViewById(R.id.gridview) ;
		radioGroup =  (RadioGroup) findViewById(R.id.rg_online_offline);
		emptyText = (TextView) findViewById(R.id.text);
		closeButton = (ImageButton) findViewById(R.id.closebtn12);
		searchBox = (EditText) findViewById(R.id.search) ;

		emptyText.setVisibility(View.GONE);

		inviteAllButton.setOnClickListener(Invite_playscreen.this);
		closeButton.setOnClickListener(Invite_playscreen.this);
		

		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		final InputMethodManager  Im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		final TextWatcher	TW	=	new	TextWatcher()	{

			public void beforeTextChanged(CharSequence s,	int	start,int count,int after) {

			}			
			public void onTextChanged(CharSequence s,	int	start,int before,int count) {}
			
			public void afterTextChanged(Editable s) 
			{
				// Records the raw length first; it is replaced by the trimmed length below unless
				// the early return is taken.
				searchLength = searchBox.getText().length() ;

				if (playerNames != null && playerNames.length > 0 )
				{
					matchIndexes = new	ArrayList<Integer>() ;

					try
					{
						searchText	=	(searchBox.getText().toString()) ;
						// Only leading whitespace is stripped. When stripping changed the text, it
						// is written back with this watcher detached, so setText does not re-enter
						// afterTextChanged.
						String s0=searchText.replaceAll("^\\s+","");

						searchText.replaceAll("\\s+$","");

						if (searchText.length() != s0.length()) 
						{
							searchText=s0;

							searchBox.removeTextChangedListener(this);
							searchBox.setText(searchText);
							searchBox.addTextChangedListener(this);

							if(searchText.length() == 0)
							{			
								// Text that was only spaces ends here, before filtering and before
								// the invite-all visibility is updated.
								return;
							}
						}			

						searchLength = searchText.length() ;

						for(int i =0 ; i<playerNames.length ; i++)
						{
							String tmpName = playerNames[i] ;	

							// Case-insensitive substring match on the full list. For example,
							// "ali" matches "Khalid", because "khalid".indexOf("ali") is 2.
							if(searchLength <= playerNames[i].length() && ((tmpName.toLowerCase()).indexOf(searchText.toLowerCase())) != -1)
							{
								matchIndexes.add(i) ;																
							}
						}

						DebugLog.log("SIZE OF ARRAY:" + matchIndexes.size()) ;
					}
					catch(Exception e){
						e.printStackTrace() ;
					}

					if (searchBox.getText().length() > 0)
					{
						// Filtered display arrays are fresh copies, and flags come from
						// selectedFlags at each match's full-list index.
						displayNames = new String[matchIndexes.size()] ;
						displayIds = new String[matchIndexes.size()] ;
						onlineStatuses = new String[matchIndexes.size()] ;
						inviteFlags	=	new	boolean[matchIndexes.size()] ;
						displayPhotos = new String[matchIndexes.size()] ;

						for(int	i =0 ; i < matchIndexes.size()  ; i++)
						{
							displayNames[i] =	playerNames[matchIndexes.get(i)] ;
							displayIds[i]	=	playerIds[matchIndexes.get(i)] ;
							onlineStatuses[i]	=	onlineFlags[matchIndexes.get(i)] ;
							inviteFlags[i] = selectedFlags[matchIndexes.get(i)] ;
							displayPhotos[i] = playerPhotos[matchIndexes.get(i)] ;
						}

						updateList(displayNames, displayIds, onlineStatuses, inviteFlags, displayPhotos);
					}
					else
					{
						// With an empty box the display fields point at the full-list arrays
						// themselves, not copies.
						displayNames =	playerNames ;
						displayIds = playerIds ;
						onlineStatuses = onlineFlags ;
						inviteFlags	=	selectedFlags ; 
						displayPhotos = playerPhotos ;

						updateList(displayNames, displayIds, onlineStatuses, inviteFlags, displayPhotos);
					}
				}

				// Invite all is hidden while searching or when any display array is missing or
				// empty.
				if(searchLength > 0 || displayNames == null || displayIds == null || inviteFlags  == null || displayNames.length == 0 || displayIds.length == 0 || inviteFlags.length == 0)
				{
					DebugLog.log("_INVITE_ALL gone 607") ;

					inviteAllButton.setVisibility(View.INVISIBLE);
				}
				else
				{
					DebugLog.log("_INVITE_ALL visible 610") ;
					inviteAllButton.setVisibility(View.VISIBLE);
				}

				searchBox.requestFocus();
				searchBox.setSelection(searchBox.length());
			}
		} ;


		// On the search key the keyboard is hidden. In every case the box is reset to the last
		// processed text with the watcher detached, so trimming shows without filtering again.
		// Returning false lets the default editor action still run.
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {        

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					Im.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);			            
				}

				searchBox.removeTextChangedListener(TW);
				searchBox.setText(searchText);
				searchBox.addTextChangedListener(TW);

				return false;
			}
		});
		
		searchBox.addTextChangedListener(TW);


		// inviteMode 1 selects the friends title and message; any other value uses the general
		// players wording.
		if (gameInfo.inviteMode == 1) {

			titleText.setText(getResources().getString(R.string.InviteFriends));

			emptyText.setText("No players found, please try again!");

		}
		else {
			titleText.setText(getResources().getString(R.string.Invite_players));

			emptyText.setText(getResources().getString(R.string.No_Players_right_now));

		}

		FontLoader.init(this);
		
		// Created before onResume registers it with ConnectionManager; TableInviteHandlerCallback
		// receives this activity.
		handler =  new Handler(new TableInviteHandlerCallback(this));
		
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(40));
		onlineRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
		offlineRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
		offlineRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
		inviteAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));

		onlineRadio.setPadding(0, 0, scaleWidth(80), 0);
		offlineRadio.setPadding(scaleWidth(60), 0, 0, 0);
		searchBox.setPadding(scaleWidth(30), 0, 0, 0);

		onlineRadio.setTypeface(FontLoader.boldFont);
		offlineRadio.setTypeface(FontLoader.boldFont);
		titleText.setTypeface(FontLoader.boldFont);
		searchBox.setTypeface(FontLoader.boldFont);
		emptyText.setTypeface(FontLoader.boldFont);
		inviteAllButton.setTypeface(FontLoader.boldFont);
		

		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) findViewById(R.id.invite_all).getLayoutParams();
		ll.width = scaleWidth(160);
		ll.height = scaleHeight(70);
		ll.leftMargin = scaleWidth(20);
		FrameLayout.LayoutParams fl11 = (FrameLayout.LayoutParams) findViewById(R.id.Pinvite_bk).getLayoutParams();
		fl11.width = scaleWidth(1280);
		fl11.height = scaleHeight(720);
		FrameLayout.LayoutParams fl12 = (FrameLayout.LayoutParams) findViewById(R.id.main_frameInvite).getLayoutParams();
		fl12.width = scaleWidth(1280);
		fl12.height = scaleHeight(720);

		fl12 = (FrameLayout.LayoutParams) findViewById(R.id.invite_frds_title).getLayoutParams();
		fl12.topMargin = gameInfo.scaleSize(54);

		fl12 = (FrameLayout.LayoutParams) findViewById(R.id.invite_p_lin1).getLayoutParams();
		fl12.topMargin = scaleHeight(110);
		fl12.width = scaleWidth(1000);

		ll = (LinearLayout.LayoutParams) findViewById(R.id.rg_online_offline).getLayoutParams();
		ll.width = scaleWidth(600);
		ll.height = scaleHeight(58);
		ll.rightMargin = scaleWidth(20);


		ll = (LinearLayout.LayoutParams) findViewById(R.id.search).getLayoutParams();
		ll.width = scaleWidth(720);
		ll.height = scaleHeight(46);


		fl11 = (FrameLayout.LayoutParams) findViewById(R.id.p_invite_frm1).getLayoutParams();
		fl11.width = scaleWidth(1000);
		fl11.height = scaleHeight(500);
		fl11.topMargin = scaleHeight(200);

		FrameLayout.LayoutParams fl13  = (FrameLayout.LayoutParams) findViewById(R.id.closebtn12).getLayoutParams();
		fl13.width = scaleWidth(81);
		fl13.height = scaleWidth(81);
		fl13.rightMargin = gameInfo.scaleSize(56);
		fl13.topMargin = gameInfo.scaleSize(38);
        refresh() ;
        try {
            try {
                // The intent extra must be a JSON object string holding the data field
                // populateList expects. A missing extra raises an exception that the outer catch
                // prints, leaving the list empty.
                populateList(new JSONObject(this.getIntent().getExtras().getString(JsonKeys.DATA)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        inviteAllButton.setEnabled(true) ;
        ViewUtils.setAlpha(inviteAllButton, 1.0f);
		
	
	}		

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try
		{
			// Clears drawables under the main frame, then stops pending handler messages and
			// releases the loading dialog. Each step is in its own try so one failure does not
			// skip the others.
			FrameLayout	mainFrameInvite	=	(FrameLayout) findViewById(R.id.main_frame);
			releaseViews(mainFrameInvite);
		}
		catch(Exception e)
		{
		}
		
		try
		{
			if(handler != null)
			{
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		}
		catch(Exception e)
		{
			
		}
		try
		{
			if(dataHelper != null)
			{
				dataHelper.release();
				dataHelper = null;
			}
		
						backgroundFrame.setBackgroundResource(0);
						closeButton.setBackgroundResource(0);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
    	// Points the shared connection manager at this activity so its events and context lookups
    	// reach this screen while it is in front.
    	gameInfo.connectionManager.activity = this ;
        gameInfo.connectionManager.appContext = this ;
    	
    	ConnectionManager.setHandler(handler);
    	
    	// Without a network, and when not already in maintenance mode, opens the maintenance
    	// screen with value 1 as a new task.
    	if((!PreferenceManager.isNetworkConnected()) && (!gameInfo.maintenanceMode))
    	{
    		 Intent intent = new	Intent(Invite_playscreen.this,Maintenance.class);
    		 intent.putExtra("value", 1);
     		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             startActivity(intent);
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
	


}
