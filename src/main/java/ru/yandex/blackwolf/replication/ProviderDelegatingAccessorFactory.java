/*
 * Dagger factory for ProviderDelegatingAccessor. create resolves the authority and DiskProvider at
 * once but passes the DiskWorker Provider itself, which defers the worker's lookup to each
 * accessor call. newFactory stores the three Providers, and provideInstance and get build a new
 * accessor each time.
 */
package ru.yandex.blackwolf.replication;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.DiskProvider;
import ru.yandex.blackwolf.provider.DiskWorker;

public final class ProviderDelegatingAccessorFactory implements Factory {
  private final Provider<String> authorityProvider;

  private final Provider<DiskProvider> providerProvider;

  private final Provider<DiskWorker> storeProvider;

  public ProviderDelegatingAccessorFactory(
      Provider<String> authorityProvider,
      Provider<DiskProvider> providerProvider,
      Provider<DiskWorker> storeProvider) {
    this.authorityProvider = authorityProvider;
    this.providerProvider = providerProvider;
    this.storeProvider = storeProvider;
  }

  public static ProviderDelegatingAccessor create(
      Provider<String> authorityProvider,
      Provider<DiskProvider> providerProvider,
      Provider<DiskWorker> storeProvider) {
    // Argument order follows the constructor: authority, DiskProvider, then the unresolved worker
    // Provider.
    return new ProviderDelegatingAccessor(
        authorityProvider.get(), providerProvider.get(), storeProvider);
  }

  public static ProviderDelegatingAccessorFactory newFactory(
      Provider<String> authorityProvider,
      Provider<DiskProvider> providerProvider,
      Provider<DiskWorker> storeProvider) {
    return new ProviderDelegatingAccessorFactory(authorityProvider, providerProvider, storeProvider);
  }

  public ProviderDelegatingAccessor provideInstance() {
    return create(authorityProvider, providerProvider, storeProvider);
  }

  @Override
  public Object get() {
    return provideInstance();
  }
}
