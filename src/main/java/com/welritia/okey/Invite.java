/*
 * Shows the user's invitable Facebook friends in a grid and sends game requests to them through
 * the SDK's GameRequestDialog. onCreate sizes the layout against a 1280x720 reference and shows a
 * loader. When a Facebook id is stored and an access token exists, it checks the user_friends
 * permission: granted leads to loadInvitableFriends, otherwise requestFriendsLogin asks for it and
 * loads the friends on success. The loaded list lives in friends, where each Notice's pinned flag
 * marks a selection; the search watcher, onItemClick, the select-all box and onClick all read and
 * write these same flags. Invites go out in 49-recipient batches through sendInvites or as one
 * comma-joined request through inviteFriend, and both depend on onActivityResult passing results
 * to the shared CallbackManager.
 */
package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Notice;
import app.ui.InviteAdapter;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

/**
 * Acts as click listener for the invite button and item listener for the grid. All list and
 * selection state lives in instance fields that the UI listeners and the Graph and dialog
 * callbacks share.
 */
public class Invite extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    FrameLayout backgroundFrame;
    TextView friendsTitle, noDataText, middleMessage;

    CheckBox selectAllBox;
    TextView selectAllText;
    EditText searchField;
    TextView inviteButton;
    ImageView closeButton;
    FrameLayout topFrame;
    TextView textLabel;
    Animation buttonAnimation;

    InviteAdapter adapter;
    GridView friendsGrid;
    /**
     * Full list of invitable friends as parsed from the Graph response. Its Notice.pinned flags
     * are the selection state, and the select-all box and both invite paths walk this list even
     * while a search is active.
     */
    ArrayList<Notice> friends = new ArrayList<Notice>();
    /**
     * Subset of friends shown while the search field holds text. Its entries are the same Notice
     * objects, so toggling pinned on one also changes the entry in friends.
     */
    ArrayList<Notice> filteredFriends = new ArrayList<Notice>();
    ArrayList<Notice> extraFriends = new ArrayList<Notice>();

    GameConfig settings = GameConfig.getInstance();
    LoadingDialog loader;
    Dialog progressDialog;
    DialogHelper alertDialog;

    /**
     * Set when the invite button is pressed with select-all checked. The invite success callbacks
     * read it to decide whether to continue a bulk run.
     */
    boolean inviteAll = false;
    boolean pending = false;
    CallbackManager callbackManager;
    LoginManager loginManager;

    public static Handler messageHandler;
    String tag = "Invite";
    /**
     * True when the screen starts with the NewInviteScreen extra. It hides the header and close
     * button, and a single successful invite then closes the screen.
     */
    boolean newInviteScreen = false;

    /**
     * Last text the filter saw. onItemClick uses its length to decide whether grid positions index
     * filteredFriends or friends, and the editor-action listener writes it back into the field.
     */
    String searchText = "";
    int     searchLength = 0;

    /**
     * Index in friends where the next sendInvites batch of up to 49 ids starts. It is reset to 0
     * for each select-all invite.
     */
    int     pageOffset = 0;
    int     inviteCounter = 0;

    ArrayList<Boolean> checkStates = new ArrayList<Boolean>();

    /**
     * Scales a length designed for a 720-pixel-high reference screen to the real height, with
     * truncating integer division. For example, height(8) on a 1080-high screen is 8*1080/720 =
     * 12.
     */
    private int height(int index) {
        return (settings.screenHeight * index) / 720;
    }

    /**
     * Same scaling against a 1280-wide reference. width(40) gives 60 on a 1920-wide screen and 25
     * on an 800-wide one (32000/1280).
     */
    private int width(int index) {
        return (settings.screenWidth * index) / 1280;
    }

    /**
     * Pairs with the slide-in set in onCreate so the screen leaves to the left. Back, close, login
     * cancel and invite completion all exit through this override.
     */
    @Override
    public void finish() {

        super.finish();
        overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);

    }

    int selectedIndex;
    int requestCount = 0;
    int requestIndex = 0;

    JSONArray requestArray = new JSONArray();

    /**
     * Hands activity results to the shared CallbackManager. The login and game-request dialogs
     * report back through onActivityResult, so without this call none of their onSuccess, onCancel
     * or onError callbacks would run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Collects the ids of pinned friends into one comma-separated string with a trailing
        // comma. For example, two selected friends with ids 11 and 22 give "11,22,".
        String inviteIds = "";
        if (v == inviteButton) {

            inviteButton.startAnimation(buttonAnimation);
            inviteAll = false;

            // With select-all checked, the whole friends list is sent in batches from the first
            // entry instead of through an id string.
            if (selectAllBox.isChecked()) {
                inviteAll = true;
                pageOffset = 0;
                sendInvites();
            } else {
                // Walks friends rather than the visible list, so selections hidden by the current
                // search are still included.
                for (int i = 0; i < friends.size(); i++) {
                    if (friends.get(i).pinned) {
                        inviteIds += friends.get(i).link + ",";
                    }
                }

                // Nothing is pinned: only a one-button alert is shown and no request dialog opens.
                if (inviteIds.equals("")) {
                    alertDialog.show(
                            "Alert",
                            getResources()
                                    .getString(
                                            R.string.Please_select_a_friend_to_invite_for_playing_Multiplayer_Tonk),
                            1, "OK", "", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                } else {
                    inviteFriend(inviteIds);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created before any Facebook call, so the login and both game-request dialogs register on
        // the same instance that onActivityResult feeds.
        callbackManager = new CallbackManagerImpl();

        setContentView(R.layout.invite);
        overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);

        loader = new LoadingDialog(Invite.this);

        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.button_click);

        alertDialog = new DialogHelper(Invite.this);

        // The middle message starts hidden and is shown only when a search matches nobody.
        middleMessage = (TextView)findViewById(R.id.invite_middle_message);
        middleMessage.setVisibility(View.GONE);
        backgroundFrame = (FrameLayout) findViewById(R.id.invite1_bk);
        friendsTitle = (TextView) findViewById(R.id.invite_frds_title);
        selectAllBox = (CheckBox) findViewById(R.id.select_all);

        selectAllText = (TextView) findViewById(R.id.invite_selectalltext);
        searchField = (EditText) findViewById(R.id.search);
        inviteButton = (TextView) findViewById(R.id.invite_select);

        friendsGrid = (GridView) findViewById(R.id.gridviewFriend);

        closeButton = (ImageView) findViewById(R.id.closebtn12);
        textLabel = (TextView) findViewById(R.id.text);
        noDataText = (TextView) findViewById(R.id.no_data);

        // Sizes are raw pixels derived from screen width, so the text follows the 1280-wide
        // reference layout rather than the system font scale.
        friendsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width(40));
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width(28));
        selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width(30));
        inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width(30));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width(40));
        middleMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                width(32));


        friendsTitle.setTypeface(settings.typeface);
        searchField.setTypeface(settings.typeface);
        selectAllText.setTypeface(settings.typeface);
        inviteButton.setTypeface(settings.typeface);
        noDataText.setTypeface(settings.typeface);
        middleMessage.setTypeface(settings.typeface);

        searchField.setPadding(width(50), 0, 0, 0);

        inviteButton.setOnClickListener(this);
        friendsGrid.setOnItemClickListener(this);

        noDataText.setVisibility(View.GONE);

        topFrame = (FrameLayout) findViewById(R.id.invite1_frm1);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.playButtonClick();
                closeButton.startAnimation(buttonAnimation);
                finish();
            }
        });

        // Shows a search action on the keyboard, which the editor-action listener below checks
        // for.
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        final InputMethodManager systemService = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Live filter: each text change rebuilds filteredFriends and replaces the grid adapter. It
        // does nothing until the first adapter exists, that is, until friends have been loaded.
        final TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            if (adapter != null) {
                searchLength = searchField.getText().length();
                // Cleared on every change, so the result reflects only the current text and not a
                // refinement of the previous result.
                filteredFriends.clear();
                DebugLog.log("<<TA ontextchnge :" + searchLength);
                try {
                    searchText = searchField.getText().toString();
                    searchLength = searchText.length();
                    for (int i = 0; i < friends.size(); i++) {
                        String test = friends.get(i).title;

                        // Case-insensitive substring match; titles shorter than the query are
                        // skipped up front. For example, query "an" keeps "Dana" and "Ann" but not
                        // "Bob". An empty query matches every title because indexOf of an empty
                        // string is 0, so clearing the field shows everyone again.
                        if (searchLength <= friends.get(i).title.length())
                            if (test.toLowerCase().indexOf(
                                    searchText.toLowerCase()) != -1) {
                                filteredFriends.add(friends.get(i));
                            }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // At least one match: the grid is rebuilt on filteredFriends, so grid positions
                // now index that list.
                if (filteredFriends.size() > 0) {
                    DebugLog.log("<<CC11:" + searchLength);
                    friendsGrid.setAdapter(null);
                    friendsGrid.setVisibility(View.VISIBLE);
                    adapter = new InviteAdapter(Invite.this, filteredFriends);
                    friendsGrid.setAdapter(adapter);
                    middleMessage.setVisibility(View.GONE);
                    selectAllText.setVisibility(View.VISIBLE);
                    inviteButton.setVisibility(View.VISIBLE);

                    if (searchLength == 1 && searchText.equals(" ")) {
                        selectAllText.setVisibility(View.VISIBLE);
                        inviteButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    // No match: the grid, select-all label and invite button are hidden, and the
                    // middle message is shown in their place.
                    DebugLog.log("<<CC22");
                    friendsGrid.setAdapter(null);
                    friendsGrid.setVisibility(View.GONE);
                    friendsGrid.setVisibility(View.INVISIBLE);
                    middleMessage.setVisibility(View.VISIBLE);
                    selectAllText.setVisibility(View.GONE);
                    inviteButton.setVisibility(View.GONE);
                }

                // Keeps focus in the field and puts the cursor at the end after the grid has been
                // swapped.
                searchField.requestFocus();
                searchField.setSelection(searchField.length());


            }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Once the field is emptied, the select-all label and invite button reappear, undoing
            // the no-match branch. The grid itself is restored by onTextChanged, because the empty
            // query matches everyone.
            @Override
            public void afterTextChanged(Editable s) {
                if(searchField.getText().toString().equals(""))
                {
                    selectAllText.setVisibility(View.VISIBLE);
                    inviteButton.setVisibility(View.VISIBLE);
                }
            }
        };
        // On the keyboard's search action, the window's soft-input state is set to hidden and the
        // keyboard is dismissed. The text restore below runs for every editor action, not only
        // search.
        searchField
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            getWindow()
                                    .setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            systemService.hideSoftInputFromWindow(
                                    searchField.getWindowToken(), 0);
                        }

                        // Restore the search text without triggering the filter again
                        searchField.removeTextChangedListener(watcher);
                        searchField.setText(searchText);
                        searchField.addTextChangedListener(watcher);

                        // Returning false leaves the action unconsumed, so the default handling
                        // for it still runs.
                        return false;
                    }
                });

        // Filtering starts with this registration. The watcher is held in a final local so the
        // editor-action listener can detach and reattach exactly this instance.
        searchField.addTextChangedListener(watcher);

        // Static so that other code can post to this screen, and onResume passes it to
        // ConnectionManager. Each onCreate replaces it with a new Handler bound to the new
        // instance.
        messageHandler = new Handler(new InviteHandlerCallback(this));

        // The loader stays up until the permission check or friend load finishes. Each branch
        // below ends in hideLoader, except the granted path, where loadInvitableFriends hides it
        // when its response arrives.
        try {
            loader
                    .show(getResources()
                            .getString(R.string.PleaseWait));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The existing params objects are changed during onCreate, before the first layout pass,
        // so the new sizes take effect without a setLayoutParams call.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) findViewById(
                R.id.invite1_frm1).getLayoutParams();
        params2.topMargin = width(20);

        params2 = (LinearLayout.LayoutParams) findViewById(
                R.id.invite_frds_title).getLayoutParams();
        params2.topMargin = settings.scale(54);

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.invite1_title_bk)
                .getLayoutParams();
        params2.height = height(8);
        params2.width = width(850);

        FrameLayout.LayoutParams linParams = (FrameLayout.LayoutParams) findViewById(R.id.invite1_lin1)
                .getLayoutParams();
        linParams.topMargin = height(10);

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.search)
                .getLayoutParams();
        params2.width = width(500);
        params2.height = settings.scale(46);
        params2.leftMargin = width(40);
        params2.rightMargin = width(20);

        params2 = (LinearLayout.LayoutParams) findViewById(
                R.id.invite_selectalltext).getLayoutParams();
        params2.width = width(170);
        params2.height = height(46);

        params2 = (LinearLayout.LayoutParams) inviteButton.getLayoutParams();
        params2.width = width(170);
        params2.height = height(60);

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.select_all)
                .getLayoutParams();
        params2.height = width(40);
        params2.width = width(40);
        params2.leftMargin = width(20);

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.invite1_frm2)
                .getLayoutParams();
        params2.width = width(980);
        params2.height = settings.scale(470);
        params2.leftMargin = width(30);
        params2.rightMargin = width(30);
        params2.topMargin = height(30);

        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(
                R.id.closebtn12).getLayoutParams();
        closeParams.topMargin = settings.scale(36);
        closeParams.rightMargin = settings.scale(56);
        closeParams.width = width(81);
        closeParams.height = width(81);

        // Facebook features run only when a Facebook id is stored. Without one, the loader is
        // hidden and no friends are loaded.
        if (!PreferenceManager.getFacebookId().equals("")) {
            // The NewInviteScreen extra selects the header-less layout and makes a successful
            // single invite close the screen.
            if (getIntent().hasExtra("NewInviteScreen")) {
                newInviteScreen = true;

                topFrame.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            } else {
                topFrame.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }
            if (AccessToken.getCurrentAccessToken() != null) {
                // Graph path of the form /{id}/permissions. Its data array lists each permission
                // with a status string.
                String msg = "/" + PreferenceManager.getFacebookId()
                        + "/permissions";
                new GraphRequest(AccessToken.getCurrentAccessToken(), msg, null,
                        HttpMethod.GET, new GraphRequest.Callback() {

                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject obj = new JSONObject(response
                                    .getRawResponse());
                            JSONArray arr = obj.getJSONArray("data");

                            // Set once the "user_friends" entry is found in the list
                            boolean friendsPermissionListed = false;
                            // Only the first user_friends entry counts. A "granted" status loads
                            // friends; any other status hides the loader and starts a login that
                            // asks for the permission.
                            for (int i = 0; i < arr.length(); i++) {
                                String permission = arr.getJSONObject(i)
                                        .getString("permission");
                                if (permission.equals("user_friends")) {
                                    friendsPermissionListed = true;
                                    if (arr.getJSONObject(i)
                                            .getString("status").equals("granted")) {
                                        loadInvitableFriends();
                                    } else {
                                        hideLoader();
                                        requestFriendsLogin();
                                    }
                                    break;

                                }
                            }

                            // A list without user_friends is handled like a declined permission.
                            if (!friendsPermissionListed) {
                                hideLoader();
                                requestFriendsLogin();
                            }

                        } catch (Exception e) {
                            // Unparsable or missing data only hides the loader, leaving the list
                            // empty with no login attempt.
                            e.printStackTrace();
                            hideLoader();
                        }
                    }
                }).executeAsync();
            } else {
                // No current token: nothing is requested, so the grid stays empty.
                hideLoader();
            }
            DebugLog.log("_INVITE_ALL visible 179");
            // Shown whenever an id is stored, before any friends arrive. loadInvitableFriends
            // hides them again if the list comes back empty.
            selectAllText.setVisibility(View.VISIBLE);
            inviteButton.setVisibility(View.VISIBLE);
        } else {
            hideLoader();
        }
        // Select-all sets pinned on every entry of friends, including ones hidden by a search, and
        // then redraws. The setChecked(false) call in onItemClick also triggers it.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean check) {

                if (check) {
                    selectAllText.setText("Unselect All");

                    for (int i = 0; i < friends.size(); i++) {
                        friends.get(i).pinned = true;
                    }

                } else {
                    selectAllText.setText("Select All");
                    for (int i = 0; i < friends.size(); i++) {
                        friends.get(i).pinned = false;
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Releases the view tree's drawables, the progress dialog and the loader. The background and
     * loader steps each sit in their own try so that a failure in one does not skip the others.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {
            // Clears every background and ImageView image under main_frame. Any exception from the
            // lookup, cast or walk is ignored.
            FrameLayout frm1 = (FrameLayout) findViewById(R.id.main_frame);
            clearBackgrounds(frm1);
        } catch (Exception e) {
        }

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        try {

            if (loader != null) {
                loader.release();
                loader = null;
            }

            backgroundFrame.setBackgroundResource(0);

            closeButton.setBackgroundResource(0);
            selectAllText.setBackgroundResource(0);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Grid positions index the list currently in the adapter. The clicked Notice is therefore
     * taken from filteredFriends while search text is present and from friends otherwise, then
     * located in friends by reference.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        List<Notice> shown = searchText.length() > 0 ? filteredFriends : friends;
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i) == shown.get(position)) {
                // Flips the selection. Unselecting while select-all is checked unchecks the box,
                // whose listener clears every pinned flag; the loop then pins every entry except
                // this one. For example, with four friends all selected, clicking the second
                // leaves entries 0, 2 and 3 selected.
                boolean value = friends.get(i).pinned;
                friends.get(i).pinned = !value;
                if (!value) {
                } else {
                    if (selectAllBox.isChecked()) {
                        selectAllBox.setChecked(false);
                        for (int j = 0; j < friends.size(); j++)
                            friends.get(j).pinned = j != i;
                    }
                }
            }
        }
        // Redraws through the current adapter so the grid reflects the new pinned flags.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Each time the screen comes to the front, it becomes the current activity, context and
        // handler target of the shared ConnectionManager.
        settings.connectionManager.activity = this;
        settings.connectionManager.appContext = this;
        ConnectionManager.setHandler(Invite.messageHandler);
        // With no network and maintenance mode not already set, the Maintenance screen opens with
        // value 1 in a new task; this activity is not finished.
        if (!PreferenceManager.isNetworkConnected()) {
            if (!settings.maintenanceMode) {

                Intent intent = new Intent(this, Maintenance.class);
                intent.putExtra("value", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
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
     * These static helpers let other classes in the package reach this screen's loader and its
     * private Facebook methods through an Invite reference.
     */
    static void showLoaderMessage(Invite invite, String message) {
        try {
            invite.loader.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void hideLoaderOf(Invite invite) {
        invite.hideLoader();
    }

    static void inviteFriendOf(Invite invite, String linkNo) {
        invite.inviteFriend(linkNo);
    }

    /**
     * Parses the buddy-request payload, builds the message from the sender's user name and shows a
     * two-button Accept/Decline dialog. The dialog's listener receives the dialog and the parsed
     * object; any parse or display error is only logged.
     */
    static void showBuddyRequestDialog(Invite invite, String data) {
        try {
            JSONObject object = new JSONObject(data);
            String message = object.getJSONObject(JsonKeys.SENDER).getString(JsonKeys.USER_NAME) + " "
                    + invite.getResources().getString(R.string.wants_to_be_friend_of_you_Would_you_like_to_be);
            DialogHelper requestDialog = new DialogHelper(invite);
            requestDialog.show(invite.getResources().getString(R.string.BuddyRequest), message, 2,
                    invite.getResources().getString(R.string.Accept), invite.getResources().getString(R.string.Decline),
                    new InviteBuddyRequestListener(invite, requestDialog, object));
        } catch (Exception e) {
            DebugLog.logError("Invite ", "on receive (Events.AddBuddyRequest)", e);
        }
    }

    static void loadInvitableFriendsOf(Invite invite) {
        invite.loadInvitableFriends();
    }

    static void requestFriendsLoginOf(Invite invite) {
        invite.requestFriendsLogin();
    }

    /**
     * loader is null after onDestroy, so a Graph callback that completes later throws here. The
     * exception is caught and printed rather than thrown.
     */
    private void hideLoader() {
        try {
            loader.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches up to 5000 invitable friends in one Graph call and appends each entry to friends as
     * a Notice. link holds the id used as recipient, title the name that search matches, body the
     * picture URL; dismissed starts true and pinned false. Nothing happens without a current
     * access token.
     */
    private void loadInvitableFriends() {
        if (AccessToken.getCurrentAccessToken() != null) {
            String msg = "me/invitable_friends?access_token="
                    + AccessToken.getCurrentAccessToken().getToken()
                    + "&limit=5000";
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    msg,
                    null,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {

                        @Override
                        public void onCompleted(GraphResponse response) {
                            // Hidden first, so the loader goes away whatever the response holds.
                            hideLoader();
                            try {

                                // An empty raw response leaves the grid and controls unchanged.
                                if (!response.getRawResponse().equals("")) {
                                    JSONObject jObj = new JSONObject(
                                            response.getRawResponse());
                                    JSONArray jArr = jObj
                                            .getJSONArray("data");
                                    // Each entry must carry id, name and picture.data.url. A
                                    // missing key throws, and the catch below then skips the
                                    // adapter setup for the whole response.
                                    if (jArr.length() > 0) {
                                        for (int i = 0; i < jArr.length(); i++) {
                                            Notice tmpnotice = new Notice();
                                            tmpnotice.link = jArr
                                                    .getJSONObject(i)
                                                    .getString("id");
                                            tmpnotice.title = jArr
                                                    .getJSONObject(i)
                                                    .getString("name");
                                            tmpnotice.body = jArr
                                                    .getJSONObject(i)
                                                    .getJSONObject("picture")
                                                    .getJSONObject("data")
                                                    .getString("url");
                                            tmpnotice.dismissed = true;
                                            tmpnotice.pinned = false;
                                            friends.add(tmpnotice);
                                            DebugLog.log("<<<<<<<<INVIREEEEEEE:setProfilePic::  "
                                                    + tmpnotice.body);
                                        }

                                        friendsGrid.setAdapter(null);

                                        // The grid shows friends directly here, so positions index
                                        // friends until a search rebuilds the adapter.
                                        adapter = new InviteAdapter(
                                                Invite.this,
                                                friends);
                                        friendsGrid.setAdapter(adapter);
                                    } else {
                                        // No invitable friends: search, select-all, invite and
                                        // grid are hidden and the no-data text is shown.
                                        DebugLog.log("_INVITE_ALL gone 1279");
                                        selectAllText.setVisibility(View.GONE);
                                        inviteButton.setVisibility(View.GONE);
                                        searchField.setVisibility(View.GONE);
                                        friendsGrid.setVisibility(View.GONE);
                                        noDataText.setVisibility(View.VISIBLE);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).executeAsync();
        }
    }

    /**
     * Starts a login asking for public_profile and user_friends, then registers the result
     * callback on the shared CallbackManager. The result arrives later through onActivityResult,
     * so registering after the start still catches it. Cancel closes the screen and error only
     * hides the loader.
     */
    private void requestFriendsLogin() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(
                Invite.this,
                Arrays.asList("public_profile",
                        "user_friends"));

        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onCancel() {
                        hideLoader();
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        hideLoader();
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The new token is stored before any permission check, whatever was
                        // declined.
                        PreferenceManager.setFacebookToken(loginResult.getAccessToken().getToken());

                        // Ask again while any requested permission was declined
                        if (loginResult.getRecentlyDeniedPermissions().size() > 0) {
                            // The callback registered above stays on the same manager, so this
                            // repeated attempt reports back to this onSuccess; each new decline
                            // asks again.
                            LoginManager.getInstance().logInWithReadPermissions(
                                    Invite.this,
                                    Arrays.asList(
                                            "public_profile",
                                            "user_friends"));
                        } else {
                            loadInvitableFriends();
                        }
                    }
                });
    }

    // Sends the request in batches of 49 friends; each successful send triggers the next batch
    private void sendInvites()
    {
        // Batching applies only at 50 or more friends: ids from pageOffset through the next 48
        // entries are joined with commas, stopping at the end of the list. For example, with 120
        // friends the offsets 0, 49 and 98 send indices 0-48, 49-97 and 98-119.
        String linkNos = "";
        if (friends.size() >= 50) {
            for (int i=pageOffset; i<(pageOffset+49); i++) {
                if (i != friends.size())
                linkNos += friends.get(i).link + ",";
                else
                    break;
            }
        } else {
            // Under 50 friends, every id goes into the single request.
            for (int i=0; i<friends.size(); i++) {
                linkNos += friends.get(i).link + ",";
            }
        }

        GameRequestDialog shareDialog = new GameRequestDialog(this);
        // A new dialog and callback are created for each batch, and each one is registered on the
        // shared CallbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException error) {
                error.printStackTrace();
			}

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
                if (result != null) {
                    try {
                        DebugLog.log("DDDDDDDDDD:"+inviteAll);
                        // Advances only on a non-null success. Cancel and error leave pageOffset
                        // unchanged, so the run stops there. With 120 friends at offset 98, 98+49
                        // is not below 120, so no batch follows.
                        if (pageOffset + 49 < friends.size() && friends.size() >= 50) {
                            pageOffset =  pageOffset + 49;
                            sendInvites();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                // Clearing the field fires the watcher, which, once an adapter exists, rebuilds
                // the grid with every friend, since all match the empty query.
                searchField.setText("");
			}

		});
        // All ids travel as one string element, so the recipient list always has size 1, as the
        // size log shows.
        String[] to = { linkNos };
        List<String> selectedFriendList = Arrays.asList(to );
        DebugLog.logTagged(tag, "    List size    "+selectedFriendList.size());
        DebugLog.logTagged(tag, "   List     "+selectedFriendList);


        GameRequestContent.Builder inviteBuilder = new GameRequestContent.Builder();
        inviteBuilder.setTitle("Invite Friends");
        inviteBuilder.setMessage("Invited you to play Okey Multiplayer");
        // recipients are the user ids that will receive the request
        inviteBuilder.setRecipients(selectedFriendList);

        shareDialog.show(inviteBuilder.build());
    }

    /**
     * Opens one game-request dialog for linkNo, which is either a single id or the comma-joined
     * selection built in onClick.
     */
    private void inviteFriend(final String linkNo) {
        GameRequestDialog shareDialog = new GameRequestDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                if (result != null) {
                    try {
                        DebugLog.log("DDDDDDDDDD:"+inviteAll);
                        // During a bulk run, the index steps through requestArray up to
                        // requestCount, inviting the next id after each success, and the screen
                        // closes once the count is reached.
                        if (inviteAll) {
                            try {
                                requestIndex++;
                                if (requestCount > requestIndex) {
                                    if (requestArray.length() > 0) {
                                        String linkNo = requestArray.get(requestIndex).toString();
                                        inviteFriend(linkNo);
                                    }
                                } else if (inviteAll) {
                                    inviteAll = false;
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (newInviteScreen) {
                            // On the header-less layout, one successful request closes the screen.
                            finish();
                        } else {
                            // Every friend whose id appears in linkNo gets dismissed set to false,
                            // and the grid is rebuilt on the full list. Splitting "11,22," yields
                            // ["11","22"], because split drops trailing empty strings.
                            for (int i = 0; i < friends.size(); i++) {
                                if (Arrays.asList(linkNo.split(",")).contains(friends.get(i).link))
                                    friends.get(i).dismissed = false;
                            }
                            friendsGrid.setAdapter(null);
                            adapter = new InviteAdapter(Invite.this, friends);
                            friendsGrid.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                searchField.setText("");
            }

        });


        GameRequestContent.Builder inviteBuilder = new GameRequestContent.Builder();
        inviteBuilder.setTitle("Invite Friends");
        inviteBuilder.setMessage("Invited you to play Okey Multiplayer");
        // recipients are the user ids that will receive the request
        String[] to = { linkNo };
        inviteBuilder.setRecipients(Arrays.asList(to));

        shareDialog.show(inviteBuilder.build());

    }

    /**
     * Depth-first walk starting from the last child. Nested groups recurse, other views lose their
     * background and ImageViews also lose their image, with resource id 0 meaning none. Each
     * view's failure is caught so the walk continues.
     */
    private void clearBackgrounds(ViewGroup root) {
        if (root != null) {
            try {
                root.setBackgroundResource(0);
            } catch (Exception e) {
            }

            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                View child = root.getChildAt(i);

                if (child instanceof ViewGroup) {
                    clearBackgrounds((ViewGroup) child);
                } else if (child != null) {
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
