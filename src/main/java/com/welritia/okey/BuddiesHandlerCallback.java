/*
 * Routes each Handler message on the buddies screen to the block whose `what` code matches,
 * reading and changing the shared state of the Activity_Buddies instance. That state includes the
 * friend, online, request and blocked lists, their adapters, the search widgets, the current tab,
 * and flags such as requestPending and sendingMessage. Incoming JSON text is parsed to rebuild
 * lists, show dialogs, open other screens, or send follow-up encrypted requests such as bulType,
 * rfType and csnewType. The checks are separate ifs, not else-ifs, so codes 69, 1006, 1065 and
 * 1075 each reach more than one block, in source order.
 */
package com.welritia.okey;

import app.model.AccountInfo;
import app.model.ProfileInfo;
import app.model.RewardConfig;

import app.ui.BlockedUsersAdapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;
import utils.PreferenceManager;

final class BuddiesHandlerCallback
  implements Handler.Callback
{
  /**
   * The screen whose views, lists and flags every branch reads and writes; this callback keeps no
   * state of its own.
   */
  final Activity_Buddies activity;

  BuddiesHandlerCallback(Activity_Buddies buddies)
  {
    this.activity = buddies;
  }

  /**
   * Returns false on every path, so under Handler.Callback rules the Handler's own handleMessage
   * still receives each message afterwards.
   */
  @Override
  public final boolean handleMessage(Message message)
  {
    // Shows the loader with the reconnecting text; a later 71 or 1006 hides it.
    if (message.what == 70)
      Activity_Buddies.showLoaderOf(this.activity, this.activity.getString(R.string.Re_establishing_lost_connection));
    // 1006 also runs its own block further down, which hides the loader a second time before
    // reading the join result.
    if ((message.what == 71) || (message.what == 1006))
      this.activity.hideLoader(1);
    // Code 69 also reaches the last block, so one message triggers both
    // dialogHelper.showBuddyRequest and showBuddyRequestDialogOf with the same text.
    if (message.what == 69)
    {
      DebugLog.logTagged(this.activity.logTag, "  BuddyRequest received");
      this.activity.dialogHelper.showBuddyRequest(message.obj.toString());
    }
    if (message.what == 666)
    {
      // message.obj must be non-null here, because this block has no try and a
      // NullPointerException would leave handleMessage.
      String userId = message.obj.toString();
      // There is no break, so every entry whose campaignId matches gets the flag, not only the
      // first.
      for (int i = 0; i < this.activity.allFriends.size(); i++)
      {
        if (this.activity.allFriends.get(i).campaignId.equals(userId))
        {
          RewardConfig friend = this.activity.allFriends.get(i);
          friend.rewardEnabled = true;
          this.activity.allFriends.set(i, friend);
        }
      }
      // Entries built by the 1094 block are the same objects in both lists, so this loop can set
      // the flag again on an object the first loop already changed.
      for (int i = 0; i < this.activity.onlineFriends.size(); i++)
      {
        if (this.activity.onlineFriends.get(i).campaignId.equals(userId))
        {
          RewardConfig friend = this.activity.onlineFriends.get(i);
          friend.rewardEnabled = true;
          this.activity.onlineFriends.set(i, friend);
        }
      }
      // The adapter is null until a friend list has been shown, so the refresh is skipped before
      // then.
      if (this.activity.buddyAdapter != null)
        this.activity.buddyAdapter.notifyDataSetChanged();
    }
    // Resets the search box and switches to tab 2, then requests the bulType list. emptyText gets
    // the blocked-users wording but stays hidden until a list reply sets its visibility.
    if (message.what == 7777)
    {
      this.activity.searchEdit.setText("");
      this.activity.hideLoader(446);
      this.activity.currentTab = 2;
      Activity_Buddies.selectTabOf(this.activity, this.activity.currentTab);
      this.activity.searchEdit.setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.llNewSearch).setVisibility(View.VISIBLE);
      this.activity.searchEdit.setEnabled(true);
      this.activity.searchDataLayout.setVisibility(View.GONE);
      this.activity.searchUserLayout.setVisibility(View.GONE);
      this.activity.emptyText.setVisibility(View.GONE);
      this.activity.emptyText.setText(this.activity.getResources().getString(R.string.you_havent_blocked_anyone_yet));
      Activity_Buddies.showLoaderOf(this.activity, this.activity.getResources().getString(R.string.PleaseWait));
      // A new Handler binds to the looper of the thread running this callback, so the send goes
      // out about 100 ms later on that thread, after the loader is on screen.
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.bulType);
        }
      }, 100L);
    }
    // Handles a user search result, showing the found user, or a message when the search fails.
    if (message.what == 1166)
    {
      this.activity.hideLoader(52);
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        if (response.getBoolean("flag"))
        {
          // Rejects the result when its _id equals either stored own id (user id or unique id), so
          // a player cannot find and add themselves.
          if ((!response.getJSONObject("data").getString("_id").equals(PreferenceManager.getUserID())) && (!response.getJSONObject("data").getString("_id").equals(PreferenceManager.getUniqueId())))
          {
            this.activity.searchUserLayout.setVisibility(View.VISIBLE);
            this.activity.searchUserName.setText("" + response.getJSONObject("data").getString("un"));
            ImageLoader.getInstance().displayImage(this.activity.settings.imageUrl(response.getJSONObject("data").getString("pp")), this.activity.searchUserImage, this.activity.imageOptions);
            // The found user's id is kept in pendingUserId for the action on searchUserButton.
            this.activity.pendingUserId = response.getJSONObject("data").getString("_id");
            // FRIEND_STATUS 0 shows the add-friend button and sets isAccepting false; 1 shows the
            // remove button and sets isAccepting true; any other value leaves both as they were.
            if (response.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.FRIEND_STATUS) == 0)
            {
              this.activity.searchUserButton.setBackgroundResource(R.drawable.btn_addfriend);
              this.activity.isAccepting = false;
            }
            else if (response.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.FRIEND_STATUS) == 1)
            {
              this.activity.isAccepting = true;
              this.activity.searchUserButton.setBackgroundResource(R.drawable.btn_removefriend);
            }
          }
          else
          {
            Activity_Buddies.showMessageOf(this.activity, "It's your own Unique ID, please enter your friend ID!");
          }
        }
        else
        {
          Activity_Buddies.showMessageOf(this.activity, response.getString("msg"));
          this.activity.searchUserLayout.setVisibility(View.GONE);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // 1062 only reports the outcome; no list is changed.
    if (message.what == 1062)
    {
      this.activity.hideLoader(154);
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        if (response.getBoolean("flag"))
          Activity_Buddies.showMessageOf(this.activity, "Buddy request sent successfully");
        else
          Activity_Buddies.showMessageOf(this.activity, response.getString("msg"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // 1075 is handled twice: this block reports the server result, and the block further down
    // removes the buddy from the local lists.
    if (message.what == 1075)
    {
      this.activity.hideLoader(155);
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        if (response.getBoolean("flag"))
          Activity_Buddies.showMessageOf(this.activity, "Buddy removed from your buddylist");
        else
          Activity_Buddies.showMessageOf(this.activity, response.getString("msg"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Passes the raw reply text to Profile_screen under the DATA key; FromDashboard false marks
    // that it was opened from this screen.
    if (message.what == 1004)
    {
      this.activity.hideLoader(501);
      Intent intent = new Intent(this.activity, Profile_screen.class);
      intent.putExtra(JsonKeys.DATA, message.obj.toString());
      intent.putExtra("FromDashboard", false);
      this.activity.startActivity(intent);
    }
    // Nothing is shown when the flag is true. On a false flag, every path shows the server MESSAGE
    // in an OK dialog titled with R.string.Message.
    if (message.what == 1053)
    {
      try
      {
        this.activity.hideLoader(92);
        JSONObject response = new JSONObject(message.obj.toString());
        if (!response.getBoolean(JsonKeys.FLAG))
        {
          if ((response.has("errorCode")) && (response.getString("errorCode").equals("1020")))
          {
            if (this.activity.settings.store.specialOffer != null)
            {
              if (this.activity.settings.store.specialOffer.has("Chips"))
                this.activity.showOkDialog(this.activity.getResources().getString(R.string.Message), response.getString(JsonKeys.MESSAGE));
              else
                this.activity.showOkDialog(this.activity.getResources().getString(R.string.Message), response.getString(JsonKeys.MESSAGE));
            }
            else
            {
              this.activity.showOkDialog(this.activity.getResources().getString(R.string.Message), response.getString(JsonKeys.MESSAGE));
            }
          }
          else
          {
            this.activity.showOkDialog(this.activity.getResources().getString(R.string.Message), response.getString(JsonKeys.MESSAGE));
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Only shows the loader; a later message has to hide it.
    if (message.what == 852)
      Activity_Buddies.showLoaderOf(this.activity, this.activity.getResources().getString(R.string.PleaseWait));
    // Acts on selectedUserId, set before the remove request, not on the reply body, and it runs
    // after the 1075 block above.
    if (message.what == 1075)
    {
      this.activity.hideLoader(185);
      int i = 0;
      try
      {
        // Removes only the first match from each list. The break also stops the loop before a
        // shifted index could skip an element.
        for (; i < this.activity.allFriends.size(); i++)
        {
          if (this.activity.allFriends.get(i).campaignId.equals(this.activity.selectedUserId))
          {
            this.activity.allFriends.remove(i);
            break;
          }
        }
        for (int j = 0; j < this.activity.onlineFriends.size(); j++)
        {
          if (this.activity.onlineFriends.get(j).campaignId.equals(this.activity.selectedUserId))
          {
            this.activity.onlineFriends.remove(j);
            break;
          }
        }
        if (this.activity.buddyAdapter != null)
          this.activity.buddyAdapter.notifyDataSetChanged();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Rebuilds the incoming buddy-request list from the data array.
    if (message.what == 1160)
    {
      this.activity.hideLoader(66);
      try
      {
        // The body is parsed before requests is cleared, so malformed text leaves the old entries
        // in place while the catch hides the list.
        JSONArray requestArray = new JSONObject(message.obj.toString()).getJSONArray("data");
        this.activity.requests.clear();
        // An empty array leaves requests empty and shows emptyText instead of the list.
        if (requestArray.length() > 0)
        {
          this.activity.listView.setVisibility(View.VISIBLE);
          this.activity.emptyText.setVisibility(View.GONE);
          for (int i = 0; i < requestArray.length(); i++)
          {
            // Each request keeps _id in campaignId, pp in campaignName, s in rewardImage and un in
            // rewardUrl; RequestAdapter reads the items from requests.
            RewardConfig request = new RewardConfig();
            request.campaignId = requestArray.getJSONObject(i).getString("_id");
            request.campaignName = requestArray.getJSONObject(i).getString("pp");
            request.rewardImage = requestArray.getJSONObject(i).getString("s");
            request.rewardUrl = requestArray.getJSONObject(i).getString("un");
            this.activity.requests.add(request);
          }
          // A new adapter is attached on every reply rather than refreshing the old one.
          this.activity.listView.setAdapter(this.activity.new RequestAdapter());
        }
        else
        {
          this.activity.listView.setVisibility(View.GONE);
          this.activity.emptyText.setVisibility(View.VISIBLE);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.activity.listView.setVisibility(View.GONE);
        this.activity.emptyText.setVisibility(View.VISIBLE);
      }
    }
    // Caches the store JSON in settings.store.storeData, then opens Store2 with the same JSON as
    // text.
    if (message.what == 1065)
    {
      this.activity.hideLoader(6);
      try
      {
        JSONObject storeData = new JSONObject(message.obj.toString());
        this.activity.settings.store.storeData = storeData;
        Intent intent = new Intent(this.activity, Store2.class);
        intent.putExtra("data", storeData.toString());
        this.activity.startActivity(intent);
        // Returning here means the second 1065 block below runs only when this block threw before
        // this line.
        return false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Rebuilds the blocked-users grid.
    if (message.what == 1592)
    {
      this.activity.hideLoader(7);
      try
      {
        // Assigns a new list instead of clearing the old one, so an adapter still holding the
        // previous list keeps its items until it is replaced below.
        this.activity.blockedUsers = new ArrayList<>();
        JSONArray blockedArray = new JSONObject(message.obj.toString()).getJSONArray(JsonKeys.DATA);
        for (int i = 0; i < blockedArray.length(); i++)
        {
          AccountInfo blockedUser = new AccountInfo();
          blockedUser.userId = blockedArray.getJSONObject(i).getString(JsonKeys.PROFILE_PICTURE);
          blockedUser.nickname = blockedArray.getJSONObject(i).getString(JsonKeys.USER_NAME);
          blockedUser.token = blockedArray.getJSONObject(i).getString(JsonKeys.USER_ID);
          this.activity.blockedUsers.add(blockedUser);
        }
        if (blockedArray.length() > 0)
          this.activity.emptyText.setVisibility(View.INVISIBLE);
        else
          this.activity.emptyText.setVisibility(View.VISIBLE);
        // The grid is emptied first, so no stale items stay visible when the reply holds no users.
        this.activity.gridView.setNumColumns(2);
        this.activity.gridView.setAdapter(null);
        if (this.activity.blockedUsers.size() > 0)
        {
          this.activity.findViewById(R.id.llNewSearch).setVisibility(View.VISIBLE);
          this.activity.searchEdit.setVisibility(View.VISIBLE);
          this.activity.searchEdit.setEnabled(true);
          this.activity.gridView.setVisibility(View.VISIBLE);
          this.activity.emptyText.setVisibility(View.GONE);
          this.activity.friendListAdapter = new BlockedUsersAdapter(this.activity, this.activity.blockedUsers);
          this.activity.gridView.setAdapter(this.activity.friendListAdapter);
          this.activity.searchEdit.setVisibility(View.VISIBLE);
          this.activity.searchEdit.setEnabled(true);
        }
        else
        {
          // requestPending is set by the 2511 block. On an empty reply it is cleared once, tab 1
          // is selected and an rfType request is sent with the loader shown. The next empty reply,
          // with the flag now false, takes the else path and shows emptyText.
          if (this.activity.requestPending)
          {
            this.activity.requestPending = false;
            this.activity.searchEdit.setText("");
            this.activity.currentTab = 1;
            Activity_Buddies.selectTabOf(this.activity, this.activity.currentTab);
            this.activity.gridView.setNumColumns(2);
            this.activity.gridView.setAdapter(null);
            this.activity.searchDataLayout.setVisibility(View.GONE);
            this.activity.searchUserLayout.setVisibility(View.GONE);
            this.activity.emptyText.setVisibility(View.GONE);
            this.activity.emptyText.setText(this.activity.getResources().getString(R.string.you_have_no_friend_send_buddyrequst));
            Activity_Buddies.showLoaderOf(this.activity, this.activity.getResources().getString(R.string.PleaseWait));
            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rfType);
          }
          else
          {
            this.activity.searchEdit.setEnabled(false);
            this.activity.gridView.setVisibility(View.GONE);
            DebugLog.log("_NO_DATA : visible 824");
            this.activity.emptyText.setVisibility(View.VISIBLE);
          }
          // Both empty-list paths hide the search box, overriding the settings made just above.
          this.activity.searchEdit.setVisibility(View.INVISIBLE);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Rebuilds the friend lists from data.ff and marks friends whose id is in data.sent.
    if (message.what == 1094)
    {
      this.activity.hideLoader(8);
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        JSONArray friendArray = response.getJSONObject(JsonKeys.DATA).getJSONArray("ff");
        JSONArray sentRequestArray = response.getJSONObject(JsonKeys.DATA).getJSONArray("sent");
        DebugLog.log("<<<<<<<<<< sentRequestArray:: " + sentRequestArray);
        // Both lists are cleared before parsing, so if a later item lacks a key the catch leaves
        // them partly filled.
        this.activity.allFriends.clear();
        this.activity.onlineFriends.clear();
        for (int i = 0; i < friendArray.length(); i++)
        {
          // Runs only inside the loop, so emptyText is hidden only when ff has at least one
          // friend.
          this.activity.emptyText.setVisibility(View.GONE);
          RewardConfig friend = new RewardConfig();
          friend.campaignId = friendArray.getJSONObject(i).getString(JsonKeys.USER_ID);
          friend.rewardAmount = friendArray.getJSONObject(i).getLong(JsonKeys.CHIPS);
          // ONLINE_INFO.ONLINE is an int flag: 0 means offline and any other value means online.
          friend.campaignEnabled = friendArray.getJSONObject(i).getJSONObject(JsonKeys.ONLINE_INFO).getInt(JsonKeys.ONLINE) != 0;
          // optString returns an empty string when STATUS is missing, while the other get calls
          // throw.
          friend.rewardTitle = friendArray.getJSONObject(i).optString(JsonKeys.STATUS);
          friend.rewardLimit = friendArray.getJSONObject(i).getJSONObject(JsonKeys.STATS).getInt(JsonKeys.LEVEL);
          friend.campaignName = friendArray.getJSONObject(i).getString(JsonKeys.PROFILE_PICTURE);
          friend.rewardUrl = friendArray.getJSONObject(i).getString(JsonKeys.USER_NAME);
          friend.rewardEnabled = false;
          // Linear scan of the sent ids. For example, with ff holding ids A, B, C, sent holding B,
          // and A and C online: allFriends has 3 entries, onlineFriends has A and C, and only B
          // has rewardEnabled true.
          for (int j = 0; j < sentRequestArray.length(); j++)
          {
            if (sentRequestArray.getString(j).equals(friendArray.getJSONObject(i).getString(JsonKeys.USER_ID)))
            {
              DebugLog.log("<<<<<<<<<< sentRequestArray:: " + j);
              friend.rewardEnabled = true;
            }
          }
          this.activity.allFriends.add(friend);
          if (friend.campaignEnabled)
            this.activity.onlineFriends.add(friend);
        }
        this.activity.gridView.setNumColumns(2);
        this.activity.gridView.setAdapter(null);
        // The adapter is built from the list of the selected tab. If neither tab is selected, the
        // grid keeps the null adapter set above.
        if (this.activity.onlineTab.isSelected())
        {
          if (this.activity.onlineFriends.size() > 0)
          {
            this.activity.findViewById(R.id.llNewSearch).setVisibility(View.VISIBLE);
            this.activity.searchEdit.setVisibility(View.VISIBLE);
            this.activity.searchEdit.setEnabled(true);
            this.activity.gridView.setVisibility(View.VISIBLE);
            this.activity.emptyText.setVisibility(View.GONE);
            this.activity.buddyAdapter = this.activity.new BuddyAdapter(this.activity.getApplicationContext(), this.activity.onlineFriends);
            this.activity.gridView.setAdapter(this.activity.buddyAdapter);
            this.activity.searchEdit.setVisibility(View.VISIBLE);
            this.activity.searchEdit.setEnabled(true);
          }
          else
          {
            this.activity.searchEdit.setVisibility(View.INVISIBLE);
            this.activity.searchEdit.setEnabled(false);
            this.activity.gridView.setVisibility(View.GONE);
            this.activity.emptyText.setVisibility(View.VISIBLE);
          }
        }
        // When both tabs report selected, this later block wins and the grid shows allFriends.
        if (this.activity.allTab.isSelected())
        {
          if (this.activity.allFriends.size() > 0)
          {
            this.activity.findViewById(R.id.llNewSearch).setVisibility(View.VISIBLE);
            this.activity.searchEdit.setVisibility(View.VISIBLE);
            this.activity.searchEdit.setEnabled(true);
            this.activity.emptyText.setVisibility(View.GONE);
            this.activity.gridView.setVisibility(View.VISIBLE);
            this.activity.buddyAdapter = this.activity.new BuddyAdapter(this.activity.getApplicationContext(), this.activity.allFriends);
            this.activity.gridView.setAdapter(this.activity.buddyAdapter);
            this.activity.searchEdit.setVisibility(View.VISIBLE);
            this.activity.searchEdit.setEnabled(true);
          }
          else
          {
            this.activity.searchEdit.setVisibility(View.INVISIBLE);
            this.activity.searchEdit.setEnabled(false);
            this.activity.emptyText.setVisibility(View.VISIBLE);
            this.activity.gridView.setVisibility(View.GONE);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // message.obj is cast straight to JSONObject outside the try. The two values read are
    // discarded, so the only effect is a printed stack trace when a key is missing.
    if (message.what == 1)
    {
      JSONObject errorData = (JSONObject) message.obj;
      try
      {
        errorData.getString(JsonKeys.TYPE);
        errorData.getString(JsonKeys.STATUS);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    if (message.what == 3)
    {
      // Inside a game the screen only finishes; the posted runnable has an empty body. Otherwise
      // it shows the loader and sends a csnewType request.
      if (this.activity.settings.inGame)
      {
        this.activity.runOnUiThread(new Runnable()
        {
          @Override
          public final void run()
          {
          }
        });
        this.activity.finish();
      }
      else
      {
        Activity_Buddies.showLoaderOf(this.activity, this.activity.getResources().getString(R.string.PleaseWait));
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
      }
    }
    if (message.what == 1038)
      this.activity.searchEdit.setText("");
    // Same steps as the 1065 block above, reached only when that block failed before its return.
    if (message.what == 1065)
    {
      this.activity.hideLoader(9);
      try
      {
        JSONObject storeData = new JSONObject(message.obj.toString());
        this.activity.settings.store.storeData = storeData;
        Intent intent = new Intent(this.activity, Store2.class);
        intent.putExtra("data", storeData.toString());
        this.activity.startActivity(intent);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Handles a friend's table status. A false flag shows the server MESSAGE in an OK dialog.
    if (message.what == 1073)
    {
      this.activity.hideLoader(10);
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        if (response.getBoolean(JsonKeys.FLAG))
        {
          JSONObject data = response.getJSONObject(JsonKeys.DATA);
          // Shows the user-info dialog only when data has no_knock and PRIVATE_TABLE is 0. For
          // example, with no_knock absent, PRIVATE_TABLE 0 and BOOT_VALUE 500, the else path shows
          // the go-to-table dialog built from formatChips(500).
          if ((data.has("no_knock")) && (data.getInt(JsonKeys.PRIVATE_TABLE) == 0))
          {
            Activity_Buddies.showUserInfoDialogOf(this.activity, message.obj.toString());
          }
          else
          {
            Activity_Buddies buddies = this.activity;
            String tableResponse = message.obj.toString();
            // The reply text is parsed a second time here so that BuddiesGoToTableListener gets
            // both the boot value and the original text.
            JSONObject tableData = new JSONObject(tableResponse).getJSONObject(JsonKeys.DATA);
            Long bootValue = (long) tableData.getInt(JsonKeys.BOOT_VALUE);
            if (tableData.getInt(JsonKeys.PRIVATE_TABLE) != 0)
            {
              String privateTableMessage = buddies.friendName + " playing on a private table. You can not join private table!";
              // A private table gets a single OK button, mode 1; a public one gets GoToTable and
              // Cancel, mode 2.
              buddies.dialogHelper.show("User Info", privateTableMessage, 1, "OK", "", new BuddiesPrivateTableOkListener(buddies));
            }
            else
            {
              buddies.dialogHelper.show("User Info",
                  buddies.getResources().getString(R.string.This_user_playing_on_a_table_with_intial_boot_value_of)
                  + buddies.settings.formatChips((long) tableData.getInt(JsonKeys.BOOT_VALUE)) + ".", 2,
                  buddies.getResources().getString(R.string.GoToTable),
                  buddies.getResources().getString(R.string.Cancel),
                  new BuddiesGoToTableListener(buddies, bootValue, tableResponse));
            }
          }
        }
        else
        {
          this.activity.showOkDialog(response.getString(JsonKeys.MESSAGE), this.activity.getResources().getString(R.string.Info));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Reads TYPE from the reply and passes it to sendTableRequestOf.
    if (message.what == 501)
    {
      try
      {
        String type = new JSONObject(message.obj.toString()).getString(JsonKeys.TYPE).toString();
        DebugLog.log("------>" + message.obj.toString());
        Activity_Buddies.sendTableRequestOf(this.activity, type);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Opens Chat_screen for the friend named in the reply. The catch handles only JSONException,
    // so a null obj escapes.
    if (message.what == 500)
    {
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        String friendId = response.getString(JsonKeys.FRIEND_ID).toString();
        String friendUserName = response.getString(JsonKeys.USER_NAME).toString();
        Intent intent = new Intent(this.activity, Chat_screen.class);
        // isFromTable takes the activity's loaded flag.
        intent.putExtra("isFromTable", this.activity.loaded);
        intent.putExtra("buddyChat", true);
        intent.putExtra("openFrom", false);
        intent.putExtra(JsonKeys.USER_ID, friendId);
        intent.putExtra(JsonKeys.USER_NAME, friendUserName);
        this.activity.startActivity(intent);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // Sets requestPending before requesting bulType; the 1592 block reads and clears it when the
    // blocked list comes back empty.
    if (message.what == 2511)
    {
      this.activity.hideLoader(223);
      this.activity.requestPending = true;
      EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.bulType);
    }
    // Asks for confirmation before removing a friend; only FRIEND_ID is handed to
    // BuddiesRemoveFriendListener.
    if (message.what == 505)
    {
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        String friendId = response.getString(JsonKeys.FRIEND_ID).toString();
        response.getString(JsonKeys.USER_NAME).toString();
        Activity_Buddies buddies = this.activity;
        buddies.dialogHelper.show("Remove Friend", buddies.getResources().getString(R.string.Are_you_sure_want_to_remove),
            2, "Remove", "Cancel", new BuddiesRemoveFriendListener(buddies, friendId));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Handles the join-table result. On success the screen finishes on both paths; on failure it
    // stays open with an OK dialog.
    if (message.what == 1006)
    {
      this.activity.hideLoader(124);
      try
      {
        JSONObject response = new JSONObject(message.obj.toString());
        if (response.getBoolean(JsonKeys.FLAG))
        {
          if (!this.activity.settings.inGame)
          {
            // Outside a game, PlayingActivity starts with the raw reply under the DATA extra.
            Intent intent = new Intent(this.activity.getApplicationContext(), PlayingActivity.class);
            intent.putExtra("DATA", message.obj.toString());
            this.activity.startActivity(intent);
            this.activity.finish();
          }
          else
          {
            // Hand the join result over to the running game screen
            Message forwarded = new Message();
            // The Looper recycles the message being dispatched and will not queue a message still
            // in use, so a copy is sent instead. PlayingActivity.messageHandler is static and may
            // be null, in which case the result is dropped.
            forwarded.copyFrom(message);
            if (PlayingActivity.messageHandler != null)
              PlayingActivity.messageHandler.sendMessage(forwarded);
            this.activity.finish();
          }
        }
        else
        {
          this.activity.showOkDialog(response.getString(JsonKeys.MESSAGE), this.activity.getResources().getString(R.string.Message));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Opens PrivateChat only while sendingMessage is set, passing the reply and chatUserId;
    // otherwise only the loader is hidden.
    if (message.what == 1090)
    {
      this.activity.hideLoader(145);
      if (this.activity.sendingMessage)
      {
        Intent intent = new Intent(this.activity, PrivateChat.class);
        intent.putExtra("data", message.obj.toString());
        intent.putExtra("id", this.activity.chatUserId);
        this.activity.startActivity(intent);
      }
    }
    // Adds an incoming chat line only when a message adapter exists and the sender id fuid equals
    // chatUserId.
    if ((message.what == 1072) && (this.activity.messageAdapter != null))
    {
      try
      {
        JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
        if (data.getString("fuid").equals(this.activity.chatUserId))
        {
          ProfileInfo chatMessage = new ProfileInfo();
          chatMessage.email = data.getString("pp");
          chatMessage.avatarUrl = data.getString("m");
          chatMessage.name = data.getString("fun");
          // The timestamp uses the receive time, not a time from the reply. With the zone set to
          // GMT, the Z pattern renders the offset as +0000.
          DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
          format.setTimeZone(TimeZone.getTimeZone("GMT"));
          String currentTime = format.format(Calendar.getInstance().getTime());
          DebugLog.log("<<<<<< CURRENT TIME:: " + currentTime);
          chatMessage.country = currentTime;
          this.activity.messages.add(chatMessage);
          if (this.activity.messageAdapter != null)
            this.activity.messageAdapter.notifyDataSetChanged();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Second handler for 69; it runs after the first one near the top of this method.
    if (message.what == 69)
      Activity_Buddies.showBuddyRequestDialogOf(this.activity, message.obj.toString());
    return false;
  }
}
