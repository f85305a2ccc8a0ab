/*
 * Wraps one SQLiteDatabase with insert, update, delete and query calls plus transaction control.
 * SQL failures from insert and update go to a per-wrapper ChangeLogger instead of propagating
 * directly. Inserts require an open transaction. Callers call beginTransaction, then
 * markTransactionSuccessful, then endTransaction in that order. Two wrappers are equal when they
 * hold the very same context instance and an equal table name, whatever database object each
 * holds.
 */
package com.yandex.datasync.internal.database.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.database.ChangeLogger;
import com.yandex.datasync.internal.database.excpetions.SetToUpdateException;

public class DatabaseWrapper {

    private final YDSContext context;
    private final SQLiteDatabase database;
    private final ChangeLogger changeLogger;
    private final String tableName;

    public DatabaseWrapper(SQLiteDatabase database, YDSContext context) {
        this(database, context, null);
    }

    public DatabaseWrapper(SQLiteDatabase database, YDSContext context, String tableName) {
        this.database = database;
        this.context = context;
        this.tableName = tableName;
        // Each wrapper gets its own ChangeLogger, so any logged state is not shared between
        // wrappers.
        changeLogger = new ChangeLogger();
    }

    /**
     * Only insert calls this check. Update, delete and query run with or without a transaction.
     */
    private void requireTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException(
                    "inserts allowed only in transactions");
        }
    }

    /**
     * CONFLICT_FAIL turns a constraint violation into an SQLException. The successful row count is
     * passed to checkUpdated before it is returned. On failure, handleError receives the same
     * arguments. A SetToUpdateException from it is dropped and 0 is returned, while any other
     * exception it throws propagates. A returned 0 therefore means either no matching rows or a
     * handled error.
     */
    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        try {
            int updated = database.updateWithOnConflict(table,
                    values, where, whereArgs, SQLiteDatabase.CONFLICT_FAIL);
            changeLogger.checkUpdated(updated, table, where, whereArgs, values);
            return updated;
        } catch (SQLException ex) {
            try {
                changeLogger.handleError(ex, table, values, where, whereArgs);
            } catch (SetToUpdateException e) {
                // do nothing
            }
            return 0;
        }

    }

    /**
     * Throws IllegalStateException outside a transaction. insertOrThrow raises SQLException on
     * failure, which goes to handleError. If handleError does not throw, the result is 0 instead
     * of a row id.
     */
    public long insert(String table, ContentValues values) {
        requireTransaction();
        try {
            return database.insertOrThrow(table, null, values);
        } catch (SQLException ex) {
            changeLogger.handleError(ex, table, values, null, null);
            return 0;
        }
    }

    public Cursor query(String query, String arg, String[] args) {
        return query(query, arg, args, null, null);
    }

    /**
     * The first argument is used as the table name, and columns is null, so all columns are
     * selected.
     */
    public Cursor query(String query, String arg, String[] args, String sortBy, String groupBy) {
        return query(query, null, arg, args, sortBy, groupBy);
    }

    public Cursor query(String tableName, String[] columns, String selection,
                        String[] args, String sortBy, String groupBy) {
        // SQLiteDatabase.query takes groupBy, having and orderBy in that order, so the arguments
        // are rearranged here and having is always null.
        return database.query(tableName, columns, selection, args, groupBy, null, sortBy);
    }

    public void markTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public int delete(String tab, String where, String[] args) {
        return database.delete(tab, where, args);
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public void close() {
        database.close();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DatabaseWrapper that = (DatabaseWrapper) o;

        // The context is compared by reference and the database is ignored. hashCode uses the same
        // two parts, so equal wrappers hash alike.
        return context == that.context && (tableName != null ?
                tableName.equals(that.tableName) : that.tableName == null);
    }

    @Override
    public int hashCode() {
        int result = context.hashCode();
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        return result;
    }
}
