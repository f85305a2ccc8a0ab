/*
 * Creates a new OfflineSyncLoader on each get, reading the context and the DiskDatabase from their
 * providers at that moment; create builds the factory itself.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.provider.DiskDatabase;

public final class OfflineSyncLoaderFactory implements dagger.internal.Factory<OfflineSyncLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<DiskDatabase> uploadManagerProvider;

  public OfflineSyncLoaderFactory(Provider<Context> contextProvider,
      Provider<DiskDatabase> uploadManagerProvider) {
    this.contextProvider = contextProvider;
    this.uploadManagerProvider = uploadManagerProvider;
  }

  @Override
  public OfflineSyncLoader get() {
    return newInstance(contextProvider, uploadManagerProvider);
  }

  public static OfflineSyncLoaderFactory create(Provider<Context> contextProvider,
      Provider<DiskDatabase> uploadManagerProvider) {
    return new OfflineSyncLoaderFactory(contextProvider, uploadManagerProvider);
  }

  public static OfflineSyncLoader newInstance(Provider<Context> context,
      Provider<DiskDatabase> uploadManager) {
    // Both providers are queried on every call, so the loader receives whatever they return then,
    // with the DiskDatabase coming from uploadManager.
    return new OfflineSyncLoader(context.get(), uploadManager.get());
  }
}
