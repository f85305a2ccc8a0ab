/*
 * Holds the default zone's UTC offset in milliseconds, including DST, read once on first access
 * and never updated afterwards.
 */
package ru.yandex.blackwolf.albums

import java.util.Calendar

object TimeZoneOffset {
    val value: Long by lazy {
        val calendar = Calendar.getInstance()

        val offsetMillis =
            (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)).toLong()
        offsetMillis
    }
}
