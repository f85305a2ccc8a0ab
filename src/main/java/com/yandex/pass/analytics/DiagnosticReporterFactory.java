/*
 * Dagger factory that builds a new SocialBindReporter around the AnalyticsReporter taken from its
 * provider on every get() call. It keeps no instance itself, so any sharing depends on how the
 * provider and the binding are scoped.
 */
package com.yandex.pass.analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DiagnosticReporterFactory implements Factory<SocialBindReporter> {
    public final Provider<AnalyticsReporter> reporterProvider;

    public DiagnosticReporterFactory(Provider<AnalyticsReporter> reporterProvider) {
        this.reporterProvider = reporterProvider;
    }

    public static DiagnosticReporterFactory create(Provider<AnalyticsReporter> reporterProvider) {
        return new DiagnosticReporterFactory(reporterProvider);
    }

    @Override
    public SocialBindReporter get() {
        return new SocialBindReporter(reporterProvider.get());
    }
}
