/*
 * Checks the app's start, sign-in and session paths, each from the Login launcher to the dashboard
 * or back, against GameServer over a real socket. Tests set static GameServer fields before
 * launch, drive screens through AppHost, and read what the app sent from GameServer.received
 * through sent(), which lists message types in order, and last(), which returns the data of the
 * newest message of one type. Paths that end the process go through clickEndingProcess, and paths
 * that start several screens or reuse a running one go through stepInOrder.
 */
package com.welritia.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.RemoteMessage;

import io.socket.client.IO;
import io.socket.client.Socket;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import stubs.server.GameServer;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;
import utils.MyFirebaseMessagingService;
import utils.NetworkChangeReceiver;
import utils.PreferenceManager;

/** Start, sign-in and session jobs, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    AppHost host;

    /** The app's singleton outlives a Robolectric test method: each method starts the app afresh, as a new process. */
    @After
    public void stop() throws Exception {
        AppHost.freshApp();
        GameServer.stop();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> sent() {
        List<String> types = new ArrayList<>();
        // optString yields "" for a message without the type key, so such a message shows as "" in
        // the list.
        for (JSONObject m : GameServer.received) types.add(m.optString(MessageTypes.languageCode));
        return types;
    }

    static JSONObject last(String type) {
        JSONObject found = null;
        // Every match overwrites found, so the newest one wins; found stays null when no message
        // has that type.
        for (JSONObject m : GameServer.received) if (m.optString(MessageTypes.languageCode).equals(type)) found = m.optJSONObject(JsonKeys.data);
        return found;
    }

    Login launch() {
        return (Login) host.launch(new Intent(RuntimeEnvironment.getApplication(), Login.class));
    }

    @Test
    public void returningUserGoesStraightToDashboard() throws Exception {
        host = new AppHost().startServer();
        // addUser registers a known account and returns its token; stored as the saved session, it
        // lets Login skip the sign-in buttons.
        String token = GameServer.addUser("Ayse", 7500);
        PreferenceManager.setToken(token);
        launch();
        Dashboard2 d = host.until(Dashboard2.class, 30000);
        assertEquals("Ayse", text(d, R.id.tvName));
        // The 7500 chips given to addUser show with a grouping comma.
        assertEquals("7,500", text(d, R.id.tvChipsDash));
        assertEquals(token, last(MessageTypes.spType).getString(JsonKeys.USER_TOKEN));
        // A known session signs in with spType alone and never sends cunType.
        assertTrue(!sent().contains(MessageTypes.cunType));
    }

    @Test
    public void guestPlaysFromLoginButton() throws Exception {
        host = new AppHost().startServer();
        PreferenceManager.setToken("forgotten"); // a session the server no longer knows: Login clears it and offers the sign-in buttons
        android.app.Activity login = host.launch(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        host.untilGone(R.id.default_screen, 30000);
        assertTrue(AppHost.texts(login.getWindow().getDecorView()).contains("[10,000 Free Chips]"));
        host.click(R.id.guest_btn, 10000);
        host.until(GotoFacebook.class, 10000);
        host.click(R.id.no_btn, 10000);
        Dashboard2 d = host.until(Dashboard2.class, 30000);
        assertTrue(text(d, R.id.tvName).startsWith("Guest"));
        assertEquals("10K", text(d, R.id.tvChipsDash));
        assertEquals("50", text(d, R.id.coin_text));
        List<String> types = sent();
        // The expected order is spType with the old token, then cunType, then spType again, as in
        // [spType, cunType, spType]: cunType must come after the first spType and before the last.
        assertTrue(types.indexOf(MessageTypes.cunType) >= 0 && types.indexOf(MessageTypes.cunType) < types.lastIndexOf(MessageTypes.spType));
        assertTrue(types.indexOf(MessageTypes.spType) < types.indexOf(MessageTypes.cunType));
        // The final spType carries the token now saved in preferences.
        assertEquals(PreferenceManager.getToken(), last(MessageTypes.spType).getString(JsonKeys.USER_TOKEN));
    }

    /** The host reports the launcher as the top task, as the device does while Login is shown. */
    static void loginOnTop() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), Login.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Only this one task is reported, with Login as its top activity.
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
    }

    AlertDialog alert() throws InterruptedException {
        // Polls up to 200 host steps and returns only a dialog that is showing, since the latest
        // dialog may already be dismissed.
        for (int i = 0; i < 200; i++) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing()) return d;
            host.step();
        }
        // Failing here rather than returning null gives a clear failure when no dialog shows.
        throw new AssertionError("no dialog");
    }

    @Test
    public void optionalUpdateCanBeSkipped() throws Exception {
        host = new AppHost().startServer();
        GameServer.version = "2.0";
        loginOnTop();
        launch();
        AlertDialog d = alert();
        assertEquals("New Version", Shadows.shadowOf(d).getTitle().toString());
        assertEquals("Download", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button skips the update; Login must still go on to offer the guest button.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.click(R.id.guest_btn, 10000);
        host.until(GotoFacebook.class, 10000);
        // Skipping stores the offered version, here "2.0", as the last one discarded.
        assertEquals("2.0", PreferenceManager.getLastDiscardedVersion());
    }

    @Test
    public void forcedUpdateOpensTheStore() throws Exception {
        host = new AppHost().startServer();
        GameServer.version = "2.0";
        GameServer.forceUpdate = true;
        loginOnTop();
        Login login = launch();
        AlertDialog d = alert();
        // A forced update offers no way to skip: the negative button is not shown.
        assertTrue(!d.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the store intent is recorded
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.welritia.okey", store.getDataString());
        // Login finishes behind the store, so the app cannot be used without updating.
        assertTrue(login.isFinishing());
    }

    /** Runs a click whose code ends the process: the host keeps the JVM and lets the test see what it started before. */
    static void clickEndingProcess(View v) {
        // Installed only for this click and removed in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing stops System.exit, unwinding the click at that point while the JVM and
                // the test go on.
                throw new SecurityException("exit");
            }
        });
        try {
            v.performClick();
        } catch (SecurityException e) {
            // System.exit reached
        } finally {
            // Restored whether or not exit was reached, so later tests run without the manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void maintenanceScreenLeadsBackToLogin() throws Exception {
        host = new AppHost().startServer();
        GameServer.maintenance = true;
        Login first = launch();
        Maintenance m = host.until(Maintenance.class, 20000);
        assertTrue(AppHost.texts(m.getWindow().getDecorView()).contains("Server is under maintenance"));
        // While under maintenance the app must not sign in at all: neither spType nor cunType is
        // sent.
        assertTrue(!sent().contains(MessageTypes.spType) && !sent().contains(MessageTypes.cunType));
        host.run(1000);
        // Maintenance ends before the close tap, so the restart that follows reaches a working
        // server.
        GameServer.maintenance = false;
        clickEndingProcess(m.findViewById(R.id.ivcloseMaintenance));
        // The close tap ends the process through Process.killProcess before System.exit.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        while (host.current() == m || host.current() == first) host.step();
        host.click(R.id.guest_btn, 20000);
    }

    @Test
    public void noNetworkAtStartShowsMessageThenRetries() throws Exception {
        host = new AppHost().startServer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] nets = cm.getAllNetworkInfo();
        NetworkInfo active = cm.getActiveNetworkInfo();
        // Each network is replaced by a disconnected copy; nets and active keep the originals for
        // restoring.
        for (NetworkInfo n : nets) Shadows.shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, n.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Login first = launch();
        host.run(500);
        assertTrue(AppHost.dialogTexts().contains("No internet connection"));
        // The originals go back before the retry tap, so the retry finds a connection.
        for (NetworkInfo n : nets) Shadows.shadowOf(cm).setNetworkInfo(n.getType(), n);
        Shadows.shadowOf(cm).setActiveNetworkInfo(active);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
        host.step();
        // A single step after the retry is enough for a new screen to replace the first Login.
        assertTrue(host.current() != first);
        host.click(R.id.guest_btn, 20000);
    }

    @Test
    public void facebookLoginReachesDashboard() throws Exception {
        host = new AppHost().startServer();
        launch();
        host.untilGone(R.id.default_screen, 30000);
        host.click(R.id.facebook_btn, 10000);
        Dashboard2 d = host.until(Dashboard2.class, 30000);
        // LoginManager.localUserName and localUserId name the account the Facebook path signs in
        // as.
        assertEquals(LoginManager.localUserName, text(d, R.id.tvName));
        JSONObject sp = last(MessageTypes.spType);
        assertEquals("FB", sp.getString(JsonKeys.LOGIN_TYPE));
        assertEquals(LoginManager.localUserId, sp.getString(JsonKeys.FACEBOOK_ID));
        // The access token sent must be the one AccessToken currently holds.
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), sp.getString(JsonKeys.ACCESS_TOKEN));
    }

    Dashboard2 dashboardShowing(String name) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            host.step();
            // Checking the name as well skips the guest's dashboard, which may still be current
            // after the link.
            if (host.current() instanceof Dashboard2 && text(host.current(), R.id.tvName).equals(name)) return (Dashboard2) host.current();
        }
        throw new AssertionError("no dashboard for " + name + ", now at " + host.current());
    }

    @Test
    public void linkFacebookInSettingsThenLogOut() throws Exception {
        host = new AppHost().startServer();
        host.loginAsGuest();
        String guestToken = PreferenceManager.getToken();
        host.until(HelpActivity.class, 10000).onBackPressed();
        host.click(R.id.setting_btn, 10000);
        SettingsActivity settings = host.until(SettingsActivity.class, 10000);
        assertEquals("Facebook Login", text(settings, R.id.tvLogin));
        host.click(R.id.btnFbLogin, 10000);
        Dashboard2 d = dashboardShowing(LoginManager.localUserName);
        assertEquals("10K", text(d, R.id.tvChipsDash));
        JSONObject sp = last(MessageTypes.spType);
        // The linking spType carries the guest's token as sessionToken next to the Facebook id,
        // and the chips stay at the guest's 10K.
        assertEquals(guestToken, sp.getString(JsonKeys.sessionToken));
        assertEquals(LoginManager.localUserId, sp.getString(JsonKeys.FACEBOOK_ID));
        assertEquals(LoginManager.localUserId, PreferenceManager.getFacebookId());

        host.click(R.id.setting_btn, 10000);
        settings = host.until(SettingsActivity.class, 10000);
        // Once linked, the same button reads Logout.
        assertEquals("Logout", text(settings, R.id.tvLogin));
        host.run(1000);
        clickEndingProcess(settings.findViewById(R.id.btnFbLogin));
        // freshApp resets the app as after a restart, since the logout click ended the process.
        AppHost.freshApp();
        host.step();
        assertTrue(host.current() instanceof Login);
        host.click(R.id.guest_btn, 20000);
        // Logging out clears both the saved token and the Facebook id.
        assertEquals("", PreferenceManager.getToken());
        assertEquals("", PreferenceManager.getFacebookId());
    }

    /** The host's part as the device does it: started screens come up in the order started, and FLAG_ACTIVITY_CLEAR_TOP hands the intent to a running one (onNewIntent). */
    void stepInOrder() throws InterruptedException {
        // Idling first lets the main looper post any pending start before the intents are
        // collected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        // Each intent taken is put at the front of the list, reversing the order in which they
        // come off, so the loop below handles them in start order.
        for (Intent n; (n = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, n);
        for (Intent n : started) {
            ActivityController<? extends android.app.Activity> running = null;
            if ((n.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
                for (ActivityController<? extends android.app.Activity> c : host.screens) if (c.get().getClass().getName().equals(n.getComponent().getClassName())) running = c;
            // A CLEAR_TOP intent for a screen already running goes to that screen's onNewIntent
            // instead of starting a second copy.
            if (running != null) running.newIntent(n);
            else if (n.getComponent() != null && n.getComponent().getPackageName().equals("com.welritia.okey")) host.launch(n);
        }
        host.step();
    }

    /** A second device signs in to the same account over its own socket. */
    static Socket otherDevice(JSONObject sp) throws Exception {
        Socket s = IO.socket("http://127.0.0.1:" + GameServer.socketPort());
        s.connect();
        // Waits at most 100 × 50 ms, 5 s, for the socket to connect.
        for (int i = 0; i < 100 && !s.connected(); i++) Thread.sleep(50);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The message is AES/CBC encrypted with GameConfig's key and IV, then Base64 encoded, and
        // emitted under MessageTypes.requestType.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(GameConfig.encryptionKey.getBytes("UTF-8"), "AES"), new IvParameterSpec(GameConfig.encryptionIv));
        // The wrapper puts spType under the languageCode key and the sign-in fields under data.
        JSONObject m = new JSONObject().put(MessageTypes.languageCode, MessageTypes.spType).put(JsonKeys.data, sp);
        s.emit(MessageTypes.requestType, java.util.Base64.getEncoder().encodeToString(c.doFinal(m.toString().getBytes("UTF-8"))));
        return s;
    }

    @Test
    public void signInOnAnotherDeviceSendsBackToLogin() throws Exception {
        host = new AppHost().startServer();
        launch();
        host.untilGone(R.id.default_screen, 30000);
        host.click(R.id.facebook_btn, 10000);
        host.until(HelpActivity.class, 30000).onBackPressed();
        host.run(500);
        // A second sign-in with the same Facebook id and login type reaches the server while the
        // app is still connected.
        Socket other = otherDevice(new JSONObject().put(JsonKeys.FACEBOOK_ID, LoginManager.localUserId).put(JsonKeys.LOGIN_TYPE, "FB"));
        try {
            // stepInOrder is needed here because the takeover may start Login while other screens
            // are still running.
            for (int i = 0; i < 200 && !(host.current() instanceof Login && AppHost.dialogTexts().contains("You logged in on another device.")); i++) stepInOrder();
        } finally {
            // The second socket is closed even if the wait fails, so it cannot outlive the test.
            other.disconnect();
        }
        assertTrue(host.current() instanceof Login);
        assertTrue(AppHost.dialogTexts().contains("You logged in on another device."));
        // Being signed out elsewhere also clears the saved token.
        assertEquals("", PreferenceManager.getToken());
    }

    /** Taps the notification as the user does; the host starts what its intent names. */
    Login tap(Notification n) throws Exception {
        // Sending contentIntent is what a tap does; until then waits up to 5 s for Login.
        n.contentIntent.send();
        return host.until(Login.class, 5000);
    }

    @Test
    public void dailyReminderAndPushOpenLogin() throws Exception {
        host = new AppHost().startServer();
        host.loginAsGuest();
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The daily reminder is set for 9 o'clock local time and repeats every INTERVAL_DAY.
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("com.welritia.okey", android.os.Process.myPid(), new String[] {"com.welritia.okey"});
        // IMPORTANCE_CACHED reports the app's only process as in the background when the alarm
        // fires.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(background));
        // Every screen is finished so no app screen is running when the alarm fires.
        for (ActivityController<? extends android.app.Activity> c : host.screens) c.get().finish();
        host.step();
        alarm.operation.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 holds the daily bonus.
        Notification daily = Shadows.shadowOf(nm).getNotification(0);
        assertEquals("Daily Bonus", daily.extras.getString(Notification.EXTRA_TITLE));
        tap(daily).finish();
        host.step();

        Map<String, String> data = new HashMap<>();
        data.put("title", "Okey");
        data.put("message", "Your friend is waiting at the table");
        // A data-only push is handed straight to MyFirebaseMessagingService.onMessageReceived.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("server").setData(data).build());
        // Id 0 is read again and now shows the push, so it replaced the daily notification.
        Notification push = Shadows.shadowOf(nm).getNotification(0);
        assertEquals("Your friend is waiting at the table", push.extras.getString(Notification.EXTRA_TEXT));
        tap(push);
        List<ResolveInfo> network = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0);
        // The first receiver resolved for CONNECTIVITY_ACTION is NetworkChangeReceiver.
        assertEquals(NetworkChangeReceiver.class.getName(), network.get(0).activityInfo.name);
    }

    @Test
    public void lostConnectionAtTableIsRecovered() throws Exception {
        host = new AppHost().startServer();
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        host.run(1000);
        host.current().findViewById(R.id.btnPlayNow).performClick();
        for (int i = 0; i < 200 && !(host.current() instanceof PlayingActivity); i++) stepInOrder();
        PlayingActivity p = (PlayingActivity) host.current();
        // Messages from this index on are the ones sent after the connection dropped.
        int before = GameServer.received.size();
        GameServer.drop();
        // Polls the main looper with 5 ms sleeps, up to about 10 s of wall time, since the dropped
        // socket is noticed on other threads.
        for (int i = 0; i < 2000 && !AppHost.dialogTexts().contains("Re-establishing lost connection"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(AppHost.dialogTexts().contains("Re-establishing lost connection"));
        // Waits until the dialog is gone and a message with no type key, read as "", has been sent
        // since the drop.
        for (int i = 0; i < 200 && (AppHost.dialogTexts().contains("Re-establishing") || !sent().subList(before, sent().size()).contains("")); i++) stepInOrder();
        // The first message after the drop is the sign-in, marked isReconnect and carrying the
        // saved token under SESSION.
        JSONObject sp = GameServer.received.get(before).getJSONObject(JsonKeys.data);
        assertTrue(sp.getBoolean("isReconnect"));
        assertEquals(PreferenceManager.getToken(), sp.getString(JsonKeys.SESSION));
        // Recovering at the table keeps the same PlayingActivity rather than starting a new one.
        assertSame(p, host.current());
        assertTrue(!AppHost.dialogTexts().contains("Re-establishing"));
    }

    @Test
    public void lostConnectionOnDashboardSignsInAgain() throws Exception {
        host = new AppHost().startServer();
        Dashboard2 d = host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        host.run(500);
        GameServer.drop();
        // Up to 100 steps for the lost-connection dialog to show.
        for (int i = 0; i < 100 && !AppHost.dialogTexts().contains("connection to the server has been lost"); i++) host.step();
        int before = GameServer.received.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
        // Steps until a Dashboard2 other than d is current, since the old dashboard stays current
        // until the new one is up.
        for (int i = 0; i < 300 && (host.current() == d || !(host.current() instanceof Dashboard2)); i++) host.step();
        assertTrue(host.current() instanceof Dashboard2 && host.current() != d);
        // The first message after the button is a sign-in carrying the saved token.
        assertEquals(PreferenceManager.getToken(), GameServer.received.get(before).getJSONObject(JsonKeys.data).getString(JsonKeys.USER_TOKEN));
    }
}
