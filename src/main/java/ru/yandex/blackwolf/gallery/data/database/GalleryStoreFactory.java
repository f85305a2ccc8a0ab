/*
 * Dependency-injection factory for MediaItemsQueries, built from a SqlRequestsHelper, a GalleryDao
 * and a Diagnostics helper. create() and the constructor only keep the providers. get() forwards
 * to newInstance(), which resolves each provider once in that order and constructs a new
 * MediaItemsQueries on every call. Any sharing of instances is left to the providers themselves.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

public final class GalleryStoreFactory implements dagger.internal.Factory<ru.yandex.blackwolf.gallery.data.database.MediaItemsQueries> {
  private final Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> requestsHelperProvider;

  private final Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDao> galleryDaoProvider;

  /**
   * Supplies the Diagnostics object, the third constructor argument.
   */
  private final Provider<ru.yandex.blackwolf.util.Diagnostics> helperProvider;

  public GalleryStoreFactory(Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> requestsHelperProvider,
      Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDao> galleryDaoProvider,
      Provider<ru.yandex.blackwolf.util.Diagnostics> helperProvider) {
    this.requestsHelperProvider = requestsHelperProvider;
    this.galleryDaoProvider = galleryDaoProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ru.yandex.blackwolf.gallery.data.database.MediaItemsQueries get() {
    return newInstance(requestsHelperProvider, galleryDaoProvider, helperProvider);
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static GalleryStoreFactory create(
      Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> requestsHelperProvider,
      Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDao> galleryDaoProvider,
      Provider<ru.yandex.blackwolf.util.Diagnostics> helperProvider) {
    return new GalleryStoreFactory(requestsHelperProvider, galleryDaoProvider, helperProvider);
  }

  /**
   * Java evaluates the three get() calls left to right before the constructor runs, so a failing
   * provider aborts creation without producing a partial object.
   */
  public static ru.yandex.blackwolf.gallery.data.database.MediaItemsQueries newInstance(
      javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper> requestsHelperProvider,
      javax.inject.Provider<ru.yandex.blackwolf.gallery.data.database.GalleryDao> galleryDaoProvider,
      javax.inject.Provider<ru.yandex.blackwolf.util.Diagnostics> helperProvider) {
    return new ru.yandex.blackwolf.gallery.data.database.MediaItemsQueries(requestsHelperProvider.get(), galleryDaoProvider.get(), helperProvider.get());
  }
}
