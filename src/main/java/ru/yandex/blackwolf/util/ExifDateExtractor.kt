/*
 * Reads a capture date from an image's EXIF data, trying the original, digitized and plain
 * date-time tags in that order and keeping the first that parses. Each tag value goes through
 * parseDate, which tries every DatePatterns pattern and then falls back to epoch milliseconds;
 * values nothing can parse are logged to diagnostics.
 */
package ru.yandex.blackwolf.util

import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.util.Date
import javax.inject.Inject

class ExifDateExtractor @Inject constructor(private val diagnostics: Diagnostics) {

    private val exifDateFormatsSequence: Sequence<ThreadLocalDateFormat> by lazy { DatePatterns.getDatePatterns().map { ThreadLocalDateFormat(it) }.asSequence() }

    private fun readTag(exif: ExifInterface, tag: String): Date? =
            exif.getAttribute(tag)?.let { parseDate(it) ?: run { diagnostics.log("Bad date format: $it"); null } }

    private fun parseWithFormat(format: ThreadLocalDateFormat, s: String): Date? =
            try {
                format.get()!!.parse(s)
            } catch (e: ParseException) {
                null
            }

    @Throws(IOException::class)
    fun extractDate(file: File) = extractDate(FileInputStream(file))

    @Throws(IOException::class)
    fun extractDate(inputStream: InputStream): Date? {
        // use closes the stream, including the one the File overload opens, even when
        // ExifInterface throws.
        return inputStream.use { stream ->
            val exif = ExifInterface(stream)
            (readTag(exif, ExifInterface.TAG_DATETIME_ORIGINAL)
                    ?: readTag(exif, ExifInterface.TAG_DATETIME_DIGITIZED))
                    ?: readTag(exif, ExifInterface.TAG_DATETIME)
        }
    }

    /**
     * Returns the first parsed valid date candidate or null if it was impossible to parse the string
     */
    fun parseDate(date: String): Date? {
        // The sequence is lazy, so later patterns run only if earlier ones fail, and a result at
        // or before the epoch (time <= 0) is dropped like a failure.
        return exifDateFormatsSequence.map { fmt -> parseWithFormat(fmt, date) }.filter { it != null && it.time > 0 }
                .firstOrNull()
                ?: parseEpochMillis(date)
    }

    private fun parseEpochMillis(str: String): Date? =
            try {
                Date(str.toLong())
            } catch (e: Throwable) {
                null
            }
}
