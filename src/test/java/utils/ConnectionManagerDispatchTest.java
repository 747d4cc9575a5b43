/*
 * Feeds server payloads straight into the connection manager's response listener and records where
 * they land. ConnectionManager.messageHandler and PlayingActivity.messageHandler are static, so
 * handlers() swaps in recorders before each test and clear() nulls them after. Payloads are built
 * by EncryptedSender itself, so the round trip checks that decryption matches encryption. Messages
 * are routed by their en type, and unreadable or wrongly keyed payloads reach neither handler.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welritia.okey.PlayingActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A server message, encrypted as EncryptedSender encrypts, is decrypted by the response listener and routed by its "en". */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerDispatchTest {
    /**
     * Each recorded entry is the message's what, a space, then its obj as text.
     */
    final List<String> screen = new ArrayList<>(), play = new ArrayList<>();

    /**
     * Posts to the main looper, so nothing is recorded until receive() idles that looper.
     */
    static Handler recorder(final List<String> into) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) { into.add(m.what + " " + m.obj); }
        };
    }

    @Before
    public void handlers() {
        ConnectionManager.messageHandler = recorder(screen);
        PlayingActivity.messageHandler = recorder(play);
    }

    @After
    public void clear() {
        ConnectionManager.messageHandler = null;
        PlayingActivity.messageHandler = null;
    }

    void receive(Object payload) {
        // The listener posts its results to the handlers. Idling the main looper runs them before
        // the test asserts.
        GameConfig.getInstance().connectionManager.responseListener.call(payload);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    String encrypted(String type, JSONObject data) {
        // Encrypts as an outgoing send would, then reuses the encoded payload as if the server had
        // sent it.
        EncryptedSender.sendEncrypted(data, type);
        return EncryptedSender.encodedPayload;
    }

    @Test
    public void decryptsAndRoutesByType() throws Exception {
        receive(encrypted(MessageTypes.iuType, new JSONObject().put("Chips", 1500)));
        assertEquals(1, screen.size());
        // An iu message reaches only the screen handler with what 1166. substring(5) skips the
        // five characters "1166 " to reach the JSON.
        assertTrue(screen.get(0), screen.get(0).startsWith("1166 "));
        JSONObject got = new JSONObject(screen.get(0).substring(5));
        assertEquals(MessageTypes.iuType, got.getString("en"));
        assertEquals(1500, got.getJSONObject("data").getInt("Chips"));
        assertTrue(play.isEmpty());

        screen.clear();
        receive(encrypted(MessageTypes.jtType, new JSONObject().put("si", 2)));
        assertEquals(1, play.size());
        // A jt message goes to the play handler with what 1007 instead, carrying its data through.
        assertTrue(play.get(0), play.get(0).startsWith("1007 "));
        assertEquals(2, new JSONObject(play.get(0).substring(5)).getJSONObject("data").getInt("si"));
        assertTrue(screen.isEmpty());
    }

    @Test
    public void garbledPayloadIsDropped() throws Exception {
        receive("not base64 %%%");
        GameConfig config = GameConfig.getInstance();
        String key = config.encryptionKey, sealed = encrypted(MessageTypes.iuType, new JSONObject());
        // Seals with the configured key, then swaps the key so decryption can't recover the
        // message. The finally restores the key even if receive throws, so the shared GameConfig
        // is not left altered.
        config.encryptionKey = "another-key-16b!";
        try {
            receive(sealed);
        } finally {
            config.encryptionKey = key;
        }
        assertTrue(screen.isEmpty());
        assertTrue(play.isEmpty());
    }
}
