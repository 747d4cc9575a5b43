/*
 * Handles every message sent to the leaderboard screen's handler, dispatching on message.what
 * through a chain of independent if blocks. Because none of them is an else branch, one message
 * can match a code block and then also the forwarding block near the end. Most blocks parse
 * message.obj as JSON and write the results into the Leaderboard's fields, which the list adapter
 * and later messages read. Code 500 records the chosen user in currentFilter and sets loading; the
 * 1090 block checks loading and the 1072 block checks currentFilter. The callback returns false,
 * so the Handler's own handleMessage still runs afterward.
 */
package com.welritia.okey;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.model.ProfileInfo;
import app.ui.LeaderboardAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class LeaderboardHandlerCallback implements Handler.Callback {
    final Leaderboard leaderboard;

    LeaderboardHandlerCallback(Leaderboard leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Codes 70 and 71 bracket a reconnect: 70 shows a progress text from resources and 71
        // hides it.
        if (message.what == 70) {
            this.leaderboard.showProgress(this.leaderboard.getString(R.string.Re_establishing_lost_connection));
        }
        if (message.what == 71) {
            this.leaderboard.hideProgress();
        }
        if (message.what == 69) {
            DebugLog.logTagged(this.leaderboard.tag, "  BuddyRequest received");
            this.leaderboard.messageBox.showBuddyRequest(message.obj.toString());
        }
        if (message.what == 1037) {
            this.leaderboard.hideProgress();
            // Any missing key makes an org.json getter throw JSONException, which ends the parse.
            // The arrays already replaced on the leaderboard then stay partly filled, and the old
            // adapter stays on the list.
            try {
                JSONObject response = new JSONObject(message.obj.toString());
                JSONArray users = response.getJSONObject(JsonKeys.DATA).getJSONArray("resp");
                if (users.length() > 0) {
                    // Eight parallel arrays are rebuilt with one slot per user, so index i refers
                    // to the same entry in each; the 509 block looks a user up by this index.
                    this.leaderboard.idValues = new String[users.length()];
                    this.leaderboard.nameValues = new String[users.length()];
                    this.leaderboard.onlineValues = new String[users.length()];
                    this.leaderboard.pictureValues = new String[users.length()];
                    this.leaderboard.levelValues = new String[users.length()];
                    this.leaderboard.platformValues = new String[users.length()];
                    this.leaderboard.chipValues = new String[users.length()];
                    this.leaderboard.extraValues = new String[users.length()];
                    for (int i = 0; i < users.length(); i++) {
                        this.leaderboard.emptyText.setVisibility(View.GONE);
                        this.leaderboard.idValues[i] = users.getJSONObject(i).getString(JsonKeys.ID);
                        this.leaderboard.nameValues[i] = users.getJSONObject(i).getString(JsonKeys.NAME);
                        // onlineValues holds the USERNAME field, which is what the sent list below
                        // and the friend-request block use.
                        this.leaderboard.onlineValues[i] = users.getJSONObject(i).getString(JsonKeys.USERNAME);
                        this.leaderboard.chipValues[i] = users.getJSONObject(i).getString(JsonKeys.CHIPS);
                        this.leaderboard.pictureValues[i] = users.getJSONObject(i).getString(JsonKeys.PROFILE_PIC);
                        // Level and platform sit in nested objects, so these reads also fail if
                        // LEVEL_INFO or PLATFORM_INFO is absent.
                        this.leaderboard.levelValues[i] = users.getJSONObject(i).getJSONObject(JsonKeys.LEVEL_INFO).getString(JsonKeys.LEVEL);
                        this.leaderboard.platformValues[i] = users.getJSONObject(i).getJSONObject(JsonKeys.PLATFORM_INFO).getString(JsonKeys.PLATFORM);
                        this.leaderboard.extraValues[i] = users.getJSONObject(i).getString(JsonKeys.EXTRA);
                    }
                    if (!(this.leaderboard.idValues == null || this.leaderboard.nameValues == null || this.leaderboard.onlineValues == null || this.leaderboard.pictureValues == null || this.leaderboard.levelValues == null || this.leaderboard.platformValues == null)) {
                        // A new boolean array starts all false, so when the response has no sent
                        // list, or an empty one, no user is marked.
                        this.leaderboard.flags = new boolean[this.leaderboard.onlineValues.length];
                        String dataKey = JsonKeys.DATA;
                        if (response.getJSONObject(dataKey).has("sent")) {
                            JSONArray sent = response.getJSONObject(dataKey).getJSONArray("sent");
                            this.leaderboard.flagValues = new String[sent.length()];
                            for (int i2 = 0; i2 < sent.length(); i2++) {
                                this.leaderboard.flagValues[i2] = sent.getString(i2);
                            }
                            // mark every user that already received a request
                            if (sent.length() > 0) {
                                // Each username is compared with every sent entry; a match sets
                                // true and stops the inner loop, a miss sets false. Example:
                                // onlineValues [a, b, c] with sent [c] gives flags [false, false,
                                // true].
                                for (int i3 = 0; i3 < this.leaderboard.onlineValues.length; i3++) {
                                    for (int i4 = 0; i4 < this.leaderboard.flagValues.length; i4++) {
                                        if (this.leaderboard.onlineValues[i3].equals(this.leaderboard.flagValues[i4])) {
                                            this.leaderboard.flags[i3] = true;
                                            break;
                                        } else {
                                            this.leaderboard.flags[i3] = false;
                                        }
                                    }
                                }
                            }
                        }
                        // The new adapter takes these arrays and flags together with the tab and
                        // table-origin settings, and replaces any earlier adapter on the list.
                        this.leaderboard.adapter = new LeaderboardAdapter(this.leaderboard.chipValues, this.leaderboard.nameValues, this.leaderboard.idValues, this.leaderboard.onlineValues, this.leaderboard.pictureValues, this.leaderboard.extraValues, this.leaderboard.levelValues, this.leaderboard.showingSecondTab, this.leaderboard, this.leaderboard.isFromTable, this.leaderboard.platformValues, this.leaderboard.flags);
                        this.leaderboard.listView.setAdapter(this.leaderboard.adapter);
                    } else {
                        this.leaderboard.emptyText.setVisibility(View.VISIBLE);
                        this.leaderboard.listView.setAdapter(null);
                    }
                } else {
                    // An empty resp array shows the empty-state text and clears the list.
                    this.leaderboard.emptyText.setVisibility(View.VISIBLE);
                    this.leaderboard.listView.setAdapter(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (message.what == 1065) {
            this.leaderboard.hideProgress();
            try {
                JSONObject storeResponse = new JSONObject(message.obj.toString());
                // The store reply is kept on settings.store as parsed JSON and also handed to
                // Store2 as a string extra named data.
                this.leaderboard.settings.store.storeData = storeResponse;
                Intent intent = new Intent(this.leaderboard, Store2.class);
                intent.putExtra("data", storeResponse.toString());
                this.leaderboard.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (message.what == 1090) {
            this.leaderboard.hideProgress();
            // Acts only after the 500 block has set loading, and passes currentFilter, the user id
            // chosen there, as the id extra.
            if (this.leaderboard.loading) {
                Intent chatIntent = new Intent(this.leaderboard, PrivateChat.class);
                chatIntent.putExtra("data", message.obj.toString());
                chatIntent.putExtra("id", this.leaderboard.currentFilter);
                this.leaderboard.startActivity(chatIntent);
            }
        }
        if (message.what == 1073) {
            this.leaderboard.hideProgress();
            try {
                JSONObject response = new JSONObject(message.obj.toString());
                if (response.getBoolean(JsonKeys.FLAG)) {
                    int knock;
                    JSONObject data = response.getJSONObject(JsonKeys.DATA);
                    // knock is 1 unless data has no_knock and its KNOCK_FLAG reads 0. Example:
                    // KNOCK_FLAG 0 opens the friend-table popup, any other number parses the table
                    // info. A missing KNOCK_FLAG throws and is caught below.
                    if (data.has("no_knock")) {
                        knock = data.getInt(JsonKeys.KNOCK_FLAG) == 0 ? 0 : 1;
                    } else {
                        knock = 1;
                    }
                    if (knock == 0) {
                        Leaderboard.showFriendTablePopup(this.leaderboard, message.obj.toString());
                    } else {
                        Leaderboard.parseTableInfo(message.obj.toString());
                    }
                } else {
                    this.leaderboard.showMessage(response.getString(JsonKeys.MESSAGE));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (message.what == 501) {
            try {
                JSONObject friend = new JSONObject(message.obj.toString());
                // The friend's id and name are stored on the leaderboard before the table request
                // is sent.
                this.leaderboard.friendId = friend.getString(JsonKeys.FRIEND_ID).toString();
                this.leaderboard.friendName = friend.getString(JsonKeys.NAME).toString();
                Leaderboard.requestFriendTable(this.leaderboard, this.leaderboard.friendId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (message.what == 509) {
            try {
                // arg1 indexes the list from the last 1037 reply; an index out of range, or no
                // list loaded yet, throws, the catch swallows it and no request is sent.
                String username = this.leaderboard.onlineValues[message.arg1];
                Leaderboard.sendFriendRequest(this.leaderboard, username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (message.what == 500) {
            this.leaderboard.showProgress(this.leaderboard.getResources().getString(R.string.PleaseWait));
            try {
                // loading is set before the request goes out so that the 1090 reply opens the
                // private chat; currentFilter also decides which 1072 items are shown.
                this.leaderboard.loading = true;
                JSONObject user = new JSONObject(message.obj.toString());
                this.leaderboard.currentFilter = user.getString(JsonKeys.USER_ID).toString();
                user.getString(JsonKeys.NAME).toString();
                JSONObject request = new JSONObject();
                request.put(JsonKeys.TARGET_ID, this.leaderboard.currentFilter);
                EncryptedSender.sendEncrypted(request, MessageTypes.gcthType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Skipped when opened from a table; in that case the forwarding block below hands messages
        // on instead, so a 1006 is not acted on twice.
        if (!this.leaderboard.isFromTable && message.what == 1006) {
            this.leaderboard.hideProgress();
            try {
                JSONObject response = new JSONObject(message.obj.toString());
                if (response.getBoolean(JsonKeys.FLAG)) {
                    Intent playIntent;
                    if (this.leaderboard.settings.inGame) {
                        // A copy is sent because the incoming Message is still being dispatched by
                        // its Looper, and Android refuses to send a Message that is already in
                        // use.
                        Message forwarded = new Message();
                        forwarded.copyFrom(message);
                        if (PlayingActivity.messageHandler != null) {
                            PlayingActivity.messageHandler.sendMessage(forwarded);
                        }
                        // The leaderboard closes after forwarding even when no playing handler
                        // existed to receive the copy.
                        this.leaderboard.finish();
                    } else {
                        // Outside a game, the reply goes to a new PlayingActivity as the DATA
                        // extra and the leaderboard closes.
                        playIntent = new Intent(this.leaderboard.getApplicationContext(), PlayingActivity.class);
                        playIntent.putExtra("DATA", message.obj.toString());
                        this.leaderboard.startActivity(playIntent);
                        this.leaderboard.finish();
                    }
                } else {
                    this.leaderboard.showMessage(response.getString(JsonKeys.MESSAGE));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // while opened from a game, every message is passed on to the playing screen
        if (this.leaderboard.isFromTable && PlayingActivity.messageHandler != null && this.leaderboard.settings.inGame) {
            // Runs for every message code, including those handled above, each time with a fresh
            // copy for the same Looper reason as in the 1006 block.
            Message forwarded = new Message();
            forwarded.copyFrom(message);
            PlayingActivity.messageHandler.sendMessage(forwarded);
        }
        // Adds an item only while a message list is open and the item's fuid matches
        // currentFilter, the user chosen in the 500 block; items for other users are dropped.
        if (message.what == 1072 && this.leaderboard.messageAdapter != null) {
            try {
                JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
                if (data.getString("fuid").equals(this.leaderboard.currentFilter)) {
                    ProfileInfo profileInfo = new ProfileInfo();
                    profileInfo.email = data.getString("pp");
                    profileInfo.avatarUrl = data.getString("m");
                    profileInfo.name = data.getString("fun");
                    // The current time is formatted in GMT with an ISO-8601-like pattern,
                    // millisecond precision and a numeric offset such as +0000, and stored in the
                    // profile's country field.
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String format = simpleDateFormat.format(Calendar.getInstance().getTime());
                    DebugLog.log("<<<<<< CURRENT TIME:: " + format);
                    profileInfo.country = format;
                    this.leaderboard.messageItems.add(profileInfo);
                    if (this.leaderboard.messageAdapter != null) {
                        this.leaderboard.messageAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false tells Handler that the message is not fully consumed, so
        // Handler.handleMessage is still called after this callback.
        return false;
    }
}
