/*
 * Dagger-style factory that builds a new AuthStatusLoader on every get() call, taking the context,
 * credentials manager and storage from their providers at that moment rather than when the factory
 * is constructed. The instance path (get, createLoader) and the static path share the construction
 * in newInstance, and newFactory is a static alternative to the constructor.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Storage;

public final class AuthStatusLoaderFactory implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<CredentialsManager> credentialsProvider;
  private final Provider<Storage> storageProvider;

  public AuthStatusLoaderFactory(Provider<Context> contextProvider,
                                      Provider<CredentialsManager> credentialsProvider,
                                      Provider<Storage> storageProvider) {
    this.contextProvider = contextProvider;
    this.credentialsProvider = credentialsProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call yields a distinct loader; nothing is cached between calls.
   */
  public AuthStatusLoader createLoader() {
    return newInstance(contextProvider, credentialsProvider, storageProvider);
  }

  @Override
  public Object get() {
    return createLoader();
  }

  public static AuthStatusLoader newInstance(Provider<Context> contextProvider,
                                             Provider<CredentialsManager> credentialsProvider,
                                             Provider<Storage> storageProvider) {
    // Each provider's get() runs here once per loader, so whether the supplied objects are shared
    // is decided by the providers.
    return new AuthStatusLoader(contextProvider.get(),     credentialsProvider.get(),     storageProvider.get());
  }

  public static AuthStatusLoaderFactory newFactory(Provider<Context> contextProvider,
                                                     Provider<CredentialsManager> credentialsProvider,
                                                     Provider<Storage> storageProvider) {
    return new AuthStatusLoaderFactory(contextProvider, credentialsProvider, storageProvider);
  }
}
