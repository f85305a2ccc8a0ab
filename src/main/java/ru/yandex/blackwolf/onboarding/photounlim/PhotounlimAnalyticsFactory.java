/*
 * Builds EnablePhotounlimDelegate instances from analytics, user-settings and request-listener
 * providers. An instance stores the three providers, and on each get the static createDelegate
 * resolves them and constructs a new delegate. This is the same delegate type that
 * PhotounlimPresenterFactory asks for as a provider.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PhotounlimAnalyticsFactory implements Factory {
    private final Provider<AnalyticsAgent> analyticsAgentProvider;
    private final Provider<UserSettings> userSettingsProvider;
    private final Provider<RequestListener> requestListenerProvider;

    public PhotounlimAnalyticsFactory(Provider<AnalyticsAgent> provider, Provider<UserSettings> provider2, Provider<RequestListener> provider3) {
        this.analyticsAgentProvider = provider;
        this.userSettingsProvider = provider2;
        this.requestListenerProvider = provider3;
    }

    public static EnablePhotounlimDelegate createDelegate(Provider<AnalyticsAgent> provider, Provider<UserSettings> provider2, Provider<RequestListener> provider3) {
        // Nothing is cached: every call resolves all three providers and returns a fresh delegate,
        // even when given the same providers.
        return new EnablePhotounlimDelegate(provider.get(), provider2.get(), provider3.get());
    }

    public static PhotounlimAnalyticsFactory createFactory(Provider<AnalyticsAgent> provider, Provider<UserSettings> provider2, Provider<RequestListener> provider3) {
        return new PhotounlimAnalyticsFactory(provider, provider2, provider3);
    }

    public EnablePhotounlimDelegate get() {
        return PhotounlimAnalyticsFactory.createDelegate(this.analyticsAgentProvider, this.userSettingsProvider, this.requestListenerProvider);
    }
}
