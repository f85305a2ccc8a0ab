/*
 * Dagger factory that chains on the presenter binding: each provide or get call resolves a
 * PurchaseMessagePresenter and passes it to RouterUtils.wrapPurchaseMessageRouter.
 */
package ru.yandex.blackwolf.routers;

import javax.inject.Provider;

import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessagePresenter;

/**
 * Wraps a PurchaseMessagePresenter in ru.zenvinex.Cicerone.
 */
public final class ProvidePurchaseControllerLazyFactory implements dagger.internal.Factory {
  private final Provider<PurchaseMessagePresenter> controllerProvider;

  public ProvidePurchaseControllerLazyFactory(Provider<PurchaseMessagePresenter> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  /**
   * The presenter is fetched per call, so if its provider yields new instances, each wrapper wraps
   * a different presenter.
   */
  public static ru.zenvinex.Cicerone<PurchaseMessagePresenter> provideInstance(
      Provider<PurchaseMessagePresenter> controllerProvider) {
    return proxyProvide(controllerProvider.get());
  }

  /**
   * Callers holding a presenter can skip the provider; a null wrapper from RouterUtils raises
   * NullPointerException with the given message.
   */
  public static ru.zenvinex.Cicerone<PurchaseMessagePresenter> proxyProvide(PurchaseMessagePresenter controller) {
    return dagger.internal.Preconditions.checkNotNull(
      RouterUtils.wrapPurchaseMessageRouter(controller),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidePurchaseControllerLazyFactory create(
      Provider<PurchaseMessagePresenter> controllerProvider) {
    return new ProvidePurchaseControllerLazyFactory(controllerProvider);
  }

  public ru.zenvinex.Cicerone<PurchaseMessagePresenter> provide() {
    return provideInstance(controllerProvider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
