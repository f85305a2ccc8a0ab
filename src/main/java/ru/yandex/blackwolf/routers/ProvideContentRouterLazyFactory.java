/*
 * Dagger factory producing the Cicerone wrapper for ActivityRouter, with
 * RouterUtils.wrapActivityRouter doing the wrapping; the factory itself keeps only the router
 * provider.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

/**
 * Wraps an ActivityRouter in ru.zenvinex.Cicerone; the router is fetched from the provider on every call.
 */
public final class ProvideContentRouterLazyFactory implements dagger.internal.Factory {
  private final Provider<ActivityRouter> routerProvider;

  public ProvideContentRouterLazyFactory(Provider<ActivityRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static ru.zenvinex.Cicerone<ActivityRouter> provideInstance(Provider<ActivityRouter> routerProvider) {
    return proxyProvide(routerProvider.get());
  }

  /**
   * Wraps an already resolved router, and throws NullPointerException with the given message when
   * RouterUtils returns null instead of a wrapper.
   */
  public static ru.zenvinex.Cicerone<ActivityRouter> proxyProvide(ActivityRouter router) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.wrapActivityRouter(router),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideContentRouterLazyFactory create(Provider<ActivityRouter> routerProvider) {
    return new ProvideContentRouterLazyFactory(routerProvider);
  }

  /**
   * Delegates to the static path, so instance and static callers go through the same null check.
   */
  public ru.zenvinex.Cicerone<ActivityRouter> provide() {
    return provideInstance(routerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
