/*
 * Dagger factory that builds a new ExperimentsReporter on every get call, taking the
 * AnalyticsReporter from the injected provider at that moment rather than at construction.
 */
package com.yandex.pass.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExperimentsReporterFactory implements Factory<ExperimentsReporter> {
  public final Provider<AnalyticsReporter> provider;

  public ExperimentsReporterFactory(Provider<AnalyticsReporter> provider) {
    this.provider = provider;
  }

  public static ExperimentsReporterFactory create(
      Provider<AnalyticsReporter> statbox) {
    return new ExperimentsReporterFactory(statbox);
  }

  @Override
  public ExperimentsReporter get() {
    return new ExperimentsReporter(provider.get());
  }
}
