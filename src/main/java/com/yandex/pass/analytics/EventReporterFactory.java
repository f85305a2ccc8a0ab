/*
 * Dagger factory that wraps the provider's AnalyticsReporter in a new AuthByTrackReporter on each
 * get() call. It caches nothing, so reuse depends on the scoping of the binding.
 */
package com.yandex.pass.analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EventReporterFactory implements Factory<AuthByTrackReporter> {
    public final Provider<AnalyticsReporter> reporterProvider;

    public EventReporterFactory(Provider<AnalyticsReporter> reporterProvider) {
        this.reporterProvider = reporterProvider;
    }

    public static EventReporterFactory create(Provider<AnalyticsReporter> reporterProvider) {
        return new EventReporterFactory(reporterProvider);
    }

    @Override
    public AuthByTrackReporter get() {
        return new AuthByTrackReporter(reporterProvider.get());
    }
}
