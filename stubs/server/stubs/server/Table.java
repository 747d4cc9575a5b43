// Stand-in game server for the tests and the start example: one Okey table with its deck, turns, hand checks and bots.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.JsonKeys;
import utils.MessageTypes;

class Table {
    static final String[] COLOURS = {"c", "f", "k", "l"};
    final String id;
    final long boot;
    final int deck;
    final boolean priv;
    final Seat[] seats = new Seat[4];
    final Random rnd = new Random();
    List<String> pile = new ArrayList<>();
    String openCard = "";
    int turn = -1, starter = -1, lastThrower = -1, seq;

    static class Seat {
        String id, name;
        long chips = 5000;
        GameServer.User user;
        List<String> hand = new ArrayList<>(), thrown = new ArrayList<>();
        boolean drew, playing, ready;
    }

    Table(long boot, int deck, boolean priv) {
        this.id = "t" + GameServer.nextId++;
        this.boot = boot;
        this.deck = deck;
        this.priv = priv;
        GameServer.tables.put(id, this);
    }

    int seatOf(GameServer.User u) {
        for (int i = 0; i < 4; i++) if (seats[i] != null && seats[i].user == u) return i;
        return -1;
    }

    void sit(GameServer.User u) throws Exception {
        int i = seatOf(u);
        for (int j = 0; i < 0 && j < 4; j++) if (seats[j] == null || seats[j].user == null) i = j;
        if (i < 0) {
            GameServer.reply(u, MessageTypes.gtiType, false, "1029", "Table is full", new JSONObject().put("pile", new JSONArray()));
            return;
        }
        if (seats[i] == null) seats[i] = new Seat();
        Seat s = seats[i];
        s.user = u;
        s.id = u.id;
        s.name = u.name;
        s.chips = u.chips;
        s.ready = false;
        u.table = this;
        for (int j = 0; j < 4 && GameServer.bots; j++)
            if (seats[j] == null) {
                seats[j] = new Seat();
                seats[j].id = "b" + id + j;
                seats[j].name = "Bot " + (j + 1);
            }
        GameServer.send(u, MessageTypes.gtiType, state(u));
        for (Seat o : seats) if (o != null && o.user != null && o.user != u) GameServer.send(o.user, MessageTypes.jtType, player(i, false));
        if (turn < 0) later(10000, this::startRound);
    }

    JSONObject player(int i, boolean own) throws Exception {
        Seat s = seats[i];
        JSONArray cards = new JSONArray();
        for (String c : s.hand) cards.put(own ? c : "");
        return new JSONObject().put("si", i).put("ui", new JSONObject().put("_id", s.id).put("un", s.name).put("giftImg", "").put("_ivip", 0).put("pp", ""))
                .put("_id", s.id).put("un", s.name).put("giftImg", "").put("_ivip", 0).put("pp", "").put("Chips", String.valueOf(s.chips)).put("mode", "")
                .put("s", !s.playing ? "" : turn == i && s.drew ? MessageTypes.pfpType : "p").put("cards", cards).put("initDelt", true).put("extraTime", false);
    }

    JSONObject state(GameServer.User viewer) throws Exception {
        JSONArray pi = new JSONArray(), ti = new JSONArray(), thc = new JSONArray();
        for (int i = 0; i < 4; i++) {
            pi.put(seats[i] == null ? new JSONObject() : player(i, seats[i].user == viewer));
            ti.put(seats[i] == null ? new JSONObject() : new JSONObject().put("cards", new JSONArray(seats[i].thrown)));
            if (seats[i] != null && seats[i].user == viewer) for (String c : seats[i].hand) thc.put(c);
        }
        JSONObject d = new JSONObject().put("pile", new JSONArray(pile)).put("_id", id).put(JsonKeys.TABLE_ID, id).put("gut", priv ? "Private Table" : "Classic")
                .put("tst", turn >= 0 ? JsonKeys.turnState : "").put("ct", "").put("_ip", priv ? 1 : 0).put("ap", 1).put("deck", deck).put("Timer", GameServer.turnSeconds)
                .put("points", boot).put("minc", boot).put("thc", thc).put("pl", pile.size()).put(JsonKeys.totalPlayers, 4).put("pi", pi).put("ti", ti);
        if (!openCard.isEmpty()) d.put("openCard", openCard);
        if (turn >= 0) d.put("tos", turn);
        return d;
    }

