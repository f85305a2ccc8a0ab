/*
 * Dagger factory for MediaDownloadDao. Each get() resolves a RoomDiskDatabase from the provider
 * and returns what DatabaseModule.provideAlbumDao builds from it. A null result fails with
 * NullPointerException instead of being injected.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.MediaDownloadDao;

public final class MediaDownloadDaoFactory implements dagger.internal.Factory<MediaDownloadDao> {
  private final Provider<RoomDiskDatabase> databaseProvider;

  public MediaDownloadDaoFactory(Provider<RoomDiskDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MediaDownloadDao get() {
    return provideMediaDownloadDao(databaseProvider.get());
  }

  public static MediaDownloadDao provideMediaDownloadDao(Provider<RoomDiskDatabase> databaseProvider) {
    return provideMediaDownloadDao(databaseProvider.get());
  }

  public static MediaDownloadDao provideMediaDownloadDao(RoomDiskDatabase database) {
    // The DAO comes from DatabaseModule.provideAlbumDao. That method's return type must be
    // assignable to MediaDownloadDao for this line to compile.
    return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideAlbumDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaDownloadDaoFactory create(Provider<RoomDiskDatabase> databaseProvider) {
    return new MediaDownloadDaoFactory(databaseProvider);
  }
}
