/*
 * Dagger Factory that assembles a PreviewsDownloader from fifteen providers. They cover context,
 * network state, events, settings, credentials, sync control, activity tracking, the bitmap cache,
 * preview sources and iterators, preview queries and tech events. Each get() goes through
 * createInstance to the static newInstance, which resolves every provider and builds a new
 * downloader. The factory holds only providers and resolves nothing before then.
 */
package ru.yandex.blackwolf.photoslice;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.asyncbitmap.BitmapCache;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.ui.ActivityTracker;

import com.yandex.disk.syns.SyncController;

public final class PhotosliceControllerFactory implements Factory {
  /**
   * All fifteen provider fields are set once in the constructor and only read afterwards.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NetworkState> networkStateProvider;

  private final Provider<EventRegistrar> eventRegistrarProvider;

  private final Provider<EventSink> eventSinkProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<CredentialsManager> credentialsManagerProvider;

  private final Provider<SyncController> syncControllerProvider;

  private final Provider<ActivityTracker> activityTrackerProvider;

  private final Provider<BitmapCache> bitmapCacheProvider;

  private final Provider<TopSource> topSourceProvider;

  /**
   * BlockStorage in this package is a Factory that builds this iterator type.
   */
  private final Provider<VistaPreviewsIterator> vistaPreviewsIteratorProvider;

  /**
   * PreviewCacheFactory in this package is a Factory that builds this iterator type.
   */
  private final Provider<DefaultPhotosliceIterator> defaultPhotosliceIteratorProvider;

  private final Provider<PreviewSource> previewSourceProvider;

  private final Provider<PreviewsQueries> previewsQueriesProvider;

  private final Provider<TechEventsAgent> techEventsAgentProvider;

  /**
   * Every provider has a different type argument, so swapping two arguments in a call to this
   * constructor fails to compile instead of wiring the wrong dependency.
   */
  public PhotosliceControllerFactory(
      Provider<Context> contextProvider,
      Provider<NetworkState> networkStateProvider,
      Provider<EventRegistrar> eventRegistrarProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<CredentialsManager> credentialsManagerProvider,
      Provider<SyncController> syncControllerProvider,
      Provider<ActivityTracker> activityTrackerProvider,
      Provider<BitmapCache> bitmapCacheProvider,
      Provider<TopSource> topSourceProvider,
      Provider<VistaPreviewsIterator> vistaPreviewsIteratorProvider,
      Provider<DefaultPhotosliceIterator> defaultPhotosliceIteratorProvider,
      Provider<PreviewSource> previewSourceProvider,
      Provider<PreviewsQueries> previewsQueriesProvider,
      Provider<TechEventsAgent> techEventsAgentProvider) {
    this.contextProvider = contextProvider;
    this.networkStateProvider = networkStateProvider;
    this.eventRegistrarProvider = eventRegistrarProvider;
    this.eventSinkProvider = eventSinkProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.credentialsManagerProvider = credentialsManagerProvider;
    this.syncControllerProvider = syncControllerProvider;
    this.activityTrackerProvider = activityTrackerProvider;
    this.bitmapCacheProvider = bitmapCacheProvider;
    this.topSourceProvider = topSourceProvider;
    this.vistaPreviewsIteratorProvider = vistaPreviewsIteratorProvider;
    this.defaultPhotosliceIteratorProvider = defaultPhotosliceIteratorProvider;
    this.previewSourceProvider = previewSourceProvider;
    this.previewsQueriesProvider = previewsQueriesProvider;
    this.techEventsAgentProvider = techEventsAgentProvider;
  }

  /**
   * Passes the stored providers in constructor order to the static builder.
   */
  public PreviewsDownloader createInstance() {
    return newInstance(contextProvider, networkStateProvider, eventRegistrarProvider, eventSinkProvider, userSettingsProvider, credentialsManagerProvider, syncControllerProvider, activityTrackerProvider, bitmapCacheProvider, topSourceProvider, vistaPreviewsIteratorProvider, defaultPhotosliceIteratorProvider, previewSourceProvider, previewsQueriesProvider, techEventsAgentProvider);
  }

  /**
   * Raw Factory type, so the result is typed Object, though it is always a PreviewsDownloader.
   */
  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Resolves each provider exactly once per call, left to right as Java evaluates arguments. A new
   * downloader is built each time, and whether its parts are shared depends on each provider's
   * scope.
   */
  public static PreviewsDownloader newInstance(Provider<Context> contextProvider,
      Provider<NetworkState> networkStateProvider,
      Provider<EventRegistrar> eventRegistrarProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<CredentialsManager> credentialsManagerProvider,
      Provider<SyncController> syncControllerProvider,
      Provider<ActivityTracker> activityTrackerProvider,
      Provider<BitmapCache> bitmapCacheProvider, Provider<TopSource> topSourceProvider,
      Provider<VistaPreviewsIterator> vistaPreviewsIteratorProvider,
      Provider<DefaultPhotosliceIterator> defaultPhotosliceIteratorProvider,
      Provider<PreviewSource> previewSourceProvider,
      Provider<PreviewsQueries> previewsQueriesProvider,
      Provider<TechEventsAgent> techEventsAgentProvider) {
    // Argument order here must match the PreviewsDownloader constructor's parameter order.
    return new PreviewsDownloader(contextProvider.get(), networkStateProvider.get(), eventRegistrarProvider.get(), eventSinkProvider.get(), userSettingsProvider.get(), credentialsManagerProvider.get(), syncControllerProvider.get(), activityTrackerProvider.get(), bitmapCacheProvider.get(), topSourceProvider.get(), vistaPreviewsIteratorProvider.get(), defaultPhotosliceIteratorProvider.get(), previewSourceProvider.get(), previewsQueriesProvider.get(), techEventsAgentProvider.get());
  }

  /**
   * Static entry point that only stores the providers; no dependency is resolved at creation.
   */
  public static PhotosliceControllerFactory create(Provider<Context> contextProvider,
      Provider<NetworkState> networkStateProvider,
      Provider<EventRegistrar> eventRegistrarProvider,
      Provider<EventSink> eventSinkProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<CredentialsManager> credentialsManagerProvider,
      Provider<SyncController> syncControllerProvider,
      Provider<ActivityTracker> activityTrackerProvider,
      Provider<BitmapCache> bitmapCacheProvider, Provider<TopSource> topSourceProvider,
      Provider<VistaPreviewsIterator> vistaPreviewsIteratorProvider,
      Provider<DefaultPhotosliceIterator> defaultPhotosliceIteratorProvider,
      Provider<PreviewSource> previewSourceProvider,
      Provider<PreviewsQueries> previewsQueriesProvider,
      Provider<TechEventsAgent> techEventsAgentProvider) {
    return new PhotosliceControllerFactory(contextProvider, networkStateProvider, eventRegistrarProvider, eventSinkProvider, userSettingsProvider, credentialsManagerProvider, syncControllerProvider, activityTrackerProvider, bitmapCacheProvider, topSourceProvider, vistaPreviewsIteratorProvider, defaultPhotosliceIteratorProvider, previewSourceProvider, previewsQueriesProvider, techEventsAgentProvider);
  }
}
