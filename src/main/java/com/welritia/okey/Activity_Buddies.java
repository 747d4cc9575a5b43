/*
 * Runs a full-screen buddies hub with four filter tabs (online friends, all friends, blocked users
 * and search by unique ID) and a separate pending-requests list, all sized by hand from the screen
 * width. Taps build a JSONObject, show the loader and pass the object to
 * EncryptedSender.sendEncrypted with a MessageTypes code. Incoming work is processed through the
 * static handler, which is backed by BuddiesHandlerCallback and registered with ConnectionManager
 * on every resume. allFriends, onlineFriends, requests and blockedUsers hold the data. The search
 * box copies matches into the filtered lists, and BuddyAdapter, BlockedUsersAdapter,
 * RequestAdapter and MessageAdapter bind these lists to the grid or the list. currentTab (0 to 3)
 * decides which list the filter reads and which list the grid shows, so it must change together
 * with selectTab.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AccountInfo;
import app.model.ProfileInfo;
import app.model.RewardConfig;
import app.ui.BlockedUsersAdapter;

import com.raltaria.ViewUtils;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.MessageTypes;
import utils.PreferenceManager;
import utils.TimeFormatter;

/**
 * Handles the screen-level buttons through onClick. Each adapter row gets its own anonymous
 * listeners instead, because those listeners need the row's data.
 */
public class Activity_Buddies extends Activity implements View.OnClickListener{
  FrameLayout background,selectedMenu;
  ImageView closeButton,lineImage,divider;
  LinearLayout selectedLayout,searchLayout,searchDataLayout,searchUserLayout,searchEditLayout;
  TextView titleText,chipsText,headingText,buddiesTab,requestTab,onlineTab,allTab,blockedTab,searchIdTab,emptyText,statusText;
  ListView listView;
  GridView gridView;
  Button yesButton,noButton,searchButton,searchUserButton,searchUserSearchButton;
  Dialog dialog,infoDialog;
  EditText searchEdit,searchDataEdit;
  Animation clickAnimation;
  ImageView searchUserImage;
  TextView searchUserName;
  LoadingDialog loader;
  Context context;
  ImageLoaderHelper userManager;
  DialogHelper dialogHelper;
  CallbackManager callbackManager;
  BuddyAdapter buddyAdapter;
  /**
   * isAccepting decides whether searchUserButton sends abType or buType for pendingUserId.
   */
  boolean loaded=false,active=true,isAccepting;
  boolean requestPending=false,sendingMessage=false;
  /**
   * currentTab is 0 for online, 1 for all friends, 2 for blocked and 3 for search by ID, as
   * onClick assigns it. The text watcher and showTabContent both branch on it.
   */
  int currentTab=0,retryCount=0,pendingTab=0;
  BlockedUsersAdapter friendListAdapter;
  ArrayList<RewardConfig> allFriends=new ArrayList<>();
  ArrayList<RewardConfig> onlineFriends=new ArrayList<>();
  ArrayList<RewardConfig> requests=new ArrayList<>();
  ArrayList<AccountInfo> blockedUsers=new ArrayList<>();
  ArrayList<ProfileInfo> messages=new ArrayList<>();
  /**
   * The filtered lists hold the same RewardConfig and AccountInfo objects as their source lists,
   * not copies. A flag changed through one list, as sendBuddyRequest does, therefore also shows
   * through the other.
   */
  ArrayList<RewardConfig> filteredAll=new ArrayList<>();
  ArrayList<RewardConfig> filteredOnline=new ArrayList<>();
  ArrayList<AccountInfo> filteredBlocked=new ArrayList<>();
  Dialog tableDialog=null;
  long chips;
  /**
   * selectedFriendId and friendName are set by a row's info button and read later by
   * joinFriendTable and showUserInfoDialog. chatUserId is set by the message button, and
   * selectedUserId by sendUserRequest.
   */
  String friendName="",selectedUserId="",selectedFriendId="",pendingUserId="",chatUserId="";
  String userId;
  private String searchText="";
  DisplayImageOptions imageOptions=null;
  MessageAdapter messageAdapter=null;
  String logTag="Buddies ";
  /**
   * Width multiplier for MessageAdapter rows. At a 1280 px wide screen, the 540 px design width
   * becomes 702 px.
   */
  float  messageScale=1.3f;
  /**
   * Public and static. onCreate replaces it, onResume hands it to ConnectionManager.setHandler,
   * and finish and onDestroy set it to null, so any poster must check for null first, as the block
   * button does.
   */
  public static Handler handler;
  /**
   * Shared singleton read throughout the screen for screen size, typeface, number formatting and
   * image addresses.
   */
  GameConfig settings = GameConfig.getInstance();


