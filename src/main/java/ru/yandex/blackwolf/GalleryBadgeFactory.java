/*
 * Dagger factory building the ServiceConfig for StopBadgeMonitoringNougatCommandExecutor from two
 * inputs: the executor Provider, passed on unresolved, and a BadgeFeatureToggle, resolved on each
 * call. get calls the Provider-pair overload of provideGalleryBadge, which fetches the toggle and
 * calls the second overload; that one calls ServiceProviders.provideStopBadgeMonitoring and
 * rejects a null result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.gallery.badge.StopBadgeMonitoringNougatCommandExecutor;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class GalleryBadgeFactory implements Factory<ServiceConfig> {
  private final Provider<StopBadgeMonitoringNougatCommandExecutor> badgeProvider;

  /**
   * A new lookup on this Provider happens every time a config is built.
   */
  private final Provider<BadgeFeatureToggle> dependencyProvider;

  public GalleryBadgeFactory(Provider<StopBadgeMonitoringNougatCommandExecutor> badgeProvider,
      Provider<BadgeFeatureToggle> dependencyProvider) {
    this.badgeProvider = badgeProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ServiceConfig get() {
    return provideGalleryBadge(badgeProvider, dependencyProvider);
  }

  public static ServiceConfig provideGalleryBadge(
      Provider<StopBadgeMonitoringNougatCommandExecutor> badgeProvider,
      Provider<BadgeFeatureToggle> dependencyProvider) {
    return provideGalleryBadge(badgeProvider, dependencyProvider.get());
  }

  /**
   * Takes the toggle already resolved, so a caller that holds a BadgeFeatureToggle can skip its
   * Provider, while the executor stays a Provider.
   */
  public static ServiceConfig provideGalleryBadge(
      Provider<StopBadgeMonitoringNougatCommandExecutor> providesBadgeProvider,
      BadgeFeatureToggle providesDependency) {
    return Preconditions.checkNotNull(ServiceProviders.provideStopBadgeMonitoring(providesBadgeProvider, providesDependency), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GalleryBadgeFactory create(
      Provider<StopBadgeMonitoringNougatCommandExecutor> badgeProvider,
      Provider<BadgeFeatureToggle> dependencyProvider) {
    return new GalleryBadgeFactory(badgeProvider, dependencyProvider);
  }
}
