/*
 * Routes content-provider calls to a SqlOpenHelper-backed database through overridable hooks. Each
 * public entry point fetches the writable database and passes it to a matching *Internal method.
 * By default those hooks throw UnsupportedOperationException naming the class and URI, so a
 * subclass supports only the operations it overrides. onCreate and onUpgrade are schema hooks that
 * CompositeDatabaseCallback calls on each registered provider.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public abstract class BaseContentProvider<CP extends ContentProvider> extends BaseContentProvider2<CP> {

    /**
     * Shared by all operations; subclasses such as DiskQueueProvider also use it directly when
     * they override an entry point.
     */
    protected final SqlOpenHelper database;

    public BaseContentProvider(Context context, SqlOpenHelper sqLiteOpenHelper) {
        super(context);
        this.database = sqLiteOpenHelper;
    }

    @Override
    public int update2(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DatabaseWrapper db = database.getWritableDb();
        return updateInternal(db, uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseWrapper db = database.getWritableDb();
        return deleteInternal(db, uri, selection, selectionArgs);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DatabaseWrapper db = database.getWritableDb();
        // The whole batch runs in one transaction. If bulkInsertInternal throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back every row, and the
        // exception propagates to the caller.
        db.beginTransaction();
        try {
            bulkInsertInternal(uri, values, db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reports the number of ContentValues passed in, not a count of rows the hook actually
        // wrote.
        return values.length;
    }

    protected int updateInternal(DatabaseWrapper db, Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException(getClass() + ": "  + uri.toString());
    }

    protected int deleteInternal(DatabaseWrapper db, Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(getClass() + ": "  + uri.toString());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Queries also go through the writable database.
        return queryInternal(database.getWritableDb(), uri, projection,
                selection, selectionArgs, sortOrder);
    }

    protected Cursor queryInternal(DatabaseWrapper db, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException(getClass() + ": "  + uri.toString());
    }

    protected void bulkInsertInternal(Uri uri, ContentValues[] values, DatabaseWrapper db) {
        throw new UnsupportedOperationException(getClass() + ": "  + uri.toString());
    }

    /**
     * Empty by default, so a provider without tables can still be visited by
     * CompositeDatabaseCallback.
     */
    public void onCreate(DatabaseWrapper db) {
        // do nothing
    }

    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion) {
        // do nothing
    }

    /**
     * Builds the base URI from DiskContentProvider and appends the single segment "disk".
     */
    protected Uri getBaseUri() {
        return Uri.withAppendedPath(DiskContentProvider.buildBaseUri(getContext()), "disk");
    }

}
