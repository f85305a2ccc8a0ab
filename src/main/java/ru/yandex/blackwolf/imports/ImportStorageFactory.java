/*
 * Supplies ImportStorage instances to dependency injection, building each one from the Storage
 * that its provider returns when get or newInstance is called. create only stores the provider.
 */
package ru.yandex.blackwolf.imports;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Storage;

public final class ImportStorageFactory implements Factory<ImportStorage> {
  private final Provider<Storage> storageProvider;

  public ImportStorageFactory(Provider<Storage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public ImportStorage get() {
    // Each call constructs a new ImportStorage.
    return new ImportStorage(storageProvider.get());
  }

  public static ImportStorageFactory create(Provider<Storage> storageProvider) {
    return new ImportStorageFactory(storageProvider);
  }

  /** Proxies {@link ImportStorage#ImportStorage(Storage)}. */
  public static ImportStorage newInstance(Provider<Storage> storageProvider) {
    return new ImportStorage(storageProvider.get());
  }
}
