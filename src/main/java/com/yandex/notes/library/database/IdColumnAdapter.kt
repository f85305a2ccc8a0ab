/*
 * Maps a LocalId to the Long its database column stores, and back, by wrapping and unwrapping the
 * value.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter

object IdColumnAdapter : ColumnAdapter<LocalId, Long> {
    override fun decode(databaseValue: Long) = LocalId(databaseValue)

    override fun encode(value: LocalId): Long = value.value
}
