/*
 * Formats a timestamp relative to now: the time of day for today, the abbreviated weekday for the
 * six days before, day and month for other dates this year, and the full date for any other year.
 */
package com.yandex.notes.library

import java.text.SimpleDateFormat
import java.util.Calendar

object DateFormatter {

    /**
     * Each pattern is built once with the default locale and time zone in effect when the object
     * is first used.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")
    private val weekdayFormat = SimpleDateFormat("E.")
    private val dayMonthFormat = SimpleDateFormat("dd.MM")
    private val fullDateFormat = SimpleDateFormat("dd.MM.yyyy")

    fun formatDate(time: Long): String {
        val curCalendar = Calendar.getInstance()
        val modCalendar = Calendar.getInstance()
        modCalendar.timeInMillis = time

        val curDay = curCalendar.get(Calendar.DAY_OF_YEAR)
        val modDay = modCalendar.get(Calendar.DAY_OF_YEAR)

        return if (curCalendar.get(Calendar.YEAR) == modCalendar.get(Calendar.YEAR)) {
            if (curDay == modDay) {
                timeFormat.format(time)
            } else if ((curDay - 7) < modDay && modDay < curDay) {
                weekdayFormat.format(time).capitalize()
            } else {
                dayMonthFormat.format(time)
            }
        } else {
            fullDateFormat.format(time)
        }
    }
}
