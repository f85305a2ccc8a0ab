/*
 * Builds an AnalyticsReporter on request by taking a PowerStateReporter from its provider and
 * passing it through CoreModule.bindNetAnalytics, which returns it unchanged. get() forwards to
 * the static provideInstance, which forwards to provideAnalytics, so code holding a module and a
 * reporter can skip the provider.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.PowerStateReporter;

/**
 * The fields are not final; the constructor sets them, and there is no create method.
 */
public final class CoreModule_AnalyticsFactory implements Factory<AnalyticsReporter> {
  private CoreModule module;

  private Provider<PowerStateReporter> analyticsProvider;

  public CoreModule_AnalyticsFactory(
      CoreModule module, Provider<PowerStateReporter> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AnalyticsReporter get() {
    return provideInstance(module, analyticsProvider);
  }

  public static AnalyticsReporter provideInstance(
      CoreModule module, Provider<PowerStateReporter> analyticsProvider) {
    return provideAnalytics(module, analyticsProvider.get());
  }

  /**
   * Proxies {@link CoreModule#bindNetAnalytics(PowerStateReporter)}.
   */
  public static AnalyticsReporter provideAnalytics(CoreModule instance, PowerStateReporter analytics) {
    // checkNotNull throws NullPointerException with the message below if the module method returns
    // null.
    return Preconditions.checkNotNull(
        instance.bindNetAnalytics(analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
