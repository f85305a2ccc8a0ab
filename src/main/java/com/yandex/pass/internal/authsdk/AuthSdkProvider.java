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

/**
 * Content provider whose only real entry point is call(). Every other operation either marks first
 * component use and then defers to ContentProvider or throws UnsupportedOperationException.
 */
public class AuthSdkProvider
  extends ContentProvider
{
  public AuthSdkProvider() {}
  
  public ContentProviderResult[] applyBatch(String paramString, ArrayList paramArrayList)
    throws OperationApplicationException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(paramString, paramArrayList);
  }
  
  public ContentProviderResult[] applyBatch(ArrayList paramArrayList)
    throws OperationApplicationException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(paramArrayList);
  }
  
  public int bulkInsert(Uri paramUri, ContentValues[] paramArrayOfContentValues)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.bulkInsert(paramUri, paramArrayOfContentValues);
  }
  
  /**
   * Only the method name decides the action; arg and extras are ignored. An unknown name comes
   * back as an error bundle rather than an exception, so the caller can read the failure from the
   * result.
   */
  public Bundle call(String paramString1, String paramString2, Bundle paramBundle)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    AuthStore.CallMethod callMethod;
    try
    {
      // Enum valueOf throws IllegalArgumentException for an unknown name and NullPointerException
      // for a null one; only the first is caught here.
      callMethod = AuthStore.CallMethod.valueOf(paramString1);
    }
    catch (IllegalArgumentException e)
    {
      return BundleException.toBundle(new PassportRuntimeUnknownException("Unknown provider method '" + paramString1 + "'"));
    }
    // The caller is identified by the Binder calling uid, which is valid only while this binder
    // call is on the stack, so this lookup must happen before any work that might clear or replace
    // the calling identity.
    String nameForUid = AccountFactory.from(getContext()).getPackageManager().getNameForUid(Binder.getCallingUid());
    AuthStore localAuthStore = ComponentHolder.get().getAuthStore();
    // A uid with no package name yields null and is rejected along with callers the store does not
    // trust. This check comes after method parsing, so an untrusted caller still gets the
    // unknown-method bundle for a bad name.
    if ((nameForUid == null) || (!localAuthStore.isTrustedCaller(getContext(), nameForUid))) {
      throw new SecurityException("Untrusted application");
    }
    // Only the first CallMethod constant is served. Reordering the enum changes which method
    // reaches getAuthBundle, so this test is tied to declaration order.
    if (callMethod.ordinal() != 0) {
      throw new IllegalStateException("Unknown method");
    }
    // Reached only by a trusted caller that named the first method.
    return localAuthStore.getAuthBundle();
  }
  
  public Bundle call(String paramString1, String paramString2, String paramString3, Bundle paramBundle)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.call(paramString1, paramString2, paramString3, paramBundle);
  }
  
  public Uri canonicalize(Uri paramUri)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.canonicalize(paramUri);
  }
  
  /**
   * Write and type operations are not supported; the first-use mark is still recorded before the
   * throw.
   */
  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  public String[] getStreamTypes(Uri paramUri, String paramString)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.getStreamTypes(paramUri, paramString);
  }
  
  public String getType(Uri paramUri)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  /**
   * Returns without marking first use, unlike every other entry point, and does no setup, so the
   * provider is ready as soon as it is created.
   */
  public boolean onCreate()
  {
    return true;
  }
  
  public AssetFileDescriptor openAssetFile(Uri paramUri, String paramString)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openAssetFile(paramUri, paramString);
  }
  
  public AssetFileDescriptor openAssetFile(Uri paramUri, String paramString, CancellationSignal paramCancellationSignal)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openAssetFile(paramUri, paramString, paramCancellationSignal);
  }
  
  public ParcelFileDescriptor openFile(Uri paramUri, String paramString)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openFile(paramUri, paramString);
  }
  
  public ParcelFileDescriptor openFile(Uri paramUri, String paramString, CancellationSignal paramCancellationSignal)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openFile(paramUri, paramString, paramCancellationSignal);
  }
  
  public AssetFileDescriptor openTypedAssetFile(Uri paramUri, String paramString, Bundle paramBundle)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openTypedAssetFile(paramUri, paramString, paramBundle);
  }
  
  public AssetFileDescriptor openTypedAssetFile(Uri paramUri, String paramString, Bundle paramBundle, CancellationSignal paramCancellationSignal)
    throws FileNotFoundException
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openTypedAssetFile(paramUri, paramString, paramBundle, paramCancellationSignal);
  }
  
  public Cursor query(Uri paramUri, String[] paramArrayOfString, Bundle paramBundle, CancellationSignal paramCancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.query(paramUri, paramArrayOfString, paramBundle, paramCancellationSignal);
  }
  
  /**
   * This query form is refused outright, while the CancellationSignal and Bundle forms fall
   * through to the base class.
   */
  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
  
  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2, CancellationSignal paramCancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.query(paramUri, paramArrayOfString1, paramString1, paramArrayOfString2, paramString2, paramCancellationSignal);
  }
  
  public boolean refresh(Uri paramUri, Bundle paramBundle, CancellationSignal paramCancellationSignal)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.refresh(paramUri, paramBundle, paramCancellationSignal);
  }
  
  public Uri uncanonicalize(Uri paramUri)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.uncanonicalize(paramUri);
  }
  
  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
}
