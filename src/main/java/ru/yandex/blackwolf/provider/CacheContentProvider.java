/*
 * Read-only content provider that reports and opens files under the app's storage cache directory,
 * using the URI path as a file-system path. Every entry point except onCreate first calls
 * DiskApplication.tryMarkFirstComponentUse; most then defer to the platform ContentProvider
 * defaults, while insert, update and delete throw UnsupportedOperationException. query describes
 * the file in a one-row cursor. It swaps a missing '.partial.' file for its complete counterpart
 * and returns null for anything whose canonical path lies outside the cache directory. openFile
 * opens through openFileHelper, which reads the _data column from that query, so the same path
 * check applies to opening files.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.Preconditions2;

public class CacheContentProvider extends ContentProvider {

    /**
     * Rewrites to the complete URI only when the file at the path is missing and the URI has the
     * marker; an existing partial file, or any missing non-partial file, is returned unchanged.
     */
    private Uri validateUri(Uri uri) {
        File file = new File(uri.getPath());
        if (!file.exists()) {
            if (isPartialUri(uri)) {
                if (BuildFlags.LOGGING_ENABLED) {
                    AppLog.verbose("CacheContentProvider", "validateUri: not found, get complete");
                }
                return getCompleteUri(uri);
            }
        }
        return uri;
    }

    private Uri getCompleteUri(Uri uri) {
        String path = uri.getPath();
        int index = path.indexOf(".partial.");
        String realPath = path.substring(1, index);
        if (BuildFlags.LOGGING_ENABLED) {
            AppLog.verbose("CacheContentProvider", "getCompleteUri: " + uri + " -> " + realPath);
        }
        return Uri.withAppendedPath(CacheContract.CONTENT_URI, realPath);
    }

    /**
     * Tests the whole URI string, query and fragment included, not just the path.
     */
    private boolean isPartialUri(Uri uri) {
        return uri.toString().contains(".partial.");
    }

    /**
     * Like the other pass-through overrides below, records first use of this component and then
     * defers to the platform default unchanged.
     */
    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public ContentProviderResult[] applyBatch(String authority, ArrayList operations) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(authority, operations);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public ContentProviderResult[] applyBatch(ArrayList operations) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(operations);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.bulkInsert(uri, values);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public Bundle call(String method, String arg, Bundle extras) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(method, arg, extras);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(authority, method, arg, extras);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public Uri canonicalize(Uri url) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.canonicalize(url);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Writes are refused: delete, insert and update all throw after recording first use.
        DiskApplication.tryMarkFirstComponentUse(this);
        throw new UnsupportedOperationException("uri " + uri);
    }

    @Override
    public String[] getStreamTypes(Uri uri, String filter) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.getStreamTypes(uri, filter);
    }

    @Override
    public String getType(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // The MIME type is derived from the URI path alone; the file is not opened.
        return MediaTypes.getMimeType(uri.getPath());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        throw new UnsupportedOperationException("uri " + uri);
    }

    @Override
    public boolean onCreate() {
        // No setup is done at creation; storage is fetched in query when first needed.
        return true;
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, mode);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, mode, signal);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        if (BuildFlags.LOGGING_ENABLED) {
            AppLog.verbose("CacheContentProvider", "openFile: " + uri + ", " + mode);
        }
        try {
            // openFileHelper runs query with a _data projection and opens the path it returns. A
            // URI outside the cache directory, for which query returns null, therefore surfaces
            // here as FileNotFoundException, and the requested mode is replaced by read-only.
            return super.openFileHelper(uri, "r");
        } catch (FileNotFoundException e) {
            if (isPartialUri(uri)) {
                if (BuildFlags.LOGGING_ENABLED) {
                    AppLog.verbose("CacheContentProvider", "openFile: not found, get complete");
                }
                // Retries once with the complete URI; that URI has no marker, so a second failure
                // is rethrown instead of recursing further.
                return openFile(getCompleteUri(uri), "r");
            } else {
                throw e;
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        if (BuildFlags.LOGGING_ENABLED) {
            AppLog.verbose("CacheContentProvider", "openFile2: " + uri + ", " + mode);
        }
        // The platform default forwards to the two-argument openFile above, with mode forced to
        // "r", so the partial fallback applies here too.
        return super.openFile(uri, "r", signal);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // The platform default for this overload ends up in the five-argument query below, which
        // does the real work.
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // A null projection means all three default columns: name, path and size.
        if (projection == null) {
            projection = CacheContract.ProjectionColumns.DEFAULT_PROJECTION;
        }

        // Resolves a missing partial file first, so the size and path below describe the complete
        // file.
        uri = validateUri(uri);

        File file = new File(uri.getPath());

        Storage storage = Storage.getInstance(Preconditions2.checkNotNull(getContext()));
        // Waits on storage before asking it for the cache directory.
        storage.awaitInit();
        String cacheDir;
        String filePath;
        try {
            // Both paths are canonical, so '..' segments and symbolic links are resolved before
            // the prefix test. The trailing slash keeps a sibling such as /cache2/x from matching
            // /cache.
            cacheDir = new File(String.valueOf(storage.prepareCacheDir())).getCanonicalPath() + "/";
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            if (BuildFlags.LOGGING_ENABLED) {
                AppLog.verbose("CacheContentProvider", "access denied");
            }
            // A path that cannot be canonicalized yields no cursor rather than an exception.
            return null;
        }

        // only files inside the cache directory are served
        if (!filePath.startsWith(cacheDir)) {
            if (BuildFlags.LOGGING_ENABLED) {
                AppLog.verbose("CacheContentProvider", "access denied");
            }
            return null;
        }

        // Builds exactly one row, one cell per requested column, in projection order.
        Object[] row = new Object[projection.length];
        for (int j = 0; j < projection.length; j++) {
            String columnName = projection[j];
            if ("_display_name".equals(columnName)) {
                // The display name is the last URI path segment, e.g. x.jpg for /c/x.jpg.
                row[j] = uri.getLastPathSegment();
            } else if ("_data".equals(columnName)) {
                row[j] = uri.getPath();
            } else if ("_size".equals(columnName)) {
                // File.length gives 0 for a file that does not exist, so a missing non-partial
                // file still yields a row with size 0.
                row[j] = file.length();
            } else {
                // Unrecognized columns are kept in the cursor with a null value, so indexes still
                // line up with the projection.
                AppLog.warning("CacheContentProvider", "unknown column in projection: " + columnName);
                row[j] = null;
            }
        }

        if (BuildFlags.LOGGING_ENABLED) {
            AppLog.verbose("CacheContentProvider", "row: " + Arrays.toString(row));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // The platform default forwards to the five-argument query above; selection, arguments and
        // sort order are ignored there.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public boolean refresh(Uri uri, Bundle args, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.refresh(uri, args, cancellationSignal);
    }

    @Override
    @SuppressWarnings("UnsynchronizedOverridesSynchronized")
    public Uri uncanonicalize(Uri url) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.uncanonicalize(url);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DiskApplication.tryMarkFirstComponentUse(this);
        throw new UnsupportedOperationException("uri = " + uri);
    }

    /**
     * Base URI that getCompleteUri appends complete paths to.
     */
    public static final class CacheContract {
        public static final Uri CONTENT_URI = Uri.parse("content://ru.yandex.blackwolf.cache/");

        public static final class ProjectionColumns {
            /**
             * Column set query uses when the caller passes a null projection.
             */
            private static final String[] DEFAULT_PROJECTION = new String[]{
                    "_display_name",
                    "_data",
                    "_size"
            };
        }
    }
}
