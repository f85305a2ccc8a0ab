package ru.yandex.blackwolf.gallery.data.sync

/**
 * Where the next batch begins, plus optional log data for it.
 */
private data class BatchResult(
    val nextStart: Long,
    val logData: SyncLogData?
)
