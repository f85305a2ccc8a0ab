/*
 * Dagger factory building the ServiceConfig for StartBadgeMonitoringNougatCommandExecutor from the
 * executor Provider and a BadgeFeatureToggle. get calls the Provider-pair overload of
 * provideBadgeService, which resolves the toggle and calls the second overload; that one passes
 * the still unresolved executor Provider and the toggle to
 * ServiceProviders.provideStartBadgeMonitoring and throws if the result is null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.gallery.badge.StartBadgeMonitoringNougatCommandExecutor;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class StartBadgeMonitoringServiceFactory implements Factory<ServiceConfig> {
  private final Provider<StartBadgeMonitoringNougatCommandExecutor> badgeProvider;

  /**
   * Looked up anew each time a config is built, while the executor Provider is never resolved
   * here.
   */
  private final Provider<BadgeFeatureToggle> dependencyProvider;

  public StartBadgeMonitoringServiceFactory(Provider<StartBadgeMonitoringNougatCommandExecutor> badgeProvider,
      Provider<BadgeFeatureToggle> dependencyProvider) {
    this.badgeProvider = badgeProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ServiceConfig get() {
    return provideBadgeService(badgeProvider, dependencyProvider);
  }

  public static ServiceConfig provideBadgeService(
      Provider<StartBadgeMonitoringNougatCommandExecutor> badgeProvider,
      Provider<BadgeFeatureToggle> dependencyProvider) {
    return provideBadgeService(badgeProvider, dependencyProvider.get());
  }

  /**
   * Accepts a toggle already in hand, for callers that have one; the executor argument stays a
   * Provider.
   */
  public static ServiceConfig provideBadgeService(
      Provider<StartBadgeMonitoringNougatCommandExecutor> appProvider,
      BadgeFeatureToggle dependency) {
    return Preconditions.checkNotNull(ServiceProviders.provideStartBadgeMonitoring(appProvider, dependency), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StartBadgeMonitoringServiceFactory create(
      Provider<StartBadgeMonitoringNougatCommandExecutor> badgeProvider,
      Provider<BadgeFeatureToggle> dependencyProvider) {
    return new StartBadgeMonitoringServiceFactory(badgeProvider, dependencyProvider);
  }
}
