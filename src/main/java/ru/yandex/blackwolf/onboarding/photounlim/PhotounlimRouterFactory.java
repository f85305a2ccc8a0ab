/*
 * Supplies AutouploadPhotounlimStep objects, the type that PhotounlimPresenterFactory passes to
 * its presenter as an unresolved provider. The factory stores analytics, user-settings and
 * request-listener providers. Its get forwards them to the static createRouter, which does the
 * construction.
 */
package ru.yandex.blackwolf.onboarding.photounlim;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Builds a new AutouploadPhotounlimStep on each get, resolving all three providers at that moment.
 */
public final class PhotounlimRouterFactory implements Factory {
    /**
     * Provider of the AnalyticsAgent, stored as statsLoggerProvider and used as the first
     * argument.
     */
    private final Provider<AnalyticsAgent> statsLoggerProvider;
    private final Provider<UserSettings> unlimSettingsProvider;
    private final Provider<RequestListener> syncServiceProvider;

    public PhotounlimRouterFactory(Provider<AnalyticsAgent> provider, Provider<UserSettings> provider2, Provider<RequestListener> provider3) {
        this.statsLoggerProvider = provider;
        this.unlimSettingsProvider = provider2;
        this.syncServiceProvider = provider3;
    }

    public static AutouploadPhotounlimStep createRouter(Provider<AnalyticsAgent> provider, Provider<UserSettings> provider2, Provider<RequestListener> provider3) {
        // Arguments are resolved left to right: analytics, then settings, then listener. The same
        // three types in the same order also feed EnablePhotounlimDelegate.
        return new AutouploadPhotounlimStep(provider.get(), provider2.get(), provider3.get());
    }

    public static PhotounlimRouterFactory createFactory(Provider<AnalyticsAgent> provider, Provider<UserSettings> provider2, Provider<RequestListener> provider3) {
        return new PhotounlimRouterFactory(provider, provider2, provider3);
    }

    public AutouploadPhotounlimStep get() {
        return PhotounlimRouterFactory.createRouter(this.statsLoggerProvider, this.unlimSettingsProvider, this.syncServiceProvider);
    }
}
