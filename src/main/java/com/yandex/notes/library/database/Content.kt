/*
 * Declares the note content row. The Content interface exposes only the nullable body, while
 * ContentImpl also carries the owning LocalId. ContentAdapters supplies the adapter that stores
 * that id as a Long.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter

interface Content {
    val body: String?

    data class ContentImpl(
        val localId: LocalId,
        override val body: String?
    ) : Content {
        override fun toString(): String = """
    |Content.Impl [
    |  local_id: $localId
    |  body: $body
    |]
    """.trimMargin()
    }

    class ContentAdapters(
        val localIdAdapter: ColumnAdapter<LocalId, Long>
    )
}
