// Stand-in game server for the tests and the start example: chooseServer over HTTP, the encrypted socket.io protocol, users, buddies, inbox and tables in memory.
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;

public class GameServer {
    static final String KEY = GameConfig.encryptionKey;
    static final byte[] IV = GameConfig.encryptionIv;
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();
    public static long botDelayMs = 1200;
    /** Test setup: false leaves a new table's empty seats empty (it waits for players). */
    public static boolean bots = true;
    public static int turnSeconds = 30;
    /** The special chip offer the server runs (SP "specialOffer"), none unless a test sets one. */
    public static JSONObject offer;
    /** The special deal the server runs (SP "specialDeal", with its remainTime), none unless a test sets one. */
    public static JSONObject deal;
    /** The studio's other games ({n, pn, i, banner}): the more-games list and the game offered for install, none unless a test sets them. */
    public static JSONArray moreGames;
    static final long MORE_APP_REWARD = 500;
    static final long EXTRA_SEC_FEE_PERCENTAGE = 10;
    /** Test setup: the next rounds deal these 15 tiles to the first human seat, which starts; none unless a test sets them. */
    public static List<String> hand;
    public static int bonusInterval = 4;
    /** Test setup: a new user's chips. */
    public static long startChips = 10000;
    public static long levelChips = 1000000;
    public static long weekMillis = 7L * 24 * 3600 * 1000, bonusEveryMs = 24L * 3600 * 1000;
    static long weekStart;
    static JSONArray lastWeek = new JSONArray();
    public static String version;
    public static boolean forceUpdate, maintenance;
    static final long[] BOOTS = {100, 500, 1000, 5000};
    static SocketIOServer io;
    static HttpServer http;
    static ScheduledExecutorService loop;
    static final Map<String, User> byToken = new HashMap<>();
    static final Map<String, User> byId = new LinkedHashMap<>();
    static final Map<String, User> byFacebook = new HashMap<>();
    static final Map<UUID, User> bySession = new HashMap<>();
    static final Map<String, Table> tables = new HashMap<>();
    static int nextId = 1;

    static class User {
        String id, token, name, uniqueId, pic = "";
        long chips = startChips, coins = 50;
        int hiloCard, hiloWins, freeHilo = 3;
        long hiloPot;
        String playId = "";
        long bonusAt = System.currentTimeMillis(), magicAt = bonusAt, earned;
        boolean gameCard, inviteCard;
        final List<String> claimed = new ArrayList<>(), clickedGames = new ArrayList<>(), claimedGames = new ArrayList<>();
        final List<String> luckyCards = new ArrayList<>();
        final JSONArray history = new JSONArray();
        final JSONObject flags = new JSONObject(Map.of("_an", "0", "_privateTable", "0", "_challenge", 0, JsonKeys.FLAG_A, "0", JsonKeys.FLAG_B, "0", JsonKeys.FLAG_C, "0", JsonKeys.FLAG_D, "0", JsonKeys.FLAG_E, "0"));
        SocketIOClient client;
        Table table, switchFrom;
        final List<String> buddies = new ArrayList<>(), requests = new ArrayList<>(), blocked = new ArrayList<>(), avatars = new ArrayList<>();
        final List<JSONObject> chats = new ArrayList<>(), notes = new ArrayList<>();
    }

    interface Step {
        void run() throws Exception;
    }

    static Runnable safe(Step s) {
        return () -> {
            try {
                s.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    public static void main(String[] args) throws Exception {
        int port = start();
        System.out.println("chooseServer: http://127.0.0.1:" + port + "/chooseServer  socket.io port: " + socketPort());
    }

    public static synchronized int start() throws Exception {
        loop = Executors.newSingleThreadScheduledExecutor();
        received.clear();
        offer = deal = null;
        moreGames = null;
        hand = null;
        version = "1.0";
        forceUpdate = maintenance = false;
        byToken.clear();
        byId.clear();
        byFacebook.clear();
        bySession.clear();
        tables.clear();
        weekStart = System.currentTimeMillis();
        lastWeek = new JSONArray();
        Configuration conf = new Configuration();
        conf.setHostname("127.0.0.1");
        try (ServerSocket s = new ServerSocket(0)) {
            conf.setPort(s.getLocalPort());
        }
        io = new SocketIOServer(conf);
        io.addEventListener(MessageTypes.requestType, String.class, (c, text, ack) -> loop.execute(safe(() -> receive(c, text))));
        io.addEventListener("", String.class, (c, text, ack) -> loop.execute(safe(() -> c.sendEvent(MessageTypes.responseType, encrypt(new JSONObject().put(MessageTypes.languageCode, MessageTypes.heartbeatType))))));
        io.addDisconnectListener(c -> loop.execute(() -> { User u = bySession.remove(c.getSessionId()); if (u != null && u.client == c) u.client = null; }));
        io.start();
        loop.scheduleWithFixedDelay(safe(() -> { for (User u : bySession.values()) send(u, MessageTypes.heartbeatType, null); }), 15, 15, TimeUnit.SECONDS);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/chooseServer", ex -> safe(() -> {
            byte[] b = chooseServer().toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        }).run());
        http.createContext("/marketing/moreGame.php", ex -> safe(() -> {
            byte[] b = (moreGames == null ? "" : moreGames.toString()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        }).run());
        http.createContext("/upload/", ex -> safe(() -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"id\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(body);
            String id = m.find() ? m.group(1) : "";
            byte[] b = new JSONObject().put("isUploaded", body.contains("name=\"photos\"") && byId.containsKey(id)).put("image", "http://127.0.0.1:" + http.getAddress().getPort() + "/img/" + id + ".jpg").toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        }).run());
        http.start();
        return http.getAddress().getPort();
    }

    public static void drop() {
        for (SocketIOClient c : io.getAllClients()) c.disconnect();
    }

    public static int socketPort() {
        return io.getConfiguration().getPort();
    }

    /** Test setup: makes two users buddies. */
    public static void buddies(String a, String b) throws Exception {
        loop.submit(() -> { byId.get(a).buddies.add(b); byId.get(b).buddies.add(a); }).get();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (io != null) io.stop();
        if (loop != null) loop.shutdownNow();
        http = null;
        io = null;
    }

