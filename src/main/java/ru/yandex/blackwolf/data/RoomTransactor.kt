/*
 * Implements TransactionHelper by passing each call to a RoomDatabase, so manual begin,
 * mark-successful and end calls follow Room's transaction handling.
 */
package ru.yandex.blackwolf.data

import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import ru.yandex.blackwolf.provider.TransactionHelper

internal class RoomTransactor(
    private val room: RoomDatabase
) : TransactionHelper {

    override fun <T> runInTransaction(callable: Callable<T>): T {
        return room.runInTransaction(callable)
    }

    override fun beginTransaction() = room.beginTransaction()

    override fun runAfterTransaction(body: () -> Unit) {
        // The body runs immediately, wrapped in BodyRunnable, inside room.runInTransaction. If
        // this thread already has a transaction open, it runs within that one.
        room.runInTransaction(BodyRunnable(body))
    }

    override fun setTransactionSuccessful() = room.setTransactionSuccessful()

    override fun endTransaction() = room.endTransaction()
}
