/*
 * Dagger factory that wraps a SharedPreferences provider. On each get or provide it builds a new
 * AlbumSettingsStore around whatever SharedPreferences that provider returns at that moment.
 */
package ru.yandex.blackwolf.settings;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PreferencesStoreFactory
  implements dagger.internal.Factory
{
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  
  public PreferencesStoreFactory(Provider<SharedPreferences> sharedPreferencesProvider)
  {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }
  
  /**
   * The provider is read here rather than in the constructor, so creating the factory triggers no
   * lookup.
   */
  public static AlbumSettingsStore create(Provider<SharedPreferences> sharedPreferencesProvider)
  {
    return new AlbumSettingsStore(sharedPreferencesProvider.get());
  }
  
  public static PreferencesStoreFactory createFactory(Provider<SharedPreferences> sharedPreferencesProvider)
  {
    return new PreferencesStoreFactory(sharedPreferencesProvider);
  }
  
  public AlbumSettingsStore provide()
  {
    return create(this.sharedPreferencesProvider);
  }

  @Override
  public Object get()
  {
    return provide();
  }
}
