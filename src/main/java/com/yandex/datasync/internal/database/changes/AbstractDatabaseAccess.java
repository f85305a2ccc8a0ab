/*
 * Gives subclasses thin protected helpers over one DatabaseWrapper for querying, inserting,
 * updating and deleting table rows, and for wrapping work in a transaction. Every query overload
 * ends in the wrapper's five-argument query, with null passed for any selection, sort or limit the
 * caller leaves out.
 */
package com.yandex.datasync.internal.database.changes;

import android.content.ContentValues;
import android.database.Cursor;

import com.yandex.datasync.internal.database.sql.DatabaseWrapper;

public abstract class AbstractDatabaseAccess<T> {

    protected final DatabaseWrapper database;

    public AbstractDatabaseAccess(DatabaseWrapper database) {
        this.database = database;
    }

    protected Cursor query(String table, String selection, String[] selectionArgs,
                           String sortOrder) {
        return database.query(table, selection, selectionArgs, sortOrder, null);
    }

    protected Cursor query(String table, String selection, String[] selectionArgs,
                           String sortOrder, String limit) {
        return database.query(table, selection, selectionArgs, sortOrder, limit);
    }

    /**
     * Reads the whole table, with no filter or sort, capped at limit rows.
     */
    protected Cursor queryWithLimit(String table, String limit) {
        return query(table, null, null, null, limit);
    }

    protected Cursor queryWhere(String table, String selection, String[] selectionArgs) {
        return query(table, selection, selectionArgs, null, null);
    }

    protected long insert(String table, ContentValues insertValues) {
        return database.insert(table, insertValues);
    }

    protected void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Pairs with beginTransaction. The transaction is marked successful only when success is true,
     * while endTransaction runs in both cases, so the transaction is always closed.
     */
    protected void finishTransaction(boolean success) {
        if (success) {
            database.markTransactionSuccessful();
        }
        database.endTransaction();
    }

    protected int update(String table, ContentValues values, String whereClause,
                         String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    protected int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public DatabaseWrapper getDatabase() {
        return database;
    }

}
