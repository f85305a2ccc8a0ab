/*
 * Supplies a file's EXIF capture time in epoch milliseconds, turning a missing date or any caught
 * exception into 0. Both exception paths log verbosely only when debug is enabled.
 */
package ru.yandex.blackwolf.util

import java.io.File
import java.util.Date
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.stats.AnalyticsAgent

/**
 * Despite the interface name, getExifTime returns the EXIF capture time in epoch milliseconds.
 */
class ExifTimeSource @Inject constructor(private val diagnostics: Diagnostics, private val analyticsAgent: AnalyticsAgent, private val exifDateExtractor: ExifDateExtractor) : FileSizeProvider {

    override fun getExifTime(file: File): Long {
        return try {
            exifDateExtractor.extractDate(file)
        } catch (e: ArrayIndexOutOfBoundsException) {
            if (DebugFlags.debugEnabled) AppLog.verbose(TAG, "extractExifTime", e)
            analyticsAgent.logError(TAG, e)
            null
        } catch (e: Exception) {
            if (DebugFlags.debugEnabled) AppLog.verbose(TAG, "extractExifTime", e)
            diagnostics.logError("extractExifTime", e)
            null
        }?.time ?: 0L
    }

    companion object {
        const val TAG = "MetaDataTools"
    }
}
