package ru.yandex.blackwolf.utils

import kotlin.reflect.KProperty
import ru.yandex.blackwolf.util.CursorRow

/**
 * A property of a cursor row class that reads [columnName] of the current row. The column index
 * is looked up once; a missing column has index -1.
 */
class ColumnProperty<T>(private val columnName: String, private val read: (CursorRow<*>, Int) -> T) {

    private var columnIndex: Int? = null

    operator fun getValue(thisRef: CursorRow<*>, property: KProperty<*>): T {
        val index = columnIndex ?: thisRef.getColumnIndex(columnName).also { columnIndex = it }
        return read(thisRef, index)
    }
}
