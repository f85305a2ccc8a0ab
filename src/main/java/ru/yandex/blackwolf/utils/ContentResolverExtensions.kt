/*
 * Shorthands over ContentResolver.query: one passes only a URI and an optional projection, the
 * other reports whether a query returns any rows.
 */
package ru.yandex.blackwolf.utils

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

fun ContentResolver.query(uri: Uri, projection: Array<String>? = null): Cursor? = query(uri, projection, null, null, null)

fun ContentResolver.exists(
        uri: Uri,
        projection: Array<String?>,
        selection: String,
        selectionArgs: Array<String?>,
        sortOrder: String): Boolean {
    // A null cursor means false; otherwise use closes the cursor after its row count is read.
    val cursor = query(uri, projection, selection, selectionArgs, sortOrder)
    cursor ?: return false
    cursor.use { cursor -> return cursor.count > 0 }
}
