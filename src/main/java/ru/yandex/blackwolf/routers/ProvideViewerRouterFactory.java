/*
 * Adapts a ViewerRouterAdapter into a ViewerNavigator with RouterUtils.asDiskViewerRouter,
 * resolving the adapter from its provider each time provide or get runs.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;

public final class ProvideViewerRouterFactory implements dagger.internal.Factory {
  private final Provider<ViewerRouterAdapter> routerProvider;

  public ProvideViewerRouterFactory(Provider<ViewerRouterAdapter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static ViewerNavigator provideInstance(Provider<ViewerRouterAdapter> routerProvider) {
    return proxyProvide(routerProvider.get());
  }

  /**
   * A null navigator from RouterUtils is rejected with a NullPointerException carrying the given
   * message.
   */
  public static ViewerNavigator proxyProvide(ViewerRouterAdapter router) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asDiskViewerRouter(router),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Captures the provider; nothing is resolved at creation.
   */
  public static ProvideViewerRouterFactory create(Provider<ViewerRouterAdapter> routerProvider) {
    return new ProvideViewerRouterFactory(routerProvider);
  }

  public ViewerNavigator provide() {
    return provideInstance(routerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
