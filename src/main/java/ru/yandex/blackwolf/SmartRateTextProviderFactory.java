/*
 * Dagger factory that supplies a SmartRateTextProvider by resolving a CredentialsEmailProvider and
 * passing it to AppModule.provideSmartRateTextProvider. Both the provider lookup and the module
 * call repeat on every get(); nothing is cached here.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.smartrate.CredentialsEmailProvider;
import ru.yandex.blackwolf.smartrate.SmartRateTextProvider;

public final class SmartRateTextProviderFactory implements Factory<SmartRateTextProvider> {
  private final AppModule module;

  /**
   * Held unresolved, so the CredentialsEmailProvider is fetched per get() rather than once.
   */
  private final javax.inject.Provider<CredentialsEmailProvider> smartRateProvider;

  public SmartRateTextProviderFactory(AppModule module,
      javax.inject.Provider<CredentialsEmailProvider> smartRateProvider) {
    this.module = module;
    this.smartRateProvider = smartRateProvider;
  }

  @Override
  public SmartRateTextProvider get() {
    return provide(module, smartRateProvider);
  }

  public static SmartRateTextProvider provide(AppModule module,
      javax.inject.Provider<CredentialsEmailProvider> smartRateProvider) {
    // Resolves the provider at call time, then defers to the overload below.
    return provide(module, smartRateProvider.get());
  }

  public static SmartRateTextProvider provide(AppModule module,
      CredentialsEmailProvider smartRateProvider) {
    // A null from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideSmartRateTextProvider(smartRateProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SmartRateTextProviderFactory create(AppModule module,
      javax.inject.Provider<CredentialsEmailProvider> smartRateProvider) {
    return new SmartRateTextProviderFactory(module, smartRateProvider);
  }
}
