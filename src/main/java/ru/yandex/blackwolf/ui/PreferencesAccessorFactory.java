/*
 * Creates a new RecentSearchStore on each get, built from the SharedPreferences the provider
 * returns at that moment; create and newInstance are static entry points for the same
 * construction.
 */
package ru.yandex.blackwolf.ui;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PreferencesAccessorFactory
    implements dagger.internal.Factory<RecentSearchStore> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesAccessorFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RecentSearchStore get() {
    return newInstance(sharedPreferencesProvider);
  }

  public static PreferencesAccessorFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesAccessorFactory(sharedPreferencesProvider);
  }

  public static RecentSearchStore newInstance(Provider<SharedPreferences> sharedPreferences) {
    return new RecentSearchStore(sharedPreferences.get());
  }
}
