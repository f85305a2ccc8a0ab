/*
 * Gives each handler the Context and two notification helpers: notifyChange tells the resolver's
 * observers that data at a URI changed, and setNotificationUri ties a returned cursor to a URI so
 * that the cursor hears those changes. An unsupported call throws with the handler class and the
 * URI in its message.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A handler for one URI path of the content provider CP. Every operation is unsupported unless a
 * subclass implements it; update goes through update2.
 */
public abstract class BaseContentProvider2<CP extends ContentProvider> implements ProviderOperations {

    private final Context context;

    public BaseContentProvider2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected void notifyChange(Uri uri) {
        // A null observer excludes none, so every registered observer is told.
        context.getContentResolver().notifyChange(uri, null);
    }

    protected void setNotificationUri(Cursor cursor, Uri uri) {
        // A null cursor is skipped, so query code can pass whatever it got.
        if (cursor != null) {
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Handlers that support updates override update2; update only forwards to it.
        return update2(uri, values, selection, selectionArgs);
    }

    public int update2(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(getClass() + ": " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(getClass() + ": " + uri);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        throw new UnsupportedOperationException(getClass() + ": " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException(getClass() + ": " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException(getClass() + ": " + uri);
    }
}
