/*
 * Avatar picker screen that splits the avatars held in GameConfig into owned ones (purchased) and
 * store ones, and shows one of the two lists in a grid chosen by a radio group. Tapping an avatar
 * either sends an encrypted request at once (free avatars) or after a YES/NO dialog, and a store
 * purchase without enough coins opens the store instead. Server replies come back through the
 * Handler, which onResume registers with ConnectionManager; it hides the loader, reloads avatar
 * lists, updates coins or opens the store. Layout sizes are scaled from a 1280x720 base in
 * onCreate, and onDestroy releases backgrounds, images and the loader.
 */
package com.welritia.okey;

import app.model.Avatar;
import app.ui.AvatarGridAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;

public class Activity_AvtarSelection extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener{

	FrameLayout backgroundFrame;
	GridView avatarGrid;
	Animation clickAnimation;
	RadioButton storeRadio,myAvatarRadio;
	ArrayList<Avatar> myAvatars;
	ArrayList<Avatar> storeAvatars;
	/**
	 * Selects which list refreshGrid and onItemClick work on; only onCheckedChanged changes it.
	 */
	boolean showMyAvatars = false;
	Handler handler;
	RadioGroup typeGroup;
	TextView titleView,emptyText;
	AvatarGridAdapter adapter;
	Button backButton;
	GameConfig config = GameConfig.getInstance();

	LoadingDialog loader;

	Dialog dialog;

	DialogHelper dialogHelper;

	/**
	 * Gives both lists empty values so they are non-null before onCreate runs splitAvatars.
	 */
	public Activity_AvtarSelection() {
		myAvatars = new ArrayList<Avatar>();
		storeAvatars = new ArrayList<Avatar>();
	}
	/**
	 * Both lists are rebuilt from scratch, so calling this again never duplicates entries; e.g.
	 * avatars [A purchased, B not, C purchased] give myAvatars [A, C] and storeAvatars [B].
	 */
	final void splitAvatars() {
		myAvatars = new ArrayList<Avatar>();
		storeAvatars = new ArrayList<Avatar>();
		for (int k = 0; k < config.appConfig.avatars.size(); k++) {
			if (config.appConfig.avatars.get(k).purchased) {
				myAvatars.add(config.appConfig.avatars.get(k));
			} else {
				storeAvatars.add(config.appConfig.avatars.get(k));
			}
		}
	}

