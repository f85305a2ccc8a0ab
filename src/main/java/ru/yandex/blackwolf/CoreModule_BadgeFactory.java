/*
 * Exposes a BadgeSettingsStorage as BadgeState: get() takes a storage from the provider and
 * returns it through CoreModule.bindBadgeState. create is a static route to the constructor, and
 * both fields are fixed at construction.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.gallery.badge.BadgeSettingsStorage;

public final class CoreModule_BadgeFactory implements Factory<BadgeState> {
  private final CoreModule module;

  private final Provider<BadgeSettingsStorage> badgeProvider;

  public CoreModule_BadgeFactory(
      CoreModule module, Provider<BadgeSettingsStorage> badgeProvider) {
    this.module = module;
    this.badgeProvider = badgeProvider;
  }

  @Override
  public BadgeState get() {
    return provideInstance(module, badgeProvider);
  }

  public static BadgeState provideInstance(
      CoreModule module, Provider<BadgeSettingsStorage> badgeProvider) {
    // The factory caches nothing, so whether two calls return the same storage depends on how the
    // provider is scoped.
    return provideBadge(module, badgeProvider.get());
  }

  public static CoreModule_BadgeFactory create(
      CoreModule module, Provider<BadgeSettingsStorage> badgeProvider) {
    return new CoreModule_BadgeFactory(module, badgeProvider);
  }

  /**
   * Proxies {@link CoreModule#bindBadgeState(BadgeSettingsStorage)}.
   */
  public static BadgeState provideBadge(CoreModule instance, BadgeSettingsStorage badge) {
    // A null binding result becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.bindBadgeState(badge),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
