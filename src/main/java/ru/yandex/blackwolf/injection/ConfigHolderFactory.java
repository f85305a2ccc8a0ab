/*
 * Dagger factory that produces a Labeled value by passing a LocaleProvider to the static
 * UtilsModule.provideUtilBinding. The instance get, the static provideUtilBinding and the proxy
 * all end in the same null-checked call. A null result therefore raises an exception carrying the
 * fixed message.
 */
package ru.yandex.blackwolf.injection;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.Labeled;
import ru.yandex.blackwolf.util.LocaleProvider;

public final class ConfigHolderFactory implements dagger.internal.Factory {
  private final Provider<LocaleProvider> localeProvider;

  public ConfigHolderFactory(Provider<LocaleProvider> localeProvider) {
    this.localeProvider = localeProvider;
  }

  @Override
  public Labeled get() {
    return proxyProvideUtilBinding(localeProvider.get());
  }

  public static ConfigHolderFactory create(Provider<LocaleProvider> localeProvider) {
    return new ConfigHolderFactory(localeProvider);
  }

  public static Labeled provideUtilBinding(Provider<LocaleProvider> localeProvider) {
    return proxyProvideUtilBinding(localeProvider.get());
  }

  /**
   * Takes an already resolved LocaleProvider, for callers that hold the value rather than its
   * provider.
   */
  public static Labeled proxyProvideUtilBinding(LocaleProvider instance) {
    return dagger.internal.Preconditions.checkNotNull(UtilsModule.provideUtilBinding(instance),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
