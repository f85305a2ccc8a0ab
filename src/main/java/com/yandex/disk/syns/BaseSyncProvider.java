/*
 * Content provider base for the sync components: every overridden method except onCreate first
 * calls DiskApplication.tryMarkFirstComponentUse with the provider. Each then either defers to the
 * ContentProvider default or throws UnsupportedOperationException. The provider keeps no state of
 * its own. Delete, getType, insert, update and the five-argument query are the ones that throw, so
 * any framework default that ends in them fails the same way.
 */
package com.yandex.disk.syns;

import android.content.ContentProvider;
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

public class BaseSyncProvider extends ContentProvider {

	@Override
	public ContentProviderResult[] applyBatch(String authority,
			ArrayList operations) throws OperationApplicationException {
		DiskApplication.tryMarkFirstComponentUse(this);
		// The framework default hands the batch on to applyBatch(operations), so the mark runs
		// again there, and insert, update and delete operations then reach the throwing methods
		// below.
		return super.applyBatch(authority, operations);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList operations)
			throws OperationApplicationException {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.applyBatch(operations);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		DiskApplication.tryMarkFirstComponentUse(this);
		// The framework default inserts each value through insert, which throws here, so a
		// non-empty bulkInsert fails with UnsupportedOperationException, while an empty array
		// returns 0.
		return super.bulkInsert(uri, values);
	}

	@Override
	public Bundle call(String method, String request, Bundle args) {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.call(method, request, args);
	}

	@Override
	public Bundle call(String authority, String method, String request,
			Bundle args) {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.call(authority, method, request, args);
	}

	@Override
	public Uri canonicalize(Uri url) {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.canonicalize(url);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		DiskApplication.tryMarkFirstComponentUse(this);
		// Writes are refused: delete, insert and update each throw UnsupportedOperationException
		// after the mark call.
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.getStreamTypes(uri, mimeTypeFilter);
	}

	@Override
	public String getType(Uri uri) {
		DiskApplication.tryMarkFirstComponentUse(this);
		// getType throws as well, so resolving a MIME type for any Uri through this provider fails
		// instead of returning null.
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		DiskApplication.tryMarkFirstComponentUse(this);
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		// onCreate does no marking and no setup, and returns true so the system treats the
		// provider as loaded; first use is recorded only once a client calls in.
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.openAssetFile(uri, mode);
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode,
			CancellationSignal signal) throws FileNotFoundException {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.openAssetFile(uri, mode, signal);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.openFile(uri, mode);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode,
			CancellationSignal signal) throws FileNotFoundException {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.openFile(uri, mode, signal);
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType,
			Bundle opts) throws FileNotFoundException {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.openTypedAssetFile(uri, mimeType, opts);
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType,
			Bundle opts, CancellationSignal signal) throws FileNotFoundException {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.openTypedAssetFile(uri, mimeType, opts, signal);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, Bundle queryArgs,
			CancellationSignal cancellationSignal) {
		DiskApplication.tryMarkFirstComponentUse(this);
		// The framework default for this form unpacks the selection and sort order from queryArgs
		// and calls the six-argument query, which in turn ends at the five-argument query that
		// throws.
		return super.query(uri, projection, queryArgs, cancellationSignal);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		DiskApplication.tryMarkFirstComponentUse(this);
		// Every query form ends here through the framework defaults, so reads through this
		// provider fail with UnsupportedOperationException, with tryMarkFirstComponentUse called
		// at each overload passed on the way.
		throw new UnsupportedOperationException();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder,
			CancellationSignal cancellationSignal) {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.query(uri, projection, selection, selectionArgs,
				sortOrder, cancellationSignal);
	}

	@Override
	public boolean refresh(Uri uri, Bundle args,
			CancellationSignal cancellationSignal) {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.refresh(uri, args, cancellationSignal);
	}

	@Override
	public Uri uncanonicalize(Uri url) {
		DiskApplication.tryMarkFirstComponentUse(this);
		return super.uncanonicalize(url);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		DiskApplication.tryMarkFirstComponentUse(this);
		throw new UnsupportedOperationException();
	}

}
