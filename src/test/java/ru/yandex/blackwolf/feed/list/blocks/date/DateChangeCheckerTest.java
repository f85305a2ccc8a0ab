/*
 * Checks DateChangeChecker.isDifferentDate on points in time: the same instant seen in two zones
 * is not a change, while one minute later or one day earlier is.
 */
package ru.yandex.blackwolf.feed.list.blocks.date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public class DateChangeCheckerTest {

    private static final ZonedDateTime NOON_UTC =
            ZonedDateTime.of(LocalDateTime.of(2019, 5, 1, 12, 0), ZoneOffset.UTC);

    @Test
    public void sameInstantInAnotherZoneIsNotAChange() {
        // The same instant shown at UTC+3, so only the zone differs.
        ZonedDateTime sameInstant = NOON_UTC.withZoneSameInstant(ZoneOffset.ofHours(3));
        assertFalse(DateChangeChecker.isDifferentDate(NOON_UTC, sameInstant));
    }

    @Test
    public void earlierOrLaterInstantIsAChange() {
        // A single minute on the same day already counts as a change.
        assertTrue(DateChangeChecker.isDifferentDate(NOON_UTC, NOON_UTC.plusMinutes(1)));
        assertTrue(DateChangeChecker.isDifferentDate(NOON_UTC, NOON_UTC.minusDays(1)));
    }
}
