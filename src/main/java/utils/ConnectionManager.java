/*
 * Carries the game's Socket.IO traffic between the server and the app's screens and keeps the
 * shared GameConfig in step with it. connect() builds a socket, hooks a single "res" listener plus
 * lifecycle listeners, and on connect sends login data and starts three repeating jobs: a 5-second
 * connection check, a 1-second bonus ticker and a 1-second idle countdown. Each "res" payload is
 * Base64-decoded, decrypted and parsed, and handleEvent turns its event name into GameConfig
 * updates and Message codes posted to the current screen's handler. Static handlers are shared
 * with other screens, so whichever screen is in front must register itself through setHandler or
 * onResume before it can receive messages.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.okey.Activity_LevelUp;
import com.welritia.okey.Activity_LuckyDraw;
import com.welritia.okey.ChallangeActivity;
import com.welritia.okey.Dashboard2;
import com.welritia.okey.Login;
import com.welritia.okey.PlayingActivity;
import com.welritia.okey.PrivateChat;
import com.welritia.okey.R;
import com.welritia.okey.Report;
import com.welritia.okey.SoundManager;

import app.model.AppConfigParser;
import app.model.GiftCategory;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although it extends Activity, it is built with new ConnectionManager(config), and its appContext
 * and activity fields are filled in from outside. The socket callbacks call activity.runOnUiThread
 * and cast appContext to Activity, so both must point at a live Activity before connect() is
 * called.
 */
public final class ConnectionManager extends Activity {
    /**
     * Scratch buffers for the latest decrypted response. They are static, so every instance shares
     * them, and each incoming message overwrites them.
     */
    static byte[] keyBytes;
    static byte[] decryptedBytes;
    /**
     * Holds the plain JSON text of the most recent response. It is passed to handleEvent as the
     * raw data that screens receive in Message.obj.
     */
    static String decryptedText;
    GameConfig gameState;
    /**
     * Captured once, when the class loads. handleEvent ignores challenge events that arrive within
     * 3000 ms of this moment.
     */
    private static long startTime = SystemClock.elapsedRealtime();
    /**
     * Set by markExiting when the idle countdown runs out.
     */
    public static boolean exitRequested = false;
    /**
     * A main-thread Handler that reposts idleTicker once a second. Each login response (spType)
     * replaces it, and the disconnect listener removes its callbacks.
     */
    public static Handler idleHandler;
    public static boolean isRoomOpen = false;
    /**
     * Runs connectionChecker every 5 seconds. startConnectionCheck replaces it, and it is bound to
     * the thread that created it, which is the UI thread.
     */
    public static Handler checkHandler;
    public static boolean hasDeals = false;
    /**
     * Its pending callbacks are cleared and the field is set to null whenever the socket
     * disconnects.
     */
    Handler timeoutHandler;
    /**
     * A java.util.Timer that decrements idleCountdown on its own background thread, not on the UI
     * thread.
     */
    Timer idleTimer;
    /**
     * Counts the pings that connectionChecker has sent on this instance.
     */
    int pingCount;
    /**
     * Handler of the screen that is currently in front. sendToHandler delivers most server events
     * to it, and it is set by setHandler or onResume.
     */
    public static Handler messageHandler;
    /**
     * Replaced by a new client on every connect() call that finds no live connection.
     */
    public io.socket.client.Socket socket;
    public Context appContext;
    public Activity activity;
    /**
     * When true, the disconnect listener neither schedules reconnects nor redirects an out-of-game
     * screen to the dashboard. Set by the exit event and by idle expiry.
     */
    public boolean isExiting = false;
    /**
     * Marks that the socket was closed because the idle countdown expired. The disconnect listener
     * reads it to show the idle message, then clears it.
     */
    public boolean idleExpired = false;
    boolean loading = false;
    /**
     * The number of 5-second checks since the last heartbeat event. Reaching 10, which is about 50
     * seconds without a heartbeat, forces a disconnect.
     */
    int missedChecks = 0;
    /**
     * Set to true when connectionChecker forces a disconnect, and back to false when the
     * disconnect listener starts the in-game recovery.
     */
    public boolean reconnecting = false;
    public boolean needsRetry = true;

    /**
     * Seconds values taken from the server-message event. remainingTime starts at startAfter and
     * drops by one each second on countdownTimer.
     */
    public long startAfter = 0;
    public long removeAfter = 0;
    public long remainingTime = 0;
    public boolean hasGame = false;
    Timer countdownTimer = new Timer();
    Timer pollTimer = new Timer();
    int zeroCount = 0;

    public static Handler uiHandler;

    /**
     * Repeating reconnect timer created after an unexpected in-game disconnect. Other parts of the
     * code cancel it, either when it has run out of attempts or when the connect listener fires
     * while in game.
     */
    Timer retryTimer = null;
    /**
     * The retry period is 5000 ms. maxRetries is reset to 5 before each retry series, so a series
     * makes at most five connect() attempts.
     */
    long retryIntervalMs = 5000;
    int maxRetries = 5;
    boolean retrying = false;

    /**
     * Idle budget in seconds. With no qualifying traffic, the first tick at time 0 leaves 599, and
     * the 601st tick, about 600 seconds later, brings it to -1, which ends the session. Most
     * incoming events and each successful connect put it back to 600.
     */
    long idleCountdown = 600;
    /**
     * Makes sure the connect event is acted on only once per connection, since duplicate connect
     * callbacks return early. The disconnect listener clears it so the next connection is handled.
     */
    boolean connectHandled = false;

