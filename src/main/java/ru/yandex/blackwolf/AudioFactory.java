/*
 * Supplies a PlayerController. get resolves a MainThreadPlayer from audioSourceProvider and passes
 * it to CoreModule.bindPlayer, and that method's non-null result is returned. The static
 * provideAudio and proxyProvideAudio repeat this path without a factory instance, and create is
 * the static way to build one.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.audio.MainThreadPlayer;
import ru.yandex.blackwolf.audio.PlayerController;

public final class AudioFactory implements Factory<PlayerController> {
  private final CoreModule module;

  private final Provider<MainThreadPlayer> audioSourceProvider;

  public AudioFactory(CoreModule module, Provider<MainThreadPlayer> audioSourceProvider) {
    this.module = module;
    this.audioSourceProvider = audioSourceProvider;
  }

  @Override
  public PlayerController get() {
    return provideAudio(module, audioSourceProvider);
  }

  public static PlayerController provideAudio(CoreModule instance,
      Provider<MainThreadPlayer> audioSourceProvider) {
    // The player is obtained before the module is called, so a failure in the provider stops the
    // call before bindPlayer runs.
    return proxyProvideAudio(instance, audioSourceProvider.get());
  }

  public static AudioFactory create(CoreModule module, Provider<MainThreadPlayer> audioSourceProvider) {
    return new AudioFactory(module, audioSourceProvider);
  }

  public static PlayerController proxyProvideAudio(CoreModule instance,
      MainThreadPlayer player) {
    return Preconditions.checkNotNull(instance.bindPlayer(player), "Cannot return null from a non-@Nullable @Provides method");
  }
}
