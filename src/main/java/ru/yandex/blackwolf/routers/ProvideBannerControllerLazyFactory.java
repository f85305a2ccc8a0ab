/*
 * Dagger factory whose output depends on another binding: each provide call pulls a BannerActions
 * from the stored provider, passes it through RouterUtils.wrapBannerRouter and returns the
 * wrapper.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.banner.controller.BannerActions;

/**
 * Wraps the BannerActions in ru.zenvinex.Cicerone rather than exposing it directly.
 */
public final class ProvideBannerControllerLazyFactory implements dagger.internal.Factory {
  private final Provider<BannerActions> controllerProvider;

  public ProvideBannerControllerLazyFactory(Provider<BannerActions> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * Resolves the controller on every call, so the wrapper holds whatever instance the provider
   * returns at that moment.
   */
  public static ru.zenvinex.Cicerone<BannerActions> provideInstance(Provider<BannerActions> controllerProvider) {
    return proxyProvide(controllerProvider.get());
  }

  /**
   * Usable without a provider when a controller is already at hand; a null wrapper is rejected
   * with a NullPointerException.
   */
  public static ru.zenvinex.Cicerone<BannerActions> proxyProvide(BannerActions controller) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.wrapBannerRouter(controller),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideBannerControllerLazyFactory create(Provider<BannerActions> controllerProvider) {
    return new ProvideBannerControllerLazyFactory(controllerProvider);
  }

  public ru.zenvinex.Cicerone<BannerActions> provide() {
    return provideInstance(controllerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
