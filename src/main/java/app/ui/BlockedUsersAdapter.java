/*
 * Feeds a list of blocked accounts into an Android list, one row per account with a photo, the
 * first word of the nickname and a button. Rows are inflated from one layout, sized against a
 * 1280-pixel-wide base screen, and cached in a holder so recycled views skip the view lookups.
 * Each click on a row's button posts one message to the buddies screen's handler, sends that row's
 * token in an encrypted request, then posts a second message to the same handler.
 */
package app.ui;

import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.AccountInfo;

import com.welritia.okey.Activity_Buddies;
import com.welritia.okey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;

public final class BlockedUsersAdapter extends BaseAdapter
{
	Activity_Buddies			     activity;
	int							     screenHeight;
	/**
	 * Reference to the list passed in; rows are served from shownUsers instead.
	 */
	ArrayList<AccountInfo>		     users	          = new ArrayList<AccountInfo>();
	/**
	 * Copy of the account elements taken in the constructor; getCount, getItem and the click
	 * handler all index into this list, so later additions to the passed list do not appear until
	 * a new adapter is built.
	 */
	ArrayList<AccountInfo>		     shownUsers	      = new ArrayList<AccountInfo>();
	int							     screenWidth;
	int							     layoutRes;
	GameConfig		                 uiHelper              = GameConfig.getInstance();

	public BlockedUsersAdapter(Activity_Buddies activity,
			ArrayList<AccountInfo> users)
	{
		this.activity = activity;
		layoutRes = R.layout.listofblockuser;
		this.users = users;

		shownUsers.addAll(this.users);
	}

	/**
	 * Scales a size given for a 1280-pixel-wide screen to the current width, truncating: on a
	 * 1920-pixel width, 24 becomes 1920*24/1280 = 36, and on 1080 it becomes 20. screenWidth stays
	 * 0 until the first row is inflated, so earlier calls return 0.
	 */
	private int scaleWidthPx(int size)
	{
		return screenWidth * size / 1280;
	}
	
	/**
	 * Same formula as scaleWidthPx; it is also used for heights below, so the image boxes come out
	 * square.
	 */
	private int scaleWidth(int size)
	{
		return screenWidth * size / 1280;
	}

	@Override
	public int getCount()
	{
		return shownUsers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return shownUsers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	
		BlockedUserHolder holder;
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(
					layoutRes, parent, false);
			// Screen size is read on each new inflation, before any scaling call below depends on
			// it.
			screenHeight = convertView.getResources().getDisplayMetrics().heightPixels;
			screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;

			holder = new BlockedUserHolder();

			holder.photoView = (ImageView)convertView.findViewById(R.id.block_image);
			holder.photoBgView = (ImageView)convertView.findViewById(R.id.block_imageBg);
			holder.usernameView = (TextView)convertView.findViewById(R.id.block_username);
			holder.usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthPx(24));
			holder.usernameView.setTypeface(uiHelper.typeface);
			holder.blockButton = (Button)convertView.findViewById(R.id.block_btn);
			holder.blockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidthPx(24));
			holder.blockButton.setTypeface(uiHelper.typeface);
			
			// The holder is stored on the view so the else branch can take it back when the list
			// recycles this row.
			convertView.setTag(holder);
			
			FrameLayout.LayoutParams params;
			params = (FrameLayout.LayoutParams)convertView.findViewById(R.id.block_image).getLayoutParams(); 
			params.height = scaleWidth(100);
			params.width = scaleWidthPx(100);

			params = (FrameLayout.LayoutParams)convertView.findViewById(R.id.block_imageBg).getLayoutParams(); 
			params.height = scaleWidth(140);
			params.width = scaleWidthPx(140);
			
			LinearLayout.LayoutParams sliderParams = null;
			
			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.buddies_block_lin1).getLayoutParams();
			sliderParams.leftMargin = scaleWidth(10);

			
			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.block_btn).getLayoutParams();
			sliderParams.width = scaleWidthPx(60);
			sliderParams.height = scaleWidth(60);
			sliderParams.rightMargin = scaleWidthPx(15);
			
			
			
		}
		else
		{
			holder = (BlockedUserHolder) convertView.getTag();
		}
		// set image
		DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
		optionBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		optionBuilder.showImageOnLoading(R.drawable.photo_profile);
		optionBuilder.showImageForEmptyUri(R.drawable.photo_profile);
		optionBuilder.showImageOnFail(R.drawable.photo_profile);
		optionBuilder.cacheInMemory(true);
		DisplayImageOptions option = optionBuilder.build();

		// The photo URL is built from the user id; the profile placeholder shows while loading,
		// for an empty URI and on failure.
		ImageLoader.getInstance().displayImage(uiHelper.imageUrl(shownUsers.get(position).userId), holder.photoView,
				option);

		// Set username
		String[] infoTemp = shownUsers.get(position).nickname.split(" ");

		// Only the text before the first space is shown; a nickname without a space shows whole,
		// and an empty one gives an empty label.
		holder.usernameView.setText(infoTemp[0] + "");
		

		
		// A new listener replaces the old one on every bind, so a recycled row's button acts on
		// the position it currently shows.
		holder.blockButton.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View button)  
			{
				Message msg = new Message();
				msg.what = 852;
				Activity_Buddies.handler.sendMessage(msg);
				
				// The token is looked up in shownUsers at click time through the position captured
				// at bind time.
				String friendToken = shownUsers.get(position).token;

				try 
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put(JsonKeys.userToken, friendToken);
					// If building the JSON throws, the trace is printed and no request is sent,
					// but message 2511 is still posted below.
					EncryptedSender.sendEncrypted(jsonObject,MessageTypes.ubuType);
					
				} catch (JSONException eJSONException) {
					eJSONException.printStackTrace();
				}
				
				Message msg1 = new Message();
				msg1.what = 2511;
				Activity_Buddies.handler.sendMessage(msg1);
				
				
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Keeps the child views found on the first inflation of a row.
	 */
	public final class BlockedUserHolder
	{
		ImageView photoView;
		ImageView photoBgView;
		TextView usernameView;
		Button blockButton;
	}
}
