/*
 * Supplies UserSettings from the AppModule instance's provideUserSettings, given a SettingsManager
 * and a Credentials2. Each request resolves both providers, the SettingsManager first, then calls
 * the module and rejects a null result. No UserSettings is kept here, so every request calls
 * provideUserSettings again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;

public final class UserSettingsFactory implements Factory {
  private final AppModule appModule;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<Credentials2> credentialsProvider;

  public UserSettingsFactory(AppModule appModule,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    this.appModule = appModule;
    this.settingsManagerProvider = settingsManagerProvider;
    this.credentialsProvider = credentialsProvider;
  }

  public UserSettings provide() {
    return provideUserSettings(appModule, settingsManagerProvider, credentialsProvider);
  }

  /**
   * Returns Object because Factory is implemented raw; callers cast to UserSettings.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static UserSettings provideUserSettings(AppModule instance,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    // The SettingsManager is resolved before the Credentials2, following Java's left-to-right
    // argument evaluation. If the first provider throws, the second is never called.
    return provideUserSettings(instance, settingsManagerProvider.get(), credentialsProvider.get());
  }

  public static UserSettings provideUserSettings(AppModule instance,
      SettingsManager settingsManager, Credentials2 credentials2) {
    // A null from the module's provideUserSettings becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideUserSettings(settingsManager, credentials2), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create stores the module and both providers without resolving them.
   */
  public static UserSettingsFactory create(AppModule appModule,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<Credentials2> credentialsProvider) {
    return new UserSettingsFactory(appModule, settingsManagerProvider, credentialsProvider);
  }
}
