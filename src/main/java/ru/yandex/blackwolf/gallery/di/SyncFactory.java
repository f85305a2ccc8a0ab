package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder;
import ru.yandex.blackwolf.gallery.data.sync.AlbumAutoUploadFilter;

/**
 * Factory for AlbumSetBuilder. Unlike the command factories, it resolves AlbumAutoUploadFilter right away
 * with provider.get() and hands over an instance.
 */
public final class SyncFactory implements Factory {
  private final Provider<AlbumAutoUploadFilter> provider;

  public SyncFactory(Provider<AlbumAutoUploadFilter> provider) {
    this.provider = provider;
  }

  /**
   * Calls provider.get() on every invocation, so a fresh AlbumAutoUploadFilter may be requested each time
   * unless that binding is scoped.
   */
  public static AlbumSetBuilder proxyProvideSync(Provider<AlbumAutoUploadFilter> provider) {
    return provideSync(provider.get());
  }

  public AlbumSetBuilder getSync() {
    return proxyProvideSync(provider);
  }

  /**
   * A null from GalleryNavigationModule becomes a NullPointerException with this message.
   */
  public static AlbumSetBuilder provideSync(AlbumAutoUploadFilter albumSetSource) {
    return Preconditions.checkNotNull(GalleryNavigationModule.provideAlbumSetBuilder(albumSetSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncFactory create(Provider<AlbumAutoUploadFilter> provider) {
    return new SyncFactory(provider);
  }

  @Override
  public Object get() {
    return getSync();
  }
}
