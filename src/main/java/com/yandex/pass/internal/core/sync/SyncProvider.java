/*
 * Declares an Android content provider that serves no data. Every entry point except onCreate
 * calls DiskApplication.tryMarkFirstComponentUse, then either throws UnsupportedOperationException
 * (delete, getType, insert, update and the five-argument query) or defers to the ContentProvider
 * default. Where those defaults touch data they route back into the throwing overrides, so the
 * marking call is the only effect a client can rely on.
 */
package com.yandex.pass.internal.core.sync;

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

public class SyncProvider
  extends ContentProvider
{
  public SyncProvider() {}
  
  public ContentProviderResult[] applyBatch(String authority, ArrayList operations)
    throws OperationApplicationException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(authority, operations);
  }
  
  /**
   * The default applies each operation in order against this provider; insert, update and delete
   * operations land on the throwing overrides, and an empty list returns an empty result array.
   */
  public ContentProviderResult[] applyBatch(ArrayList operations)
    throws OperationApplicationException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(operations);
  }
  
  /**
   * The default calls insert once per value, so a non-empty array throws and an empty one returns
   * 0.
   */
  public int bulkInsert(Uri uri, ContentValues[] values)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.bulkInsert(uri, values);
  }
  
  /**
   * The default ignores its arguments and returns null, so every method name gets a null Bundle.
   */
  public Bundle call(String method, String arg, Bundle extras)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.call(method, arg, extras);
  }
  
  /**
   * The default forwards to the three-argument call above, so the marking call runs twice and the
   * result is null.
   */
  public Bundle call(String authority, String method, String arg, Bundle extras)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.call(authority, method, arg, extras);
  }
  
  public Uri canonicalize(Uri uri)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.canonicalize(uri);
  }
  
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  /**
   * The default returns null, advertising no stream types.
   */
  public String[] getStreamTypes(Uri uri, String mimeTypeFilter)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.getStreamTypes(uri, mimeTypeFilter);
  }
  
  public String getType(Uri uri)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  public Uri insert(Uri uri, ContentValues values)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  /**
   * Returns true with no setup; it is the one override that skips the marking call.
   */
  public boolean onCreate()
  {
    return true;
  }
  
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openAssetFile(uri, mode);
  }
  
  public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openAssetFile(uri, mode, signal);
  }
  
  /**
   * The default openFile throws FileNotFoundException, and the default openAssetFile reaches it as
   * well.
   */
  public ParcelFileDescriptor openFile(Uri uri, String mode)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openFile(uri, mode);
  }
  
  public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openFile(uri, mode, signal);
  }
  
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
  }
  
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
  }
  
  /**
   * The default turns the Bundle into selection arguments and calls the six-argument query, so
   * this path also ends in UnsupportedOperationException.
   */
  public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.query(uri, projection, queryArgs, cancellationSignal);
  }
  
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  /**
   * The default forwards to the five-argument query below, which throws.
   */
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
  }
  
  /**
   * The default returns false, meaning no refresh took place.
   */
  public boolean refresh(Uri uri, Bundle extras, CancellationSignal cancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.refresh(uri, extras, cancellationSignal);
  }
  
  /**
   * The default returns the uri unchanged, while canonicalize by default returns null.
   */
  public Uri uncanonicalize(Uri uri)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.uncanonicalize(uri);
  }
  
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
}