    static JSONObject chooseServer() throws Exception {
        JSONObject config = new JSONObject().put("MM", maintenance).put("AMM", false).put("REJOIN", false).put("VIDEO_REWARD", false)
                .put(JsonKeys.CONFIG_VALUE, 1).put("SPECIALS", new JSONArray()).put(JsonKeys.VERSION, version).put(JsonKeys.FORCE_UPDATE, forceUpdate)
                .put(JsonKeys.CONFIG_VERSION, 1).put(JsonKeys.MIN_VERSION, 100).put(JsonKeys.UPDATE_MESSAGE, "").put(JsonKeys.BONUS_COINS, 100)
                .put(JsonKeys.BONUS_INTERVAL, bonusInterval).put(JsonKeys.BONUS_LIMIT, 100).put(JsonKeys.WELCOME_COINS, 10000).put("EXTRA_SEC_FEE_PERCENTAGE", EXTRA_SEC_FEE_PERCENTAGE)
                .put("ANDROID_CAMPAIGN", false).put("MORE_APP_REWARD", MORE_APP_REWARD).put(JsonKeys.INVITE_REWARD, 500).put(JsonKeys.SHARE_REWARD, 500)
                .put(JsonKeys.RATE_REWARD, 500).put(JsonKeys.LIKE_REWARD, 500).put(JsonKeys.MAX_FRIENDS, 100).put(JsonKeys.MAX_PLAYERS, 4)
                .put(JsonKeys.AD_INTERVAL, 960).put(JsonKeys.MIN_BET, BOOTS[0]).put(JsonKeys.MAX_BET, BOOTS[BOOTS.length - 1])
                .put(JsonKeys.SERVER_HOST, "127.0.0.1").put(JsonKeys.SERVER_PORT, String.valueOf(socketPort())).put(JsonKeys.SOCKET_URL, "http://127.0.0.1:" + socketPort())
                .put(JsonKeys.API_URL, "http://127.0.0.1:" + http.getAddress().getPort() + "/").put(JsonKeys.IMAGE_URL, "http://127.0.0.1:" + http.getAddress().getPort() + "/img/")
                .put(JsonKeys.PRIVACY_URL, "http://127.0.0.1/privacy").put(JsonKeys.TERMS_URL, "http://127.0.0.1/terms").put(JsonKeys.HELP_URL, "http://127.0.0.1/help")
                .put(JsonKeys.FACEBOOK_URL, "http://127.0.0.1/facebook").put(JsonKeys.SUPPORT_EMAIL, "support@127.0.0.1").put("AND_MORE_GAME", "");
        return new JSONObject().put("proto", "http").put("host", "127.0.0.1").put("port", String.valueOf(socketPort())).put("IP", "127.0.0.1").put(JsonKeys.SERVER_CONFIG, config).put("config", config);
    }

