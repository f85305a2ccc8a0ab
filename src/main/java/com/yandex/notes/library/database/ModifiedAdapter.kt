/*
 * Maps Modified to its Long column by each entry's value. decode throws NoSuchElementException for
 * a number that no entry has.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter

object ModifiedAdapter : ColumnAdapter<Modified, Long> {
    override fun decode(databaseValue: Long): Modified = Modified.values().first { it.value == databaseValue }

    override fun encode(value: Modified) = value.value
}
