/*
 * Dagger factory that builds a new MusicPlaylist each time get is called. Nothing is cached here,
 * so any scoping comes from the component that uses it. create wraps the three providers, and
 * provideInstance resolves each provider and passes the results to the MusicPlaylist constructor.
 */
package ru.yandex.blackwolf.audio;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.service.RequestListener;

public final class PlaybackFactory implements dagger.internal.Factory {
  private final Provider<EventRegistrar> playerProvider;

  private final Provider<RequestListener> queueProvider;

  private final Provider<Storage> storageProvider;

  public PlaybackFactory(
      Provider<EventRegistrar> playerProvider,
      Provider<RequestListener> queueProvider,
      Provider<Storage> storageProvider) {
    this.playerProvider = playerProvider;
    this.queueProvider = queueProvider;
    this.storageProvider = storageProvider;
  }

  public static MusicPlaylist provideInstance(
      Provider<EventRegistrar> playerProvider,
      Provider<RequestListener> queueProvider,
      Provider<Storage> storageProvider) {
    // Each call resolves all three providers again, in argument order.
    return new MusicPlaylist(playerProvider.get(), queueProvider.get(), storageProvider.get());
  }

  public static PlaybackFactory create(
      Provider<EventRegistrar> playerProvider,
      Provider<RequestListener> queueProvider,
      Provider<Storage> storageProvider) {
    return new PlaybackFactory(playerProvider, queueProvider, storageProvider);
  }

  @Override
  public MusicPlaylist get() {
    return provideInstance(playerProvider, queueProvider, storageProvider);
  }
}
