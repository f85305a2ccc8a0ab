/*
 * Dependency-injection factory for GalleryDataSourceSelector. Providers are only held until get(),
 * which delegates to newInstance(). Every call resolves each provider once, left to right, and
 * constructs a new selector. create() does the same storing as the constructor, in static form.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

/**
 * Builds a GalleryDataSourceSelector from a MediaChangeNotifier, a DatabaseObserver and an
 * androidx.room.InvalidationTracker, passed in that order.
 */
public final class GalleryDatabaseFactory implements dagger.internal.Factory<ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector> {
  /**
   * Supplies the MediaChangeNotifier, passed first to the selector.
   */
  private final Provider<ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier> daoProvider;

  /**
   * Supplies the DatabaseObserver, passed second.
   */
  private final Provider<ru.yandex.blackwolf.gallery.data.database.DatabaseObserver> repositoryProvider;

  /**
   * Supplies the Room InvalidationTracker, passed third.
   */
  private final Provider<androidx.room.InvalidationTracker> databaseProvider;

  public GalleryDatabaseFactory(
      Provider<ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier> daoProvider,
      Provider<ru.yandex.blackwolf.gallery.data.database.DatabaseObserver> repositoryProvider,
      Provider<androidx.room.InvalidationTracker> databaseProvider) {
    this.daoProvider = daoProvider;
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GalleryDataSourceSelector get() {
    return newInstance(daoProvider, repositoryProvider, databaseProvider);
  }

  public static GalleryDatabaseFactory create(
      Provider<ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier> daoProvider,
      Provider<ru.yandex.blackwolf.gallery.data.database.DatabaseObserver> repositoryProvider,
      Provider<androidx.room.InvalidationTracker> databaseProvider) {
    return new GalleryDatabaseFactory(daoProvider, repositoryProvider, databaseProvider);
  }

  /**
   * All three get() calls are argument evaluations that run ahead of the constructor. A provider
   * that throws therefore makes this throw before any selector exists.
   */
  public static GalleryDataSourceSelector newInstance(javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier> daoProvider,
      javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.DatabaseObserver> repositoryProvider,
      javax.inject.Provider<androidx.room.InvalidationTracker> databaseProvider) {
    return new ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector(daoProvider.get(), repositoryProvider.get(), databaseProvider.get());
  }
}