    /**
     * Single entry point for server data. The first argument is a Base64 string of ciphertext,
     * which is decrypted with the UTF-8 bytes of the config key and the config IV, then read as a
     * JSON object whose event name decides the dispatch.
     */
    public io.socket.emitter.Emitter.Listener responseListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public final void call(Object... objects) {
            try {
                keyBytes = gameState.encryptionKey.getBytes("UTF-8");
                // Base64.DEFAULT accepts the padded, line-wrapped form. A bad payload throws here,
                // and the message is dropped by the catch below.
                decryptedBytes = CryptoUtil.decrypt(gameState.encryptionIv, keyBytes, Base64.decode((objects[0].toString()), Base64.DEFAULT));
                decryptedText = new String(decryptedBytes, "UTF-8");
                String message = decryptedText;
                // The event name sits under the key held in MessageTypes.languageCode. A missing
                // key throws a JSONException, so the message is never dispatched.
                String event = (new JSONObject(message)).getString(MessageTypes.languageCode);
                DebugLog.log("<<<<<<<<< Receiving : " + message);
                // handleEvent runs before the idle reset, so an exception thrown while handling an
                // event also skips the reset for that message.
                handleEvent(event, decryptedText);
                // Background pushes such as counters, friend lists, challenges and notifications,
                // along with an empty event name, do not count as activity. Only other events
                // restart the 600-second idle budget.
                if (!event.equals("") && !event.equals(MessageTypes.ofcType) && !event.equals(MessageTypes.olfType) && !event.equals(MessageTypes.chpType) && !event.equals(MessageTypes.ntfType) && !event.equals(MessageTypes.nntfType)) {
                    idleCountdown = 600;
                }
            } catch (Exception e) {
                // Any failure in decoding, decryption, parsing or handling is printed and then
                // swallowed, so one bad message does not stop the listener.
                e.printStackTrace();
            }
        }
    };

    /**
     * Orders entry tiers by their POINTS value, read as a long and sorted in ascending order.
     * Comparing numbers rather than strings puts "500" before "1000". A value that is not numeric
     * throws NumberFormatException out of Collections.sort.
     */
    Comparator<HashMap<String, String>> entryComparator = new Comparator<HashMap<String, String>>(){
        @Override
        public final int compare(HashMap<String, String> hashMap1, HashMap<String, String> hashMap2){
            long speed1 = Long.valueOf(hashMap1.get(JsonKeys.POINTS));
            long speed2 = Long.valueOf(hashMap2.get(JsonKeys.POINTS));
            return speed1<speed2?-1:speed1>speed2?1:0;
        }
    };

    /**
     * Turns a count of seconds into a clock string. For 3725, hours = 1, minutes = (3725 % 3600) /
     * 60 = 2 and seconds = 5, giving "01:02:05". For 125, hours is 0, so the hour field is left
     * out and the result is "02:05".
     */
    public static String formatTime(int paramInt){
        int hours = paramInt / 3600;
        int minutes = (paramInt % 3600) / 60;
        int seconds = paramInt % 60;
        if (hours == 0)
            return twoDigits(minutes) + ":" + twoDigits(seconds);
        else
            return twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    /**
     * Posts a Message to the current screen with what set to the code and obj set to the raw JSON.
     * Code 1003, the login response, also goes to the dashboard's handler when that is a different
     * handler, so the dashboard receives it once whether or not it is the current screen. With no
     * handler registered, the message is dropped without an error.
     */
    public static void sendToHandler(int paramInt, String paramString) {
        DebugLog.log("<<<<< SEND MESSAGE:: " + paramInt);
        if ((paramInt == 1003) && (Dashboard2.messageHandler != null) && Dashboard2.messageHandler != messageHandler) {
            Message localMessage = new Message();
            localMessage.what = paramInt;
            localMessage.obj = paramString;
            Dashboard2.messageHandler.sendMessage(localMessage);
            DebugLog.log("<<<<< SENDED MESSAGE   for facebook signup:: " + paramInt);

        }
        if (messageHandler != null) {
            Message localMessage = new Message();
            localMessage.what = paramInt;
            localMessage.obj = paramString;
            messageHandler.sendMessage(localMessage);
            DebugLog.log("<<<<< SENDED MESSAGE:: " + paramInt);
        }
    }

    /**
     * Used by screens to register themselves as the receiver for sendToHandler.
     */
    public static void setHandler(Handler handler) {
        messageHandler = handler;
    }

    public ConnectionManager(GameConfig gameState) {
        this.gameState = gameState;
    }

    /**
     * Builds a GiftCategory for each element of the array and replaces appConfig.categories with
     * the result. Only the first category is marked expanded, and an empty array leaves an empty
     * list with none expanded.
     */
    private void storePlayers(JSONArray paramJSONArray) throws JSONException {
        ArrayList kv = new ArrayList();
        for (int i = 0; i < paramJSONArray.length(); i++) {
            GiftCategory gc = new GiftCategory(paramJSONArray.getJSONObject(i));
            kv.add(gc);
        }
        if (kv.size() > 0) {
            ((GiftCategory) kv.get(0)).expanded = true;
        }
        this.gameState.appConfig.categories = kv;
    }

    /**
     * Runs when the server sends vaType. It refreshes gameState.installedPackages from the
     * PackageManager, caches the server's game list as JSON text for the installed-games event,
     * and sends back a map from game name to 1 if that package is installed or 0 if not, together
     * with the device serial and the user key.
     */
    private void sendInstalledGames(JSONObject json) {
        List<PackageInfo> packs = this.appContext.getPackageManager().getInstalledPackages(0);
        this.gameState.installedPackages.clear();
        // i is the index for the second loop below. It starts at 0 and walks over the same
        // positions as j.
        int i = 0;
        for (int i2 = 0; i2 < packs.size(); i2++) {
            this.gameState.installedPackages.add(packs.get(i2).packageName);
        }
        // A JSONException aborts the reply. The package list above has already been refreshed by
        // then.
        try {
            JSONArray jArray1 = json.getJSONArray("data");
            this.gameState.installedGamesJson = jArray1.toString();
            String[] gameNames = new String[jArray1.length()];
            String[] packageNames = new String[jArray1.length()];
            for (int j = 0; j < jArray1.length(); j++) {
                gameNames[j] = jArray1.getJSONObject(j).getString("");
                packageNames[j] = jArray1.getJSONObject(j).getString("");
                DebugLog.log("<<<< Installed package 1 :" + packageNames[j]);
            }
            JSONObject jsonObject = new JSONObject();
            // The two arrays are filled in step with each other, so gameNames[i] and
            // packageNames[i] describe the same server entry.
            while (i < packageNames.length) {
                if (this.gameState.installedPackages.contains(packageNames[i])) {
                    jsonObject.put(gameNames[i], 1);
                } else {
                    jsonObject.put(gameNames[i], 0);
                }
                i++;
            }
            JSONObject jsonObject1 = new JSONObject();

            jsonObject1.put("did", PreferenceManager.getSerialNumber());
            jsonObject1.put(JsonKeys.UID, this.gameState.gameUserKey);
            jsonObject1.put("games", jsonObject);
            EncryptedSender.sendEncrypted(jsonObject1, MessageTypes.vaType);
            DebugLog.log("JASON OBJ VA SEnding  " + jsonObject1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads a value to two digits: 7 gives "07", 0 gives "00" and 42 gives "42". Values of 100 or
     * more come back unchanged.
     */
    private static String twoDigits(int paramInt) {
        if (paramInt == 0)
            return "00";
        if (paramInt / 10 == 0)
            return "0" + paramInt;
        return paramInt + "";
    }

    /**
     * Like sendToHandler, but it only targets the playing screen. If no game screen is registered,
     * the message is dropped.
     */
    private static void sendToPlayScreen(int paramInt, String paramString) {
        DebugLog.log("<<<<< SEND PLAY MESSAGE:: " + paramInt);
        if (PlayingActivity.messageHandler != null) {
            Message localMessage = new Message();
            localMessage.what = paramInt;
            localMessage.obj = paramString;
            PlayingActivity.messageHandler.sendMessage(localMessage);
            DebugLog.log("<<<<< SENDED PLAY MESSAGE:: " + paramInt);
        }
    }

    public static void markExiting() {
        exitRequested = true;
    }

    public static Handler getHandler() {
        return messageHandler;
    }

    /**
     * Picks one of three login payloads. With no stored session but a user id, it sends the full
     * credentials under spType. With neither, it sends only the device serial under sType, and the
     * server's sType reply (handled in handleEvent) stores the assigned player id and calls this
     * method again, which then takes the first branch. With a session, it sends the session id,
     * the login token, the locale and the app version under spType.
     */
    private void sendLoginData() {
        if (PreferenceManager.getSessionId().length() <= 0) {
            if (PreferenceManager.getUserID().length() > 0) {
                JSONObject localJSONObject = new JSONObject();
                try {
                    localJSONObject.put(JsonKeys.USER_ID, PreferenceManager.getUserID());
                    localJSONObject.put(JsonKeys.SECRET, PreferenceManager.getSecret());
                    localJSONObject.put(JsonKeys.EMAIL, PreferenceManager.getUserEmail());
                    localJSONObject.put(JsonKeys.USERNAME, PreferenceManager.getPlayerName());
                    // The avatar URL is added only when one is stored. In the session branch it is
                    // always sent, even if it is empty.
                    if (PreferenceManager.getAvatarUrl().length() > 0) {
                        localJSONObject.put(JsonKeys.PROFILE_PIC, PreferenceManager.getAvatarUrl());
                    }
                } catch (JSONException localJSONException2) {
                    localJSONException2.printStackTrace();
                }
                // Sent even if a put above threw, in which case the object carries only the fields
                // added before the failure.
                EncryptedSender.sendEncrypted(localJSONObject, MessageTypes.spType);
            } else {

                try {
                    JSONObject localJSONObject = new JSONObject();
                    localJSONObject.put("SerialNumber", PreferenceManager.getSerialNumber());
                    EncryptedSender.sendEncrypted(localJSONObject, MessageTypes.sType);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }

        } else {
            try {
                JSONObject localJSONObject = new JSONObject();
                try {
                    if (PreferenceManager.getUserID().length() > 0) {
                        localJSONObject.put(JsonKeys.USER_ID, PreferenceManager.getUserID());
                    }
                    localJSONObject.put(JsonKeys.PROFILE_PIC, PreferenceManager.getAvatarUrl());
                    // In the session branch the secret is sent empty, and the session id and login
                    // token are sent in its place.
                    localJSONObject.put(JsonKeys.SECRET, "");
                    localJSONObject.put(JsonKeys.SESSION, PreferenceManager.getSessionId());
                    localJSONObject.put(JsonKeys.USERNAME, PreferenceManager.getPlayerName());
                    localJSONObject.put(JsonKeys.LOGIN_TOKEN, this.gameState.loginToken);
                    localJSONObject.put(JsonKeys.LOCALE, PreferenceManager.locale);
                    localJSONObject.put(JsonKeys.VERSION, Login.versionName);
                    localJSONObject.put(JsonKeys.GAMES, new JSONArray());
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                EncryptedSender.sendEncrypted(localJSONObject, MessageTypes.spType);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while a socket is already connected. Otherwise it creates a new socket for
     * gameState.serverUrl, registers every listener, and starts the asynchronous connect.
     * Callbacks arrive off the UI thread, which is why all view and Handler work below is posted
     * with runOnUiThread.
     */
    public final void connect() {
        try {
            if (!isConnected()) {
                needsRetry = true;
                // On the login screen without a network, it shows a dialog whose button restarts
                // Login in a cleared task. The socket attempt below still goes ahead.
                if (!PreferenceManager.isNetworkConnected() && this.activity != null && (this.activity instanceof Login)) {
                    DebugLog.log("<<<<....Connected 1");
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            DebugLog.log("<<<<....Connected 2");
                            final DialogHelper dialog = new DialogHelper(appContext);
                            dialog.show("No Internet Connection",
                                    "Please make sure your device is connected to the Internet.", 1,
                                    "", "", new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View v) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(appContext,
                                                    Login.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                        }
                    });
                }
                // The old socket reference is dropped before it is replaced.
                if (this.socket != null) {
                    this.socket = null;
                }
                io.socket.client.Socket socket1 = io.socket.client.IO.socket(gameState.serverUrl);
                this.socket = socket1;
                DebugLog.log(""+gameState.serverUrl);
                // Registered before connect() so that no response that arrives early is missed.
                socket1.on("res", this.responseListener);
                socket1 = this.socket;
                // The library's automatic reconnection is switched off. Recovery is handled by
                // this class instead, through the retry timer in the disconnect listener and the
                // immediate retry in connect_error.
                socket1.io().reconnection(false);
                socket1.on("connect_timeout", new io.socket.emitter.Emitter.Listener() {
                    @Override
                    public final void call(Object... e) {
                        DebugLog.log("<<<<<<...............EVENT_CONNECT_TIMEOUT");
                    }
                });

                this.socket.on("connect", new io.socket.emitter.Emitter.Listener(){
                    @Override
                    public final void call(Object... paramAnonymousArrayOfObject) {
                        // A connect callback without a usable socket id is ignored and leaves
                        // connectHandled unset, so a later connect event can still be handled.
                        if ((socket.id() == null) || (socket.id().equals("")) || (socket.id().equals("null"))) {
                            DebugLog.logTagged("Connection ", "  socket1.id()  == >  " + socket.id());
                            return;
                        }

                        DebugLog.log("<<<<<<<..............CONNECTED..........:: " + socket.id());
                        try {
                            // While gameState.connecting is true, connect events are ignored
                            // entirely.
                            if (gameState.connecting) {
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            if (connectHandled) {
                                return;
                            } else {
                                connectHandled = true;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        gameState.connecting = false;
                        emit("", "");
                        DebugLog.log("<<<<....ZZZZ EVENT_CONNECT 1");
                        // In game, a live retry series is cancelled because the link is back. Off
                        // the login screen the login data is sent again so the server can restore
                        // the session. On the login screen, only the first connection of the
                        // process (connectCount 0) signals Login with 1080.
                        if (gameState.inGame) {
                            if ((retryTimer) != null) {
                                retryTimer.cancel();
                                retryTimer = null;
                            }

                            if (!(activity instanceof Login)) {
                                DebugLog.log("<<<<....ZZZZ EVENT_CONNECT 2");
                                sendLoginData();
                            } else {
                                DebugLog.log("<<<<....ZZZZ EVENT_CONNECT 3");
                                if (gameState.connectCount == 0) {
                                    DebugLog.log("<<<<....ZZZZ EVENT_CONNECT 4");
                                    Message localMessage = new Message();
                                    localMessage.what = 1080;
                                    if (Login.handler != null) {
                                        Login.handler.sendMessage(localMessage);
                                    }
                                }

                            }
                            // Counts every handled connection, so 1080 is never sent after the
                            // first one.
                            gameState.connectCount += 1;
                            // startConnectionCheck and the idle ticker create Handlers with new
                            // Handler(), which binds to the calling thread's Looper. Running them
                            // on the UI thread gives them one, whereas the socket thread has none.
                            activity.runOnUiThread(new Runnable() {
                                public final void run() {
                                    startConnectionCheck();
                                    idleCountdown = 600;
                                    startIdleTimer();
                                }
                            });
                        } else {
                            // Out of game, Login.handler is told about the first connection with
                            // 1080, and then the same three jobs are started as in the in-game
                            // branch.
                            ConnectionManager.this.emit("", "");
                            DebugLog.log("CONNECTED...............");
                            if (gameState.connectCount == 0) {
                                Message msg = new Message();
                                msg.what = 1080;
                                Login.handler.sendMessage(msg);
                            }
                            gameState.connectCount += 1;
                            activity.runOnUiThread(new Runnable() {
                                public final void run() {

                                    startConnectionCheck();
                                    idleCountdown = 600;
                                    startIdleTimer();
                                }
                            });
                        }

                    }
                });

                this.socket.on("reconnect", new io.socket.emitter.Emitter.Listener(){
                    @Override
                    public final void call(Object[] paramAnonymousArrayOfObject){
                        DebugLog.log("<<<<....ZZZZ EVENT_RECONNECT");
                    }
                });

                // Only the login screen reacts. If a network is present, it retries connect() at
                // once; otherwise it shows the no-connection dialog that restarts Login with a
                // cleared task. On other screens a connect error has no effect here.
                this.socket.on("connect_error", new io.socket.emitter.Emitter.Listener(){
                    @Override
                    public final void call(Object[] paramAnonymousArrayOfObject){
                        PrintStream out = System.out;
                        if (ConnectionManager.this.activity instanceof Login) {
                            if (PreferenceManager.isNetworkConnected()) {
                                ConnectionManager.this.connect();
                            } else {
                                DebugLog.log("<<<<....EVENT_CONNECT_ERROR 2");
                                final DialogHelper dialog = new DialogHelper(ConnectionManager.this.appContext);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        dialog.show("No Internet Connection", "Please make sure your device is connected to the Internet.", 1, "", "", new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View v) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(ConnectionManager.this.appContext, Login.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                ConnectionManager.this.activity.startActivity(intent);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });

                this.socket.on("connect_timeout", new io.socket.emitter.Emitter.Listener(){
                    @Override
                    public final void call(Object[] paramAnonymousArrayOfObject){
                        DebugLog.logTagged("Socket -- ", "<<<<<<<<<<............... EVENT_CONNECT_TIMEOUT");
                    }
                });

                this.socket.on("error", new io.socket.emitter.Emitter.Listener(){
                    @Override
                    public final void call(Object[] paramAnonymousArrayOfObject){
                        DebugLog.logTagged("Socket -- ", "<<<<<<<<<<<<......................... EVENT_ERROR");
                    }
                });

                // Stops the bonus ticker and the connection check first. Then, unless a connect is
                // in progress, it clears connectHandled and chooses the recovery path based on
                // whether the user is in game, exiting or idle-expired.
                this.socket.on("disconnect", new io.socket.emitter.Emitter.Listener() {
                    @Override
                    public final void call(Object[] paramAnonymousArrayOfObject) {
                        DebugLog.log("<<<<....ZZZZ EVENT_DISCONNECT 1");

                        if ((ConnectionManager.idleHandler != null) && (ConnectionManager.this.idleTicker != null)) {
                            ConnectionManager.idleHandler.removeCallbacks(ConnectionManager.this.idleTicker);
                        }
                        if ((ConnectionManager.checkHandler != null) && (ConnectionManager.this.connectionChecker != null)) {
                            ConnectionManager.checkHandler.removeCallbacks(ConnectionManager.this.connectionChecker);
                        }
                        // During a connect in progress, only the stopping of the two repeating
                        // jobs takes place, and the recovery steps are skipped.
                        if (gameState.connecting) {
                            return;
                        }
                        connectHandled = false;
                        // In game, every job tied to the old connection is stopped before
                        // recovery, so the next successful connect can start fresh copies without
                        // running them twice.
                        if (gameState.inGame){
                            missedChecks = 0;
                            if ((ConnectionManager.idleHandler != null) && (ConnectionManager.this.idleTicker != null)) {
                                ConnectionManager.idleHandler.removeCallbacks(ConnectionManager.this.idleTicker);
                            }
                            if (timeoutHandler != null) {
                                timeoutHandler.removeCallbacksAndMessages(null);
                                timeoutHandler = null;
                            }
                            if (idleTimer != null) {
                                idleTimer.cancel();
                                idleTimer = null;
                            }
                            if ((ConnectionManager.checkHandler != null) && (ConnectionManager.this.connectionChecker != null)) {
                                ConnectionManager.checkHandler.removeCallbacks(ConnectionManager.this.connectionChecker);
                            }
                            // An unexpected drop is any drop that is neither an idle expiry nor an
                            // exit. Both the current screen and the game screen get 1159,
                            // disconnectCount goes up so the next login response is treated as a
                            // rejoin, and a reconnect series is scheduled.
                            if (!idleExpired && !isExiting) {
                                ConnectionManager.sendToHandler(1159, "");
                                if (PlayingActivity.messageHandler != null) {
                                    Message localMessage = new Message();
                                    localMessage.what = 1159;
                                    PlayingActivity.messageHandler.sendMessage(localMessage);
                                }
                                DebugLog.log("<<<<....ZZZZ EVENT_DISCONNECT 2");
                                reconnecting = false;
                                gameState.disconnectCount += 1;
                                // disconnect() acts only while the socket still reports that it is
                                // connected, so for an already-closed socket this is a no-op.
                                disconnect();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        gameState.offlineMode = true;
                                        final ConnectionManager conn = ConnectionManager.this;
                                        // Checked again on the UI thread in case a connection was
                                        // made meanwhile. The current screen gets 70 before
                                        // retrying begins.
                                        if (!conn.isConnected()) {
                                            DebugLog.log("");
                                            sendToHandler(70, "");
                                            DebugLog.log("");
                                            // Any earlier series is cancelled, so only one retry
                                            // timer is ever running.
                                            if (conn.retryTimer != null) {
                                                conn.retryTimer.cancel();
                                                conn.retryTimer = null;
                                            }
                                            conn.maxRetries = 5;
                                            conn.retryTimer = new Timer();
                                            // The first attempt runs at once, and later attempts
                                            // come every retryIntervalMs. With 5000 ms and
                                            // maxRetries 5, attempts happen at 0, 5, 10, 15 and 20
                                            // seconds. The run at 25 seconds finds maxRetries at 0
                                            // and cancels the timer, unless a connection has
                                            // cancelled it sooner.
                                            conn.retryTimer.scheduleAtFixedRate(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // keep reconnecting until connected or out of attempts
                                                    if (conn.isConnected() || conn.maxRetries <= 0) {
                                                        if (conn.retryTimer != null) {
                                                            conn.retryTimer.cancel();
                                                            conn.retryTimer = null;
                                                        }
                                                        return;
                                                    }
                                                    conn.maxRetries--;
                                                    conn.connect();
                                                }
                                            }, 0, conn.retryIntervalMs);
                                        }
                                    }
                                });
                                // Returning here keeps an unexpected drop from also taking the
                                // idle-expiry path below.
                                return;
                            }
                            // An in-game idle expiry goes to the dashboard with ShowError set and
                            // value false, and the flag is then cleared so the error appears only
                            // once.
                            if (idleExpired) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        DebugLog.log("<<<<<<<<<<<< IDLE SCREEN SHOW");
                                        Intent localIntent = new Intent(activity.getApplicationContext(), Dashboard2.class);
                                        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        localIntent.putExtra("ShowError", true);
                                        localIntent.putExtra("value", false);
                                        activity.startActivity(localIntent);
                                    }
                                });
                                idleExpired = false;
                            }
                        } else {
                            // Out of game, the same jobs are stopped. Screens other than the
                            // dashboard and login are replaced by the dashboard with ShowError set
                            // and value true, while on the dashboard or login screen a
                            // connection-lost popup is shown and dashboardReady is cleared.
                            DebugLog.log("<<<<<<<<<<<<<.............EVENT_DISCONNECT");
                            missedChecks = 0;
                            if ((ConnectionManager.idleHandler != null) && (ConnectionManager.this.idleTicker != null)) {
                                ConnectionManager.idleHandler.removeCallbacks(ConnectionManager.this.idleTicker);
                            }
                            if (idleTimer != null) {
                                idleTimer.cancel();
                                idleTimer = null;
                            }
                            if (timeoutHandler != null) {
                                timeoutHandler.removeCallbacksAndMessages(null);
                                timeoutHandler = null;
                            }
                            if ((ConnectionManager.checkHandler != null) && (ConnectionManager.this.connectionChecker != null)) {
                                ConnectionManager.checkHandler.removeCallbacks(ConnectionManager.this.connectionChecker);
                            }
                            if (!isExiting) {
                                DebugLog.log("");
                                if (!(activity instanceof Dashboard2) && !(activity instanceof Login)) {
                                    DebugLog.log("");
                                    activity.runOnUiThread(new Runnable() {
                                        public final void run() {
                                            DebugLog.log("");
                                            Intent localIntent = new Intent(activity.getApplicationContext(), Dashboard2.class);
                                            localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            localIntent.putExtra("ShowError", true);
                                            localIntent.putExtra("value", true);
                                            activity.startActivity(localIntent);
                                            activity.finish();
                                        }
                                    });
                                    isExiting = false;
                                } else {
                                    gameState.dashboardReady = false;
                                    if (!gameState.inGame) {
                                        new ErrorPopup(activity, activity.getResources().getString(R.string.It_seems_that_connection_to_server_have_been_Lost_Please_reconnect));
                                    }
                                }
                            }
                            // Out of game, an idle expiry is reported with its own popup on the UI
                            // thread, and the flag is then cleared.
                            if (idleExpired) {
                                ConnectionManager.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        new ErrorPopup(ConnectionManager.this.activity, ConnectionManager.this.activity.getResources().getString(R.string.It_seems_you_were_Idle_for_long_times_Please_Reconnect));
                                    }
                                });
                                ConnectionManager.this.idleExpired = false;
                            }
                        }
                        DebugLog.log("<<<<....ZZZZ EVENT_DISCONNECT 3");
                    }
                });

                // Starts the asynchronous connect. Its result arrives through the connect,
                // connect_error or connect_timeout listeners above.
                this.socket.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A long chain of independent if statements, one for each event name, with no else between
     * them. Each check runs for every message, and spType matches twice: here and again at the
     * counters block further down. Most branches store some fields in gameState and forward the
     * raw JSON with a fixed Message code.
     */
    final void handleEvent(String event, String data) throws JSONException {
        // The login response. It first asks for the entry-tier list (gptl), then loads the config
        // and bonus progress, restarts the bonus ticker, copies optional fields and routes the
        // result, and finally stores coins, counters and turn state and clears offlineMode.
        if (event.equals(MessageTypes.spType)) {
            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gptlType);
            this.gameState.appConfig.loadConfig(data);
            this.gameState.bonusProgress = this.gameState.appConfig.rootJson.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.PROGRESS);
            this.activity.runOnUiThread(new Runnable() {
                public final void run() {
                    // The callback is removed from the old handler before it is replaced, so only
                    // one ticker chain runs per login. idleTicks restarts at 0 so the next bonus
                    // step waits a full interval.
                    if ((ConnectionManager.idleHandler != null) && (ConnectionManager.this.idleTicker != null)) {
                        ConnectionManager.idleHandler.removeCallbacks(ConnectionManager.this.idleTicker);
                    }
                    ConnectionManager.idleHandler = new Handler();
                    ConnectionManager.this.idleTicks = 0;
                    ConnectionManager.idleHandler.postDelayed(ConnectionManager.this.idleTicker, 0);
                }
            });
            JSONObject dataj = new JSONObject(data).getJSONObject("data");
            // Optional fields are copied only when they are present. Fields that are absent keep
            // the values from earlier logins.
            if (dataj.has("rejoin")) {
                gameState.rejoinValue = dataj.getInt("rejoin");
            }

            if (dataj.has("sdeck_ent_chips")) {
                DebugLog.log("_INENTDT : sd from sp");
                gameState.singleEntryChips = dataj.getLong("sdeck_ent_chips");
            }
            if (dataj.has("ddeck_ent_chips")) {
                DebugLog.log("_INENTDT : dd from sp");
                gameState.doubleEntryChips = dataj.getLong("ddeck_ent_chips");
            }

            if (dataj.has("unique_id")) {
                gameState.uniqueId = dataj.getString("unique_id");
            }
            if (dataj.has(JsonKeys.SPECIAL_OFFER))
                gameState.store.specialOffer = dataj.getJSONObject(JsonKeys.SPECIAL_OFFER);
            if (dataj.has("specialDeal")) {
                gameState.specialDealJson = dataj.getJSONObject("specialDeal").toString();
                gameState.specialDealPending = true;
            }
            // When the response's flag is true, the stored login token is cleared, and the next
            // session login sends it empty.
            if (new JSONObject(data).getBoolean(JsonKeys.FLAG))
                this.gameState.loginToken = "";
            if (this.gameState.inGame) {

                // A login after at least one in-game disconnect is a rejoin attempt. The game
                // screen gets 1063, and the rejoin fields then decide whether the client asks to
                // return to its table.
                if (gameState.disconnectCount > 0) {
                    if (gameState.inGame) {
                        Message msg = new Message();
                        msg.what = 1063;
                        if (PlayingActivity.messageHandler != null) {
                            PlayingActivity.messageHandler.sendMessage(msg);
                        }

                        try {
                            JSONObject data1 = new JSONObject(data).getJSONObject("data");
                            if (data1.has("rejoin")) {
                                int rejoin = data1.getInt("rejoin");
                                String rejoinID = data1.getString("rejoinID");
                                // Either rejoin == 1 or a non-empty rejoinID counts as a table to
                                // return to. Otherwise the game screen gets 147852 and the current
                                // screen 71.
                                if ((rejoin == 1) || (!(rejoinID.equals("")))) {
                                    JSONObject dummy = new JSONObject();
                                    dummy.put("", PreferenceManager.getUserID());
                                    EncryptedSender.sendEncrypted(dummy, "");
                                } else {
                                    Message msgg = new Message();
                                    msgg.what = 147852;
                                    if (PlayingActivity.messageHandler != null) {
                                        PlayingActivity.messageHandler.sendMessage(msgg);
                                    }
                                    sendToHandler(71, "");
                                }
                            } else {
                                Message msgg = new Message();
                                msgg.what = 147852;
                                if (PlayingActivity.messageHandler != null) {
                                    PlayingActivity.messageHandler.sendMessage(msgg);
                                }
                                sendToHandler(71, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {

                        sendToHandler(71, "");
                        if (event.equals(MessageTypes.spType))
                            sendToHandler(1003, data);
                    }
                    // After a rejoin decision, ofcType is requested from the server.
                    EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ofcType);
                } else {

                    if (event.equals(MessageTypes.spType))
                        sendToHandler(1003, data);
                }


            } else {
                if (event.equals(MessageTypes.spType))
                    sendToHandler(1003, data);
            }

            // Read again from the raw text. A missing coins, counters, active-flag or count field
            // throws here, which leaves offlineMode unchanged.
            JSONObject f = new JSONObject(data.toString()).getJSONObject(JsonKeys.DATA);
            gameState.coins = f.getLong(JsonKeys.coins);
            JSONObject counters = f.getJSONObject("counters");
            gameState.counterP = counters.getInt("");
            gameState.counterQ = counters.getInt("");

            // The active flag arrives as the string "1" rather than as a boolean.
            if (f.getString(JsonKeys.ACTIVE_FLAG).equals("1")) {
                gameState.turnActive = true;
            } else {
                gameState.turnActive = false;
            }
            gameState.turnCount = f.getInt(JsonKeys.COUNT);

            gameState.offlineMode = false;

        }

        if (event.equals("")) {
            sendToHandler(147, data);
        }
        // Entry tiers. data[0] holds the single-deck tiers and data[1] the double-deck ones, and
        // each is turned into maps of id and points, sorted by points in ascending order. The
        // current chip choice is then matched to a tier and its id, the final choice is sent back
        // to the server, and the screens get 1163.
        if (event.equals(MessageTypes.gptlType)) {
            JSONObject jEnt = new JSONObject(data);
            this.gameState.singleEntries.clear();
            this.gameState.doubleEntries.clear();
            DebugLog.log("_ENTRY_DATA : received : " + jEnt);
            JSONArray entriesJson = jEnt.getJSONArray(JsonKeys.DATA);

            JSONArray entriesJson1 = entriesJson.getJSONArray(0);
            JSONArray entriesJson2 = entriesJson.getJSONArray(1);

            //populate single entry ids
            if (entriesJson1.length() > 0) {

                for (int i = 0; i < entriesJson1.length(); i++) {
                    HashMap<String, String> ent = new HashMap<String, String>();
                    ent.put(JsonKeys.PLAYER_ID, entriesJson1.getJSONObject(i).getString(""));
                    ent.put(JsonKeys.POINTS, entriesJson1.getJSONObject(i).getString("points"));
                    this.gameState.singleEntries.add(ent);
                }

                Collections.sort(gameState.singleEntries, entryComparator);

                // An exact match is taken first, and if several tiers share that value, the last
                // one wins. singleEntryId keeps its previous value unless a step here overwrites
                // it, and the two fallbacks below run only while it is empty.
                for (int i = 0; i < gameState.singleEntries.size(); i++) {

                    if (Long.parseLong(gameState.singleEntries.get(i).get(JsonKeys.POINTS)) == gameState.singleEntryChips) {
                        gameState.singleEntryId = gameState.singleEntries.get(i).get(JsonKeys.PLAYER_ID);
                    }
                }
                // The first fallback scans from the top for the largest tier that is not above the
                // stored chips. With tiers 100, 500 and 1000 and stored chips of 700, it skips
                // 1000 and picks 500, so the chips become 500.
                if (gameState.singleEntryId.equals("")) {
                    for (int i = gameState.singleEntries.size() - 1; i >= 0; i--) {
                        if (Long.parseLong(gameState.singleEntries.get(i).get(JsonKeys.POINTS)) <= gameState.singleEntryChips) {
                            gameState.singleEntryId = gameState.singleEntries.get(i).get(JsonKeys.PLAYER_ID);
                            gameState.singleEntryChips = Long.parseLong(gameState.singleEntries.get(i).get(JsonKeys.POINTS));
                            break;
                        }
                    }
                }
                // The last fallback is the lowest tier. With tiers 100, 500 and 1000 and stored
                // chips of 50, nothing is at or below 50, so 100 is chosen.
                if (gameState.singleEntryId.equals("")) {
                    gameState.singleEntryId = gameState.singleEntries.get(0).get(JsonKeys.PLAYER_ID);
                    gameState.singleEntryChips = Long.parseLong(gameState.singleEntries.get(0).get(JsonKeys.POINTS));
                }
                // While the game screen has set a minimum, the chosen chips must equal one of the
                // tier strings exactly; if they do not, the lowest tier's points are used.
                if (PlayingActivity.minChips != 0) {
                    if (gameState.singleEntries.size() > 0) {
                        boolean flag = false;
                        for (int i = 0; i < gameState.singleEntries.size(); i++) {
                            if (gameState.singleEntries.get(i).get(JsonKeys.POINTS).equals(String.valueOf(gameState.singleEntryChips))) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag == false) {
                            gameState.singleEntryChips = Long.valueOf(gameState.singleEntries.get(0).get(JsonKeys.POINTS));
                        }
                    } else {
                        gameState.singleEntryChips = 0;
                    }

                }
            } else {
                // With no tiers at all, the chips drop to 0, which also stops the entry choice
                // from being sent back to the server below.
                gameState.singleEntryChips = 0;
            }

            //populate double entry ids
            if (entriesJson2.length() > 0) {
                for (int i = 0; i < entriesJson2.length(); i++) {
                    HashMap<String, String> ent = new HashMap<String, String>();
                    ent.put(JsonKeys.PLAYER_ID, entriesJson2.getJSONObject(i).getString(""));
                    ent.put(JsonKeys.POINTS, entriesJson2.getJSONObject(i).getString("points"));
                    this.gameState.doubleEntries.add(ent);
                }

                // The double-deck tiers use the same selection as the single-deck ones, with the
                // doubleEntry fields.
                Collections.sort(gameState.doubleEntries, entryComparator);

                for (int i = 0; i < gameState.doubleEntries.size(); i++) {

                    if (Long.parseLong(gameState.doubleEntries.get(i).get(JsonKeys.POINTS)) == gameState.doubleEntryChips) {
                        gameState.doubleEntryId = gameState.doubleEntries.get(i).get(JsonKeys.PLAYER_ID);
                    }
                }
                if (gameState.doubleEntryId.equals("")) {
                    for (int i = gameState.doubleEntries.size() - 1; i >= 0; i--) {
                        if (Long.parseLong(gameState.doubleEntries.get(i).get(JsonKeys.POINTS)) <= gameState.doubleEntryChips) {
                            gameState.doubleEntryId = gameState.doubleEntries.get(i).get(JsonKeys.PLAYER_ID);
                            gameState.doubleEntryChips = Long.parseLong(gameState.doubleEntries.get(i).get(JsonKeys.POINTS));
                            break;
                        }
                    }
                }
                if (gameState.doubleEntryId.equals("")) {
                    gameState.doubleEntryId = gameState.doubleEntries.get(0).get(JsonKeys.PLAYER_ID);
                    gameState.doubleEntryChips = Long.parseLong(gameState.doubleEntries.get(0).get(JsonKeys.POINTS));
                }
                if (PlayingActivity.minChips != 0) {
                    if (gameState.doubleEntries.size() > 0) {
                        boolean flag = false;
                        for (int i = 0; i < gameState.doubleEntries.size(); i++) {
                            if (gameState.doubleEntries.get(i).get(JsonKeys.POINTS).equals(String.valueOf(gameState.doubleEntryChips))) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag == false) {
                            gameState.doubleEntryChips = Long.valueOf(gameState.doubleEntries.get(0).get(JsonKeys.POINTS));
                        }
                    } else {
                        gameState.doubleEntryChips = 0;
                    }

                }
            } else {
                gameState.doubleEntryChips = 0;
            }

            if (PlayingActivity.minChips != 0) {
                if (Dashboard2.messageHandler != null) {
                    Dashboard2.messageHandler.sendEmptyMessage(1188);
                }
                DebugLog.log("_ENTRY_DATA single end : " + gameState.singleEntries);
                DebugLog.log("_ENTRY_DATA double end : " + gameState.doubleEntries);
            }

            // The chosen tiers are reported back only when both are non-zero, that is, when both
            // lists had entries.
            if (gameState.singleEntryChips != 0 && gameState.doubleEntryChips != 0) {
                try {
                    JSONObject currEntries = new JSONObject();
                    currEntries.put("sdeck_ent_chips", gameState.singleEntryChips);
                    currEntries.put("ddeck_ent_chips", gameState.doubleEntryChips);
                    EncryptedSender.sendEncrypted(currEntries, MessageTypes.entryChipsType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            DebugLog.log("<<<<<< CONNECTIONMANAGER: entryIdDouble: " + gameState.doubleEntryId + ",, entryIdSingle: " + gameState.singleEntryId);

            sendToHandler(1163, data);
        }
        if (event.equals(MessageTypes.bnrdType)) {
            sendToHandler(1160, data);
        }
        if (event.equals(MessageTypes.mpType)) {
            sendToHandler(1004, data);
        }
        // Challenges are ignored in the first 3000 ms after the class loads. Otherwise they open
        // ChallangeActivity with the raw data, and add the "play" extra when the user is in game.
        if (event.equals(MessageTypes.chpType) && SystemClock.elapsedRealtime() > (startTime + 3000)) {
            if (!gameState.inGame) {
                ((Activity) appContext).runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(appContext, ChallangeActivity.class);
                        intent.putExtra("data", data);
                        ((Activity) appContext).startActivity(intent);
                    }
                });
            } else {
                ((Activity) appContext).runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(appContext, ChallangeActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("play", true);
                        ((Activity) appContext).startActivity(intent);
                    }
                });
            }
        }
        if (event.equals(MessageTypes.olfType)) {
            sendToHandler(1154, data);
        }
        if (event.equals(MessageTypes.ifrPopupType)) {
            gameState.friendsData = data;
        }
        if (event.equals(MessageTypes.regiftType)) {
            gameState.friendsDataB = data;
        }
        // Replaces the coin balance from the payload, then forwards it as 15.
        if (event.equals(MessageTypes.tableIdType)) {
            JSONObject gProf3 = new JSONObject(data);
            JSONObject dataj = gProf3.getJSONObject(JsonKeys.DATA);
            gameState.coins = dataj.getInt(JsonKeys.coins);
            sendToHandler(15, data);
        }
        if (event.equals(MessageTypes.cunType)) {
            sendToHandler(77, data);
        }
        // The history array is stored in appConfig before the screens are told with 1005.
        if (event.equals(MessageTypes.rtsType)) {
            JSONObject gProf = new JSONObject(data);
            gameState.appConfig.history = gProf.getJSONArray(JsonKeys.DATA);
            DebugLog.log("TABLE DATA:" + gProf.getJSONArray(JsonKeys.DATA));
            sendToHandler(1005, data);
        }

        // Routed by priority: to the game screen if it is registered, otherwise to the dashboard,
        // otherwise to the current handler. Only one of them receives it.
        if (event.equals(MessageTypes.gtiType)) {
            if (PlayingActivity.messageHandler != null) {
                Message msg = new Message();
                msg.what = 1006;
                msg.obj = data;
                PlayingActivity.messageHandler.sendMessage(msg);
                DebugLog.logTagged("Connection ", "  gti data send to play");
            } else if (Dashboard2.messageHandler != null) {
                Message msg = new Message();
                msg.what = 1006;
                msg.obj = data;
                Dashboard2.messageHandler.sendMessage(msg);
                DebugLog.logTagged("Connection ", "  gti data send to dashboard");

            } else {
                sendToHandler(1006, data);
            }
        }

        if (event.equals(MessageTypes.iuType)) {
            sendToHandler(1166, data);
        }
        // The same payload is stored in two fields, and waitingLoaded is reset so the waiting list
        // is rebuilt from it.
        if (event.equals(MessageTypes.wlaType)) {
            gameState.pendingTableJson = gameState.cachedUsers = data;
            gameState.waitingLoaded = false;
        }
        if (event.equals(MessageTypes.ldcwType)) {
            gameState.pendingWinnerJson = data;
            gameState.waitingLoaded = false;
        }
        // The second step of the serial-number login. On the login screen it is forwarded as 41;
        // elsewhere a non-empty player id is saved and sendLoginData runs again, now taking the
        // user-id branch.
        if (event.equals(MessageTypes.sType)) {
            if ((this.activity instanceof Login)) {
                sendToHandler(41, data);
            } else {
                try {
                    JSONObject gProf3 = new JSONObject(data);
                    JSONObject dataj = gProf3.getJSONObject(JsonKeys.DATA);
                    if (dataj.has(JsonKeys.PLAYER_ID)) {
                        if (!dataj.getString(JsonKeys.PLAYER_ID).equals("")) {
                            PreferenceManager.setUserId(dataj.getString(JsonKeys.PLAYER_ID));
                        }
                    }
                    sendLoginData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (event.equals(MessageTypes.ntfType)) {
            sendToHandler(1008, data);
        }


        // Updates the badge count, then tells both the dashboard and the game screen with 53. A
        // parse failure is printed, and neither screen is told.
        if (event.equals(MessageTypes.ofcType)) {

            try {
                JSONObject gProf1 = new JSONObject(data);
                gameState.badgeCount = gProf1.getJSONObject(JsonKeys.DATA).getInt("");

                Message msg = new Message();
                msg.what = 53;
                if (Dashboard2.messageHandler != null) {
                    Dashboard2.messageHandler.sendMessage(msg);
                }
                if (PlayingActivity.messageHandler != null) {
                    Message msg1 = new Message();
                    msg1.what = 53;
                    if (PlayingActivity.messageHandler != null) {
                        PlayingActivity.messageHandler.sendMessage(msg1);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (event.equals(MessageTypes.lbType)) {
            sendToPlayScreen(1013, data);
        }
        if (event.equals(MessageTypes.jtType)) {
            sendToPlayScreen(1007, data);
        }
        if (event.equals(MessageTypes.cbvType)) {
            sendToPlayScreen(1010, data);
        }
        if (event.equals(MessageTypes.sdcType)) {
            sendToPlayScreen(1011, data);
        }
        if (event.equals(MessageTypes.utsType)) {
            sendToPlayScreen(1012, data);
        }
        if (event.equals(MessageTypes.tutType)) {
            sendToPlayScreen(1014, data);
        }
        // The events from here on that use sendToPlayScreen reach only the game screen; without
        // one, they are dropped.
        if (event.equals(MessageTypes.checkWinnerMethodName)) {

            sendToPlayScreen(2323, data);
        }
        // The payload is kept in a static field on GameConfig, so other screens can read it later.
        if (event.equals(MessageTypes.wdcType)) {
            GameConfig.wdcData = data;
            sendToHandler(99, data);
        }
        if (event.equals(MessageTypes.returnChipsMethodName)) {
            sendToPlayScreen(3069, data);
        }
        if (event.equals(MessageTypes.smcType)) {
            sendToPlayScreen(1016, data);
        }
        if (event.equals(MessageTypes.smc1Type)) {
            sendToPlayScreen(5555, data);
        }
        if (event.equals(MessageTypes.pfpType)) {
            sendToPlayScreen(1084, data);
        }
        if (event.equals(MessageTypes.pftcType)) {
            sendToPlayScreen(1085, data);
        }
        if (event.equals(MessageTypes.sevenPairType)) {
            sendToPlayScreen(4545, data);
        }
        if (event.equals(MessageTypes.tcodType)) {
            sendToPlayScreen(1086, data);
        }
        if (event.equals(MessageTypes.undoType)) {
            sendToPlayScreen(73, data);
        }
        if (event.equals(MessageTypes.tcbType)) {
            sendToPlayScreen(1087, data);
        }
        // The lucky-card flag is set only when the payload's user id matches the stored one. The
        // game screen gets the event either way.
        if (event.equals(MessageTypes.ltType)) {
            JSONObject g = new JSONObject(data);
            g = g.getJSONObject(JsonKeys.DATA);
            if (g.has(JsonKeys.USER_ID)) {
                String userId = g.getString(JsonKeys.USER_ID);
                if (userId.equals(PreferenceManager.getUserID())) {
                    gameState.hasLuckyCard = true;
                }
            }

            sendToPlayScreen(1009, data);
        }
        if (event.equals(MessageTypes.gfuType)) {
            sendToPlayScreen(1020, data);
        }
        if (event.equals(MessageTypes.atType)) {
            sendToPlayScreen(1177, data);
        }
        // Avatars are loaded into appConfig from the data array before the screens hear about it
        // with 1025.
        if (event.equals(MessageTypes.messageListType)) {
            JSONObject g1 = new JSONObject(data);
            gameState.appConfig.loadAvatars(g1.getJSONArray(JsonKeys.DATA));
            sendToHandler(1025, data);
        }
        if (event.equals("QUESTSR")) {
            sendToHandler(162, data);
        }
        // appConfig reads the settings from the whole response object rather than only from its
        // data part.
        if (event.equals(MessageTypes.wdType)) {
            JSONObject g1 = new JSONObject(data);
            this.gameState.appConfig.loadSettings(g1);
            sendToHandler(1026, data);

        }
        if (event.equals(MessageTypes.rfType)) {
            JSONObject g1 = new JSONObject(data);
            gameState.rewardCount = g1.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.AMOUNT);
            sendToHandler(1027, data);

        }
        if (event.equals(MessageTypes.aaType)) {
            sendToHandler(1031, data);
        }
        if (event.equals(MessageTypes.cmmType)) {
            sendToHandler(1030, data);
        }
        // storePlayers rebuilds the gift categories from the data array, and the full response is
        // kept in pendingGifts.
        if (event.equals(MessageTypes.dlType)) {
            JSONObject g1 = new JSONObject(data);
            storePlayers(g1.getJSONArray(JsonKeys.DATA));
            gameState.pendingGifts = g1;
            sendToHandler(1032, data);
        }
        if (event.equals(MessageTypes.giftType)) {
            sendToHandler(1033, data);
        }
        if (event.equals(MessageTypes.bgfsType)) {
            sendToHandler(1033, data);
        }
        if (event.equals(MessageTypes.ftajType)) {
            sendToHandler(1035, data);
        }
        if (event.equals(MessageTypes.aswType)) {
            sendToHandler(1036, data);
        }
        if (event.equals(MessageTypes.hallrType)) {
            sendToHandler(1037, data);
        }
        if (event.equals(MessageTypes.gghType)) {
            sendToHandler(1152, data);
        }

        if (event.equals(MessageTypes.profileType)) {
            sendToHandler(1029, data);
        }

        if (event.equals(MessageTypes.matchType)) {
            sendToHandler(1028, data);
        }
        if (event.equals(MessageTypes.cnsType)) {
            sendToHandler(1038, data);
        }
        if (event.equals(MessageTypes.cfdbType)) {
            sendToHandler(1039, data);
        }
        if (event.equals(MessageTypes.cfdbcType)) {
            sendToHandler(1039, data);
        }
        if (event.equals(MessageTypes.mbbType)) {
            sendToHandler(1041, data);
        }
        if (event.equals(MessageTypes.cptType)) {
            sendToHandler(1042, data);
        }

        // Updates the bonus progress from the server's timer value. idleTicker then keeps counting
        // it up from there.
        if (event.equals(MessageTypes.cbType)) {
            JSONObject g1 = new JSONObject(data);
            gameState.bonusProgress = g1.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.TIMER_VALUE);
            sendToHandler(1063, data);
        }
        // The quest counters are zeroed before parsing, so a bad payload leaves all three at 0
        // rather than stale. Only the dashboard is told, with 9878, and the total is the sum of
        // the two counters.
        if (event.equals("QCOUNTER")) {
            Message msg = new Message();
            msg.what = 9878;
            msg.obj = data;
            gameState.questTotal = 0;
            gameState.questCountA = 0;
            gameState.questCountB = 0;
            try {
                JSONObject obj = new JSONObject(data);
                obj = obj.getJSONObject("data");

                gameState.questCountB = obj.getJSONObject("counters").getInt("");
                gameState.questCountA = obj.getJSONObject("counters").getInt("");
                gameState.questTotal = (gameState.questCountA + gameState.questCountB);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Dashboard2.messageHandler != null) {
                DebugLog.logTagged("Connection--->>   ", "send QCOUNTER");
                Dashboard2.messageHandler.sendMessage(msg);
            }
        }
        if (event.equals(MessageTypes.questUpdateType)) {
            sendToHandler(1592, data);
        }
        if (event.equals(MessageTypes.awardType)) {
            sendToHandler(1044, data);
        }
        if (event.equals(MessageTypes.btdType)) {
            sendToHandler(1045, data);
        }
        if (event.equals(MessageTypes.gtdType)) {
            sendToHandler(1046, data);
        }

        if (event.equals(MessageTypes.mjtrType)) {
            sendToHandler(1047, data);
        }
        if (event.equals(MessageTypes.cotType)) {
            sendToHandler(1048, data);
        }
        if (event.equals(MessageTypes.ifipType)) {
            sendToHandler(1051, data);
        }
        if (event.equals(MessageTypes.nrdType)) {
            sendToHandler(1054, data);
        }

        // Stores the amount as questCount before forwarding the event as 1052.
        if (event.equals(MessageTypes.nrcType)) {
            JSONObject g1 = new JSONObject(data);
            gameState.questCount = g1.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.AMOUNT);
            sendToHandler(1052, data);
        }
        if (event.equals(MessageTypes.playNoticeType)) {
            sendToPlayScreen(46, data);
        }

        if (event.equals(MessageTypes.nntfType)) {
            JSONObject jNotifDat = new JSONObject(data);
            sendToHandler(1083, data);
        }
        // Goes both to the current screen and to the game screen. If they share the same handler,
        // that handler receives it twice.
        if (event.equals(MessageTypes.ntfType2)) {
            sendToHandler(1053, data);
            sendToPlayScreen(1053, data);
        }
        // Also sent to the report screen's own handler when one is registered.
        if (event.equals(MessageTypes.reportType)) {
            sendToHandler(1069, data);
            if (Report.messageHandler != null) {
                Message localMessage = new Message();
                localMessage.what = 1069;
                localMessage.obj = data;
                Report.messageHandler.sendMessage(localMessage);
            }
        }
        // A chip update. The dashboard and the current screen each get 1063, so the dashboard gets
        // it twice when it is current. The history (rts) and the entry tiers (gptl) are then
        // requested again, and their replies are handled by the branches above.
        if (event.equals(MessageTypes.iuType2)) {

            JSONObject g1 = new JSONObject(data);
            gameState.chips = g1.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.POINTS);
            if (Dashboard2.messageHandler != null) {
                Message msg = new Message();
                msg.what = 1063;
                msg.obj = data;
                Dashboard2.messageHandler.sendMessage(msg);
            }
            sendToHandler(1063, data);

            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rtsType);
            EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.gptlType);


        }
        // The level-up flow runs only when the level rises: for example, from 4 to 5, but not for
        // a repeated 4. Out of game the level-up screen opens now; in game it is deferred through
        // showLevelUpLater. The current and next levels are always refreshed afterwards.
        if (event.equals(MessageTypes.levelType)) {
            JSONObject g1 = new JSONObject(data);
            if (g1.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.LEVEL) > gameState.levelCurrent) {
                gameState.levelCurrent = g1.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.LEVEL);
                gameState.bonusAmount = g1.getJSONObject(JsonKeys.DATA).getInt("bonus");

                if (!gameState.inGame) {

                    gameState.showLevelUpLater = false;

                    ((Activity) appContext).runOnUiThread(new Runnable() {
                        public void run() {

                            Intent intent = new Intent(appContext, Activity_LevelUp.class);
                            ((Activity) appContext).startActivity(intent);


                        }
                    });
                } else {
                    gameState.showLevelUpLater = true;
                }
                sendToHandler(65, data);
                if (g1.getJSONObject(JsonKeys.DATA).has("")) {
                    if (g1.getJSONObject(JsonKeys.DATA).getJSONObject("").getInt(JsonKeys.IS_BONUS) == 1) {
                        gameState.bonusGameFlag = 1;
                    }
                }
            }

            gameState.levelCurrent = g1.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.LEVEL);
            gameState.levelNext = g1.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.NEXT_LEVEL);
        }
        // Replaces friendIds with a new array sized to the list, so friends missing from the list
        // do not survive.
        if (event.equals(MessageTypes.friendListType)) {
            JSONArray g1 = new JSONObject(data).getJSONArray(JsonKeys.DATA);
            gameState.friendIds = new String[g1.length()];
            for (int i = 0; i < g1.length(); i++) {
                gameState.friendIds[i] = g1.getString(i);
            }
            sendToHandler(1055, data);
        }
        if (event.equals(MessageTypes.inviteType)) {
            sendToHandler(42, data);
        }
        // isExiting is set first so that the disconnect listener skips reconnecting and
        // redirecting. The user is sent to the dashboard with EXIT set, and the current screen is
        // finished unless it is the dashboard itself, which CLEAR_TOP brings back to the front.
        if (event.equals(MessageTypes.exitType)) {
            isExiting = true;
            try {
                sendToHandler(71, "");

                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {

                        Intent localIntent = new Intent(activity.getApplicationContext(), Dashboard2.class);
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        localIntent.putExtra("EXIT", true);
                        activity.startActivity(localIntent);
                        if (!(ConnectionManager.this.activity instanceof Dashboard2))
                            ConnectionManager.this.activity.finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (event.equals(MessageTypes.updateType)) {
            sendToHandler(1061, data);
        }

        if (event.equals(MessageTypes.replyType)) {
            sendToHandler(1062, data);
        }
        // Keeps the table info, and existsInPrevTable stays true here, since nothing in this class
        // clears it.
        if (event.equals(MessageTypes.prevTableType)) {
            DebugLog.log("EEEEEE ExiststanceInPrevTable:: " + data);
            sendToHandler(1060, data);
            this.gameState.exitingTableInfo = data;
            this.gameState.existsInPrevTable = true;
        }
        if (event.equals(MessageTypes.messagesType)) {
            JSONObject g1 = new JSONObject(data);
            this.gameState.appConfig.messages = g1;
            sendToHandler(1065, data);

        }
        if (event.equals(MessageTypes.mailType)) {
            sendToHandler(1066, data);

        }
        // Only a true flag stores the session. The key is read from the data field named by
        // JsonKeys.PROFILE_PIC and saved through PreferenceManager, so the next sendLoginData
        // takes the session branch. Screens get 1064 with a null obj.
        if (event.equals(MessageTypes.sessionType)) {
            JSONObject h = new JSONObject(data);
            if (h.getBoolean(JsonKeys.FLAG)) {
                gameState.appConfig.session.sessionKey = h.getJSONObject(JsonKeys.DATA).getString(JsonKeys.PROFILE_PIC);
                PreferenceManager.setSessionId(gameState.appConfig.session.sessionKey);
                sendToHandler(1064, null);

            }
        }

        // The second spType match. It reads the counters again after the main login block above
        // has already stored them.
        if (event.equals(MessageTypes.spType)) {

            JSONObject g1 = new JSONObject(data).getJSONObject(JsonKeys.DATA);
            JSONObject g2 = g1.getJSONObject("counters");
            gameState.counterP = g2.getInt("");
            gameState.counterQ = g2.getInt("");
        }
        if (event.equals(MessageTypes.noticeType)) {
            sendToHandler(11, data);
        }
        if (event.equals(MessageTypes.alertType)) {
            sendToHandler(12, data);

        }
        // The screens get 1070 first. The countdown is then started: any earlier countdown is
        // cancelled, and remainingTime starts at StartAfter. With StartAfter 5, the first tick at
        // 0 s leaves 4, and the tick at 4 s reaches 0 and cancels the timer. The message is shown
        // in a dialog unless the login screen is in front.
        if (event.equals(MessageTypes.serverMessageType)) {
            sendToHandler(1070, data);

            startAfter = new JSONObject(data).getJSONObject(JsonKeys.DATA).getLong("StartAfter");
            removeAfter = new JSONObject(data).getJSONObject(JsonKeys.DATA).getLong("RemoveAfter");
            this.remainingTime = startAfter;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new Timer();
            countdownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // count the remaining seconds down
                    remainingTime--;
                    // The timer cancels itself once the count reaches zero or less. A StartAfter
                    // of 0 is cancelled on the first tick, which leaves -1.
                    if (remainingTime <= 0 && countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }
            }, 0, 1000);

            final String message = new JSONObject(data).getJSONObject(JsonKeys.DATA).getString("");
            if (!(this.activity instanceof Login) && this.activity != null) {

                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {

                        String title = ConnectionManager.this.activity.getResources().getString(R.string.Message);

                        final Dialog dialog = new Dialog(ConnectionManager.this.activity, R.style.Theme_Transparent);
                        dialog.setContentView(R.layout.activity_dialog);

                        TextView tv = (TextView) dialog.findViewById(R.id.dialog_title);

                        tv.setTypeface(ConnectionManager.this.gameState.typeface);

                        TextView tm = (TextView) dialog.findViewById(R.id.dialog_message);

                        tm.setTypeface(ConnectionManager.this.gameState.typeface);

                        TextView b1 = (TextView) dialog.findViewById(R.id.dialog_btn1);
                        TextView b2 = (TextView) dialog.findViewById(R.id.dialog_btn2);


                        b1.setTypeface(ConnectionManager.this.gameState.typeface);
                        b2.setTypeface(ConnectionManager.this.gameState.typeface);

                        b1.setText(ConnectionManager.this.activity.getResources().getString(R.string.OK));
                        b2.setText(ConnectionManager.this.activity.getResources().getString(R.string.Cancel));

                        // Only the OK button is shown, and it just dismisses the dialog.
                        b2.setVisibility(View.GONE);


                        tv.setText(ConnectionManager.this.activity.getResources().getString(R.string.Alert));

                        FrameLayout.LayoutParams frameParams;
                        LinearLayout.LayoutParams lineParams;
                        LinearLayout.LayoutParams buttonsParams;

                        // Sizes scale from a 1280×720 design. On a 1920×1080 screen, the title is
                        // 1920*36/1280 = 54 px, the frame is 900 px wide and 1080*360/720 = 540 px
                        // tall, and each button is 228×90 px.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ConnectionManager.this.gameState.screenWidth * 36 / 1280));

                        tm.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ConnectionManager.this.gameState.screenWidth * 30 / 1280));

                        b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ConnectionManager.this.gameState.screenWidth * 24 / 1280));

                        b2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ConnectionManager.this.gameState.screenWidth * 24 / 1280));

                        frameParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.dialog_frame1).getLayoutParams();
                        frameParams.height = (ConnectionManager.this.gameState.screenHeight * 360 / 720);
                        frameParams.width = (ConnectionManager.this.gameState.screenWidth * 600 / 1280);

                        lineParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.dialog_line).getLayoutParams();
                        lineParams.height = (ConnectionManager.this.gameState.screenHeight * 8 / 720);
                        lineParams.width = (ConnectionManager.this.gameState.screenWidth * 400 / 1280);

                        FrameLayout.LayoutParams msgParams;
                        msgParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.dialog_message).getLayoutParams();
                        msgParams.rightMargin = (ConnectionManager.this.gameState.screenWidth * 20 / 1280);
                        msgParams.leftMargin = (ConnectionManager.this.gameState.screenWidth * 20 / 1280);

                        FrameLayout.LayoutParams linParams;
                        linParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.dialog_linear).getLayoutParams();
                        linParams.bottomMargin = (ConnectionManager.this.gameState.screenHeight * 30 / 720);

                        buttonsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.dialog_btn1).getLayoutParams();
                        buttonsParams.width = (ConnectionManager.this.gameState.screenWidth * 152 / 1280);
                        buttonsParams.height = (ConnectionManager.this.gameState.screenHeight * 60 / 720);

                        buttonsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.dialog_btn2).getLayoutParams();
                        buttonsParams.width = (ConnectionManager.this.gameState.screenWidth * 152 / 1280);
                        buttonsParams.height = (ConnectionManager.this.gameState.screenHeight * 60 / 720);
                        buttonsParams.leftMargin = (ConnectionManager.this.gameState.screenWidth * 30 / 1280);

                        LinearLayout.LayoutParams titleParams;
                        titleParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.dialog_title).getLayoutParams();
                        titleParams.topMargin = (ConnectionManager.this.gameState.screenHeight * 30 / 720);


                        b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // The title set a moment ago is replaced with the string in title, and the
                        // message text is set from the server.
                        tv.setText(title);
                        tm.setText(message);
                            // isFinishing() here resolves to this ConnectionManager instance,
                            // because the Runnable has no such method. isShowing keeps a dialog
                            // from being shown twice.
                            if (!isFinishing()) {
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                    }
                });
            }
        }
        // The thread list is replaced by the result of addUnreadMessage, called with the thread
        // id, the sender name, the text and the timestamp. The event is then forwarded as 1072 to
        // the current screen and also to the private chat screen when one is registered.
        if (event.equals(MessageTypes.chatMessageType)) {
            JSONObject g1 = new JSONObject(data);
            this.gameState.appConfig.threads = ((AppConfigParser) null).addUnreadMessage(this.gameState.appConfig.threads,
                    g1.getJSONObject(JsonKeys.DATA).getString(JsonKeys.THREAD_ID),
                    g1.getJSONObject(JsonKeys.DATA).getString(JsonKeys.SENDER_NAME),
                    g1.getJSONObject(JsonKeys.DATA).getString(JsonKeys.MESSAGE),
                    g1.getJSONObject(JsonKeys.DATA).getString(JsonKeys.TIMESTAMP)
            );
            sendToHandler(1072, data);
            if (PrivateChat.handler != null) {
                DebugLog.logTagged("Connection  ", ">>>>>> send to private chat");
                Message msg = new Message();
                msg.what = 1072;
                msg.obj = data;
                PrivateChat.handler.sendMessage(msg);
            }

        }
        if (event.equals(MessageTypes.specialCountType)) {
            JSONObject g1 = new JSONObject(data);
            // optInt gives 0 when the amount is missing, so this count never throws.
            this.gameState.messageCount = g1.getJSONObject(JsonKeys.DATA).optInt(JsonKeys.AMOUNT);
            sendToHandler(1088, data);
        }
        if (event.equals(MessageTypes.chatListType)) {
            sendToHandler(1089, data);
        }

        if (event.equals(MessageTypes.chatThreadType)) {
            sendToHandler(1090, data);
            if (PrivateChat.handler != null) {
                Message msg = new Message();
                msg.what = 1090;
                msg.obj = data;
                PrivateChat.handler.sendMessage(msg);
                DebugLog.logTagged("Success ", "send GetChatThreadResp to private chat ");
            }
        }
        if (event.equals(MessageTypes.chatReadType)) {
            sendToHandler(1073, data);
        }
        if (event.equals(MessageTypes.chatDeleteType)) {
            sendToHandler(1075, data);
        }
        if (event.equals(MessageTypes.blockType)) {
            sendToHandler(1078, data);
        }
        if (event.equals(MessageTypes.unblockType)) {
            sendToHandler(1079, data);
        }
        if (event.equals(MessageTypes.leaderboardType)) {
            JSONObject g1 = new JSONObject(data);
            this.gameState.leaderboardPoints = g1.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.POINTS);
            sendToHandler(1076, data);
        }
        if (event.equals(MessageTypes.settingsType)) {
            this.gameState.appConfig.settings = new JSONObject(data);
            sendToHandler(2091, data);
        }
        if (event.equals(MessageTypes.rewardType)) {
            sendToHandler(69, data);
        }
        if (event.equals(MessageTypes.bonusGameType)) {
            try {
                gameState.bonusGameFlag = 1;
            } catch (Exception e) {
            }
        }
        // The lucky-draw screen gets the event directly when it is open; otherwise the current
        // screen gets it. Only one of them receives it.
        if (event.equals(MessageTypes.luckyDrawType)) {
            if (Activity_LuckyDraw.uiHandler != null) {
                Message msg = new Message();
                msg.what = 1093;
                msg.obj = data;
                Activity_LuckyDraw.uiHandler.sendMessage(msg);
            } else {
                sendToHandler(1093, data);
            }

        }
        if (event.equals(MessageTypes.spinType)) {
            sendToHandler(1091, data);
        }
        if (event.equals(MessageTypes.offerType)) {
            sendToHandler(1094, data);
        }
        // Stores the data part as text, marks the free cards as claimed, then forwards the event
        // as 5016.
        if (event.equals(MessageTypes.freeCardsType)) {
            JSONObject g1 = new JSONObject(data);
            g1 = g1.getJSONObject("data");
            this.gameState.cardData = g1.toString();
            this.gameState.freeCardsClaimed = true;
            sendToHandler(5016, data);
        }
        if (event.equals(MessageTypes.vaType)) {
            JSONObject g1 = new JSONObject(data);
            sendInstalledGames(g1);
        }
        // Refreshes the installed-package list, then rebuilds the installed map from the game list
        // cached by sendInstalledGames. Without that cache, only 5007 is sent.
        if (event.equals(MessageTypes.installedGamesType)) {
            List<PackageInfo> packs = this.appContext.getPackageManager().getInstalledPackages(0);
            this.gameState.installedPackages.clear();
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                this.gameState.installedPackages.add(p.packageName);
            }
            if (this.gameState.installedGamesJson != null) {
                try {
                    JSONObject gamesJson = new JSONObject();
                    JSONArray jArray1 = new JSONArray(this.gameState.installedGamesJson);
                    for (int i = 0; i < jArray1.length(); i++) {
                        if (this.gameState.installedPackages.contains(jArray1.getJSONObject(i).getString(""))) {
                            gamesJson.put(jArray1.getJSONObject(i).getString(""), 1);
                        } else {
                            gamesJson.put(jArray1.getJSONObject(i).getString(""), 0);
                        }
                    }
                    // DEALS and SPOFR set their availability flags. For the third recognised
                    // value, the games map is sent as a game-offer request only while firstDeal is
                    // set; otherwise both no-offer flags are set.
                    String flg = new JSONObject(data).getJSONObject("data").getString("flag");
                    if (flg.equals("DEALS")) {
                        this.gameState.dealsAvailable = true;
                    } else if (flg.equals("SPOFR")) {
                        this.gameState.spofrAvailable = true;
                    } else if (flg.equals("")) {
                        if (this.gameState.firstDeal) {
                            JSONObject finalGameJson = new JSONObject();
                            finalGameJson.put("did", PreferenceManager.getDeviceID());
                            finalGameJson.put(JsonKeys.UID, this.gameState.gameUserKey);
                            finalGameJson.put("games", gamesJson);
                            EncryptedSender.sendEncrypted(finalGameJson, MessageTypes.gameOfferType);

                        } else {
                            this.gameState.noGameOffer = true;
                            this.gameState.noGameFlag = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logTagged("ConnectionManager", "      ERROR    --------     -------   66666  9999 ");

                }
            }
            // Forwarded whatever the outcome of the flag handling above.
            sendToHandler(5007, data);
        }
        // The offer data is kept in two fields. An empty game name sets both no-offer flags; any
        // other name marks the offer as available and pending.
        if (event.equals(MessageTypes.gameOfferType)) {
            JSONObject g1 = new JSONObject(data);
            g1 = g1.getJSONObject("data");
            this.gameState.gameData = g1;
            this.gameState.specialGameData = g1;
            if (this.gameState.gameData.getString("game").equals("")) {
                this.gameState.noGameOffer = true;
                this.gameState.noGameFlag = true;
            } else {
                this.gameState.gameOffered = true;
                this.gameState.moreGamePending = true;
            }
            sendToHandler(5010, data);
        }
        if (event.equals(MessageTypes.gameOfferClaimType)) {
            sendToHandler(5011, data);
        }
        if (event.equals(MessageTypes.gameOfferResultType)) {
            sendToHandler(5012, data);
        }
        if ((event.equals(MessageTypes.purchaseType))) {
            sendToHandler(1099, data);
        }
        if ((event.equals(MessageTypes.purchaseResultType))) {
            sendToHandler(1100, data);
        }
        if ((event.equals(MessageTypes.purchaseVerifyType))) {
            sendToHandler(1101, data);
        }
        // A failed purchase and a cancelled purchase share the code 1102.
        if ((event.equals(MessageTypes.purchaseFailType)) || (event.equals(MessageTypes.purchaseCancelType))) {
            sendToHandler(1102, data);
        }
        if (event.equals(MessageTypes.roomInfoType)) {
            sendToHandler(16, data);
        }
        if (event.equals(MessageTypes.roomJoinType)) {
            sendToHandler(13, data);
        }
        if (event.equals(MessageTypes.roomLeaveType)) {
            sendToHandler(14, data);
        }
        if (event.equals("GAUC")) {
            sendToHandler(68, data);
        }
        // The server's heartbeat. It resets the counter that connectionChecker raises every 5
        // seconds, so a steady heartbeat keeps that counter from reaching 10.
        if (event.equals(MessageTypes.heartbeatType)) {
            missedChecks = 0;
        }
        // Ends the turn that the login response's active flag had turned on.
        if (event.equals(MessageTypes.turnEndType)) {
            gameState.turnActive = false;
        }

    }

    /**
     * Sends a plain event with a string payload. On the login screen without a network, it shows
     * the no-connection dialog and sends nothing. Elsewhere, sending happens only while the socket
     * is connected, and the call is skipped without an error otherwise.
     */
    public final void emit(String path, String message) {
        if ((!PreferenceManager.isNetworkConnected()) && (this.activity != null) && ((this.activity instanceof Login))) {
            DebugLog.log("<<<<....emit 1");
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    DebugLog.log("<<<<....emit 2");
                    final DialogHelper dialog = new DialogHelper(appContext);
                    dialog.show("No Internet Connection", "Please make sure your device is connected to the Internet.", 1, "", "", new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(appContext, Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    });
                }
            });
        } else {
            try {
                if (isConnected())
                    socket.emit(path, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when there is no socket, when the socket is not connected, or when the check
     * throws.
     */
    public final boolean isConnected() {
        boolean bRet = false;
        try {
            if (socket != null) {

                if (socket.connected()) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    boolean idleFlag = false;
    int idleTicks = 0;
    /**
     * Runs once a second on idleHandler. Until bonusProgress reaches bonusLimit, every
     * bonusInterval ticks adds one step; with an interval of 60, progress rises once a minute, and
     * reaching exactly 11 plays a sound. Each tick also sends 1161 to the current screen, and then
     * the runnable reposts itself.
     */
    public Runnable idleTicker = new Runnable() {
        @Override
        public final void run() {
            if (gameState.bonusProgress < gameState.bonusLimit) {
                idleFlag = false;
                idleTicks += 1;
                if (idleTicks == gameState.bonusInterval) {
                    idleTicks = 0;
                    gameState.bonusProgress += 1;
                    if (gameState.bonusProgress == 11) {
                        SoundManager.playMagicFull();
                    }
                }
            }
            if (ConnectionManager.messageHandler != null) {
                Message localMessage = new Message();
                localMessage.what = 1161;
                ConnectionManager.messageHandler.sendMessage(localMessage);
            }
            // Reposts through the static handler, so removing this runnable from idleHandler is
            // what stops the chain.
            ConnectionManager.idleHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Runs every 5 seconds on checkHandler, which lives on the UI thread, so it can show popups
     * directly. While connected, it sends a ping and raises missedChecks, and the next run is
     * booked before the limit is tested. Ten checks without a heartbeat (about 50 s) force a
     * disconnect, with an error popup first when the user is out of game.
     */
    public Runnable connectionChecker = new Runnable() {
        @Override
        public final void run() {
            if (isConnected()) {
                ConnectionManager.this.emit("", "");
                ConnectionManager.this.pingCount++;
                missedChecks = (missedChecks + 1);
                ConnectionManager.checkHandler.postDelayed(this, 5000);
                if (missedChecks == 10) {
                    if (gameState.inGame) {
                        try {
                            // In game the disconnect is marked as a reconnect, and the disconnect
                            // listener then starts the retry series.
                            reconnecting = true;
                            disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        missedChecks = 0;
                    } else {
                        final ConnectionManager conn = ConnectionManager.this;
                        new ErrorPopup(conn.activity, activity.getResources().getString(R.string.Your_Internet_Connection_is_down_Please_reconnect));
                        try {
                            conn.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        missedChecks = 0;
                    }
                }
            } else {
                // Once the link is gone, both repeating jobs are stopped, an error popup is shown,
                // and disconnect() is called with reconnecting set.
                if ((ConnectionManager.idleHandler != null) && (ConnectionManager.this.idleTicker != null)) {
                    ConnectionManager.idleHandler.removeCallbacks(ConnectionManager.this.idleTicker);
                }
                if ((ConnectionManager.checkHandler != null) && (ConnectionManager.this.connectionChecker != null)) {
                    ConnectionManager.checkHandler.removeCallbacks(ConnectionManager.this.connectionChecker);
                }
                final ConnectionManager conn = ConnectionManager.this;
                new ErrorPopup(conn.activity, activity.getResources().getString(R.string.Your_Internet_Connection_is_down_Please_reconnect));
                try {
                    conn.reconnecting = true;
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Removes the pending check from the old handler, then builds a new Handler on the calling
     * thread; it must be a thread with a Looper, which is why connect posts this to the UI thread.
     * The first check runs 5 seconds later.
     */
    public final void startConnectionCheck() {
        if ((checkHandler != null) && (this.connectionChecker != null)) {
            DebugLog.logTagged("Socket -- ", "startChecking......");
            checkHandler.removeCallbacks(this.connectionChecker);
        }
        checkHandler = new Handler();
        checkHandler.postDelayed(this.connectionChecker, 5000);
    }

    /**
     * Replaces any running idle timer, and its first tick comes at once. When idleCountdown goes
     * below zero, the timer stops itself. isExiting and idleExpired are set before disconnect() so
     * that the disconnect listener takes the idle path, and the current screen then gets 71.
     */
    public final void startIdleTimer() {
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
            this.idleTimer = null;
        }
        this.idleTimer = new Timer();
        this.idleTimer.scheduleAtFixedRate(new TimerTask() {
            public final void run() {
                final ConnectionManager conn = ConnectionManager.this;
                conn.idleCountdown -= 1;
                if (ConnectionManager.this.idleCountdown < 0) {
                    if (ConnectionManager.this.idleTimer != null) {
                        ConnectionManager.this.idleTimer.cancel();
                        ConnectionManager.this.idleTimer = null;
                    }
                    ConnectionManager.this.isExiting = true;
                    ConnectionManager.this.idleExpired = true;

                    ConnectionManager.this.disconnect();
                    ConnectionManager.sendToHandler(71, "");
                    ConnectionManager.markExiting();
                }
            }
        }, 0, 1000);
    }

    /**
     * Closes the socket only while it reports that it is connected. The resulting disconnect event
     * drives the recovery logic in connect(). If there is no socket, the exception is caught and
     * printed.
     */
    public final void disconnect() {
        DebugLog.log("Connection disconnected...by user.........");
        try {
            if (this.socket.connected()) {
                this.needsRetry = true;
                this.socket.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Dismisses the shared error popup when this activity is destroyed, so the dialog does not
        // outlive its window.
        if ((ErrorPopup.activeDialog != null) && (ErrorPopup.activeDialog.isShowing())) {
            ErrorPopup.activeDialog.dismiss();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Copies this instance's context and activity into the manager held by gameState, and
        // makes uiHandler the target of sendToHandler again.
        this.gameState.connectionManager.appContext = this.appContext;
        this.gameState.connectionManager.activity =  this.activity ;
        messageHandler = uiHandler;
    }
}
