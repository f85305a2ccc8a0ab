/*
 * Dagger factory that builds a PhotoUploadJobConfigurator from UserSettings and the
 * StopTasksSchedulingToggle. get() and createInstance create a new configurator on each call from
 * the providers' current values, while create only wraps the two providers.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.settings.UserSettings;

public final class SettingsSchedulerFactory implements dagger.internal.Factory {
  private final Provider<UserSettings> settingsProvider;

  private final Provider<StopTasksSchedulingToggle> constraintsProvider;

  public SettingsSchedulerFactory(
      Provider<UserSettings> settingsProvider,
      Provider<StopTasksSchedulingToggle> constraintsProvider) {
    this.settingsProvider = settingsProvider;
    this.constraintsProvider = constraintsProvider;
  }

  @Override
  public PhotoUploadJobConfigurator get() {
    return new PhotoUploadJobConfigurator(settingsProvider.get(), constraintsProvider.get());
  }

  public static SettingsSchedulerFactory create(
      Provider<UserSettings> settingsProvider,
      Provider<StopTasksSchedulingToggle> constraintsProvider) {
    return new SettingsSchedulerFactory(settingsProvider, constraintsProvider);
  }

  /**
   * Static counterpart of get() for callers that hold the providers but no factory; the argument
   * order matches the configurator's constructor.
   */
  public static PhotoUploadJobConfigurator createInstance(
      Provider<UserSettings> settingsProvider,
      Provider<StopTasksSchedulingToggle> constraintsProvider) {
    return new PhotoUploadJobConfigurator(settingsProvider.get(), constraintsProvider.get());
  }
}
