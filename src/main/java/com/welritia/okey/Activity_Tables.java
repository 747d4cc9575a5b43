/*
 * Shows a list of table rules the player can join, asks the server for that list when none is
 * cached, and reacts to server replies that arrive through one Handler. loadTables turns the JSON
 * array in game.appConfig.history into PointsRule items and hands them to TableListAdapter, whose
 * Select buttons send a join request with the rule's code and the screen's deck. Each reply's what
 * value picks a branch: rebuild the list, follow a granted join, show a refusal dialog, open the
 * store or the playing screen, or answer a buddy request. onResume registers the handler with
 * ConnectionManager, and shared state such as cached store data and the chip count lives in the
 * GameConfig singleton.
 */
package com.welritia.okey;

import app.model.PointsRule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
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

public class Activity_Tables extends Activity implements OnClickListener {

	/**
	 * Shared dialog for join refusals; a buddy request builds its own DialogHelper instead of
	 * reusing this instance.
	 */
	DialogHelper dialogHelper;
	
	ListView tableList;
	TextView title, emptyText, nameTitle, maxBetTitle;
	TextView playersTitle, bootPriceTitle, buyChip, userChips, normalText, noKnockText;

	Button buyButton;

	ImageView backButton, privateTablePic;

	TableListAdapter adapter;
	/**
	 * Replaced by a fresh list on each loadTables call; the adapter is given this same list
	 * object, not a copy.
	 */
	ArrayList<PointsRule> tables = new ArrayList<PointsRule>();
	
	GameConfig game = GameConfig.getInstance();
	
	Animation clickAnimation;
	
	LinearLayout checkLinear, radioGroup, mainLayout;
	RadioButton radioNormal, radioNoKnock;
	
	/**
	 * Passed to each new adapter and sent as the "deck" field of every join request; at its
	 * initial 1, rows show minCount unchanged.
	 */
	int deck = 1;
	
	/**
	 * Built in onCreate, handed to ConnectionManager in onResume and cleared in finish.
	 */
	Handler handler;
	Dialog dialog;
	LoadingDialog loader;
	
	private long lastClickTime = 0;
	
