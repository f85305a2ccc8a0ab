/*
 * Dagger Factory for SmartRateView. get() resolves a MainRouter from its Provider and asks
 * AppModule.provideSmartRateView to return it under that interface. A null result throws
 * NullPointerException through Dagger's checkNotNull, with a message naming the non-@Nullable
 * @Provides rule.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.smartrate.SmartRateView;

public final class SmartRateFactory implements Factory<SmartRateView> {
  private final AppModule module;

  private final Provider<MainRouter> provider;

  public SmartRateFactory(AppModule module, Provider<MainRouter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SmartRateView get() {
    return provideInstance(module, provider);
  }

  public static SmartRateView provideInstance(AppModule module, Provider<MainRouter> provider) {
    // provider.get() runs on every call; whether the same MainRouter comes back each time depends
    // on the Provider.
    return proxyProvideSmartRateView(module, provider.get());
  }

  public static SmartRateView proxyProvideSmartRateView(AppModule instance, MainRouter router) {
    return Preconditions.checkNotNull(instance.provideSmartRateView(router), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SmartRateFactory create(AppModule module, Provider<MainRouter> provider) {
    return new SmartRateFactory(module, provider);
  }
}
