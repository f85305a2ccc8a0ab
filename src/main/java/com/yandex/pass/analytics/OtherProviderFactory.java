/*
 * Makes a new OtherReporter on each get() call, fetching the AnalyticsReporter from its provider
 * at that moment; create is a static shorthand for the constructor.
 */
package com.yandex.pass.analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OtherProviderFactory implements Factory<OtherReporter> {
    public final Provider<AnalyticsReporter> reporterProvider;

    public OtherProviderFactory(Provider<AnalyticsReporter> reporterProvider) {

        this.reporterProvider = reporterProvider;
    }

    public static OtherProviderFactory create(Provider<AnalyticsReporter> reporterProvider) {
        return
                new OtherProviderFactory(
                        reporterProvider);
    }

    @Override
    public OtherReporter get() {
        return
                new OtherReporter(
                        reporterProvider.get());
    }
}
