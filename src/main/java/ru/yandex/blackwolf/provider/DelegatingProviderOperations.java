/*
 * Abstract base for ProviderOperations wrappers. Each of the five operations is forwarded
 * unchanged to the wrapped delegate, and its result is returned as is. Subclasses override only
 * the calls they need to alter, and they reach the wrapped instance through getDelegate.
 */
package ru.yandex.blackwolf.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public abstract class DelegatingProviderOperations implements ProviderOperations {
  private final ProviderOperations delegate;

  /**
   * The delegate is stored without a check, so a null delegate fails only when an operation is
   * first forwarded.
   */
  public DelegatingProviderOperations(ProviderOperations h) {
    this.delegate = h;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return delegate.update(uri, values, selection, selectionArgs);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return delegate.delete(uri, selection, selectionArgs);
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] initialValues) {
    return delegate.bulkInsert(uri, initialValues);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return delegate.query(uri, projection, selection, selectionArgs, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues initialValues) {
    return delegate.insert(uri, initialValues);
  }

  public ProviderOperations getDelegate() {
    return delegate;
  }
}
