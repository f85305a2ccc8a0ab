/*
 * Five ContentProvider-style operations (query, insert, bulkInsert, update, delete) that a URI
 * handler implements. Their parameters mirror Android ContentProvider's methods of the same names.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface ProviderOperations {
  int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

  int delete(Uri uri, String selection, String[] selectionArgs);

  int bulkInsert(Uri uri, ContentValues[] values);

  Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder);

  Uri insert(Uri uri, ContentValues values);
}
