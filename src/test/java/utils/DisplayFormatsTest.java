/*
 * Pins the text formats the screens show: scaled chip amounts, plain grouped numbers, countdown
 * clocks and parsed message timestamps.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What screens show: chip amounts, countdowns and message times. */
@RunWith(RobolectricTestRunner.class)
public class DisplayFormatsTest {
    @Test
    public void chipAmounts() {
        assertEquals("999", GameConfig.formatChips(999));
        // Below a thousand the amount is shown unscaled. Above, it is scaled with up to two
        // decimals (12345 shows as 12.34K), and trailing zeros are dropped (2000000000 shows as
        // 2B).
        assertEquals("12.34K", GameConfig.formatChips(12345));
        assertEquals("2B", GameConfig.formatChips(2000000000L));
        assertEquals("1,234,567", GameConfig.getInstance().numberFormat.format(1234567));
    }

    @Test
    public void countdowns() {
        assertEquals("00:00", ConnectionManager.formatTime(0));
        // The clock shows minutes and seconds, and gains an hours field past an hour: 36009 is
        // 10*3600 + 9, shown as 10:00:09.
        assertEquals("01:05", ConnectionManager.formatTime(65));
        assertEquals("10:00:09", ConnectionManager.formatTime(36009));
    }

    @Test
    public void messageTimesAreReadAsUtc() throws Exception {
        // The expected value ends in 000, so the .678 milliseconds are dropped.
        assertEquals(1596423845000L, GameConfig.parseTime("2020-08-03T03:04:05.678Z"));
        // the form the chat screens stamp their own messages with
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        // The Z pattern writes the zone as +0000 rather than a literal Z, so parseTime must accept
        // both forms. Text it can't parse yields 0.
        stamp.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertEquals(1596423845000L, GameConfig.parseTime(stamp.format(new Date(1596423845678L))));
        assertEquals(0L, GameConfig.parseTime("yesterday"));
    }
}
