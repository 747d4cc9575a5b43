/*
 * Shows the player's inbox as a grid and serves as the screen's message hub. onResume registers
 * the static inboxHandler with ConnectionManager and sends an empty inbox request. The handler's
 * callback then acts on message.what: it fills the grid from a received list, opens a news dialog
 * or a PrivateChat screen for a chosen row, sends a delete and reloads, and shows or hides the
 * shared wait dialog. InboxAdapter is given the same handler, and code 500 expects arg1 to be an
 * index into inboxItems. When launched with isFromTable, each handled message is also copied to
 * the playing screen's handler while settings.inGame holds.
 */
package com.welritia.okey;

import app.model.Banner;
import app.model.ProfileInfo;
import app.ui.InboxAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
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
import utils.TimeFormatter;

public class Activity_Inbox extends Activity  {

	Dialog dialog = null;
	ImageView closeButton;
	GridView gridView;
	FrameLayout background;
	/**
	 * Rows for the grid, rebuilt on each list reply. Banner.width is 1 for unread and 0 for read,
	 * height is 1 for a news item, target holds the section label and extras the raw JSON entry.
	 */
	ArrayList<Banner> inboxItems = new ArrayList<Banner>();
	InboxAdapter adapter;
	GameConfig settings = GameConfig.getInstance();
	Animation clickAnimation;
	TextView noDataText;
	LoadingDialog progressHelper;
	String logTag = "Inbox ";
	/**
	 * Set when a chat request goes out for a chosen row, so that a 1090 reply opens PrivateChat.
	 * News rows clear it again.
	 */
	boolean chatOpenPending = false;
	/**
	 * Chat lines that the 1072 branch appends for the selected user; InboxGridAdapter reads lines
	 * of this shape.
	 */
	ArrayList<ProfileInfo> messages=new ArrayList<ProfileInfo>();
	boolean openedFromTable;
	InboxGridAdapter messageAdapter=null;
	/**
	 * Friend id of the last chosen row. It is sent in the chat request, matched against incoming
	 * 1072 messages and passed to PrivateChat as the id extra.
	 */
	String selectedUserId="";
	/**
	 * Factor applied to the row container width in InboxGridAdapter, e.g. 540 px becomes 702 px on
	 * a 1280 px screen.
	 */
	float widthScale=1.3f;
	
	Dialog newsDialog;
	TextView newsMessageText;
	DisplayImageOptions imageOptions;
	/**
	 * Public and static so code outside this class can post to it. It is null before onCreate and
	 * after finish or onDestroy.
	 */
	public static Handler inboxHandler;

	DialogHelper buddyRequestHandler;

	@Override
	public void finish() {
		super.finish();
		// Cleared here as well as in onDestroy, so the static reference is gone as soon as the
		// screen starts closing.
		inboxHandler=null;
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);
		overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
		progressHelper = new LoadingDialog(this);
		buddyRequestHandler = new DialogHelper(this);
		Intent fromWhere = getIntent();
		// True only when the launching intent carries isFromTable, which turns on forwarding of
		// each handled message to PlayingActivity.
		openedFromTable = fromWhere.getBooleanExtra("isFromTable", false);
		
