/*
 * Builds a new GeoAlbumsDao around a GalleryDao on every provide() or get() call, using the same
 * static newInstance that direct callers use.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

public final class GeoAlbumsDaoFactory implements dagger.internal.Factory {
  private final Provider<GalleryDao> galleryDao;

  public GeoAlbumsDaoFactory(Provider<GalleryDao> galleryDao) {
    this.galleryDao = galleryDao;
  }

  public static GeoAlbumsDao newInstance(Provider<GalleryDao> galleryDao) {
    // The GalleryDao is fetched here, so the DAO holds that object rather than its provider.
    return new GeoAlbumsDao(galleryDao.get());
  }

  public static GeoAlbumsDaoFactory create(Provider<GalleryDao> galleryDao) {
    return new GeoAlbumsDaoFactory(galleryDao);
  }

  public GeoAlbumsDao provide() {
    return newInstance(galleryDao);
  }

  @Override
  public Object get() {
    return provide();
  }
}
