/*
 * Dagger Factory that hands out MainRouter as the StartupRouter through
 * AppModule.provideStartupRouter. Each get() fetches a router from the Provider, and a null from
 * the module fails Dagger's checkNotNull with a NullPointerException.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;

public final class RouterFactory implements Factory<StartupRouter> {
  private final AppModule module;

  private final Provider<MainRouter> provider;

  public RouterFactory(AppModule module, Provider<MainRouter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public StartupRouter get() {
    return provideInstance(module, provider);
  }

  public static StartupRouter provideInstance(AppModule module, Provider<MainRouter> provider) {
    return proxyProvideStartupRouter(module, provider.get());
  }

  public static StartupRouter proxyProvideStartupRouter(AppModule instance, MainRouter router) {
    // SmartRateFactory follows the same path for SmartRateView, using the same MainRouter provider
    // type.
    return Preconditions.checkNotNull(instance.provideStartupRouter(router), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RouterFactory create(AppModule module, Provider<MainRouter> provider) {
    return new RouterFactory(module, provider);
  }
}
