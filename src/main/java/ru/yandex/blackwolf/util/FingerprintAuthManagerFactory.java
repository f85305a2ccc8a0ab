/*
 * Dagger factory for FingerprintAuthManager. get() constructs a new manager from the provided
 * Context on every call, and this factory itself keeps no instance between calls.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FingerprintAuthManagerFactory implements Factory<FingerprintAuthManager> {
  @Override
  public FingerprintAuthManager get() {
    return newInstance(contextProvider);
  }

  private final Provider<Context> contextProvider;

  public FingerprintAuthManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static FingerprintAuthManager newInstance(Provider<Context> contextProvider) {
    return new FingerprintAuthManager(contextProvider.get());
  }

  public static FingerprintAuthManagerFactory create(Provider<Context> contextProvider) {
    return new FingerprintAuthManagerFactory(contextProvider);
  }
}
