package com.yandex.pass.internal.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The library's marker provider, declared to run in the ':passport' process. Android creates it
 * there before the application starts, so its creation tells the process that it is the
 * passport one and that the library's own setup may run in it.
 */
public class InternalProvider extends ContentProvider {

    public static volatile boolean isInPassportProcess;

    public static volatile boolean enabled;

    @Override
    public boolean onCreate() {
        isInPassportProcess = true;
        enabled = true;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
