/*
 * Supplies an AnalyticsReporter. It resolves a DiskNotificationReporter from its provider, hands
 * it to CoreModule.bindNotificationReporter and rejects a null result. get goes through
 * provideAnalytics to proxyProvideAnalytics, so the static methods can also be called without a
 * factory instance.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.DiskNotificationReporter;

/**
 * The constructor takes the module and analyticsProvider; this factory has no create method.
 */
public final class AnalyticsFactory2 implements Factory<AnalyticsReporter> {
  private CoreModule module;
  private Provider<DiskNotificationReporter> analyticsProvider;

  public AnalyticsFactory2(CoreModule module,
      Provider<DiskNotificationReporter> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AnalyticsReporter get() {
    // Each call resolves the provider again and calls the module again, because nothing is cached
    // in this factory.
    return provideAnalytics(module, analyticsProvider);
  }

  public static AnalyticsReporter provideAnalytics(CoreModule instance,
      Provider<DiskNotificationReporter> analyticsProvider) {
    return proxyProvideAnalytics(instance, analyticsProvider.get());
  }

  public static AnalyticsReporter proxyProvideAnalytics(CoreModule instance,
      DiskNotificationReporter reporter) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module returns null.
    return Preconditions.checkNotNull(instance.bindNotificationReporter(reporter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
