/*
 * Builds the inbox rows of a list view from a copied list of Banner entries whose extras JSON
 * holds sender name, message, picture path, date and state. getView inflates a row only when no
 * view is recycled, sizes its text and views from the screen width, keeps the looked-up views in a
 * ViewHolder tag, and then fills them from the entry at that position on every call. The go and
 * decline buttons post messages to the static Activity_Inbox.inboxHandler: code 500 with the row
 * position in arg1, and code 508 with a JSON string carrying the message id. The activity, not
 * this adapter, acts on them. A per-row selected flag decides whether the request panel is reset
 * to hidden.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Banner;

import com.welritia.okey.Activity_Inbox;
import com.welritia.okey.R;
import com.welritia.okey.SoundManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.GameConfig;
import utils.JsonKeys;
import utils.TimeFormatter;

public final class InboxAdapter extends BaseAdapter implements View.OnTouchListener {

	Activity activity;
	LayoutInflater inflater = null;
	GameConfig config = GameConfig.getInstance();
	/**
	 * Holds its own copy of the list passed in, so later changes to the caller's list are not seen
	 * by this adapter.
	 */
	ArrayList<Banner> items = new ArrayList<Banner>();
	TimeFormatter timeFormatter;

	Handler handler;
	/**
	 * One flag per row position, cloned from the constructor argument; getView indexes it by
	 * position, so it must be at least as long as items for every row to be filled.
	 */
	boolean[] selected;

	private Animation clickAnimation;

	/**
	 * Set from display metrics when the first row is inflated; scaleWidth returns 0 until then.
	 */
	int screenWidth, screenHeight;

	public InboxAdapter(Context context, ArrayList<Banner> items, Handler handler, boolean[] bs) {

		this.items.addAll(items);

		selected = new boolean[bs.length];
		selected = bs.clone();
		this.handler = handler;
		timeFormatter = new TimeFormatter(context);
		clickAnimation = AnimationUtils.loadAnimation(context, R.anim.button_click);
		// The context must be an Activity because it is cast to one here, and a different Context
		// type throws ClassCastException.
		activity = (Activity) context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position itself, boxed as an Integer, rather than the Banner at that
		// position.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	final class ViewHolder {
		ImageView userPicture;
		TextView userName, timeText, requestTitle, message;
		Button goButton, declineButton;
		LinearLayout requestLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The image options are rebuilt on each call; loading, empty and failed images all show
		// the same default profile drawable, and loaded images are cached in memory.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(new SimpleBitmapDisplayer());
		builder.showImageOnLoading(R.drawable.photo_profile);
		builder.showImageForEmptyUri(R.drawable.photo_profile);
		builder.showImageOnFail(R.drawable.photo_profile);
		builder.cacheInMemory(true);
		DisplayImageOptions imageLoaderOptions = builder.build();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_inbox, null);
			// Screen size is read here, before any scaleWidth call below, because scaleWidth
			// multiplies by this width.
			screenHeight = convertView.getResources().getDisplayMetrics().heightPixels;
			screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;

			holder.userName = (TextView) convertView.findViewById(R.id.inbox_username);
			holder.message = (TextView) convertView.findViewById(R.id.tvMessageInbox);
			// Example: 26 on a 1920 pixel wide screen gives 26 * 1920 / 1280 = 39 pixels, and on a
			// 720 pixel screen it gives 14.
			holder.userName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			holder.userName.setTypeface(config.typeface);
			holder.message.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
			holder.message.setTypeface(config.typeface);

			holder.timeText = (TextView) convertView.findViewById(R.id.inbox_ad_unreadmsg111);
			holder.timeText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(15));
			holder.timeText.setTypeface(config.typeface);

			holder.userPicture = (ImageView) convertView.findViewById(R.id.inbox_userpic);

			holder.goButton = (Button) convertView.findViewById(R.id.go_btn);
			holder.goButton.setTypeface(config.typeface);
			holder.declineButton = (Button) convertView.findViewById(R.id.decline_btn);

			holder.requestLayout = (LinearLayout) convertView.findViewById(R.id.ad_req_lin);
			// The request panel starts hidden on every newly inflated row.
			holder.requestLayout.setVisibility(View.GONE);

			holder.requestTitle = (TextView) convertView.findViewById(R.id.ad_req_title);
			holder.requestTitle.setText("");
			holder.requestTitle.setTypeface(config.typeface);

			FrameLayout.LayoutParams flp_user_img = (FrameLayout.LayoutParams) convertView.findViewById(R.id.inbox_userpic).getLayoutParams();
			flp_user_img.height = flp_user_img.width = scaleWidth(80);

			FrameLayout.LayoutParams flp_user_img_bg = (FrameLayout.LayoutParams) convertView.findViewById(R.id.ivUserPicBg).getLayoutParams();
			flp_user_img_bg.height = flp_user_img_bg.width = scaleWidth(120);

			LinearLayout.LayoutParams llp_ad_req_lin = (LinearLayout.LayoutParams) convertView.findViewById(R.id.ad_req_lin).getLayoutParams();
			// Height is scaled against a 720 pixel design height using the configured screen
			// height, so a 1440 pixel tall screen gives 50 * 1440 / 720 = 100.
			llp_ad_req_lin.height = (50 * config.screenHeight) / 720;

			LinearLayout.LayoutParams llp_go_btn = (LinearLayout.LayoutParams) convertView.findViewById(R.id.go_btn).getLayoutParams();
			// The go button is sized through config.scaleSize, while the decline button below uses
			// this adapter's width scaling.
			llp_go_btn.height = llp_go_btn.width = config.scaleSize(61);

			LinearLayout.LayoutParams llp_decline_btn = (LinearLayout.LayoutParams) convertView.findViewById(R.id.decline_btn).getLayoutParams();
			llp_decline_btn.height = llp_decline_btn.width = scaleWidth(61);
			llp_decline_btn.topMargin = config.scaleSize(10);

			LinearLayout.LayoutParams llp_inbox_message = (LinearLayout.LayoutParams) convertView.findViewById(R.id.tvMessageInbox).getLayoutParams();
			llp_inbox_message.width = config.scaleSize(120);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		app.model.Banner item = items.get(position);

		try {
			// Only unselected rows are reset; a selected row keeps the panel state and title its
			// recycled view already had. A position past the end of selected throws into the catch
			// below.
			if (!selected[position]) {
				holder.requestLayout.setVisibility(View.GONE);
				holder.requestTitle.setText("");
			}

			holder.userName.setText(items.get(position).extras.getString(JsonKeys.SENDER_NAME));
			holder.message.setText(items.get(position).extras.getString(JsonKeys.MESSAGE));

			// A picture value containing facebook is used as a full URL; any other value is
			// treated as a path and prefixed with config.imageUrl.
			if (items.get(position).extras.getString(JsonKeys.PROFILE_PICTURE).contains("facebook")) {
				ImageLoader.getInstance().displayImage(items.get(position).extras.getString(JsonKeys.PROFILE_PICTURE), holder.userPicture, imageLoaderOptions);
			} else {
				ImageLoader.getInstance().displayImage(config.imageUrl + items.get(position).extras.getString(JsonKeys.PROFILE_PICTURE), holder.userPicture, imageLoaderOptions);
			}
			// The stored date string is parsed by GameConfig.parseTime and then rendered by the
			// TimeFormatter built in the constructor.
			holder.timeText.setText(timeFormatter.format(GameConfig.parseTime(items.get(position).extras.getString(JsonKeys.MESSAGE_DATE))));

			if (items.get(position).extras.getInt(JsonKeys.MESSAGE_STATE) == 1) {
				holder.declineButton.setEnabled(true);
			} else {
				holder.declineButton.setVisibility(View.VISIBLE);
				holder.declineButton.setEnabled(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Listeners are reattached on every bind so that a recycled row reports its current
		// position, not the one it was inflated for.
		holder.goButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				SoundManager.playButtonClick();
				v.startAnimation(clickAnimation);

				Message msg = new Message();
				msg.what = 500;
				msg.arg1 = position;
				// The handler is null-checked, so a click made while it is unset is dropped
				// without a message.
				if (Activity_Inbox.inboxHandler != null) {
					Activity_Inbox.inboxHandler.sendMessage(msg);
				}
			}
		});

		holder.declineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				try {
					SoundManager.playButtonClick();
					v.startAnimation(clickAnimation);
					JSONObject obj = new JSONObject();
					// The message id is read from items at click time, using the position captured
					// by this bind.
					obj.put(JsonKeys.MESSAGE_ID, items.get(position).extras.getString(JsonKeys.MESSAGE_ID));

					Message msg = new Message();
					msg.what = 508;
					// The id travels as a JSON string in obj, whereas the go message carries only
					// the position in arg1.
					msg.obj = obj.toString();
					if (Activity_Inbox.inboxHandler != null) {
						Activity_Inbox.inboxHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed, so normal handling continues.
		return false;
	}

	// Scales a size designed for a 1280 pixel wide screen to the current width.
	private int scaleWidth(final int width) {
		return (width * screenWidth) / 1280;
	}
}
