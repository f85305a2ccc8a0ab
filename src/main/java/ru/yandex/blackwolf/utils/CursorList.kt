/*
 * Presents a CursorRow as a list: get moves to the index and reads that row, which must be
 * non-null, while size is the count taken once at construction.
 */
package ru.yandex.blackwolf.utils

import java.io.Closeable
import java.util.AbstractList
import ru.yandex.blackwolf.util.CursorRow

open class CursorList<T : Any>(private val cursor: CursorRow<T>) : AbstractList<T>(), Closeable {

    private val count: Int = cursor.count

    override fun get(index: Int): T {
        cursor.moveToPosition(index)
        return cursor.readRow()!!
    }

    override val size: Int = count

    override fun close() {
        cursor.close()
    }
}
