/*
 * Maps an enum to and from its Long value for SQLDelight columns, decoding by a linear search over
 * the given values array.
 */
package ru.yandex.blackwolf.util

import com.squareup.sqldelight.ColumnAdapter

open class EnumColumnAdapter<T>(private val values: Array<T>) : ColumnAdapter<T, Long>
        where T : Enum<T>,
              T : LongValueSource {

    override fun decode(databaseValue: Long): T {
        // The first constant whose value matches wins; if none matches, decoding throws.
        return values.firstOrNull { it.value == databaseValue }
                ?: throw NoSuchElementException("No enum found for value $databaseValue")
    }

    override fun encode(value: T): Long {
        return value.value
    }
}