	/**
	 * Walks the view tree depth first, last child first, clearing backgrounds and ImageView
	 * images; each failure is caught so one bad view does not stop the rest of the walk.
	 */
	private void recycleViews(ViewGroup v) {
		if (v != null) {
			try {
				v.setBackgroundResource(0);
			} catch (Exception ex) {
			}
			for (int i = v.getChildCount() - 1; i >= 0; i--) {
				View vv = v.getChildAt(i);
				if (vv instanceof ViewGroup) {
					recycleViews((ViewGroup) vv);
				} else {
					if (vv != null) {
						try {
							if (vv instanceof ImageView) {
								try {
									((ImageView) vv).setImageResource(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							vv.setBackgroundResource(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * A new adapter is built on every call over the current list; an empty list gets a null
	 * adapter plus the empty-state text. Only the store branch sets that text, so the owned branch
	 * shows whatever text the view already holds.
	 */
	private void refreshGrid() {
		if (showMyAvatars) {
			if (myAvatars.size() > 0) {
				emptyText.setVisibility(View.GONE);
				adapter = new AvatarGridAdapter(this, myAvatars, showMyAvatars);
				avatarGrid.setAdapter(adapter);
			} else {
				avatarGrid.setAdapter(null);
				emptyText.setVisibility(View.VISIBLE);
			}
		} else {
			if (storeAvatars.size() > 0) {
				emptyText.setVisibility(View.GONE);
				adapter = new AvatarGridAdapter(this, storeAvatars, showMyAvatars);
				avatarGrid.setAdapter(adapter);
			} else {
				avatarGrid.setAdapter(null);
				emptyText.setText(getResources().getString(R.string.Please_select_your_avatar_from_avatar_store));
				emptyText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Errors from the loader are printed and swallowed so a failed dialog never stops the request
	 * that follows.
	 */
	final void showLoading(String text) {
		try {
			loader.show(text);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	/**
	 * The loading dialog stays up until a server reply reaches the handler; the chosen image
	 * string is also written to config.userName before the request is sent.
	 */
	public final void selectAvatarImage(String avatarImg) {
		showLoading(getResources().getString(R.string.PleaseWait));
		JSONObject jso = new JSONObject();
		try {
			jso.put("AvatarImage", avatarImg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		config.userName = avatarImg;
		EncryptedSender.sendEncrypted(jso, MessageTypes.uaType);
	}
	/**
	 * Sends two messages in this order: the avatar id under paType, then an empty body under
	 * aaType.
	 */
	public final void selectAvatarId(String avatarId) {
		showLoading(getResources().getString(R.string.PleaseWait));
		JSONObject jso = new JSONObject();
		try {
			jso.put("AvatarId", avatarId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		EncryptedSender.sendEncrypted(jso, MessageTypes.paType);
		EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.aaType);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup rgp, int radioId) {
		// Reads the group's current checked id rather than the radioId argument; ids other than
		// the two buttons are ignored.
		switch (rgp.getCheckedRadioButtonId()) {
		case R.id.activity_avatar_myavtarchk:
			showMyAvatars = true;
			refreshGrid();
			break;
		case R.id.activity_avatar_storechk:
			showMyAvatars = false;
			refreshGrid();
			break;
		}

	}
	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		if (v == backButton) {
			backButton.startAnimation(clickAnimation);
			finish();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avtarselection);
		loader = new LoadingDialog(this);

		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_click);
		dialogHelper = new DialogHelper(this);
		// Server replies are told apart by msg.what; every branch returns false.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 70: {
					showLoading(getString(R.string.Re_establishing_lost_connection));
					break;
				}
				// Hides the loading dialog shown by a request or by the reconnect case above.
				case 71:
					try {
						loader.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// The received store data is cached in config.store.storeData, so a later purchase
				// attempt without enough coins opens Store2 directly with no new request.
				case 1065:
					loader.hide();

					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						config.store.storeData = jsonObject;

						Intent i = new Intent(Activity_AvtarSelection.this, Store2.class);
						i.putExtra("data", jsonObject.toString());
						startActivity(i);

					} catch (Exception err) {
						err.printStackTrace();
					}

					break;
				// Reloads the shared avatar list from the DATA array, splits it again, then
				// selects the owned tab; when that changes the selection, onCheckedChanged redraws
				// the grid from the new lists.
				case 1025:

					try {
						loader.hide();
					} catch (Exception err) {
						err.printStackTrace();
					}
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						config.appConfig.loadAvatars(json.getJSONArray(JsonKeys.DATA));
						splitAvatars();
						typeGroup.check(R.id.activity_avatar_myavtarchk);
					} catch (Exception err) {
						err.printStackTrace();
					}
					break;
				case 1030: {

					// The shared avatar list is emptied before this screen closes.
					config.appConfig.avatars.clear();

					try {
						loader.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					break;
				}
				// Updates coins from DATA.coins, which the purchase dialog compares against
				// prices; the loader is left as it is.
				case 1031:
					try {
						JSONObject jso = new JSONObject(msg.obj.toString());
						config.coins = jso.getJSONObject(JsonKeys.DATA)
								.getLong(JsonKeys.coins);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		// The lists must be filled before refreshGrid runs further down in this method.
		splitAvatars();

		emptyText = (TextView) findViewById(R.id.text);
		emptyText.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.activity_avatar_backbtn);
		titleView = (TextView) findViewById(R.id.activity_avatar_title);
		storeRadio = (RadioButton) findViewById(R.id.activity_avatar_storechk);
		myAvatarRadio = (RadioButton) findViewById(R.id.activity_avatar_myavtarchk);
		backgroundFrame = (FrameLayout) findViewById(R.id.avtarbg);

		typeGroup = (RadioGroup) findViewById(R.id.activity_avatar_type);
		avatarGrid = (GridView) findViewById(R.id.activity_avatar_gridview);
		emptyText.setTypeface(config.typeface);
		titleView.setTypeface(config.typeface);
		storeRadio.setTypeface(config.typeface);
		myAvatarRadio.setTypeface(config.typeface);


		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleWidth(40));
		storeRadio.setPadding(config.scaleWidth(20), 0, 0, config.scaleWidth(10));
		// Sizes scale with the screen; on a 1920 px wide screen 28 * 1920 / 1280 gives 42 px, and
		// integer division drops any fraction.
		storeRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * config.screenWidth / 1280);

		myAvatarRadio.setPadding( 0, 0, 0, config.scaleWidth(10));
		myAvatarRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * config.screenWidth / 1280);
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * config.screenWidth / 1280);

		avatarGrid.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		typeGroup.setOnCheckedChangeListener(this);
		refreshGrid();

		// These are myAvatarRadio's layout params despite the variable name; the negative scaled
		// left margin shifts that button left.
		RadioGroup.LayoutParams storeRadioParam=(RadioGroup.LayoutParams) myAvatarRadio.getLayoutParams();
		storeRadioParam.leftMargin=config.scaleWidth(-130); 
		storeRadioParam.width=config.scaleWidth(295);
		storeRadioParam.height=config.scaleWidth(70);

		LinearLayout.LayoutParams avatarTitleArrowLayout = (LinearLayout.LayoutParams) findViewById(R.id.avtar_title_bk).getLayoutParams();
		// Heights scale against a 720 px base and widths against 1280, so this bar changes shape
		// with the aspect ratio.
		avatarTitleArrowLayout.height=  8 * config.screenHeight / 720;
		avatarTitleArrowLayout.width=850 * config.screenWidth / 1280;

		LinearLayout.LayoutParams titleParam=(LinearLayout.LayoutParams) findViewById(R.id.activity_avatar_title).getLayoutParams();
		titleParam.topMargin=config.scaleWidth(54);

		FrameLayout.LayoutParams avatarRadioLayout = (FrameLayout.LayoutParams) findViewById(R.id.layout_activity_avatar_type).getLayoutParams();
		int radioLayoutWidth = 800 * config.screenWidth / 1280;
		avatarRadioLayout.topMargin=config.scaleWidth(150);
		avatarRadioLayout.width=radioLayoutWidth;			

		FrameLayout.LayoutParams avatarRadio = (FrameLayout.LayoutParams) findViewById(R.id.activity_avatar_type).getLayoutParams();
		int radioWidth = 620 * config.screenWidth / 1280;
		int radioHeight = 58 * config.screenHeight / 720;
		avatarRadio.width = radioWidth;
		avatarRadio.height = radioHeight;

		FrameLayout.LayoutParams gridParentLayout=(FrameLayout.LayoutParams) findViewById(R.id.gridview_parrent_layout).getLayoutParams();
		gridParentLayout.topMargin=config.scaleWidth(110);

		FrameLayout.LayoutParams gridLayout = (FrameLayout.LayoutParams) findViewById(R.id.gridview_child_layout).getLayoutParams();
		gridLayout.leftMargin = gridLayout.rightMargin = 10 * config.screenWidth / 1280;
		gridLayout.topMargin = gridLayout.bottomMargin = 10 * config.screenHeight / 720;

		LinearLayout.LayoutParams gridChildLayout1 = (LinearLayout.LayoutParams) findViewById(R.id.gridview_child_layout1).getLayoutParams();
		int gridChildLayoutWidth = 900 * config.screenWidth / 1280;
		int gridChildLayoutHeight = config.scaleWidth(460);
		gridChildLayout1.width = gridChildLayoutWidth;
		gridChildLayout1.height = gridChildLayoutHeight;

		FrameLayout.LayoutParams backButtonLayout = (FrameLayout.LayoutParams) findViewById(R.id.activity_avatar_backbtn).getLayoutParams();
		int backButtonWidth = 81 * config.screenWidth / 1280;
		// The height also uses screenWidth, so the back button stays square on any screen shape.
		int backButtonheight = 81 * config.screenWidth / 1280;
		backButtonLayout.rightMargin = config.scaleWidth(56) ;
		backButtonLayout.topMargin = config.scaleWidth(36);
		backButtonLayout.width = backButtonWidth;
		backButtonLayout.height = backButtonheight;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Runs after super.onDestroy; a missing or mistyped main frame is ignored.
			recycleViews((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception err) {
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		try {
			// The loader is released and set to null, so later showLoading calls throw inside
			// their try and are only printed.
			if (loader != null){
				loader.release();
				loader = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			backgroundFrame.setBackgroundResource(0);
			backButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adpter, View clickedView, final int position,long id) {
		SoundManager.playButtonClick();
		{
			if (showMyAvatars && myAvatars.get(position).price.equals("0")) {
				if (position < myAvatars.size()) {
					selectAvatarImage(myAvatars.get(position).imageUrl);
				}
			} else if (!showMyAvatars && storeAvatars.get(position).price.equals("0")) {
				selectAvatarId(storeAvatars.get(position).avatarId);

			} else if (showMyAvatars) {
				dialogHelper.show(getResources().getString(R.string.select_avatar), getResources().getString(R.string.Would_you_like_to_update_your_Avatar),2,"YES", "NO", 
						new View.OnClickListener() {


							@Override
							public void onClick(View v) {
								SoundManager.playButtonClick();
								if(v == dialogHelper.getPositiveButton()) {
									if (position < myAvatars.size()) {
										selectAvatarImage(myAvatars.get(position).imageUrl);
									}
									dialogHelper.dismiss();
								} else if(v == dialogHelper.getNegativeButton()) {
									dialogHelper.dismiss();
								}
							}
						});

			} else {
				
				dialogHelper.show(getResources().getString(R.string.Avatar), getResources().getString(R.string.would_you_like_to_purchase_this_avatar),2,"YES", "NO", 
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(v == dialogHelper.getPositiveButton()) {
									// The price is parsed as a long; e.g. coins 50 and price 100
									// skip the purchase and open the store, either from cached
									// data or by requesting it first with the reply handled in
									// case 1065.
									if (config.coins >= Long.parseLong(storeAvatars.get(position).price)) {
										selectAvatarId(storeAvatars.get(position).avatarId);
									}else{
										// Store data already loaded: open the store, otherwise request it first
										if(config.store.storeData.length()>0) {
											Intent i = new Intent(Activity_AvtarSelection.this, Store2.class);
											i.putExtra("data", config.store.storeData.toString());
											startActivity(i);
										}
										else {
											showLoading(getResources().getString(R.string.PleaseWait));
											EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
										}
									}

									dialogHelper.dismiss();
								} else if(v == dialogHelper.getNegativeButton()) {
									dialogHelper.dismiss();
								}
							}
						});


				
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		// Replies are routed to this screen only while it is in front, because the handler and the
		// activity references are set again on every resume.
		ConnectionManager.setHandler(handler);
		config.connectionManager.activity = this;
		config.connectionManager.appContext = this;
		super.onResume();
		// Show the maintenance screen when offline
		if(!PreferenceManager.isNetworkConnected() && !config.maintenanceMode){
			Intent intent = new Intent(this, Maintenance.class);
			// The maintenance screen receives the extra "value" set to 1.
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
