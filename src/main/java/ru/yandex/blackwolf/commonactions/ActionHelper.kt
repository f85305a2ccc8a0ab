/*
 * Shows a long toast for a transfer result, choosing the message from the event's count code. For
 * code 2 only, it also reports the event's error, if any, to the stats tracker, tagged with the
 * caller's class.
 */
package ru.yandex.blackwolf.commonactions

import android.content.Context
import android.widget.Toast
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.stats.StatsTracker

@Singleton
class ActionHelper @Inject constructor(
    private val context: Context,
    private val exceptionAnalyticsAgent: StatsTracker
) {
    /**
     * Code 1 selects the disk-space alert text and 2 the connection error. Every other value,
     * including 0 and negatives, falls back to the downloading error message.
     */
    private fun getMessageId(type: Int): Int {
        return when (type) {
            1 -> R.string.disk_space_alert_files_message
            2 -> R.string.connection_error_toast
            else -> R.string.disk_downloading_error_msg
        }
    }

    fun handleTransferResult(event: Events.TransferResult, source: Class<*>) {
        val text = getMessageId(event.count)
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        // Other codes never report, even when the event carries an error.
        if (event.count == 2) {
            event.error?.let { ex -> exceptionAnalyticsAgent.trackException("toast_io_exception", source, ex) }
        }
    }
}
