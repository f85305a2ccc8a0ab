/*
 * A factory that builds a new AutouploadSettingsCommand on each get, resolving a ToggleStore and a
 * YaphoneSettingsRepository from its providers at call time. The constructor and create only keep
 * the providers; newInstance does the work, so nothing is resolved until get or newInstance is
 * called.
 */
package ru.yandex.blackwolf.yaphone;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.settings.prefs.ToggleStore;

public final class SettingsSyncFactory implements Factory<AutouploadSettingsCommand> {
  private final Provider<ToggleStore> settingsProvider;
  private final Provider<YaphoneSettingsRepository> repositoryProvider;

  public SettingsSyncFactory(
      final Provider<ToggleStore> settingsProvider,
      final Provider<YaphoneSettingsRepository> repositoryProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static AutouploadSettingsCommand newInstance(
      final Provider<ToggleStore> settingsProvider,
      final Provider<YaphoneSettingsRepository> repositoryProvider) {
    // Each call fetches fresh values from the providers; with unscoped providers, each command
    // gets its own store and repository.
    return new AutouploadSettingsCommand(settingsProvider.get(), repositoryProvider.get());
  }

  public static SettingsSyncFactory create(
      final Provider<ToggleStore> settingsProvider,
      final Provider<YaphoneSettingsRepository> repositoryProvider) {
    return new SettingsSyncFactory(settingsProvider, repositoryProvider);
  }

  public AutouploadSettingsCommand createInstance() {
    return newInstance(settingsProvider, repositoryProvider);
  }

  @Override
  public AutouploadSettingsCommand get() {
    // Returns a new command every time, never a cached one.
    return createInstance();
  }
}
