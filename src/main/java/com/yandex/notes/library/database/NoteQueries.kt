/*
 * Declares the queries on note content rows, each keyed by LocalId; as a Transacter, several of
 * these calls can run inside one transaction.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface NoteQueries : Transacter {
    fun selectByLocalId(localId: LocalId): Query<Content>

    fun updateBody(body: String?, localId: LocalId)

    /**
     * Inserts the content row of a new note.
     */
    fun upsert(localId: LocalId?, body: String?)

    fun deleteByLocal(localId: LocalId)

    fun reset(localId: LocalId)

    fun deleteAll()

    fun delete(localId: LocalId?)
}
