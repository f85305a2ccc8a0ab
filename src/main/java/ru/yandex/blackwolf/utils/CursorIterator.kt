/*
 * next() advances the row's own iterator, discards what it returns, and gives readRow() for the
 * current row, which must be non-null; close() closes the cursor.
 */
package ru.yandex.blackwolf.utils

import java.io.Closeable
import ru.yandex.blackwolf.util.CursorRow

internal class CursorIterator<out T : Any>(private val cursor: CursorRow<T>) : Iterator<T>, Closeable {

    private val iterator: Iterator<T> = cursor.iterator()

    override fun close() {
        cursor.close()
    }

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): T {
        iterator.next()
        return cursor.readRow()!!
    }
}
