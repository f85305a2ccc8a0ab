/*
 * Snapshot of three midnights in the system default zone, used to sort timestamps into today,
 * yesterday or this week.
 */
package ru.yandex.blackwolf.feed.list.blocks.date

import org.threeten.bp.DayOfWeek
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

internal data class MidnightsInEpochMilli(
    val today: ZonedDateTime,
    val yesterday: ZonedDateTime,
    val startOfTheWeek: ZonedDateTime
) {
    companion object Factory {
        fun create(): MidnightsInEpochMilli {
            val todayMidnight = ZonedDateTime.now()
                .truncatedTo(ChronoUnit.DAYS)
            val yesterdayMidnight = todayMidnight.minusDays(1)
            // Moves to Monday of the same Monday-to-Sunday week and keeps midnight. On a Monday it
            // returns today itself; on a Sunday it returns the Monday six days earlier.
            val weekMidnight = todayMidnight.with(DayOfWeek.MONDAY)
            return MidnightsInEpochMilli(
                todayMidnight,
                yesterdayMidnight,
                weekMidnight
            )
        }
    }
}
