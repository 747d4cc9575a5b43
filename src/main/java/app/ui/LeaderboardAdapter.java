/*
 * Builds each row of a leaderboard list from parallel per-player arrays, all indexed by list
 * position. The constructor clones the arrays and prepares the image options. getView inflates and
 * sizes a row layout once, then on every call fills in rank, name, chips, online state and
 * picture. Row buttons do not act directly: they post Message objects with codes 500, 501 or 509
 * to Leaderboard.messageHandler, which handles them. The current user is recognised through
 * PreferenceManager ids, so that user's own row never gets the send-chips action.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.okey.Leaderboard;
import com.welritia.okey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.PreferenceManager;

public final class LeaderboardAdapter extends BaseAdapter implements View.OnTouchListener
{
	/**
	 * Shared across getView calls and reassigned at the start of each call, so it only refers to
	 * the row currently being bound.
	 */
	LeaderboardHolder			holder;
	LayoutInflater				inflater	    = null;
	String[]					chips;
	String[]					userIds;
	String[]					names;
	String[]					extras;  // Not used
	/**
	 * Every array below is indexed by list position and must be at least as long as userIds,
	 * because getCount uses that length and getView reads each array at the same index.
	 */
	String[]					picUrls;
	String[]					onlineFlags;
	String[]					levels;
	boolean[]					friendFlags;
	String[]					platforms;
	Activity					activity;
	boolean						showSendChips;
	boolean						showSelfRow;
	GameConfig			        uiHelper	    = GameConfig.getInstance();
	DisplayImageOptions         imageOptions;
	ImageLoaderHelper			imageLoader;
	/**
	 * Both start at 0 and are read from display metrics the first time a row is inflated, so
	 * scaleWidth gives 0 until then.
	 */
	int							screenHeight;
	int							screenWidth;

	/**
	 * The context must be an Activity, or the cast below throws ClassCastException.
	 */
	public LeaderboardAdapter(String[] chips, String[] names,
			String[] userIds, String[] extras, String[] picUrls,
			String[] onlineFlag, String[] levels, boolean showSendChips,
			Context context, boolean showSelfRow, String[] platforms,
			boolean[] friendsFlag)
	{
		// Initialize new arrays from the constructor.
		this.chips = new String[chips.length];
		this.userIds = new String[userIds.length];
		this.names = new String[names.length];
		this.extras = new String[extras.length];
		this.picUrls = new String[picUrls.length];
		this.onlineFlags = new String[onlineFlag.length];
		this.levels = new String[levels.length];
		this.friendFlags = new boolean[friendsFlag.length];
		this.platforms = new String[platforms.length];

		this.showSendChips = showSendChips;
		this.showSelfRow = showSelfRow;

		// Copy the items from the constructor to local arrays.
		this.chips = chips.clone();
		this.userIds = userIds.clone();
		this.names = names.clone();
		this.extras = extras.clone();
		this.picUrls = picUrls.clone();
		this.onlineFlags = onlineFlag.clone();
		this.levels = levels.clone();
		this.friendFlags = friendsFlag.clone();
		this.platforms = platforms.clone();

		activity = (Activity) context;
		imageLoader = ImageLoaderHelper.getInstance(context);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shows the default profile drawable while loading, for an empty URI and on failure, and
		// caches decoded images in memory.
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		b.showImageOnLoading(R.drawable.photo_profile);
		b.showImageForEmptyUri(R.drawable.photo_profile);
		b.showImageOnFail(R.drawable.photo_profile);
		b.cacheInMemory(true);
		imageOptions = b.build();
	}
	/**
	 * Returns a height of 70 units on a 1280-wide reference screen, scaled to the real width.
	 */
	private int buttonHeight()
	{
		return screenWidth * 70 / 1280;
	}

	/**
	 * Integer scaling against a 1280-pixel reference width, rounded down. On a 720-pixel screen,
	 * scaleWidth(90) = 720*90/1280 = 50.
	 */
	private int scaleWidth(int size)
	{
		return screenWidth * size / 1280;
	}

	@Override
	public int getCount()
	{
		// The row count comes from userIds alone.
		return userIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		return userIds[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh holder is made on every call but is dropped in favour of the tagged one when the
		// view is recycled.
		holder = new LeaderboardHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_leaderboard, null);

			// The sizes must be read before the scaleWidth calls below, which depend on
			// screenWidth.
			screenHeight = convertView.getResources().getDisplayMetrics().heightPixels;
			screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;
			
			holder.statusLayout = (LinearLayout)convertView
					.findViewById(R.id.llStatus);
			holder.chipsLayout = (LinearLayout)convertView
					.findViewById(R.id.llChipsL);
			holder.profileFrame = (FrameLayout)convertView
					.findViewById(R.id.frmProfile);
			holder.progressView = (ProgressBar)convertView
					.findViewById(R.id.pbL);
			holder.picBgView = (ImageView)convertView
					.findViewById(R.id.ivPicLBg);
			holder.lineView = (ImageView)convertView
					.findViewById(R.id.ivline);
			holder.sendChipsView = (ImageView)convertView
					.findViewById(R.id.ivSendChipsL);
			holder.trophyView = (TextView)convertView
					.findViewById(R.id.ivTrophy);
			holder.usernameView = (TextView)convertView
					.findViewById(R.id.username);
			holder.picView = (ImageView)convertView
					.findViewById(R.id.pic);
			holder.onlineDot = (ImageView)convertView
					.findViewById(R.id.online_dot);
			holder.rankView = (TextView)convertView
					.findViewById(R.id.rank);
			holder.levelView = (TextView)convertView
					.findViewById(R.id.level);
			holder.chipsView = (TextView)convertView
					.findViewById(R.id.totle_chips);
			holder.adRow = (RelativeLayout) convertView.findViewById(R.id.leader_ad_re1);
			holder.chatButton = (Button)convertView
					.findViewById(R.id.chat_btn);
			holder.infoButton = (Button)convertView
					.findViewById(R.id.info_btn);
			holder.giftButton = (Button)convertView
					.findViewById(R.id.gift_btn);
			
			// All of the sizing from here to setTag runs only when the row is first inflated, so
			// recycled rows keep the sizes they were given then.
			holder.rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
			holder.usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
			holder.levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
			holder.trophyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
			// The level view is hidden once at inflation, yet its text is still set on every bind.
			holder.levelView.setVisibility(View.GONE);
			holder.levelView.setTypeface(uiHelper.typeface);
			holder.trophyView.setTypeface(uiHelper.typeface);
			holder.usernameView.setTypeface(uiHelper.typeface);
			holder.rankView.setTypeface(uiHelper.typeface);
			holder.chipsView.setTypeface(uiHelper.typeface);
			

				holder.chipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiHelper.scale(28));
			
			LinearLayout.LayoutParams sliderParams = null;
				sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.frmProfileL).getLayoutParams();
				sliderParams.width = uiHelper.scale(220);
				
				sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.online_dot).getLayoutParams();
				sliderParams.width = uiHelper.scale(12);;
				sliderParams.height = uiHelper.scale(12);;
				sliderParams.leftMargin = uiHelper.scale(10);

				
				sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.rank).getLayoutParams();
				sliderParams.width = scaleWidth(80);
				sliderParams.leftMargin = uiHelper.scale(4);

				FrameLayout.LayoutParams params;
				params= (FrameLayout.LayoutParams)convertView.findViewById(R.id.llStatus).getLayoutParams();
				params.width = uiHelper.scale(75);
				params.height = uiHelper.scale(40);
				params.rightMargin = uiHelper.scale(80);

				sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.llChipsL).getLayoutParams();
				sliderParams.width = uiHelper.scale(190);
				sliderParams.height = uiHelper.scale(50);
				sliderParams.bottomMargin = uiHelper.scale(-40);
				
				params= (FrameLayout.LayoutParams)convertView.findViewById(R.id.ivSendChipsL).getLayoutParams();
				params.width = uiHelper.scale(60);
				params.height = uiHelper.scale(60);
				
				params= (FrameLayout.LayoutParams)convertView.findViewById(R.id.pic).getLayoutParams();
				params.width = params.height = scaleWidth(90);
				
				params= (FrameLayout.LayoutParams)convertView.findViewById(R.id.ivPicLBg).getLayoutParams();
				params.width = params.height = scaleWidth(130);
				
				params= (FrameLayout.LayoutParams)convertView.findViewById(R.id.pbL).getLayoutParams();
				params.width = params.height = scaleWidth(30);
				
				
			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.leader_adapter_lin1).getLayoutParams();
			sliderParams.leftMargin = scaleWidth(10);
			
			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.ivline).getLayoutParams();
			sliderParams.topMargin = scaleWidth(40);
			
			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.totle_chips).getLayoutParams();
			sliderParams.leftMargin = scaleWidth(4);

			
			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.username).getLayoutParams();
			sliderParams.width = uiHelper.scale(160);;
			
			RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.chat_btn).getLayoutParams();
			relParams.width = scaleWidth(70);
			relParams.height = buttonHeight();
			
			relParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.info_btn).getLayoutParams();
			relParams.width = scaleWidth(70);
			relParams.height = buttonHeight();
			
			relParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.gift_btn).getLayoutParams();
			relParams.width = scaleWidth(70);
			relParams.height = buttonHeight();
			
			
			

			
			
			// Storing the holder lets recycled rows skip every findViewById and layout step above.
			convertView.setTag(holder);
		}
		else
		{
			holder = (LeaderboardHolder) convertView.getTag();
		}

		// Positions 0, 1 and 2 get a trophy labelled 1, 2 and 3, and every later row hides it.
		// Because views are recycled, both branches must be set.
		if (position < 3)
		{
			holder.trophyView.setPadding(0, uiHelper.scale(12), 0, 0);
			holder.trophyView.setText((position + 1) + "");
			holder.trophyView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.trophyView.setVisibility(View.GONE);
		}

		// Only the exact string "0" counts as offline; any other value, empty included, shows the
		// online dot and the three buttons. A null entry would throw here.
		if (onlineFlags[position].equals("0"))
		{

			if (platforms[position].equals("android"))
			{
			}
			else if (platforms[position].equals("flash"))
			{
			}
			holder.onlineDot.setImageResource(R.drawable.btn_offline);
			holder.chatButton.setVisibility(View.GONE);
			holder.infoButton.setVisibility(View.GONE);
			holder.giftButton.setVisibility(View.GONE);
		}
		else
		{
			if (platforms[position].equals("android"))
			{
			}
			else if (platforms[position].equals("flash"))
			{
			}
			holder.onlineDot.setImageResource(R.drawable.btn_online);
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.infoButton.setVisibility(View.VISIBLE);
			holder.giftButton.setVisibility(View.VISIBLE);
		}

		
		// The placeholder and progress bar are passed with each call, so a recycled row shows the
		// default picture until the new one loads.
		imageLoader.loadImageUniversal(uiHelper.imageUrl(picUrls[position]), holder.picView, R.drawable.photo_profile, holder.progressView);

		holder.rankView.setText( (position + 1) + "" );
		holder.usernameView.setText( GameConfig.formatName( names[position].toString() ));
		holder.levelView.setText( activity.getResources().getString(R.string.Level) + " : " + levels[position].toString());

		// Keeps only the text before the first dot, so "1500.75" becomes "1500". The result is
		// written back into the array, so later binds of the same row parse the stripped value. A
		// non-numeric remainder makes Long.parseLong throw NumberFormatException.
		chips[position] = chips[position].split("\\.",2)[0];
		DebugLog.logTagged("Adapter_leaderboard", "Chips: --   "+ uiHelper.formatChips(Long.parseLong(chips[position].toString()) ) );
		
		holder.chipsView.setText( "" + uiHelper.formatChips(  Long.parseLong( chips[position].toString() )  ) );
		

		if (showSendChips)
		{
			// The send-chips icon is enabled only for players who are not friends and are neither
			// the stored user id nor the stored unique id, which leaves the current user's own row
			// out.
			if ( !(friendFlags[position] ) 
					&& !(userIds[position].equals(PreferenceManager.getUserID())) 
					&& !(userIds[position].equals(PreferenceManager.getUniqueId())))
			{
				holder.sendChipsView.setVisibility(View.VISIBLE); 
				holder.sendChipsView.setAlpha(1.0f);
				holder.sendChipsView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Re-checks the friend flag and the user id when tapped; the position
						// captured when the row was bound picks the array entries.
						if (!(friendFlags[position]) && !(userIds[position].equals(PreferenceManager.getUserID())))
						{
							// Send Chips (Token confirmation)
								JSONObject jsonObject = new JSONObject();

								try
								{
									jsonObject.put(JsonKeys.receiverId,
											userIds[position]);
									jsonObject.put(JsonKeys.sendChipsKey,
											JsonKeys.sendChipsValue);
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								
								// The handler receives only the row position in arg1 under code
								// 509, so it must look the player up by index.
								Message msg = new Message();
								msg.what = 509;
								msg.arg1 = position;
								Leaderboard.messageHandler.sendMessage(msg);

								
						}
					}
				});
			}
			else
			{
				holder.sendChipsView.setVisibility(View.INVISIBLE);
				holder.sendChipsView.setAlpha(0.6f);
				// A recycled row may still carry another user's listener
				holder.sendChipsView.setOnClickListener(null);
			}
			holder.sendChipsView.setVisibility(View.VISIBLE);
			
		}
		else
		{
			holder.sendChipsView.setVisibility(View.INVISIBLE); 
		}
		
		// Listeners are set again on every bind so a recycled row acts for its current position,
		// not the position it showed before.
		holder.chatButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View view) 
			{
				// Acts only while the button is visible; offline rows hide it in the branch above.
				if( view.getVisibility() == View.VISIBLE)
				{
					JSONObject json = new JSONObject();	
					try {
						json.put("ToUserId", userIds[position]);
						json.put(JsonKeys.userName, names[position]);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Code 500 carries the JSON with the target user id and name in obj.
					Message msg = new Message();
					msg.what = 500;
					msg.obj = json;
					Leaderboard.messageHandler.sendMessage(msg);
				}
			}
		});
		holder.infoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Code 501 carries the friend id and name. If put throws, obj stays null and the
				// message is still sent.
				Message msg = new Message();
				msg.what = 501;
				try {
					msg.obj = new JSONObject().put(JsonKeys.FRIEND_ID, userIds[position]).put(JsonKeys.NAME, names[position]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Leaderboard.messageHandler.sendMessage(msg);
			}
		});

		return convertView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false leaves the event unconsumed, so normal touch and click handling goes on.
		return false;
	}
	
	
	/**
	 * Caches the row's child views so a recycled row can be rebound without looking them up again.
	 */
	final class LeaderboardHolder
	{
		LinearLayout statusLayout;
		LinearLayout chipsLayout;
		FrameLayout profileFrame;
		ProgressBar progressView;
		ImageView picBgView;
		ImageView lineView;
		ImageView sendChipsView;
		TextView trophyView;
		TextView usernameView;
		ImageView picView;
		ImageView onlineDot;
		TextView rankView;
		TextView levelView;
		TextView chipsView;
		Button chatButton;
		Button infoButton;
		Button giftButton;
		RelativeLayout adRow;
	}
}
