package ru.yandex.blackwolf.util

import com.yandex.disk.rest.util.ISO8601

/**
 * An ISO 8601 timestamp as the server writes it, e.g. "2019-05-01T10:15:30+00:00".
 */
class IsoTimestamp(private val text: String) {
    /** Epoch milliseconds; null when the text is not a timestamp. */
    val millis: Long? get() = ISO8601.parse(text)?.time
}
