/*
 * Calls around a statement: lock before, markSuccessful on success, unlock always.
 */
package ru.yandex.blackwolf.util.sqlite

interface TransactionListener {

    fun lock()
    fun markSuccessful()
    fun unlock()
}
