/*
 * Supplies SharedPreferences by calling the AppModule instance's getPreferences with an
 * AlbumSettingsPreferences resolved on each request. SharedPrefsFactory calls a method of the same
 * name with an AutouploadDirsPreferences instead, so the argument type alone separates the two
 * preference results.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.AlbumSettingsPreferences;

public final class PrefsFactory implements Factory {
  private final AppModule appModule;

  private final Provider<AlbumSettingsPreferences> albumSettingsProvider;

  public PrefsFactory(AppModule appModule,
      Provider<AlbumSettingsPreferences> albumSettingsProvider) {
    this.appModule = appModule;
    this.albumSettingsProvider = albumSettingsProvider;
  }

  public SharedPreferences provide() {
    return providePrefs(appModule, albumSettingsProvider);
  }

  /**
   * Returns Object because the raw Factory interface is implemented.
   */
  @Override
  public Object get() {
    return provide();
  }

  public static SharedPreferences providePrefs(AppModule instance,
      Provider<AlbumSettingsPreferences> albumSettingsProvider) {
    // The AlbumSettingsPreferences provider is called on every request; nothing is cached.
    return providePrefs(instance, albumSettingsProvider.get());
  }

  public static SharedPreferences providePrefs(AppModule instance,
      AlbumSettingsPreferences albumSettings) {
    // If getPreferences returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.getPreferences(albumSettings), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PrefsFactory create(AppModule appModule,
      Provider<AlbumSettingsPreferences> albumSettingsProvider) {
    return new PrefsFactory(appModule, albumSettingsProvider);
  }
}
