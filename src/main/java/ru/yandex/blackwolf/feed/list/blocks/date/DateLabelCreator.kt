/*
 * Turns a block timestamp into a DateLabel. The instant is placed in the device's default zone and
 * compared with midnights captured once, when the creator is built. That comparison picks a
 * relative string resource, and older dates fall back to DateUtils2.formatDateRange.
 */
package ru.yandex.blackwolf.feed.list.blocks.date

import android.content.res.Resources
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.util.DateUtils2

internal class DateLabelCreator(private val resources: Resources) {

    private val midnights = MidnightsInEpochMilli.create()

    fun createLabelForEpochMilli(epochMilli: Long): DateLabel {
        val dateForInstant = Instant.ofEpochMilli(epochMilli)
        val zoneId = ZoneId.systemDefault()
        val zonedDateTime = dateForInstant.atZone(zoneId)
        return createLabel(zonedDateTime)
    }

    private fun createLabel(dateTime: ZonedDateTime): DateLabel {
        return DateLabel(
            dateTime.toLocalDate(),
            getRelativeDayResId(dateTime)?.let { resources.getString(it) } ?: DateUtils2.formatDateRange(
                dateTime.toInstant().toEpochMilli(), 0L
            )
        )
    }

    // Relative label for today, yesterday or a day of the current week; null otherwise
    private fun getRelativeDayResId(time: ZonedDateTime): Int? = when {
        // Checks run newest first, so each branch sees only times before the previous midnight,
        // and times later than now still count as today. Example: on a Wednesday, Monday 10:00
        // fails the first two checks and maps to the Monday string. On a Monday the week start
        // equals today, so only today and yesterday get relative labels.
        !time.isBefore(midnights.today) -> R.string.disk_timeline_today
        !time.isBefore(midnights.yesterday) -> R.string.disk_timeline_yesterday
        !time.isBefore(midnights.startOfTheWeek) -> getDayOfWeekResId(time)
        else -> null
    }

    private fun getDayOfWeekResId(dateTime: ZonedDateTime): Int = getWeekDayResId(dateTime.dayOfWeek)

    private fun getWeekDayResId(week: DayOfWeek): Int = when (week) {
        DayOfWeek.MONDAY -> R.string.week_day_monday
        DayOfWeek.TUESDAY -> R.string.week_day_tuesday
        DayOfWeek.WEDNESDAY -> R.string.week_day_wednesday
        DayOfWeek.THURSDAY -> R.string.week_day_thursday
        DayOfWeek.FRIDAY -> R.string.week_day_friday
        DayOfWeek.SATURDAY -> R.string.week_day_saturday
        DayOfWeek.SUNDAY -> R.string.week_day_sunday
    }
}
