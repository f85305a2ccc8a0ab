/*
 * Dagger factory that takes a SettingsRouter from its provider on each provide or get call and
 * passes it to RouterUtils.wrapDiskRouter.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

/**
 * Wraps a SettingsRouter in ru.zenvinex.Cicerone.
 */
public final class ProvideSettingsLazyFactory implements dagger.internal.Factory {
  private final Provider<SettingsRouter> routerProvider;

  public ProvideSettingsLazyFactory(Provider<SettingsRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  /**
   * A fresh get on every call means the wrapped router follows the provider's own scoping.
   */
  public static ru.zenvinex.Cicerone<SettingsRouter> provideInstance(Provider<SettingsRouter> routerProvider) {
    return proxyProvide(routerProvider.get());
  }

  /**
   * Accepts an already resolved router; a null wrapper raises NullPointerException with the given
   * message.
   */
  public static ru.zenvinex.Cicerone<SettingsRouter> proxyProvide(SettingsRouter router) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.wrapDiskRouter(router),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Keeps the provider unresolved until provide or get runs.
   */
  public static ProvideSettingsLazyFactory create(Provider<SettingsRouter> routerProvider) {
    return new ProvideSettingsLazyFactory(routerProvider);
  }

  public ru.zenvinex.Cicerone<SettingsRouter> provide() {
    return provideInstance(routerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
