/*
 * Supplies the ServiceConfig for ChangeBadgeSettingCommandHandler, gated by BadgeFeatureToggle.
 * getServiceConfig calls proxyProvideBadge, which resolves the toggle from its provider and passes
 * it to provideBadge. There the null check wraps ServiceProviders.provideChangeBadgeSetting, so
 * the check sits one step later than in the single-provider factories.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.gallery.badge.ChangeBadgeSettingCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class BadgeServiceFactory implements Factory {
  private final Provider<ChangeBadgeSettingCommandHandler> badgeProvider;

  /**
   * The only provider this class calls itself; the handler provider is passed on uncalled.
   */
  private final Provider<BadgeFeatureToggle> settingsProvider;

  public BadgeServiceFactory(Provider<ChangeBadgeSettingCommandHandler> badgeProvider,
      Provider<BadgeFeatureToggle> settingsProvider) {
    this.badgeProvider = badgeProvider;
    this.settingsProvider = settingsProvider;
  }

  public ServiceConfig getServiceConfig() {
    return proxyProvideBadge(badgeProvider, settingsProvider);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideBadge(
      Provider<ChangeBadgeSettingCommandHandler> badgeProvider,
      Provider<BadgeFeatureToggle> settings) {
    // settings.get() runs on every call, so each config reflects the toggle returned at that
    // moment. An enabled toggle yields a uiFeedbackExecutor config; a disabled one yields
    // ServiceConfig.DEFAULT.
    return provideBadge(badgeProvider, settings.get());
  }

  public static BadgeServiceFactory create(Provider<ChangeBadgeSettingCommandHandler> badgeProvider,
      Provider<BadgeFeatureToggle> settings) {
    return new BadgeServiceFactory(badgeProvider, settings);
  }

  public static ServiceConfig provideBadge(Provider<ChangeBadgeSettingCommandHandler> badgeProvider,
      BadgeFeatureToggle settings) {
    return Preconditions.checkNotNull(ServiceProviders.provideChangeBadgeSetting(badgeProvider, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
