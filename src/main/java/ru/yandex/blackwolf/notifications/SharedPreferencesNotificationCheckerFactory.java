/*
 * Creates SharedPreferencesNotificationChecker instances for Dagger from a single
 * SharedPreferences provider. create() only stores the provider. Each get() resolves it through
 * newInstance and builds a new checker, with no caching here.
 */
package ru.yandex.blackwolf.notifications;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SharedPreferencesNotificationCheckerFactory implements Factory<SharedPreferencesNotificationChecker> {
  private final Provider<SharedPreferences> preferencesProvider;

  public SharedPreferencesNotificationCheckerFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharedPreferencesNotificationChecker get() {
    return newInstance(
        preferencesProvider);
  }

  /**
   * Calls the provider's get() exactly once per checker created.
   */
  public static SharedPreferencesNotificationChecker newInstance(Provider<SharedPreferences> preferencesProvider) {
    return new SharedPreferencesNotificationChecker(
        preferencesProvider.get());
  }

  public static SharedPreferencesNotificationCheckerFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new SharedPreferencesNotificationCheckerFactory(preferencesProvider);
  }
}
