/*
 * Dagger factory that exposes PinModule.providePinPreferences. It resolves Context on each call
 * and throws a NullPointerException if the module returns null.
 */
package ru.yandex.blackwolf.pin;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PinModulePreferencesFactory implements dagger.internal.Factory {
  private final PinModule module;

  private final Provider<Context> contextProvider;

  public PinModulePreferencesFactory(PinModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Android returns the same SharedPreferences object for the same file name within a process, so
   * repeated calls here share one instance.
   */
  public static SharedPreferences providePinPreferences(PinModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.providePinPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferences providePinPreferences(PinModule instance,
      Provider<Context> contextProvider) {
    return providePinPreferences(instance, contextProvider.get());
  }

  public static PinModulePreferencesFactory create(PinModule module,
      Provider<Context> contextProvider) {
    return new PinModulePreferencesFactory(module, contextProvider);
  }

  /**
   * Typed form of get.
   */
  public SharedPreferences createPinPreferences() {
    return providePinPreferences(module, contextProvider);
  }

  @Override
  public Object get() {
    return createPinPreferences();
  }
}
