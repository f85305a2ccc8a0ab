/*
 * Supplies the SharedPreferences returned by CoreModule.getPreferences, which takes no arguments,
 * and rejects a null result.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final CoreModule module;

  public PreferencesFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(module);
  }

  public static SharedPreferences providePreferences(CoreModule instance) {
    return proxyProvidePreferences(instance);
  }

  public static PreferencesFactory create(CoreModule module) {
    return new PreferencesFactory(module);
  }

  public static SharedPreferences proxyProvidePreferences(CoreModule instance) {
    // Unlike ContextPreferencesFactory, this needs no Context. Each get calls getPreferences
    // again, so the instance returned depends on the module alone.
    return Preconditions.checkNotNull(instance.getPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
