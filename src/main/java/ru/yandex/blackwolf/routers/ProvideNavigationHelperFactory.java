/*
 * Adapts a MainRouter, pulled from its provider on each provide or get call, into a
 * VisibilityListener through RouterUtils.asMainRouter.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

public final class ProvideNavigationHelperFactory implements dagger.internal.Factory {
  private final Provider<MainRouter> routerProvider;

  public ProvideNavigationHelperFactory(Provider<MainRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static VisibilityListener provideInstance(Provider<MainRouter> routerProvider) {
    return proxyProvide(routerProvider.get());
  }

  /**
   * Throws NullPointerException with the given message if RouterUtils returns null, so the
   * listener handed out is never null.
   */
  public static VisibilityListener proxyProvide(MainRouter router) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asMainRouter(router),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only captures the provider.
   */
  public static ProvideNavigationHelperFactory create(Provider<MainRouter> routerProvider) {
    return new ProvideNavigationHelperFactory(routerProvider);
  }

  public VisibilityListener provide() {
    return provideInstance(routerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