    void later(long ms, GameServer.Step r) {
        int s = seq;
        GameServer.loop.schedule(GameServer.safe(() -> {
            if (s == seq && GameServer.tables.get(id) == this) r.run();
        }), ms, TimeUnit.MILLISECONDS);
    }

    void all(String type, JSONObject data) throws Exception {
        for (Seat s : seats) if (s != null && s.user != null) GameServer.send(s.user, type, data);
    }

    void startRound() throws Exception {
        for (Seat s : seats) if (s == null) return;
        seq++;
        List<String> tiles = new ArrayList<>();
        for (String c : COLOURS) for (int n = 1; n <= 13; n++) for (int k = 1; k <= 2; k++) tiles.add(c + "-" + n + "-" + k);
        tiles.add("j-1");
        tiles.add("j-2");
        Collections.shuffle(tiles, rnd);
        for (Seat s : seats)
            if (s.user != null && s.user.chips < boot) {
                GameServer.send(s.user, MessageTypes.returnChipsMethodName, new JSONObject().put("message", "You do not have enough chips for this table"));
                leave(s.user, false);
            }
        if (GameServer.tables.get(id) != this) return;
        if (GameServer.hand != null) tiles.removeAll(GameServer.hand);
        int o = 0;
        while (tiles.get(o).startsWith("j")) o++;
        openCard = tiles.remove(o);
        starter = starter < 0 ? rnd.nextInt(4) : (starter + 1) % 4;
        if (GameServer.hand != null) {
            tiles.addAll(0, GameServer.hand);
            while (seats[starter].user == null) starter = (starter + 1) % 4;
        }
        JSONArray order = new JSONArray();
        for (int k = 0; k < 4; k++) {
            int i = (starter + k) % 4;
            Seat s = seats[i];
            if (s.user != null) s.chips = s.user.chips;
            else if (s.chips < boot) s.chips += 5000;
            s.chips -= boot;
            if (s.user != null) GameServer.chips(s.user, -boot, "boot");
            if (s.user != null) GameServer.send(s.user, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, s.user.chips));
            s.hand = new ArrayList<>(tiles.subList(0, k == 0 ? 15 : 14));
            tiles.subList(0, k == 0 ? 15 : 14).clear();
            s.thrown.clear();
            s.playing = true;
            s.drew = k == 0;
            order.put(i);
        }
        pile = tiles;
        lastThrower = -1;
        all(MessageTypes.cbvType, new JSONObject().put("points", boot));
        for (Seat s : seats) if (s.user != null) GameServer.send(s.user, MessageTypes.smcType, new JSONObject().put("cards", new JSONArray(s.hand)));
        all(MessageTypes.cotType, new JSONObject().put("s", order).put("pile", new JSONArray(pile)).put("openCard", openCard));
        turn = starter;
        beginTurn("");
    }

    void beginTurn(String pc) throws Exception {
        seq++;
        JSONObject d = new JSONObject().put("nt", turn).put("pc", pc);
        if (lastThrower >= 0) d.put("pt", lastThrower);
        all(MessageTypes.utsType, d);
        later(seats[turn].user == null ? GameServer.botDelayMs : (GameServer.turnSeconds + 3) * 1000L, this::autoPlay);
    }

    String draw(int i, boolean fromThrown) throws Exception {
        Seat s = seats[i];
        String c;
        if (fromThrown) {
            if (lastThrower < 0 || seats[lastThrower].thrown.isEmpty()) return null;
            List<String> t = seats[lastThrower].thrown;
            c = t.remove(t.size() - 1);
            all(MessageTypes.pftcType, new JSONObject().put("si", i).put("c", c));
        } else {
            if (pile.isEmpty()) {
                endRound(-1, new JSONArray());
                return null;
            }
            c = pile.remove(0);
            all(MessageTypes.pfpType, new JSONObject().put("si", i).put("c", c));
        }
        s.hand.add(c);
        s.drew = true;
        return c;
    }

    void discard(int i, String c) throws Exception {
        Seat s = seats[i];
        s.hand.remove(c);
        s.thrown.add(c);
        for (Seat o : seats)
            if (o.user != null)
                GameServer.raw(o.user, new JSONObject().put(MessageTypes.languageCode, MessageTypes.tcodType)
                        .put(JsonKeys.DATA, new JSONObject().put("si", i).put("c", c).put("ctth", c).put("cc", s.hand.size())));
        lastThrower = i;
        turn = (i + 1) % 4;
        seats[turn].drew = false;
        beginTurn(c);
    }

    void endRound(int winner, JSONArray groups) throws Exception {
        seq++;
        turn = -1;
        long pot = boot * 4;
        JSONArray w = new JSONArray();
        for (int i = 0; i < 4; i++) {
            Seat s = seats[i];
            long won = winner < 0 ? boot : i == winner ? pot : 0;
            s.chips += won;
            if (s.user != null && won > 0) GameServer.chips(s.user, won, "win");
            s.playing = false;
            w.put(new JSONObject().put("si", i).put("w", i == winner).put(JsonKeys.IS_WINNER, i == winner).put("cards", new JSONArray(s.hand)).put("rw", won - boot)
                    .put("points", won).put(JsonKeys.USER_NAME, s.name).put("un", s.name).put(JsonKeys.PROFILE_PIC, "").put("pp", "").put("uid", s.id));
        }
        all(MessageTypes.tutType, new JSONObject().put("winners", w).put("winnercard", groups));
        later(3000, () -> {
            all(MessageTypes.lbType, new JSONObject());
            later(5000, this::startRound);
        });
    }

    void autoPlay() throws Exception {
        Seat s = seats[turn];
        int i = turn;
        String drawn = null;
        if (!s.drew) {
            String pc = lastThrower < 0 || seats[lastThrower].thrown.isEmpty() ? null : seats[lastThrower].thrown.get(seats[lastThrower].thrown.size() - 1);
            if ((drawn = draw(i, s.user == null && pc != null && score(s.hand, pc) >= 2)) == null) return;
        }
        if (s.user == null)
            for (String c : new ArrayList<>(s.hand)) {
                List<String> rest = new ArrayList<>(s.hand);
                rest.remove(c);
                List<List<String>> g = arrange(rest);
                if (g == null) g = pairs(rest);
                if (g != null) {
                    s.hand = rest;
                    JSONArray groups = new JSONArray();
                    for (List<String> x : g) groups.put(new JSONArray(x));
                    endRound(i, groups);
                    return;
                }
            }
        String worst = null;
        for (String c : s.hand) if (worst == null || score(s.hand, c) < score(s.hand, worst)) worst = c;
        discard(i, s.user != null && drawn != null ? drawn : worst);
    }

    boolean handle(GameServer.User u, String t, JSONObject d) throws Exception {
        int i = seatOf(u);
        if (i < 0) return false;
        Seat s = seats[i];
        if (GameServer.is(t, MessageTypes.DECK_CARD_DRAG, MessageTypes.PILE_CARD_DRAG)) {
            boolean thrown = t.equals(MessageTypes.PILE_CARD_DRAG);
            if (turn != i || s.drew || draw(i, thrown) == null && turn == i)
                GameServer.reply(u, thrown ? MessageTypes.pftcType : MessageTypes.pfpType, false, "1038", "You cannot pick a tile now", null);
        } else if (GameServer.is(t, MessageTypes.DISCARD_CARD, MessageTypes.discardCardEvent)) {
            String c = d.optString(JsonKeys.CARD, d.optString(JsonKeys.card));
            if (turn != i || !s.drew || !s.hand.contains(c))
                GameServer.reply(u, MessageTypes.ntfType2, false, "1029", "You cannot discard this tile now", null);
            else discard(i, c);
        } else if (GameServer.is(t, MessageTypes.checkWinnerMethodName)) {
            JSONArray groups = d.optJSONArray("cards");
            List<String> rest = new ArrayList<>(s.hand);
            List<List<String>> g = new ArrayList<>();
            boolean ok = turn == i && s.drew && groups != null;
            for (int k = 0; ok && k < groups.length(); k++) {
                List<String> x = new ArrayList<>();
                for (int m = 0; m < groups.getJSONArray(k).length(); m++) {
                    String c = groups.getJSONArray(k).getString(m);
                    ok &= rest.remove(c);
                    x.add(c);
                }
                g.add(x);
            }
            if (ok && rest.size() == 1 && validHand(g)) {
                s.hand.remove(rest.get(0));
                endRound(i, groups);
            } else {
                GameServer.reply(u, t, false, "1038", "Your tiles do not make a winning hand", null);
            }
        } else if (GameServer.is(t, MessageTypes.smcType, MessageTypes.rejoinType)) {
            GameServer.send(u, MessageTypes.smcType, s.playing ? new JSONObject().put("cards", new JSONArray(s.hand)) : new JSONObject());
        } else if (GameServer.is(t, MessageTypes.atType)) {
            if (turn != i) return true;
            seq++;
            long fee = boot * GameServer.EXTRA_SEC_FEE_PERCENTAGE / 100;
            s.chips -= fee;
            GameServer.chips(u, -fee, "extratime");
            GameServer.send(u, MessageTypes.iuType2, new JSONObject().put(JsonKeys.POINTS, u.chips));
            all(MessageTypes.atType, new JSONObject().put("Timer", GameServer.turnSeconds).put("addTime", 15).put("si", i));
            later((GameServer.turnSeconds + 18) * 1000L, this::autoPlay);
        } else if (GameServer.is(t, MessageTypes.tcbType)) {
            all(t, new JSONObject().put("text", d.optString("msg")).put("si", i).put("fu", u.name).put("pp", u.pic));
        } else if (GameServer.is(t, MessageTypes.ltType, MessageTypes.swtType)) {
            leave(u, t.equals(MessageTypes.swtType));
            if (t.equals(MessageTypes.swtType)) u.switchFrom = this;
        } else if (GameServer.is(t, MessageTypes.gmbbType)) {
            s.ready = true;
            boolean all = true;
            for (Seat o : seats) all &= o == null || o.user == null || o.ready;
            if (turn < 0 && all) later(1000, this::startRound);
        } else {
            return false;
        }
        return true;
    }

    void leave(GameServer.User u, boolean swt) throws Exception {
        int i = seatOf(u);
        if (i < 0) return;
        JSONObject d = new JSONObject().put("si", i).put("uid", u.id).put(JsonKeys.USER_ID, u.id).put("auto", 0).put("swt", swt ? 1 : 0);
        all(MessageTypes.ltType, d);
        seats[i].user = null;
        seats[i].id = "b" + id + i;
        seats[i].name = "Bot " + (i + 1);
        u.table = null;
        boolean humans = false;
        for (Seat s : seats) humans |= s != null && s.user != null;
        if (!humans) {
            seq++;
            GameServer.tables.remove(id);
        } else if (turn == i) {
            seq++;
            later(GameServer.botDelayMs, this::autoPlay);
        }
    }

    String face(String c) {
        if (c.startsWith("j")) return okey();
        return c.substring(0, c.lastIndexOf('-'));
    }

    String okey() {
        String[] p = openCard.split("-");
        return p[0] + "-" + (Integer.parseInt(p[1]) % 13 + 1);
    }

    boolean wild(String c) {
        return !c.startsWith("j") && face(c).equals(okey());
    }

    int score(List<String> hand, String c) {
        if (wild(c)) return 100;
        String[] f = face(c).split("-");
        int n = Integer.parseInt(f[1]), sc = 0;
        for (String o : hand) {
            if (o.equals(c) || wild(o)) continue;
            String[] g = face(o).split("-");
            int m = Integer.parseInt(g[1]), dn = Math.min(Math.abs(m - n), 13 - Math.abs(m - n));
            if (g[0].equals(f[0]) && dn == 1) sc += 2;
            else if (g[0].equals(f[0]) && dn == 2) sc += 1;
            else if (!g[0].equals(f[0]) && m == n) sc += 2;
        }
        return sc;
    }

    boolean validHand(List<List<String>> g) {
        boolean pairs = g.size() == 7;
        for (List<String> x : g) pairs &= x.size() == 2 && (wild(x.get(0)) || wild(x.get(1)) || face(x.get(0)).equals(face(x.get(1))));
        if (pairs) return true;
        for (List<String> x : g) if (!valid(x)) return false;
        return true;
    }

    boolean valid(List<String> g) {
        if (g.size() < 3 || g.size() > 13) return false;
        List<String> colours = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        for (String c : g)
            if (!wild(c)) {
                String[] f = face(c).split("-");
                colours.add(f[0]);
                nums.add(Integer.parseInt(f[1]));
            }
        if (nums.isEmpty()) return true;
        boolean set = g.size() <= 4 && new HashSet<>(colours).size() == colours.size() && new HashSet<>(nums).size() == 1;
        if (set || new HashSet<>(colours).size() != 1 || new HashSet<>(nums).size() != nums.size()) return set;
        for (int high = 0; high < 2; high++) {
            int lo = 99, hi = 0;
            for (int n : nums) {
                int v = n == 1 && high == 1 ? 14 : n;
                lo = Math.min(lo, v);
                hi = Math.max(hi, v);
            }
            if (hi - lo + 1 <= g.size() && Math.max(1, hi - g.size() + 1) + g.size() - 1 <= 14) return true;
        }
        return false;
    }

    List<List<String>> arrange(List<String> tiles) {
        List<String> wilds = new ArrayList<>(), rest = new ArrayList<>();
        for (String c : tiles) (wild(c) ? wilds : rest).add(c);
        rest.sort((a, b) -> colour(a).equals(colour(b)) ? number(a) - number(b) : colour(a).compareTo(colour(b)));
        return search(rest, wilds);
    }

    String colour(String c) {
        return face(c).split("-")[0];
    }

    int number(String c) {
        return Integer.parseInt(face(c).split("-")[1]);
    }

    List<List<String>> search(List<String> rest, List<String> wilds) {
        if (rest.isEmpty()) return wilds.isEmpty() ? new ArrayList<>() : wilds.size() >= 3 ? new ArrayList<>(List.of(wilds)) : null;
        String first = rest.get(0);
        int n = number(first);
        for (int pos : n == 1 ? new int[]{1, 14} : new int[]{n})
            for (int lo = pos == 14 ? 2 : Math.max(1, pos - wilds.size()); lo <= Math.min(pos, 12); lo++)
                for (int hi = Math.max(pos, lo + 2); hi <= Math.min(14, lo + 12); hi++) {
                    List<String> g = new ArrayList<>(), pool = new ArrayList<>(rest), w = new ArrayList<>(wilds);
                    pool.remove(first);
                    for (int v = lo; v <= hi && g != null; v++) {
                        String got = v == pos ? first : null;
                        for (String c : pool) if (got == null && face(c).equals(colour(first) + "-" + (v == 14 ? 1 : v))) got = c;
                        if (got == null && !w.isEmpty()) got = w.remove(0);
                        if (got == null) g = null;
                        else {
                            pool.remove(got);
                            g.add(got);
                        }
                    }
                    if (g == null) break;
                    List<List<String>> r = then(g, pool, w);
                    if (r != null) return r;
                }
        List<String> others = new ArrayList<>();
        for (String c : rest) {
            boolean dup = colour(c).equals(colour(first)) || number(c) != n;
            for (String o : others) dup |= face(o).equals(face(c));
            if (!dup) others.add(c);
        }
        for (int mask = 0; mask < 1 << others.size(); mask++)
            for (int k = 0; k <= wilds.size(); k++) {
                List<String> g = new ArrayList<>(List.of(first)), pool = new ArrayList<>(rest), w = new ArrayList<>(wilds);
                pool.remove(first);
                for (int b = 0; b < others.size(); b++)
                    if ((mask >> b & 1) == 1) {
                        g.add(others.get(b));
                        pool.remove(others.get(b));
                    }
                for (int j = 0; j < k; j++) g.add(w.remove(0));
                List<List<String>> r = g.size() >= 3 && g.size() <= 4 ? then(g, pool, w) : null;
                if (r != null) return r;
            }
        return null;
    }

    List<List<String>> pairs(List<String> tiles) {
        List<String> wilds = new ArrayList<>(), rest = new ArrayList<>();
        for (String c : tiles) (wild(c) ? wilds : rest).add(c);
        rest.sort((a, b) -> face(a).compareTo(face(b)));
        List<List<String>> g = new ArrayList<>();
        for (int i = 0; i < rest.size(); i++)
            if (i + 1 < rest.size() && face(rest.get(i)).equals(face(rest.get(i + 1)))) g.add(List.of(rest.get(i), rest.get(++i)));
            else if (!wilds.isEmpty()) g.add(List.of(rest.get(i), wilds.remove(0)));
            else return null;
        if (wilds.size() == 2) g.add(wilds);
        return g.size() == 7 ? g : null;
    }

    List<List<String>> then(List<String> g, List<String> pool, List<String> w) {
        List<List<String>> r = search(pool, w);
        if (r != null) r.add(0, g);
        return r;
    }
}
