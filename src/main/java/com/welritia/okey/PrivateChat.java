/*
 * Shows one private chat conversation and sends new messages from it. onCreate binds and scales
 * the views, then installs a static Handler that it registers with ConnectionManager. If the
 * launching intent carries history, onCreate loads it into the list at once. Messages arriving
 * later through the handler can show or hide a reconnect dialog, send the chat id, or reload the
 * history. Sending, by button or keyboard action, first appends a local entry to the shared
 * messages list and then sends an encrypted JSON payload.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.util.TypedValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ProfileInfo;
import app.ui.ChatHistoryAdapter;
import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;
import utils.TimeFormatter;

public class PrivateChat extends Activity implements View.OnClickListener {

	private ImageLoaderHelper imageLoader;
	LoadingDialog chatLoader;
	DialogHelper chatConnection;
	private Context context;
	private final String logTag = "PrivateChat";
	Button closeButton, sendButton;
	EditText messageInput;
	ListView listView;
	LinearLayout bottomLayout;
	TextView titleView;
	/**
	 * Shared singleton that supplies the scaling, typeface, decode helper and connection manager
	 * used throughout this screen.
	 */
	GameConfig screenScaler = GameConfig.getInstance();
	Animation animation;
	/**
	 * Stays empty unless the intent supplies an "id" extra; it is sent with every outgoing message
	 * and with the 1072 handler request.
	 */
	String chatId = "";
	/**
	 * Static so that ConnectionManager can deliver events to it; finish() sets it back to null.
	 */
	public static Handler handler;
	/**
	 * ProfileInfo is reused as a chat entry: name is the sender, avatarUrl the message text,
	 * country the timestamp, and level 1 marks the user's own messages.
	 */
	ArrayList<ProfileInfo> messages = new ArrayList<ProfileInfo>();
	private ChatAdapter chatAdapter;
	private ChatHistoryAdapter listAdapter;

	/**
	 * Rebuilds the list from a JSON response whose "data" array holds one object per message, then
	 * attaches a fresh ChatHistoryAdapter over the same list. Any parse error, such as a missing
	 * key, is printed and ends the loop, leaving only the entries added so far.
	 */
	final void loadMessages(String response) {

		try {
			messages.clear();
			JSONObject data = new JSONObject(response);
			JSONArray array = data.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				ProfileInfo info = new ProfileInfo();
				// When the sender id "fu" equals the stored user id, the entry is marked as the
				// user's own. Otherwise it gets level 0 and a decoded avatar stored in phone.
				if (array.getJSONObject(i).getString("fu").equals(PreferenceManager.getUserID())) {
					info.level = 1;
				} else {
					info.phone = screenScaler.decode(array.getJSONObject(i).getString(JsonKeys.AVATAR));
					info.level = 0;
				}
				info.name = array.getJSONObject(i).getString("fun");
				info.avatarUrl = array.getJSONObject(i).getString("m");
				info.country = array.getJSONObject(i).getString("cd");

				messages.add(info);
			}
			// Reverses the response order, so an array [c, b, a] is shown as a, b, c. New local
			// messages are then appended after the last one.
			Collections.reverse(messages);
			chatAdapter = new ChatAdapter(messages);
			listAdapter = new ChatHistoryAdapter(context, messages, true);
			listView.setAdapter(listAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		handler = null;
		// Called right after super.finish() so the exit uses the slide-out animation instead of
		// the default transition.
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onClick(View view) {
		SoundManager.playButtonClick();
		// Every click, including on the close button, plays the click sound and the press
		// animation first.
		view.startAnimation(animation);
		if (view == closeButton) {
			finish();
		} else if (view == sendButton) {
			// Input that is empty or only whitespace is ignored, so nothing is added or sent.
			if (messageInput.getText().toString().trim().length() > 0) {
				ProfileInfo info = new ProfileInfo();
				info.email = screenScaler.decode(screenScaler.selfId);
				info.avatarUrl = messageInput.getText().toString().trim();
				info.name = PreferenceManager.getPlayerName();
				// The unquoted Z writes a numeric zone offset, so in GMT the stamp ends in +0000.
				// The keyboard path quotes 'Z' and writes a literal Z instead.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				df.setTimeZone(TimeZone.getTimeZone("GMT"));
				String gmtTime = df.format(Calendar.getInstance().getTime());
				DebugLog.log("<<<<<< CURRENT TIME:: " + gmtTime);
				info.country = gmtTime;
				info.level = 1;
				// Local echo: the message appears in the list before, and regardless of, any
				// server reply.
				messages.add(info);

				// listAdapter exists only after loadMessages has run. Without loaded history the
				// entry is stored but the list is not refreshed.
				if (listAdapter != null)
					listAdapter.notifyDataSetChanged();

				JSONObject obj = new JSONObject();
				try {
					// A failed put is only printed; the payload is still sent, possibly without
					// these keys.
					obj.put(JsonKeys.CHAT_REFERENCE, chatId);
					obj.put(JsonKeys.MESSAGE, messageInput.getText().toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				EncryptedSender.sendEncrypted(obj, MessageTypes.pcType);
				// The input is cleared only after its text has been read both for the local entry
				// and for the payload.
				messageInput.setText("");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buddies_hub_message_screen);
		// Sets the slide-in entry animation, which finish() pairs with its slide-out.
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		context = PrivateChat.this;
		closeButton = (Button) findViewById(R.id.close_btn);
		sendButton = (Button) findViewById(R.id.send_btn);
		messageInput = (EditText) findViewById(R.id.edit);
		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.titleChat);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);

		titleView.setTypeface(screenScaler.typeface);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(40));

		// Points the shared connection manager at this activity.
		screenScaler.connectionManager.appContext = context;
		screenScaler.connectionManager.activity = PrivateChat.this;
		animation = AnimationUtils.loadAnimation(context, R.anim.button_click);
		chatConnection = new DialogHelper(context);
		imageLoader = ImageLoaderHelper.getInstance(context);
		FontLoader.init(context);
		chatLoader = new LoadingDialog(PrivateChat.this);

		// Layout params are edited in place without setLayoutParams. The edits take effect because
		// the first layout pass has not run yet.
		FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) titleView.getLayoutParams();
		fl.topMargin = screenScaler.scale(54);

		fl = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		fl.width = screenScaler.scale(81);
		fl.height = screenScaler.scale(81);
		fl.rightMargin = screenScaler.scale(56);
		fl.topMargin = screenScaler.scale(36);

		fl = (FrameLayout.LayoutParams) listView.getLayoutParams();
		fl.topMargin = screenScaler.scale(120);
		fl.leftMargin = screenScaler.scale(80);
		fl.bottomMargin = screenScaler.scale(170);
		fl.rightMargin = screenScaler.scale(80);

		fl = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
		fl.width = screenScaler.scale(1000);
		fl.bottomMargin = screenScaler.scale(40);

		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) messageInput.getLayoutParams();
		ll.width = screenScaler.scale(800);
		messageInput.setPadding(screenScaler.scale(10), 0, screenScaler.scale(20), 0);

		ll = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
		ll.width = screenScaler.scale(60);
		ll.height = screenScaler.scale(60);

		// Dispatches on msg.what. Every branch returns false, so Handler's own handleMessage also
		// runs after this callback.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what == 70) {
					try {
						// Showing the dialog can throw, for example if the window is already gone;
						// the error is printed and ignored.
						chatLoader.show(getString(R.string.Re_establishing_lost_connection));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 71 || msg.what == 1006) {
					try {
						chatLoader.hide();
						chatConnection.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1072) {
					try {
						JSONObject sendData = new JSONObject();
						// Sends the current chatId, which is empty if no "id" extra was given,
						// under TO_ID with type gcthType.
						sendData.put(JsonKeys.TO_ID, chatId);
						EncryptedSender.sendEncrypted(sendData, MessageTypes.gcthType);
						DebugLog.logTagged("success ", " >>>>>>>>>>>>>>>>>Private chat>>>>>>>>>>>>>>>>>>>>>>  ");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1090) {
					// msg.obj carries the same JSON shape that loadMessages parses.
					loadMessages(msg.obj.toString());
				} else {
					DebugLog.logTagged(logTag, "Unhandled event   -    >   " + msg.obj);
				}

				return false;
			}
		});
		// Registered only after the handler exists, so events can reach it from this point on.
		ConnectionManager.setHandler(handler);

		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		// Keyboard "send" repeats the send-button path and also hides the soft keyboard.
		messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {

					if (messageInput.getText().toString().trim().length() > 0) {
						ProfileInfo info = new ProfileInfo();
						info.email = screenScaler.decode(screenScaler.selfId);
						info.avatarUrl = messageInput.getText().toString().trim();
						info.name = PreferenceManager.getPlayerName();
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
						df.setTimeZone(TimeZone.getTimeZone("GMT"));
						String gmtTime = df.format(Calendar.getInstance().getTime());
						DebugLog.log("<<<<<< CURRENT TIME:: " + gmtTime);
						info.country = gmtTime;
						info.level = 1;
						messages.add(info);

						if (listAdapter != null)
							listAdapter.notifyDataSetChanged();

						JSONObject obj = new JSONObject();
						try {
							obj.put(JsonKeys.CHAT_REFERENCE, chatId);
							obj.put(JsonKeys.MESSAGE, messageInput.getText().toString().trim());

						} catch (Exception e) {
							e.printStackTrace();
						}
						EncryptedSender.sendEncrypted(obj, MessageTypes.pcType);
						messageInput.setText("");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(messageInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// A send action is reported as handled even when the input was empty, which
					// stops the editor's default handling.
					handled = true;
				}
				return handled;
			}
		});

		// History loads only when the intent has "data"; the "id" extra is read only in that case.
		if (getIntent().hasExtra("data")) {
			String response = getIntent().getStringExtra("data");
			chatId = getIntent().getStringExtra("id");
			loadMessages(response);
		}

	}

	/**
	 * Builds rows from the same list object the activity owns, so changes to messages are visible
	 * through it. getItem returns the position, not the entry.
	 */
	private final class ChatAdapter extends BaseAdapter {

		ArrayList<ProfileInfo> messages;
		TimeFormatter timeFormatter;

		public ChatAdapter(ArrayList<ProfileInfo> messages) {
			super();
			this.messages = messages;
			timeFormatter = new TimeFormatter(context);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = getLayoutInflater().inflate(R.layout.new_chat_adapter, arg2, false);
				holder = new ViewHolder();
				holder.row = (LinearLayout) convertView.findViewById(R.id.linear);
				holder.avatarFrame = (FrameLayout) convertView.findViewById(R.id.image_back);
				holder.avatar = (ImageView) convertView.findViewById(R.id.image);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.messageView = (TextView) convertView.findViewById(R.id.message);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);

				// Sizes scale from a 1280-pixel base with integer division. For a screen width of
				// 1920, width = 810 and height = 157, and the row is 1053 wide after the 1.3
				// factor.
				int width = screenScaler.screenWidth * 540 / 1280;
				int height = width * 105 / 540;
				FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) (width * 1.3), (int) (height), Gravity.CENTER);
				holder.row.setLayoutParams(fl);

				// At a width of 1920, the avatar frame is 115, the image 106 and the right margin
				// 18 pixels.
				width = screenScaler.screenWidth * 77 / 1280;
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width);
				ll.gravity = Gravity.CENTER_VERTICAL;
				ll.rightMargin = screenScaler.screenWidth * 12 / 1280;
				holder.avatarFrame.setLayoutParams(ll);

				width = screenScaler.screenWidth * 71 / 1280;
				fl = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
				holder.avatar.setLayoutParams(fl);

				// -2 is WRAP_CONTENT for both dimensions.
				ll = new LinearLayout.LayoutParams(-2, -2);
				ll.gravity = Gravity.BOTTOM;
				// The vertical margin scales from a 720-pixel base height.
				ll.bottomMargin = screenScaler.screenHeight * 10 / 720;
				holder.timeView.setLayoutParams(ll);

				holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(27));
				holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(22));
				holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scale(15));
				holder.nameView.setTypeface(screenScaler.typeface);
				holder.messageView.setTypeface(screenScaler.typeface);
				holder.timeView.setTypeface(screenScaler.typeface);
				// The holder is stored on the row so recycled views skip the lookups and sizing
				// above.
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Entries whose name equals the player name, such as locally sent ones, are labelled
			// "Me".
			if (messages.get(pos).name.equals(PreferenceManager.getPlayerName()))
				holder.nameView.setText("Me");
			else
				holder.nameView.setText("" + messages.get(pos).name);
			holder.messageView.setText("" + messages.get(pos).avatarUrl);

			// The avatar comes from the email field after decoding; photo_profile is the
			// placeholder.
			String avatarUrl = messages.get(pos).email;
			avatarUrl = screenScaler.decode(avatarUrl);
			imageLoader.loadImageUniversal(avatarUrl, holder.avatar, R.drawable.photo_profile, null);

			// country holds the timestamp string, which GameConfig.parseTime parses before it is
			// formatted.
			holder.timeView.setText("" + timeFormatter.format(GameConfig.parseTime(messages.get(pos).country)));

			return convertView;
		}

		final class ViewHolder {

			LinearLayout row;
			FrameLayout avatarFrame;
			ImageView avatar;
			TextView nameView;
			TextView messageView;
			TextView timeView;
		}

	}

}
