/*
 * Supplies a CallbackBadgeMediaStoreListener through Dagger's Factory interface. It stores three
 * providers (badge shower, content resolver, analytics) at construction and resolves them only
 * when provide or get runs, so each call builds a fresh listener from whatever the providers
 * return at that moment.
 */
package ru.yandex.blackwolf.gallery.badge.mediastore;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.badge.BadgeShower;
import ru.yandex.blackwolf.provider.SafeContentResolver;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class MediaStoreBadgeFactory implements dagger.internal.Factory {
    private final Provider<BadgeShower> badgeProvider;

    private final Provider<SafeContentResolver> mediaStoreProvider;

    private final Provider<AnalyticsAgent> statsProvider;

    /**
     * Only stores the providers and calls none of them, so constructing the factory never creates
     * a dependency.
     */
    public MediaStoreBadgeFactory(Provider<BadgeShower> provider, Provider<SafeContentResolver> provider2, Provider<AnalyticsAgent> provider3) {
        this.badgeProvider = provider;
        this.mediaStoreProvider = provider2;
        this.statsProvider = provider3;
    }

    public static CallbackBadgeMediaStoreListener newInstance(Provider<BadgeShower> provider, Provider<SafeContentResolver> provider2, Provider<AnalyticsAgent> provider3) {
        return new CallbackBadgeMediaStoreListener(provider.get(), provider2.get(), provider3.get());
    }

    public static MediaStoreBadgeFactory create(Provider<BadgeShower> provider, Provider<SafeContentResolver> provider2, Provider<AnalyticsAgent> provider3) {
        return new MediaStoreBadgeFactory(provider, provider2, provider3);
    }

    public CallbackBadgeMediaStoreListener provide() {
        return newInstance(this.badgeProvider, this.mediaStoreProvider, this.statsProvider);
    }

    /**
     * Typed as Object because the raw Factory interface is implemented; callers that need the
     * listener type should call provide.
     */
    @Override
    public Object get() {
        return provide();
    }
}
