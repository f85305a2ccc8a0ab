/*
 * Turns timestamps into localized labels for days, months, years and date ranges. Day comparisons
 * go through getDayNumber, which counts local calendar days, and "now" always comes from
 * timeSource. formatRelative and formatDate share formatByOffset. That function maps a day
 * difference to "today", "yesterday", a weekday name, or a date pattern as the fallback. Date
 * patterns are read with get() on each call, rather than one formatter instance being held.
 */
package ru.yandex.blackwolf.viewer.util

import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import ru.yandex.blackwolf.util.Clock
import ru.yandex.blackwolf.util.LocalizedDateFormat
import ru.yandex.blackwolf.utils.DateFormatThreadLocal
import ru.yandex.blackwolf.viewer.R

object DateTimeFormatter {
    private val DATE_FORMAT = LocalizedDateFormat("d MMMM")
    private val DATE_FORMAT_WITH_YEAR = LocalizedDateFormat("d MMMM yyyy")
    private val DATE_FORMAT_MONTH = LocalizedDateFormat("LLLL")
    private val DATE_FORMAT_YEAR = LocalizedDateFormat("yyyy")
    private val DATE_FORMAT_MONTH_YEAR = LocalizedDateFormat("LLLL yyyy")
    private val relativeDateFormatter = DateFormatThreadLocal(0, 3)

    /**
     * Every read of the current time in this object goes through this clock. That includes the
     * weekday lookup inside formatByOffset.
     */
    private var timeSource: Clock = Clock.DEFAULT

    /**
     * Returns dayTwo minus dayOne in local days, so the result is positive when dayTwo is later.
     */
    private fun daysBetween(dayOne: Long, dayTwo: Long): Int =
            ((getDayNumber(dayTwo)) - (getDayNumber(dayOne)))

    /**
     * diff is today's day number minus the timestamp's. A future timestamp gives a negative diff
     * and falls through to the date format.
     */
    private fun formatByOffset(diff: Int, resources: Resources, datetime: Long, defaultFormat: SimpleDateFormat): String =
            when (diff) {
                0 -> resources.getString(R.string.today)
                1 -> resources.getString(R.string.yesterday)
                in 2..6 -> getWeekDayNameFromDiff(resources,
                        getDayOfWeek(timeSource.currentTimeMillis()), diff)
                else -> defaultFormat.format(datetime)
            }

    /**
     * The values follow Calendar, SUNDAY = 1 through SATURDAY = 7. Anything outside that range
     * throws.
     */
    private fun getWeekDayName(resources: Resources, dayOfWeekPosition: Int): String = when (dayOfWeekPosition) {
        Calendar.SUNDAY -> resources.getString(R.string.week_day_sunday)
        Calendar.MONDAY -> resources.getString(R.string.week_day_monday)
        Calendar.TUESDAY -> resources.getString(R.string.week_day_tuesday)
        Calendar.WEDNESDAY -> resources.getString(R.string.week_day_wednesday)
        Calendar.THURSDAY -> resources.getString(R.string.week_day_thursday)
        Calendar.FRIDAY -> resources.getString(R.string.week_day_friday)
        Calendar.SATURDAY -> resources.getString(R.string.week_day_saturday)
        else -> throw IllegalArgumentException("Day of week not in range 1..7")
    }

    /**
     * Counts back diff days from today's weekday and wraps once by 7. For example, on Tuesday (3)
     * with diff 4: 3 - 4 = -1, then -1 + 7 = 6, which is Friday. Since diff is at most 6, one wrap
     * is enough.
     */
    private fun getWeekDayNameFromDiff(resources: Resources, currentDayOfWeek: Int, diff: Int): String {
        val dayDiff = currentDayOfWeek - diff
        return getWeekDayName(resources, if (dayDiff < Calendar.SUNDAY) dayDiff + 7 else dayDiff)
    }

    // Whether the range can be shown as week day names
    private fun isShortRange(startWeekDay: Int, endWeekDay: Int) =
            startWeekDay != Calendar.SUNDAY && (Calendar.MONDAY > endWeekDay || startWeekDay <= endWeekDay)

    private fun getDayOfWeek(timestamp: Long) =
            Calendar.getInstance()
                    .apply { timeInMillis = timestamp }
                    .get(Calendar.DAY_OF_WEEK)

    // Number of whole days since the epoch in the local time zone
    fun getDayNumber(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // Adds the zone and daylight offsets to UTC millis before dividing by one day. For
        // example, 22:00 UTC at +3h becomes 01:00 local, which counts as the next day.
        val time = timestamp + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
        return (time / TimeUnit.DAYS.toMillis(1)).toInt()
    }

    private fun formatDayMonth(timestamp: Long) = DATE_FORMAT.get().format(timestamp)

    /**
     * capitalize() upper-cases only the first character of the month name.
     */
    fun formatMonth(datetime: Long): String = DATE_FORMAT_MONTH.get().format(datetime).capitalize()
    fun formatRelative(resources: Resources, timestamp: Long) =
            formatByOffset(getDayNumber(timeSource.currentTimeMillis()) - getDayNumber(timestamp),
                    resources,
                    timestamp,
                    DATE_FORMAT.get())

    fun formatRange(resources: Resources, startTime: Long, endTime: Long): String {
        val startWeekDay = getDayOfWeek(startTime)
        val endWeekDay = getDayOfWeek(endTime)

        // Weekday names are used only if the start lies less than 7 local days before now and
        // isShortRange holds. isShortRange rejects a Sunday start; otherwise it accepts an end on
        // Sunday, or an end on or after the start's weekday. Wednesday to Sunday passes, while
        // Friday to Tuesday falls back to "d MMMM" dates.
        return if (daysBetween(startTime, timeSource.currentTimeMillis()) < 7 && isShortRange(startWeekDay, endWeekDay)) {
            "${getWeekDayName(resources, startWeekDay)} \u2013 ${getWeekDayName(resources, endWeekDay)}"
        } else {
            val startDate = formatDayMonth(startTime)
            val endDate = formatDayMonth(endTime)
            "$startDate \u2013 $endDate"
        }
    }

    fun formatDate(resources: Resources, value: Long): String {
        val now = timeSource.currentTimeMillis()
        val diff = getDayNumber(now) - getDayNumber(value)
        // Years are compared as formatted "yyyy" strings. The year is added only when it differs
        // from the current one, and it is used only in the fallback branch.
        val fullFormat = if (formatYear(now) == formatYear(value)) DATE_FORMAT
        else DATE_FORMAT_WITH_YEAR
        return formatByOffset(diff, resources, value, fullFormat.get())
    }
    fun formatYear(datetime: Long): String = DATE_FORMAT_YEAR.get().format(datetime)

    fun formatMonthYear(datetime: Long) = DATE_FORMAT_MONTH_YEAR.get().format(datetime).capitalize()

    /**
     * Uses the same "yyyy" pattern as formatYear, so both return the same text.
     */
    fun formatYearShort(datetime: Long): String = DATE_FORMAT_YEAR.get().format(datetime)

    fun formatCapitalizedMonthYear(dateTime: Long) = DATE_FORMAT_MONTH_YEAR.get().format(dateTime).capitalize()

    fun formatRelativeTime(time: Long) = relativeDateFormatter.format(time).capitalize()

}
