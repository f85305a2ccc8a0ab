/*
 * Supplies SharedPreferences by resolving a Context, passing it to CoreModule.getLoginPreferences
 * and rejecting a null result. get delegates through the static providePreferences and
 * proxyProvidePreferences. create builds the factory from the module and the Context provider.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextPreferencesFactory implements Factory<SharedPreferences> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public ContextPreferencesFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(module, contextProvider);
  }

  public static SharedPreferences providePreferences(CoreModule instance,
      Provider<Context> contextProvider) {
    // The Context is fetched on every call, so a provider that yields a different Context each
    // time changes what the module receives.
    return proxyProvidePreferences(instance, contextProvider.get());
  }

  public static ContextPreferencesFactory create(CoreModule module, Provider<Context> contextProvider) {
    return new ContextPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvidePreferences(CoreModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.getLoginPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
