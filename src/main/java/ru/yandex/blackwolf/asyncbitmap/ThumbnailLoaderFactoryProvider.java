/*
 * Supplies ThumbnailLoaderFactory instances to dagger. It keeps the eleven Providers handed to
 * create and builds a new factory over them on each get. The only change on the way is to
 * remoteRepo, which is held as a plain Provider and adapted to a Provider of Lazy in newInstance;
 * every other Provider reaches the factory as passed in.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.util.Map;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class ThumbnailLoaderFactoryProvider implements dagger.internal.Factory {
    private final Provider<Context> context;

    private final Provider<EventSink> eventSink;

    private final Provider<BitmapRequestTracker> tracker;

    private final Provider<Credentials2> eventCache;

    private final Provider<DeveloperSettings> developerSettings;

    /**
     * A plain Provider, unlike the factory's field of the same name; get routes it through
     * newInstance so that the adapting happens there.
     */
    private final Provider<RemoteRepo> remoteRepo;

    private final Provider<Storage> storage;

    private final Provider<Map<Integer, DiskLruCacheWrapper2>> diskCaches;

    private final Provider<ContentResolver> contentResolver;

    private final Provider<RequestListener> serviceProvider;

    private final Provider<TechEventsAgent> statsTracker;

    /**
     * Stores the Providers as given and does not call get on any of them.
     */
    public ThumbnailLoaderFactoryProvider(
            Provider<Context> context,
            Provider<EventSink> eventSink,
            Provider<BitmapRequestTracker> tracker,
            Provider<Credentials2> eventCache,
            Provider<DeveloperSettings> developerSettings,
            Provider<RemoteRepo> remoteRepo,
            Provider<Storage> storage,
            Provider<Map<Integer, DiskLruCacheWrapper2>> diskCaches,
            Provider<ContentResolver> contentResolver,
            Provider<RequestListener> serviceProvider,
            Provider<TechEventsAgent> statsTracker) {
        this.context = context;
        this.eventSink = eventSink;
        this.tracker = tracker;
        this.eventCache = eventCache;
        this.developerSettings = developerSettings;
        this.remoteRepo = remoteRepo;
        this.storage = storage;
        this.diskCaches = diskCaches;
        this.contentResolver = contentResolver;
        this.serviceProvider = serviceProvider;
        this.statsTracker = statsTracker;
    }

    /**
     * Wraps remoteRepo with d.a.j.a before passing it on, because ThumbnailLoaderFactory expects a
     * Provider of dagger.Lazy of RemoteRepo. All other Providers are passed through unchanged.
     */
    public static ThumbnailLoaderFactory newInstance(
            Provider<Context> context,
            Provider<EventSink> eventSink,
            Provider<BitmapRequestTracker> tracker,
            Provider<Credentials2> eventCache,
            Provider<DeveloperSettings> developerSettings,
            Provider<RemoteRepo> remoteRepo,
            Provider<Storage> storage,
            Provider<Map<Integer, DiskLruCacheWrapper2>> diskCaches,
            Provider<ContentResolver> contentResolver,
            Provider<RequestListener> serviceProvider,
            Provider<TechEventsAgent> statsTracker) {
        return new ThumbnailLoaderFactory(context, eventSink, tracker, eventCache, developerSettings, dagger.internal.ProviderOfLazy.create(remoteRepo), storage, diskCaches, contentResolver, serviceProvider, statsTracker);
    }

    /**
     * Entry point for building this provider; it forwards to the constructor with the same
     * argument order.
     */
    public static ThumbnailLoaderFactoryProvider create(
            Provider<Context> context,
            Provider<EventSink> eventSink,
            Provider<BitmapRequestTracker> tracker,
            Provider<Credentials2> eventCache,
            Provider<DeveloperSettings> developerSettings,
            Provider<RemoteRepo> remoteRepo,
            Provider<Storage> storage,
            Provider<Map<Integer, DiskLruCacheWrapper2>> diskCaches,
            Provider<ContentResolver> contentResolver,
            Provider<RequestListener> serviceProvider,
            Provider<TechEventsAgent> statsTracker) {
        return new ThumbnailLoaderFactoryProvider(context, eventSink, tracker, eventCache, developerSettings, remoteRepo, storage, diskCaches, contentResolver, serviceProvider, statsTracker);
    }

    @Override
    public ThumbnailLoaderFactory get() {
        // Nothing is cached: each call returns a distinct ThumbnailLoaderFactory, and a new
        // ProviderOfLazy adapter is made each time around the same stored remoteRepo Provider.
        return newInstance(this.context, this.eventSink, this.tracker, this.eventCache, this.developerSettings, this.remoteRepo, this.storage, this.diskCaches, this.contentResolver, this.serviceProvider, this.statsTracker);
    }
}
