/*
 * Creates ContentBitmapFetcher loaders for the loader registry. The constructor only stores one
 * Provider per dependency, and nothing is resolved until a loader is requested. Each createLoader
 * call goes through createTask to buildTask, which calls get() on every provider and passes the
 * results plus the request to a new fetcher. Each loader therefore receives whatever the providers
 * return at that moment. Remote access is held as a Provider of Lazy, so a loader obtains the
 * RemoteRepo itself only when it calls get() on its Lazy.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.Lazy;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class BitmapTaskFactory implements BitmapLoaderRegistry.LoaderFactory {
  /**
   * Providers are kept instead of instances, so dependencies are resolved when each loader is
   * built rather than when this factory is built.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EventSink> dispatcherProvider;
  private final Provider<BitmapRequestTracker> requestTrackerProvider;
  private final Provider<Credentials2> mediaCacheProvider;
  private final Provider<DeveloperSettings> sizeResolverProvider;
  private final Provider<Lazy<RemoteRepo>> remoteApiProvider;
  private final Provider<Storage> storageProvider;
  private final Provider<Map<Integer, DiskLruCacheWrapper2>> diskCachesProvider;
  private final Provider<ContentResolver> contentResolverProvider;
  private final Provider<RequestListener> commandQueueProvider;
  private final Provider<TechEventsAgent> statsProvider;

  /**
   * BitmapTaskFactoryProvider.newInstance calls this and passes the providers in this order. Each
   * one is stored as it is.
   */
  @Inject
  public BitmapTaskFactory(
      final Provider<Context> provider,
      final Provider<EventSink> provider2,
      final Provider<BitmapRequestTracker> provider3,
      final Provider<Credentials2> provider4,
      final Provider<DeveloperSettings> provider5,
      final Provider<Lazy<RemoteRepo>> provider6,
      final Provider<Storage> provider7,
      final Provider<Map<Integer, DiskLruCacheWrapper2>> provider8,
      final Provider<ContentResolver> provider9,
      final Provider<RequestListener> provider10,
      final Provider<TechEventsAgent> provider11) {
    this.contextProvider = provider;
    this.dispatcherProvider = provider2;
    this.requestTrackerProvider = provider3;
    this.mediaCacheProvider = provider4;
    this.sizeResolverProvider = provider5;
    this.remoteApiProvider = provider6;
    this.storageProvider = provider7;
    this.diskCachesProvider = provider8;
    this.contentResolverProvider = provider9;
    this.commandQueueProvider = provider10;
    this.statsProvider = provider11;
  }

  /**
   * This is the registry entry point. Every call builds a new ContentBitmapFetcher through
   * createTask, so loaders are never reused.
   */
  @Override public BitmapLoader createLoader(final BitmapRequest request) {
    return createTask(request);
  }

  /**
   * Every provider is asked once per call, and the request is handed over as the last constructor
   * argument.
   */
  public ContentBitmapFetcher buildTask(final BitmapRequest request) {
    return new ContentBitmapFetcher(
        this.contextProvider.get(),
        this.dispatcherProvider.get(),
        this.requestTrackerProvider.get(),
        this.mediaCacheProvider.get(),
        this.sizeResolverProvider.get(),
        this.remoteApiProvider.get(),
        this.storageProvider.get(),
        this.diskCachesProvider.get(),
        this.contentResolverProvider.get(),
        this.commandQueueProvider.get(),
        this.statsProvider.get(),
        request);
  }

  /**
   * Behaves the same as buildTask. It exposes the concrete ContentBitmapFetcher type, whereas
   * createLoader returns BitmapLoader.
   */
  public ContentBitmapFetcher createTask(final BitmapRequest request) {
    return buildTask(request);
  }
}
