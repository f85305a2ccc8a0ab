/*
 * Maps an AttachId to its String column and back by unwrapping or wrapping the value, so
 * encode(decode(s)) returns s.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter

object AttachIdAdapter : ColumnAdapter<AttachId, String> {
    override fun decode(databaseValue: String) = AttachId(databaseValue)

    override fun encode(value: AttachId): String = value.value
}
