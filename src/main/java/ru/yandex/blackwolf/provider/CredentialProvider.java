/*
 * Serves the CREDENTIAL table through the BaseContentProvider contract. Update, delete and insert
 * write to that table and then notify observers of the request URI. Queries go through
 * queryInternal with the caller's projection, selection and sort order, and with no grouping.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.sql.DatabaseWrapper;

public class CredentialProvider extends BaseContentProvider<DiskContentProvider> {
    public CredentialProvider(Context context, PlainSettingsProvider openHelper) {
        super(context, openHelper);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DatabaseWrapper db = database.getReadableDb();
        // Returns the number of affected rows, and notifies observers even when that number is
        // zero.
        int count = db.update("CREDENTIAL", values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseWrapper db = database.getReadableDb();
        int count = db.delete("CREDENTIAL", selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    protected Cursor queryInternal(DatabaseWrapper db, Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.queryTable("CREDENTIAL",
                projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final DatabaseWrapper db = database.getReadableDb();
        long rowId = db.insertOrReplace("CREDENTIAL", "USER", values);
        // On success the new row id is appended to the request URI, so row 7 gives that URI
        // followed by /7. A non-positive id returns the URI unchanged and sends no notification.
        if (rowId > 0) {
            notifyChange(uri);
            return ContentUris.withAppendedId(uri, rowId);
        }
        return uri;
    }

}
