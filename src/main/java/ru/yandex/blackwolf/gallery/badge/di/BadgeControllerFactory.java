/*
 * Builds a BadgeState by handing a BadgeSettingsStorage from an injected Provider to
 * BadgeModule.bindBadgeSettings, and turns a null result into a NullPointerException. The static
 * methods allow the same construction from a provider or a ready value without a factory instance.
 * get() routes through them and resolves the provider again on each call, so any caching is the
 * caller's job.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.badge.BadgeSettingsStorage;
import ru.yandex.blackwolf.gallery.badge.BadgeState;

public final class BadgeControllerFactory implements Factory<BadgeState> {
  private final Provider<BadgeSettingsStorage> sourceProvider;

  public BadgeControllerFactory(Provider<BadgeSettingsStorage> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static BadgeState provideInstance(Provider<BadgeSettingsStorage> provider) {
    return provideBadgeController(provider.get());
  }

  public static BadgeState provideBadgeController(BadgeSettingsStorage source) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(BadgeModule.bindBadgeSettings(source), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BadgeControllerFactory create(Provider<BadgeSettingsStorage> provider) {
    return new BadgeControllerFactory(provider);
  }

  @Override
  public BadgeState get() {
    return provideInstance(sourceProvider);
  }
}
