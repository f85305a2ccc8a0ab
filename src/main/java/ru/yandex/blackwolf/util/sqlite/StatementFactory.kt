/*
 * Gives the listener for a statement, from raw SQL or a table and statement kind.
 */
package ru.yandex.blackwolf.util.sqlite

interface StatementFactory {

    fun prepare(sql: String): TransactionListener
    fun prepare(table: String, statement: DmlStatement): TransactionListener
}
