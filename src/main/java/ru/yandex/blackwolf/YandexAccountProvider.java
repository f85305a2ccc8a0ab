/*
 * Account content provider that behaves as AccountProvider does, except that each overridden entry
 * point first calls DiskApplication.tryMarkFirstComponentUse(this). Only then does it delegate to
 * the superclass with the same arguments, returning that result unchanged. Batch, insert, delete,
 * update, query, call, type, canonicalization, refresh and file-opening paths are all covered, so
 * the mark is attempted whichever of them a client uses first. A new override keeps this behaviour
 * only if it makes the same call before super.
 */
package ru.yandex.blackwolf;

import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.yandex.auth.sync.AccountProvider;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class YandexAccountProvider extends AccountProvider {

    @Override
    public ContentProviderResult[] applyBatch(String s, ArrayList arrayList) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(s, arrayList);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList arrayList) throws OperationApplicationException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.applyBatch(arrayList);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] contentValues) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.bulkInsert(uri, contentValues);
    }

    @Override
    public Bundle call(String s, String s2, Bundle bundle) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(s, s2, bundle);
    }

    @Override
    public Bundle call(String s, String s2, String s3, Bundle bundle) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.call(s, s2, s3, bundle);
    }

    @Override
    public Uri canonicalize(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.canonicalize(uri);
    }

    @Override
    public int delete(Uri uri, String s, String[] strArr) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.delete(uri, s, strArr);
    }

    @Override
    public String[] getStreamTypes(Uri uri, String s) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.getStreamTypes(uri, s);
    }

    @Override
    public String getType(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.insert(uri, contentValues);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String s) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, s);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String s, CancellationSignal cancellationSignal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openAssetFile(uri, s, cancellationSignal);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String s) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openFile(uri, s);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String s, CancellationSignal cancellationSignal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openFile(uri, s, cancellationSignal);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String s, Bundle bundle) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, s, bundle);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String s, Bundle bundle, CancellationSignal cancellationSignal) throws FileNotFoundException {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.openTypedAssetFile(uri, s, bundle, cancellationSignal);
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, Bundle bundle, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, strArr, bundle, cancellationSignal);
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String s, String[] strArr2, String str) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, strArr, s, strArr2, str);
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.query(uri, strArr, str, strArr2, str2, cancellationSignal);
    }

    @Override
    public boolean refresh(Uri uri, Bundle bundle, CancellationSignal cancellationSignal) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.refresh(uri, bundle, cancellationSignal);
    }

    @Override
    public Uri uncanonicalize(Uri uri) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.uncanonicalize(uri);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        DiskApplication.tryMarkFirstComponentUse(this);
        return super.update(uri, contentValues, str, strArr);
    }
}