		//initialize the clickAnimation object
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		
		closeButton = (ImageView)findViewById(R.id.close_btn_inbox);
		background = (FrameLayout)findViewById(R.id.inbox_bk);
		
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playButtonClick();
				closeButton.startAnimation(clickAnimation);
				finish();

			}
		});
		

		// Avatar options for InboxGridAdapter: the placeholder photo shows while loading, for an
		// empty URL and on failure, and bitmaps are cached in memory.
		DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
		cb.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		cb.showImageOnLoading(R.drawable.photo_profile);
		cb.showImageForEmptyUri(R.drawable.photo_profile);
		cb.showImageOnFail(R.drawable.photo_profile);
		cb.cacheInMemory(true);		
		imageOptions = cb.build();
		TextView notificationHeader = (TextView)findViewById(R.id.notication_title);
		notificationHeader.setTypeface(settings.typeface);
		notificationHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleSize(40));
		

		noDataText = (TextView)findViewById(R.id.message_nulldata);
		noDataText.setTypeface(settings.typeface);
		// Unlike the header, this text is sized with scaleWidth, so a 1920 px wide screen gives
		// 35*1920/1280 = 52 px.
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(35));
		noDataText.setText(R.string.Opps_there_are_no_message_available);

		// Each branch tests message.what separately, and every code matches at most one branch,
		// but every message still reaches the forwarding step at the end. The handler is built
		// before gridView is looked up; that works because its callback runs only when the main
		// looper dispatches a message, after onCreate has returned.
		inboxHandler = new Handler(new Handler.Callback() {
			

			@Override
			public boolean handleMessage(Message message) {
				if(message.what==70){
					showPleaseWait();
				}
				// Both codes only hide the wait dialog; any failure while hiding is printed and
				// ignored.
				if(message.what==71 || message.what==1006){
					try {
						progressHelper.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(message.what==69){
					DebugLog.logTagged(logTag,"  BuddyRequest received");
					
					// message.obj must be non-null; its text goes unchanged to DialogHelper.
					buddyRequestHandler.showBuddyRequest(message.obj.toString());
				}
				if(message.what==500){
					// If arg1 is out of range or the friendId key is missing, an exception is
					// thrown, everything after it in this branch is skipped, and the catch below
					// prints it.
					try {
						showPleaseWait();
						JSONObject requr=inboxItems.get(message.arg1).extras;
						selectedUserId=requr.getString(JsonKeys.friendId).toString();
									
						JSONObject data=new JSONObject();
						
						data.put(JsonKeys.chatUserId, selectedUserId);

						// The chat request is sent even for news rows; only the flag decides
						// whether the reply opens a chat.
						EncryptedSender.sendEncrypted(data, MessageTypes.gcthType);
						chatOpenPending=true;
						
						// news items open a dialog instead of the private chat
						if (inboxItems.get(message.arg1).height==1) {
							chatOpenPending=false;
							
							String news = inboxItems.get(message.arg1).extras.getString(JsonKeys.message);
							// The dialog is built once and reused. Later news taps only replace
							// newsMessageText, so its sizes and listener are set a single time.
							if (newsDialog == null) {
								newsDialog = new Dialog(Activity_Inbox.this, R.style.Theme_Transparent);
								newsDialog.setContentView(R.layout.dialog_news);
								newsDialog.setCancelable(false);
								TextView title = (TextView)newsDialog.findViewById(R.id.dialog_title);
								title.setTypeface(settings.typeface);
								newsMessageText = (TextView)newsDialog.findViewById(R.id.dialog_message);
								newsMessageText.setTypeface(settings.typeface);
								TextView btnText = (TextView)newsDialog.findViewById(R.id.dialog_btn1);
								btnText.setTypeface(settings.typeface);
								btnText.setText(getResources().getString(R.string.OK));

								title.setText(getResources().getString(R.string.News));
								title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(36));
								newsMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(26));
								btnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(24));
								// Sizes are given in a 1280x720 reference space and scaled, e.g.
								// the 600x360 frame becomes 900x540 on a 1920x1080 screen.
								FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) newsDialog.findViewById(R.id.dialog_message).getLayoutParams(); 
								parms.leftMargin=scaleWidth(20);
								parms.rightMargin=scaleWidth(20);
								parms = (FrameLayout.LayoutParams) newsDialog.findViewById(R.id.news_scroll).getLayoutParams(); 
								parms.height=scaleHeight(160);
								parms.width=scaleWidth(550);								
								parms = (FrameLayout.LayoutParams) newsDialog.findViewById(R.id.dialog_frame1).getLayoutParams(); 
								parms.height=scaleHeight(360);
								parms.width=scaleWidth(600);
								
								LinearLayout.LayoutParams parm2 = (LinearLayout.LayoutParams) newsDialog.findViewById(R.id.dialog_line).getLayoutParams(); 
								parm2.height=scaleHeight(8);
								parm2.width=scaleWidth(400);
								parms = (FrameLayout.LayoutParams) newsDialog.findViewById(R.id.dialog_linear).getLayoutParams(); 								
								parms.bottomMargin=scaleWidth(30);
								
								parm2 = (LinearLayout.LayoutParams) newsDialog.findViewById(R.id.dialog_btn1).getLayoutParams(); 
								parm2.width=scaleWidth(152);
								parm2.height=scaleHeight(60);
								parm2 = (LinearLayout.LayoutParams) newsDialog.findViewById(R.id.dialog_title).getLayoutParams(); 
								parm2.topMargin=scaleHeight(30);
								
								// OK closes both the dialog and the whole inbox screen.
								btnText.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (newsDialog != null && newsDialog.isShowing()) {
											newsDialog.dismiss();
										}
										finish();

									}
								});

							}
							newsMessageText.setText(news);
							// A finishing activity gets no dialog, and the isShowing check stops a
							// second show of the reused dialog.
							if (!isFinishing()) {
								if (newsDialog != null && !newsDialog.isShowing()) {
									newsDialog.show();
								}
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				if(message.what==1091){
					// Reloads the list, showing the wait dialog first.
					requestInbox();									
				}
				if(message.what==508){
					try {						
						showPleaseWait();
						// message.obj is the delete request as JSON text. An inbox request follows
						// it at once, and the timer below sends a second one. The timer starts
						// even if parsing fails here.
						EncryptedSender.sendEncrypted(new JSONObject(message.obj.toString()), MessageTypes.dcmType);
						EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gghType);

					} catch (Exception e) {
						e.printStackTrace();
					}					

					// reload the inbox shortly after the delete request
					CountDownTimer timer = new CountDownTimer(2000, 1000) {						
						@Override
						public void onTick(long millisUntilFinished) {						
						}						
						// Runs once, 2000 ms after start; the 1000 ms ticks do nothing. It hides
						// the wait dialog opened above and asks for the inbox again.
						@Override
						public void onFinish() {
							try {
								progressHelper.hide();
							} catch (Exception e) {
								e.printStackTrace();
							}
							requestInbox();
							
						}
					};
					timer.start();

				}
				if(message.what==1090){
					try {
						progressHelper.hide();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a reply that follows a row tap opens the chat. The reply text is passed
					// as the data extra.
					if(chatOpenPending){

						Intent  chatScrn = new Intent(Activity_Inbox.this, PrivateChat.class);
						chatScrn.putExtra("data", message.obj.toString());
						chatScrn.putExtra("id", selectedUserId);

						startActivity(chatScrn);

					}
				}
				if(message.what==1072){
					// Nothing runs unless messageAdapter is set. A message is kept only when its
					// fuid matches the user chosen by the last tap.
					if(messageAdapter!=null){
						try {
							JSONObject data=new JSONObject(message.obj.toString()).getJSONObject("data");
							if(data.getString("fuid").equals(selectedUserId)){
								ProfileInfo fInfo=new ProfileInfo();
								// ProfileInfo fields are filled the way InboxGridAdapter reads
								// them: email holds the image key pp, avatarUrl the text m, name
								// the sender fun, and country the arrival time.
								fInfo.email = data.getString("pp");
								fInfo.avatarUrl=data.getString("m");
								fInfo.name=data.getString("fun");
								// Stamps the current time in GMT. The trailing Z prints the offset
								// as +0000, and InboxGridAdapter parses the result back with
								// GameConfig.parseTime.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
								dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
								fInfo.country = dateFormat.format(Calendar.getInstance().getTime());
								messages.add(fInfo);
								if(messageAdapter!=null){
									messageAdapter.notifyDataSetChanged();
								}
								if(PrivateChat.handler!=null){
									// A new Message is built for PrivateChat because the one being
									// handled is still in use by this looper and cannot be queued
									// again.
									Message msg1 = new Message();
									msg1.obj=message.obj;
									msg1.what=message.what;
									PrivateChat.handler.sendMessage(msg1);
									DebugLog.logTagged("success ", " >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  ");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
				}
				
				// List reply: hides the wait dialog, then rebuilds inboxItems in the received
				// order, so unread and read rows stay interleaved as they arrived.
				if(message.what==1089){
				
				try {
					progressHelper.hide();
				} catch (Exception e) {
					e.printStackTrace();
				}

					try {
						JSONArray inboxlist = new JSONObject(message.obj.toString()).getJSONArray(JsonKeys.list);

						// marks the first item of each section (unread / read)
						final boolean[] isFirstElem=new boolean[inboxlist.length()];

						// An empty list shows the no-data text and detaches the adapter, so rows
						// from an earlier reply disappear.
						if (inboxlist.length()>0) {

							inboxItems = new ArrayList<Banner>();
							int unreadMsgCount=0;
							int inboxCount=0;
							
							for (int i = 0; i < inboxlist.length(); i++) {

								// Status 0 makes an unread row and 1 a read row; entries with any
								// other status are left out and keep false in isFirstElem.
								// Example: statuses 0,1,0,1 give isFirstElem
								// true,true,false,false, which flags the first unread entry and
								// the first read entry.
								if (inboxlist.getJSONObject(i).getInt(JsonKeys.readStatus)==0) {
									unreadMsgCount++;
									if (unreadMsgCount==1) {										
										isFirstElem[i]=true;
									}else {
										
										isFirstElem[i]=false;
									}
									
									Banner tempItem = new Banner();
									tempItem.width = 1;
									tempItem.target = getResources().getString(R.string.UnreadMessages);
									
									tempItem.extras = inboxlist.getJSONObject(i);
									// Only the string 1 marks news; a missing isNews key or any
									// other value gives an ordinary message row.
									if (inboxlist.getJSONObject(i).has(JsonKeys.isNews)&&inboxlist.getJSONObject(i).getString(JsonKeys.isNews).equals("1")) {
										
										tempItem.height=1;
										
									}else {
										tempItem.height=0;
										
									}

									inboxItems.add(tempItem);

								}else if(inboxlist.getJSONObject(i).getInt(JsonKeys.readStatus)==1){
									inboxCount++;
									if (inboxCount==1) {										
										isFirstElem[i]=true;
									}else {
										
										isFirstElem[i]=false;
									}
									
									Banner tempItem = new Banner();
									tempItem.width = 0;
									tempItem.target = getResources().getString(R.string.Inbox);
									
									if (inboxlist.getJSONObject(i).has(JsonKeys.isNews)&&inboxlist.getJSONObject(i).getString(JsonKeys.isNews).equals("1")) {
										
										tempItem.height=1;
										
									}else {
										tempItem.height=0;
										
									}
									tempItem.extras = inboxlist.getJSONObject(i);

									inboxItems.add(tempItem);

								}

							}
							noDataText.setVisibility(View.GONE);
							// A new adapter is made on every non-empty reply and is given this
							// handler and the section-start flags.
							adapter = new InboxAdapter(Activity_Inbox.this, inboxItems,inboxHandler,isFirstElem);
							gridView.setAdapter(adapter);

						} else {
							noDataText.setVisibility(View.VISIBLE);
							gridView.setAdapter(null);

						}
					} catch (Exception e) {
						e.printStackTrace();

					}
					}

				// forward the message to the game table when opened from there
				if (openedFromTable) {
					// Forwarded only while PlayingActivity has a handler and settings.inGame is
					// true. copyFrom fills a separate Message because the current one cannot be
					// sent on while it is being handled.
					if(PlayingActivity.messageHandler!=null&&settings.inGame){
						Message msg1 = new Message();
						msg1.copyFrom(message);
						PlayingActivity.messageHandler.sendMessage(msg1);	
					}

				}

				// Returning false lets Handler.handleMessage run as well, which does nothing for
				// this plain Handler.
				return false;
			}
		});

		gridView = (GridView)findViewById(R.id.listView1);

		FrameLayout.LayoutParams parm3 = (FrameLayout.LayoutParams) gridView.getLayoutParams(); 
		// The layout below scales fixed sizes from a 1280x720 reference, e.g. scaleHeight(540) is
		// 810 px on a 1080 px tall screen.
		parm3.topMargin=settings.scaleSize(20);

		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) notificationHeader.getLayoutParams();
		titleParams.topMargin = scaleHeight(54);

		LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) findViewById(R.id.inbox_title_bk).getLayoutParams(); 
		parm.height=scaleHeight(8);
		parm.width=scaleWidth(850);

		LinearLayout.LayoutParams postiLP = (LinearLayout.LayoutParams) findViewById(R.id.inbox_patti).getLayoutParams();
		postiLP.height = scaleHeight(59);
		postiLP.width = scaleWidth(897);
		postiLP.topMargin = scaleHeight(30);

		FrameLayout.LayoutParams parm2 = (FrameLayout.LayoutParams) findViewById(R.id.inbox_frm1).getLayoutParams(); 
		parm2.height=scaleHeight(540);
		parm2.width=scaleWidth(1000);
		parm2.topMargin=scaleHeight(50);

		FrameLayout.LayoutParams parm4 = (FrameLayout.LayoutParams) findViewById(R.id.listView1).getLayoutParams();

		parm4.height=scaleHeight(520);
		parm4.leftMargin=scaleWidth(16);
		parm4.rightMargin=scaleWidth(16);
		parm4.bottomMargin=scaleHeight(10);

		FrameLayout.LayoutParams closeRef = (FrameLayout.LayoutParams)findViewById(R.id.close_btn_inbox).getLayoutParams();
		// Width and height both use scaleWidth, so the button stays square on any aspect ratio.
		closeRef.height = scaleWidth(81);
		closeRef.width = scaleWidth(81);
		closeRef.rightMargin = scaleWidth(56);
		closeRef.topMargin = settings.scaleSize(36);

	}

	
	/**
	 * Shows the shared loading dialog with the PleaseWait text. Any exception is printed and
	 * swallowed, so the handler branches keep running.
	 */
	final void showPleaseWait(){
		try {
			progressHelper.show(getResources().getString(R.string.PleaseWait));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows the wait dialog and sends an empty gghType request. The handler's 71, 1006, 1089 and
	 * 1090 branches hide the dialog again.
	 */
	public final void requestInbox(){
		showPleaseWait();
		
		EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gghType);
		
	}
	@Override
	public void onBackPressed() {
		finish();
		
	}
	
	/**
	 * Maps a height from the 720 px reference to pixels. Multiplying before dividing keeps integer
	 * precision, e.g. 59 on a 1080 px screen gives 63720/720 = 88.
	 */
	private int scaleHeight(int h) {
		return settings.screenHeight * h / 720;
	}
	/**
	 * Walks the view tree depth first, from last child to first. It removes the background of
	 * every group and leaf view and the image of each ImageView, so the views no longer hold those
	 * drawables.
	 */
	private void clearBackgrounds(ViewGroup viewGroup) {
		if (viewGroup != null) {
			try {
				viewGroup.setBackgroundResource(0);
			} catch (Exception e) {
			}
		for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
			View child = viewGroup.getChildAt(i);

			if (child instanceof ViewGroup) {
				clearBackgrounds((ViewGroup) child);
			} else {
				if (child != null) {

					try {
						if (child instanceof ImageView) {
							try {
								((ImageView) child).setImageResource(0);	
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						child.setBackgroundResource(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		}
    }
	/**
	 * Maps a width from the 1280 px reference to pixels, e.g. 850 on a 1920 px screen gives 1275.
	 */
	final int scaleWidth(int w) {
		return settings.screenWidth * w / 1280;
	}	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		try {
				// Failures while clearing are ignored so the rest of the teardown still runs.
				clearBackgrounds((FrameLayout)findViewById(R.id.main_frame));
		} catch (Exception e) {
		}
		try {
	        // Pending posts are removed before the static reference is dropped.
	        if(inboxHandler != null){
	        	inboxHandler.removeCallbacksAndMessages(null);
	        	inboxHandler=null;
	        }	        
        } catch (Exception e) {
        }	

		if (newsDialog != null && newsDialog.isShowing()) {
			newsDialog.dismiss();

		}

		messageAdapter = null;
		
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is nulled after release, so later hide or show calls from handler code throw
		// and land in their catch blocks.
		try {
			if(progressHelper!=null)
			progressHelper.release();
			progressHelper=null;

			background.setBackgroundResource(0);
			closeButton.setBackgroundResource(0);	

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Each time the screen comes to the front, the shared connection manager is pointed at it
	    // and inboxHandler is registered, and then a fresh list is requested.
	    settings.connectionManager.activity=this;
		settings.connectionManager.appContext=this;
	    ConnectionManager.setHandler(inboxHandler);
		requestInbox();
		// With no network and maintenance mode off, the Maintenance screen opens with value 1. The
		// inbox request above has already been sent by then.
		if(!PreferenceManager.isNetworkConnected() &&!settings.maintenanceMode){
			
			Intent mintent = new Intent(this, Maintenance.class);
			mintent.putExtra("value", 1);
			mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mintent);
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
	 * Adapter for chat lines held as ProfileInfo. It uses the activity's settings, image options
	 * and widthScale, and its activity, timeFormatter and items fields must be set before the grid
	 * asks for views.
	 */
	final class InboxGridAdapter extends BaseAdapter {
		Activity_Inbox activity;
		TimeFormatter timeFormatter;
        ArrayList<ProfileInfo> items;
        
        @Override
        final public int getCount() {
            return items.size();
        }

        @Override
        final public Object getItem(int pos) {
            // Returns the position itself, not the ProfileInfo at it.
            return pos;
        }

        @Override
        final public long getItemId(int pos) {
            return pos;
        }
        @Override
        final public View getView(int position, View view, ViewGroup parent) {
            View ret = view;
            GridItemHolder holder;
            // Sizes and typefaces are applied only when a row is inflated. Recycled rows keep them
            // through the GridItemHolder tag, and only the content below is bound again.
            if (ret == null) {
                ret = activity.getLayoutInflater().inflate(R.layout.buddies_hub_message_screen_list_item, parent, false);
                holder= new GridItemHolder();				
				holder.container= (LinearLayout) ret.findViewById(R.id.linear);
				holder.imageBack= (FrameLayout) ret.findViewById(R.id.image_back);
				holder.image= (ImageView) ret.findViewById(R.id.image);
				holder.nameText= (TextView) ret.findViewById(R.id.name);
				holder.messageText= (TextView) ret.findViewById(R.id.message);
				holder.timeText= (TextView) ret.findViewById(R.id.time);

                // At 1280 px wide the container is 540x105 and then 702 px wide after widthScale;
                // the image frame is 77 px and the image 71 px.
                int bub_logo_width = activity.settings.screenWidth * 540 / 1280;
				int bub_logo_height = bub_logo_width * 105 / 540;
				FrameLayout.LayoutParams logo_layoutParams = new FrameLayout.LayoutParams((int) (bub_logo_width*activity.widthScale),bub_logo_height, Gravity.CENTER);
				holder.container.setLayoutParams(logo_layoutParams);

				int image_back_width = activity.settings.screenWidth * 77 / 1280;
				LinearLayout.LayoutParams image_back_layoutParams = new LinearLayout.LayoutParams(image_back_width,image_back_width);
				image_back_layoutParams.gravity=Gravity.CENTER_VERTICAL;
				image_back_layoutParams.rightMargin=activity.settings.screenWidth*12/1280;
				holder.imageBack.setLayoutParams(image_back_layoutParams);

				int image_width = activity.settings.screenWidth*71/1280;
				FrameLayout.LayoutParams image_layoutParams = new FrameLayout.LayoutParams(image_width, image_width, Gravity.CENTER);	
				holder.image.setLayoutParams(image_layoutParams);
				
				LinearLayout.LayoutParams time_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				time_layoutParams.gravity=Gravity.BOTTOM;
				time_layoutParams.bottomMargin=activity.settings.screenHeight*10/720;
				holder.timeText.setLayoutParams(time_layoutParams);
				
				// fall back to the reference width when the screen width is unknown
				if (activity.settings.screenWidth == 0) {
					// This writes into the shared GameConfig, so every later scale computed from
					// screenWidth also sees 1280.
					activity.settings.screenWidth = 1280;
				}				
				// Text sizes are scaled in float, e.g. 27 at 1920 px wide gives 40.5 px for the
				// name.
				holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27f*activity.settings.screenWidth/1280);
				holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f*activity.settings.screenWidth/1280);
				holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15f*activity.settings.screenWidth/1280);
				
				holder.nameText.setTypeface(activity.settings.typeface);
				holder.messageText.setTypeface(activity.settings.typeface);
				holder.timeText.setTypeface(activity.settings.typeface);

                ret.setTag(holder);
            }else{
            	holder= (GridItemHolder) ret.getTag();
			}

				// The sender is shown as Me when the name equals the stored player name.
				if (items.get(position).name.equals(PreferenceManager.getPlayerName())) {
					holder.nameText.setText("Me");
				}else {

					holder.nameText.setText("" + items.get(position).name);
				}
				holder.messageText.setText("" + items.get(position).avatarUrl);
				String prfeleImageString = items.get(position).email;
				// settings.imageUrl turns the stored image key into a URL, and the placeholder
				// shows while it loads or if loading fails.
				String fbUrl = activity.settings.imageUrl(prfeleImageString);
				ImageLoader.getInstance().displayImage(fbUrl,holder.image, activity.imageOptions);
				// country holds the GMT timestamp written by the 1072 branch; it is parsed and
				// then formatted for display.
				holder.timeText.setText("" + timeFormatter.format(GameConfig.parseTime(items.get(position).country)));

            return ret;
        }
        /**
         * Holds a row's views so recycled rows skip findViewById.
         */
        final class GridItemHolder{
			LinearLayout container;
			FrameLayout imageBack;
			ImageView image;
			TextView nameText;
			TextView messageText;
			TextView timeText;
		}
    }

}
