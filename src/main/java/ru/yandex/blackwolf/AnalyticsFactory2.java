package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.DiskNotificationReporter;

/**
 * This factory has no constructor or create method, so module and analyticsProvider stay null
 * unless set elsewhere.
 */
public final class AnalyticsFactory2 implements Factory<AnalyticsReporter> {
  private CoreModule module;
  private Provider<DiskNotificationReporter> analyticsProvider;

  @Override
  public AnalyticsReporter get() {
    return provideAnalytics(module, analyticsProvider);
  }

  public static AnalyticsReporter provideAnalytics(CoreModule instance,
      Provider<DiskNotificationReporter> analyticsProvider) {
    // The DiskNotificationReporter is resolved on each call before the module binds it.
    return proxyProvideAnalytics(instance, analyticsProvider.get());
  }

  public static AnalyticsReporter proxyProvideAnalytics(CoreModule instance,
      DiskNotificationReporter reporter) {
    // A null from bindJobAnalytics is rejected here with the given message.
    return Preconditions.checkNotNull(instance.bindNotificationReporter(reporter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
