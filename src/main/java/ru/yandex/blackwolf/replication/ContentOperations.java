/*
 * Table-level create, read, update, delete and change notification for the settings and
 * replication code. Callers pass a table path rather than a full URI, and the implementations in
 * this package join it to an authority.
 */
package ru.yandex.blackwolf.replication;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

public interface ContentOperations {
    int update(String uri, ContentValues values, String where, String[] selectionArgs);

    int delete(String uri, String where, String[] selectionArgs);

    int bulkInsert(String uri, ContentValues[] values);

    Cursor query(String uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    Uri insert(String uri, ContentValues values);

    void notifyChange(String table, ContentObserver observer);

    /**
     * BaseProviderAccessor passes syncToNetwork on to DiskProvider.notifyChangeWithFlag.
     */
    void notifyChange(String table, ContentObserver observer, boolean syncToNetwork);
}
