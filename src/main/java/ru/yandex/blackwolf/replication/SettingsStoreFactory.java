/*
 * Dagger factory for SettingsStore. create resolves the two ContentOperations Providers and the
 * name-list Provider and passes them in constructor order: local store, remote store, then allowed
 * names. Both stores have the same type, so swapping the first two would still compile but send
 * reads to the other store. newFactory only wraps the Providers, and get builds a new store on
 * each call.
 */
package ru.yandex.blackwolf.replication;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SettingsStoreFactory implements Factory {
  private final Provider<ContentOperations> localProvider;

  private final Provider<ContentOperations> remoteProvider;

  private final Provider<List<String>> keysProvider;

  public SettingsStoreFactory(
      Provider<ContentOperations> localProvider,
      Provider<ContentOperations> remoteProvider,
      Provider<List<String>> keysProvider) {
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
    this.keysProvider = keysProvider;
  }

  public static SettingsStore create(
      Provider<ContentOperations> localProvider,
      Provider<ContentOperations> remoteProvider,
      Provider<List<String>> keysProvider) {
    return new SettingsStore(localProvider.get(), remoteProvider.get(), keysProvider.get());
  }

  public static SettingsStoreFactory newFactory(
      Provider<ContentOperations> localProvider,
      Provider<ContentOperations> remoteProvider,
      Provider<List<String>> keysProvider) {
    return new SettingsStoreFactory(localProvider, remoteProvider, keysProvider);
  }

  public SettingsStore provideInstance() {
    return create(localProvider, remoteProvider, keysProvider);
  }

  @Override
  public Object get() {
    return provideInstance();
  }
}
