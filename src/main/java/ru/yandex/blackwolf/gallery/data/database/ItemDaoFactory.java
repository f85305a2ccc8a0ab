/*
 * Dependency-injection factory with a single dependency. It keeps the InvalidationTracker provider
 * and, through get() and newInstance(), asks it for a tracker and wraps that tracker in a new
 * MediaChangeNotifier on every call.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

/**
 * Builds a MediaChangeNotifier around the androidx.room.InvalidationTracker taken from its provider.
 */
public final class ItemDaoFactory implements dagger.internal.Factory<ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier> {
  private final Provider<androidx.room.InvalidationTracker> databaseProvider;

  public ItemDaoFactory(Provider<androidx.room.InvalidationTracker> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier get() {
    return newInstance(databaseProvider);
  }

  public static ru.yandex.blackwolf.gallery.data.database.ItemDaoFactory create(
      Provider<androidx.room.InvalidationTracker> databaseProvider) {
    return new ItemDaoFactory(databaseProvider);
  }

  /**
   * The provider is resolved here, not when create() stores it. Being static, this needs no
   * factory instance.
   */
  public static ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier newInstance(
      javax.inject.Provider<androidx.room.InvalidationTracker> databaseProvider) {
    return new ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier(databaseProvider.get());
  }
}
