/*
 * Builds OfflineSyncScheduler from providers of CommandScheduler and DeveloperSettings. create
 * stores the providers. get calls newInstance, which asks both providers for values and constructs
 * a scheduler.
 */
package ru.yandex.blackwolf.offline;

import javax.inject.Provider;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.service.CommandScheduler;

public final class OfflineSyncSchedulerFactory implements dagger.internal.Factory {
  private final Provider<CommandScheduler> commandSchedulerProvider;

  private final Provider<DeveloperSettings> settingsProvider;

  public OfflineSyncSchedulerFactory(Provider<CommandScheduler> commandSchedulerProvider,
      Provider<DeveloperSettings> settingsProvider) {
    this.commandSchedulerProvider = commandSchedulerProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Each call pulls fresh values from both providers and constructs a new scheduler.
   */
  public static OfflineSyncScheduler newInstance(Provider<CommandScheduler> commandSchedulerProvider,
      Provider<DeveloperSettings> settingsProvider) {
    return new OfflineSyncScheduler(commandSchedulerProvider.get(), settingsProvider.get());
  }

  public static OfflineSyncSchedulerFactory create(
      Provider<CommandScheduler> commandSchedulerProvider,
      Provider<DeveloperSettings> settingsProvider) {
    return new OfflineSyncSchedulerFactory(commandSchedulerProvider, settingsProvider);
  }

  @Override
  public OfflineSyncScheduler get() {
    return newInstance(commandSchedulerProvider, settingsProvider);
  }
}
