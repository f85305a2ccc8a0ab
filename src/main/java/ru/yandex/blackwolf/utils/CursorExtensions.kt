/*
 * Collects the string at columnIndex from every row, first to last; an empty cursor gives an empty
 * list, and the cursor is left open.
 */
package ru.yandex.blackwolf.utils

import android.database.Cursor
import java.util.LinkedList

fun Cursor.copyColumnToList(
        columnIndex: Int
): List<String> {
    val list = LinkedList<String>()
    if (moveToFirst()) {
        do {
            list.add(getString(columnIndex))
        } while (moveToNext())
    }
    return list
}
