/*
 * Stores an AttachList as JSON text in a String column, using the default Json configuration in
 * both directions.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json

object AttachListAdapter : ColumnAdapter<AttachList, String> {
    private val json = Json

    /**
     * Text that isn't JSON of this shape throws; AttachList(listOf("a")) round-trips through
     * {"value":["a"]}.
     */
    override fun decode(databaseValue: String) = json.decodeFromString(
        AttachList.serializer(),
        databaseValue
    )

    override fun encode(value: AttachList) = json.encodeToString(
        AttachList.serializer(),
        value
    )
}
