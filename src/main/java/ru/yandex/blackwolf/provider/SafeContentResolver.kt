/*
 * Wraps a ContentResolver so that query, existence checks and observer registration do not let
 * exceptions escape: any Throwable is logged through Diagnostics with the operation name, and the
 * call returns null, false or nothing.
 */
package ru.yandex.blackwolf.provider

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import ru.yandex.blackwolf.util.Diagnostics
import ru.yandex.blackwolf.utils.exists
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SafeContentResolver @Inject constructor(
        private val contentResolver: ContentResolver,
        private val diagnostics: Diagnostics
) {

    /**
     * Lint is suppressed because the cursor is returned open and the caller must close it; null
     * covers both a caught error and a null from the resolver.
     */
    @SuppressLint("Recycle")
    fun query(
        uri: Uri,
        projection: Array<String?>? = null,
        selection: String? = null,
        selectionArgs: Array<String?>? = null,
        sortOrder: String? = null
    ): Cursor? {
        return try {
            contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        } catch (e: Throwable) {
            diagnostics.logError("query()", e)
            null
        }
    }

    fun exists(
        uri: Uri,
        projection: Array<String?>,
        selection: String,
        selectionArgs: Array<String?>,
        sortOrder: String
    ): Boolean {
        // A false result may come from the check itself or from a caught error, and callers cannot
        // tell which.
        return try {
            contentResolver.exists(uri, projection, selection, selectionArgs, sortOrder)
        } catch (e: Throwable) {
            diagnostics.logError("exists()", e)
            false
        }
    }

    fun unregisterObserver(contentObserver: ContentObserver) {
        try {
            contentResolver.unregisterContentObserver(contentObserver)
        } catch (e: Throwable) {
            diagnostics.logError("unregisterContentObserver()", e)
        }
    }

    fun registerObserver(uri: Uri, descendants: Boolean, contentObserver: ContentObserver) {
        try {
            contentResolver.registerContentObserver(uri, descendants, contentObserver)
        } catch (e: Throwable) {
            diagnostics.logError("registerContentObserver()", e)
        }
    }
}
