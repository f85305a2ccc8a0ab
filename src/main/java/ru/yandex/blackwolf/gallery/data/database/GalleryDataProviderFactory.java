/*
 * Builds a GalleryDataProvider from six providers: a transaction helper, the media item DAO and
 * queries, a photoslice merge handler, the geo albums repository and a request listener. create()
 * only stores the providers; each provide() or get() call goes through the static newInstance,
 * which resolves all six and constructs a new GalleryDataProvider, so nothing is cached here.
 */
package ru.yandex.blackwolf.gallery.data.database;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.sync.PhotosliceMergeHandler;
import ru.yandex.blackwolf.provider.TransactionHelper;
import ru.yandex.blackwolf.service.RequestListener;

public final class GalleryDataProviderFactory implements dagger.internal.Factory {
  /**
   * The numbered fields are positional: provider through provider6 follow the GalleryDataProvider
   * constructor argument order, from TransactionHelper to RequestListener.
   */
  private final Provider<TransactionHelper> provider;

  private final Provider<MediaItemDao> provider2;

  private final Provider<MediaItemsQueries> provider3;

  private final Provider<PhotosliceMergeHandler> provider4;

  private final Provider<GeoAlbumsRepository> provider5;

  private final Provider<RequestListener> provider6;

  public GalleryDataProviderFactory(Provider<TransactionHelper> provider, Provider<MediaItemDao> provider2,
      Provider<MediaItemsQueries> provider3, Provider<PhotosliceMergeHandler> provider4,
      Provider<GeoAlbumsRepository> provider5, Provider<RequestListener> provider6) {
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
  }

  public static GalleryDataProvider newInstance(Provider<TransactionHelper> provider,
      Provider<MediaItemDao> provider2, Provider<MediaItemsQueries> provider3,
      Provider<PhotosliceMergeHandler> provider4, Provider<GeoAlbumsRepository> provider5,
      Provider<RequestListener> provider6) {
    // The get() calls run in argument order just before construction; if any provider throws, no
    // GalleryDataProvider is built and the exception reaches the caller.
    return new GalleryDataProvider(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get());
  }

  public static GalleryDataProviderFactory create(Provider<TransactionHelper> provider,
      Provider<MediaItemDao> provider2, Provider<MediaItemsQueries> provider3,
      Provider<PhotosliceMergeHandler> provider4, Provider<GeoAlbumsRepository> provider5,
      Provider<RequestListener> provider6) {
    return new GalleryDataProviderFactory(provider, provider2, provider3, provider4, provider5, provider6);
  }

  public GalleryDataProvider provide() {
    return newInstance(provider, provider2, provider3, provider4, provider5, provider6);
  }

  @Override
  public Object get() {
    return provide();
  }
}
