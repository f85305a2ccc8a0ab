/*
 * Thin wrapper over ContentResolver for the rest of the app. Data operations forward their
 * arguments unchanged and turn any Throwable into ContentProviderException, so callers deal with a
 * single exception type. Observer registration and change notification pass straight through
 * without that conversion.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DiskProvider {
    private final ContentResolver contentResolver;

    @Inject
    public DiskProvider(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
            throws ContentProviderException {
        try {
            return contentResolver.update(uri, values, selection, selectionArgs);
        } catch (Throwable th) {
            throw new ContentProviderException(th);
        }
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) throws ContentProviderException {
        try {
            return contentResolver.delete(uri, selection, selectionArgs);
        } catch (Throwable th) {
            throw new ContentProviderException(th);
        }
    }

    public int bulkInsert(Uri uri, ContentValues[] valuesArray) throws ContentProviderException {
        try {
            return contentResolver.bulkInsert(uri, valuesArray);
        } catch (Throwable th) {
            throw new ContentProviderException(th);
        }
    }

    /**
     * Final, so subclasses cannot change query behaviour. The cursor comes straight from the
     * resolver, and the caller is responsible for closing it.
     */
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) throws ContentProviderException {
        try {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Throwable th) {
            throw new ContentProviderException(th);
        }
    }

    public Uri insert(Uri uri, ContentValues values) throws ContentProviderException {
        try {
            return contentResolver.insert(uri, values);
        } catch (Throwable th) {
            throw new ContentProviderException(th);
        }
    }

    public void unregisterObserver(ContentObserver observer) {
        contentResolver.unregisterContentObserver(observer);
    }

    /**
     * The observer passed is treated as the one that made the change; null is allowed.
     */
    public void notifyChange(Uri uri, ContentObserver observer) {
        contentResolver.notifyChange(uri, observer);
    }

    /**
     * syncToNetwork is passed to the resolver, which may request a network sync for the URI when
     * it is true.
     */
    public void notifyChangeWithFlag(Uri uri, ContentObserver observer, boolean syncToNetwork) {
        contentResolver.notifyChange(uri, observer, syncToNetwork);
    }

    public void registerObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        contentResolver.registerContentObserver(uri, notifyForDescendants, observer);
    }
}
