/*
 * Produces ContentInfoProvider objects from a ContentResolver and a MediaMetadataRetrieverFactory.
 * create() only stores the two providers; provide() and get() go through the static newInstance,
 * which resolves both and builds a new ContentInfoProvider on every call.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import android.content.ContentResolver;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.viewer.MediaMetadataRetrieverFactory;

public final class ContentDataSourceFactory implements dagger.internal.Factory {
  private final Provider<ContentResolver> contentResolver;

  private final Provider<MediaMetadataRetrieverFactory> mediaMetadataRetrieverFactory;

  public ContentDataSourceFactory(Provider<ContentResolver> contentResolver,
      Provider<MediaMetadataRetrieverFactory> mediaMetadataRetrieverFactory) {
    this.contentResolver = contentResolver;
    this.mediaMetadataRetrieverFactory = mediaMetadataRetrieverFactory;
  }

  public static ContentInfoProvider newInstance(Provider<ContentResolver> contentResolver,
      Provider<MediaMetadataRetrieverFactory> mediaMetadataRetrieverFactory) {
    // contentResolver is resolved before mediaMetadataRetrieverFactory; the built object receives
    // resolved instances rather than providers, so it cannot re-resolve them later.
    return new ContentInfoProvider(contentResolver.get(), mediaMetadataRetrieverFactory.get());
  }

  public static ContentDataSourceFactory create(Provider<ContentResolver> contentResolver,
      Provider<MediaMetadataRetrieverFactory> mediaMetadataRetrieverFactory) {
    return new ContentDataSourceFactory(contentResolver, mediaMetadataRetrieverFactory);
  }

  public ContentInfoProvider provide() {
    return newInstance(contentResolver, mediaMetadataRetrieverFactory);
  }

  @Override
  public Object get() {
    return provide();
  }
}