	/**
	 * Rebuilds the rows only when game.appConfig.history is non-empty; with an empty array the
	 * current list, adapter and empty-text state stay as they were. Each array element becomes one
	 * PointsRule, so three entries give three rows. An exception while parsing any entry jumps to
	 * the catch, so the adapter is not replaced and keeps showing its previous list.
	 */
	protected final void loadTables(){
		tables = new ArrayList<PointsRule>();
		try{
			if(game.appConfig.history.length() > 0){
				JSONArray jArray = game.appConfig.history;
				DebugLog.log("<<<<<<TABLE LIST:" + game.appConfig.history.toString());
				for(int i=0; i<jArray.length(); i++){
					PointsRule rule = new PointsRule(jArray.getJSONObject(i));
					tables.add(rule);
				}
				if(tables.size() <=0){
					emptyText.setVisibility(View.VISIBLE);
				}else{
					emptyText.setVisibility(View.GONE);
				}
				adapter = new TableListAdapter(Activity_Tables.this, tables, deck);
				tableList.setAdapter(adapter);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		// Drops the activity's own handler reference before finishing; the slide-out transition
		// pairs with the slide-in set in onCreate.
		handler = null;
		super.finish();
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onBackPressed() {
		// Back goes through finish so it gets the same exit transition.
		finish();
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		if(v == backButton){
			backButton.startAnimation(clickAnimation);
			finish();
		}
		
		if(v == buyChip) {
			// buyButton stays unclickable until the store opens from cache below, or until the
			// 1065 branch of the handler re-enables it.
			buyButton.setClickable(false);
			buyChip.startAnimation(clickAnimation);
			// A non-empty cached storeData opens Store2 at once; otherwise the store is requested
			// with csnewType, and Store2 opens from the 1065 branch, which also fills the cache.
			if(game.store.storeData.length() > 0) {
				Intent intent = new Intent(Activity_Tables.this, Store2.class);
				intent.putExtra("data", game.store.storeData.toString());
				startActivity(intent);
				buyButton.setClickable(true);
			}else {
				showLoader(getResources().getString(R.string.PleaseWait));
				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tables);
		this.overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		loader = new LoadingDialog(this);
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		// Every branch returns false, so Handler then runs its own handleMessage, whose default
		// does nothing; what values with no case pass through untouched.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// table list received
				case 1005:
					// Hides the loader shown while the list was requested, then rebuilds the rows
					// from game.appConfig.history.
					try {
						loader.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try{
						loadTables();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				// answer to a table selection
				case 1035:
					// msg.obj is parsed through toString; a missing flag, data, msg or errorCode
					// key throws JSONException and ends in the outer catch.
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						if(json.getBoolean("flag")){
							String tableId = json.getJSONObject(JsonKeys.data).getString(JsonKeys.tableId);
							// The loader from the Select click stays up, and a gtiType request
							// carries the granted tableId with action 1; the 1006 branch opens the
							// playing screen when that message arrives.
							showLoader(getResources().getString(R.string.PleaseWait));
							JSONObject jsonObj = new JSONObject();
							try {
								jsonObj.put(JsonKeys.tableId, tableId);
								jsonObj.put(JsonKeys.action, 1);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
							
							EncryptedSender.sendEncrypted(jsonObj, MessageTypes.gtiType);
						}else{
							// A refusal hides the loader before any dialog is shown.
							try {
								loader.hide();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							String msg1 = json.getString("msg");

							// errorCode "1020" gets a Buy Chips dialog; all three specialOffer
							// branches below show the same two-button dialog, whose positive
							// button requests the store with csnewType just like a buyChip click
							// with no cache.
							if (json.getString("errorCode").equals("1020")) {
								if(game.store.specialOffer != null) {									
									if(game.store.specialOffer.has("Chips")) {										
										dialogHelper.show(getResources().getString(R.string.BuyChips), msg1, 
												2, getResources().getString(R.string.BuyChips),
												getResources().getString(R.string.Cancel), new OnClickListener() {
													@Override
													public void onClick(View v) {
														v.startAnimation(clickAnimation);
														if (v == dialogHelper.getPositiveButton()) {
															showLoader(getResources().getString(R.string.PleaseWait));
															EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
															dialogHelper.dismiss();
														} else if (v == dialogHelper.getNegativeButton()) {
															dialogHelper.dismiss();
														}
													}
												});
									}else {
										dialogHelper.show(getResources().getString(R.string.BuyChips), msg1, 
												2, getResources().getString(R.string.BuyChips),
												getResources().getString(R.string.Cancel), new OnClickListener() {
													@Override
													public void onClick(View v) {
														v.startAnimation(clickAnimation);
														if (v == dialogHelper.getPositiveButton()) {
															showLoader(getResources().getString(R.string.PleaseWait));
															EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
															dialogHelper.dismiss();
														} else if (v == dialogHelper.getNegativeButton()) {
															dialogHelper.dismiss();
														}
													}
												});
									}
								}else {
									dialogHelper.show(getResources().getString(R.string.BuyChips), msg1, 
											2, getResources().getString(R.string.BuyChips),
											getResources().getString(R.string.Cancel), new OnClickListener() {
												@Override
												public void onClick(View v) {
													v.startAnimation(clickAnimation);
													if (v == dialogHelper.getPositiveButton()) {
														showLoader(getResources().getString(R.string.PleaseWait));
														EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
														dialogHelper.dismiss();
													} else if (v == dialogHelper.getNegativeButton()) {
														dialogHelper.dismiss();
													}
												}
											});
								}

							} else {
								// Any other errorCode shows a single-button alert with the
								// server's message.
								dialogHelper.show("Alert", msg1, 
										1, "OK",
										"", new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialogHelper.dismiss();
												}
											});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// game data received, open the playing screen
				case 1006:
					// Starts PlayingActivity with the raw payload under "DATA" and finishes this
					// screen, so it is removed from the back stack.
					DebugLog.log("Dismissing Global Loader");
					try {
						Intent i = new Intent(getApplicationContext(), PlayingActivity.class);
						i.putExtra("DATA", msg.obj.toString());
						startActivity(i);
						finish();		
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				// store data received
				case 1065:
					// Caches the parsed store payload in game.store.storeData so the next buyChip
					// click opens Store2 directly; buyButton is re-enabled even if parsing fails.
					loader.hide();
					buyButton.setClickable(true);
					try {
						JSONObject chipData  = new JSONObject(msg.obj.toString());
						game.store.storeData = chipData;
						
						Intent intent = new Intent(Activity_Tables.this, Store2.class);
						intent.putExtra("data", chipData.toString());
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// connection lost
				case 70:
					// Shows the reconnect text on the shared loader; case 71 hides it again.
					showLoader(getString(R.string.Re_establishing_lost_connection));
					break;
				// connection back
				case 71:
					try {
						loader.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// buddy request
				case 69:
					try {
						// json is final so the Accept and Decline listeners can read userId,
						// sToken and userName from its data object when they are clicked.
						final JSONObject json = new JSONObject(msg.obj.toString());
						String msg2 = json.getJSONObject(JsonKeys.data).getString(JsonKeys.userName) + " " + getResources().getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
						final DialogHelper buddyDialog = new DialogHelper(Activity_Tables.this);
						buddyDialog.show(getResources().getString(R.string.BuddyRequest), msg2,
								2, getResources().getString(R.string.Accept), 
								getResources().getString(R.string.Decline), new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Both buttons send the same three fields back with
										// hallrType and differ only in accept, 1 for Accept and 0
										// for Decline; the dialog is dismissed even if building
										// the reply fails.
										if (v == buddyDialog.getPositiveButton()) {
											try {
												JSONObject jsonObj3 = new JSONObject();
												jsonObj3.put(JsonKeys.userId, json.getJSONObject(JsonKeys.data).getString(JsonKeys.userId));
												jsonObj3.put(JsonKeys.sToken, json.getJSONObject(JsonKeys.data).getString(JsonKeys.sToken));
												jsonObj3.put(JsonKeys.userName, json.getJSONObject(JsonKeys.data).getString(JsonKeys.userName));
												jsonObj3.put(JsonKeys.accept, 1);
												EncryptedSender.sendEncrypted(jsonObj3, MessageTypes.hallrType);												
											} catch (Exception e2) {
												e2.printStackTrace();
											}
											buddyDialog.dismiss();
										} else if (v == buddyDialog.getNegativeButton()) {
											try {
												JSONObject jsonObj3 = new JSONObject();
												jsonObj3.put(JsonKeys.userId, json.getJSONObject(JsonKeys.data).getString(JsonKeys.userId));
												jsonObj3.put(JsonKeys.sToken, json.getJSONObject(JsonKeys.data).getString(JsonKeys.sToken));
												jsonObj3.put(JsonKeys.userName, json.getJSONObject(JsonKeys.data).getString(JsonKeys.userName));
												jsonObj3.put(JsonKeys.accept, 0);
												EncryptedSender.sendEncrypted(jsonObj3, MessageTypes.hallrType);
											} catch (Exception e3) {
												e3.printStackTrace();
											}
											buddyDialog.dismiss();
										}
									}
								});
					} catch (Exception e) {
						DebugLog.logError("ConnectionManager", "on receive (Events.AddBuddyRequest)", e);
					}
					break;
				}
				return false;
			}
		});
		tableList = (ListView) findViewById(R.id.activity_table_list);
		
		backButton = (ImageView) findViewById(R.id.activity_table_backbtn);
		backButton.setOnClickListener(this);
		
		dialogHelper = new DialogHelper(this);

		mainLayout = (LinearLayout)findViewById(R.id.linmain);
		
		buyChip = (TextView) findViewById(R.id.activity_table_buy_chip);
		buyChip.setOnClickListener(this);

		bootPriceTitle = (TextView) findViewById(R.id.activity_table_bootpricetitle);

		maxBetTitle = (TextView) findViewById(R.id.activity_table_maxbettitle);
		playersTitle = (TextView) findViewById(R.id.activity_table_players); 
		privateTablePic = (ImageView) findViewById(R.id.private_table_pp);
		
		title = (TextView) findViewById(R.id.activity_table_title);
		userChips = (TextView) findViewById(R.id.activity_table_userchips);
		buyButton = (Button) findViewById(R.id.activity_table_buybtn);
		emptyText = (TextView) findViewById(R.id.nullData);
		
		// Counts below 1,000,000 write the full numberFormat text to buyChip, while 1,000,000 and
		// above go through GameConfig.formatChips into userChips; onResume later writes buyChip
		// for either range.
		if(game.chips < 1000000) {
			buyChip.setText("" + game.numberFormat.format(game.chips));
		}else {
			userChips.setText("" + GameConfig.formatChips(game.chips));
		}
		
		checkLinear = (LinearLayout) findViewById(R.id.check_linear); 
		radioGroup = (LinearLayout) findViewById(R.id.radioGroup1);
		radioNormal = (RadioButton) findViewById(R.id.radio_normal);
		normalText = (TextView) findViewById(R.id.normal_text);
		radioNoKnock = (RadioButton) findViewById(R.id.radio_noknock);
		noKnockText = (TextView) findViewById(R.id.noknock_text);
		
		buyButton.setOnClickListener(this);

		buyChip.setTypeface(game.typeface);

		bootPriceTitle.setTypeface(game.typeface);
		maxBetTitle.setTypeface(game.typeface);
		playersTitle.setTypeface(game.typeface);
		title.setTypeface(game.typeface);
		userChips.setTypeface(game.typeface);
		buyButton.setTypeface(game.typeface);
		normalText.setTypeface(game.typeface);
		noKnockText.setTypeface(game.typeface);
		

		// Sizes scale linearly from a 1280-wide design: at a screenWidth of 1920, 26 * 1920 / 1280
		// gives 39 px, and integer division drops any fraction.
		buyChip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (26 * game.screenWidth) / 1280);
		((TextView)findViewById(R.id.activity_table_username)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * game.screenWidth) / 1280);
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (22 * game.screenWidth) / 1280);
		// Vertical values scale against a 720-high design in the same way, for example 6 * 1080 /
		// 720 = 9 px of bottom padding.
		buyButton.setPadding((40 * game.screenWidth) / 1280, 0, 0, (6 * game.screenHeight) / 720);
		userChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, (22* game.screenWidth) / 1280);
		userChips.setPadding((10* game.screenWidth) / 1280, (10* game.screenHeight) / 720, (10* game.screenWidth) / 1280, (10* game.screenHeight) / 720);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scale(40));
		
		nameTitle = (TextView)findViewById(R.id.activity_table_nametitle);
		nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * game.screenWidth) / 1280);
		nameTitle.setTypeface(game.typeface);
		
		bootPriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * game.screenWidth) / 1280);
		maxBetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * game.screenWidth) / 1280);
		playersTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * game.screenWidth) / 1280);
		
		normalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * game.screenWidth) / 1280);
		noKnockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * game.screenWidth) / 1280);
		
		// With no cached history, shows the loader and sends gptclType, and the 1005 branch later
		// hides the loader and calls loadTables; otherwise rows are built right away from the
		// cache.
		if(game.appConfig.history.length() <= 0) {
			try {
				loader.show(getResources().getString(R.string.PleaseWait));
			} catch (Exception e) {
				e.printStackTrace();
			}
			EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gptclType);
		}else{
			loadTables();
		}
		
		((LayoutParams)mainLayout.getLayoutParams()).topMargin = game.scale(90);
		mainLayout.setPadding(game.scale(100), game.scale(60), game.scale(100), game.scale(60));
		
		// These LayoutParams are FrameLayout's, so the casts hold only for views whose params are
		// FrameLayout.LayoutParams. Changing them in onCreate, before the first layout pass, lets
		// the new sizes apply at the first measure.
		LayoutParams layparam = (LayoutParams) findViewById(R.id.activity_table_buy_chip).getLayoutParams();
		layparam.height = (81 * game.screenHeight) / 720;
		layparam.width = (244 * game.screenWidth) / 1280;
		layparam.topMargin = (20 * game.screenHeight) / 720;
		layparam.leftMargin = (20 * game.screenWidth)/1280;
		
		layparam = (LayoutParams) findViewById(R.id.activity_table_backbtn).getLayoutParams();
		// The back button is a square whose side comes from the height: at 1080 px, 81 * 1080 /
		// 720 = 121 after integer division.
		int size = (81 * game.screenHeight) / 720;
		layparam.rightMargin = game.scale(56);
		layparam.topMargin = game.scale(36);
		layparam.width = size;
		layparam.height = size;
		
		size = (80 * game.screenWidth)/1280;
		// These views sit in LinearLayouts, so LinearLayout.LayoutParams is cast here instead.
		LinearLayout.LayoutParams laparam = (LinearLayout.LayoutParams) findViewById(R.id.private_table_pp).getLayoutParams();
		laparam.leftMargin = (20 * game.screenWidth)/1280;
		laparam.width = size;
		laparam.height = size;
		
		laparam = (LinearLayout.LayoutParams) findViewById(R.id.layout_Username).getLayoutParams();
		laparam.leftMargin  = (20 * game.screenWidth)/1280;

		laparam = (LinearLayout.LayoutParams) findViewById(R.id.activity_table_username).getLayoutParams();
		laparam.width = (300 * game.screenWidth)/1280;
		
		laparam = (LinearLayout.LayoutParams) nameTitle.getLayoutParams();
		laparam.width = game.scale(120);
		laparam.height = game.scale(75);
		
		laparam = (LinearLayout.LayoutParams) bootPriceTitle.getLayoutParams();
		laparam.leftMargin = game.scale(130);
		laparam.width = game.scale(280);
		laparam.height = game.scale(75);
		
		laparam = (LinearLayout.LayoutParams) maxBetTitle.getLayoutParams();
		laparam.leftMargin = game.scale(60);
		laparam.width = game.scale(280);
		laparam.height = game.scale(75);
		
		laparam = (LinearLayout.LayoutParams) findViewById(R.id.chip_image).getLayoutParams();
		// Width and height scale on different axes, so the chip image stays square only when the
		// screen has the 1280 by 720 ratio.
		int w = (31 * game.screenWidth) / 1280;
		int h = (31 * game.screenHeight) / 720;
		laparam.topMargin = (4 * game.screenHeight) / 720;
		laparam.width = w;
		laparam.height = h;
		
		LayoutParams lparam = (LayoutParams) title.getLayoutParams();
		lparam.topMargin = game.scale(54);
	}

	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Clears backgrounds and images under main_frame; any exception, such as a view that
			// is not a RelativeLayout, is ignored.
			releaseViews((RelativeLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {
		}
		super.onDestroy();
		
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		
		try {
			// loader is released and set to null; later showLoader calls then throw inside their
			// try and are printed.
			if(loader != null){
				loader.release();
				loader = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registers this screen's handler with ConnectionManager on every resume and points the
		// shared connectionManager at this activity, so returning from Store2 or another screen
		// registers it again.
		ConnectionManager.setHandler(handler);
		game.connectionManager.appContext = this;
		game.connectionManager.activity = this;
		
		// Rewrites buyChip from game.chips on each resume, using the same 1,000,000 threshold as
		// onCreate.
		if(game.chips < 1000000) {
			buyChip.setText("" + game.numberFormat.format(game.chips));
		}else {
			buyChip.setText("" + GameConfig.formatChips(game.chips));
		}
		
		super.onResume();
		// With no network and no maintenance flag set, opens Maintenance with value 1 as a new
		// task; this screen is not finished.
		if (!PreferenceManager.isNetworkConnected() && !game.maintenanceMode) {
			Intent intent = new Intent(this, Maintenance.class);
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

	// Clears backgrounds and images of the whole view tree to free memory
	private void releaseViews(ViewGroup root) {
		if(root != null){
			try {
				root.setBackgroundResource(0);
			} catch (Exception e) {
			}

			// Walks the children from last to first. Each child ViewGroup gets a recursive call
			// that clears its own background first, while leaf ImageViews also lose their image,
			// and failures are caught per view so the walk continues.
			for (int i = root.getChildCount() - 1; i >= 0; i--) {
				View view = root.getChildAt(i);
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

	/**
	 * Binds each PointsRule to a row of adapter_table_listrow; the list comes from the activity's
	 * tables field at construction.
	 */
	private final class TableListAdapter extends BaseAdapter {


		ArrayList<PointsRule> tables = new ArrayList<PointsRule>();
		Context context;
		int deck = 1;
		
		GameConfig game = GameConfig.getInstance();
		
		ViewHolder holder;
		
		private TableListAdapter(Context context, ArrayList<PointsRule> tables, int deck2) {
			this.context = context;
			this.tables = tables;
			this.deck = deck2;
		}

		@Override
		public int getCount() {
			return tables.size();
		}

		@Override
		public Object getItem(int position) {
			return tables.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; BaseAdapter's hasStableIds default is false, so ListView
			// does not rely on these ids.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// holder is a field but is reset and reassigned on every call; a recycled convertView
			// brings its ViewHolder back through its tag, so findViewById runs only when a row is
			// inflated.
			holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adapter_table_listrow, parent, false);

				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.adapter_table_name);
				holder.bootText = (TextView) convertView.findViewById(R.id.adapter_table_bootvalue);
				holder.betText = (TextView) convertView.findViewById(R.id.adapter_table_betvalue);
				holder.playersText = (TextView) convertView.findViewById(R.id.adapter_table_players);
				holder.selectButton = (Button) convertView.findViewById(R.id.btnSelect);
				holder.adLayout = (LinearLayout) convertView.findViewById(R.id.table_ad_lin1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Row sizes come from the live display metrics rather than game.screenWidth, with the
			// same 1280-wide base: at 1080 px wide, 24 * 1080 / 1280 gives 20 px.
			int h = context.getResources().getDisplayMetrics().heightPixels;
			int w = context.getResources().getDisplayMetrics().widthPixels;
			
			holder.bootText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * w) / 1280);
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (24 * w) / 1280);
			holder.betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * w) / 1280);
			holder.playersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (24 * w) / 1280);
			holder.selectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (24 * w) / 1280);
			holder.adLayout.setPadding(0, game.scale(10), 0, game.scale(10));
			
			holder.nameText.setTypeface(game.typeface);
			holder.bootText.setTypeface(game.typeface);
			holder.betText.setTypeface(game.typeface);
			holder.playersText.setTypeface(game.typeface);
			holder.selectButton.setTypeface(game.typeface);
			
			LinearLayout.LayoutParams layparam = (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
			layparam.width = game.scale(340);
			
			layparam = (LinearLayout.LayoutParams) holder.bootText.getLayoutParams();
			layparam.width = game.scale(300);
			
			layparam = (LinearLayout.LayoutParams) holder.betText.getLayoutParams();
			layparam.leftMargin = game.scale(10);
			
			layparam = (LinearLayout.LayoutParams) holder.selectButton.getLayoutParams();
			layparam.width = game.scale(150);
			layparam.height = game.scale(60);
			
			final PointsRule r = tables.get(position);
			holder.nameText.setText(r.label+"");
			// Shows the first and last pointValues joined by a dash, so values 100, 500, 1000 give
			// formatChips(100) + "-" + formatChips(1000); an empty array would throw here.
			holder.bootText.setText((game.formatChips(r.pointValues[0]) + "-" + game.formatChips(r.pointValues[r.pointValues.length - 1])));

			// With deck 1 minCount is shown as is; any other deck doubles it in long arithmetic,
			// so 1500 shows as 3000 without int overflow.
			if(deck == 1) {
				holder.betText.setText("" + game.numberFormat.format(r.minCount));
			}else {
				holder.betText.setText("" +  game.numberFormat.format(r.minCount * 2L));
			}
			// A new listener is set on each bind so it captures this position's rule r, even on a
			// recycled row.
			holder.selectButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundManager.playButtonClick();
					v.startAnimation(clickAnimation);
					JSONObject reqJson = new JSONObject();
					try {
						reqJson.put(JsonKeys.tableCode, r.code);
						reqJson.put(JsonKeys.isPrivate, 0);
						// Sends the activity's deck, not the adapter's copy; both start at the
						// value passed to the constructor.
						reqJson.put("deck", Activity_Tables.this.deck);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The loader stays up until a handler branch hides it or the screen closes.
					showLoader(getResources().getString(R.string.PleaseWait));
					EncryptedSender.sendEncrypted(reqJson, MessageTypes.ftajType);
					
				}
			});
			
			return convertView;
		}

		/**
		 * Holds one row's child views and is stored as the row's tag for reuse.
		 */
		private  final class ViewHolder {
			LinearLayout adLayout;
			TextView nameText;
			TextView bootText;
			TextView betText;
			TextView playersText;
			Button selectButton;
		}
	}

	
	
	/**
	 * Exceptions from LoadingDialog.show, including a null loader after onDestroy, are printed and
	 * ignored so click and handler paths carry on.
	 */
	private void showLoader(String text){
		try {
			loader.show(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
