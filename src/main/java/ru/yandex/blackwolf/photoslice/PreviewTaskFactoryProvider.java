/*
 * Dagger Factory that produces a new PhotosliceReader on each get().
 */
package ru.yandex.blackwolf.photoslice;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;

public final class PreviewTaskFactoryProvider implements Factory {
  private final Provider<PreviewsQueries> previewsQueriesProvider;

  public PreviewTaskFactoryProvider(Provider<PreviewsQueries> previewsQueriesProvider) {
    this.previewsQueriesProvider = previewsQueriesProvider;
  }

  public PhotosliceReader createInstance() {
    return newInstance(previewsQueriesProvider);
  }

  /**
   * Raw Factory type, so the PhotosliceReader comes back typed as Object.
   */
  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * The provider is handed on unresolved, so PreviewsQueries is obtained later, once per
   * createPager call on the reader, not here.
   */
  public static PhotosliceReader newInstance(Provider<PreviewsQueries> previewsQueriesProvider) {
    return new PhotosliceReader(previewsQueriesProvider);
  }

  public static PreviewTaskFactoryProvider create(Provider<PreviewsQueries> previewsQueriesProvider) {
    return new PreviewTaskFactoryProvider(previewsQueriesProvider);
  }
}
