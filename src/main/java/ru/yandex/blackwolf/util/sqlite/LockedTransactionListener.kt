/*
 * Adapts a DatabaseLock to TransactionListener, forwarding lock, markSuccessful and unlock
 * unchanged so a statement runs inside the lock's transaction.
 */
package ru.yandex.blackwolf.util.sqlite

@Suppress("CanBeParameter")
class LockedTransactionListener(private val transactionWithLock: DatabaseLock) : TransactionListener {

    override fun lock() {
        transactionWithLock.lock()
    }

    override fun markSuccessful() {
        transactionWithLock.markSuccessful()
    }

    override fun unlock() {
        transactionWithLock.unlock()
    }
}
