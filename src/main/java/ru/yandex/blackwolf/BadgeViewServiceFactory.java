/*
 * Supplies the ServiceConfig for CheckBadgeWorkingCommandHandler. get() delegates through
 * getServiceConfig, provideBadgeView and proxyProvideBadgeView to
 * ServiceProviders.provideCheckBadgeWorking, which pairs the provider with
 * ThreadPools.syncExecutor. Unlike BadgeServiceFactory, no BadgeFeatureToggle is involved, and no
 * result is cached.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.badge.CheckBadgeWorkingCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class BadgeViewServiceFactory implements Factory {
  private final Provider<CheckBadgeWorkingCommandHandler> badgeViewProvider;

  public BadgeViewServiceFactory(Provider<CheckBadgeWorkingCommandHandler> badgeViewProvider) {
    this.badgeViewProvider = badgeViewProvider;
  }

  public ServiceConfig getServiceConfig() {
    return provideBadgeView(badgeViewProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideBadgeView(
      Provider<CheckBadgeWorkingCommandHandler> badgeViewProvider) {
    // A null config from ServiceProviders makes checkNotNull throw NullPointerException with this
    // message; otherwise the config is returned unchanged.
    return Preconditions.checkNotNull(ServiceProviders.provideCheckBadgeWorking(badgeViewProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BadgeViewServiceFactory create(
      Provider<CheckBadgeWorkingCommandHandler> badgeViewProvider) {
    return new BadgeViewServiceFactory(badgeViewProvider);
  }

  public static ServiceConfig provideBadgeView(
      Provider<CheckBadgeWorkingCommandHandler> badgeViewProvider) {
    return proxyProvideBadgeView(badgeViewProvider);
  }
}
