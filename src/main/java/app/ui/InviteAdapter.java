/*
 * Binds invite notices to rows that show a photo loaded from the notice body, the first word of
 * its title, an optional selection mark and an invite button. The constructor posts message 2222
 * to the invite screen's handler with a boolean that is true only when no notice has its dismissed
 * flag set. Each button click posts message 1 carrying the row position and the notice link. Both
 * sends are skipped when that handler is null. Sizes scale from the current screen against a
 * 1280x720 base, and holders let recycled rows reuse their views.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.Notice;

import com.raltaria.ViewUtils;
import com.welritia.okey.Invite;
import com.welritia.okey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import utils.GameConfig;

public final class InviteAdapter extends BaseAdapter
{
	ArrayList<Notice>	invitees			= new ArrayList<Notice>();
	LayoutInflater		inflater			= null;
	DisplayImageOptions imageOptions;
	Activity			activity;
	GameConfig          uiHelper              = GameConfig.getInstance();
	int					screenHeight;
	int					screenWidth;

	public InviteAdapter(Context context, ArrayList<Notice> invitees)
	{
		this.invitees = invitees;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The context must be an Activity or this cast throws; the activity later supplies the
		// button strings in getView.
		activity = (Activity) context;

		// Image options are built once here and shared by every row.
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		b.showImageOnLoading(R.drawable.photo_profile);
		b.showImageForEmptyUri(R.drawable.photo_profile);
		b.showImageOnFail(R.drawable.photo_profile);
		b.cacheInMemory(true);
		imageOptions = b.build();

		// Stays true for an empty list; the loop stops at the first dismissed notice, so flags
		// false, true, false give false after two checks.
		boolean isAllInvited = true;

		for (int i = 0; i < invitees.size(); i++)
		{
			if (this.invitees.get(i).dismissed)
			{
				isAllInvited = false;
				break;
			}
		}

		Message msg = new Message();
		msg.what = 2222;
		msg.obj = isAllInvited;

		// Sent from the constructor, so the handler has to exist before the adapter is created for
		// the flag to be delivered.
		if (Invite.messageHandler != null)
				Invite.messageHandler.sendMessage(msg);
	}

	/**
	 * Scales a size from a 720-pixel-high base, truncating: on a 1080-pixel height, 56 becomes
	 * 1080*56/720 = 84. Returns 0 until the first row has been inflated.
	 */
	private int scaleHeight(int size)
	{
		return screenHeight * size / 720;
	}
	
	/**
	 * Scales against a 1280-pixel width; the images use it for both sides, so they stay square
	 * whatever the screen height.
	 */
	private int scaleWidth(int size)
	{
		return screenWidth * size / 1280;
	}

	@Override
	public int getCount()
	{
		return invitees.size();
	}

	/**
	 * Returns the notice title rather than the Notice itself.
	 */
	@Override
	public Object getItem(int i)
	{
		return invitees.get(i).title;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		InviteHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(
					R.layout.adapter_invite_playscreen,
					parent, false);
			// Recorded on each new inflation, before the scaling calls that follow depend on them.
			screenHeight = convertView.getResources().getDisplayMetrics().heightPixels;
			screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;
			
			holder = new InviteHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
			holder.selectView = (ImageView) convertView.findViewById(R.id.ivSelect);
			holder.inviteBgView = (ImageView) convertView.findViewById(R.id.ivInviteBg);
			holder.progressView = (ProgressBar) convertView.findViewById(R.id.pbInvite);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_name_text);
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
			holder.inviteButton = (TextView) convertView
					.findViewById(R.id.select_check);
			holder.inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
			holder.inviteButton.setTypeface(uiHelper.typeface);
			
			convertView.setTag(holder);
			
			LinearLayout.LayoutParams sliderParams = null;
			FrameLayout.LayoutParams params;

			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.select_check).getLayoutParams();
			sliderParams.height = scaleHeight(56);
			sliderParams.width = scaleWidth(120);
			
			params = (FrameLayout.LayoutParams)convertView.findViewById(R.id.photo).getLayoutParams(); 
			params.width = scaleWidth(90);
			params.height = scaleWidth(90);
			
			params = (FrameLayout.LayoutParams)convertView.findViewById(R.id.ivSelect).getLayoutParams(); 
			params.width = scaleWidth(90);
			params.height = scaleWidth(90);
			
			params = (FrameLayout.LayoutParams)convertView.findViewById(R.id.ivInviteBg).getLayoutParams(); 
			params.width = scaleWidth(130);
			params.height = scaleWidth(130);
			
			// Setting layout params.
			convertView.findViewById(R.id.user_name_text).getLayoutParams();
			
			sliderParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.ad_invit_line).getLayoutParams(); 
			sliderParams.width = scaleWidth(425);
			sliderParams.topMargin = scaleHeight(10);
			sliderParams.height = scaleHeight(2);
			
		}
		else
		{
			holder = (InviteHolder) convertView.getTag();
		}

		// The notice body serves as the photo URL; the shared options show the profile placeholder
		// while loading, for an empty URI and on failure.
		ImageLoader.getInstance().displayImage(invitees.get(position).body, holder.photoView,
				imageOptions);

		String nameStr[] = invitees.get(position).title.toString().split(" ");
		holder.nameView.setText(nameStr[0]);
		holder.nameView.setTypeface(uiHelper.typeface);

		// A dismissed notice gets an enabled Invite button; any other shows Invited, disabled and
		// dimmed to 0.6 alpha. Both branches set text, enabled state and alpha, so a recycled row
		// never keeps the previous row's state.
		if (invitees.get(position).dismissed)
		{
			holder.inviteButton.setText(activity.getResources().getString(R.string.Invite));
			holder.inviteButton.setEnabled(true);
			ViewUtils.setAlpha(holder.inviteButton, 1.0f);
		}
		else
		{
			holder.inviteButton.setText(activity.getResources().getString(R.string.Invited));
			holder.inviteButton.setEnabled(false);
			ViewUtils.setAlpha(holder.inviteButton, 0.6f);
		}
		
		// GONE rather than INVISIBLE, so the mark takes no space when the notice is not pinned.
		if ( invitees.get(position).pinned )
		{
			holder.selectView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.selectView.setVisibility(View.GONE);
		}

		// The position is captured at bind time and sent in arg1, with the notice link in obj and
		// what set to 1; a new listener replaces the old one on each bind.
		holder.inviteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.obj = invitees.get(position).link;

				if (Invite.messageHandler != null)
					Invite.messageHandler.sendMessage(msg);
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row.
	 */
	public final class InviteHolder
	{
		ImageView photoView;
		ImageView selectView;
		ImageView inviteBgView;
		ProgressBar progressView;
		TextView nameView;
		TextView inviteButton;
	}
}
