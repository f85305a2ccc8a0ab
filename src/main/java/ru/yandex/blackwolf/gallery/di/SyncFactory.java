package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder;
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetSource;

/**
 * Factory for AlbumSetBuilder. Unlike the command factories, it resolves AlbumSetSource right away
 * with provider.get() and hands over an instance.
 */
public final class SyncFactory implements Factory {
  private final Provider<AlbumSetSource> provider;

  public SyncFactory(Provider<AlbumSetSource> provider) {
    this.provider = provider;
  }

  /**
   * Calls provider.get() on every invocation, so a fresh AlbumSetSource may be requested each time
   * unless that binding is scoped.
   */
  public static AlbumSetBuilder proxyProvideSync(Provider<AlbumSetSource> provider) {
    return provideSync(provider.get());
  }

  public AlbumSetBuilder getSync() {
    return proxyProvideSync(provider);
  }

  /**
   * A null from GalleryModule becomes a NullPointerException with this message.
   */
  public static AlbumSetBuilder provideSync(AlbumSetSource albumSetSource) {
    return Preconditions.checkNotNull(GalleryModule.provideAlbumSetBuilder(albumSetSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SyncFactory create(Provider<AlbumSetSource> provider) {
    return new SyncFactory(provider);
  }

  @Override
  public Object get() {
    return getSync();
  }
}
