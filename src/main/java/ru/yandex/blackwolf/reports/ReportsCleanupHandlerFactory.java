/*
 * Dagger factory for ReportsCleanupHandler: it holds only a Storage provider, and each get or
 * provide call builds a fresh handler around whatever storage the provider returns at that moment.
 */
package ru.yandex.blackwolf.reports;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;

public final class ReportsCleanupHandlerFactory implements Factory {
  private final Provider<Storage> storageProvider;

  public ReportsCleanupHandlerFactory(Provider<Storage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  /**
   * Static entry point that fetches storage once per call, so any reuse of the storage instance is
   * up to the provider.
   */
  public static ReportsCleanupHandler provideInstance(Provider<Storage> storageProvider) {
    return new ReportsCleanupHandler(storageProvider.get());
  }

  public static ReportsCleanupHandlerFactory create(Provider<Storage> storageProvider) {
    return new ReportsCleanupHandlerFactory(storageProvider);
  }

  public ReportsCleanupHandler provide() {
    return provideInstance(storageProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
