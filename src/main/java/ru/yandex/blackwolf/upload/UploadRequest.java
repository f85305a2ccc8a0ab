/*
 * Reads and writes the current account's DISK_QUEUE rows. Reads build SQL text in queryField: the
 * default columns, or the caller's fields, over a subquery that adds virtual_type and
 * virtual_priority, filtered by the account literal from getBaseWhere plus an optional selection.
 * The results are wrapped in QueueCursor. Inserts stamp the user column on each row, and
 * updateWhere, deleteByPath and clearRows add a user condition. The per-item update and delete go
 * by _id alone. The UploadDao transaction and clearAll hooks do nothing here.
 */
package ru.yandex.blackwolf.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import javax.inject.Inject;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.provider.DiskContentProvider;
import ru.yandex.blackwolf.provider.QueueCursor;
import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.util.CursorRow;

/** Data access for the DISK_QUEUE rows of the current user; a row's virtual type is its from_autoupload mark (1 an autoupload). */
public class UploadRequest implements UploadDao {
    /**
     * The last two entries are expressions, not stored columns: virtual_type is taken from
     * from_autoupload, and virtual_priority is the constant 0 for every row.
     */
    private static final String[] SELECT_COLUMNS = {"_id", "src_name", "is_dir", "state", "uploaded_size", "dest_dir",
            "dest_name", "SIZE", "MEDIA_TYPE", "md5", "md5_size", "md5_time", "sha256", "date", "ETIME", "uploaded_time",
            "error_reason", "src_name_tolower", "user", "from_autoupload AS virtual_type", "0 AS virtual_priority"};

    private final SqlOpenHelper database;
    private final Credentials2 account;
    private final Context context;

    @Inject
    public UploadRequest(SqlOpenHelper database, Credentials2 account, Context context) {
        this.database = database;
        this.account = account;
        this.context = context;
    }

    /**
     * Reads also go through the writable database.
     */
    private DatabaseWrapper db() {
        return database.getWritableDb();
    }

    /**
     * The account name is read on every call, so each query and insert uses the account
     * Credentials2 reports at that moment.
     */
    private String user() {
        return account.getAccountName();
    }

    // Queries are handed on as text (union of handlers), so the user goes in as an escaped literal.
    public String getBaseWhere() {
        return "user = " + SqlFragments.sqlLiteral(user());
    }

    public String getSelectPrefix() {
        return SqlFragments.selectClause((Object[]) SELECT_COLUMNS);
    }

    @Override
    public String queryField(String[] fields, String selection, String[] args) {
        // A null or empty field list falls back to SELECT_COLUMNS. The selection is a format
        // string filled by String.format, not by bound parameters. For example, selection "state =
        // %s" with args {"3"} gives "... WHERE user = <literal> AND state = 3". A null selection
        // ignores args.
        String columns = fields == null || fields.length == 0 ? getSelectPrefix()
                : SqlFragments.selectClause((Object[]) fields);
        String where = selection == null ? "" : " AND " + String.format(selection, (Object[]) args);
        // The subquery exposes virtual_type and virtual_priority as columns, so a caller's
        // selection can filter on them as well as on DISK_QUEUE's own columns.
        return columns + " FROM (SELECT *, from_autoupload AS virtual_type, 0 AS virtual_priority FROM DISK_QUEUE) WHERE " + getBaseWhere() + where;
    }

