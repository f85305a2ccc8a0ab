package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

/**
 * Builds a MediaChangeNotifier around the androidx.room.g taken from its provider.
 */
public final class ItemDaoFactory implements dagger.internal.Factory<ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier> {
  private final Provider<androidx.room.g> databaseProvider;

  public ItemDaoFactory(Provider<androidx.room.g> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier get() {
    return newInstance(databaseProvider);
  }

  public static ru.yandex.blackwolf.gallery.data.database.ItemDaoFactory create(
      Provider<androidx.room.g> databaseProvider) {
    return new ItemDaoFactory(databaseProvider);
  }

  public static ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier newInstance(
      javax.inject.Provider<androidx.room.g> databaseProvider) {
    // The provider is resolved on each call, so every get() yields a new notifier.
    return new ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier(databaseProvider.get());
  }
}
