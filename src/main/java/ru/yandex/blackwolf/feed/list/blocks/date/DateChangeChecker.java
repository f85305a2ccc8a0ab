/*
 * Compares two zoned timestamps as instants, so isDifferentDate is true when prev lies strictly
 * before or after current and false only when both name the same instant.
 */
package ru.yandex.blackwolf.feed.list.blocks.date;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoZonedDateTime;

public final class DateChangeChecker {
    public static final boolean isDifferentDate(ZonedDateTime prev, ZonedDateTime current) {
        return isDifferentDateTime(prev, current);
    }

    private static final boolean isDifferentDateTime(
            ZonedDateTime prev, ZonedDateTime current) {
        ChronoZonedDateTime<LocalDate> currentDate = current;
        // Two timestamps one second apart on the same day still count as different.
        return prev.isBefore(currentDate) || prev.isAfter(currentDate);
    }
}