    /**
     * All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls every row back. The caller's ContentValues are changed in place,
     * because each one gains the user column.
     */
    private void insertAll(ContentValues[] rows, int conflict) {
        DatabaseWrapper db = db();
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                row.put("user", user());
                db.insert("DISK_QUEUE", conflict, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean insertNew(ContentValues row) {
        row.put("user", user());
        // An insert result of -1 is taken as "not inserted", which includes a row skipped under
        // CONFLICT_IGNORE.
        return db().insert("DISK_QUEUE", SQLiteDatabase.CONFLICT_IGNORE, row) != -1;
    }

    public void insertRows(ContentValues[] rows) {
        insertAll(rows, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void insertRecords(ContentValues[] rows) {
        // This is the only bulk insert that uses CONFLICT_NONE, so a conflicting row is not
        // silently skipped as it is in the other three.
        insertAll(rows, SQLiteDatabase.CONFLICT_NONE);
    }

    public void insertNewRows(ContentValues[] rows) {
        insertAll(rows, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void insertFolders(ContentValues[] rows) {
        insertAll(rows, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public int updateWhere(ContentValues values, String selection, String[] args) {
        // The account name is added as the last bound argument to match the trailing "user = ?".
        // The selection is wrapped in parentheses, so "state = ? OR state = ?" with {"1","2"}
        // becomes "(state = ? OR state = ?) AND user = ?" with {"1","2",name}. args must not be
        // null.
        String[] allArgs = new String[args.length + 1];
        System.arraycopy(args, 0, allArgs, 0, args.length);
        allArgs[args.length] = user();
        int updated = db().update("DISK_QUEUE", values, "(" + selection + ") AND user = ?", allArgs);
        // The file lists show queue rows: they reload on the change, as DiskQueueProvider.update2 tells them
        context.getContentResolver().notifyChange(DiskContentProvider.buildUri(context, "disk/with_queue"), null);
        return updated;
    }

    @Override
    public int update(UploadItem uploadItem, ContentValues contentValues) {
        // Matches on _id alone, without the user condition. Unlike updateWhere, it sends no change
        // notification.
        return db().update("DISK_QUEUE", contentValues, "_id = ?", new String[]{String.valueOf(uploadItem.getId())});
    }

    // Pauses the row (state 2) with the reason its upload stopped; a retry sets it pending again.
    @Override
    public void setState(UploadItem item, int reason) {
        // Both columns are written in one update, so the paused state and its reason change
        // together.
        ContentValues values = new ContentValues(2);
        values.put("state", 2);
        values.put("error_reason", reason);
        update(item, values);
    }

    // Progress of a running upload: uploaded bytes so far.
    @Override
    public void putItem(long uploadedSize, UploadItem uploadItem) {
        ContentValues values = new ContentValues(1);
        values.put("uploaded_size", uploadedSize);
        update(uploadItem, values);
    }

    @Override
    public int delete(UploadItem uploadItem) {
        // Matches on _id alone and returns the number of rows removed, which is 0 if the row is
        // already gone.
        return db().delete("DISK_QUEUE", "_id = ?", new Object[]{uploadItem.getId()});
    }

    public void deleteByPath(String path) {
        // Removes every row of this account with that source path, whatever its state.
        db().delete("DISK_QUEUE", "src_name = ? AND user = ?", new Object[]{path, user()});
    }

    public void clearRows() {
        // Only finished rows with from_autoupload equal to 0 are removed, so finished rows with
        // any other mark stay in the table.
        db().delete("DISK_QUEUE", "state = 3 AND from_autoupload = 0 AND user = ?", new Object[]{user()});
    }

    // The rows queued from a folder (an album's path): autoupload leaves out the files it already holds.
    public QueueCursor queryByPath(String path) {
        // src_parent is not in SELECT_COLUMNS, but it can be filtered on because the subquery
        // selects every DISK_QUEUE column. The path is bound, not formatted into the SQL.
        return new QueueCursor(db().rawQuery(queryField(null, null, null) + " AND src_parent = ?", new String[]{path}));
    }

    public QueueCursor selectAll() {
        // Returns every row of the account in any state. The caller owns the cursor and must close
        // it.
        return new QueueCursor(db().rawQuery(queryField(null, null, null), null));
    }

    @Override
    public UploadItem getItemById(long id) {
        // try-with-resources closes the cursor on every path. The result is null when the id is
        // missing or the row belongs to another account, because the base WHERE includes the user.
        try (QueueCursor cursor = new QueueCursor(db().rawQuery(queryField(null, null, null) + " AND _id = ?",
                new String[]{String.valueOf(id)}))) {
            return cursor.moveToFirst() ? cursor.toUploadItem() : null;
        }
    }

    @Override
    public CursorRow<UploadItem> filterItems(CursorRow<UploadItem> items) {
        return new QueueCursor(items);
    }

    @Override
    public void insertItem(UploadItem uploadItem) {
        // Goes through insertRecords, so the row gets the user column and CONFLICT_NONE.
        // insertValues marks it as waiting, with state 1.
        insertRecords(new ContentValues[]{UploadValues.insertValues(uploadItem)});
    }

    // The file queue keeps no per-handler state across start/stop/resume/reset.
    @Override
    public void clearAll() {
    }

    /**
     * Each write here runs on its own (insertAll opens its own transaction), so calls made between
     * beginTransaction and endTransaction are not grouped.
     */
    @Override
    public void beginTransaction() {
    }

    @Override
    public void endTransaction() {
    }

    @Override
    public void close() {
    }
}
