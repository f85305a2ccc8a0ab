/*
 * Builds GalleryDataSource objects on demand for a given SectionsRequest. It holds providers
 * rather than instances, so each create() resolves its three dependencies at call time rather than
 * when the creator is built, and combines them with the caller's request.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector;

public final class ProviderCreator {
  private final Provider<GalleryDataProvider> galleryDataProvider;

  private final Provider<GalleryDataSourceSelector> galleryDataSourceSelector;

  private final Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggle;

  @Inject
  public ProviderCreator(Provider<GalleryDataProvider> galleryDataProvider,
      Provider<GalleryDataSourceSelector> galleryDataSourceSelector,
      Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggle) {
    this.galleryDataProvider = galleryDataProvider;
    this.galleryDataSourceSelector = galleryDataSourceSelector;
    this.readonlyAlbumsToggle = readonlyAlbumsToggle;
  }

  public GalleryDataSource create(SectionsRequest request1) {
    // Each create() makes three get() calls, in argument order; request1 is passed through as is,
    // so a null request reaches the GalleryDataSource constructor unchecked.
    return new GalleryDataSource(galleryDataProvider.get(), galleryDataSourceSelector.get(), readonlyAlbumsToggle.get(), request1);
  }
}
