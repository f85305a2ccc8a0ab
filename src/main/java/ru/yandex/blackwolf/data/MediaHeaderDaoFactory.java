/*
 * Dagger factory for GalleryDao. Each get() resolves a RoomDiskDatabase from the provider and
 * returns what DatabaseModule.provideDownloadDao builds from it. A null result is rejected with
 * NullPointerException.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.GalleryDao;

public final class MediaHeaderDaoFactory implements dagger.internal.Factory<GalleryDao> {
  private final Provider<RoomDiskDatabase> databaseProvider;

  public MediaHeaderDaoFactory(Provider<RoomDiskDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GalleryDao get() {
    return provideMediaHeaderDao(databaseProvider.get());
  }

  public static GalleryDao provideMediaHeaderDao(Provider<RoomDiskDatabase> databaseProvider) {
    return provideMediaHeaderDao(databaseProvider.get());
  }

  public static GalleryDao provideMediaHeaderDao(RoomDiskDatabase database) {
    // The DAO comes from DatabaseModule.provideDownloadDao, whose return type must be assignable
    // to GalleryDao.
    return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideDownloadDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MediaHeaderDaoFactory create(Provider<RoomDiskDatabase> databaseProvider) {
    return new MediaHeaderDaoFactory(databaseProvider);
  }
}
