/*
 * Exposes an Android content provider whose only working operation is the three-argument call,
 * which returns the auth bundle from the AuthStore held by ComponentHolder, but only to a caller
 * whose package AuthStore reports as trusted. Every entry point except onCreate first calls
 * DiskApplication.tryMarkFirstComponentUse. The data operations delete, getType, insert, update
 * and the five-argument query throw UnsupportedOperationException, and the rest defer to the
 * ContentProvider defaults. Those defaults route back into the overrides, so the query overloads
 * end at the throwing query and the four-argument call reaches the trust check.
 */
package com.yandex.pass.internal.authsdk;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.yandex.pass.impl.authsdk.AuthStore;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.error.BundleException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import ru.yandex.blackwolf.DiskApplication;

public class AuthSdkProvider
  extends ContentProvider
{
  public AuthSdkProvider() {}
  
  public ContentProviderResult[] applyBatch(String authority, ArrayList operations)
    throws OperationApplicationException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(authority, operations);
  }
  
  public ContentProviderResult[] applyBatch(ArrayList operations)
    throws OperationApplicationException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(operations);
  }
  
  /**
   * The default bulkInsert calls insert once per value, so a non-empty array throws
   * UnsupportedOperationException and an empty one returns 0.
   */
  public int bulkInsert(Uri uri, ContentValues[] values)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.bulkInsert(uri, values);
  }
  
  /**
   * The checks run in a fixed order. The method name is parsed first, so an unknown name yields an
   * error bundle even for an untrusted caller. Next the caller's package is resolved from the
   * binder calling uid and checked, and only then is the enum constant dispatched.
   */
  public Bundle call(String method, String arg, Bundle extras)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    AuthStore.CallMethod callMethod;
    try
    {
      callMethod = AuthStore.CallMethod.valueOf(method);
    }
    catch (IllegalArgumentException e)
    {
      return BundleException.toBundle(new PassportRuntimeUnknownException("Unknown provider method '" + method + "'"));
    }
    // getNameForUid returns null when the calling uid maps to no package, and that case is
    // rejected below.
    String nameForUid = AccountFactory.from(getContext()).getPackageManager().getNameForUid(Binder.getCallingUid());
    AuthStore authStore = ComponentHolder.get().getAuthStore();
    // The null test comes first so isTrustedCaller never receives null; either failure throws
    // SecurityException, which the binder carries back to the remote caller.
    if ((nameForUid == null) || (!authStore.isTrustedCaller(getContext(), nameForUid))) {
      throw new SecurityException("Untrusted application");
    }
    // Only the first-declared CallMethod constant (ordinal 0) is served; any other constant that
    // parsed successfully still ends in IllegalStateException.
    if (callMethod.ordinal() != 0) {
      throw new IllegalStateException("Unknown method");
    }
    return authStore.getAuthBundle();
  }
  
  /**
   * The framework default for this overload forwards to call(method, arg, extras), so the parse
   * and trust checks above still apply and the marking call runs twice.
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
   * Does no setup and skips the marking call; AuthStore is fetched from ComponentHolder on each
   * call instead.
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
   * The default openFile throws FileNotFoundException, and the default openAssetFile leads there
   * too, so no file can be opened.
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
   * The default builds selection arguments from the Bundle and calls the six-argument query, which
   * in turn reaches the five-argument overload and throws.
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
  
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
  }
  
  public boolean refresh(Uri uri, Bundle extras, CancellationSignal cancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.refresh(uri, extras, cancellationSignal);
  }
  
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
