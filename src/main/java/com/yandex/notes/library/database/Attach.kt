/*
 * Describes a note's attachment row. The Attach interface exposes its columns, and AttachImpl
 * holds one row's values. AttachAdapters groups the column adapters that turn LocalId, AttachId
 * and FileStatus into stored Long or String values.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter

interface Attach {
    val noteLocalId: LocalId
    val id: AttachId
    val name: String
    val resourceId: String?
    val fileStatus: FileStatus

    data class AttachImpl(
        override val noteLocalId: LocalId,
        override val id: AttachId,
        override val name: String,
        override val resourceId: String?,
        override val fileStatus: FileStatus
    ) : Attach {
        /**
         * Prints an Attach.Impl header and then one field per line, using the column names.
         */
        override fun toString(): String = """
    |Attach.Impl [
    |  note_local_id: $noteLocalId
    |  id: $id
    |  name: $name
    |  resource_id: $resourceId
    |  file_status: $fileStatus
    |]
    """.trimMargin()
    }

    class AttachAdapters(
        val noteLocalIdAdapter: ColumnAdapter<LocalId, Long>,
        val idAdapter: ColumnAdapter<AttachId, String>,
        val fileStatusAdapter: ColumnAdapter<FileStatus, Long>
    )
}
