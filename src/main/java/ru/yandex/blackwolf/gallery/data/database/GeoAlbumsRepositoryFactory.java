/*
 * Builds GeoAlbumsRepository from a GeoAlbumsDao, the type GeoAlbumsDaoFactory produces, and an
 * AlbumDatabase; each provide() or get() call constructs a new repository through the static
 * newInstance.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

import ru.yandex.blackwolf.albums.AlbumDatabase;

public final class GeoAlbumsRepositoryFactory implements dagger.internal.Factory {
  private final Provider<GeoAlbumsDao> geoAlbumsDao;

  private final Provider<AlbumDatabase> albumDatabase;

  public GeoAlbumsRepositoryFactory(Provider<GeoAlbumsDao> geoAlbumsDao, Provider<AlbumDatabase> albumDatabase) {
    this.geoAlbumsDao = geoAlbumsDao;
    this.albumDatabase = albumDatabase;
  }

  public static GeoAlbumsRepository newInstance(Provider<GeoAlbumsDao> geoAlbumsDao,
      Provider<AlbumDatabase> albumDatabase) {
    // The DAO is resolved before the database, in constructor argument order; if either provider
    // throws, construction is aborted.
    return new GeoAlbumsRepository(geoAlbumsDao.get(), albumDatabase.get());
  }

  public static GeoAlbumsRepositoryFactory create(Provider<GeoAlbumsDao> geoAlbumsDao,
      Provider<AlbumDatabase> albumDatabase) {
    return new GeoAlbumsRepositoryFactory(geoAlbumsDao, albumDatabase);
  }

  public GeoAlbumsRepository provide() {
    return newInstance(geoAlbumsDao, albumDatabase);
  }

  @Override
  public Object get() {
    return provide();
  }
}
