/*
 * Dagger factory that builds a JobDatabaseCallback from a SharedPreferences provider.
 */
package ru.yandex.blackwolf.service.jobstore;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class JobDatabaseCallbackFactory implements Factory {
  private final Provider<SharedPreferences> preferencesProvider;

  public JobDatabaseCallbackFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public JobDatabaseCallback provide() {
    // Nothing is cached, so each call creates a new callback.
    return newInstance(preferencesProvider);
  }

  @Override
  public Object get() {
    return provide();
  }

  public static JobDatabaseCallback newInstance(Provider<SharedPreferences> preferencesProvider) {
    // The provider is read at creation time, so the callback keeps whichever preferences instance
    // the provider returns then.
    return new JobDatabaseCallback(preferencesProvider.get());
  }

  public static JobDatabaseCallbackFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new JobDatabaseCallbackFactory(preferencesProvider);
  }
}
