/*
 * Maps FileStatus to its Long column by each entry's value. decode throws NoSuchElementException
 * when no entry has the stored number.
 */
package com.yandex.notes.library.database

import com.squareup.sqldelight.ColumnAdapter

object FileStatusAdapter : ColumnAdapter<FileStatus, Long> {
    override fun decode(databaseValue: Long): FileStatus =
        FileStatus.values().first { it.value == databaseValue }

    override fun encode(value: FileStatus): Long = value.value
}
