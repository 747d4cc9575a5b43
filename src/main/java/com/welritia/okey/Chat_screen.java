/*
 * A chat screen that works in one of two modes, chosen by intent extras: game or table chat, or
 * chat with a single buddy. Text typed into the input field, or a row picked from the
 * quick-message list, is packed into JSON. In game mode it is wrapped in a Message and posted to
 * PlayingActivity.messageHandler. In buddy mode it is sent through EncryptedSender and appended to
 * the local history array. The static handler receives connection codes 70 and 71, which show and
 * hide a loading dialog, and it passes every message on to the playing screen when the chat was
 * opened from a table. In buddy mode, onResume registers that handler with ConnectionManager.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.model.ProfileInfo;
import app.ui.ChatHistoryAdapter;
import app.ui.SimpleRowAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

/**
 * The intent flags read in onCreate fix the mode for the whole lifetime of the screen, and every
 * send path branches on isBuddyChat and isPrivate.
 */
public class Chat_screen extends Activity implements View.OnClickListener,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Used to hold Normal chat Message to be shown in ListView
	 */
	ArrayList<ProfileInfo> messages = new ArrayList<ProfileInfo>();

	/**
	 * Store the users buddy chat history
	 */
	JSONArray history = new JSONArray();

	/**
	 * chatAdapter is created only in game mode and stays null during buddy chat; gridAdapter
	 * always wraps settings.quickMessages.
	 */
	ChatHistoryAdapter chatAdapter;
	SimpleRowAdapter gridAdapter;

	/**
	 * Instance of GameConfig holding game settings
	 */
	GameConfig settings = GameConfig.getInstance();

	/**
	 * The backgrounds of these views are reset to resource 0 in onDestroy.
	 */
	FrameLayout mainBackground;
	LinearLayout chatListFrame;

	/**
	 * A tap on this button and the keyboard's send action both end in sendMessage.
	 */
	Button sendButton;
	/**
	 * Message EditText for sending
	 */
	EditText inputField;
	/**
	 * TextView for showing chat title
	 */
	TextView titleView;

	/**
	 * Private Chatting flag for table_chatroom and game playing
	 */
	boolean isPrivate = false;
	/**
	 * Buddy chat flag for selecting chat from Buddy section
	 */
	boolean isBuddyChat = false;
	/**
	 * Set when opened from a table; incoming messages are forwarded to the
	 * playing screen
	 */
	boolean isFromTable = false;
	/**
	 * user id for chatting with
	 */
	String buddyId = "";


	/**
	 * When set, the chat history is passed in the intent
	 */
	boolean openFrom;

	/**
	 * Handler for buddy talk
	 */
	public static Handler handler;

	/**
	 * Button animation
	 */
	Animation buttonAnimation;

	/**
	 * Buddy chat connection loading
	 */
	LoadingDialog chatConnection;



	/**
	 * Tapping this button closes the screen without the exit animation that the other close paths
	 * use.
	 */
	ImageView closeButton;

	/**
	 * Chat list view for showing all the messages
	 */
	ListView chatList;

	/**
	 * List view for showing the predefined messages
	 */
	ListView chatGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_chatscreen);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		chatConnection = new LoadingDialog(Chat_screen.this);
		buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.button_click);
		isBuddyChat = getIntent().getBooleanExtra("buddyChat", false);
		isFromTable = getIntent().getBooleanExtra("isFromTable", false);
		isPrivate = getIntent().getBooleanExtra("private", false);
		// This is null when the extra is missing; the private game branches add a receiver id only
		// when it is non-null and non-empty.
		buddyId = getIntent().getStringExtra(JsonKeys.USER_ID);
		openFrom = getIntent().getBooleanExtra("openFrom", false);
		// If parsing fails, history keeps its initial empty array and the screen still opens.
		if (openFrom) {
			try {
				history = new JSONArray(
						getIntent().getStringExtra(JsonKeys.HISTORY));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A new handler replaces the static one each time the screen is created, and returning
		// false marks the message as not consumed here.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// 70: connection lost, 71: connection restored
				if (msg.what == 70) {
					try {
						chatConnection
								.show(getString(R.string.Re_establishing_lost_connection));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 71) {
					try {
						chatConnection.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A fresh Message copied from msg is posted because msg belongs to the dispatching
				// looper while this callback runs and cannot be sent again.
				if (isFromTable) {
					if (PlayingActivity.messageHandler != null && settings.inGame) {
						Message nMessage = new Message();
						nMessage.copyFrom(msg);
						PlayingActivity.messageHandler.sendMessage(nMessage);
					}
				}
				return false;
			}
		});

		chatListFrame = (LinearLayout) findViewById(R.id.chat_lst_frm);
		chatList = (ListView) findViewById(R.id.listView1);
		chatGrid = (ListView) findViewById(R.id.chat_gridview);
		mainBackground = (FrameLayout) findViewById(R.id.chat_mainbg);
		titleView = (TextView) findViewById(R.id.chat_title);

		sendButton = (Button) findViewById(R.id.chat_sendbtn);
		closeButton = (ImageView) findViewById(R.id.chat_close);
		inputField = (EditText) findViewById(R.id.text);

		// For example, scaleWidth(40) on a 1920-pixel-wide screen gives 1920*40/1280 = 60 pixels.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(40));
		titleView.setTypeface(settings.typeface);
		sendButton.setOnClickListener(this);
		sendButton.setTypeface(settings.typeface);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				v.startAnimation(buttonAnimation);
				Chat_screen.this.finish();
			}
		});
		inputField.setOnTouchListener(this);
		inputField.setPadding(scaleWidth(20), 0, scaleWidth(70), 0);
		inputField.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Only buddy messages are limited, to 140 characters; game chat has no length filter.
		if (isBuddyChat) {
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(140);
			inputField.setFilters(filterArray);
		}
		inputField.setOnTouchListener(this);

		// Game mode copies the entries of the shared settings.chatMessages list into the local
		// list that backs the adapter.
		if (!isBuddyChat) {
			if (settings.chatMessages != null) {
				messages.addAll(settings.chatMessages);
			}
			chatAdapter = new ChatHistoryAdapter(Chat_screen.this, messages,
					false);
			chatList.setAdapter(chatAdapter);
			chatList.setSelected(false);
		}
		// Any exception while building the quick-message list closes the screen immediately.
		try {
			gridAdapter = new SimpleRowAdapter(Chat_screen.this,
					settings.quickMessages);
			chatGrid.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			finish();
			overridePendingTransition(R.anim.none, R.anim.activity_gone);
		}

		// Layout sizes are given for a 1280x720 reference screen and scaled through
		// scaleWidth/scaleHeight or settings.scaleSize.
		FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) findViewById(
				R.id.chat_close).getLayoutParams();
		layoutParams2.height = settings.scaleSize(81);
		layoutParams2.width = settings.scaleSize(81);
		layoutParams2.rightMargin = settings.scaleSize(56);
		layoutParams2.topMargin = settings.scaleSize(36);

		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) findViewById(
				R.id.chat_title).getLayoutParams();
		layoutParams1.topMargin = scaleHeight(50);

		LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) findViewById(
				R.id.feedback_title_bk).getLayoutParams();
		layoutParams5.width = scaleWidth(850);
		layoutParams5.height = scaleHeight(8);

		android.widget.FrameLayout.LayoutParams layoutParams3 = (android.widget.FrameLayout.LayoutParams) findViewById(
				R.id.chat_lin2).getLayoutParams();
		layoutParams3.leftMargin = scaleWidth(50);
		layoutParams3.bottomMargin = settings.scaleSize(40);
		layoutParams3.rightMargin = settings.scaleSize(50);

		LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) findViewById(
				R.id.chat_sendbtn).getLayoutParams();
		layoutParams6.width = settings.scaleSize(60);
		layoutParams6.height = settings.scaleSize(60);
		layoutParams6.rightMargin = settings.scaleSize(20);

		layoutParams5 = (LinearLayout.LayoutParams) findViewById(R.id.text)
				.getLayoutParams();
		layoutParams5.width = scaleWidth(1020);
		layoutParams5.height = scaleHeight(59);

		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) chatGrid
				.getLayoutParams();
		layoutParams4.width = settings.scaleSize(260);

		layoutParams2 = (FrameLayout.LayoutParams) chatListFrame
				.getLayoutParams();
		layoutParams2.topMargin = settings.scaleSize(120);
		layoutParams2.rightMargin = settings.scaleSize(50);
		layoutParams2.leftMargin = settings.scaleSize(50);
		layoutParams2.bottomMargin = settings.scaleSize(110);

		// The keyboard's send key calls the same sendMessage as the send button, and returning
		// true consumes the action.
		inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int event_id,
					KeyEvent event) {

				if (event_id == EditorInfo.IME_ACTION_SEND) {
					sendMessage();
					return true;
				}
				return false;
			}
		});

		// A quick-message pick builds the same payload as typed text, but it closes the screen
		// even when the playing screen's handler is missing or the game has ended, so the message
		// is then dropped.
		chatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (!isBuddyChat) {
						JSONObject data = new JSONObject();
						Message message = new Message();
						// Private chat posts code 1068 and otherwise code 1057; in both cases the
						// text goes under the "msg" key.
						if (isPrivate) {
							message.what = 1068;
							if (buddyId != null && !buddyId.equals("")) {
								data.put(JsonKeys.RECEIVER_ID, buddyId);
							}
						} else {
							message.what = 1057;
						}
						data.put("msg", settings.quickMessages[position]
								.toString());
						message.obj = data.toString();
						if (PlayingActivity.messageHandler != null
								&& settings.inGame) {
							PlayingActivity.messageHandler.sendMessage(message);
						}
						finish();
						overridePendingTransition(R.anim.none,
								R.anim.activity_gone);
					} else {
						sendToBuddy(buddyId,
								settings.quickMessages[position]
										.toString());
						finish();
						overridePendingTransition(R.anim.none,
								R.anim.activity_gone);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * The multiplication comes before the division so that integer math keeps precision: with
	 * screenHeight 1080, scaleHeight(50) gives 54000/720 = 75.
	 */
	private int scaleHeight(int actualHeight) {
		int newHeight = (settings.screenHeight * actualHeight) / 720;
		return newHeight;
	}

	/**
	 * With screenWidth 1920, scaleWidth(850) gives 1632000/1280 = 1275; a 1280-wide screen returns
	 * the input unchanged.
	 */
	private int scaleWidth(int actualWidth) {
		int newWidth = (settings.screenWidth * actualWidth) / 1280;
		return newWidth;
	}

	/**
	 * Pending messages are removed and the static handler is set to null, so that later posts to
	 * it stop reaching this finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		} catch (Exception e1) {
		}
		try {
			if (chatConnection != null) {
				chatConnection.release();
				chatConnection = null;
			}
			mainBackground.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			sendButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The soft keyboard is hidden whenever the screen loses the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	/**
	 * The shared connection manager is pointed at this activity before super.onResume, and in
	 * buddy mode it also gets this screen's handler. If the network is down and maintenance mode
	 * is not already set, Maintenance is launched as a new task with value 1.
	 */
	@Override
	protected void onResume() {
		settings.connectionManager.appContext = this;
		settings.connectionManager.activity = this;
		if (isBuddyChat) {
			ConnectionManager.setHandler(handler);
		}
		super.onResume();
		if (!PreferenceManager.isNetworkConnected() && !settings.maintenanceMode) {
			Intent intent = new Intent(Chat_screen.this, Maintenance.class);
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

	/**
	 * Every click plays the button sound and the animation; only the send button goes on to send.
	 */
	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(buttonAnimation);
		if (v == sendButton) {
			sendMessage();
		}
	}

	/**
	 * Input that is empty or only whitespace is ignored. In game mode the screen closes only after
	 * the message is handed to the playing screen; otherwise it stays open with the text still in
	 * place. Buddy mode clears the field and keeps the screen open for more messages.
	 */
	private void sendMessage() {
		if (inputField.getText().toString().trim().length() > 0) {
			sendButton.startAnimation(buttonAnimation);

			try {
				if (!isBuddyChat) {
					JSONObject data = new JSONObject();
					Message message = new Message();
					if (isPrivate) {
						message.what = 1068;
						if (buddyId != null && !buddyId.equals("")) {
							data.put(JsonKeys.RECEIVER_ID, buddyId);
						}
					} else {
						message.what = 1057;
					}
					data.put("msg", inputField.getText().toString().trim());
					message.obj = data.toString();
					if (PlayingActivity.messageHandler != null
							&& settings.inGame) {
						PlayingActivity.messageHandler.sendMessage(message);
						finish();
						overridePendingTransition(R.anim.none,
								R.anim.activity_gone);
					}
				} else {
					String message = inputField.getText().toString().trim();
					inputField.setText("");
					sendToBuddy(buddyId, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The buddy id and the text are sent encrypted as MessageTypes.pcType, and then a local echo
	 * entry is appended to history under the name "You" with the player's own avatar URL. The
	 * history entry uses the field buddyId, which both callers also pass as user_id. A
	 * JSONException from the echo entry reaches the caller, which only logs it.
	 */
	private void sendToBuddy(String user_id, String message)
			throws JSONException {
		DebugLog.log("Send User ID : " + user_id);
		DebugLog.log("Send Message : " + message);
		JSONObject sendData = new JSONObject();
		try {
			sendData.put(JsonKeys.BUDDY_ID, user_id);
			sendData.put(JsonKeys.MESSAGE, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(sendData, MessageTypes.pcType);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(JsonKeys.USER_ID, buddyId);
		jsonObject.put(JsonKeys.USER_NAME, getResources().getString(R.string.You));
		jsonObject.put(JsonKeys.MESSAGE, message);
		jsonObject.put(JsonKeys.PROFILE_PIC, PreferenceManager
				.getAvatarUrl());
		history.put(jsonObject);
	}

	/**
	 * Returning false lets the EditText still handle the touch for focus and cursor placement.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == inputField) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		return false;
	}

	/**
	 * Back closes the screen with the same exit animation as the send and quick-message paths.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.activity_gone);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
}
