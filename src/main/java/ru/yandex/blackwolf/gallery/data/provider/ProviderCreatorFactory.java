/*
 * Dagger-style factory for ProviderCreator. Unlike the other factories here, newInstance passes
 * the three providers themselves to the constructor instead of calling get() on them, since
 * ProviderCreator takes Provider types and resolves them in its own create(). Building a creator
 * therefore instantiates none of GalleryDataProvider, GalleryDataSourceSelector or
 * ReadonlyAlbumsToggle.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector;

public final class ProviderCreatorFactory implements dagger.internal.Factory {
  private final Provider<GalleryDataProvider> galleryDataProvider;

  private final Provider<GalleryDataSourceSelector> galleryDataSourceSelector;

  private final Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggle;

  public ProviderCreatorFactory(Provider<GalleryDataProvider> galleryDataProvider,
      Provider<GalleryDataSourceSelector> galleryDataSourceSelector,
      Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggle) {
    this.galleryDataProvider = galleryDataProvider;
    this.galleryDataSourceSelector = galleryDataSourceSelector;
    this.readonlyAlbumsToggle = readonlyAlbumsToggle;
  }

  public static ProviderCreator newInstance(Provider<GalleryDataProvider> galleryDataProvider,
      Provider<GalleryDataSourceSelector> galleryDataSourceSelector,
      Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggle) {
    // No get() here: resolution is deferred to ProviderCreator.create(), so a dependency that
    // fails to build only surfaces when a data source is requested.
    return new ProviderCreator(galleryDataProvider, galleryDataSourceSelector, readonlyAlbumsToggle);
  }

  public static ProviderCreatorFactory create(Provider<GalleryDataProvider> galleryDataProvider,
      Provider<GalleryDataSourceSelector> galleryDataSourceSelector,
      Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggle) {
    return new ProviderCreatorFactory(galleryDataProvider, galleryDataSourceSelector, readonlyAlbumsToggle);
  }

  public ProviderCreator provide() {
    return newInstance(galleryDataProvider, galleryDataSourceSelector, readonlyAlbumsToggle);
  }

  @Override
  public Object get() {
    // Each call returns a new ProviderCreator, although the providers inside it may be shared.
    return provide();
  }
}
