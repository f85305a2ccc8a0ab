/*
 * Builds NetworkBitmapFetcher instances for BitmapLoaderRegistry from a request plus six injected
 * providers. createLoader forwards to createFetcher, which forwards to newFetcher. newFetcher
 * calls get() on every provider at that moment, so dependencies are resolved for each fetcher
 * rather than when the factory is made.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class NetworkBitmapFetcherFactory implements BitmapLoaderRegistry.LoaderFactory {
  /**
   * Providers are stored unresolved, and their get() runs only inside newFetcher, so what each
   * fetcher receives depends on each provider's own scoping.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EventSink> settingsProvider;
  private final Provider<BitmapRequestTracker> trackerProvider;
  private final Provider<RemoteRepo> remoteProvider;
  private final Provider<RequestListener> serviceProvider;
  private final Provider<TechEventsAgent> statsProvider;

  @Inject
  public NetworkBitmapFetcherFactory(Provider<Context> contextProvider,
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
   * Widens the return type to BitmapLoader to satisfy the registry interface; callers that need
   * the concrete type use createFetcher.
   */
  @Override
  public BitmapLoader createLoader(BitmapRequest request) {
    return this.createFetcher(request);
  }

  public NetworkBitmapFetcher newFetcher(BitmapRequest request) {
    // The request goes last, matching the constructor, where it is the only argument not taken
    // from a provider.
    return new NetworkBitmapFetcher(this.contextProvider.get(),
            this.settingsProvider.get(),
            this.trackerProvider.get(),
            this.remoteProvider.get(),
            this.serviceProvider.get(),
            this.statsProvider.get(), request);
  }

  public NetworkBitmapFetcher createFetcher(BitmapRequest request) {
    return newFetcher(request);
  }
}
