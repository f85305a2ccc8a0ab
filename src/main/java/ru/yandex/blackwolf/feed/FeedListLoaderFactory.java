/*
 * A Dagger Factory that builds FeedListLoader instances from nine providers, one for each
 * constructor argument. get delegates to the static provideInstance, which resolves every provider
 * and passes the values to the constructor in the same order. create is the static way to build
 * the factory itself. The factory only holds the providers and keeps no loader, so how often a
 * dependency is shared depends on the providers it was given.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.AdSettings;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.crash.CrashReporter;

public final class FeedListLoaderFactory implements Factory<FeedListLoader> {
  /**
   * The nine provider fields are stored as given and are only read when a loader is built, never
   * at construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventRegistrar> eventRegistrarProvider;

  private final Provider<FeedBlockDao> feedStoreProvider;

  private final Provider<FeedBuilder> feedBlocksRepoProvider;

  private final Provider<LegacyFeedBuilder> feedOfflineStoreProvider;

  private final Provider<AdSettings> feedSettingsProvider;

  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<CrashReporter> errorReporterProvider;

  private final Provider<AnalyticsAgent> statsProvider;

  public FeedListLoaderFactory(
      Provider<Context> contextProvider,
      Provider<EventRegistrar> eventRegistrarProvider,
      Provider<FeedBlockDao> feedStoreProvider,
      Provider<FeedBuilder> feedBlocksRepoProvider,
      Provider<LegacyFeedBuilder> feedOfflineStoreProvider,
      Provider<AdSettings> feedSettingsProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<AnalyticsAgent> statsProvider) {
    this.contextProvider = contextProvider;
    this.eventRegistrarProvider = eventRegistrarProvider;
    this.feedStoreProvider = feedStoreProvider;
    this.feedBlocksRepoProvider = feedBlocksRepoProvider;
    this.feedOfflineStoreProvider = feedOfflineStoreProvider;
    this.feedSettingsProvider = feedSettingsProvider;
    this.commandServiceProvider = commandServiceProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.statsProvider = statsProvider;
  }

  @Override
  public FeedListLoader get() {
    return provideInstance(
        contextProvider,
        eventRegistrarProvider,
        feedStoreProvider,
        feedBlocksRepoProvider,
        feedOfflineStoreProvider,
        feedSettingsProvider,
        commandServiceProvider,
        errorReporterProvider,
        statsProvider);
  }

  /**
   * Calls get on each provider once per loader, in constructor-argument order, so a scoped
   * provider yields a shared instance and an unscoped one yields a new one.
   */
  public static FeedListLoader provideInstance(
      Provider<Context> contextProvider,
      Provider<EventRegistrar> eventRegistrarProvider,
      Provider<FeedBlockDao> feedStoreProvider,
      Provider<FeedBuilder> feedBlocksRepoProvider,
      Provider<LegacyFeedBuilder> feedOfflineStoreProvider,
      Provider<AdSettings> feedSettingsProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<AnalyticsAgent> statsProvider) {
    return new FeedListLoader(
        contextProvider.get(),
        eventRegistrarProvider.get(),
        feedStoreProvider.get(),
        feedBlocksRepoProvider.get(),
        feedOfflineStoreProvider.get(),
        feedSettingsProvider.get(),
        commandServiceProvider.get(),
        errorReporterProvider.get(),
        statsProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static FeedListLoaderFactory create(
      Provider<Context> contextProvider,
      Provider<EventRegistrar> eventRegistrarProvider,
      Provider<FeedBlockDao> feedStoreProvider,
      Provider<FeedBuilder> feedBlocksRepoProvider,
      Provider<LegacyFeedBuilder> feedOfflineStoreProvider,
      Provider<AdSettings> feedSettingsProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<CrashReporter> errorReporterProvider,
      Provider<AnalyticsAgent> statsProvider) {
    return new FeedListLoaderFactory(
        contextProvider,
        eventRegistrarProvider,
        feedStoreProvider,
        feedBlocksRepoProvider,
        feedOfflineStoreProvider,
        feedSettingsProvider,
        commandServiceProvider,
        errorReporterProvider,
        statsProvider);
  }
}
