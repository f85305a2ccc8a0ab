/*
 * Dagger Factory producing a VistaPreviewsIterator from a GalleryDataProvider, PreviewsQueries and
 * Android Resources. Each get() goes through createInstance to the static newInstance, which
 * resolves all three providers and builds a new iterator.
 */
package ru.yandex.blackwolf.photoslice;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;

public final class BlockStorage implements Factory {
  private final Provider<GalleryDataProvider> galleryDataProvider;

  private final Provider<PreviewsQueries> previewsQueriesProvider;

  private final Provider<Resources> resourcesProvider;

  public BlockStorage(Provider<GalleryDataProvider> galleryDataProvider,
      Provider<PreviewsQueries> previewsQueriesProvider, Provider<Resources> resourcesProvider) {
    this.galleryDataProvider = galleryDataProvider;
    this.previewsQueriesProvider = previewsQueriesProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public VistaPreviewsIterator createInstance() {
    return newInstance(galleryDataProvider, previewsQueriesProvider, resourcesProvider);
  }

  /**
   * Raw Factory type, so the iterator comes back typed as Object.
   */
  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Providers are resolved once per call, left to right in argument order. Whether the three parts
   * are shared between iterators depends on how each provider is scoped.
   */
  public static VistaPreviewsIterator newInstance(Provider<GalleryDataProvider> galleryDataProvider,
      Provider<PreviewsQueries> previewsQueriesProvider, Provider<Resources> resourcesProvider) {
    return new VistaPreviewsIterator(galleryDataProvider.get(), previewsQueriesProvider.get(), resourcesProvider.get());
  }

  /**
   * Static entry point that only stores the providers, so nothing is resolved until get() runs.
   */
  public static BlockStorage create(Provider<GalleryDataProvider> galleryDataProvider,
      Provider<PreviewsQueries> previewsQueriesProvider, Provider<Resources> resourcesProvider) {
    return new BlockStorage(galleryDataProvider, previewsQueriesProvider, resourcesProvider);
  }
}
