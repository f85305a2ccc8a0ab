/*
 * Supplies a PurchaseMessagePresenter built by RouterUtils.createPurchaseRouter. Having no inputs,
 * the factory is a single static instance that every create call returns.
 */
package ru.yandex.blackwolf.routers;

import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessagePresenter;

public final class ProvidePurchaseControllerFactory implements dagger.internal.Factory {
  private static final ProvidePurchaseControllerFactory INSTANCE = new ProvidePurchaseControllerFactory();

  public static PurchaseMessagePresenter provideInstance() {
    return proxyProvide();
  }

  public static ProvidePurchaseControllerFactory create() {
    return INSTANCE;
  }

  /**
   * A null presenter triggers a NullPointerException with the given message instead of being
   * returned.
   */
  public static PurchaseMessagePresenter proxyProvide() {
    return dagger.internal.Preconditions.checkNotNull(
        RouterUtils.createPurchaseRouter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public PurchaseMessagePresenter provide() {
    return provideInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
