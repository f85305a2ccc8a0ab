/*
 * Dependency-injection provider for ShareFileContentActionFactory. newInstance passes the two
 * providers themselves to the factory, so the analytics and URI helpers are only looked up later,
 * when the factory creates an action.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class ShareFileContentActionFactoryProvider implements Factory<ShareFileContentActionFactory> {

    private final Provider<AnalyticsAgent> statsReporterProvider;

    private final Provider<FileUriProvider> shareHelperProvider;

    public ShareFileContentActionFactoryProvider(
            Provider<AnalyticsAgent> statsReporterProvider,
            Provider<FileUriProvider> shareHelperProvider) {
        this.statsReporterProvider = statsReporterProvider;
        this.shareHelperProvider = shareHelperProvider;
    }

    public static ShareFileContentActionFactory newInstance(Provider<AnalyticsAgent> statsReporterProvider,
            Provider<FileUriProvider> shareHelperProvider) {
        return new ShareFileContentActionFactory(statsReporterProvider, shareHelperProvider);
    }

    /**
     * Only stores the providers; no lookup happens here.
     */
    public static ShareFileContentActionFactoryProvider create(Provider<AnalyticsAgent> statsReporterProvider,
            Provider<FileUriProvider> shareHelperProvider) {
        return new ShareFileContentActionFactoryProvider(statsReporterProvider, shareHelperProvider);
    }

    /**
     * Builds a new factory on each call, and all of these factories share the same underlying
     * providers.
     */
    @Override
    public ShareFileContentActionFactory get() {
        return newInstance(statsReporterProvider, shareHelperProvider);
    }
}
