/*
 * Carries the next start position and optional log data from one batch.
 */
package ru.yandex.blackwolf.gallery.data.sync

internal data class BatchResult(
    val nextStart: Long,
    val logData: SyncLogData?
)
