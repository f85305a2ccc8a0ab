/*
 * Turns a stored String into a List<String> by delegating to SqlTableHelper.splitList.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.sql.SqlTableHelper

class StringListConverter {

    fun toStringList(value: String?): List<String> {
        return SqlTableHelper.splitList(value)
    }
}
