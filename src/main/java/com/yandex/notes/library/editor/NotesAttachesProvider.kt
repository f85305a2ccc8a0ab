/*
 * Extends FileProvider so that every overridden entry point first calls
 * DiskApplication.tryMarkFirstComponentUse and then delegates to the FileProvider implementation.
 * The five-argument query is the one override that changes results. It builds a single-row cursor
 * in which the display name comes from the attach table, keyed by the last URI path segment, and
 * the size comes from FileProvider's own query of the same URI. The attach queries are resolved
 * lazily through ComponentLocator the first time a display name is looked up.
 */
package com.yandex.notes.library.editor

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import androidx.core.content.FileProvider
import com.yandex.notes.library.ComponentLocator
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.FileQueries
import ru.yandex.blackwolf.DiskApplication
import java.io.FileNotFoundException

/**
 * [FileProvider] that resolves display names of note attaches from the notes database.
 */
class NotesAttachesProvider : FileProvider() {

    /**
     * Lazy, so ComponentLocator and the database are reached only when queryDisplayName first
     * runs, not when the provider is created.
     */
    private val attachesDb: FileQueries by lazy {
        val notesDatabase = ComponentLocator.locate().database
        notesDatabase.attachQueries
    }

    /**
     * Runs FileProvider's query with the caller's original arguments and reads the size column
     * from the first row. `use` closes the cursor before returning. When FileProvider returns a
     * null cursor, the size is reported as 0.
     */
    private fun querySize(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Int {
        super.query(uri, projection, selection, selectionArgs, sortOrder)?.use {
            it.moveToFirst()
            val sizeColumn = it.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE)
            return it.getInt(sizeColumn)
        }
        return 0
    }

    /**
     * The name is derived from the last segment of the encoded path, with "%2B" replaced by a
     * space. For example, "/files/photo%2B1.jpg" gives the segment "photo 1.jpg", which is looked
     * up as an AttachId. If no row matches, that cleaned segment itself is returned as the display
     * name. A URI without a path throws on the force-unwrap.
     */
    private fun queryDisplayName(uri: Uri): String {
        val path = uri.encodedPath!!
        return path.split("/").last().replace("%2B", " ").let {
            attachesDb.selectByPath(AttachId(it)).executeAsOneOrNull()?.name ?: it
        }
    }

    /**
     * Like every other override in this class, this calls the first-use marker before doing
     * anything else, then returns FileProvider's result unchanged.
     */
    override fun applyBatch(authority: String, operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.applyBatch(authority, operations)
    }

    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.applyBatch(operations)
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.bulkInsert(uri, values)
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.call(method, arg, extras)
    }

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.call(authority, method, arg, extras)
    }

    override fun canonicalize(url: Uri): Uri? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.canonicalize(url)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.delete(uri, selection, selectionArgs)
    }

    override fun getStreamTypes(uri: Uri, mimeTypeFilter: String): Array<String>? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.getStreamTypes(uri, mimeTypeFilter)
    }

    override fun getType(uri: Uri): String? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.getType(uri)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.insert(uri, values)
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openAssetFile(uri, mode)
    }

    override fun openAssetFile(uri: Uri, mode: String, signal: CancellationSignal?): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openAssetFile(uri, mode, signal)
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openFile(uri, mode)
    }

    override fun openFile(uri: Uri, mode: String, signal: CancellationSignal?): ParcelFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openFile(uri, mode, signal)
    }

    override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts)
    }

    override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?, signal: CancellationSignal?): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal)
    }

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.query(uri, projection, queryArgs, cancellationSignal)
    }

    /**
     * Only COLUMN_DISPLAY_NAME and COLUMN_SIZE receive values. Any other requested column stays
     * null, because the cursor is built from columnNames rather than cols. For example, a
     * projection of [_display_name, "x", _size] yields one row of [attach name, null, size]. With
     * a null projection, DEFAULT_PROJECTION is used, so both known columns are filled.
     */
    override fun query(uri: Uri, incomingColumnNames: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        DiskApplication.tryMarkFirstComponentUse(this)
        val columnNames = incomingColumnNames ?: DEFAULT_PROJECTION
        val cols = arrayOfNulls<String>(columnNames.size)
        val values = arrayOfNulls<Any>(columnNames.size)
        for (i in columnNames.indices) {
            val columnName = columnNames[i]
            when {
                DocumentsContract.Document.COLUMN_DISPLAY_NAME == columnName -> {
                    cols[i] = DocumentsContract.Document.COLUMN_DISPLAY_NAME
                    values[i] = queryDisplayName(uri)
                }
                DocumentsContract.Document.COLUMN_SIZE == columnName -> {
                    cols[i] = DocumentsContract.Document.COLUMN_SIZE
                    // The size query receives the caller's projection, including a null one,
                    // rather than columnNames. FileProvider therefore applies its own default
                    // columns when the caller passed none.
                    values[i] = querySize(uri, incomingColumnNames, selection, selectionArgs, sortOrder)
                }
            }
        }
        // The cursor always holds exactly one row; the second argument is only the initial row
        // capacity.
        return MatrixCursor(columnNames, 1).apply {
            addRow(values)
        }
    }

    /**
     * Unlike the five-argument overload, this one builds no custom row itself. It only marks first
     * use and returns whatever FileProvider's implementation produces.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?, cancellationSignal: CancellationSignal?): Cursor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal)
    }

    override fun refresh(uri: Uri, extras: Bundle?, cancellationSignal: CancellationSignal?): Boolean {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.refresh(uri, extras, cancellationSignal)
    }

    override fun uncanonicalize(url: Uri): Uri? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.uncanonicalize(url)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.update(uri, values, selection, selectionArgs)
    }

    companion object {

        /**
         * This is the column order returned when a caller passes no projection: the display name
         * first, then the size.
         */
        private val DEFAULT_PROJECTION = arrayOf(
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE
        )
    }
}
