/*
 * Gives read-only access to system media store items under this app's own authority. It rewrites
 * each incoming uri to the "media" authority and forwards it through the context's
 * ContentResolver. The companion builds uris in both directions: toDiskUri turns a media store
 * source into one of this provider's uris, and toMediaStoreUri turns it back. Every entry point
 * first calls DiskApplication.tryMarkFirstComponentUse with this provider. After that, query,
 * getType and openFile forward to the media store, insert, update and delete throw
 * UnsupportedOperationException, and the other overrides defer to the ContentProvider base
 * implementations.
 */
package ru.yandex.blackwolf.gallery.data.mediastore

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.OperationApplicationException
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import java.io.FileNotFoundException

class GalleryMediaProvider : ContentProvider() {
    companion object {
        private fun withAuthority(uri: Uri, authority: String): Uri = uri.buildUpon().authority(authority).build()

        /** Redirects a uri of this provider to the system media store. */
        fun toMediaStoreUri(uri: Uri): Uri {
            return withAuthority(uri, "media")
        }

        /** Builds a uri of this provider from a media store content source. */
        fun toDiskUri(content: ContentSource): Uri {
            // Only media store sources carry a media store uri that can be re-hosted, so any other
            // kind of source is rejected with IllegalArgumentException.
            if (content !is MediaStoreContentSource) {
                throw IllegalArgumentException("You have to use uri from media store only")
            }
            return withAuthority(content.mediaUri, "ru.yandex.blackwolf.gallery")
        }
    }
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        // The base implementation opens the file through openFile(uri, mode), so this path also
        // ends in the read-only check below.
        return super.openAssetFile(uri, mode)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        queryArgs: Bundle?,
        cancellationSignal: CancellationSignal?
    ): Cursor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        // The base implementation unpacks selection, arguments and sort order from the bundle and
        // calls the six-argument query, which reaches the five-argument query that forwards to the
        // media store.
        return super.query(uri, projection, queryArgs, cancellationSignal)
    }

    override fun applyBatch(
        authority: String,
        operations: ArrayList<ContentProviderOperation>
    ): Array<ContentProviderResult> {
        DiskApplication.tryMarkFirstComponentUse(this)
        // Write operations in the batch reach this provider's insert, update or delete, which
        // throw UnsupportedOperationException.
        return super.applyBatch(authority, operations)
    }

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues?>): Int {
        DiskApplication.tryMarkFirstComponentUse(this)
        // The base calls insert once per value, so any non-empty array throws
        // UnsupportedOperationException, while an empty array returns 0.
        return super.bulkInsert(uri, values)
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.call(method, arg, extras)
    }

    override fun canonicalize(uri: Uri): Uri? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.canonicalize(uri)
    }

    override fun getStreamTypes(uri: Uri, mimeTypeFilter: String): Array<out String?>? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.getStreamTypes(uri, mimeTypeFilter)
    }

    override fun openTypedAssetFile(
        uri: Uri,
        mimeTypeFilter: String,
        opts: Bundle?
    ): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts)
    }

    override fun refresh(uri: Uri, extras: Bundle?, cancellationSignal: CancellationSignal?): Boolean {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.refresh(uri, extras, cancellationSignal)
    }

    override fun uncanonicalize(uri: Uri): Uri? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.uncanonicalize(uri)
    }

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.call(authority, method, arg, extras)
    }

    override fun openAssetFile(uri: Uri, mode: String, signal: CancellationSignal?): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openAssetFile(uri, mode, signal)
    }

    override fun openFile(uri: Uri, mode: String, signal: CancellationSignal?): ParcelFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        // Only exactly "r" passes, so "w", "rw" and even "rt" are refused.
        requireReadMode(mode)
        // Hands back the media store's descriptor for the same item; a missing context or a null
        // descriptor surfaces as NullPointerException.
        return context!!.contentResolver.openFileDescriptor(toMediaStoreUri(uri), mode, signal)!!
    }

    /**
     * FileNotFoundException is the failure callers of openFileDescriptor already expect, and the
     * mode is refused before the media store is contacted.
     */
    private fun requireReadMode(mode: String) {
        if (mode != "r") {
            throw FileNotFoundException("Unsupported mode: $mode")
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?,
        cancellationSignal: CancellationSignal?
    ): Cursor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        // The base implementation drops the cancellation signal and calls the five-argument query
        // below.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal)
    }

    override fun openTypedAssetFile(
        uri: Uri,
        mimeTypeFilter: String,
        opts: Bundle?,
        signal: CancellationSignal?
    ): AssetFileDescriptor? {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal)
    }


    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        DiskApplication.tryMarkFirstComponentUse(this)
        return super.applyBatch(operations)
    }


    /**
     * No setup is needed, because each call looks up the context's ContentResolver when it runs,
     * so the provider reports a successful start.
     */
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        DiskApplication.tryMarkFirstComponentUse(this)
        // Selection, arguments and sort order pass through unchanged, so callers use media store
        // column names; a null cursor becomes NullPointerException.
        return context!!.contentResolver.query(toMediaStoreUri(uri), projection, selection, selectionArgs, sortOrder)!!
    }

    override fun getType(uri: Uri): String {
        DiskApplication.tryMarkFirstComponentUse(this)
        // Reports the media store's MIME type for the same item; a null type becomes
        // NullPointerException.
        return context!!.contentResolver.getType(toMediaStoreUri(uri))!!
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        DiskApplication.tryMarkFirstComponentUse(this)
        // Like delete and update, this refuses the call after the usage mark, which keeps the
        // provider read-only.
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        DiskApplication.tryMarkFirstComponentUse(this)
        throw UnsupportedOperationException()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        DiskApplication.tryMarkFirstComponentUse(this)
        throw UnsupportedOperationException()
    }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        DiskApplication.tryMarkFirstComponentUse(this)
        requireReadMode(mode)
        // Same as the cancellable openFile, only without a signal.
        return context!!.contentResolver.openFileDescriptor(toMediaStoreUri(uri), mode)!!
    }

}
