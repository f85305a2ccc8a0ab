/*
 * Supplies ContentUriReader instances to dependency injection, building each one from the
 * ContentResolver that its provider returns at that moment.
 */
package ru.yandex.blackwolf.imports;

import android.content.ContentResolver;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContentUriReaderFactory implements Factory<ContentUriReader> {
  private final Provider<ContentResolver> resolverProvider;

  public ContentUriReaderFactory(Provider<ContentResolver> resolverProvider) {
    this.resolverProvider = resolverProvider;
  }

  @Override
  public ContentUriReader get() {
    // Each call constructs a new reader with a resolver fetched at call time, and create only
    // stores the provider.
    return new ContentUriReader(resolverProvider.get());
  }

  public static ContentUriReaderFactory create(Provider<ContentResolver> resolverProvider) {
    return new ContentUriReaderFactory(resolverProvider);
  }

  /** Proxies {@link ContentUriReader#ContentUriReader(ContentResolver)}. */
  public static ContentUriReader newInstance(Provider<ContentResolver> resolverProvider) {
    return new ContentUriReader(resolverProvider.get());
  }
}
