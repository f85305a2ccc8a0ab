/*
 * Stateless factory with one shared INSTANCE, which getInstance returns each time. Each provide or
 * get call constructs a new StorageRootsPathFilter with its no-argument constructor.
 */
package ru.yandex.blackwolf.provider;

public final class StorageRootsPathFilterFactory implements dagger.internal.Factory {
  private static final StorageRootsPathFilterFactory INSTANCE = new StorageRootsPathFilterFactory();

  public static StorageRootsPathFilter createStorageRootsPathFilter() {
    return new StorageRootsPathFilter();
  }

  public static StorageRootsPathFilterFactory getInstance() {
    return INSTANCE;
  }

  public StorageRootsPathFilter provide() {
    return createStorageRootsPathFilter();
  }

  @Override
  public Object get() {
    return provide();
  }
}
