package com.yandex.notes.library.datasync

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DatabaseSnapshot(
    @SerialName("records_count")
    val recordsCount: Int,
    val created: String,
    val modified: String,
    val records: Records,
    /** Unique identifier of the database. */
    @SerialName("database_id")
    val databaseId: String,
    val handle: String,
    /** Revision ID of the database. */
    val revision: Long,
    /** Size of the database. */
    val size: Int,
) {
    fun describe(): String {
        // The count printed comes from records.items, not from the recordsCount field, so the two
        // can differ.
        return "databaseSnapshot: created=$created, modified=$modified, " +
                "recordsCount=${records.items.size}, " +
                "revision=$revision, size=$size"
    }
}
