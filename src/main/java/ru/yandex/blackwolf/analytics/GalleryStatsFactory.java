/*
 * Dagger factory building a GalleryMediaSizeReporter from a GalleryProvider provider and an
 * AnalyticsAgent provider. create stores them, and provide or get resolve both on each call
 * through newInstance.
 */
package ru.yandex.blackwolf.analytics;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class GalleryStatsFactory implements dagger.internal.Factory {
    private final Provider<GalleryProvider> galleryProvider;
    private final Provider<AnalyticsAgent> statsProvider;

    public GalleryStatsFactory(Provider<GalleryProvider> provider, Provider<AnalyticsAgent> provider2) {
        this.galleryProvider = provider;
        this.statsProvider = provider2;
    }

    /**
     * Passes the gallery provider first and the agent second, matching the reporter's constructor.
     */
    public static GalleryMediaSizeReporter newInstance(Provider<GalleryProvider> provider, Provider<AnalyticsAgent> provider2) {
        return new GalleryMediaSizeReporter(provider.get(), provider2.get());
    }

    public static GalleryStatsFactory create(Provider<GalleryProvider> provider, Provider<AnalyticsAgent> provider2) {
        return new GalleryStatsFactory(provider, provider2);
    }

    /**
     * No caching: every call yields a separate reporter.
     */
    public GalleryMediaSizeReporter provide() {
        return newInstance(this.galleryProvider, this.statsProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
