/*
 * Dagger factory that builds a BadgeSettingsReporter from a badge-state provider and a stats-agent
 * provider. provide and get both go through newInstance, which resolves both providers on every
 * call.
 */
package ru.yandex.blackwolf.analytics;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class BadgeAnalyticsFactory implements dagger.internal.Factory {
    private final Provider<BadgeState> badgeProvider;
    private final Provider<TechEventsAgent> statsProvider;

    public BadgeAnalyticsFactory(Provider<BadgeState> provider, Provider<TechEventsAgent> provider2) {
        this.badgeProvider = provider;
        this.statsProvider = provider2;
    }

    /**
     * Each call asks both providers again, so whether instances are shared depends on how those
     * providers are scoped.
     */
    public static BadgeSettingsReporter newInstance(Provider<BadgeState> provider, Provider<TechEventsAgent> provider2) {
        return new BadgeSettingsReporter(provider.get(), provider2.get());
    }

    public static BadgeAnalyticsFactory create(Provider<BadgeState> provider, Provider<TechEventsAgent> provider2) {
        return new BadgeAnalyticsFactory(provider, provider2);
    }

    public BadgeSettingsReporter provide() {
        return newInstance(this.badgeProvider, this.statsProvider);
    }

    /**
     * Untyped Factory entry point; it returns the same kind of object that provide builds.
     */
    @Override
    public Object get() {
        return provide();
    }
}
