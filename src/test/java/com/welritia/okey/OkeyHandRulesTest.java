/*
 * Tests PlayingActivity's rack sorting and grouping methods by calling them through reflection on
 * an activity that was built but never created. Tiles are strings such as "c-5-1"; "j-1" and ""
 * also appear. Each test compares a method's returned list with the exact expected order.
 */
package com.welritia.okey;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rack rules of the table screen: auto meld (runs and sets), colour sort and pair sort. */
@RunWith(RobolectricTestRunner.class)
public class OkeyHandRulesTest {
    /**
     * get() without create() returns the activity without running its lifecycle, so only plain
     * methods are exercised.
     */
    final PlayingActivity screen = Robolectric.buildActivity(PlayingActivity.class).get();

    Object call(String name, Object... args) throws Exception {
        // Picks the first declared method with the name and argument count, including private
        // ones. Boxed arguments such as true are unboxed by invoke.
        for (Method m : PlayingActivity.class.getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(screen, args);
            }
        throw new NoSuchMethodException(name);
    }

    static ArrayList<String> tiles(String... t) {
        // Arrays.asList returns a fixed-size view; copying into an ArrayList makes the list
        // resizable.
        return new ArrayList<>(Arrays.asList(t));
    }

    @Test
    public void autoMeldFindsRunsQueenKingAceAndSets() throws Exception {
        Object groups = call("splitIntoGroups", tiles("l-1-1", "c-6-2", "f-9-1", "j-1", "c-2-1", "l-13-1", "k-9-2",
                "c-5-1", "f-3-1", "l-12-1", "f-9-2", "k-11-1", "c-7-1", "l-9-1"));
        // From 14 tiles come the run c 5-6-7, the run l 12-13-1 with the ace after the king, and a
        // set of 9s in three colours. f-9-2 is a second copy of a colour already in the set, so it
        // is left out, as are j-1, c-2-1, f-3-1 and k-11-1.
        assertEquals(Arrays.asList(tiles("c-5-1", "c-6-2", "c-7-1"), tiles("l-12-1", "l-13-1", "l-1-1"),
                tiles("f-9-1", "k-9-2", "l-9-1")), groups);
    }

    @Test
    public void autoMeldRejectsWrongGroups() throws Exception {
        // mixed colours, a two-tile run, K-A-2 wrap, a pair of one number, a "set" of two colours with a copy
        Object groups = call("splitIntoGroups", tiles("c-5-1", "f-6-1", "k-7-1", "l-3-1", "l-4-1", "c-13-1", "c-1-1",
                "c-2-1", "f-9-1", "k-9-1", "c-8-1", "c-8-2", "l-8-1"));
        assertEquals(new ArrayList<List<String>>(), groups);
    }

    @Test
    public void colourSortGroupsByColourThenNumber() throws Exception {
        // The result drops the empty tile (9 in, 8 out) and orders by colour letter, then number,
        // then copy: c-9-1 comes before c-9-2.
        assertEquals(tiles("c-9-1", "c-9-2", "c-10-2", "c-13-1", "f-1-2", "j-1", "k-5-1", "l-2-1"),
                call("sortTiles", tiles("l-2-1", "c-13-1", "", "j-1", "f-1-2", "c-9-2", "k-5-1", "c-10-2", "c-9-1"), true));
    }

    @Test
    public void pairSortPutsIdenticalPairsFirst() throws Exception {
        // f-2 and c-5 each have both copies and are followed by an empty separator. l-7-1 and
        // k-7-1 share a number but not a colour, so they are not a pair. The input's empty tile is
        // dropped.
        assertEquals(tiles("f-2-1", "f-2-2", "", "c-5-1", "c-5-2", "", "j-1", "l-7-1", "k-7-1"),
                call("sortAsPairs", tiles("c-5-1", "f-2-1", "", "c-5-2", "l-7-1", "k-7-1", "f-2-2", "j-1")));
    }
}
