/*
 * Obtains SharedPreferences by passing a Context from an injected Provider to
 * BadgeModule.providePreferences, and turns a null result into a NullPointerException. get()
 * resolves the context provider on each call; caching is left to the caller.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNull(BadgeModule.providePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferences provideInstance(Provider<Context> provider) {
    // Resolves the context on every call, so the module method runs once per get().
    return provideSharedPreferences(provider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> provider) {
    return new SharedPreferencesFactory(provider);
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(contextProvider);
  }
}
