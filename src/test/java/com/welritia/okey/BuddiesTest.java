/*
 * Drives the app under Robolectric against a local game server to check buddy lists, buddy
 * requests, profiles, inbox, notifications, invites, sharing and avatars from end to end. Most
 * tests call start, which starts the server, logs in as a guest and leaves the help screen. The
 * @After method finishes every recorded screen and stops the server. Other players are Peer
 * objects on their own socket.io connections: they send encrypted "req" messages and queue
 * decrypted "res" messages, which next matches by type. The wait helpers keep calling host.step
 * until a text, screen, dialog button or condition appears, failing at a deadline, and assertions
 * then scan GameServer.received for the message types the app sent.
 */
package com.welritia.okey;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;
import utils.GameConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

/** Issue 13: buddies, profile, inbox and notifications, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BuddiesTest {
    /**
     * Set by start, or directly by inviteFacebookFriends; it stays null if a test fails before
     * that, which is why stop checks it.
     */
    AppHost host;

    /** A second player on its own socket.io connection, speaking the app's protocol. */
    static class Peer {
        /**
         * The peer's own socket; closing it makes the server see the peer as offline.
         */
        final Socket s;
        /**
         * Filled by the socket's "res" listener on the socket thread and drained by next on the
         * test thread, so it must be a thread-safe queue.
         */
        final BlockingQueue<String> in = new LinkedBlockingQueue<>();
        /**
         * Both come from the server's SP reply: id is used to link buddies and as a message
         * target, uniqueId is what the app's search field accepts.
         */
        final String id, uniqueId;

        /**
         * The handshake is ordered: connect, then CUN with the name as serial number to get a
         * token, then SP with that token and the name to get the ids; SP cannot be sent before the
         * token is known.
         */
        Peer(String name) throws Exception {
            IO.Options o = new IO.Options();
            // Each peer gets its own connection manager, so two peers in one test do not share one
            // underlying connection.
            o.forceNew = true;
            // straight to websocket: a message sent while polling upgrades can wait for the next poll, past the 20 s below
            o.transports = new String[] {"websocket"};
            s = IO.socket("http://127.0.0.1:" + GameServer.socketPort(), o);
            // Every "res" payload is Base64 (the MIME decoder also tolerates line breaks),
            // decrypted and queued as UTF-8 JSON text whatever its type; filtering happens in
            // next.
            s.on("res", a -> in.add(new String(aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(a[0].toString())), StandardCharsets.UTF_8)));
            s.connect();
            // Polls up to 200 times at 50 ms, about 10 s in all, before the first send.
            for (int i = 0; i < 200 && !s.connected(); i++) Thread.sleep(50);
            send("CUN", new JSONObject().put("SerialNumber", name));
            // next skips any other message types that arrive before the CUN reply.
            String token = next("CUN").getJSONObject("data").getString(JsonKeys.TOKEN);
            send("SP", new JSONObject().put(JsonKeys.USER_TOKEN, token).put(JsonKeys.NAME, name));
            JSONObject d = next("SP").getJSONObject("data");
            id = d.getString(JsonKeys.USER_ID);
            uniqueId = d.getString(JsonKeys.UNIQUE_ID);
        }

        /**
         * The same AES/CBC/PKCS5 key and IV from GameConfig serve both directions; checked
         * exceptions are wrapped so the socket listener lambda can call this.
         */
        static byte[] aes(int mode, byte[] b) {
            try {
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(mode, new SecretKeySpec(GameConfig.encryptionKey.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(GameConfig.encryptionIv));
                return c.doFinal(b);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        void send(String type, JSONObject data) throws Exception {
            // Wraps the payload as {"en": type, "data": data}, encrypts the UTF-8 JSON and sends
            // it Base64-encoded, mirroring how replies are decoded above.
            s.emit("req", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, new JSONObject().put("en", type).put("data", data).toString().getBytes(StandardCharsets.UTF_8))));
        }

        JSONObject next(String type) throws Exception {
            long end = System.currentTimeMillis() + 20000; // the server's heartbeats come more often
            // Waits only for the time left before the deadline, so the whole wait is bounded at 20
            // s. A message of another type is dropped for good, so a test that needs two replies
            // must read them in arrival order. Once the remaining time is zero or less, poll
            // returns null if nothing is queued and the loop ends with the assertion.
            for (String m; (m = in.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) if (new JSONObject(m).getString("en").equals(type)) return new JSONObject(m);
            throw new AssertionError("peer got no " + type);
        }
    }

    /**
     * The back press leaves the help screen shown after a guest login, and the extra step lets the
     * dashboard handle that before a test clicks anything.
     */
    AppHost start() throws Exception {
        host = new AppHost().startServer();
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        host.step();
        return host;
    }

    /** The app's singleton outlives a Robolectric test method: each method starts the app afresh. */
    /** Closes the app's screens (their static handlers go with them), then the server. */
    @After
    public void stop() {
        // Finishes the screens from the newest back to the oldest before stopping the server.
        if (host != null) for (int i = host.screens.size() - 1; i >= 0; i--) host.screens.get(i).get().finish();
        GameServer.stop();
    }

    /**
     * Returns null for a missing or hidden view, so a check like "1".equals(label(...)) keeps
     * waiting while a counter is not yet visible.
     */
    String label(int id) {
        android.widget.TextView v = host.current().findViewById(id);
        return v != null && v.isShown() ? v.getText().toString() : null;
    }

    /**
     * Only the current activity's view tree; dialog texts come separately from
     * AppHost.dialogTexts, which untilShown adds.
     */
    String screen() {
        return AppHost.texts(host.current().getWindow().getDecorView());
    }

    /**
     * Steps the app until the text appears on the screen or in a dialog; on timeout the message
     * dumps both, which shows what was actually on display.
     */
    void untilShown(String text, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!(screen() + AppHost.dialogTexts()).contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not shown: " + text + " on " + host.current() + ": " + screen() + " / " + AppHost.dialogTexts());
            host.step();
        }
    }

    /**
     * Clicks only a button that is in the latest showing dialog, visible and wired to a listener,
     * so it does not fire before the dialog is ready. The step after the click lets the app
     * process it before returning.
     */
    void clickDialog(int id, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d == null || !d.isShowing() ? null : d.findViewById(id);
            if (v != null && v.isShown() && v.hasOnClickListeners()) {
                v.performClick();
                host.step();
                return;
            }
            host.step();
        }
        throw new AssertionError("no dialog button " + id + ": " + AppHost.dialogTexts());
    }

    <T> T screenOf(Class<T> type, long maxMillis) throws InterruptedException {
        // Steps until the current activity is of the given type, then returns it cast, so tests
        // can read that screen's fields.
        long end = System.currentTimeMillis() + maxMillis;
        while (!type.isInstance(host.current())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not on " + type.getSimpleName() + ": " + host.current());
            host.step();
        }
        return type.cast(host.current());
    }

    /**
     * Opens the buddies list from the dashboard's rate_icon button and waits for that screen.
     */
    Activity_Buddies openBuddies() throws InterruptedException {
        host.click(R.id.rate_icon, 10000);
        return screenOf(Activity_Buddies.class, 10000);
    }

    static JSONObject with(String key, Object value) throws Exception {
        return new JSONObject().put(key, value);
    }

    /**
     * True if any message the server has received so far has that type, whatever its data.
     */
    static boolean got(String type) {
        for (JSONObject m : GameServer.received) if (m.optString("en").equals(type)) return true;
        return false;
    }

    /**
     * Two peers are linked as buddies and one then disconnects. The list's default view shows only
     * the connected one, and the all tab adds the disconnected one.
     */
    @Test
    public void browseBuddies() throws Exception {
        start();
        Peer on = new Peer("Ayse"), off = new Peer("Mehmet");
        // Links the logged-in player and the peer directly on the server, without the request and
        // accept exchange.
        GameServer.buddies(PreferenceManager.getUserID(), on.id);
        GameServer.buddies(PreferenceManager.getUserID(), off.id);
        // Closed before the list is opened, so the server already counts this peer as offline when
        // the app asks.
        off.s.close();
        host.click(R.id.rate_icon, 10000);
        host.until(Activity_Buddies.class, 10000);
        untilShown("Ayse", 10000);
        assertFalse(screen().contains("Mehmet"));
        host.click(R.id.all, 5000);
        untilShown("Mehmet", 10000);
        assertTrue(screen().contains("Ayse"));
        on.s.close();
    }

    /**
     * Finds a peer by its unique id, sends a buddy request that the peer accepts, then uses the
     * same result button again to remove the buddy.
     */
    @Test
    public void findAddAndRemoveBuddy() throws Exception {
        start();
        Peer p = new Peer("Zeynep");
        openBuddies();
        host.click(R.id.search_id, 5000);
        ((EditText) host.current().findViewById(R.id.edittext_search_data)).setText(p.uniqueId);
        host.click(R.id.search_user_search, 5000);
        untilShown("Zeynep", 10000);
        host.click(R.id.search_user_btn, 5000);
        untilShown("Buddy request sent successfully", 10000);
        clickDialog(R.id.dialog_btn1, 5000);
        // Blocks until the request has reached the peer, before the peer answers it.
        p.next("ABR");
        p.send("HALLR", with(JsonKeys.REQUEST_USER_ID, PreferenceManager.getUserID()).put(JsonKeys.IS_ACCEPTED, 1));
        // The RF round trip is awaited so that the acceptance sent just before it has reached the
        // server before the app searches again.
        p.send("RF", new JSONObject());
        p.next("RF");
        // Searching again refreshes the result; its button now removes the buddy, which the
        // removal text below confirms.
        host.click(R.id.search_user_search, 5000);
        host.click(R.id.search_user_btn, 10000);
        untilShown("Buddy removed from your buddylist", 10000);
        assertTrue(got("AB") && got("BU"));
    }

    /**
     * The first peer's request is sent while the buddies screen is open and is waited for before
     * the second is sent. The second pops a dialog that is answered with dialog_btn2, and
     * afterwards only the first peer appears in the request tab and, once accepted, in the all
     * tab.
     */
    @Test
    public void answerBuddyRequests() throws Exception {
        start();
        Peer a = new Peer("Deniz"), b = new Peer("Elif");
        openBuddies();
        a.send("AB", with(JsonKeys.USER_ID, PreferenceManager.getUserID()));
        a.next("AB");
        b.send("AB", with(JsonKeys.USER_ID, PreferenceManager.getUserID()));
        untilShown("Elif wants", 10000);
        // The second peer's absence from the lists below is what shows that this button turns the
        // request down.
        clickDialog(R.id.dialog_btn2, 5000);
        host.click(R.id.request_tab, 5000);
        untilShown("Deniz", 10000);
        assertFalse(screen().contains("Elif"));
        host.click(R.id.accept, 5000);
        // Accepting a request returns to the dashboard, so the buddies screen is opened again to
        // check the all tab.
        screenOf(Dashboard2.class, 5000);
        openBuddies();
        host.click(R.id.all, 5000);
        untilShown("Deniz", 10000);
        assertFalse(screen().contains("Elif"));
    }

    /**
     * A buddy who is seated at a table can be joined from the buddies screen's info button.
     */
    @Test
    public void joinFriendsTable() throws Exception {
        start();
        Peer p = new Peer("Burak");
        GameServer.buddies(PreferenceManager.getUserID(), p.id);
        // PWBA seats the peer at a table, and waiting for its GTI reply makes sure that happened
        // before the app looks.
        p.send("PWBA", new JSONObject());
        p.next("GTI");
        openBuddies();
        host.click(R.id.info, 10000);
        joinsTableOf("Burak");
    }

    /**
     * Shared by both table-join tests: confirms the "is playing on..." dialog with yes_btn, then
     * expects the table screen and both GTP and JTOF on the server.
     */
    void joinsTableOf(String name) throws Exception {
        untilShown(name + " is playing on...", 10000);
        clickDialog(R.id.yes_btn, 5000);
        host.until(PlayingActivity.class, 15000);
        assertTrue(got("GTP") && got("JTOF"));
    }

    /**
     * The same join, this time from a leaderboard row and without making the peer a buddy first.
     */
    @Test
    public void joinTableFromLeaderboard() throws Exception {
        start();
        Peer p = new Peer("Burak");
        p.send("PWBA", new JSONObject());
        p.next("GTI");
        host.click(R.id.ivLeaderBoard, 10000);
        Leaderboard lb = screenOf(Leaderboard.class, 10000);
        untilShown("Burak", 10000);
        for (int i = 0; i < lb.listView.getChildCount(); i++)
            if (AppHost.texts(lb.listView.getChildAt(i)).contains("Burak")) lb.listView.getChildAt(i).findViewById(R.id.info_btn).performClick();
        joinsTableOf("Burak");
    }

    /**
     * Generic form of the wait helpers: steps until the condition holds, and on timeout reports
     * what was awaited and the current screen.
     */
    void until(java.util.function.BooleanSupplier done, String what, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached: " + what + " on " + host.current() + ": " + screen());
            host.step();
        }
    }

    /**
     * Sending chips from the buddies list greys that button, and the buddy's profile then shows
     * its send-chips option faded to 0.6 alpha with no click listener.
     */
    @Test
    public void sendChipsToFriend() throws Exception {
        start();
        Peer p = new Peer("Can");
        GameServer.buddies(PreferenceManager.getUserID(), p.id);
        openBuddies();
        untilShown("Can", 10000);
        host.click(R.id.send_chips, 5000);
        until(() -> !host.current().findViewById(R.id.send_chips).isEnabled(), "send chips greyed", 5000);
        host.click(R.id.imageBuddy, 5000);
        Profile_screen ps = screenOf(Profile_screen.class, 10000);
        untilShown("Remove Friend", 5000);
        assertEquals(0.6f, ps.llSendChips.getAlpha(), 0.01f);
        assertFalse(ps.llSendChips.hasOnClickListeners());
        assertTrue(got("SCFB"));
    }

    /**
     * On the leaderboard's radio1 tab the buddy's row offers send chips; after one click the icon
     * loses its listener and fades, and the peer gets a notification.
     */
    @Test
    public void sendChipsFromLeaderboard() throws Exception {
        start();
        Peer p = new Peer("Can");
        GameServer.buddies(PreferenceManager.getUserID(), p.id);
        host.click(R.id.ivLeaderBoard, 10000);
        Leaderboard lb = screenOf(Leaderboard.class, 10000);
        host.click(R.id.radio1, 5000);
        // Looks the row up again on every call, because the list's child views can be rebuilt
        // between steps; it returns null while no row shows the name.
        java.util.function.Supplier<View> send = () -> {
            for (int i = 0; i < lb.listView.getChildCount(); i++)
                if (AppHost.texts(lb.listView.getChildAt(i)).contains("Can")) return lb.listView.getChildAt(i).findViewById(R.id.ivSendChipsL);
            return null;
        };
        until(() -> send.get() != null && send.get().hasOnClickListeners(), "send chips on the friends tab", 10000);
        send.get().performClick();
        // Done means that the row still exists, no longer has a listener and has faded below 0.7
        // alpha.
        until(() -> send.get() != null && !send.get().hasOnClickListeners() && send.get().getAlpha() < 0.7f, "send chips greyed", 10000);
        p.next(utils.MessageTypes.nntfType);
    }

    /**
     * Blocking from the profile returns to buddies with the blocked tab selected; block_btn there
     * unblocks and the all tab is selected again; block plus the confirm dialog removes the buddy.
     * All three message types must reach the server.
     */
    @Test
    public void blockUnblockAndRemoveBuddy() throws Exception {
        start();
        Peer p = new Peer("Can");
        GameServer.buddies(PreferenceManager.getUserID(), p.id);
        Activity_Buddies b = openBuddies();
        untilShown("Can", 10000);
        host.click(R.id.imageBuddy, 5000);
        screenOf(Profile_screen.class, 10000);
        untilShown("Block User", 5000);
        host.click(R.id.llBlockUser, 5000);
        screenOf(Activity_Buddies.class, 10000);
        until(() -> b.blockedTab.isSelected() && screen().contains("Can"), "Can in the blocked list", 10000);
        host.click(R.id.block_btn, 5000);
        until(() -> b.allTab.isSelected() && screen().contains("Can"), "Can back among all buddies", 10000);
        host.click(R.id.block, 5000);
        clickDialog(R.id.dialog_btn1, 5000);
        untilShown("Buddy removed from your buddylist", 10000);
        assertTrue(got("BLKU") && got("UBU") && got("BU"));
    }

    /**
     * Renames the player, first with a blank name that only raises a toast, then picks a photo and
     * crops it, and expects the photo's upload to be reported to the server.
     */
    @Test
    public void editMyProfile() throws Exception {
        start();
        // Points the app's upload address at the local server port in JsonKeys.PORT.
        System.setProperty("okey.upload", "http://127.0.0.1:" + JsonKeys.PORT + "/");
        host.click(R.id.llProfile, 10000);
        Profile_screen ps = screenOf(Profile_screen.class, 10000);
        host.click(R.id.ivEditName, 5000);
        // A name of only a space must be rejected with the toast checked below.
        ps.txtEditName.setText(" ");
        host.click(R.id.ivSaveName, 5000);
        assertEquals(ps.getString(R.string.Please_Enter_Your_Username), ShadowToast.getTextOfLatestToast());
        ps.txtEditName.setText("Kemal");
        host.click(R.id.ivSaveName, 5000);
        untilShown("Kemal", 10000);
        host.click(R.id.ivUpdateProfile, 5000);
        // This dialog option starts the image picker for result with request code 1, which is
        // answered below.
        clickDialog(R.id.dialog_btn11, 5000);
        File jpg = File.createTempFile("photo", ".jpg");
        Files.write(jpg.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Delivers the picked file as the picker's result. The app then starts request code 3,
        // whose "image-path" extra is echoed back as the crop result.
        Shadows.shadowOf(ps).receiveResult(startedForResult(ps, 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        Intent crop = startedForResult(ps, 3);
        host.step();
        Shadows.shadowOf(ps).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", crop.getStringExtra("image-path")));
        String url = "/img/" + PreferenceManager.getUserID() + ".jpg";
        // Waits for a UPI message whose image field ends with /img/<user id>.jpg, the path built
        // just above.
        until(() -> { for (JSONObject m : GameServer.received) if (m.optString("en").equals("UPI") && m.optJSONObject("data").optString(JsonKeys.imageKey).endsWith(url)) return true; return false; }, "UPI with the uploaded photo", 15000);
    }

    /**
     * Takes started-for-result intents off the shadow's queue until one has the code; the ones
     * skipped on the way are consumed and lost.
     */
    static Intent startedForResult(Activity a, int requestCode) {
        for (ShadowActivity.IntentForResult r; (r = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null; ) if (r.requestCode == requestCode) return r.intent;
        throw new AssertionError("not started for result " + requestCode);
    }

    /**
     * A private message from a peer is counted on the dashboard and listed in the inbox. It opens
     * a chat where a reply reaches the peer under the key "m", and declining in the inbox clears
     * the list.
     */
    @Test
    public void inboxAndPrivateChat() throws Exception {
        start();
        Peer p = new Peer("Selin");
        p.send("PC", with(JsonKeys.BUDDY_ID, PreferenceManager.getUserID()).put(JsonKeys.MESSAGE, "Merhaba"));
        p.send("RF", new JSONObject());
        p.next("RF");
        // The RF round trip above ensures the message was handled by the server before the counter
        // is awaited.
        until(() -> "1".equals(label(R.id.message_cnt)), "the unread message counted on the dashboard", 5000);
        host.click(R.id.message_D, 5000);
        Activity_Inbox inbox = screenOf(Activity_Inbox.class, 10000);
        untilShown("Merhaba", 10000);
        assertTrue(screen().contains("Selin"));
        host.click(R.id.go_btn, 5000);
        PrivateChat chat = screenOf(PrivateChat.class, 10000);
        untilShown("Merhaba", 10000);
        // Equal first and last positions mean the bracketed message appears only once on the chat
        // screen.
        assertEquals("shown once", screen().indexOf("[Merhaba]"), screen().lastIndexOf("[Merhaba]"));
        chat.messageInput.setText("Selam");
        host.click(R.id.send_btn, 5000);
        assertEquals("Selam", p.next("PC").getJSONObject("data").getString("m"));
        untilShown("Selam", 5000);
        host.click(R.id.close_btn, 5000);
        screenOf(Activity_Inbox.class, 5000);
        host.click(R.id.decline_btn, 10000);
        untilShown(inbox.getString(R.string.Opps_there_are_no_message_available), 10000);
        assertTrue(got("GCTH") && got("DCM"));
    }

    /**
     * The peer first sends chips and then, after sitting down at a table, a table invite. The
     * dashboard counts two notifications: the first go_btn collects the chips, and the second one
     * opens the table.
     */
    @Test
    public void acceptChipsAndTableInviteFromNotifications() throws Exception {
        start();
        Peer p = new Peer("Pelin");
        GameServer.buddies(PreferenceManager.getUserID(), p.id);
        p.send("SCFB", with(JsonKeys.USER_IDS, new org.json.JSONArray().put(PreferenceManager.getUserID())).put("t", "send"));
        p.send("PWBA", new JSONObject());
        p.next("GTI");
        p.send("MJTR", with("ReceiverIds", new org.json.JSONArray().put(PreferenceManager.getUserID())));
        p.send("RF", new JSONObject());
        p.next("RF");
        until(() -> "2".equals(label(R.id.noti_txt1)), "two notifications counted on the dashboard", 5000);
        host.click(R.id.request, 5000);
        screenOf(Activity_Notification.class, 10000);
        untilShown("Pelin", 10000);
        host.click(R.id.go_btn, 5000);
        untilShown("100 Chips added in your account.", 10000);
        clickDialog(R.id.dialog_btn1, 5000);
        screenOf(Dashboard2.class, 5000);
        host.click(R.id.request, 5000);
        screenOf(Activity_Notification.class, 10000);
        untilShown("Pelin", 10000);
        host.click(R.id.go_btn, 5000);
        host.until(PlayingActivity.class, 15000);
        assertTrue(got("NRD") && got("HALLR"));
    }

    /**
     * An ask-for-chips and a sent-chips notification arrive together. The check below covers row
     * views that the list reuses, then sending the asked-for chips produces a chips-sent notice
     * naming this player.
     */
    @Test
    public void sendChipsAskedForInNotifications() throws Exception {
        start();
        Peer p = new Peer("Ece");
        GameServer.buddies(PreferenceManager.getUserID(), p.id);
        p.send("SCFB", with(JsonKeys.USER_IDS, new org.json.JSONArray().put(PreferenceManager.getUserID())).put("t", "ask"));
        p.send("SCFB", with(JsonKeys.USER_IDS, new org.json.JSONArray().put(PreferenceManager.getUserID())).put("t", "send"));
        p.send("RF", new JSONObject());
        p.next("RF");
        host.click(R.id.request, 5000);
        untilShown("[asked you to send chips] [Ece]", 10000);
        Activity_Notification n = (Activity_Notification) host.current();
        // Builds row 0 twice: once from scratch and once from a convertView first made for row 1,
        // as the list does when it reuses a row while scrolling.
        View fresh = n.adapter.getView(0, null, n.listView), reused = n.adapter.getView(0, n.adapter.getView(1, null, n.listView), n.listView);
        assertEquals("a row reused from sent chips can decline", View.VISIBLE, reused.findViewById(R.id.decline_btn).getVisibility());
        // The same constant state means the reused row's go button shows the same background as a
        // freshly built row.
        assertSame("and its own button", fresh.findViewById(R.id.go_btn).getBackground().getConstantState(), reused.findViewById(R.id.go_btn).getBackground().getConstantState());
        host.click(R.id.go_btn, 5000);
        p.next("NNTF");
        p.send("NRD", new JSONObject());
        // The peer asks for its own notifications, and the first one must be the chips-sent notice
        // from this player.
        JSONObject note = p.next("NRD").getJSONObject("data").getJSONArray("requests").getJSONObject(0);
        assertEquals(JsonKeys.NOTIFICATION_CHIPS_SENT, note.getString("t"));
        assertEquals(PreferenceManager.getPlayerName(), note.getString("sn"));
    }

    /**
     * Reporting a buddy for cheating from the profile sends FM, and its reportTo uid must be the
     * peer's id.
     */
    @Test
    public void reportPlayer() throws Exception {
        start();
        Peer p = new Peer("Hakan");
        GameServer.buddies(PreferenceManager.getUserID(), p.id);
        openBuddies();
        untilShown("Hakan", 10000);
        host.click(R.id.imageBuddy, 5000);
        screenOf(Profile_screen.class, 10000);
        untilShown("Report User", 5000);
        host.click(R.id.llReportUser, 5000);
        Report r = screenOf(Report.class, 10000);
        r.cheatingRadio.performClick();
        host.click(R.id.report_submit, 5000);
        untilShown(r.getString(R.string.Feedback_sent_Successfully), 10000);
        assertTrue(got("FM"));
        assertEquals(p.id, RoundTest.sent("FM").getJSONObject("data").getJSONObject("reportTo").getString("uid"));
    }

    /**
     * Runs without start: the login manager's localFriends map is filled with two friends, and the
     * app is launched at Login and signed in through facebook_btn. The first row's button invites
     * its friend; the second friend is invited by selecting the row and pressing invite_select.
     */
    @Test
    public void inviteFacebookFriends() throws Exception {
        LoginManager.localFriends.put("200000000000001", "Emre Kaya");
        LoginManager.localFriends.put("200000000000002", "Ozan Demir");
        host = new AppHost().startServer();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        // Waits up to 30 s for the login screen's default_screen view to go before clicking.
        host.untilGone(R.id.default_screen, 30000);
        host.click(R.id.facebook_btn, 10000);
        host.until(HelpActivity.class, 30000).onBackPressed();
        host.click(R.id.invite_btn, 10000);
        Invite invite = screenOf(Invite.class, 10000);
        untilShown("Ozan", 10000);
        host.click(R.id.select_check, 5000);
        // Waits until both rows are shown and the first friend's dismissed flag is false.
        until(() -> invite.friendsGrid.getChildCount() == 2 && !invite.friends.get(0).dismissed, "Emre invited", 5000);
        assertEquals(invite.getString(R.string.Invited), ((TextView) invite.friendsGrid.getChildAt(0).findViewById(R.id.select_check)).getText().toString());
        assertEquals(invite.getString(R.string.Invite), ((TextView) invite.friendsGrid.getChildAt(1).findViewById(R.id.select_check)).getText().toString());
        invite.friendsGrid.performItemClick(invite.friendsGrid.getChildAt(1), 1, 0);
        host.click(R.id.invite_select, 5000);
        until(() -> !invite.friends.get(1).dismissed, "the selected Ozan invited", 5000);
    }

    /**
     * The share button starts an ACTION_SEND intent whose text contains the store page address of
     * the app.
     */
    @Test
    public void shareTheGame() throws Exception {
        start();
        View share = host.current().findViewById(R.id.btnShare);
        assertTrue(share.isShown());
        share.performClick();
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    /**
     * From the profile, the update dialog's dialog_btn21 option opens avatar selection; both
     * avatar tests call this more than once.
     */
    Activity_AvtarSelection openAvatars() throws InterruptedException {
        screenOf(Profile_screen.class, 10000);
        host.click(R.id.ivUpdateProfile, 5000);
        clickDialog(R.id.dialog_btn21, 5000);
        return screenOf(Activity_AvtarSelection.class, 10000);
    }

    /**
     * In the my-avatars tab two free avatars are listed; picking the first returns to the profile,
     * and every UA sent must name avatar1.png.
     */
    @Test
    public void chooseAvatar() throws Exception {
        start();
        host.click(R.id.llProfile, 10000);
        Activity_AvtarSelection a = openAvatars();
        a.myAvatarRadio.performClick();
        until(() -> a.avatarGrid.getChildCount() == 2 && a.showMyAvatars, "my two free avatars", 5000);
        a.avatarGrid.performItemClick(a.avatarGrid.getChildAt(0), 0, 0);
        screenOf(Profile_screen.class, 10000);
        for (JSONObject m : GameServer.received) if (m.optString("en").equals("UA")) assertEquals("avatar1.png", m.getJSONObject("data").getString("AvatarImage"));
        assertTrue(got("GAVT") && got("UA"));
    }

    /**
     * Buys the first of two avatars on sale. Mine then count three, one stays on sale, and trying
     * to buy it leads to Store2, with exactly one PA sent.
     */
    @Test
    public void buyAvatarThenTooFewCoins() throws Exception {
        start();
        host.click(R.id.llProfile, 10000);
        Activity_AvtarSelection a = openAvatars();
        // The selection screen opens on the store tab, so showMyAvatars is false here.
        until(() -> a.avatarGrid.getChildCount() == 2 && !a.showMyAvatars, "two avatars on sale", 5000);
        a.avatarGrid.performItemClick(a.avatarGrid.getChildAt(0), 0, 0);
        clickDialog(R.id.dialog_btn1, 5000);
        Activity_AvtarSelection b = openAvatars();
        b.myAvatarRadio.performClick();
        until(() -> b.avatarGrid.getChildCount() == 3, "the bought avatar among mine", 5000);
        b.storeRadio.performClick();
        until(() -> b.avatarGrid.getChildCount() == 1, "one avatar left on sale", 5000);
        b.avatarGrid.performItemClick(b.avatarGrid.getChildAt(0), 0, 0);
        clickDialog(R.id.dialog_btn1, 5000);
        screenOf(Store2.class, 10000);
        assertEquals(1, GameServer.received.stream().filter(m -> m.optString("en").equals("PA")).count());
        assertTrue(got("AA") && got("CSNEW"));
    }
}
