/*
 * Turns a PermissionDeleteRouter into a PermissionCallback via RouterUtils.asPermissionCallback,
 * resolving the router from its provider each time provide or get is called.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.gallery.ui.util.PermissionCallback;
import ru.yandex.blackwolf.gallery.ui.util.PermissionDeleteRouter;

public final class ProvideGalleryUtilsFactory implements dagger.internal.Factory {
  private final Provider<PermissionDeleteRouter> routerProvider;

  public ProvideGalleryUtilsFactory(Provider<PermissionDeleteRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static PermissionCallback provideInstance(Provider<PermissionDeleteRouter> routerProvider) {
    return proxyProvide(routerProvider.get());
  }

  /**
   * Direct path for a router already in hand; Dagger's checkNotNull guarantees a non-null
   * callback, or else throws NullPointerException with the given message.
   */
  public static PermissionCallback proxyProvide(PermissionDeleteRouter router) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.asPermissionCallback(router),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Construction does not touch the provider.
   */
  public static ProvideGalleryUtilsFactory create(Provider<PermissionDeleteRouter> routerProvider) {
    return new ProvideGalleryUtilsFactory(routerProvider);
  }

  public PermissionCallback provide() {
    return provideInstance(routerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
