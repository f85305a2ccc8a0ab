/*
 * Supplies TileLoaderFactory instances to dagger. It keeps the eleven Providers passed to create
 * and builds a new factory over them on each get. remoteRepo is held as a plain Provider and
 * adapted to a Provider of Lazy in newInstance to match the factory's field type; every other
 * Provider passes through unchanged.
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

public final class TileLoaderFactoryProvider implements dagger.internal.Factory {
    private final Provider<Context> context;

    private final Provider<EventSink> eventSink;

    private final Provider<BitmapRequestTracker> tracker;

    private final Provider<Credentials2> eventCache;

    private final Provider<DeveloperSettings> developerSettings;

    /**
     * A plain Provider here; newInstance adapts it, since TileLoaderFactory takes a Provider of
     * dagger.Lazy.
     */
    private final Provider<RemoteRepo> remoteRepo;

    private final Provider<Storage> storage;

    private final Provider<Map<Integer, DiskLruCacheWrapper2>> diskCaches;

    private final Provider<ContentResolver> contentResolver;

    private final Provider<RequestListener> serviceProvider;

    private final Provider<TechEventsAgent> statsTracker;

    /**
     * Stores the Providers as given, without calling get on any of them.
     */
    public TileLoaderFactoryProvider(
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

    public static TileLoaderFactory newInstance(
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
        // ProviderOfLazy.create turns the plain remoteRepo Provider into one that yields
        // dagger.Lazy values. It runs on each call, so every factory gets its own adapter around
        // the same Provider.
        return new TileLoaderFactory(context, eventSink, tracker, eventCache, developerSettings, dagger.internal.ProviderOfLazy.create(remoteRepo), storage, diskCaches, contentResolver, serviceProvider, statsTracker);
    }

    public static TileLoaderFactoryProvider create(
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
        // Forwards to the constructor in the same argument order.
        return new TileLoaderFactoryProvider(context, eventSink, tracker, eventCache, developerSettings, remoteRepo, storage, diskCaches, contentResolver, serviceProvider, statsTracker);
    }

    @Override
    public TileLoaderFactory get() {
        // No caching: each call returns a distinct TileLoaderFactory, and all of them are built
        // over the same stored Providers.
        return newInstance(this.context, this.eventSink, this.tracker, this.eventCache, this.developerSettings, this.remoteRepo, this.storage, this.diskCaches, this.contentResolver, this.serviceProvider, this.statsTracker);
    }
}
