/*
 * Reads upload timing and network columns from a cursor row, each through a nullable delegate, and
 * packs them into an UploadInfo; the companion lists the columns a query must project for those
 * reads.
 */
package ru.yandex.blackwolf.provider

import android.database.Cursor
import ru.yandex.blackwolf.util.CursorRow
import ru.yandex.blackwolf.utils.nullableBooleanColumn
import ru.yandex.blackwolf.utils.nullableLongColumn
import ru.yandex.blackwolf.utils.nullableStringColumn

class UploadInfoCursor(cursor: Cursor) : CursorRow<UploadInfo>(cursor) {
    private val queuedTime by nullableLongColumn("added_to_queue_time")
    private val uploadStartedTime by nullableLongColumn("upload_started_time")
    private val uploadedTime by nullableLongColumn("uploaded_time")
    private val queuedNetwork by nullableStringColumn("enqueued_network")
    private val isEnqueuedOnAppropriateNetwork by nullableBooleanColumn("enqueued_on_appropriate_network")

    override fun readRow() = UploadInfo(
        queuedTime = queuedTime,
        uploadStartedTime = uploadStartedTime,
        uploadedTime = uploadedTime,
        queuedNetwork = queuedNetwork,
        isEnqueuedOnAppropriateNetwork = isEnqueuedOnAppropriateNetwork
    )

    /**
     * Holds the same five names the delegates read; a column added to readRow must also be added
     * here, or the query will not return it.
     */
    companion object {
        // Projection needed to read upload info rows
        @JvmStatic
        val columns = arrayOf(
            "uploaded_time",
            "added_to_queue_time",
            "upload_started_time",
            "enqueued_network",
            "enqueued_on_appropriate_network",
        )
    }
}
