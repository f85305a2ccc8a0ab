/*
 * Dependency-injection factory that builds a PreviewsQueries from a GalleryDao, a
 * SqlRequestsHelper and a MediaDownloadDao. The constructor and create() only store the three
 * providers without calling them. Each get() goes through newInstance(), which calls every
 * provider once, in argument order, and constructs a fresh PreviewsQueries.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

public final class GalleryDaoFactory implements dagger.internal.Factory<ru.yandex.blackwolf.gallery.data.database.PreviewsQueries> {
  private final Provider<GalleryDao> daoProvider;

  /**
   * Supplies the SqlRequestsHelper, which is the second constructor argument of PreviewsQueries.
   */
  private final Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> storeProvider;

  private final Provider<MediaDownloadDao> previewDaoProvider;

  public GalleryDaoFactory(Provider<GalleryDao> daoProvider,
      Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> storeProvider,
      Provider<MediaDownloadDao> previewDaoProvider) {
    this.daoProvider = daoProvider;
    this.storeProvider = storeProvider;
    this.previewDaoProvider = previewDaoProvider;
  }

  @Override
  public PreviewsQueries get() {
    return newInstance(daoProvider, storeProvider, previewDaoProvider);
  }

  public static GalleryDaoFactory create(Provider<GalleryDao> daoProvider,
      Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> storeProvider,
      Provider<MediaDownloadDao> previewDaoProvider) {
    return new GalleryDaoFactory(daoProvider, storeProvider, previewDaoProvider);
  }

  /**
   * Static, so it can build an instance from providers without any factory object.
   */
  public static PreviewsQueries newInstance(javax.inject.Provider<GalleryDao> daoProvider,
      javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> storeProvider,
      javax.inject.Provider<MediaDownloadDao> previewDaoProvider) {
    return new PreviewsQueries(daoProvider.get(), storeProvider.get(), previewDaoProvider.get());
  }
}
