/*
 * Supplies a JobBadgeMediaStoreListener through Dagger's Factory interface from six providers: a
 * job scheduling service, the Android Context, badge state, a request listener, a content resolver
 * and analytics. The providers stay unresolved until provide or get, and each such call resolves
 * all six and builds a new listener.
 */
package ru.yandex.blackwolf.gallery.badge.mediastore;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.provider.SafeContentResolver;
import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MediaStoreBadgeProviderFactory implements dagger.internal.Factory {
    private final Provider<JobSchedulingService> jobProvider;

    private final Provider<Context> contextProvider;

    private final Provider<BadgeState> badgeControllerProvider;

    private final Provider<RequestListener> schedulerProvider;

    private final Provider<SafeContentResolver> mediaStoreProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    public MediaStoreBadgeProviderFactory(Provider<JobSchedulingService> provider, Provider<Context> provider2, Provider<BadgeState> provider3, Provider<RequestListener> provider4, Provider<SafeContentResolver> provider5, Provider<AnalyticsAgent> provider6) {
        this.jobProvider = provider;
        this.contextProvider = provider2;
        this.badgeControllerProvider = provider3;
        this.schedulerProvider = provider4;
        this.mediaStoreProvider = provider5;
        this.statsProvider = provider6;
    }

    /**
     * Calls get on each provider exactly once, left to right as Java evaluates arguments. Any side
     * effects of creating a dependency therefore happen in the order job service, Context, badge
     * state, request listener, resolver, analytics.
     */
    public static JobBadgeMediaStoreListener newInstance(Provider<JobSchedulingService> provider, Provider<Context> provider2, Provider<BadgeState> provider3, Provider<RequestListener> provider4, Provider<SafeContentResolver> provider5, Provider<AnalyticsAgent> provider6) {
        return new JobBadgeMediaStoreListener(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get());
    }

    public static MediaStoreBadgeProviderFactory create(Provider<JobSchedulingService> provider, Provider<Context> provider2, Provider<BadgeState> provider3, Provider<RequestListener> provider4, Provider<SafeContentResolver> provider5, Provider<AnalyticsAgent> provider6) {
        return new MediaStoreBadgeProviderFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * No instance is cached, so two calls give two distinct listeners.
     */
    public JobBadgeMediaStoreListener provide() {
        return newInstance(this.jobProvider, this.contextProvider, this.badgeControllerProvider, this.schedulerProvider, this.mediaStoreProvider, this.statsProvider);
    }

    /**
     * Returns Object because Factory is used as a raw type, and delegates to provide without
     * caching.
     */
    @Override
    public Object get() {
        return provide();
    }
}
