/*
 * Builds a BadgeDeviceSupportToggle by passing a Context and a SharedPreferences to
 * BadgeModule.provideBadgeWatcher, and turns a null result into a NullPointerException. An
 * instance holds the two providers and resolves both of them on every get(). The static methods
 * let the same construction run from providers or from plain values. Caching is left to the
 * caller, which in this graph wraps the factory in DoubleCheck.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.features.BadgeDeviceSupportToggle;

public final class PreferenceStoreFactory implements Factory<BadgeDeviceSupportToggle> {
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferenceStoreFactory(Provider<Context> contextProvider,
                                Provider<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static BadgeDeviceSupportToggle providePreferenceStore(Context context,
                                                                SharedPreferences preferences) {
    return Preconditions.checkNotNull(BadgeModule.provideBadgeWatcher(context, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BadgeDeviceSupportToggle provideInstance(Provider<Context> contextProvider,
                                                         Provider<SharedPreferences> preferencesProvider) {
    // Both providers are resolved anew on each call, so uncached providers would yield fresh
    // objects each time.
    return providePreferenceStore(contextProvider.get(), preferencesProvider.get());
  }

  public static PreferenceStoreFactory create(Provider<Context> contextProvider,
                                              Provider<SharedPreferences> preferencesProvider) {
    return new PreferenceStoreFactory(contextProvider, preferencesProvider);
  }

  @Override
  public BadgeDeviceSupportToggle get() {
    return provideInstance(contextProvider, preferencesProvider);
  }
}
