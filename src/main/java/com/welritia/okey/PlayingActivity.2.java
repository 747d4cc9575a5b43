package com.welritia.okey;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timer.SeatTimer;
import utils.CircularProgress;
import utils.ConnectionManager;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    public static Handler messageHandler;
    ImageView tableImage;
    ImageView deckImage;
    CircularProgress circularProgress;
    FrameLayout bottomPileFrame;
    FrameLayout leftPileFrame;
    FrameLayout topPileFrame;
    FrameLayout rightPileFrame;
    ImageView indicatorImage;
    FrameLayout rootFrame;
    Button readyButton;
    Button notificationButton;
    FrameLayout tableFrame;
    TextView maintenanceText;
    FrameLayout popupFrame;
    LinearLayout rackLayout;
    int[] playerCardCounts;
    ImageView backButton;
    DialogHelper dialogHelper;
    Button chatButton;
    Animation clickAnimation;
    private SeatTimer userTimer;
    private SeatTimer leftTimer;
    private SeatTimer rightTimer;
    private SeatTimer topTimer;
    Button friendButton;
    FrameLayout rackFrame;
    Button menuButton;
    ImageView chatImage;
    ImageView avatarOverlay;
    ImageView giftImage;
    ImageView settingsImage;
    ImageView profileImage;
    TextView themeChangeText;
    TextView waitingText;
    LinearLayout topRackLayout;
    LinearLayout bottomRackLayout;
    int rackSlotCount = 28;
    GameConfig gameData = GameConfig.getInstance();
    ArrayList<String> rackTiles = new ArrayList<>();
    int userSeatIndex = -1;
    int leftSeatIndex = -1;
    int rightSeatIndex = -1;
    int topSeatIndex = -1;
    int dealCount = 0;
    boolean pendingRequest = false;
    boolean turnReady = false;
    boolean winnerChecked = false;
    boolean seatJoined = false;
    ImageView[] seatHighlights = new ImageView[4];
    ArrayList<String> bottomDiscards = new ArrayList<>();
    ArrayList<String> leftDiscards = new ArrayList<>();
    ArrayList<String> topDiscards = new ArrayList<>();
    ArrayList<String> rightDiscards = new ArrayList<>();
    private String logTag = "Playing Activity";
    private boolean turnTimedOut = false;
    boolean timerExtended = false;
    String pickedTile = "";
    String drawnTile = "";
    int pickedTileSlot = -1;
    boolean resetToZero = false;

    private void createMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 99) {

                    DebugLog.logTagged(logTag, " --> WDC Received1");
                    if (ResultScreen.messageHandler != null) {
                        DebugLog.logTagged(logTag, " --> WDC Received");
                        Message msg2 = new Message();
                        msg2.what = msg.what;
                        msg2.obj = msg.obj;
                        ResultScreen.messageHandler.sendMessage(msg2);
                    }
                }

                if (msg.what == 1161) {
                    onVarGamePlayCard();
                }

                if (msg.what == 3069) {
                    try {
                        bottomDiscards.clear();
                        leftDiscards.clear();
                        topDiscards.clear();
                        rightDiscards.clear();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                rackTiles.clear();
                                redrawTiles();

                                rightPileFrame.setVisibility(View.INVISIBLE);
                                bottomPileFrame.setVisibility(View.INVISIBLE);
                                topPileFrame.setVisibility(View.INVISIBLE);
                                leftPileFrame.setVisibility(View.INVISIBLE);

                                seatHighlights[0].setBackgroundResource(0);
                                seatHighlights[1].setBackgroundResource(0);
                                seatHighlights[2].setBackgroundResource(0);
                                seatHighlights[3].setBackgroundResource(0);

                                avatarOverlay.setVisibility(View.INVISIBLE);

                            }
                        });
                        String message = new JSONObject(msg.obj.toString()).getJSONObject("data")
                                .getString("message");
                        dialogHelper.show("Alert", message, 2, "Continue", "Exit", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        SoundManager.playButtonClick();
                                        v.startAnimation(clickAnimation);
                                        if (v == dialogHelper.getPositiveButton()) {
                                            waitingText.setVisibility(View.VISIBLE);
                                            waitingText.setText(getResources().getString(R.string.Waiting_for_next_round));
                                            dialogHelper.dismiss();

                                        } else if (v == dialogHelper.getNegativeButton()) {
                                            dialogHelper.dismiss();
                                            showWaitingScreen(getResources().getString(R.string.PleaseWait));
                                            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
                                        }

                                    }
                                });
                    } catch (JSONException e) {
                        DebugLog.logTagged(logTag, e.getMessage());
                    }

                } else if (msg.what == 1054) {

                    closeInviteActivity();
                    Intent intent = new Intent(PlayingActivity.this, Activity_Notification.class);
                    intent.putExtra("isFromTable", true);
                    intent.putExtra("data", msg.obj.toString());
                    startActivity(intent);

                }

                if (msg.what == 70) {

                    if(Activity_GiftShop.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.copyFrom(msg);
                        Activity_GiftShop.messageHandler.sendMessage(msg3);
                    }else{
                        showWaitingScreen(getResources().getString(R.string.Re_establishing_lost_connection));
                    }

                }

                if (msg.what == 4545) {
                    try {
                        int si = new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("si");
                        if (si == userSeatIndex && userTimer != null) {
                            userTimer.timerState = 1;
                        } else if (si == leftSeatIndex && leftTimer != null) {
                            leftTimer.timerState = 1;
                        } else if (si == topSeatIndex && topTimer != null) {
                            topTimer.timerState = 1;
                        } else if (si == rightSeatIndex && rightTimer != null) {
                            rightTimer.timerState = 1;
                        }
                        updateTimers();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (msg.what == 2323) {

                    try {
                        resetToZero = false;
                        winnerChecked = true;
                        avatarOverlay.setBackgroundResource(avatarResourcePath1(gameData.userInfo.activeAvatarIndex));
                        clearTurnTimers();

                        String winningHand = new JSONObject(msg.obj.toString()).getString("msg");
                        if (pickedTileSlot != -1 && pickedTile != null) {
                            rackTiles.set(pickedTileSlot, pickedTile);
                            turnReady = true;
                        } else {
                            int emptySlot = findEmptySlot();
                            rackTiles.set(emptySlot, drawnTile);
                            turnReady = true;
                        }
                        redrawTiles();
                        DebugLog.log("CheckWinner Handled  ");
                        showToast(winningHand, false);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (msg.what == 71) {

                    if(Activity_GiftShop.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.copyFrom(msg);
                        Activity_GiftShop.messageHandler.sendMessage(msg3);
                    }

                    if(Report.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.copyFrom(msg);
                        Report.messageHandler.sendMessage(msg3);
                    }

                    if (Invite.messageHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite.messageHandler.sendMessage(msg2);
                    }
                    if (Invite_playscreen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite_playscreen.handler.sendMessage(msg2);
                    }
                    if (Activity_Buddies.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Buddies.handler.sendMessage(msg2);
                    }
                    if (Store2.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Store2.handler.sendMessage(msg2);
                    }
                    if (Profile_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Profile_screen.handler.sendMessage(msg2);
                    }
                    if (Activity_Inbox.inboxHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Inbox.inboxHandler.sendMessage(msg2);
                    }
                    if (Activity_Notification.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Notification.handler.sendMessage(msg2);
                    }
                    if (Chat_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Chat_screen.handler.sendMessage(msg2);
                    }

                    closeInviteActivity();
                }

                if (msg.what == 147852) {

                    closeInviteActivity();
                    gameData.gameActive = false;
                    finish();

                }

                if (msg.what == 1167) {
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        JSONObject Data = obj.getJSONObject("data");
                        String event = obj.getString("Event");
                        pendingRequest = true;
                        showWaitingScreen(getResources().getString(R.string.PleaseWait));
                        EncryptedSender.sendEncrypted(Data, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (msg.what == 1165) {
                    pendingRequest = false;
                    showWaitingScreen(getResources().getString(R.string.PleaseWait));
                    EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
                }

                if (msg.what == 1051) {

                    closeInviteActivity();
                    Intent i = new Intent(PlayingActivity.this, Invite_playscreen.class);
                    i.putExtra(JsonKeys.DATA, msg.obj.toString());
                    startActivity(i);

                }
                if (msg.what == 1164) {
                    pendingRequest = true;
                }

                if (msg.what == 1006) {

                    closeInviteActivity();

                    // Tell the other open screens that this event arrived
                    if(Activity_GiftShop.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.what = 71;
                        Activity_GiftShop.messageHandler.sendMessage(msg3);
                    }
                    if(Report.messageHandler != null){
                        Message msg3 = new Message();
                        msg3.what = 71;
                        Report.messageHandler.sendMessage(msg3);
                    }
                    if (Invite.messageHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite.messageHandler.sendMessage(msg2);
                    }
                    if (Invite_playscreen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Invite_playscreen.handler.sendMessage(msg2);
                    }
                    if (Activity_Buddies.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Buddies.handler.sendMessage(msg2);
                    }
                    if (Store2.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Store2.handler.sendMessage(msg2);
                    }
                    if (Profile_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Profile_screen.handler.sendMessage(msg2);
                    }
                    if (Activity_Inbox.inboxHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Inbox.inboxHandler.sendMessage(msg2);
                    }
                    if (Activity_Notification.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Activity_Notification.handler.sendMessage(msg2);
                    }
                    if (Chat_screen.handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 71;
                        Chat_screen.handler.sendMessage(msg2);
                    }

                    closeInviteActivity();

                    try {
                        String msgStr = msg.obj.toString();

                        JSONObject serverJson = new JSONObject(msgStr);
                        boolean isSuccess = serverJson.getBoolean("flag");

                        if (isSuccess) {
                            seatJoined = true;

                            showHallRoomListPopup(true);
                            onTableJoined(msg.obj.toString());
                        } else {

                            if (serverJson.has("msg")) {

                                String message = serverJson.getString("msg");
                                String tipMeErr = serverJson.getString("errorCode");

                                if (tipMeErr.equals("1032")) {
                                    showToast(message, true);
                                } else if (tipMeErr.equals("1029")) {

                                    boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;
                                    showToast(message, gotoMain);
                                } else if (tipMeErr.equals("1020")) {

                                    boolean isPopUp = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;

                                    if (gameData.profile.offers != null) {
                                        if (gameData.profile.offers.has("Chips")) {

                                            if (isPopUp) {
                                                gameData.gameActive = false;
                                                finish();
                                            }

                                            Intent intent = new Intent(getApplicationContext(), SpecialOfferDontChip.class);
                                            startActivity(intent);
                                        } else {
                                            boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                            showToast(message, gotoMain);
                                        }
                                    } else {
                                        boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                        showToast(message, gotoMain);
                                    }
                                } else {
                                    boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;
                                    showToast(message, gotoMain);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1007) {
                    onDrawCard(msg.obj.toString());

                } else if (msg.what == 1009) {
                    onDealGameMSG(msg.obj.toString());
                } else if (msg.what == 1013) {

                    if (ResultScreen.messageHandler != null) {
                        Message msg2 = new Message();
                        msg2.copyFrom(msg);
                        ResultScreen.messageHandler.sendMessage(msg2);
                    }

                    showTableMessage("");
                    resetGame();

                } else if (msg.what == 1016) {
                    onPlayerLeft(msg.obj.toString());
                } else if (msg.what == 5555) {
                    try {
                        JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONObject("data")
                                .getJSONArray("pi");
                        playerCardCounts = new int[jsonArray.length()];
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject player = jsonArray.getJSONObject(index);
                            if (player.has("cards")) {
                                JSONArray cards = player.getJSONArray("cards");
                                playerCardCounts[index] = cards.length();
                            } else {
                                playerCardCounts[index] = 0;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1010) {
                    // nothing to do for this event
                } else if (msg.what == 1011) {

                    acceptButton(msg.obj.toString());

                } else if (msg.what == 1012) {

                    dropTileMsgHandle(msg.obj.toString());

                } else if (msg.what == 1084) {

                    removeSeatFromTable(msg.obj.toString());

                } else if (msg.what == 1085) {

                    onRejoin(msg.obj.toString());

                } else if (msg.what == 1086) {
                    gotoProp(msg.obj.toString());
                } else if (msg.what == 1014) {
                    finishTable(msg.obj.toString());
                } else if (msg.what == 1020) {
                    onSeatUpdate(msg.obj.toString());
                } else if (msg.what == 1044) {
                    onGiftMessage(msg.obj.toString());
                } else if (msg.what == 69) {
                    onReconnected(msg.obj.toString());
                } else if (msg.what == 65 || msg.what == 30) {
                    // nothing to do for these events
                } else if (msg.what == 1004) {

                    // show profile screen
                    closeInviteActivity();

                    Intent intent = new Intent(PlayingActivity.this, Profile_screen.class);
                    intent.putExtra("data", msg.obj.toString());
                    intent.putExtra("FromDashboard", false);
                    startActivity(intent);

                } else if (msg.what == 1008) {
                    try {
                        JSONObject serverJson = new JSONObject(msg.obj.toString());
                        JSONObject jObj = serverJson.getJSONObject(JsonKeys.DATA);

                        if (jObj.has("keyd")) {
                            JSONObject keyd = jObj.getJSONObject("keyd");
                            if (keyd != null) {
                                String un = keyd.getString("un") + " Changed Theme.";
                                themeChangeText.setVisibility(View.VISIBLE);
                                themeChangeText.bringToFront();
                                themeChangeText.setText(un);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (!isFinishing())
                                                    themeChangeText.setVisibility(View.GONE);
                                            }
                                        });

                                    }
                                }, 4000);

                            }
                        }
                        if (!isInBackground()) {
                            String message = serverJson.getJSONObject(JsonKeys.DATA).getString(JsonKeys.MESSAGE);
                            applyTheme(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1065) {
                    // show store

                    closeInviteActivity();

                    JSONObject jsonobj;
                    try {
                        jsonobj = new JSONObject(msg.obj.toString());
                        gameData.profile.storeJson = jsonobj;
                        Intent intent = new Intent(PlayingActivity.this, Store2.class);
                        intent.putExtra("data", jsonobj.toString());
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1095) {
                    try {

                        String userId = new JSONObject(msg.obj.toString()).getString(JsonKeys.THEME);

                        JSONObject jObj = new JSONObject();
                        jObj.put(JsonKeys.THEME, userId);

                        if (!userId.equals(gameData.userInfo.userId))
                            jObj.put(JsonKeys.CHANGED, 1);
                        else {
                            showWaitingScreen(getResources().getString(R.string.PleaseWait));
                            jObj.put(JsonKeys.CHANGED, 0);
                        }
                        EncryptedSender.sendEncrypted(jObj, MessageTypes.hallrType);
                        updateActionButtons();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 1053) {

                    try {
                        closeInviteActivity();
                        JSONObject serverJson = new JSONObject(msg.obj.toString());
                        boolean isSuccess = serverJson.getBoolean(JsonKeys.FLAG);

                        if (!isSuccess) {
                            if (serverJson.has("errorCode")) {

                                String message = serverJson.getString("msg");
                                String tipMeErr = serverJson.getString("errorCode");

                                if (tipMeErr.equals("1032") || tipMeErr.equals("1031") || tipMeErr.equals("1038")) {
                                    showToast(message, true);
                                } else if (tipMeErr.equals("1029")) {

                                    boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;
                                    showToast(message, gotoMain);
                                } else if (tipMeErr.equals("1020")) {

                                    boolean isPopUp = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;

                                    if (gameData.profile.offers != null) {
                                        if (gameData.profile.offers.has("Chips")) {

                                            if (isPopUp) {
                                                gameData.gameActive = false;
                                                finish();
                                            }

                                            Intent intent = new Intent(getApplicationContext(), SpecialOfferDontChip.class);
                                            startActivity(intent);
                                        } else {
                                            boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                            showToast(message, gotoMain);
                                        }
                                    } else {
                                        boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? isPopUp : false;
                                        showToast(message, gotoMain);
                                    }
                                }
                            } else {
                                boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;
                                showToast(serverJson.getString("msg"), gotoMain);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1035) {

                    closeInviteActivity();
                    try {
                        JSONObject serverJson = new JSONObject(msg.obj.toString());
                        boolean isSuccess = serverJson.getBoolean(JsonKeys.FLAG);

                        if (!isSuccess) {
                            pendingRequest = false;
                            String message = serverJson.getString("msg");
                            String tipMeErr = serverJson.getString("errorCode");

                            if (tipMeErr.equals("1032")) {
                                showToast(message, true);
                            } else if (tipMeErr.equals("1029")) {

                                boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;
                                showToast(message, gotoMain);
                            } else if (tipMeErr.equals("1020")) {

                                boolean isPopUp = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;

                                showToast(message, true);

                            } else {
                                boolean gotoMain = (popupFrame.getVisibility() == View.VISIBLE) ? true : false;
                                showToast(message, gotoMain);
                            }

                            // Re-enable the top bar buttons after a short delay
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {

                                                    backButton.setBackgroundResource(R.drawable.back_btn);
                                                    friendButton.setBackgroundResource(R.drawable.friend);
                                                    notificationButton.setBackgroundResource(R.drawable.notification_btn1);

                                                    backButton.setEnabled(true);
                                                    friendButton.setEnabled(true);
                                                    notificationButton.setEnabled(true);
                                                }
                                            });

                                        }
                                    },
                                    2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        gameData.gameActive = false;
                        finish();
                    }
                } else if (msg.what == 1088 || msg.what == 1052) {

                    updateSeatViews();
                    updateActionButtons();
                    if (isInBackground()) {
                        SoundManager.vibrate();
                    }

                } else if (msg.what == 1083) {

                    updateSeatViews();
                    updateActionButtons();

                } else if (msg.what == 1071) {

                    maintenanceText.setVisibility(View.VISIBLE);
                    maintenanceText.setText(getResources().getString(R.string.Server_is_going_Under_Maintainance_after) + " " + ConnectionManager.formatTime((int) gameData.serverInfo.maintenanceMinutes) + " " + getResources().getString(R.string.minutes));

                } else if (msg.what == 1063) {

                    chatButton.setText("" + gameData.formatChips(gameData.chipsValue));

                } else if (msg.what == 53) {
                    cancelAccept();
                } else if (msg.what == 1154) {
                    onCDDHMsgReceived(msg.obj.toString());
                } else if (msg.what == 1159) {
                    showWaitingScreen(getResources().getString(R.string.Re_establishing_lost_connection));

                } else if (msg.what == 1048) {
                    onCardsDealt(msg.obj.toString());
                } else if (msg.what == 1057) {
                    handleBroadcast(msg.obj.toString());
                } else if (msg.what == 1068) {
                    onRoundInfo(msg.obj.toString());
                } else if (msg.what == 1177) {

                    try {
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        int timer = data.getInt("Timer");
                        int addTime = data.getInt("addTime");

                        gameData.userInfo.remainingTime = timer - addTime;
                        timerExtended = true;

                        if (data.has("si") && data.getInt("si") == userSeatIndex) {
                            turnReady = true;
                            turnTimedOut = false;
                        }

                        startCountdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                return false;
            }
        });
    }

}
