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

/**
 * Provider with no data. Every entry point except onCreate first marks component use and then
 * either defers to ContentProvider or throws UnsupportedOperationException.
 */
public class SyncProvider
  extends ContentProvider
{
  public SyncProvider() {}
  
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
  
  public Bundle call(String paramString1, String paramString2, Bundle paramBundle)
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.call(paramString1, paramString2, paramBundle);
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
   * Delete, getType, insert, update and the five-argument query all throw. Callers that touch
   * these paths get an exception, not an empty result.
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
   * No setup and no first-use mark here; the first real call records use instead.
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
   * Only this query overload refuses; the Bundle and CancellationSignal overloads go to the base
   * class.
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
