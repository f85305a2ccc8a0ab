/*
 * Content provider operations for PLAIN_SETTINGS_TABLE in the settings database. Each write goes
 * to the writable database and then calls notifyChange, so observers and the cursors opened by
 * queryInternal learn of it.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public class DiskSettingsProvider extends BaseContentProvider<DiskContentProvider> {
    public DiskSettingsProvider(Context context, SqlOpenHelper database) {
        super(context, database);
    }

    @Override
    public int update2(Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        int result = (int) database.getWritableDb().insert("PLAIN_SETTINGS_TABLE", 5, values);
        notifyChange(ContentUris.withAppendedId(uri, result));
        return result;
    }

    @Override
    public int delete(Uri uri, final String selection, final String[] selectionArgs) {
        final int result = database.getWritableDb().delete("PLAIN_SETTINGS_TABLE", selection, selectionArgs);
        notifyChange(uri);
        return result;
    }

    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {
        int result = 0;
        DatabaseWrapper db = database.getWritableDb();
        // All inserts run inside one transaction. result counts each value passed in, so an empty
        // array returns 0 and still notifies. If an insert throws, the finally block ends the
        // transaction without marking it successful, and notifyChange is skipped.
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                db.insert("PLAIN_SETTINGS_TABLE", 5, value);
                result++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return result;
    }

    @Override
    protected Cursor queryInternal(DatabaseWrapper db, Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor result = db.query("PLAIN_SETTINGS_TABLE", projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notifications on the table uri rather than on the query
        // uri.
        setNotificationUri(result, DiskContentProvider.uriFor(getBaseUri(), "PLAIN_SETTINGS_TABLE"));
        return result;
    }

    @Override
    public Uri insert(Uri uri, final ContentValues values) {
        long result = database.getWritableDb().insert("PLAIN_SETTINGS_TABLE", 5, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, result);
    }
}
