/*
 * Names the two alternating copies of a table by appending a suffix to the table name. Each suffix
 * maps to the other one.
 */
package ru.yandex.blackwolf.sql

import rx.functions.Action1

enum class TableSuffix(val value: String) {
    FIRST("1"),
    SECOND("2");

    val another: TableSuffix
        get() = when (this) {
            FIRST -> SECOND
            SECOND -> FIRST
        }

    fun getTableName(table: String) = table + value

    companion object {

        @JvmStatic
        fun parse(value: String): TableSuffix {
            for (suffix in values()) {
                if (suffix.value == value) {
                    return suffix
                }
            }
            // Any string other than "1" or "2" throws here rather than returning null.
            throw NullPointerException()
        }

        @JvmStatic
        fun forEach(consumer: Action1<TableSuffix>) {
            values().forEach(consumer::call)
        }
    }
}
