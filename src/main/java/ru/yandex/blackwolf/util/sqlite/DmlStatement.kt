/*
 * DML statement kinds; only SELECT is readonly, so only it gets the read listener.
 */
package ru.yandex.blackwolf.util.sqlite

enum class DmlStatement(val readonly: Boolean = false) {
    SELECT(true),
    INSERT,
    UPDATE,
    DELETE
}
