/*
 * Supplies TypedPreferences from the AppModule instance's provideTypedPreferences, given a
 * UserSettings resolved on each request. The input type is the one UserSettingsFactory produces. A
 * request runs from get to provide, then to the Provider-based overload, then to the value-based
 * overload, which rejects a null result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.TypedPreferences;

public final class SettingsHelperFactory implements Factory {
  private final AppModule appModule;

  private final Provider<UserSettings> userSettingsProvider;

  public SettingsHelperFactory(AppModule appModule, Provider<UserSettings> userSettingsProvider) {
    this.appModule = appModule;
    this.userSettingsProvider = userSettingsProvider;
  }

  public TypedPreferences provide() {
    return provideSettingsHelper(appModule, userSettingsProvider);
  }

  /**
   * Returns Object because Factory is implemented as a raw type.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static TypedPreferences provideSettingsHelper(AppModule instance,
      Provider<UserSettings> userSettingsProvider) {
    // The UserSettings provider is called on every request and its value is passed straight on.
    return provideSettingsHelper(instance, userSettingsProvider.get());
  }

  public static TypedPreferences provideSettingsHelper(AppModule instance,
      UserSettings userSettings) {
    // A null from provideTypedPreferences becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTypedPreferences(userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsHelperFactory create(AppModule appModule,
      Provider<UserSettings> userSettingsProvider) {
    return new SettingsHelperFactory(appModule, userSettingsProvider);
  }
}
