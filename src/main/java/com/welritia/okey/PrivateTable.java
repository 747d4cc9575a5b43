/*
 * Shows a grid of boot (entry chip) values taken from gameConfig's single or double deck entry
 * lists, and acts on the one the user chooses. In create mode the choice goes through createTable,
 * which checks it against the player's chips. It then either sends a table creation request or,
 * while in game, hands the request straight to PlayingActivity. When gameConfig.appConfig.history
 * is empty, createTable sends a gptclType request instead and runs again when message 1005
 * arrives. With the "PlayNowSetting" extra the deck radios are hidden, and the choice is stored in
 * gameConfig, relayed to Dashboard2's handler as message 1162 and sent to the server before the
 * screen closes.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class PrivateTable extends Activity implements OnClickListener {

	/**
	 * Shared by every showAlert call; the buddy request dialog builds its own DialogHelper
	 * instead.
	 */
	private DialogHelper alertDialog;
	Handler handler;
	Animation buttonAnimation;

	int screenWidth;
	int screenHeight;
	int maxTables = 5;
	int listIndex = 0;
	int pendingIndex = 0;
	String normalType = "normal";
	String slowType = "slow";

	GameConfig gameConfig = GameConfig.getInstance();

	ArrayList<HashMap<String, String>> entries = gameConfig.singleEntries;

	FrameLayout background;
	TextView titleText;
	TextView initialBetText;
	ImageView closeButton;

	TextView singleText;
	TextView twoText;

	ImageView titleBackground;
	ImageView chipIcon;
	TextView chipValueText;
	
	RadioButton singleRadio;
	RadioButton twoRadio;

	LinearLayout checkLayout;
	RadioGroup radioGroup;

	GridView tableGrid;

	private int tableWidth;
	private int tableHeight;

	/** dismissed when the activity is destroyed **/
	Dialog dialog;
	/**
	 * Overwritten in onCreate, before any adapter reads it, by the POINTS values of the current
	 * entry list. Index k therefore matches entries index k and the adapter position k.
	 */
	long[] bootValues =  { 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 75000, 100000, 300000, 500000, 700000, 1000000 };

	/**
	 * 1 for single deck, 2 for double; set by the radio listener and sent as the "deck" field by
	 * createTable. The initial 1 matches the single-deck list that onCreate loads by default.
	 */
	int deckChoice = 1;
	LoadingDialog waitDialog;
	/**
	 * Boot chosen in create mode; it is kept in a field so the retry that message 1005 triggers
	 * reuses the same value.
	 */
	long initialBootValue = 100;
	/**
	 * Cleared when the "PlayNowSetting" extra is present. It decides both whether the deck radios
	 * are shown and which branch a Choose tap takes.
	 */
	boolean isCreateMode = true;
	/**
	 * Read only in quick play mode, where it picks the sdeck or ddeck key, the gameConfig entry
	 * fields and the arg1 of message 1162.
	 */
	boolean singleDeck = true;
	/**
	 * Read from the "open" extra (false when absent) and copied into gameConfig on every Choose
	 * tap.
	 */
	boolean openFromIntent;
	/**
	 * when back key is pressed this activity is finished
	 */
	@Override
	public void onBackPressed() {
			finish();
	}

	/**
	 * On button is clicked
	 */
	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(buttonAnimation);
		// Only the close button registers this activity as its click listener in onCreate, so this
		// is the only action here.
		if (v == closeButton) {
				closeButton.startAnimation(buttonAnimation);
				finish();
		}
	}

	/*****************************************************************
	 *                        Sets up the screen
	 *****************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatetable);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		
		waitDialog = new LoadingDialog(this);
		alertDialog = new DialogHelper(this);

		openFromIntent = getIntent().getBooleanExtra("open", false);
		
		// All sizes below scale from a 1280x720 design using integer division. For example, at
		// 1920 px wide bkWidth is 850*1920/1280 = 1275 and bkHeight is 1275*8/850 = 12.
		screenHeight = gameConfig.screenHeight;
		screenWidth = gameConfig.screenWidth;

		buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

		background = (FrameLayout) findViewById(R.id.mini_game_bk);
		titleText = (TextView) findViewById(R.id.private_title);
		closeButton = (ImageView) findViewById(R.id.close_btn);
		titleBackground = (ImageView) findViewById(R.id.p_table_title_bk);
		chipIcon = (ImageView) findViewById(R.id.my_chip_icon);
		chipValueText = (TextView) findViewById(R.id.my_chip_value);
		initialBetText = (TextView) findViewById(R.id.initial_bet);
		checkLayout = (LinearLayout) findViewById(R.id.check_linear);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		singleRadio = (RadioButton) findViewById(R.id.radio_single);
		singleText = (TextView) findViewById(R.id.single_text);
		twoRadio = (RadioButton) findViewById(R.id.radio_two);
		twoText = (TextView) findViewById(R.id.two_text);
		tableGrid = (GridView) findViewById(R.id.gridView1);

		closeButton.setOnClickListener(this);

		// Sizes are given in raw pixels through scaleToScreen, so 40 becomes 60 px on a 1920 px
		// wide screen.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
		chipValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
		initialBetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
		singleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
		twoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));

		titleText.setTypeface(gameConfig.typeface);
		chipValueText.setTypeface(gameConfig.typeface);
		initialBetText.setTypeface(gameConfig.typeface);
		singleText.setTypeface(gameConfig.typeface);
		twoText.setTypeface(gameConfig.typeface);
		
		
		LinearLayout.LayoutParams titleTxtParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTxtParam.topMargin = gameConfig.scaleHeight(54);
		titleText.setLayoutParams(titleTxtParam);

		int bkWidth = (850 * screenWidth) / 1280;
		int bkHeight = (bkWidth * 8) / 850;
		LinearLayout.LayoutParams bkParam = new LinearLayout.LayoutParams(bkWidth, bkHeight);
		bkParam.topMargin = ((15 * screenHeight) / 720);
		bkParam.bottomMargin = ((15 * screenHeight) / 720);
		titleBackground.setLayoutParams(bkParam);

		int iconWidth = (29 * screenWidth) / 1280;
		int iconHeight = (iconWidth * 29) / 29;
		LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		iconParam.rightMargin = ((5 * screenWidth) / 1280);
		chipIcon.setLayoutParams(iconParam);

		LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layParam.bottomMargin = layParam.topMargin = ((15 * screenHeight) / 720);
		checkLayout.setLayoutParams(layParam);

		int radioWidth = (40 * screenWidth) / 1280;
		LinearLayout.LayoutParams radioParam = new LinearLayout.LayoutParams(radioWidth, radioWidth);
		radioParam.rightMargin = ((5 * screenWidth) / 1280);
		singleRadio.setLayoutParams(radioParam);

		LinearLayout.LayoutParams radioParamTwo = new LinearLayout.LayoutParams(radioWidth, radioWidth);
		radioParamTwo.rightMargin = ((5 * screenWidth) / 1280);
		radioParamTwo.leftMargin = ((30 * screenWidth) / 1280);
		twoRadio.setLayoutParams(radioParamTwo);

		int gridWidth = (1130 * screenWidth) / 1280;
		LinearLayout.LayoutParams gridParam = new LinearLayout.LayoutParams(gridWidth, LayoutParams.WRAP_CONTENT);
		gridParam.bottomMargin = gameConfig.scaleHeight(15);
		gridParam.topMargin = gameConfig.scaleHeight(50);
		tableGrid.setLayoutParams(gridParam);

		int width = (screenWidth * 81) / 1280;
		int height = (81 * width) / 81;
		FrameLayout.LayoutParams close_btnParam = new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.TOP);
		close_btnParam.rightMargin = gameConfig.scaleHeight(56);
		close_btnParam.topMargin = gameConfig.scaleHeight(36);
		closeButton.setLayoutParams(close_btnParam);

		// Edits the root view's current params object in place to cover the configured screen
		// size, rather than setting a new one.
		FrameLayout.LayoutParams parameter = (FrameLayout.LayoutParams) this.findViewById(R.id.mini_game_bk).getLayoutParams();
		parameter.width = screenWidth;
		parameter.height = screenHeight;
		tableGrid.setVerticalSpacing(gameConfig.scaleHeight(20));
		tableGrid.setHorizontalSpacing(gameConfig.scaleHeight(20));
		
	
		// Switching decks rebuilds bootValues from the chosen list before a new adapter is
		// attached, because getView reads bootValues by position and the two lists can differ in
		// length.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == singleRadio.getId()) {
					entries = gameConfig.singleEntries;
					bootValues = new long[entries.size()];
					for (int k = 0; k < entries.size(); k++) {
						// Long.valueOf throws NumberFormatException when POINTS is missing or not
						// a number, and nothing in this listener catches it.
						bootValues[k] = Long.valueOf(entries.get(k).get(JsonKeys.POINTS));
					}
					tableGrid.setAdapter(null);
					tableGrid.setAdapter(new TableListAdapter(gameConfig.singleEntries));
					deckChoice = 1;
					DebugLog.log("CCCCCCCC:111");
				} else if (checkedId == twoRadio.getId()) {
					entries = gameConfig.doubleEntries;
					bootValues =new long[entries.size()];
					for (int k = 0; k < entries.size(); k++) {
						bootValues[k] = Long.valueOf(entries.get(k).get(JsonKeys.POINTS));
					}
					tableGrid.setAdapter(null);
					tableGrid.setAdapter(new TableListAdapter(gameConfig.doubleEntries));
					deckChoice = 2;
					DebugLog.log("CCCCCCCC1333333");
				}
			}
		});

		/*****************************************************************
		 *                             Handle events
		 *****************************************************************/
		handler = new Handler(new Handler.Callback() {
			// Created in onCreate, so the Handler is bound to the main thread's Looper. Returning
			// false lets Handler's own handleMessage run afterwards; it is not overridden here.
			@Override
			public final boolean handleMessage(Message msg) {
				switch (msg.what) {

				// Reads data.buttonId from the payload and answers with the player's name, id,
				// that button id and mode 1 under gtiType, showing the wait dialog. A payload
				// without data or buttonId throws into the outer catch, and nothing is sent.
				case 1042: {
					try {
						String buttnId = new JSONObject(msg.obj.toString()).getJSONObject(JsonKeys.DATA).getString(JsonKeys.buttonId);
						final JSONObject sendObj = new JSONObject();
						try {
							sendObj.put(JsonKeys.userName, PreferenceManager.getPlayerName());
							sendObj.put(JsonKeys.userId, PreferenceManager.getUserID());
							sendObj.put(JsonKeys.buttonId, buttnId);
							sendObj.put(JsonKeys.mode, 1);

						} catch (Exception e) {
							// A failure while filling sendObj is only printed; the partly filled
							// object is still sent.
							e.printStackTrace();
						}
						showWaitMessage(getResources().getString(R.string.PleaseWait));
						EncryptedSender.sendEncrypted(sendObj, MessageTypes.gtiType);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				// connection lost
				case 70: {
					// The wait dialog stays up until message 71 hides it or the activity is
					// destroyed.
					showWaitMessage(getString(R.string.Re_establishing_lost_connection));
					break;
				}

				// connection restored
				case 71: {
					try {
						waitDialog.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				// table list received, retry creating the table
				case 1005: {
						// Hides the wait dialog shown by createTable's request and calls
						// createTable again with the stored initialBootValue and deckChoice. If
						// history is still empty, the request goes out again.
						try {
							try {
								waitDialog.hide();
							} catch (Exception e) {
								e.printStackTrace();
							}
							createTable();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}

				// table created, open the game
				case 1006: {
					try {
						// Parsing first means a reply that is not JSON throws into the catch, and
						// the game screen is not opened.
						new JSONObject(msg.obj.toString());
						Intent gameIntent = new Intent(getApplicationContext(), PlayingActivity.class);
						gameIntent.putExtra("DATA", msg.obj.toString());
						startActivity(gameIntent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				}

				// buddy request
				if (msg.what == 69) {
					try {
						final JSONObject json = new JSONObject(msg.obj.toString());
						String message = json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.userName) + " " + getResources().getString( R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
						final DialogHelper dialogHelper = new DialogHelper(PrivateTable.this);
						dialogHelper.show(getResources().getString(R.string.BuddyRequest), message, 2, getResources().getString(R.string.Accept), getResources().getString(R.string.Decline), new View.OnClickListener() {
							@Override
							public final void onClick(View view) {
								SoundManager.playButtonClick();
								view.startAnimation(buttonAnimation);
								if (view == dialogHelper.getPositiveButton()) {
									try {
										JSONObject sendObj = new JSONObject();
										sendObj.put(JsonKeys.id, json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.id));
										sendObj.put(JsonKeys.requestId, json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.requestId));
										sendObj.put(JsonKeys.userName, json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.userName));
										sendObj.put(JsonKeys.accepted, 1);
										EncryptedSender.sendEncrypted(sendObj, MessageTypes.hallrType);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialogHelper.dismiss();
								} else if (view == dialogHelper.getNegativeButton()) {
									try {
										JSONObject sendObj = new JSONObject();
										sendObj.put(JsonKeys.id, json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.id));
										sendObj.put(JsonKeys.requestId, json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.requestId));
										sendObj.put(JsonKeys.userName, json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.userName));
										sendObj.put(JsonKeys.accepted, 0);
										EncryptedSender.sendEncrypted(sendObj, MessageTypes.hallrType);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialogHelper.dismiss();
								}
							}
						});
					} catch (Exception e) {
						DebugLog.logError("ConnectionManager", "on receive (Events.AddBuddyRequest)", e);
					}
				}

				// The only return, so every message reports false.
				return false;
			}
		});

		entries = gameConfig.singleEntries;

		if (getIntent().hasExtra("PlayNowSetting")) {
			// status and singleDeck read the same extra, so when it holds a boolean the chosen
			// entries list and singleDeck agree.
			boolean status = getIntent().getBooleanExtra("PlayNowSetting", true);
			singleDeck = getIntent().getExtras().getBoolean("PlayNowSetting");
			isCreateMode = false;
			titleText.setText("BOOT SELECTION");
			if (status)
				entries = gameConfig.singleEntries;
			else
				entries = gameConfig.doubleEntries;

		}
		if (!isCreateMode) {
			checkLayout.setVisibility(View.GONE);
		}

		DebugLog.log("<<<<ENTRY DATA:" + entries.toString());
		// Built from the chosen list before the adapter is set, so getView never indexes past
		// bootValues.
		bootValues = new long[entries.size()];
		for (int k = 0; k < entries.size(); k++) {
			bootValues[k] = Long.valueOf(entries.get(k).get(JsonKeys.POINTS));
		}
		
		tableGrid.setAdapter(new TableListAdapter(entries));
	}

	/**
	 * Scales a size designed for a 1280 px wide screen, e.g. 35 at 720 px wide gives 720*35/1280 =
	 * 19.6875. A zero width is replaced by 1280 in the field itself, so that call returns the size
	 * unscaled and later calls see 1280.
	 */
	private float scaleToScreen(float size) {
		if (screenWidth == 0)
			screenWidth = 1280;
		return ((screenWidth * size) / 1280f);
	}

	/*****************************************************************
	 *        Called when the activity is going to destroy
	 *****************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Strips backgrounds and images from the whole main_frame tree; any exception is
			// ignored so the dialog cleanup below still runs.
			releaseViews((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {

		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		try {
			if (waitDialog != null) {
				// Once waitDialog is null, later showWaitMessage calls fail inside their own try
				// and only print the exception.
				waitDialog.release();
				waitDialog = null;
			}

			/*********** Resource free **************/
			background.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);
			twoRadio.setBackgroundResource(0);
			singleRadio.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****************************************************************
	 *        Called to finish or terminate the activity
	 *****************************************************************/
	@Override
	public void finish() {
		super.finish();
		// Clears only this activity's field; the reference passed to ConnectionManager in onResume
		// is not changed here.
		handler = null;
		// Called right after finish so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	/*****************************************************************
	 *         Called when the activity will start interacting with the user
	 *****************************************************************/
	@Override
	protected void onResume() {
		// We connect global event handler with activity
		ConnectionManager.setHandler(handler);

		// Stores this activity in the shared connection manager's appContext and activity fields,
		// after the handler above is registered.
		gameConfig.connectionManager.appContext = this;
		gameConfig.connectionManager.activity = this;
		super.onResume();
		// Without network, and unless maintenanceMode is set, Maintenance opens as a new task with
		// value 1; this activity is not finished.
		if (!PreferenceManager.isNetworkConnected() && !gameConfig.maintenanceMode) {
			Intent intent = new Intent(this, Maintenance.class);
			intent.putExtra("value", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		// Below 1,000,000 chips the number goes through numberFormat; from 1,000,000 up
		// formatChips is used instead.
		if (gameConfig.chips < 1000000) {
			chipValueText.setText("" + gameConfig.numberFormat.format(gameConfig.chips));
		} else {
			chipValueText.setText("" + GameConfig.formatChips(gameConfig.chips));
		}
	}

	/**
	 * On start
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/*****************************************************************
	 * Called when you are no longer visible to the user
	 *****************************************************************/
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Walks the tree depth first from the last child to the first, clearing the background
	 * resources of groups and leaves and the image resources of ImageViews. A null argument does
	 * nothing, and failures are caught per view so the walk continues.
	 */
	private void releaseViews(ViewGroup viewGroup) {
		if (viewGroup != null) {
			try {
				viewGroup.setBackgroundResource(0);
			} catch (Exception e) {

			}
			int i = viewGroup.getChildCount() - 1;
			for (; i >= 0; i--) {

				View view = viewGroup.getChildAt(i);
				if (view instanceof ViewGroup) {
					releaseViews((ViewGroup) view);
				} else if (view != null) {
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

	///////////////////////////////////////////////////////////////////
	// Private tables grid adapter
	//////////////////////////////////////////////////////////////////
	final class TableListAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this empty list with the passed list itself, not a copy, so
		 * getCount follows later changes to gameConfig's list.
		 */
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		TableListAdapter(ArrayList<HashMap<String, String>> itemList) {
			items = itemList;
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the boxed position, not the entry map.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// Sizes and fonts are set only on first inflation; recycled views keep them and are
			// reached through the ViewHolder tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.private_table_list_item, parent, false);

				viewHolder = new ViewHolder();

				viewHolder.box = (FrameLayout) convertView.findViewById(R.id.box1);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image1);
				viewHolder.chipImage = (ImageView) convertView.findViewById(R.id.chip_image1);
				viewHolder.createButton = (Button) convertView.findViewById(R.id.create1);
				viewHolder.chipValueText = (TextView) convertView.findViewById(R.id.chip_value1);

				// Tile is 251x231 on the 1280 design. At 1920 px wide, tableWidth is 251*1920/1280
				// = 376 (the .5 is dropped) and tableHeight is 376*231/251 = 346.
				tableWidth = (gameConfig.screenWidth * 251) / 1280;
				tableHeight = (tableWidth * 231) / 251;
				FrameLayout.LayoutParams oParam = new FrameLayout.LayoutParams(tableWidth, tableHeight, Gravity.CENTER);
				viewHolder.box.setLayoutParams(oParam);
				
				tableWidth = (gameConfig.screenWidth * 251) / 1280;
				tableHeight = (tableWidth * 231) / 251;
				FrameLayout.LayoutParams oParam1 = new FrameLayout.LayoutParams(tableWidth, tableHeight, Gravity.CENTER);
				viewHolder.image.setLayoutParams(oParam1);
				
				FrameLayout.LayoutParams parentParam = (FrameLayout.LayoutParams) viewHolder.chipValueText.getLayoutParams();
				parentParam.topMargin = gameConfig.scaleHeight(20);
				
				int width = (screenWidth * 120) / 1280;
				int height = (width * 135) / 120;
				FrameLayout.LayoutParams oParamChip = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
				viewHolder.chipImage.setLayoutParams(oParamChip);
				
				width = (screenWidth * 135) / 1280;
				height = (width * 50) / 135;
				FrameLayout.LayoutParams oParambtn = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				viewHolder.createButton.setLayoutParams(oParambtn);
				
				viewHolder.createButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
				viewHolder.chipValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(35));
				viewHolder.createButton.setTypeface(gameConfig.typeface);
				viewHolder.chipValueText.setTypeface(gameConfig.typeface);

				viewHolder.createButton.setText("Choose");
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Text and click listener are set on every call, because a recycled view may now show
			// a different position.
			viewHolder.chipValueText.setText("" + gameConfig.formatChips(bootValues[position]));

			viewHolder.createButton.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					SoundManager.playButtonClick();
					v.startAnimation(buttonAnimation);

					// Written on every tap, so a value left in gameConfig by an earlier screen is
					// overwritten.
					if (openFromIntent) {
						gameConfig.openFromIntent = true;
					}else{
						gameConfig.openFromIntent = false;
					}
					if (isCreateMode) {
						initialBootValue = bootValues[position];
						try {
							// Checks chips >= boot here; createTable checks again, including the
							// twice-the-boot rule.
							if (gameConfig.chips >= initialBootValue) {
								createTable();
							} else {
								if (gameConfig.store.specialOffer != null) {
									if (gameConfig.store.specialOffer.has("Chips"))
										showAlert(getResources().getString(R.string.You_dont_have_enough_Chips_to_Create_Custom_Table));
									else
										showAlert(getResources().getString(R.string.You_dont_have_enough_Chips_to_Create_Custom_Table));
								}
								else
									showAlert(getResources().getString(R.string.You_dont_have_enough_Chips_to_Create_Custom_Table));
							}
						} catch (JSONException e) {
							// A JSONException from createTable is only printed, with no alert
							// shown.
							e.printStackTrace();
						}
					} else {

						// Quick play needs the boot strictly below the chips. With 1000 chips a
						// 1000 boot is refused here, while createTable would accept a boot of 500.
						if (bootValues[position] < gameConfig.chips) {
							try {
								final JSONObject sendObj = new JSONObject();
								Message msg = new Message();
								msg.what = 1162;
								// Double deck uses the ddeck key, arg1 2 and the doubleEntry
								// fields; single uses the sdeck key, arg1 1 and the singleEntry
								// fields. The entry id comes from the same entries position that
								// bootValues was built from.
								if (!singleDeck) {
									sendObj.put("ddeck_ent_chips", bootValues[position]);
									DebugLog.log("_INENTDT : dd from playing");
									gameConfig.doubleEntryChips = bootValues[position];
									gameConfig.doubleEntryId = entries.get(position).get(JsonKeys.PLAYER_ID);
									msg.arg1 = 2;
								} else {
									sendObj.put("sdeck_ent_chips", bootValues[position]);
									DebugLog.log("_INENTDT : sd from playing");
									gameConfig.singleEntryChips = bootValues[position];
									gameConfig.singleEntryId = entries.get(position).get(JsonKeys.PLAYER_ID);
									msg.arg1 = 1;
								}
								// When Dashboard2's handler is null, only the server is told.
								if (Dashboard2.messageHandler != null)
									Dashboard2.messageHandler.sendMessage(msg);

								EncryptedSender.sendEncrypted(sendObj, MessageTypes.uecType); // Sending entry chips to server
								// Reached only if nothing above throws; otherwise the screen stays
								// open.
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else
							showAlert(getResources().getString(R.string.You_dont_have_sufficient_chips_to_play_on_this_table));
					}
					selectedValue = bootValues[position];
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views in the convertView tag, so findViewById runs once per
		 * inflated view.
		 */
		final class ViewHolder {
			FrameLayout box;
			ImageView image;
			ImageView chipImage;
			TextView chipValueText;
			Button createButton;
		}
	}

	private long selectedValue = 0;

	/** Show alter message **/
	private void showAlert(String message) {
		// The OK listener only plays the click and dismisses the shared alertDialog.
		alertDialog.show("Alert", message, 1, "OK", "", new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				SoundManager.playButtonClick();
				view.startAnimation(buttonAnimation);
				alertDialog.dismiss();
			}
		});
	}

	/** show wait message while data requested **/
	final void showWaitMessage(String message) {
		// Failures, including a null waitDialog after onDestroy, are printed rather than thrown,
		// so handler cases can call this freely.
		try {
			waitDialog.show(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a table with the selected initial boot value; twice the boot
	 * value must be less than the user's chips. Requests the table list first
	 * if it is empty.
	 **/
	public final void createTable() throws JSONException {
		// Checks run in order: a boot of zero or less, a boot above chips, then twice the boot
		// above chips. With 1000 chips a boot of 500 passes (1000 is not greater than 1000), while
		// 600 fails the third check.
		if (gameConfig.appConfig.history.length() > 0) {
			if (initialBootValue <= 0) {
				showAlert(getResources().getString(R.string.Initial_boot_value_is_0_please_select_any_Initial_boot_value));
			} else {
				if (initialBootValue > gameConfig.chips)
					showAlert(getResources().getString(R.string.Initial_boot_value_must_be_less_then_your_chips));
				else if ((initialBootValue * 2) > gameConfig.chips) {
					showAlert(getResources().getString(R.string.Twice_of_initial_boot_value_must_be_less_then_your_chips));
				} else {
					JSONObject parameterJSON = new JSONObject();
					JSONObject tableData = new JSONObject();
					tableData.put(JsonKeys.initialBoot, initialBootValue);
					tableData.put("deck", deckChoice);
					parameterJSON.put("TableData", tableData);

					// In game nothing is sent from here. The request is wrapped as data plus an
					// Event of cptType and handed to PlayingActivity in the same "DATA" extra that
					// case 1006 uses.
					if (gameConfig.inGame) {

						try {
							JSONObject sendObject = new JSONObject();
							sendObject.put("data", parameterJSON);
							sendObject.put("Event", MessageTypes.cptType);

							Intent gameIntent = new Intent(getApplicationContext(), PlayingActivity.class);
							gameIntent.putExtra("DATA", sendObject.toString());
							startActivity(gameIntent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The wait dialog stays up until a handler case hides it or the screen
						// closes.
						showWaitMessage(getResources().getString(R.string.PleaseWait));
						EncryptedSender.sendEncrypted(parameterJSON, MessageTypes.cptType);
					}
				}
			}
		} else {
			// When history has zero length, an empty gptclType request is sent; handler case 1005
			// then calls createTable again.
			showWaitMessage(getResources().getString(R.string.PleaseWait));
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gptclType);
		}
	}

}
