/*
 * Chooses a read or write transaction listener for a statement, either by scanning raw SQL for a
 * write keyword or from the readonly flag of a DmlStatement; subclasses supply the two listeners.
 */
package ru.yandex.blackwolf.util.sqlite

import java.util.Locale

abstract class BaseListenerProvider : StatementFactory {
    companion object {
        /**
         * The SQL is upper-cased before matching, so "select 1; delete from t" matches, because "
         * DELETE " is preceded and followed by whitespace.
         */
        private val writeStatementPattern =
            "(^|\\s)(INSERT|UPDATE|DELETE)\\s".toRegex()

        private fun containsWriteStatement(s: String): Boolean {
            return writeStatementPattern.containsMatchIn(s.toUpperCase(Locale.ROOT))
        }
    }

    abstract val readListener: TransactionListener
    abstract val writeListener: TransactionListener

    override fun prepare(sql: String): TransactionListener {
        return if (containsWriteStatement(sql)) writeListener else readListener
    }

    override fun prepare(table: String, statement: DmlStatement): TransactionListener {
        return if (statement.readonly) readListener else writeListener
    }
}
