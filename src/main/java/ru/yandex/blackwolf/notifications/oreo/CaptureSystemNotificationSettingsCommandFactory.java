/*
 * Builds CaptureSystemNotificationSettingsCommand from two providers, one for the channel checker
 * and one for SharedPreferences. create only stores the providers. Each get call goes through
 * newInstance, which asks both providers for a value and constructs a new command.
 */
package ru.yandex.blackwolf.notifications.oreo;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class CaptureSystemNotificationSettingsCommandFactory implements dagger.internal.Factory {
  private final Provider<ChannelEnabledChecker> checkerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public CaptureSystemNotificationSettingsCommandFactory(
      Provider<ChannelEnabledChecker> checkerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.checkerProvider = checkerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Calls get on each provider once for every command it builds, so the command receives whatever
   * the providers return at that moment.
   */
  public static CaptureSystemNotificationSettingsCommand newInstance(
      Provider<ChannelEnabledChecker> checkerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new CaptureSystemNotificationSettingsCommand(
        checkerProvider.get(), preferencesProvider.get());
  }

  public static CaptureSystemNotificationSettingsCommandFactory create(
      Provider<ChannelEnabledChecker> checkerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new CaptureSystemNotificationSettingsCommandFactory(checkerProvider, preferencesProvider);
  }

  @Override
  public CaptureSystemNotificationSettingsCommand get() {
    // Nothing is cached here, so every call returns a distinct command instance.
    return newInstance(checkerProvider, preferencesProvider);
  }
}
