/*
 * Content provider for photo sync that hands each overridden operation unchanged to
 * BaseSyncProvider after first passing itself to DiskApplication.tryMarkFirstComponentUse. In each
 * override that call comes before super, so it runs even when the delegate throws. A provider can
 * be entered through any of these methods, so the same line is repeated in each and no entry path
 * skips it. Any new override added here needs it too.
 */
package com.yandex.disk.syns;

import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import ru.yandex.blackwolf.DiskApplication;

public class PhotoSyncProvider extends BaseSyncProvider {

    @Override
    public ContentProviderResult[] applyBatch(String authority, ArrayList operations) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(authority, operations);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList operations) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(operations);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DiskApplication.tryMarkFirstComponentUse(this);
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
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.getStreamTypes(uri, mimeTypeFilter);
    }

    @Override
    public String getType(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.insert(uri, values);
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
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, projection, queryArgs, signal);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal signal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, projection, selection, selectionArgs, sortOrder, signal);
    }

    @Override
    public boolean refresh(Uri uri, Bundle extras, CancellationSignal signal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.refresh(uri, extras, signal);
    }

    @Override
    public Uri uncanonicalize(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.uncanonicalize(uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.update(uri, values, selection, selectionArgs);
    }

}
