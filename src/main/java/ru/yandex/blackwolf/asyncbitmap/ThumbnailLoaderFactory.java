/*
 * Builds a BitmapDecoder for each request from eleven injected Providers. It calls get on every
 * Provider at each build, so each loader receives whatever the Providers return at that moment.
 * createLoader, newLoader and buildLoader form a single chain that ends in the constructor call,
 * with the request passed last.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.ContentResolver;
import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class ThumbnailLoaderFactory implements BitmapLoaderRegistry.LoaderFactory {
    private final Provider<Context> context;

    private final Provider<EventSink> eventSink;

    private final Provider<BitmapRequestTracker> tracker;

    /**
     * Supplies the Credentials2 that becomes the decoder's eventCache argument.
     */
    private final Provider<Credentials2> eventCache;

    private final Provider<DeveloperSettings> developerSettings;

    /**
     * Holds a Provider of dagger.Lazy wrapping RemoteRepo rather than RemoteRepo itself; the wrapping is
     * done by ThumbnailLoaderFactoryProvider.newInstance.
     */
    private final Provider<dagger.Lazy<RemoteRepo>> remoteRepo;

    private final Provider<Storage> storage;

    private final Provider<Map<Integer, DiskLruCacheWrapper2>> diskCaches;

    private final Provider<ContentResolver> contentResolver;

    /**
     * Supplies the RequestListener, which the decoder receives right after contentResolver.
     */
    private final Provider<RequestListener> serviceProvider;

    private final Provider<TechEventsAgent> statsTracker;

    /**
     * Stores the Providers without calling get, so nothing is resolved until the first loader is
     * built.
     */
    @Inject public ThumbnailLoaderFactory(
            Provider<Context> context,
            Provider<EventSink> eventSink,
            Provider<BitmapRequestTracker> tracker,
            Provider<Credentials2> eventCache,
            Provider<DeveloperSettings> developerSettings,
            Provider<dagger.Lazy<RemoteRepo>> remoteRepo,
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

    @Override
    public BitmapLoader createLoader(BitmapRequest request) {
        return newLoader(request);
    }

    public BitmapDecoder buildLoader(BitmapRequest request) {
        // remoteRepo.get() yields a dagger.Lazy, so the RemoteRepo itself is not obtained here but
        // only when the decoder first asks the Lazy for it.
        return new BitmapDecoder(this.context.get(), this.eventSink.get(), this.tracker.get(), this.eventCache.get(), this.developerSettings.get(), this.remoteRepo.get(), this.storage.get(), this.diskCaches.get(), this.contentResolver.get(), this.serviceProvider.get(), this.statsTracker.get(), request);
    }

    public BitmapDecoder newLoader(BitmapRequest request) {
        return buildLoader(request);
    }
}
