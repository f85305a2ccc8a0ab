/*
 * Carries an exception across a Bundle under the key "exception": toBundle stores it and
 * fromBundle reads it back. Callers then chain throwIfPassportException and throwIfIOException to
 * rethrow matching checked types. The chain ends with rethrowAsRuntime, which wraps whatever
 * remains. When the bundle held no exception, every step in the chain does nothing.
 */
package com.yandex.pass.error;

import android.os.Bundle;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.app.util.AppIconUtils;
import com.yandex.pass.api.exception.PassportException;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;

import java.io.IOException;
import java.io.Serializable;

/**
 * Helper class to creating and parsing implementation-dependent exception-bundles.
 */
public class BundleException {
  public Serializable exception;

  public BundleException(Bundle bundle) throws PassportRuntimeUnknownException {
    // The class loader is set before reading so that the serialized exception's classes can be
    // resolved when the Bundle unparcels.
    bundle.setClassLoader(AppIconUtils.getClassLoader());
    if (!bundle.containsKey("exception")) {
      return;
    }
    this.exception = bundle.getSerializable("exception");
    if (exception == null) {
      throw new PassportRuntimeUnknownException(
              "Internal error: bundle contains 'exception' key but value is null");
    }
  }

  public static Bundle toBundle(Exception e) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("exception", e);
    return bundle;
  }

  public static BundleException fromBundle(Bundle bundle) throws PassportRuntimeUnknownException {
    return new BundleException(bundle);
  }

  /**
   * isAssignableFrom also matches subclasses, so passing PassportException.class itself rethrows
   * any Passport exception.
   */
  public <T extends PassportException> BundleException throwIfPassportException(Class<T> cls) throws T {
    if (exception != null && cls.isAssignableFrom(exception.getClass())) {
      throw cls.cast(exception);
    }
    return this;
  }

  public <T extends IOException> BundleException throwIfIOException(Class<T> cls) throws T {
    if (exception != null && cls.isAssignableFrom(exception.getClass())) {
      throw cls.cast(exception);
    }
    return this;
  }

  /**
   * This runs last in the chain: any exception not already rethrown is logged and wrapped, so it
   * must come after the typed checks.
   */
  public void rethrowAsRuntime() throws PassportRuntimeUnknownException {
    if (exception != null) {
      Exception e = (Exception) exception;
      Logger2.error("catch non-PassportException from provider", e);
      throw new PassportRuntimeUnknownException(e);
    }
  }
}
