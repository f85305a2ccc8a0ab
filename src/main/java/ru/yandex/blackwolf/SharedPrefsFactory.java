/*
 * Supplies SharedPreferences through the AppModule instance's getPreferences, here given an
 * AutouploadDirsPreferences that is resolved on each request. PrefsFactory calls a method of the
 * same name with an AlbumSettingsPreferences. A request runs from get to provide, then to the
 * Provider-based overload, then to the value-based overload, which rejects a null result.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.AutouploadDirsPreferences;

public final class SharedPrefsFactory implements Factory {
  private final AppModule appModule;

  private final Provider<AutouploadDirsPreferences> autouploadDirsPreferencesProvider;

  public SharedPrefsFactory(AppModule appModule,
      Provider<AutouploadDirsPreferences> autouploadDirsPreferencesProvider) {
    this.appModule = appModule;
    this.autouploadDirsPreferencesProvider = autouploadDirsPreferencesProvider;
  }

  public SharedPreferences provide() {
    return provideSharedPrefs(appModule, autouploadDirsPreferencesProvider);
  }

  /**
   * Returns Object because Factory is used as a raw type.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static SharedPreferences provideSharedPrefs(AppModule instance,
      Provider<AutouploadDirsPreferences> autouploadDirsPreferencesProvider) {
    // The AutouploadDirsPreferences provider is called on every request, and the value is not
    // kept.
    return provideSharedPrefs(instance, autouploadDirsPreferencesProvider.get());
  }

  public static SharedPreferences provideSharedPrefs(AppModule instance,
      AutouploadDirsPreferences autouploadDirsPreferences) {
    // A null from getPreferences raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getPreferences(autouploadDirsPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create only stores the module and the provider.
   */
  public static SharedPrefsFactory create(AppModule appModule,
      Provider<AutouploadDirsPreferences> autouploadDirsPreferencesProvider) {
    return new SharedPrefsFactory(appModule, autouploadDirsPreferencesProvider);
  }
}
