/*
 * Checks the ISO-8601 dates the remote layer writes and reads: a formatted time carries a
 * colon-separated offset and parses back to the same millisecond, and Z and an explicit offset
 * name one instant.
 */
package ru.yandex.blackwolf.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RemoteFormatterTest {

    @Test
    public void isoDateRoundTripsWithAColonInTheOffset() {
        // A whole number of seconds, in line with a pattern that has no fractional part.
        long time = 1575022862000L;

        String text = RemoteFormatter.formatIsoDate(time);

        assertTrue(text, text.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d"));
        assertEquals(time, RemoteFormatter.parseIsoDate(text));
    }

    @Test
    public void zuluAndExplicitOffsetsParseToTheSameInstant() {
        assertEquals(0L, RemoteFormatter.parseIsoDate("1970-01-01T00:00:00Z"));
        // 03:00 at +03:00 is 00:00 UTC, the epoch, so both texts parse to 0.
        assertEquals(0L, RemoteFormatter.parseIsoDate("1970-01-01T03:00:00+03:00"));
    }
}
