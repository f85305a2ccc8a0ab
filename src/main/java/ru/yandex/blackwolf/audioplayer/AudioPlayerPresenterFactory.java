/*
 * Dagger factory that builds an AudioPlayerPresenter from five providers, one per constructor
 * argument. The static create wraps the providers. get and createPresenter both go through
 * newInstance, which resolves every provider and calls the constructor.
 */
package ru.yandex.blackwolf.audioplayer;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.yandex.blackwolf.audio.MusicPlaylist;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class AudioPlayerPresenterFactory implements Factory<AudioPlayerPresenter> {
  private final Provider<PlayerController> playerProvider;
  private final Provider<MusicPlaylist> playlistProvider;
  private final Provider<EventRegistrar> eventBusProvider;
  private final Provider<DiskDatabase> fileProvider;
  private final Provider<AnalyticsAgent> analyticsProvider;

  /**
   * The providers are only stored here; nothing is resolved until a presenter is built.
   */
  public AudioPlayerPresenterFactory(Provider<PlayerController> playerProvider, Provider<MusicPlaylist> playlistProvider, Provider<EventRegistrar> eventBusProvider, Provider<DiskDatabase> fileProvider, Provider<AnalyticsAgent> analyticsProvider) {
    this.playerProvider = playerProvider;
    this.playlistProvider = playlistProvider;
    this.eventBusProvider = eventBusProvider;
    this.fileProvider = fileProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static AudioPlayerPresenter newInstance(Provider<PlayerController> playerProvider, Provider<MusicPlaylist> playlistProvider, Provider<EventRegistrar> eventBusProvider, Provider<DiskDatabase> fileProvider, Provider<AnalyticsAgent> analyticsProvider) {
    // Each provider is resolved once per presenter, in constructor argument order.
    return new AudioPlayerPresenter(playerProvider.get(), playlistProvider.get(), eventBusProvider.get(), fileProvider.get(), analyticsProvider.get());
  }

  public static AudioPlayerPresenterFactory create(Provider<PlayerController> playerProvider, Provider<MusicPlaylist> playlistProvider, Provider<EventRegistrar> eventBusProvider, Provider<DiskDatabase> fileProvider, Provider<AnalyticsAgent> analyticsProvider) {
    return new AudioPlayerPresenterFactory(playerProvider, playlistProvider, eventBusProvider, fileProvider, analyticsProvider);
  }

  public AudioPlayerPresenter createPresenter() {
    return newInstance(playerProvider, playlistProvider, eventBusProvider, fileProvider, analyticsProvider);
  }

  @Override
  public AudioPlayerPresenter get() {
    // No caching: each call yields a new presenter, and that presenter subscribes itself to the
    // shared streams and the bus when it is constructed.
    return createPresenter();
  }
}
