/*
 * Dagger factory that yields NetworkBitmapFetcherFactory objects. The static create builds this
 * holder from six providers. get() goes through provideFactory to newInstance, which passes the
 * providers themselves, not their values, to the new factory. Nothing is therefore resolved until
 * a fetcher is built. Each get() returns a new NetworkBitmapFetcherFactory, and newInstance can
 * also be called directly with providers, without this holder.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

/**
 * Implements the raw Factory type, so get() is typed Object and callers must cast the result.
 */
public final class NetworkBitmapFetcherFactoryFactory implements Factory {
  /**
   * These mirror the fields of NetworkBitmapFetcherFactory one to one and are handed over
   * unchanged.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EventSink> settingsProvider;
  private final Provider<BitmapRequestTracker> trackerProvider;
  private final Provider<RemoteRepo> remoteProvider;
  private final Provider<RequestListener> serviceProvider;
  private final Provider<TechEventsAgent> statsProvider;

  public NetworkBitmapFetcherFactoryFactory(Provider<Context> contextProvider,
                                            Provider<EventSink> settingsProvider,
                                            Provider<BitmapRequestTracker> trackerProvider,
                                            Provider<RemoteRepo> remoteProvider,
                                            Provider<RequestListener> serviceProvider,
                                            Provider<TechEventsAgent> statsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.remoteProvider = remoteProvider;
    this.serviceProvider = serviceProvider;
    this.statsProvider = statsProvider;
  }

  /**
   * Static so it can be called without a holder; listenerProvider fills the slot that the other
   * methods call serviceProvider.
   */
  public static NetworkBitmapFetcherFactory newInstance(Provider<Context> contextProvider,
                                                        Provider<EventSink> settingsProvider,
                                                        Provider<BitmapRequestTracker> trackerProvider,
                                                        Provider<RemoteRepo> remoteProvider,
                                                        Provider<RequestListener> listenerProvider,
                                                        Provider<TechEventsAgent> statsProvider) {
    return new NetworkBitmapFetcherFactory(contextProvider, settingsProvider, trackerProvider,
            remoteProvider, listenerProvider, statsProvider);
  }

  /**
   * Only stores the providers; no provider is queried here or in get().
   */
  public static NetworkBitmapFetcherFactoryFactory create(Provider<Context> contextProvider,
                                                          Provider<EventSink> settingsProvider,
                                                          Provider<BitmapRequestTracker> trackerProvider,
                                                          Provider<RemoteRepo> remoteProvider,
                                                          Provider<RequestListener> serviceProvider,
                                                          Provider<TechEventsAgent> statsProvider) {
    return new NetworkBitmapFetcherFactoryFactory(contextProvider, settingsProvider, trackerProvider,
            remoteProvider, serviceProvider, statsProvider);
  }

  public NetworkBitmapFetcherFactory provideFactory() {
    // Argument order follows NetworkBitmapFetcherFactory's constructor: context, settings,
    // tracker, remote, service, stats.
    return newInstance(this.contextProvider, this.settingsProvider,
            this.trackerProvider, this.remoteProvider,
            this.serviceProvider, this.statsProvider);
  }

  @Override
  public Object get() {
    return provideFactory();
  }
}
