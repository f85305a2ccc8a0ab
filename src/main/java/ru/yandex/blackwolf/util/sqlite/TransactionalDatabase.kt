/*
 * Wraps a DatabaseWrapper so that each insert, update, delete and execSql call runs between lock
 * and unlock of a listener chosen by the StatementFactory, with markSuccessful called only when
 * the database call returns without throwing. beginTransaction, setTransactionSuccessful,
 * endTransaction, close and toString go straight to the database with no listener.
 */
package ru.yandex.blackwolf.util.sqlite

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.SQLException
import java.io.Closeable
import ru.yandex.blackwolf.sql.DatabaseWrapper

/**
 * Обертка над базой данных, операции изменения и выполнения SQL которой обернуты
 * в слушатель транзакции, выдаваемый [StatementFactory]
 */
@SuppressLint("Recycle")
class TransactionalDatabase(private val database: DatabaseWrapper, private val listenerProvider: StatementFactory) : Closeable {
    /**
     * unlock runs in finally, so the listener is released even when the update throws; in that
     * case markSuccessful is skipped and the exception propagates.
     */
    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int {
        val listener = listenerProvider.prepare(table, DmlStatement.UPDATE)
        listener.lock()
        try {
            val rowsAffected = database.update(table, values, whereClause, whereArgs)
            listener.markSuccessful()
            return rowsAffected
        } finally {
            listener.unlock()
        }
    }

    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Int {
        val listener = listenerProvider.prepare(table, DmlStatement.DELETE)
        listener.lock()
        try {
            val rowsAffected = database.delete(table, whereClause, whereArgs)
            listener.markSuccessful()
            return rowsAffected
        } finally {
            listener.unlock()
        }
    }

    /**
     * conflictAlgorithm is passed through unchanged, and the returned id is whatever the wrapped
     * insert returns.
     */
    fun insert(table: String, conflictAlgorithm: Int, values: ContentValues?): Long {
        val listener = listenerProvider.prepare(table, DmlStatement.INSERT)
        listener.lock()
        try {
            val id = database.insert(table, conflictAlgorithm, values)
            listener.markSuccessful()
            return id
        } finally {
            listener.unlock()
        }
    }

    /**
     * Opens a transaction directly, bypassing the listener and so any DatabaseLock; callers must
     * pair it with endTransaction.
     */
    fun beginTransaction() {
        database.beginTransaction()
    }

    @Throws(SQLException::class)
    fun execSql(sql: String) {
        val listener = listenerProvider.prepare(sql)
        listener.lock()
        try {
            database.execSql(sql)
            listener.markSuccessful()
        } finally {
            listener.unlock()
        }
    }

    @Throws(SQLException::class)
    fun execSql(sql: String, bindArgs: Array<Any?>?) {
        val listener = listenerProvider.prepare(sql)
        listener.lock()
        try {
            // A null bindArgs becomes an empty array, so callers may pass null for SQL without
            // placeholders.
            database.execSql(sql, bindArgs ?: emptyArray())
            listener.markSuccessful()
        } finally {
            listener.unlock()
        }
    }

    fun setTransactionSuccessful() {
        database.setTransactionSuccessful()
    }

    fun endTransaction() {
        database.endTransaction()
    }

    override fun close() {
        database.close()
    }

    override fun toString(): String {
        return database.toString()
    }
}
