package com.yandex.pal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats ISO date with or without milliseconds.
 */
object IsoDateFormatter {
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

    /**
     * Character position of the colon in the timezone offset once parse has rewritten the string;
     * it is removed so the Z pattern accepts "+0000".
     */
    private var timezoneIndex = 26
    /**
     * Matches three digits not preceded by a dot and followed by a plus sign.
     */
    private var millisRegex = "(?<!\\.)\\d{3}(?=\\+)"

    private val DATE_PARSE = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)


    fun parse(date: String): Long {
        // A trailing Z becomes "+00:00" so every input carries a numeric offset.
        // Seconds directly followed by the offset get ".000" so the parse pattern always finds milliseconds.
        val isoTime = date.replace(Regex(millisRegex), "").replace("Z", "+00:00")
            .replace(Regex("(:\\d{2})(?=[+-])"), "\$1.000")
        val isoTime2 = isoTime.substring(0, timezoneIndex) + isoTime.substring(timezoneIndex + 1)
        return DATE_PARSE.parse(isoTime2).time
    }

    fun now(): String {
        return format(System.currentTimeMillis())
    }

    fun format(millis: Long): String {
        val date = Date(millis)
        // Output is always in UTC, matching the literal Z in the pattern.
        DATE_FORMAT.timeZone = TimeZone.getTimeZone("UTC")
        return DATE_FORMAT.format(date)
    }
}
