/*
 * Guards a database transaction with a timed lock: acquiring begins a transaction on the helper's
 * readable database and then tries a ReentrantLock, while a separate boolean gate lets waiting
 * threads sleep until the holder releases. lock() retries until both succeed or the timeout (ten
 * minutes by default) runs out, unlock() releases the lock, reopens the gate and ends the
 * transaction, and markSuccessful() between them marks that transaction successful. Calls pair as
 * lock, optional markSuccessful, unlock on one thread; withLock does this around an action.
 */
package ru.yandex.blackwolf.util.sqlite

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.sql.DatabaseWrapper
import ru.yandex.blackwolf.sql.SqlOpenHelper
import rx.functions.Action0

/**
 * Локи с таймаутом для работы в транзакциях базы данных.
 * Блокировка берется вместе с транзакцией SQLite.
 */
class DatabaseLock @JvmOverloads constructor(private val openHelper: SqlOpenHelper,
                        private val timeoutNanos: Long = TimeUnit.MINUTES.toNanos(10)) {

    private val lock = ReentrantLock()
    /**
     * True while some thread holds the lock; waiters sleep on it instead of spinning on tryLock.
     */
    private val gate = BooleanGate(false)

    /**
     * Set only in debuggable builds and never cleared, so a timeout's cause shows the stack and
     * age of the latest acquisition.
     */
    @Volatile
    private var lastAcquire: AcquireRecord? = null
    private val database: DatabaseWrapper
        get() = openHelper.readableDb

    private val timeoutException: IllegalStateException
        get() {
            val last = lastAcquire
            return IllegalStateException("Can't acquire lock within timeout", last?.createException())
        }

    /**
     * The transaction begins before tryLock, so it is open even when the lock is not taken and the
     * caller must end it.
     */
    private fun tryAcquire(): Boolean {
        database.beginTransaction()
        return lock.tryLock()
    }


    private fun yieldLock() {
        database.setTransactionSuccessful()
        database.endTransaction()
    }

    fun lock() {
        val nanot0 = System.nanoTime()
        while (true) {
            // One budget covers every retry; e.g. with the default ten minutes and six already
            // spent waiting, the next wait gets four.
            val remaining = timeoutNanos - (System.nanoTime() - nanot0)
            if (remaining <= 0) {
                throw timeoutException
            }
            // A timeout here throws; an interrupt propagates InterruptedException from awaitState.
            if (!gate.awaitState(false, remaining)) {
                throw timeoutException
            }
            // Another thread may win between the gate opening and tryLock; the transaction is then
            // ended and the loop waits again.
            if (tryAcquire()) {
                break
            }
            yieldLock()
        }

        // The gate closes only after both the transaction and the lock are held.
        gate.setHeld(true)

        if (DebugFlags.isDebuggable) {
            lastAcquire = AcquireRecord()
        }

    }

    /**
     * markSuccessful runs only if operation returns normally; otherwise unlock ends the
     * transaction without that mark and the exception propagates.
     */
    fun withLock(operation: Action0) {
        lock()
        try {
            operation.call()
            markSuccessful()
        } finally {
            unlock()
        }
    }

    fun markSuccessful() {
        database.setTransactionSuccessful()
    }

    /**
     * On a thread not holding the lock this throws IllegalMonitorStateException before the gate or
     * transaction is touched.
     */
    fun unlock() {
        lock.unlock()
        gate.setHeld(false)
        database.endTransaction()
    }

    private class BooleanGate(private var held: Boolean) {
        private val lock = ReentrantLock()
        private val condition = lock.newCondition()

        fun setHeld(held: Boolean) {
            lock.withLock {
                this.held = held
                condition.signalAll()
            }
        }

        @Throws(InterruptedException::class)
        fun awaitState(expected: Boolean, timeoutNanos: Long): Boolean {
            lock.withLock {
                val onanos = System.nanoTime()
                // Loops because awaitNanos can return early; each pass recomputes the time left
                // from the start of the call.
                while (held != expected) {
                    val remaining = timeoutNanos - (System.nanoTime() - onanos)
                    if (remaining <= 0) {
                        return false
                    }
                    condition.awaitNanos(remaining)
                }

                return true
            }

        }
    }

    private class AcquireRecord {
        private val stackTrace = Thread.currentThread().stackTrace
        private val acquiredAtMillis = System.currentTimeMillis()

        val elapsedMillis: Long
            get() = System.currentTimeMillis() - acquiredAtMillis

        fun createException(): IllegalStateException {
            val ex = IllegalStateException("Lock was acquired $elapsedMillis ms ago by following thread")
            ex.stackTrace = stackTrace
            return ex
        }
    }


}
