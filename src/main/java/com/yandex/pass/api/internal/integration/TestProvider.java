/*
 * Exposes internal account data to other processes through the three-argument call method of a
 * content provider. Every overridden entry point except onCreate first passes this provider to
 * DiskApplication.tryMarkFirstComponentUse. That call path first fetches the account repository
 * and auth client once, then checks that the caller holds the broadcast permission. It then hands
 * method, arg and extras to a new TestInternalDataResponder and returns its Bundle. Responder
 * failures come back as a Bundle holding the message and stack trace. The remaining entry points
 * either keep the ContentProvider defaults or throw UnsupportedOperationException.
 */
package com.yandex.pass.api.internal.integration;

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

import com.yandex.pass.account.AccountTypeConstants;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.core.di.component.AppComponent;
import com.yandex.pass.storage.AccountRepository;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import ru.yandex.blackwolf.DiskApplication;

public class TestProvider extends ContentProvider {

  /**
   * Null until ensureInitialized first runs; after that, it is passed to every responder.
   */
  public AccountRepository accountRepository;
  public AuthClient dataStore;
  /**
   * Set only inside the synchronized ensureInitialized and only after both dependency fields are
   * assigned.
   */
  public boolean initialized;

  /**
   * Both applyBatch overloads only record the component use and then keep the base batching
   * behaviour.
   */
  @Override
  public ContentProviderResult[] applyBatch(String authority,
                                            ArrayList operations) throws OperationApplicationException {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(authority, operations);
  }

  @Override
  public ContentProviderResult[] applyBatch(
      ArrayList operations)
      throws OperationApplicationException {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.applyBatch(operations);
  }

  /**
   * The default implementation calls insert for each value, so a non-empty array ends in
   * UnsupportedOperationException, while an empty array returns 0.
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.bulkInsert(uri, values);
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    DiskApplication.tryMarkFirstComponentUse(this);
    // Must run before the responder is built, or the first call would pass null dependencies. A
    // failure here escapes the try and reaches the caller unconverted.
    ensureInitialized();
    // Throws SecurityException to callers without the broadcast permission. Because it sits
    // outside the try, a denial is never turned into an error Bundle.
    getContext().enforceCallingOrSelfPermission(AccountTypeConstants.Broadcast.permission,
        "access requires read permissions");
    try {
      // A fresh responder per request means no request state carries over between calls.
      return new TestInternalDataResponder(accountRepository, dataStore, method, arg, extras).response();
    } catch (Exception e) {
      // Any Exception, runtime ones included, is logged and returned as data, so the caller in
      // another process receives it as a Bundle instead of a crash.
      Logger2.error("TestInternalDataResponder.response()", e);
      return exceptionToBundle(e);
    }
  }

  /**
   * Flattens an exception into two keys, exception-message and exception-trace. Only this
   * exception's own frames are copied, top frame first, and causes are left out.
   */
  private Bundle exceptionToBundle(Exception e) {
    Bundle extras = new Bundle();
    // Falls back to the class name when there is no message. For example, a
    // PassportLinkageNotPossibleException yields
    // com.yandex.pass.api.exception.PassportLinkageNotPossibleException.
    extras.putString("exception-message", e.getMessage() != null ? e.getMessage() : e.getClass().getCanonicalName());
    StackTraceElement[] st = e.getStackTrace();
    // Sized to the trace, so an empty stack trace gives an empty array rather than null.
    String[] trace = new String[st.length];
    for (int idx = 0; idx < st.length; ++idx) {
      trace[idx] = st[idx].toString();
    }
    extras.putStringArray("exception-trace", trace);
    return extras;
  }

  /**
   * The check on initialized is synchronized, so concurrent first calls fetch the dependencies
   * once, and later calls see both fields assigned.
   */
  private synchronized void ensureInitialized() {
    if (!initialized) {
      // If either lookup throws, initialized stays false, and the next call retries the whole
      // fetch.
      AppComponent appComponent = ComponentHolder.get();
      accountRepository = appComponent.getAccountRepository();
      dataStore = appComponent.getAuthClient();
      initialized = true;
    }
  }

  /**
   * This overload takes an authority first and adds no initialization or permission check of its
   * own. It returns whatever the base call produces.
   */
  @Override
  public Bundle call(String arg0, String arg1, String arg2, Bundle arg3) {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.call(arg0, arg1, arg2, arg3);
  }

  /**
   * Canonicalize, getStreamTypes, refresh and uncanonicalize only record use and keep the base
   * behaviour.
   */
  @Override
  public Uri canonicalize(Uri url) {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.canonicalize(url);
  }

  /**
   * Delete, getType, insert, update and the five-argument query all reject the request after
   * recording use.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    DiskApplication.tryMarkFirstComponentUse(this);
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
    throw new UnsupportedOperationException();
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean onCreate() {
    // Returns true without touching dependencies, because they are fetched lazily on the first
    // call and not at provider creation.
    return true;
  }

  /**
   * The openAssetFile, openFile and openTypedAssetFile overloads only record use and defer to the
   * base implementations.
   */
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
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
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
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
                                                Bundle opts) throws FileNotFoundException {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts,
                                                CancellationSignal signal) throws FileNotFoundException {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
  }

  @Override
  public Cursor query(Uri url, String[] projection, Bundle queryArgs, CancellationSignal signal) {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.query(url, projection, queryArgs, signal);
  }

  @Override
  public Cursor query(Uri url, String[] projection, String selectionClause, String[] selectionArgs,
                      String sortOrder) {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }

  /**
   * The default implementation forwards to the five-argument query, so this path also ends in
   * UnsupportedOperationException.
   */
  @Override
  public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder, CancellationSignal signal) {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.query(url, projection, selection, selectionArgs, sortOrder, signal);
  }

  @Override
  public boolean refresh(Uri url, Bundle args, CancellationSignal cancellationSignal) {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.refresh(url, args, cancellationSignal);
  }

  @Override
  public Uri uncanonicalize(Uri url) {
    DiskApplication.tryMarkFirstComponentUse(this);
    return super.uncanonicalize(url);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    DiskApplication.tryMarkFirstComponentUse(this);
    throw new UnsupportedOperationException();
  }
}
