/*
 * Factories that pair a column name with a function reading a value from a CursorRow at a column
 * index, wrapped as a ColumnProperty. Plain variants call the getter directly; nullable variants
 * go through nullableColumn, which yields null before the getter is reached.
 */
package ru.yandex.blackwolf.utils

import ru.yandex.blackwolf.util.CursorRow

fun intColumn(columnName: String): ColumnProperty<Int> =
        column(columnName) { cursor, ci -> cursor.getInt(ci) }

fun <T> column(columnName: String, function: (CursorRow<*>, Int) -> T): ColumnProperty<T> =
        ColumnProperty(columnName, function)

/**
 * Public entry to the same test that nullableColumn applies.
 */
fun isNullAt(row: CursorRow<*>, index: Int): Boolean = isNullOrInvalid(row, index)

fun longColumn(columnName: String): ColumnProperty<Long> =
        column(columnName) { cursor, ci -> cursor.getLong(ci) }

/**
 * The wrapped reader runs only when the column exists and holds a value, so an index of -1 or a
 * NULL cell gives null instead of reaching getInt, getLong or getString.
 */
fun <T>nullableColumn(columnName: String, function: (CursorRow<*>, Int) -> T): ColumnProperty<T?> =
        column(columnName) { cursor, ci ->
                if (isNullAt(cursor, ci)) null else function.invoke(cursor, ci)
        }

// A missing column (index -1) is treated like a null value
private fun isNullOrInvalid(row: CursorRow<*>, index: Int): Boolean =
             index == -1 || row.isNull(index)

fun booleanColumn(columnName: String): ColumnProperty<Boolean> =
        column(columnName) { cursor, ci -> cursor.isPositiveColumn(ci) }

fun stringColumn(columnName: String): ColumnProperty<String> =
          column(columnName) { cursor, ci -> cursor.getString(ci) }

fun nullableStringColumn(columnName: String): ColumnProperty<String?> =
        nullableColumn(columnName) { cursor, ci -> cursor.getString(ci) }

fun nullableLongColumn(columnName: String): ColumnProperty<Long?> =
            nullableColumn(columnName) { cursor, ci -> cursor.getLong(ci) }

fun nullableIntColumn(columnName: String): ColumnProperty<Int?> =
            nullableColumn(columnName) { cursor, ci -> cursor.getInt(ci) }

fun nullableBooleanColumn(columnName: String): ColumnProperty<Boolean?> =
            nullableColumn(columnName) { cursor, ci -> cursor.isPositiveColumn(ci) }
