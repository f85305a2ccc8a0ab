package ru.yandex.blackwolf.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One SimpleDateFormat of [pattern] per thread, as SimpleDateFormat is not thread-safe.
 */
class ThreadLocalDateFormat(private val pattern: String) : ThreadLocal<DateFormat>() {
    override fun initialValue(): DateFormat = SimpleDateFormat(pattern, Locale.US)
}
