package ru.yandex.blackwolf.util

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One SimpleDateFormat of [pattern] in the device's locale per thread, for dates shown to the user.
 */
class LocalizedDateFormat(private val pattern: String) : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
}
