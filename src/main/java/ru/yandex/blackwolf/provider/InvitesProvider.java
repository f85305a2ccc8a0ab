/*
 * Stores invite rows in the "invites" table, with path as the primary key, and exposes them
 * through three providers. The outer one handles insert, delete and query; InvitesCountProvider
 * returns the row count as a one-row cursor; InvitesQueryProvider fetches one row by the id in the
 * URI's last segment. Ids are derived from the path's hash, so the same path always maps to the
 * same id.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.util.List;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;

public class InvitesProvider extends BaseContentProvider<DiskContentProvider> {

    public InvitesProvider(Context context, SqlOpenHelper sqlOpenHelper) {
        super(context, sqlOpenHelper);
    }

    /**
     * Reinterprets the 32-bit hash as unsigned so ids are never negative; for example, -1 becomes
     * 4294967295.
     */
    private static long toUnsignedLong(int value) {
        return value & 0xffffffffL;
    }

    /**
     * Sets "_id" on the given values in place. Two paths with equal hash codes get the same id.
     */
    private Uri insertInvite(DatabaseWrapper db, Uri uri, ContentValues values) {
        String path = values.getAsString("path");
        if (path == null) {
            // Rejected before the database is touched; the schema also declares path NOT NULL.
            throw new SQLiteException("path is required column but null");
        }
        long id = toUnsignedLong(path.hashCode());
        values.put("_id", id);
        // A negative insert result is raised as an exception instead of being returned.
        if (db.insert("invites", 0, values) < 0) {
            throw new IllegalArgumentException("see sql error in log");
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    protected int deleteInternal(DatabaseWrapper db, Uri uri, String selection, String[] selectionArgs) {
        return db.delete("invites", selection, selectionArgs);
    }

    @Override
    protected Cursor queryInternal(DatabaseWrapper db, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("invites", projection, selection,
                selectionArgs, sortOrder, null, null);
        setNotificationUri(cursor, uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertedUri = insertInvite(database.getReadableDb(), uri, values);
        // Notifies the collection URI only after the row is written; if insertInvite throws, no
        // notification is sent.
        notifyChange(uri);
        return insertedUri;
    }

    @Override
    protected void bulkInsertInternal(Uri uri, ContentValues[] values, DatabaseWrapper db) {
        // Runs inside the transaction opened by BaseContentProvider.bulkInsert, so one failing row
        // rolls back the whole batch and skips the notification.
        for (ContentValues value : values) {
            insertInvite(db, uri, value);
        }
        notifyChange(uri);
    }

    @Override
    public void onCreate(DatabaseWrapper db) {
        // The primary key is path; _id is stored separately and the schema does not make it
        // unique.
        db.execSQL("CREATE TABLE invites (_id INTEGER NOT NULL, path TEXT NOT NULL, display_name TEXT NOT NULL, length INTEGER NOT NULL, readonly INTEGER NOT NULL DEFAULT 0, owner TEXT NOT NULL,  PRIMARY KEY (path));");
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        // Databases older than version 3 lack the table, so it is created during the upgrade.
        if (oldVersion < 3) {
            onCreate(db);
        }
    }

    /**
     * Ignores projection, selection and URI details and always counts every row.
     */
    public static class InvitesCountProvider extends BaseContentProvider<DiskContentProvider> {

        public InvitesCountProvider(Context context, SqlOpenHelper sqlOpenHelper) {
            super(context, sqlOpenHelper);
        }

        @Override
        protected Cursor queryInternal(DatabaseWrapper db, Uri uri, String[] projection,
                String selection, String[] selectionArgs, String sortOrder) {
            long count = SqlTableHelper.countRows(db, "invites", null, null);
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            // Returns one row with one column, "value", holding the count.
            cursor.addRow(new Object[]{count});
            // Notifications go to the base URI plus "count", not the query URI, so observers of
            // the count refresh only when that URI is notified.
            Uri countUri = Uri.withAppendedPath(DiskContentProvider.buildBaseUri(getContext()), "count");
            setNotificationUri(cursor, countUri);
            return cursor;
        }
    }

    public static class InvitesQueryProvider extends BaseContentProvider2<DiskContentProvider> {

        private final SqlOpenHelper sqLiteOpenHelper;

        public InvitesQueryProvider(Context context, SqlOpenHelper sqLiteOpenHelper) {
            super(context);
            this.sqLiteOpenHelper = sqLiteOpenHelper;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            List<String> parts = uri.getPathSegments();
            // A non-numeric last segment throws NumberFormatException. The caller's selection and
            // sort order are ignored.
            long id = Long.parseLong(parts.get(parts.size() - 1));

            DatabaseWrapper db = sqLiteOpenHelper.getReadableDb();

            Cursor cursor = db.query("invites", projection,
                    "_id = ?",
                    ArrayUtils2.toStrings(new Object[]{id}),
                    null, null, null);

            setNotificationUri(cursor, uri);
            return cursor;
        }
    }
}
