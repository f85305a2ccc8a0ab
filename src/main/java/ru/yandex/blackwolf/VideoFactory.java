/*
 * Dagger factory that supplies a SourceProvider by resolving a SourceFactory and passing it to
 * AppModule.provideSourceProvider. Both steps repeat on each get(), so any sharing of the result
 * is up to the module.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.video.source.SourceFactory;
import ru.yandex.blackwolf.video.source.SourceProvider;

public final class VideoFactory implements Factory<SourceProvider> {
  private final AppModule module;

  private final javax.inject.Provider<SourceFactory> videoProvider;

  public VideoFactory(AppModule module,
      javax.inject.Provider<SourceFactory> videoProvider) {
    this.module = module;
    this.videoProvider = videoProvider;
  }

  @Override
  public SourceProvider get() {
    return provide(module, videoProvider);
  }

  public static SourceProvider provide(AppModule module,
      javax.inject.Provider<SourceFactory> videoProvider) {
    // Resolves the SourceFactory at call time, then defers to the overload below.
    return provide(module, videoProvider.get());
  }

  public static SourceProvider provide(AppModule module, SourceFactory videoProvider) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideSourceProvider(videoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static VideoFactory create(AppModule module,
      javax.inject.Provider<SourceFactory> videoProvider) {
    return new VideoFactory(module, videoProvider);
  }
}
