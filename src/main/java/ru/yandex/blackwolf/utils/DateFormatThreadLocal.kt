/*
 * Keeps one DateFormat per thread, since DateFormat is not thread-safe; format renders an
 * epoch-millisecond Long in the chosen date and time styles.
 */
package ru.yandex.blackwolf.utils

import java.text.DateFormat

class DateFormatThreadLocal(private val dateStyle: Int, private val timeStyle: Int) : ThreadLocal<DateFormat>() {

    fun format(date: Long): String {
        return get()!!.format(date)
    }

    override fun initialValue(): DateFormat?
            = DateFormat.getDateTimeInstance(dateStyle, timeStyle)
}
