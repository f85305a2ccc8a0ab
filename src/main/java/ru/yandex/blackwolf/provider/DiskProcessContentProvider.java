package ru.yandex.blackwolf.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Declared only in the disk process, so its onCreate runs there and nowhere else: marks the
 * process for code that must run only in the disk process (app start, Glide, services scan).
 * Serves no data.
 */
public class DiskProcessContentProvider extends ContentProvider {
    private static volatile boolean created;

    public static boolean isDiskProcess() {
        return created;
    }

    public static boolean isEnabled() {
        return created;
    }

    @Override
    public boolean onCreate() {
        created = true;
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
