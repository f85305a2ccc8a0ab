/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.cds.CdsProvider of the Adobe Creative SDK (not served),
 * the content-pack provider that the first-commit ExtCdsProvider wraps. Written from ExtCdsProvider's calls
 * (attachInfo, onCreate, query, insert, update, delete, getType). No editor and so no content pack is
 * bundled: every query answers an empty cursor and writes change nothing.
 */
package com.adobe.creativesdk.aviary.internal.cds;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class CdsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return new MatrixCursor(projection != null ? projection : new String[] {"_id", "type"});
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
