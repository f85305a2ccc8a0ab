/*
 * Declares the queries on a note's attached files: the select methods return SQLDelight Query
 * objects of Attach rows, and because the interface extends Transacter, callers can group several
 * of these updates in one transaction.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface FileQueries : Transacter {
    fun selectByNote(noteLocalId: LocalId): Query<Attach>

    fun selectByPath(id: AttachId): Query<Attach>

    fun insert(noteLocalId: LocalId, id: AttachId, name: String, resourceId: String?, fileStatus: FileStatus)

    fun updateAttachIds(noteLocalId: LocalId, id: Collection<AttachId>)

    fun selectByFileStatuses(fileStatus: Collection<FileStatus>): Query<Attach>

    /**
     * Changes status only for the given attach ids under this note.
     */
    fun updateFileStatus(fileStatus: FileStatus, noteLocalId: LocalId, id: Collection<AttachId>)

    /**
     * resourceId is nullable here and in insert, so a single attach's resource id can be stored as
     * null.
     */
    fun updateResourceId(resourceId: String?, noteLocalId: LocalId, id: AttachId)
}
