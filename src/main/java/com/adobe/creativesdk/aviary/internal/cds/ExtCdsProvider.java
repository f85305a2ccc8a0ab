/*
 * Serves content-provider calls by handing most of them to a private CdsProvider instance, and
 * reworks query results for one URI shape. Insert, update, delete, getType, onCreate and the
 * five-argument query go to that inner provider, while the other entry points use the
 * ContentProvider defaults, several of which route back into this class's own query, insert,
 * update or delete. Every overridden entry point except attachInfo and onCreate first passes this
 * provider to DiskApplication.tryMarkFirstComponentUse. The inner provider is created in
 * attachInfo and the URI matcher in onCreate, and both must exist before any request arrives.
 */
package com.adobe.creativesdk.aviary.internal.cds;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.adobe.creativesdk.aviary.internal.utils.PackageManagerUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.util.ContentValuesFactory;

public class ExtCdsProvider extends ContentProvider {

    /**
     * Code that uriMatcher returns for a tray URI; query compares the match result against this
     * same constant.
     */
    private static final int MATCH_TRAY = 54;
    /**
     * Created in attachInfo and null until then, so no delegating method can run before
     * attachInfo.
     */
    private CdsProvider cdsProvider;
    /**
     * Built in onCreate; query calls match on it without a null check.
     */
    private UriMatcher uriMatcher;

    /**
     * Only a type value of exactly 2 counts as internal; every other value gives false.
     */
    private static boolean isInternalType(int type) {
        return type == 2;
    }

    private Cursor filterNonInternal(Cursor cursor) {
        // The column index is looked up once for the whole cursor rather than once per row.
        final int columnIndex = cursor.getColumnIndex("type");
        // Hands the cursor and a predicate to ContentValuesFactory.filterCursor; the predicate
        // reads each row's type and tests it with isInternalType, and what happens to rows that
        // pass or fail is decided inside filterCursor.
        return ContentValuesFactory.filterCursor(cursor, (cursor1) -> {
            return isInternalType(cursor1.getInt(columnIndex));
        });
    }

    private void setupUriMatcher(Context context) {
        // Only URIs that carry this same authority can match the pattern below.
        String authority = PackageManagerUtils.getCDSProviderAuthority(context);
        // Uses -1 as the no-match code, so match returns -1 for any URI outside the pattern.
        uriMatcher = new UriMatcher(-1);
        // The pattern needs the literal segment packTray, then five numeric segments and two
        // segments of any text; packTray/1/2/3/4/5/a/b matches, while packTray/1/x/3/4/5/a/b does
        // not because x is not numeric.
        uriMatcher.addURI(authority, "packTray/#/#/#/#/#/*/*", MATCH_TRAY);
    }

    @Override
    public ContentProviderResult[] applyBatch(String authority, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The default batch runs each operation against this provider, so the insert, update and
        // delete overrides below also run and mark use again.
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(authority, operations);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(operations);
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The inner provider must exist before super.attachInfo, because the framework's
        // attachInfo calls onCreate, which uses cdsProvider.
        cdsProvider = new CdsProvider();
        cdsProvider.attachInfo(context, info);
        super.attachInfo(context, info);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // The default bulkInsert calls insert once per element, so each row also reaches
        // cdsProvider.insert.
        return super.bulkInsert(uri, values);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(method, arg, extras);
    }

    @Override
    public Bundle call(String method, String arg, String extra, Bundle extras) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(method, arg, extra, extras);
    }

    @Override
    public Uri canonicalize(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.canonicalize(uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return cdsProvider.delete(uri, selection, selectionArgs);
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.getStreamTypes(uri, mimeTypeFilter);
    }

    @Override
    public String getType(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return cdsProvider.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return cdsProvider.insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // The matcher is built before the inner provider is set up, and the inner provider's
        // onCreate result becomes this provider's result.
        setupUriMatcher( context);
        return cdsProvider.onCreate();
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, mode);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, mode, signal);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openFile(uri, mode);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openFile(uri, mode, signal);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // The framework default unpacks the bundle and ends in the five-argument query below, so
        // the tray filter applies here too.
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // Every URI is first queried on the inner provider; the filter only reworks the cursor it
        // returns.
        Cursor cursor =  cdsProvider.query(uri, projection, selection, selectionArgs, sortOrder);
        final int match = uriMatcher.match(uri);
        // A URI such as packTray/1/2/3/4/5/a/b under this authority gets the filtered cursor; any
        // other URI gets the inner cursor unchanged.
        if (match == MATCH_TRAY) {
            return filterNonInternal(cursor);
        } else {
            return cursor;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // The framework default drops the signal and calls the five-argument query, so the tray
        // filter applies on this path as well.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public boolean refresh(Uri url, Bundle args, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.refresh(url, args, cancellationSignal);
    }

    @Override
    public Uri uncanonicalize(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.uncanonicalize(uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // Updates go straight to the inner provider with no URI matching; only query results are
        // reworked.
        return cdsProvider.update(uri, values, selection, selectionArgs);
    }
}
