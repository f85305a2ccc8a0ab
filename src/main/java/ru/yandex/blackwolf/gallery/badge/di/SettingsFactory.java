/*
 * Supplies the graph's Clock by calling BadgeModule.provideSystemClock and refusing a null result.
 * One stateless shared instance serves as the Provider for every request.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import ru.yandex.blackwolf.util.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<Clock> {
  private static final SettingsFactory INSTANCE = new SettingsFactory();

  public static Clock provideInstance() {
    return provideSettings();
  }

  public static SettingsFactory getInstance() {
    return INSTANCE;
  }

  public static Clock provideSettings() {
    return Preconditions.checkNotNull(BadgeModule.provideSystemClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Clock get() {
    return provideInstance();
  }
}