  // Sizes are designed for a 1280 px wide screen
  private float scale(float value){
      // A zero width is replaced by 1280 in the shared settings, so every later scale and layout
      // calculation on any screen sees that value. At 1920 px wide, scale(24f) returns
      // 24*1920/1280 = 36.0.
      if(settings.screenWidth==0)settings.screenWidth=1280;
      return ((value*settings.screenWidth)/1280.0f);
  }
  /**
   * Integer variant that truncates. At 1920 px, scale(15) is 28800/1280 = 22.5, stored as 22. It
   * has no zero guard, so at width 0 it returns 0 unless the float version has already run and
   * written 1280.
   */
  private int scale(int value){
      return ((value*settings.screenWidth)/1280);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Slides this screen in from the right. finish sets the matching slide-out to the left.
    overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
    // Created here so that onActivityResult can forward results to it.
    callbackManager = new CallbackManagerImpl();
    setContentView(R.layout.buddies_hub);
    loader=new LoadingDialog(this);
    context = this;
    userManager = ImageLoaderHelper.getInstance(context);
    dialogHelper = new DialogHelper(context);
    // One shared click animation instance is started on every tapped view on this screen and in
    // the adapters.
    clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

    searchButton= (Button) findViewById(R.id.btnSearch);
    searchLayout= (LinearLayout) findViewById(R.id.llSearch);
    
	  background=(FrameLayout)findViewById(R.id.buddies_bk);
	  closeButton=(ImageView)findViewById(R.id. close);
	  selectedLayout=(LinearLayout)findViewById(R.id.selected_linear);
	  buddiesTab=(TextView)findViewById(R.id.buddies_tab);
	  requestTab=(TextView)findViewById(R.id.request_tab);
	  searchEdit=(EditText)findViewById(R.id. search);
    titleText=(TextView)findViewById(R.id. titleBuddiesHub);
	  lineImage=(ImageView)findViewById(R.id.line);
	  divider=(ImageView)findViewById(R.id.line1);
	  selectedMenu=(FrameLayout)findViewById(R.id.selected_menu);
	  onlineTab=(TextView)findViewById(R.id.online);
	  allTab=(TextView)findViewById(R.id.all);
	  blockedTab=(TextView)findViewById(R.id.blocked);
	  searchIdTab=(TextView)findViewById(R.id.search_id);  
	  gridView=(GridView)findViewById(R.id.gridView1);
	  listView=(ListView)findViewById(R.id.listview);
    // The selected-menu strip starts hidden. It appears only after showTabContent(1) runs.
    selectedLayout.setVisibility(View.GONE);
    searchDataLayout=(LinearLayout)findViewById(R.id.search_data_linear);
    searchUserLayout=(LinearLayout)findViewById(R.id.search_user_linear);
    searchEditLayout=(LinearLayout)findViewById(R.id.search_edit_linear);
    searchDataEdit=(EditText)findViewById(R.id.edittext_search_data);
    searchUserImage=(ImageView)findViewById(R.id.search_userimage);
    searchUserName=(TextView)findViewById(R.id.search_userusername);
    searchUserButton=(Button)findViewById(R.id. search_user_btn);
    searchUserSearchButton=(Button)findViewById(R.id.search_user_search);
    emptyText=(TextView)findViewById(R.id.friend_nodata);
    // The empty-state text starts hidden with the online-tab wording, because tab 0 is selected
    // below. Each tab switch in onClick replaces the text before its request goes out.
    emptyText.setVisibility(View.GONE);
    emptyText.setText("You have no online friends." );
    emptyText.setTypeface(settings.typeface);

    // Options shared by every row image. The profile placeholder covers loading, an empty address
    // and a failed load, and decoded bitmaps are kept in the memory cache.
    DisplayImageOptions.Builder builder= new DisplayImageOptions.Builder();
    builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
    builder.showImageOnLoading(R.drawable.photo_profile);
      builder.showImageForEmptyUri(R.drawable.photo_profile);
      builder.showImageOnFail(R.drawable.photo_profile);
    builder.cacheInMemory(true);
    imageOptions= builder.build();

      // Text sizes are given in raw pixels through scale, so they follow screen width rather than
      // density. At 1920 px wide, a 24 design size renders at 36 px and the 40 title at 60 px.
      buddiesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f));
      requestTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f));
      searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22f));
      titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(40f));
      onlineTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30f));
      allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30f));
      blockedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30f));
      searchIdTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30f));
      emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(32));
      searchDataEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f));
      searchUserButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f));
      searchUserSearchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30f));
      buddiesTab.setTypeface(settings.typeface);
	  requestTab.setTypeface(settings.typeface);
      searchEdit.setTypeface(settings.typeface);
      titleText.setTypeface(settings.typeface);
      onlineTab.setTypeface(settings.typeface);
      allTab.setTypeface(settings.typeface);
      blockedTab.setTypeface(settings.typeface);
      searchIdTab.setTypeface(settings.typeface);
      searchDataEdit.setTypeface(settings.typeface);
      searchUserName.setTypeface(settings.typeface);
      searchUserButton.setTypeface(settings.typeface);
      searchUserSearchButton.setTypeface(settings.typeface);

      // Every screen-level control routes to onClick, which tells them apart by reference
      // comparison.
      closeButton.setOnClickListener(this);
      buddiesTab.setOnClickListener(this);
      requestTab.setOnClickListener(this);
      onlineTab.setOnClickListener(this);
      allTab.setOnClickListener(this);
      blockedTab.setOnClickListener(this);
      searchIdTab.setOnClickListener(this);
      searchUserSearchButton.setOnClickListener(this);
      searchUserButton.setOnClickListener(this);



      // Any exception in this block skips every remaining sizing step, for example a params cast
      // that does not match the XML parent. Steps that already ran stay applied, and the screen
      // still opens.
      try{
          int Temp;
          int screenColumn=settings.screenWidth,screenRow=settings.screenHeight;
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenColumn, screenRow, Gravity.CENTER);
          background.setLayoutParams(layoutParams);

          // The close button is a square 81/1280 of the width: 121 px on a 1920 px screen. It is
          // pinned to the top right corner.
          Temp=screenColumn*81/1280;
          layoutParams = new FrameLayout.LayoutParams(Temp, Temp, Gravity.TOP | Gravity.RIGHT);
          layoutParams.topMargin=settings.scaleSize(36);
          layoutParams.rightMargin=scale(56);
          closeButton.setLayoutParams(layoutParams);

          layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
          layoutParams.leftMargin=settings.screenWidth*140/1280;
          layoutParams.topMargin=settings.screenHeight*40/720;
          selectedLayout.setLayoutParams(layoutParams);

          Temp=settings.screenWidth*160/1280;
          // Height keeps the 160:70 design ratio, so each tab is 240 by 105 at 1920 px.
          int newTemp=Temp*70/160;
          LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          buddiesTab.setLayoutParams(layoutParam);
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          layoutParam.leftMargin=settings.screenWidth*15/1280;
          requestTab.setLayoutParams(layoutParam);


          Temp=settings.scaleSize(1200);
          newTemp=settings.scaleSize(80);
            layoutParams = new FrameLayout.LayoutParams(Temp, newTemp, Gravity.CENTER | Gravity.TOP);
          layoutParams.topMargin=settings.scaleSize(150);
          searchLayout.setLayoutParams(layoutParams);

          Temp=settings.scaleSize(320);
          newTemp=settings.scaleSize(50);
          // Edits the existing params object in place rather than replacing it. This keeps the
          // other attributes set in XML, such as weight or gravity, on the search box.
          layoutParam = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
          layoutParam.width=Temp;
          layoutParam.height=newTemp;

          Temp=settings.scaleSize(360);
          int temp=settings.scaleSize(50);
          layoutParams = new FrameLayout.LayoutParams(Temp,temp, Gravity.CENTER | Gravity.TOP);
          searchEditLayout.setLayoutParams(layoutParams);
          layoutParam = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
          layoutParam.width=settings.scaleSize(50);
          layoutParam.height=settings.scaleSize(50);


          layoutParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
          layoutParam.topMargin=settings.scaleSize(54);
          titleText.setLayoutParams(layoutParam);

          Temp=settings.screenWidth*280/1280;
          // The design height is 2 out of 280, so at 1920 px the line is 420 by 3.
          newTemp=Temp*2/280;
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          lineImage.setLayoutParams(layoutParam);

          Temp=settings.screenWidth*840/1280;
          newTemp=Temp*55/840;
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);

          // The four filter tabs sit in one FrameLayout and are placed by left margins of 20, 160,
          // 320 and 480 design units. Because their widths are 230 and 260, neighbouring tabs
          // overlap.
          layoutParams = (FrameLayout.LayoutParams) onlineTab.getLayoutParams();
            layoutParams.width=settings.scaleSize(230);
          layoutParams.height=settings.scaleSize(80);
            layoutParams.leftMargin=settings.scaleSize(20);
            onlineTab.setPadding(settings.scaleSize(20), 0, 0, 0);

            layoutParams = (FrameLayout.LayoutParams) allTab.getLayoutParams();
            layoutParams.width=settings.scaleSize(260);
            layoutParams.height=settings.scaleSize(80);
            layoutParams.leftMargin=settings.scaleSize(160);

            layoutParams = (FrameLayout.LayoutParams) blockedTab.getLayoutParams();
            layoutParams.width=settings.scaleSize(260);
            layoutParams.height=settings.scaleSize(80);
            layoutParams.leftMargin=settings.scaleSize(320);

            layoutParams = (FrameLayout.LayoutParams) searchIdTab.getLayoutParams();
            layoutParams.width=settings.scaleSize(260);
            layoutParams.height=settings.scaleSize(80);
            layoutParams.leftMargin=settings.scaleSize(480);

          Temp=settings.screenWidth*1049/1280;
          newTemp=Temp*1/1049;
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          divider.setLayoutParams(layoutParam);

          Temp=settings.screenWidth*1150/1280;
            layoutParam = new LinearLayout.LayoutParams(Temp,settings.scaleSize(400));
            layoutParam.topMargin=settings.scaleSize(140);
          // The grid is 1150/1280 of the width with a fixed 400-unit height, so long friend lists
          // scroll inside it.
          gridView.setLayoutParams(layoutParam);
          layoutParams = (FrameLayout.LayoutParams) emptyText.getLayoutParams();
          layoutParams.topMargin=settings.scaleSize(30);

          // The request list takes 775/1280 of the width and fills the remaining height.
          Temp=settings.screenWidth*775/1280;
          layoutParam = new LinearLayout.LayoutParams(Temp, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParam.topMargin=settings.scaleSize(30);
            layoutParam.bottomMargin=settings.screenHeight*15/720;
          listView.setLayoutParams(layoutParam);
          // This params object has just been given to listView, and the same instance now also
          // goes to searchDataLayout with a larger top margin.
          layoutParam.topMargin=settings.scaleSize(200);
          searchDataLayout.setLayoutParams(layoutParam);
          Temp=settings.scaleSize(300);
          layoutParam = new LinearLayout.LayoutParams(Temp, LinearLayout.LayoutParams.WRAP_CONTENT);
          layoutParam.topMargin=settings.scaleSize(30);
          searchUserLayout.setLayoutParams(layoutParam);
          // Search box padding is in scaled pixels; the larger right padding keeps typed text
          // clear of the right edge.
          searchEdit.setPadding(scale(7), 0, scale(40), 0);
          searchDataEdit.setPadding(scale(7), 0, scale(7), 0);

          Temp=settings.scaleSize(270);
          newTemp=settings.scaleSize(50);
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          searchDataEdit.setLayoutParams(layoutParam);
          Temp=settings.scaleSize(50);
          newTemp=settings.scaleSize(50);
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          layoutParam.leftMargin=settings.screenWidth*10/1280;
          searchUserSearchButton.setLayoutParams(layoutParam);
          Temp=settings.screenWidth*120/1280;
          newTemp=settings.screenWidth*120/1280;
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          layoutParam.rightMargin=settings.screenWidth*10/1280;
          searchUserImage.setLayoutParams(layoutParam);


          Temp=settings.scaleSize(60);
          newTemp=settings.scaleSize(60);
          layoutParam = new LinearLayout.LayoutParams(Temp,newTemp);
          layoutParam.leftMargin=settings.screenWidth*10/1280;
          searchUserButton.setLayoutParams(layoutParam);
      }
      catch(Exception e){
          int num=e.getStackTrace()[0].getLineNumber();
      }

      // selectTab only marks the tab. The grid is not filled here.
      currentTab=0;
    selectTab(currentTab);


    // Must be created before the intent extra below is posted. BuddiesHandlerCallback receives
    // this activity so it can act on the screen.
    handler = new Handler(new BuddiesHandlerCallback(this));
    // Keeps the keyboard closed when the screen opens, even though it has two text boxes.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // The loader stays visible until hideLoader runs; nothing in onCreate hides it.
    showLoader(getResources().getString(R.string.PleaseWait));
      // A data string passed by the launching intent is queued to the handler as message code
      // 1094. It is therefore processed on the main thread after onCreate returns, not inline.
      if(getIntent().hasExtra("data")){
          String message=getIntent().getStringExtra("data");
          Message msg=new Message();
          msg.what=1094;
          msg.obj=message;
          handler.sendMessage(msg);
      }
	  searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
      // Declared final so both editor-action listeners below can capture it.
      final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

	    // Live filter for the grid. Each edit rebuilds the filtered list for the current tab and
	    // attaches a fresh adapter. When currentTab is 3 it does nothing.
	    TextWatcher watcher = new TextWatcher() {

	  	    @Override
	  		public void onTextChanged(CharSequence s, int start, int before, int count) {
	  	
	    		searchText=searchEdit.getText().toString();
	    		
	    		// Leading whitespace is stripped and written back with the watcher detached, so
	    		// the write does not re-enter this method. Typing "  bob" leaves "bob" in the box.
	    		// Text made only of spaces becomes empty, and the method returns without
	    		// filtering.
	    		String temp = searchText.replaceAll("^\\s+", "");
	    		if (searchText.length() != temp.length()) {
	    		    searchText = temp;
	    		    searchEdit.removeTextChangedListener(this);
	    		    searchEdit.setText(searchText);
	    		    searchEdit.addTextChangedListener(this);

	    		    if (searchText.length() == 0) {
	    		        return;
	    		    }
	    		}
	    		
	    		// Tab 0 matches the stripped searchText as a case-insensitive substring of
	    		// rewardUrl, so "al" matches both "Alice" and "Sal". When onlineFriends is empty,
	    		// neither the grid nor the empty text changes.
	    		if(currentTab==0){
	    			if(onlineFriends.size()>0)
	    			{
	                    filteredOnline.clear();
		    			for (int i = 0; i < onlineFriends.size(); i++) {
		    	            String userName = onlineFriends.get(i).rewardUrl;
		    	            if (userName.toLowerCase().indexOf(searchText.toLowerCase()) != -1) {
		    	            	filteredOnline.add(onlineFriends.get(i));
		    	            }
		    	        }
		    		 	if(filteredOnline.size() > 0) 
		    			 {
		    		 		// The old adapter is detached before a new one over the filtered list
		    		 		// is attached, so the grid never binds a list that is being refilled.
		    		 		gridView.setAdapter(null);

		    		 		buddyAdapter = new BuddyAdapter(getApplicationContext(), filteredOnline);
		    		 		gridView.setAdapter(buddyAdapter);
		    		 		
	    	            	gridView.setVisibility(View.VISIBLE);
	    	            	// INVISIBLE keeps the empty text's space in the layout on this tab,
	    	            	// whereas the blocked tab below uses GONE.
	    	            	emptyText.setVisibility(View.INVISIBLE);
							DebugLog.log("_NO_DATA : invisible 270");
	    		 		}
	    		 		else 
	    		 		{
	    		 			gridView.setVisibility(View.GONE);
							DebugLog.log("_NO_DATA : visible 273");
		    	            	// With no match, the grid is removed from the layout and the
		    	            	// no-results wording replaces whatever empty text the tab had set.
		    	            	emptyText.setText(getResources().getString(R.string.invite_search_no_friends));
		    	            	emptyText.setVisibility(View.VISIBLE);
	    				}
	    			}
	    			
	    		}
	    		
	    		
	    		else if(currentTab==1)
        		{
	    			// Tab 1 re-reads and trims the box text for each friend instead of using
	    			// searchText. Trailing spaces are therefore ignored here but kept in the tab 0
	    			// match.
	    			if(allFriends.size()>0)
	    			{
                        filteredAll.clear();
	    				for (int i = 0; i < allFriends.size(); i++) {
	    					String userName = allFriends.get(i).rewardUrl;

	    					String searchKey = searchEdit.getText().toString().trim();
	    					if (userName.toLowerCase().indexOf(searchKey.toLowerCase()) != -1) {
	    		            	filteredAll.add(allFriends.get(i));
	    		            }
	    		        }
	    		 	 	if(filteredAll.size() > 0) 
	    			 {
	    		 		gridView.setAdapter(null);

	    		 		buddyAdapter = new BuddyAdapter(getApplicationContext(), filteredAll);
	    		 		gridView.setAdapter(buddyAdapter);
	    		 		
	    	            	gridView.setVisibility(View.VISIBLE);
	    	            	emptyText.setVisibility(View.INVISIBLE);
							DebugLog.log("_NO_DATA : invisible 304");
	    		 		 }
	    		 		else 
	    		 		{
		    	            gridView.setVisibility(View.GONE);
							DebugLog.log("_NO_DATA : visible 309");
		    	            	emptyText.setText(getResources().getString(R.string.invite_search_no_friends));
		    	            	emptyText.setVisibility(View.VISIBLE);
						}
	    		      }
	    			
	    		}
	    		
	    		else if(currentTab==2)
        		{
	    			// Tab 2 matches on the AccountInfo nickname. It binds BlockedUsersAdapter with
	    			// this activity rather than the application context.
	    			if(blockedUsers.size()>0)
	    			{
                        filteredBlocked.clear();
	    			for (int i = 0; i < blockedUsers.size(); i++) {
	    				String userName = blockedUsers.get(i).nickname;

	    				String searchKey = searchEdit.getText().toString().trim();
	    				if (userName.toLowerCase().indexOf(searchKey.toLowerCase()) != -1) {
	    					filteredBlocked.add(blockedUsers.get(i));
	    		            }
	    		        }
	    				if(filteredBlocked.size() > 0) 
	    			 {
	    		 		gridView.setAdapter(null);
	    		 		
	    		 		friendListAdapter = new BlockedUsersAdapter(Activity_Buddies.this, filteredBlocked);
	       		        gridView.setAdapter(friendListAdapter);
	    		 	
	    	            	gridView.setVisibility(View.VISIBLE);
	    	            	emptyText.setVisibility(View.GONE);
	    		 		}
	    		 		else 
	    		 		{
		    	            gridView.setVisibility(View.GONE);
		    	            	emptyText.setText(getResources().getString(R.string.invite_search_no_friends));
		    	            	emptyText.setVisibility(View.VISIBLE);
				}
	    		     }
	    			
	    		}
	    		 	
	    	}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		};
		searchEdit.addTextChangedListener(watcher);
		// On any editor action the text is rewritten from searchText with the watcher detached, so
		// no filter pass runs. The keyboard is hidden only for the search action. Returning false
		// lets the default action handling continue.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					}
	          
					searchEdit.removeTextChangedListener(watcher);
			        searchEdit.setText(searchText);
					searchEdit.addTextChangedListener(watcher);
				return false;
			}
		});
		searchDataEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchDataEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
			            
						// The player's own unique ID only triggers a message, and blank input
						// sends nothing. Otherwise the trimmed ID is sent as unique_id with iuType
						// behind the loader, exactly as the searchUserSearchButton branch of
						// onClick does.
						if(searchDataEdit.getText().toString().trim().equals(settings.uniqueId)){
							showMessage("It's your own Unique ID, please enter your friend ID!");
						}else{
						if(searchDataEdit.getText().toString().trim().length()>0 ){
							JSONObject json=new JSONObject();
							json.put("unique_id", searchDataEdit.getText().toString().trim());
							showLoader(getResources().getString(R.string.PleaseWait));
							EncryptedSender.sendEncrypted(json, MessageTypes.iuType);
						}
						}
			          		
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The keyboard is closed with searchEdit's window token. Both boxes live in
					// the same window, so this works for this box too.
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				}
				return false;
			}
		});

  	}
  @Override
  protected void onDestroy() {
      super.onDestroy();
      // Closes any dialog the shared helper still shows before the views are stripped.
      dialogHelper.dismiss();


      try {
          // Strips backgrounds and images from the whole view tree under FrameLayout1.
          layoutWoView((FrameLayout) findViewById(R.id.FrameLayout1));
      } catch (Exception e) {
      }
      try {
          // Queued messages are removed before the static field is cleared, so nothing posted for
          // this screen runs after it is destroyed.
          if (Activity_Buddies.handler != null) {
              Activity_Buddies.handler.removeCallbacksAndMessages(null);
              Activity_Buddies.handler = null;
          }
      } catch (Exception e) {
      }

      try {
          allFriends = null;
          onlineFriends = null;
          requests = null;
          blockedUsers = null;
          imageOptions = null;
          // Clearing background resources releases the drawables these views still reference.
          lineImage.setBackgroundResource(0);
          divider.setBackgroundResource(0);
          blockedTab.setBackgroundResource(0);
          searchUserImage.setBackgroundResource(0);
          searchUserButton.setBackgroundResource(0);
          searchUserSearchButton.setBackgroundResource(0);
          background.setBackgroundResource(0);
          closeButton.setBackgroundResource(0);
      } catch (Exception e) {
          e.printStackTrace();
      }
      try {
          // The loader is released once and the field set to null, so a second pass through here
          // skips it.
          if (loader != null) {
              loader.release();
              loader = null;
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Walks the tree depth-first from the last child to the first. It clears each group's
   * background, and for each leaf its background and, if it is an ImageView, its image. A null
   * group is ignored, and per-view failures are printed without stopping the walk.
   */
  private void layoutWoView(ViewGroup viewGroup) {
      if (viewGroup != null) {
          try {
              viewGroup.setBackgroundResource(0);
          } catch (Exception e) {
          }
          for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
              final View child = viewGroup.getChildAt(i);
              if (child instanceof ViewGroup) {
                  layoutWoView((ViewGroup) child);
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


@Override
protected void onPause() {
    super.onPause();
}

@Override
protected void onResume() {
    super.onResume();
    // Runs on every return to the front. It re-registers the handler, and this activity as both
    // the connection manager's activity and its app context.
    ConnectionManager.setHandler(handler);
    settings.connectionManager.activity = this;
    settings.connectionManager.appContext = this;
    // With no network connection, and when maintenance mode is not already on, the Maintenance
    // screen is started with value 1 and FLAG_ACTIVITY_NEW_TASK set. This screen stays open
    // underneath.
    if(!PreferenceManager.isNetworkConnected() && !settings.maintenanceMode){
        Intent intent = new Intent(this, Maintenance.class);
        intent.putExtra("value",1);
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Forwarded so that any Facebook SDK callbacks registered with callbackManager receive their
      // results.
      callbackManager.onActivityResult(requestCode, resultCode, data);
  }
  
    

  @Override
  public void onClick(View view) {
      // Every screen-level click plays the click sound and animation before dispatch. The close
      // button animates a second time just before finishing.
      SoundManager.playButtonClick();
      view.startAnimation(clickAnimation);
      if (view == closeButton) {
          closeButton.startAnimation(clickAnimation);
          finish();
      } else if (view == buddiesTab) {
          // Shows the grid for whichever filter tab is current, rebuilt from its full list without
          // any search.
          showTabContent(1);
      } else if (view == requestTab) {
          // Requests the pending list with bnrdType, then switches to the list view at once
          // without waiting for a reply.
          showLoader(getResources().getString(R.string.PleaseWait));
          EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.bnrdType);
          showTabContent(2);
      } else if (view == onlineTab) {
          // A tab switch runs only when the tapped tab is not already current, so repeated taps
          // send nothing. setText("") fires the watcher while currentTab still holds the old tab,
          // which briefly refills the grid with that tab's whole list. The setAdapter(null) a few
          // lines down then empties it.
          if (currentTab != 0) {
              searchEdit.setText("");
              currentTab = 0;
              selectTab(currentTab);
              searchDataLayout.setVisibility(View.GONE);
              searchEditLayout.setVisibility(View.GONE);
              emptyText.setVisibility(View.GONE);
              emptyText.setText("You have no online friends.");

              gridView.setAdapter(null);
              showLoader(getResources().getString(R.string.PleaseWait));
              // The online and all-friends tabs both send rfType with an empty body. Only
              // currentTab tells their states apart.
              EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rfType);
              // Columns are set after the request goes out. The grid is already empty, so the
              // order has no visible effect.
              gridView.setNumColumns(2);
          }
      } else if (view == allTab) {
          if (currentTab != 1) {
              searchEdit.setText("");
              currentTab = 1;
              selectTab(currentTab);
              gridView.setNumColumns(2);
              gridView.setAdapter(null);
              searchDataLayout.setVisibility(View.GONE);
              searchEditLayout.setVisibility(View.GONE);
              emptyText.setVisibility(View.GONE);
              emptyText.setText(getResources().getString(R.string.you_have_no_friend_send_buddyrequst));
              showLoader(getResources().getString(R.string.PleaseWait));
              EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rfType);
          }
      } else if (view == blockedTab) {
          if (currentTab != 2) {
              searchEdit.setText("");
              currentTab = 2;
              selectTab(currentTab);
              gridView.setAdapter(null);
              searchDataLayout.setVisibility(View.GONE);
              searchEditLayout.setVisibility(View.GONE);
              emptyText.setVisibility(View.GONE);
              emptyText.setText(getResources().getString(R.string.you_havent_blocked_anyone_yet));
              showLoader(getResources().getString(R.string.PleaseWait));
              // The blocked tab asks for its list with bulType, and the empty text shows the
              // never-blocked wording until data arrives.
              EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.bulType);
          }
      } else if (view == searchIdTab) {
          // The search-by-ID tab sends nothing. It hides the grid, list, filter box and any
          // earlier search result, and shows the unique-ID entry row.
          if (currentTab != 3) {
              searchEdit.setText("");
              currentTab = 3;
              selectTab(currentTab);
              searchUserLayout.setVisibility(View.GONE);
              emptyText.setVisibility(View.GONE);
              searchEdit.setVisibility(View.GONE);
              findViewById(R.id.llNewSearch).setVisibility(View.GONE);
              listView.setVisibility(View.GONE);
              gridView.setVisibility(View.GONE);
              searchDataLayout.setVisibility(View.VISIBLE);
              searchEditLayout.setVisibility(View.VISIBLE);
          }
      } else if (view == searchUserSearchButton) {
          // Same checks as the editor action on searchDataEdit. Own ID gives a message, blank
          // sends nothing, and anything else sends iuType.
          try {
              if(searchDataEdit.getText().toString().trim().equals(settings.uniqueId)){
                  showMessage("It's your own Unique ID, please enter your friend ID!");
              }else{
                  if(searchDataEdit.getText().toString().trim().length()>0){
                      JSONObject json = new JSONObject();
                      json.put("unique_id", searchDataEdit.getText().toString().trim());
                      showLoader(getResources().getString(R.string.PleaseWait));
                      EncryptedSender.sendEncrypted(json, MessageTypes.iuType);
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          }

      } else if (view == searchUserButton) {
          // isAccepting chooses abType or buType for pendingUserId. The result row becomes
          // INVISIBLE, so its space stays reserved. If adding the id fails, the request still goes
          // out with an empty body.
          if (!isAccepting) {
              JSONObject json = new JSONObject();
              try {
                  json.put(JsonKeys.USER_ID, pendingUserId);
              } catch (Exception e) {
                  e.printStackTrace();
              }
              showLoader(getResources().getString(R.string.PleaseWait));
              EncryptedSender.sendEncrypted(json, MessageTypes.abType);
              searchUserLayout.setVisibility(View.INVISIBLE);
          } else {
              JSONObject json = new JSONObject();
              try {
                  json.put(JsonKeys.USER_ID, pendingUserId);
              } catch (Exception e) {
                  e.printStackTrace();
              }
              showLoader(getResources().getString(R.string.PleaseWait));
              EncryptedSender.sendEncrypted(json, MessageTypes.buType);
              searchUserLayout.setVisibility(View.INVISIBLE);
          }

      }
  }
    /**
     * Binds RewardConfig rows for the online and all-friends grids. Sizing runs once per inflated
     * view and is kept through BuddyHolder, while content, enabled state and click listeners are
     * reset on every bind.
     */
    final class BuddyAdapter extends BaseAdapter {
        Context context;
        ArrayList<RewardConfig> friends;


        public BuddyAdapter(Context context, ArrayList<RewardConfig> friendList) {
            this.context = context;
            friends = friendList;
        }
        @Override
        public int getCount() {
            return friends.size();
        }
        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the RewardConfig; callers get the friend
            // from the list directly.
            return position;
        }
        @Override
        public long getItemId(int position) {

            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BuddyHolder holder;
            // Only a freshly inflated row is sized and styled. Recycled rows recover their holder
            // from the view tag, so the tag must be set before the row is returned.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.buddies_hub_list_item, parent, false);
                holder = new BuddyHolder();
                holder.mainLayout=(LinearLayout)convertView.findViewById(R.id.main_linear);
                holder.secondLayout=(LinearLayout)convertView.findViewById(R.id.second);
                holder.imageFrame=(FrameLayout)convertView.findViewById(R.id.image_frame);
                holder.statusFrame=(FrameLayout)convertView.findViewById(R.id.frmStatusBuddy);
                holder.buddyImage=(ImageView)convertView.findViewById(R.id.imageBuddy);
                holder.backgroundImage=(ImageView)convertView.findViewById(R.id.imageBg);
                holder.onlineImage=(ImageView)convertView.findViewById(R.id.online);
                holder.chipsImage=(ImageView)convertView.findViewById(R.id.online_chips_image);
                holder.dividerImage=(ImageView)convertView.findViewById(R.id.ivLineBuddy);
                holder.nameText=(TextView)convertView.findViewById(R.id.online_name);
                holder.levelText=(TextView)convertView.findViewById(R.id.tvLevel);
                holder.levelCountText=(TextView)convertView.findViewById(R.id.tvLevelCount);
                holder.chipsValueText=(TextView)convertView.findViewById(R.id.online_chips_value);
                holder.sendChipsButton=(Button)convertView.findViewById(R.id.send_chips);
                holder.infoButton=(Button)convertView.findViewById(R.id.info);
                holder.messageButton=(Button) convertView.findViewById(R.id. message);
                holder.blockButton= (Button) convertView.findViewById(R.id.block);

                try{
                    int temp;

                    // The profile image is a square of 77/1280 of the width, 115 px at 1920.
                    temp=settings.screenWidth*77/1280;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(temp,temp);
                    layoutParams.rightMargin=settings.screenWidth*15/1280;
                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(temp,temp, Gravity.CENTER);
                    holder.buddyImage.setLayoutParams(layoutParams1);


                    layoutParams1 = (FrameLayout.LayoutParams) holder.backgroundImage.getLayoutParams();
                    layoutParams1.width=settings.scaleSize(117);
                    layoutParams1.height=settings.scaleSize(117);

                    layoutParams1 = (FrameLayout.LayoutParams) holder.statusFrame.getLayoutParams();
                    layoutParams1.width=settings.scaleSize(75);
                    layoutParams1.height=settings.scaleSize(40);
                    layoutParams1.rightMargin=settings.scaleSize(80);


                    LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) holder.dividerImage.getLayoutParams();
                    layoutParam.width=settings.scaleSize(600);

                    layoutParams1 = (FrameLayout.LayoutParams) holder.onlineImage.getLayoutParams();
                    layoutParams1.width=settings.scaleSize(12);
                    layoutParams1.height=settings.scaleSize(12);
                    layoutParams1.leftMargin=settings.scaleSize(10);


                    temp=settings.screenWidth*23/1280;
                    layoutParam = new LinearLayout.LayoutParams(temp,temp);
                    layoutParam.rightMargin=settings.screenWidth*10/1280;
                    holder.chipsImage.setLayoutParams(layoutParam);

                    temp=settings.scaleSize(50);
                    int temp1=settings.scaleSize(50);
                    layoutParam = (LinearLayout.LayoutParams) holder.sendChipsButton.getLayoutParams();
                    layoutParam.width=temp;
                    layoutParam.height=temp1;

                    layoutParam = (LinearLayout.LayoutParams) holder.infoButton.getLayoutParams();
                    layoutParam.width=temp;
                    layoutParam.height=temp1;
                    layoutParam.leftMargin=settings.scaleSize(10);

                    layoutParam = (LinearLayout.LayoutParams) holder.messageButton.getLayoutParams();
                    layoutParam.width=temp;
                    layoutParam.height=temp1;
                    layoutParam.leftMargin=settings.scaleSize(10);

                    layoutParam = (LinearLayout.LayoutParams) holder.blockButton.getLayoutParams();
                    layoutParam.width=temp;
                    layoutParam.height=temp1;
                    layoutParam.leftMargin=settings.scaleSize(10);

                    layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParam.topMargin=settings.screenHeight*15/720;
                    holder.secondLayout.setLayoutParams(layoutParam);

                    layoutParam = (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
                    layoutParam.width=settings.scaleSize(200);



                }catch(ClassCastException e){
                    e.printStackTrace();
                    int num=e.getStackTrace()[0].getLineNumber();
                }
                holder.sendChipsButton.setPadding(0,0,scale(15),0);
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f) );
                holder.chipsValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f) );
                holder.levelCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f) );
                holder.levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(24f) );

                 holder.nameText.setTypeface(settings.typeface);
                holder.chipsValueText.setTypeface(settings.typeface);
                holder.levelCountText.setTypeface(settings.typeface);
                holder.levelText.setTypeface(settings.typeface);

                convertView.setTag(holder);
            } else {
                holder = (BuddyHolder) convertView.getTag();
            }

            final RewardConfig friend = friends.get(position);



            // The button is first reset to visible, enabled and opaque, because a recycled row may
            // still carry the previous friend's disabled state. A friend whose rewardEnabled is
            // true then gets it disabled at 60% opacity.
            holder.sendChipsButton.setVisibility(View.VISIBLE);
            holder.sendChipsButton.setEnabled(true);
            ViewUtils.setAlpha(holder.sendChipsButton, 1f);
            if (friend.rewardEnabled) {
                holder.sendChipsButton.setEnabled(false);
                ViewUtils.setAlpha(holder.sendChipsButton, 0.6f);
            }


            // The block button is hidden only when rewardTitle is non-empty and a Facebook id is
            // stored; every other row shows it.
            if (!(friend.rewardTitle.equals("")) && PreferenceManager.getFacebookId().length() > 0) {
                holder.blockButton.setVisibility(View.GONE);
            } else {
                holder.blockButton.setVisibility(View.VISIBLE);

            }

            //******************Download image**********

            String url = friend.campaignName;
            // campaignName becomes the image address through settings.imageUrl, and the shared
            // options supply the placeholder.
            url=settings.imageUrl(url);
            ImageLoader.getInstance().displayImage(url, holder.buddyImage, imageOptions);
            //**************************Name***************************
            holder.nameText.setText("" + friend.rewardUrl);
            //***********************Chips*****************************
            String aString=friend.rewardAmount+"";
            String[] mString=aString.split("\\.",2);
            // Amounts below 10000 go through the locale number format, so 9500 is shown by
            // numberFormat. Amounts of 10000 and up go through GameConfig.formatChips.
            if(friend.rewardAmount<10000){
                holder.chipsValueText.setText(""+settings.numberFormat.format(friend.rewardAmount));
            }else{
                holder.chipsValueText.setText(""+ GameConfig.formatChips(friend.rewardAmount));
            }

            //*******************Level********************
            holder.levelCountText.setText(String.valueOf(friend.rewardLimit));



            // campaignEnabled picks the online or offline dot and shows or hides the info button.
            // Only the online branch sets the dot to visible.
            if (friend.campaignEnabled) {
                holder.onlineImage.setBackgroundResource(R.drawable.btn_online);
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.infoButton.setEnabled(true);
                ViewUtils.setAlpha(holder.infoButton, 1f);
                holder.onlineImage.setVisibility(View.VISIBLE);
            } else {
                holder.onlineImage.setBackgroundResource(R.drawable.btn_offline);
                holder.infoButton.setVisibility(View.GONE);
                holder.infoButton.setEnabled(false);
                ViewUtils.setAlpha(holder.infoButton, 0.6f);
            }

            // Listeners are re-created on every bind so that each captures this row's friend.
            // Tapping the photo requests that friend's profile with profileType and uid.
            holder.buddyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonClick();
                    v.startAnimation(clickAnimation);
                    try{
                        showLoader(getResources().getString(R.string.PleaseWait));
                        final JSONObject json = new JSONObject();
                        json.put("uid", friend.campaignId);
                        EncryptedSender.sendEncrypted(json, MessageTypes.profileType);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });


            holder.sendChipsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonClick();
                    v.startAnimation(clickAnimation);
                    // The visibility check ignores taps on a hidden button.
                    if (v.getVisibility() == View.VISIBLE) {

                        sendBuddyRequest(friend.campaignId);
                    }
                }
            });
            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonClick();
                    v.startAnimation(clickAnimation);
                    if (v.getVisibility() == View.VISIBLE) {

                        // The friend's id and name are stored before the request, because
                        // joinFriendTable and showUserInfoDialog read them afterwards.
                        selectedFriendId = friend.campaignId;
                        friendName = friend.rewardUrl;
                        sendTableRequest(friend.campaignId);
                    }
                }
            });
            holder.messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonClick();
                    v.startAnimation(clickAnimation);
                    showLoader(getResources().getString(R.string.PleaseWait));

                    try {
                        // sendingMessage and chatUserId record which chat was requested with
                        // gcthType. The loader is already showing, even if building the request
                        // fails.
                        sendingMessage=true;
                        chatUserId=friend.campaignId;
                        JSONObject json = new JSONObject();
                        json.put(JsonKeys.CHAT_USER_ID, chatUserId);
                        EncryptedSender.sendEncrypted(json, MessageTypes.gcthType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonClick();
                    v.startAnimation(clickAnimation);
                    if (v.getVisibility() == View.VISIBLE) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("ToUserId", friend.campaignId);
                            json.put(JsonKeys.USER_NAME, friend.rewardUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Blocking is not sent from here. A message with code 505, carrying
                        // ToUserId and the user name, goes to the handler, and is dropped if the
                        // handler has been cleared by finish or onDestroy.
                        Message msg = new Message();
                        msg.what = 505;
                        msg.obj = json;
                        if (handler != null) handler.sendMessage(msg);
                    }
                }
            });
            return convertView;
        }
        /**
         * Caches one row's views so rebinding skips findViewById.
         */
        final class BuddyHolder {
            LinearLayout mainLayout;
            LinearLayout secondLayout;
            FrameLayout imageFrame,statusFrame;
            ImageView buddyImage,backgroundImage,onlineImage,chipsImage,dividerImage;
            TextView nameText,chipsValueText,levelText,levelCountText;
            Button sendChipsButton, infoButton, messageButton,blockButton;
        }
    }
    
    /**
     * For tab 1 the grid shows whichever filter tab is current, rebuilt from its unfiltered list
     * with two columns. For tab 2 the request list replaces the grid and search is disabled. Any
     * other value changes nothing.
     */
    private void showTabContent(int tab){

       if(tab==1)
       {
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        selectedMenu.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.VISIBLE);  
		searchEdit.setEnabled(true);      
        // This empty text is set for every filter tab, so an empty online or blocked list also
        // shows the no-friends wording here.
        emptyText.setText(getResources().getString(R.string.you_have_no_friend_send_buddyrequst));
        
        
       

        // The adapter is cleared first so that an empty list leaves no stale rows behind the empty
        // text.
        if (currentTab == 0) {
        	gridView.setNumColumns(2);
        	 gridView.setAdapter(null);
        	 
        	 if(onlineFriends.size()>0)
   	        {
   				emptyText.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
               
   				buddyAdapter = new BuddyAdapter(getApplicationContext(), onlineFriends);
   		        gridView.setAdapter(buddyAdapter);
   	        }
   		    else{
   		    	emptyText.setVisibility(View.VISIBLE);
   	            gridView.setVisibility(View.GONE);
   		    }
   		   
        	
        } else 
        	if (currentTab == 1) {
        		gridView.setNumColumns(2);

        		gridView.setAdapter(null);
        		
        		if(allFriends.size()>0)
        		{
        			emptyText.setVisibility(View.GONE);
        			gridView.setVisibility(View.VISIBLE);
        			
        			buddyAdapter = new BuddyAdapter(getApplicationContext(), allFriends);
        			gridView.setAdapter(buddyAdapter);
        		}
        		else
        		{
        			emptyText.setVisibility(View.VISIBLE);
        			gridView.setVisibility(View.GONE);
        		}
        	}else 
        		if (currentTab == 2) {
        			gridView.setNumColumns(2);

        			gridView.setAdapter(null);
        			
        			if(blockedUsers.size()>0)
        			{
                        gridView.setVisibility(View.VISIBLE);
        				emptyText.setVisibility(View.GONE);
        				friendListAdapter = new BlockedUsersAdapter(Activity_Buddies.this, blockedUsers);
        				gridView.setAdapter(friendListAdapter);
        			}
        			else
        			{
        				gridView.setVisibility(View.GONE);
        				emptyText.setVisibility(View.VISIBLE);
        			}
        		}
        	
       }
        else if(tab==2)
        {
        	// The grid is swapped for the request list. The list's adapter is not set here.
        	listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            selectedMenu.setVisibility(View.GONE);
            searchEdit.setEnabled(false);
            emptyText.setText(getResources().getString(R.string.NoDataAvailable));
        }
    }
    
    
    
    
    /**
     * Sends a one-element id array with scfbType, then marks every matching entry in allFriends
     * and onlineFriends with rewardEnabled. The send button then shows as disabled on the next
     * bind.
     */
    private void sendBuddyRequest(String id) {

        try {
            JSONObject json = new JSONObject();
            JSONArray arr = new JSONArray();
            arr.put(id);
            json.put(JsonKeys.USER_IDS, arr);
            json.put("reqId", "");
            json.put("t", "send");
            EncryptedSender.sendEncrypted(json, MessageTypes.scfbType);
            for (int i = 0; i < allFriends.size(); i++) {
                if (allFriends.get(i).campaignId.equals(id) ) {
                    RewardConfig temp = allFriends.get(i);
                    // temp is the object already in the list, so set only stores the same
                    // reference again. The flag also shows through any filtered list holding that
                    // object.
                    temp.rewardEnabled = true;
                    allFriends.set(i, temp);
                }
            }
            for (int j = 0; j < onlineFriends.size(); j++) {
                if (onlineFriends.get(j).campaignId.equals(id)) {
                    RewardConfig temp = onlineFriends.get(j);
                    temp.rewardEnabled = true;
                    onlineFriends.set(j, temp);
                }
            }

            // Only the adapter currently held in buddyAdapter is refreshed.
            if (buddyAdapter != null) buddyAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // If building or sending throws before the loops, no flags are changed.
            e.printStackTrace();
        }
    }
    
    /**
     * The JSON body is built first, so a JSONException reaches the caller before selectedUserId is
     * stored or anything is sent. On success it sends buType behind the loader.
     */
    private void sendUserRequest(String id) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JsonKeys.USER_ID, id);
        selectedUserId = id;
        showLoader(getResources().getString(R.string.PleaseWait));
        EncryptedSender.sendEncrypted(json, MessageTypes.buType);
    }

    private void joinFriendTable(String tableId) {
        // While a game is open, message code 1164 goes to PlayingActivity's handler first,
        // whichever join path follows.
        if (settings.inGame) {
            Message message = new Message();
            message.what = 1164;
            if (PlayingActivity.messageHandler != null) {
                PlayingActivity.messageHandler.sendMessage(message);
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put(JsonKeys.TABLE_ID, tableId);
            // friend_id comes from selectedFriendId, which the last info button tap set.
            json.put("friend_id", selectedFriendId);
            // With directJoin, the join is wrapped as a data and Event pair and handed to
            // PlayingActivity, and this screen closes. The pair goes as message 1167 to the
            // running game, or as the DATA extra of a new PlayingActivity. Otherwise the body goes
            // to the server with joinTableType and the screen stays open behind the loader.
            if (settings.directJoin) {
                JSONObject event = new JSONObject();
                event.put("data", json);
                event.put("Event", MessageTypes.joinTableType);
                if (settings.inGame) {
                    Message message = new Message();
                    message.what = 1167;
                    message.obj = event.toString();
                    if (PlayingActivity.messageHandler != null) {
                        PlayingActivity.messageHandler.sendMessage(message);
                    }
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), PlayingActivity.class);
                    intent.putExtra("DATA", event.toString());
                    startActivity(intent);
                    finish();
                }
            } else {
                DebugLog.log("<<<<<<<< GET TABLE INFO IN BUDDIES SCREEN");
                showLoader(getResources().getString(R.string.PleaseWait));
                EncryptedSender.sendEncrypted(json, MessageTypes.joinTableType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * All four tabs are cleared first, so exactly one is selected for 0 to 3 and none for any
     * other value.
     */
    private void selectTab(int tab){
       
        onlineTab.setSelected(false);
        allTab.setSelected(false);
        blockedTab.setSelected(false);
        searchIdTab.setSelected(false);
        switch (tab) {
            case 0:
                onlineTab.setSelected(true);
                break;
            case 1:
                allTab.setSelected(true);
                break;
            case 2:
                blockedTab.setSelected(true);
                break;
            case 3:
                searchIdTab.setSelected(true);
                break;
            default:
                break;
        }

    }
    
    

    /**
     * A failure to show is printed and ignored, so the request that usually follows still goes
     * out.
     */
    private void showLoader(String msg) {
  	  DebugLog.logTagged(logTag, " Loader show  " + msg);
  	try{
  	loader.show(msg);
  	} catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * from only tags the log line to identify the caller; finish passes 0.
     */
    final void hideLoader(int from) {
  	  DebugLog.logTagged(logTag, " Loader Finish  -- > " + from);
  	try{


            loader.hide();
  	}
  	catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    private void showMessage(String msg) {
    	// Single-button dialog on the shared dialogHelper. OK plays the click and dismisses it.
    	dialogHelper.show(getResources().getString(R.string.Message), msg, 1, "OK", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonClick();
                v.startAnimation(clickAnimation);
                dialogHelper.dismiss();
            }
        });
    }

    protected final void showAlreadyInTableAlert() {
        // Same single-button pattern with a fixed Alert! title and the already-in-table text.
        dialogHelper.show("Alert!", getResources().getString(R.string.You_are_already_in_same_Table), 1, "OK", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonClick();
                v.startAnimation(clickAnimation);
                dialogHelper.dismiss();
            }
        });
    }

    protected final void showGoToTableDialog(final String tableId) {
        // Two-button confirm. Only the positive button proceeds to joinFriendTable, which may
        // close the screen before the dismiss call after it runs.
        dialogHelper.show(getResources().getString(R.string.GoToTable), getResources().getString(R.string.Are_you_sure_you_want_to_quit), 2, "Yes", "No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonClick();
                v.startAnimation(clickAnimation);
                if (v == dialogHelper.getNegativeButton()) {
                    dialogHelper.dismiss();
                } else if (v == dialogHelper.getPositiveButton()) {
                    joinFriendTable(tableId);
                    dialogHelper.dismiss();
                }
            }
        });
    }
    
    protected final void showOkDialog(String msg, String title) {
        // Title and message come from the caller; the button only dismisses.
        dialogHelper.show(title, msg, 1, "OK", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonClick();
                v.startAnimation(clickAnimation);

                dialogHelper.dismiss();
            }
        });
    }

    public final void showInfoMessage(String title, String msg) {
        // OK handling is left to BuddiesInfoOkListener, which receives this activity.
        dialogHelper.show(title, msg, 1, "OK", "", new BuddiesInfoOkListener(this));
    }

    @Override
    public void onBackPressed() {

        // Calls finish directly instead of super, so back goes through the overridden finish and
        // its slide-out animation.
        finish();
    }
    
    @Override
    public void finish() {
        super.finish();
        // Cleared right after super.finish, so row buttons and other holders of the field stop
        // posting to this screen. The loader and shared dialog then close, and the slide-out is
        // set.
        handler=null;
        hideLoader(0);
        dialogHelper.dismiss();
        overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);


    }
    
    private void showUserInfoDialog(String msg) {
        // The dialog and its views are built and sized only on the first call. Later calls reuse
        // the stored headingText, statusText, chipsText and buttons and only refresh their text.
        if (infoDialog == null) {

            infoDialog = new Dialog(this, R.style.Theme_TransparentBuddies);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(R.layout.buddies_hub_user_info);
            // Not cancelable, so it closes only through its own buttons.
            infoDialog.setCancelable(false);

            FrameLayout mFrame = (FrameLayout) infoDialog.findViewById(R.id.main_frame);
            TextView txt = (TextView) infoDialog.findViewById(R.id.title);
            ImageView line = (ImageView) infoDialog.findViewById(R.id.line);
            headingText = (TextView) infoDialog.findViewById(R.id.heading);
            LinearLayout mLinear1 = (LinearLayout) infoDialog.findViewById(R.id.linear1);
            TextView tt1 = (TextView) infoDialog.findViewById(R.id.tt1);
            statusText = (TextView) infoDialog.findViewById(R.id.ttt1);
            LinearLayout mLinear2 = (LinearLayout) infoDialog.findViewById(R.id.linear2);
            TextView tt2 = (TextView) infoDialog.findViewById(R.id.tt2);
            chipsText = (TextView) infoDialog.findViewById(R.id.ttt2);
            TextView tt = (TextView) infoDialog.findViewById(R.id.would);
            LinearLayout mLinear3 = (LinearLayout) infoDialog.findViewById(R.id.bottom_linear);
            yesButton = (Button) infoDialog.findViewById(R.id.yes_btn);
            noButton = (Button) infoDialog.findViewById(R.id.no_btn);




            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(36));

            headingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
            tt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
            tt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
            chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
            tt.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
            yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
            noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));


            txt.setTypeface(settings.typeface);
            headingText.setTypeface(settings.typeface);
            tt1.setTypeface(settings.typeface);
            tt2.setTypeface(settings.typeface);
            chipsText.setTypeface(settings.typeface);
            statusText.setTypeface(settings.typeface);
            tt.setTypeface(settings.typeface);
            yesButton.setTypeface(settings.typeface);
            noButton.setTypeface(settings.typeface);

            // The panel is 650/1280 of the width at a 650:400 ratio: 975 by 600 at 1920 px wide.
            int mainWidth=settings.screenWidth*650/1280;
            int mainHeight=mainWidth*400/650;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mainWidth, mainHeight, Gravity.CENTER);
            mFrame.setLayoutParams(layoutParams);

            mainWidth=settings.screenWidth*368/1280;
            mainHeight=mainWidth*6/368;
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(mainWidth, mainHeight);
            layoutParam.topMargin=settings.screenHeight*8/720;
            line.setLayoutParams(layoutParam);

            // One params object is shared by the heading, the first row and the question text,
            // giving all three the same top margin.
            layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.topMargin=settings.screenHeight*20/720;
            headingText.setLayoutParams(layoutParam);
            mLinear1.setLayoutParams(layoutParam);
            tt.setLayoutParams(layoutParam);


            layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.topMargin=settings.screenHeight*20/720;
            layoutParam.bottomMargin=settings.screenHeight*20/720;
            mLinear3.setLayoutParams(layoutParam);

            layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.topMargin=settings.screenHeight*10/720;
            mLinear2.setLayoutParams(layoutParam);


            // Label widths are 190/1280 and value widths 290/1280, so both rows line up in
            // columns.
            mainWidth=settings.screenWidth*190/1280;
            layoutParam = new LinearLayout.LayoutParams(mainWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            tt1.setLayoutParams(layoutParam);
            tt2.setLayoutParams(layoutParam);

            mainWidth=settings.screenWidth*290/1280;
            layoutParam = new LinearLayout.LayoutParams(mainWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            chipsText.setLayoutParams(layoutParam);
            statusText.setLayoutParams(layoutParam);

            mainWidth=settings.screenWidth*142/1280;
            mainHeight=mainWidth*58/142;

            layoutParam = new LinearLayout.LayoutParams(mainWidth, mainHeight);
            yesButton.setLayoutParams(layoutParam);

            layoutParam = new LinearLayout.LayoutParams(mainWidth, mainHeight);
            layoutParam.leftMargin=settings.screenWidth*20/1280;
            noButton.setLayoutParams(layoutParam);

            // The no listener is attached only when the dialog is first built, and is reused
            // afterwards.
            noButton.setOnClickListener(new BuddiesTableInfoCloseListener(this));

        }

        try {
            JSONObject infoJSON = new JSONObject(msg);
            JSONObject json = infoJSON.getJSONObject("data");
            // Reads no_knock, chips and _id from the data object. 0 reads as Normal and any other
            // value as No Knock. If parsing stops part way, fields not yet reached keep their
            // values from the previous call.
            int status = json.getInt("no_knock");
            if (status == 0) {
                statusText.setText(": General - Normal");
            } else {
                statusText.setText(": General - No Knock");
            }
            chips = json.getLong(JsonKeys.CHIPS);
            chipsText.setText(": " + settings.formatChips(chips));
            // friendName comes from the info button tap that started this request.
            headingText.setText(friendName + " is playing on...");
            userId = json.getString("_id");
        } catch (Exception e) {
            e.printStackTrace();

        }

        // The yes listener is attached on every call, with this activity passed in.
        yesButton.setOnClickListener(new BuddiesTableInfoJoinListener(this));

        // Shown only if not already visible, so a repeated reply updates the open dialog instead
        // of reopening it.
        if (infoDialog != null && !infoDialog.isShowing()) {
            infoDialog.show();
        }
    }
    
    private void showInsufficientChipsDialog(){
        // Two-button prompt whose buy and cancel handling lives in BuddiesBuyChipsListener.
        dialogHelper.show(getResources().getString(R.string.BuyChips), getResources().getString(R.string.You_dont_have_sufficient_chips_to_play_on_this_table), 2, getResources().getString(R.string.BuyChips), getResources().getString(R.string.Cancel), new BuddiesBuyChipsListener(this));
    }
    
    private void sendTableRequest(String id) {
        // The loader goes up first. If adding the id fails, gtpType is still sent with an empty
        // body.
        showLoader(getResources().getString(R.string.PleaseWait));
        JSONObject json = new JSONObject();

        try {
            json.put(JsonKeys.FRIEND_USER_ID, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EncryptedSender.sendEncrypted(json, MessageTypes.gtpType);
    }
    
    private void showBuddyRequestDialog(String msg){

            try{

            // Builds the accept and decline prompt from the sender's user name. It uses a new
            // DialogHelper rather than the shared field, and passes that helper and the parsed
            // json to BuddiesRequestReplyListener. Malformed input is logged, and no dialog
            // appears.
            JSONObject json = new JSONObject(msg);
            JSONObject json1 = json.getJSONObject(JsonKeys.SENDER);
            String name = json1.getString(JsonKeys.USER_NAME);
            String message = name + " " + getResources().getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
            final DialogHelper dialogHelper = new DialogHelper(context);
            dialogHelper.show(getResources().getString(R.string.BuddyRequest), message, 2, getResources().getString(R.string.Accept), getResources().getString(R.string.Decline), new BuddiesRequestReplyListener(this, dialogHelper, json));

        } catch (Exception e) {
            DebugLog.logError("ConnectionManager", "on receive (Events.AddBuddyRequest)", e);
        }
    }

    // Accessors used by the closure classes kept in separate files
    static void selectTabOf(Activity_Buddies buddies, int tab) {
        buddies.selectTab(tab);
    }

    static void showMessageOf(Activity_Buddies buddies, String msg) {
        buddies.showMessage(msg);
    }

    static void showLoaderOf(Activity_Buddies buddies, String msg) {
        buddies.showLoader(msg);
    }

    static int scaleFifteen(Activity_Buddies buddies) {
        // 15 design pixels converted to screen pixels, for example 22 at 1920 px wide.
        return buddies.scale(15);
    }

    static void showUserInfoDialogOf(Activity_Buddies buddies, String msg) {
        buddies.showUserInfoDialog(msg);
    }

    static void showInsufficientChipsDialogOf(Activity_Buddies buddies) {
        buddies.showInsufficientChipsDialog();
    }

    static void sendTableRequestOf(Activity_Buddies buddies, String id) {
        buddies.sendTableRequest(id);
    }

    static void showBuddyRequestDialogOf(Activity_Buddies buddies, String msg) {
        buddies.showBuddyRequestDialog(msg);
    }

    static void sendBuddyRequestOf(Activity_Buddies buddies, String id) {
        buddies.sendBuddyRequest(id);
    }

    static void sendUserRequestOf(Activity_Buddies buddies, String id) throws JSONException {
        buddies.sendUserRequest(id);
    }

    static void joinFriendTableOf(Activity_Buddies buddies, String tableId) {
        buddies.joinFriendTable(tableId);
    }

    /**
     * Binds ProfileInfo chat rows and reads settings, scale and image options through its activity
     * field. items, timeFormatter and activity must all be assigned before it is attached to a
     * view.
     */
    final class MessageAdapter extends BaseAdapter {
    	
    	ArrayList<ProfileInfo> items;
        TimeFormatter timeFormatter;
    	Activity_Buddies activity;
        
        @Override
        public int getCount() {
            return items.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            MessageHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.buddies_hub_message_screen_list_item, parent, false);
                holder = new MessageHolder();
                holder.layout = (LinearLayout) convertView.findViewById(R.id.linear);
                holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.image_back);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.messageText = (TextView) convertView.findViewById(R.id.message);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);  
                int temp;
                // Row width is 540/1280 of the screen times messageScale, and the height keeps the
                // 540:105 ratio before scaling. At 1280 px wide the row is 702 by 105.
                temp=activity.settings.screenWidth*540/1280;
                int temp1=temp*105/540;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(temp*activity.messageScale), temp1, Gravity.CENTER);
                holder.layout.setLayoutParams(layoutParams);

                temp=activity.settings.screenWidth*77/1280;
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(temp,temp);
                layoutParam.gravity=Gravity.CENTER_VERTICAL;
                layoutParam.rightMargin=activity.settings.screenWidth*12/1280;
                holder.imageFrame.setLayoutParams(layoutParam);


                temp=activity.settings.screenWidth*71/1280;
                layoutParams = new FrameLayout.LayoutParams(temp,temp, Gravity.CENTER);
                holder.image.setLayoutParams(layoutParams);

                layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParam.gravity=Gravity.BOTTOM;
                layoutParam.bottomMargin=activity.settings.screenHeight*10/720;
                holder.timeText.setLayoutParams(layoutParam);

             holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.scale(27f) );
             holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.scale(22f) );
             holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.scale(15f));


            holder.nameText.setTypeface(activity.settings.typeface);
            holder.messageText.setTypeface(activity.settings.typeface);
            holder.timeText.setTypeface(activity.settings.typeface);

                convertView.setTag(holder);
                
            } else {
                holder = (MessageHolder) convertView.getTag();
            }
            
            // A row whose name equals the stored player name is labelled Me instead.
            if (items.get(position).name.equals(PreferenceManager.getPlayerName())) {
                holder.nameText.setText("Me");
            } else {
                holder.nameText.setText("" + items.get(position).name);
            }
            // avatarUrl supplies the message text and email the image address. The country field
            // is parsed by GameConfig.parseTime and formatted by timeFormatter for the time label.
            holder.messageText.setText("" + items.get(position).avatarUrl);
            
            
            //****************************image*****************************************
            final String imgUrl=items.get(position).email;
            String url=activity.settings.imageUrl(imgUrl);
           ImageLoader.getInstance().displayImage(url, holder.image, activity.imageOptions);
            //****************************image*****************************************

            holder.timeText.setText("" + timeFormatter.format(GameConfig.parseTime(items.get(position).country)));
            
            return convertView;
        }
        


        final class MessageHolder {
        	LinearLayout layout;
        	FrameLayout imageFrame;
            ImageView image;
            TextView nameText;
            TextView messageText;
            TextView timeText;
        }
    }
    
    /**
     * Reads the activity's requests list directly, not a copy, so getCount and every click see its
     * current contents.
     */
    final class RequestAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return requests.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            RequestHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.buddies_hub_request_list_item, parent, false);
                holder = new RequestHolder();
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main_linear);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.userNameText = (TextView) convertView.findViewById(R.id.username);
                holder.acceptButton = (Button) convertView.findViewById(R.id.accept);
                holder.declineButton = (Button) convertView.findViewById(R.id.decline);
                // Rows are 775/1280 of the width at a 775:85 ratio, and the image is the row
                // height divided by 1.2. At 1280 px wide this gives 775 by 85 with a 70 px image,
                // since 70.8 is truncated.
                int temp = settings.screenWidth * 775 / 1280;
                int temp1 = temp * 85 / 775;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(temp, temp1, Gravity.CENTER);
                holder.mainLayout.setLayoutParams(layoutParams);

                int size = (int) (temp1 / 1.2);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(size, size);
                layoutParam.rightMargin = settings.screenWidth * 15 / 1280;
                holder.image.setLayoutParams(layoutParam);


                // Accept and decline share one params object, 120 by 45 at 1280 px.
                temp = settings.screenWidth * 120 / 1280;
                temp1 = temp * 45 / 120;
                layoutParam = new LinearLayout.LayoutParams(temp, temp1);
                layoutParam.rightMargin = settings.screenWidth * 15 / 1280;
                holder.acceptButton.setLayoutParams(layoutParam);
                holder.declineButton.setLayoutParams(layoutParam);

                holder.userNameText.setTypeface(settings.typeface);
                holder.acceptButton.setTypeface(settings.typeface);
                holder.declineButton.setTypeface(settings.typeface);


                holder.userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(27f));
                holder.acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24f));
                holder.declineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24f));

                convertView.setTag(holder);
            } else {
                holder = (RequestHolder) convertView.getTag();
            }

            holder.userNameText.setText("" + requests.get(position).rewardUrl);

            //*******************IMAGE************************************

            final String imgUrl=requests.get(position).campaignName;
            String url=settings.imageUrl(imgUrl);
            ImageLoader.getInstance().displayImage(url, holder.image, imageOptions);
            //*******************IMAGE************************************



            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.playButtonClick();
                    view.startAnimation(clickAnimation);

                    // Replies with hallrType carrying the requester's campaignId, the request id
                    // taken from rewardImage, the name and IS_ACCEPTED 1, then closes the screen.
                    // position is captured, so requests is indexed when the button is tapped.
                    try {
                        JSONObject json = new JSONObject();
                        json.put(JsonKeys.REQUEST_USER_ID, requests.get(position).campaignId);
                        json.put(JsonKeys.REQUEST_ID, requests.get(position).rewardImage);
                        json.put(JsonKeys.USER_NAME, requests.get(position).rewardUrl);
                        json.put(JsonKeys.IS_ACCEPTED, 1);
                        EncryptedSender.sendEncrypted(json, MessageTypes.hallrType);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            });

            holder.declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.playButtonClick();
                    view.startAnimation(clickAnimation);

                    // Same reply as accept but with IS_ACCEPTED 0; the screen also closes.
                    try {
                        JSONObject json = new JSONObject();
                        json.put(JsonKeys.REQUEST_USER_ID, requests.get(position).campaignId);
                        json.put(JsonKeys.REQUEST_ID, requests.get(position).rewardImage);
                        json.put(JsonKeys.USER_NAME, requests.get(position).rewardUrl);
                        json.put(JsonKeys.IS_ACCEPTED, 0);
                        EncryptedSender.sendEncrypted(json, MessageTypes.hallrType);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            });

            return convertView;
        }
        
        /**
         * Caches one request row's views between binds.
         */
        final class RequestHolder {
            LinearLayout mainLayout;
            ImageView image;
            TextView userNameText;
            Button acceptButton;
            Button declineButton;
        }
    }
}
