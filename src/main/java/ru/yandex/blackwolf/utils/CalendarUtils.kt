package ru.yandex.blackwolf.utils

import java.util.Calendar

/**
 * Bounds of the day a time falls on, in the given calendar's time zone. The calendar is reused
 * as scratch, so its time is changed by every call.
 */
object CalendarUtils {

    /**
     * Midnight at the start of the day of time.
     */
    @JvmStatic
    fun moveToDayStart(calendar: Calendar, time: Long): Long {
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * The last millisecond of the day of time.
     */
    @JvmStatic
    fun moveToDayEnd(calendar: Calendar, time: Long): Long {
        moveToDayStart(calendar, time)
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar.timeInMillis - 1
    }

    @JvmStatic
    fun makeDayInterval(calendar: Calendar, time: Long): LongInterval =
        Intervals.intervalOf(moveToDayStart(calendar, time), moveToDayEnd(calendar, time))
}
