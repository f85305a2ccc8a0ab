/*
 * Makes a new PrimaryReporter on each get() call, wrapping whatever AnalyticsReporter the provider
 * returns then; create is a static shorthand for the constructor.
 */
package com.yandex.pass.analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory<PrimaryReporter> {
    public final Provider<AnalyticsReporter> reporterProvider;

    public ProviderFactory(Provider<AnalyticsReporter> reporterProvider) {

        this.reporterProvider = reporterProvider;
    }

    public static ProviderFactory create(Provider<AnalyticsReporter> reporterProvider) {
        return
                new ProviderFactory(
                        reporterProvider);
    }

    @Override
    public PrimaryReporter get() {
        return
                new PrimaryReporter(
                        reporterProvider.get());
    }
}
