package ru.yandex.blackwolf.sql

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder

/** [SupportSQLiteDatabase] that delegates every call and adds SQLiteDatabase-style helpers. */
class DatabaseWrapper(private val supportSQLiteDatabase: SupportSQLiteDatabase) : SupportSQLiteDatabase by supportSQLiteDatabase {

    /**
     * Conflict algorithm 0 is none, i.e. plain UPDATE.
     */
    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int =
        update(table, 0, values, whereClause, whereArgs)

    /**
     * Inserts [values] into [table] with the [CONFLICT_REPLACE] strategy. When [values] is empty
     * and [nullColumnHack] is given, that column is put as null.
     */
    fun insertOrReplace(table: String?, nullColumnHack: String?, values: ContentValues): Long {
        // SQLite cannot insert a row with no columns, so one column is set to null.
        if (nullColumnHack != null && values.size() == 0) {
            // Mutates the caller's ContentValues.
            values.put(nullColumnHack, null as String?)
        }
        return insert(
            table,
            CONFLICT_REPLACE,
            values,
        )
    }

    /** [execSQL] under the name most callers use. */
    fun execSql(sql: String) = execSQL(sql)

    fun execute(sql: String) = execSQL(sql)

    fun execSql(sql: String, bindArgs: Array<Any?>) = execSQL(sql, bindArgs)

    /** [queryTable] under the name other callers use. */
    fun query(table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
               groupBy: String?, having: String?, orderBy: String?): Cursor =
        queryTable(table, columns, selection, selectionArgs, groupBy, having, orderBy)

    /** A raw SQL query with string arguments, in the SQLiteDatabase form. */
    fun rawQuery(sql: String, selectionArgs: Array<String>?): Cursor = query(sql, selectionArgs ?: emptyArray<String>())

    /**
     * Runs a query on [table] built with [SupportSQLiteQueryBuilder].
     */
    @JvmOverloads
    fun queryTable(table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                   groupBy: String? = null, having: String? = null, orderBy: String? = null, limit: String? = null): Cursor {
        return query(
            SupportSQLiteQueryBuilder.builder(table)
                .columns(columns)
                .selection(selection, selectionArgs)
                .groupBy(groupBy)
                .having(having)
                .orderBy(orderBy)
                .limit(limit)
                .create()
        )
    }

    /**
     * Like [queryTable], and marks the query distinct when [distinct] is set.
     */
    fun queryDistinct(distinct: Boolean, table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                      groupBy: String?, having: String?, orderBy: String?, limit: String?): Cursor {
        val builder = SupportSQLiteQueryBuilder.builder(table)
            .columns(columns)
            .selection(selection, selectionArgs)
            .groupBy(groupBy)
            .having(having)
            .orderBy(orderBy)
            .limit(limit)

        // Otherwise identical to queryTable, including the builder's handling of null clauses.
        if (distinct) {
            builder.distinct()
        }

        return query(builder.create())
    }
}
