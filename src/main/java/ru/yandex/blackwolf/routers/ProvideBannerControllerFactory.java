/*
 * Supplies BannerActions by calling RouterUtils.createBannerRouter; it has no dependencies, so one
 * shared stateless instance serves every create call.
 */
package ru.yandex.blackwolf.routers;

import ru.yandex.blackwolf.banner.controller.BannerActions;

public final class ProvideBannerControllerFactory implements dagger.internal.Factory {
  private static final ProvideBannerControllerFactory INSTANCE = new ProvideBannerControllerFactory();

  public static BannerActions provideInstance() {
    return proxyProvide();
  }

  public static ProvideBannerControllerFactory create() {
    return INSTANCE;
  }

  /**
   * A null from RouterUtils becomes a NullPointerException carrying the given message.
   */
  public static BannerActions proxyProvide() {
    return dagger.internal.Preconditions.checkNotNull(
        RouterUtils.createBannerRouter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public BannerActions provide() {
    return provideInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