    static byte[] aes(int mode, String key, byte[] iv, byte[] in) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String encrypt(JSONObject m) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, KEY, IV, m.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static void receive(SocketIOClient c, String text) throws Exception {
        try {
            JSONObject m = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, KEY, IV, Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8));
            received.add(m);
            JSONObject d = m.optJSONObject(JsonKeys.data);
            handle(c, m.getString(MessageTypes.languageCode), d == null ? new JSONObject() : d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void raw(User u, JSONObject m) throws Exception {
        if (u != null) raw(u.client, m);
    }

    static void raw(SocketIOClient c, JSONObject m) throws Exception {
        if (c != null) c.sendEvent(MessageTypes.responseType, encrypt(m));
    }

    static JSONObject env(String type, boolean flag, String code, String msg, Object data) throws Exception {
        return new JSONObject().put(MessageTypes.languageCode, type).put("flag", flag).put("errorCode", code).put("msg", msg).put(JsonKeys.DATA, data == null ? new JSONObject() : data);
    }

    static void send(User u, String type, Object data) throws Exception {
        reply(u, type, true, "0000", "", data);
    }

    static void reply(User u, String type, boolean flag, String code, String msg, Object data) throws Exception {
        raw(u, env(type, flag, code, msg, data));
    }

    static boolean is(String t, String... types) {
        for (String s : types) if (t.equals(s)) return true;
        return false;
    }

    public static String addUser(String name, long chips) throws Exception {
        User u = newUser(name);
        u.chips = chips;
        return u.token;
    }

    static User newUser(String name) throws Exception {
        User u = new User();
        u.id = "u" + nextId++;
        u.token = UUID.randomUUID().toString();
        u.name = name == null || name.isEmpty() ? "Guest" + (1000 + nextId) : name;
        u.uniqueId = String.valueOf(100000 + nextId);
        byToken.put(u.token, u);
        byId.put(u.id, u);
        return u;
    }

    static void handle(SocketIOClient c, String t, JSONObject d) throws Exception {
        User u = bySession.get(c.getSessionId());
        if (is(t, MessageTypes.cunType, MessageTypes.sType)) {
            User n = newUser(null);
            n.client = c;
            bySession.put(c.getSessionId(), n);
            send(n, MessageTypes.sType, new JSONObject().put(JsonKeys.TOKEN, n.token).put(JsonKeys.NAME, n.name).put(JsonKeys.PLAYER_ID, n.id));
        } else if (is(t, MessageTypes.spType)) {
            String token = d.optString(JsonKeys.USER_TOKEN, d.optString(JsonKeys.SESSION, d.optString(JsonKeys.sessionToken))), fb = d.optString(JsonKeys.FACEBOOK_ID);
            User n = byToken.containsKey(token) || fb.isEmpty() ? byToken.get(token) : byFacebook.get(fb);
            if (n == null && token.isEmpty()) n = newUser(d.optString(JsonKeys.NAME));
            if (n == null) {
                raw(c, env(t, false, "6568", "Session expired", new JSONObject().put(JsonKeys.PROGRESS, 0)));
                return;
            }
            if (!fb.isEmpty()) byFacebook.put(fb, n);
            if (n.client != null && n.client != c) raw(n.client, env(MessageTypes.exitType, true, "0000", "", null));
            if (!d.optString(JsonKeys.NAME).isEmpty()) n.name = d.optString(JsonKeys.NAME);
            n.client = c;
            bySession.put(c.getSessionId(), n);
            JSONObject data = profile(n, n);
            data.put(JsonKeys.ID, n.id).put(JsonKeys.USER_ID, n.id).put(JsonKeys.USER_NAME, n.name).put(JsonKeys.SESSION_KEY, n.token)
                    .put(JsonKeys.COUNTRY, "TR").put(JsonKeys.EMAIL, "").put(JsonKeys.EXPIRY, "0").put(JsonKeys.AD_ID, "0").put(JsonKeys.UNIQUE_ID, n.uniqueId)
                    .put(JsonKeys.FLAGS, n.flags).put(JsonKeys.SPECIAL_OFFER, offer).put("specialDeal", deal)
                    .put(JsonKeys.STATS, new JSONObject().put(JsonKeys.PLAYER_ID, "1").put(JsonKeys.ROOM_ID, "1").put(JsonKeys.SCORE_A, 0).put(JsonKeys.SCORE_B, 0).put(JsonKeys.SCORE_C, 0).put(JsonKeys.SCORE_D, 0).put(JsonKeys.SCORE_E, 0))
                    .put("rejoin", n.table != null ? 1 : 0).put("rejoinID", n.table != null ? n.table.id : "").put("sdeck_ent_chips", BOOTS[0]).put("ddeck_ent_chips", BOOTS[0]).put("unique_id", n.uniqueId)
                    .put("counters", new JSONObject().put("", 0)).put(JsonKeys.ACTIVE_FLAG, "0").put(JsonKeys.COUNT, 0)
                    .put(JsonKeys.PROGRESS, magic(n)).put(JsonKeys.TOKEN, n.token);
            raw(n, env(t, true, "0000", "", data).put(JsonKeys.USER, data));
            if (System.currentTimeMillis() - weekStart >= weekMillis) {
                lastWeek = ranking();
                weekStart = System.currentTimeMillis();
            }
            if (lastWeek.length() > 0) send(n, MessageTypes.wlaType, new JSONObject().put("users", lastWeek));
            if (System.currentTimeMillis() - n.bonusAt >= bonusEveryMs) send(n, MessageTypes.cfdbType, bonus(n));
            send(n, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, n.chips));
        } else if (u == null) {
            raw(c, env(MessageTypes.ntfType2, false, "6568", "Not logged in", null));
        } else if (is(t, MessageTypes.gptlType)) {
            JSONArray single = new JSONArray(), dbl = new JSONArray();
            for (long b : BOOTS) {
                single.put(new JSONObject().put("", "s" + b).put("points", String.valueOf(b)).put(JsonKeys.CHIPS, String.valueOf(b)));
                dbl.put(new JSONObject().put("", "d" + b).put("points", String.valueOf(b)).put(JsonKeys.CHIPS, String.valueOf(b)));
            }
            send(u, t, new JSONArray().put(single).put(dbl));
        } else if (is(t, MessageTypes.rtsType, MessageTypes.tablesRequestType, MessageTypes.gptclType)) {
            JSONArray rules = new JSONArray();
            for (long b : BOOTS)
                rules.put(new JSONObject().put(JsonKeys.BASE_POINTS, b).put("points", b).put(JsonKeys.LABEL, String.valueOf(b)).put(JsonKeys.ID, "r" + b)
                        .put(JsonKeys.LIMIT, 4).put("minbv", b).put("maxbv", b).put("minc", b * 10).put("pointsArr", new JSONArray().put(b)));
            send(u, MessageTypes.rtsType, rules);
            if (is(t, MessageTypes.gptclType)) handle(c, MessageTypes.gptlType, d);
        } else if (is(t, MessageTypes.ofcType, MessageTypes.PENDING_COUNT_REQUEST)) {
            counts(u);
            if (moreGames != null) askGames(u);
        } else if (is(t, MessageTypes.vaType)) {
            JSONObject games = d.optJSONObject("games"), g = null;
            String btn = "";
            for (int i = 0; g == null && moreGames != null && i < moreGames.length(); i++) {
                JSONObject m = moreGames.getJSONObject(i);
                boolean installed = games != null && games.optInt(m.getString("pn")) == 1, clicked = u.clickedGames.contains(m.getString("n"));
                if (!u.claimedGames.contains(m.getString("n")) && (!installed || clicked)) {
                    g = m;
                    btn = installed ? "Claim" : "Install";
                }
            }
            send(u, MessageTypes.gameOfferType, new JSONObject().put("game", g == null ? "" : g.getString("n")).put("btn", btn));
        } else if (is(t, MessageTypes.cgsType)) {
            if (!u.clickedGames.contains(d.optString("game"))) u.clickedGames.add(d.optString("game"));
            askGames(u);
        } else if (is(t, MessageTypes.cgrType)) {
            String game = d.optString("game");
            if (!u.clickedGames.contains(game) || u.claimedGames.contains(game)) {
                reply(u, t, false, "1031", "Nothing to claim", null);
                return;
            }
            u.claimedGames.add(game);
            chips(u, MORE_APP_REWARD, "moregame");
            send(u, t, new JSONObject().put("reward", MORE_APP_REWARD).put(JsonKeys.CHIPS, u.chips));
            send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips));
        } else if (is(t, MessageTypes.pwbaType)) {
            long boot = d.optLong(JsonKeys.ENTRY_CHIPS, BOOTS[0]);
            join(u, new Table(boot == 0 ? BOOTS[0] : boot, d.optInt("deck", 1), false));
        } else if (is(t, MessageTypes.ftajType)) {
            String code = d.optString(JsonKeys.tableCode).replaceAll("\\D", "");
            long boot = code.isEmpty() ? BOOTS[0] : Long.parseLong(code);
            if (u.chips < boot * 10) {
                reply(u, t, false, "1020", "Not enough chips", null);
                return;
            }
            Table tb = new Table(boot, d.optInt("deck", 1), false);
            send(u, t, new JSONObject().put(JsonKeys.tableId, tb.id));
        } else if (is(t, MessageTypes.gtiType, MessageTypes.rjtType, MessageTypes.joinTableType, MessageTypes.joinTableEvent, "")) {
            Table tb = tables.get(d.optString(JsonKeys.tableId, d.optString(JsonKeys.buttonId)));
            if (tb == null && is(t, MessageTypes.rjtType, "")) tb = u.table;
            if (tb == null) {
                reply(u, MessageTypes.gtiType, false, "1029", "Table not found", new JSONObject().put("pile", new JSONArray()));
                return;
            }
            join(u, tb);
        } else if (is(t, MessageTypes.cptType)) {
            JSONObject td = d.optJSONObject("TableData");
            Table tb = new Table(td == null ? BOOTS[0] : td.optLong(JsonKeys.initialBoot, BOOTS[0]), td == null ? 1 : td.optInt("deck", 1), true);
            send(u, t, new JSONObject().put(JsonKeys.buttonId, tb.id));
        } else if (is(t, MessageTypes.ltType) && u.table == null && u.switchFrom != null) {
            join(u, new Table(u.switchFrom.boot, u.switchFrom.deck, false));
            u.switchFrom = null;
        } else if (u.table != null && u.table.handle(u, t, d)) {
            return;
        } else if (is(t, MessageTypes.mpType, MessageTypes.profileType)) {
            User o = byId.getOrDefault(d.optString("uid", u.id), u);
            send(u, MessageTypes.mpType, profile(o, u));
        } else if (is(t, MessageTypes.rfType)) {
            JSONArray ff = new JSONArray();
            for (String id : u.buddies) {
                User b = byId.get(id);
                ff.put(new JSONObject().put(JsonKeys.USER_ID, b.id).put(JsonKeys.CHIPS, b.chips).put(JsonKeys.USER_NAME, b.name).put(JsonKeys.PROFILE_PICTURE, b.pic)
                        .put(JsonKeys.ONLINE_INFO, new JSONObject().put(JsonKeys.ONLINE, b.client != null ? 1 : 0)).put(JsonKeys.STATS, new JSONObject().put(JsonKeys.LEVEL, 1)));
            }
            JSONArray sent = new JSONArray();
            for (String id : u.buddies) if (chipsSent(u, byId.get(id))) sent.put(id);
            send(u, MessageTypes.offerType, new JSONObject().put("ff", ff).put("sent", sent).put(JsonKeys.AMOUNT, u.requests.size()));
        } else if (is(t, MessageTypes.bnrdType)) {
            JSONArray a = new JSONArray();
            for (String id : u.requests) a.put(new JSONObject().put("_id", id).put("pp", byId.get(id).pic).put("s", "").put("un", byId.get(id).name));
            send(u, t, a);
        } else if (is(t, MessageTypes.iuType)) {
            for (User o : byId.values())
                if (o.uniqueId.equals(d.optString("unique_id"))) {
                    send(u, t, new JSONObject().put("_id", o.id).put("un", o.name).put("pp", o.pic).put(JsonKeys.FRIEND_STATUS, u.buddies.contains(o.id) ? 1 : 0));
                    return;
                }
            reply(u, t, false, "1031", "User not found", null);
        } else if (is(t, MessageTypes.abType, MessageTypes.addBuddy)) {
            User o = byId.get(d.optString(JsonKeys.USER_ID, d.optString(JsonKeys.buddyId)));
            if (o == null || o == u) {
                reply(u, MessageTypes.replyType, false, "1031", "User not found", null);
                return;
            }
            if (!o.requests.contains(u.id) && !o.buddies.contains(u.id)) o.requests.add(u.id);
            counts(o);
            send(o, MessageTypes.rewardType, new JSONObject().put(JsonKeys.USER_NAME, u.name).put(JsonKeys.userName, u.name).put(JsonKeys.userId, u.id).put(JsonKeys.requestId, u.id).put(JsonKeys.senderName, u.name));
            send(u, MessageTypes.replyType, null);
        } else if (is(t, MessageTypes.hallrType) && d.has(JsonKeys.challengeId)) {
            if (d.optInt(JsonKeys.accept) == 1 && tables.containsKey(d.getString(JsonKeys.challengeId))) join(u, tables.get(d.getString(JsonKeys.challengeId)));
        } else if (is(t, MessageTypes.hallrType, MessageTypes.INVITE_RESPONSE)) {
            String from = d.optString(JsonKeys.REQUEST_USER_ID, d.optString(JsonKeys.userId, d.optString(JsonKeys.id)));
            boolean yes = d.optInt(JsonKeys.IS_ACCEPTED, d.optInt(JsonKeys.accepted, d.optInt(JsonKeys.accept, 0))) == 1 || d.optBoolean(JsonKeys.IS_ACCEPTED) || d.optBoolean(JsonKeys.accepted);
            if (u.requests.remove(from) && yes && byId.containsKey(from)) {
                u.buddies.add(from);
                byId.get(from).buddies.add(u.id);
            }
            for (JSONObject n : new ArrayList<>(u.notes)) {
                if (!n.optString(JsonKeys.id).equals(from)) continue;
                u.notes.remove(n);
                User o = byId.get(n.optString("sfid"));
                if (!yes) return;
                if (n.optString("t").equals(JsonKeys.NOTIFICATION_CHIPS_SENT)) {
                    chips(u, n.optLong("amount"), "received");
                    send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips).put("ChipsAdded", n.optLong("amount")));
                }
                if (n.optString("t").equals(JsonKeys.NOTIFICATION_CHIPS_REQUEST) && o != null && u.chips >= n.optLong("amount")) {
                    chips(u, -n.optLong("amount"), "sent");
                    chips(o, n.optLong("amount"), "received");
                }
                if (n.optString("t").equals(JsonKeys.NOTIFICATION_JOIN_TABLE) && tables.containsKey(n.optString(JsonKeys.TABLE_ID))) join(u, tables.get(n.optString(JsonKeys.TABLE_ID)));
            }
        } else if (is(t, MessageTypes.buType, MessageTypes.removeBuddy)) {
            String o = d.optString(JsonKeys.USER_ID, d.optString(JsonKeys.buddyId));
            u.buddies.remove(o);
            if (byId.containsKey(o)) byId.get(o).buddies.remove(u.id);
            send(u, MessageTypes.chatDeleteType, null);
        } else if (is(t, MessageTypes.bulType)) {
            JSONArray a = new JSONArray();
            for (String id : u.blocked) a.put(new JSONObject().put(JsonKeys.USER_ID, id).put(JsonKeys.USER_NAME, byId.get(id).name).put(JsonKeys.PROFILE_PICTURE, byId.get(id).pic));
            send(u, MessageTypes.questUpdateType, a);
        } else if (is(t, MessageTypes.blockUser)) {
            String o = d.optString(JsonKeys.buddyId);
            if (byId.containsKey(o) && !u.blocked.contains(o)) u.blocked.add(o);
        } else if (is(t, MessageTypes.ubuType, MessageTypes.unblockUser)) {
            u.blocked.remove(d.optString(JsonKeys.userToken, d.optString(JsonKeys.buddyId)));
        } else if (is(t, MessageTypes.pcType)) {
            User o = byId.get(d.optString(JsonKeys.BUDDY_ID, d.optString(JsonKeys.CHAT_REFERENCE)));
            if (o == null || o.blocked.contains(u.id)) return;
            JSONObject m = new JSONObject().put("fu", u.id).put(JsonKeys.AVATAR, u.pic).put("fun", u.name).put("m", d.optString(JsonKeys.MESSAGE)).put("cd", now())
                    .put("to", o.id).put("read", 0);
            u.chats.add(m);
            o.chats.add(m);
            send(o, MessageTypes.chatMessageType, new JSONObject().put(JsonKeys.THREAD_ID, u.id).put(JsonKeys.SENDER_NAME, u.name).put(JsonKeys.MESSAGE, m.getString("m"))
                    .put(JsonKeys.TIMESTAMP, m.getString("cd")).put("fuid", u.id).put("fun", u.name).put("m", m.getString("m")).put("pp", u.pic));
            counts(o);
        } else if (is(t, MessageTypes.gcthType, MessageTypes.openChat)) {
            String o = d.optString(JsonKeys.CHAT_USER_ID, d.optString(JsonKeys.chatUserId, d.optString(JsonKeys.TO_ID, d.optString(JsonKeys.TARGET_ID, d.optString(JsonKeys.receiverId)))));
            JSONArray a = new JSONArray();
            for (JSONObject m : u.chats)
                if (m.getString("fu").equals(o) || m.getString("to").equals(o)) {
                    if (m.getString("to").equals(u.id)) m.put("read", 1);
                    a.put(m);
                }
            send(u, MessageTypes.chatThreadType, a);
        } else if (is(t, MessageTypes.gghType)) {
            Map<String, JSONObject> last = new LinkedHashMap<>();
            for (JSONObject m : u.chats) {
                String o = m.getString("fu").equals(u.id) ? m.getString("to") : m.getString("fu");
                last.put(o, new JSONObject().put(JsonKeys.readStatus, m.getString("to").equals(u.id) ? m.getInt("read") : 1).put(JsonKeys.friendId, o)
                        .put(JsonKeys.message, m.getString("m")).put(JsonKeys.USER_NAME, byId.get(o).name).put(JsonKeys.SENDER_NAME, byId.get(o).name).put(JsonKeys.PROFILE_PICTURE, byId.get(o).pic).put(JsonKeys.MESSAGE_ID, o).put("cd", m.getString("cd")));
            }
            JSONArray a = new JSONArray(last.values());
            raw(u, env(MessageTypes.chatListType, true, "0000", "", a).put(JsonKeys.list, a));
        } else if (is(t, MessageTypes.dcmType)) {
            String o = d.optString(JsonKeys.MESSAGE_ID);
            u.chats.removeIf(m -> m.optString("fu").equals(o) || m.optString("to").equals(o));
        } else if (is(t, MessageTypes.nrdType)) {
            JSONArray r = new JSONArray();
            for (String id : u.requests)
                r.put(new JSONObject().put("t", JsonKeys.NOTIFICATION_BUDDY_REQUEST).put("pp", byId.get(id).pic).put("un", byId.get(id).name).put("cd", now()).put(JsonKeys.id, id).put("sfid", id).put("s", ""));
            for (JSONObject n : u.notes) r.put(n);
            send(u, t, new JSONObject().put("requests", r).put("sent", new JSONArray()));
        } else if (is(t, MessageTypes.scfbType, MessageTypes.sendChips, MessageTypes.friendRequestEvent, MessageTypes.mjtrType)) {
            JSONArray to = d.optJSONArray(JsonKeys.USER_IDS);
            if (to == null) to = d.optJSONArray(JsonKeys.receivers);
            if (to == null) to = d.optJSONArray(JsonKeys.RECEIVER_IDS);
            if (to == null) to = d.optJSONArray("ReceiverIds");
            String type = is(t, MessageTypes.mjtrType) ? JsonKeys.NOTIFICATION_JOIN_TABLE : d.optString("t", JsonKeys.NOTIFICATION_CHIPS_SENT);
            for (int i = 0; to != null && i < to.length(); i++) {
                User o = byId.get(to.optString(i));
                for (User x : byId.values()) if (o == null && x.name.equals(to.optString(i))) o = x; // the Leaderboard sends user names
                if (o == null || o == u || o.blocked.contains(u.id) || type.equals(JsonKeys.NOTIFICATION_JOIN_TABLE) && u.table == null) continue;
                if (type.equals(JsonKeys.NOTIFICATION_CHIPS_SENT)) {
                    if (u.chips < 100) break;
                    chips(u, -100, "sent");
                }
                JSONObject n = new JSONObject().put("t", type).put(JsonKeys.id, "n" + nextId++).put("sfid", u.id).put("sp", u.pic).put("spp", u.pic).put("sn", u.name).put("cd", now()).put("jcd", now())
                        .put("amount", 100).put("s", u.id);
                if (u.table != null) n.put(JsonKeys.TABLE_ID, u.table.id).put(JsonKeys.BOOT_VALUE, u.table.boot).put("_ip", u.table.priv ? 1 : 0).put("no_knock", 0);
                o.notes.add(n);
                send(o, MessageTypes.nntfType, null);
                counts(o);
            }
        } else if (is(t, MessageTypes.gtpType, MessageTypes.friendTableEvent)) {
            User o = byId.get(d.optString(JsonKeys.FRIEND_USER_ID, d.optString(JsonKeys.USER_ID)));
            Table tb = o == null ? null : o.table;
            reply(u, MessageTypes.chatReadType, tb != null, tb != null ? "0000" : "1032", tb != null ? "" : "Not at a table", tb == null ? null
                    : new JSONObject().put(JsonKeys.PRIVATE_TABLE, tb.priv ? 1 : 0).put(JsonKeys.KNOCK_FLAG, 0).put("no_knock", 0).put(JsonKeys.CHIPS, tb.boot).put(JsonKeys.BOOT_VALUE, tb.boot).put(JsonKeys.FEE, tb.boot).put(JsonKeys.BOT, 3).put("_id", tb.id));
        } else if (is(t, MessageTypes.lbType)) {
            JSONArray resp = new JSONArray();
            List<User> all = new ArrayList<>(byId.values());
            all.sort((a, b) -> Long.compare(b.chips, a.chips));
            for (User o : all)
                if (o == u || u.buddies.contains(o.id) || !d.optString("Filter").equals(JsonKeys.SECONDARY_FILTER))
                resp.put(new JSONObject().put(JsonKeys.ID, o.id).put(JsonKeys.NAME, o.name).put(JsonKeys.USERNAME, o.name).put(JsonKeys.CHIPS, o.chips).put(JsonKeys.PROFILE_PIC, o.pic)
                        .put(JsonKeys.LEVEL_INFO, new JSONObject().put(JsonKeys.LEVEL, 1)).put(JsonKeys.PLATFORM_INFO, new JSONObject().put(JsonKeys.PLATFORM, "android")).put(JsonKeys.EXTRA, ""));
            JSONArray sent = new JSONArray();
            for (User o : all) for (JSONObject n : o.notes) if (n.optString("sfid").equals(u.id) && n.optString("t").equals(JsonKeys.NOTIFICATION_CHIPS_SENT)) sent.put(o.name);
            send(u, MessageTypes.hallrType, new JSONObject().put("resp", resp).put("sent", sent));
        } else if (is(t, MessageTypes.ghType)) {
            send(u, MessageTypes.gghType, u.history);
        } else if (is(t, MessageTypes.cbType)) {
            if (magic(u) > 10) {
                chips(u, magic(u), "magic");
                u.magicAt = System.currentTimeMillis();
            }
            send(u, t, new JSONObject().put(JsonKeys.TIMER_VALUE, magic(u)));
            send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips));
        } else if (is(t, MessageTypes.cfdbcType)) {
            send(u, t, bonus(u));
        } else if (is(t, JsonKeys.profileImageEvent)) {
            u.pic = d.optString(JsonKeys.imageKey);
        } else if (is(t, MessageTypes.gavtType)) {
            JSONArray a = new JSONArray();
            for (int i = 1; i <= 4; i++)
                a.put(new JSONObject().put("AvatarTitle", "Avatar " + i).put(JsonKeys.ID, "a" + i).put("AvatarImage", "avatar" + i + ".png").put("AvatarPrice", String.valueOf(i < 3 ? 0 : 10 * i)).put("IsPurchase", i < 3 || u.avatars.contains("a" + i) ? 1 : 0));
            send(u, MessageTypes.messageListType, a);
        } else if (is(t, MessageTypes.cdrType, MessageTypes.gvrType)) {
            if (is(t, MessageTypes.cdrType) && System.currentTimeMillis() - u.bonusAt < bonusEveryMs) return;
            if (is(t, MessageTypes.cdrType)) u.bonusAt = System.currentTimeMillis();
            chips(u, is(t, MessageTypes.gvrType) ? 200 : 500, "bonus");
            send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips));
        } else if (is(t, MessageTypes.fmType)) {
            send(u, MessageTypes.reportType, null);
        } else if (is(t, MessageTypes.updateUserName, MessageTypes.uunType, "UpdateProfileInfo")) {
            String n = d.optString(JsonKeys.userName, d.optString(JsonKeys.NAME));
            if (!n.isEmpty()) u.name = n;
            raw(u, env(MessageTypes.inviteType, true, "0000", "", null).put(JsonKeys.USER_INFO, new JSONObject().put(JsonKeys.USER_NAME, u.name)));
        } else if (is(t, MessageTypes.wlType, MessageTypes.pwlType)) {
            if (is(t, MessageTypes.wlType)) send(u, MessageTypes.blockType, new JSONObject().put("winners", ranking()));
            else send(u, MessageTypes.unblockType, new JSONObject().put("users", lastWeek));
        } else if (is(t, MessageTypes.cnsType, MessageTypes.COIN_STORE)) {
            JSONArray a = new JSONArray();
            for (int i = 1; i <= 4; i++) a.put(new JSONObject().put(JsonKeys.planId, "coins" + i).put(JsonKeys.productId, "okey.coins" + i).put(JsonKeys.coins, 50 * i * i).put("Price", (i * 2 - 1) + ".99"));
            send(u, MessageTypes.roomInfoType, new JSONObject().put("coinStore", a));
        } else if (is(t, MessageTypes.csnewType, MessageTypes.CHIP_STORE)) {
            JSONArray a = new JSONArray();
            for (int i = 1; i <= 4; i++) a.put(new JSONObject().put(JsonKeys.planId, "chips" + i).put(JsonKeys.productId, "okey.chips" + i).put("chips", 10000L * i * i).put("Price", (i * 2 - 1) + ".99"));
            send(u, MessageTypes.messagesType, new JSONObject().put("chipStore", a));
        } else if (is(t, MessageTypes.hpType)) {
            String plan = d.optString("PlanId");
            int i = plan.isEmpty() ? 0 : plan.charAt(plan.length() - 1) - '0';
            if (plan.startsWith("coins")) u.coins += 50 * i * i;
            else if (plan.startsWith("chips")) chips(u, 10000L * i * i, "purchase");
            else if (offer != null && plan.equals(offer.optString(JsonKeys.ID))) chips(u, offer.getLong(JsonKeys.CHIPS) + offer.getLong("FreeChips"), "offer");
            else if (deal != null && plan.equals(deal.optString(JsonKeys.planId))) chips(u, deal.getLong(JsonKeys.CHIPS), "deal");
            else if (plan.equals("vip1")) u.flags.put("_privateTable", "1");
            if (!plan.startsWith("coins")) send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips));
            else send(u, MessageTypes.tableIdType, new JSONObject().put(JsonKeys.coins, u.coins));
            raw(u, env(MessageTypes.mailType, true, "0000", "", new JSONObject().put("SYNCED", true).put("success", true).put("isUnlocked", true).put(JsonKeys.CHIPS, u.chips).put(JsonKeys.coins, u.coins)).put(JsonKeys.isUnlocked, u.flags.optInt("_privateTable") == 1).put(JsonKeys.SYNCED, true));
        } else if (is(t, MessageTypes.uusType)) {
            for (java.util.Iterator<String> k = d.keys(); k.hasNext(); ) {
                String key = k.next();
                u.flags.put(key.substring(key.indexOf('.') + 1), d.get(key));
            }
        } else if (is(t, MessageTypes.HILOW_START)) {
            u.hiloCard = 1 + (int) (Math.random() * 13);
            u.hiloPot = 100;
            u.hiloWins = 0;
            boolean free = u.freeHilo > 0;
            if (free) u.freeHilo--;
            else if (u.coins < 1) {
                send(u, MessageTypes.roomJoinType, new JSONObject());
                return;
            } else u.coins--;
            send(u, MessageTypes.roomJoinType, new JSONObject().put("card", hiloCard(u.hiloCard)).put(JsonKeys.GAME_ID, u.id + "-" + received.size()).put(JsonKeys.CHIPS, String.valueOf(u.hiloPot))
                    .put("winc", 0).put(JsonKeys.PLAY_TYPE, free ? "1" : "0").put("dfhl", u.freeHilo).put(JsonKeys.DIAMOND_COST, 1));
        } else if (is(t, MessageTypes.HILOW_CHOICE)) {
            int next = 1 + (int) (Math.random() * 13);
            boolean win = u.hiloCard > 0 && (d.optString(JsonKeys.CHOICE).equals("H") ? next > u.hiloCard : next < u.hiloCard);
            JSONObject r = new JSONObject().put("nCard", hiloCard(next)).put("win", win).put(JsonKeys.PLAY_TYPE, u.freeHilo > 0 ? "1" : "0");
            if (win) {
                u.hiloPot *= 2;
                u.hiloWins++;
                u.hiloCard = next;
                chips(u, u.hiloPot / 2, "hilo");
                r.put("reward", String.valueOf(u.hiloPot)).put(JsonKeys.CHIPS, (int) u.hiloPot).put("uc", u.chips);
            } else {
                u.hiloCard = 0;
                r.put("winChips", (int) (u.hiloWins == 0 ? 0 : u.hiloPot - 100));
            }
            send(u, MessageTypes.roomLeaveType, r.put("winc", u.hiloWins));
        } else if (is(t, MessageTypes.gscbType)) {
            boolean ok = u.coins >= 2;
            if (ok) {
                u.coins -= 2;
                u.playId = "p" + received.size();
            }
            reply(u, MessageTypes.noticeType, ok, ok ? "0000" : "1020", ok ? "" : "Not enough coins", new JSONObject().put(JsonKeys.coins, String.valueOf(u.coins)).put(JsonKeys.playId, u.playId).put(JsonKeys.bonusType, "0"));
            if (ok) send(u, MessageTypes.tableIdType, new JSONObject().put(JsonKeys.coins, u.coins));
        } else if (is(t, MessageTypes.selectCardType)) {
            if (u.playId.isEmpty() || !u.playId.equals(d.optString(JsonKeys.playId))) return;
            u.playId = "";
            JSONArray prizes = new JSONArray();
            for (int i = 0; i < 5; i++) prizes.put(new int[]{0, 100, 500, 1000}[(int) (Math.random() * 4)]);
            chips(u, prizes.getInt(Math.min(4, Math.max(0, d.optInt(JsonKeys.scratchIndex)))), "scratch");
            send(u, MessageTypes.alertType, new JSONObject().put(JsonKeys.prizes, prizes).put(JsonKeys.bonusType, "0"));
            loop.schedule(safe(() -> send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips))), botDelayMs, TimeUnit.MILLISECONDS); // after the screen has added the prize itself
        } else if (is(t, MessageTypes.opsType, MessageTypes.inAppPackList)) {
            JSONArray packs = new JSONArray().put(new JSONObject().put("InAppId", "okeyluckydraw").put(JsonKeys.id, "plan1").put("Price", "0.99"))
                    .put(new JSONObject().put("InAppId", "okeyvippack").put(JsonKeys.planId, "vip1").put(JsonKeys.PRICE, "4.99").put(JsonKeys.inAppProductId, "okey.vip"));
            raw(u, env(MessageTypes.luckyDrawType, true, "0000", "", packs).put(JsonKeys.packList, packs));
        } else if (is(t, MessageTypes.gmlcType, MessageTypes.clcType, MessageTypes.clicType)) {
            String card = d.optString(JsonKeys.CARD);
            boolean pick = !is(t, MessageTypes.gmlcType) && !card.isEmpty() && !u.luckyCards.contains(card) && !(is(t, MessageTypes.clcType) ? u.gameCard : u.inviteCard);
            if (pick) {
                if (is(t, MessageTypes.clcType)) u.gameCard = true;
                else u.inviteCard = true;
                u.luckyCards.add(card);
            }
            String type = is(t, MessageTypes.gmlcType) ? MessageTypes.purchaseVerifyType : is(t, MessageTypes.clcType) ? MessageTypes.purchaseFailType : MessageTypes.purchaseCancelType;
            send(u, type, new JSONObject().put("luckyD", new JSONObject().put("gp", u.luckyCards.size()).put("gfc", u.gameCard ? 1 : 0).put(JsonKeys.invitedFriends, u.buddies.size()).put("gfic", u.inviteCard ? 1 : 0)
                    .put(JsonKeys.myCards, new JSONArray(u.luckyCards))));
        } else if (is(t, MessageTypes.lwlType)) {
            JSONArray w = new JSONArray();
            for (User o : byId.values()) if (o.luckyCards.contains(LUCKY_CARD)) w.put(new JSONObject().put(JsonKeys.name, o.name).put(JsonKeys.picture, o.pic).put(JsonKeys.id, o.id));
            send(u, MessageTypes.purchaseResultType, new JSONObject().put(JsonKeys.winnerList, w).put("lCard", LUCKY_CARD));
        } else if (is(t, MessageTypes.OPEN_GIFT_SHOP)) {
            JSONArray gifts = new JSONArray();
            for (int k = 0; k < 2; k++)
                for (int g = 1; g <= 3; g++) {
                    int id = k * 10 + g;
                    gifts.put(new JSONObject().put("_id", String.valueOf(id)).put("GiftId", id).put("GiftImage", "gift" + id + ".png").put("GiftPrice", 100 * id).put("GiftTitle", "Gift " + id)
                            .put("GiftExpireDay", 7).put("CategoryName", k == 0 ? "Drinks" : "Flowers"));
                }
            send(u, MessageTypes.dlType, gifts);
        } else if (is(t, MessageTypes.bgfsType)) {
            int id = d.optInt("giftId");
            String to = d.optString("uid");
            int n = to.equals("all") && u.table != null ? 4 : 1;
            if (id <= 0 || u.chips < 100L * id * n) {
                reply(u, MessageTypes.ntfType2, false, "1020", "Not enough chips", null);
                return;
            }
            chips(u, -100L * id * n, "gift");
            send(u, t, new JSONObject().put(JsonKeys.CHIPS, u.chips));
            send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips));
            if (u.table != null) u.table.all(MessageTypes.gfuType, new JSONObject().put("giftImage", "gift" + id + ".png").put("uid", to));
        } else if (is(t, MessageTypes.uaType)) {
            u.pic = d.optString("AvatarImage");
            send(u, MessageTypes.cmmType, null);
        } else if (is(t, MessageTypes.paType)) {
            String id = d.optString("AvatarId");
            int i = id.isEmpty() ? 0 : id.charAt(id.length() - 1) - '0';
            if (u.coins >= (i < 3 ? 0 : 10 * i) && !u.avatars.contains(id)) {
                u.coins -= i < 3 ? 0 : 10 * i;
                u.avatars.add(id);
                u.pic = "avatar" + i + ".png";
            }
            send(u, MessageTypes.cmmType, null);
        } else if (is(t, MessageTypes.aaType)) {
            send(u, t, new JSONObject().put(JsonKeys.coins, u.coins));
        } else if (is(t, MessageTypes.ifipType)) {
            JSONArray a = new JSONArray();
            for (String id : u.buddies)
                if (byId.get(id).client != null && byId.get(id).table != u.table)
                    a.put(new JSONObject().put(JsonKeys.USER_NAME, byId.get(id).name).put(JsonKeys.USER_ID, id).put(JsonKeys.PROFILE_PIC, byId.get(id).pic));
            send(u, t, a);
        } else if (is(t, "QUESTS", "CLAIM")) {
            String type = d.optString("type", d.optString("id").startsWith("l") ? "lifetime" : "daily");
            JSONArray a = new JSONArray();
            for (String[] q : QUESTS) {
                int done = 0;
                for (int i = 0; i < u.history.length(); i++) if (u.history.getJSONObject(i).getString("tp").equals(q[2])) done++;
                boolean claim = done >= Integer.parseInt(q[3]) && !u.claimed.contains(q[0]);
                if (claim && q[0].equals(d.optString("id"))) {
                    chips(u, Long.parseLong(q[4]), "quest");
                    u.claimed.add(q[0]);
                    claim = false;
                }
                if (q[0].startsWith(type.substring(0, 1)))
                    a.put(new JSONObject().put("_id", q[0]).put("title", q[1]).put("count", q[3]).put("user_count", String.valueOf(Math.min(done, Integer.parseInt(q[3]))))
                            .put("status", u.claimed.contains(q[0]) ? "Claimed" : claim ? "Completed" : "In progress").put("bonus", q[4]).put("claim", String.valueOf(claim)));
            }
            send(u, "QUESTSR", new JSONObject().put("type", type).put("array", a));
            if (is(t, "CLAIM")) send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips));
        }
    }

    /** Asks the client which of the studio's games are installed (VA, keyed by package). */
    static void askGames(User u) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < moreGames.length(); i++) a.put(new JSONObject().put("", moreGames.getJSONObject(i).getString("pn")));
        send(u, MessageTypes.vaType, a);
    }

    static final String[][] QUESTS = {{"d1", "Collect bonus chips", "bonus", "1", "100"}, {"d2", "Collect the magic box", "magic", "1", "100"},
            {"l1", "Win at Hi-Lo", "hilo", "1", "500"}, {"l2", "Play a scratch card", "scratch", "1", "500"}};

    static final String[] COLOURS_HILO = {"c", "f", "k", "l"};

    static final String LUCKY_CARD = hiloCard(7);

    static String hiloCard(int n) {
        return COLOURS_HILO[(int) (Math.random() * 4)] + "-" + n;
    }

    static JSONArray ranking() throws Exception {
        JSONArray w = new JSONArray();
        List<User> all = new ArrayList<>(byId.values());
        all.sort((a, b) -> Long.compare(b.chips, a.chips));
        for (User o : all) w.put(new JSONObject().put("un", o.name).put("wc", o.chips).put("pp", o.pic).put("_id", o.id));
        return w;
    }

    static long magic(User u) {
        return bonusInterval <= 0 ? 100 : Math.min(100, (System.currentTimeMillis() - u.magicAt) / 1000 / bonusInterval);
    }

    static JSONObject bonus(User u) throws Exception {
        boolean due = System.currentTimeMillis() - u.bonusAt >= bonusEveryMs;
        return new JSONObject().put("dbc", 1).put("_ibc", 0).put("db", 500).put("totalChips", due ? 500 : -1).put("frb", 0).put("fc", 0).put("lb", 0).put("likeb", 0);
    }

    static void chips(User u, long amount, String type) throws Exception {
        u.history.put(new JSONObject().put("c", amount).put("tp", type).put("pc", u.chips).put("tc", u.chips + amount));
        u.chips += amount;
        long level = level(u);
        u.earned += Math.max(0, amount);
        if (level(u) > level) send(u, MessageTypes.levelType, new JSONObject().put(JsonKeys.LEVEL, level(u)).put("bonus", 0).put(JsonKeys.NEXT_LEVEL, level(u) + 1));
    }

    static long level(User u) {
        return 1 + u.earned / levelChips;
    }

    static String now() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return f.format(new java.util.Date());
    }

    /** The pending counts the client shows as badges: notifications and buddy requests (OFC), unread private messages (SPC). */
    static void counts(User u) throws Exception {
        send(u, MessageTypes.ofcType, new JSONObject().put("", u.requests.size() + u.notes.size()));
        send(u, MessageTypes.specialCountType, new JSONObject().put(JsonKeys.AMOUNT, unread(u)));
    }

    static int unread(User u) {
        int n = 0;
        for (JSONObject m : u.chats) if (m.optString("to").equals(u.id) && m.optInt("read") == 0) n++;
        return n;
    }

    static JSONObject profile(User o, User viewer) throws Exception {
        return new JSONObject().put("_id", o.id).put("un", o.name).put("pp", o.pic).put("Chips", o.chips).put("Coins", o.coins).put(JsonKeys.CHIPS, o.chips).put(JsonKeys.coins, o.coins)
                .put(JsonKeys.LEVEL, new JSONObject().put(JsonKeys.LEVEL_NUMBER, level(o))).put(JsonKeys.TOKEN, o == viewer ? o.token : "")
                .put("counters", new JSONObject().put("pper", 0).put("hcl", 0).put("hpw", 0).put("thp", 0).put("hw", 0).put("fc", 0).put("hl", 0).put("lvc", 0))
                .put("relation", new JSONObject().put("isBuddy", viewer.buddies.contains(o.id) ? 1 : 0).put("chipsSent", chipsSent(viewer, o) ? 1 : 0).put("isBlocked", viewer.blocked.contains(o.id) ? 1 : 0));
    }

    static boolean chipsSent(User from, User to) {
        for (JSONObject n : to.notes) if (n.optString("sfid").equals(from.id) && n.optString("t").equals(JsonKeys.NOTIFICATION_CHIPS_SENT)) return true;
        return false;
    }

    static void join(User u, Table tb) throws Exception {
        if (u.chips < tb.boot) {
            reply(u, MessageTypes.gtiType, false, "1020", "Not enough chips", new JSONObject().put("pile", new JSONArray()));
            return;
        }
        if (u.table != null && u.table != tb) u.table.leave(u, false);
        tb.sit(u);
        for (User o : byId.values())
            if (o.table == null && o.client != null && o.flags.optInt("_challenge") == 1)
                send(o, MessageTypes.chpType, new JSONObject().put(JsonKeys.challengeId, tb.id).put("sn", u.name).put("sp", u.pic).put(JsonKeys.betValue, tb.boot).put("gut", tb.priv ? "Private Table" : "Classic"));
    }

    /** Test setup: another player (made by addUser) sits down at a new table. */
    public static void seat(String token, long boot) throws Exception {
        loop.submit(safe(() -> join(byToken.get(token), new Table(boot, 1, false)))).get();
    }
}
