/*
 * Formats a timestamp for display, using today and yesterday start times from the date window.
 */
package ru.yandex.blackwolf.feed

import android.content.res.Resources
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.provider.DateWindow
import ru.yandex.blackwolf.util.DateUtils2

internal data class LongDate(
        private val date: Long,
        private val resources: Resources,
        private val calendars: DateWindow) {

    val isAfterToday get() = date > calendars.todayStartMillis()
    val isAfterYesterday get() = date > calendars.yesterdayStartMillis()

    val relativeDayStringId: Int
        get() = when {
            isAfterToday -> R.string.disk_timeline_today
            isAfterYesterday -> R.string.disk_timeline_yesterday
            else -> 0
        }

    val formattedDate get() = relativePrefix + DateUtils2.formatTime(date)

    val relativePrefix: String
        get() = relativeDayStringId.takeUnless { it == R.string.disk_timeline_today }?.let {
            (if (it == 0) {
                DateUtils2.formatDateRange(date, 0)
            } else resources.getString(it)) + ", "
        } ?: ""
}
