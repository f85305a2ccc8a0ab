/*
 * Dagger-style factory for GalleryProvider, whose constructor takes nine dependencies: the app
 * data component, media item DAO, gallery data provider, geo albums repository, MediaStore reader,
 * content info provider, media information loader, the ProviderCreator and a data source selector.
 * create() only records the nine providers; provide() and get() forward them to the static
 * newInstance, which resolves each one and calls the constructor, so every call produces a new
 * GalleryProvider. Several inputs are types built by sibling factories in this package, such as
 * MediaStoreReader by ContextProviderFactory and ContentInfoProvider by ContentDataSourceFactory.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector;
import ru.yandex.blackwolf.gallery.data.database.GeoAlbumsRepository;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;

public final class GalleryProviderFactory implements dagger.internal.Factory {
  private final Provider<AppDataComponent> appDataComponent;

  private final Provider<MediaItemDao> mediaItemDao;

  /**
   * GalleryDataProvider and GalleryDataSourceSelector each reach GalleryProvider twice, directly
   * and through ProviderCreator, which keeps its own providers for them; whether both paths yield
   * the same objects depends on how those providers are scoped.
   */
  private final Provider<GalleryDataProvider> galleryDataProvider;

  private final Provider<GeoAlbumsRepository> geoAlbumsRepository;

  private final Provider<MediaStoreReader> mediaStoreReader;

  private final Provider<ContentInfoProvider> contentInfoProvider;

  private final Provider<MediaInformationLoader> mediaInformationLoader;

  private final Provider<ProviderCreator> providerCreator;

  private final Provider<GalleryDataSourceSelector> galleryDataSourceSelector;

  public GalleryProviderFactory(Provider<AppDataComponent> appDataComponent,
      Provider<MediaItemDao> mediaItemDao, Provider<GalleryDataProvider> galleryDataProvider,
      Provider<GeoAlbumsRepository> geoAlbumsRepository,
      Provider<MediaStoreReader> mediaStoreReader,
      Provider<ContentInfoProvider> contentInfoProvider,
      Provider<MediaInformationLoader> mediaInformationLoader,
      Provider<ProviderCreator> providerCreator,
      Provider<GalleryDataSourceSelector> galleryDataSourceSelector) {
    this.appDataComponent = appDataComponent;
    this.mediaItemDao = mediaItemDao;
    this.galleryDataProvider = galleryDataProvider;
    this.geoAlbumsRepository = geoAlbumsRepository;
    this.mediaStoreReader = mediaStoreReader;
    this.contentInfoProvider = contentInfoProvider;
    this.mediaInformationLoader = mediaInformationLoader;
    this.providerCreator = providerCreator;
    this.galleryDataSourceSelector = galleryDataSourceSelector;
  }

  public static GalleryProvider newInstance(Provider<AppDataComponent> appDataComponent,
      Provider<MediaItemDao> mediaItemDao, Provider<GalleryDataProvider> galleryDataProvider,
      Provider<GeoAlbumsRepository> geoAlbumsRepository,
      Provider<MediaStoreReader> mediaStoreReader,
      Provider<ContentInfoProvider> contentInfoProvider,
      Provider<MediaInformationLoader> mediaInformationLoader,
      Provider<ProviderCreator> providerCreator,
      Provider<GalleryDataSourceSelector> galleryDataSourceSelector) {
    // All nine get() calls run in argument order before the constructor runs; if any provider
    // throws, no GalleryProvider is created and the exception propagates.
    return new GalleryProvider(appDataComponent.get(), mediaItemDao.get(), galleryDataProvider.get(), geoAlbumsRepository.get(), mediaStoreReader.get(), contentInfoProvider.get(), mediaInformationLoader.get(), providerCreator.get(), galleryDataSourceSelector.get());
  }

  public static GalleryProviderFactory create(Provider<AppDataComponent> appDataComponent,
      Provider<MediaItemDao> mediaItemDao, Provider<GalleryDataProvider> galleryDataProvider,
      Provider<GeoAlbumsRepository> geoAlbumsRepository,
      Provider<MediaStoreReader> mediaStoreReader,
      Provider<ContentInfoProvider> contentInfoProvider,
      Provider<MediaInformationLoader> mediaInformationLoader,
      Provider<ProviderCreator> providerCreator,
      Provider<GalleryDataSourceSelector> galleryDataSourceSelector) {
    return new GalleryProviderFactory(appDataComponent, mediaItemDao, galleryDataProvider, geoAlbumsRepository, mediaStoreReader, contentInfoProvider, mediaInformationLoader, providerCreator, galleryDataSourceSelector);
  }

  public GalleryProvider provide() {
    return newInstance(appDataComponent, mediaItemDao, galleryDataProvider, geoAlbumsRepository, mediaStoreReader, contentInfoProvider, mediaInformationLoader, providerCreator, galleryDataSourceSelector);
  }

  @Override
  public Object get() {
    // get() returns Object because the factory implements the raw Factory type, so callers that
    // use it through that interface must cast the result to GalleryProvider.
    return provide();
  }
}
